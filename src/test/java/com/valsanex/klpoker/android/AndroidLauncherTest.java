/*
 * Robolectric tests of the Android launcher and its delegate. Most tests set up AndroidLauncher,
 * which puts a KLPokerAndroidDelegate into the KLPoker singleton. The tests then call the
 * delegate's SDK methods, answer the activities it starts for a result through Robolectric's
 * shadow, and read what reaches the game: login callbacks and the top-up list. The rest check the
 * launcher's handling of a payment result, the Sqlite store, and the delegate's rendering of text
 * to PNG bytes.
 */
package com.valsanex.klpoker.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.beltania.common.app.StaticHolder;
import com.beltania.common.util.Sqlite;
import com.beltania.game.common.model.Session;
import com.beltania.sdk.model.IGItemCode;
import com.beltania.sdk.model.IGItemCodePrice;
import com.beltania.sdk.model.IGItemcodeResult;
import com.beltania.sdk.model.IGTopup;
import com.beltania.sdk.model.IGTopupResult;
import com.google.android.gms.analytics.Tracker;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.KLPokerPlatformDelegate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow lets libGDX's Android backend pass its OpenGL ES 2.0 check. Robolectric applies
 * shadows only to instrumented classes, so the backend's package must be listed in
 * instrumentedPackages for the shadow to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    /**
     * Counts recorded hits whose hit type is screenview and whose screen parameter matches.
     * Tracker.hits is static, so tests compare counts before and after rather than absolute
     * numbers.
     */
    static long screenHits(String screen) {
        return Tracker.hits.stream().filter(hit -> screen.equals(hit.get("&cd")) && "screenview".equals(hit.get("&t"))).count();
    }

    @Test
    public void launcherStartsTheGameAndReportsItsScreen() {
        long before = screenHits("KLPoker");
        // Setup is expected to report exactly one KLPoker screen view, and stopping the activity a
        // second one.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        assertTrue(KLPoker.getInstance().getDelegate() instanceof KLPokerAndroidDelegate);
        assertEquals("1.0", KLPoker.getInstance().getVersionLabel());
        assertEquals(before + 1, screenHits("KLPoker"));
        controller.stop();
        assertEquals(before + 2, screenHits("KLPoker"));
    }

    /** What SdkJobsTest's runs through the SDK leave out: a login activity closed with no result, and the item list's figures. */
    @Test
    public void aClosedLoginAndTheItemListsFiguresReachTheGame() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        KLPokerAndroidDelegate delegate = (KLPokerAndroidDelegate) KLPoker.getInstance().getDelegate();
        List<String> logins = new ArrayList<>();
        // The callback joins its three arguments with spaces. A login closed with RESULT_CANCELED
        // and no data is expected as status -1, nothing for the session, and platform Mobile,
        // hence the two spaces.
        delegate.sdkLogin((status, session, platform) -> logins.add(status + " " + session + " " + platform));
        // Idling the main looper lets any work the call queued there run, so the started activity
        // is recorded before it is read.
        shadowOf(launcher.getMainLooper()).idle();
        Intent login = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("-1  Mobile"), logins);

        delegate.sdkTopUpCodeRequest(message -> { });
        shadowOf(launcher.getMainLooper()).idle();
        Intent codes = shadowOf(launcher).getNextStartedActivityForResult().intent;
        IGItemcodeResult result = new IGItemcodeResult();
        result.status = 1;
        result.itemcodes = new IGItemCode[]{new IGItemCode()};
        result.itemcodes[0].itemcode = "8cp.adr.usd2.99.gem35000";
        result.itemcodes[0].itemtype = "Gems";
        result.itemcodes[0].value = new IGItemCodePrice[]{new IGItemCodePrice(), new IGItemCodePrice()};
        result.itemcodes[0].value[0].currency = "usd";
        result.itemcodes[0].value[0].amount = 1234.5;
        result.itemcodes[0].value[1].currency = "game";
        result.itemcodes[0].value[1].amount = 35000.9;
        shadowOf(launcher).receiveResult(codes, Activity.RESULT_OK, new Intent().putExtra("result", result));
        // Worked figures: usd becomes USD, and 1234.5 is shown with a separator and two decimals
        // as 1,234.50. The game amount 35000.9 loses its fraction and shows 35,000, not 35,001.
        KLPoker.ItemList item = KLPoker.getInstance().getTopUpList()[0];
        assertEquals("8cp.adr.usd2.99.gem35000", item.getItemCode());
        assertEquals("USD", item.getCurrency());
        assertEquals("1,234.50", item.getItemPrice());
        assertEquals("35,000", item.getItemAmount());
    }

    @Test
    public void aRetryBeforeAnyTopUpThrowsNothing() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        IGTopupResult paid = new IGTopupResult();
        paid.status = 1;
        paid.trans_token = "token-1";
        // A paid result under request code 6257 arrives before any top-up was started. The test
        // passes as long as onActivityResult returns without throwing.
        launcher.onActivityResult(6257, Activity.RESULT_OK, new Intent().putExtra("result", new ArrayList<>(List.of(paid))));
    }

    @Test
    public void sqliteKeepsTransactionsAndNotifications() {
        // The launcher is set up first so that StaticHolder can supply a context for Sqlite.
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        Sqlite db = new Sqlite(StaticHolder.getContext());
        IGTopup topup = new IGTopup();
        topup.txn_id = "txn-1";
        topup.itemcode = "8cp.adr.usd2.99.gem35000";
        topup.character_id = "player";
        topup.serverid = "1";
        assertTrue(db.insert(topup));
        // Rows are looked up by the topup's transaction token, while isTxnIDExist looks up by
        // txn_id.
        assertTrue(db.isExist(topup.getTransToken()));
        assertTrue(db.isTxnIDExist("txn-1"));
        assertEquals("8cp.adr.usd2.99.gem35000", db.get(topup.getTransToken()).get("itemcode"));
        // Expects this row to be the only pending transaction.
        assertEquals(1, db.getAllPendingTransaction().size());
        db.delete(topup.getTransToken());
        assertFalse(db.isExist(topup.getTransToken()));

        // The notification is keyed by the id n-1, and its body is read back under message.
        assertTrue(db.insertNotification(12345L, "n-1", "Title", "Body"));
        assertTrue(db.isNotificationExist("n-1"));
        assertEquals("Body", db.getNotifications().get(0).get("message"));
        db.deleteNotification("n-1");
        assertFalse(db.isNotificationExist("n-1"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textIsDrawnToPngsOfTheTextsSize() {
        KLPokerAndroidDelegate delegate = new KLPokerAndroidDelegate();
        byte[] one = delegate.createFont("v1.0", 30, -1, true);
        byte[] longer = delegate.createFont("v1.0 and more", 30, -1, true);
        // With height 0f and width 200f, the image is expected to be exactly 200 wide and taller
        // than twice the text size of 30, so the words run over several lines. With height 40f and
        // the last flag true, it is cut to exactly 40 high.
        byte[] wrapped = delegate.drawMultiLineEllipsizedText("one two three four five six seven", 30, -1, false, 0f, 200f, false);
        byte[] cut = delegate.drawMultiLineEllipsizedText("one two three four five six seven", 30, -1, false, 40f, 200f, true, "Center");
        assertTrue(BitmapFactory.decodeByteArray(longer, 0, longer.length).getWidth() > BitmapFactory.decodeByteArray(one, 0, one.length).getWidth());
        assertEquals(200, BitmapFactory.decodeByteArray(wrapped, 0, wrapped.length).getWidth());
        assertTrue(BitmapFactory.decodeByteArray(wrapped, 0, wrapped.length).getHeight() > 60);
        assertEquals(40, BitmapFactory.decodeByteArray(cut, 0, cut.length).getHeight());
        byte[] right = delegate.createFont("Chips", 40, -1, true, "Right");
        android.graphics.Bitmap picture = BitmapFactory.decodeByteArray(right, 0, right.length);
        int inkedAtRight = 0;
        // Scans the rightmost quarter of columns, from three quarters of the width to the edge,
        // for any pixel with nonzero alpha, showing that Right alignment puts ink at the right.
        for (int x = picture.getWidth() * 3 / 4; x < picture.getWidth(); x++)
            for (int y = 0; y < picture.getHeight(); y++)
                if (android.graphics.Color.alpha(picture.getPixel(x, y)) > 0) inkedAtRight++;
        assertTrue(inkedAtRight > 0);
    }
}

/*
 * Drives the SDK's sign-in, item-code, purchase, pending-transaction, analytics, ad, notification,
 * contact, invite and deep-link jobs through the real AndroidLauncher under Robolectric, against a
 * local SdkService that runs for the whole class. Each test's setup builds a fresh launcher and
 * waits until startup has settled. The launcher starts a helper activity for result; helper()
 * builds that activity from the recorded intent, lets the test act on its views, waits for it to
 * finish and hands its result back to the launcher. Assertions read what the game's callbacks put
 * into logins and topUps, what the service recorded in its requests, and what Robolectric shadows
 * captured.
 */
package com.beltania.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.beltania.common.app.StaticHolder;
import com.beltania.common.notification.GcmBroadcastReceiver;
import com.beltania.common.notification.GcmIntentService;
import com.beltania.common.notification.LocalNotification;
import com.beltania.common.util.CacheVariable;
import com.beltania.common.util.Res;
import com.beltania.game.poker.model.Player;
import com.android.vending.billing.IInAppBillingService;
import com.beltania.sdk.model.IGItemcodeSelected;
import com.beltania.sdk.model.IGLoginResult;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.analytics.Tracker;
import com.sun.net.httpserver.HttpServer;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.android.AndroidLauncher;
import com.valsanex.klpoker.android.KLPokerAndroidDelegate;
import com.valsanex.klpoker.android.ShadowAndroidGraphics;
import com.valsanex.klpoker.sdkservice.SdkService;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's jobs through the real activities, against the sign-in and top-up service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SdkJobsTest {

    /**
     * One instance serves every test in the class, so tests check the newest entry of its requests
     * rather than a fixed index.
     */
    static SdkService service;
    AndroidLauncher launcher;
    KLPokerAndroidDelegate delegate;
    /**
     * Lines of the form "status session" from the sign-in callback; login() clears the list first,
     * so index 0 is the current sign-in.
     */
    final List<String> logins = new ArrayList<>();
    /**
     * Messages the game's top-up callback received; JUnit builds a new test instance per method,
     * so each test starts with an empty list.
     */
    final List<String> topUps = new ArrayList<>();

    @BeforeClass
    public static void startService() throws Exception {
        service = new SdkService();
        service.start();
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Before
    public void startApp() {
        // setup() takes the launcher through create, start, post-create and resume before the test
        // goes on.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        delegate = (KLPokerAndroidDelegate) KLPoker.getInstance().getDelegate();
        // Blocks until the cached magic number reads zero and the service has recorded a request
        // whose path is /settings, so each test starts from a launcher whose startup has finished.
        await(() -> CacheVariable.getMagicNumber() == 0 && service.requests.stream().anyMatch(r -> "/settings".equals(r.get("path"))));
    }

    /**
     * Polls the condition every 20 ms for at most 15 s, running queued main-looper tasks each
     * round so posted UI work and callbacks can happen while the test thread waits.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Checked only after the condition fails, so a condition that turns true just before
            // the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the helper activity the launcher started, and hands its result back to the launcher. */
    <T extends Activity> T helper(Class<T> type, Consumer<T> use) {
        // Idles first so any activity start the launcher posted is recorded before the next
        // started intent is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // Built from the intent the launcher sent, so the helper gets every extra the launcher put
        // in.
        T activity = Robolectric.buildActivity(type, started).setup().get();
        use.accept(activity);
        // Waiting on isFinishing covers helpers that finish only on a later looper turn.
        await(activity::isFinishing);
        // Delivers the helper's result code and intent against the same request, so the launcher
        // handles them as the answer to its own startActivityForResult.
        shadowOf(launcher).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return activity;
    }

    /**
     * Starts an SDK sign-in, runs the helper with the given actions and returns the first callback
     * line, such as "1 " followed by a session; get(0) throws, failing the test, if the callback
     * never ran.
     */
    String login(Consumer<IGHelperActivity> use) {
        logins.clear();
        delegate.sdkLogin((status, session, platform) -> logins.add(status + " " + session));
        helper(IGHelperActivity.class, use);
        return logins.get(0);
    }

    /**
     * Replaces the text of the view with that id; a missing view or one that is not an EditText
     * ends in an exception.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void emailRegisterLoginAndPlayNow() {
        String registered = login(helper -> {
            type(helper, Res.ig_sdk_input_register_email, "amy@example.com");
            type(helper, Res.ig_sdk_register_password, "secret1");
            type(helper, Res.ig_sdk_register_password_2, "secret1");
            helper.findViewById(Res.ig_sdk_registar_register).performClick();
        });
        // A status of 1 is what every sign-in here counts as success; the line itself serves as
        // the failure message.
        assertTrue(registered, registered.startsWith("1 "));

        // Signs in again inside one helper: the wrong password must first raise the
        // invalid-credentials toast, then the right one is entered.
        String again = login(helper -> {
            type(helper, Res.ig_sdk_input_email, "amy@example.com");
            type(helper, Res.ig_sdk_input_password, "wrong-one");
            helper.findViewById(Res.ig_sdk_button_email_login).performClick();
            await(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
            type(helper, Res.ig_sdk_input_password, "secret1");
            helper.findViewById(Res.ig_sdk_button_email_login).performClick();
        });
        assertTrue(again.startsWith("1 "));
        // The later sign-in must get a session different from the one registration returned.
        assertNotEquals(registered, again);

        // Play now takes no input; the last request the service saw must carry platform device.
        String device = login(helper -> helper.findViewById(Res.ig_sdk_button_playnow).performClick());
        assertTrue(device.startsWith("1 "));
        assertEquals("device", service.requests.get(service.requests.size() - 1).get("platform"));

        // Backing out yields status -3008 and a null session, which string concatenation renders
        // as "null".
        String cancelled = login(helper -> helper.onBackPressed());
        assertEquals("-3008 null", cancelled);
    }

    @Test
    public void facebookAndGoogleSignIn() {
        String facebook = login(helper -> {
            helper.findViewById(Res.ig_sdk_button_facebook).performClick();
            // The Facebook button shows a dialog whose content view's first child is the login
            // WebView.
            Dialog web = ShadowDialog.getLatestDialog();
            WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            // Hands the WebView's client a redirect carrying an access token in its fragment, as a
            // finished login page would.
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "fbconnect://success#access_token=fb-token-1&expires_in=3600");
        });
        assertTrue(facebook.startsWith("1 "));
        assertEquals("fb", service.requests.get(service.requests.size() - 1).get("platform"));

        // Registers a Google account and a token for the profile and email scope before the button
        // is pressed; the sign-in must then reach the service with platform google.
        AccountManager accounts = AccountManager.get(StaticHolder.getContext());
        Account account = new Account("amy@gmail.com", "com.google");
        shadowOf(accounts).addAccount(account);
        accounts.setAuthToken(account, "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email", "google-token-1");
        String google = login(helper -> helper.findViewById(Res.ig_sdk_button_other).performClick());
        assertTrue(google.startsWith("1 "));
        assertEquals("google", service.requests.get(service.requests.size() - 1).get("platform"));
    }

    @Test
    public void itemCodesReachTheGameAndOfflineIsTold() {
        login(helper -> helper.findViewById(Res.ig_sdk_button_playnow).performClick());
        // Asking for item codes starts another helper; running it with no actions lets it load the
        // list into the game.
        delegate.sdkTopUpCodeRequest(message -> { });
        helper(IGHelperActivity.class, helper -> { });
        // The service's list holds eight items, the first priced 2.99.
        assertEquals(8, KLPoker.getInstance().getTopUpList().length);
        assertEquals("2.99", KLPoker.getInstance().getTopUpList()[0].getItemPrice());

        // Clearing the cache, removing the active network and nulling the game's list make the
        // next request start from nothing; the helper must then return status -3003 and leave the
        // list null.
        CacheVariable.clear();
        ConnectivityManager connectivity = (ConnectivityManager) StaticHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        KLPoker.getInstance().setTopUpList(null);
        delegate.sdkTopUpCodeRequest(message -> { });
        IGHelperActivity offline = helper(IGHelperActivity.class, helper -> { });
        assertEquals(-3003, ((com.beltania.sdk.model.IGItemcodeResult) shadowOf(offline).getResultIntent().getSerializableExtra("result")).status);
        assertNull(KLPoker.getInstance().getTopUpList());
    }

    @Test
    public void anUnpaidPurchaseIsReportedToTheGame() {
        login(helper -> helper.findViewById(Res.ig_sdk_button_playnow).performClick());
        // Gives the game a current player before the purchase below.
        KLPoker.getInstance().setPlayer(new Player("login-1", "player-1", "Amy", "", "Mobile"));
        // Buys one unit of the item; the callback appends each message it gets to topUps.
        delegate.sdkTopUpPurchase(message -> topUps.add(message), "8cp.adr.usd2.99.gem35000", 1);
        helper(IGHelperActivity.class, helper -> { });
        // The game must get exactly one empty message, and the last request the service saw must
        // be /topup/complete.
        assertEquals(List.of(""), topUps);
        assertEquals("/topup/complete", service.requests.get(service.requests.size() - 1).get("path"));

        // retrying with nothing pending tells the game nothing; selecting an item with no promotion on
        SDK.startActivityToProcessPendingTransaction(launcher, 6257);
        // With nothing pending the helper's result list is empty, and topUps still holds only the
        // earlier message.
        IGHelperActivity retry = helper(IGHelperActivity.class, helper -> { });
        assertTrue(((List<?>) shadowOf(retry).getResultIntent().getSerializableExtra("result")).isEmpty());
        assertEquals(List.of(""), topUps);
        SDK.startActivityForItemcodesSelection(launcher, 6258, 0, "txn-2", "player", "1");
        IGHelperActivity selection = helper(IGHelperActivity.class, helper -> { });
        assertEquals(ERR.ERR_NO_PROMO_AVAILABLE, ((IGItemcodeSelected) shadowOf(selection).getResultIntent().getSerializableExtra("result")).status);
    }

    @Test
    public void aPlayStorePurchaseTheUserDoesNotPayIsReportedToTheGame() {
        // Installs a package under the Play Store's name before signing in, so this purchase runs
        // with the store present.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(launcher.getPackageManager()).installPackage(store);
        login(helper -> helper.findViewById(Res.ig_sdk_button_playnow).performClick());
        KLPoker.getInstance().setPlayer(new Player("login-1", "player-1", "Amy", "", "Mobile"));
        delegate.sdkTopUpPurchase(message -> topUps.add(message), "8cp.adr.usd2.99.gem35000", 1);
        helper(IGHelperActivity.class, helper -> {
            // Waits until the helper has started an IntentSender for result, then builds the
            // billing BuyActivity from the intent saved in its PendingIntent and passes that
            // activity's result back to the helper under the same request code.
            await(() -> shadowOf(helper).getLastIntentSenderRequest() != null);
            ShadowActivity.IntentSenderRequest request = shadowOf(helper).getLastIntentSenderRequest();
            Intent buy = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
            Activity purchase = Robolectric.buildActivity(IInAppBillingService.BuyActivity.class, buy).setup().get();
            shadowOf(helper).callOnActivityResult(request.requestCode, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        });
        // As above, the game must get exactly one empty message.
        assertEquals(List.of(""), topUps);
    }

    @Test
    public void anOwnedPurchaseWithNoRecordIsReportedAndConsumedOnce() {
        login(helper -> helper.findViewById(Res.ig_sdk_button_playnow).performClick());
        // a test's own call: Google Play holds a purchase this phone has no record of
        IInAppBillingService.Stub.owned.add("{\"orderId\":\"GPA.1\",\"productId\":\"8cp.adr.usd2.99.gem35000\","
                + "\"purchaseToken\":\"token-1\",\"developerPayload\":\"unknown\",\"purchaseState\":0}");
        // Added together with the owned purchase above.
        IInAppBillingService.Stub.ownedSignatures.add("signature");
        SDK.startActivityToProcessPendingTransaction(launcher, 6257);
        helper(IGHelperActivity.class, helper -> {
            // The helper reports the unmatched purchase in a dialog; pressing its positive button
            // lets the helper go on and finish.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Reported a fault topup transaction to server.", shadowOf(dialog).getMessage());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        // The purchase is consumed, leaving nothing owned, and the last request carries its
        // purchase token.
        assertTrue(IInAppBillingService.Stub.owned.isEmpty());
        assertEquals("token-1", service.requests.get(service.requests.size() - 1).get("receipt_token"));
    }

    @Test
    public void analyticsAndAdsGoThroughTheirStandIns() {
        // Counts are taken before acting, so only hits and shows caused by this test are compared.
        int hits = Tracker.hits.size();
        delegate.googleAnalyticSendIsMatchEnd();
        delegate.facebookAnalyticEventOfCheckProfile(42);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Tracker.hits.subList(hits, Tracker.hits.size()).stream().anyMatch(hit -> "event".equals(hit.get("&t"))));
        assertTrue(AppEventsLogger.events.stream().anyMatch(event -> event.startsWith("CheckProfile")));

        int shown = com.google.android.gms.ads.InterstitialAd.shown + com.facebook.ads.InterstitialAd.shown;
        SDK.initAds(launcher);
        // Ten calls with a looper idle after each; the test needs only the combined shown count of
        // both ad kinds to grow.
        for (int i = 0; i < 10; i++) {
            SDK.showInterstitial();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(com.google.android.gms.ads.InterstitialAd.shown + com.facebook.ads.InterstitialAd.shown > shown);
    }

    @Test
    public void notificationsAreScheduledShownAndCleared() throws Exception {
        AlarmManager alarms = (AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification sixty seconds ahead must schedule exactly one alarm.
        SDK.scheduleNotification(launcher, System.currentTimeMillis() + 60000, "n", "Chips", "Your free chips are ready");
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Delivering the alarm's saved intent to LocalNotification by hand plays the alarm firing,
        // which must post one notification.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new LocalNotification().onReceive(launcher, fired);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Clearing with true must also cancel the scheduled alarm.
        SDK.clearNotification(launcher, true);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        // a push whose text is fetched from its url
        HttpServer text = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The server was bound to port 0, so the system chose a free port; the push URL below is
        // built from the port actually bound.
        text.createContext("/news", exchange -> {
            byte[] body = "The King of Poker starts now".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        text.start();
        // The push carries an empty message, so the text shown later can only have come from the
        // fetched body.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "News").putExtra("message", "")
                .putExtra("url", "http://localhost:" + text.getAddress().getPort() + "/news");
        // The receiver must hand the push to GcmIntentService; the test then starts that service
        // itself from the recorded intent.
        new GcmBroadcastReceiver().onReceive(launcher, push);
        Intent started = shadowOf(launcher.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        // Waits for the second notification, then stops the server and checks that its text equals
        // the served body.
        await(() -> shadowOf(notifications).getAllNotifications().size() == 2);
        text.stop(0);
        assertEquals("The King of Poker starts now",
                shadowOf(notifications).getAllNotifications().get(1).extras.getString("android.text"));
    }

    @Test
    public void contactUsInviteAndDeepLink() {
        SDK.goToIngameContactUs(launcher);
        // Pressing the cancel layout must finish the contact activity with a true result.
        InGameContactUs contact = helper(InGameContactUs.class, activity -> activity.findViewById(Res.ig_sdk_button_cancel_layout).performClick());
        assertTrue(shadowOf(contact).getResultIntent().getBooleanExtra("result", false));

        SDK.appRequest(launcher);
        // Exactly one invite must be sent.
        assertEquals(1, AppInviteDialog.sent.size());

        // A VIEW intent with app-link data whose target_url has query campaign7; the deep-link
        // activity must cache "campaign7_DeepLinkActivity" as the source and relaunch
        // AndroidLauncher with tracking_source campaign7.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("klpoker://open?campaign7"));
        Bundle appLink = new Bundle();
        appLink.putString("target_url", "klpoker://open?campaign7");
        link.putExtra("al_applink_data", appLink);
        IGFBDeepLinkActivity deepLink = Robolectric.buildActivity(IGFBDeepLinkActivity.class, link).setup().get();
        await(deepLink::isFinishing);
        assertEquals("campaign7_DeepLinkActivity", CacheVariable.getString(CacheVariable.KEY_SOURCE, ""));
        Intent relaunch = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), relaunch.getComponent().getClassName());
        assertEquals("campaign7", relaunch.getStringExtra("tracking_source"));
    }
}

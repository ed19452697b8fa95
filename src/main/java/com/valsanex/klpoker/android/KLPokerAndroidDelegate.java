/*
 * Bridges the shared game code to Android by forwarding SDK login, top-up and analytics calls to
 * static AndroidLauncher methods, and by rendering text into PNG byte arrays. Login and top-up
 * requests store their callback in a field before calling the launcher, so that sdkLoginResult and
 * sdkTopUpResult can later hand the outcome to the most recent requester. A result that arrives
 * while the field is still null is dropped, so a request must come before its result. Analytics
 * events either pass straight through or first pack their arguments into a Bundle, with long
 * values cast to int. The text methods set up a Paint or TextPaint and hand it to CFLogic, which
 * sizes a bitmap from the text's own bounds, or to MLLogic, which wraps the text to a width and
 * can cut it to a height with an ellipsis.
 */
package com.valsanex.klpoker.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.valsanex.klpoker.KLPokerPlatformDelegate;
import com.beltania.game.common.model.Session;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KLPokerAndroidDelegate implements KLPokerPlatformDelegate
{
    private final Session.Platform platform = Session.Platform.Mobile;
    /**
     * Set by sdkLogin and read by sdkLoginResult; stays null until the first login request, and
     * each new request replaces it, so only the latest caller hears the result.
     */
    private SdkLoginCallback sdkLoginCallback;
    /**
     * Shared by the code request and purchase paths; the retry path leaves it unchanged, so a
     * retry's result reaches whichever callback was stored last.
     */
    private SdkTopUpCallback sdkTopUpCallback;

    @Override
    public void sdkLogin(SdkLoginCallback callback)
    {
        // Stored before the launcher call so that a result delivered during or after that call
        // finds the callback in place.
        sdkLoginCallback = callback;
        AndroidLauncher.sdkLogin();
    }

    @Override
    public void sdkTopUpCodeRequest(SdkTopUpCallback callback)
    {
        sdkTopUpCallback = callback;
        AndroidLauncher.sdkTopUpCodeRequest();
    }

    @Override
    public void sdkTopUpRetryRequest()
    {
        // No callback is taken here; the outcome goes to the callback kept from the previous code
        // or purchase request.
        AndroidLauncher.sdkTopUpRetry();
    }

    @Override
    public void sdkTopUpPurchase(SdkTopUpCallback callback, String itemCode, int type)
    {
        sdkTopUpCallback = callback;
        AndroidLauncher.sdkTopUpPurchaseRequest(itemCode, type);
    }

    /**
     * Receives the login outcome and passes it on, always tagged with the Mobile platform.
     */
    public void sdkLoginResult(int status, String sessionid)
    {
        if (sdkLoginCallback != null)
        {
            sdkLoginCallback.loginReturn(status, sessionid, Session.Platform.Mobile);
        }
    }

    /**
     * Called when a top-up finishes; drops the result when no top-up was requested.
     */
    public void sdkTopUpResult(String txn_id)
    {
        if (sdkTopUpCallback != null)
        {
            sdkTopUpCallback.topUpReturn(txn_id);
        }
    }

    @Override
    public void googleAnalyticSendCurrentScreenShow(String screenName)
    {
        AndroidLauncher.sendCurrentScreenShow(screenName);
    }

    @Override
    public void googleAnalyticSendCurrentScreenHide(String screenName)
    {
        AndroidLauncher.sendCurrentScreenHide(screenName);
    }

    @Override
    public void googleAnalyticSendIsMatchEnd()
    {
        AndroidLauncher.sendIsMatchEnd();
    }

    @Override
    public void googleAnalyticSendIsBankrupt()
    {
        AndroidLauncher.sendIsBankrupt();
    }

    @Override
    public void googleAnalyticSendHasForgetClickOnButtonAfterShowCard()
    {
        AndroidLauncher.sendHasForgetClickOnButtonAfterShowCard();
    }

    @Override
    public void googleAnalyticSendIsUsePreselectAction()
    {
        AndroidLauncher.sendIsUsePreselectAction();
    }

    @Override
    public void googleAnalyticSendGameStatusError(String screenName, String requestName,
                                                  int gameStatus)
    {
        AndroidLauncher.sendGameStatusError(screenName, requestName, gameStatus);
    }

    @Override
    public void googleAnalyticSendIsTimeOutDueToNoAction()
    {
        AndroidLauncher.sendIsTimeOutDueToNoAction();
    }

    @Override
    public void googleAnalyticSendCheckLeaderBoard()
    {
        AndroidLauncher.sendCheckLeaderBoard();
    }

    @Override
    public void googleAnalyticSendCheckTutorial()
    {
        AndroidLauncher.sendCheckTutorial();
    }

    @Override
    public void googleAnalyticSendCheckProfile()
    {
        AndroidLauncher.sendCheckProfile();
    }

    @Override
    public void googleAnalyticNewPlayerTurnEnds(String labelString)
    {
        AndroidLauncher.sendNewPlayerTurnEnds(labelString);
    }

    @Override
    public void googleAnalyticTopUpActions(String action, String label)
    {
        AndroidLauncher.sendPlayerTopUpActions(action, label);
    }

    @Override
    public void facebookAnalyticEventOfAppLaunchInterval(int hourSinceLastLaunch)
    {
        Bundle parameters = new Bundle();

        // "HH" gives the two-digit 24-hour hour and "ZZZ" the numeric zone offset, both in the
        // device's default time zone.
        SimpleDateFormat dt = new SimpleDateFormat("HH");
        SimpleDateFormat z = new SimpleDateFormat("ZZZ");

        // Negative intervals are reported as their magnitude, for example -3 is sent as 3, while 5
        // stays 5.
        parameters.putInt("HOUR_SINCE_LAST_LAUNCH", hourSinceLastLaunch < 0 ? hourSinceLastLaunch * -1 : hourSinceLastLaunch);
        parameters.putString("CURRENT_DEVICE_HOUR", dt.format(new Date()));
        parameters.putString("CURRENT_DEVICE_TIME_ZONE", z.format(new Date()));

        // Events with no natural amount send 1.0 as the event value; events that carry an amount
        // send that amount as a double instead.
        AndroidLauncher.facebookAnalyticSendEvents("AppLaunchInterval",
                                                   1.0,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfCheckLeaderBoard(long and_level)
    {
        Bundle parameters = new Bundle();

        // The long level is cast to int, so only values within int range arrive unchanged; the
        // same cast applies to every level and chip count in these events.
        parameters.putInt("PLAYER_LEVEL", (int) and_level);

        AndroidLauncher.facebookAnalyticSendEvents("CheckLeaderBoard",
                                                   1.0,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfCheckTutorial(long and_level)
    {
        Bundle parameters = new Bundle();

        parameters.putInt("PLAYER_LEVEL", (int) and_level);

        AndroidLauncher.facebookAnalyticSendEvents("CheckTutorial",
                                                   1.0,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfCheckProfile(long and_level)
    {
        Bundle parameters = new Bundle();

        parameters.putInt("PLAYER_LEVEL", (int) and_level);

        AndroidLauncher.facebookAnalyticSendEvents("CheckProfile",
                                                   1.0,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfCollectHourlyFreeChips(long hourlyFreeChipsResponseAmount,
                                                              int hourFromLastCollectHourlyFreeChips)
    {
        Bundle parameters = new Bundle();

        parameters.putInt("HOUR_SINCE_LAST_COLLECT", hourFromLastCollectHourlyFreeChips);

        // The collected chip amount becomes the event value, and the hours since the last
        // collection go in as a parameter.
        AndroidLauncher.facebookAnalyticSendEvents("HourlyFreeChipsCollected",
                                                   (double) hourlyFreeChipsResponseAmount,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfTournamentBuyIn(String lobbyId, long and_level,
                                                       long and_totalChip)
    {
        Bundle parameters = new Bundle();

        parameters.putString("LOBBY_JOINED", lobbyId);
        parameters.putInt("PLAYER_LEVEL", (int) and_level);
        parameters.putInt("PLAYER_CHIPS", (int) and_totalChip);

        AndroidLauncher.facebookAnalyticSendEvents("BuyInToTournamentLobby",
                                                   1.0,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfLeisureBuyIn(String lobbyId, long and_level,
                                                    long and_totalChip, long buyInChips)
    {
        Bundle parameters = new Bundle();

        parameters.putString("LOBBY_JOINED", lobbyId);
        parameters.putInt("PLAYER_LEVEL", (int) and_level);
        parameters.putInt("PLAYER_CHIPS", (int) and_totalChip);
        parameters.putInt("BUY_IN_CHIPS", (int) buyInChips);

        AndroidLauncher.facebookAnalyticSendEvents("BuyInToLeisureLobby",
                                                   1.0,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfStartLeisure(String lobbyId, long and_level,
                                                    long and_totalChip, long buyInChips)
    {
        Bundle parameters = new Bundle();

        parameters.putString("LOBBY_JOINED", lobbyId);
        parameters.putInt("PLAYER_LEVEL", (int) and_level);
        parameters.putInt("PLAYER_CHIPS", (int) and_totalChip);

        // Unlike the buy-in event, the buy-in chips are sent as the event value here rather than
        // as a parameter.
        AndroidLauncher.facebookAnalyticSendEvents("LeisureStarted",
                                                   (double) buyInChips,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfLeaveLeisure(String lobbyId, long and_level,
                                                    long and_totalChip, long broughtOutChips)
    {
        Bundle parameters = new Bundle();

        parameters.putString("LOBBY_JOINED", lobbyId);
        parameters.putInt("PLAYER_LEVEL", (int) and_level);
        parameters.putInt("PLAYER_CHIPS", (int) and_totalChip);

        AndroidLauncher.facebookAnalyticSendEvents("PlayerLeaveLeisure",
                                                   (double) broughtOutChips,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfStartTournament(String lobbyId, long and_level,
                                                       long and_totalChip, long buyInChips)
    {
        Bundle parameters = new Bundle();

        parameters.putString("LOBBY_JOINED", lobbyId);
        parameters.putInt("PLAYER_LEVEL", (int) and_level);
        parameters.putInt("PLAYER_CHIPS", (int) and_totalChip);

        AndroidLauncher.facebookAnalyticSendEvents("TournamentStarted",
                                                   (double) buyInChips,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfLeaveTournament(String lobbyId, long and_level,
                                                       long and_totalChip, boolean isGiveUp)
    {
        Bundle parameters = new Bundle();

        parameters.putString("LOBBY_JOINED", lobbyId);
        parameters.putInt("PLAYER_LEVEL", (int) and_level);
        parameters.putInt("PLAYER_CHIPS", (int) and_totalChip);
        // The boolean is encoded as 1 for true and 0 for false because it is stored with putInt.
        parameters.putInt("IS_PLAYER_GIVE_UP", isGiveUp ? 1 : 0);

        AndroidLauncher.facebookAnalyticSendEvents("PlayerLeaveTournament",
                                                   1.0,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfEndTournament(String lobbyId, long and_level,
                                                     long and_totalChip)
    {
        Bundle parameters = new Bundle();

        parameters.putString("LOBBY_JOINED", lobbyId);
        parameters.putInt("PLAYER_LEVEL", (int) and_level);
        parameters.putInt("PLAYER_CHIPS", (int) and_totalChip);

        AndroidLauncher.facebookAnalyticSendEvents("TournamentEnded",
                                                   1.0,
                                                   parameters);
    }

	@Override
	public void facebookAnalyticEventOfPrizeGivenAsTournamentReward(long prizeChipsGiven, String lobbyId,
                                                                    long and_level, long and_totalChip)
    {
		Bundle parameters = new Bundle();

		parameters.putString("LOBBY_JOINED", lobbyId);
		parameters.putInt("PLAYER_LEVEL", (int) and_level);
		parameters.putInt("PLAYER_CHIPS", (int) and_totalChip);

		AndroidLauncher.facebookAnalyticSendEvents("PrizeGivenAsTournamentReward",
												   (double) prizeChipsGiven,
												   parameters);
	}

	@Override
	public void facebookAnalyticEventOfLobbyChipsWonWhenLeave(long lobbyChipsWon, String lobbyId,
                                                              long and_level, long and_totalChip)
    {
		Bundle parameters = new Bundle();

		parameters.putString("LOBBY_JOINED", lobbyId);
		parameters.putInt("PLAYER_LEVEL", (int) and_level);
		parameters.putInt("PLAYER_CHIPS", (int) and_totalChip);

		AndroidLauncher.facebookAnalyticSendEvents("PlayerChipsWonWhenLeaveTable",
												   (double) lobbyChipsWon,
												   parameters);
	}

	@Override
	public void facebookAnalyticEventOfLobbyChipsLoseWhenLeave(long lobbyChipsLose, String lobbyId,
                                                               long and_level, long and_totalChip)
    {
		Bundle parameters = new Bundle();

		parameters.putString("LOBBY_JOINED", lobbyId);
		parameters.putInt("PLAYER_LEVEL", (int) and_level);
		parameters.putInt("PLAYER_CHIPS", (int) and_totalChip);

		AndroidLauncher.facebookAnalyticSendEvents("PlayerChipsLoseWhenLeaveTable",
												   (double) lobbyChipsLose,
												   parameters);
	}

	@Override
	public void facebookAnalyticEventOfAverageChipsWonPerMatch(String lobbyId, long and_level,
                                                               long and_totalChip, long totalChipWon)
    {
		Bundle parameters = new Bundle();

		parameters.putString("LOBBY_JOINED", lobbyId);
		parameters.putInt("PLAYER_LEVEL", (int) and_level);
		parameters.putInt("PLAYER_CHIPS", (int) and_totalChip);
		// The chip total is put in as it is passed, with no division done in this method.
		parameters.putInt("AVERAGE_CHIPS_WON", (int) totalChipWon);

		AndroidLauncher.facebookAnalyticSendEvents("AverageChipsWonPerMatch",
												   1.0,
												   parameters);
	}

    @Override
    public void facebookAnalyticEventOfTournamentTokenWon(long playerLevel, long playerTotalChips,
                                                          String tokenType, int quantity)
    {
        Bundle parameters = new Bundle();

        parameters.putInt("PLAYER_LEVEL", (int) playerLevel);
        parameters.putInt("PLAYER_CHIPS", (int) playerTotalChips);
        parameters.putString("TOKEN_TYPE_WON", tokenType);
        parameters.putInt("PLAYER_TOTAL_SAME_TOKEN_WON", quantity);

        AndroidLauncher.facebookAnalyticSendEvents("TournamentTokenWon",
                                                   1.0,
                                                   parameters);
    }

    @Override
    public void facebookAnalyticEventOfTournamentTokenForge(long playerLevel, long playerTotalChips,
                                                            String tokenTypeForge, String rewardType,
                                                            long rewardQuantity,
                                                            int numberOfAttemptsUntilSuccess)
    {
        Bundle parameters = new Bundle();

        parameters.putInt("PLAYER_LEVEL", (int) playerLevel);
        parameters.putInt("PLAYER_CHIPS", (int) playerTotalChips);
        parameters.putString("TOKEN_TYPE_TO_FORGE", tokenTypeForge);
        parameters.putString("FORGE_RESULT_TYPE", rewardType);
        parameters.putInt("FORGE_RESULT_QUANTITY", (int) rewardQuantity);
        parameters.putInt("NUMBER_OF_ATTEMPTS", numberOfAttemptsUntilSuccess);

        AndroidLauncher.facebookAnalyticSendEvents("TournamentTokenForge",
                                                   1.0,
                                                   parameters);
    }


    @Override
    public byte[] createFont(String text, int size, int color, boolean isBold)
    {
        // Anti-aliasing and linear text scaling are turned on when the paint is created; CFLogic
        // adds the remaining paint settings.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);

        paint.setFakeBoldText(isBold);

        return CFLogic(paint, text);
    }

    @Override
    public byte[] createFont(String text, int size, int color, boolean isBold, String Align)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setFakeBoldText(isBold);

        Paint.Align rAlign = Paint.Align.LEFT;
        // Matching is case-sensitive: only "Right" and "Center" change the alignment, so "right"
        // or "Left" fall through to LEFT, and a null Align throws NullPointerException in the
        // string switch.
        switch (Align)
        {
            case "Right":
                rAlign = Paint.Align.RIGHT;
                break;
            case "Center":
                rAlign = Paint.Align.CENTER;
                break;
            default:
                rAlign = Paint.Align.LEFT;
                break;
        }
        paint.setTextAlign(rAlign);

        return CFLogic(paint, text);
    }

    @Override
    public byte[] drawMultiLineEllipsizedText(String text, int size, int color, boolean isBold,
                                              float height_limit, float width_limit,
                                              boolean doElipses)
    {
        TextPaint _textPaint = new TextPaint();
        _textPaint.setColor(color);
        _textPaint.setTextSize(size);
        _textPaint.setFakeBoldText(isBold);

        // The empty Align string falls to the default branch in MLLogic, which gives normal (left)
        // alignment.
        return MLLogic(_textPaint, text, height_limit, width_limit, doElipses, "");
    }

    @Override
    public byte[] drawMultiLineEllipsizedText(String text, int size, int color, boolean isBold,
                                              float height_limit, float width_limit,
                                              boolean doElipses, String Align)
    {
        TextPaint _textPaint = new TextPaint();
        _textPaint.setColor(color);
        _textPaint.setTextSize(size);
        _textPaint.setFakeBoldText(isBold);

        return MLLogic(_textPaint, text, height_limit, width_limit, doElipses, Align);
    }

    /**
     * Wraps text to width_limit with StaticLayout; when doElipses is true it keeps only the lines
     * whose bottom fits within height_limit and marks a cut with "...", then draws the result into
     * a bitmap and returns it as PNG bytes.
     */
    public byte[] MLLogic(TextPaint _textPaint, String text, float height_limit, float width_limit,
                          boolean doElipses, String Align)
    {
        // Subpixel positioning, bitmap filtering and linear text are turned on, and the
        // fill-and-stroke style draws glyphs slightly heavier than fill alone.
        _textPaint.setSubpixelText(true);
        _textPaint.setFilterBitmap(true);
        _textPaint.setLinearText(true);
        _textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        Layout.Alignment rAlign = Layout.Alignment.ALIGN_NORMAL;
        // The same case-sensitive matching as in createFont applies; ALIGN_OPPOSITE puts
        // left-to-right text against the right edge.
        switch (Align)
        {
            case "Right":
                rAlign = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case "Center":
                rAlign = Layout.Alignment.ALIGN_CENTER;
                break;
            default:
                rAlign = Layout.Alignment.ALIGN_NORMAL;
                break;
        }

        // This layout is used only for measuring, with line spacing multiplier 1, no added spacing
        // and no extra font padding.
        StaticLayout measuringTextLayout =
                new StaticLayout(text, _textPaint, (int) width_limit, rAlign, 1f, 0.0f, false);

        // Find the biggest line that dont touch the cliff
        int last_line;
        int total = measuringTextLayout.getLineCount();
        // With doElipses the loop stops at the first line whose bottom is below height_limit;
        // without it the loop runs through every line.
        for (last_line = 0; last_line < total; last_line++)
        {
            int bottom = measuringTextLayout.getLineBottom(last_line);

            if (doElipses && bottom > height_limit)
            {
                break;
            }
        }

        // Steps back to the last line that fits. Example: line bottoms 20, 40, 60 with
        // height_limit 50 break at index 2, so last_line is 1 and two lines are kept; without
        // ellipses, last_line is total - 1.
        last_line--;

        // If the line end cannot be looked up, keep the whole text.
        int endCharacStart = 0;
        try
        {
            endCharacStart = measuringTextLayout.getLineEnd(last_line);
        }
        catch (Throwable ex)
        {
            endCharacStart = text.length();
        }

        int originalLength = text.length();
        // Math.max keeps the end index from going negative, so substring never starts past its
        // end.
        text = text.substring(0, Math.max(0, endCharacStart));
        if (doElipses)
        {
            // We do the Elipses effect here
            if (text.length() < originalLength)
            {
                // Replace the last three characters with "..."
                text = text.substring(0, Math.max(0, (text.length() - 3)));
                text = text + "...";
            }
        }

        // If we dont do Elipses, we crop the image to the size of the text.
        // If not, we just crop it to what we actually want
        int custom_h = (int) height_limit;
        if (!doElipses)
        {
            // Without ellipses the height comes from a fresh layout of the final text, so the
            // bitmap matches the text height.
            custom_h = new StaticLayout(text, _textPaint, (int) width_limit, rAlign, 1f, 0.0f,
                                        false).getHeight();
        }

        // ARGB_4444 stores each pixel in two bytes with reduced colour depth; createBitmap throws
        // IllegalArgumentException if the truncated width or height is zero or less.
        Bitmap bitmap = Bitmap.createBitmap((int) width_limit, custom_h, Bitmap.Config.ARGB_4444);

        // A second layout is built because the text may have been shortened or given "..." after
        // measuring.
        StaticLayout drawingTextLayout =
                new StaticLayout(text, _textPaint, (int) width_limit, rAlign, 1f, 0.0f, false);

        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        canvas.translate(0, 0);
        drawingTextLayout.draw(canvas);
        canvas.restore();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        // The pixel memory is released right away, since only the encoded bytes are returned.
        bitmap.recycle();

        return byteArray;
    }

    /**
     * Sizes a bitmap from the paint's text bounds: each line gets a slot as tall as the whole
     * text's bounds plus a margin, the width fits the widest line, and lines are drawn one font
     * line height apart before the bitmap is encoded as PNG.
     */
    public byte[] CFLogic(Paint paint, String text)
    {
        paint.setSubpixelText(true);
        paint.setFilterBitmap(true);
        paint.setLinearText(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        int width = 1, height;
        Rect bounds = new Rect();
        // These bounds cover the whole string, newlines included, and set both the first baseline
        // and the per-line height.
        paint.getTextBounds(text, 0, text.length(), bounds);
        int firstBaseline = bounds.height();
        String lines[] = text.split("\n");
        // Per-line height is bounds.bottom plus bounds.height() plus 5; for example, bounds from
        // top -20 to bottom 5 give 5 + 25 + 5 = 35.
        height = bounds.bottom + bounds.height() + 5;
        if (lines.length == 1)
        {
            // A single line needs no loop: its width is the bounds' right edge plus the 5 pixel
            // margin.
            width = bounds.left + bounds.width() + 5;
        }
        else
        {
            for (String s : lines)
            {
                paint.getTextBounds(s, 0, s.length(), bounds);
                // Width is taken from the widest line plus a 5 pixel margin. After this loop
                // bounds holds the last line only.
                width = Math.max(bounds.left + bounds.width() + 5, width);
            }
        }

        // createBitmap rejects zero or negative sizes, so both values are raised to at least 1.
        height = Math.max(height, 1);
        width = Math.max(width, 1);

        // The bitmap height is the per-line slot times the line count; split drops trailing empty
        // strings, so "a\n" counts as one line.
        Bitmap bitmap = Bitmap.createBitmap(width, height * lines.length, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        int xpos = 0, ypos = 0;

        // The first baseline sits at the text's bounds height, so the tallest glyphs reach near
        // the top of the bitmap.
        ypos += firstBaseline;
        // The alignment is checked by comparing the enum's name as a string.
        if (paint.getTextAlign().toString().equals("CENTER"))
        {
            // Centre alignment draws around x, so x is moved to half the bitmap width.
            xpos += width / 2;
        }
        else if (paint.getTextAlign().toString().equals("RIGHT"))
        {
            // Right alignment draws text ending at x, so x is set to the right edge of the bitmap.
            xpos += width;
        }

        // Each later line moves down by descent minus ascent, the font's line height, rather than
        // by the per-line slot used to size the bitmap.
        for (String line : text.split("\n"))
        {
            canvas.drawText(line, xpos, ypos, paint);
            ypos += paint.descent() - paint.ascent(); // Increase Line Height
        }

        // The bitmap is encoded as a lossless PNG and its pixel memory is freed once the bytes
        // have been copied out.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        bitmap.recycle();

        return byteArray;
    }

}

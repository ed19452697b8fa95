/*
 * Draws and updates the local player's own seat panel at the poker table: chip count, current bet,
 * last action, a top-up button, an optional sliding medal panel, a chips-won pop-up and a turn
 * countdown with a warning sound. The constructor loads its textures, font and sound synchronously
 * and lays out the actors relative to the chip background. buyInResponse, matchStartResponse,
 * dcrfResponse and matchEndResponse read the shared KLPoker singleton's table, match and prompt
 * state and set the countdown fields. update must then be called each frame with the frame delta
 * to run that countdown. previousPrompt links successive dcrfResponse calls so each can show what
 * the player did on the prompt before it.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.GameScreen;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.MatchPlayer;
import com.beltania.game.poker.model.Table;
import com.beltania.game.poker.model.request.RequestBuyIn;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;

public class MyPlayerDetailGroup extends Group {

    public Image getMyPlayerChipAmountLabel() {
        return myPlayerChipAmountLabel;
    }

    public Image getPotLabel() {
        return potLabel;
    }

    private Image myPlayerChipBGImage;
    private Image myPlayerChipBGGlowImage;
    private Image advantageLightImage;
    private MedalPanelGroup medalPanelGroup;


    /**
     * True while the medal panel rests at its inner position; moveMedalPanel flips it on each tap.
     * It is set only when the medal panel is created.
     */
    private boolean sliderIsInside;

    private Button topUpButton;

    private Image myPlayerChipAmountLabel;
    private Image potLabel;
    private Image callOrRaiseIconImage;
    private Image lastActionImage;
    private Image myPlayerChipsWonBGImage;
    private Image myPlayerChipsWonLabel;

    private Image timerBGImage;
    private Label timeleftLabel;

    private Image loadingBarImage;

    /**
     * Milliseconds left on the seconds shown in timeleftLabel. It starts two seconds below the
     * prompt's countdown and only decreases once the visible countdown has begun.
     */
    private long actionCountDownRemainingTime;
    /**
     * Threshold in milliseconds: the visible countdown starts once myTurnCountDownRemainingTime
     * has fallen to this value, which leaves room for round animations to finish first.
     */
    private long actionStartCountDownTime;
    /**
     * Milliseconds left on the full prompt countdown. It decreases every frame from the moment the
     * turn starts, and drives both when the visible countdown starts and the running-out sound.
     */
    private long myTurnCountDownRemainingTime;
    /**
     * Full prompt countdown in milliseconds, used as the denominator of the 40 percent warning
     * check in update.
     */
    private long actionCountDownMaxTime;
    private Sound timeRunningOutSound;
    private boolean isTimeRunningOutSoundPlaying;

    private String myPlayerID;

    /**
     * Prompt that was pending before the latest response. dcrfResponse uses it to tell whether the
     * new state reflects this player's own action.
     */
    private ResponseDCRFPrompt previousPrompt;
    private boolean timeOutDueToNoAction;

    public Image getMyPlayerChipBGImage() { return myPlayerChipBGImage; }
    public Image getMyPlayerChipBGGlowImage() { return myPlayerChipBGGlowImage; }
    public Image getLoadingBarImage() { return loadingBarImage; }
    public Sound getTimeRunningOutSound() { return timeRunningOutSound; }
    public long getActionCountDownRemainingTime() { return actionCountDownRemainingTime; }
    public MedalPanelGroup getMedalPanelGroup() { return medalPanelGroup; }

    /**
     * playerChips is only used for the first chip label; later responses redraw the label from
     * table or match data.
     */
    public MyPlayerDetailGroup(long playerChips){
        Assets.loadSounds("GameScreen/DetailGroup/TimeRunningOut.mp3");
        Assets.loadFonts(65,"Helvetica-Bold.ttf");
        Assets.loadTextures(
                "DetailGroup/AdvantageLight.png",
                "DetailGroup/ChipIcon.png",
                "DetailGroup/LoadingMotion.png",
                "DetailGroup/ChipsBG.png",
                "DetailGroup/ChipsBGGlow.png",
                "DetailGroup/ChipsWonBG.png",
                "DetailGroup/TimerBG.png",
                "OtherPlayerGroup/AllIn.png",
                "OtherPlayerGroup/Check.png",
                "OtherPlayerGroup/Fold.png",
                "OtherPlayerGroup/PlayerCallIcon.png",
                "OtherPlayerGroup/PlayerRaiseIcon.png",
                "Game/ChipsIcon.png",
                "ButtonGroup/TopupButtonUp.png",
                "ButtonGroup/TopupButtonDown.png");

        // Blocks until every queued asset is loaded, so the Assets getters used below can return
        // them straight away.
        Assets.getManager().finishLoading();

        actionCountDownRemainingTime = 0;
        actionStartCountDownTime = 0;
        myTurnCountDownRemainingTime = 0;
        actionCountDownMaxTime = 0;
        timeRunningOutSound = Assets.getSound("GameScreen/DetailGroup/TimeRunningOut.mp3");
        isTimeRunningOutSoundPlaying = false;

        // Cached id, used for the top-up check below and for the previous-prompt comparison; other
        // methods read the id from KLPoker directly.
        myPlayerID = KLPoker.getInstance().getPlayer().get_id();

        previousPrompt = null;

        timeOutDueToNoAction = false;

        BitmapFont font_65 = Assets.getFont(65, "Helvetica-Bold.ttf");
        Label.LabelStyle style_65 = new Label.LabelStyle(font_65, null);

        myPlayerChipBGImage = new Image(Assets.getTexture("DetailGroup/ChipsBG.png"));
        myPlayerChipBGImage.setPosition(430, myPlayerChipBGImage.getHeight() / 2, Align.left);
        addActor(myPlayerChipBGImage);


        myPlayerChipBGGlowImage = new Image(Assets.getTexture("DetailGroup/ChipsBGGlow.png"));
        myPlayerChipBGGlowImage.setPosition(myPlayerChipBGImage.getX(Align.bottomLeft), myPlayerChipBGImage.getY(Align.bottomLeft));
        // The glow starts fully transparent and nothing in this class changes its alpha; it is
        // exposed through its getter.
        myPlayerChipBGGlowImage.getColor().a = 0;
        addActor(myPlayerChipBGGlowImage);


        advantageLightImage = new Image(Assets.getTexture("DetailGroup/AdvantageLight.png"));
        // Right-aligned with the chip background and 23 units below its top edge; it stays hidden
        // until this player is the last raiser.
        advantageLightImage.setPosition(myPlayerChipBGImage.getX(Align.right), myPlayerChipBGImage.getY(Align.top) - 23, Align.bottomRight);
        advantageLightImage.setVisible(false);
        addActor(advantageLightImage);

        // The medal panel exists only when the lobby group's string form is "KingOfPoker";
        // otherwise medalPanelGroup stays null and no click listener is attached.
        if(KLPoker.getInstance().getTable().getTableLobby().getLobbyGroup().toString().equals("KingOfPoker")) {
            medalPanelGroup = new MedalPanelGroup();
            medalPanelGroup.setPosition(myPlayerChipBGImage.getX(Align.right) - 165, myPlayerChipBGImage.getY(Align.top) - 40);
            addActor(medalPanelGroup);
            sliderIsInside = true;

            medalPanelGroup.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    moveMedalPanel();
                }
            });
        }

        // Raises the chip background above the glow, the advantage light and the medal panel that
        // were added before it, so the panel slides out from behind it.
        myPlayerChipBGImage.toFront();


        Image myPlayerChipTokenImage = new Image(Assets.getTexture("DetailGroup/ChipIcon.png"));
        myPlayerChipTokenImage.setPosition(myPlayerChipBGImage.getX(), myPlayerChipBGImage.getY(Align.bottom), Align.bottomLeft);
        addActor(myPlayerChipTokenImage);


        topUpButton = new Button(Assets.getDrawable("ButtonGroup/TopupButtonUp.png"), Assets.getDrawable("ButtonGroup/TopupButtonDown.png"));
        topUpButton.setPosition(myPlayerChipTokenImage.getX() + 20, myPlayerChipTokenImage.getY(Align.top) - 30, Align.center);
        topUpButton.setVisible(false);
        // The top-up button is shown only in SITNGO lobbies while this player's table chips are
        // below the lobby's maximum chip amount; buyInResponse hides it again once that maximum is
        // reached.
        if(KLPoker.getInstance().getTable().getTableLobby().getLobbyType().equals(Lobby.LobbyType.SITNGO) &&
                (long)KLPoker.getInstance().getTable().getTablePlayers().get(myPlayerID) < KLPoker.getInstance().getTable().getTableLobby().getLobbyMaxChipAmount()) {
            topUpButton.setVisible(true);
        }
        topUpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Requests a buy-in of the lobby's maximum buy-in for this player at this table,
                // then swaps the timer background for the spinner while the reply is pending.
                RequestBuyIn requestBuyIn = new RequestBuyIn(KLPoker.getInstance().getTable().getTableLobby().getLobbyID(), KLPoker.getInstance().getPlayer().get_id(), KLPoker.getInstance().getTable().get_id(), KLPoker.getInstance().getTable().getTableLobby().getLobbyMaxBuyIn());
                KLPoker.getInstance().getMessagingChannel().submit(requestBuyIn);
                showLoading(true);
            }
        });
        addActor(topUpButton);


        // "%,d" adds grouping separators for the default locale, e.g. 1234567 becomes "1,234,567"
        // in an English locale.
        myPlayerChipAmountLabel = new Image(Assets.getTextDrawable(String.format("%,d", playerChips), 40, -1, false));
        myPlayerChipAmountLabel.setPosition(myPlayerChipBGImage.getX() + 200, myPlayerChipBGImage.getY(Align.center) - 10, Align.left);
        myPlayerChipAmountLabel.setAlign(Align.left);
        addActor(myPlayerChipAmountLabel);


        // The "100" text is a placeholder; matchStartResponse and dcrfResponse replace it with the
        // player's check amount before showing it.
        potLabel = new Image(Assets.getTextDrawable("100", 25, -1, true));
        potLabel.setPosition(14, 348, Align.bottom);
        potLabel.setVisible(false);
        addActor(potLabel);

        callOrRaiseIconImage = new Image(Assets.getDrawable("OtherPlayerGroup/PlayerCallIcon.png"));
        callOrRaiseIconImage.setPosition(potLabel.getX(Align.left) - 15, potLabel.getY(Align.center), Align.right);
        callOrRaiseIconImage.setVisible(false);
        addActor(callOrRaiseIconImage);

        lastActionImage = new Image(Assets.getDrawable("OtherPlayerGroup/Check.png"));
        // Sits at almost the same spot as potLabel, which is why showLastAction shows it only
        // while potLabel is hidden.
        lastActionImage.setPosition(0, 350, Align.bottom);
        lastActionImage.setVisible(false);
        addActor(lastActionImage);

        myPlayerChipsWonBGImage = new Image(Assets.getTexture("DetailGroup/ChipsWonBG.png"));
        myPlayerChipsWonBGImage.setVisible(false);
        // The chips-won background is bottom-aligned to the top edge of the chip amount label, the
        // resting position that animateChipsWon returns it to.
        myPlayerChipsWonBGImage.setPosition(myPlayerChipAmountLabel.getX(Align.center) , myPlayerChipAmountLabel.getY(Align.top), Align.bottom);
        addActor(myPlayerChipsWonBGImage);

        myPlayerChipsWonLabel = new Image(Assets.getTextDrawable("0", 30, -1, true));
        myPlayerChipsWonLabel.setPosition(myPlayerChipsWonBGImage.getX(Align.center), myPlayerChipsWonBGImage.getY(Align.center), Align.center);
        myPlayerChipsWonLabel.getColor().a = 0.9f;
        myPlayerChipsWonLabel.setAlign(Align.center);
        myPlayerChipsWonLabel.setVisible(false);
        addActor(myPlayerChipsWonLabel);


        timerBGImage = new Image(Assets.getTexture("DetailGroup/TimerBG.png"));
        // Placed at a fixed spot left of the group's origin; update shows and hides it along with
        // the countdown.
        timerBGImage.setPosition(-600, 100, Align.center);
        addActor(timerBGImage);

        // The initial "15" is replaced by update as soon as a countdown is running.
        timeleftLabel = new Label("15", style_65);
        timeleftLabel.setPosition(timerBGImage.getX(Align.center), timerBGImage.getY(Align.center) - 5, Align.center);
        timeleftLabel.setAlignment(Align.center);
        addActor(timeleftLabel);


        loadingBarImage = new Image(Assets.getTexture("DetailGroup/LoadingMotion.png"));
        // Centring the origin makes the forever rotation in showLoading spin the image in place.
        loadingBarImage.setOrigin(loadingBarImage.getWidth() / 2, loadingBarImage.getHeight() / 2);
        loadingBarImage.setPosition(timeleftLabel.getX(Align.center), timeleftLabel.getY(Align.center), Align.center);
        loadingBarImage.setVisible(false);
        addActor(loadingBarImage);
    }

    public boolean isTimeRunningOutSoundPlaying() {
        return isTimeRunningOutSoundPlaying;
    }

    public String getMyPlayerID() {
        return myPlayerID;
    }

    public boolean isTimeOutDueToNoAction() {
        return timeOutDueToNoAction;
    }

    public Button getTopUpButton() {
        return topUpButton;
    }

    public void buyInResponse(Table table){
        // Image keeps its old size when its drawable changes, so each redraw of a label is
        // followed by setSize to the new preferred size.
        myPlayerChipAmountLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", table.getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id())), 40, -1, false));
        myPlayerChipAmountLabel.setSize(myPlayerChipAmountLabel.getPrefWidth(), myPlayerChipAmountLabel.getPrefHeight());
        // Only hides the top-up button; nothing in this method shows it again.
        if(table.getTableLobby().getLobbyType().equals(Lobby.LobbyType.SITNGO)) {
            if((long) table.getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id()) >= table.getTableLobby().getLobbyMaxChipAmount()) {
                topUpButton.setVisible(false);
            }
        }
    }

    /**
     * Takes chips from the match rather than the table and stores the current prompt as
     * previousPrompt, so the first dcrfResponse can tell whether that prompt was addressed to this
     * player.
     */
    public void matchStartResponse(MatchPlayer myPlayer){
        myPlayerChipAmountLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", KLPoker.getInstance().getMatch().getMatchPlayerChips().get(myPlayer.getMatchPlayerID())), 40, -1, false));
        myPlayerChipAmountLabel.setSize(myPlayerChipAmountLabel.getPrefWidth(), myPlayerChipAmountLabel.getPrefHeight());

        ResponseDCRFPrompt prompt = KLPoker.getInstance().getMatch().getMatchLastPrompt();
        previousPrompt = prompt;
        showRoundDetails(0);

        // At match start a positive check amount is shown with the generic chips icon, not the
        // call or raise icon used later.
        if(myPlayer.getMatchPlayerCheckAmount() > 0){
            callOrRaiseIconImage.setDrawable(Assets.getDrawable("Game/ChipsIcon.png"));
            callOrRaiseIconImage.setVisible(true);

            potLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", myPlayer.getMatchPlayerCheckAmount()), 25, -1, true));
            potLabel.setSize(potLabel.getPrefWidth(), potLabel.getPrefHeight());
            potLabel.setVisible(true);
        }

        // Countdown fields are set only when the pending prompt is for this player. Example: a
        // 15000 ms prompt with a SHOW_ROUND_DURATION of 1.5 gives 15000 turn ms, 13000 display ms
        // (label reads 13) and a start threshold of 13500, so the label appears 1.5 s later.
        if (prompt != null && myPlayer.getMatchPlayerID().equals(prompt.getResponsePlayerID())) {
            //PREPARE COUNTDOWN TIME AND SHOW IT ON CHIP BG OF CURRENT PLAYER
            myTurnCountDownRemainingTime = prompt.getResponseCountDownTime();
            actionCountDownRemainingTime = prompt.getResponseCountDownTime() - 2000;
            actionStartCountDownTime = prompt.getResponseCountDownTime() - (long)(((float)KLPoker.getInstance().getAnimationDuration().get("SHOW_ROUND_DURATION")) * 1000);
            actionCountDownMaxTime = prompt.getResponseCountDownTime();
        } else {
            // Zero makes the next update hide the timer and stop the warning sound.
            actionCountDownRemainingTime = 0;
        }

        // Unlike dcrfResponse, this does not hide the advantage light first; it only switches it
        // on when this player was the last raiser.
        if(KLPoker.getInstance().getMatch().getMatchLastRaisePlayerID() != null) {
            if (myPlayer.getMatchPlayerID().equals(KLPoker.getInstance().getMatch().getMatchLastRaisePlayerID())) {
                advantageLightImage.setVisible(true);
            }
        }
    }

    /**
     * Redraws the bet, the advantage light, the countdown, the previous action and the chip count,
     * in that order, from the match's latest prompt; the last-action step relies on previousPrompt
     * and the turn countdown left by the previous call.
     */
    public void dcrfResponse(MatchPlayer myPlayer){

        ResponseDCRFPrompt prompt = KLPoker.getInstance().getMatch().getMatchLastPrompt();

        if(myPlayer.getMatchPlayerCheckAmount() > 0){
            potLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", myPlayer.getMatchPlayerCheckAmount()), 25, -1, true));
            potLabel.setSize(potLabel.getPrefWidth(), potLabel.getPrefHeight());
            potLabel.setVisible(true);
        } else {
            // With no check amount the label is reset to "0" but its visibility is left unchanged.
            potLabel.setDrawable(Assets.getTextDrawable(String.format("%d", 0), 25, -1, true));
            potLabel.setSize(potLabel.getPrefWidth(), potLabel.getPrefHeight());
        }

        advantageLightImage.setVisible(false);
        if(KLPoker.getInstance().getMatch().getMatchLastRaisePlayerID() != null) {
            if (KLPoker.getInstance().getMatch().getMatchLastRaisePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())) {
                advantageLightImage.setVisible(true);
            }
        }

        if (prompt != null && myPlayer.getMatchPlayerID().equals(prompt.getResponsePlayerID())) {
            //PREPARE COUNTDOWN TIME AND SHOW IT ON CHIP BG OF CURRENT PLAYER
            myTurnCountDownRemainingTime = prompt.getResponseCountDownTime();
            actionCountDownRemainingTime = prompt.getResponseCountDownTime() - 2000;
            actionStartCountDownTime = prompt.getResponseCountDownTime();

            // The start threshold is pushed back by the new-round animation only when the game
            // screen is showing it, and further by the chips-to-pot animation when pots are being
            // moved.
            if(KLPoker.getInstance().getScreen() instanceof GameScreen && ((GameScreen)KLPoker.getInstance().getScreen()).isShowNewRoundImage()) {
                actionStartCountDownTime -= (long) (((float) KLPoker.getInstance().getAnimationDuration().get("SHOW_ROUND_DURATION")) * 1000);
                if(((GameScreen)KLPoker.getInstance().getScreen()).isMovePotsToToTalPot()) {
                    actionStartCountDownTime -= (long) (((float) KLPoker.getInstance().getAnimationDuration().get("CHIPS_TO_POT_DURATION")) * 1000);
                }
            }

            // A positive server-client time difference is subtracted from both countdowns and then
            // reset to zero, so it is applied to one prompt only.
            if(KLPoker.getInstance().getTimeDifferenceBetweenServerAndClient() > 0) {
                myTurnCountDownRemainingTime -= KLPoker.getInstance().getTimeDifferenceBetweenServerAndClient();
                actionCountDownRemainingTime -= KLPoker.getInstance().getTimeDifferenceBetweenServerAndClient();
                KLPoker.getInstance().setTimeDifferenceBetweenServerAndClient(0);
            }

            actionCountDownMaxTime = prompt.getResponseCountDownTime();

            // Stops a warning sound left over from an earlier turn so update can restart it for
            // this one.
            isTimeRunningOutSoundPlaying = false;
            timeRunningOutSound.stop();

        } else {
            actionCountDownRemainingTime = 0;
        }

        if(previousPrompt != null) {
            //IF PLAYER ACTION FOUND.. SHOW ACTION
            if (previousPrompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())){

                // update sets myTurnCountDownRemainingTime to zero once the visible countdown runs
                // out, so a value of zero here means the turn expired before the player acted.
                timeOutDueToNoAction = myTurnCountDownRemainingTime <= 0;

                // Actions not listed here leave the action display unchanged.
                switch (myPlayer.getMatchPlayerLastAction()){
                    case FOLD:
                        showLastAction("Fold");
                        break;
                    case RAISE:
                    case RAISEREVEAL:
                        callOrRaiseIconImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/PlayerRaiseIcon.png"));

                        // A raise with a check amount shows the raise icon and bet; with none, a
                        // prompt that required a call swaps in the call icon without changing its
                        // visibility, and otherwise the raise is shown as a check.
                        if (myPlayer.getMatchPlayerCheckAmount() > 0) {
                            callOrRaiseIconImage.setVisible(true);
                            potLabel.setVisible(true);
                            lastActionImage.setVisible(false);
                        } else if(previousPrompt.getResponseCheckRequired() > 0){
                            callOrRaiseIconImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/PlayerCallIcon.png"));
                        } else {
                            showLastAction("Check");
                        }
                        break;
                    case CHECK:
                    case CHECKREVEAL:
                        // A check on a prompt that required a call is shown as a call; the bet
                        // label was already updated above.
                        if(previousPrompt.getResponseCheckRequired() > 0){

                            callOrRaiseIconImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/PlayerCallIcon.png"));
                            callOrRaiseIconImage.setVisible(true);

                            lastActionImage.setVisible(false);
                        } else {
                            showLastAction("Check");
                        }
                        break;
                    case REVEAL:
                        showLastAction("Check");
                        break;
                }
            }
        }

        // Stored so the next call can judge whether this prompt was this player's.
        previousPrompt = prompt;

        myPlayerChipAmountLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", KLPoker.getInstance().getMatch().getMatchPlayerChips().get(myPlayer.getMatchPlayerID())), 40, -1, false));
        myPlayerChipAmountLabel.setSize(myPlayerChipAmountLabel.getPrefWidth(), myPlayerChipAmountLabel.getPrefHeight());
    }

    /**
     * Zeroing both countdowns makes the next update hide the timer and stop the warning sound.
     */
    public void matchEndResponse(Table table) {
        potLabel.setVisible(false);
        callOrRaiseIconImage.setVisible(false);
        advantageLightImage.setVisible(false);
        actionCountDownRemainingTime = 0;
        myTurnCountDownRemainingTime = 0;
        showRoundDetails(4);
    }


    /**
     * Falls back to "0" when the game has no table, since the chip count is read from the table's
     * players.
     */
    public void clearAssetsAndUpdateChips() {
        lastActionImage.setVisible(false);

        //while clearing.. update chips
        if(KLPoker.getInstance().getTable() != null) {
            myPlayerChipAmountLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", KLPoker.getInstance().getTable().getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id())), 40, -1, false));
            myPlayerChipAmountLabel.setSize(myPlayerChipAmountLabel.getPrefWidth(), myPlayerChipAmountLabel.getPrefHeight());
        } else {
            myPlayerChipAmountLabel.setDrawable(Assets.getTextDrawable("0", 40, -1, false));
            myPlayerChipAmountLabel.setSize(myPlayerChipAmountLabel.getPrefWidth(), myPlayerChipAmountLabel.getPrefHeight());
        }

    }

    public void showRoundDetails(int currentRoundIndex) {}

    /**
     * The drawable name is built from the action, so the argument must match a loaded texture such
     * as "Fold" or "Check". The image is shown only while potLabel is hidden, because both occupy
     * the same spot, and a fold also hides the call or raise icon.
     */
    public void showLastAction(String action) {

        lastActionImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/" + action + ".png"));
        if(!potLabel.isVisible()) {
            lastActionImage.setVisible(true);
        }

        if(action.equals("Fold")) {
           callOrRaiseIconImage.setVisible(false);
        }

    }

    public void removeLastActionImage() {
        lastActionImage.setVisible(false);
        callOrRaiseIconImage.setVisible(false);
        potLabel.setVisible(false);
    }

    /**
     * Clearing running actions lets a tap during a slide reverse it at once. The panel moves 348
     * units left of its resting position, or back, over 0.3 seconds.
     */
    public void moveMedalPanel(){

        if(medalPanelGroup.getActions().size > 0){
            medalPanelGroup.clearActions();
        }

        if(sliderIsInside){
            medalPanelGroup.addAction(Actions.moveTo(myPlayerChipBGImage.getX(Align.right) - 165 - 348, myPlayerChipBGImage.getY(Align.top) - 40, 0.3f));
            sliderIsInside = false;
        } else {
            medalPanelGroup.addAction(Actions.moveTo(myPlayerChipBGImage.getX(Align.right) - 165, myPlayerChipBGImage.getY(Align.top) - 40, 0.3f));
            sliderIsInside = true;
        }
    }

    /**
     * Both actors wait 0.5 s, appear, rise 30 units over 1 s, hold for 2 s and fade out over 0.5
     * s, then hide and jump back to their resting positions, which are captured when this method
     * is called.
     */
    public void animateChipsWon(long chipsWon) {

        myPlayerChipsWonLabel.setDrawable(Assets.getTextDrawable(String.format("+ $ %,d", chipsWon), 30, -1, true));
        myPlayerChipsWonLabel.setSize(myPlayerChipsWonLabel.getPrefWidth(), myPlayerChipsWonLabel.getPrefHeight());

        myPlayerChipsWonBGImage.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.visible(true),
                Actions.moveBy(0,30, 1),
                Actions.delay(2),
                Actions.fadeOut(0.5f),
                Actions.parallel(
                        Actions.visible(false),
                        Actions.moveToAligned(myPlayerChipAmountLabel.getX(Align.center) , myPlayerChipAmountLabel.getY(Align.top), Align.bottom)
                )
        ));

        myPlayerChipsWonLabel.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.visible(true),
                Actions.moveBy(0,30, 1),
                Actions.delay(2),
                Actions.fadeOut(0.5f),
                Actions.parallel(
                        Actions.visible(false),
                        Actions.moveToAligned(myPlayerChipsWonBGImage.getX(Align.center), myPlayerChipsWonBGImage.getY(Align.center), Align.center)
                )
        ));

        // Restores the alpha left at zero by the previous fade-out; the queued actions start from
        // these values.
        myPlayerChipsWonBGImage.getColor().a = 1f;
        myPlayerChipsWonLabel.getColor().a = 0.9f;
    }

    public void showLoading(boolean isShow){
        if(loadingBarImage != null && timerBGImage != null) {
            loadingBarImage.setVisible(isShow);
            timerBGImage.setVisible(!isShow);
            if(isShow){
                // The rotation is added only when none is running, so repeated calls don't stack
                // spins; it turns one full circle per second.
                if(loadingBarImage.getActions().size == 0) {
                    loadingBarImage.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
                }
                loadingBarImage.toFront();
            } else {
                if(loadingBarImage.getActions().size > 0){
                    loadingBarImage.clearActions();
                }
            }
        }
    }

    /**
     * Converts the frame delta in seconds to milliseconds. Once the display countdown reaches zero
     * it resets both countdowns and hides the timer; until then the turn countdown ticks every
     * frame and the label only after the start threshold is passed.
     */
    public void update(float delta){
        if(actionCountDownRemainingTime <= 0) {
            actionCountDownRemainingTime = 0;
            myTurnCountDownRemainingTime = 0;
            timeleftLabel.setVisible(false);
            timerBGImage.setVisible(false);

            if(isTimeRunningOutSoundPlaying){
                isTimeRunningOutSoundPlaying = false;
                timeRunningOutSound.stop();
            }
        }  else {

            myTurnCountDownRemainingTime -= delta * 1000;
            if(myTurnCountDownRemainingTime <= actionStartCountDownTime) {

                // The text is set before the decrement, so it shows the whole seconds left at the
                // start of this frame.
                timeleftLabel.setText((String.format("%d", (actionCountDownRemainingTime / 1000))));
                actionCountDownRemainingTime -= delta * 1000;

                if (!timeleftLabel.isVisible()) {
                    timeleftLabel.setVisible(true);
                }

                // The timer background stays hidden while the loading spinner occupies its place.
                if (!timerBGImage.isVisible() && !loadingBarImage.isVisible()) {
                    timerBGImage.setVisible(true);
                }

                // Integer percent of the full turn still left. Example: 6000 of 15000 ms gives
                // 600000 / 15000 = 40, times 100 then divided by 100 is 40, so the looping sound
                // starts; the flag keeps it from starting again each frame.
                if (((myTurnCountDownRemainingTime * 100) / actionCountDownMaxTime * 100) / 100 <= 40) {
                    if (!isTimeRunningOutSoundPlaying) {
                        isTimeRunningOutSoundPlaying = true;
                        timeRunningOutSound.loop(KLPoker.getInstance().getMyPref().getSFXVolume());
                    }
                }

                // Raised each frame so the timer stays above other actors, with the spinner kept
                // on top of it.
                timerBGImage.toFront();
                timeleftLabel.toFront();

                if (loadingBarImage.isVisible()) {
                    loadingBarImage.toFront();
                }
            }
        }
    }

}

/*
 * Shows the local player's fold, check/call and raise/call-any buttons on a panel, and turns taps
 * into bet requests sent over the app's messaging channel. Server replies come in through
 * matchStartResponse, dcrfResponse and dcrfPromptResponse, which store the latest prompt, work out
 * the raise range and call amount from the match, and relabel and enable or disable the buttons.
 * Each click handler reads the stored prompt and sends RequestDCRF in match mode 0 or
 * RequestDCRFMod in other modes. It then hides the group and asks the GameScreen to show its
 * loading state. matchEndResponse resets labels and amounts, and animateBetButtons controls
 * visibility and a pop-in scale.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.GameScreen;
import com.beltania.common.io.Encoder;
import com.beltania.game.poker.model.Action;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.MatchPlayer;
import com.beltania.game.poker.model.Prompt;
import com.beltania.game.poker.model.request.RequestDCRF;
import com.beltania.game.poker.model.request.RequestDCRFMod;
import com.beltania.game.poker.model.request.RequestFold;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;

import java.util.Map;

public class MyPlayerBetButtonGroup extends Group {
    /**
     * The last non-null prompt passed to dcrfPromptResponse. Every click handler reads it without
     * a null check, so one must be stored before a button can be tapped. Its response player ID
     * decides whether the taps and labels treat this as the local player's turn.
     */
    private ResponseDCRFPrompt prompt;
    private Sound clickOnButtonSound;
    /**
     * The same map instance the game screen passes in, not a copy. Reveal actions read the chosen
     * card from it, the raise bar receives it, and dcrfResponse clears its entry when the turn
     * passes to someone else.
     */
    private Map<String, Card> selectedCard;
    /**
     * Starts at 0 and 100. dcrfPromptResponse sets it from the player's match chips and the lobby
     * minimum, then from the prompt on this player's turn. When maxRaise <= minRaise, a raise tap
     * sends maxRaise at once instead of opening the raise bar.
     */
    private long minRaise;
    private long maxRaise;
    /**
     * Holds the player's own MatchPlayer check amount, set on each start or DCRF response and
     * zeroed at match end. It is added to responseCheckRequiredAmount to build the Call label.
     */
    private long currentPotAmount;
    /**
     * The match's required check amount for this player. Above 0, it switches the middle label
     * from Check to Call. It is also the amount sent with CHECK and CHECKREVEAL requests.
     */
    private long responseCheckRequiredAmount;
    /**
     * Both flags are set to true only by the mode 0 request branches when the prompt is
     * AFTER_DRAW. Only the setters below clear them.
     */
    private boolean hasClickedOnButtonAfterShowCardThisRound;
    private boolean hasClickedOnButtonAfterShowCardThisMatch;
    private boolean usePreselectAction;

    private Image buttonPanelImage;
    private Button checkButton;
    private Button checkOrFoldButton;
    private Button raiseOrCallAnyButton;
    private Image checkOrFoldLabel;
    private Image checkLabel;
    private Image raiseLabel;

    public Button getRaiseOrCallAnyButton() {
        return raiseOrCallAnyButton;
    }

    public boolean isHasClickedOnButtonAfterShowCardThisRound() {
        return hasClickedOnButtonAfterShowCardThisRound;
    }

    public void setHasClickedOnButtonAfterShowCardThisRound(boolean hasClickedOnButtonAfterShowCardThisRound) {
        this.hasClickedOnButtonAfterShowCardThisRound = hasClickedOnButtonAfterShowCardThisRound;
    }

    public boolean isHasClickedOnButtonAfterShowCardThisMatch() {
        return hasClickedOnButtonAfterShowCardThisMatch;
    }

    public void setHasClickedOnButtonAfterShowCardThisMatch(boolean hasClickedOnButtonAfterShowCardThisMatch) {
        this.hasClickedOnButtonAfterShowCardThisMatch = hasClickedOnButtonAfterShowCardThisMatch;
    }

    public boolean isUsePreselectAction() {
        return usePreselectAction;
    }

    /**
     * Builds the panel, three buttons and three text labels. All buttons start untouchable and the
     * group hidden until a response method stores a prompt.
     */
    public MyPlayerBetButtonGroup(final Map<String, Card> selectedCardAtGameScreen) {
        Assets.loadTextures(
                "ButtonGroup/ButtonPanel.png",
                "ButtonGroup/CheckButtonUp.png",
                "ButtonGroup/CheckButtonDown.png",
                "ButtonGroup/FoldButtonDown.png",
                "ButtonGroup/FoldButtonUp.png",
                "ButtonGroup/RaiseButtonDisabled.png",
                "ButtonGroup/RaiseButtonDown.png",
                "ButtonGroup/RaiseButtonUp.png"
        );
        // Blocks until the queued textures are loaded, so the getTexture and getDrawable calls
        // below run only after loading has finished.
        Assets.getManager().finishLoading();
        clickOnButtonSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/GameScreen/ButtonGroup/ClickOnButton.wav"));
        selectedCard = selectedCardAtGameScreen;
        minRaise = 0;
        maxRaise = 100;
        currentPotAmount = 0;
        responseCheckRequiredAmount = 0;
        hasClickedOnButtonAfterShowCardThisRound = false;
        hasClickedOnButtonAfterShowCardThisMatch = false;
        usePreselectAction = false;

        buttonPanelImage = new Image(Assets.getTexture("ButtonGroup/ButtonPanel.png"));
        // Centres the panel on the group's local origin (0,0). The group's position therefore
        // marks the panel centre, and scale actions on the group grow from that centre.
        buttonPanelImage.setPosition(0, 0, Align.center);
        addActor(buttonPanelImage);

        checkButton = new Button(Assets.getDrawable("ButtonGroup/CheckButtonUp.png"), Assets.getDrawable("ButtonGroup/CheckButtonDown.png"));
        checkButton.setOrigin(checkButton.getWidth() / 2, checkButton.getHeight() / 2);
        // The check button sits at the panel centre. The fold button is placed with its right edge
        // on the check button's left edge, and the raise button with its left edge on the check
        // button's right edge, giving fold, check, raise from left to right.
        checkButton.setPosition(buttonPanelImage.getX(Align.center), buttonPanelImage.getY(Align.center), Align.center);
        // Stays untouchable until matchStartResponse, dcrfPromptResponse or animateBetButtons
        // enables it.
        checkButton.setTouchable(Touchable.disabled);
        // Check/call tap. In the AFTER_DRAW prompt it sends CHECKREVEAL with the selected card;
        // otherwise it sends CHECK with no card. Either way the amount is
        // responseCheckRequiredAmount.
        checkButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("GameScene", "checkButton");
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof GameScreen) {
                    GameScreen gameScreen = (GameScreen) screen;
                    // Only the player named in the prompt may send a request. Any other tap still
                    // falls through to remove the raise bar and show loading.
                    if (MyPlayerBetButtonGroup.this.prompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())) {
                        if (KLPoker.getInstance().getMatch() != null && KLPoker.getInstance().getMatch().getMatchMode() == 0) {
                            RequestDCRF requestDCRF = new RequestDCRF(
                                    KLPoker.getInstance().getMatch().get_id(), MyPlayerBetButtonGroup.this.prompt, KLPoker.getInstance().getPlayer().get_id(),
                                    ((MyPlayerBetButtonGroup.this.prompt.getResponsePrompt() == Prompt.AFTER_DRAW) ? Action.CHECKREVEAL : Action.CHECK),
                                    MyPlayerBetButtonGroup.this.responseCheckRequiredAmount,
                                    (MyPlayerBetButtonGroup.this.prompt.getResponsePrompt() == Prompt.AFTER_DRAW) ? selectedCard.get("") : null);
                            KLPoker.getInstance().getMessagingChannel().submit(requestDCRF);
                            // Only the mode 0 branches store the latest response ID on the game
                            // screen at submit time, so the screen has a reference point for the
                            // reply to this request.
                            gameScreen.setLastRequestResponseID(KLPoker.getInstance().getLastResponse().getResponseID());
                            Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestDCRF));
                            if (MyPlayerBetButtonGroup.this.prompt.getResponsePrompt() == Prompt.AFTER_DRAW) {
                                hasClickedOnButtonAfterShowCardThisMatch = true;
                                hasClickedOnButtonAfterShowCardThisRound = true;
                            }
                        } else {
                            RequestDCRFMod requestDCRFMod = new RequestDCRFMod(
                                    KLPoker.getInstance().getMatch().get_id(), MyPlayerBetButtonGroup.this.prompt, KLPoker.getInstance().getPlayer().get_id(),
                                    ((MyPlayerBetButtonGroup.this.prompt.getResponsePrompt() == Prompt.AFTER_DRAW) ? Action.CHECKREVEAL : Action.CHECK),
                                    MyPlayerBetButtonGroup.this.responseCheckRequiredAmount,
                                    (MyPlayerBetButtonGroup.this.prompt.getResponsePrompt() == Prompt.AFTER_DRAW) ? selectedCard.get("") : null);
                            KLPoker.getInstance().getMessagingChannel().submit(requestDCRFMod);
                            Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestDCRFMod));
                        }

                        // animateBetButtons(false) hides the group. Because the prompt still names
                        // this player, it leaves the buttons' touch states unchanged.
                        MyPlayerBetButtonGroup.this.showMyPlayerBetButtons(false);
                        MyPlayerBetButtonGroup.this.animateBetButtons(false);
                    }

                    // These run for every tap while a GameScreen is current, whether or not a
                    // request was sent.
                    gameScreen.removeRaiseBarGroup();
                    gameScreen.showLoading(true);
                }
            }
        });
        addActor(checkButton);
        checkOrFoldButton = new Button(Assets.getDrawable("ButtonGroup/FoldButtonUp.png"), Assets.getDrawable("ButtonGroup/FoldButtonDown.png"));
        checkOrFoldButton.setTouchable(Touchable.disabled);
        checkOrFoldButton.setPosition(checkButton.getX(), buttonPanelImage.getY(Align.center), Align.right);
        // Fold tap. When the prompt allows folding, it sends FOLD with amount 0 and no card
        // through the mode-specific request. Otherwise it sends a separate RequestFold carrying
        // player, match and table IDs.
        checkOrFoldButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("GameScene", "foldbutton");
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof GameScreen) {
                    GameScreen gameScreen = (GameScreen) screen;
                    if (MyPlayerBetButtonGroup.this.prompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())) {
                        if (MyPlayerBetButtonGroup.this.prompt.isResponseFoldAllow()) {
                            if (KLPoker.getInstance().getMatch().getMatchMode() == 0) {
                                RequestDCRF requestDCRF = new RequestDCRF(
                                        KLPoker.getInstance().getMatch().get_id(), MyPlayerBetButtonGroup.this.prompt, KLPoker.getInstance().getPlayer().get_id(),
                                        Action.FOLD, 0, null);
                                KLPoker.getInstance().getMessagingChannel().submit(requestDCRF);
                                gameScreen.setLastRequestResponseID(KLPoker.getInstance().getLastResponse().getResponseID());
                                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestDCRF));
                                if (MyPlayerBetButtonGroup.this.prompt.getResponsePrompt() == Prompt.AFTER_DRAW) {
                                    hasClickedOnButtonAfterShowCardThisMatch = true;
                                    hasClickedOnButtonAfterShowCardThisRound = true;
                                }
                            } else {
                                RequestDCRFMod requestDCRFMod = new RequestDCRFMod(
                                        KLPoker.getInstance().getMatch().get_id(), MyPlayerBetButtonGroup.this.prompt, KLPoker.getInstance().getPlayer().get_id(),
                                        Action.FOLD, 0, null);
                                KLPoker.getInstance().getMessagingChannel().submit(requestDCRFMod);
                                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestDCRFMod));
                            }
                            MyPlayerBetButtonGroup.this.showMyPlayerBetButtons(false);
                        } else {
                            // This path is taken in every match mode when the prompt disallows
                            // fold, and it stores no last-response ID on the screen.
                            RequestFold requestFold = new RequestFold(KLPoker.getInstance().getPlayer().get_id(),
                                    KLPoker.getInstance().getMatch().get_id(), KLPoker.getInstance().getTable().get_id(), Action.FOLD);
                            KLPoker.getInstance().getMessagingChannel().submit(requestFold);
                            MyPlayerBetButtonGroup.this.showMyPlayerBetButtons(false);
                            Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestFold));
                        }

                        MyPlayerBetButtonGroup.this.animateBetButtons(false);
                    }

                    gameScreen.removeRaiseBarGroup();
                    gameScreen.showLoading(true);
                }
            }
        });
        addActor(checkOrFoldButton);
        raiseOrCallAnyButton = new Button(Assets.getDrawable("ButtonGroup/RaiseButtonUp.png"), Assets.getDrawable("ButtonGroup/RaiseButtonDown.png"));
        // The checked and disabled drawables let setChecked and setDisabled in dcrfPromptResponse
        // switch the button's image.
        raiseOrCallAnyButton.getStyle().checked = Assets.getDrawable("ButtonGroup/RaiseButtonDown.png");
        raiseOrCallAnyButton.getStyle().disabled = Assets.getDrawable("ButtonGroup/RaiseButtonDisabled.png");
        raiseOrCallAnyButton.setPosition(checkButton.getX(Align.right), buttonPanelImage.getY(Align.center), Align.left);
        raiseOrCallAnyButton.setTouchable(Touchable.disabled);
        // Raise/call-any tap. Unlike the other handlers, nothing happens unless it is this
        // player's turn, and loading is shown only when a request is actually sent.
        raiseOrCallAnyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("GameScene", "raiseOrCallAnyButton");
                if (MyPlayerBetButtonGroup.this.prompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())) {
                    // Sends at once if raising is not allowed, the player's chips do not exceed
                    // the required check, or the range is empty. Example: chips 150 with 200
                    // required sends RAISE for maxRaise directly. Chips 500, required 200, min
                    // 100, max 500 instead opens the raise bar.
                    if (!MyPlayerBetButtonGroup.this.prompt.isResponseRaiseAllow() || KLPoker.getInstance().getMatch().getMatchPlayerChips().get(KLPoker.getInstance().getPlayer().get_id()) <= KLPoker.getInstance().getMatch().getCheckAmountRequired(KLPoker.getInstance().getPlayer().get_id()) || MyPlayerBetButtonGroup.this.maxRaise <= MyPlayerBetButtonGroup.this.minRaise) {
                        Screen screen = KLPoker.getInstance().getScreen();
                        if (screen instanceof GameScreen) {
                            GameScreen gameScreen = (GameScreen) screen;
                            if (KLPoker.getInstance().getMatch().getMatchMode() == 0) {
                                RequestDCRF requestDCRF = new RequestDCRF(
                                        KLPoker.getInstance().getMatch().get_id(), MyPlayerBetButtonGroup.this.prompt, KLPoker.getInstance().getPlayer().get_id(),
                                        ((MyPlayerBetButtonGroup.this.prompt.getResponsePrompt() == Prompt.AFTER_DRAW) ? Action.RAISEREVEAL : Action.RAISE),
                                        MyPlayerBetButtonGroup.this.maxRaise,
                                        (MyPlayerBetButtonGroup.this.prompt.getResponsePrompt() == Prompt.AFTER_DRAW) ? selectedCard.get("") : null);
                                KLPoker.getInstance().getMessagingChannel().submit(requestDCRF);
                                gameScreen.setLastRequestResponseID(KLPoker.getInstance().getLastResponse().getResponseID());
                                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestDCRF));
                                if (MyPlayerBetButtonGroup.this.prompt.getResponsePrompt() == Prompt.AFTER_DRAW) {
                                    hasClickedOnButtonAfterShowCardThisMatch = true;
                                    hasClickedOnButtonAfterShowCardThisRound = true;
                                }
                            } else {
                                RequestDCRFMod requestDCRFMod = new RequestDCRFMod(
                                        KLPoker.getInstance().getMatch().get_id(), MyPlayerBetButtonGroup.this.prompt, KLPoker.getInstance().getPlayer().get_id(),
                                        ((MyPlayerBetButtonGroup.this.prompt.getResponsePrompt() == Prompt.AFTER_DRAW) ? Action.RAISEREVEAL : Action.RAISE),
                                        MyPlayerBetButtonGroup.this.maxRaise,
                                        (MyPlayerBetButtonGroup.this.prompt.getResponsePrompt() == Prompt.AFTER_DRAW) ? selectedCard.get("") : null);
                                KLPoker.getInstance().getMessagingChannel().submit(requestDCRFMod);
                                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestDCRFMod));
                            }
                            gameScreen.removeRaiseBarGroup();
                            gameScreen.showLoading(true);
                        }
                    } else {
                        Screen screen = KLPoker.getInstance().getScreen();
                        if (screen instanceof GameScreen) {
                            GameScreen gameScreen = (GameScreen) screen;
                            // Plays the game screen's tap sound at the SFX volume from preferences
                            // before opening the bar.
                            gameScreen.getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                            // The raise bar gets the current range, the match minimum raise, the
                            // prompt and the shared card map, so it can build the request itself.
                            gameScreen.createRaiseBarGroup(MyPlayerBetButtonGroup.this.minRaise, MyPlayerBetButtonGroup.this.maxRaise, KLPoker.getInstance().getMatch().getMatchMinRaise(), MyPlayerBetButtonGroup.this.prompt, selectedCard);
                        }
                    }
                }
            }
        });
        addActor(raiseOrCallAnyButton);

        // Labels are images laid over the buttons. Each is made untouchable so taps on the text
        // reach the button underneath.
        checkOrFoldLabel = new Image(Assets.getTextDrawable("Fold", 50, -1, true));
        checkOrFoldLabel.setPosition(checkOrFoldButton.getX(Align.center), checkOrFoldButton.getY(Align.center), Align.center);
        checkOrFoldLabel.setTouchable(Touchable.disabled);
        addActor(checkOrFoldLabel);
        checkLabel = new Image(Assets.getTextDrawable("Check", 50, -1, true));
        // Check and raise labels sit 30 units right of their button centres. Every later relabel
        // repeats this offset, so a change here must be matched there.
        checkLabel.setPosition(checkButton.getX(Align.center) + 10 + 20, checkButton.getY(Align.center), Align.center);
        checkLabel.setTouchable(Touchable.disabled);
        addActor(checkLabel);
        raiseLabel = new Image(Assets.getTextDrawable("Raise", 50, -1, true));
        raiseLabel.setPosition(raiseOrCallAnyButton.getX(Align.center) + 10 + 20, raiseOrCallAnyButton.getY(Align.center), Align.center);
        raiseLabel.setTouchable(Touchable.disabled);
        addActor(raiseLabel);
        // With no prompt stored yet, this disables all three buttons and hides the group.
        animateBetButtons(false);
    }

    /**
     * Unlike dcrfResponse, it enables all three buttons before delegating. dcrfPromptResponse then
     * narrows their touch states if the prompt names this player.
     */
    public void matchStartResponse(final MatchPlayer myPlayer, final ResponseDCRFPrompt prompt) {
        checkOrFoldButton.setTouchable(Touchable.enabled);
        raiseOrCallAnyButton.setTouchable(Touchable.enabled);
        checkButton.setTouchable(Touchable.enabled);
        // Stores the player's own check amount for the Call label computed in dcrfPromptResponse.
        currentPotAmount = myPlayer.getMatchPlayerCheckAmount();
        long playerChips = KLPoker.getInstance().getTable().getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id());
        dcrfPromptResponse(myPlayer, prompt);
    }

    /**
     * Handles a bet result: closes any open raise bar, resets turn-scoped state if the turn has
     * left this player, then applies the new prompt.
     */
    public void dcrfResponse(final MatchPlayer myPlayer, final ResponseDCRFPrompt prompt) {
        currentPotAmount = myPlayer.getMatchPlayerCheckAmount();
        Screen screen = KLPoker.getInstance().getScreen();
        if (screen instanceof GameScreen) {
            GameScreen gameScreen = (GameScreen) screen;
            if (gameScreen.getRaiseBarGroup() != null) {
                gameScreen.removeRaiseBarGroup();
            }
        }
        // Must run before dcrfPromptResponse, which overwrites this.prompt. This compares the
        // previous prompt (this player's turn) with the new one (null or another player).
        if (this.prompt != null && this.prompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())) {
            if (!(prompt != null && prompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id()))) {
                showMyPlayerBetButtons(true);
                // Clears the selected card so a card chosen for the finished turn is not sent with
                // a later reveal.
                selectedCard.put("", null);
                int allInPlayersNumber = 0;
                for (MatchPlayer mp : KLPoker.getInstance().getMatch().getMatchPlayers().values()) {
                    if (mp.isMatchPlayerAllin() || mp.getMatchPlayerStatus() == MatchPlayer.Status.FOLD) {
                        allInPlayersNumber++;
                    }
                }
            }
        }
        dcrfPromptResponse(myPlayer, prompt);
    }

    /**
     * A null prompt only clears the raise button's checked state and changes nothing else.
     */
    public void dcrfPromptResponse(MatchPlayer myPlayer, final ResponseDCRFPrompt prompt) {
        // A scene2d Button toggles its checked state on each click, so this undoes the toggle left
        // by the previous raise tap.
        raiseOrCallAnyButton.setChecked(false);
        if (prompt != null) {
            this.prompt = prompt;

            // Off-turn, the raise range defaults to the player's match chips as maximum and the
            // lobby minimum raise as minimum. On this player's turn, the block below overrides
            // both from the prompt.
            if (KLPoker.getInstance().getMatch().getMatchPlayerChips().keySet().contains(KLPoker.getInstance().getPlayer().get_id())) {
                maxRaise = KLPoker.getInstance().getMatch().getMatchPlayerChips().get(KLPoker.getInstance().getPlayer().get_id());
                minRaise = KLPoker.getInstance().getTable().getTableLobby().getLobbyMinRaise();
            }
            long currResponseCheckRequiredAmount = KLPoker.getInstance().getMatch().getCheckAmountRequired(KLPoker.getInstance().getPlayer().get_id());
            if (responseCheckRequiredAmount != currResponseCheckRequiredAmount) {
                responseCheckRequiredAmount = currResponseCheckRequiredAmount;
            }
            // This player's turn: relabel and enable buttons from the prompt, then pop the group
            // in unless the prompt is AFTER_DRAW.
            if (prompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())) {
                minRaise = prompt.getResponseMinRaise();
                maxRaise = prompt.getResponseMaxRaise();
                // A folded player, or a required check amount of 0 or less, shows plain Check
                // instead of a Call amount.
                if (responseCheckRequiredAmount <= 0 || myPlayer.getMatchPlayerStatus() == MatchPlayer.Status.FOLD) {
                    checkLabel.setDrawable(Assets.getTextDrawable("Check", 50, -1, true));
                    checkLabel.setSize(checkLabel.getPrefWidth(), checkLabel.getPrefHeight());
                    this.checkLabel.setPosition(checkButton.getX(Align.center) + 30, checkButton.getY(Align.center), Align.center);
                    checkLabel.toFront();
                } else {
                    // The call amount is the required check plus the player's check amount, capped
                    // at maxRaise. Example: required 200 plus 50 gives Call $250, but with
                    // maxRaise 180 it shows Call $180.
                    long callAmount = responseCheckRequiredAmount + currentPotAmount;
                    if (callAmount > maxRaise) {
                        callAmount = maxRaise;
                    }

                    checkLabel.setDrawable(Assets.getTextDrawable("Call $" + KLPoker.getInstance().formatNumber(callAmount), 50, -1, true));
                    checkLabel.setSize(checkLabel.getPrefWidth(), checkLabel.getPrefHeight());
                    this.checkLabel.setPosition(checkButton.getX(Align.center) + 30, checkButton.getY(Align.center), Align.center);
                    checkLabel.toFront();
                    Screen screen1 = KLPoker.getInstance().getScreen();
                    if (screen1 instanceof GameScreen) {
                        GameScreen screen = (GameScreen) screen1;
                    }
                }
                checkOrFoldLabel.setDrawable(Assets.getTextDrawable("Fold", 50, -1, true));
                checkOrFoldLabel.setSize(checkOrFoldLabel.getPrefWidth(), checkOrFoldLabel.getPrefHeight());
                checkOrFoldLabel.setPosition(checkOrFoldButton.getX(Align.center), checkOrFoldButton.getY(Align.center), Align.center);
                checkOrFoldLabel.toFront();

                // When the prompt disallows raising, the button shows its disabled image and plain
                // Raise label.
                if (!prompt.isResponseRaiseAllow()) {
                    raiseOrCallAnyButton.setDisabled(true);
                    raiseLabel.setDrawable(Assets.getTextDrawable("Raise", 50, -1, true));
                    raiseOrCallAnyButton.setTouchable(Touchable.disabled);
                } else {
                    // With chips above the required check and an empty raise range, the label
                    // shows the fixed amount a tap will send directly. Otherwise plain Raise
                    // signals that a tap opens the raise bar.
                    if (KLPoker.getInstance().getMatch().getMatchPlayerChips().get(myPlayer.getMatchPlayerID()) > KLPoker.getInstance().getMatch().getCheckAmountRequired(KLPoker.getInstance().getPlayer().get_id()) && maxRaise <= minRaise) {
                        raiseOrCallAnyButton.setDisabled(false);
                        raiseOrCallAnyButton.setTouchable(Touchable.enabled);
                        raiseLabel.setDrawable(Assets.getTextDrawable(String.format("Raise $" + KLPoker.getInstance().formatNumber(maxRaise)), 50, -1, true));
                        raiseLabel.setSize(raiseLabel.getPrefWidth(), raiseLabel.getPrefHeight());
                        this.raiseLabel.setPosition(raiseOrCallAnyButton.getX(Align.center) + 30, raiseOrCallAnyButton.getY(Align.center), Align.center);
                        raiseLabel.toFront();
                    } else {
                        raiseOrCallAnyButton.setDisabled(false);
                        raiseOrCallAnyButton.setTouchable(Touchable.enabled);
                        raiseLabel.setDrawable(Assets.getTextDrawable("Raise", 50, -1, true));
                        raiseLabel.setSize(raiseLabel.getPrefWidth(), raiseLabel.getPrefHeight());
                        this.raiseLabel.setPosition(raiseOrCallAnyButton.getX(Align.center) + 30, raiseOrCallAnyButton.getY(Align.center), Align.center);
                        raiseLabel.toFront();
                    }
                }
                // These three blocks run after the raise block above, so their touch setting for
                // the raise button is the one that stands. Mode 0 follows the prompt's check and
                // raise flags and always allows fold. Other modes disable all three in AFTER_DRAW
                // and enable them otherwise.
                if (KLPoker.getInstance().getMatch().getMatchMode() == 0) {
                    if (prompt.isResponseCheckAllow()) {
                        checkButton.setTouchable(Touchable.enabled);
                    } else {
                        checkButton.setTouchable(Touchable.disabled);
                    }
                } else {
                    if (prompt.getResponsePrompt() == Prompt.AFTER_DRAW) {
                        checkButton.setTouchable(Touchable.disabled);
                    } else {
                        checkButton.setTouchable(Touchable.enabled);
                    }
                }
                if (KLPoker.getInstance().getMatch().getMatchMode() == 0) {
                    checkOrFoldButton.setTouchable(Touchable.enabled);
                } else {
                    if (prompt.getResponsePrompt() == Prompt.AFTER_DRAW) {
                        checkOrFoldButton.setTouchable(Touchable.disabled);
                    } else {
                        checkOrFoldButton.setTouchable(Touchable.enabled);
                    }
                }
                if (KLPoker.getInstance().getMatch().getMatchMode() == 0) {
                    if (prompt.isResponseRaiseAllow()) {
                        raiseOrCallAnyButton.setTouchable(Touchable.enabled);
                    } else {
                        raiseOrCallAnyButton.setTouchable(Touchable.disabled);
                    }
                } else {
                    if (prompt.getResponsePrompt() == Prompt.AFTER_DRAW) {
                        raiseOrCallAnyButton.setTouchable(Touchable.disabled);
                    } else {
                        raiseOrCallAnyButton.setTouchable(Touchable.enabled);
                    }
                }
                // In AFTER_DRAW the group stays hidden; in every other prompt on this turn it
                // scales in.
                if (prompt.getResponsePrompt() == Prompt.AFTER_DRAW) {
                    animateBetButtons(false);
                } else {
                    animateBetButtons(true);
                }
            } else {
                // Without a MatchPlayer argument, the player is looked up through the table seat
                // map: player ID to seat, then seat to match player.
                if (myPlayer == null) {
                    myPlayer = KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id()));
                }
                boolean myPlayerStillCanRaise = true;
                if (myPlayer != null && myPlayer.isMatchPlayerAllin()) {
                    myPlayerStillCanRaise = false;
                }
                if (myPlayerStillCanRaise) {
                    Match match = KLPoker.getInstance().getMatch();
                    for (MatchPlayer matchPlayer : match.getMatchPlayers().values()) {
                        if (!matchPlayer.equals(myPlayer) && matchPlayer.getMatchPlayerStatus() != MatchPlayer.Status.FOLD && !matchPlayer.isMatchPlayerAllin()) {
                        }
                    }
                }
                // Off-turn labels preview the next turn: Check/Fold and Check in the smaller 30
                // size when nothing is owed or the player has folded, otherwise Fold and a capped
                // Call amount. Here maxRaise is still the chip count from above.
                if (responseCheckRequiredAmount <= 0 || (myPlayer == null || myPlayer.getMatchPlayerStatus() == MatchPlayer.Status.FOLD)) {
                    checkOrFoldLabel.setDrawable(Assets.getTextDrawable("Check/Fold", 30, -1, true));
                    checkOrFoldLabel.setSize(checkOrFoldLabel.getPrefWidth(), checkOrFoldLabel.getPrefHeight());
                    checkOrFoldLabel.setPosition(checkOrFoldButton.getX(Align.center), checkOrFoldButton.getY(Align.center), Align.center);
                    checkOrFoldLabel.toFront();
                    checkLabel.setDrawable(Assets.getTextDrawable("Check", 30, -1, true));
                    checkLabel.setSize(checkLabel.getPrefWidth(), checkLabel.getPrefHeight());
                    checkLabel.setPosition(checkButton.getX(Align.center) + 30, checkButton.getY(Align.center), Align.center);
                    checkLabel.toFront();
                } else {
                    checkOrFoldLabel.setDrawable(Assets.getTextDrawable("Fold", 50, -1, true));
                    checkOrFoldLabel.setSize(checkOrFoldLabel.getPrefWidth(), checkOrFoldLabel.getPrefHeight());
                    checkOrFoldLabel.setPosition(checkOrFoldButton.getX(Align.center), checkOrFoldButton.getY(Align.center), Align.center);
                    checkOrFoldLabel.toFront();

                    long callAmount = responseCheckRequiredAmount + currentPotAmount;
                    if (callAmount > maxRaise) {
                        callAmount = maxRaise;
                    }
                    checkLabel.setDrawable(Assets.getTextDrawable("Call $" + KLPoker.getInstance().formatNumber(callAmount), 50, -1, true));
                    checkLabel.setSize(checkLabel.getPrefWidth(), checkLabel.getPrefHeight());
                    checkLabel.setPosition(checkButton.getX(Align.center) + 30, checkButton.getY(Align.center), Align.center);
                    checkLabel.toFront();
                }
                // The raise label reads Call Any off-turn regardless of amounts.
                raiseLabel.setDrawable(Assets.getTextDrawable("Call Any", 30, -1, true));
                raiseLabel.setSize(raiseLabel.getPrefWidth(), raiseLabel.getPrefHeight());
                raiseLabel.setPosition(raiseOrCallAnyButton.getX(Align.center) + 30, raiseOrCallAnyButton.getY(Align.center), Align.center);
                raiseLabel.toFront();

                // Because the prompt names another player, this also disables all three buttons
                // while hiding the group.
                animateBetButtons(false);
            }
        }
    }

    public void selectCardResponse() {
    }

    /**
     * Returns false in every case.
     */
    public boolean hasAnyPreselectedAction() {
        return false;
    }

    /**
     * Resets amounts and labels to their defaults at size 30 and makes all buttons untouchable. It
     * keeps the stored prompt and the group's visibility as they are.
     */
    public void matchEndResponse() {
        currentPotAmount = 0;
        responseCheckRequiredAmount = 0;
        checkOrFoldLabel.setDrawable(Assets.getTextDrawable("Fold", 30, -1, true));
        checkOrFoldLabel.setSize(checkOrFoldLabel.getPrefWidth(), checkOrFoldLabel.getPrefHeight());
        checkOrFoldLabel.setPosition(checkOrFoldButton.getX(Align.center), checkOrFoldButton.getY(Align.center), Align.center);
        checkOrFoldLabel.toFront();

        checkLabel.setDrawable(Assets.getTextDrawable("Check", 30, -1, true));
        checkLabel.setSize(checkLabel.getPrefWidth(), checkLabel.getPrefHeight());
        checkLabel.setPosition(checkButton.getX(Align.center) + 30, checkButton.getY(Align.center), Align.center);
        checkLabel.toFront();

        raiseLabel.setDrawable(Assets.getTextDrawable("Raise", 30, -1, true));
        raiseLabel.setSize(raiseLabel.getPrefWidth(), raiseLabel.getPrefHeight());
        raiseLabel.setPosition(raiseOrCallAnyButton.getX(Align.center) + 30, raiseOrCallAnyButton.getY(Align.center), Align.center);
        raiseLabel.toFront();
        checkOrFoldButton.setTouchable(Touchable.disabled);
        raiseOrCallAnyButton.setTouchable(Touchable.disabled);
        checkButton.setTouchable(Touchable.disabled);
        long playerChips = KLPoker.getInstance().getTable().getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id());
    }

    public void showMyPlayerBetButtons(boolean isShow) {
    }

    /**
     * Shows or hides the group. On this player's turn with isAnimate true, it scales the group
     * from 0 to 1 over 0.15 seconds. When there is no prompt or the prompt is for another player,
     * it disables every button whatever isAnimate is.
     */
    public void animateBetButtons(boolean isAnimate) {
        if (prompt != null && prompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())) {
            if (isAnimate) {
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof GameScreen) {
                    GameScreen gameScreen = (GameScreen) screen;
                    // Scaling starts from 0 at the group origin, which is the panel centre. The
                    // pop-in begins only after a one-second delay while the game screen's
                    // current-round image is visible.
                    setScale(0.0f);
                    if (gameScreen.getCurrentRoundImage() != null && gameScreen.getCurrentRoundImage().isVisible()) {
                        addAction(Actions.sequence(Actions.delay(1), Actions.scaleTo(1, 1, 0.15f)));
                    } else {
                        addAction(Actions.scaleTo(1, 1, 0.15f));
                    }
                }
                // The raise button is left alone here, because its touch state depends on the
                // prompt's raise flag, which dcrfPromptResponse sets. In mode 0 the check button
                // follows the prompt's check flag.
                checkOrFoldButton.setTouchable(Touchable.enabled);
                // In match modes other than 0, the check button is enabled regardless of the
                // prompt's check flag.
                if (KLPoker.getInstance().getMatch().getMatchMode() != 0 || prompt.isResponseCheckAllow()) {
                    checkButton.setTouchable(Touchable.enabled);
                } else {
                    checkButton.setTouchable(Touchable.disabled);
                }
            }
        } else {
            checkOrFoldButton.setTouchable(Touchable.disabled);
            raiseOrCallAnyButton.setTouchable(Touchable.disabled);
            checkButton.setTouchable(Touchable.disabled);
        }
        // Runs on every path, so a false argument always hides the group even when it is this
        // player's turn.
        setVisible(isAnimate);
    }

    /**
     * Per-frame hook with an empty body. The group's scale and delay actions advance through
     * scene2d's own act cycle instead.
     */
    public void update(float delta) {

    }
}

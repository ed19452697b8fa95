/*
 * Builds and drives the local player's hand as a scene2d group: a row of card buttons that rises
 * for selection, a strip of small revealed cards above it, a fire animation whose strength follows
 * the revealed cards, and a tip bar that slides in with the hand. Server responses come in through
 * matchStartResponse, dcrfResponse, selectCardResponse and matchEndResponse. Each of these
 * rebuilds or edits three maps keyed by card ID (hand buttons, shade overlays, reveal images) and
 * then calls arrangeCardsOnHand to lay out the hand. A tap or an upward fling on a card builds a
 * request from the KLPoker singleton's match, table and player state and submits it on its
 * messaging channel. actionsAfterShowedCard then shows that card provisionally in the reveal
 * strip, and the card is also stored in the map shared with the game screen under the empty-string
 * key.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.animations.HandStrengthFireAnimation;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.GameScreen;
import com.beltania.common.io.Encoder;
import com.beltania.game.poker.model.Action;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.MatchPlayer;
import com.beltania.game.poker.model.MatchTotal;
import com.beltania.game.poker.model.Prompt;
import com.beltania.game.poker.model.request.RequestDCRF;
import com.beltania.game.poker.model.request.RequestDCRFMod;
import com.beltania.game.poker.model.request.RequestSelectCard;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Children are added in the order border, fire, hand group, tips group, so each later one draws
 * over the earlier ones. Reveal images are added straight to this group after construction, so
 * they draw above all four.
 */
public class CardGroup extends Group {
    /**
     * Hand card buttons keyed by card ID. This is a HashMap, so its iteration order is not the
     * hand order; on-screen order always comes from the List passed to arrangeCardsOnHand.
     */
    private Map<Integer, ImageButton> myPlayerCardsOnHand = new HashMap<>();
    /**
     * Set only in dcrfResponse, when the card at index 5 is hidden; showNewCard reads it to make
     * that button visible again.
     */
    private int lastCardID; // Last card on hand that stays hidden until showNewCard
    /**
     * Revealed card images keyed by card ID. LinkedHashMap keeps insertion order, which matches
     * the left-to-right order in which the strip positions are assigned.
     */
    private Map<Integer, Image> myPlayerCardsReveal = new LinkedHashMap<>();
    /**
     * Shade buttons drawn over folded cards. They use the same card IDs as myPlayerCardsOnHand, so
     * arrangeCardsOnHand can put each shade exactly on its card and one z-slot above it.
     */
    private Map<Integer, ImageButton> myPlayerCardsOnHandShade = new HashMap<>();
    /**
     * Tracks whether cardsOnHandGroup is currently moved up. animateCardGroup applies its relative
     * moveBy only when this flag changes, so repeated raise or lower calls cannot stack offsets.
     */
    private boolean groupIsRaised = false;
    /**
     * Width in pixels that the hand row must fit in. The row starts at minus half this value, and
     * wider hands overlap their cards to stay inside it.
     */
    private float cardsMaxHorizontalWidth = 900;
    /**
     * Pixels the hand group moves up when raised and back down when lowered.
     */
    private float verticalCardMovement = 200;
    /**
     * Held by reference from the game screen. This class only uses the empty-string key: it sets
     * null at match start and the chosen card after a pick.
     */
    private Map<String, Card> selectedCard;

    /**
     * Both sounds are created once per instance and played at the SFX volume from the player's
     * preferences.
     */
    private Sound clickOnCardSound;
    private Sound placeCardOnTableSound;

    // Image
    private Image cardRevealBorderImage;
    /**
     * Hidden when built. dcrfResponse sets its strength from the revealed cards, and it is reset
     * on fold, in clearMyCards and at match end.
     */
    private HandStrengthFireAnimation fireAnimation;
    /**
     * Parent of the hand buttons and shades, so a single moveBy on it raises or lowers the whole
     * hand together.
     */
    private Group cardsOnHandGroup;
    /**
     * Holds the orange bar and the tip label; animateCardGroup moves it by the bar's height
     * together with the hand.
     */
    private Group tipsGroup;
    private Image selectOrangeBarImage;


    /**
     * Loads the border, shade, bar and all 52 card textures before any drawable is fetched,
     * because the getDrawable and getTexture calls here and in later methods read them. The map
     * argument is stored as given, so writes to it are visible to the game screen.
     */
    public CardGroup(Map<String, Card> selectedCardAtGameScreen) {

        Assets.loadTextures("Cards/CardsRevealBorder.png", "Cards/CardShade.png", "Cards/OrangeBar.png",
                "Cards/Card1.png", "Cards/Card2.png", "Cards/Card3.png", "Cards/Card4.png",
                "Cards/Card5.png", "Cards/Card6.png", "Cards/Card7.png", "Cards/Card8.png",
                "Cards/Card9.png", "Cards/Card10.png", "Cards/Card11.png", "Cards/Card12.png",
                "Cards/Card13.png", "Cards/Card14.png", "Cards/Card15.png", "Cards/Card16.png",
                "Cards/Card17.png", "Cards/Card18.png", "Cards/Card19.png", "Cards/Card20.png",
                "Cards/Card21.png", "Cards/Card22.png", "Cards/Card23.png", "Cards/Card24.png",
                "Cards/Card25.png", "Cards/Card26.png", "Cards/Card27.png", "Cards/Card28.png",
                "Cards/Card29.png", "Cards/Card30.png", "Cards/Card31.png", "Cards/Card32.png",
                "Cards/Card33.png", "Cards/Card34.png", "Cards/Card35.png", "Cards/Card36.png",
                "Cards/Card37.png", "Cards/Card38.png", "Cards/Card39.png", "Cards/Card40.png",
                "Cards/Card41.png", "Cards/Card42.png", "Cards/Card43.png", "Cards/Card44.png",
                "Cards/Card45.png", "Cards/Card46.png", "Cards/Card47.png", "Cards/Card48.png",
                "Cards/Card49.png", "Cards/Card50.png", "Cards/Card51.png", "Cards/Card52.png");

        // Finishes loading before the textures are used by the lines below.
        Assets.getManager().finishLoading();

        selectedCard = selectedCardAtGameScreen;

        // Sound
        clickOnCardSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/GameScreen/CardGroup/ClickOnCard.mp3"));
        placeCardOnTableSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/GameScreen/CardGroup/PlaceCardOnTable.mp3"));

        // Card Reveal Border
        cardRevealBorderImage = new Image(Assets.getDrawable("Cards/CardsRevealBorder.png"));
        // Align value 1 is center, so the border's center is placed at (0, 460).
        cardRevealBorderImage.setPosition(0, 460, 1);
        this.addActor(cardRevealBorderImage);

        // Fire
        fireAnimation = new HandStrengthFireAnimation();
        // The fire's center is set 55 pixels left of the border's center x and 105 pixels below
        // the border's bottom edge, so it follows wherever the border was placed just above.
        fireAnimation.setPosition(cardRevealBorderImage.getX(1) - 55, cardRevealBorderImage.getY() - 105, 1);
        fireAnimation.setVisible(false);
        this.addActor(fireAnimation);

        // Cards Group
        cardsOnHandGroup = new Group();
        cardsOnHandGroup.setPosition(0, 0);
        // Added after the fire, so hand cards draw over both the fire and the border.
        this.addActor(cardsOnHandGroup);

        // Tips Group
        tipsGroup = new Group();
        tipsGroup.setPosition(0, 0);
        // Added after the hand group, so the bar and tip draw over the cards.
        this.addActor(tipsGroup);

        selectOrangeBarImage = new Image(Assets.getTexture("Cards/OrangeBar.png"));
        // Align.top puts the bar's top edge at y 0, so the bar starts below the group's origin.
        // Raising the group by the bar's height lifts the bar to sit on y 0.
        selectOrangeBarImage.setPosition(0, 0, Align.top);
        tipsGroup.addActor(selectOrangeBarImage);

        // The label is a text drawable centered on the bar's center, so it moves along with the
        // bar.
        Image tipLabel = new Image(Assets.getTextDrawable("Select your best card", 60, -1, false));
        tipLabel.setPosition(selectOrangeBarImage.getX(1), selectOrangeBarImage.getY(1), 1 );
        tipsGroup.addActor(tipLabel);
    }

    /**
     * Returns the live map, so callers read and change the same entries this group uses.
     */
    public Map<Integer, ImageButton> getMyPlayerCardsOnHand() {
        return myPlayerCardsOnHand;
    }


    /**
     * Places each card from the list that has a button, left to right from x =
     * -cardsMaxHorizontalWidth / 2. Cards overlap when their total width exceeds the limit. List
     * cards with no button are skipped without leaving a gap. Z-indices step by two per placed
     * card, so each shade can sit exactly one above its card.
     */
    public void arrangeCardsOnHand(List<Card> myPlayerCards) {
        int cardCount = 0;
        float offsetPerCard;
        // Total width multiplies the Card52 texture's width by the list size, treating every card
        // as that width.
        float cardsHorizontalWidth = Assets.getTexture("Cards/Card52.png").getWidth() * myPlayerCards.size();

        if (cardsMaxHorizontalWidth < cardsHorizontalWidth) {
            // Example: cards 150 wide, 7 in both list and map. Total is 1050, so offset = -((900 -
            // 1050) / 6) = 25. Each card then steps 150 - 25 = 125 pixels, and the row spans -450
            // to 450.
            offsetPerCard = - ((cardsMaxHorizontalWidth - cardsHorizontalWidth) / (myPlayerCardsOnHand.size() - 1));
        } else {
            // When the hand fits, cards sit edge to edge starting at -450, and any leftover width
            // stays empty on the right.
            offsetPerCard = 0;
        }
        // count grows by two per placed card to reserve a z-slot for its shade, while cardCount
        // grows by one and sets the x step.
        int count = 0;
        for (int i = 0; i < myPlayerCards.size(); i++) {
            if (myPlayerCardsOnHand.containsKey(myPlayerCards.get(i).getCardID())) {
                // The border was the first child added to this group, so its index is 0. Cards
                // therefore get 1, 3, 5 and so on, and shades get 2, 4, 6.
                myPlayerCardsOnHand.get(myPlayerCards.get(i).getCardID()).setZIndex(cardRevealBorderImage.getZIndex() + count + 1);
                // Align.left puts the card's left edge at the computed x and centers it vertically
                // on y 0.
                myPlayerCardsOnHand.get(myPlayerCards.get(i).getCardID()).setPosition((- (cardsMaxHorizontalWidth / 2)) + ((myPlayerCardsOnHand.get(myPlayerCards.get(i).getCardID()).getPrefWidth() - offsetPerCard) * cardCount), (0), Align.left);
                cardCount++;
                if (myPlayerCardsOnHandShade.containsKey(myPlayerCards.get(i).getCardID())) {
                    myPlayerCardsOnHandShade.get(myPlayerCards.get(i).getCardID()).setZIndex(myPlayerCardsOnHand.get(myPlayerCards.get(i).getCardID()).getZIndex() + 1);
                    // The shade copies the card's position after the card has been moved in this
                    // pass, so it always lines up with its card.
                    myPlayerCardsOnHandShade.get(myPlayerCards.get(i).getCardID()).setPosition(myPlayerCardsOnHand.get(myPlayerCards.get(i).getCardID()).getX(), myPlayerCardsOnHand.get(myPlayerCards.get(i).getCardID()).getY());
                }
                count = count + 2;
            }
        }
    }

    public void update(float delta) {
    }

    /**
     * Raises or lowers the hand by verticalCardMovement and slides the tips group by the bar's
     * height, but only when the request differs from groupIsRaised; otherwise nothing happens.
     * Raising uses a 0.35 s bounce, and lowering moves the tips back in 0.1 s. Cards are touchable
     * only while the hand is raised.
     */
    public void animateCardGroup(boolean moveUp) {
        if (moveUp && groupIsRaised == false) {
            groupIsRaised = true;
            cardsOnHandGroup.addAction(Actions.moveBy(0, verticalCardMovement, 0.35f, Interpolation.bounceOut));
            tipsGroup.addAction(Actions.moveBy(0, selectOrangeBarImage.getHeight(), 0.35f));
            // Affects only buttons already in the hand map. Buttons added later keep their own
            // touchable setting.
            setMyCardsTouchable(Touchable.enabled);
        } else if (!moveUp && groupIsRaised) {
            groupIsRaised = false;
            cardsOnHandGroup.addAction(Actions.moveBy(0, -verticalCardMovement, 0.35f));
            tipsGroup.addAction(Actions.moveBy(0, -selectOrangeBarImage.getHeight(), 0.1f));
            setMyCardsTouchable(Touchable.disabled);
        }
    }

    /**
     * Makes visible the card that dcrfResponse hid. It does nothing if that ID is no longer in the
     * hand map.
     */
    public void showNewCard(){
        if (myPlayerCardsOnHand.containsKey(lastCardID)) myPlayerCardsOnHand.get(lastCardID).setVisible(true);
    }

    /**
     * Detaches every hand button, reveal image and shade and empties the three maps. Each rebuild
     * calls this first, so old actors and stale IDs never mix with new ones.
     */
    public void clearMyCards() {

        // The fire is reset only when the match has a total and the fire is currently showing.
        if (KLPoker.getInstance().getMatch() != null && KLPoker.getInstance().getMatch().getMatchTotal() != null && fireAnimation.isVisible()) {
            fireAnimation.resetAnimationProperties(false);
        }

        if (!myPlayerCardsOnHand.isEmpty()) {
            for (ImageButton myPlayerOnHandCardButton : myPlayerCardsOnHand.values()) {
                myPlayerOnHandCardButton.remove();
            }
            myPlayerCardsOnHand.clear();
        }

        if (!myPlayerCardsReveal.isEmpty()) {
            for (Image revealCardImage : myPlayerCardsReveal.values()) {
                revealCardImage.remove();
            }
            myPlayerCardsReveal.clear();
        }

        if (!myPlayerCardsOnHandShade.isEmpty()) {
            for (ImageButton myPlayerOnHandCardShade : myPlayerCardsOnHandShade.values()) {
                myPlayerOnHandCardShade.remove();
            }
            myPlayerCardsOnHandShade.clear();
        }
    }

    /**
     * Clears the shared selection to null and builds a fresh button for each card in hand, then
     * lays them out. These buttons get no listeners, so tapping them has no effect until
     * dcrfResponse rebuilds the hand.
     */
    public void matchStartResponse(MatchPlayer myPlayer) {
        selectedCard.put("", null);
        clearMyCards();

        // Put card on hand
        for (int i = 0; i < myPlayer.getMatchPlayerCardOnHand().size(); i++) {
            int thisCardIndex = i * 2;
            // My cards on hand
            final ImageButton myPlayerOnHandCardButton = new ImageButton(
                    Assets.getDrawable(String.format("Cards/Card%d.png", myPlayer.getMatchPlayerCardOnHand().get(i).getCardID())));

            // The button has no parent at this point. The final stacking order comes from
            // arrangeCardsOnHand after all buttons are added.
            myPlayerOnHandCardButton.setZIndex(thisCardIndex);
            cardsOnHandGroup.addActor(myPlayerOnHandCardButton);
            myPlayerCardsOnHand.put(myPlayer.getMatchPlayerCardOnHand().get(i).getCardID(), myPlayerOnHandCardButton);
        }
        arrangeCardsOnHand(myPlayer.getMatchPlayerCardOnHand());
    }

    /**
     * Rebuilds the hand for each prompt. A folded player gets shaded cards with no listeners.
     * Otherwise each card may get press feedback plus fling and click handlers that submit it,
     * depending on the prompt's round, its target player and its prompt type. Afterwards the
     * reveal strip is redrawn and the fire strength recomputed.
     */
    public void dcrfResponse(MatchPlayer myPlayer, final ResponseDCRFPrompt prompt) {
        clearMyCards();
        // Folded: the fire is reset and every card is covered by a shade at 0.7 alpha.
        if (myPlayer.getMatchPlayerStatus() == MatchPlayer.Status.FOLD) {
            fireAnimation.resetAnimationProperties(false);
            for (int i = 0; i < myPlayer.getMatchPlayerCardOnHand().size(); i++) {
                int thisCardIndex = i * 2;
                // My cards on hand
                final ImageButton myPlayerOnHandCardButton = new ImageButton(
                        Assets.getDrawable(String.format("Cards/Card%d.png", myPlayer.getMatchPlayerCardOnHand().get(i).getCardID())));

                myPlayerOnHandCardButton.setZIndex(cardRevealBorderImage.getZIndex() + thisCardIndex + 1);
                cardsOnHandGroup.addActor(myPlayerOnHandCardButton);
                myPlayerCardsOnHand.put(myPlayer.getMatchPlayerCardOnHand().get(i).getCardID(), myPlayerOnHandCardButton);

                ImageButton myPlayerOnHandCardButtonShade = new ImageButton(Assets.getDrawable("Cards/CardShade.png"));
                // The button's position is still its default here; arrangeCardsOnHand moves the
                // shade onto its card later.
                myPlayerOnHandCardButtonShade.setPosition(myPlayerOnHandCardButton.getX(), myPlayerOnHandCardButton.getY());
                // Only alpha changes to 0.7; the shade keeps its existing RGB tint.
                myPlayerOnHandCardButtonShade.setColor(myPlayerOnHandCardButtonShade.getColor().r, myPlayerOnHandCardButtonShade.getColor().g, myPlayerOnHandCardButtonShade.getColor().b, 0.7f);
                cardsOnHandGroup.addActor(myPlayerOnHandCardButtonShade);
                myPlayerCardsOnHandShade.put(myPlayer.getMatchPlayerCardOnHand().get(i).getCardID(), myPlayerOnHandCardButtonShade);
            }
            arrangeCardsOnHand(myPlayer.getMatchPlayerCardOnHand());
        } else {
            boolean myPlayerStillCanRaise = true;
            if (myPlayer.isMatchPlayerAllin()) myPlayerStillCanRaise = false;
            if (myPlayerStillCanRaise) {
                Match match = KLPoker.getInstance().getMatch();
                for (MatchPlayer matchPlayer : match.getMatchPlayers().values()) {
                    if (!matchPlayer.equals(myPlayer)) {
                        if (matchPlayer.getMatchPlayerStatus() != MatchPlayer.Status.FOLD && !matchPlayer.isMatchPlayerAllin()) {
                        }
                    }
                }
            }
            for (int i = 0; i < myPlayer.getMatchPlayerCardOnHand().size(); i++) {
                // Captured as final so the listeners can use it; thisCard is the card that gets
                // submitted.
                final int thisCardIndex = i;
                final Card thisCard = myPlayer.getMatchPlayerCardOnHand().get(i);
                // My cards on hand
                final ImageButton myPlayerOnHandCardButton = new ImageButton(
                        Assets.getDrawable(String.format("Cards/Card%d.png", myPlayer.getMatchPlayerCardOnHand().get(i).getCardID())));

                myPlayerOnHandCardButton.setZIndex(cardRevealBorderImage.getZIndex() + thisCardIndex + 1);

                // Touch is turned off in round 3 once three cards are revealed, or on the player's
                // own prompt when it is not AFTER_DRAW. animateCardGroup at the end can turn touch
                // back on when it raises the hand.
                if (prompt != null && ((prompt.getResponseRoundIndex() == 3 && myPlayer.getMatchPlayerCardReveal().size() == 3) ||
                        prompt.getResponsePlayerID().equals(myPlayer.getMatchPlayerID()) && prompt.getResponsePrompt() != Prompt.AFTER_DRAW)) {
                    myPlayerOnHandCardButton.setTouchable(Touchable.disabled);
                }

                // Pick handlers are attached in two cases. The first is when the prompt targets
                // the logged-in player's ID in rounds 1 to 3 with AFTER_DRAW. The second is when
                // it targets another ID, except round 0 with the player ACTIVE and except round 4
                // with the player at CHECK.
                if (prompt != null && ((prompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id()) &&
                    prompt.getResponseRoundIndex() > 0 && prompt.getResponseRoundIndex() < 4 &&
                    prompt.getResponsePrompt() == Prompt.AFTER_DRAW) || (!prompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id()) &&
                    (prompt.getResponseRoundIndex() != 0 || myPlayer.getMatchPlayerStatus() != MatchPlayer.Status.ACTIVE)) &&
                    (prompt.getResponseRoundIndex() != 4 || myPlayer.getMatchPlayerStatus() != MatchPlayer.Status.CHECK) )) {
                    // Press feedback is added only when the prompt is addressed to this hand's
                    // match player.
                    if (prompt.getResponsePlayerID().equals(myPlayer.getMatchPlayerID())) {

                        myPlayerOnHandCardButton.addListener(new InputListener() {
                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                // Press enlarges the card by 10% and lifts it 20 pixels; touchUp
                                // divides by the same factor and moves it back down. Returning
                                // true is what makes scene2d deliver touchUp to this listener.
                                myPlayerOnHandCardButton.setSize(myPlayerOnHandCardButton.getWidth() * 1.1f, myPlayerOnHandCardButton.getHeight() * 1.1f);
                                myPlayerOnHandCardButton.moveBy(0, 20);
                                clickOnCardSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
                                return true;
                            }

                            @Override
                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                myPlayerOnHandCardButton.setSize(myPlayerOnHandCardButton.getWidth() / 1.1f, myPlayerOnHandCardButton.getHeight() / 1.1f);
                                myPlayerOnHandCardButton.moveBy(0, -20);
                            }
                        });
                    }
                    // A one-element array lets the fling handler, created first, reach the click
                    // listener assigned below. A fling can then cancel the pending click so the
                    // same card is not also submitted by the tap.
                    final ClickListener[] cardClickListener = new ClickListener[1];
                    myPlayerOnHandCardButton.addListener(new ActorGestureListener() {
                        @Override
                        public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                            // Only an upward fling faster than 300 counts, and only when the
                            // prompt is for this hand's player.
                            if (velocityY > 300 && prompt.getResponsePlayerID().equals(myPlayer.getMatchPlayerID())) {
                                Gdx.app.debug("GameScene", "showButton");
                                if (cardClickListener[0] != null) cardClickListener[0].cancel();
                                Screen screen = KLPoker.getInstance().getScreen();
                                if (screen instanceof GameScreen) {
                                    GameScreen gameScreen = (GameScreen) screen;
                                    // Fly up
                                    MatchPlayer seatedPlayer = KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id()));
                                    if (KLPoker.getInstance().getMatch().getMatchMode() == 0) {
                                        // Counts players who are either all-in or folded.
                                        int allInPlayersNumber = 0;
                                        for (MatchPlayer mp : (KLPoker.getInstance().getMatch().getMatchPlayers().values())) {
                                            if (mp.isMatchPlayerAllin() || mp.getMatchPlayerStatus() == MatchPlayer.Status.FOLD) allInPlayersNumber++;
                                        }
                                        // Example: 4 players, 2 folded and 1 all-in gives 4 - 3 =
                                        // 1, so CHECKREVEAL is sent and the bet buttons are
                                        // hidden. Otherwise a select-card request goes out, the
                                        // bet buttons are shown and the hand is lowered.
                                        if (seatedPlayer.isMatchPlayerAllin() || (KLPoker.getInstance().getMatch().getMatchPlayers().size() - allInPlayersNumber) == 1) {
                                            // The card is attached only for the AFTER_DRAW prompt;
                                            // otherwise null is sent in its place.
                                            RequestDCRF requestDCRF = new RequestDCRF(KLPoker.getInstance().getMatch().get_id(), prompt, KLPoker.getInstance().getPlayer().get_id(), Action.CHECKREVEAL, KLPoker.getInstance().getMatch().getCheckAmountRequired(KLPoker.getInstance().getPlayer().get_id()), prompt.getResponsePrompt() == Prompt.AFTER_DRAW ? thisCard : null);
                                            KLPoker.getInstance().getMessagingChannel().submit(requestDCRF);
                                            gameScreen.setLastRequestResponseID(KLPoker.getInstance().getLastResponse().getResponseID());
                                            Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestDCRF));
                                            gameScreen.animateBetButtons(false);
                                        } else {
                                            RequestSelectCard requestSelectCard = new RequestSelectCard(KLPoker.getInstance().getMatch().get_id(), prompt, KLPoker.getInstance().getPlayer().get_id(), thisCard);
                                            KLPoker.getInstance().getMessagingChannel().submit(requestSelectCard);
                                            Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestSelectCard));
                                            gameScreen.animateBetButtons(true);
                                            animateCardGroup(false);
                                        }
                                        // Both mode-0 branches then show the card provisionally in
                                        // the reveal strip, publish it through the shared map and
                                        // lock the hand against another pick.
                                        actionsAfterShowedCard(thisCard.getCardID());
                                        selectedCard.put("", thisCard);
                                        setMyCardsTouchable(Touchable.disabled);
                                    } else {
                                        // Any mode other than 0 sends CHECKREVEAL through
                                        // RequestDCRFMod. It skips the provisional reveal, the
                                        // shared-map update and the touch lock.
                                        RequestDCRFMod requestDCRFMod = new RequestDCRFMod(KLPoker.getInstance().getMatch().get_id(), prompt, KLPoker.getInstance().getPlayer().get_id(), Action.CHECKREVEAL, KLPoker.getInstance().getMatch().getCheckAmountRequired(KLPoker.getInstance().getPlayer().get_id()), prompt.getResponsePrompt() == Prompt.AFTER_DRAW ? thisCard : null);
                                        KLPoker.getInstance().getMessagingChannel().submit(requestDCRFMod);
                                        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestDCRFMod));
                                    }
                                    // The loading indicator is shown after either kind of submit.
                                    gameScreen.showLoading(true);
                                }
                            }
                        }
                    });
                    // Stored in cardClickListener[0] for the fling handler. Its request logic
                    // matches the fling path, except the CHECKREVEAL branch does not call
                    // animateBetButtons.
                    myPlayerOnHandCardButton.addListener(cardClickListener[0] = new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            if (prompt.getResponsePlayerID().equals(myPlayer.getMatchPlayerID())) {
                                Gdx.app.debug("GameScene", "double tap");
                                Screen screen = KLPoker.getInstance().getScreen();

                                if (screen instanceof GameScreen) {
                                    GameScreen gameScreen = (GameScreen) screen;
                                    MatchPlayer seatedPlayer = KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id()));
                                    if (KLPoker.getInstance().getMatch().getMatchMode() == 0) {
                                        int allInPlayersNumber = 0;
                                        for (MatchPlayer mp : (KLPoker.getInstance().getMatch().getMatchPlayers().values())) {
                                            if (mp.isMatchPlayerAllin() || mp.getMatchPlayerStatus() == MatchPlayer.Status.FOLD) allInPlayersNumber++;
                                        }
                                        if (seatedPlayer.isMatchPlayerAllin() || (KLPoker.getInstance().getMatch().getMatchPlayers().size() - allInPlayersNumber) == 1) {
                                            RequestDCRF requestDCRF = new RequestDCRF(KLPoker.getInstance().getMatch().get_id(), prompt, KLPoker.getInstance().getPlayer().get_id(), Action.CHECKREVEAL, KLPoker.getInstance().getMatch().getCheckAmountRequired(KLPoker.getInstance().getPlayer().get_id()), prompt.getResponsePrompt() == Prompt.AFTER_DRAW ? thisCard : null);
                                            KLPoker.getInstance().getMessagingChannel().submit(requestDCRF);
                                            gameScreen.setLastRequestResponseID(KLPoker.getInstance().getLastResponse().getResponseID());
                                            Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestDCRF));
                                        } else {
                                            RequestSelectCard requestSelectCard = new RequestSelectCard(KLPoker.getInstance().getMatch().get_id(), prompt, KLPoker.getInstance().getPlayer().get_id(), thisCard);
                                            KLPoker.getInstance().getMessagingChannel().submit(requestSelectCard);
                                            Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestSelectCard));
                                            gameScreen.animateBetButtons(true);
                                            animateCardGroup(false);
                                        }
                                        actionsAfterShowedCard(thisCard.getCardID());
                                        selectedCard.put("", thisCard);
                                        setMyCardsTouchable(Touchable.disabled);
                                    } else {
                                        RequestDCRFMod requestDCRFMod = new RequestDCRFMod(KLPoker.getInstance().getMatch().get_id(), prompt, KLPoker.getInstance().getPlayer().get_id(), Action.CHECKREVEAL, KLPoker.getInstance().getMatch().getCheckAmountRequired(KLPoker.getInstance().getPlayer().get_id()), prompt.getResponsePrompt() == Prompt.AFTER_DRAW ? thisCard : null);
                                        KLPoker.getInstance().getMessagingChannel().submit(requestDCRFMod);
                                        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(requestDCRFMod));
                                    }
                                    gameScreen.showLoading(true);
                                }
                            }
                        }
                    });
                }
                // The card at index 5 is hidden when the prompt carries a card and the game screen
                // has a pending player ID. Its ID is saved so showNewCard can reveal it later.
                if (i == 5 && prompt != null && prompt.getResponseCard() != null) {
                    Screen screen = KLPoker.getInstance().getScreen();
                    if (screen instanceof GameScreen) {
                        if (((GameScreen) screen).getResponseDCRFPlayerID() != null) {
                            myPlayerOnHandCardButton.setVisible(false);
                            lastCardID = myPlayer.getMatchPlayerCardOnHand().get(i).getCardID();
                        }
                    }
                }
                // Added after the listeners and visibility are set. Putting into the map replaces
                // any earlier button stored under the same ID.
                cardsOnHandGroup.addActor(myPlayerOnHandCardButton);
                myPlayerCardsOnHand.put(myPlayer.getMatchPlayerCardOnHand().get(i).getCardID(), myPlayerOnHandCardButton);
            }

            arrangeCardsOnHand(myPlayer.getMatchPlayerCardOnHand());

            // The hand rises only on the player's own AFTER_DRAW prompt; any other prompt, or
            // none, lowers it.
            if (prompt != null && prompt.getResponsePlayerID().equals(myPlayer.getMatchPlayerID())) {
                if (prompt.getResponsePrompt() == Prompt.AFTER_DRAW){
                    animateCardGroup(true);
                } else {
                    animateCardGroup(false);
                }
            } else {
                animateCardGroup(false);
            }
        }

        // Cards have been reveal
        for (int i = 0; i < myPlayer.getMatchPlayerCardReveal().size(); i++) {
            final Image cardRevealImage = new Image(
                    Assets.getDrawable(String.format("Cards/Card%d.png", myPlayer.getMatchPlayerCardReveal().get(i).getCardID())));
            cardRevealImage.setSize(94, 137);
            cardRevealImage.setPosition(cardRevealBorderImage.getX() + 10 + (i * 70), cardRevealBorderImage.getY(1) + 15, Align.left);
            this.addActor(cardRevealImage);
            myPlayerCardsReveal.put(myPlayer.getMatchPlayerCardReveal().get(i).getCardID(), cardRevealImage);
        }

        Screen screen = KLPoker.getInstance().getScreen();
        if (screen instanceof GameScreen) {
            GameScreen gameScreen = (GameScreen) screen;
            // Fire strength is updated when no player ID is pending, or when the pending ID is the
            // local player's and the screen reports a reveal card.
            if (gameScreen.getResponseDCRFPlayerID() == null || (gameScreen.getResponseDCRFPlayerID().equals(KLPoker.getInstance().getPlayer().get_id()) && gameScreen.isHasRevealCard())) {
                int revealCardHandStrength = gameScreen.getRevealCardHandStrength(myPlayer.getMatchPlayerCardReveal());
                int revealCardHandHandStrengthIntensityLevel = gameScreen.getRevealCardHandStrengthIntensityLevel(revealCardHandStrength);
                fireAnimation.setFireStrength(revealCardHandHandStrengthIntensityLevel);
                // Music plays only when the new level beats the screen's stored maximum, and that
                // maximum is then raised, so equal or lower levels stay silent.
                if (revealCardHandHandStrengthIntensityLevel > gameScreen.getMaxHandStrengthIntensityLevel()) {
                    gameScreen.setMaxHandStrengthIntensityLevel(revealCardHandHandStrengthIntensityLevel);
                    gameScreen.playRevealCardHandHandStrengthIntensityMusic(revealCardHandHandStrengthIntensityLevel);
                }
            }
        }
    }

    /**
     * Redraws the reveal strip from the model and adds the just-picked card after it at 0.6 alpha
     * as a provisional entry. selectCardResponse makes it opaque once confirmed. Example: with two
     * reveals, count ends at 2 and the new card goes to border x + 150.
     */
    public void actionsAfterShowedCard(int cardID) {
        MatchPlayer myPlayer = KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id()));
        // The picked card is still in the model's hand at this point, so it is laid out with the
        // others until selectCardResponse removes it.
        arrangeCardsOnHand(myPlayer.getMatchPlayerCardOnHand());
        if (!myPlayerCardsReveal.isEmpty()) {
            for (Image revealCardImage : myPlayerCardsReveal.values()) {
                revealCardImage.remove();
            }
            myPlayerCardsReveal.clear();
        }

        int count = 0;
        for (int i = 0; i < myPlayer.getMatchPlayerCardReveal().size(); i++) {
            final Image cardRevealImage = new Image(
                    Assets.getDrawable(String.format("Cards/Card%d.png", myPlayer.getMatchPlayerCardReveal().get(i).getCardID())));
            cardRevealImage.setSize(94, 137);
            cardRevealImage.setPosition(cardRevealBorderImage.getX() + 10 + (i * 70), cardRevealBorderImage.getY(1) + 15, Align.left);
            this.addActor(cardRevealImage);
            myPlayerCardsReveal.put(myPlayer.getMatchPlayerCardReveal().get(i).getCardID(), cardRevealImage);
            count++;
        }
        // put newest card reveal
        final Image cardRevealImage = new Image(Assets.getDrawable(String.format("Cards/Card%d.png", cardID)));
        cardRevealImage.setSize(94, 137);
        cardRevealImage.setPosition(cardRevealBorderImage.getX() + 10 + (count * 70), cardRevealBorderImage.getY(1) + 15, Align.left);
        cardRevealImage.setColor(cardRevealImage.getColor().r, cardRevealImage.getColor().g, cardRevealImage.getColor().b, 0.6f);
        this.addActor(cardRevealImage);
        // Keyed by card ID so selectCardResponse can find this image and confirm it.
        myPlayerCardsReveal.put(cardID, cardRevealImage);
    }

    /**
     * Confirms a pick only when the card is already in the reveal strip. The image becomes opaque,
     * the hand button is removed, the card is dropped from the model's hand list, and the rest are
     * laid out again and lowered. The placement sound plays in every case, including a null card.
     */
    public void selectCardResponse(Card selectCard) {
        if (selectCard != null) {
            if (myPlayerCardsReveal.containsKey(selectCard.getCardID())) {
                myPlayerCardsReveal.get(selectCard.getCardID()).getColor().a = 1f;
                // The ID must also be in the hand map here. Map.remove returns its button, which
                // is then detached from its parent.
                myPlayerCardsOnHand.remove(selectCard.getCardID()).remove();
                List<Card> newCardsOnHand = KLPoker.getInstance().getMatch()
                        .getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id())).getMatchPlayerCardOnHand();
                // Edits the model's own hand list in place. List.remove(Object) finds the card
                // through Card's equals.
                newCardsOnHand.remove(selectCard);
                arrangeCardsOnHand(newCardsOnHand);
                animateCardGroup(false);
            }
        }
        placeCardOnTableSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
    }

    /**
     * Runs at match end, only when the local player has neither folded nor left and more than one
     * player is still in. Cards the server no longer lists as remaining fly up and hide, and after
     * the same duration the hand is rebuilt from the remaining cards at 0.8 alpha. Unrevealed
     * cards are appended to the reveal strip, and the fourth and later ones appear only after that
     * delay.
     */
    public void matchEndResponse(final MatchTotal matchTotal) {
        animateCardGroup(false);
        if (KLPoker.getInstance().getMatch() != null && KLPoker.getInstance().getMatch().getMatchTotal() != null && fireAnimation.isVisible()) {
            fireAnimation.resetAnimationProperties(false);
        }
        final MatchPlayer myPlayer = KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id()));

        // Starts from all players and subtracts those who folded or left. Example: 5 players with
        // 2 folded and 1 left gives 2, so the reveal runs.
        int notFoldPlayerAmount = KLPoker.getInstance().getMatch().getMatchPlayers().values().size();
        for (MatchPlayer matchPlayer : KLPoker.getInstance().getMatch().getMatchPlayers().values()) {
            if (matchPlayer.getMatchPlayerStatus() == MatchPlayer.Status.FOLD || matchPlayer.getMatchPlayerStatus() == MatchPlayer.Status.LEAVE) {
                notFoldPlayerAmount--;
            }
        }
        if (myPlayer != null && myPlayer.getMatchPlayerStatus() != MatchPlayer.Status.LEAVE && myPlayer.getMatchPlayerStatus() != MatchPlayer.Status.FOLD && notFoldPlayerAmount > 1) {
            List<Integer> cardsOnHandToReveal = new ArrayList<>();
            // Card IDs are copied into a new list, so removeAll below leaves the map's keys alone.
            for (int cardID : myPlayerCardsOnHand.keySet()) {
                cardsOnHandToReveal.add(cardID);
            }
            List<Integer> cardsAtServer = new ArrayList<>();
            for (Card card : matchTotal.getTotalPlayerRemainingCards().get(KLPoker.getInstance().getPlayer().get_id())) {
                cardsAtServer.add(card.getCardID());
            }
            // What remains is every hand card missing from the server's remaining list; these are
            // the ones animated away.
            cardsOnHandToReveal.removeAll(cardsAtServer);
            for (int cardID : cardsOnHandToReveal) {
                // Each card rises 140 pixels over CARDS_TO_COMBINATION_DURATION and is then
                // hidden.
                myPlayerCardsOnHand.get(cardID).addAction(Actions.sequence(Actions.moveBy(0, 140, KLPoker.getInstance().getAnimationDuration().get("CARDS_TO_COMBINATION_DURATION")), Actions.visible(false)));
            }

            // Runs after the same duration as the fly-up, so the old buttons are cleared only once
            // they have finished moving.
            RunnableAction removeCards = new RunnableAction();
            removeCards.setRunnable(new Runnable() {
                @Override
                public void run() {
                    if (!myPlayerCardsOnHand.isEmpty()) {
                        for (ImageButton myPlayerOnHandCardButton : myPlayerCardsOnHand.values()) {
                            myPlayerOnHandCardButton.remove();
                        }
                        myPlayerCardsOnHand.clear();
                    }

                    if (!myPlayerCardsOnHandShade.isEmpty()) {
                        for (ImageButton myPlayerOnHandCardShade : myPlayerCardsOnHandShade.values()) {
                            myPlayerOnHandCardShade.remove();
                        }
                        myPlayerCardsOnHandShade.clear();
                    }
                    if (matchTotal != null && myPlayer != null) {
                        for (Card card : matchTotal.getTotalPlayerRemainingCards().get(myPlayer.getMatchPlayerID())) {
                            // Rebuilt buttons have no listeners and are drawn at 0.8 alpha.
                            ImageButton unusedCardOnHand = new ImageButton(Assets.getDrawable(String.format("Cards/Card%d.png", card.getCardID())));
                            unusedCardOnHand.setColor(unusedCardOnHand.getColor().r, unusedCardOnHand.getColor().g, unusedCardOnHand.getColor().b, 0.8f);
                            cardsOnHandGroup.addActor(unusedCardOnHand);
                            myPlayerCardsOnHand.put(card.getCardID(), unusedCardOnHand);
                        }
                        arrangeCardsOnHand(matchTotal.getTotalPlayerRemainingCards().get(myPlayer.getMatchPlayerID()));
                    }
                }
            });
            addAction(Actions.sequence(
                    Actions.sequence(
                            Actions.delay(KLPoker.getInstance().getAnimationDuration().get("CARDS_TO_COMBINATION_DURATION")),
                            removeCards)
            ));

            // Unrevealed cards continue the strip after the existing reveals, 70 pixels apart.
            // Example: with 2 reveals, unrevealed index 3 sits at border x + 10 + 5 * 70 = 360 and
            // stays hidden until the delay ends.
            int unrevealedCount = 0;
            for (Card card : matchTotal.getTotalPlayerCards().get(KLPoker.getInstance().getPlayer().get_id())) {
                boolean isRevealed = false;
                // Cards are matched by card ID, not by object identity.
                for (Card revealCard : myPlayer.getMatchPlayerCardReveal()) {
                    if (card.getCardID() == revealCard.getCardID()) {
                        isRevealed = true;
                    }
                }
                if (!isRevealed) {
                    final Image cardOnHandImage = new Image(
                            Assets.getDrawable(String.format("Cards/Card%d.png", card.getCardID())));
                    cardOnHandImage.setSize(94, 137);
                    cardOnHandImage.setPosition(cardRevealBorderImage.getX() + 10 + ((myPlayer.getMatchPlayerCardReveal().size() + unrevealedCount) * 70), cardRevealBorderImage.getY(1) + 15, Align.left);
                    if (unrevealedCount >= 3) {
                        cardOnHandImage.setVisible(false);
                        cardOnHandImage.addAction(Actions.sequence(Actions.delay(KLPoker.getInstance().getAnimationDuration().get("CARDS_TO_COMBINATION_DURATION")), Actions.visible(true)));
                    }
                    addActor(cardOnHandImage);
                    // Added to the reveal map, so clearMyCards removes these images along with the
                    // rest.
                    myPlayerCardsReveal.put(card.getCardID(), cardOnHandImage);
                    unrevealedCount++;
                }
            }
        }
    }

    /**
     * Applies only to buttons in the hand map at call time; shades and reveal images are not
     * changed.
     */
    public void setMyCardsTouchable(Touchable touchable) {
        for (ImageButton myPlayerOnHandCardButton : myPlayerCardsOnHand.values()) {
            myPlayerOnHandCardButton.setTouchable(touchable);
        }
    }
}

/*
 * Draws and updates one opponent's seat at the poker table: avatar, name, chip count, fanned
 * face-down cards, revealed cards, current bet, action speech bubble, turn-order badge, action
 * countdown and, in one lobby group, a medals panel. The constructor loads every asset it needs
 * synchronously and builds all actors hidden, mirroring the layout for seats 1 and 2. putPlayer
 * fills the seat and, while a match is still running, rebuilds its state from the global match.
 * matchStartResponse, dcrfResponse and matchEndResponse then refresh it from server responses, and
 * removePlayer empties it again. previousPlayerPrompt carries the last prompt from one response to
 * the next, so the seat can tell when it has just acted. update, given elapsed seconds, swaps in
 * the downloaded avatar and runs the countdown.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.animations.HandStrengthFireAnimation;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.valsanex.klpoker.screens.GameScreen;
import com.valsanex.klpoker.util.actors.MaskedTexture;
import com.beltania.game.poker.model.Action;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.MatchPlayer;
import com.beltania.game.poker.model.MatchTotal;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.Prompt;
import com.beltania.game.poker.model.Table;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;

import java.util.ArrayList;
import java.util.List;

/**
 * relativeSeatIndex picks the layout. Seats 1 and 2 get horizontally flipped profile art and a
 * left-aligned card region; the other seats get the unflipped art. Seats 2 and 3 sit 20 units
 * higher. Closed cards and the turn badge instead split seats 3 and 4 from the rest.
 */
public class OtherPlayerGroup extends Group {
	/**
	 * An empty playerID marks an empty seat (see hasPlayer). playerAvatarString is the web-asset
	 * key of the avatar and is also the entry kept in the global unloaded-image list while the
	 * download is pending.
	 */
	private String playerID, playerAvatarString;
	/**
	 * playerRevealCardSize holds the largest number of revealed cards recorded for this player in
	 * the current match. It is reset to 0 when a player is seated, removed or a match starts.
	 */
	private int playerIndex, playerRevealCardSize;
	/**
	 * Milliseconds, copied from a prompt's countdown. update subtracts 1000 * delta from the
	 * remaining time and shows it as whole seconds; a value of 0 means no timer is shown.
	 */
	private long actionCountDownMaxTime, actionCountDownRemainingTime;

	/**
	 * Most of these text "labels" are Images whose drawable is rendered text from
	 * Assets.getTextDrawable. Changing the text therefore means setDrawable, then setSize to the
	 * preferred size, then setPosition again, because the new text may be wider or narrower.
	 */
	private Image advantageIconImage, actionLabel, otherPlayerChipAmountLabel, otherPlayerNameLabel,
			playerAvatarBGImage, playerAvatarOverlayImage, cardRegion, callOrRaiseIconImage, lastActionImage, potLabel,
			chatBoxImage, turnImage, timerBG, chipsWonBGImage, chipsWonLabel;
	// Other Player Medals Area
	private Button viewOtherMedalButton;
	/**
	 * These exist only when the lobby group is KingOfPoker and stay null otherwise, which is why
	 * later code checks viewOtherMedalButton before touching any of them.
	 */
	private Image viewOtherMedalPanel, viewOtherBronzeMedalLabel, viewOtherSilverMedalLabel, viewOtherGoldMedalLabel;
	/**
	 * Null until putPlayer creates it; each putPlayer removes the old actor and makes a new one.
	 */
	private MaskedTexture playerAvatarImage;
	private Label timeleftLabel;
	/**
	 * Both lists hold actors that are also children of this group. Every cleanup removes each
	 * actor from the group before clearing its list, so the cards actually leave the screen.
	 */
	private List<Image> revealCards = new ArrayList<Image>(), hiddenCards = new ArrayList<Image>();
	/**
	 * The prompt seen by the previous response. dcrfResponse compares its player ID with this seat
	 * to decide whether to announce the move just made.
	 */
	private ResponseDCRFPrompt previousPlayerPrompt;
	private HandStrengthFireAnimation fireAnimation;
	/**
	 * Becomes true once the avatar has been replaced by either the downloaded texture or the
	 * default one. This stops update from polling WebAssets again.
	 */
	private boolean avatarLoadSuccess;

    /**
     * Current open state of the medals panel. Both click listeners pass it to showOtherMedalPanel
     * and then flip it.
     */
    private boolean isMedalPanelShow;

	public OtherPlayerGroup(int relativeSeatIndex) {
		super();

		// Assets are queued here and loaded in one blocking step below, so every lookup later in
		// the constructor can find its texture.
		Assets.loadFonts(65, "Helvetica-Bold.ttf");
		Assets.loadSounds("GameScreen/FlipCard.mp3", "GameScreen/OtherPlayerJoin.mp3");
		Assets.loadTextures(
				"OtherPlayerGroup/PlayerRaiseIcon.png", // 0
				"Game/AvatarMask.png", // 1
				"OtherPlayerGroup/PlayerProfile.png", // 2
				"OtherPlayerGroup/HandCardBack.png", // 3
				"Game/ChatBox.png", // 4
				"OtherPlayerGroup/AdvantageLeft.png", // 5
				"OtherPlayerGroup/AdvantageRight.png", // 6
				"OtherPlayerGroup/PlayerProfileOverlay.png", // 7
				"OtherPlayerGroup/PlayerProfileTurn.png", // 8
				"Game/TimerBG.png", // 9
				"Game/ChipsIcon.png", // 10
				"OtherPlayerGroup/HandCardBackDim.png", // 11
				"OtherPlayerGroup/AllIn.png", // 12
				"OtherPlayerGroup/Check.png", // 13
				"OtherPlayerGroup/Fold.png", // 14
				"OtherPlayerGroup/Raise.png", // 15
				"OtherPlayerGroup/Turn1.png", // 16
				"OtherPlayerGroup/Turn2.png", // 17
				"OtherPlayerGroup/Turn3.png", // 18
				"OtherPlayerGroup/Turn4.png", // 19
				"OtherPlayerGroup/Turn5.png", // 20
				"OtherPlayerGroup/Turn0.png", // 21
				"OtherPlayerGroup/OpponentHandRegionFold.png", // 22
				"OtherPlayerGroup/OpponentHandRegion.png", // 23
				"OtherPlayerGroup/PlayerCallIcon.png", // 24
				"OtherPlayerGroup/OtherPlayerMedalsButton.png", // 25
				"OtherPlayerGroup/OtherPlayerMedalsButtonDown.png", // 26
				"OtherPlayerGroup/OtherPlayerMedalsPanel.png", // 27
				"Common/DefaultPlayerAvatar.png", // 28
				"OtherPlayerGroup/ChipsWonBG.png", // 29
				"Common/LoadingPlayerAvatar.png", // 30
				"Common/LoadingPlayerAvatar.png",
				"Cards/Card1.png", // 32
				"Cards/Card2.png", // 33
				"Cards/Card3.png", // 34
				"Cards/Card4.png", // 35
				"Cards/Card5.png", // 36
				"Cards/Card6.png", // 37
				"Cards/Card7.png", // 38
				"Cards/Card8.png", // 39
				"Cards/Card9.png", // 40
				"Cards/Card10.png", // 41
				"Cards/Card11.png", // 42
				"Cards/Card12.png", // 43
				"Cards/Card13.png", // 44
				"Cards/Card14.png", // 45
				"Cards/Card15.png", // 46
				"Cards/Card16.png", // 47
				"Cards/Card17.png", // 48
				"Cards/Card18.png", // 49
				"Cards/Card19.png", // 50
				"Cards/Card20.png", // 51
				"Cards/Card21.png", // 52
				"Cards/Card22.png", // 53
				"Cards/Card23.png", // 54
				"Cards/Card24.png", // 55
				"Cards/Card25.png", // 56
				"Cards/Card26.png", // 57
				"Cards/Card27.png", // 58
				"Cards/Card28.png", // 59
				"Cards/Card29.png", // 60
				"Cards/Card30.png", // 61
				"Cards/Card31.png", // 62
				"Cards/Card32.png", // 63
				"Cards/Card33.png", // 64
				"Cards/Card34.png", // 65
				"Cards/Card35.png", // 66
				"Cards/Card36.png", // 67
				"Cards/Card37.png", // 68
				"Cards/Card38.png", // 69
				"Cards/Card39.png", // 70
				"Cards/Card40.png", // 71
				"Cards/Card41.png", // 72
				"Cards/Card42.png", // 73
				"Cards/Card43.png", // 74
				"Cards/Card44.png", // 75
				"Cards/Card45.png", // 76
				"Cards/Card46.png", // 77
				"Cards/Card47.png", // 78
				"Cards/Card48.png", // 79
				"Cards/Card49.png", // 80
				"Cards/Card50.png", // 81
				"Cards/Card51.png", // 82
				"Cards/Card52.png"); // 83
		// finishLoading blocks until the asset manager's queue is empty; without it, the
		// getTexture and getDrawable calls below could ask for assets that are not loaded yet.
		Assets.getManager().finishLoading();

		actionCountDownRemainingTime = 0;
		actionCountDownMaxTime = 0;
		playerRevealCardSize = 0;

		playerIndex = relativeSeatIndex;
		playerID = "";
		playerAvatarString = "";
		avatarLoadSuccess = false;

		BitmapFont helveticaBold65 = Assets.getFont(65, "Helvetica-Bold.ttf");
		Label.LabelStyle helveticaBold65Style = new Label.LabelStyle(helveticaBold65, null);

		// For Player Avatar Background
		playerAvatarBGImage = new Image(Assets.getTexture("OtherPlayerGroup/PlayerProfile.png"));
		// With the default origin of (0, 0), a scaleX of -1 draws the image to the left of its x.
		// For a width W, the flipped image gets x = W/2 - 20 and covers [-W/2 - 20, W/2 - 20], so
		// it is centred on -20; the unflipped one is centred on +20.
		playerAvatarBGImage.setScaleX(playerIndex == 1 || playerIndex == 2 ? -1 : 1);
		playerAvatarBGImage.setPosition(
				(playerIndex == 1 || playerIndex == 2)
						? playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() - 20
						: 20,
				(playerIndex == 2 || playerIndex == 3) ? 50 : 30, Align.center);
		// Hidden until putPlayer seats someone.
		playerAvatarBGImage.setVisible(false);
		addActor(playerAvatarBGImage);

		// For Player Cards background
		cardRegion = new Image(Assets.getDrawable("OtherPlayerGroup/OpponentHandRegion.png"));
		// The card region hangs off the outer edge of the avatar: left-aligned 45 past the flipped
		// art's x on seats 1 and 2, right-aligned 45 before it on the others. It sits 55 below the
		// avatar's centre on seats 2 and 3 and 55 above it on the rest.
		cardRegion.setPosition(
				(playerIndex == 1 || playerIndex == 2)
						? playerAvatarBGImage.getX(Align.left) + 45 : playerAvatarBGImage.getX() - 45,
				(playerIndex == 2 || playerIndex == 3)
						? playerAvatarBGImage.getY(Align.center) - 55 : playerAvatarBGImage.getY(Align.center) + 55,
				(playerIndex == 1 || playerIndex == 2) ? Align.left : Align.right);
		cardRegion.setVisible(true);
		addActor(cardRegion);

		// Hand Strength Intensity FX
		fireAnimation = new HandStrengthFireAnimation();
		// The fire effect sits below the card region and is made non-touchable so it never takes
		// clicks meant for the actors under it. It stays hidden until a hand strength is set.
		fireAnimation.setPosition(cardRegion.getX(Align.center) - 55, cardRegion.getY() - 105, Align.center);
		fireAnimation.setDebug(true);
		fireAnimation.setTouchable(Touchable.disabled);
		fireAnimation.setVisible(false);
		addActor(fireAnimation);
		
		// Other Player Medals Button
		if (KLPoker.getInstance().getTable().getTableLobby().getLobbyGroup().toString().equals("KingOfPoker")) {
			isMedalPanelShow = false;
			viewOtherMedalButton = new Button(Assets.getDrawable("OtherPlayerGroup/OtherPlayerMedalsButton.png"),
					Assets.getDrawable("OtherPlayerGroup/OtherPlayerMedalsButtonDown.png"));
			viewOtherMedalButton.setPosition((playerIndex == 1 || playerIndex == 2)
					? playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() + 25
					: playerAvatarBGImage.getX(Align.right) - 25, playerAvatarBGImage.getY(Align.center),
					Align.center);
			viewOtherMedalButton.setVisible(false);
			// The listener passes the current state: true (panel open) hides it and false shows
			// it, and then the flag flips. A second click therefore undoes the first.
			viewOtherMedalButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showOtherMedalPanel(isMedalPanelShow);
                    isMedalPanelShow = !isMedalPanelShow;
				}
			});
			addActor(viewOtherMedalButton);

			// Other Player Medals Panel
			viewOtherMedalPanel = new Image(Assets.getDrawable("OtherPlayerGroup/OtherPlayerMedalsPanel.png"));
			viewOtherMedalPanel.setPosition(
					(playerIndex == 1 || playerIndex == 2) ? viewOtherMedalButton.getX() + 45
							: viewOtherMedalButton.getX() + 5,
					viewOtherMedalButton.getY() + 20,
					(playerIndex == 1 || playerIndex == 2) ? Align.bottomLeft : Align.bottomRight);
			viewOtherMedalPanel.setVisible(false);
			// Clicking the open panel itself goes through the same toggle, so it closes the panel.
			viewOtherMedalPanel.addListener(new ClickListener() {
        		@Override
        		public void clicked(InputEvent event, float x, float y) {
        			showOtherMedalPanel(isMedalPanelShow);
                    isMedalPanelShow = !isMedalPanelShow;
        		}
			});
			addActor(viewOtherMedalPanel);

			// The opening text is only a placeholder; putPlayer replaces it with the real counts.
			// The gold label is 160 right of the panel's left edge and 45 below its top, and
			// silver (110 below) and bronze (170 below) line up under gold's centre.
			viewOtherGoldMedalLabel = new Image(Assets.getTextDrawable("x0a", 25, -1, false));
			viewOtherGoldMedalLabel.setPosition(viewOtherMedalPanel.getX() + 160,
					viewOtherMedalPanel.getY(Align.top) - 45, Align.center);
			// Copies the panel's hidden state, so the three counts appear and disappear together
			// with it.
			viewOtherGoldMedalLabel.setVisible(viewOtherMedalPanel.isVisible());
			viewOtherGoldMedalLabel.setTouchable(Touchable.disabled);
			addActor(viewOtherGoldMedalLabel);

			viewOtherSilverMedalLabel = new Image(Assets.getTextDrawable("x0b", 25, -1, false));
			viewOtherSilverMedalLabel.setPosition(viewOtherGoldMedalLabel.getX(Align.center),
					viewOtherMedalPanel.getY(Align.top) - 110, Align.center);
			viewOtherSilverMedalLabel.setVisible(viewOtherMedalPanel.isVisible());
			viewOtherSilverMedalLabel.setTouchable(Touchable.disabled);
			addActor(viewOtherSilverMedalLabel);

			viewOtherBronzeMedalLabel = new Image(Assets.getTextDrawable("x0c", 25, -1, false));
			viewOtherBronzeMedalLabel.setPosition(viewOtherGoldMedalLabel.getX(Align.center),
					viewOtherMedalPanel.getY(Align.top) - 170, Align.center);
			viewOtherBronzeMedalLabel.setVisible(viewOtherMedalPanel.isVisible());
			viewOtherBronzeMedalLabel.setTouchable(Touchable.disabled);
			addActor(viewOtherBronzeMedalLabel);
		}

        // The art points left or right to match the seat side and sits 110 units outward from the
        // avatar's x, 76 above its bottom. It is shown for the player named as the last raiser.
        advantageIconImage = new Image(Assets.getTexture( (playerIndex == 1 || playerIndex == 2) ? "OtherPlayerGroup/AdvantageLeft.png" : "OtherPlayerGroup/AdvantageRight.png") );
        advantageIconImage.setPosition((playerIndex == 1 || playerIndex == 2) ? playerAvatarBGImage.getX() - 110 : playerAvatarBGImage.getX() + 110,
        										playerAvatarBGImage.getY() + 76, Align.center);
        advantageIconImage.setVisible(false);
        addActor(advantageIconImage);

		// For Player Chips
		otherPlayerChipAmountLabel = new Image(Assets.getTextDrawable("", 25, -1, true));
		// The x is the visual centre of the avatar art on either side: W/2 - 20 - W/2 = -20 for
		// flipped seats and 20 - W/2 + W/2 = 20 for the others. Align.bottom puts the label's
		// bottom on the avatar's bottom edge.
		otherPlayerChipAmountLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? (playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() / 2) : (playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() / 2),
				playerAvatarBGImage.getY(), Align.bottom);
		otherPlayerChipAmountLabel.setAlign(Align.center);
		otherPlayerChipAmountLabel.setTouchable(Touchable.disabled);
		otherPlayerChipAmountLabel.setVisible(false);
		addActor(otherPlayerChipAmountLabel);

		// For Player Name
		otherPlayerNameLabel = new Image(Assets.getTextDrawable("", 25, -1, true));
		// The name is centred 10 units above the top of the chip label, so it has to be placed
		// after the chip label.
		otherPlayerNameLabel
				.setPosition((playerIndex == 1 || playerIndex == 2) ? (playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() / 2) : (playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() / 2),
				otherPlayerChipAmountLabel.getY(Align.top) + 10, Align.center);
		otherPlayerNameLabel.setTouchable(Touchable.disabled);
		otherPlayerNameLabel.setAlign(Align.center);
		otherPlayerNameLabel.setVisible(false);
		addActor(otherPlayerNameLabel);

		// For Player Action Timer
		timerBG = new Image(Assets.getDrawable("Game/TimerBG.png"));
		// Fixed offsets from the group origin, 20 higher on seats 2 and 3 to follow the avatar.
		timerBG.setPosition((playerIndex == 1 || playerIndex == 2) ? -60 : -120,
				(playerIndex == 2 || playerIndex == 3) ? 70 : 50);
		timerBG.setVisible(false);
		addActor(timerBG);

		// "15" is only the starting text; update rewrites it from the remaining milliseconds.
		timeleftLabel = new Label("15", helveticaBold65Style);
		timeleftLabel.setPosition(timerBG.getX(Align.center), timerBG.getY(Align.center) - 5, Align.center);
		timeleftLabel.setAlignment(Align.center);
		timeleftLabel.setVisible(false);
		addActor(timeleftLabel);

		// For Player Avatar's Overlay Image (Show when player has left the game/match)
		playerAvatarOverlayImage = new Image(Assets.getTexture("OtherPlayerGroup/PlayerProfileOverlay.png"));
		// It uses the same flip and the same x and y as the background, so the overlay covers the
		// profile art exactly.
		playerAvatarOverlayImage.setScaleX(playerIndex == 1 || playerIndex == 2 ? -1 : 1);
		playerAvatarOverlayImage.setPosition(playerAvatarBGImage.getX(), playerAvatarBGImage.getY());
		playerAvatarOverlayImage.setTouchable(Touchable.disabled);
		playerAvatarOverlayImage.setVisible(false);
		addActor(playerAvatarOverlayImage);

		// For Player's Chat Box
		chatBoxImage = new Image(Assets.getTexture("Game/ChatBox.png"));
		chatBoxImage.setScaleX(playerIndex == 1 || playerIndex == 2 ? -1 : 1);
		// Scales both sides by 1.3 and then forces the width to 250, so only the height keeps the
		// 1.3 factor. For example, a 200x100 texture ends up 250x130.
		chatBoxImage.setSize(chatBoxImage.getWidth() * 1.3f, chatBoxImage.getHeight() * 1.3f);
		chatBoxImage.setWidth(250);
		// The bubble sits on the outer side of the avatar, 92 units beyond its visual half-width,
		// with its left edge at the avatar's top edge.
		chatBoxImage.setPosition(
				(playerIndex == 1 || playerIndex == 2)
						? playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() / 2 + 92
						: playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() / 2 - 92,
				playerAvatarBGImage.getY() + playerAvatarBGImage.getHeight(),
				Align.left);
		chatBoxImage.setVisible(false);
		chatBoxImage.toFront();
		addActor(chatBoxImage);

		// The action text is centred inside the bubble. On flipped seats the bubble draws to the
		// left of its x, so the centre is x - width/2 instead of x + width/2.
		actionLabel = new Image(Assets.getTextDrawable("", 30, -1, true));
		actionLabel.setVisible(false);
		actionLabel.setPosition(
				(playerIndex == 1 || playerIndex == 2)
						? chatBoxImage.getX() - chatBoxImage.getWidth() / 2 + 10
						: (chatBoxImage.getX() + chatBoxImage.getWidth() / 2) - 10,
				chatBoxImage.getY() + chatBoxImage.getHeight() / 2 + 10, Align.center);
		actionLabel.setAlign(Align.center);
		addActor(actionLabel);

		// For Player Action Turn Image
		turnImage = new Image(Assets.getDrawable("OtherPlayerGroup/Turn0.png"));
		// The turn badge sits 95 units to the right for seats 3 and 4 and 95 to the left for the
		// others, 30 below the avatar's top.
		turnImage.setPosition((playerIndex == 3 || playerIndex == 4) ? 95 : -95, playerAvatarBGImage.getY(Align.top) - 30, Align.center);
		turnImage.setVisible(false);
		addActor(turnImage);

		// For Last Player Action
		lastActionImage = new Image(Assets.getDrawable("OtherPlayerGroup/Check.png"));
		// The action marker shares the bottom-centre spot of the card region with the bet label.
		// showLastAction relies on this and only shows the marker while the bet label is hidden.
		lastActionImage.setPosition(cardRegion.getX(Align.center), cardRegion.getY(Align.bottom), Align.bottom);
		lastActionImage.setVisible(false);
		addActor(lastActionImage);

		// For Pot Chips Label
		potLabel = new Image(Assets.getTextDrawable("1", 25, -1, true));
		potLabel.setVisible(false);
		potLabel.setPosition(cardRegion.getX(Align.center), cardRegion.getY(Align.bottom) + 5, Align.bottom);
		potLabel.setAlign(Align.center);
		addActor(potLabel);

		callOrRaiseIconImage = new Image(Assets.getDrawable("Game/ChipsIcon.png"));
		// The chip icon is right-aligned 15 units left of the bet label's left edge, so it has to
		// be re-placed every time the bet text changes width.
		callOrRaiseIconImage.setPosition(potLabel.getX(Align.topLeft) - 15, potLabel.getY(Align.center), Align.right);
		callOrRaiseIconImage.setVisible(false);
		addActor(callOrRaiseIconImage);

		// Chips Won Background and Label
		chipsWonBGImage = new Image(Assets.getTexture("OtherPlayerGroup/ChipsWonBG.png"));
		chipsWonBGImage.setVisible(false);
		chipsWonBGImage.setPosition(otherPlayerNameLabel.getX(Align.center), otherPlayerNameLabel.getY(Align.top),
				Align.bottom);
		addActor(chipsWonBGImage);

		chipsWonLabel = new Image(Assets.getTextDrawable("0", 30, -1, true));
		// The label is kept at 90% opacity; animateChipsWon restores this after its fade-out.
		chipsWonLabel.getColor().a = 0.9f;
		chipsWonLabel.setPosition(chipsWonBGImage.getX(Align.center), chipsWonBGImage.getY(Align.center), Align.center);
		chipsWonLabel.setAlign(Align.center);
		chipsWonLabel.setVisible(false);
		addActor(chipsWonLabel);

		// Brings the medals button and turn badge above the actors added after them.
		if (viewOtherMedalButton != null) {
			viewOtherMedalButton.toFront();
		}

		turnImage.toFront();
	}

	/** (Getters/Setters) **/
	public Image getOtherPlayerChipAmountLabel() {
		return otherPlayerChipAmountLabel;
	}

	public Image getPotLabel() {
		return potLabel;
	}

	public Image getOtherPlayerNameLabel() {
		return otherPlayerNameLabel;
	}

	public MaskedTexture getPlayerAvatarImage() {
		return playerAvatarImage;
	}

	public Image getPlayerAvatarBGImage() {
		return playerAvatarBGImage;
	}

	public Image getPlayerAvatarOverlayImage() {
		return playerAvatarOverlayImage;
	}

	public Image getCallOrRaiseIconImage() {
		return callOrRaiseIconImage;
	}

	/**
	 * Returns the live list, so callers see the cards that drawClosedCards and drawCard add.
	 */
	public List<Image> getHiddenCards() {
		return hiddenCards;
	}

	public int getPlayerIndex() {
		return playerIndex;
	}

	public String getPlayerID() {
		return playerID;
	}

	public String getPlayerAvatarString() {
		return playerAvatarString;
	}

	/**
	 * The argument is the current open state: true hides the panel and all three counts, false
	 * shows them and brings them to the front so they draw over cards and labels. It needs the
	 * medal actors, which exist only in the KingOfPoker lobby group.
	 */
	public void showOtherMedalPanel(boolean isShown) { 
		if (isShown) {
    		viewOtherMedalPanel.setVisible(false);
			viewOtherGoldMedalLabel.setVisible(false);
			viewOtherSilverMedalLabel.setVisible(false);
			viewOtherBronzeMedalLabel.setVisible(false);
		} else {
			viewOtherMedalPanel.setVisible(true);
			viewOtherGoldMedalLabel.setVisible(true);
			viewOtherSilverMedalLabel.setVisible(true);
			viewOtherBronzeMedalLabel.setVisible(true);
			viewOtherMedalPanel.toFront();
			viewOtherGoldMedalLabel.toFront();
			viewOtherSilverMedalLabel.toFront();
			viewOtherBronzeMedalLabel.toFront();
		}
	}
	
	/**
	 * This function is to put the player at this index to View
	 * 	@param otherPlayer	Player's information 
	 */
	public void putPlayer(Player otherPlayer) {	
		// The ID is set first because every later lookup (table chips, seat number, match player,
		// revealed cards) is keyed on it.
		playerID = otherPlayer.get_id();
		playerAvatarString = otherPlayer.getPlayerAvatar();
		
		// Reset all the actions
		chatBoxImage.setVisible(false);
		playerAvatarOverlayImage.setVisible(false);
		callOrRaiseIconImage.setVisible(false);
		// Resets the bet label to placeholder text, sizes and places it, and hides it, then lines
		// the chip icon up with it so both start from a known layout.
		potLabel.setDrawable(Assets.getTextDrawable("-1", 25, -1, true));
		potLabel.setSize(potLabel.getPrefWidth(), potLabel.getPrefHeight());
		potLabel.setPosition(cardRegion.getX(Align.center), cardRegion.getY(Align.bottom) + 5, Align.bottom);
		callOrRaiseIconImage.setPosition(potLabel.getX(Align.topLeft) - 15, potLabel.getY(Align.center), Align.right);
		potLabel.setVisible(false);
        turnImage.setVisible(false);
        playerRevealCardSize = 0;
		actionLabel.setVisible(false); 
		
		// Player's Chips
		otherPlayerChipAmountLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", KLPoker.getInstance().getTable().getTablePlayers().get(playerID)), 25, -1, true));
		// Resizing to the preferred size before positioning makes the bottom-centre alignment use
		// the new text width.
		otherPlayerChipAmountLabel.setSize(otherPlayerChipAmountLabel.getPrefWidth(), otherPlayerChipAmountLabel.getPrefHeight());
		otherPlayerChipAmountLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? (playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() / 2) : (playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() / 2),
				playerAvatarBGImage.getY(), Align.bottom);
		otherPlayerChipAmountLabel.setVisible(true);
		
		// Player's Name
		otherPlayerNameLabel.setDrawable(Assets.getTextDrawable(String.format("%s", otherPlayer.getPlayerName()), 25, -1, true));
		otherPlayerNameLabel.setSize(otherPlayerNameLabel.getPrefWidth(), otherPlayerNameLabel.getPrefHeight());
		otherPlayerNameLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? (playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() / 2) : (playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() / 2),
				otherPlayerChipAmountLabel.getY(Align.top) + 10, Align.center);
		otherPlayerNameLabel.setVisible(true);

		playerAvatarBGImage.setVisible(true);

		if (viewOtherMedalButton != null) {
			viewOtherMedalButton.setVisible(true);
		}
		
		// Removes the previous avatar actor so that seating a new player does not stack avatars.
		if (playerAvatarImage != null) {
			playerAvatarImage.remove();
			playerAvatarImage = null;
		}
		avatarLoadSuccess = false;
		// Starts with the loading texture masked to 190x190; update swaps in the downloaded or the
		// default avatar later.
		playerAvatarImage = new MaskedTexture(Assets.getTexture("Common/LoadingPlayerAvatar.png"), Assets.getTexture("Game/AvatarMask.png"), 190f, 190f);
		playerAvatarImage.setPosition((playerIndex == 1 || playerIndex == 2) ? playerAvatarBGImage.getX() - 105 : playerAvatarBGImage.getX() + 105, playerAvatarBGImage.getY()+185, Align.center);
		playerAvatarImage.setTouchable(Touchable.disabled);
		// Inserting right after the background draws the avatar above the profile art but under
		// the actors added later, such as the overlay.
		addActorAfter(playerAvatarBGImage, playerAvatarImage);
		
		// touchDown returns true, which claims the touch so that touchUp is later delivered to
		// this listener.
		playerAvatarBGImage.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Screen gameScreen = KLPoker.getInstance().getScreen();
				if (gameScreen instanceof GameScreen) {
				}
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Screen gameScreen = KLPoker.getInstance().getScreen();
				if (gameScreen instanceof GameScreen) {
				}
			}
		});

		// Loading other player image
		WebAssets.loadTextures(playerAvatarString);
        KLPoker.getInstance().getUnloadedImageList().add(playerAvatarString);

		if (viewOtherMedalButton != null) {
			// Counts are shown as "x" plus the number, for example 3 gives "x3"; each label is
			// resized and re-centred at its fixed offset in the panel.
			viewOtherBronzeMedalLabel.setDrawable(Assets.getTextDrawable(String.format("x%d", otherPlayer.getPlayerBronzeMedals()), 25, -1, false));
			viewOtherBronzeMedalLabel.setSize(viewOtherBronzeMedalLabel.getPrefWidth(), viewOtherBronzeMedalLabel.getPrefHeight());
			viewOtherBronzeMedalLabel.setPosition( viewOtherGoldMedalLabel.getX(Align.center), viewOtherMedalPanel.getY(Align.top) - 170, Align.center);
			
			viewOtherSilverMedalLabel.setDrawable(Assets.getTextDrawable(String.format("x%d", otherPlayer.getPlayerSilverMedals()), 25, -1, false));
			viewOtherSilverMedalLabel.setSize(viewOtherSilverMedalLabel.getPrefWidth(), viewOtherSilverMedalLabel.getPrefHeight());
			viewOtherSilverMedalLabel.setPosition(viewOtherGoldMedalLabel.getX(Align.center), viewOtherMedalPanel.getY(Align.top) - 110, Align.center);
			
			viewOtherGoldMedalLabel.setDrawable(Assets.getTextDrawable(String.format("x%d", otherPlayer.getPlayerGoldMedals()), 25, -1, false));
			viewOtherGoldMedalLabel.setSize(viewOtherGoldMedalLabel.getPrefWidth(), viewOtherGoldMedalLabel.getPrefHeight());
			viewOtherGoldMedalLabel.setPosition(viewOtherMedalPanel.getX() + 160, viewOtherMedalPanel.getY(Align.top) - 45, Align.center);
		}

		// Check Match Status, if currently calling Match End Response, leave it empty (No card, no action)
		if (KLPoker.getInstance().getMatch() != null && KLPoker.getInstance().getMatch().getMatchTotal() == null) {
			// Betting turn dialog
			for (MatchPlayer otherMatchPlayer : KLPoker.getInstance().getMatch().getMatchPlayers().values()) {
				// Only the match entry whose ID equals this seat's ID, and which is neither the
				// local player nor a player who has left, is rebuilt here.
				if (!otherMatchPlayer.getMatchPlayerID().equals(KLPoker.getInstance().getPlayer().get_id()) &&
					otherMatchPlayer.getMatchPlayerStatus() != MatchPlayer.Status.LEAVE && 
					otherMatchPlayer.getMatchPlayerID().equals(playerID) ) {
					turnImage.setVisible(true);
					
					if (KLPoker.getInstance().getMatch().getMatchLastPrompt() != null && playerID.equals(KLPoker.getInstance().getMatch().getMatchLastPrompt().getResponsePlayerID())) {
						// The countdown is the prompt's time minus a 2000 ms margin; for example,
						// 15000 becomes 13000 and first shows as "13". A positive server-client
						// time difference is then subtracted once and reset to 0, so no later seat
						// applies it again.
						actionCountDownRemainingTime = KLPoker.getInstance().getMatch().getMatchLastPrompt().getResponseCountDownTime() - 2000;
						actionCountDownMaxTime = KLPoker.getInstance().getMatch().getMatchLastPrompt().getResponseCountDownTime();
						
						if (KLPoker.getInstance().getTimeDifferenceBetweenServerAndClient() > 0) {
							actionCountDownRemainingTime -= KLPoker.getInstance().getTimeDifferenceBetweenServerAndClient();
							KLPoker.getInstance().setTimeDifferenceBetweenServerAndClient(0);
						}
						
						// Draws six backs when the last prompt is AFTER_DRAW and five otherwise,
						// replacing any fan already drawn.
						drawClosedCards( (KLPoker.getInstance().getMatch().getMatchLastPrompt().getResponsePrompt() == Prompt.AFTER_DRAW) ? 6 : 5, false);
					} else {
						drawClosedCards(5, false);
					}
					
					// Show this player's current bet and its call/raise icon
					if (otherMatchPlayer.getMatchPlayerCheckAmount() > 0 && KLPoker.getInstance().getMatch().getMatchRoundIndex() < 4 &&
						otherMatchPlayer.getMatchPlayerLastAction() != Action.FOLD) {
						// The bet label is shown only for a positive amount, a round index below 4
						// and a last action other than FOLD.
						potLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", otherMatchPlayer.getMatchPlayerCheckAmount()), 25, -1, true));
						potLabel.setSize(potLabel.getPrefWidth(), potLabel.getPrefHeight());
						potLabel.setPosition(cardRegion.getX(Align.center), cardRegion.getY(Align.bottom) + 5, Align.bottom);
						callOrRaiseIconImage.setPosition(potLabel.getX(Align.topLeft) - 15, potLabel.getY(Align.center), Align.right);
						
						// Check for Show Last Action like all-in
						if (lastActionImage.isVisible()) {
							lastActionImage.setVisible(false);
						}
						
						// With zero match chips left, the bet label is hidden before
						// showLastAction("AllIn") so that the all-in marker can actually appear in
						// the shared spot.
						if (KLPoker.getInstance().getMatch().getMatchPlayerChips().get(playerID) == 0) {
							potLabel.setVisible(false);
							showLastAction("AllIn");
						} else {
							potLabel.setVisible(true);
						}
						
						// RAISE and RAISEREVEAL get the raise icon; any other last action gets the
						// call icon.
						if (otherMatchPlayer.getMatchPlayerLastAction() == Action.RAISE || otherMatchPlayer.getMatchPlayerLastAction() == Action.RAISEREVEAL) {
							callOrRaiseIconImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/PlayerRaiseIcon.png"));
						} else {
							callOrRaiseIconImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/PlayerCallIcon.png"));
						}
						
						// The icon is made visible only when the status is not ACTIVE; otherwise
						// its visibility is left as it is.
						if (otherMatchPlayer.getMatchPlayerStatus() != MatchPlayer.Status.ACTIVE) {
							callOrRaiseIconImage.setVisible(true);
						}
					}
					
					// Folded players get the dimmed region art, a bet label at 60% opacity and any
					// cards in revealCards faded. The badge is reset to Turn0, the Fold marker and
					// overlay are shown, and the five dimmed backs replace the fan drawn above.
					if (otherMatchPlayer.getMatchPlayerStatus() == MatchPlayer.Status.FOLD || otherMatchPlayer.getMatchPlayerStatus() == MatchPlayer.Status.LEAVE) {
						cardRegion.setDrawable(Assets.getDrawable("OtherPlayerGroup/OpponentHandRegionFold.png"));
						potLabel.getColor().a = 0.6f;
						
						if (!revealCards.isEmpty()) {
							for (Image revealCard : revealCards) {
								revealCard.getColor().a = 0.6f;
							}
						}

						// Hide turn image
						turnImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/Turn0.png"));
						showLastAction("Fold");
						playerAvatarOverlayImage.setVisible(true);
						drawClosedCards(5, true);
					}
					
					// Shows the advantage icon when this player is the match's last raiser.
					if (playerID.equals(KLPoker.getInstance().getMatch().getMatchLastRaisePlayerID())) {
						advantageIconImage.setVisible(true);
					}
					
					// Revealed cards are laid out left to right at 94x137, 70 units apart starting
					// 60 from the card region's left edge; the third card (i = 2) is centred at
					// left + 200. Adding them before the chat box keeps the bubble drawn on top.
					for (int i = 0; i < otherMatchPlayer.getMatchPlayerCardReveal().size(); i++) {
						Image otherPlayerCardImage = new Image(Assets.getDrawable(String.format("Cards/Card%d.png", otherMatchPlayer.getMatchPlayerCardReveal().get(i).getCardID())));
						otherPlayerCardImage.setSize(94, 137);
						otherPlayerCardImage.setPosition(cardRegion.getX(Align.topLeft) + 60 + ((i) * 70), cardRegion.getY(Align.center) + 10, Align.center);
						otherPlayerCardImage.setZIndex(i * 10);
						addActorBefore(chatBoxImage, otherPlayerCardImage);
						revealCards.add(otherPlayerCardImage);
					}
					
					// Records how many cards this player has revealed.
					playerRevealCardSize = otherMatchPlayer.getMatchPlayerCardReveal().size();
					
					// Play Fire Animation at card Strength
					Screen screen = KLPoker.getInstance().getScreen();
					// GameScreen maps the revealed cards to a hand strength and then to an
					// intensity level. The music changes only when that level beats the screen's
					// stored maximum, so it can only escalate during a match.
					if (screen instanceof GameScreen) {
						GameScreen gameScreen = ((GameScreen)screen);
						int revealCardHandHandStrengthIntensityLevel = gameScreen.getRevealCardHandStrengthIntensityLevel(gameScreen.getRevealCardHandStrength(otherMatchPlayer.getMatchPlayerCardReveal()));
	                    fireAnimation.setFireStrength(revealCardHandHandStrengthIntensityLevel);
	                    if (revealCardHandHandStrengthIntensityLevel > gameScreen.getMaxHandStrengthIntensityLevel()) {
	                    	gameScreen.setMaxHandStrengthIntensityLevel(revealCardHandHandStrengthIntensityLevel);
	                        gameScreen.playRevealCardHandHandStrengthIntensityMusic(revealCardHandHandStrengthIntensityLevel);
	                    }
                    }	
				}
			}

			// Remember the last prompt of the ongoing match
			previousPlayerPrompt = KLPoker.getInstance().getMatch().getMatchLastPrompt();
		}
	}

	/**
	 * Undoes putPlayer. It hides every seat actor, resets the text to placeholders, removes the
	 * avatar and all card actors, and clears the ID so hasPlayer returns false.
	 */
	public void removePlayer() {
		otherPlayerChipAmountLabel.setDrawable(Assets.getTextDrawable("-1", 25, -1, true));
		otherPlayerChipAmountLabel.setSize(otherPlayerChipAmountLabel.getPrefWidth(), otherPlayerChipAmountLabel.getPrefHeight());
		otherPlayerChipAmountLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? (playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() / 2) : (playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() / 2),
				playerAvatarBGImage.getY(), Align.bottom);
		otherPlayerChipAmountLabel.setVisible(false);
		
		potLabel.setVisible(false);
		actionLabel.setVisible(false);
		
		otherPlayerNameLabel.setDrawable(Assets.getTextDrawable("-1", 25, -1, true));
	    otherPlayerNameLabel.setSize(otherPlayerNameLabel.getPrefWidth(), otherPlayerNameLabel.getPrefHeight());
		otherPlayerNameLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? (playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() / 2) : (playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() / 2), otherPlayerChipAmountLabel.getY(Align.top) + 10, Align.center);
		otherPlayerNameLabel.setVisible(false);
		
		fireAnimation.resetAnimationProperties(false);
		
		advantageIconImage.setVisible(false);
		chipsWonBGImage.setVisible(false);
		chipsWonLabel.setVisible(false);

        playerRevealCardSize = 0;

		if (playerAvatarImage != null) {
			playerAvatarImage.remove();
			playerAvatarImage = null;
		}
		
		// Drops the pending avatar key from the global list in case its download never finished.
		KLPoker.getInstance().getUnloadedImageList().remove(playerAvatarString);
		
		callOrRaiseIconImage.setVisible(false);
		
		chatBoxImage.setVisible(false);
		playerAvatarBGImage.setVisible(false);

		if (viewOtherMedalButton != null) {
			viewOtherMedalButton.setVisible(false);
			// Passing true closes the medals panel and its counts.
			showOtherMedalPanel(true);
		}

		playerAvatarOverlayImage.setVisible(false);
		
		turnImage.setVisible(false);
		lastActionImage.setVisible(false);
		
		// Each card actor is removed from the group before its list is cleared; clearing alone
		// would leave the cards on screen.
		if (!revealCards.isEmpty()) {
			for (Image revealCard : revealCards) {
				revealCard.remove();
			}
			revealCards.clear();
		}
		
		if (!hiddenCards.isEmpty()) {
			for (Image hiddenCard : hiddenCards) {
				hiddenCard.remove();
			}
			hiddenCards.clear();
		}
		
		actionCountDownRemainingTime = 0;
		actionCountDownMaxTime = 0;
		// The empty ID makes hasPlayer false and stops update from polling for the avatar.
		playerID = "";
		playerAvatarString = "";
		avatarLoadSuccess = false;
	}

	/** (Functions) **/
	public boolean hasPlayer() {
		return !playerID.isEmpty();
	}

	public void matchStartResponse(ResponseDCRFPrompt prompt) {
		// Undoes the fold look of a previous match by restoring the normal region art and full
		// opacity.
		cardRegion.setDrawable(Assets.getDrawable("OtherPlayerGroup/OpponentHandRegion.png"));
		potLabel.getColor().a = 1;
		callOrRaiseIconImage.getColor().a = 1;
		
		// The table maps player ID to seat, and the match maps seat to match player. A null result
		// means this player was not dealt into this match, and only the overlay is shown.
		MatchPlayer matchPlayer = KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(playerID));
		
		callOrRaiseIconImage.setVisible(false);
		playerRevealCardSize = 0;
		
		if (matchPlayer != null) {
			playerAvatarOverlayImage.setVisible(false);
			lastActionImage.setVisible(false);
			
			// A positive opening bet is shown with the generic chip icon; otherwise the label is
			// reset and hidden.
			if (matchPlayer.getMatchPlayerCheckAmount() > 0) {
				potLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", matchPlayer.getMatchPlayerCheckAmount()), 25, -1, true));
				potLabel.setSize(potLabel.getPrefWidth(), potLabel.getPrefHeight());
				potLabel.setVisible(true);
				callOrRaiseIconImage.setDrawable(Assets.getDrawable("Game/ChipsIcon.png"));
				callOrRaiseIconImage.setVisible(true);
			} else {
				potLabel.setDrawable(Assets.getTextDrawable("-1", 25, -1, true));
				potLabel.setSize(potLabel.getPrefWidth(), potLabel.getPrefHeight());
				potLabel.setVisible(false);
			}
			
			potLabel.setPosition(cardRegion.getX(Align.center), cardRegion.getY(Align.bottom) + 5, Align.bottom);
			callOrRaiseIconImage.setPosition(potLabel.getX(Align.topLeft) - 15, potLabel.getY(Align.center), Align.right);
		} else {
			playerAvatarOverlayImage.setVisible(true);
		}

		// The turn badge is shown only for a player dealt into this match.
		if (KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(playerID)) != null) {
			turnImage.setVisible(true);
		}
		
		if (KLPoker.getInstance().getMatch().getMatchLastRaisePlayerID() != null && playerID.equals(KLPoker.getInstance().getMatch().getMatchLastRaisePlayerID()) ) {
			advantageIconImage.setVisible(true);
		}
		
		// The countdown starts only for the player this prompt addresses, using the same 2000 ms
		// margin as putPlayer; every other seat's countdown is cleared.
		if (prompt != null && prompt.getResponsePlayerID().equals(playerID)) {
			actionCountDownRemainingTime = prompt.getResponseCountDownTime() - 2000;
			actionCountDownMaxTime = prompt.getResponseCountDownTime();
		} else {
			actionCountDownRemainingTime = 0;
		}
		
		// Match chips are preferred; the table's count is the fallback when the match has no entry
		// for this ID.
		if (KLPoker.getInstance().getMatch().getMatchPlayerChips().get(playerID) != null) {
			otherPlayerChipAmountLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", KLPoker.getInstance().getMatch().getMatchPlayerChips().get(playerID)), 25, -1, true));
			otherPlayerChipAmountLabel.setSize(otherPlayerChipAmountLabel.getPrefWidth(), otherPlayerChipAmountLabel.getPrefHeight());
			otherPlayerChipAmountLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? (playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() / 2) : (playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() / 2),
					playerAvatarBGImage.getY(), Align.bottom);
		} else {
			otherPlayerChipAmountLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", KLPoker.getInstance().getTable().getTablePlayers().get(playerID)), 25, -1, true));
			otherPlayerChipAmountLabel.setSize(otherPlayerChipAmountLabel.getPrefWidth(), otherPlayerChipAmountLabel.getPrefHeight());
			otherPlayerChipAmountLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? (playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() / 2) : (playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() / 2),
					playerAvatarBGImage.getY(), Align.bottom);
		}

		otherPlayerChipAmountLabel.setVisible(true);
		
		// Clears the cards revealed in the previous match and redraws a fresh fan of five backs.
		if (!revealCards.isEmpty()) {
			for (Image revealCard : revealCards) {
				revealCard.remove();
			}
			revealCards.clear();
		}
		
		drawClosedCards(5, false);
		
		// Stored so the next dcrfResponse can tell whether it reports this player's move.
		previousPlayerPrompt = prompt;
	}
	
	public void dcrfResponse(Match match, ResponseDCRFPrompt prompt) {
		// The match player is looked up from the global match through the table's seat map, while
		// the chip and last-raiser checks further down also read the match parameter.
		MatchPlayer matchPlayer = KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(playerID));
		// Cleared first and re-shown further down only if this player is still the last raiser.
		advantageIconImage.setVisible(false);
		
		if (matchPlayer != null && matchPlayer.getMatchPlayerStatus() != MatchPlayer.Status.LEAVE && matchPlayer.getMatchPlayerID().equals(playerID)) {
			// The move is announced only when the previous prompt was addressed to this player,
			// because this response then carries that player's action.
			if (previousPlayerPrompt != null && previousPlayerPrompt.getResponsePlayerID().equals(matchPlayer.getMatchPlayerID())) {
				Screen screen = KLPoker.getInstance().getScreen();
				
				switch (matchPlayer.getMatchPlayerLastAction()) {
					case CHECK:
					case CHECKREVEAL:
						// A check made while a call amount was required is shown as "Call!" with
						// the call icon and raise sound; otherwise it is "Check!" with the Check
						// marker.
						if (previousPlayerPrompt.getResponseCheckRequired() > 0) {
							actionLabel.setDrawable(Assets.getTextDrawable("Call!", 30, -1, true));
							actionLabel.setSize(actionLabel.getPrefWidth(), actionLabel.getPrefHeight());
							actionLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? chatBoxImage.getX() - chatBoxImage.getWidth() / 2 + 10 : (chatBoxImage.getX() + chatBoxImage.getWidth() / 2) - 10,
								chatBoxImage.getY() + chatBoxImage.getHeight() / 2 + 10, Align.center);
							
							callOrRaiseIconImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/PlayerCallIcon.png"));
							callOrRaiseIconImage.setVisible(true);
							if (screen instanceof GameScreen) { ((GameScreen)screen).getRaiseSound().play(KLPoker.getInstance().getMyPref().getSFXVolume()); }
						} else {
							actionLabel.setDrawable(Assets.getTextDrawable("Check!", 30, -1, true));
							actionLabel.setSize(actionLabel.getPrefWidth(), actionLabel.getPrefHeight());
							actionLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? chatBoxImage.getX() - chatBoxImage.getWidth() / 2 + 10 : (chatBoxImage.getX() + chatBoxImage.getWidth() / 2) - 10,
								chatBoxImage.getY() + chatBoxImage.getHeight() / 2 + 10, Align.center);
							
							showLastAction("Check");
							if (screen instanceof GameScreen) { ((GameScreen)screen).getCheckSound().play(KLPoker.getInstance().getMyPref().getSFXVolume()); }
						}
						break;
					// A fold shows "I Fold!", the Fold marker, the dimmed region, a faded bet
					// label and any revealed cards tinted gray.
					case FOLD:
						actionLabel.setDrawable(Assets.getTextDrawable("I Fold!", 30, -1, true));
						actionLabel.setSize(actionLabel.getPrefWidth(), actionLabel.getPrefHeight());
						actionLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? chatBoxImage.getX() - chatBoxImage.getWidth() / 2 + 10 : (chatBoxImage.getX() + chatBoxImage.getWidth() / 2) - 10,
							chatBoxImage.getY() + chatBoxImage.getHeight() / 2 + 10, Align.center);
						
						callOrRaiseIconImage.setVisible(false);
						
						showLastAction("Fold");
						cardRegion.setDrawable(Assets.getDrawable("OtherPlayerGroup/OpponentHandRegionFold.png"));
						potLabel.getColor().a = 0.6f;
						
						if (!revealCards.isEmpty()) {
							for (Image revealCard : revealCards) {
								revealCard.setColor(Color.GRAY);
							}
						}
						
						if (screen instanceof GameScreen) { ((GameScreen)screen).getFoldSound().play(KLPoker.getInstance().getMyPref().getSFXVolume()); }
						break;
					case RAISE:
					case RAISEREVEAL:
						callOrRaiseIconImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/PlayerRaiseIcon.png"));
						
						if (KLPoker.getInstance().getMatch().getMatchPlayerChips().get(playerID) != null) {
							if (KLPoker.getInstance().getMatch().getMatchPlayerChips().get(playerID) == 0) {
								actionLabel.setDrawable(Assets.getTextDrawable("All In!", 30, -1, true));
								actionLabel.setSize(actionLabel.getPrefWidth(), actionLabel.getPrefHeight());
								actionLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? chatBoxImage.getX() - chatBoxImage.getWidth() / 2 + 10 :
									(chatBoxImage.getX() + chatBoxImage.getWidth() / 2) - 10, chatBoxImage.getY() + chatBoxImage.getHeight() / 2 + 10, Align.center);

								potLabel.setVisible(false);
								
								showLastAction("AllIn");
								if (screen instanceof GameScreen) { ((GameScreen)screen).getAllInSound().play(KLPoker.getInstance().getMyPref().getSFXVolume()); }
							} else if (matchPlayer.getMatchPlayerCheckAmount() > 0) {
								actionLabel.setDrawable(Assets.getTextDrawable("I raise to\n$" + String.format("%,d", matchPlayer.getMatchPlayerCheckAmount()) + "!", 30, -1, true));
								actionLabel.setSize(actionLabel.getPrefWidth(), actionLabel.getPrefHeight());
								actionLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? chatBoxImage.getX() - chatBoxImage.getWidth() / 2 + 10 :
									(chatBoxImage.getX() + chatBoxImage.getWidth() / 2) - 10, chatBoxImage.getY() + chatBoxImage.getHeight() / 2 + 10, Align.center);
								
								if (screen instanceof GameScreen) {
									// The all-in sound plays when the bet is more than half of the
									// remaining chips (integer division). For example, a bet of
									// 600 against 1,000 chips exceeds 500 and plays it, while a
									// bet of 400 plays the raise sound.
									if (matchPlayer.getMatchPlayerCheckAmount() > match.getMatchPlayerChips().get(matchPlayer.getMatchPlayerID()) / 2) {
										((GameScreen)screen).getAllInSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
									} else {
										((GameScreen)screen).getRaiseSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
									}
								}
							} else if (previousPlayerPrompt.getResponseCheckRequired() > 0) {
								actionLabel.setDrawable(Assets.getTextDrawable("Call!", 30, -1, true));
								actionLabel.setSize(actionLabel.getPrefWidth(), actionLabel.getPrefHeight());
								actionLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? chatBoxImage.getX() - chatBoxImage.getWidth() / 2 + 10 : (chatBoxImage.getX() + chatBoxImage.getWidth() / 2) - 10,
									chatBoxImage.getY() + chatBoxImage.getHeight() / 2 + 10, Align.center);
								
								callOrRaiseIconImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/PlayerCallIcon.png"));
								if (screen instanceof GameScreen) { ((GameScreen)screen).getRaiseSound().play(KLPoker.getInstance().getMyPref().getSFXVolume()); }
							} else {
								actionLabel.setDrawable(Assets.getTextDrawable("Check!", 30, -1, true));
								actionLabel.setSize(actionLabel.getPrefWidth(), actionLabel.getPrefHeight());
								actionLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? chatBoxImage.getX() - chatBoxImage.getWidth() / 2 + 10 : (chatBoxImage.getX() + chatBoxImage.getWidth() / 2) - 10,
									chatBoxImage.getY() + chatBoxImage.getHeight() / 2 + 10, Align.center);
								
								showLastAction("Check");
								if (screen instanceof GameScreen) { ((GameScreen)screen).getCheckSound().play(KLPoker.getInstance().getMyPref().getSFXVolume()); }
							}
						}
						break;
					// A plain reveal is announced as "Check!" with the Check marker and check
					// sound.
					case REVEAL:
						actionLabel.setDrawable(Assets.getTextDrawable("Check!", 30, -1, true));
						actionLabel.setSize(actionLabel.getPrefWidth(), actionLabel.getPrefHeight());
						actionLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? chatBoxImage.getX() - chatBoxImage.getWidth() / 2 + 10 : (chatBoxImage.getX() + chatBoxImage.getWidth() / 2) - 10,
							chatBoxImage.getY() + chatBoxImage.getHeight() / 2 + 10, Align.center);
						
						showLastAction("Check");
						if (screen instanceof GameScreen) {
							((GameScreen)screen).getCheckSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
						}
						break;
					default:
						break;
				}
				
				actionLabel.setVisible(true);
				
				chatBoxImage.setVisible(true);
				// Any pending hide sequence is cleared first so that an older timer cannot hide
				// this new bubble early; the new sequence hides it after CHAT_BOX_DURATION
				// seconds.
				if (chatBoxImage.getActions().size > 0) {
					chatBoxImage.clearActions();
				}
				
				chatBoxImage.addAction(Actions.sequence(
						Actions.delay(KLPoker.getInstance().getAnimationDuration().get("CHAT_BOX_DURATION")),
						Actions.visible(false)
				));
				
				previousPlayerPrompt = null;
			}
			
			// After round index 0, every seat still in the match that is not the one now being
			// prompted gets its fan of five backs redrawn, dimmed when folded.
			if (match.getMatchRoundIndex() > 0 && (prompt == null || !prompt.getResponsePlayerID().equals(matchPlayer.getMatchPlayerID())) && matchPlayer.getMatchPlayerStatus() != MatchPlayer.Status.LEAVE) {
				if (matchPlayer.getMatchPlayerStatus() != MatchPlayer.Status.FOLD) {
					drawClosedCards(5, false);
				} else {
					drawClosedCards(5, true);
				}
			}
			
			// Shows the advantage icon when this player is the last raiser in the match.
			if (KLPoker.getInstance().getMatch().getMatchLastRaisePlayerID() != null && match.getMatchLastRaisePlayerID().equals(matchPlayer.getMatchPlayerID()) ) {
				advantageIconImage.setVisible(true);
			}
			
			// A folded player's fire effect, countdown and bet display stop, and the Fold marker
			// and overlay are shown.
			if (matchPlayer.getMatchPlayerStatus() == MatchPlayer.Status.FOLD) {
				// Folded player: stop the fire effect and show the fold marker
				fireAnimation.resetAnimationProperties(false);
				showLastAction("Fold");
				playerAvatarOverlayImage.setVisible(true);
				actionCountDownRemainingTime = 0;
			} else {
				// Only the seat this prompt addresses gets a countdown, with the same 2000 ms
				// margin as elsewhere.
				if (prompt != null && matchPlayer.getMatchPlayerID().equals(prompt.getResponsePlayerID())) {
					actionCountDownRemainingTime = prompt.getResponseCountDownTime() - 2000;
					actionCountDownMaxTime = prompt.getResponseCountDownTime();
				} else {
					actionCountDownRemainingTime = 0;
				}
				
				// A positive bet replaces the action marker with the bet label in their shared
				// spot; the chip icon is also shown when the status is not ACTIVE.
				if (matchPlayer.getMatchPlayerCheckAmount() > 0) {
					potLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", matchPlayer.getMatchPlayerCheckAmount()), 25, -1, true));
					potLabel.setSize(potLabel.getPrefWidth(), potLabel.getPrefHeight());
					potLabel.setPosition(cardRegion.getX(Align.center), cardRegion.getY(Align.bottom) + 5, Align.bottom);
					callOrRaiseIconImage.setPosition(potLabel.getX(Align.topLeft) - 15, potLabel.getY(Align.center), Align.right);
					potLabel.setVisible(true);
					lastActionImage.setVisible(false);

					if (matchPlayer.getMatchPlayerStatus() != MatchPlayer.Status.ACTIVE) {
						callOrRaiseIconImage.setVisible(true);
					}
				}
				
				// Revealed cards are rebuilt from scratch on each response, so the row always
				// mirrors the match's current reveal list.
				if (!revealCards.isEmpty()) {
					for (Image revealCard : revealCards) {
						revealCard.remove();
					}
					revealCards.clear();
				}
				
				for (int i = 0; i < matchPlayer.getMatchPlayerCardReveal().size(); i++) {
					Image otherPlayerCardImage = new Image(Assets.getDrawable(String.format("Cards/Card%d.png", matchPlayer.getMatchPlayerCardReveal().get(i).getCardID())));
					otherPlayerCardImage.setSize(94, 137);
					otherPlayerCardImage.setPosition(cardRegion.getX(Align.topLeft) + 60 + ((i) * 70), cardRegion.getY(Align.center) + 10, Align.center);
					otherPlayerCardImage.setZIndex(i * 10);
					addActorBefore(chatBoxImage, otherPlayerCardImage);
					revealCards.add(otherPlayerCardImage);
					
					// On the last card, playerRevealCardSize is raised to the list size but never
					// lowered.
					if (i == matchPlayer.getMatchPlayerCardReveal().size() - 1) {
						if (matchPlayer.getMatchPlayerCardReveal().size() > playerRevealCardSize) {
							playerRevealCardSize = matchPlayer.getMatchPlayerCardReveal().size();
						}
					}
				}
				
				// Play the fire animation for this player's revealed hand strength
				Screen screen = KLPoker.getInstance().getScreen();
				if (screen instanceof GameScreen) {
					GameScreen gameScreen = ((GameScreen)screen);
					// The fire effect updates only when GameScreen reports that this player is the
					// one in the current response and that a card was revealed.
					if (gameScreen.getResponseDCRFPlayerID() != null &&
						gameScreen.getResponseDCRFPlayerID().equals(matchPlayer.getMatchPlayerID()) && gameScreen.isHasRevealCard() ) {
						int revealCardHandHandStrengthIntensityLevel = gameScreen.getRevealCardHandStrengthIntensityLevel(gameScreen.getRevealCardHandStrength(matchPlayer.getMatchPlayerCardReveal()));
						fireAnimation.setFireStrength(revealCardHandHandStrengthIntensityLevel);
						if (revealCardHandHandStrengthIntensityLevel > gameScreen.getMaxHandStrengthIntensityLevel()) {
							gameScreen.setMaxHandStrengthIntensityLevel(revealCardHandHandStrengthIntensityLevel);
							gameScreen.playRevealCardHandHandStrengthIntensityMusic(revealCardHandHandStrengthIntensityLevel);
						}		
					}
				}
				
				// The chip label uses match chips when the global match has an entry for this ID,
				// and the table's count otherwise.
				if (KLPoker.getInstance().getMatch().getMatchPlayerChips().get(playerID) != null) {
					updateOtherPlayerChipsLabel(match.getMatchPlayerChips().get(matchPlayer.getMatchPlayerID()));
				} else {
					updateOtherPlayerChipsLabel(KLPoker.getInstance().getTable().getTablePlayers().get(playerID));
				}
				
				otherPlayerChipAmountLabel.setVisible(true);
			}
		}
		
		// Remembers this prompt so the next response can announce the move it asked for.
		previousPlayerPrompt = prompt;
	}
	
	public void matchEndResponse(Table table, MatchTotal matchTotal) {
		// Clears everything tied to the round that has ended: countdown, advantage icon, stored
		// prompt, bet, icon, marker and turn badge.
		actionCountDownRemainingTime = 0;
		advantageIconImage.setVisible(false);
		previousPlayerPrompt = null;
		potLabel.setVisible(false);
		callOrRaiseIconImage.setVisible(false);
		lastActionImage.setVisible(false);
		
		turnImage.setVisible(false);
		
		// The fire effect is reset only once the match has its totals and only while it is
		// visible.
		if (KLPoker.getInstance().getMatch() != null && KLPoker.getInstance().getMatch().getMatchTotal() != null) {
			if (fireAnimation.isVisible()) {
				fireAnimation.resetAnimationProperties(false);
			}
		}
		
		// Counts the players still in the hand by starting from all match players and subtracting
		// each FOLD or LEAVE; four players with one fold and one leave give 2.
		int notFoldPlayerAmount = KLPoker.getInstance().getMatch().getMatchPlayers().values().size();
		for (MatchPlayer matchPlayer : KLPoker.getInstance().getMatch().getMatchPlayers().values()) {
			if (matchPlayer.getMatchPlayerStatus() == MatchPlayer.Status.FOLD || matchPlayer.getMatchPlayerStatus() == MatchPlayer.Status.LEAVE) {
				notFoldPlayerAmount--;
			}
		}
		
		MatchPlayer matchPlayer = KLPoker.getInstance().getMatch().getMatchPlayers().get(table.getTablePlayerSeats().get(playerID));
		// At a showdown (the player has cards in the totals, is still in, and at least two players
		// remain), the fan shrinks to three backs and two more backs slide into the revealed row.
		// Folded or departed players get the dimmed fan, the Fold marker and the overlay. A sole
		// remaining player matches neither branch, so that seat's cards stay as they are.
		if (matchPlayer != null && matchTotal.getTotalPlayerCards().containsKey(playerID) &&
			(matchPlayer.getMatchPlayerStatus() != MatchPlayer.Status.FOLD && matchPlayer.getMatchPlayerStatus() != MatchPlayer.Status.LEAVE) && notFoldPlayerAmount > 1) {
			drawClosedCards(3, false);
			
			// Move two closed cards into the revealed card row
			placeClosedCardsAtMatchEnd();
		} else if (matchPlayer != null && matchPlayer.getMatchPlayerStatus() != null &&
				   (matchPlayer.getMatchPlayerStatus() == MatchPlayer.Status.FOLD || matchPlayer.getMatchPlayerStatus() == MatchPlayer.Status.LEAVE)) {
			turnImage.setVisible(false);
			showLastAction("Fold");
			playerAvatarOverlayImage.setVisible(true);
			drawClosedCards(5, true);
		}
	}

	/**
	 * Replaces the chip text and re-centres it under the avatar; it does not change the label's
	 * visibility.
	 */
	public void updateOtherPlayerChipsLabel(long chips) {
		otherPlayerChipAmountLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", chips), 25, -1, true));
		otherPlayerChipAmountLabel.setSize(otherPlayerChipAmountLabel.getPrefWidth(), otherPlayerChipAmountLabel.getPrefHeight());
		otherPlayerChipAmountLabel.setPosition( (playerIndex == 1 || playerIndex == 2) ? (playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() / 2) :
			(playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() / 2), playerAvatarBGImage.getY(), Align.bottom);
	}

	public void placeClosedCardsAtMatchEnd() {
		// Each back starts hidden at the fan position, then becomes visible and slides over 0.5 s
		// to the next free slot of the revealed row. revealCards.size() is read again on each
		// pass, so with three cards already revealed the two backs go to left + 270 and left +
		// 340.
		for (int i = 0; i < 2; i++) {
			final Image otherPlayerBackCardImage = new Image(Assets.getTexture("OtherPlayerGroup/HandCardBack.png"));
			otherPlayerBackCardImage.setSize(104f, 149.5f);
			otherPlayerBackCardImage.setPosition((playerIndex == 3 || playerIndex == 4) ? i * 2 - 60 : 60 + (i * 2), playerAvatarBGImage.getY() + 120 + (i * 2), Align.center);
			otherPlayerBackCardImage.setVisible(false);
			otherPlayerBackCardImage.addAction( Actions.parallel(
					Actions.moveToAligned(cardRegion.getX(Align.left) + 60 + ((revealCards.size()) * 70), cardRegion.getY(Align.center) + 10, Align.center, 0.5f),
					Actions.visible(true)));

			otherPlayerBackCardImage.setZIndex(revealCards.size() * 10);
			addActorBefore(chatBoxImage, otherPlayerBackCardImage);
			
			// Adding the backs to revealCards lets the same cleanup code that removes revealed
			// cards remove them too.
			revealCards.add(otherPlayerBackCardImage);
		}
	}

	// Used to draw closed cards (both folded and unfolded)
	public void drawClosedCards(int noOfCards, boolean dim) {
		// Always replaces the current fan rather than adding to it: every old back is removed from
		// the group before new ones are drawn.
		int cards = noOfCards;
		
		if (!hiddenCards.isEmpty()) {
			for (Image hiddenCard : hiddenCards) {
				hiddenCard.remove();
			}
			hiddenCards.clear();
		}
		
		// The fan rotates each card by -8 * i + 20, so five cards lean 20, 12, 4, -4 and -12
		// degrees around their bottom centre, each 2 units further right and up. Dimmed art is
		// used when dim is true.
		for (int i = 0; i < cards; i++) {
			final Image otherPlayerBackCardImage = new Image(Assets.getTexture(!dim ? "OtherPlayerGroup/HandCardBack.png" : "OtherPlayerGroup/HandCardBackDim.png"));
			otherPlayerBackCardImage.setOriginX(otherPlayerBackCardImage.getWidth() / 2);
			otherPlayerBackCardImage.setRotation(-8 * i + 20);
			otherPlayerBackCardImage.setPosition((playerIndex == 3 || playerIndex == 4) ? i * 2 - 60 : 60 + (i * 2), playerAvatarBGImage.getY() + 120 + (i * 2), Align.center);
			otherPlayerBackCardImage.setZIndex(i * 10);
			addActor(otherPlayerBackCardImage);
			hiddenCards.add(otherPlayerBackCardImage);
		}
	}

	/** Reset Player's Assets and update the chips label **/
	public void clearAssetsAndUpdateChips() {
		// The fire effect is reset only when the match has its totals and the effect is visible.
		if (KLPoker.getInstance().getMatch() != null && KLPoker.getInstance().getMatch().getMatchTotal() != null) {
			if (fireAnimation.isVisible()) {
				fireAnimation.resetAnimationProperties(false);
			}
		}
		
		if (!revealCards.isEmpty()) {
			for (Image revealCard : revealCards) {
				revealCard.remove();
			}
			revealCards.clear();
		}

		if (!hiddenCards.isEmpty()) {
			for (Image hiddenCard : hiddenCards) {
				hiddenCard.remove();
			}
			hiddenCards.clear();
		}

		// The overlay is first hidden and then shown again only when the table records exactly 0
		// chips for this player.
		if (playerAvatarOverlayImage.isVisible()) {
			playerAvatarOverlayImage.setVisible(false);
		}
		
		if (KLPoker.getInstance().getTable() != null && KLPoker.getInstance().getTable().getTablePlayers().containsKey(playerID) &&
				KLPoker.getInstance().getTable().getTablePlayers().get(playerID) == 0 && !playerAvatarOverlayImage.isVisible()) {
			playerAvatarOverlayImage.setVisible(true);
		}
		
		turnImage.setVisible(false);
		lastActionImage.setVisible(false);
		
		// The chip label is refreshed from the table's count, not from match chips.
		otherPlayerChipAmountLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", KLPoker.getInstance().getTable().getTablePlayers().get(playerID)), 25, -1, true));
		otherPlayerChipAmountLabel.setSize(otherPlayerChipAmountLabel.getPrefWidth(), otherPlayerChipAmountLabel.getPrefHeight());
		otherPlayerChipAmountLabel.setPosition((playerIndex == 1 || playerIndex == 2) ? (playerAvatarBGImage.getX() - playerAvatarBGImage.getWidth() / 2) : (playerAvatarBGImage.getX() + playerAvatarBGImage.getWidth() / 2),
				playerAvatarBGImage.getY(), Align.bottom);
	}

	public void drawCard(float startX, float startY, float endX, float endY, float cardRotation, float duration) {
		// Animates one back card from the start point to the end point while rotating it by
		// cardRotation, with both moves in parallel over the given duration. Because it goes into
		// hiddenCards, the next drawClosedCards or cleanup removes it.
		final Image otherPlayerBackCardImage = new Image(Assets.getTexture("OtherPlayerGroup/HandCardBack.png"));
		otherPlayerBackCardImage.setOriginX(otherPlayerBackCardImage.getWidth() / 2);
		otherPlayerBackCardImage.setPosition(startX, startY, Align.center);
		
		otherPlayerBackCardImage.addAction(Actions.parallel(
				Actions.moveToAligned(endX, endY, Align.center, duration),
				Actions.rotateBy(cardRotation, duration)
		));
		
		otherPlayerBackCardImage.toFront();
		addActor(otherPlayerBackCardImage);
		hiddenCards.add(otherPlayerBackCardImage);
	}

	public void revealOtherPlayerCards() {
		// Cards without a name are skipped. A card named "CardFront" scales its width back to full
		// over 0.5 s, and any other named card shrinks its width to 0 over 0.25 s.
		for (Image cardImage : revealCards) {
			if (cardImage.getName() != null) {
				if (cardImage.getName().equals("CardFront")) {
					cardImage.addAction( Actions.scaleTo(1, 1, 0.5f) );
				} else {
					cardImage.addAction( Actions.scaleTo(0, 1, 0.25f) );
				}
			}
		}
	}

	public void animateChipsWon(long chipsWon) {
		// Shows text such as "+ $ 1,250" for 1250 chips, in the locale's grouping format.
		chipsWonLabel.setDrawable(Assets.getTextDrawable(String.format("+ $ %,d", chipsWon), 30, -1, true));
		chipsWonLabel.setSize(chipsWonLabel.getPrefWidth(), chipsWonLabel.getPrefHeight());
		chipsWonLabel.setPosition(chipsWonBGImage.getX(Align.center), chipsWonBGImage.getY(Align.center), Align.center);
		
		// Badge and label run the same timeline: wait 0.5 s, appear, rise 70 units over 1 s, hold
		// 2 s, fade out over 0.5 s, then hide and snap back to the start positions captured when
		// this method is called.
		chipsWonBGImage.addAction( Actions.sequence(
				Actions.delay(0.5f),
				Actions.visible(true),
				Actions.moveBy(0, 70, 1f),
				Actions.delay(2f),
				Actions.fadeOut(0.5f),
				Actions.parallel(Actions.visible(false), Actions.moveToAligned(otherPlayerNameLabel.getX(Align.center), otherPlayerNameLabel.getY(Align.top), Align.bottom))
		));
		
		chipsWonLabel.addAction( Actions.sequence(
				Actions.delay(0.5f),
				Actions.visible(true),
				Actions.moveBy(0, 70, 1f),
				Actions.delay(2f),
				Actions.fadeOut(0.5f),
				Actions.parallel(Actions.visible(false), Actions.moveToAligned(chipsWonBGImage.getX(Align.center), chipsWonBGImage.getY(Align.center), Align.center))
		));
		
		// Sets the opacity back right away because a previous run's fade-out leaves it at 0;
		// otherwise a second win would rise invisibly.
		chipsWonBGImage.getColor().a = 1f;
		chipsWonLabel.getColor().a = 0.9f;
	}

	public void showLastAction(String action) {
		// The name maps to "OtherPlayerGroup/<name>.png"; the constructor loads the Check, Fold
		// and AllIn art that the calls in this group use.
		lastActionImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/" + action + ".png"));
		
		// The marker shares its spot with the bet label, so while the bet label is visible only
		// the drawable is swapped and the marker stays hidden.
		if (!potLabel.isVisible()) {
			lastActionImage.setVisible(true);
		}
	}

	public void removeLastActionImage() {
		lastActionImage.setVisible(false);
		callOrRaiseIconImage.setVisible(false);
		potLabel.setVisible(false);
	}

	/**
	 * Indexes 1 to 5 use the Turn1 to Turn5 art loaded by the constructor, and 0 or below uses
	 * Turn0. isShow false hides the badge whatever the index.
	 */
	public void setSequenceIndex(int sequenceIndex, boolean isShow) {
		if (isShow) {
			if (sequenceIndex > 0) {
				turnImage.setDrawable(Assets.getDrawable(String.format("OtherPlayerGroup/Turn%d.png", sequenceIndex)));
			} else {
				turnImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/Turn0.png"));
			}
			
			turnImage.setVisible(true);
		} else {
			turnImage.setVisible(false);
		}
	}

	/** (Update Action) **/
	public void update(float delta) {
		// Polls the pending avatar download only while a player is seated and no texture has been
		// applied yet. Success uses the downloaded texture and failure uses the default avatar; in
		// both cases the key leaves the global unloaded list and polling stops.
		if (!avatarLoadSuccess && !playerAvatarString.equals("")) {
			if ( WebAssets.isTextureLoaded(playerAvatarString) )	{
				playerAvatarImage.setTextures(WebAssets.getTexture(playerAvatarString), Assets.getTexture("Game/AvatarMask.png"), false, false, true, true );
				avatarLoadSuccess = true;
				KLPoker.getInstance().getUnloadedImageList().remove(playerAvatarString);
			} else if ( WebAssets.isTextureLoadFailed(playerAvatarString) )	{
				playerAvatarImage.setTextures(Assets.getTexture("Common/DefaultPlayerAvatar.png"), Assets.getTexture("Game/AvatarMask.png"), false, false, true, true );
				avatarLoadSuccess = true;
				KLPoker.getInstance().getUnloadedImageList().remove(playerAvatarString);
			}
		}
		
		// The action text follows the bubble's visibility, so the bubble's delayed hide action
		// also hides the text.
		actionLabel.setVisible(chatBoxImage.isVisible());
		
		// Once time runs out, negative values are clamped to 0, and the turn-highlight profile art
		// and timer are turned off only if they are still showing.
		if (actionCountDownRemainingTime <= 0) {
			if (actionCountDownRemainingTime != 0) {
				actionCountDownRemainingTime = 0;
			}
			
			if (timerBG.isVisible()) {
				playerAvatarBGImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/PlayerProfile.png"));
				timerBG.setVisible(false);
				timeleftLabel.setVisible(false);
			}
		} else {
			// The long -= float assignment truncates fractional milliseconds. With 13000 ms left
			// and a delta of 0.0167 s, 16.7 is subtracted, leaving 12983, which shows as "12"
			// through integer division.
			actionCountDownRemainingTime -= (1000 * delta);
			
			timeleftLabel.setText(String.format("%d", actionCountDownRemainingTime / 1000));
			playerAvatarBGImage.setDrawable(Assets.getDrawable("OtherPlayerGroup/PlayerProfileTurn.png"));
			timerBG.setVisible(true);
			timeleftLabel.setVisible(true);
		}
	}
}

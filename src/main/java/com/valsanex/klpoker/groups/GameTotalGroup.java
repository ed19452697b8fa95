/*
 * Builds and drives the end-of-match results overlay for the local player as a scene2d group. The
 * constructor loads its fonts, sounds and textures synchronously, then lays out the player's score
 * board, portrait, name, chips-won counter and four seat panels for other players, and leaves the
 * group fully transparent. setOtherPlayersActive records the player's starting table chips and
 * marks which seats are occupied. matchEndResponse fades the group in, reveals the player's cards
 * when the hand was still contested, and passes the match to every seat panel. showMyPlayerWin
 * compares end chips with the recorded start to choose win or lose effects, and resetAssets clears
 * it all for the next match.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.actions.PokerActions;
import com.valsanex.klpoker.animations.GameTotalWinnerAnimation;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.valsanex.klpoker.screens.GameScreen;
import com.valsanex.klpoker.util.actors.MaskedTexture;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.MatchPlayer;
import com.beltania.game.poker.model.MatchPlayer.Status;
import com.beltania.game.poker.model.MatchTotal;
import com.beltania.game.poker.model.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameTotalGroup extends Group
{
	/**
	 * Card images created by matchEndResponse; they are kept here so resetAssets can detach each
	 * one from the group and empty the list before the next match.
	 */
	private List<Image>							revealCards				= new ArrayList<Image>();
	/**
	 * Seat panels keyed 1 to 4, filled once in the constructor; setOtherPlayersActive and
	 * matchEndResponse look them up by these keys.
	 */
	private Map<Integer, OtherPlayerGameTotalGroup>	otherPlayerGameTotalGroups	= new HashMap<Integer, OtherPlayerGameTotalGroup>();

	/**
	 * Exposed through getOtherPlayerIDGroups; this class neither reads nor writes its entries
	 * itself.
	 */
	private Map<String, Integer>				otherPlayerIDGroups		= new HashMap<String, Integer>();

	/**
	 * Set in showMyPlayerWin from the match's chips for the player plus any win; subtracting
	 * playerMatchStartChip gives the chips-won figure, e.g. 800 left plus 500 won against a start
	 * of 1000 gives 300.
	 */
	private long								playerMatchEndChip;
	/**
	 * Captured from the table in setOtherPlayersActive, so that call must come before
	 * showMyPlayerWin for the difference to mean anything.
	 */
	private long								playerMatchStartChip;

	private Sound								playerWinSound;
	private Sound								playerLoseSound;
	/**
	 * Kept as a field, unlike the 120-size style, because showMyPlayerWin builds the cash-out
	 * label with it later.
	 */
	private LabelStyle							helveticaBold100Style;

	private Image								imageOverlay;

	private Image								myScoreBoardBGImage;
	private Image								myProfileFrameImage;
	private MaskedTexture					myProfileAvatarImage;
	private Image								myProfileOverlayImage;
	private Image								myFoldedImage;
	private Image								myProfileFrameGlowImage;
	private GameTotalWinnerAnimation			gameTotalWinnerAnimation;
	private Image								myNameLabel;
	private Label								myChipWonAmountLabel;
	private Image								myChipWonLabel;
	private Image								myHandStrength;

	public Image getMyHandStrength()
	{
		return myHandStrength;
	}

	public GameTotalGroup()
	{
		Assets.loadFonts(120, "Helvetica-Bold.ttf");
		Assets.loadFonts(100, "Helvetica-Bold.ttf");
		Assets.loadSounds("GameScreen/FlipCard.mp3", "GameScreen/MyPlayerLose.mp3", "GameScreen/MyPlayerWin.mp3");
		Assets.loadTextures("GameTotal/MyFold.png", "GameTotal/MyPortrait.png", "GameTotal/MyPortraitWinner.png",
				"GameTotal/MyScore.png", "GameTotal/MyScoreFold.png", "GameTotal/MyPortraitOverlay.png",
				"GameTotal/OtherPortrait.png", "GameTotal/OtherPortraitOverlay.png", "GameTotal/OtherPortraitWinner.png",
				"GameTotal/OthersFold.png", "GameTotal/OthersScore.png", "GameTotal/OthersScoreFold.png",
				"GameTotal/AvatarFrameGlow.png", "Common/Overlay.png", "BuyInDetailGroup/WhiteCloseButtonUp.png",
				"BuyInDetailGroup/WhiteCloseButtonDown.png", "Common/DefaultPlayerAvatar.png", "Game/HandTypes/HighCard.png");

		// Blocks until every queued asset is loaded, so the getSound, getFont and getDrawable
		// calls below can read them immediately.
		Assets.getManager().finishLoading();

		playerMatchEndChip = 0;
		playerMatchStartChip = 0;

		playerWinSound = Assets.getSound("GameScreen/MyPlayerWin.mp3");
		playerLoseSound = Assets.getSound("GameScreen/MyPlayerLose.mp3");

		BitmapFont helveticaBold120 = Assets.getFont(120, "Helvetica-Bold.ttf");

		LabelStyle helveticaBold120Style = new LabelStyle(helveticaBold120, null);

		BitmapFont helveticaBold100 = Assets.getFont(100, "Helvetica-Bold.ttf");

		helveticaBold100Style = new LabelStyle(helveticaBold100, null);

		// Starts the avatar download and marks it as not yet loaded; matchEndResponse and
		// showMyGameTotalResult remove it from that list once WebAssets reports it loaded.
		WebAssets.loadTextures(KLPoker.getInstance().getPlayer().getPlayerAvatar());
		KLPoker.getInstance().getUnloadedImageList().add(KLPoker.getInstance().getPlayer().getPlayerAvatar());

		imageOverlay = new Image(Assets.getDrawable("Common/Overlay.png"));

		addActor(imageOverlay);

		myScoreBoardBGImage = new Image(Assets.getDrawable("GameTotal/MyScore.png"));
		myScoreBoardBGImage.setPosition(imageOverlay.getWidth() / 2, imageOverlay.getHeight() / 2, Align.center);

		addActor(myScoreBoardBGImage);

		// Seats 1 and 2 hang off the board's left edge (anchored bottom-right), and seats 3 and 4
		// off its right edge (anchored bottom-left); seats 1 and 4 sit at the board's bottom,
		// while 2 and 3 start at its vertical centre.
		for (int i = 1; i < 5; i++)
		{
			OtherPlayerGameTotalGroup otherPlayerGameTotalGroup = new OtherPlayerGameTotalGroup(i);

			otherPlayerGameTotalGroup.setPosition(i < 3 ? myScoreBoardBGImage.getX() : myScoreBoardBGImage.getX(Align.right),
					i == 1 || i == 4 ? myScoreBoardBGImage.getY() : myScoreBoardBGImage.getY(Align.center),
					i < 3 ? Align.bottomRight : Align.bottomLeft);

			addActor(otherPlayerGameTotalGroup);

			otherPlayerGameTotalGroups.put(i, otherPlayerGameTotalGroup);
		}

		// The seat panels were added after the board, so this raises the board back above them.
		myScoreBoardBGImage.toFront();

		myProfileFrameImage = new Image(Assets.getDrawable("GameTotal/MyPortrait.png"));
		myProfileFrameImage.setPosition(myScoreBoardBGImage.getX(Align.center),
				myScoreBoardBGImage.getHeight() - 50, Align.center);

		addActor(myProfileFrameImage);

		// Starts with the default avatar; the real avatar texture is swapped in at match end, once
		// it has loaded.
		myProfileAvatarImage = new MaskedTexture(Assets.getTexture("Common/DefaultPlayerAvatar.png"),
				Assets.getTexture("GameTotal/MyPortraitOverlay.png"), 345, 348);
		myProfileAvatarImage.setPosition(myProfileFrameImage.getX(Align.center), myProfileFrameImage.getY(Align.center),
				Align.center);

		addActor(myProfileAvatarImage);

		myProfileOverlayImage = new Image(Assets.getDrawable("GameTotal/MyPortraitOverlay.png"));
		myProfileOverlayImage.setPosition(myProfileFrameImage.getX(Align.center), myProfileFrameImage.getY(Align.center),
				Align.center);
		// Dimmed portrait cover, shown only together with the fold marker in
		// showMyGameTotalResult.
		myProfileOverlayImage.getColor().a = 0.7f;
		myProfileOverlayImage.setVisible(false);

		addActor(myProfileOverlayImage);

		myFoldedImage = new Image(Assets.getDrawable("GameTotal/MyFold.png"));
		myFoldedImage.setPosition(myProfileFrameImage.getX(Align.center), myProfileFrameImage.getY(Align.center),
				Align.center);
		myFoldedImage.setVisible(false);

		addActor(myFoldedImage);

		myProfileFrameGlowImage = new Image(Assets.getDrawable("GameTotal/AvatarFrameGlow.png"));
		myProfileFrameGlowImage.setPosition(myProfileFrameImage.getX(), myProfileFrameImage.getY());
		// Invisible until showMyPlayerWin runs PokerActions.glowActor on it for a win.
		myProfileFrameGlowImage.getColor().a = 0;

		addActor(myProfileFrameGlowImage);

		gameTotalWinnerAnimation = new GameTotalWinnerAnimation();
		gameTotalWinnerAnimation.setPosition(myProfileFrameImage.getX(Align.center),
				myProfileFrameImage.getY() + 60, Align.center);

		addActor(gameTotalWinnerAnimation);

		// text colours are packed ARGB ints: -1 is white, 0xFF00FFFF is cyan
		myNameLabel = new Image(Assets.getTextDrawable(KLPoker.getInstance().getPlayer().getPlayerName(), 30, -1,
				false));
		myNameLabel.setPosition(myProfileFrameImage.getX(Align.center), myProfileFrameImage.getY() - 5, Align.center);

		addActor(myNameLabel);

		myChipWonAmountLabel = new Label("0", helveticaBold120Style);
		myChipWonAmountLabel.setPosition(myScoreBoardBGImage.getX(Align.center),
				myScoreBoardBGImage.getY(Align.bottom) + 180, Align.center);
		myChipWonAmountLabel.setAlignment(Align.center);

		addActor(myChipWonAmountLabel);

		myChipWonLabel = new Image(Assets.getTextDrawable("CHIPS WON", 30, 0xFF00FFFF, false));
		myChipWonLabel.setPosition(myScoreBoardBGImage.getX(Align.center),
				myScoreBoardBGImage.getY(Align.bottom) + 270, Align.center);

		addActor(myChipWonLabel);

		myHandStrength = new Image(Assets.getDrawable("Game/HandTypes/HighCard.png"));
		// Sits 20 units above the CHIPS WON text; revealed cards are then placed 10 units above
		// its top.
		myHandStrength.setPosition(myScoreBoardBGImage.getX(Align.center), myChipWonLabel.getY(Align.top) + 20,
				Align.bottom);
		myHandStrength.setVisible(false);
		addActor(myHandStrength);

		Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"),
				Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
		closeButton.setPosition(imageOverlay.getX(Align.right), imageOverlay.getY(Align.top), Align.topRight);
		// Closing does nothing unless the current screen is a GameScreen, in which case that
		// screen clears the match assets.
		closeButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				Screen screen = KLPoker.getInstance().getScreen();
				if (screen instanceof GameScreen)
				{
					((GameScreen) screen).clearMatchAssets();
				}
			}
		});

		addActor(closeButton);

		// The group starts transparent; matchEndResponse fades it in.
		getColor().a = 0;
	}

	public Map<Integer, OtherPlayerGameTotalGroup> getOtherPlayerGameTotalGroups()
	{
		return otherPlayerGameTotalGroups;
	}

	public Map<String, Integer> getOtherPlayerIDGroups()
	{
		return otherPlayerIDGroups;
	}

	public void setOtherPlayersActive(Map<Integer, Player> otherPlayerGroups)
	{
		// Unboxing requires the player's id to be present in the table's player chip map; the end
		// chip is zeroed so a stale value from an earlier match is not reused.
		playerMatchStartChip = KLPoker.getInstance().getTable().getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id());
		playerMatchEndChip = 0;

		// Empty seats still get a call, with active false and a null player, so each panel's state
		// is set every match.
		for (int i = 1; i < 5; i++)
		{
			if (otherPlayerGroups.get(i) != null)
			{
				otherPlayerGameTotalGroups.get(i).setPlayerActive(true, otherPlayerGroups.get(i));
			}
			else
			{
				otherPlayerGameTotalGroups.get(i).setPlayerActive(false, otherPlayerGroups.get(i));
			}
		}
	}

	public void matchEndResponse(Match match)
	{
		// Drops any running actions so nothing left over can override the new fade-in.
		if (getActions().size > 0)
			clearActions();

		addAction(Actions.fadeIn(0.3f));
		setVisible(true);

		if (WebAssets.isTextureLoaded(KLPoker.getInstance().getPlayer().getPlayerAvatar())) {
			KLPoker.getInstance().getUnloadedImageList().remove(KLPoker.getInstance().getPlayer().getPlayerAvatar());
			myProfileAvatarImage.setTextures(WebAssets.getTexture(KLPoker.getInstance().getPlayer().getPlayerAvatar()),
					Assets.getTexture("GameTotal/MyPortraitOverlay.png"), false, false, true, true);
		} else
			myProfileAvatarImage.setTextures(Assets.getTexture("Common/DefaultPlayerAvatar.png"),
					Assets.getTexture("GameTotal/MyPortraitOverlay.png"), false, false, true, true);

		// Counts players in the client's current match, not the argument, minus those who folded
		// or left; e.g. 5 players with 2 folds and 1 leave gives 2. It stays 0 when there is no
		// current match, which keeps the cards hidden.
		int notFoldPlayerAmount = 0;

		if (KLPoker.getInstance().getMatch() != null)
			notFoldPlayerAmount = KLPoker.getInstance().getMatch().getMatchPlayers().values().size();

		if (KLPoker.getInstance().getMatch() != null)
		{
			for (MatchPlayer matchPlayer : KLPoker.getInstance().getMatch().getMatchPlayers().values())
			{
				if (matchPlayer.getMatchPlayerStatus() == Status.FOLD || matchPlayer.getMatchPlayerStatus() == Status.LEAVE)
				{
					notFoldPlayerAmount--;
				}
			}
		}

		MatchPlayer myPlayer = null;

		// The player's seat comes from the table's seat map by player id, and that seat indexes
		// the match players; myPlayer stays null without a table.
		if (KLPoker.getInstance().getTable() != null)
			myPlayer = match.getMatchPlayers().get(
					KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id()));

		// Cards and hand strength are shown only if the player is still in and at least one
		// opponent also is, e.g. a count of 2 passes while 1 does not.
		if (myPlayer != null && myPlayer.getMatchPlayerStatus() != Status.LEAVE
				&& myPlayer.getMatchPlayerStatus() != Status.FOLD && notFoldPlayerAmount > 1)
		{
			int count = 0;
			if (match.getMatchTotal().getTotalPlayerCards().containsKey(KLPoker.getInstance().getPlayer().get_id())
					&& myPlayer.getMatchPlayerStatus() != Status.FOLD && myPlayer.getMatchPlayerStatus() != Status.LEAVE)
			{
				for (Card card : match.getMatchTotal().getTotalPlayerCards().get(KLPoker.getInstance().getPlayer().get_id()))
				{
					// Each card image is chosen by its card ID and shifted 60 units right of the
					// one before, so they overlap; the first sits at board x + 140 and the second
					// at x + 200.
					Image myPlayerCardImage = new Image(Assets.getDrawable(String.format(
							"Cards/Card%d.png", card.getCardID())));
					myPlayerCardImage.setSize(141f, 205f);
					myPlayerCardImage.setPosition(myScoreBoardBGImage.getX() + 140f + count * 60,
							myHandStrength.getY(Align.top) + 10);

					addActor(myPlayerCardImage);

					revealCards.add(myPlayerCardImage);
					count++;
				}
			}

			// Done as an action, so the image appears on the group's next act rather than at once.
			myHandStrength.addAction(Actions.visible(true));
		}

		for (OtherPlayerGameTotalGroup otherPlayerGameTotalGroup : otherPlayerGameTotalGroups.values())
		{
			otherPlayerGameTotalGroup.matchEndResponse(match);
		}

		if (myPlayer != null)
		{
			// Runs only when the player's seat was found; a status of FOLD selects the folded
			// layout.
			showMyGameTotalResult(myPlayer.getMatchPlayerStatus() == Status.FOLD);
		}
	}

	/**
	 * Switches the board and portrait to the folded look, or restores the normal board, then
	 * refreshes the avatar and name in either case.
	 */
	public void showMyGameTotalResult(boolean isFold)
	{
		if (isFold)
		{
			myFoldedImage.setVisible(true);
			myScoreBoardBGImage.setDrawable(Assets.getDrawable("GameTotal/MyScoreFold.png"));
			myProfileOverlayImage.setVisible(true);

			// Hides any hand strength that matchEndResponse may have queued.
			if (myHandStrength != null)
				myHandStrength.setVisible(false);
		}
		else
		{
			myScoreBoardBGImage.setDrawable(Assets.getDrawable("GameTotal/MyScore.png"));
		}

		if (WebAssets.isTextureLoaded(KLPoker.getInstance().getPlayer().getPlayerAvatar())) {
			KLPoker.getInstance().getUnloadedImageList().remove(KLPoker.getInstance().getPlayer().getPlayerAvatar());
			myProfileAvatarImage.setTextures(WebAssets.getTexture(KLPoker.getInstance().getPlayer().getPlayerAvatar()),
					Assets.getTexture("GameTotal/MyPortraitOverlay.png"));
		} else
			myProfileAvatarImage.setTextures(Assets.getTexture("Common/DefaultPlayerAvatar.png"),
					Assets.getTexture("GameTotal/MyPortraitOverlay.png"));

		// The name is redrawn, and the image resized to the new drawable's preferred size, because
		// setDrawable alone keeps the old bounds.
		myNameLabel.setDrawable(Assets.getTextDrawable(KLPoker.getInstance().getPlayer().getPlayerName(), 30, -1, false));
		myNameLabel.setSize(myNameLabel.getPrefWidth(), myNameLabel.getPrefHeight());
	}

	public void showMyPlayerWin(Match match)
	{
		// The win chips are added to the remaining match chips only when a win entry exists; with
		// neither entry, playerMatchEndChip keeps its earlier value, 0 after
		// setOtherPlayersActive.
		Match currentMatch = match;

		if (currentMatch != null)
		{
			if (currentMatch != null
					&& currentMatch.getMatchTotal().getTotalPlayerWinChip().get(KLPoker.getInstance().getPlayer().get_id()) != null)
			{
				long matchTotalAmount = currentMatch.getMatchTotal().getTotalPlayerWinChip()
						.get(KLPoker.getInstance().getPlayer().get_id());
				playerMatchEndChip = currentMatch.getMatchPlayerChips().get(KLPoker.getInstance().getPlayer().get_id())
						+ matchTotalAmount;
			}
			else if (currentMatch.getMatchPlayerChips().get(KLPoker.getInstance().getPlayer().get_id()) != null)
			{
				playerMatchEndChip = currentMatch.getMatchPlayerChips().get(KLPoker.getInstance().getPlayer().get_id());
			}

			// Zero or less counts as a loss, so breaking even plays the lose sound.
			long myChipWonAmount = (playerMatchEndChip - playerMatchStartChip);

			if (myChipWonAmount > 0)
			{
				myProfileFrameImage.setDrawable(Assets.getDrawable("GameTotal/MyPortraitWinner.png"));
				PokerActions.glowActor(myProfileFrameGlowImage);
				PokerActions.randomizeLabelNumber(myChipWonAmountLabel, myChipWonAmount);

				gameTotalWinnerAnimation.animate();

				playerWinSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());

				// In a SITNGO lobby, chips above the lobby maximum show as a floating label; with
				// a maximum of 2000 and an end of 2600 it reads "600", grouped by the default
				// locale, rises 90 units and fades.
				if (KLPoker.getInstance().getTable().getTableLobby().getLobbyType() == Lobby.LobbyType.SITNGO
						&& playerMatchEndChip > KLPoker.getInstance().getTable().getTableLobby().getLobbyMaxChipAmount())
				{
					Label cashOutAmountLabel = new Label(String.format("%,d", playerMatchEndChip
							- KLPoker.getInstance().getTable().getTableLobby().getLobbyMaxChipAmount()), helveticaBold100Style);
					cashOutAmountLabel.setPosition(myChipWonAmountLabel.getX(Align.center),
							myChipWonAmountLabel.getY(Align.center), Align.center);
					addActor(cashOutAmountLabel);

					cashOutAmountLabel.addAction(Actions.sequence(Actions.moveBy(0, 90, 0.5f), Actions.fadeOut(0.5f)));
				}
			}
			else
			{
				playerLoseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
			}
		}
	}

	/**
	 * Written without digit grouping, unlike the cash-out label.
	 */
	public void updateMyChipWonAmount(long wonAmount)
	{
		myChipWonAmountLabel.setText(String.valueOf(wonAmount));
	}

	/**
	 * Hides the group, detaches revealed cards, resets every seat panel and restores the default
	 * portrait, markers and a zero counter.
	 */
	public void resetAssets()
	{
		setVisible(false);

		if (!revealCards.isEmpty())
		{
			for (Image revealCard : revealCards)
			{
				revealCard.remove();
			}

			revealCards.clear();
		}

		for (OtherPlayerGameTotalGroup otherPlayerGameTotalGroup : otherPlayerGameTotalGroups.values())
		{
			otherPlayerGameTotalGroup.resetAssets();
		}

		myProfileFrameImage.setDrawable(Assets.getDrawable("GameTotal/MyPortrait.png"));
		myFoldedImage.setVisible(false);
		myHandStrength.setVisible(false);
		myProfileOverlayImage.setVisible(false);

		gameTotalWinnerAnimation.setVisible(false);

		updateMyChipWonAmount(0);
	}
}

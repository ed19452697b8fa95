/*
 * Runs the poker table screen. The constructor loads assets, builds the table, the dealer, the pot
 * panel, four opponent seats and the local player's card, bet and detail groups, then rebuilds the
 * view of a match already in progress from the KLPoker singleton. Server responses arrive through
 * the listener callbacks. Buy-in and leave responses fill or empty seats. matchStartResponse
 * resets per-match state. dcrfResponse handles each turn and round change through one
 * SequenceAction on the stage. matchEndResponse stages pot collection, showdown, game totals and
 * the final clearMatchAssets reset. Fields such as currentRoundIndex, previousPrompt,
 * totalPotPreviousValue and thisRoundRaiseFlag carry state between callbacks, so these handlers
 * expect matchStartResponse to run before the turn updates of a match.
 */
package com.valsanex.klpoker.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.KLPokerResponseListener;
import com.valsanex.klpoker.actions.PokerActions;
import com.valsanex.klpoker.animations.ShowdownAnimationGroup;
import com.valsanex.klpoker.animations.WinnerAnimationGroup;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.valsanex.klpoker.groups.CardGroup;
import com.valsanex.klpoker.groups.GameTotalGroup;
import com.valsanex.klpoker.groups.KOPResultsGroup;
import com.valsanex.klpoker.groups.MessagePromptGroup;
import com.valsanex.klpoker.groups.MyPlayerBetButtonGroup;
import com.valsanex.klpoker.groups.MyPlayerDetailGroup;
import com.valsanex.klpoker.groups.OtherPlayerGameTotalGroup;
import com.valsanex.klpoker.groups.OtherPlayerGroup;
import com.valsanex.klpoker.groups.PlayerProfileGroup;
import com.valsanex.klpoker.groups.RaiseBarGroup;
import com.valsanex.klpoker.groups.SettingsGroup;
import com.valsanex.klpoker.groups.TournamentResultsGroup;
import com.beltania.common.io.Encoder;
import com.beltania.game.common.model.request.AbstractRequestLeaveTable.LeaveReason;
import com.beltania.game.poker.model.Action;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.MatchPlayer;
import com.beltania.game.poker.model.MatchTotal;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.Pot;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.Table;
import com.beltania.game.poker.model.TokenCombinationProperties;
import com.beltania.game.poker.model.request.RequestBuyIn;
import com.beltania.game.poker.model.response.ResponseDCRF;
import com.beltania.game.poker.model.response.ResponseDCRFMod;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;
import com.beltania.game.poker.model.status.GameStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class GameScreen extends Screen implements
KLPokerResponseListener.BuyInResponseListener,
KLPokerResponseListener.BuyInRequestErrorListener,
KLPokerResponseListener.LeaveTableResponseListener,
KLPokerResponseListener.LeaveTableRequestErrorListener,
KLPokerResponseListener.MatchStartResponseListener,
KLPokerResponseListener.SelectCardResponseListener,
KLPokerResponseListener.DCRFResponseListener,
KLPokerResponseListener.DCRFRequestErrorListener,
KLPokerResponseListener.DCRFResponseModListener,
KLPokerResponseListener.DCRFRequestModErrorListener,
KLPokerResponseListener.MatchEndResponseListener,
KLPokerResponseListener.FoldResponseListener,
KLPokerResponseListener.SelectCardRequestErrorListener,
KLPokerResponseListener.PlayerRewardResponseListener,
KLPokerResponseListener.PlayerRewardRequestErrorListener{

	//UI Items
	private Image currentRoundImage = null;
	/**
	 * Connection indicator. update swaps its drawable each frame between the low, medium and high
	 * latency textures according to the average ping status.
	 */
	private Image latencyImage;
	/**
	 * An Image, not a Label: the match ID is rendered into a drawable by setMatchID, which hides
	 * it when no match is running.
	 */
	private Image matchIDLabel;
	private Image dealerImage;
	private Image totalPotPanelImage;
	/**
	 * Shows the chips in the middle pot. The text is written directly or animated by
	 * PokerActions.animateLabelValue, starting from totalPotPreviousValue.
	 */
	private Label totalMatchPotChipsLabel;
	/**
	 * Nine-patch bubble behind dealerChatBoxLabel. setDealerChat resizes it to fit the text and
	 * pops it in.
	 */
	private Image dealerChatBoxImage;
	private Image dealerChatBoxLabel;
	/**
	 * Built with the Fold drawable and kept hidden. Match start and clearMatchAssets hide it
	 * again.
	 */
	private Image handTypeImage;
	/**
	 * Full-screen overlay. When visible, it catches taps and toggles the settings option group.
	 */
	private Image screenOverlayImage;
	/**
	 * This image and loadingSpadeImage form the server-processing spinner that
	 * showServerProcessing shows and animates.
	 */
	private Image loadingMotionImage;
	private Image loadingSpadeImage;

	//Non-UI Items
	private Map<String, Image> potPanelImages = new HashMap<String, Image>();
	/**
	 * Maps relative seat index (1 to 4) to the seated Player when that player has chips in the
	 * match, or to null when they don't. It is rebuilt at match start and passed to
	 * gameTotalGroup.setOtherPlayersActive.
	 */
	private Map<Integer, Player> matchPlayerGroupsForGameTotal = new HashMap<Integer, Player>();
	/**
	 * Prompt of the last turn that was handled. dcrfResponse compares it with each new prompt to
	 * detect that the turn moved, and only then picks the sound for the local player's last action
	 * and replaces it.
	 */
	private ResponseDCRFPrompt previousPrompt = null;
	/**
	 * Latest prompt from dcrfResponse, cleared at match end. dcrfRequestError checks it to see
	 * whether the failed request belonged to the local player's turn.
	 */
	private ResponseDCRFPrompt currentPrompt = null;
	/**
	 * Set from outside through setLastRequestResponseID. dcrfRequestError compares it with the ID
	 * of KLPoker's last response.
	 */
	private String lastRequestResponseID = null;
	/**
	 * Absolute seat of the local player, -1 until the table seats list them. Opponent seats are
	 * placed relative to it as (seat + 5 - mySeatIndex) % 5.
	 */
	private int mySeatIndex;
	/**
	 * -1 before any match, 0 from matchStartResponse, and raised by dcrfResponse when the match
	 * reports a higher round.
	 */
	private int currentRoundIndex;
	/**
	 * Chips committed in the current round, copied from the match while the round is unchanged and
	 * zeroed at match end. When the round advances, a positive value lets a hidden bet marker of a
	 * checking player be shown before the bets are collected.
	 */
	private long thisMatchRoundChips;
	/**
	 * Value the total pot label last showed, used as the starting point of the next count
	 * animation.
	 */
	private long totalPotPreviousValue;
	/**
	 * True while the latest dcrfResponse has queued a round banner, false after a same-round
	 * update.
	 */
	private boolean showNewRoundImage;
	/**
	 * True when the latest round change queued a delay for bets flying into the pot before the
	 * round banner.
	 */
	private boolean movePotsToToTalPot;
	/**
	 * Set by foldResponse and cleared at match start. The timeout branch of the sound logic in
	 * dcrfResponse tests it.
	 */
	private boolean isRequestFoldThisRound;
	/**
	 * Whether the last DCRF response carried a revealed card.
	 */
	private boolean hasRevealCard;
	/**
	 * Player ID of the last DCRF response, exposed to other components through its getter.
	 */
	private String responseDCRFPlayerID;

	//Sounds
	private Sound newMatchSound;
	private Sound newRoundSound;
	private Sound chipSound;
	private Sound tapOpenSound;
	private Sound tapCloseSound;
	private Sound foldSound;
	private Sound checkSound;
	private Sound raiseSound;
	private Sound allInSound;
	private Sound otherPlayerJoinSound;

	//Music
	List<Music> gameScreenMusic = new ArrayList<Music>();
	/**
	 * This and the next two tracks match hand-strength intensity levels 1, 2 and 3 in
	 * playRevealCardHandHandStrengthIntensityMusic.
	 */
	private Music weakRevealCardHandStrengthIntensityMusic;
	private Music mediumRevealCardHandStrengthIntensityMusic;
	private Music strongRevealCardHandStrengthIntensityMusic;
	/**
	 * Reset to 0 at match start and match end. Other code reads and raises it through the
	 * accessors.
	 */
	private int maxHandStrengthIntensityLevel;


	//myplayer UI
	private CardGroup myPlayerCardGroup = null;
	private MyPlayerBetButtonGroup myPlayerBetButtonGroup = null;
	/**
	 * Null whenever the raise bar is not shown. createRaiseBarGroup toggles it between created and
	 * removed.
	 */
	private RaiseBarGroup raiseBarGroup = null;
	private MyPlayerDetailGroup myPlayerDetailGroup = null;

	/**
	 * Kept hidden here. Match start and clearMatchAssets hide it again.
	 */
	private WinnerAnimationGroup winnerAnimationGroup = null;
	private ShowdownAnimationGroup showdownAnimationGroup = null;
	/**
	 * Created by playerRewardResponse. Its presence adds a tournament-result prompt when the local
	 * player leaves. It may stay hidden until clearMatchAssets reveals it.
	 */
	private TournamentResultsGroup tournamentResultsGroup = null;
	private KOPResultsGroup kopResultsGroup = null;
	/**
	 * Rank from playerRewardResponse. clearMatchAssets plays the congratulations sound only for
	 * rank 1.
	 */
	private int myRank;

	private GameTotalGroup gameTotalGroup = null;
	private MessagePromptGroup messagePromptGroup = null;

	//Settings
	private Map<Integer, OtherPlayerGroup> otherPlayerGroups = new HashMap<Integer, OtherPlayerGroup>();
	private SettingsGroup settingsGroup = null;

	//Animation
	private long totalMatchPotChips;
	/**
	 * Set whenever a bet marker is animated into the pot. On a round change it inserts a wait
	 * before the round banner. It is cleared once used and at match end.
	 */
	private boolean thisRoundRaiseFlag = false;
	/**
	 * Set when dcrfResponse sees a round advance and consumed at the end of the same call, which
	 * resets the last-action badges.
	 */
	private boolean isNewRound = false;
	/**
	 * Set at match end so a reward response arriving before clearMatchAssets keeps its results
	 * panel hidden. The reward handler clears it when it defers the panel.
	 */
	private boolean resultPromptDelay = false;

	/**
	 * Lobby of the next tournament stage. While set, buyInResponse treats the buy-in as a stage
	 * change, and leaveTableResponse uses it to submit the next buy-in.
	 */
	private String nextRoundLobbyID = null;

	/**
	 * Profile overlay for a tapped opponent. Only one exists at a time.
	 */
	private PlayerProfileGroup otherPlayerProfileGroup = null;

	/**
	 * The banner removes itself from the stage one second after it is added, so the returned image
	 * may already be detached.
	 */
	public Image getCurrentRoundImage() {
		return currentRoundImage;
	}

	public Image getScreenOverlayImage() {
		return screenOverlayImage;
	}

	public Image getLoadingSpadeImage() {
		return loadingSpadeImage;
	}

	public Image getLoadingMotionImage() {
		return loadingMotionImage;
	}

	public void setLastRequestResponseID(String lastRequestResponseID) {
		this.lastRequestResponseID = lastRequestResponseID;
	}

	public Sound getTapOpenSound() {
		return tapOpenSound;
	}

	public Sound getTapCloseSound() {
		return tapCloseSound;
	}

	public Sound getFoldSound() {
		return foldSound;
	}

	public Sound getCheckSound() {
		return checkSound;
	}

	public Sound getRaiseSound() {
		return raiseSound;
	}

	public Sound getAllInSound() {
		return allInSound;
	}

	public List<Music> getGameScreenMusic() {
		return gameScreenMusic;
	}

	public RaiseBarGroup getRaiseBarGroup() {
		return raiseBarGroup;
	}

	public boolean isShowNewRoundImage() {
		return showNewRoundImage;
	}

	public boolean isMovePotsToToTalPot() {
		return movePotsToToTalPot;
	}

	public void setNextRoundLobbyID(String nextRoundLobbyID) {
		this.nextRoundLobbyID = nextRoundLobbyID;
	}

	public String getResponseDCRFPlayerID() {
		return responseDCRFPlayerID;
	}

	public boolean isHasRevealCard() {
		return hasRevealCard;
	}

	public int getMaxHandStrengthIntensityLevel() {
		return maxHandStrengthIntensityLevel;
	}

	public void setMaxHandStrengthIntensityLevel(int maxHandStrengthIntensityLevel) {
		this.maxHandStrengthIntensityLevel = maxHandStrengthIntensityLevel;
	}

	/**
	 * Everything is queued and then loaded synchronously before any getSound, getMusic or
	 * getTexture call, so the whole screen is built in one pass and then seeded from any match
	 * already running.
	 */
	public GameScreen(){
		Assets.loadFonts(30, "Helvetica-Bold.ttf");
		Assets.loadSounds("GameScreen/NewMatch.mp3", "GameScreen/ChipSound.mp3", "GameScreen/NewRound.mp3", "GameScreen/FlipCard.mp3", "GameScreen/TapOpen.mp3", "GameScreen/TapClose.mp3", 
				"GameScreen/Fold.mp3", "GameScreen/Check.mp3", "GameScreen/Raise.mp3", "GameScreen/AllIn.mp3", "GameScreen/OtherPlayerJoin.mp3");
		Assets.loadMusic("BGM/Fire01.mp3", "BGM/Fire02.mp3", "BGM/Fire03.mp3");
		Assets.loadTextures("Game/GameTable.jpg", "Game/HandCardBack.png", "Game/TotalPotPanel.png",
				"Game/Round3.png", "Game/Dealer.png", "Game/Round2.png",
				"Game/MatchStart.png", "Game/DealerChatBox.png", "Game/ChipsIcon.png",
				"Game/Round1.png",
				"Game/HandTypes/Flush.png", "Game/HandTypes/Fold.png",
				"Game/HandTypes/FourOfAKind.png", "Game/HandTypes/FullHouse.png",
				"Game/HandTypes/HighCard.png", "Game/HandTypes/OnePair.png",
				"Game/HandTypes/RoyalFlush.png", "Game/HandTypes/Straight.png",
				"Game/HandTypes/StraightFlush.png", "Game/HandTypes/ThreeOfAKind.png",
				"Game/HandTypes/TwoPair.png", "Game/LowLatency.png",
				"Game/MediumLatency.png", "Game/HighLatency.png",
				"Common/LoadingMotion.png", "Common/LoadingSpade.png",
				"Common/Overlay.png");
		// Blocks until every asset queued above is loaded. The lookups below depend on that.
		Assets.getManager().finishLoading();

		newMatchSound = Assets.getSound("GameScreen/NewMatch.mp3");
		newRoundSound = Assets.getSound("GameScreen/NewRound.mp3");
		chipSound = Assets.getSound("GameScreen/ChipSound.mp3");
		tapOpenSound = Assets.getSound("GameScreen/TapOpen.mp3");
		tapCloseSound = Assets.getSound("GameScreen/TapClose.mp3");
		foldSound = Assets.getSound("GameScreen/Fold.mp3");
		checkSound = Assets.getSound("GameScreen/Check.mp3");
		raiseSound = Assets.getSound("GameScreen/Raise.mp3");
		allInSound = Assets.getSound("GameScreen/AllIn.mp3");
		otherPlayerJoinSound = Assets.getSound("GameScreen/OtherPlayerJoin.mp3");

		// Each track loops and starts at the stored BGM volume. Adding it to gameScreenMusic lets
		// hide stop it.
		weakRevealCardHandStrengthIntensityMusic =  Assets.getMusic("BGM/Fire01.mp3");
		weakRevealCardHandStrengthIntensityMusic.setLooping(true);
		weakRevealCardHandStrengthIntensityMusic.setVolume(KLPoker.getInstance().getMyPref().getBGMVolume());
		gameScreenMusic.add(weakRevealCardHandStrengthIntensityMusic);

		mediumRevealCardHandStrengthIntensityMusic =  Assets.getMusic("BGM/Fire02.mp3");
		mediumRevealCardHandStrengthIntensityMusic.setLooping(true);
		mediumRevealCardHandStrengthIntensityMusic.setVolume(KLPoker.getInstance().getMyPref().getBGMVolume());
		gameScreenMusic.add(mediumRevealCardHandStrengthIntensityMusic);

		strongRevealCardHandStrengthIntensityMusic =  Assets.getMusic("BGM/Fire03.mp3");
		strongRevealCardHandStrengthIntensityMusic.setLooping(true);
		strongRevealCardHandStrengthIntensityMusic.setVolume(KLPoker.getInstance().getMyPref().getBGMVolume());
		gameScreenMusic.add(strongRevealCardHandStrengthIntensityMusic);

		// -1 marks seat and round as unknown until the seat scan below or the first match response
		// sets them.
		mySeatIndex = -1;
		currentRoundIndex = -1;
		thisRoundRaiseFlag = false;
		totalPotPreviousValue = 0;
		showNewRoundImage = false;
		movePotsToToTalPot = false;
		isRequestFoldThisRound = false;
		hasRevealCard = false;
		responseDCRFPlayerID = null;
		maxHandStrengthIntensityLevel = 0;

		//UI
		BitmapFont helveticaBold30 = Assets.getFont(30, "Helvetica-Bold.ttf");
		Label.LabelStyle helveticaBold30Style = new Label.LabelStyle(helveticaBold30, null);

		messagePromptGroup = new MessagePromptGroup();
		// Horizontal scale from the 1920-wide layout to the real world width; for example, a world
		// width of 2400 gives 1.25. Most groups below get the same scaleX.
		messagePromptGroup.setScaleX(worldWidth/1920f);
		this.addActor(messagePromptGroup);

		Image gameTableImage = new Image(Assets.getTexture("Game/GameTable.jpg"));
		// Only the width is stretched to the screen; the height keeps the texture's height.
		gameTableImage.setSize(gameTableImage.getWidth()*(worldWidth/1920f), gameTableImage.getHeight());
		gameTableImage.setPosition(worldWidth/2, worldHeight/2, Align.center);
		stage.addActor(gameTableImage);

		//Latency Image
		latencyImage = new Image(Assets.getTexture("Game/LowLatency.png"));
		latencyImage.setSize(latencyImage.getWidth()*(worldWidth/1920f), latencyImage.getHeight());
		latencyImage.setPosition(worldWidth-100, worldHeight-50, Align.center);
		stage.addActor(latencyImage);

		//Match ID
		matchIDLabel = new Image(
				Assets.getTextDrawable(KLPoker.getInstance().getMatch()!=null?"Match ID: " + KLPoker.getInstance().getMatch().get_id():"", 20, 
						0xFF20BD08, true));
		// Right edge sits 10 units left of the latency icon, level with its top. setMatchID
		// re-anchors it the same way after changing the text.
		matchIDLabel.setPosition(latencyImage.getX()-10, latencyImage.getY(Align.top), Align.right);
		addActor(matchIDLabel);

		//Dealer Image
		dealerImage = new Image(Assets.getTexture("Game/Dealer.png"));
		// The center is placed half the image height below the top of the world, so the dealer's
		// top edge meets the top of the screen.
		dealerImage.setPosition(worldWidth/2 - dealerImage.getImageWidth()/2, worldHeight-dealerImage.getHeight()/2, Align.center);
		stage.addActor(dealerImage);

		//Dealer name, align center with dealer image
		Image dealerLabel = new Image(Assets.getTextDrawable("Dealer", 30, 0xFFFFFFFF, false));
		dealerLabel.setPosition(dealerImage.getX(Align.center), dealerImage.getY(Align.bottom)-10, Align.top);
		addActor(dealerLabel);

		//Total pot panel below the dealer
		totalPotPanelImage = new Image(Assets.getTexture("Game/TotalPotPanel.png"));
		// The pot panel is centered 250 units below the dealer's center; pot and chip animations
		// aim at this panel.
		totalPotPanelImage.setPosition(dealerImage.getX(Align.center), dealerImage.getY(Align.center)-250, Align.center);
		addActor(totalPotPanelImage);

		//Label total pot chips
		totalMatchPotChipsLabel = new Label(String.format("%d", KLPoker.getInstance().getMatch()!=null?totalMatchPotChips:0), helveticaBold30Style);
		// The label's center sits one label-height below the panel's top edge.
		totalMatchPotChipsLabel.setPosition(totalPotPanelImage.getX(Align.center), totalPotPanelImage.getY(Align.top)-(totalMatchPotChipsLabel.getHeight()), Align.center);

		totalMatchPotChipsLabel.setAlignment(Align.center);
		stage.addActor(totalMatchPotChipsLabel);

		//Dealer Chat box
		NinePatch patch = new NinePatch(Assets.getTexture("Game/DealerChatBox.png"), 60, 60, 45, 45);
		dealerChatBoxImage = new Image(patch);
		dealerChatBoxImage.setPosition(worldWidth/2-150, worldHeight-10-dealerChatBoxImage.getHeight(), Align.bottomRight);
		dealerChatBoxImage.setScale(worldWidth/1920f);
		// Anchors scaling at the bubble's bottom-right corner. setDealerChat later re-centers the
		// origin before each pop-in.
		dealerChatBoxImage.setOrigin(dealerChatBoxImage.getWidth(), 0);
		dealerChatBoxImage.setVisible(false);
		addActor(dealerChatBoxImage);

		//Dealer chat Label
		dealerChatBoxLabel = new Image(Assets.getTextDrawable("Your turn", 30, 0xFFFFFFFF, true));
		dealerChatBoxLabel.setPosition(dealerChatBoxImage.getX(Align.center), dealerChatBoxImage.getY(Align.top)-50, Align.center);
		dealerChatBoxLabel.setScale(worldWidth/1920f);
		dealerChatBoxLabel.setAlign(Align.center);
		dealerChatBoxLabel.setVisible(dealerChatBoxImage.isVisible());
		
		addActor(dealerChatBoxLabel);

		// The stage greeting appears only in staged lobbies (index above -1), before any match,
		// and outside the Tutorial group. The stage number is index + 1, so index 0 reads "Stage
		// 1". The KingOfPoker group is shown as "Lord of Poker"; other groups go through
		// formatLobbyTitle.
		if(KLPoker.getInstance().getTable().getTableLobby().getLobbyIndex()>-1 && KLPoker.getInstance().getMatch()==null && !KLPoker.getInstance().getTable().getTableLobby().getLobbyGroup().toString().equals("Tutorial")){
			setDealerChat(true, String.format("Welcome to Stage %d of %s. Waiting for other players...", (KLPoker.getInstance().getTable().getTableLobby().getLobbyIndex()+1), KLPoker.getInstance().getTable().getTableLobby().getLobbyGroup().toString().equals("KingOfPoker")?"Lord of Poker":KLPoker.getInstance().formatLobbyTitle(KLPoker.getInstance().getTable().getTableLobby().getLobbyGroup().toString())));
		}

		//Hand strength type image
		handTypeImage = new Image(Assets.getDrawable("Game/HandTypes/Fold.png"));
		handTypeImage.setPosition(worldWidth/2, worldHeight/2-60, Align.center);
		handTypeImage.setOrigin(handTypeImage.getWidth()/2, handTypeImage.getHeight()/2);
		handTypeImage.setVisible(false);
		addActor(handTypeImage);

		// Finds the local player's absolute seat. mySeatIndex stays -1 if the table does not list
		// them.
		for(String playerID:KLPoker.getInstance().getTable().getTablePlayerSeats().keySet()){
			if(playerID.equals(KLPoker.getInstance().getPlayer().get_id())){
				mySeatIndex = KLPoker.getInstance().getTable().getTablePlayerSeats().get(playerID);
			}
		}

		//Other player UI
		for(int i=1; i<5; i++){
			OtherPlayerGroup otherPlayerGroup = new OtherPlayerGroup(i);
			otherPlayerGroup.setPosition((i==2 || i==1) ? 150 :worldWidth-150, (i==1 || i==4)?420:780, Align.center);
			otherPlayerGroups.put(i, otherPlayerGroup);
			otherPlayerGroup.setScaleX(worldWidth/1920f);
			stage.addActor(otherPlayerGroup);
		}

		// One map instance is shared by the card group and the bet button group, so a card picked
		// in one is seen by the other.
		Map<String, Card> selectedCard = new HashMap<String, Card>();

		myPlayerCardGroup = new CardGroup(selectedCard);
		myPlayerCardGroup.setPosition(worldWidth/2, 0, Align.center);
		myPlayerCardGroup.setScaleX(worldWidth/1920f);
		stage.addActor(myPlayerCardGroup);

		// Must come after the seat scan and seat creation, because placement uses mySeatIndex and
		// the otherPlayerGroups entries.
		putTablePlayers();

		// The detail group starts from the local player's table chip count, looked up by player
		// ID.
		myPlayerDetailGroup = new MyPlayerDetailGroup(KLPoker.getInstance().getTable().getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id()));
		myPlayerDetailGroup.setPosition(worldWidth/2, 0);
		myPlayerDetailGroup.setScaleX(worldWidth/1920f);
		stage.addActor(myPlayerDetailGroup);
		// The local player's bet marker is the detail group's pot label, so round-end collection
		// treats it like an opponent's icon.
		potPanelImages.put(KLPoker.getInstance().getPlayer().get_id(), myPlayerDetailGroup.getPotLabel());

		myPlayerBetButtonGroup = new MyPlayerBetButtonGroup(selectedCard);
		myPlayerBetButtonGroup.setPosition(worldWidth/2, 255, Align.center);
		myPlayerBetButtonGroup.setScaleX(worldWidth/1920f);
		stage.addActor(myPlayerBetButtonGroup);

		//winner animation
		winnerAnimationGroup = new WinnerAnimationGroup();
		winnerAnimationGroup.setPosition(worldWidth/2, worldHeight/2-320, Align.center);
		winnerAnimationGroup.setVisible(false);
		stage.addActor(winnerAnimationGroup);

		//Showdown animation
		showdownAnimationGroup = new ShowdownAnimationGroup();
		stage.addActor(showdownAnimationGroup);

		//Screen Touch Blocker
		screenOverlayImage = new Image(Assets.getTexture("Common/Overlay.png"));
		// Anchored by its top-left corner at the top of the world.
		screenOverlayImage.setPosition(0, worldHeight, Align.topLeft);
		screenOverlayImage.setVisible(false);
		// A tap on the overlay plays the open sound and flips the settings option group's
		// visibility.
		screenOverlayImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				tapOpenSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
				if(settingsGroup != null)
					settingsGroup.showOptionGroup(!settingsGroup.isSettingGroupShow());
			}
		});
		stage.addActor(screenOverlayImage);

		loadingMotionImage = new Image(Assets.getTexture("Common/LoadingMotion.png"));
		// The origin is taken while the image is still at x = 0 and y = 0, so getX(center) and
		// getY(center) give half the width and height, and the endless rotation added later spins
		// it around its middle.
		loadingMotionImage.setOrigin(loadingMotionImage.getX(Align.center), loadingMotionImage.getY(Align.center));
		loadingMotionImage.setPosition(worldWidth / 2, worldHeight / 2, Align.center);
		loadingMotionImage.setVisible(false);
		addActor(loadingMotionImage);

		loadingSpadeImage = new Image(Assets.getTexture("Common/LoadingSpade.png"));
		loadingSpadeImage.setOrigin(loadingSpadeImage.getX(Align.center), loadingSpadeImage.getY(Align.center));
		loadingSpadeImage.setPosition(worldWidth / 2, worldHeight / 2, Align.center);
		loadingSpadeImage.setVisible(false);
		addActor(loadingSpadeImage);

		settingsGroup = new SettingsGroup();
		settingsGroup.setScaleX(worldWidth/1920f);
		settingsGroup.setPosition(0, worldHeight, Align.topLeft);
		// A z-index this high moves the settings group to the end of its parent's draw order, on
		// top of the stage actors added before it.
		settingsGroup.setZIndex(1000);
		stage.addActor(settingsGroup);

		//game total
		gameTotalGroup = new GameTotalGroup();
		gameTotalGroup.setScaleX(worldWidth/1920f);
		gameTotalGroup.setVisible(false);
		this.addActor(gameTotalGroup);
		// Keeps the hidden game total panel above the other actors added to the screen so far.
		gameTotalGroup.toFront();

		// Restores a match that is running but not yet totalled, for example after the screen is
		// rebuilt mid-hand.
		if(KLPoker.getInstance().getMatch()!=null && KLPoker.getInstance().getMatch().getMatchTotal() == null){

			currentRoundIndex = KLPoker.getInstance().getMatch().getMatchRoundIndex();
			// The label shows only the current pot, while totalMatchPotChips also adds the side
			// pots. With a current pot of 500 and pots of 200 and 300, the label reads 500 and
			// totalPotPreviousValue becomes 1,000.
			totalMatchPotChipsLabel.setText(String.format("%,d", KLPoker.getInstance().getMatch().getMatchCurrentPot().getPotValue()));
			totalMatchPotChips = KLPoker.getInstance().getMatch().getMatchCurrentPot().getPotValue();
			if(!KLPoker.getInstance().getMatch().getMatchPots().isEmpty()){
				for(Pot pot:KLPoker.getInstance().getMatch().getMatchPots()){
					totalMatchPotChips = totalMatchPotChips+ pot.getPotValue();
				}
			}
			totalPotPreviousValue = totalMatchPotChips;

			// For each seated opponent in the turn sequence who has not left, players earlier in
			// the sequence than the current turn and no longer ACTIVE show "Check", or "Fold" if
			// folded. Each then gets its 1-based position. With sequence [A, B, C], C on turn and
			// A folded, A shows "Fold" with position 1.
			List<String> playerSequences = KLPoker.getInstance().getMatch().getPlayerSequence();
			for(OtherPlayerGroup otherPlayerGroup:otherPlayerGroups.values()){
				if(otherPlayerGroup.hasPlayer() && playerSequences.contains(otherPlayerGroup.getPlayerID())){
					if(KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(otherPlayerGroup.getPlayerID())).getMatchPlayerStatus()!=MatchPlayer.Status.LEAVE){
						String currentPlayerTurn = KLPoker.getInstance().getMatch().getMatchLastPrompt().getResponsePlayerID();
						if(!currentPlayerTurn.equals(otherPlayerGroup.getPlayerID())){
							if(playerSequences.indexOf(otherPlayerGroup.getPlayerID())<playerSequences.indexOf(currentPlayerTurn)){
								if(KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(otherPlayerGroup.getPlayerID())).getMatchPlayerStatus()!=MatchPlayer.Status.ACTIVE){
									//Show the last action of players who acted before the current turn
									if(KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(otherPlayerGroup.getPlayerID())).getMatchPlayerStatus()!=MatchPlayer.Status.FOLD){
										otherPlayerGroup.showLastAction("Check");
									}else{
										otherPlayerGroup.showLastAction("Fold");
									}
								}

							}
						}
						otherPlayerGroup.setSequenceIndex(playerSequences.indexOf(otherPlayerGroup.getPlayerID())+1, true);
					}
				}
			}

			// The last prompt is replayed into the local groups only when the local player is in
			// the match and has not left. Otherwise the top-up button appears in SITNGO lobbies
			// while table chips are below the lobby's maximum buy-in.
			MatchPlayer myPlayer = KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id()));
			long myTableChipsAmount = KLPoker.getInstance().getTable().getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id());
			if(myPlayer != null && myPlayer.getMatchPlayerStatus()!=MatchPlayer.Status.LEAVE){
				myPlayerBetButtonGroup.dcrfResponse(myPlayer, KLPoker.getInstance().getMatch().getMatchLastPrompt());
				myPlayerCardGroup.dcrfResponse(myPlayer, KLPoker.getInstance().getMatch().getMatchLastPrompt());
				myPlayerDetailGroup.dcrfResponse(myPlayer);
				myPlayerDetailGroup.getTopUpButton().setVisible(false);
			}else{
				if(KLPoker.getInstance().getTable().getTableLobby().getLobbyType().equals(Lobby.LobbyType.SITNGO) && myTableChipsAmount < KLPoker.getInstance().getTable().getTableLobby().getLobbyMaxBuyIn()){
					myPlayerDetailGroup.getTopUpButton().setVisible(true);
				}
			}


			//GameTotal
			matchPlayerGroupsForGameTotal.clear();
			// Seat activity for the game total panel is filled only when the panel has no player
			// IDs yet, so it is not rebuilt over existing entries.
			if(gameTotalGroup!=null && gameTotalGroup.getOtherPlayerIDGroups().size()==0){
				for(OtherPlayerGroup otherPlayerGroup:otherPlayerGroups.values()){
					if(KLPoker.getInstance().getMatch().getMatchPlayerChips().keySet().contains(otherPlayerGroup.getPlayerID())){
						matchPlayerGroupsForGameTotal.put(otherPlayerGroup.getPlayerIndex(), KLPoker.getInstance().getTable().getTablePlayerDetail().get(otherPlayerGroup.getPlayerID()));
					}else{
						matchPlayerGroupsForGameTotal.put(otherPlayerGroup.getPlayerIndex(), null);
					}
				}
				gameTotalGroup.setOtherPlayersActive(matchPlayerGroupsForGameTotal);
			}
		}
	}

	/**
	 * Back opens the settings options, and returning true marks the key as consumed.
	 */
	@Override
	protected boolean processBackKey() {
		if(settingsGroup != null)
			settingsGroup.showOptionGroup(true);
		return true;
	}

	/**
	 * The screen name is "GameScreen" plus the lobby group, plus "(OnboardExperience)" for new
	 * users; a Tutorial table seen by a new user gives "GameScreenTutorial(OnboardExperience)". It
	 * is sent only when logging is allowed at level 2 or above.
	 */
	@Override
	public void show() {
		super.show();
		String screenName = "GameScreen";
		if(KLPoker.getInstance().getTable()!=null){
			screenName = screenName + KLPoker.getInstance().getTable().getTableLobby().getLobbyGroup().toString();
		}
		if(KLPoker.getInstance().isThisPlayerIsNewUser()){
			screenName = screenName + "(OnboardExperience)";
		}
		if(KLPoker.getInstance().getGameConfig().isConfigAllowLogs() && KLPoker.getInstance().getGameConfig().getConfigLogLevel()>=2){
			KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
		}
	}

	/**
	 * Stops any playing background track first, then reports the same screen name that show built.
	 */
	@Override
	public void hide() {
		for(Music music:gameScreenMusic){
			if(music.isPlaying()){
				music.stop();
			}
		}
		String screenName = "GameScreen";
		if(KLPoker.getInstance().getTable()!=null){
			screenName = screenName + KLPoker.getInstance().getTable().getTableLobby().getLobbyGroup().toString();
		}
		if(KLPoker.getInstance().isThisPlayerIsNewUser()){
			screenName = screenName + "(OnboardExperience)";
		}
		if(KLPoker.getInstance().getGameConfig().isConfigAllowLogs() && KLPoker.getInstance().getGameConfig().getConfigLogLevel()>=2){
			KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
		}
		super.hide();
	}

	/**
	 * Caps the frame rate at 60. The delay is 1000 / 60 = 16 ms in integer math, so a frame that
	 * took 10 ms sleeps the remaining 6 ms. start is reset after the sleep, so the next
	 * measurement covers one full frame.
	 */
	@Override
	protected void FPSRate() {
		//frame rate limiter
		diff = System.currentTimeMillis() - start;
		fps = 60.0f;
		delay = 1000 / (long) fps;
		if (diff < delay) {
			try {
				Thread.sleep(delay-diff);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		start = System.currentTimeMillis();
	}

	/**
	 * Each frame picks the latency tier (status up to 1 is low, up to 2 is medium, above that
	 * high) and calls setDrawable only when the tier changed. It then advances the web asset
	 * loader while images are still pending and ticks every player group.
	 */
	@Override
	protected void update(float delta) {

		if(KLPoker.getInstance().getAveragePingStatus()<=1){
			if(!latencyImage.getDrawable().equals(Assets.getDrawable("Game/LowLatency.png"))){
				latencyImage.setDrawable(Assets.getDrawable("Game/LowLatency.png"));
			}
		}else if(KLPoker.getInstance().getAveragePingStatus()<=2){
			if(!latencyImage.getDrawable().equals(Assets.getDrawable("Game/MediumLatency.png"))){
				latencyImage.setDrawable(Assets.getDrawable("Game/MediumLatency.png"));
			}
		}else if(!latencyImage.getDrawable().equals(Assets.getDrawable("Game/HighLatency.png"))){
			latencyImage.setDrawable(Assets.getDrawable("Game/HighLatency.png"));
		}

		if(KLPoker.getInstance().getUnloadedImageList().size()>0){
			WebAssets.getManager().update();
		}

		if(myPlayerBetButtonGroup!=null){
			myPlayerBetButtonGroup.update(delta);
		}

		if(raiseBarGroup!=null){
			raiseBarGroup.update(delta);
		}

		if(myPlayerCardGroup!=null){
			myPlayerCardGroup.update(delta);
		}

		if(myPlayerDetailGroup!=null){
			myPlayerDetailGroup.update(delta);
		}

		if(!otherPlayerGroups.isEmpty()){
			for(OtherPlayerGroup otherPlayerGroup:otherPlayerGroups.values()){
				otherPlayerGroup.update(delta);
			}
		}
	}

	/**
	 * Synchronized with matchStartResponse. Handles both a fresh buy-in and a seat change: it
	 * seats newcomers and refreshes chip counts of players already shown.
	 */
	@Override
	public synchronized void buyInResponse(Table table) {
		Gdx.app.debug("com.valsanex.klpoker.KLPoker", "buyInResponse " + Encoder.jsonEncode(table) + "\n");
		showLoading(false);
		// Stage change: with a next-stage lobby pending and the local player seated, the seat is
		// recomputed, visible results panels are removed and the table is cleared before the new
		// stage's greeting. nextRoundLobbyID is cleared so later buy-ins take the normal path.
		if(nextRoundLobbyID!=null && KLPoker.getInstance().getTable().getTablePlayerSeats().containsKey(KLPoker.getInstance().getPlayer().get_id())){
			
			mySeatIndex = KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id());
			removeTournamentResults();
			clearTableForNewRound();
			nextRoundLobbyID = null;
			setDealerChat(true, String.format("Welcome to Stage %d of %s. Waiting for other players...", (table.getTableLobby().getLobbyIndex()+1), table.getTableLobby().getLobbyGroup().toString().equals("KingOfPoker")?"Lord of Poker":KLPoker.getInstance().formatLobbyTitle(table.getTableLobby().getLobbyGroup().toString())));
			showServerProcessing(false);
		}

		for(String playerID:table.getTablePlayerSeats().keySet()){
			if(!playerID.equals(KLPoker.getInstance().getPlayer().get_id())){
				Player otherPlayer = table.getTablePlayerDetail().get(playerID);
				// Relative seat of an opponent. With the local player in seat 3 and the opponent
				// in seat 1, (1 + 5 - 3) % 5 = 3. Adding 5 keeps the value positive.
				int relativeSeatIndex = (table.getTablePlayerSeats().get(playerID)+5-mySeatIndex)%5;
				if(!otherPlayerGroups.get(relativeSeatIndex).hasPlayer()){
					otherPlayerGroups.get(relativeSeatIndex).putPlayer(otherPlayer);
					potPanelImages.put(playerID, otherPlayerGroups.get(relativeSeatIndex).getCallOrRaiseIconImage());

					//Play other player join sound effect
					otherPlayerJoinSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
				}else{
					// During a running match the seat shows the player's chips in the match;
					// otherwise it shows their table chips.
					if(KLPoker.getInstance().getMatch()!=null && KLPoker.getInstance().getMatch().getMatchTotal() == null && KLPoker.getInstance().getMatch().getMatchPlayerChips().containsKey(playerID)){
						otherPlayerGroups.get(relativeSeatIndex).updateOtherPlayerChipsLabel(KLPoker.getInstance().getMatch().getMatchPlayerChips().get(playerID));
					}else{
						otherPlayerGroups.get(relativeSeatIndex).updateOtherPlayerChipsLabel(table.getTablePlayers().get(playerID));
					}
					// The avatar overlay is removed only when the player has table chips, is in
					// the current match, and has neither left nor folded.
					if(otherPlayerGroups.get(relativeSeatIndex).getPlayerAvatarOverlayImage().isVisible() 
							&& table.getTablePlayers().get(playerID)>0 
							&& KLPoker.getInstance().getMatch()!=null
							&& KLPoker.getInstance().getMatch().getMatchPlayers().containsKey(table.getTablePlayerSeats().get(playerID))
							&& KLPoker.getInstance().getMatch().getMatchPlayers().get(table.getTablePlayerSeats().get(playerID)).getMatchPlayerStatus() != MatchPlayer.Status.LEAVE
							&& KLPoker.getInstance().getMatch().getMatchPlayers().get(table.getTablePlayerSeats().get(playerID)).getMatchPlayerStatus() != MatchPlayer.Status.FOLD){
						otherPlayerGroups.get(relativeSeatIndex).getPlayerAvatarOverlayImage().setVisible(false);
					}
				}
			}else{
				// The local player's own entry changes the display only outside a running match,
				// or when they are not in it.
				if(KLPoker.getInstance().getMatch()==null || KLPoker.getInstance().getMatch().getMatchTotal() != null || !KLPoker.getInstance().getMatch().getMatchPlayerChips().containsKey(playerID)){
					myPlayerDetailGroup.buyInResponse(table);

					// Staged lobbies show the greeting unless this is the Tutorial or a dealer
					// message is already up. Other lobbies clear a bankrupt message once chips are
					// above zero.
					if(KLPoker.getInstance().getTable().getTableLobby().getLobbyIndex()>-1){
						if(!KLPoker.getInstance().getTable().getTableLobby().getLobbyGroup().toString().equals("Tutorial") && !dealerChatBoxImage.isVisible()){
							setDealerChat(true, String.format("Welcome to Stage %d of %s Waiting for other players...", (table.getTableLobby().getLobbyIndex()+1), table.getTableLobby().getLobbyGroup().toString().equals("KingOfPoker")?"Lord of Poker":KLPoker.getInstance().formatLobbyTitle(table.getTableLobby().getLobbyGroup().toString())));
						}
					}
					else{
						if(table.getTablePlayers().get(playerID)>0){
							showPlayerBankrupt(false);
						}
					}
				}
			}
		}
	}

	/**
	 * The local player leaving either returns to the main menu with any pending prompts or, when
	 * moving to the next stage, buys into that stage. An opponent leaving only empties their seat.
	 */
	@Override
	public void leaveTableResponse(int playerSeatIndex, LeaveReason leaveReason, boolean isGoingNextRound) {
		Gdx.app.debug("com.valsanex.klpoker.KLPoker", "leaveTableResponse playerSeatIndex: " + playerSeatIndex + "\n");
		showLoading(false);
		if(myPlayerDetailGroup.getMedalPanelGroup()!=null)
			myPlayerDetailGroup.getMedalPanelGroup().upDateMedalValue();

		// Seat indices here are absolute, so the local case is matched against mySeatIndex.
		if(playerSeatIndex == mySeatIndex){
			if(!isGoingNextRound){
				if(myPlayerDetailGroup.isTimeRunningOutSoundPlaying()){
					myPlayerDetailGroup.getTimeRunningOutSound().stop();
				}
				// Prompts are collected in a fixed order: token merge, inactivity kick,
				// maintenance, event end, then tournament results.
				List<PromptType> promptTypes = new ArrayList<Screen.PromptType>();
				// At most one merge prompt is added. It needs a token count that reaches its
				// combination's required amount, a next token that exists in the config, and a
				// token not already accumulated. The break stops at the first match.
				for(Entry<Integer,  Long>tokenEntry:KLPoker.getInstance().getPlayer().getPlayerTokens().entrySet()){
					TokenCombinationProperties tokenCombinationPropertiesForThisToken = KLPoker.getInstance().getGameConfig().getConfigTokenCombination().get(String.valueOf(tokenEntry.getKey()));
					if(tokenEntry.getValue()>=tokenCombinationPropertiesForThisToken.getCombineTokenRequireAmount() && KLPoker.getInstance().getGameConfig().getConfigTokenCombination().containsKey(String.valueOf(tokenCombinationPropertiesForThisToken.getCombineNextToken())) && !KLPoker.getInstance().getPlayer().getPlayerAccumulatedTokens().containsKey(tokenEntry.getKey())){
						promptTypes.add(PromptType.MergeTokenPrompt);
						break;
					}
				}
				if(leaveReason.equals(LeaveReason.INACTIVITY)){
					promptTypes.add(PromptType.KickedFromTableDueToInactivePrompt);
				}
				if(leaveReason.equals(LeaveReason.MAINTENANCE_MODE)){
					promptTypes.add(PromptType.MaintenancePrompt);
				}
				if(leaveReason.equals(LeaveReason.EVENT_END)){
					promptTypes.add(PromptType.KOPEventEndsPrompt);
				}
				if(tournamentResultsGroup!=null){
					promptTypes.add(PromptType.TournamentResultPrompt);
				}

				// A tournament result prompt carries the results panel into the main menu screen
				// so it can be shown there.
				if(promptTypes.size()>0){
					if(promptTypes.contains(PromptType.TournamentResultPrompt)){
						KLPoker.getInstance().setScreen(new MainMenuScreen(promptTypes, tournamentResultsGroup));
					}else{
						KLPoker.getInstance().setScreen(new MainMenuScreen(promptTypes));
					}
				}else{
					KLPoker.getInstance().setScreen(new MainMenuScreen());
				}
			}else{
				//Continue to next round
				if(nextRoundLobbyID!=null && KLPoker.getInstance().getGameConfig().getConfigLobby().get(nextRoundLobbyID)!=null){
					// The next stage is bought at that lobby's maximum buy-in. If the lobby is
					// unknown or no next stage is set, nothing is sent.
					RequestBuyIn requestBuyIn = new RequestBuyIn(nextRoundLobbyID, KLPoker.getInstance().getPlayer().get_id(), null, KLPoker.getInstance().getGameConfig().getConfigLobby().get(nextRoundLobbyID).getLobbyMaxBuyIn());
					KLPoker.getInstance().getMessagingChannel().submit(requestBuyIn);
					clearTableForNewRound();
				}
			}
		}else{
			// Same relative-seat formula as buyInResponse. The bet marker entry is removed
			// together with the player.
			int relativeSeatIndex = (playerSeatIndex+5-mySeatIndex)%5;
			if(otherPlayerGroups.get(relativeSeatIndex).hasPlayer()){
				potPanelImages.remove(otherPlayerGroups.get(relativeSeatIndex).getPlayerID());
				otherPlayerGroups.get(relativeSeatIndex).removePlayer();
			}
		}
	}

	/**
	 * Synchronized with buyInResponse. Resets per-match state, then hands the first prompt to
	 * every seat that is in the match.
	 */
	@Override
	public synchronized void matchStartResponse(Match match, ResponseDCRFPrompt prompt) {
		Gdx.app.debug("com.valsanex.klpoker.KLPoker", "matchStartResponse " + Encoder.jsonEncode(match) + ",\n " + Encoder.jsonEncode(prompt) + "\n");
		// Level 0 makes the music helper stop all three intensity tracks.
		maxHandStrengthIntensityLevel = 0;
		playRevealCardHandHandStrengthIntensityMusic(maxHandStrengthIntensityLevel);
		setDealerChat(false, "");
		MatchPlayer myPlayer = match.getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id()));
		long myTableChipsAmount = KLPoker.getInstance().getTable().getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id());
		// The top-up button shows only for spectators of a SITNGO lobby whose table chips are
		// below the lobby's maximum buy-in.
		if(myPlayer ==null && KLPoker.getInstance().getTable().getTableLobby().getLobbyType().equals(Lobby.LobbyType.SITNGO) && myTableChipsAmount < KLPoker.getInstance().getTable().getTableLobby().getLobbyMaxBuyIn()){
			myPlayerDetailGroup.getTopUpButton().setVisible(true);
		}else{
			myPlayerDetailGroup.getTopUpButton().setVisible(false);
		}
		setMatchID(match.get_id());

		// Clears the game total panel from the previous match if it is still on screen.
		if(gameTotalGroup.isVisible())gameTotalGroup.resetAssets();

		showLoading(false);
		// Rebuilds seat activity for the game total panel: Player for seats with chips in this
		// match, null otherwise.
		matchPlayerGroupsForGameTotal.clear();
		for(OtherPlayerGroup otherPlayerGroup:otherPlayerGroups.values()){
			if(match.getMatchPlayerChips().keySet().contains(otherPlayerGroup.getPlayerID())){
				matchPlayerGroupsForGameTotal.put(otherPlayerGroup.getPlayerIndex(), KLPoker.getInstance().getTable().getTablePlayerDetail().get(otherPlayerGroup.getPlayerID()));
			}else{
				matchPlayerGroupsForGameTotal.put(otherPlayerGroup.getPlayerIndex(), null);
			}
		}
		gameTotalGroup.setOtherPlayersActive(matchPlayerGroupsForGameTotal);
		totalMatchPotChipsLabel.setText("0");
		totalPotPreviousValue = 0;

		// The round counter restarts at 0 and the start prompt becomes previousPrompt, so the
		// first turn change in dcrfResponse is measured against it.
		currentRoundIndex = 0;
		previousPrompt = prompt;
		isRequestFoldThisRound = false;
		// The "match start" banner shows for one second, then hides and detaches itself.
		currentRoundImage = new Image(Assets.getTexture("Game/MatchStart.png"));
		currentRoundImage.setPosition(worldWidth/2, worldHeight/2, Align.center);
		currentRoundImage.addAction(Actions.sequence(Actions.delay(1f), Actions.visible(false), Actions.removeActor()));
		currentRoundImage.toFront();
		stage.addActor(currentRoundImage);
		newMatchSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());

		List<String> playerSequences = match.getPlayerSequence();
		// Opponents in the match receive the start prompt, and those in the turn sequence get
		// their 1-based position.
		for(OtherPlayerGroup otherPlayerGroup:otherPlayerGroups.values()){
			if(otherPlayerGroup.hasPlayer()){
				if(match.getMatchPlayers().containsKey(KLPoker.getInstance().getTable().getTablePlayerSeats().get(otherPlayerGroup.getPlayerID()))){
					otherPlayerGroup.matchStartResponse(prompt);
				}
				if(playerSequences.contains(otherPlayerGroup.getPlayerID()))
					otherPlayerGroup.setSequenceIndex(playerSequences.indexOf(otherPlayerGroup.getPlayerID())+1, true);
			}
		}

		// Only a local player who is in the match gets cards and buttons; otherwise any leftover
		// cards are cleared.
		if(match.getMatchPlayers().containsValue(myPlayer)){
			myPlayerCardGroup.matchStartResponse(myPlayer);
			myPlayerBetButtonGroup.matchStartResponse(myPlayer, prompt);
			myPlayerDetailGroup.matchStartResponse(myPlayer);
			if(!prompt.getResponsePlayerID().equals(myPlayer.getMatchPlayerID())){
				setDealerChat(false, "");
			}
		}
		else{
			myPlayerCardGroup.clearMyCards();
		}

		// The dealer bubble is hidden when the first turn belongs to someone else.
		if(!prompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())){
			setDealerChat(false, "");
		}

		handTypeImage.setVisible(false);
		winnerAnimationGroup.setVisible(false);
	}

	/**
	 * Unpacks the full response and hands off to the shared private handler.
	 */
	@Override
	public void dcrfResponse(final Match match, ResponseDCRF responseDCRF) {
		dcrfResponse(match, responseDCRF.getResponsePlayerID(), responseDCRF.getResponseRevealCard(), responseDCRF.getResponseDCRFPrompt(), responseDCRF.isResponseIsTimeout());
	}

	// Simple mode: the same move, as ResponseDCRFMod; KLPoker hands on only its prompt.
	@Override
	public void dcrfResponseMod(final Match match, ResponseDCRFPrompt prompt) {
		// Relies on KLPoker's last response being the ResponseDCRFMod that triggered this call.
		// Any other type would make this cast throw.
		ResponseDCRFMod responseDCRFMod = (ResponseDCRFMod) KLPoker.getInstance().getLastResponse();
		dcrfResponse(match, responseDCRFMod.getResponsePlayerID(), responseDCRFMod.getResponseRevealCard(), prompt, responseDCRFMod.isResponseIsTimeout());
	}

	/**
	 * Shared turn handler. It updates the local and opponent groups right away. Timed effects are
	 * queued in one SequenceAction in this order: bets to pot, wait, round banner, wait, card
	 * draws. The sequence is started on the stage at the end.
	 */
	private void dcrfResponse(final Match match, String responsePlayerID, Card responseRevealCard, ResponseDCRFPrompt prompt, Boolean isResponseIsTimeout) {
		Gdx.app.debug("com.valsanex.klpoker.KLPoker", "dcrfResponse " + Encoder.jsonEncode(match) + ",\n " + Encoder.jsonEncode(prompt) + "\n");
		// Recorded first so other components reading the getters during this update see the
		// current response.
		responseDCRFPlayerID = responsePlayerID;
		hasRevealCard = responseRevealCard!=null?true:false;
		MatchPlayer myPlayer = match.getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id()));
		long myTableChipsAmount = KLPoker.getInstance().getTable().getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id());
		if(myPlayer ==null && KLPoker.getInstance().getTable().getTableLobby().getLobbyType().equals(Lobby.LobbyType.SITNGO) && myTableChipsAmount < KLPoker.getInstance().getTable().getTableLobby().getLobbyMaxBuyIn()){
			myPlayerDetailGroup.getTopUpButton().setVisible(true);
		}else{
			myPlayerDetailGroup.getTopUpButton().setVisible(false);
		}
		currentPrompt = prompt;

		showLoading(false);
		// Runnables added to this sequence run later, in order, after the stage starts it at the
		// end of this method.
		SequenceAction sequenceActions = new SequenceAction();

		// A same-round update only refreshes the round chips and clears the banner flags. A higher
		// round above 0 runs the round-change path. An update for a lower round changes nothing
		// here.
		if(match.getMatchRoundIndex() == currentRoundIndex){
			thisMatchRoundChips = match.getMatchRoundChip();
			movePotsToToTalPot = false;
			showNewRoundImage = false;
		}else if(match.getMatchRoundIndex() > currentRoundIndex && match.getMatchRoundIndex() > 0){

			// Round-end analytics go only for seated players who have played fewer than 10 games,
			// outside the Tutorial.
			if(myPlayer!=null && !KLPoker.getInstance().getTable().getTableLobby().getLobbyGroup().toString().equals("Tutorial") && KLPoker.getInstance().getPlayer().getPlayerGamesPlayed()<10){
				sendTurnEndGoogleAnalytics(prompt);
			}

			resetBooleansThatUseForTurnEndsGoogleAnalytics();

			// With currentRoundIndex 0 and a match at round 1, the new round is recorded and
			// isNewRound makes the end of this method reset last-action badges.
			currentRoundIndex = match.getMatchRoundIndex();
			isNewRound = true;
			myPlayerDetailGroup.showRoundDetails(currentRoundIndex);
			if(currentRoundIndex==0){
				newMatchSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
			}
			// A checking player whose bet marker is hidden is given a visible marker when the
			// round had chips, so the collection below animates it. Only the first such player is
			// handled, because of the break.
			for(MatchPlayer mp:match.getMatchPlayers().values()){
				if(potPanelImages.containsKey(mp.getMatchPlayerID())){
					if(!potPanelImages.get(mp.getMatchPlayerID()).isVisible() && (mp.getMatchPlayerLastAction() == Action.CHECK || mp.getMatchPlayerLastAction() == Action.CHECKREVEAL) && thisMatchRoundChips > 0){
						potPanelImages.get(mp.getMatchPlayerID()).setVisible(true);
						thisRoundRaiseFlag = true;
						break;
					}
				}
			}
			// All visible bet markers fly to the pot in parallel when the sequence starts. Which
			// markers fly is decided now, by their visibility at this moment.
			ParallelAction movePotsToTotalPot = new ParallelAction();
			for(final OtherPlayerGroup otherPlayerGroup:otherPlayerGroups.values()){
				if(otherPlayerGroup.getCallOrRaiseIconImage().isVisible()){
					RunnableAction animateOtherPlayerPots = new RunnableAction();
					animateOtherPlayerPots.setRunnable(new Runnable() {

						@Override
						public void run() {
							animatePotsToTotalPot(otherPlayerGroup.getCallOrRaiseIconImage(), otherPlayerGroup.getPotLabel(), KLPoker.getInstance().getAnimationDuration().get("CHIPS_TO_POT_DURATION"));
						}
					});
					movePotsToTotalPot.addAction(animateOtherPlayerPots);
					thisRoundRaiseFlag = true;
				}
			}
			if(myPlayerDetailGroup.getPotLabel().isVisible()){
				RunnableAction animateMyPlayerPot = new RunnableAction();
				animateMyPlayerPot.setRunnable(new Runnable() {

					@Override
					public void run() {
						animatePotsToTotalPot(myPlayerDetailGroup.getPotLabel(), myPlayerDetailGroup.getPotLabel(), KLPoker.getInstance().getAnimationDuration().get("CHIPS_TO_POT_DURATION"));
					}
				});
				movePotsToTotalPot.addAction(animateMyPlayerPot);
				thisRoundRaiseFlag = true;
			}
			sequenceActions.addAction(movePotsToTotalPot);

			// The pot label counts up from the last shown value to the match's current pot. The
			// new value is stored as the next starting point.
			if(totalPotPreviousValue != match.getMatchCurrentPot().getPotValue()){
				PokerActions.animateLabelValue(totalMatchPotChipsLabel, totalPotPreviousValue, match.getMatchCurrentPot().getPotValue());
				totalPotPreviousValue = match.getMatchCurrentPot().getPotValue();
			}

			// Rounds 1 to 3 get a banner. Round 2, for example, loads "Game/Round2.png". If bets
			// were collected, a CHIPS_TO_POT_DURATION wait comes first so the banner follows the
			// flying chips, and the same wait follows the banner.
			if(match.getMatchRoundIndex() > 0 && match.getMatchRoundIndex() < 4){

				showNewRoundImage = true;

				RunnableAction showRound = new RunnableAction();
				showRound.setRunnable(new Runnable() {

					@Override
					public void run() {
						// Checked again when the runnable actually runs, since it executes after
						// the queued delays.
						if(match!=null && match.getMatchRoundIndex() > 0 && match.getMatchRoundIndex() < 4){

							currentRoundImage = new Image(Assets.getTexture(String.format("Game/Round%d.png", match.getMatchRoundIndex())));
							currentRoundImage.setPosition(worldWidth/2, worldHeight/2, Align.center);
							currentRoundImage.addAction(Actions.sequence(Actions.delay(1f), Actions.visible(false), Actions.removeActor()));
							currentRoundImage.toFront();
							stage.addActor(currentRoundImage);
							newRoundSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());

						}
					}
				});

				if(thisRoundRaiseFlag){
					sequenceActions.addAction(Actions.delay(KLPoker.getInstance().getAnimationDuration().get("CHIPS_TO_POT_DURATION")));
					movePotsToToTalPot = true;
					thisRoundRaiseFlag = false;
				}
				sequenceActions.addAction(showRound);
				sequenceActions.addAction(Actions.delay(KLPoker.getInstance().getAnimationDuration().get("CHIPS_TO_POT_DURATION")));
			}
		}

		//sound effect
		if(prompt!=null && previousPrompt!=null && !previousPrompt.getResponsePlayerID().equals(prompt.getResponsePlayerID())){
			// Runs only when the turn moved to a different player. If the local player had the
			// previous turn, the sound reflects their recorded last action.
			if(previousPrompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())){
				// A timed-out turn, unless it was a fold the player requested this match, hides
				// the dealer bubble, as does a turn passing to someone else.
				if(isResponseIsTimeout && (myPlayer.getMatchPlayerLastAction()!=Action.FOLD || !isRequestFoldThisRound)){
					String action = myPlayer.getMatchPlayerLastAction().toString();
					if(action.equals(Action.FOLD.toString())){
					}else if(action.equals(Action.CHECKREVEAL.toString())){
					}else if(action.equals(Action.REVEAL.toString())){
					}
					setDealerChat(false, "");
				}else if(!prompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())){
					setDealerChat(false, "");
				}
				// Fold plays the fold sound. Check plays the raise sound when the previous prompt
				// required chips to call, otherwise the check sound. Reveal plays the check sound.
				switch (myPlayer.getMatchPlayerLastAction()) {
				case FOLD:
					foldSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
					break;
				case CHECK:
				case CHECKREVEAL:
					if(previousPrompt.getResponseCheckRequired()>0){
						raiseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
					}else{
						checkSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
					}
					break;
				case REVEAL:
					checkSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
					break;
				case RAISE:
				case RAISEREVEAL:
					//allInSound checking
					if(KLPoker.getInstance().getMatch().getMatchPlayerChips().get(KLPoker.getInstance().getPlayer().get_id()) != null){
						// After a raise, zero chips left plays the all-in sound. A raise whose
						// check amount exceeds half the player's match chips also counts as
						// all-in: a check amount of 600 against 1,000 chips exceeds 500.
						if(KLPoker.getInstance().getMatch().getMatchPlayerChips().get(KLPoker.getInstance().getPlayer().get_id()) == 0){
							allInSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
						}else if(myPlayer.getMatchPlayerCheckAmount()>0){
							// Integer half of the player's chips in this match.
							if(myPlayer.getMatchPlayerCheckAmount()>match.getMatchPlayerChips().get(myPlayer.getMatchPlayerID())/2){
								allInSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
							}else{
								raiseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
							}
						}else{
							if(previousPrompt.getResponseCheckRequired()>0){
								raiseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
							}else{
								checkSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
							}
						}
						
					}
					break;
				default:
					break;
				}
			}
			// Advanced only on a turn change. When the new turn is the local player's and
			// vibration is on, the device vibrates once for 400 ms with no initial pause and no
			// repeat.
			previousPrompt = prompt;

			//vibration
			if(myPlayer!=null && prompt.getResponsePlayerID().equals(myPlayer.getMatchPlayerID()) && KLPoker.getInstance().getMyPref().getVibrationOption())
				Gdx.input.vibrate(new long[]{0,400}, -1);
		}

		// Seated local players who have not left get the prompt. Their cards are made untouchable;
		// within this method only showLatestCard makes them touchable again.
		if(myPlayer != null && match.getMatchPlayers().containsValue(myPlayer) && myPlayer.getMatchPlayerStatus() != MatchPlayer.Status.LEAVE){
			myPlayerBetButtonGroup.dcrfResponse(myPlayer, prompt);
			myPlayerCardGroup.dcrfResponse(myPlayer, prompt);
			myPlayerDetailGroup.dcrfResponse(myPlayer);

			myPlayerCardGroup.setTouchable(Touchable.disabled);
			if(prompt != null && prompt.getResponsePlayerID().equals(myPlayer.getMatchPlayerID())){
				// On the local player's turn with a card to deal, a card back flies from the
				// dealer to 330 and 210 units from the card group's position. After
				// DRAW_CARD_DURATION the new card is shown and the hand becomes touchable.
				if(prompt.getResponseCard()!=null){
					RunnableAction drawANewCard = new RunnableAction();
					drawANewCard.setRunnable(new Runnable() {

						@Override
						public void run() {
							drawNewCard(myPlayerCardGroup.getX()+330, myPlayerCardGroup.getY()+210, 0, KLPoker.getInstance().getAnimationDuration().get("DRAW_CARD_DURATION"));

						}
					});
					sequenceActions.addAction(drawANewCard);
					sequenceActions.addAction(Actions.delay(KLPoker.getInstance().getAnimationDuration().get("DRAW_CARD_DURATION")));

					RunnableAction showLatestCard = new RunnableAction();
					showLatestCard.setRunnable(new Runnable() {

						@Override
						public void run() {
							myPlayerCardGroup.showNewCard();
							myPlayerCardGroup.setTouchable(Touchable.enabled);
						}
					});
					sequenceActions.addAction(showLatestCard);
				}
			}else if(prompt != null){
				setDealerChat(false, "");
			}
		}
		// Opponents in the match get the prompt. A folded opponent's position is cleared, but it
		// is set again if they still appear in the turn sequence.
		List<String> playerSequences = match.getPlayerSequence();
		for(final OtherPlayerGroup otherPlayerGroup:otherPlayerGroups.values()){
			if(otherPlayerGroup.hasPlayer() && KLPoker.getInstance().getMatch().getMatchPlayerChips().keySet().contains(otherPlayerGroup.getPlayerID())){
				otherPlayerGroup.dcrfResponse(match, prompt);
				MatchPlayer otherMatchPlayer = KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(otherPlayerGroup.getPlayerID()));
				if(otherMatchPlayer != null && otherMatchPlayer.getMatchPlayerStatus() == MatchPlayer.Status.FOLD){
					otherPlayerGroup.setSequenceIndex(0, false);
				}
				if(playerSequences.contains(otherPlayerGroup.getPlayerID()))
					otherPlayerGroup.setSequenceIndex(playerSequences.indexOf(otherPlayerGroup.getPlayerID())+1, true);

				// An opponent drawing a card gets a card back flown to their avatar and tilted -20
				// degrees, followed by a redraw of their closed cards.
				if(prompt != null && prompt.getResponsePlayerID().equals(otherPlayerGroup.getPlayerID()) && prompt.getResponseCard()!=null){

					RunnableAction otherPlayerDrawCard = new RunnableAction();
					otherPlayerDrawCard.setRunnable(new Runnable() {

						@Override
						public void run() {
							// Right-side seats (3 and 4) aim 67 units right of the avatar
							// background and left-side seats 47 units left, 130 units above it.
							drawNewCard(otherPlayerGroup.getPlayerIndex()==3||otherPlayerGroup.getPlayerIndex()==4?otherPlayerGroup.getX()+otherPlayerGroup.getPlayerAvatarBGImage().getX()+67:otherPlayerGroup.getX()+otherPlayerGroup.getPlayerAvatarBGImage().getX()-47, otherPlayerGroup.getY()+otherPlayerGroup.getPlayerAvatarBGImage().getY()+130,
									-20, KLPoker.getInstance().getAnimationDuration().get("DRAW_CARD_DURATION"));

						}
					});

					sequenceActions.addAction(otherPlayerDrawCard);
					sequenceActions.addAction(Actions.delay(KLPoker.getInstance().getAnimationDuration().get("DRAW_CARD_DURATION")));

					RunnableAction redrawOtherPlayerCards = new RunnableAction();
					redrawOtherPlayerCards.setRunnable(new Runnable() {

						@Override
						public void run() {
							otherPlayerGroup.drawClosedCards(6, false);
						}
					});
					sequenceActions.addAction(redrawOtherPlayerCards);
				}
			}
		}
		// Starts the queued effects. Everything above that is not inside a runnable has already
		// been applied.
		stage.addAction(sequenceActions);

		// On a new round, players still in the hand lose their last-action badge. Folded players
		// keep a "Fold" badge and their bet marker is hidden. A local player who is not in the
		// match only has the pot label hidden.
		if(isNewRound){
			for(OtherPlayerGroup otherPlayerGroup:otherPlayerGroups.values()){
				MatchPlayer otherMatchPlayer = KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(otherPlayerGroup.getPlayerID()));
				if(otherPlayerGroup.hasPlayer() && otherMatchPlayer!=null){
					if(otherMatchPlayer.getMatchPlayerStatus() != MatchPlayer.Status.FOLD){
						otherPlayerGroup.removeLastActionImage();
					}else{
						if(otherPlayerGroup.getPotLabel().isVisible()){
							otherPlayerGroup.getPotLabel().setVisible(false);
						}
						otherPlayerGroup.showLastAction("Fold");
					}
					
				}
			}
			if(myPlayer!=null){
				if(myPlayer.getMatchPlayerStatus() != MatchPlayer.Status.FOLD)
				{
					myPlayerDetailGroup.removeLastActionImage();
				}else{
					if(myPlayerDetailGroup.getPotLabel().isVisible()){
						myPlayerDetailGroup.getPotLabel().setVisible(false);
					}
					myPlayerDetailGroup.showLastAction("Fold");
				}
			}
			else if(myPlayerDetailGroup.getPotLabel().isVisible()){
				myPlayerDetailGroup.getPotLabel().setVisible(false);
			}
			isNewRound = false;
		}
	}

	/**
	 * Forwards the server-confirmed card to the card group and lets the bet buttons react.
	 */
	@Override
	public void selectCardResponse(Card selectCard) {
		Gdx.app.debug("com.valsanex.klpoker.KLPoker", "selectCardResponse " + Encoder.jsonEncode(selectCard) + "\n");
		showLoading(false);
		if(KLPoker.getInstance().getMatch().getMatchLastPrompt().getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id())){
		}
		myPlayerCardGroup.selectCardResponse(selectCard);
		myPlayerBetButtonGroup.selectCardResponse();
	}

	/**
	 * Match end. Leftover bets go to the pot right away. A stage sequence then starts with 4.5 s,
	 * shows the game total, reveals showing hands one by one, highlights winners, and after 3 s
	 * more calls clearMatchAssets. With two hands to reveal, the clear runs 4.5 + 0.35 + 2 × 0.75
	 * + 3 = 9.35 s after this call.
	 */
	@Override
	public void matchEndResponse(final Match match, Table table) {
		maxHandStrengthIntensityLevel = 0;
		stopRevealCardHandHandStrengthIntensityMusic();
		animateBetButtons(false);
		currentPrompt = null;
		// Set so a reward response arriving before clearMatchAssets keeps its results panel
		// hidden.
		resultPromptDelay = true;
		Map<String, Long> sortWinningPlayers = new TreeMap<String, Long>(Collections.reverseOrder());
		// Order in which hands are revealed, taken from the match total for this table.
		Map<String, Long> sortedPlayerHand = ((MatchTotal)match.getMatchTotal()).sortTotalPlayerHand(table);
		for(Entry<String, Long>playerHand:sortedPlayerHand.entrySet()){
			sortWinningPlayers.put(playerHand.getKey(), playerHand.getValue());
		}
		showLoading(false);
		Gdx.app.debug("com.valsanex.klpoker.KLPoker", "matchEndResponse " + Encoder.jsonEncode(match.getMatchTotal()) + ",\n " + Encoder.jsonEncode(table) + "\n");

		KLPoker.getInstance().getDelegate().googleAnalyticSendIsMatchEnd();

		// Reported as bankrupt when table chips are at or below the lobby blind.
		if(table.getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id())<=table.getTableLobby().getLobbyBlind()){
			KLPoker.getInstance().getDelegate().googleAnalyticSendIsBankrupt();
		}
		// Reported when the player never pressed a button after a card was shown during this
		// match.
		if(!myPlayerBetButtonGroup.isHasClickedOnButtonAfterShowCardThisMatch()){
			KLPoker.getInstance().getDelegate().googleAnalyticSendHasForgetClickOnButtonAfterShowCard();				
			myPlayerBetButtonGroup.setHasClickedOnButtonAfterShowCardThisMatch(false);
		}
		if(myPlayerBetButtonGroup.isUsePreselectAction()){
			KLPoker.getInstance().getDelegate().googleAnalyticSendIsUsePreselectAction();
		}
		if(myPlayerDetailGroup.isTimeOutDueToNoAction()){
			KLPoker.getInstance().getDelegate().googleAnalyticSendIsTimeOutDueToNoAction();
		}

		setDealerChat(false, "");
		SequenceAction sequenceAction = new SequenceAction();
		// Unlike the round-change path, these animations start at once instead of being queued.
		for(final OtherPlayerGroup otherPlayerGroup:otherPlayerGroups.values()){
			if(otherPlayerGroup.getCallOrRaiseIconImage().isVisible()){
				animatePotsToTotalPot(otherPlayerGroup.getCallOrRaiseIconImage(), otherPlayerGroup.getPotLabel(), KLPoker.getInstance().getAnimationDuration().get("CHIPS_TO_POT_DURATION"));
				thisRoundRaiseFlag = true;
			}
		}
		if(myPlayerDetailGroup.getPotLabel().isVisible()){
			animatePotsToTotalPot(myPlayerDetailGroup.getPotLabel(), myPlayerDetailGroup.getPotLabel(), KLPoker.getInstance().getAnimationDuration().get("CHIPS_TO_POT_DURATION"));
			thisRoundRaiseFlag = true;
		}

		// If anything was collected, the pot label counts to the sum of all match pots; pots of
		// 400 and 250 give 650.
		if(thisRoundRaiseFlag){

			long chipsValue = 0;
			for(Pot pot :match.getMatchPots()){
				chipsValue = chipsValue + pot.getPotValue();
			}
			PokerActions.animateLabelValue(totalMatchPotChipsLabel, totalPotPreviousValue, chipsValue);
			totalPotPreviousValue = chipsValue;
		}

		// The showdown animation runs on a separate Timer two seconds from now, independent of
		// this stage sequence, and only while the match still has its total.
		sequenceAction.addAction(Actions.delay(4.5f));

		//Showdown animation
		Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
				if(match.getMatchTotal() != null)
					showdownAnimationGroup.animate();
			}
		}, 2);

		//Game total
		RunnableAction showGameTotal = new RunnableAction();
		// Checks the captured match for null when it runs, then fills the game total panel with
		// it.
		showGameTotal.setRunnable(new Runnable() {

			@Override
			public void run() {
				if(match!=null){
					gameTotalGroup.matchEndResponse(match);
				}
			}
		});
		sequenceAction.addAction(Actions.sequence(showGameTotal, Actions.delay(0.35f)));

		// Walks players in sortedPlayerHand order. The first panel matching each player who
		// neither folded nor left gets a reveal step plus a 0.75 s pause; the break stops after
		// that panel.
		for(String playerID:sortedPlayerHand.keySet()){
			for(final OtherPlayerGameTotalGroup otherPlayerGameTotalGroup:gameTotalGroup.getOtherPlayerGameTotalGroups().values()){
				if(otherPlayerGameTotalGroup.isHasPlayer() && otherPlayerGameTotalGroup.getPlayerID().equals(playerID) && match.getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(playerID)).getMatchPlayerStatus() != MatchPlayer.Status.FOLD  && match.getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(playerID)).getMatchPlayerStatus() != MatchPlayer.Status.LEAVE){
					RunnableAction revealOtherPlayerGroupCards = new RunnableAction();
					revealOtherPlayerGroupCards.setRunnable(new Runnable() {

						@Override
						public void run() {
							otherPlayerGameTotalGroup.revealOtherPlayerCards();
						}	
					});
					sequenceAction.addAction(Actions.sequence(revealOtherPlayerGroupCards, Actions.delay(0.75f)));
					break;
				}
			}
		}


		// Only a local player with chips in the match gets end-of-match updates and a
		// hand-strength image on the game total panel.
		if(match!=null && match.getMatchPlayerChips().containsKey(KLPoker.getInstance().getPlayer().get_id())){

			myPlayerDetailGroup.matchEndResponse(table);
			myPlayerCardGroup.matchEndResponse(match.getMatchTotal());
			myPlayerBetButtonGroup.matchEndResponse();

			//Game total hand strength
			String handType = "";
			// Maps the server's hand code to an image name. "ToAK", for example, becomes
			// "ThreeOfAKind" and loads "Game/HandTypes/ThreeOfAKind.png".
			switch (String.valueOf(((MatchTotal)match.getMatchTotal()).getTotalPlayerHand().get(KLPoker.getInstance().getPlayer().get_id()).getHandType())) {
			case "HIGHCARD":
				handType = "HighCard";
				break;
			case "ONEPAIR":
				handType = "OnePair";
				break;
			case "TWOPAIR":
				handType = "TwoPair";
				break;
			case "ToAK":
				handType = "ThreeOfAKind";
				break;
			case "STRAIGHT":
				handType = "Straight";
				break;
			case "FLUSH":
				handType = "Flush";
				break;
			case "FULLHOUSE":
				handType = "FullHouse";
				break;
			case "FoAK":
				handType = "FourOfAKind";
				break;
			case "STRAIGHTFLUSH":
				handType = "StraightFlush";
				break;
			case "ROYALFLUSH":
				handType = "RoyalFlush";
				break;
			default:
				break;
			}

			gameTotalGroup.getMyHandStrength().setDrawable(Assets.getDrawable(String.format("Game/HandTypes/%s.png", handType)));
		}
		// Every seated opponent receives the table and match total.
		for(OtherPlayerGroup otherPlayerGroup:otherPlayerGroups.values()){
			if(otherPlayerGroup.hasPlayer()){
				otherPlayerGroup.matchEndResponse(table, match.getMatchTotal());
			}
		}

		// Winner highlights run right after the last reveal, for the local panel and every
		// occupied opponent panel.
		RunnableAction showMatchWinners = new RunnableAction();
		showMatchWinners.setRunnable(new Runnable() {

			@Override
			public void run() {
				gameTotalGroup.showMyPlayerWin(match);
				for(OtherPlayerGameTotalGroup otherPlayerGameTotalGroup:gameTotalGroup.getOtherPlayerGameTotalGroups().values()){
					if(otherPlayerGameTotalGroup.isHasPlayer()){
						otherPlayerGameTotalGroup.showOtherPlayerWin(match);
					}
				}
			}
		});
		sequenceAction.addAction(showMatchWinners);

		// The clear runs only if KLPoker's match still has a total after the 3 s wait. If a new
		// match has already replaced it, the clear is skipped.
		RunnableAction clearMatchAssets = new RunnableAction();
		clearMatchAssets.setRunnable(new Runnable() {

			@Override
			public void run() {
				if(KLPoker.getInstance().getMatch()!=null && KLPoker.getInstance().getMatch().getMatchTotal()!=null)
					clearMatchAssets();
			}
		});
		sequenceAction.addAction(Actions.sequence(Actions.delay(3f), clearMatchAssets));
		stage.addAction(sequenceAction);

		// Per-match counters are reset so the next match starts without a pending pot delay.
		if(thisRoundRaiseFlag){
			thisRoundRaiseFlag = false;
		}
		thisMatchRoundChips = 0;
	}

	/**
	 * Builds the results panel: the tournament panel at full screen for most lobby groups, or the
	 * centered KOP panel for KingOfPoker. The congratulations sound plays at once only when no
	 * match is active and no match end is pending. Otherwise the panel stays hidden for
	 * clearMatchAssets to reveal.
	 */
	@Override
	public void playerRewardResponse(int myRank, String rewardDetails, List<Reward> myRewards, String nextLobbyID, long tableBuyIn) {
		Gdx.app.debug("GameScene", "playerRewardResponse");
		this.myRank = myRank;
		nextRoundLobbyID = nextLobbyID;

		if(!KLPoker.getInstance().getTable().getTableLobby().getLobbyGroup().toString().equals("KingOfPoker")){
			tournamentResultsGroup = new TournamentResultsGroup(rewardDetails);
			tournamentResultsGroup.setScaleX(worldWidth/1920f);
			tournamentResultsGroup.setPosition(0, 0);
			//render after match end dialog prompt
			if(!resultPromptDelay && KLPoker.getInstance().getMatch() ==null){
				tournamentResultsGroup.getCongratulationsSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
			}else{
				// The deferral is consumed here, so a later reward response shows its panel right
				// away when no match is running.
				tournamentResultsGroup.setVisible(false);
				resultPromptDelay = false;
			}
			addActor(tournamentResultsGroup);

			tournamentResultsGroup.showMyRank(myRank, myRewards, nextLobbyID, tableBuyIn);
		}else{
			kopResultsGroup = new KOPResultsGroup(rewardDetails);
			kopResultsGroup.setScaleX(worldWidth/1920f);
			kopResultsGroup.setPosition(worldWidth/2, worldHeight/2, Align.center);
			//render after match end dialog prompt
			if(!resultPromptDelay && KLPoker.getInstance().getMatch() ==null){
				kopResultsGroup.getCongratulationsSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
			}else{
				kopResultsGroup.setVisible(false);
				resultPromptDelay = false;
			}
			addActor(kopResultsGroup);

			kopResultsGroup.showMyRank(myRank, myRewards, nextLobbyID, tableBuyIn);
		}

		if(myPlayerDetailGroup.getMedalPanelGroup()!=null)
			myPlayerDetailGroup.getMedalPanelGroup().upDateMedalValue();
	}

	/**
	 * Records that the local player's fold request was accepted for this match.
	 */
	@Override
	public void foldResponse(String responsePlayerID) {
		Gdx.app.debug("com.valsanex.klpoker.KLPoker", "foldResponse responsePlayerID: " + responsePlayerID + "\n");
		showLoading(false);
		isRequestFoldThisRound = true;
	}

	/**
	 * End-of-match reset, run at the end of matchEndResponse's sequence. It may show the tutorial
	 * message or the bankrupt notice, resets table visuals, reveals any deferred results panel,
	 * and recomputes the top-up button.
	 */
	public void clearMatchAssets(){
		if(KLPoker.getInstance().getTable()!=null){
			// The tutorial lobby "TUTORIAL1" gets a congratulation message, with different text
			// for a first completion and a repeat. Other lobbies show the bankrupt notice when
			// table chips are zero or less.
			if(KLPoker.getInstance().getTable().getTableLobby().getLobbyID().equals("TUTORIAL1")){
				messagePromptGroup.setMessage(!KLPoker.getInstance().getPlayer().isPlayerhasCompletedTutorial()?"Awesome! Congratulations on completing the tutorial! Claim your rewards through your mailbox at the Main Menu and make your way to the top!":"Wow! You have completed the tutorial again!", MessagePromptGroup.PromptType.CONGRATULATORY);
			}else if(KLPoker.getInstance().getTable().getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id())<=0){
				showPlayerBankrupt(true);
			}
		}
		handTypeImage.setVisible(false);
		winnerAnimationGroup.setVisible(false);
		totalMatchPotChipsLabel.setText("0");

		// Passing null hides the match ID label.
		setMatchID(null);
		myPlayerDetailGroup.clearAssetsAndUpdateChips();
		myPlayerCardGroup.clearMyCards();
		gameTotalGroup.resetAssets();

		// Deferred results panels become visible here. The congratulations sound plays only for
		// rank 1.
		if(tournamentResultsGroup!=null){
			RunnableAction playCongratulationsSound = new RunnableAction();
			playCongratulationsSound.setRunnable(new Runnable() {

				@Override
				public void run() {
					if(myRank == 1 ){
						tournamentResultsGroup.getCongratulationsSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
					}
				}
			});
			tournamentResultsGroup.addAction(Actions.sequence(Actions.visible(true), playCongratulationsSound));
		}
		if(kopResultsGroup!=null){
			RunnableAction playCongratulationsSound = new RunnableAction();
			playCongratulationsSound.setRunnable(new Runnable() {

				@Override
				public void run() {
					if(myRank == 1 ){
						kopResultsGroup.getCongratulationsSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
					}
				}
			});
			kopResultsGroup.addAction(Actions.sequence(Actions.visible(true), playCongratulationsSound));
		}
		// Every opponent seat is cleared, including empty ones.
		for(OtherPlayerGroup otherPlayerGroup:otherPlayerGroups.values()){
			otherPlayerGroup.clearAssetsAndUpdateChips();
		}
		// The top-up button shows when table chips are below the lobby's maximum buy-in in a
		// SITNGO lobby.
		long myTableChipsAmount = KLPoker.getInstance().getTable().getTablePlayers().get(KLPoker.getInstance().getPlayer().get_id());
		if(myTableChipsAmount < KLPoker.getInstance().getTable().getTableLobby().getLobbyMaxBuyIn() && KLPoker.getInstance().getTable().getTableLobby().getLobbyType().equals(Lobby.LobbyType.SITNGO)){
			myPlayerDetailGroup.getTopUpButton().setVisible(true);
		}else{
			myPlayerDetailGroup.getTopUpButton().setVisible(false);
		}
	}

	/**
	 * Toggles the raise bar. The first call creates it at the right edge, checks the raise button
	 * and slides the bet buttons 150 units left over 0.25 s. The next call removes the bar and
	 * snaps the buttons back to their home position.
	 */
	public void createRaiseBarGroup(long minRaise, long maxRaise, long matchMinRaise, ResponseDCRFPrompt prompt, Map<String, Card> selectedCard){
		if(raiseBarGroup==null){
			// The bar takes the match's own minimum raise from KLPoker, not the matchMinRaise
			// argument.
			raiseBarGroup = new RaiseBarGroup(minRaise, maxRaise, KLPoker.getInstance().getMatch().getMatchMinRaise(), prompt, selectedCard);
			raiseBarGroup.setPosition(worldWidth-481,0);
			addActor(raiseBarGroup);

			if(myPlayerBetButtonGroup != null){
				myPlayerBetButtonGroup.getRaiseOrCallAnyButton().setChecked(true);
				myPlayerBetButtonGroup.addAction(Actions.moveBy(-150, 0, 0.25f));
			}
		}else{
			// A slide still in progress is cleared before the buttons are repositioned; otherwise
			// the moveBy would keep shifting them after the snap.
			raiseBarGroup.remove();
			raiseBarGroup = null;
			if(myPlayerBetButtonGroup!=null){
				if(myPlayerBetButtonGroup.getActions().size > 0){
					myPlayerBetButtonGroup.clearActions();
				}
				myPlayerBetButtonGroup.getRaiseOrCallAnyButton().setChecked(false);
				myPlayerBetButtonGroup.setPosition(worldWidth/2, 255, Align.center);
			}
		}
	}

	/**
	 * Returns true only when both the bar and the bet button group exist and the bar was removed;
	 * otherwise it changes nothing and returns false.
	 */
	public boolean removeRaiseBarGroup(){

		boolean result = true;
		if(myPlayerBetButtonGroup != null && raiseBarGroup != null){
			raiseBarGroup.remove();
			raiseBarGroup = null;
			if(myPlayerBetButtonGroup.getActions().size > 0){
				myPlayerBetButtonGroup.clearActions();
			}
			myPlayerBetButtonGroup.getRaiseOrCallAnyButton().setChecked(false);
			myPlayerBetButtonGroup.setPosition(worldWidth/2, 255, Align.center);
		}else{
			result = false;
		}

		return result;
	}

	/**
	 * Delegates to removeRaiseBarGroup and returns its result.
	 */
	public boolean removeRaiseBarGroupAndUncheckPreselect(){
		return removeRaiseBarGroup();
	}

	public void animateBetButtons(boolean isShow){
		if(myPlayerBetButtonGroup!=null)
		myPlayerBetButtonGroup.animateBetButtons(isShow);
	}

	private void sendTurnEndGoogleAnalytics(ResponseDCRFPrompt prompt){
	}

	/**
	 * Clears the per-round flag the bet buttons keep for round-end analytics.
	 */
	private void resetBooleansThatUseForTurnEndsGoogleAnalytics(){
		myPlayerBetButtonGroup.setHasClickedOnButtonAfterShowCardThisRound(false);
	}

	/**
	 * Re-renders the text, resizes the image to the new preferred size and anchors its right edge
	 * again, so a longer ID grows to the left of the latency icon.
	 */
	private void setMatchID(String matchID) {
		if(matchID == null){
			matchIDLabel.setVisible(false);
		}else{
			matchIDLabel.setVisible(true);
			matchIDLabel.setDrawable(Assets.getTextDrawable("Match ID: " + matchID, 20, 0xFF20BD08, true));
			matchIDLabel.setSize(matchIDLabel.getPrefWidth(), matchIDLabel.getPrefHeight());
			matchIDLabel.setPosition(latencyImage.getX()-10, latencyImage.getY(Align.top), Align.right);
		}
	}

	public void setMyCardsTouchable(Touchable touchable) {
		myPlayerCardGroup.setMyCardsTouchable(touchable);
	}

	/**
	 * Showing picks "knocked out" for staged lobbies and "ran out of chips" elsewhere. Hiding
	 * hides the label first, and the bubble then copies the label's hidden state.
	 */
	public void showPlayerBankrupt(boolean isShow){
		if(isShow){
			if(KLPoker.getInstance().getTable().getTableLobby().getLobbyIndex()>-1){
				setDealerChat(true, "You are knocked out.");
			}else{
				setDealerChat(true, "You ran out of chips.");
			}
		}else{
			dealerChatBoxLabel.setVisible(false);
			dealerChatBoxImage.setVisible(dealerChatBoxLabel.isVisible());
		}
	}

	/**
	 * Any running pop-in is cancelled and the label hidden first, so calling with false hides both
	 * at once. Showing renders the text, sizes the bubble 20 units wider and 40 taller than the
	 * text, and pops it in from 10% scale while fading in over 0.3 s. The label appears only after
	 * that animation.
	 */
	public void setDealerChat(boolean isShow, String text){
		dealerChatBoxImage.clearActions();
		dealerChatBoxLabel.setVisible(false);
		dealerChatBoxImage.setVisible(isShow);
		if(isShow){
			dealerChatBoxLabel.setDrawable(Assets.getMultiTextDrawable(text, 30, 0xFF000000, true, 0, 550, false, "Center"));
			dealerChatBoxLabel.setSize(dealerChatBoxLabel.getPrefWidth(), dealerChatBoxLabel.getPrefHeight());
			dealerChatBoxImage.setSize(dealerChatBoxLabel.getWidth()+20, dealerChatBoxLabel.getHeight()+40);

			// Alpha starts at 0 so the fade-in begins from fully transparent.
			dealerChatBoxImage.getColor().a = 0;
			dealerChatBoxImage.setOrigin(dealerChatBoxImage.getWidth()/2, dealerChatBoxImage.getHeight()/2);
			dealerChatBoxImage.setScale(0.1f, 0.1f);
			dealerChatBoxLabel.setPosition(dealerChatBoxImage.getX(Align.center), dealerChatBoxImage.getY(Align.center), Align.center);
			RunnableAction showDealerChatLabel = new RunnableAction();
			showDealerChatLabel.setRunnable(new Runnable() {

				@Override
				public void run() {
					dealerChatBoxLabel.setVisible(true);
				}
			});
			float duration =  0.3f;
			dealerChatBoxImage.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1f, 1f, duration)),showDealerChatLabel));
		}

	}

	/**
	 * Spawns a card back just above the dealer's center. Over the given duration it moves to the
	 * target and rotates, then removes itself.
	 */
	public void drawNewCard(float endX, float endY, float cardRotation,float duration){
		Image otherPlayerBackCardImage = new Image(Assets.getTexture("Game/HandCardBack.png"));
		otherPlayerBackCardImage.setOriginX(otherPlayerBackCardImage.getWidth()/2);
		// 30 units above the dealer's center.
		otherPlayerBackCardImage.setPosition(dealerImage.getX() + dealerImage.getWidth()/2, dealerImage.getY() + dealerImage.getHeight()/2 + 30, Align.center);
		otherPlayerBackCardImage.toBack();
		addActor(otherPlayerBackCardImage);
		otherPlayerBackCardImage.addAction(Actions.sequence(Actions.parallel(Actions.moveToAligned(endX, endY, Align.center, duration), Actions.rotateBy(cardRotation, duration)), Actions.removeActor(otherPlayerBackCardImage)));
	}

	/**
	 * Levels 1, 2 and 3 play the matching track and stop the other two. A track already playing is
	 * left running instead of being restarted. Level 0 or below stops all three; levels above 3
	 * change nothing.
	 */
	public void playRevealCardHandHandStrengthIntensityMusic(int handStrengthIntensityLevel){
		if(handStrengthIntensityLevel > 0){
			if(handStrengthIntensityLevel == 1){
				if(!weakRevealCardHandStrengthIntensityMusic.isPlaying()){
					weakRevealCardHandStrengthIntensityMusic.play();
				}
				if(mediumRevealCardHandStrengthIntensityMusic.isPlaying()){
					mediumRevealCardHandStrengthIntensityMusic.stop();
				}
				if(strongRevealCardHandStrengthIntensityMusic.isPlaying()){
					strongRevealCardHandStrengthIntensityMusic.stop();
				}
			}else if(handStrengthIntensityLevel == 2){
				if(weakRevealCardHandStrengthIntensityMusic.isPlaying()){
					weakRevealCardHandStrengthIntensityMusic.stop();
				}
				if(!mediumRevealCardHandStrengthIntensityMusic.isPlaying()){
					mediumRevealCardHandStrengthIntensityMusic.play();
				}
				if(strongRevealCardHandStrengthIntensityMusic.isPlaying()){
					strongRevealCardHandStrengthIntensityMusic.stop();
				}
			}else if(handStrengthIntensityLevel == 3){
				if(weakRevealCardHandStrengthIntensityMusic.isPlaying()){
					weakRevealCardHandStrengthIntensityMusic.stop();
				}
				if(mediumRevealCardHandStrengthIntensityMusic.isPlaying()){
					mediumRevealCardHandStrengthIntensityMusic.stop();
				}
				if(!strongRevealCardHandStrengthIntensityMusic.isPlaying()){
					strongRevealCardHandStrengthIntensityMusic.play();
				}
			}
		}else{
			stopRevealCardHandHandStrengthIntensityMusic();
		}
	}

	public void stopRevealCardHandHandStrengthIntensityMusic(){
		if(weakRevealCardHandStrengthIntensityMusic.isPlaying()){
			weakRevealCardHandStrengthIntensityMusic.stop();
		}
		if(mediumRevealCardHandStrengthIntensityMusic.isPlaying()){
			mediumRevealCardHandStrengthIntensityMusic.stop();
		}
		if(strongRevealCardHandStrengthIntensityMusic.isPlaying()){
			strongRevealCardHandStrengthIntensityMusic.stop();
		}
	}

	/**
	 * Maps a reveal score to a music level: scores 3 to 7 give 1, 8 to 11 give 2, 12 and above
	 * give 3, and lower scores give 0. A two-card pair scores 9, which gives level 2.
	 */
	public int getRevealCardHandStrengthIntensityLevel(int handStrength) {
		return handStrength > 2 && handStrength < 8 ? 1: handStrength >= 8 && handStrength < 12 ? 2: handStrength >= 12 ? 3: 0;
	}

	/**
	 * Ten chip icons leave the pot panel 0.1 s apart. Each lands 5 units higher than the last and
	 * waits (10 - i) × 0.1 s, so all fade together 1 s plus the duration after the start. The
	 * local player's win also pulses the chip glow five times. Other players' chips start 1 s
	 * later.
	 */
	public void animateChipsWon(boolean isMyPlayerWin, float endX, float endY, float duration){
		if(isMyPlayerWin){
			for(int i=0;i<10;i++){
				Image chipsWonImage = new Image(Assets.getTexture("Game/ChipsIcon.png"));
				chipsWonImage.setPosition(
						totalPotPanelImage.getX() + chipsWonImage.getWidth()/2, 
						totalPotPanelImage.getY() + totalPotPanelImage.getHeight()/2, 
						Align.center);
				chipsWonImage.addAction(Actions.sequence(Actions.delay(i*0.1f), 
						Actions.moveTo(endX-chipsWonImage.getWidth()/2, endY-chipsWonImage.getHeight()/2 + i*5,duration),
						Actions.delay((10-i)*0.1f),
						Actions.fadeOut(0.3f),
						Actions.removeActor(chipsWonImage)));
				this.addActor(chipsWonImage);
				// The first five chips each trigger a quick glow fade in and out, 0.2 s apart,
				// starting once the first chip has landed.
				if(i<5)
					myPlayerDetailGroup.getMyPlayerChipBGGlowImage().addAction(Actions.sequence(Actions.delay(i*0.2f+duration), Actions.fadeIn(0.1f), Actions.fadeOut(0.1f)));
			}
		}else{
			for(int i=0;i<10;i++){
				Image chipsWonImage = new Image(Assets.getTexture("Game/ChipsIcon.png"));
				chipsWonImage.setPosition(
						totalPotPanelImage.getX() + chipsWonImage.getWidth()/2, 
						totalPotPanelImage.getY() + totalPotPanelImage.getHeight()/2, 
						Align.center);
				// The extra second delays every chip for other players by one second.
				chipsWonImage.addAction(Actions.sequence(Actions.delay(1+i*0.1f), 
						Actions.moveTo(endX-chipsWonImage.getWidth()/2, endY-chipsWonImage.getHeight()/2 + i*5, duration),
						Actions.delay((10-i)*0.1f),
						Actions.fadeOut(0.3f),
						Actions.removeActor(chipsWonImage)));
				this.addActor(chipsWonImage);
			}
		}
	}

	/**
	 * A chip icon starts at the bet marker's position, converted to screen coordinates through its
	 * parent, and flies to the pot panel. The marker and its label are hidden at once. The marker
	 * must have a parent, because getParent is used without a check.
	 */
	public void animatePotsToTotalPot(Image potImage, Image potLabel,float duration) {

		if(potImage!=null && potLabel!=null && totalPotPanelImage!=null){
			Image chipsImage = new Image(Assets.getTexture("Game/ChipsIcon.png"));
			// Parent offset plus the marker's local position, shifted by half the marker width
			// plus half the chip width.
			chipsImage.setPosition(
					potImage.getParent().getX()+0 + potImage.getX() + potImage.getWidth()/2 + chipsImage.getWidth()/2, 
					potImage.getParent().getY()+0 + potImage.getY(Align.center) + chipsImage.getHeight()/2, 
					Align.center);
			chipsImage.addAction(Actions.sequence(Actions.moveToAligned(
					totalPotPanelImage.getX() + chipsImage.getWidth()/2, 
					totalPotPanelImage.getY() + totalPotPanelImage.getHeight()/2, 
					Align.center, 
					duration), Actions.removeActor(chipsImage)));
			this.addActor(chipsImage);
			potImage.setVisible(false);
			potLabel.setVisible(false);
		}
	}

	/**
	 * Plays the chip sound and counts the label from start to end. Differences within ±10 step by
	 * one chip at CHIPS_TO_POT_DURATION/10 per step. Larger ones show nine evenly spaced values
	 * 0.1 s apart. A final step always renders the exact end value at the requested size.
	 */
	public void animateNumber(final Image label, final long start, final long end, final int size){
		chipSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
		final long difference = end-start;
		// Integer tenth of the change. Counting from 0 to 1,000 shows 100, 200 and so on up to
		// 900, then "1,000".
		final long portion = difference/10;

		RunnableAction changeText2 = new RunnableAction();
		changeText2.setRunnable(new Runnable() {

			@Override
			public void run() {
				if(label!=null){
					label.setDrawable(Assets.getTextDrawable(String.format("%,d", end), size, 0xFFFFFFFF, true));
					label.setSize(label.getPrefWidth(), label.getPrefHeight());
				}
			}
		});

		SequenceAction sequenceAction = new SequenceAction();

		// From 100 to 104 the label shows 101, 102, 103 and 104 before the final render.
		if(difference>=-10 && difference<=10){
			for(int i = 1; i<=difference; i++){
				final int x = i;
				RunnableAction changeText = new RunnableAction();
				changeText.setRunnable(new Runnable() {

					@Override
					public void run() {

						if(difference>0&&label!=null){
							label.setDrawable(Assets.getTextDrawable(String.format("%,d", start+x), 25, 0xFFFFFFFF, true));
							label.setSize(label.getPrefWidth(), label.getPrefHeight());
						}else if(label!=null){
							label.setDrawable(Assets.getTextDrawable(String.format("%,d", start-x), 25, 0xFFFFFFFF, true));
							label.setSize(label.getPrefWidth(), label.getPrefHeight());
						}
					}
				});
				sequenceAction.addAction(changeText);
				sequenceAction.addAction(Actions.delay((Float)KLPoker.getInstance().getAnimationDuration().get("CHIPS_TO_POT_DURATION")/10));
			}
			sequenceAction.addAction(changeText2);

		}else{
			for(int i = 1; i <10; i++){
				final long current = start+(i*portion);

				RunnableAction changeText = new RunnableAction();
				changeText.setRunnable(new Runnable() {

					@Override
					public void run() {
						if(label!=null){
							label.setDrawable(Assets.getTextDrawable(String.format("%,d", current), 30, 0xFFFFFFFF, true));
							label.setSize(label.getPrefWidth(), label.getPrefHeight());
						}
					}
				});
				sequenceAction.addAction(changeText);
				sequenceAction.addAction(Actions.delay(0.1f));
			}
			sequenceAction.addAction(changeText2);
		}
		stage.addAction(sequenceAction);
	}

	/**
	 * Loading is shown inside the local player's detail group.
	 */
	public void showLoading(boolean isShow){
		myPlayerDetailGroup.showLoading(isShow);
	}

	/**
	 * While processing, the settings option buttons ignore touches and the spinner shows. The ring
	 * rotates -360 degrees per second and the spade flips horizontally every 0.5 s. The endless
	 * actions are added only when the ring has none, so repeated calls do not stack them.
	 */
	public void showServerProcessing(boolean isShow) {
		for(Button optionButton:settingsGroup.getOptionGroupList()){
			if(isShow){
				optionButton.setTouchable(Touchable.disabled);
			}else{
				optionButton.setTouchable(Touchable.enabled);
			}
		}
		loadingMotionImage.setVisible(isShow);
		loadingSpadeImage.setVisible(isShow);

		if(isShow){
			if(loadingMotionImage.getActions().size==0){
				loadingMotionImage.addAction(Actions.forever(Actions.rotateBy(-360f, 1)));
				loadingSpadeImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(-1f*1, 1f, 0.50f),Actions.scaleTo(1f*1, 1f, 0.50f))));
			}
		}else{
			if(loadingMotionImage.getActions().size>0)loadingMotionImage.clearActions();
			loadingSpadeImage.clearActions();
		}
	}

	/**
	 * Only visible panels are removed. A panel still waiting for clearMatchAssets stays in place.
	 */
	public void removeTournamentResults(){
		if(tournamentResultsGroup!=null && tournamentResultsGroup.isVisible()){
			tournamentResultsGroup.remove();
			tournamentResultsGroup = null;
		}
		if(kopResultsGroup!=null && kopResultsGroup.isVisible()){
			kopResultsGroup.remove();
			kopResultsGroup = null;
		}

	}

	/**
	 * Zeroes the pot label, empties every opponent seat along with its bet marker entry, hides the
	 * hand type image and clears the local cards.
	 */
	public void clearTableForNewRound(){
		totalMatchPotChipsLabel.setText("0");

		for(int otherPlayerGroupRelativeSeatIndex:otherPlayerGroups.keySet()){
			if(otherPlayerGroups.get(otherPlayerGroupRelativeSeatIndex).hasPlayer()){
				potPanelImages.remove(otherPlayerGroups.get(otherPlayerGroupRelativeSeatIndex).getPlayerID());
				otherPlayerGroups.get(otherPlayerGroupRelativeSeatIndex).removePlayer();
			}
		}
		if(handTypeImage.isVisible()){
			handTypeImage.setVisible(false);
		}
		myPlayerCardGroup.clearMyCards();
	}

	/**
	 * Seats every table player other than the local one at their relative seat. Occupied seats are
	 * skipped, so calling it again does not move anyone. It depends on mySeatIndex being set.
	 */
	public void putTablePlayers(){
		for(String playerID:KLPoker.getInstance().getTable().getTablePlayerDetail().keySet()){
			if(!playerID.equals(KLPoker.getInstance().getPlayer().get_id())){
				Player otherPlayer = KLPoker.getInstance().getTable().getTablePlayerDetail().get(playerID);

				// (seat + 5 - mySeatIndex) % 5; for example, seat 0 with the local player in seat
				// 2 gives 3.
				int relativeSeatIndex = (KLPoker.getInstance().getTable().getTablePlayerSeats().get(playerID)+5-mySeatIndex)%5;
				if(otherPlayerGroups.get(relativeSeatIndex).getPlayerID().equals("")){
					otherPlayerGroups.get(relativeSeatIndex).putPlayer(otherPlayer);
					potPanelImages.put(playerID, otherPlayerGroups.get(relativeSeatIndex).getCallOrRaiseIconImage());
				}
			}
		}
	}

	/**
	 * Looks only at the first card: rank 9 or higher counts as big.
	 */
	public boolean checkBigCard(List<Card> cards){

		boolean result = cards.get(0).getCardRank()>=9;
		return result;

	}
	/**
	 * The first card's suit is the reference. An empty list throws when the first card is fetched.
	 */
	public boolean isCardSuitSame(List<Card> cards){
		int suit = cards.get(0).getCardSuit();

		for(Card card:cards){
			if (card.getCardSuit()!=suit) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same pattern as the suit check, comparing ranks instead. It also throws on an empty list.
	 */
	public boolean isCardRankSame(List<Card> cards){

		int rank = cards.get(0).getCardRank();
		for(Card card:cards){
			if (card.getCardRank()!=rank) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Treats cards as a sequence when the spread between the highest and lowest rank is under 5,
	 * without checking gaps. Ranks 3 and 7 give a spread of 4, so they count.
	 */
	public boolean isCardSequence(List<Card> cards){
		int minValue = cards.get(0).getCardRank();
		int maxValue = cards.get(0).getCardRank();
		boolean containsAce = false;
		for(int i=1; i<cards.size();i++){
			minValue = Math.min(cards.get(i).getCardRank(), minValue);
			maxValue = Math.max(cards.get(i).getCardRank(), maxValue);
			if(cards.get(i).getCardRank()==13) containsAce = true;
		}
		for(Card c:cards){
			minValue = Math.min(c.getCardRank(), minValue);
			maxValue = Math.max(c.getCardRank(), maxValue);
			if(c.getCardRank()==13) containsAce = true;
		}
		// If the spread fails and an ace (rank 13) is present, the check is repeated with the ace
		// counted as 0. Ranks 13 and 2 give a spread of 11, but 0 and 2 give 2, so the result is
		// true.
		boolean result = (maxValue-minValue) < 5;


		//Retry with the ace counted as the lowest rank
		if(!result && containsAce){
			minValue = cards.get(0).getCardRank()==13?0:cards.get(0).getCardRank();
			maxValue = cards.get(0).getCardRank()==13?0:cards.get(0).getCardRank();
			for(Card c:cards){
				minValue = Math.min(c.getCardRank()==13?0:c.getCardRank(), minValue);
				maxValue = Math.max(c.getCardRank()==13?0:c.getCardRank(), maxValue);

			}
			result = (maxValue-minValue) < 5;

		}
		return result;

	}

	/**
	 * True if any two of the first three ranks match. The caller checks three of a kind first, so
	 * here it means exactly one pair.
	 */
	public boolean isPairWithHighCard(List<Card> cards){
		boolean result = cards.get(0).getCardRank()==cards.get(1).getCardRank() || cards.get(2).getCardRank()==cards.get(1).getCardRank()|| cards.get(0).getCardRank()==cards.get(2).getCardRank();

		return result;

	}

	/**
	 * Scores the revealed cards. One card scores 1, or 3 if big. Two cards: suited 5, suited
	 * sequence 8, pair 9, offsuit sequence 4, otherwise 2. Three cards: three of a kind 12, pair
	 * 6, flush 11, straight flush 13, straight 10, otherwise 7. Any other count scores 0.
	 */
	public int getRevealCardHandStrength(List<Card> cards){

		int handStrength = 0;
		// One big card scores 1 + 2 = 3, which getRevealCardHandStrengthIntensityLevel maps to
		// level 1.
		if(cards.size()==1){ 
			handStrength = 1;
			if(checkBigCard(cards))
				handStrength+=2;
		}
		else if(cards.size()==2)
		{
			//Check is same suit
			if(isCardSuitSame(cards))
			{
				handStrength = 5;
				if(isCardSequence(cards))
				{
					handStrength = 8;
				}
			}
			else
			{
				if(isCardRankSame(cards))
				{
					handStrength = 9;
				}
				else if(isCardSequence(cards))
				{
					handStrength = 4;
				}
				else
				{
					handStrength = 2;
				}
			}
		}
		else if(cards.size()==3)
		{
			//3 of a kind
			if(isCardRankSame(cards))
			{
				handStrength = 12;
			}
			else if(isPairWithHighCard(cards))
			{
				handStrength = 6;
			}
			//Flush
			else if(isCardSuitSame(cards))
			{
				handStrength = 11;
				//Straight Flush
				if(isCardSequence(cards))
					handStrength = 13;
			}
			//Straight
			else if(isCardSequence(cards))
			{
				handStrength = 10;
			}else{
				handStrength = 7;
			}
			
			
		}

		return handStrength;
	}

	/**
	 * Private profiles are ignored. A public one replaces any open profile, and it does not take
	 * touches, so taps reach the actors beneath it.
	 */
	public void showOtherPlayerProfile(Player otherPlayer){
		if(!otherPlayer.isPlayerProfileIsPrivate()){
			removeOtherPlayerProfile();
			otherPlayerProfileGroup = new PlayerProfileGroup(otherPlayer);
			otherPlayerProfileGroup.setTouchable(Touchable.disabled);
			this.addActor(otherPlayerProfileGroup);
		}

	}

	public void removeOtherPlayerProfile(){
		if(otherPlayerProfileGroup!=null){
			otherPlayerProfileGroup.remove();
			otherPlayerProfileGroup = null;
		}
	}

	/**
	 * Maps a buy-in error to a warning message on the render thread. An event-end error switches
	 * to the main menu with the event-end prompt instead. Every path hides loading and reports the
	 * code.
	 */
	@Override
	public void buyInRequestError(final int error) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				switch (error) {
				case GameStatus.ERR_NOT_ALLOW_TO_JOIN_LOBBY:
					messagePromptGroup.setMessage("Uh oh! You are not allowed to join the lobby.", MessagePromptGroup.PromptType.WARNING);
					break;
				case GameStatus.ERR_NOT_ENOUGH_CHIP:
					messagePromptGroup.setMessage("Uh oh! You do not have enough Keys/Gems to join the lobby.", MessagePromptGroup.PromptType.WARNING);
					break;
				case GameStatus.ERR_NOT_ALLOW_TO_JOIN_NEW_TABLE:
					messagePromptGroup.setMessage("Uh oh! You are not allowed to join a new table.", MessagePromptGroup.PromptType.WARNING);
					break;
				case GameStatus.ERR_NOT_ALLOW_TO_BUY_IN:
					messagePromptGroup.setMessage("Oops! You are not allowed to top off.", MessagePromptGroup.PromptType.WARNING);
					break;
				// The list always holds the event-end prompt, so the screen with prompts is the
				// one opened.
				case GameStatus.ERR_EVENT_END:
					List<PromptType> promptTypes = new ArrayList<PromptType>();
					promptTypes.add(PromptType.KOPEventEndsPrompt);
					if(promptTypes.size()>0){
						KLPoker.getInstance().setScreen(new MainMenuScreen(promptTypes));
					}else{
						KLPoker.getInstance().setScreen(new MainMenuScreen());
					}
					break;
				default:
					messagePromptGroup.setMessage("Oh no! An error has occurred. Please try again later.", MessagePromptGroup.PromptType.WARNING);
					break;
				}
				showLoading(false);
				KLPoker.getInstance().getDelegate().googleAnalyticSendGameStatusError("GameScreen", "BuyInRequest" , error);
			}
		});
	}

	/**
	 * Maps leave-table errors to warnings. It ends the server-processing spinner rather than the
	 * loading indicator.
	 */
	@Override
	public void leaveTableRequestError(final int error) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				switch (error) {
				case GameStatus.ERR_PLAYER_NOT_FOUND:
					messagePromptGroup.setMessage("Uh oh! Player not found.", MessagePromptGroup.PromptType.WARNING);
					break;
				case GameStatus.ERR_UNAUTHORIZED_REQUEST:
					messagePromptGroup.setMessage("Uh oh! You are not authorized to perform this request.", MessagePromptGroup.PromptType.WARNING);
					break;
				case GameStatus.ERR_MATCH_NOT_FOUND:
					messagePromptGroup.setMessage("Uh oh! Match not found.", MessagePromptGroup.PromptType.WARNING);
					break;
				case GameStatus.ERR_TABLE_NOT_FOUND:
					messagePromptGroup.setMessage("Uh oh! Table not found.", MessagePromptGroup.PromptType.WARNING);
					break;
				case GameStatus.ERR_MATCH_LAST_PROMPT_IS_NULL:
					messagePromptGroup.setMessage("Oops! The last message prompt is not available.", MessagePromptGroup.PromptType.WARNING);
					break;
				case GameStatus.ERR_INVALID_GAME_SEQUENCE:
					messagePromptGroup.setMessage("Oops! Invalid game sequence.", MessagePromptGroup.PromptType.WARNING);
					break;
				default:
					messagePromptGroup.setMessage("Oh no! An error has occurred. Please try again later.", MessagePromptGroup.PromptType.WARNING);
					break;
				}
				showServerProcessing(false);
				KLPoker.getInstance().getDelegate().googleAnalyticSendGameStatusError("GameScreen", "LeaveTableRequest" , error);
			}
		});
	}

	/**
	 * For request errors, this handler only hides loading and reports the code, on the render
	 * thread.
	 */
	@Override
	public void dcrfRequestError(final int error) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				switch (error) {
				case GameStatus.ERR_CARD_SELECTED:
				case GameStatus.ERR_UNKNOWN_PROMPT_TYPE:
				case GameStatus.ERR_NO_AUTO_ACTION_AVAILABLE:
				case GameStatus.ERR_RAISE_TOO_LOW:
				case GameStatus.ERR_CARD_NOT_ON_HAND:
				case GameStatus.ERR_NOT_ENOUGH_CHIP:
				case GameStatus.ERR_REQUEST_TIMEOUT:
					if(currentPrompt!=null && currentPrompt.getResponsePlayerID().equals(KLPoker.getInstance().getPlayer().get_id()) && lastRequestResponseID.equals(KLPoker.getInstance().getLastResponse().getResponseID())){
						MatchPlayer player = KLPoker.getInstance().getMatch().getMatchPlayers().get(KLPoker.getInstance().getTable().getTablePlayerSeats().get(KLPoker.getInstance().getPlayer().get_id()));
					}
					break;
				default:
					break;
				}
				showLoading(false);
				KLPoker.getInstance().getDelegate().googleAnalyticSendGameStatusError("GameScreen", "DCRFRequestRequest" , error);
			}
		});

	}

	/**
	 * Simple-mode errors go through the same handling as full DCRF errors.
	 */
	@Override
	public void dcrfRequestModError(final int error) {
		dcrfRequestError(error);
	}

	/**
	 * Every code takes the default branch: loading is hidden and the error is reported.
	 */
	@Override
	public void selectCardRequestError(final int error) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				switch (error) {
				default:
					break;
				}
				showLoading(false);
				KLPoker.getInstance().getDelegate().googleAnalyticSendGameStatusError("GameScreen", "SelectCardRequest" , error);
			}
		});
	}

	/**
	 * Shows a timeout or generic warning. This handler neither hides loading nor reports the code.
	 */
	@Override
	public void playerRewardRequestError(final int error) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				switch (error) {
				case GameStatus.ERR_REQUEST_TIMEOUT:
					messagePromptGroup.setMessage("Oops! Your request timed out. Please try again later.", MessagePromptGroup.PromptType.WARNING);
					break;
				default:
					messagePromptGroup.setMessage("Oh no! An error has occurred. Please try again later.", MessagePromptGroup.PromptType.WARNING);
					break;
				}
			}
		});
	}
}

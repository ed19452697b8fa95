/*
 * Builds and runs the main menu. Construction loads its textures, sounds, font and looping music,
 * blocking until they are ready, then lays out a HUD (free-chips button, profile avatar, name,
 * gems panel) above a lobby map and a bottom menu bar, plus loading and overlay layers that start
 * hidden. Panels such as leaderboards, inventory, mail, settings, top-up and tournament results
 * are built on demand by show/display methods, held in fields, and torn down by matching remove
 * methods that set the field back to null. Server replies arrive through the implemented listener
 * interfaces and are routed to whichever panel fields are non-null; errors become warnings through
 * the message prompt inside posted runnables. Each frame, update advances open panels, pumps
 * avatar downloads, counts down the free-chips timer, and after ten minutes without a touch
 * returns to the login screen.
 */
package com.valsanex.klpoker.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.KLPokerPlatformDelegate;
import com.valsanex.klpoker.KLPokerResponseListener;
import com.valsanex.klpoker.actions.PokerActions;
import com.valsanex.klpoker.animations.LoadingAnimationGroup;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.valsanex.klpoker.groups.BottomMenuBarGroup;
import com.valsanex.klpoker.groups.BuyInDetailGroup;
import com.valsanex.klpoker.groups.InventoryGroup;
import com.valsanex.klpoker.groups.KOPGameRules;
import com.valsanex.klpoker.groups.KOPHallOfFameGroup;
import com.valsanex.klpoker.groups.KOPLeaderBoardGroup;
import com.valsanex.klpoker.groups.KOPLobbyInfoGroup;
import com.valsanex.klpoker.groups.KOPPanelGroup;
import com.valsanex.klpoker.groups.KOPPreviewGroup;
import com.valsanex.klpoker.groups.KOPResultsGroup;
import com.valsanex.klpoker.groups.LeaderBoardGroup;
import com.valsanex.klpoker.groups.LobbiesMapGroup;
import com.valsanex.klpoker.groups.LobbyInfoGroup;
import com.valsanex.klpoker.groups.MailBoxGroup;
import com.valsanex.klpoker.groups.MailContentGroup;
import com.valsanex.klpoker.groups.MainMenuSettingGroup;
import com.valsanex.klpoker.groups.MessagePromptGroup;
import com.valsanex.klpoker.groups.PlayerProfileGroup;
import com.valsanex.klpoker.groups.TopUpGroup;
import com.valsanex.klpoker.groups.TournamentResultsGroup;
import com.valsanex.klpoker.util.actors.MaskedTexture;
import com.beltania.common.io.Encoder;
import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.poker.model.KOPLeaderboard;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Mail;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.PlayerHallOfFame;
import com.beltania.game.poker.model.PlayerScore;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.Table;
import com.beltania.game.poker.model.request.RequestFreeChips;
import com.beltania.game.poker.model.request.RequestTopUp;
import com.beltania.game.poker.model.status.GameStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implementing all of these listener interfaces lets one screen object receive the buy-in,
 * free-chips, leaderboard, reward, mail, token, KOP, top-up and SDK top-up callbacks. Each
 * callback decides where its data goes by testing which panel fields are currently non-null, so
 * the null state of those fields is the screen's record of what is open.
 */
public class MainMenuScreen extends Screen implements
        KLPokerResponseListener.BuyInResponseListener,
        KLPokerResponseListener.BuyInRequestErrorListener,
        KLPokerResponseListener.FreeChipsResponseListener,
        KLPokerResponseListener.FreeChipsRequestErrorListener,
        KLPokerResponseListener.LeaderboardResponseListener,
        KLPokerResponseListener.LeaderboardRequestErrorListener,
        KLPokerResponseListener.PlayerRewardResponseListener,
        KLPokerResponseListener.PlayerRewardRequestErrorListener,
        KLPokerResponseListener.PlayerMailActionResponseListener,
        KLPokerResponseListener.PlayerMailActionRequestErrorListener,
        KLPokerResponseListener.CombineTokenResponseListener,
        KLPokerResponseListener.CombineTokenRequestErrorListener,
        KLPokerResponseListener.KOPLeaderboardResponseListener,
        KLPokerResponseListener.KOPLeaderboardRequestErrorListener,
        KLPokerResponseListener.KOPHallOfFameResponseListener,
        KLPokerResponseListener.KOPHallOfFameRequestErrorListener,
        KLPokerResponseListener.KOPBuyInCalculationResponseListener,
        KLPokerResponseListener.KOPBuyInCalculationRequestErrorListener,
        KLPokerResponseListener.TopUpResponseListener,
        KLPokerResponseListener.TopUpRequestErrorListener,
        KLPokerPlatformDelegate.SdkTopUpCallback {

    /**
     * Every Music the menu starts is recorded here so hide can stop them all; in this class only
     * the looping background track is added.
     */
    private List<Music> mainMenuMusics = new ArrayList<Music>();

    /**
     * Most panel fields stay null until their show or display method runs and return to null in
     * their remove method; callbacks, update and processBackKey test them for null to learn what
     * is open. The bottom bar, lobbies map, message prompt and loading animation are instead
     * created once in initMainMenuScreen and never cleared here.
     */
    private BottomMenuBarGroup bottomMenuBarGroup;
    private BuyInDetailGroup buyInDetailGroup;
    private TopUpGroup topUpGroup;
    private LeaderBoardGroup leaderBoardGroup;
    private MailBoxGroup mailBoxGroup;
    private InventoryGroup inventoryGroup;
    private LobbyInfoGroup lobbyInfoGroup;
    private KOPLobbyInfoGroup kopLobbyInfoGroup;
    private MessagePromptGroup messagePromptGroup;
    private LoadingAnimationGroup loadingAnimationGroup;
    /**
     * Set either by the three-argument constructor or by playerRewardResponse, and cleared by
     * removeTournamentResults or the back key; the explicit null start matters because both of
     * those paths test it before use.
     */
    private TournamentResultsGroup tournamentResultsGroup = null;
    private KOPResultsGroup kopResultsGroup = null;
    private MailContentGroup mailContentGroup;
    private LobbiesMapGroup lobbiesMapGroup;
    private Group currentLobbyGroup;
    private MainMenuSettingGroup mainMenuSettingGroup;
    private KOPLeaderBoardGroup kopLeaderBoardGroup;
    private KOPGameRules kopGameRules;
    private KOPPreviewGroup kopPreviewGroup;
    private KOPHallOfFameGroup kopHallOfFameGroup;
    private KOPPanelGroup kopPanelGroup;
    private Label.LabelStyle helveticaBold35Style;

    private String currentSelectedLobbyGroup;

    private Button freeChipsButton;
    private Image gemsPanelImage;

    /**
     * Full-screen and loading-layer images, all created hidden in initMainMenuScreen;
     * displayOverlay and showLoadingWithTips toggle them and bring them to the front when shown.
     */
    private Image overlayImage;
    private Image loadingScreenImage;
    private Image tipsOverlayImage;
    private Image loadingLabel;
    private Image gameTipsLabel;
    private Image ellipsis1Label;
    private Image ellipsis2Label;
    private Image ellipsis3Label;

    private Label timeRemainingLabel;
    /**
     * Holds seventeen tip strings, all filled in initMainMenuScreen. showLoadingWithTips draws a
     * random index over the whole array length, so adding a tip means enlarging the array and
     * filling the new slot together.
     */
    private String[] gameTips = new String[17];

    /**
     * Time of the most recent touch-down anywhere on the stage; update sends the player back to
     * the login screen once this is more than 600000 ms old.
     */
    private Date lastInactiveTime;
    private List<Lobby> lobbyList;
    /**
     * Milliseconds until free chips can be claimed again. It is set from the player's next
     * redemption time minus the current time, and update lowers it by each frame's delta; zero or
     * below means claimable.
     */
    private long timeDiff;
    private Sound chipSound, tapOpenSound, tapCloseSound;
    private Label gemsLabel;
    private MaskedTexture myProfileAvatarImage;
    private PlayerProfileGroup playerProfileGroup;

    private Music mainMenuLoopingMusic;

    private boolean isKOPOpen = false;
    /**
     * When true, update runs the free-chips countdown each frame. It is false while a claim is
     * pending and after chips become available, and animateFreeChips sets it true again after a
     * successful claim.
     */
    private boolean checkForFreeChips = false;
    /**
     * Gem balance captured when free chips became available; animateFreeChips counts the gems
     * label up from this value to the player's new balance.
     */
    private long currentGems = 0;
    /**
     * Milliseconds until the countdown label is next rewritten. Starting at 0 makes the first
     * counting frame refresh the text at once; after that it is reset to 1000, giving roughly one
     * refresh per second.
     */
    private long timerCountdown = 0;

    /**
     * Lets update swap the free-chips button to its disabled look only on the first counting frame
     * that finds the button untouchable; no code in this class sets it back to true.
     */
    private boolean needChange = true;

    public BottomMenuBarGroup getBottomMenuBarGroup() {
        return bottomMenuBarGroup;
    }

    public InventoryGroup getInventoryGroup() {
        return inventoryGroup;
    }

    public void setInventoryGroup(InventoryGroup inventoryGroup) {
        this.inventoryGroup = inventoryGroup;
    }

    public MailBoxGroup getMailBoxGroup() {
        return mailBoxGroup;
    }

    public LoadingAnimationGroup getLoadingAnimationGroup() {
        return loadingAnimationGroup;
    }

    public Image getLoadingScreenImage() {
        return loadingScreenImage;
    }

    public Sound getTapOpenSound() {
        return tapOpenSound;
    }

    public Sound getTapCloseSound() {
        return tapCloseSound;
    }

    public List<Lobby> getLobbyList() {
        return lobbyList;
    }

    public MainMenuScreen() {
        initMainMenuScreen();
    }

    /**
     * initMainMenuScreen has to run before initMainMenuPrompts, because the prompts are written
     * into messagePromptGroup, which only exists after init.
     */
    public MainMenuScreen(List<PromptType> prompts) {
        initMainMenuScreen();
        initMainMenuPrompts(prompts);
    }

    /**
     * Adopts a results panel built elsewhere only when the prompt list asks for tournament results
     * and a panel was actually passed; otherwise the argument is ignored and the field stays null.
     */
    public MainMenuScreen(List<PromptType> prompts, TournamentResultsGroup tournamentResultsGroup) {
        initMainMenuScreen();
        initMainMenuPrompts(prompts);
        if (prompts.contains(PromptType.TournamentResultPrompt) && tournamentResultsGroup != null) {
            this.tournamentResultsGroup = tournamentResultsGroup;
            // Drops any actions still queued on the passed panel, then forces it visible, so it
            // appears in a settled state on this screen.
            this.tournamentResultsGroup.clearActions();
            if (!this.tournamentResultsGroup.isVisible()) {
                this.tournamentResultsGroup.setVisible(true);
            }
            addActor(this.tournamentResultsGroup);
        }
    }

    public List<Music> getMainMenuMusics() {
        return mainMenuMusics;
    }

    public Group getCurrentLobbyGroup() {
        return currentLobbyGroup;
    }

    public KOPLeaderBoardGroup getKopLeaderBoardGroup() {
        return kopLeaderBoardGroup;
    }

    public LobbiesMapGroup getLobbiesMapGroup() {
        return lobbiesMapGroup;
    }

    public String getCurrentSelectedLobbyGroup() {
        return currentSelectedLobbyGroup;
    }

    public void setCurrentSelectedLobbyGroup(String currentSelectedLobbyGroup) {
        this.currentSelectedLobbyGroup = currentSelectedLobbyGroup;
    }

    public boolean isKOPOpen() {
        return isKOPOpen;
    }

    public void setKOPOpen(boolean KOPOpen) {
        isKOPOpen = KOPOpen;
    }

    public long getCurrentGems() {
        return currentGems;
    }

    public void setCurrentGems(long currentGems) {
        this.currentGems = currentGems;
    }

    public Label getGemsLabel() {
        return gemsLabel;
    }

    public PlayerProfileGroup getPlayerProfileGroup() {
        return playerProfileGroup;
    }

    public void setPlayerProfileGroup(PlayerProfileGroup playerProfileGroup) {
        this.playerProfileGroup = playerProfileGroup;
    }

    /**
     * Runs setup in dependency order: assets are queued and loaded first, then the font style,
     * lobby list, HUD actors, hidden loading layers, the stage touch listener and finally the
     * music. Almost every later step reads from Assets and relies on the loads above having
     * completed.
     */
    private void initMainMenuScreen() {
        Assets.loadSounds(
                "GameScreen/TapOpen.mp3",
                "GameScreen/TapClose.mp3",
                "GameScreen/ChipSound.mp3");

        Assets.loadMusic("BGM/MainMenuLoopingMusic.mp3");

        Assets.loadFonts(
                35,
                "Helvetica-Bold.ttf");

        Assets.loadTextures(
                "MainMenu/LoadingScreen.jpg",
                "Common/Overlay.png",
                "MainMenu/Setting/SettingButtonUp.png",
                "MainMenu/Setting/SettingButtonDown.png",
                "MainMenu/Setting/SettingBG.png",
                "MainMenu/Setting/SlideBar.png",
                "MainMenu/Setting/Knob.png",
                "MainMenu/Setting/BGMText.png",
                "MainMenu/Setting/SFXText.png",
                "MainMenu/Setting/AudioBG.png",
                "MainMenu/TipsOverlayImage.png",
                "Game/SettingMenu/VibrationOptionText.png",
                "MainMenu/Setting/VibrationBG.png",
                "Game/SettingMenu/ToggleOff.png",
                "Game/SettingMenu/ToggleOn.png",
                "Common/Mask.png",
                "Items/Item1001.png",
                "BuyInDetailGroup/WhiteCloseButtonUp.png",
                "BuyInDetailGroup/WhiteCloseButtonDown.png",
                "HUDInfoGroup/FreebiesDisable.png",
                "Common/DefaultPlayerAvatar.png",
                "HUDInfoGroup/FreebiesDown.png",
                "HUDInfoGroup/FreebiesUp.png",
                "HUDInfoGroup/GemsPanel.png",
                "HUDInfoGroup/PlayerProfileFrame.png",
                "HUDInfoGroup/InventoryButtonDown.png",
                "HUDInfoGroup/InventoryButtonUp.png",
                "HUDInfoGroup/LeaderBoardButtonDown.png",
                "HUDInfoGroup/LeaderBoardButtonUp.png",
                "HUDInfoGroup/MailButtonDown.png",
                "HUDInfoGroup/MailButtonUp.png",
                "HUDInfoGroup/SettingButtonDown.png",
                "HUDInfoGroup/SettingButtonUp.png",
                "HUDInfoGroup/TutorialButtonDown.png",
                "HUDInfoGroup/TutorialButtonUp.png"
        );

        // finishLoading blocks until every queued asset is loaded, so the Assets.get calls below
        // can read textures, sounds, music and fonts synchronously.
        Assets.getManager().finishLoading();

        gameTips[0] = "Don't forget to complete your bet after revealing a card.";
        gameTips[1] = "The player with the advantage will draw first on the next round.";
        gameTips[2] = "You can raise to get the advantage for the next round.";
        gameTips[3] = "Don't forget to claim your free chips!";
        gameTips[4] = "In poker, once you let your ego in, you're done for.";
        gameTips[5] = "Poker & investing are games of incomplete information. " +
                "Your edge is psychological or statistical.";
        gameTips[6] = "May the flop be with you.";
        gameTips[7] = "Don't get mad that you lost, get mad because you didn't win.";
        gameTips[8] = "Poker is good for you. It enriches the soul, sharpens the intellect, " +
                "heals the spirit, and - when played well, nourishes the wallet.";
        gameTips[9] = "If you play bridge badly you make your partner suffer, " +
                "but if you play poker badly you make everybody happy.";
        gameTips[10] = "Poker is a combination of luck and skill. People think mastering " +
                "the skill part is hard, but they're wrong. The trick to poker is mastering the luck.";
        gameTips[11] = "The smarter you play, the luckier you'll be.";
        gameTips[12] = "Life is not always a matter of holding good cards, " +
                "but sometimes, playing a poor hand well.";
        gameTips[13] = "Life, like poker has an element of risk. " +
                "It shouldn't be avoided but should be embraced.";
        gameTips[14] = "The most common mistake in history is underestimating your opponent; " +
                "it happens at the poker table all the time.";
        gameTips[15] = "Poker's a day to learn and a lifetime to master.";
        gameTips[16] = "Poker is a lot like sex. Everyone thinks they are the best, but most don't have a clue what they are doing.";

        KLPoker.getInstance().setTable(null);
        KLPoker.getInstance().setMatch(null);
        // Starts the ten-minute inactivity window from the moment the menu is built.
        lastInactiveTime = new Date();

        BitmapFont helveticaBold35 = Assets.getFont(35, "Helvetica-Bold.ttf");
        helveticaBold35Style = new Label.LabelStyle(helveticaBold35, null);

        KLPoker.getInstance().getDelegate().sdkTopUpCodeRequest((MainMenuScreen)currentScreen);

        lobbyList = new ArrayList<Lobby>();

        // Copies every configured lobby except those whose group reads Tutorial; getLobbyList
        // returns this filtered list.
        for (Lobby lobby : KLPoker.getInstance().getGameConfig().getConfigLobby().values()) {
            if (!lobby.getLobbyGroup().toString().equals("Tutorial")) {
                lobbyList.add(lobby);
            }
        }

        loadingAnimationGroup = new LoadingAnimationGroup();
        // Scaled horizontally by worldWidth / 1920, the ratio used throughout this screen to
        // stretch panels laid out for a 1920-wide design to the actual world width; their height
        // is left unscaled.
        loadingAnimationGroup.setScaleX(worldWidth / 1920);
        addActor(loadingAnimationGroup);

        messagePromptGroup = new MessagePromptGroup();
        messagePromptGroup.setScaleX(worldWidth / 1920);
        addActor(messagePromptGroup);

        // Declared final so the click listeners below can capture it; they keep this particular
        // Player object even if the singleton's player is replaced later.
        final Player player = KLPoker.getInstance().getPlayer();
        Date nextRedemptionDate = KLPoker.getInstance().getPlayer().getPlayerNextChipsRedemptionTime();
        Date myTime = KLPoker.getInstance().getMyCurrentTime();

        // A null next redemption time means chips are claimable now, so timeDiff becomes 0 and the
        // branch further down enables the button. For example, a next time of 12:00:30 with a
        // current time of 12:00:00 gives 30000 ms of countdown.
        if (nextRedemptionDate != null)
            timeDiff = nextRedemptionDate.getTime() - myTime.getTime();
        else
            timeDiff = 0;

        chipSound = Assets.getSound("GameScreen/ChipSound.mp3");

        // Queues the avatar for download and records it in the unloaded list; update pumps the web
        // asset manager while that list is non-empty and swaps in the texture once it has loaded.
        WebAssets.loadTextures(
                KLPoker.getInstance().getPlayer().getPlayerAvatar()
        );
        KLPoker.getInstance().getUnloadedImageList().add(KLPoker.getInstance().getPlayer().getPlayerAvatar());

        freeChipsButton = new Button(
                Assets.getDrawable("HUDInfoGroup/FreebiesUp.png"),
                Assets.getDrawable("HUDInfoGroup/FreebiesDown.png"));
        freeChipsButton.setPosition(0, 0, Align.bottomLeft);
        // A tap plays the chip sound, shows the loading animation, submits one RequestFreeChips
        // for the captured player and blocks further taps until a reply arrives.
        // freeChipsRequestError re-enables touch on failure, while success goes through
        // freeChipsResponse and the countdown, which re-enables it when the next cooldown ends.
        freeChipsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                chipSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
                com.badlogic.gdx.Screen currentScreen = KLPoker.getInstance().getScreen();
                // Only acts when a MainMenuScreen is the game's current screen, and the cast
                // targets that current instance.
                if (currentScreen instanceof MainMenuScreen) {
                    ((MainMenuScreen)currentScreen).showLoading(true, null);
                }

                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "freeChipsButton");
                // Disabling touch before submitting stops a second tap from sending a duplicate
                // claim while the first is still waiting for its reply.
                freeChipsButton.setTouchable(Touchable.disabled);
                RequestFreeChips requestFreeChips = new RequestFreeChips(player.get_id());
                KLPoker.getInstance().getMessagingChannel().submit(requestFreeChips);

                // Stops update's countdown from changing the button while the claim is pending;
                // animateFreeChips turns counting back on with the refreshed timeDiff.
                checkForFreeChips = false;

                //google analytic: a player claimed their free chips
                if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
                    // Onboarding screen events are sent only for new users, and only when logging
                    // is allowed at level 2 or higher; freeChipsResponse sends the matching hide
                    // event for the same screen name.
                    if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                        if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                            String screenName = "freeChipsButton(OnboardExperience)";
                            KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
                        }
                    }
                }
            }
        });
        addActor(freeChipsButton);

        // Created hidden and placed relative to the button. freeChipsAvailable(false) shows it,
        // and update rewrites its text and moves it once the countdown is running.
        timeRemainingLabel = new Label(String.format("Freebies!"), helveticaBold35Style);
        timeRemainingLabel.setPosition(
                freeChipsButton.getX() + 345,
                freeChipsButton.getY(Align.center) + 40,
                Align.center);
        timeRemainingLabel.setTouchable(Touchable.disabled);
        timeRemainingLabel.setVisible(false);
        addActor(timeRemainingLabel);

        Button profileButton = new Button(
                Assets.getDrawable("HUDInfoGroup/PlayerProfileFrame.png"));
        profileButton.setPosition(30, worldHeight, Align.topLeft);
        // Each tap builds a fresh PlayerProfileGroup from the singleton's current player and
        // stores it in the field, so update and removePlayerProfileGroup act on the newest one;
        // the profile analytics events fire on every tap.
        profileButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                com.badlogic.gdx.Screen currentScreen = KLPoker.getInstance().getScreen();
                if (currentScreen instanceof MainMenuScreen) {
                    ((MainMenuScreen)currentScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                }

                KLPoker.getInstance().getDelegate().facebookAnalyticEventOfCheckProfile(player.getPlayerLevel());
                KLPoker.getInstance().getDelegate().googleAnalyticSendCheckProfile();
                playerProfileGroup = new PlayerProfileGroup(KLPoker.getInstance().getPlayer());
                playerProfileGroup.setScaleX(worldWidth / 1920);
                addActor(playerProfileGroup);
            }
        });
        addActor(profileButton);

        // Starts with the default avatar masked to a 148 by 148 area; update reassigns the
        // textures every frame depending on whether the downloaded avatar has loaded.
        myProfileAvatarImage = new MaskedTexture(
                Assets.getTexture("Common/DefaultPlayerAvatar.png"),
                Assets.getTexture("Common/Mask.png"),
                148,
                148);
        myProfileAvatarImage.setPosition(profileButton.getX(Align.center) - 1, profileButton.getY(Align.center) + 5, Align.center);
        myProfileAvatarImage.setTouchable(Touchable.disabled);
        addActor(myProfileAvatarImage);

        Image playerNameImage = new Image(Assets.getTextDrawable(KLPoker.getInstance().getPlayer().getPlayerName(), 30, -1, true));
        playerNameImage.setPosition(profileButton.getX(Align.right) + 10, profileButton.getY(Align.top) - 15, Align.topLeft);
        addActor(playerNameImage);

        gemsPanelImage = new Image(Assets.getDrawable("HUDInfoGroup/GemsPanel.png"));
        gemsPanelImage.setPosition(profileButton.getX(Align.right) + 300, profileButton.getY(Align.top), Align.topLeft);
        // Opens the top-up page with Gems preselected, and only while a MainMenuScreen is current;
        // the page opens on that current instance.
        gemsPanelImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (KLPoker.getInstance().getScreen() instanceof MainMenuScreen) {
                    KLPoker.getInstance().getDelegate().googleAnalyticTopUpActions("ViewTopUpPage", "Player View Gems");
                    ((MainMenuScreen) KLPoker.getInstance().getScreen()).showTopUpPage("Gems");
                }
            }
        });
        addActor(gemsPanelImage);

        // The %,d pattern groups digits with the default locale's separator; for example 1234567
        // becomes 1,234,567 in an English locale. The same format is reused wherever the balance
        // is refreshed.
        gemsLabel = new Label(String.format("%,d", KLPoker.getInstance().getPlayer().getPlayerGems()), helveticaBold35Style);
        gemsLabel.setPosition(gemsPanelImage.getX(Align.center) - 50, gemsPanelImage.getY(Align.center) + 5, Align.left);
        gemsLabel.setTouchable(Touchable.disabled);
        addActor(gemsLabel);

        // A positive timeDiff means the claim is still on cooldown, so the button is disabled and
        // counting starts. Zero or a negative value enables the button, and freeChipsAvailable
        // records currentGems as the baseline for the claim animation.
        if (timeDiff > 0) {
            freeChipsAvailable(false);
            checkForFreeChips = true;
        } else {
            freeChipsAvailable(true);
            checkForFreeChips = false;
        }

        // Unlike the panels, which scale only X, the bottom bar gets setScale on both axes by the
        // same width ratio.
        bottomMenuBarGroup = new BottomMenuBarGroup(worldWidth, worldHeight);
        bottomMenuBarGroup.setPosition(0, 0);
        bottomMenuBarGroup.setScale(worldWidth / 1920);
        addActor(bottomMenuBarGroup);

        lobbiesMapGroup = new LobbiesMapGroup();
        lobbiesMapGroup.setScaleX(worldWidth / 1920);
        addActor(lobbiesMapGroup);
        // toBack puts the map behind every actor added so far, so the HUD built above stays drawn
        // over it.
        lobbiesMapGroup.toBack();

        overlayImage = new Image(Assets.getTexture("Common/Overlay.png"));
        overlayImage.setPosition(0, 0);
        overlayImage.setSize(worldWidth, worldHeight);
        overlayImage.setVisible(false);
        addActor(overlayImage);

        // The loading screen, tips overlay, loading text, three dots and tip label are all created
        // hidden; showLoadingWithTips shows and hides them as one set.
        loadingScreenImage = new Image(Assets.getTexture("MainMenu/LoadingScreen.jpg"));
        loadingScreenImage.setSize(worldWidth, worldHeight);
        loadingScreenImage.setPosition(0, 0);
        loadingScreenImage.setVisible(false);
        addActor(loadingScreenImage);

        tipsOverlayImage = new Image(Assets.getTexture("MainMenu/TipsOverlayImage.png"));
        tipsOverlayImage.setPosition(0, 50);
        tipsOverlayImage.setVisible(false);
        addActor(tipsOverlayImage);

        loadingLabel = new Image(Assets.getTextDrawable("Loading", 60, -1, false));
        loadingLabel.setPosition(worldWidth / 2, tipsOverlayImage.getY(Align.top) - 20, Align.top);
        loadingLabel.setVisible(false);
        addActor(loadingLabel);

        // Each dot sits 5 units right of the previous actor's bottom-right corner at the same y,
        // so the three line up after the word Loading.
        ellipsis1Label = new Image(Assets.getTextDrawable(".", 60, -1, false));
        ellipsis1Label.setPosition(loadingLabel.getX(Align.bottomRight) + 5, loadingLabel.getY());
        ellipsis1Label.setVisible(false);
        addActor(ellipsis1Label);

        ellipsis2Label = new Image(Assets.getTextDrawable(".", 60, -1, false));
        ellipsis2Label.setPosition(ellipsis1Label.getX(Align.bottomRight) + 5, ellipsis1Label.getY());
        ellipsis2Label.setVisible(false);
        addActor(ellipsis2Label);

        ellipsis3Label = new Image(Assets.getTextDrawable(".", 60, -1, false));
        ellipsis3Label.setPosition(ellipsis2Label.getX(Align.bottomRight) + 5, ellipsis2Label.getY());
        ellipsis3Label.setVisible(false);
        addActor(ellipsis3Label);

        gameTipsLabel = new Image(Assets.getTextDrawable("Tips", 30, -1, false));
        gameTipsLabel.setWidth(worldWidth / 2);
        gameTipsLabel.setVisible(false);
        // Centered under the loading text with a 50-unit gap; showLoadingWithTips repeats this
        // placement after resizing the label to each new tip.
        gameTipsLabel.setPosition(loadingLabel.getX(Align.center), loadingLabel.getY(Align.bottom) - 50, Align.top);
        addActor(gameTipsLabel);

        tapCloseSound = Assets.getSound("GameScreen/TapClose.mp3");
        tapOpenSound = Assets.getSound("GameScreen/TapOpen.mp3");

        // Every touch-down on the stage refreshes lastInactiveTime, which update compares against
        // the ten-minute limit.
        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                lastInactiveTime = new Date();

                return true;
            }
        });

        // The track loops, and its volume comes from the saved BGM preference. It is added to
        // mainMenuMusics so hide can stop it.
        mainMenuLoopingMusic = Assets.getMusic("BGM/MainMenuLoopingMusic.mp3");
        mainMenuLoopingMusic.setLooping(true);
        mainMenuLoopingMusic.play();
        mainMenuLoopingMusic.setVolume(KLPoker.getInstance().getMyPref().getBGMVolume());

        mainMenuMusics.add(mainMenuLoopingMusic);
    }

    /**
     * Turns each requested prompt type into a message and prompt style, in list order.
     * TournamentResultPrompt has no case here because the three-argument constructor handles it,
     * and types without a case are skipped.
     */
    private void initMainMenuPrompts(List<PromptType> prompts) {
        for (PromptType promptType : prompts) {
            if (promptType == PromptType.KickedFromTableDueToInactivePrompt) {
                messagePromptGroup.setMessage("You've left the table for not making any actions for some time.", MessagePromptGroup.PromptType.KICKED_FROM_TABLE);
            }
            // The maintenance and event-end prompts pass the same KICKED_FROM_TABLE type as the
            // inactivity prompt and differ only in text.
            if (promptType == PromptType.MaintenancePrompt) {
                messagePromptGroup.setMessage("Game Server is now under maintenance, please come back later. Your entry fee has been refunded.", MessagePromptGroup.PromptType.KICKED_FROM_TABLE);
            }
            if (promptType == PromptType.KOPEventEndsPrompt) {
                messagePromptGroup.setMessage("Apologies for inconvenience caused, the tournament has ended. Your entry fee has been refunded.", MessagePromptGroup.PromptType.KICKED_FROM_TABLE);
            }
            if (promptType == PromptType.MergeTokenPrompt) {
                messagePromptGroup.setMessage("You have more than enough tokens for merging. " +
                        "Merge Tokens now to proceed to next lobby or receive rewards!", MessagePromptGroup.PromptType.MERGE_TOKEN);
            }
            if (promptType == PromptType.TopUpPrompt) {
                messagePromptGroup.setMessage("You have insufficient gems to proceed. You can top up to continue playing!", MessagePromptGroup.PromptType.TOP_UP);
            }
            if (promptType == PromptType.DailyTopUpPrompt) {
                messagePromptGroup.setMessage("Top up now to enjoy your highest qualified lobby!", MessagePromptGroup.PromptType.DAILY_TOP_UP);
            }
        }
    }

    @Override
    public void buyInResponse(Table table) {
        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "buyInResponse " + Encoder.jsonEncode(table));
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameScreen gameScreen = new GameScreen();
                KLPoker.getInstance().setScreen(gameScreen);
            }
        });
    }

    @Override
    public void buyInRequestError(final int error) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switch (error) {
                    case GameStatus.ERR_NOT_ENOUGH_CHIP:
                        messagePromptGroup.setMessage(
                                "Uh oh! You do not have enough Keys/Gems to join the lobby.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_NOT_ALLOW_TO_JOIN_LOBBY:
                        messagePromptGroup.setMessage(
                                "You do not meet the requirements to join the lobby at the moment.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_NOT_ALLOW_TO_JOIN_NEW_TABLE:
                        messagePromptGroup.setMessage(
                                "You are not allowed to join a new table at the moment.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_SERVER_UNDER_MAINTENANCE:
                        messagePromptGroup.setMessage(
                                "Uh oh! The server is currently undergoing maintenance. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_EVENT_END:
                        messagePromptGroup.setMessage(
                                "Oh no! The event has ended.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_UNKNOWN:
                        messagePromptGroup.setMessage(
                        "Oh no! An unknown error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;
                    default:
                        messagePromptGroup.setMessage(
                        "Oh no! An error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;
                }

                KLPoker.getInstance().getDelegate().googleAnalyticSendGameStatusError("MainMenuScreen", "BuyInRequest", error);

                loadingScreenImage.setVisible(false);
                showLoadingWithTips(false);
            }
        });
    }

    @Override
    public void freeChipsResponse() {
        if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
            if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                    String screenName = "freeChipsButton(OnboardExperience)";
                    KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
                }
            }
        }

        showLoading(false, null);
        animateFreeChips();
    }

    /**
     * Switches the button between claimable and cooldown. Claimable hides the countdown label,
     * restores the up image, enables touch and saves the current gem balance as the animation
     * baseline. Cooldown shows the disabled image and the countdown label and blocks touch.
     * Assigning style.up changes the button's existing style object in place.
     */
    public void freeChipsAvailable(boolean isAvailable) {
        if (isAvailable) {
            timeRemainingLabel.setVisible(false);
            freeChipsButton.getStyle().up = Assets.getDrawable("HUDInfoGroup/FreebiesUp.png");
            freeChipsButton.setDisabled(false);
            freeChipsButton.setTouchable(Touchable.enabled);
            currentGems = KLPoker.getInstance().getPlayer().getPlayerGems();
        } else {
            freeChipsButton.getStyle().up = Assets.getDrawable("HUDInfoGroup/FreebiesDisable.png");
            timeRemainingLabel.setVisible(true);
            freeChipsButton.setDisabled(true);
            freeChipsButton.setTouchable(Touchable.disabled);
        }
    }

    /**
     * Recomputes timeDiff from the player's updated next redemption time and resumes counting. It
     * then flies ten chip images from the button's center to just inside the gems panel, and
     * counts the gems label from currentGems up to the new balance.
     */
    public void animateFreeChips() {
        timeDiff = KLPoker.getInstance().getPlayer().getPlayerNextChipsRedemptionTime().getTime() -
                KLPoker.getInstance().getMyCurrentTime().getTime();
        checkForFreeChips = true;

        float startPointX = freeChipsButton.getX(Align.center);
        float startPointY = freeChipsButton.getY(Align.center);
        float endPointX = gemsPanelImage.getX() + 20;
        float endPointY = gemsPanelImage.getY(Align.center) - 20;

        // Chip i waits i * 0.04 s, so the tenth starts at 0.36 s. Each then moves for 1 s with
        // sine-out easing, fades for 0.2 s and removes itself, so the last chip is gone about 1.56
        // s after the call.
        for (int i = 0; i < 10; i++) {
            Image chip = new Image(Assets.getTexture("Items/Item1001.png"));
            chip.setSize(60, 54);
            chip.setPosition(startPointX, startPointY);
            addActor(chip);

            chip.addAction(
                    Actions.sequence(
                        Actions.delay(i * 0.04f),
                        Actions.moveTo(endPointX, endPointY, 1, Interpolation.sineOut),
                        Actions.fadeOut(0.2f),
                        Actions.removeActor()
                    )
            );
        }

        PokerActions.animateLabelValue(
                gemsLabel,
                currentGems,
                KLPoker.getInstance().getPlayer().getPlayerGems());
    }

    @Override
    public void playerRewardResponse(int myRank, String rewardDetails, List<Reward> myRewards, String nextLobbyID, long tableBuyIn) {
        Gdx.app.debug("GameScene", "playerRewardResponse");
        boolean isKOP = false;

        for (Reward reward : myRewards) {
            if (reward.getRewardType() >= 6000 && reward.getRewardType() <= 6003) {
                isKOP = true;
            }
        }

        if (isKOP) {
            kopResultsGroup = new KOPResultsGroup(rewardDetails);
            kopResultsGroup.setScaleX(worldWidth / 1920);
            kopResultsGroup.setPosition(worldWidth / 2, worldHeight / 2);
            addActor(kopResultsGroup);

            kopResultsGroup.showMyRank(myRank, myRewards, nextLobbyID, tableBuyIn);
        } else {
            tournamentResultsGroup = new TournamentResultsGroup(rewardDetails);
            tournamentResultsGroup.setScaleX(worldWidth / 1920);
            tournamentResultsGroup.setPosition(0, 0);
            addActor(tournamentResultsGroup);

            tournamentResultsGroup.showMyRank(myRank, myRewards, nextLobbyID, tableBuyIn);
        }
    }

    @Override
    public void freeChipsRequestError(final int error) {
        freeChipsButton.setTouchable(Touchable.enabled);

        showLoading(false, null);

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switch (error) {
                    case GameStatus.ERR_UNAUTHORIZED_REQUEST:
                        messagePromptGroup.setMessage(
                                "You are not allowed to perform the request." ,
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_NO_REWARD_FOUND:
                        messagePromptGroup.setMessage(
                                "You have already claimed your free chips." ,
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    default:
                        messagePromptGroup.setMessage(
                                "Oh no! An error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                }

                KLPoker.getInstance().getDelegate().googleAnalyticSendGameStatusError("MainMenu", "FreeChipsRequest", error);
            }
        });
    }

    @Override
    public void playerRewardRequestError(final int error) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switch (error) {
                    case GameStatus.ERR_UNKNOWN:
                        messagePromptGroup.setMessage(
                                "Oops! An unknown error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_REQUEST_TIMEOUT:
                        messagePromptGroup.setMessage(
                                "Oops! Your request timed out. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    default:
                        messagePromptGroup.setMessage(
                                "Oh no! An error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                }
            }
        });
    }

    /**
     * Builds a new TopUpGroup on every call and keeps only the newest in topUpGroup, which is the
     * one removeTopUpGroup detaches.
     */
    public void showTopUpPage(String currencySelected) {
        topUpGroup = new TopUpGroup(currencySelected);
        topUpGroup.setScaleX(worldWidth / 1920);
        topUpGroup.setPosition(0, 0);
        addActor(topUpGroup);
    }

    /**
     * Adds the panel and starts the loading animation tied to it; leaderboardResponse or
     * leaderboardRequestError stops it.
     */
    public void showLeaderboard(String selectedLeaderboard, AbstractPlayerScore.Type scoreType) {
        leaderBoardGroup = new LeaderBoardGroup(selectedLeaderboard, scoreType);
        leaderBoardGroup.setScaleX(worldWidth / 1920);
        leaderBoardGroup.setPosition(0, 0);
        addActor(leaderBoardGroup);

        showLoading(true, leaderBoardGroup);
    }

    public void showKOPLeaderboard() {
        kopLeaderBoardGroup = new KOPLeaderBoardGroup();
        kopLeaderBoardGroup.setScaleX(worldWidth / 1920);
        kopLeaderBoardGroup.setPosition(0, 0);
        addActor(kopLeaderBoardGroup);

        showLoading(true, kopLeaderBoardGroup);
    }

    public void showKOPRules() {
        kopGameRules = new KOPGameRules();
        kopGameRules.setScaleX(worldWidth / 1920);
        kopGameRules.setPosition(0, 0);
        addActor(kopGameRules);
    }

    public void showKOPHallOfFameGroup() {
        kopHallOfFameGroup = new KOPHallOfFameGroup();
        kopHallOfFameGroup.setScaleX(worldWidth / 1920);
        kopHallOfFameGroup.setPosition(0, 0);
        addActor(kopHallOfFameGroup);

        showLoading(true, kopHallOfFameGroup);
    }

    /**
     * Only lobbies whose group reads KingOfPoker start the loading animation.
     * kopBuyInCalculationResponse, which feeds buyInDetailGroup, is the path in this class that
     * hides it.
     */
    public void showBuyInDetailGroup(Lobby lobby, boolean isPreviewGroup) {
        buyInDetailGroup = new BuyInDetailGroup(lobby, isPreviewGroup);
        buyInDetailGroup.setScaleX(worldWidth / 1920);
        buyInDetailGroup.setPosition(0, 0);
        addActor(buyInDetailGroup);

        if (lobby.getLobbyGroup().toString().equals("KingOfPoker")) {
            showLoading(true, buyInDetailGroup);
        }
    }

    public void showPreviewGroup() {
        kopPreviewGroup = new KOPPreviewGroup();
        kopPreviewGroup.setScaleX(worldWidth / 1920);
        kopPreviewGroup.setPosition(0, 0);
        addActor(kopPreviewGroup);

        showLoading(true, kopPreviewGroup);
    }

    /**
     * Shows or hides the full loading layer: background image, tips overlay, Loading text, a
     * random tip and three animated dots. Each visible piece is brought to the front so it covers
     * any panels added earlier.
     */
    public void showLoadingWithTips(boolean isLoading) {
        if (isLoading) {
            // nextInt(gameTips.length) gives an index from 0 to 16 here, so every tip can be
            // drawn; a new Random is created on each call.
            gameTipsLabel.setDrawable(Assets.getTextDrawable(gameTips[new Random().nextInt(gameTips.length)], 30, -1, false));
            // Resizing to the new drawable's preferred size before positioning keeps the
            // top-center alignment correct for tips of different lengths.
            gameTipsLabel.setSize(gameTipsLabel.getPrefWidth(), gameTipsLabel.getPrefHeight());
            gameTipsLabel.setPosition(loadingLabel.getX(Align.center), loadingLabel.getY(Align.bottom) - 50, Align.top);

            loadingScreenImage.setVisible(true);
            tipsOverlayImage.setVisible(true);
            tipsOverlayImage.toFront();
            loadingLabel.setVisible(true);
            loadingLabel.toFront();
            gameTipsLabel.setVisible(true);
            gameTipsLabel.toFront();

            ellipsis1Label.toFront();
            ellipsis2Label.toFront();
            ellipsis3Label.toFront();

            // Each dot runs a 2-second cycle: dot one appears at 0.5 s, dot two at 1 s and dot
            // three at 1.5 s, and all three hide together at 2 s before the cycle repeats.
            ellipsis1Label.addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f), Actions.visible(true), Actions.delay(1.5f), Actions.visible(false))));
            ellipsis2Label.addAction(Actions.forever(Actions.sequence(Actions.delay(1f), Actions.visible(true), Actions.delay(1f), Actions.visible(false))));
            ellipsis3Label.addAction(Actions.forever(Actions.sequence(Actions.delay(1.5f), Actions.visible(true), Actions.delay(0.5f), Actions.visible(false))));
        } else {
            loadingScreenImage.setVisible(false);
            tipsOverlayImage.setVisible(false);
            loadingLabel.setVisible(false);
            gameTipsLabel.setVisible(false);
            ellipsis1Label.setVisible(false);
            ellipsis2Label.setVisible(false);
            ellipsis3Label.setVisible(false);

            // Clearing the forever actions on hide stops the dots from reappearing, and lets the
            // next show begin a fresh 2-second cycle.
            if (ellipsis1Label.getActions().size > 0) {
                ellipsis1Label.clearActions();
            }

            if (ellipsis2Label.getActions().size > 0) {
                ellipsis2Label.clearActions();
            }

            if (ellipsis3Label.getActions().size > 0) {
                ellipsis3Label.clearActions();
            }
        }
    }

    /**
     * Passes straight through to loadingAnimationGroup.animate; callers pass the panel being
     * loaded when showing, and null when hiding.
     */
    public void showLoading(boolean isLoading, Actor group) {
        loadingAnimationGroup.animate(isLoading, group);
    }

    @Override
    public void leaderboardResponse(String requestID, AbstractPlayerScore.Type scoreType, List<PlayerScore> responsePlayers, int userRanking, long userWonAmount) {
        if (leaderBoardGroup != null) {
            leaderBoardGroup.leaderboardResponse(requestID, responsePlayers, userRanking, userWonAmount);
            showLoading(false, null);
        } else if (lobbyInfoGroup != null) {
            lobbyInfoGroup.leaderboardResponse(scoreType, responsePlayers, userRanking, userWonAmount);
            showLoading(false, null);
        }
    }

    @Override
    public void leaderboardRequestError(final int error) {
        if (leaderBoardGroup != null) {
            leaderBoardGroup.enableLobbyButtons(true);
        }

        showLoading(false, null);

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switch (error) {
                    case GameStatus.ERR_LEADERBOARD_NOT_FOUND:
                        messagePromptGroup.setMessage("Oops! The leaderboard does not seem to exist.", MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_CONNECTION_FAILED:
                        messagePromptGroup.setMessage("Oh no! Connection to the server failed. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    default:
                        messagePromptGroup.setMessage("Oh no! An error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                }
            }
        });
    }

    @Override
    public void playerMailActionResponse() {
        List<Mail> playerMail = KLPoker.getInstance().getPlayer().getPlayerMail();

        if (bottomMenuBarGroup != null) {
            bottomMenuBarGroup.playerMailActionResponse();
        }

        if (mailBoxGroup != null) {
            mailBoxGroup.playerMailActionResponse(playerMail);
        }

        showLoading(false, null);
        gemsLabel.setText(String.format("%,d", KLPoker.getInstance().getPlayer().getPlayerGems()));
    }

    @Override
    public void playerMailActionRequestError(final int error) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switch (error) {
                    case GameStatus.ERR_MAIL_NOT_FOUND:
                        messagePromptGroup.setMessage(
                                "Oops! The mail no longer exists.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_NO_REWARD_FOUND:
                        messagePromptGroup.setMessage(
                                "Uh oh! There are no rewards to claim.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_NO_CONTENT_TO_SHOW:
                        messagePromptGroup.setMessage(
                                "This mail has no content.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_UNABLE_TO_PERFORM_ACTION_TO_MAIL:
                        messagePromptGroup.setMessage(
                                "Uh oh! You have requested to perform an invalid action.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    default:
                        messagePromptGroup.setMessage(
                                "Oh no! An error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                }

                showLoading(false, null);
            }
        });
    }

    @Override
    public void combineTokenResponse(Reward reward) {
        gemsLabel.setText(String.format("%,d", KLPoker.getInstance().getPlayer().getPlayerGems()));
        inventoryGroup.combineTokenResponse(reward);

        if (reward.getRewardType() >= 3000 && reward.getRewardType() <= 3007) {
            lobbiesMapGroup.updateLobbyStatus();
        }

        showLoading(false, null);
    }

    @Override
    public void combineTokenRequestError(final int error) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switch (error) {
                    case GameStatus.ERR_INSUFFICIENT_TOKEN:
                        messagePromptGroup.setMessage(
                                "Oops! You do not have sufficient tokens to merge.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_INVALID_COMBINATION:
                        messagePromptGroup.setMessage(
                                "Uh oh! You have selected an invalid combination.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_NO_REWARD_FOUND:
                        messagePromptGroup.setMessage(
                                "Uh oh! You have selected an invalid combination.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_UNKNOWN:
                        messagePromptGroup.setMessage(
                                "Oops! An unknown error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_REQUEST_TIMEOUT:
                        messagePromptGroup.setMessage(
                                "Oops! Your request timed out. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    default:
                        messagePromptGroup.setMessage(
                                "Oh no! An error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                }
            }
        });

        showLoading(false, null);
        KLPoker.getInstance().setTokenToCombine(0);
    }

    @Override
    public void kopLeaderboardResponse(List<KOPLeaderboard> responseKOPLeaderboardList,
                                       int responseUserRanking,
                                       KOPLeaderboard responseMyKOPLeaderboardStats) {
        if (kopLeaderBoardGroup != null) {
            kopLeaderBoardGroup.kopLeaderboardResponse(responseKOPLeaderboardList, responseUserRanking, responseMyKOPLeaderboardStats);
            showLoading(false, null);
        }

        if (kopLobbyInfoGroup != null) {
            kopLobbyInfoGroup.kopLeaderboardResponse(responseKOPLeaderboardList, responseUserRanking, responseMyKOPLeaderboardStats);
            showLoading(false, null);
        }
    }

    @Override
    public void kopLeaderboardRequestError(final int error) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switch (error) {
                    case GameStatus.ERR_UNAUTHORIZED_REQUEST:
                        messagePromptGroup.setMessage(
                                "You are not allowed to perform the request.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_PLAYER_NOT_FOUND:
                        messagePromptGroup.setMessage(
                                "Oh no! Invalid account! Please relogin.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_LEADERBOARD_NOT_FOUND:
                        messagePromptGroup.setMessage(
                                "Oops! The leaderboard does not seem to exist.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    default:
                        messagePromptGroup.setMessage(
                                "Oh no! An error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                }
            }
        });

        showLoading(false, null);
    }

    @Override
    public void kopHallOfFameResponse(List<PlayerHallOfFame> responsePlayerHallOfFameList) {
        if (kopHallOfFameGroup != null) {
            kopHallOfFameGroup.kopHallOfFameResponse(responsePlayerHallOfFameList);
            showLoading(false, null);
        }
    }

    @Override
    public void kopHallOfFameRequestError(final int error) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switch (error) {
                    case GameStatus.ERR_UNAUTHORIZED_REQUEST:
                        messagePromptGroup.setMessage(
                                "You are not allowed to perform the request.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_PLAYER_NOT_FOUND:
                        messagePromptGroup.setMessage(
                                "Oh no! Invalid account! Please relogin.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_LEADERBOARD_NOT_FOUND:
                        messagePromptGroup.setMessage(
                                "Oops! The leaderboard does not seem to exist.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    default:
                        messagePromptGroup.setMessage(
                                "Oh no! An error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                }
            }
        });

        showLoading(false, null);
    }

    @Override
    public void kopBuyInCalculationResponse(Map<String, Long> playerKOPBuyIn) {
        if (kopLobbyInfoGroup != null) {
            kopLobbyInfoGroup.kopBuyInCalculationResponse(playerKOPBuyIn);
            showLoading(false, null);
        }

        if (buyInDetailGroup != null) {
            buyInDetailGroup.kopBuyInCalculationResponse(playerKOPBuyIn);
            showLoading(false, null);
        }

        if (kopPreviewGroup != null) {
            kopPreviewGroup.kopBuyInCalculationResponse(playerKOPBuyIn);
            showLoading(false, null);
        }
    }

    @Override
    public void kopBuyInCalculationRequestError(final int error) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switch (error) {
                    case GameStatus.ERR_UNAUTHORIZED_REQUEST:
                        messagePromptGroup.setMessage(
                                "You are not allowed to perform the request.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_PLAYER_NOT_FOUND:
                        messagePromptGroup.setMessage(
                                "Oh no! Invalid account! Please relogin.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    default:
                        messagePromptGroup.setMessage(
                                "Oh no! An error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                }
            }
        });

        showLoading(false, null);
    }

    @Override
    public void topUpReturn(String txn_id) {
        if (txn_id.equals("")) {
            messagePromptGroup.setMessage(
                    "Transaction failed, please try again.",
                    MessagePromptGroup.PromptType.WARNING);
        } else {
            showLoading(true, null);
            //google analytic: SDK return transaction successful
            KLPoker.getInstance().getDelegate().googleAnalyticTopUpActions("SDKTopUpReturn", "Top up successful");

            RequestTopUp requestTopUp = new RequestTopUp(KLPoker.getInstance().getPlayer().get_id(), txn_id);
            KLPoker.getInstance().getMessagingChannel().submit(requestTopUp);
        }
    }

    @Override
    public void topUpResponse() {
        showLoading(false, null);
        KLPoker.getInstance().getDelegate().googleAnalyticTopUpActions("ServerTopUpReturn", "Player successfully received response from game server");

        if (KLPoker.getInstance().getPlayer() != null) {
            gemsLabel.setText(String.format("%,d", KLPoker.getInstance().getPlayer().getPlayerGems()));
        } else {
            Gdx.app.debug("com.valsanex.klpoker.KLPoker", "Player is null");
        }
    }

    @Override
    public void topUpRequestError(final int error) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switch (error) {
                    case GameStatus.ERR_DB_UPDATE_FAILED:
                        messagePromptGroup.setMessage(
                                "Oh no! Invalid account! Please relogin.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_UNAUTHORIZED_REQUEST:
                        messagePromptGroup.setMessage(
                                "You are not allowed to perform the request.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    case GameStatus.ERR_PLAYER_NOT_FOUND:
                        messagePromptGroup.setMessage(
                                "Oh no! Invalid account! Please relogin.",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    // no message shown for this error
                    case GameStatus.ERR_TRANSACTION_COMPLETED:
                        break;

                    case GameStatus.ERR_TRANSACTION_PROCESSING:
                        messagePromptGroup.setMessage(
                                "Oh no! Transaction has failed!",
                                MessagePromptGroup.PromptType.WARNING);
                        break;

                    default:
                        messagePromptGroup.setMessage(
                                "Oh no! An error has occurred. Please try again later.",
                                MessagePromptGroup.PromptType.WARNING);
                }
            }
        });

        showLoading(false, null);
    }

    /**
     * Refreshes lobby status first, then closes whichever results panel is both open and visible,
     * so it works after either branch of playerRewardResponse. A panel that exists but is hidden
     * stays attached.
     */
    public void removeTournamentResults() {
        lobbiesMapGroup.updateLobbyStatus();

        if (tournamentResultsGroup != null && tournamentResultsGroup.isVisible()) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            tournamentResultsGroup.remove();
            tournamentResultsGroup = null;
        }

        if (kopResultsGroup != null && kopResultsGroup.isVisible()) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            kopResultsGroup.remove();
            kopResultsGroup = null;
        }
    }

    /**
     * Closes the rules panel only when it exists and is visible; for new users it sends the
     * onboarding hide event before playing the close sound.
     */
    public void removeKOPRules() {
        if (kopGameRules != null && kopGameRules.isVisible()) {
            //ANALYTICS - TRACKING PLAYER USER EXPERIENCE
            if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
                if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                    if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                        String screenName = "KOPGameRules(OnboardExperience)";
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
                    }
                }
            }

            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            kopGameRules.remove();
            kopGameRules = null;
        }
    }

    /**
     * Sends the onboarding hide event when applicable, then detaches the panel and nulls the
     * field, which also stops kopBuyInCalculationResponse and the back key from treating it as
     * open.
     */
    public void removeBuyInDetailGroup() {
        if (buyInDetailGroup != null) {
            //ANALYTICS - TRACKING PLAYER USER EXPERIENCE
            if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
                if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                    if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                        String screenName = "BuyInDetailGroup(OnboardExperience)";
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
                    }
                }
            }

            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            buyInDetailGroup.remove();
            buyInDetailGroup = null;
        }
    }

    /**
     * Showing brings the overlay to the front, so every actor added earlier sits behind it. Panels
     * added after this call draw above it, which is why the display methods call it before
     * addActor.
     */
    public void displayOverlay(boolean isShow) {
        overlayImage.setVisible(isShow);

        if (isShow) {
            overlayImage.toFront();
        }
    }

    /**
     * Builds a new inventory panel on each call; combineTokenResponse forwards token results to
     * whichever panel this field holds.
     */
    public void displayInventoryGroup() {
        tapOpenSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
        inventoryGroup = new InventoryGroup();
        inventoryGroup.setScaleX(worldWidth / 1920);
        inventoryGroup.setPosition(0, 0);
        addActor(inventoryGroup);
    }

    public void displayMailBoxGroup() {
        tapOpenSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
        mailBoxGroup = new MailBoxGroup();
        mailBoxGroup.setScaleX(worldWidth / 1920);
        mailBoxGroup.setPosition(0, 0);
        addActor(mailBoxGroup);
    }

    /**
     * Replaces any open lobby info panel with a new one centered on the overlay, then starts the
     * loading animation tied to it. leaderboardResponse fills it only when no leaderboard panel is
     * open.
     */
    public void displayLobbyPrizes(Lobby lobby, int numberOfRounds, boolean isPreview) {
        tapOpenSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
        displayOverlay(true);

        if (lobbyInfoGroup != null) {
            lobbyInfoGroup.remove();
            lobbyInfoGroup = null;
        }

        lobbyInfoGroup = new LobbyInfoGroup(lobby, numberOfRounds, isPreview);
        lobbyInfoGroup.setScaleX(worldWidth / 1920);
        lobbyInfoGroup.setPosition(overlayImage.getX(Align.center), overlayImage.getY(Align.center), Align.center);
        addActor(lobbyInfoGroup);

        showLoading(true, lobbyInfoGroup);
    }

    /**
     * Same replace-and-load sequence as displayLobbyPrizes for the KOP lobby info panel, which
     * both kopLeaderboardResponse and kopBuyInCalculationResponse feed.
     */
    public void displayKOPLobbyPrizes(Lobby lobby, int numberOfRounds) {
        tapOpenSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
        displayOverlay(true);

        if (kopLobbyInfoGroup != null) {
            kopLobbyInfoGroup.remove();
            kopLobbyInfoGroup = null;
        }

        kopLobbyInfoGroup = new KOPLobbyInfoGroup(lobby, numberOfRounds);
        kopLobbyInfoGroup.setScaleX(worldWidth / 1920);
        kopLobbyInfoGroup.setPosition(overlayImage.getX(Align.center), overlayImage.getY(Align.center), Align.center);
        addActor(kopLobbyInfoGroup);

        showLoading(true, kopLobbyInfoGroup);
    }

    /**
     * Unlike the lobby prize panels, this one shows neither the overlay nor the loading animation
     * and is placed at the origin; any previous panel is detached first.
     */
    public void displayKOPPanel(Lobby lobby, int numberOfRounds) {
        tapOpenSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());

        if (kopPanelGroup != null) {
            kopPanelGroup.remove();
            kopPanelGroup = null;
        }

        kopPanelGroup = new KOPPanelGroup(lobby, numberOfRounds);
        kopPanelGroup.setScaleX(worldWidth / 1920);
        kopPanelGroup.setPosition(0, 0);
        addActor(kopPanelGroup);
    }

    public void removeKOPPanel() {
        if (kopPanelGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            kopPanelGroup.remove();
            kopPanelGroup = null;
        }
    }

    /**
     * Replaces any open mail content panel with one for the given mail, centered over the overlay
     * that is switched on first.
     */
    public void displayMailContent(Mail mail) {
        tapOpenSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
        displayOverlay(true);

        if (mailContentGroup != null) {
            mailContentGroup.remove();
            mailContentGroup = null;
        }

        mailContentGroup = new MailContentGroup(mail);
        mailContentGroup.setScaleX(worldWidth / 1920);
        mailContentGroup.setPosition(overlayImage.getX(Align.center), overlayImage.getY(Align.center), Align.center);
        addActor(mailContentGroup);
    }

    public void displaySettingGroup() {
        tapOpenSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
        displayOverlay(true);

        if (mainMenuSettingGroup != null) {
            mainMenuSettingGroup.remove();
            mainMenuSettingGroup = null;
        }

        mainMenuSettingGroup = new MainMenuSettingGroup();
        mainMenuSettingGroup.setScaleX(worldWidth / 1920);
        mainMenuSettingGroup.setPosition(overlayImage.getX(Align.center), overlayImage.getY(Align.center), Align.center);
        addActor(mainMenuSettingGroup);
    }

    /**
     * Hides the overlay together with the settings panel, since displaySettingGroup turned it on.
     */
    public void removeSettingGroup() {
        if (mainMenuSettingGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            mainMenuSettingGroup.remove();
            mainMenuSettingGroup = null;
            displayOverlay(false);
        }
    }

    /**
     * Detaches the panel, hides the overlay that displayLobbyPrizes showed, and sends the
     * onboarding hide event when applicable. Once the field is null, leaderboard replies no longer
     * reach this panel.
     */
    public void removeLobbyInfoGroup() {
        if (lobbyInfoGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            lobbyInfoGroup.remove();
            lobbyInfoGroup = null;
            displayOverlay(false);

            //ANALYTICS - TRACKING PLAYER USER EXPERIENCE
            if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
                if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                    if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                        String screenName = "LobbyInfoGroup(OnboardExperience)";
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
                    }
                }
            }
        }
    }

    /**
     * Detaches the top-up panel and hides the overlay; after this, a new showTopUpPage call is
     * needed to open it again.
     */
    public void removeTopUpGroup() {
        if (topUpGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            topUpGroup.remove();
            topUpGroup = null;
            displayOverlay(false);
        }
    }

    public void removeKOPLobbyInfoGroup() {
        if (kopLobbyInfoGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            kopLobbyInfoGroup.remove();
            kopLobbyInfoGroup = null;
            displayOverlay(false);
        }
    }

    public void removeKOPHallOfFameGroup() {
        if (kopHallOfFameGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            kopHallOfFameGroup.remove();
            kopHallOfFameGroup = null;
            displayOverlay(false);

            //ANALYTICS - TRACKING PLAYER USER EXPERIENCE
            if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
                if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                    if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                        String screenName = "KOPHallOfFame(OnboardExperience)";
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
                    }
                }
            }
        }
    }

    /**
     * Leaves the overlay unchanged; among the mail panels only the content panel turns it on, and
     * removeMailContentGroup turns it off.
     */
    public void removeMailGroup() {
        if (mailBoxGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            mailBoxGroup.remove();
            mailBoxGroup = null;

            //ANALYTICS - TRACKING PLAYER USER EXPERIENCE
            if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
                if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                    if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                        String screenName = "MailGroup(OnboardExperience)";
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
                    }
                }
            }
        }
    }

    public void removeMailContentGroup() {
        if (mailContentGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            mailContentGroup.remove();
            mailContentGroup = null;
            displayOverlay(false);
        }
    }

    public void removeLeaderBoardGroup() {
        if (leaderBoardGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            leaderBoardGroup.remove();
            leaderBoardGroup = null;

            //ANALYTICS - TRACKING PLAYER USER EXPERIENCE
            if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
                if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                    if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                        String screenName = "LeaderBoardGroup(OnboardExperience)";
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
                    }
                }
            }
        }
    }

    public void removeKOPLeaderBoardGroup() {
        if (kopLeaderBoardGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            kopLeaderBoardGroup.remove();
            kopLeaderBoardGroup = null;

            //ANALYTICS - TRACKING PLAYER USER EXPERIENCE
            if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
                if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                    if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                        String screenName = "KOPLeaderBoardGroup(OnboardExperience)";
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
                    }
                }
            }
        }
    }

    public void removeKOPPreviewGroup() {
        if (kopPreviewGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            kopPreviewGroup.remove();
            kopPreviewGroup = null;

            //ANALYTICS - TRACKING PLAYER USER EXPERIENCE
            if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
                if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                    if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                        String screenName = "KOPPreviewGroup(OnboardExperience)";
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
                    }
                }
            }
        }
    }

    /**
     * Nulling the field also stops update from calling the profile panel's update each frame.
     */
    public void removePlayerProfileGroup() {
        if (playerProfileGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            playerProfileGroup.remove();
            playerProfileGroup = null;

            //ANALYTICS - TRACKING PLAYER USER EXPERIENCE
            if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
                if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                    if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                        String screenName = "PlayerProfileGroup(OnboardExperience)";
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
                    }
                }
            }
        }
    }

    public void removeInventoryGroup() {
        if (inventoryGroup != null) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            inventoryGroup.remove();
            inventoryGroup = null;

            //ANALYTICS - TRACKING PLAYER USER EXPERIENCE
            if (KLPoker.getInstance().isThisPlayerIsNewUser()) {

                if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                    if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
                        String screenName = "InventoryGroup(OnboardExperience)";
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
                    }
                }
            }
        }
    }

    @Override
    protected boolean processBackKey() {
        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "MainMenuScreen backKey");

        if (mainMenuSettingGroup != null) {
            removeSettingGroup();
        } else if (tournamentResultsGroup != null && tournamentResultsGroup.isVisible()) {
            tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
            tournamentResultsGroup.remove();
            tournamentResultsGroup = null;
        } else if (leaderBoardGroup != null) {
            removeLeaderBoardGroup();
        } else if (kopLeaderBoardGroup != null) {
            removeKOPLeaderBoardGroup();
        } else if (buyInDetailGroup != null) {
            removeBuyInDetailGroup();
        } else if (lobbyInfoGroup != null) {
            removeLobbyInfoGroup();
        } else if (kopLobbyInfoGroup != null) {
            removeKOPLobbyInfoGroup();
        } else if (lobbiesMapGroup.getLobbyRoomGroup() != null && lobbiesMapGroup.getLobbyRoomGroup().isVisible()) {
            lobbiesMapGroup.getLobbyRoomGroup().setVisible(false);
        } else if (topUpGroup != null) {
            removeTopUpGroup();
        } else if (kopGameRules != null) {
            removeKOPRules();
        } else if (kopHallOfFameGroup != null) {
            removeKOPHallOfFameGroup();
        } else if (kopPreviewGroup != null) {
            removeKOPPreviewGroup();
        } else if (kopPanelGroup != null) {
            removeKOPPanel();
        } else if (mailContentGroup != null) {
            removeMailContentGroup();
        } else if (mailBoxGroup != null) {
            removeMailGroup();
        } else if (inventoryGroup != null) {
            removeInventoryGroup();
        } else if (playerProfileGroup != null) {
            removePlayerProfileGroup();
        } else if (loadingAnimationGroup.isVisible()) {
            showLoading(false, null);
        } else {
            // The messaging channel is stopped only if it reports running, before LoginScreen
            // replaces this screen.
            if (KLPoker.getInstance().getMessagingChannel().isRunning())
                KLPoker.getInstance().getMessagingChannel().stop();

            KLPoker.getInstance().setScreen(new LoginScreen());
        }
        return true;
    }

    @Override
    public void show() {
        super.show();

        String screenName = "MainMenuScreen";
        //google analytic
        if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
            screenName = screenName + "(OnboardExperience)";
        }

        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
    }

    @Override
    public void hide() {
        // Stops every menu music track; the asset manager owns and disposes them.
        for(Music music : mainMenuMusics) {
            if (music.isPlaying()) {
                music.stop();
            }
        }

        // Builds the same screen name as show, so the analytics show and hide events pair up; the
        // base class hide runs last.
        String screenName = "MainMenuScreen";
        //google analytic
        if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
            screenName = screenName + "(OnboardExperience)";
        }

        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);

        super.hide();
    }

    @Override
    protected void FPSRate() {
        diff = System.currentTimeMillis() - start;
        fps = 45.0f;
        delay = 1000 / (long) fps;

        if (diff < delay) {
            try {
                Thread.sleep(delay - diff);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        start = System.currentTimeMillis();
    }

    @Override
    protected void update(float delta) {
        if (lobbiesMapGroup != null)
            lobbiesMapGroup.update(delta);

        // Pumps the web asset manager only while some web image is still in the unloaded list.
        if (KLPoker.getInstance().getUnloadedImageList().size() > 0) {
            WebAssets.getManager().update();
        }

        if (playerProfileGroup != null)
            playerProfileGroup.update(delta);

        if (checkForFreeChips) {
            if (timeDiff > 0) {
                // The disabled look and countdown label are applied once, on the first counting
                // frame that finds the button untouchable, for example right after a claim.
                if (needChange && !freeChipsButton.isTouchable()) {
                    freeChipsButton.getStyle().up = Assets.getDrawable("HUDInfoGroup/FreebiesDisable.png");
                    needChange = false;
                    timeRemainingLabel.setVisible(true);
                }

                // Both counters drop by the frame time in milliseconds; for example a delta of
                // 0.016 subtracts 16, with the cast truncating any fraction.
                timeDiff = (long) (timeDiff - (delta * 1000));
                timerCountdown = (long) (timerCountdown - (delta * 1000));

                if (timerCountdown < 0) {
                    timerCountdown = 1000;

                    // Formats hours, minutes and seconds from the remaining milliseconds. For
                    // example, timeDiff 3725000 gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720
                    // = 5 seconds, which displays as More in 1:02:05.
                    timeRemainingLabel.setText(String.format("More in %d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(timeDiff),
                            TimeUnit.MILLISECONDS.toMinutes(timeDiff) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeDiff)),
                            TimeUnit.MILLISECONDS.toSeconds(timeDiff) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDiff))));

                    // Once counting, the label moves from its initial spot to 200 right of the
                    // button's x and 30 below its vertical center.
                    timeRemainingLabel.setPosition(freeChipsButton.getX() + 200,
                            freeChipsButton.getY(Align.center) - 30, Align.center);
                }
            } else {
                // When the countdown reaches zero or below, the button becomes claimable and
                // counting stops until the next successful claim.
                freeChipsAvailable(true);
                checkForFreeChips = false;
            }
        }

        // Once the avatar download has finished, it is removed from the unloaded list and masked
        // into the profile image; until then the default avatar is reapplied every frame.
        if (WebAssets.isTextureLoaded(KLPoker.getInstance().getPlayer().getPlayerAvatar())) {
            KLPoker.getInstance().getUnloadedImageList().remove(KLPoker.getInstance().getPlayer().getPlayerAvatar());
            myProfileAvatarImage.setTextures(
                    WebAssets.getTexture(KLPoker.getInstance().getPlayer().getPlayerAvatar()),
                    Assets.getTexture("Common/Mask.png"),
                    false,
                    false,
                    true,
                    true);
        } else {
            myProfileAvatarImage.setTextures(
                    Assets.getTexture("Common/DefaultPlayerAvatar.png"),
                    Assets.getTexture("Common/Mask.png"),
                    false,
                    false,
                    true,
                    true);
        }

        // 600000 ms is ten minutes. When the last touch-down is older than that, the channel is
        // stopped and LoginScreen(true) replaces this screen; the remaining steps of this update
        // still run for the current frame.
        if ((lastInactiveTime.getTime() + 600000) < new Date().getTime()) {
            Gdx.app.debug("com.valsanex.klpoker.KLPoker", "disconnect due to inactive");

            KLPoker.getInstance().getMessagingChannel().stop();
            KLPoker.getInstance().setScreen(new LoginScreen(true));
        }

        // Only panels whose field is non-null are updated, so nulling a field in its remove method
        // also stops its per-frame updates.
        if (lobbyInfoGroup != null)
            lobbyInfoGroup.update(delta);

        if (kopLobbyInfoGroup != null)
            kopLobbyInfoGroup.update(delta);

        if (leaderBoardGroup != null)
            leaderBoardGroup.update(delta);

        if (kopLeaderBoardGroup != null)
            kopLeaderBoardGroup.update(delta);

        if (kopHallOfFameGroup != null)
            kopHallOfFameGroup.update(delta);
    }
}

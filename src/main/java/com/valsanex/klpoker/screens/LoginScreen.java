/*
 * Drives the poker client's login sequence and the screen shown while it runs. A login starts from
 * the login button, from a reconnect button, or from a one-second timer on first launch. Each path
 * shows the loading image, starts the messaging channel if it is not running, and asks the
 * platform delegate for an SDK login with the current screen as callback. Server replies then
 * chain through the listener methods in order: SDK login, connect, player info, game config, then
 * a match resume, a name request, or a direct move to the tutorial or main menu. Every server
 * callback posts its work with Gdx.app.postRunnable, so screen and actor changes happen on the
 * rendering thread.
 */
package com.valsanex.klpoker.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.KLPokerPlatformDelegate;
import com.valsanex.klpoker.KLPokerResponseListener;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.groups.MessagePromptGroup;
import com.beltania.common.io.Encoder;
import com.beltania.game.common.model.Session;
import com.beltania.game.poker.model.LoginInfo;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.Table;
import com.beltania.game.poker.model.config.GameConfig;
import com.beltania.game.poker.model.request.RequestGameConfig;
import com.beltania.game.poker.model.request.RequestMatchResume;
import com.beltania.game.poker.model.request.RequestPlayerInfo;
import com.beltania.game.poker.model.request.RequestSetName;
import com.beltania.game.poker.model.status.GameStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the SDK login callback and the success and error listeners for the four server
 * requests it sends, so one instance receives every reply in the sequence it starts.
 */
public class LoginScreen extends Screen
        implements KLPokerPlatformDelegate.SdkLoginCallback,
        KLPokerResponseListener.PlayerInfoResponseListener, KLPokerResponseListener.PlayerInfoRequestErrorListener,
        KLPokerResponseListener.GameConfigResponseListener, KLPokerResponseListener.GameConfigRequestErrorListener,
        KLPokerResponseListener.MatchResumeResponseListener, KLPokerResponseListener.MatchResumeRequestErrorListener,
        KLPokerResponseListener.SetNameResponseListener, KLPokerResponseListener.SetNameRequestErrorListener {

    /**
     * Shown in place of loginButton, at the same centre, while a login is in progress; showLoading
     * swaps the two.
     */
    private Image loadingImage;
    private Button loginButton;

    /**
     * Warning prompt that every error handler fills with a message chosen by error code.
     */
    private MessagePromptGroup messagePromptGroup;

    /**
     * Upper bound on match-resume attempts after timeouts: with 2, the first timeout resends once
     * and the second gives up and opens the main menu.
     */
    private int numberOfResendRequestAfterTimeout = 2;
    /**
     * Counts match-resume timeouts over the life of this screen instance; nothing here resets it.
     */
    private int numberOfRetry = 0;

    /**
     * Plain login screen; on first launch initLoginScreen also schedules an automatic login.
     */
    public LoginScreen() {
        initLoginScreen();
    }

    /**
     * When the flag is set, a message box about the inactivity kick-out is layered over the normal
     * screen. Its OK button closes the box, and its reconnect button closes the box and starts a
     * login.
     */
    public LoginScreen(boolean isDisconnectedDueToInactive) {
        initLoginScreen();
        if (isDisconnectedDueToInactive) {
            final Image disconnectMessageBoxImage = new Image(Assets.getTexture("Login/DisconnectMessageBox.png"));
            addActor(disconnectMessageBoxImage);

            final Button closedisconnectMessageBoxButton = new Button(Assets.getDrawable("Login/OKButtonUp.png"),
                    Assets.getDrawable("Login/OKButtonDown.png"));
            closedisconnectMessageBoxButton.setPosition(530f, 200f);
            addActor(closedisconnectMessageBoxButton);

            final Button reconnectButton = new Button(Assets.getDrawable("Login/ReconnectButtonUp.png"),
                    Assets.getDrawable("Login/ReconnectButtonDown.png"));
            // The reconnect button sits 80 units right of the OK button's right edge, on the same
            // baseline, so moving the OK button moves both.
            reconnectButton.setPosition((closedisconnectMessageBoxButton.getX() + closedisconnectMessageBoxButton.getWidth()) + 80f, closedisconnectMessageBoxButton.getY());
            addActor(reconnectButton);

            Image errorMessage = new Image(Assets.getTextDrawable("You have been kicked out from the game due to inactivity.", 30, -1, false));
            // The text is centred horizontally on the box and placed 50 units above the top of the
            // OK button.
            errorMessage.setPosition(disconnectMessageBoxImage.getX(Align.center), closedisconnectMessageBoxButton.getY(Align.top) + 50f, Align.center);
            addActor(errorMessage);

            // Closing removes only the four message actors, and the login button underneath stays
            // usable.
            closedisconnectMessageBoxButton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    disconnectMessageBoxImage.remove();
                    closedisconnectMessageBoxButton.remove();
                    reconnectButton.remove();
                    errorMessage.remove();
                }
            });

            // Runs the same login start as the login button, after removing the message actors.
            reconnectButton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    disconnectMessageBoxImage.remove();
                    closedisconnectMessageBoxButton.remove();
                    reconnectButton.remove();
                    errorMessage.remove();

                    Gdx.app.debug("com.valsanex.klpoker.KLPoker", "reconnectButton");

                    showLoading(true);

                    if (!KLPoker.getInstance().getMessagingChannel().isRunning())
                        KLPoker.getInstance().setMessagingChannel();

                    // The screen passed is the one held in currentScreen, and that screen receives
                    // loginReturn.
                    KLPoker.getInstance().getDelegate().sdkLogin((LoginScreen) currentScreen);
                }
            });
        }
    }

    /**
     * Builds the shared actors for both constructors and, on first launch, schedules the automatic
     * login.
     */
    private void initLoginScreen() {
        Assets.loadTextures("Login/DisconnectMessageBox.png", "Login/Ribbon.png", "Login/LoginButtonUp.png",
                "Login/LoginButtonDown.png", "Login/Loading.png", "Login/ReconnectButtonDown.png",
                "Login/ReconnectButtonUp.png", "Login/OKButtonUp.png", "Login/OKButtonDown.png",
                "Loading/LoadBG.jpg");
        // Blocks until every queued asset is loaded, so the Assets.getTexture and getDrawable
        // calls below can find their textures.
        Assets.getManager().finishLoading();

        KLPoker.getInstance().getMyPref().setPokerPreferences();

        KLPoker.getInstance().updateBundle();

        KLPoker.getInstance().setInventoryHasNewItems(false);

        messagePromptGroup = new MessagePromptGroup();
        // Stretches the prompt horizontally from a 1920-wide layout; a 1280-wide world gives a
        // scale of about 0.667.
        messagePromptGroup.setScaleX(worldWidth / 1920f);
        addActor(messagePromptGroup);

        Image loginBG = new Image(Assets.getTexture("Loading/LoadBG.jpg"));
        loginBG.setPosition(worldWidth / 2f, worldHeight / 2f, Align.center);
        addActor(loginBG);

        loginButton = new Button(Assets.getDrawable("Login/LoginButtonUp.png"),
                Assets.getDrawable("Login/LoginButtonDown.png"));

        loginButton.setPosition(worldWidth / 2f, 100f, Align.center);

        loginButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "loginButton");

                showLoading(true);

                // The channel must be running before sdkLogin, because loginReturn connects
                // through it as soon as the SDK answers.
                if (!KLPoker.getInstance().getMessagingChannel().isRunning())
                    KLPoker.getInstance().setMessagingChannel();

                KLPoker.getInstance().getDelegate().sdkLogin((LoginScreen) currentScreen);
            }
        });

        addActor(loginButton);

        Image loginRibbon = new Image(Assets.getTexture("Login/Ribbon.png"));
        loginRibbon.setPosition(loginButton.getX(Align.center), loginButton.getY(Align.center), Align.center);
        addActor(loginRibbon);

        // The ribbon is centred on the button and added after it, so the button is brought forward
        // to stay drawn above the ribbon.
        loginButton.toFront();

        loadingImage = new Image(Assets.getTexture("Login/Loading.png"));
        // Same centre as the button, so the loading image appears exactly where the button
        // disappears.
        loadingImage.setPosition(loginButton.getX(Align.center), loginButton.getY(Align.center), Align.center);
        loadingImage.setVisible(false);
        addActor(loadingImage);

        Image versionLabel = new Image(Assets.getTextDrawable("v" + KLPoker.getInstance().getVersionLabel(), 30, -1, true));
        versionLabel.setPosition(worldWidth - 100f, 100f, Align.center);
        addActor(versionLabel);

        // While the flag is unset, the button is hidden at once so it cannot be pressed during the
        // one-second wait before the automatic login.
        if (!KLPoker.getInstance().isLoginCheck()) {
            showLoading(true);
        }

        // First launch: log in automatically after a short delay
        float delay = 1.0f;
        // Setting the flag inside the task keeps later LoginScreen instances from logging in by
        // themselves; they wait for a button press.
        if (!KLPoker.getInstance().isLoginCheck()) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    KLPoker.getInstance().setLoginCheck(true);
                    Gdx.app.debug("com.valsanex.klpoker.KLPoker", "loginButton");

                    showLoading(true);

                    if (!KLPoker.getInstance().getMessagingChannel().isRunning())
                        KLPoker.getInstance().setMessagingChannel();

                    KLPoker.getInstance().getDelegate().sdkLogin((LoginScreen) currentScreen);
                }
            }, delay);
        }
    }

    /**
     * true hides the login button and shows the loading image, and false does the reverse. The
     * error paths call it with false so the player can try again.
     */
    public void showLoading(boolean isShow) {
        loginButton.setVisible(!isShow);
        loadingImage.setVisible(isShow);
    }

    @Override
    public void loginReturn(final int status, String sessionid, Session.Platform platform) {
        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "loginReturn(" + status + ")");

        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                if (status == 1) {
                    KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow("LoginReturn_1");

                    // The login ID is the SHA-1 of the session ID, and the session ID itself fills
                    // the next two fields. The object is stored globally before connecting because
                    // later requests, such as the game-config request, read the login ID from it.
                    LoginInfo loginInfo = new LoginInfo(Encoder.sha1(sessionid), sessionid, sessionid, platform);
                    KLPoker.getInstance().setLoginInfo(loginInfo);

                    // A connect result of 1 means connected. Any other value goes as an error code
                    // to playerInfoRequestError, which shows a message and stops the channel.
                    int connectStatus = KLPoker.getInstance().getMessagingChannel().connect(loginInfo);

                    Gdx.app.debug("com.valsanex.klpoker.KLPoker", "connectStatus " + connectStatus);

                    if (connectStatus == 1) {
                        RequestPlayerInfo requestPlayerInfo = new RequestPlayerInfo(loginInfo.getLoginID());
                        KLPoker.getInstance().getMessagingChannel().submit(requestPlayerInfo);
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow("GameServerConnect_1");

                    } else {
                        // Connection to Game Server failed: -10001 bad credentials, -20001 no server
                        playerInfoRequestError(connectStatus);
                        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow("GameServerConnect_failed");
                    }

                } else {
                    showLoading(false);
                    KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow("LoginReturn_failed");
                }
            }
        });
    }

    @Override
    public void playerInfoResponse(Player player) {
        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "playerInfoResponse " + Encoder.jsonEncode(player));
        Gdx.app.postRunnable(new Runnable() {
            public void run() {

                RequestGameConfig requestGameConfig = new RequestGameConfig(KLPoker.getInstance().getLoginInfo().getLoginID());
                KLPoker.getInstance().getMessagingChannel().submit(requestGameConfig);
            }
        });

    }

    @Override
    public void playerInfoRequestError(final int error) {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                switch (error) {
                    case GameStatus.ERR_INVALID_USERNAME_OR_PASSWORD: {
                        messagePromptGroup.setMessage("Oops! There was an error logging you in.", MessagePromptGroup.PromptType.WARNING);
                        break;
                    }
                    case GameStatus.ERR_CONNECTION_FAILED: {
                        messagePromptGroup.setMessage("Uh oh! Failed to establish a connection to the server.", MessagePromptGroup.PromptType.WARNING);
                        break;
                    }
                    case GameStatus.ERR_SERVER_UNDER_MAINTENANCE : {
                        messagePromptGroup.setMessage("Uh oh! The server is currently undergoing maintenance. Please try again later.", MessagePromptGroup.PromptType.WARNING);
                        break;
                    }
                    default : {
                        messagePromptGroup.setMessage("Oops! An error has occurred. Please try again later.", MessagePromptGroup.PromptType.WARNING);
                        break;
                    }
                }

                showLoading(false);

                if (KLPoker.getInstance().getMessagingChannel().isRunning())
                    KLPoker.getInstance().getMessagingChannel().stop();

                KLPoker.getInstance().getDelegate().googleAnalyticSendGameStatusError("LoginScreen", "PlayerInfoRequest", error);
            }
        });
    }

    @Override
    public void gameConfigResponse(GameConfig gameConfig) {
        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "gameConfigResponse " + Encoder.jsonEncode(gameConfig));
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                // report the hours between the last login and the last update to facebook analytics
                int hours = KLPoker.getInstance().getHourDifference(KLPoker.getInstance().getPlayer().getPlayerLastLoginDate(), KLPoker.getInstance().getPlayer().getPlayerUpdatedDate());
                KLPoker.getInstance().getDelegate().facebookAnalyticEventOfAppLaunchInterval(hours);

                // A stored table ID means the player left a table. A resume is requested for that
                // table, with the match ID when there is one and null otherwise, and
                // matchResumeResponse picks the screen.
                if (KLPoker.getInstance().getPlayer().getPlayerTableID() != null) {
                    if (KLPoker.getInstance().getPlayer().getPlayerMatchID() != null) {
                        RequestMatchResume requestMatchResume = new RequestMatchResume(KLPoker.getInstance().getPlayer().get_id(), KLPoker.getInstance().getPlayer().getPlayerTableID(), KLPoker.getInstance().getPlayer().getPlayerMatchID());
                        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "requestMatchResume " + Encoder.jsonEncode(requestMatchResume));
                        KLPoker.getInstance().getMessagingChannel().submit(requestMatchResume);

                    } else {
                        RequestMatchResume requestMatchResume = new RequestMatchResume(KLPoker.getInstance().getPlayer().get_id(), KLPoker.getInstance().getPlayer().getPlayerTableID(), null);
                        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "requestMatchResume " + Encoder.jsonEncode(requestMatchResume));
                        KLPoker.getInstance().getMessagingChannel().submit(requestMatchResume);
                    }

                } else {
                    Player player = KLPoker.getInstance().getPlayer();

                    // A missing name or default language sends the player through
                    // requestForNewName before any menu opens.
                    if (player.getPlayerName() == null || player.getPlayerDefaultLanguage() == null) {
                        requestForNewName();
                    } else {
                        // Equal created and updated dates are taken as a fresh player, who goes
                        // straight to the tutorial.
                        if (player.getPlayerCreatedDate().equals(player.getPlayerUpdatedDate())) {
                            KLPoker.getInstance().setScreen(new TutorialScreen("Gameplay"));

                        } else {
                            KLPoker.getInstance().getDelegate().sdkTopUpRetryRequest();
                            // The daily top-up prompt is queued only when the preference says it
                            // is due, gems are below 30000, and the player qualifies for either
                            // listed tournament. For 25000 gems and a qualifying tournament the
                            // main menu opens with the prompt; for 30000 gems it opens without it.
                            if (KLPoker.getInstance().getMyPref().isDailyTopUpPromptNeeded()
                                    && player.getPlayerGems() < 30000L
                                    && (player.getPlayerQualifiedTournaments().contains("TOURNAMENT4-1") || player.getPlayerQualifiedTournaments().contains("TOURNAMENT4-2"))) {
                                List<PromptType> promptTypes = new ArrayList<PromptType>();
                                promptTypes.add(PromptType.DailyTopUpPrompt);
                                KLPoker.getInstance().setScreen(new MainMenuScreen(promptTypes));
                            } else {
                                KLPoker.getInstance().setScreen(new MainMenuScreen());
                            }

                        }
                    }
                }
            }
        });
    }

    @Override
    public void gameConfigRequestError(final int error) {

        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                switch (error) {
                    case GameStatus.ERR_INVALID_USERNAME_OR_PASSWORD: {
                        messagePromptGroup.setMessage("Uh oh! There was an error logging you in.", MessagePromptGroup.PromptType.WARNING);
                        break;
                    }
                    case GameStatus.ERR_CONNECTION_FAILED: {
                        messagePromptGroup.setMessage("Uh oh! Failed to establish a connection to the server.", MessagePromptGroup.PromptType.WARNING);
                        break;
                    }
                    default : {
                        messagePromptGroup.setMessage("Oops! An error has occurred. Please try again later.", MessagePromptGroup.PromptType.WARNING);
                        break;
                    }
                }

                showLoading(false);

                KLPoker.getInstance().getDelegate().googleAnalyticSendGameStatusError("LoginScreen", "GameConfigRequest", error);
            }
        });
    }

    @Override
    public void setNameResponse() {

        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "setNameResponse ");

        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                if (KLPoker.getInstance().getPlayer() != null && !KLPoker.getInstance().getPlayer().isPlayerhasCompletedTutorial()) {
                    KLPoker.getInstance().setScreen(new TutorialScreen("Gameplay"));

                } else {
                    KLPoker.getInstance().setScreen(new MainMenuScreen());
                }
            }
        });
    }

    @Override
    public void matchResumeResponse(final Table table, final Match match) {
        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "matchResumeResponse " + Encoder.jsonEncode(table) + Encoder.jsonEncode(match));
        Gdx.app.postRunnable(new Runnable() {
            public void run() {

                if (table != null) {
                    GameScreen gameScreen = new GameScreen();
                    KLPoker.getInstance().setScreen(gameScreen);

                } else {
                    KLPoker.getInstance().setScreen(new MainMenuScreen());
                }
            }
        });
    }

    @Override
    public void setNameRequestError(final int error) {

        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                switch (error) {
                    case GameStatus.ERR_REQUEST_TIMEOUT: {
                        messagePromptGroup.setMessage("Uh  oh! Your request timed out. Please try again later.", MessagePromptGroup.PromptType.WARNING);
                        break;
                    }
                    case GameStatus.ERR_LOCK_TIMEOUT : {
                        messagePromptGroup.setMessage("Oops! Failed to update player data. Please try again.", MessagePromptGroup.PromptType.WARNING);
                        break;
                    }
                    case GameStatus.ERR_UNKNOWN: {
                        messagePromptGroup.setMessage("Oops! An error has occurred. Please try again later.", MessagePromptGroup.PromptType.WARNING);
                        break;
                    }
                    default : {
                        messagePromptGroup.setMessage("Oops! An error has occurred. Please try again later.", MessagePromptGroup.PromptType.WARNING);
                        break;
                    }
                }

                // Every set-name failure shows its message. A player without a name is asked for
                // it again, which lets them retry without logging in a second time. Otherwise the
                // channel is stopped and the login button comes back.
                if (KLPoker.getInstance().getPlayer() != null && KLPoker.getInstance().getPlayer().getPlayerName() == null) {
                    requestForNewName();
                } else {
                    if (KLPoker.getInstance().getMessagingChannel().isRunning())
                        KLPoker.getInstance().getMessagingChannel().stop();

                    showLoading(false);
                }
            }
        });
    }

    @Override
    public void matchResumeRequestError(final int error) {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                // Only a timeout is retried; any other error goes straight to the main menu. Every
                // error, including a retried one, is logged to analytics.
                switch (error) {
                    case GameStatus.ERR_REQUEST_TIMEOUT: {
                        // on timeout, resend the request until the retry limit is reached
                        numberOfRetry++;
                        if (numberOfRetry < numberOfResendRequestAfterTimeout) {
                            // The resend carries the player's stored match ID, which is null in
                            // the table-only case, matching the original request.
                            RequestMatchResume requestMatchResume = new RequestMatchResume(KLPoker.getInstance().getPlayer().get_id(), KLPoker.getInstance().getPlayer().getPlayerTableID(), KLPoker.getInstance().getPlayer().getPlayerMatchID());
                            KLPoker.getInstance().getMessagingChannel().submit(requestMatchResume);
                            Gdx.app.debug("com.valsanex.klpoker.KLPoker", "requestMatchResume " + Encoder.jsonEncode(requestMatchResume));
                        } else {
                            KLPoker.getInstance().setScreen(new MainMenuScreen());
                        }
                        break;
                    }
                    default : {
                        KLPoker.getInstance().setScreen(new MainMenuScreen());
                        break;
                    }
                }
                KLPoker.getInstance().getDelegate().googleAnalyticSendGameStatusError("LoginScreen", "MatchResumeRequest", error);
            }
        });
    }

    /**
     * Does nothing without a loaded player. A player with no name gets a text input dialog. A
     * player who already has a name gets a set-name request carrying only ID, country and
     * language, which fills in the missing default language.
     */
    public void requestForNewName() {

        // must have been logged in to tell to change name
        if (KLPoker.getInstance().getPlayer() != null) {

            if (KLPoker.getInstance().getPlayer().getPlayerName() == null) {
                Gdx.input.getTextInput(new Input.TextInputListener() {

                    @Override
                    public void input(String text) {
                        // The entered text is copied character by character into outPut before the
                        // whitespace is stripped.
                        char[] words = text.toCharArray();
                        String outPut = "";
                        for (int i = 0; i < words.length; i++) {
                            outPut = outPut + words[i];
                        }

                        String newString = outPut.replaceAll("\\s+", "");

                        // After all whitespace is removed, the name must have 3 to 12 characters,
                        // all printable ASCII. "Ace King" becomes "AceKing" and is sent, while
                        // "Al" or a name with accented letters opens the dialog again.
                        if (newString.length() > 2 && newString.length() < 13 && StringUtils.isAsciiPrintable(newString)) {
                            RequestSetName requestSetName = new RequestSetName(KLPoker.getInstance().getPlayer().get_id(),
                                    newString, Locale.getDefault().getDisplayCountry(), Locale.getDefault().getDisplayLanguage());
                            KLPoker.getInstance().getMessagingChannel().submit(requestSetName);

                        } else {
                            requestForNewName();
                        }

                    }

                    @Override
                    public void canceled() {
                        if (KLPoker.getInstance().getMessagingChannel().isRunning())
                            KLPoker.getInstance().getMessagingChannel().stop();

                        showLoading(false);
                    }
                }, "New Name", "", "Name 3 - 12 characters (English Characters only)");

            } else {
                RequestSetName requestSetName = new RequestSetName(KLPoker.getInstance().getPlayer().get_id(), Locale.getDefault().getDisplayCountry(), Locale.getDefault().getDisplayLanguage());
                KLPoker.getInstance().getMessagingChannel().submit(requestSetName);
            }
        }
    }

    @Override
    protected boolean processBackKey() {
        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "LoginScreen backKey");

        Gdx.app.exit();
        return true;
    }

    @Override
    public void show() {
        super.show();
        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow("LoginScreen");
    }

    @Override
    public void hide() {
        // Reports the hide to analytics after the base hide has run.
        super.hide();
        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide("LoginScreen");
    }

    @Override
    protected void update(float delta) {

    }
}

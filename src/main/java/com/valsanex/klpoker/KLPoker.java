/*
 * Acts as the game's root libGDX Game and its single shared instance, holding the client session
 * state: login info, player, game config, table, match and the last server time. The RabbitMQ
 * messaging channel delivers each server response to onResponseArrived, which posts the work to
 * the render thread. There it updates that state, sends analytics events through the platform
 * delegate, and then notifies the current screen, but only when the screen implements the matching
 * KLPokerResponseListener interface. Request timeouts reach the same error callbacks with status
 * -1. create() must run before the channel, the ping task and the first screen exist. The ping
 * task polls an HTTP endpoint every three seconds and keeps a smoothed connection-quality level.
 * The class also provides formatting helpers for numbers, item names, lobby titles and hour gaps.
 */
package com.valsanex.klpoker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.I18NBundle;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.valsanex.klpoker.screens.LoginScreen;
import com.valsanex.klpoker.util.actors.PokerPreferences;
import com.beltania.common.io.Encoder;
import com.beltania.common.net.RabbitMQ;
import com.beltania.game.common.client.messaging.MessagingChannel;
import com.beltania.game.common.client.messaging.MessagingChannelRabbitMQ;
import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.poker.model.LoginInfo;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.PlayerScore;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.Table;
import com.beltania.game.poker.model.config.GameConfig;
import com.beltania.game.poker.model.request.RequestBuyIn;
import com.beltania.game.poker.model.request.RequestCombineToken;
import com.beltania.game.poker.model.request.RequestDCRF;
import com.beltania.game.poker.model.request.RequestDCRFMod;
import com.beltania.game.poker.model.request.RequestFreeChips;
import com.beltania.game.poker.model.request.RequestGameConfig;
import com.beltania.game.poker.model.request.RequestKOPBuyInCalculation;
import com.beltania.game.poker.model.request.RequestKOPLeaderboard;
import com.beltania.game.poker.model.request.RequestLeaderboard;
import com.beltania.game.poker.model.request.RequestLeaveTable;
import com.beltania.game.poker.model.request.RequestMatchResume;
import com.beltania.game.poker.model.request.RequestPlayerHallOfFame;
import com.beltania.game.poker.model.request.RequestPlayerInfo;
import com.beltania.game.poker.model.request.RequestPlayerMailAction;
import com.beltania.game.poker.model.request.RequestPlayerReward;
import com.beltania.game.poker.model.request.RequestSelectCard;
import com.beltania.game.poker.model.request.RequestSetName;
import com.beltania.game.poker.model.request.RequestTopUp;
import com.beltania.game.poker.model.response.ResponseBuyIn;
import com.beltania.game.poker.model.response.ResponseCombineToken;
import com.beltania.game.poker.model.response.ResponseDCRF;
import com.beltania.game.poker.model.response.ResponseDCRFMod;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;
import com.beltania.game.poker.model.response.ResponseFold;
import com.beltania.game.poker.model.response.ResponseFreeChips;
import com.beltania.game.poker.model.response.ResponseGameConfig;
import com.beltania.game.poker.model.response.ResponseKOPBuyInCalculation;
import com.beltania.game.poker.model.response.ResponseKOPLeaderboard;
import com.beltania.game.poker.model.response.ResponseLeaderboard;
import com.beltania.game.poker.model.response.ResponseLeaveTable;
import com.beltania.game.poker.model.response.ResponseMatchEnd;
import com.beltania.game.poker.model.response.ResponseMatchResume;
import com.beltania.game.poker.model.response.ResponseMatchStart;
import com.beltania.game.poker.model.response.ResponsePlayerHallOfFame;
import com.beltania.game.poker.model.response.ResponsePlayerInfo;
import com.beltania.game.poker.model.response.ResponsePlayerMailAction;
import com.beltania.game.poker.model.response.ResponsePlayerReward;
import com.beltania.game.poker.model.response.ResponseSelectCard;
import com.beltania.game.poker.model.response.ResponseSetName;
import com.beltania.game.poker.model.response.ResponseTopUp;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Besides being the Game, the class is the response listener the channel is built with in
 * setMessagingChannel, so every server reply and every timeout comes back through this object.
 */
public class KLPoker extends Game implements MessagingChannel.ResponseListener {
    public static final String TAG = KLPoker.class.getName();

    /**
     * Assigned in the constructor, so getInstance returns null until a KLPoker has been
     * constructed. If more than one is constructed, the most recent one wins.
     */
    private static KLPoker instance;

    /**
     * Platform hooks supplied by the launcher. Within this class the delegate is only used to send
     * the analytics events raised while responses are handled.
     */
    private KLPokerPlatformDelegate delegate;
    private PokerPreferences myPref;
    /**
     * Starts false in the constructor. It is read and written only through isLoginCheck and
     * setLoginCheck.
     */
    private boolean loginCheck;

    public static KLPoker getInstance() {
        return instance;
    }

    public KLPokerPlatformDelegate getDelegate() {
        return delegate;
    }

    /**
     * Returns null until create() has called setMessagingChannel. Code that submits requests must
     * therefore run after create().
     */
    public MessagingChannelRabbitMQ getMessagingChannel() {
        return messagingChannel;
    }

    /**
     * Runs before create(). It only fills in-memory tables and preferences; no libGDX subsystem is
     * touched here.
     */
    public KLPoker(KLPokerPlatformDelegate delegate) {
        // The static instance is set first, so getInstance already returns this object while the
        // rest of the constructor runs.
        instance = this;
        this.delegate = delegate;
        loginCheck = false;
        myPref = new PokerPreferences();
        // Animation Duration
        animationDuration = new HashMap<String, Float>();
        // Durations are looked up by these exact string keys through getAnimationDuration. A key
        // missing from the map gives null from Map.get.
        animationDuration.put("CLEAR_ASSETS_DURATION", 7f);
        animationDuration.put("CHIPS_TO_POT_DURATION", 1f);
        animationDuration.put("POT_TO_CHIPS_DURATION", 1f);
        animationDuration.put("DRAW_CARD_DURATION", 0.25f);
        animationDuration.put("CHAT_BOX_DURATION", 2f);
        animationDuration.put("CARDS_TO_COMBINATION_DURATION", 0.5f);
        animationDuration.put("SHOW_ROUND_DURATION", 1f);

        // itemNames is declared further down with an initializer, but Java runs field initializers
        // before the constructor body, so the map already exists here. Keys are reward type IDs;
        // for example, reward type 1002 is shown as "Chips".
        itemNames.put(1002, "Chips");
        itemNames.put(1001, "Gems");
        itemNames.put(2000, "Honor Points");
        itemNames.put(3001, "Token I");
        itemNames.put(3002, "Token II");
        itemNames.put(3003, "Token III");
        itemNames.put(3004, "Token IV");
        itemNames.put(3005, "Token V");
        itemNames.put(3006, "Token VI");
        itemNames.put(3007, "Token VII");
        itemNames.put(4001, "Silver Key");
        itemNames.put(4002, "Gold Key");
        itemNames.put(6001, "Bronze Medal");
        itemNames.put(6002, "Silver Medal");
        itemNames.put(6003, "Gold Medal");
        itemNames.put(5000, "EXP");

        // Each lobby name maps to a token ID that also appears in itemNames. For example, "Marina"
        // maps to 3003, which getItemName shows as "Token III".
        lobbiesAndTokenRewards.put("SuperCruise", 3001);
        lobbiesAndTokenRewards.put("Genting", 3002);
        lobbiesAndTokenRewards.put("Marina", 3003);
        lobbiesAndTokenRewards.put("Macau", 3004);
        lobbiesAndTokenRewards.put("BarrierReef", 3005);

        // Suffix per power of thousand
        numberSuffix = new HashMap<Integer, String>();
        // The key is how many times formatNumber divided by 1000. For example, 2 divisions give
        // the suffix "M".
        numberSuffix.put(0, "");
        numberSuffix.put(1, "k");
        numberSuffix.put(2, "M");
        numberSuffix.put(3, "b");
    }

    /**
     * Used as the asset key in both Assets.loadBundle and Assets.getBundle inside updateBundle, so
     * the two calls must agree on this name.
     */
    private String bundleName = "PokerBundle";
    public String getBundleName() { return bundleName; }

    /**
     * Only set from outside through setLoginInfo; no response handler in this class changes it.
     */
    private LoginInfo loginInfo;

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * Replaced wholesale by the PlayerInfo, SetName, own-LeaveTable, PlayerReward,
     * PlayerMailAction and TopUp responses. FreeChips and CombineToken instead edit the current
     * object in place. Many handlers dereference it, so it must be set before match, buy-in or
     * reward responses arrive.
     */
    private Player player;

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * Null until the first successful ResponseGameConfig arrives.
     */
    private GameConfig gameConfig;

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    /**
     * Replaced by MatchResume, BuyIn and MatchEnd responses. It is set to null when the local
     * player leaves.
     */
    private Table table;

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }

    /**
     * Set by MatchResume, BuyIn, MatchStart and MatchEnd responses, updated in place by
     * LeaveTable, DCRF, DCRFMod and Fold, and cleared when the local player leaves.
     */
    private Match match;

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    private MessagingChannelRabbitMQ messagingChannel;

    /**
     * Overwritten with every response before dispatch, whether the response succeeded or failed
     * and whether or not a screen handles it.
     */
    private Response lastResponse;
    /**
     * A single shared mutable list. The getter hands out the list itself, so callers add to and
     * read from the same instance.
     */
    private List<String> unloadedImageList = new ArrayList<String>();

    public List<String> getUnloadedImageList() {
        return unloadedImageList;
    }

    public Response getLastResponse() {
        return lastResponse;
    }

    /**
     * Milliseconds between the server time stamped on a resume or buy-in response and the server
     * time of the match's last prompt. For example, 100005000 minus 100000000 gives 5000.
     */
    private long timeDifferenceBetweenServerAndClient;

    public long getTimeDifferenceBetweenServerAndClient() {
        return timeDifferenceBetweenServerAndClient;
    }

    public void setTimeDifferenceBetweenServerAndClient(long timeDifferenceBetweenServerAndClient) {
        this.timeDifferenceBetweenServerAndClient = timeDifferenceBetweenServerAndClient;
    }

    private Map<String, Float> animationDuration;

    public Map<String, Float> getAnimationDuration() { return animationDuration; }

    // Average Ping
    private long averagePingNumber = 0;
    /**
     * A level from 1 to 3 that starts at 1. ping() moves it at most one step per sample, toward 1
     * for fast pings, 2 for medium and 3 for slow.
     */
    private int averagePingStatus = 1;

    public long getAveragePingNumber() {
        return averagePingNumber;
    }

    public int getAveragePingStatus() {
        return averagePingStatus;
    }

    /**
     * The sliding sample window filled by ping(). The getter exposes the live list.
     */
    private List<Long> pingNumbers = new ArrayList<Long>();

    public List<Long> getPingNumbers() {
        return pingNumbers;
    }

    /**
     * Set to true when a mail action response changes the player's tokens. Only the setter clears
     * it.
     */
    private boolean inventoryHasNewItems = false;

    public boolean isInventoryHasNewItems() {
        return inventoryHasNewItems;
    }

    public void setInventoryHasNewItems(boolean inventoryHasNewItems) {
        this.inventoryHasNewItems = inventoryHasNewItems;
    }

    /**
     * Reward type ID to display name, filled in the constructor and read by getItemName.
     */
    private Map<Integer, String> itemNames = new HashMap<Integer, String>();
    // Lobby name to token reward item ID
    private Map<String, Integer> lobbiesAndTokenRewards = new HashMap<String, Integer>();

    public Map<String, Integer> getLobbiesAndTokenRewards() {
        return lobbiesAndTokenRewards;
    }

    /**
     * Extra table chips added by a buy-in while the player was already seated. The next
     * ResponseMatchStart reports this amount and resets it to 0.
     */
    private long topOffValue = 0;

    /**
     * Set to true when a PlayerInfo response shows equal creation and last-login dates. Within
     * this class it is reset only through the setter.
     */
    private boolean thisPlayerIsNewUser = false;

    public boolean isThisPlayerIsNewUser() {
        return thisPlayerIsNewUser;
    }

    public void setThisPlayerIsNewUser(boolean thisPlayerIsNewUser) {
        this.thisPlayerIsNewUser = thisPlayerIsNewUser;
    }

    /**
     * Called once by the backend after the application starts. The order matters: assets first,
     * then the channel, then the ping task, then the login screen.
     */
    @Override
    public void create() {
        // Calling getManager here creates each asset manager up front, before any screen asks for
        // it.
        Assets.getManager();
        WebAssets.getManager();

        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        // The channel is built before the first screen is set, so getMessagingChannel is already
        // non-null when LoginScreen starts.
        setMessagingChannel();
        // One background thread runs ping() first after 1000 ms and then every 3000 ms at a fixed
        // rate. Ping work therefore happens off the render thread.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                ping();
            }
        }, 1000, 3000, TimeUnit.MILLISECONDS);
        // Goes through the overridden setScreen. No screen is current yet, so nothing is disposed.
        setScreen(new LoginScreen());
    }

    /**
     * The server time from the latest GameConfig, MatchResume, own-LeaveTable or FreeChips
     * response. It is null before the first of these arrives.
     */
    private Date myCurrentTime;

    public Date getMyCurrentTime() {
        return myCurrentTime;
    }

    /**
     * Created in create(). It has package access and is not touched again in this class.
     */
    ScheduledExecutorService scheduler = null;
    /**
     * Null until updateBundle has run at least once.
     */
    private I18NBundle pokerBundle;

    /**
     * Loads the bundle for the language stored in preferences and blocks the caller. finishLoading
     * waits for every asset queued in that manager, not only the bundle, before pokerBundle is
     * replaced.
     */
    public void updateBundle() {
        Assets.loadBundle(bundleName, myPref.getLanguage());
        Assets.getManager().finishLoading();
        pokerBundle = Assets.getBundle(bundleName);
    }

    /**
     * Reads Config/rabbitmq.json from internal files, decodes it into RabbitMQ.RabbitMQConfig, and
     * passes this object as the response listener. Each call builds a new channel and overwrites
     * the field.
     */
    public void setMessagingChannel(){
        messagingChannel = new MessagingChannelRabbitMQ(Encoder.jsonDecode(Gdx.files.internal("Config/rabbitmq.json").readString(),RabbitMQ.RabbitMQConfig.class),this);
    }

    /**
     * Measures round-trip time as wall-clock milliseconds from just before the GET is sent to the
     * moment the response callback runs. Only successful callbacks add a sample.
     */
    private void ping() {
        Net.HttpRequest httpGet = new Net.HttpRequest("GET");
        httpGet.setUrl("http://site.example/poker/");
        // Captured before sending and declared final so the anonymous listener can read it.
        final long startTime = System.currentTimeMillis();

        Gdx.net.sendHttpRequest(httpGet, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                final long endTime = System.currentTimeMillis();
                long pingNumber = endTime - startTime;
                // The sample is appended on the network callback thread, while the scheduler
                // thread keeps issuing new requests.
                pingNumbers.add(pingNumber);
                // Once ten samples are held, the average is taken from the three oldest and then
                // the oldest is removed. The list drops back to nine, so the next sample makes ten
                // again, and every later response updates the average.
                if (pingNumbers.size() >= 10) {
                    // Long integer division truncates. For example, 100, 110 and 130 sum to 340,
                    // and 340 / 3 gives 113.
                    averagePingNumber = (pingNumbers.get(0) + pingNumbers.get(1) +
                            pingNumbers.get(2)) / 3;
                    pingNumbers.remove(0);

                    // The thresholds pick a target level: 1 up to 120 ms, 2 up to 200 ms, 3 above
                    // that. The status moves only one step toward the target per sample. For
                    // example, at status 3 two fast samples in a row bring it to 2 and then 1.
                    if (KLPoker.getInstance().getAveragePingNumber() <= 120) {
                        // GOOD
                        if (averagePingStatus > 1) {
                            averagePingStatus -= 1;
                        }
                    }
                    else if (KLPoker.getInstance().getAveragePingNumber() <= 200) {
                        // NORMAL
                        if (averagePingStatus < 2) {
                            averagePingStatus += 1;
                        }
                        else if (averagePingStatus > 2) {
                            averagePingStatus -= 1;
                        }

                    }
                    else {
                        // BAD
                        if (averagePingStatus < 3) {
                            averagePingStatus += 1;
                        }
                    }
                }
            }

            @Override
            public void failed(Throwable t) {
                // A failed request adds no sample, so the average and status keep their previous
                // values.
                t.printStackTrace();
            }

            @Override
            public void cancelled() {

            }
        });
    }

    /**
     * The pattern prints at most two fraction digits and drops trailing zeros. It uses
     * DecimalFormat's default half-even rounding.
     */
    NumberFormat nf = new DecimalFormat("##.##");
    private Map<Integer, String> numberSuffix;
    /**
     * Divides by 1000 until the value is below 1000, counting the divisions, then adds the
     * matching suffix. For example, 1234567 becomes 1.234567 after two divisions and prints
     * "1.23M", and 999 prints "999". At four or more divisions no suffix exists, so the raw float
     * string is returned; 1e12 gives "1.0". Negative numbers skip the loop and get no suffix.
     */
    public String formatNumber(float number){
        int i=0;
        String returnValue;
        while( number >= 1000 ){
            number /= 1000;
            i++;
        }
        if(numberSuffix.containsKey(i)){

            returnValue = nf.format(number)+numberSuffix.get(i);
        }else{
            returnValue = String.valueOf(number);
        }

        return returnValue;
    }
    /**
     * Any ID not in itemNames gives "???". For example, 3003 gives "Token III" and 9999 gives
     * "???".
     */
    public String getItemName(int rewardType){
        return (itemNames.get(rewardType) != null) ? itemNames.get(rewardType) : "???";
    }

    /**
     * Inserts a space between any character and a following capital letter, so "SuperCruise"
     * becomes "Super Cruise". Matches cannot overlap, so "ABC" becomes "A BC".
     */
    public String formatLobbyTitle(String title){
        return title.replaceAll("(.)([A-Z])", "$1 $2");
    }

    /**
     * Converts the millisecond gap to seconds, casts it to int, and then divides by 3600,
     * truncating toward zero. For example, a 5400-second gap gives 1, and a next time before the
     * server time gives a negative or zero result.
     */
    public int getHourDifference(Date nextChipTime, Date serverChipTime){
        long secs = (nextChipTime.getTime() - serverChipTime.getTime())/ 1000;
        return (int)secs/3600;
    }

    /**
     * Keeps the leading digit and zeroes the rest by subtracting the number formed by the
     * remaining digits. For example, 4567 minus 567 gives 4000. Values of 10 or less, negatives
     * included, are returned unchanged, and 11 gives 10.
     */
    public long getRoundOffChips(long chips){
        if(chips > 10) {
            String chipsNumber = String.valueOf(chips);
            chips -= Long.valueOf(chipsNumber.substring(1, chipsNumber.length()));
        }
        return chips;
    }
    /**
     * The current screen is disposed before Game.setScreen hides it and shows the new one. Passing
     * the screen that is already current would dispose it and then show it again.
     */
    @Override
    public void setScreen(Screen screen) {
        if (getScreen() != null) getScreen().dispose();
        super.setScreen(screen);
    }

    /**
     * Game.dispose runs first and hides the current screen. Only after that are the asset managers
     * released.
     */
    @Override
    public void dispose () {
        super.dispose();
        Assets.disposeManager();
        WebAssets.disposeManager();
    }

    /**
     * Called by the messaging channel. Only the debug log runs on the calling thread. All state
     * changes and screen callbacks are posted with Gdx.app.postRunnable, so they run on the render
     * thread in arrival order.
     */
    @Override
    public void onResponseArrived(final Response response) {
        Gdx.app.debug(TAG, "onResponseArrived " + Encoder.jsonEncode(response));

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Any exception inside a handler is logged and swallowed, so later responses are
                // still processed. Fields assigned before the failure keep their new values.
                try {
                    lastResponse = response;

                    // Status 1 takes the success path. Any other status only forwards the code to
                    // the matching error listener, without touching session state.
                    if (response.getResponseStatus() == 1) {
                        if (response instanceof ResponsePlayerInfo) {
                            ResponsePlayerInfo responsePlayerInfo = (ResponsePlayerInfo) response;
                            player = responsePlayerInfo.getResponsePlayer();
                            // If The value of PLAYER_CREATED_DATE and PLAYER_LAST_LOGIN_DATE are the same, this player is a brand new user
                            if(player.getPlayerCreatedDate().equals(player.getPlayerLastLoginDate())){
                                // The flag is only ever raised here, never lowered, so a later
                                // PlayerInfo for an older account leaves it true.
                                thisPlayerIsNewUser = true;
                            }
                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.PlayerInfoResponseListener){
                                ((KLPokerResponseListener.PlayerInfoResponseListener) KLPoker.this.getScreen()).playerInfoResponse(player);
                            }
                        } else if (response instanceof ResponseGameConfig) {
                            ResponseGameConfig responseGameConfig = (ResponseGameConfig) response;
                            // The server time and config are both stored before the screen is
                            // notified, so the listener can read them through the getters.
                            myCurrentTime = responseGameConfig.getResponseServerTime();
                            gameConfig = responseGameConfig.getResponseGameConfig();
                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.GameConfigResponseListener){
                                ((KLPokerResponseListener.GameConfigResponseListener) KLPoker.this.getScreen()).gameConfigResponse(gameConfig);
                            }
                        } else if (response instanceof ResponseSetName){
                            // If the response carries no player, the current player object is
                            // kept, but the screen is still told the name was set.
                            if(((ResponseSetName) response).getPlayer() != null)  {
                                player = (((ResponseSetName) response).getPlayer());
                            }
                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.SetNameResponseListener){
                                ((KLPokerResponseListener.SetNameResponseListener) KLPoker.this.getScreen()).setNameResponse();
                            }
                        } else if (response instanceof ResponseMatchResume) {
                            ResponseMatchResume responseMatchResume = (ResponseMatchResume) response;
                            // The stored server time, table and match all come from this response,
                            // replacing whatever the client held.
                            myCurrentTime = responseMatchResume.getResponseServerTime();

                            table = responseMatchResume.getResponseTable();
                            match = responseMatchResume.getResponseMatch();

                            // The time gap is computed only when there is a match with a last
                            // prompt, so a resume with no match keeps the previous gap.
                            if (match != null && match.getMatchLastPrompt() != null) {
                                timeDifferenceBetweenServerAndClient = responseMatchResume.getResponseServerTime().getTime() - match.getMatchLastPrompt().getResponseServerTime().getTime();
                            }

                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.MatchResumeResponseListener){
                                ((KLPokerResponseListener.MatchResumeResponseListener) KLPoker.this.getScreen()).matchResumeResponse(table, match);
                            }
                        } else if (response instanceof ResponseBuyIn) {
                            ResponseBuyIn responseBuyIn = (ResponseBuyIn) response;

                            // There are three cases. If the client has no table and the response
                            // seats this player, a buy-in event is sent. If the client already has
                            // a table and this player's table chips grew, the growth is recorded
                            // as a top-off. Otherwise nothing is recorded. The player's ID is used
                            // as the key in the chip map.
                            if(table == null && responseBuyIn.getResponseTable().getTablePlayerDetail().containsKey(player.get_id())){
                                // A negative lobby index selects the Leisure event; any other
                                // index selects the Tournament event.
                                if(responseBuyIn.getResponseTable().getTableLobby().getLobbyIndex() < 0){
                                    delegate.facebookAnalyticEventOfLeisureBuyIn(responseBuyIn.getResponseTable().getTableLobby().getLobbyGroup().toString(), player.getPlayerLevel(), getRoundOffChips(player.getPlayerGoCoin()), getRoundOffChips(responseBuyIn.getResponseTable().getTablePlayers().get(player.get_id())));
                                }else{
                                    delegate.facebookAnalyticEventOfTournamentBuyIn(responseBuyIn.getResponseTable().getTableLobby().getLobbyGroup().toString(), player.getPlayerLevel(), getRoundOffChips(player.getPlayerGems()));
                                }
                            } else if(table != null && (responseBuyIn.getResponseTable().getTablePlayers().get(player.get_id()) > table.getTablePlayers().get(player.get_id()))){
                                // For example, if the held table shows 500 chips for the player
                                // and the response shows 800, topOffValue becomes 300.
                                topOffValue = responseBuyIn.getResponseTable().getTablePlayers().get(player.get_id()) - table.getTablePlayers().get(player.get_id());
                            }

                            // Replaced only after the comparison above, which needs the old
                            // table's chip count.
                            table = responseBuyIn.getResponseTable();

                            // A match is adopted when none is held. The time gap is set only for a
                            // match that has no total yet and has a last prompt.
                            if(match == null && responseBuyIn.getResponseMatch() != null){
                                match = responseBuyIn.getResponseMatch();
                                if (match.getMatchTotal() == null && match.getMatchLastPrompt() != null) {
                                    timeDifferenceBetweenServerAndClient = responseBuyIn.getResponseServerTime().getTime() - match.getMatchLastPrompt().getResponseServerTime().getTime();
                                }
                            }else if(responseBuyIn.getResponseMatch() != null && responseBuyIn.getResponseMatch() != match){
                                match = responseBuyIn.getResponseMatch();
                            }

                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.BuyInResponseListener){
                                ((KLPokerResponseListener.BuyInResponseListener) KLPoker.this.getScreen()).buyInResponse(table);
                            }
                        } else if (response instanceof ResponseLeaveTable) {
                            ResponseLeaveTable responseLeaveTable = (ResponseLeaveTable) response;

                            // The match is updated from the leave response before any table or
                            // player changes are made.
                            if (match != null) {
                                match.updateMatch(responseLeaveTable);
                            }

                            Player leavePlayer = responseLeaveTable.getResponsePlayer();
                            // -1 means no seat was found. The screen is notified only if a seat
                            // index replaces it.
                            int playerSeatIndex = -1;

                            // Runs only when the local player is the one leaving. It sends
                            // analytics computed from the old player values, then adopts the new
                            // player and clears table and match.
                            if (leavePlayer != null && player.get_id().equals(leavePlayer.get_id())) {
                                if(table.getTableLobby().getLobbyIndex() < 0){
                                    delegate.facebookAnalyticEventOfLeaveLeisure(table.getTableLobby().getLobbyGroup().toString(), player.getPlayerLevel(), player.getPlayerGoCoin(), table.getTablePlayers().get(player.get_id()));
                                }else{
                                    // The final argument is true when the player still had table
                                    // chips and fewer than five tournament rewards were recorded.
                                    delegate.facebookAnalyticEventOfLeaveTournament(table.getTableLobby().getLobbyGroup().toString(), player.getPlayerLevel(), player.getPlayerGems(), table.getTablePlayers().get(player.get_id()) > 0 && table.getTableTournamentRewards().size() < 5);

                                }

                                // Gem balance the server reports after the leave minus the balance
                                // before it. A positive difference is reported as won, a
                                // negative one as lost, and zero as nothing.
                                long chipsDiff = leavePlayer.getPlayerGems() - player.getPlayerGems();
                                if(chipsDiff > 0){
                                    delegate.facebookAnalyticEventOfLobbyChipsWonWhenLeave(getRoundOffChips(chipsDiff), table.getTableLobby().getLobbyID(), player.getPlayerLevel(), getRoundOffChips(player.getPlayerGems()));
                                }else if(chipsDiff < 0){
                                    // The loss is negated so the event receives a positive amount.
                                    // For example, 300 gems before and 200 after give -100, which
                                    // is sent as 100.
                                    chipsDiff = chipsDiff * -1;
                                    delegate.facebookAnalyticEventOfLobbyChipsLoseWhenLeave(getRoundOffChips(chipsDiff), table.getTableLobby().getLobbyID(), player.getPlayerLevel(), getRoundOffChips(player.getPlayerGems()));
                                }
                                
                                // Reports each token ID whose count rose compared with the old
                                // player. IDs the old player lacked are skipped. The value sent is
                                // the new total, so going from 2 to 5 sends 5. The grade label is
                                // the ID minus 3000, so 3002 gives "Token_Grade_2".
                                for(Map.Entry<Integer,Long> tokens: leavePlayer.getPlayerAccumulatedTokens().entrySet()){
                                    if(player.getPlayerAccumulatedTokens().get(tokens.getKey()) != null && tokens.getValue() > player.getPlayerAccumulatedTokens().get(tokens.getKey())){
                                        long totalTokenWon = tokens.getValue();
                                        delegate.facebookAnalyticEventOfTournamentTokenWon(player.getPlayerLevel(), getRoundOffChips(player.getPlayerGems()), "Token_Grade_"+ String.valueOf(tokens.getKey()-3000), (int)totalTokenWon);
                                    }
                                }


                                // The player is swapped only after every comparison above has read
                                // the old values. The seat is looked up while table still refers
                                // to the table being left.
                                player = leavePlayer;
                                playerSeatIndex = table.getTablePlayerSeats().get(player.get_id());
                                myCurrentTime = responseLeaveTable.getResponseServerTime();
                                table = null;
                                match = null;
                            }

                            // After the local player leaves, table is null, so this and the next
                            // block run only when another player leaves.
                            if (table != null && leavePlayer != null && table.getTablePlayerSeats().get(leavePlayer.get_id()) != null) {
                                playerSeatIndex = table.getTablePlayerSeats().get(leavePlayer.get_id());
                            }

                            // The leaving player is removed from the held table, so the table
                            // matches the server state.
                            if(table != null && leavePlayer != null && table.getTablePlayers().keySet().contains(leavePlayer.get_id())) {
                                table.removePlayer(leavePlayer.get_id());
                            }



                            // A leave is forwarded only when a seat index was found, so the screen
                            // can clear that seat.
                            if (KLPoker.this.getScreen() instanceof KLPokerResponseListener.LeaveTableResponseListener && playerSeatIndex != -1){
                                ((KLPokerResponseListener.LeaveTableResponseListener) KLPoker.this.getScreen()).leaveTableResponse(playerSeatIndex, responseLeaveTable.getPlayerKickedReason(), responseLeaveTable.isBuyInNewLobby());
                            }
                        } else if (response instanceof ResponseMatchStart) {


                            ResponseMatchStart responseMatchStart = (ResponseMatchStart) response;
                            // The start event fires the first time this player appears in a
                            // match's chip map, either because no match was held or because the
                            // previous match did not include the player. Otherwise a pending
                            // top-off is reported as a Leisure start with the top-off amount. Both
                            // paths reset topOffValue to 0.
                            if(responseMatchStart.getResponseMatch().getMatchPlayerChips().containsKey(player.get_id())  && (match == null || !match.getMatchPlayerChips().containsKey(player.get_id()))) {
                                if(table.getTableLobby().getLobbyIndex() < 0){
                                    delegate.facebookAnalyticEventOfStartLeisure(table.getTableLobby().getLobbyGroup().toString(), player.getPlayerLevel(), getRoundOffChips(player.getPlayerGoCoin()), getRoundOffChips(table.getTablePlayers().get(player.get_id())));
                                }else{
                                    delegate.facebookAnalyticEventOfStartTournament(table.getTableLobby().getLobbyGroup().toString(), player.getPlayerLevel(), getRoundOffChips(player.getPlayerGems()), table.getTableLobby().getLobbyMinBuyIn());
                                }
                                topOffValue = 0;
                            } else if(topOffValue > 0){
                                delegate.facebookAnalyticEventOfStartLeisure(table.getTableLobby().getLobbyGroup().toString(), player.getPlayerLevel(), getRoundOffChips(player.getPlayerGoCoin()), getRoundOffChips(topOffValue));
                                topOffValue = 0;
                            }

                            // Replaced only after the comparison above, which reads the previous
                            // match.
                            match = responseMatchStart.getResponseMatch();

                            // Only the current screen is notified. If it does not accept match
                            // starts, the notification is dropped, though match is already updated.
                            if (KLPoker.this.getScreen() instanceof KLPokerResponseListener.MatchStartResponseListener) {
                                ((KLPokerResponseListener.MatchStartResponseListener) KLPoker.this.getScreen()).matchStartResponse(match, responseMatchStart.getResponseDCRFPrompt());
                            }

                        } else if (response instanceof ResponseDCRF) {
                            ResponseDCRF responseDCRF = (ResponseDCRF) response;

                            // With a held match, the action is applied and the screen is notified.
                            // Without one, the client asks the server to resume using the player's
                            // table and match IDs, and the screen is not told about this action.
                            // The resume reply will set table and match.
                            if (match != null) {
                                match.updateMatch(responseDCRF);
                                if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.DCRFResponseListener){
                                    ((KLPokerResponseListener.DCRFResponseListener) KLPoker.this.getScreen()).dcrfResponse(match, responseDCRF);
                                }
                            }else{
                                RequestMatchResume requestMatchResume = new RequestMatchResume(KLPoker.getInstance().getPlayer().get_id(), KLPoker.getInstance().getPlayer().getPlayerTableID(), KLPoker.getInstance().getPlayer().getPlayerMatchID());
                                Gdx.app.debug(TAG, "requestMatchResume " + Encoder.jsonEncode(requestMatchResume));
                                KLPoker.getInstance().getMessagingChannel().submit(requestMatchResume);
                            }


                        } else if (response instanceof ResponseDCRFMod) {
                            ResponseDCRFMod responseDCRFMod = (ResponseDCRFMod) response;

                            // The screen is notified even when no match is held, in which case it
                            // receives null.
                            if (match != null) {
                                match.updateMatch(responseDCRFMod);
                            }

                            ResponseDCRFPrompt prompt = responseDCRFMod.getResponseDCRFPrompt();

                            if (KLPoker.this.getScreen() instanceof KLPokerResponseListener.DCRFResponseModListener) {
                                ((KLPokerResponseListener.DCRFResponseModListener) KLPoker.this.getScreen()).dcrfResponseMod(match, prompt);
                            }
                        } else if (response instanceof ResponseSelectCard) {
                            ResponseSelectCard responseSelectCard = (ResponseSelectCard) response;

                            if (KLPoker.this.getScreen() instanceof KLPokerResponseListener.SelectCardResponseListener) {
                                ((KLPokerResponseListener.SelectCardResponseListener) KLPoker.this.getScreen()).selectCardResponse(responseSelectCard.getResponseRevealCard());
                            }
                        } else if (response instanceof ResponseMatchEnd) {
                            ResponseMatchEnd responseMatchEnd = (ResponseMatchEnd) response;

                            // Table and match are taken from the response before the analytics
                            // below read them.
                            table = responseMatchEnd.getResponseTable();
                            match = responseMatchEnd.getResponseMatch();
                            // Exactly five tournament rewards trigger the tournament-end event.
                            if(table.getTableTournamentRewards().size() == 5){
                                // total tournament match played
                                delegate.facebookAnalyticEventOfEndTournament(table.getTableLobby().getLobbyGroup().toString(), player.getPlayerLevel(), getRoundOffChips(player.getPlayerGems()));
                            }
                            // For Leisure lobbies, sums each seated player's net win, meaning the
                            // win chips minus that seat's check amount, counting only positive
                            // results. For example, one player wins 900 after checking 400 (net
                            // 500) and another wins 100 after checking 300 (net -200, skipped), so
                            // the total is 500. Players without a seat count as 0.
                            if(table.getTableLobby().getLobbyIndex() < 0){
                                long totalMatchChipsWon = 0;
                                for(String playerID : match.getMatchTotal().getTotalPlayerWinChip().keySet()){
                                    long thisMatchPlayerWon  = 0;
                                    if(table.getTablePlayerSeats().get(playerID) != null) {
                                        thisMatchPlayerWon = match.getMatchTotal().getTotalPlayerWinChip().get(playerID) - match.getMatchPlayers().get(table.getTablePlayerSeats().get(playerID)).getMatchPlayerCheckAmount();
                                    }
                                    if(thisMatchPlayerWon > 0) {
                                        totalMatchChipsWon += thisMatchPlayerWon;
                                    }
                                }
                                delegate.facebookAnalyticEventOfAverageChipsWonPerMatch(table.getTableLobby().getLobbyGroup().toString(), player.getPlayerLevel(), getRoundOffChips(player.getPlayerGoCoin()), getRoundOffChips(totalMatchChipsWon));
                            }
                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.MatchEndResponseListener){
                                ((KLPokerResponseListener.MatchEndResponseListener) KLPoker.this.getScreen()).matchEndResponse(responseMatchEnd.getResponseMatch(), responseMatchEnd.getResponseTable());
                            }

                        } else if (response instanceof ResponseFold) {
                            ResponseFold responseFold = (ResponseFold) response;

                            // The held match is updated before the screen learns which player
                            // folded.
                            match.updateMatch(responseFold);

                            String responsePlayerID = responseFold.getResponsePlayerID();
                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.FoldResponseListener){
                                ((KLPokerResponseListener.FoldResponseListener) KLPoker.this.getScreen()).foldResponse(responsePlayerID);
                            }
                        } else if (response instanceof ResponseLeaderboard) {
                            ResponseLeaderboard responseLeaderboard = (ResponseLeaderboard) response;

                            List<PlayerScore> responsePlayerList = responseLeaderboard.getResponseLeaderboard();
                            AbstractPlayerScore.Type scoreType = responseLeaderboard.getResponseScoreType();
                            int userRanking = responseLeaderboard.getResponseUserRanking();
                            long userWonAmount = responseLeaderboard.getResponseUserWonAmount();
                            String requestID = responseLeaderboard.getRequestID();
                            // The request ID, score type and ranking are forwarded as they are; no
                            // state is kept.
                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.LeaderboardResponseListener){
                                ((KLPokerResponseListener.LeaderboardResponseListener) KLPoker.this.getScreen()).leaderboardResponse(requestID, scoreType, responsePlayerList, userRanking, userWonAmount);
                            }
                        } else if (response instanceof ResponseFreeChips) {
                            ResponseFreeChips responseFreeChips = (ResponseFreeChips) response;

                            myCurrentTime = responseFreeChips.getResponseServerTime();
                            // The hour gap is computed from the old next-redemption time and the
                            // new one, so this must run before setPlayerNextChipsRedemptionTime
                            // overwrites it. For example, a 7200-second difference reports 2.
                            if(player.getPlayerNextChipsRedemptionTime() != null) {
                                delegate.facebookAnalyticEventOfCollectHourlyFreeChips(responseFreeChips.getResponsePlayerChip(), getHourDifference(player.getPlayerNextChipsRedemptionTime(), responseFreeChips.getResponsePlayerNextChipsRedemptionTime()));
                            }
                            // Chips, gems and the next redemption time are written onto the
                            // existing player object rather than replacing it.
                            player.setPlayerGoCoin(responseFreeChips.getResponsePlayerChip());
                            player.setPlayerGems(responseFreeChips.getResponsePlayerGem());
                            player.setPlayerNextChipsRedemptionTime(responseFreeChips.getResponsePlayerNextChipsRedemptionTime());
                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.FreeChipsResponseListener){
                                ((KLPokerResponseListener.FreeChipsResponseListener) KLPoker.this.getScreen()).freeChipsResponse();
                            }
                        } else if (response instanceof ResponsePlayerReward) {
                            ResponsePlayerReward responsePlayerReward = (ResponsePlayerReward) response;
                            // The player is replaced before the rank check. The event therefore
                            // reports the new chip balance and reads the lobby group from the held
                            // table.
                            player = responsePlayerReward.getPlayer();
                            if(responsePlayerReward.getTournamentResultRank() == 1) {
                                for (Reward reward : responsePlayerReward.getPlayerRewardList()) {
                                    // Only rewards of type 1002, listed as "Chips" in itemNames,
                                    // are reported, and only for rank 1.
                                    if (reward.getRewardType() == 1002) {
                                        delegate.facebookAnalyticEventOfPrizeGivenAsTournamentReward(reward.getRewardValue(), table.getTableLobby().getLobbyGroup().toString(), player.getPlayerLevel(), player.getPlayerGoCoin());
                                    }
                                }
                            }
                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.PlayerRewardResponseListener){
                                ((KLPokerResponseListener.PlayerRewardResponseListener) KLPoker.this.getScreen()).playerRewardResponse(responsePlayerReward.getTournamentResultRank(), responsePlayerReward.getPlayerRewardDetails(), responsePlayerReward.getPlayerRewardList(), responsePlayerReward.getNextLobbyID(), responsePlayerReward.getTournamentRetryBuyInAmount());
                            }
                        } else if (response instanceof ResponsePlayerMailAction) {
                            ResponsePlayerMailAction responseClaimRewards = (ResponsePlayerMailAction) response;

                            // The token maps are compared with equals. Any difference raises the
                            // new-items flag before the player is replaced.
                            if (!player.getPlayerTokens().equals(((Player)responseClaimRewards.getResponsePlayer()).getPlayerTokens())) {
                                inventoryHasNewItems = true;
                            }
                            player = responseClaimRewards.getResponsePlayer();
                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.PlayerMailActionResponseListener){
                                ((KLPokerResponseListener.PlayerMailActionResponseListener) KLPoker.this.getScreen()).playerMailActionResponse();
                            }
                        } else if (response instanceof ResponseCombineToken) {
                            ResponseCombineToken responseCombineToken = (ResponseCombineToken) response;

                            // The reward, tokens and qualified tournaments are applied to the
                            // current player in place.
                            player.claimReward(responseCombineToken.getReward());
                            player.setPlayerTokens(responseCombineToken.getPlayerTokens());
                            player.setPlayerQualifiedTournaments(responseCombineToken.getPlayerQualifiedTournaments());
                            // tokenToCombine must be set through setTokenToCombine before the
                            // combine request. 0 means nothing pending, and then attempts are
                            // neither counted nor reported.
                            if(tokenToCombine != 0) {
                                // A missing key and a null value are treated alike: both start the
                                // count at 1. Otherwise the stored count is increased by 1.
                                if(player.getPlayerTokenCombineAttempts().containsKey(tokenToCombine) && player.getPlayerTokenCombineAttempts().get(tokenToCombine) != null){
                                    player.getPlayerTokenCombineAttempts().put(tokenToCombine, player.getPlayerTokenCombineAttempts().get(tokenToCombine) + 1);
                                }else{
                                    player.getPlayerTokenCombineAttempts().put(tokenToCombine, 1L);
                                }

                                // The event is chosen by reward type: 1002 and 1001 as listed in
                                // itemNames, or any type from 3001 to 3099. Other types send no
                                // event. The grade label is the stored tokenToCombine plus one.
                                if(responseCombineToken.getReward().getRewardType() == 1002) {
                                    long attempts = player.getPlayerTokenCombineAttempts().get(tokenToCombine);
                                    delegate.facebookAnalyticEventOfTournamentTokenForge(player.getPlayerLevel(), getRoundOffChips(player.getPlayerGoCoin()), "Token_Grade_" + String.valueOf(tokenToCombine + 1), "Chips", (responseCombineToken.getReward().getRewardValue()), (int)attempts);
                                } else if(responseCombineToken.getReward().getRewardType() == 1001){
                                    long attempts = player.getPlayerTokenCombineAttempts().get(tokenToCombine);
                                    delegate.facebookAnalyticEventOfTournamentTokenForge(player.getPlayerLevel(), getRoundOffChips(player.getPlayerGems()), "Token_Grade_" + String.valueOf(tokenToCombine+1), "Chips", (responseCombineToken.getReward().getRewardValue()), (int)attempts);
                                }else if((responseCombineToken.getReward().getRewardType() - 3000 ) > 0 && (responseCombineToken.getReward().getRewardType() - 3000) < 100){
                                    long attempts = player.getPlayerTokenCombineAttempts().get(tokenToCombine);
                                    delegate.facebookAnalyticEventOfTournamentTokenForge(player.getPlayerLevel(), getRoundOffChips(player.getPlayerGoCoin()), "Token_Grade_" + String.valueOf(tokenToCombine+1), "Higher_Grade_Token", (responseCombineToken.getReward().getRewardValue()), (int)attempts);
                                }
                                // Resetting to 0 keeps a later combine response from counting the
                                // same attempt again.
                                tokenToCombine = 0;
                            }

                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.CombineTokenResponseListener){
                                ((KLPokerResponseListener.CombineTokenResponseListener) KLPoker.this.getScreen()).combineTokenResponse(responseCombineToken.getReward());
                            }
                        } else if (response instanceof ResponseKOPLeaderboard) {
                            // A pass-through: the leaderboard list, user ranking and stats are
                            // forwarded without being stored.
                            ResponseKOPLeaderboard responseKOPLeaderboard = (ResponseKOPLeaderboard) response;

                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.KOPLeaderboardResponseListener){
                                ((KLPokerResponseListener.KOPLeaderboardResponseListener) KLPoker.this.getScreen()).kopLeaderboardResponse(responseKOPLeaderboard.getResponseKOPLeaderboardList(), responseKOPLeaderboard.getResponseUserRanking(), responseKOPLeaderboard.getResponseMyKOPLeaderboardStats());
                            }
                        } else if (response instanceof ResponsePlayerHallOfFame) {
                            ResponsePlayerHallOfFame responsePlayerHallOfFame = (ResponsePlayerHallOfFame) response;

                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.KOPHallOfFameResponseListener){
                                ((KLPokerResponseListener.KOPHallOfFameResponseListener) KLPoker.this.getScreen()).kopHallOfFameResponse(responsePlayerHallOfFame.getResponsePlayerHallOfFameList());
                            }
                        } else if (response instanceof ResponseKOPBuyInCalculation) {
                            // The calculated buy-in amount is forwarded to the screen and not kept
                            // here.
                            ResponseKOPBuyInCalculation responseKOPBuyInCalculation = (ResponseKOPBuyInCalculation) response;

                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.KOPBuyInCalculationResponseListener){
                                ((KLPokerResponseListener.KOPBuyInCalculationResponseListener) KLPoker.this.getScreen()).kopBuyInCalculationResponse(responseKOPBuyInCalculation.getResponseKOPLobbyBuyInAmount());
                            }
                        }else if(response instanceof ResponseTopUp){
                            ResponseTopUp responseTopUp = (ResponseTopUp) response;
                            Gdx.app.debug(TAG,responseTopUp.getResponseStatus()+ "response +!");
                            // The player is replaced with the server's copy after the top-up.
                            player = responseTopUp.getResponsePlayer();

                            if(KLPoker.this.getScreen() instanceof KLPokerResponseListener.TopUpResponseListener){
                                ((KLPokerResponseListener.TopUpResponseListener) KLPoker.this.getScreen()).topUpResponse();
                            }
                        }
                    } else {
                        // Only the first matching branch runs. Failures of MatchStart, MatchEnd
                        // and Fold responses reach no listener.
                        if (response instanceof ResponsePlayerInfo && KLPoker.this.getScreen() instanceof KLPokerResponseListener.PlayerInfoRequestErrorListener){
                            ((KLPokerResponseListener.PlayerInfoRequestErrorListener) KLPoker.this.getScreen()).playerInfoRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseGameConfig && KLPoker.this.getScreen() instanceof KLPokerResponseListener.GameConfigRequestErrorListener){
                            ((KLPokerResponseListener.GameConfigRequestErrorListener) KLPoker.this.getScreen()).gameConfigRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseSetName && KLPoker.this.getScreen() instanceof KLPokerResponseListener.SetNameRequestErrorListener){
                            ((KLPokerResponseListener.SetNameRequestErrorListener) KLPoker.this.getScreen()).setNameRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseMatchResume && KLPoker.this.getScreen() instanceof KLPokerResponseListener.MatchResumeRequestErrorListener){
                            ((KLPokerResponseListener.MatchResumeRequestErrorListener) KLPoker.this.getScreen()).matchResumeRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseBuyIn && KLPoker.this.getScreen() instanceof KLPokerResponseListener.BuyInRequestErrorListener){
                            ((KLPokerResponseListener.BuyInRequestErrorListener) KLPoker.this.getScreen()).buyInRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseLeaveTable && KLPoker.this.getScreen() instanceof KLPokerResponseListener.LeaveTableRequestErrorListener){
                            ((KLPokerResponseListener.LeaveTableRequestErrorListener) KLPoker.this.getScreen()).leaveTableRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseDCRF && KLPoker.this.getScreen() instanceof KLPokerResponseListener.DCRFRequestErrorListener){
                            ((KLPokerResponseListener.DCRFRequestErrorListener) KLPoker.this.getScreen()).dcrfRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseDCRFMod && KLPoker.this.getScreen() instanceof KLPokerResponseListener.DCRFRequestModErrorListener){
                            ((KLPokerResponseListener.DCRFRequestModErrorListener) KLPoker.this.getScreen()).dcrfRequestModError(response.getResponseStatus());
                        } else if (response instanceof ResponseSelectCard && KLPoker.this.getScreen() instanceof KLPokerResponseListener.SelectCardRequestErrorListener){
                            ((KLPokerResponseListener.SelectCardRequestErrorListener) KLPoker.this.getScreen()).selectCardRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseLeaderboard && KLPoker.this.getScreen() instanceof KLPokerResponseListener.LeaderboardRequestErrorListener){
                            ((KLPokerResponseListener.LeaderboardRequestErrorListener) KLPoker.this.getScreen()).leaderboardRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseFreeChips && KLPoker.this.getScreen() instanceof KLPokerResponseListener.FreeChipsRequestErrorListener){
                            ((KLPokerResponseListener.FreeChipsRequestErrorListener) KLPoker.this.getScreen()).freeChipsRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponsePlayerReward && KLPoker.this.getScreen() instanceof KLPokerResponseListener.PlayerRewardRequestErrorListener){
                            ((KLPokerResponseListener.PlayerRewardRequestErrorListener) KLPoker.this.getScreen()).playerRewardRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponsePlayerMailAction && KLPoker.this.getScreen() instanceof KLPokerResponseListener.PlayerMailActionRequestErrorListener){
                            ((KLPokerResponseListener.PlayerMailActionRequestErrorListener) KLPoker.this.getScreen()).playerMailActionRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseCombineToken && KLPoker.this.getScreen() instanceof KLPokerResponseListener.CombineTokenRequestErrorListener){
                            ((KLPokerResponseListener.CombineTokenRequestErrorListener) KLPoker.this.getScreen()).combineTokenRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseKOPLeaderboard && KLPoker.this.getScreen() instanceof KLPokerResponseListener.KOPLeaderboardRequestErrorListener){
                            ((KLPokerResponseListener.KOPLeaderboardRequestErrorListener) KLPoker.this.getScreen()).kopLeaderboardRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponsePlayerHallOfFame && KLPoker.this.getScreen() instanceof KLPokerResponseListener.KOPHallOfFameRequestErrorListener){
                            ((KLPokerResponseListener.KOPHallOfFameRequestErrorListener) KLPoker.this.getScreen()).kopHallOfFameRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseKOPBuyInCalculation && KLPoker.this.getScreen() instanceof KLPokerResponseListener.KOPBuyInCalculationRequestErrorListener){
                            ((KLPokerResponseListener.KOPBuyInCalculationRequestErrorListener) KLPoker.this.getScreen()).kopBuyInCalculationRequestError(response.getResponseStatus());
                        } else if (response instanceof ResponseTopUp && KLPoker.this.getScreen() instanceof KLPokerResponseListener.TopUpRequestErrorListener){
                            ((KLPokerResponseListener.TopUpRequestErrorListener) KLPoker.this.getScreen()).topUpRequestError(response.getResponseStatus());
                        }
                    }
                } catch (Exception e) {
                    Gdx.app.error(TAG, "onResponseArrived exception", e);
                }
            }
        });
    }

    /**
     * Unlike onResponseArrived, nothing is posted to the render thread here. Screen callbacks run
     * on whichever thread the channel calls this from, with -1 as the status code. Only the first
     * matching request type is handled, and any other timed-out request is ignored.
     */
    @Override
    public void onRequestTimeout(Request request) {

        Gdx.app.debug(TAG, "onRequestTimeout " + Encoder.jsonEncode(request));

        try {
            if (request instanceof RequestPlayerInfo && getScreen() instanceof KLPokerResponseListener.PlayerInfoRequestErrorListener){
                ((KLPokerResponseListener.PlayerInfoRequestErrorListener) getScreen()).playerInfoRequestError(-1);
            } else if (request instanceof RequestGameConfig && getScreen() instanceof KLPokerResponseListener.GameConfigRequestErrorListener){
                ((KLPokerResponseListener.GameConfigRequestErrorListener) getScreen()).gameConfigRequestError(-1);
            } else if (request instanceof RequestMatchResume && getScreen() instanceof KLPokerResponseListener.MatchResumeRequestErrorListener){
                ((KLPokerResponseListener.MatchResumeRequestErrorListener) getScreen()).matchResumeRequestError(-1);
            } else if (request instanceof RequestBuyIn && getScreen() instanceof KLPokerResponseListener.BuyInRequestErrorListener){
                ((KLPokerResponseListener.BuyInRequestErrorListener) getScreen()).buyInRequestError(-1);
            } else if (request instanceof RequestLeaveTable && getScreen() instanceof KLPokerResponseListener.LeaveTableRequestErrorListener){
                ((KLPokerResponseListener.LeaveTableRequestErrorListener) getScreen()).leaveTableRequestError(-1);
            } else if (request instanceof RequestDCRF && getScreen() instanceof KLPokerResponseListener.DCRFRequestErrorListener){
                ((KLPokerResponseListener.DCRFRequestErrorListener) getScreen()).dcrfRequestError(-1);
            } else if (request instanceof RequestSetName && getScreen() instanceof KLPokerResponseListener.SetNameRequestErrorListener){
                ((KLPokerResponseListener.SetNameRequestErrorListener) getScreen()).setNameRequestError(-1);
            }  else if (request instanceof RequestLeaderboard && getScreen() instanceof KLPokerResponseListener.LeaderboardRequestErrorListener){
                ((KLPokerResponseListener.LeaderboardRequestErrorListener) getScreen()).leaderboardRequestError(-1);
            }  else if (request instanceof RequestDCRFMod && getScreen() instanceof KLPokerResponseListener.DCRFRequestModErrorListener){
                ((KLPokerResponseListener.DCRFRequestModErrorListener) getScreen()).dcrfRequestModError(-1);
            } else if (request instanceof RequestSelectCard && getScreen() instanceof KLPokerResponseListener.SelectCardRequestErrorListener){
                ((KLPokerResponseListener.SelectCardRequestErrorListener) getScreen()).selectCardRequestError(-1);
            } else if (request instanceof RequestFreeChips && getScreen() instanceof KLPokerResponseListener.FreeChipsRequestErrorListener){
                ((KLPokerResponseListener.FreeChipsRequestErrorListener) getScreen()).freeChipsRequestError(-1);
            } else if (request instanceof RequestPlayerReward && getScreen() instanceof KLPokerResponseListener.PlayerRewardRequestErrorListener){
                ((KLPokerResponseListener.PlayerRewardRequestErrorListener) getScreen()).playerRewardRequestError(-1);
            } else if (request instanceof RequestPlayerMailAction && getScreen() instanceof KLPokerResponseListener.PlayerMailActionRequestErrorListener){
                ((KLPokerResponseListener.PlayerMailActionRequestErrorListener) getScreen()).playerMailActionRequestError(-1);
            } else if (request instanceof RequestCombineToken && getScreen() instanceof KLPokerResponseListener.CombineTokenRequestErrorListener){
                ((KLPokerResponseListener.CombineTokenRequestErrorListener) getScreen()).combineTokenRequestError(-1);
            } else if (request instanceof RequestKOPLeaderboard && getScreen() instanceof KLPokerResponseListener.KOPLeaderboardRequestErrorListener){
                ((KLPokerResponseListener.KOPLeaderboardRequestErrorListener) getScreen()).kopLeaderboardRequestError(-1);
            } else if (request instanceof RequestPlayerHallOfFame && getScreen() instanceof KLPokerResponseListener.KOPHallOfFameRequestErrorListener){
                ((KLPokerResponseListener.KOPHallOfFameRequestErrorListener) getScreen()).kopHallOfFameRequestError(-1);
            } else if (request instanceof RequestKOPBuyInCalculation && getScreen() instanceof KLPokerResponseListener.KOPBuyInCalculationRequestErrorListener){
                ((KLPokerResponseListener.KOPBuyInCalculationRequestErrorListener) getScreen()).kopBuyInCalculationRequestError(-1);
            } else if (request instanceof RequestTopUp && getScreen() instanceof KLPokerResponseListener.TopUpRequestErrorListener){
                ((KLPokerResponseListener.TopUpRequestErrorListener) getScreen()).topUpRequestError(-1);
            }
        } catch (Exception e) {
            Gdx.app.error(TAG, "onResponseArrived exception", e);
        }
    }

    /**
     * A plain holder of string fields describing one top-up entry. The only default is an empty
     * itemAmount; the other fields stay null until set.
     */
    public static class ItemList{
        private String itemAmount, currency, itemCode, itemPrice, itemType;

        {
            // The instance initializer runs for every ItemList, so getItemAmount returns "" rather
            // than null before setItemAmount is called.
            itemAmount = "";
        }

        public String getCurrency() {
            return currency;
        }

        public String getItemAmount() {
            return itemAmount;
        }

        public String getItemCode() {
            return itemCode;
        }

        public String getItemPrice() {
            return itemPrice;
        }

        public String getItemType() {
            return itemType;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setItemAmount(String itemAmount) {
            this.itemAmount = itemAmount;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setItemPrice(String itemPrice) {
            this.itemPrice = itemPrice;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * Null until setTopUpList is called. The array is stored and returned as the same reference.
     */
    private ItemList[] topUpList;

    public ItemList[] getTopUpList() {
        return topUpList;
    }

    public void setTopUpList(ItemList[] topUpList) {
        this.topUpList = topUpList;
    }

    /**
     * Starts empty and changes only through setVersionLabel.
     */
    private String versionLabel = "";

    public PokerPreferences getMyPref() {
        return myPref;
    }

    public I18NBundle getPokerBundle() {
        return pokerBundle;
    }

    public String getVersionLabel() {
        return versionLabel;
    }

    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    /**
     * Defaults to 0, which the CombineToken handler treats as no combine pending. That handler
     * resets it to 0 after counting an attempt.
     */
    private int tokenToCombine;

    public int getTokenToCombine() {
        return tokenToCombine;
    }

    public void setTokenToCombine(int tokenToCombine) {
        this.tokenToCombine = tokenToCombine;
    }
    public boolean isLoginCheck() {
        return loginCheck;
    }

    public void setLoginCheck(boolean loginCheck) {
        this.loginCheck = loginCheck;
    }

}

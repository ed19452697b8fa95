/*
 * Builds a scene2d panel for one lobby group's tournament. The constructor loads its textures
 * synchronously and lays out, in order: a title, a stage count, a scrolling list with one card per
 * stage (first-place rewards plus a buy-in, resume or preview button), a "Your Rank" column and a
 * daily leaderboard column. It then submits a leaderboard request; leaderboardResponse applies the
 * reply by filling leaderboard rows and queuing web avatar downloads. update must then run each
 * frame so that queued avatars replace their loading placeholder once they finish or fail;
 * avatarsToBeLoaded and numberOfAvatarsToLoad are the state those two methods share.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.valsanex.klpoker.util.actors.MaskedTexture;
import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.PlayerScore;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.request.RequestLeaderboard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

public class LobbyInfoGroup extends Group {

    /**
     * Maps each leaderboard avatar actor to the web asset key it waits for; update uses the
     * actor's name as its resolved flag, and entries are never removed, so rows cleared by a later
     * response keep their entries here.
     */
    private Map<MaskedTexture, String> avatarsToBeLoaded = new HashMap<>();
    /**
     * Lobby group name as a string; it builds the title image path, is sent in the leaderboard
     * request and is the key into each player's tournaments-won map.
     */
    private String thisLobbyGroup;

    /**
     * Number of avatars still waiting; incremented once per leaderboard row and decremented once
     * per avatar when update resolves it, so at zero update skips the map entirely.
     */
    private int numberOfAvatarsToLoad;
    /**
     * Item id of the group's first-prize token; stays 0 when the lobby group has no entry in the
     * token reward map, which sends the icon lookups below to their fallback textures.
     */
    private int firstPrizeToken;

    private Image backgroundImage;
    private Image myRankColumn;
    private Image myRankWeeklyLabel;
    private Image myWeeklyRankingLabel;
    private Image weeklyTokenIcon;
    private Image myWeeklyRankingWinsLabel;
    private Image topPlayerImage;
    /**
     * Holds the leaderboard rows; it is emptied and rebuilt on every leaderboardResponse call.
     */
    private VerticalGroup hallOfFameVGroup;

    /**
     * numberOfRounds only feeds the stage-count label; isPreview is handed unchanged to
     * showBuyInDetailGroup by every stage card's button.
     */
    public LobbyInfoGroup(Lobby lobby, int numberOfRounds, boolean isPreview) {

        // Besides the fixed layout art, this queues the currency icon named after the opened
        // lobby's buy-in currency and a fixed set of item icons; only item icons loaded here or
        // later pass the isLoaded checks used for rewards and tokens.
        Assets.loadTextures("LobbyInfoGroup/LobbyInfoBackground.jpg",
                "LobbyInfoGroup/RoundInfo.png",
                "LobbyInfoGroup/BuyInButton.png", "LobbyInfoGroup/BuyInButtonDown.png",
                "LobbyInfoGroup/ResumeButtonUp.png", "LobbyInfoGroup/ResumeButtonDown.png",
                "LobbyInfoGroup/PreviewButtonUp.png", "LobbyInfoGroup/PreviewButtonDown.png",
                "GameTotal/OtherPortrait.png", "GameTotal/OtherPortraitOverlay.png", "Common/DefaultPlayerAvatar.png",
                "LobbyInfoGroup/MacauTitle.png", "LobbyInfoGroup/BarrierReefTitle.png", "LobbyInfoGroup/LeaderBoardButtonUp.png", "LobbyInfoGroup/LeaderBoardButtonDown.png", "BuyInDetailGroup/WhiteCloseButtonUp.png", "BuyInDetailGroup/WhiteCloseButtonDown.png",
                "LobbyInfoGroup/GentingTitle.png", "Common/LoadingPlayerAvatar.png",
                "LobbyInfoGroup/MarinaTitle.png", "LobbyInfoGroup/SuperCruiseTitle.png",
                "LobbyInfoGroup/MyRankColumn.png", "LobbyInfoGroup/TopPlayerColumn.png",
                "LobbyInfoGroup/" + lobby.getLobbyBuyInCurrency() + ".png",
                "Items/Item1001.png", "Items/Item2000.png", "Items/Item1002.png", "Items/Item3001.png", "Items/Item3002.png", "Items/Item3003.png",
                "Items/Item3004.png", "Items/Item3005.png", "Items/Item3006.png", "Items/Item3007.png", "Items/Item4001.png", "Items/Item4002.png"
                );


        // Blocks until every queued texture is loaded, so the getTexture and getDrawable calls
        // below can resolve immediately.
        Assets.getManager().finishLoading();

        // Setup
        thisLobbyGroup = lobby.getLobbyGroup().toString();

        // Starts the pending-avatar count at zero; only leaderboardResponse raises it.
        numberOfAvatarsToLoad = 0;

        // Establish the first prize token
        if (KLPoker.getInstance().getLobbiesAndTokenRewards().containsKey(lobby.getLobbyGroup().toString())) firstPrizeToken = KLPoker.getInstance().getLobbiesAndTokenRewards().get(lobby.getLobbyGroup().toString());

        // Background
        backgroundImage = new Image(Assets.getTexture("LobbyInfoGroup/LobbyInfoBackground.jpg"));
        // Centres the background on the group's origin, so every position below, being relative to
        // the background's edges, is symmetric about the group's own position.
        backgroundImage.setPosition(0, 0, Align.center);
        addActor(backgroundImage);

        // Exit button
        Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"), Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
        // Pins the close button's top-right corner to the background's top-right corner.
        closeButton.setPosition(backgroundImage.getX(Align.right), backgroundImage.getY(Align.top), Align.topRight);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Removal is delegated to the current screen and happens only when that screen is
                // a MainMenuScreen; on any other screen the click does nothing.
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).removeLobbyInfoGroup();
                }
            }
        });
        addActor(closeButton);

        // Lobby group name
        Image lobbyGroupLabel = new Image(Assets.getDrawable((String.format("LobbyInfoGroup/%sTitle.png", thisLobbyGroup))));
        // The title path is formatted from the group name, e.g. a group whose string is "Macau"
        // gives "LobbyInfoGroup/MacauTitle.png"; only the five title images queued above are
        // preloaded.
        lobbyGroupLabel.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.top) - 70, Align.top);
        addActor(lobbyGroupLabel);

        // Number of rounds label
        Image numberOfRoundsLabel = new Image(Assets.getTextDrawable(numberOfRounds + " STAGE TOURNAMENT", 30, -16777216, true));
        numberOfRoundsLabel.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.top) - 230, Align.top);
        addActor(numberOfRoundsLabel);

        // Tournament rewards group
        VerticalGroup tournamentRewardsVGroup = new VerticalGroup().top();
        // Vertical gap between stage cards in the scroll list.
        tournamentRewardsVGroup.space(15);

        ScrollPane scrollPane = new ScrollPane(tournamentRewardsVGroup, new ScrollPane.ScrollPaneStyle());
        // Height runs from 40 below the stage label down to the background's bottom edge; e.g. a
        // label at y 300 with the background bottom at -500 gives 300 - 40 + 500 = 760.
        scrollPane.setSize(930, numberOfRoundsLabel.getY() - 40 - backgroundImage.getY());
        // Anchored by its top centre so the list hangs under the stage label, centred horizontally
        // with it.
        scrollPane.setPosition(numberOfRoundsLabel.getX(Align.center), numberOfRoundsLabel.getY() - 40, Align.top);
        addActor(scrollPane);

        // Looks up, by lobby type and then by group index, the map of the group's stage lobby IDs;
        // iterating its values yields the stages in ascending key order, which sets the card
        // order.
        NavigableMap<?, String> clickedLobbyRounds = KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(lobby.getLobbyType()).get(lobby.getLobbyGroup().getLobbyGroupIndex());

        for (String lobbyID : clickedLobbyRounds.values()) {

            // Declared final so the card's click listener can capture this stage's lobby.
            final Lobby thisLobby = KLPoker.getInstance().getGameConfig().getConfigLobby().get(lobbyID);

            Group prizesContentGroup = new Group();

            // The card background defines the card's size, copied onto the card group further
            // down.
            Image prizeContentBG = new Image(Assets.getTexture("LobbyInfoGroup/RoundInfo.png"));
            prizesContentGroup.addActor(prizeContentBG);

            // Round number label
            Image roundNumberLabel = new Image(Assets.getTextDrawable("Stage " + (thisLobby.getLobbyIndex() + 1), 30, -1, true));
            // Stage number is 1-based: lobby index 0 is shown as "Stage 1".
            roundNumberLabel.setPosition(prizeContentBG.getX() + 75, prizeContentBG.getY(Align.top) - 55);
            prizesContentGroup.addActor(roundNumberLabel);

            // Min number of players label
            Image minNumberOfPlayersLabel = new Image(Assets.getTextDrawable(String.format("%d Players", thisLobby.getLobbyMinPlayer()), 30, -1, true));
            // Centred on the stage label's vertical centre so both texts share one baseline row.
            minNumberOfPlayersLabel.setPosition(prizeContentBG.getX() + 330, roundNumberLabel.getY(Align.center), Align.center);
            prizesContentGroup.addActor(minNumberOfPlayersLabel);

            // Show the winner's prizes
            if (thisLobby.getLobbyRewards() != null && thisLobby.getLobbyRewards().get("1") != null) {

                // Rewards are keyed by placement as a string; "1" holds the first-place rewards.
                List<Reward> rewardsList = thisLobby.getLobbyRewards().get("1");

                // Winner gets label
                Image firstPrizeLabel = new Image(Assets.getTextDrawable("Winner Gets", 30, -1, true));
                // Fixed x of 160 inside the card; the reward row below is centred under this
                // label.
                firstPrizeLabel.setPosition(160, prizeContentBG.getY() + 120);
                prizesContentGroup.addActor(firstPrizeLabel);

                // Display rewards horizontally
                VerticalGroup rewardsListVGroup = displayRewardsHorizontally(rewardsList, 100);
                // Set with bottom alignment, but half the preferred height is added to the y
                // value, so the reward row, which hangs down from that point, is centred 70 above
                // the card's bottom.
                rewardsListVGroup.setPosition(firstPrizeLabel.getX(Align.center), prizeContentBG.getY() + 70 + rewardsListVGroup.getPrefHeight() / 2, Align.bottom);
                // Cards without first-place rewards get no "Winner Gets" label or reward row.
                prizesContentGroup.addActor(rewardsListVGroup);
            }

            // A plain Group has no preferred size, so the VerticalGroup lays out each card by this
            // width and height; without it the cards would stack on top of each other.
            prizesContentGroup.setSize(prizeContentBG.getWidth(), prizeContentBG.getHeight());

            // Buy in button to join tournament
            Button buyInButton;

            // The requirement flag is read from the opened lobby, not the stage: when it is set
            // and the player is not qualified for this stage the card gets the preview art;
            // otherwise stage index 0 gets buy-in art and later stages get resume art.
            if (KLPoker.getInstance().getGameConfig().getConfigLobby().get(lobby.getLobbyID()).isLobbyRequirementNeeded()) {

                    // Qualification is checked per stage lobby ID against the player's qualified
                    // tournament list.
                    if (!KLPoker.getInstance().getPlayer().getPlayerQualifiedTournaments().contains(thisLobby.getLobbyID())){

                        buyInButton = new Button(Assets.getDrawable("LobbyInfoGroup/PreviewButtonUp.png"), Assets.getDrawable("LobbyInfoGroup/PreviewButtonDown.png"));

                    }else{

                        if (thisLobby.getLobbyIndex() == 0) {
                            buyInButton = new Button(Assets.getDrawable("LobbyInfoGroup/BuyInButton.png"), Assets.getDrawable("LobbyInfoGroup/BuyInButtonDown.png"));

                        } else {
                            buyInButton = new Button(Assets.getDrawable("LobbyInfoGroup/ResumeButtonUp.png"), Assets.getDrawable("LobbyInfoGroup/ResumeButtonDown.png"));
                        }
                        
                    }
                
            }else {

                if (thisLobby.getLobbyIndex() == 0) {
                    buyInButton = new Button(Assets.getDrawable("LobbyInfoGroup/BuyInButton.png"), Assets.getDrawable("LobbyInfoGroup/BuyInButtonDown.png"));

                } else {
                    buyInButton = new Button(Assets.getDrawable("LobbyInfoGroup/ResumeButtonUp.png"), Assets.getDrawable("LobbyInfoGroup/ResumeButtonDown.png"));
                }
            }

            // Bottom-right corner of the button sits 10 left of the card's right edge and 15 above
            // its bottom.
            buyInButton.setPosition(prizeContentBG.getX(Align.right) - 10, prizeContentBG.getY() + 15, Align.bottomRight);
            // Each card's listener opens the buy-in details for its own stage lobby, with the
            // constructor's isPreview flag.
            buyInButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.app.debug("com.valsanex.klpoker.KLPoker", "playNowButton");
                    Screen screen = KLPoker.getInstance().getScreen();
                    if (screen instanceof MainMenuScreen) {
                        ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        ((MainMenuScreen) screen).showBuyInDetailGroup(thisLobby, isPreview);
                    }
                }
            });
            // The button is added before its text labels so the labels draw on top of it.
            prizesContentGroup.addActor(buyInButton);

            // Chooses the button's text overlay with the same branches as the button art above.
            if (KLPoker.getInstance().getGameConfig().getConfigLobby().get(lobby.getLobbyID()).isLobbyRequirementNeeded()) {

                if (!KLPoker.getInstance().getPlayer().getPlayerQualifiedTournaments().contains(thisLobby.getLobbyID())){

                    // In this branch the player is not qualified for the stage, yet the text turns
                    // to "Preview" only when the stage lobby itself also has the requirement flag;
                    // if it does not, the preview button reads "Resume".
                    String s = "Resume";

                    if (thisLobby.isLobbyRequirementNeeded()){

                        if (!KLPoker.getInstance().getPlayer().getPlayerQualifiedTournaments().contains(thisLobby.getLobbyID())){

                            s = "Preview";

                        }
                    }

                    // Resume or preview button label
                    Image buyInLabel = new Image(Assets.getTextDrawable(s, 35, -1, true));
                    buyInLabel.setPosition(buyInButton.getX(Align.center), buyInButton.getY(Align.center), Align.center);
                    // Disabling touch lets clicks on the text fall through to the button beneath
                    // it.
                    buyInLabel.setTouchable(Touchable.disabled);
                    prizesContentGroup.addActor(buyInLabel);

                }else {

                    // Qualified player: the first stage shows the buy-in cost and currency, later
                    // stages a resume label.
                    if (thisLobby.getLobbyIndex() == 0) {

                        // Buy in button label
                        Image buyInLabel = new Image(Assets.getTextDrawable("BUY-IN", 30, -1, true));
                        // Left-aligned 5 in from the button's left edge, vertically centred on the
                        // button.
                        buyInLabel.setPosition(buyInButton.getX() + 5, buyInButton.getY(Align.center), Align.left);
                        buyInLabel.setTouchable(Touchable.disabled);
                        prizesContentGroup.addActor(buyInLabel);

                        // Buy in amount label
                        Image buyInAmountLabel = new Image(Assets.getTextDrawable(KLPoker.getInstance().formatNumber(thisLobby.getLobbyMinBuyIn()), 35, -1, true));
                        // Right-aligned 30 in from the button's right edge, on the "BUY-IN" text's
                        // vertical centre.
                        buyInAmountLabel.setPosition(buyInButton.getX(Align.right) - 30, buyInLabel.getY(Align.center), Align.right);
                        buyInAmountLabel.setTouchable(Touchable.disabled);
                        prizesContentGroup.addActor(buyInAmountLabel);

                        // Buy in currency image
                        Image buyInCurrencyImage = new Image(Assets.getDrawable("LobbyInfoGroup/" + lobby.getLobbyBuyInCurrency() + ".png"));
                        // Placed 15 past the "BUY-IN" text; every stage uses the opened lobby's
                        // currency icon, not the stage's own.
                        buyInCurrencyImage.setPosition(buyInLabel.getX(Align.right) + 15, buyInLabel.getY(Align.center), Align.left);
                        buyInCurrencyImage.setTouchable(Touchable.disabled);
                        prizesContentGroup.addActor(buyInCurrencyImage);

                    } else {

                        // Here the player is known to be qualified for this stage, so the check
                        // below can never switch the text and it stays "Resume".
                        String s = "Resume";

                        if (thisLobby.isLobbyRequirementNeeded()){

                            if (!KLPoker.getInstance().getPlayer().getPlayerQualifiedTournaments().contains(thisLobby.getLobbyID())){

                                s = "Preview";

                            }
                        }

                        // Resume button label
                        Image buyInLabel = new Image(Assets.getTextDrawable(s, 35, -1, true));
                        buyInLabel.setPosition(buyInButton.getX(Align.center), buyInButton.getY(Align.center), Align.center);
                        buyInLabel.setTouchable(Touchable.disabled);
                        prizesContentGroup.addActor(buyInLabel);
                    }

                }

            }else {

                // No requirement on the opened lobby: same layout as for a qualified player.
                if (thisLobby.getLobbyIndex() == 0) {

                    // Buy in button label
                    Image buyInLabel = new Image(Assets.getTextDrawable("BUY-IN", 30, -1, true));
                    buyInLabel.setPosition(buyInButton.getX() + 5, buyInButton.getY(Align.center), Align.left);
                    buyInLabel.setTouchable(Touchable.disabled);
                    prizesContentGroup.addActor(buyInLabel);

                    // Buy in amount label
                    Image buyInAmountLabel = new Image(Assets.getTextDrawable(KLPoker.getInstance().formatNumber(thisLobby.getLobbyMinBuyIn()), 35, -1, true));
                    buyInAmountLabel.setPosition(buyInButton.getX(Align.right) - 30, buyInLabel.getY(Align.center), Align.right);
                    buyInAmountLabel.setTouchable(Touchable.disabled);
                    prizesContentGroup.addActor(buyInAmountLabel);

                    // Buy in currency image
                    Image buyInCurrencyImage = new Image(Assets.getDrawable("LobbyInfoGroup/" + lobby.getLobbyBuyInCurrency() + ".png"));
                    buyInCurrencyImage.setPosition(buyInLabel.getX(Align.right) + 15, buyInLabel.getY(Align.center), Align.left);
                    buyInCurrencyImage.setTouchable(Touchable.disabled);
                    prizesContentGroup.addActor(buyInCurrencyImage);

                } else {

                    // Unlike the qualified branch, a stage with its own requirement flag that the
                    // player is not qualified for reads "Preview" here, drawn on resume button
                    // art.
                    String s = "Resume";

                    if (thisLobby.isLobbyRequirementNeeded()){

                        if (!KLPoker.getInstance().getPlayer().getPlayerQualifiedTournaments().contains(thisLobby.getLobbyID())){

                            s = "Preview";

                        }
                    }

                    // Resume button label
                    Image buyInLabel = new Image(Assets.getTextDrawable(s, 35, -1, true));
                    buyInLabel.setPosition(buyInButton.getX(Align.center), buyInButton.getY(Align.center), Align.center);
                    buyInLabel.setTouchable(Touchable.disabled);
                    prizesContentGroup.addActor(buyInLabel);
                }

            }


            // Each finished card is appended in stage order to the scrolling list.
            tournamentRewardsVGroup.addActor(prizesContentGroup);
        }

        // Your Rank column
        myRankColumn = new Image(Assets.getDrawable("LobbyInfoGroup/MyRankColumn.png"));
        // Rank column's top-right corner sits 40 in from the background's right edge and 150 below
        // its top.
        myRankColumn.setPosition(backgroundImage.getX(Align.right) - 40, backgroundImage.getY(Align.top) - 150, Align.topRight);
        addActor(myRankColumn);

        // Your Weekly Rank label
        myRankWeeklyLabel = new Image(Assets.getTextDrawable("Your Rank", 30, -1, false));
        myRankWeeklyLabel.setPosition(myRankColumn.getX(Align.center), myRankColumn.getY(Align.top) - 20, Align.top);
        addActor(myRankWeeklyLabel);

        // My Weekly Ranking label. Weekly rank is updated later when we got response from the server
        myWeeklyRankingLabel = new Image(Assets.getTextDrawable("N/A", 35, -1, true));
        // "N/A" stays until a leaderboard response brings a rank above zero.
        myWeeklyRankingLabel.setPosition(myRankWeeklyLabel.getX(Align.center), myRankWeeklyLabel.getY(Align.bottom) - 30, Align.top);
        addActor(myWeeklyRankingLabel);

        // 1st place token icon
        weeklyTokenIcon = new Image(Assets.getTexture((Assets.getManager().isLoaded(Assets.getTexturePath("Items/Item" + firstPrizeToken + ".png")) ? "Items/Item" + firstPrizeToken + ".png" : "Items/Item3006.png")));
        // The icon above is the first-prize token item, or Item3006 when that texture is not
        // loaded (including when firstPrizeToken is 0); it is forced to a fixed size regardless of
        // its texture.
        weeklyTokenIcon.setSize(135.8f , 108.5f);
        weeklyTokenIcon.setPosition(myWeeklyRankingLabel.getX(Align.center) - 30, myWeeklyRankingLabel.getY(Align.bottom) - 75, Align.center);
        addActor(weeklyTokenIcon);

        // My Weekly Ranking Wins label
        myWeeklyRankingWinsLabel = new Image(Assets.getTextDrawable("0", 35, -1, true));
        // Placeholder "0" is right-aligned 40 past the icon's right edge; leaderboardResponse
        // replaces it using the same anchor.
        myWeeklyRankingWinsLabel.setPosition(weeklyTokenIcon.getX(Align.right) + 40, weeklyTokenIcon.getY(Align.center), Align.right);
        addActor(myWeeklyRankingWinsLabel);

        // Top Players
        topPlayerImage = new Image(Assets.getDrawable("LobbyInfoGroup/TopPlayerColumn.png"));
        // Leaderboard column's top-left corner sits 45 in from the background's left edge and 30
        // below its top.
        topPlayerImage.setPosition(backgroundImage.getX() + 45, backgroundImage.getY(Align.top) - 30, Align.topLeft);
        addActor(topPlayerImage);

        // Daily leaderboard label
        Image leaderboardLabel = new Image(Assets.getTextDrawable("Daily Leaderboard", 30, -1, false));
        leaderboardLabel.setPosition(topPlayerImage.getX(Align.center), topPlayerImage.getY(Align.top) - 35, Align.center);
        addActor(leaderboardLabel);

        hallOfFameVGroup = new VerticalGroup();
        // Rows are added later by leaderboardResponse, hanging from this top-left anchor.
        hallOfFameVGroup.setPosition(topPlayerImage.getX() + 30, topPlayerImage.getY(Align.top) - 132, Align.topLeft);
        addActor(hallOfFameVGroup);

        // View top player (overall) button
        Button viewOverallLeaderboardButton = new Button(Assets.getDrawable("LobbyInfoGroup/LeaderBoardButtonUp.png"), Assets.getDrawable("LobbyInfoGroup/LeaderBoardButtonDown.png"));
        // Bottom-centred 20 above the leaderboard column's bottom.
        viewOverallLeaderboardButton.setPosition(topPlayerImage.getX(Align.center), topPlayerImage.getY() + 20, Align.bottom);
        // Opens the full daily leaderboard for this lobby group, via the current screen, only when
        // that screen is a MainMenuScreen.
        viewOverallLeaderboardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "View top players");
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen) screen).showLeaderboard(thisLobbyGroup, AbstractPlayerScore.Type.DAILY);
                }
            }
        });
        addActor(viewOverallLeaderboardButton);

        // View top player (overall) label
        Image topPlayersLabel = new Image(Assets.getTextDrawable("Rewards", 25, -1, true));
        topPlayersLabel.setPosition(viewOverallLeaderboardButton.getX(Align.center), viewOverallLeaderboardButton.getY(Align.center), Align.center);
        // Touch disabled so the text does not block clicks meant for the button.
        topPlayersLabel.setTouchable(Touchable.disabled);
        addActor(topPlayersLabel);

        // Send a request to the server to get leaderboard data
        RequestLeaderboard requestLeaderboard = new RequestLeaderboard(KLPoker.getInstance().getPlayer().get_id(),thisLobbyGroup
                , AbstractPlayerScore.Type.DAILY, 3);
        // The request is submitted without waiting; leaderboardResponse is the method that applies
        // its data to this group.
        KLPoker.getInstance().getMessagingChannel().submit(requestLeaderboard);

        // Report the onboarding screen view to analytics
        if (KLPoker.getInstance().isThisPlayerIsNewUser() && KLPoker.getInstance().getGameConfig().isConfigAllowLogs() && KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
            // Reported only when the player is new, logging is allowed and the configured log
            // level is at least 2.
            String screenName = "LobbyInfoGroup(OnboardExperience)";
            KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
        }

    }

    /**
     * Builds one centred row of rewards, with a "+" between consecutive shown rewards, wrapped in
     * a VerticalGroup. Type 2000 shows its value then the Item2000 icon; any other type shows its
     * icon at groupSize square then "x" and its value, but only when that icon is loaded and the
     * type is not 5000. Example: rewards 2000 with 500 and 3001 with 2 produce "500", the Item2000
     * icon, "+", the Item3001 icon, "x2". An empty list gives an empty row.
     */
    public VerticalGroup displayRewardsHorizontally(final List<Reward> rewardList, float groupSize) {

        VerticalGroup rewardsListVGroup = new VerticalGroup().top();
        HorizontalGroup rewardsListHGroup = new HorizontalGroup().center();
        rewardsListHGroup.space(15);

        // Counts only the rewards actually shown, so skipped rewards neither add a "+" nor cause
        // one before the next shown reward.
        int itemCount = 0;

        for (Reward reward : rewardList) {

            switch (reward.getRewardType()) {

                // Type 2000 needs no isLoaded check because its icon is always among the
                // constructor's preloaded textures.
                case 2000:

                    if (itemCount > 0) {
                        Image plusLabel = new Image(Assets.getTextDrawable("+", 35, -1, false));
                        rewardsListHGroup.addActor(plusLabel);
                    }

                    Image honorPointsValueLabel = new Image(Assets.getTextDrawable(KLPoker.getInstance().formatNumber(reward.getRewardValue()), 35, -1, false));
                    rewardsListHGroup.addActor(honorPointsValueLabel);

                    Image hpImage = new Image(Assets.getDrawable("Items/Item2000.png"));
                    rewardsListHGroup.addActor(hpImage);

                    itemCount += 1;

                    // Inside the switch, continue moves on to the next reward, acting as the break
                    // that ends this case.
                    continue;

                default:

                    // Rewards that fail this test are dropped from the row silently.
                    if (Assets.getManager().isLoaded(Assets.getTexturePath("Items/Item" + reward.getRewardType() + ".png")) && reward.getRewardType() != 5000) {

                        if (itemCount > 0) {
                            Image plusLabel = new Image(Assets.getTextDrawable("+", 35, -1, false));
                            rewardsListHGroup.addActor(plusLabel);
                        }

                        // The icon sits in a plain Group sized groupSize, because the
                        // HorizontalGroup would otherwise size an Image directly to its texture's
                        // preferred size.
                        Group itemImageGroup = new Group();
                        itemImageGroup.setSize(groupSize, groupSize);

                        Image itemImage = new Image(Assets.getDrawable("Items/Item" + reward.getRewardType() + ".png"));
                        itemImage.setSize(groupSize, groupSize);
                        itemImageGroup.addActor(itemImage);
                        rewardsListHGroup.addActor(itemImageGroup);

                        Image rewardValueLabel = new Image(Assets.getTextDrawable("x" + KLPoker.getInstance().formatNumber(reward.getRewardValue()), 35, -1, false));
                        rewardsListHGroup.addActor(rewardValueLabel);

                        itemCount += 1;

                    }

                    continue;
            }
        }

        // The row is wrapped in a VerticalGroup so callers can position it through the wrapper's
        // preferred size.
        rewardsListVGroup.addActor(rewardsListHGroup);

        return rewardsListVGroup;
    }

    /**
     * Rebuilds the leaderboard from the reply: ranks come from list order (index 0 is "#1"), the
     * rank label changes only when userRanking is above zero, and the wins label always changes.
     * Each row also queues a web download of that player's avatar, which update later swaps in.
     */
    public void leaderboardResponse(AbstractPlayerScore.Type scoreType, List<PlayerScore> responsePlayers, int userRanking, long userWonAmount) {

        // Clear leaderboard vertical group first
        if (hallOfFameVGroup.hasChildren()) {
            // Removes the rows of any earlier response so repeated calls do not stack duplicates.
            hallOfFameVGroup.clearChildren();
        }

        // if my weekly rank is 0, it means I did not rank
        if (userRanking > 0) {

            // Update my Weekly Ranking label
            myWeeklyRankingLabel.setDrawable(Assets.getTextDrawable("#" + userRanking, 35, -1, true));
            // After swapping the drawable the Image keeps its old bounds, so it is resized to the
            // new text's preferred size and re-anchored top-centre; e.g. "#12" replacing "N/A"
            // stays centred under "Your Rank".
            myWeeklyRankingLabel.setSize(myWeeklyRankingLabel.getPrefWidth(), myWeeklyRankingLabel.getPrefHeight());
            myWeeklyRankingLabel.setPosition(myRankWeeklyLabel.getX(Align.center), myRankWeeklyLabel.getY(Align.bottom) - 30, Align.top);

        }

        // Update my Weekly Ranking Wins label
        myWeeklyRankingWinsLabel.setDrawable(Assets.getTextDrawable(KLPoker.getInstance().formatNumber(userWonAmount), 35, -1, true));
        // Same resize and re-anchor as for the rank label, keeping the right edge 40 past the
        // token icon for any width of number.
        myWeeklyRankingWinsLabel.setSize(myWeeklyRankingWinsLabel.getPrefWidth(), myWeeklyRankingWinsLabel.getPrefHeight());
        myWeeklyRankingWinsLabel.setPosition(weeklyTokenIcon.getX(Align.right) + 40, weeklyTokenIcon.getY(Align.center), Align.right);

        // Loop all leaderboard players
        for (int i = 0; i < responsePlayers.size(); i++) {

            // The row group keeps a zero size, so the VerticalGroup's spacing alone sets the
            // distance between rows.
            Group playerInfoGroup = new Group();

            // Rank label
            Image topRankingLabel = new Image(Assets.getTextDrawable(String.format("#%d", i + 1), 30, -1, false));
            // Every other element in the row is positioned relative to this rank label at the row
            // origin.
            topRankingLabel.setPosition(0, 0);
            topRankingLabel.setVisible(true);
            playerInfoGroup.addActor(topRankingLabel);

            // Player name label
            Image playerName = new Image(Assets.getMultiTextDrawable(responsePlayers.get(i).getPlayerName(), 25, -1,true, 30, 180,true));
            // Name text is centred 150 to the right of the rank label's right edge.
            playerName.setPosition(topRankingLabel.getX(Align.right) + 150, topRankingLabel.getY(Align.center), Align.center);
            playerInfoGroup.addActor(playerName);

            // Profile image
            Image playerProfileImage = new Image(Assets.getDrawable("GameTotal/OtherPortrait.png"));
            // Portrait frame is centred 80 right of the rank label's left edge and 120 below the
            // name's top.
            playerProfileImage.setPosition(topRankingLabel.getX() + 80, playerName.getY(Align.top) - 120, Align.center);
            playerInfoGroup.addActor(playerProfileImage);

            // Avatar image
            MaskedTexture playerAvatarImage = new MaskedTexture(Assets.getTexture("Common/LoadingPlayerAvatar.png"), Assets.getTexture("GameTotal/OtherPortraitOverlay.png"), 197, 198);
            // Starts with the loading avatar, centred on the frame, until update swaps in the
            // downloaded or default texture.
            playerAvatarImage.setPosition(playerProfileImage.getX(Align.center), playerProfileImage.getY(Align.center), Align.center);
            playerInfoGroup.addActor(playerAvatarImage);

            // Load texture from web and add to loading list
            WebAssets.loadTextures(responsePlayers.get(i).getPlayerAvatar());
            // The avatar key joins the global unloaded list and is removed by update once its
            // download succeeds or fails.
            KLPoker.getInstance().getUnloadedImageList().add(responsePlayers.get(i).getPlayerAvatar());
            // Keyed by the new actor, so two rows with the same avatar key still get separate
            // entries and are each counted.
            avatarsToBeLoaded.put(playerAvatarImage, responsePlayers.get(i).getPlayerAvatar());
            numberOfAvatarsToLoad += 1;

            // Load token icon
            if (!Assets.getManager().isLoaded(Assets.getTexturePath("Items/Item" + firstPrizeToken + ".png"))) {
                // Tries a synchronous load of the token icon if it is missing; once it loads,
                // later rows skip this block.
                Assets.loadTextures("Items/Item" + firstPrizeToken + ".png");
                Assets.getManager().finishLoading();
            }

            // Falls back to Item3001 when the token texture is still not loaded, a different
            // fallback from the Item3006 used by the rank column.
            Image tokenImage = new Image(Assets.getTexture((Assets.getManager().isLoaded(Assets.getTexturePath("Items/Item" + firstPrizeToken + ".png")) ? "Items/Item" + firstPrizeToken + ".png" : "Items/Item3001.png")));
            tokenImage.setSize(120,110);
            tokenImage.setPosition(playerProfileImage.getX(Align.right) + 40, playerProfileImage.getY(Align.center) + 15, Align.center);
            playerInfoGroup.addActor(tokenImage);

            // Token won label
            Image tokensWonLabel = new Image(Assets.getTextDrawable(String.format("%d",responsePlayers.get(i).getPlayerTournamentsWon().get(thisLobbyGroup)), 25, -1, true));
            // Won count is read from the player's tournaments-won map under this lobby group's
            // name and hangs from the token icon's bottom centre.
            tokensWonLabel.setPosition(tokenImage.getX(Align.center), tokenImage.getY(Align.bottom), Align.top);
            playerInfoGroup.addActor(tokensWonLabel);

            hallOfFameVGroup.addActor(playerInfoGroup);
            // Spacing of 272 between zero-height rows is what spreads the rows apart vertically.
            hallOfFameVGroup.space(272);

        }
    }

    /**
     * Must be called every frame after leaderboardResponse. A null actor name marks an avatar as
     * pending; setting it to "Loaded" once the download succeeds or fails means each avatar is
     * handled, and decrements the counter, only once.
     */
    public void update(float delta) {

        // Skips the scan entirely once every queued avatar has been resolved.
        if (numberOfAvatarsToLoad > 0) {

            for (Map.Entry<MaskedTexture, String> entry : avatarsToBeLoaded.entrySet()) {

                // Only avatars that are not loaded yet have no name
                if (entry.getKey().getName() == null) {

                    // A finished download replaces the loading texture with the web texture under
                    // the same portrait overlay mask.
                    if (WebAssets.isTextureLoaded(entry.getValue())) {
                        entry.getKey().setTextures(WebAssets.getTexture(entry.getValue()), Assets.getTexture("GameTotal/OtherPortraitOverlay.png"), false, false, true, true);
                        KLPoker.getInstance().getUnloadedImageList().remove(entry.getValue());
                        entry.getKey().setName("Loaded");

                        numberOfAvatarsToLoad -= 1;

                    } else if (WebAssets.isTextureLoadFailed(entry.getValue())) {

                        // A failed download falls back to the default avatar, so the row never
                        // stays on the loading image.
                        entry.getKey().setTextures(Assets.getTexture("Common/DefaultPlayerAvatar.png"), Assets.getTexture("GameTotal/OtherPortraitOverlay.png"), false, false, true, true);
                        KLPoker.getInstance().getUnloadedImageList().remove(entry.getValue());
                        entry.getKey().setName("Loaded");

                        // Failure counts as resolved too, so the counter reaches zero even when
                        // downloads fail.
                        numberOfAvatarsToLoad -= 1;

                    }

                }
            }
        }
    }
}

/*
 * Builds a scene2d panel for one tournament lobby group: the player's rank, medal counts and key
 * balances, one row per lobby in the same lobby group with its buy-in button and first-prize
 * rewards, and close, hall-of-fame and leaderboard buttons that call into MainMenuScreen. The
 * constructor loads every texture synchronously and lays out all actors relative to the background
 * image. It fills the labels with placeholders and registers each row's buy-in value image and
 * button in two maps keyed by lobby ID. It then submits a buy-in calculation request and a
 * leaderboard request. kopBuyInCalculationResponse and kopLeaderboardResponse later redraw those
 * placeholders in place, and update forwards frame time to the leaderboard entry groups.
 */
package com.valsanex.klpoker.groups;

import android.graphics.Color;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.poker.model.KOPLeaderboard;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.request.RequestKOPBuyInCalculation;
import com.beltania.game.poker.model.request.RequestKOPLeaderboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KOPLobbyInfoGroup extends Group {

    /**
     * Holds the lobby passed to the constructor. The reward loop declares a local with the same
     * name, so inside that loop and its click listeners the name means that row's lobby instead.
     */
    private Lobby thisLobby;

    private Image backgroundImage;
    /**
     * Player-details frame. The medal, rank and key labels are placed relative to its edges, and
     * kopLeaderboardResponse re-centres the rank label on it.
     */
    private Image myRankBorderImage;

    /**
     * The count labels beside each medal are kept as fields so kopLeaderboardResponse can replace
     * their "x0" text with the player's real counts.
     */
    private Image myBronzeMedalNumberLabelImage;
    private Image mySilverMedalNumberLabelImage;
    private Image myGoldMedalNumberLabelImage;
    /**
     * Shows "N/A" until kopLeaderboardResponse receives a positive ranking.
     */
    private Image myRankingLabelImage;

    /**
     * Anchor for the leaderboard entry stack that kopLeaderboardResponse positions and adds.
     */
    private Image leaderboardBorder;

    // Player info
    public KOPLobbyInfoGroup(final Lobby lobby, final int numberOfRounds) {

        // Queues every texture this panel and displayRewardsHorizontally look up, including the
        // Item1001 and Item1002 icons. The reward helper's default branch only draws an item whose
        // texture is already loaded, so an item icon missing from this list is silently left out
        // of the prize line.
        Assets.loadTextures(
                "KOPLobbyInfoGroup/LobbyInfoBackground.jpg",
                "LobbyInfoGroup/RoundInfo.png",
                "KOPLobbyInfoGroup/BuyInButton.png",
                "KOPLobbyInfoGroup/BuyInButtonDown.png",
                "KOPLobbyInfoGroup/PlayerDetails.png",
                "KOPLobbyInfoGroup/BuyInBtnDisabled.png",

                "KOPLobbyGroup/LeaderBoardButtonUp.png",
                "KOPLobbyGroup/LeaderBoardButtonDown.png",
                "KOPLobbyGroup/HallOfFameUp.png",
                "KOPLobbyGroup/HallOfFameDown.png",

                "KOPLobbyInfoGroup/MedalBronze.png",
                "KOPLobbyInfoGroup/MedalGold.png",
                "KOPLobbyInfoGroup/TopPlayerColumn.png",
                "KOPLobbyInfoGroup/MedalSilver.png",

                "BuyInDetailGroup/WhiteCloseButtonUp.png",
                "BuyInDetailGroup/WhiteCloseButtonDown.png",

                "Common/LoadingPlayerAvatar.png",
                "Common/DefaultPlayerAvatar.png",
                "GameTotal/OtherPortrait.png",
                "GameTotal/OtherPortraitOverlay.png",

                "LobbyInfoGroup/PreviewButtonUp.png",
                "LobbyInfoGroup/PreviewButtonDown.png",

                "Items/Item6001.png",
                "Items/Item6002.png",
                "Items/Item6003.png",
                "Items/Item2000.png",
                "Items/Item1001.png",
                "Items/Item1002.png"
        );

        // Block until all queued textures are loaded.
        Assets.getManager().finishLoading();

        thisLobby = lobby;

        backgroundImage = new Image(Assets.getTexture("KOPLobbyInfoGroup/LobbyInfoBackground.jpg"));
        // Align.center at (0,0) puts the background's centre on the group's origin, so every edge
        // read from it is relative to that centre. For example, a background 800 wide spans x from
        // -400 to 400.
        backgroundImage.setPosition(0, 0, Align.center);
        addActor(backgroundImage);

        myRankBorderImage = new Image (Assets.getTexture("KOPLobbyInfoGroup/PlayerDetails.png"));
        // The frame's top-right corner sits 50 px in from the background's right edge and 150 px
        // below its top.
        myRankBorderImage.setPosition(backgroundImage.getX(Align.right) - 50, backgroundImage.getY(Align.top) - 150, Align.topRight);
        addActor(myRankBorderImage);

        Image myGoldMedalImage = new Image(Assets.getDrawable("KOPLobbyInfoGroup/MedalGold.png"));
        // Plain getX() is a left edge, so each medal is placed from the previous medal's left
        // edge. Gold sits 40 px right of the frame's left edge, and silver and bronze follow at
        // 150 px steps, giving a row of gold, silver, bronze from left to right.
        myGoldMedalImage.setPosition(myRankBorderImage.getX() + 40, myRankBorderImage.getY(Align.center) - 20, Align.center);
        addActor(myGoldMedalImage);

        Image mySilverMedalImage = new Image(Assets.getDrawable("KOPLobbyInfoGroup/MedalSilver.png"));
        mySilverMedalImage.setPosition(myGoldMedalImage.getX() + 150, myGoldMedalImage.getY(Align.center), Align.center);
        addActor(mySilverMedalImage);

        Image myBronzeMedalImage = new Image(Assets.getDrawable("KOPLobbyInfoGroup/MedalBronze.png"));
        myBronzeMedalImage.setPosition(mySilverMedalImage.getX() + 150, mySilverMedalImage.getY(Align.center), Align.center);
        addActor(myBronzeMedalImage);

        // Count labels start at zero. Each has its left edge 10 px inside its medal's right edge
        // and is vertically centred on the medal.
        myBronzeMedalNumberLabelImage = new Image(Assets.getTextDrawable("x" + 0, 25, Color.WHITE, false));
        myBronzeMedalNumberLabelImage.setPosition(myBronzeMedalImage.getX(Align.right) - 10, myBronzeMedalImage.getY(Align.center), Align.left);
        addActor(myBronzeMedalNumberLabelImage);

        mySilverMedalNumberLabelImage = new Image(Assets.getTextDrawable("x" + 0, 25, Color.WHITE, false));
        mySilverMedalNumberLabelImage.setPosition(mySilverMedalImage.getX(Align.right) - 10, mySilverMedalImage.getY(Align.center), Align.left);
        addActor(mySilverMedalNumberLabelImage);

        myGoldMedalNumberLabelImage = new Image(Assets.getTextDrawable("x" + 0, 25, Color.WHITE, false));
        myGoldMedalNumberLabelImage.setPosition(myGoldMedalImage.getX(Align.right) - 10, myGoldMedalImage.getY(Align.center), Align.left);
        addActor(myGoldMedalNumberLabelImage);

        // The rank text is centred horizontally on the frame, 95 px below its top.
        myRankingLabelImage = new Image(Assets.getTextDrawable("N/A", 45, Color.WHITE, false));
        myRankingLabelImage.setPosition(myRankBorderImage.getX(Align.center), myRankBorderImage.getY(Align.top) - 95, Align.center);
        addActor(myRankingLabelImage);

        // Key balances are read from the player only once, at construction. Nothing in this class
        // redraws them afterwards.
        Image mySilverKeyLabelImage = new Image(Assets.getTextDrawable(String.format("%d", KLPoker.getInstance().getPlayer().getPlayerSilverKeys()), 30, Color.WHITE, false));
        // Right alignment makes the digits grow leftwards. The silver count ends 15 px left of the
        // frame's centre, and the gold count ends 20 px inside its right edge.
        mySilverKeyLabelImage.setPosition(myRankBorderImage.getX(Align.center) - 15, myRankBorderImage.getY(Align.bottom) + 40, Align.right);
        addActor(mySilverKeyLabelImage);

        Image myGoldKeyLabelImage = new Image(Assets.getTextDrawable(String.format("%d", KLPoker.getInstance().getPlayer().getPlayerGoldKeys()), 30, Color.WHITE, false));
        myGoldKeyLabelImage.setPosition(myRankBorderImage.getX(Align.right) - 20, myRankBorderImage.getY(Align.bottom) + 40, Align.right);
        addActor(myGoldKeyLabelImage);

        leaderboardBorder = new Image(Assets.getTexture("KOPLobbyInfoGroup/TopPlayerColumn.png"));
        // The column's top-left corner sits 15 px inside the background's left edge and 36 px
        // below its top.
        leaderboardBorder.setPosition(backgroundImage.getX() + 15, backgroundImage.getY(Align.top) - 36, Align.topLeft);
        addActor(leaderboardBorder);

        Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"),
                Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
        // The close button's top-right corner sits exactly on the background's top-right corner.
        closeButton.setPosition(backgroundImage.getX(Align.right),backgroundImage.getY(Align.top), Align.topRight);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The screen is looked up when the button is clicked, not at construction, so the
                // action follows whichever screen is active. On any screen other than
                // MainMenuScreen the click does nothing.
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen)screen).removeKOPLobbyInfoGroup();
                }
            }
        });
        addActor(closeButton);

        // Ranks
        Button hallOfFame = new Button(Assets.getDrawable("KOPLobbyGroup/HallOfFameUp.png"),
                Assets.getDrawable("KOPLobbyGroup/HallOfFameDown.png"));
        hallOfFame.setPosition(backgroundImage.getX(Align.right) - 30, backgroundImage.getY(Align.bottom) + 10, Align.bottomRight);
        hallOfFame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "KOPHallOfFameButton");
                Screen screen = KLPoker.getInstance().getScreen();
                // Plays the tap sound at the stored SFX volume and opens the hall of fame. This
                // panel is left in place.
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen)screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen)screen).showKOPHallOfFameGroup();

                }
            }
        });
        addActor(hallOfFame);

        Button kopLeaderBoard = new Button(Assets.getDrawable("KOPLobbyGroup/LeaderBoardButtonUp.png"),
                Assets.getDrawable("KOPLobbyGroup/LeaderBoardButtonDown.png"));
        // The leaderboard button's bottom-right corner sits 7 px left of the hall-of-fame button's
        // left edge and 10 px below its bottom.
        kopLeaderBoard.setPosition(hallOfFame.getX() - 7, hallOfFame.getY(Align.bottom) - 10, Align.bottomRight);
        kopLeaderBoard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "KOPLeaderBoardButton");
                Screen screen = KLPoker.getInstance().getScreen();
                // Unlike the hall-of-fame button, this removes the panel before showing the
                // leaderboard.
                if (screen instanceof MainMenuScreen) {
                    // sound effect
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen) screen).removeKOPLobbyInfoGroup();
                    ((MainMenuScreen) screen).showKOPLeaderboard();
                }
            }
        });
        addActor(kopLeaderBoard);

        // The stage count comes straight from the constructor argument; for example, 3 gives "3
        // STAGE TOURNAMENT", top-centred 230 px below the background's top.
        Image numberOfRoundsLabel = new Image(Assets.getTextDrawable(numberOfRounds + " STAGE TOURNAMENT", 30, Color.BLACK, true));
        numberOfRoundsLabel.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.top) - 230, Align.top);
        addActor(numberOfRoundsLabel);

        VerticalGroup tournamentRewardsVGroup = new VerticalGroup().top();
        tournamentRewardsVGroup.space(15);
        // The rows' stack hangs 20 px below the stage label. Rows are laid out top-down with 15 px
        // gaps.
        tournamentRewardsVGroup.setPosition(backgroundImage.getX(Align.center) + 10, numberOfRoundsLabel.getY() - 20, Align.top);
        addActor(tournamentRewardsVGroup);

        // Start of Rewards Details
        for (final HashMap.Entry<String, Lobby> entry : KLPoker.getInstance().getGameConfig().getConfigLobby().entrySet()) {
            // Only lobbies whose lobby group equals the given lobby's group get a row, and that
            // includes the given lobby itself. Rows appear in the config map's iteration order,
            // because nothing sorts them.
            if (entry.getValue().getLobbyGroup().equals(lobby.getLobbyGroup())) {
                // A final local, so each row's click listener captures its own lobby rather than
                // the field.
                final Lobby thisLobby = entry.getValue();
                // Prize content group
                Group prizesContentGroup = new Group();

                // The row background sets the row's size. Every control in the row is placed
                // relative to its corners.
                Image prizeContentBG = new Image(Assets.getTexture("LobbyInfoGroup/RoundInfo.png"));
                prizesContentGroup.addActor(prizeContentBG);

                // Buy in button
                Button buyInButton = new Button(Assets.getDrawable("KOPLobbyInfoGroup/BuyInButton.png"),
                        Assets.getDrawable("KOPLobbyInfoGroup/BuyInButtonDown.png"));

                // Show preview button instead if player is not qualified
                if (!KLPoker.getInstance().getPlayer().getPlayerQualifiedTournaments().contains(thisLobby.getLobbyID())) {
                    // For a lobby the player has not qualified for, the buy-in button is replaced
                    // with the preview drawables. The listener below is attached to whichever
                    // button remains.
                    buyInButton = new Button(Assets.getDrawable("LobbyInfoGroup/PreviewButtonUp.png"),
                            Assets.getDrawable("LobbyInfoGroup/PreviewButtonDown.png"));
                }

                // Both the buy-in and the preview buttons open the same buy-in detail view for
                // this row's lobby, always with false as the second argument.
                buyInButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "playNowButton");
                        Screen screen = KLPoker.getInstance().getScreen();
                        if (screen instanceof MainMenuScreen) {
                            ((MainMenuScreen)screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                            ((MainMenuScreen)screen).showBuyInDetailGroup(thisLobby, false);
                        }

                    }
                });
                // The button's bottom-right corner sits 10 px in from the row background's right
                // edge and 15 px above its bottom.
                buyInButton.setPosition(prizeContentBG.getX(Align.right) - 10, prizeContentBG.getY() + 15, Align.bottomRight);
                prizesContentGroup.addActor(buyInButton);

                // Buy in button label
                Image buyInButtonLabel = new Image(Assets.getTextDrawable("BUY-IN", 30, Color.WHITE, true));
                buyInButtonLabel.setPosition(buyInButton.getX() + 10, buyInButton.getY(Align.center), Align.left);
                // The caption lies over the button. Because it ignores touch, hits pass through to
                // the button under it.
                buyInButtonLabel.setTouchable(Touchable.disabled);
                // The "BUY-IN" caption is shown only for qualified lobbies, so preview buttons
                // carry no caption.
                buyInButtonLabel.setVisible(KLPoker.getInstance().getPlayer().getPlayerQualifiedTournaments().contains(thisLobby.getLobbyID()));
                prizesContentGroup.addActor(buyInButtonLabel);

                // Buy in button value
                Image buyInButtonValue = new Image(Assets.getTextDrawable("100", 35, Color.WHITE, true));
                // "100" is only the starting text. Bronze, silver and gold rows replace it with
                // "-" below.
                buyInButtonValue.setPosition(buyInButton.getX(Align.right) - 30, buyInButton.getY(Align.center), Align.right);
                buyInButtonValue.setTouchable(Touchable.disabled);
                prizesContentGroup.addActor(buyInButtonValue);

                Image roundNumberLabel = new Image(Assets.getTextDrawable("Medal", 30, Color.WHITE, true));

                // The lobby index is zero-based, so adding one maps index 0 to BRONZE, 1 to SILVER
                // and 2 to GOLD. Only these rows register their value image and button under the
                // lobby ID. Any other index keeps "Medal" and "100" and never enters the maps, so
                // kopBuyInCalculationResponse never updates it.
                switch (thisLobby.getLobbyIndex() + 1) {
                    case 1 :
                        roundNumberLabel.setDrawable(Assets.getTextDrawable("BRONZE", 30, Color.WHITE, true));
                        roundNumberLabel.setSize(roundNumberLabel.getPrefWidth(), roundNumberLabel.getPrefHeight());
                        buyInButtonValue.setDrawable(Assets.getTextDrawable("-",35, Color.WHITE, true));
                        kopBuyInValueImages.put(thisLobby.getLobbyID(),buyInButtonValue);
                        kopBuyInButtons.put(thisLobby.getLobbyID(), buyInButton);
                        break;
                    case 2 :
                        roundNumberLabel.setDrawable(Assets.getTextDrawable("SILVER", 30, Color.WHITE, true));
                        roundNumberLabel.setSize(roundNumberLabel.getPrefWidth(), roundNumberLabel.getPrefHeight());
                        buyInButtonValue.setDrawable(Assets.getTextDrawable("-",35, Color.WHITE, true));
                        kopBuyInValueImages.put(thisLobby.getLobbyID(), buyInButtonValue);
                        kopBuyInButtons.put(thisLobby.getLobbyID(), buyInButton);
                        break;
                    case 3 :
                        roundNumberLabel.setDrawable(Assets.getTextDrawable("GOLD", 30, Color.WHITE, true));
                        roundNumberLabel.setSize(roundNumberLabel.getPrefWidth(), roundNumberLabel.getPrefHeight());
                        buyInButtonValue.setDrawable(Assets.getTextDrawable("-",35, Color.WHITE, true));
                        kopBuyInValueImages.put(thisLobby.getLobbyID(), buyInButtonValue);
                        kopBuyInButtons.put(thisLobby.getLobbyID(), buyInButton);
                        break;
                }
                // Update buy in button value size and position
                buyInButtonValue.setSize(buyInButtonValue.getPrefWidth(), buyInButtonValue.getPrefHeight());
                // Setting the size first matters because Align.right subtracts the new width.
                // Together, the two steps keep the value's right edge 30 px left of the button's
                // right edge whatever the text length.
                buyInButtonValue.setPosition(buyInButton.getX(Align.right) - 30, buyInButton.getY(Align.center), Align.right);
                if (!buyInButton.isTouchable()) {
                    buyInButtonValue.setColor(105f, 105f, 105f, 0.3f);
                }
                //END OF BUY IN BUTTON

                roundNumberLabel.setPosition(prizeContentBG.getX() + 125, prizeContentBG.getY(Align.top) - 30, Align.center);
                // The medal name is centred 125 px right of the row's left edge and 30 px below
                // its top. The player count is centred at 320 px on the same line.
                prizesContentGroup.addActor(roundNumberLabel);

                // For example, a minimum of 4 gives "4 Players".
                Image minNumberOfPlayersLabel = new Image(Assets.getTextDrawable(String.format("%d Players", thisLobby.getLobbyMinPlayer()), 30, Color.WHITE, true));
                minNumberOfPlayersLabel.setPosition(prizeContentBG.getX() + 320, roundNumberLabel.getY(Align.center), Align.center);
                prizesContentGroup.addActor(minNumberOfPlayersLabel);

                // Add reward on prize content group
                // first prize
                if (thisLobby.getLobbyRewards() != null) {
                    // Only the "1" key of the rewards map is read. A row with no rewards map, or
                    // with no "1" entry, shows no prize line.
                    if (thisLobby.getLobbyRewards().get("1") != null) {
                        List<Reward> rewardsList = thisLobby.getLobbyRewards().get("1");

                        Image firstPrizeLabel = new Image(Assets.getTextDrawable("1st Prize :", 25, Color.WHITE, true));
                        // The prize label uses a fixed x of 100 within the row, not a position
                        // relative to the background.
                        firstPrizeLabel.setPosition(100, prizeContentBG.getY(Align.top) - 95);
                        prizesContentGroup.addActor(firstPrizeLabel);

                        // Item icons in this prize line are drawn as 100 px squares.
                        VerticalGroup rewardsListVGroup = displayRewardsHorizontally(rewardsList, 100);
                        // The reward line is bottom-centred 30 px right of the prize label's right
                        // edge. Its anchor is raised 90 px plus half its preferred height above
                        // the row's bottom.
                        rewardsListVGroup.setPosition(firstPrizeLabel.getX(Align.right) + 30, prizeContentBG.getY() + 90 + rewardsListVGroup.getPrefHeight() / 2, Align.bottom);

                        prizesContentGroup.addActor(rewardsListVGroup);
                    }
                }

                // A plain Group does not report a preferred size, so VerticalGroup stacks it by
                // its actual size. Without this call the row would measure zero and rows would
                // overlap.
                prizesContentGroup.setSize(prizeContentBG.getWidth(), prizeContentBG.getHeight());
                tournamentRewardsVGroup.addActor(prizesContentGroup);
            }
        }
        // End of Rewards Details

        // request buy in info here
        RequestKOPBuyInCalculation requestKOPBuyInCalculation = new RequestKOPBuyInCalculation(KLPoker.getInstance().getPlayer().get_id());
        // Both requests are submitted only after every row is registered, so the response handlers
        // find the value images and buttons already in the maps.
        KLPoker.getInstance().getMessagingChannel().submit(requestKOPBuyInCalculation);

        // request leaderboard info here
        RequestKOPLeaderboard requestKOPLeaderboard = new RequestKOPLeaderboard(KLPoker.getInstance().getPlayer().get_id(), 3);
        KLPoker.getInstance().getMessagingChannel().submit(requestKOPLeaderboard);

    }

    /**
     * Returns one HorizontalGroup of rewards wrapped in a VerticalGroup. Type 2000 draws its value
     * at size 35 followed by the Item2000 icon. Types 6001 to 6003 draw their value at size 50
     * followed by the matching icon. Any other type draws only its icon, scaled to groupSize.
     */
    public VerticalGroup displayRewardsHorizontally(List<Reward> rewardList, float groupSize) {

        VerticalGroup rewardsListVGroup = new VerticalGroup().top().left();
        HorizontalGroup rewardsListHGroup = new HorizontalGroup().center();
        rewardsListHGroup.space(15);

        // itemCount counts only rewards that are actually drawn, so a "+" precedes every drawn
        // reward except the first. For example, [2000 worth 500, 5000, 6001 worth 2] gives "500
        // icon + 2 icon": the skipped 5000 adds neither an entry nor a separator.
        int itemCount = 0;
        for (Reward reward : rewardList) {

            switch (reward.getRewardType()) {

                case 2000:
                    if (itemCount > 0) {
                        Image plusLabel = new Image(Assets.getTextDrawable("+", 35, Color.WHITE, false));
                        rewardsListHGroup.addActor(plusLabel);
                    }
                    Image honorPointsValueLabel = new Image(Assets.getTextDrawable(String.format("%d", reward.getRewardValue()), 35, Color.WHITE, false));
                    rewardsListHGroup.addActor(honorPointsValueLabel);
                    Image hpImage = new Image(Assets.getDrawable("Items/Item2000.png"));
                    rewardsListHGroup.addActor(hpImage);

                    itemCount++;
                    break;

                case 6001:
                    if (itemCount > 0) {
                        Image plusLabel = new Image(Assets.getTextDrawable("+", 35, Color.WHITE, false));
                        rewardsListHGroup.addActor(plusLabel);
                    }
                    Image medalAmountValueLabel = new Image(Assets.getTextDrawable(String.format("%d", reward.getRewardValue()), 50, Color.WHITE, false));
                    rewardsListHGroup.addActor(medalAmountValueLabel);
                    Image medalImage = new Image(Assets.getDrawable("Items/Item6001.png"));
                    rewardsListHGroup.addActor(medalImage);

                    itemCount++;
                    break;

                case 6002:
                    if (itemCount > 0) {
                        Image plusLabel = new Image(Assets.getTextDrawable("+", 35, Color.WHITE, false));
                        rewardsListHGroup.addActor(plusLabel);
                    }
                    Image medalAmountValueLabel2 = new Image(Assets.getTextDrawable(String.format("%d", reward.getRewardValue()), 50, Color.WHITE, false));
                    rewardsListHGroup.addActor(medalAmountValueLabel2);
                    Image medalImage2 = new Image(Assets.getDrawable("Items/Item6002.png"));
                    rewardsListHGroup.addActor(medalImage2);

                    itemCount++;
                    break;

                case 6003:
                    if (itemCount > 0) {
                        Image plusLabel = new Image(Assets.getTextDrawable("+", 35, Color.WHITE, false));
                        rewardsListHGroup.addActor(plusLabel);
                    }
                    Image medalAmountValueLabel3 = new Image(Assets.getTextDrawable(String.format("%d", reward.getRewardValue()), 50, Color.WHITE, false));
                    rewardsListHGroup.addActor(medalAmountValueLabel3);
                    Image medalImage3 = new Image(Assets.getDrawable("Items/Item6003.png"));
                    rewardsListHGroup.addActor(medalImage3);

                    itemCount++;
                    break;


                default:
                    // A default-case reward is drawn only if its icon texture is already loaded
                    // and its type is not 5000. For example, 1001 uses the preloaded Item1001
                    // icon, while a type whose texture was never queued is skipped and does not
                    // count.
                    if (Assets.getManager().isLoaded(Assets.getTexturePath("Items/Item" + reward.getRewardType() + ".png")) && reward.getRewardType() != 5000) {
                        if (itemCount > 0) {
                            Image plusLabel = new Image(Assets.getTextDrawable("+", 35, Color.WHITE, false));
                            rewardsListHGroup.addActor(plusLabel);
                        }

                        // Wrapping the icon in a Group sized groupSize by groupSize gives the
                        // horizontal row a fixed square cell for it.
                        Group itemImageGroup = new Group();
                        itemImageGroup.setSize(groupSize, groupSize);

                        Image itemImage = new Image(Assets.getDrawable("Items/Item" + reward.getRewardType() + ".png"));
                        itemImage.setSize(groupSize, groupSize);
                        itemImageGroup.addActor(itemImage);

                        rewardsListHGroup.addActor(itemImageGroup);

                        itemCount++;
                    }
            }

        }

        // add vertical group to the stack
        rewardsListVGroup.addActor(rewardsListHGroup);

        // The caller positions the result using its preferred height, which comes from the single
        // horizontal row inside it.
        return rewardsListVGroup;
    }

    /** Contestant info group array.*/
    private List<KOPTop3PlayerInfoGroup> kopTop3PlayerInfoGroup = new ArrayList<KOPTop3PlayerInfoGroup>();
    /**
     * The list above keeps each entry group created by kopLeaderboardResponse so update can drive
     * it. This stack is what is drawn: it is cleared and refilled on each response and attached to
     * the panel when entries exist.
     */
    private VerticalGroup kopTop3PlayerInfoGroups = new VerticalGroup();

    // Buy in texture and label.
    private Map<String, Image> kopBuyInValueImages = new HashMap<String, Image>();
    /**
     * Both maps are filled together in the constructor's switch with the same lobby IDs, so every
     * key in kopBuyInValueImages also has a button here.
     */
    private Map<String, Button> kopBuyInButtons = new HashMap<String, Button>();

    /**
     * Redraws the buy-in value for each registered lobby from a map of lobby ID to buy-in amount.
     * Lobbies missing from that map keep their "-" placeholder.
     */
    public void kopBuyInCalculationResponse(Map<String, Long> playerKOPBuyIn) {
        // Display buy in for each round accordingly.

        for (HashMap.Entry<String, Image> entry : kopBuyInValueImages.entrySet()) {
            if (playerKOPBuyIn.containsKey(entry.getKey())) {
                // Qualification is checked again at response time, so the text reflects the
                // player's current qualified list rather than the one used to build the rows.
                if (KLPoker.getInstance().getPlayer().getPlayerQualifiedTournaments().contains(entry.getKey())) {
                    // "%,d" groups the digits with the locale's separator; for example, 12500
                    // becomes "12,500" under a comma locale. A lobby matching the player's
                    // free-entry lobby ID then has this text overwritten with "Free".
                    entry.getValue().setDrawable(Assets.getTextDrawable(String.format("%,d", playerKOPBuyIn.get(entry.getKey())), 35, Color.WHITE, true));
                    if (entry.getKey().equals(KLPoker.getInstance().getPlayer().getPlayerFreeEntryLobbyID())) {
                        entry.getValue().setDrawable(Assets.getTextDrawable("Free", 35, Color.WHITE, true));
                    }
                    // Resizing before positioning matters because Align.right subtracts the width.
                    // This keeps the right edge 30 px left of the button's right edge, the same
                    // rule the constructor uses.
                    entry.getValue().setSize(entry.getValue().getPrefWidth(), entry.getValue().getPrefHeight());
                    entry.getValue().setPosition(kopBuyInButtons.get(entry.getKey()).getX(Align.right) - 30, kopBuyInButtons.get(entry.getKey()).getY(Align.center), Align.right);
                }
                // tournament is not qualified by player, display preview button
                else {
                    // Unqualified lobbies show "Preview" centred on the button instead of
                    // right-aligned.
                    entry.getValue().setDrawable(Assets.getTextDrawable("Preview", 35, Color.WHITE, true));
                    entry.getValue().setSize(entry.getValue().getPrefWidth(), entry.getValue().getPrefHeight());
                    entry.getValue().setPosition(kopBuyInButtons.get(entry.getKey()).getX(Align.center), kopBuyInButtons.get(entry.getKey()).getY(Align.center), Align.center);
                }
            }
        }
    }

    /**
     * Updates the rank label, the three medal counts and the leaderboard entries. Each part is
     * skipped independently when its input is missing.
     */
    public void kopLeaderboardResponse(List<KOPLeaderboard> KOPLeaderboardList, int userRanking, KOPLeaderboard myStats) {

        // display user ranking
        if (userRanking > 0) {
            // A ranking of 7 shows "# 7". Zero or a negative ranking leaves the previous text,
            // "N/A" at first.
            myRankingLabelImage.setDrawable(Assets.getTextDrawable(String.format("# %d", userRanking), 45, Color.WHITE, false));
            myRankingLabelImage.setSize(myRankingLabelImage.getPrefWidth(), myRankingLabelImage.getPrefHeight());
            // The new text has a different width, so the label is re-centred on the frame at the
            // same 95 px offset.
            myRankingLabelImage.setPosition(myRankBorderImage.getX(Align.center), myRankBorderImage.getY(Align.top) - 95, Align.center);
        }

        // When the stats are null, the counts keep their current text. Only each label's size
        // changes, and its lower-left corner stays where the constructor put it, so longer counts
        // extend to the right.
        if (myStats != null) {

            myBronzeMedalNumberLabelImage.setDrawable(Assets.getTextDrawable(
                    String.format("x%d", myStats.getPlayerBronzeMedals()), 25, Color.WHITE, false));
            myBronzeMedalNumberLabelImage.setSize(myBronzeMedalNumberLabelImage.getPrefWidth(), myBronzeMedalNumberLabelImage.getPrefHeight());

            mySilverMedalNumberLabelImage.setDrawable(Assets.getTextDrawable(
                    String.format("x%d", myStats.getPlayerSilverMedals()), 25, Color.WHITE, false));
            mySilverMedalNumberLabelImage.setSize(mySilverMedalNumberLabelImage.getPrefWidth(), mySilverMedalNumberLabelImage.getPrefHeight());

            myGoldMedalNumberLabelImage.setDrawable(Assets.getTextDrawable(
                    String.format("x%d", myStats.getPlayerGoldMedals()), 25, Color.WHITE, false));
            myGoldMedalNumberLabelImage.setSize(myGoldMedalNumberLabelImage.getPrefWidth(), myGoldMedalNumberLabelImage.getPrefHeight());
        }

        // Try to clear previous leaderboard
        if (kopTop3PlayerInfoGroups.hasChildren()) {
            // Removing the previous entries lets each response replace the displayed leaderboard
            // rather than append to it.
            kopTop3PlayerInfoGroups.clearChildren();
        }

        // Display updated leaderboard info here
        if (KOPLeaderboardList != null) {
            for (int i = 0; i < KOPLeaderboardList.size(); i++) {
                // The displayed rank is the 1-based list position, so the incoming list must
                // already be in rank order.
                KOPTop3PlayerInfoGroup top3PlayerInfoGroup = new KOPTop3PlayerInfoGroup(i+1, KOPLeaderboardList.get(i));
                kopTop3PlayerInfoGroup.add(top3PlayerInfoGroup);
                kopTop3PlayerInfoGroups.addActor(top3PlayerInfoGroup);
                // The spacing and position are reapplied on every pass. Calling addActor again
                // leaves one copy, because addActor first detaches the stack from its current
                // parent.
                kopTop3PlayerInfoGroups.space(272);
                // The stack's top-left corner sits 30 px inside the column's left edge and 132 px
                // below its top.
                kopTop3PlayerInfoGroups.setPosition(leaderboardBorder.getX() + 30, leaderboardBorder.getY(Align.top) - 132, Align.topLeft);
                addActor(kopTop3PlayerInfoGroups);
            }
        }
    }

    /**
     * Actor.act does not call this method, so the entry groups advance only when a caller invokes
     * it each frame with the elapsed time.
     */
    public void update(float delta) {

        // Update measurements for each player.
        for(KOPTop3PlayerInfoGroup list : kopTop3PlayerInfoGroup) {
            list.update(delta);
        }

    }
}

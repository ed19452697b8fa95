/*
 * Builds the leaderboard panel: it loads its textures, lays out the ranking list, the lobby
 * selector, the daily/overall toggle and the player's own rank and prize panels, then asks the
 * server for the first ranking page. The lobby buttons and the two mode buttons share
 * currentlySelectedLobby and currentlySelectedScoreType. Each click clears the list, updates the
 * title and submits a new RequestLeaderboard of 25 entries. leaderboardResponse fills the list
 * back in, but only for the request stored most recently, so replies to earlier clicks are
 * dropped. update must be called each frame to animate the rows.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.PlayerScore;
import com.beltania.game.poker.model.request.RequestLeaderboard;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardGroup extends Group {
    /**
     * Row actors of the last accepted response, kept alongside rankingVerticalGroup so update can
     * forward frame time to them; cleared and rebuilt on every accepted response.
     */
    private List<PlayerRankInfoGroup> playerRankInfoGroups = new ArrayList<>();

    /**
     * Filled only in the constructor: lobbies whose index is 0 and whose group is not KingOfPoker.
     * It drives both the lobby buttons and the prize check in the daily button.
     */
    private List<Lobby> gameLobbies = new ArrayList<>();

    /**
     * Lobby group name as text; it matches the names given to the lobby buttons, so it can be read
     * back from the checked button.
     */
    private String currentlySelectedLobby;
    private AbstractPlayerScore.Type currentlySelectedScoreType;

    private Image leaderBoardTitleLabel;
    private Image leaderBoardBorderImage;
    private Image dailyTimeEndsLabel;
    private LeaderboardYourRankGroup leaderboardYourRankGroup;
    private LeaderboardYourPrizeGroup leaderboardYourPrizeGroup;
    private VerticalGroup lobbyButtonsVerticalGroup;
    private ButtonGroup lobbiesButtonGroup;

    private VerticalGroup rankingVerticalGroup;
    private ButtonGroup weeklyAndOverallButtonGroup;
    private Button overallButton;
    private Button weeklyButton;

    /**
     * Latest request sent; its ID is the filter that leaderboardResponse uses to accept a reply.
     */
    private RequestLeaderboard requestLeaderboard;

    public LeaderBoardGroup(String selectedLobbyGroup, AbstractPlayerScore.Type scoreType) {
        Assets.loadTextures(
                          "LeaderBoardGroup/LeaderBoardBG.jpg",
                          "LeaderBoardGroup/LeaderBoardBorder.png",
                          "LeaderBoardGroup/LeaderBoardButtonUp.png",
                          "LeaderBoardGroup/LeaderBoardButtonDown.png",
                          "LeaderBoardGroup/LeaderBoardTitleBG.png",
                          "LeaderBoardGroup/LeaderBoardScrollBar.png",
                          "LeaderBoardGroup/LeaderBoardScrollKnob.png",
                          "BuyInDetailGroup/WhiteCloseButtonUp.png",
                          "BuyInDetailGroup/WhiteCloseButtonDown.png"
        );

        for (Lobby lobby : KLPoker.getInstance().getGameConfig().getConfigLobby().values()) {
            // Only index-0 lobbies get their button textures queued, so any other lobby never gets
            // a button.
            if (lobby.getLobbyIndex() == 0 && !lobby.getLobbyGroup().toString().equals("KingOfPoker")) {
                Assets.loadTextures(
                        "LeaderBoardGroup/" + lobby.getLobbyGroup().toString() + "ButtonUp.png",
                        "LeaderBoardGroup/" + lobby.getLobbyGroup().toString() + "ButtonDown.png"
                );
                gameLobbies.add(lobby);
            }
        }

        // Blocks until every queued texture is loaded, because every getTexture and getDrawable
        // call below needs the assets in memory.
        Assets.getManager().finishLoading();

        // A null group falls back to "SuperCruise"; the lobby button with that name is then
        // pre-checked.
        if (selectedLobbyGroup != null) {
            currentlySelectedLobby = selectedLobbyGroup;
        } else {
            currentlySelectedLobby = "SuperCruise";
        }
        currentlySelectedScoreType = scoreType;

        final Image backgroundImage = new Image(Assets.getTexture("LeaderBoardGroup/LeaderBoardBG.jpg"));
        backgroundImage.setPosition(0, 0);
        addActor(backgroundImage);

        final Image leaderBoardTitleBG = new Image(Assets.getTexture("LeaderBoardGroup/LeaderBoardTitleBG.png"));
        // With Align.top the given point is the top-centre of the image: 40 px left of the
        // background's centre and 10 px below its top.
        leaderBoardTitleBG.setPosition(backgroundImage.getX(Align.center) - 40, backgroundImage.getY(Align.top) - 10, Align.top);
        addActor(leaderBoardTitleBG);

        // DAILY gives "Daily Leaderboard"; every other type, ACCUMULATIVE included, gives "Overall
        // Leaderboard".
        leaderBoardTitleLabel = new Image(Assets.getTextDrawable(currentlySelectedScoreType.equals(AbstractPlayerScore.Type.DAILY) ? "Daily Leaderboard" : "Overall Leaderboard", 30, -1, false));
        leaderBoardTitleLabel.setPosition(leaderBoardTitleBG.getX(Align.center) + 60, leaderBoardTitleBG.getY(Align.center) - 10, Align.center);
        addActor(leaderBoardTitleLabel);

        final Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png") , Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
        closeButton.setPosition(backgroundImage.getX(Align.topRight), backgroundImage.getY(Align.top), Align.topRight);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The panel is removed only when the current screen is a MainMenuScreen; on any
                // other screen the click does nothing.
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen)screen).removeLeaderBoardGroup();
                }
            }
        });
        addActor(closeButton);

        leaderBoardBorderImage = new Image(Assets.getTexture("LeaderBoardGroup/LeaderBoardBorder.png"));
        leaderBoardBorderImage.setPosition(backgroundImage.getX(Align.center), leaderBoardTitleBG.getY() - 60, Align.top);
        addActor(leaderBoardBorderImage);

        // Starts visible; the ACCUMULATIVE branch below hides it again through
        // showPrizeColumn(false).
        dailyTimeEndsLabel = new Image(Assets.getTextDrawable("Daily Leaderboard ends at 23:59:59 GMT+8", 30, -1, true));
        dailyTimeEndsLabel.setPosition(leaderBoardBorderImage.getX(Align.center), leaderBoardBorderImage.getY() - 30, Align.center);
        dailyTimeEndsLabel.setVisible(true);
        addActor(dailyTimeEndsLabel);

        // Both side panels are built for the starting lobby; the prize panel sits 360 px below the
        // rank panel, 40 px right of the border.
        leaderboardYourRankGroup = new LeaderboardYourRankGroup(currentlySelectedLobby);
        leaderboardYourRankGroup.setPosition(leaderBoardBorderImage.getX(Align.topRight) + 40, leaderBoardBorderImage.getY(Align.top), Align.topLeft);
        addActor(leaderboardYourRankGroup);

        leaderboardYourPrizeGroup = new LeaderboardYourPrizeGroup(currentlySelectedLobby);
        leaderboardYourPrizeGroup.setPosition(leaderBoardBorderImage.getX(Align.topRight) + 40, leaderBoardBorderImage.getY(Align.top) - 360, Align.topLeft);
        addActor(leaderboardYourPrizeGroup);

        // Overall rankings show no prize panel, so it is detached at once; for DAILY it stays as
        // built above.
        if (scoreType == AbstractPlayerScore.Type.ACCUMULATIVE) {
            showPrizeColumn(false);
        }

        Image tokensCategoryLabel = new Image(Assets.getTextDrawable("Tokens", 30, -1, false));
        tokensCategoryLabel.setPosition(leaderBoardBorderImage.getX(Align.topRight) - 25, leaderBoardBorderImage.getY(Align.top) + 5, Align.bottomRight);
        addActor(tokensCategoryLabel);

        lobbyButtonsVerticalGroup = new VerticalGroup();
        lobbyButtonsVerticalGroup.space(10.0f);
        ScrollPane lobbyButtonScrollPane = new ScrollPane(lobbyButtonsVerticalGroup, new ScrollPane.ScrollPaneStyle());
        // Lobby list pane is 330 px wide and 50 px shorter than the border, with its top-left
        // corner at x 64 level with the border's top.
        lobbyButtonScrollPane.setSize(330, leaderBoardBorderImage.getHeight() - 50);
        lobbyButtonScrollPane.setPosition(64, leaderBoardBorderImage.getY(Align.top), Align.topLeft);
        addActor(lobbyButtonScrollPane);

        // At most one and at least one lobby is checked, and checking another unchecks the last.
        // In libGDX, add checks a button when the group holds fewer than the minimum. So the first
        // button added is checked, and a later pre-checked match takes the check over. If no name
        // matches, the first lobby stays selected.
        lobbiesButtonGroup = new ButtonGroup();
        lobbiesButtonGroup.setMaxCheckCount(1);
        lobbiesButtonGroup.setMinCheckCount(1);
        lobbiesButtonGroup.setUncheckLast(true);

        for (final Lobby lobby : gameLobbies) {
            if (lobby.getLobbyGroup().toString().equals("KingOfPoker")) {
                continue;
            }
            // BarrierReef lobbies stay in gameLobbies but get no button.
            if (lobby.getLobbyGroup().toString().equals("BarrierReef")) {
                continue;
            }
            Group lobbyButtonGroup = new Group();

            // A button is made only when its up texture is loaded, which holds only for lobbies
            // that passed the filter in the first loop.
            if (Assets.getManager().isLoaded(Assets.getTexturePath("LeaderBoardGroup/" + lobby.getLobbyGroup().toString() + "ButtonUp.png"))) {
                Button lobbyButton = new Button(Assets.getDrawable("LeaderBoardGroup/" + lobby.getLobbyGroup().toString() + "ButtonUp.png"), Assets.getDrawable("LeaderBoardGroup/" + lobby.getLobbyGroup().toString() + "ButtonDown.png"));
                // The checked drawable is the down image, so the selected lobby keeps looking
                // pressed; the style object belongs to this button alone.
                lobbyButton.getStyle().checked = Assets.getDrawable("LeaderBoardGroup/" + lobby.getLobbyGroup().toString() + "ButtonDown.png");
                lobbyButton.setName(lobby.getLobbyGroup().toString());
                // Pre-checks the button whose name equals the starting lobby; see the check-count
                // rules above for how the group keeps it.
                if (lobby.getLobbyGroup().toString().equals(currentlySelectedLobby)) {
                    lobbyButton.setChecked(true);
                }
                lobbyButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Old rows and the player's rank labels are hidden straight away, so stale
                        // data is never shown while the new page loads.
                        rankingVerticalGroup.clearChildren();
                        leaderboardYourRankGroup.getYourRankLabel().setVisible(false);
                        leaderboardYourRankGroup.getMyRankLabel().setVisible(false);
                        leaderboardYourRankGroup.getTimesWonLabel().setVisible(false);
                        leaderboardYourRankGroup.getTokenWonLabel().setVisible(false);
                        leaderboardYourRankGroup.getThisLobbyTokenImage().setVisible(false);
                        leaderBoardTitleLabel.setDrawable( Assets.getTextDrawable(currentlySelectedScoreType.equals(AbstractPlayerScore.Type.DAILY) ? "Daily Leaderboard" : "Overall Leaderboard", 30, -1, false) );
                        // setDrawable does not resize an Image, so the size is reset to the new
                        // text's preferred size before re-centring it.
                        leaderBoardTitleLabel.setSize(leaderBoardTitleLabel.getPrefWidth(), leaderBoardTitleLabel.getPrefHeight());
                        leaderBoardTitleLabel.setPosition(leaderBoardTitleBG.getX(Align.center) + 60, leaderBoardTitleBG.getY(Align.center) - 10, Align.center);
                        // Uses this button's lobby directly, not currentlySelectedLobby, because
                        // that field is only updated a few lines further down.
                        requestLeaderboard = new RequestLeaderboard(KLPoker.getInstance().getPlayer().get_id(), lobby.getLobbyGroup().toString(), currentlySelectedScoreType, 25);
                        KLPoker.getInstance().getMessagingChannel().submit(requestLeaderboard);
                        Screen screen = KLPoker.getInstance().getScreen();
                        if (screen instanceof MainMenuScreen) {
                            ((MainMenuScreen)screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                            ((MainMenuScreen)screen).showLoading(true, null);
                        }
                        // Button's own click listener was added in its constructor, before this
                        // one, so the group has already moved the check to this button. getChecked
                        // therefore returns its name.
                        currentlySelectedLobby = lobbiesButtonGroup.getChecked().getName();
                        // The prize panel shows only when the lobby has a keys reward and the mode
                        // is DAILY. It runs after the lobby update above because
                        // showPrizeColumn(true) rebuilds the panel from currentlySelectedLobby.
                        if (lobby.getLobbyKeysReward() != null) {
                            if (currentlySelectedScoreType.equals(AbstractPlayerScore.Type.DAILY)) {
                                showPrizeColumn(true);
                            } else {
                                showPrizeColumn(false);
                            }
                        } else {
                            showPrizeColumn(false);
                        }
                    }
                });
                lobbyButtonGroup.addActor(lobbyButton);

                String lobbyName = KLPoker.getInstance().formatLobbyTitle(lobby.getLobbyGroup().toString());
                // Each space becomes a line break, so a two-word title is drawn as two stacked
                // lines.
                lobbyName = lobbyName.replace(" ", "\n");
                Image lobbyNameLabel = new Image(Assets.getTextDrawable(lobbyName, 30, -1, false));
                // The label is not touchable, so clicks on it reach the button underneath.
                lobbyNameLabel.setTouchable(Touchable.disabled);
                lobbyNameLabel.setPosition(220, lobbyButton.getY(Align.center), Align.center);
                lobbyButtonGroup.addActor(lobbyNameLabel);
                // A bare Group has zero size, and VerticalGroup lays out such actors by getWidth
                // and getHeight. Sizing the wrapper to the button gives each row its real height.
                lobbyButtonGroup.setSize(lobbyButton.getWidth(), lobbyButton.getHeight());
                lobbyButtonsVerticalGroup.addActor(lobbyButtonGroup);

                // Added to the group after the check was set, so the group's add rules decide
                // which lobby ends up checked.
                lobbiesButtonGroup.add(lobbyButton);
            }
        }

        rankingVerticalGroup = new VerticalGroup();
        ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle();
        paneStyle.vScroll = Assets.getDrawable("LeaderBoardGroup/LeaderBoardScrollBar.png");
        paneStyle.vScrollKnob = Assets.getDrawable("LeaderBoardGroup/LeaderBoardScrollKnob.png");
        ScrollPane scrollPane = new ScrollPane(rankingVerticalGroup, paneStyle);
        // The first flag puts a horizontal bar at the bottom and false puts the vertical bar on
        // the left, so it sits on the left instead of over the Tokens column.
        scrollPane.setScrollBarPositions(true, false);
        scrollPane.setSize(leaderBoardBorderImage.getWidth(), leaderBoardBorderImage.getHeight() - 50);
        scrollPane.setPosition(leaderBoardBorderImage.getX() + 20, leaderBoardBorderImage.getY(Align.center), Align.left);
        addActor(scrollPane);

        weeklyAndOverallButtonGroup = new ButtonGroup();
        weeklyAndOverallButtonGroup.setMinCheckCount(1);
        weeklyAndOverallButtonGroup.setMaxCheckCount(1);
        weeklyAndOverallButtonGroup.setUncheckLast(true);

        overallButton = new Button(Assets.getDrawable("LeaderBoardGroup/LeaderBoardButtonUp.png"), Assets.getDrawable("LeaderBoardGroup/LeaderBoardButtonDown.png"));
        overallButton.getStyle().checked = Assets.getDrawable("LeaderBoardGroup/LeaderBoardButtonDown.png");
        // Top-left corner at the rank panel's x and the border's bottom edge, so the mode buttons
        // hang below the side panels.
        overallButton.setPosition(leaderboardYourRankGroup.getX(), leaderBoardBorderImage.getY(), Align.topLeft);
        // Pre-checked for ACCUMULATIVE. With DAILY, the group's add still checks it first, until
        // the daily button is added checked and takes the check over.
        if (currentlySelectedScoreType.equals(AbstractPlayerScore.Type.ACCUMULATIVE)) {
            overallButton.setChecked(true);
        }
        overallButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Overall rankings never show a prize panel, so it is detached before the new page
                // is requested.
                showPrizeColumn(false);
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen)screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen)screen).showLoading(true, null);
                }
                rankingVerticalGroup.clearChildren();
                leaderboardYourRankGroup.getYourRankLabel().setVisible(false);
                leaderboardYourRankGroup.getMyRankLabel().setVisible(false);
                leaderboardYourRankGroup.getTimesWonLabel().setVisible(false);
                leaderboardYourRankGroup.getTokenWonLabel().setVisible(false);
                leaderBoardTitleLabel.setDrawable( Assets.getTextDrawable("Overall Leaderboard", 30, -1, false) );
                leaderBoardTitleLabel.setSize(leaderBoardTitleLabel.getPrefWidth(), leaderBoardTitleLabel.getPrefHeight());
                leaderBoardTitleLabel.setPosition(leaderBoardTitleBG.getX(Align.center) + 60, leaderBoardTitleBG.getY(Align.center) - 10, Align.center);
                // Must be set before the request below is built, since the request reads the
                // field.
                currentlySelectedScoreType = AbstractPlayerScore.Type.ACCUMULATIVE;
                requestLeaderboard = new RequestLeaderboard(KLPoker.getInstance().getPlayer().get_id(), currentlySelectedLobby, currentlySelectedScoreType, 25);
                KLPoker.getInstance().getMessagingChannel().submit(requestLeaderboard);
            }
        });
        addActor(overallButton);

        weeklyAndOverallButtonGroup.add(overallButton);

        Image overallButtonLabel = new Image(Assets.getTextDrawable("Overall Ranking", 30, -1, false));
        overallButtonLabel.setPosition(overallButton.getX(Align.center), overallButton.getY(Align.center), Align.center);
        overallButtonLabel.setTouchable(Touchable.disabled);
        addActor(overallButtonLabel);

        weeklyButton = new Button(Assets.getDrawable("LeaderBoardGroup/LeaderBoardButtonUp.png"), Assets.getDrawable("LeaderBoardGroup/LeaderBoardButtonDown.png"));
        weeklyButton.getStyle().checked = Assets.getDrawable("LeaderBoardGroup/LeaderBoardButtonDown.png");
        // Default bottom-left alignment puts this button 10 px above the overall button's top, at
        // the same x. Despite its name it selects DAILY.
        weeklyButton.setPosition(leaderboardYourRankGroup.getX(), overallButton.getY(Align.top) + 10);
        if (currentlySelectedScoreType.equals(AbstractPlayerScore.Type.DAILY)) {
            weeklyButton.setChecked(true);
        }
        weeklyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The prize panel shows only if the current lobby has a keys reward; the loop
                // stops at the first such match. Otherwise the prize panel's state is left as it
                // was.
                for (Lobby lobby : gameLobbies) {
                    if (lobby.getLobbyGroup().toString().equals(currentlySelectedLobby)) {
                        if (lobby.getLobbyKeysReward() != null) {
                            showPrizeColumn(true);
                            break;
                        }
                    }
                }
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen)screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen)screen).showLoading(true, null);
                }
                rankingVerticalGroup.clearChildren();
                leaderboardYourRankGroup.getYourRankLabel().setVisible(false);
                leaderboardYourRankGroup.getMyRankLabel().setVisible(false);
                leaderboardYourRankGroup.getTimesWonLabel().setVisible(false);
                leaderboardYourRankGroup.getTokenWonLabel().setVisible(false);
                leaderBoardTitleLabel.setDrawable( Assets.getTextDrawable("Daily Leaderboard", 30, -1, false) );
                leaderBoardTitleLabel.setSize(leaderBoardTitleLabel.getPrefWidth(), leaderBoardTitleLabel.getPrefHeight());
                leaderBoardTitleLabel.setPosition(leaderBoardTitleBG.getX(Align.center) + 60, leaderBoardTitleBG.getY(Align.center) - 10, Align.center);
                // Set before building the request so the server is asked for DAILY scores.
                currentlySelectedScoreType = AbstractPlayerScore.Type.DAILY;
                requestLeaderboard = new RequestLeaderboard(KLPoker.getInstance().getPlayer().get_id(), currentlySelectedLobby, currentlySelectedScoreType, 25);
                KLPoker.getInstance().getMessagingChannel().submit(requestLeaderboard);
            }
        });
        addActor(weeklyButton);

        weeklyAndOverallButtonGroup.add(weeklyButton);

        Image weeklyButtonLabel = new Image(Assets.getTextDrawable("Daily Leaderboard", 30, -1, false));
        weeklyButtonLabel.setPosition(weeklyButton.getX(Align.center), weeklyButton.getY(Align.center), Align.center);
        weeklyButtonLabel.setTouchable(Touchable.disabled);
        addActor(weeklyButtonLabel);

        // First fetch for the starting lobby and type; the reply arrives later through
        // leaderboardResponse.
        requestLeaderboard = new RequestLeaderboard(KLPoker.getInstance().getPlayer().get_id(), currentlySelectedLobby, currentlySelectedScoreType, 25);
        KLPoker.getInstance().getMessagingChannel().submit(requestLeaderboard);

        // Google Analytic
        if (KLPoker.getInstance().isThisPlayerIsNewUser() &&
                KLPoker.getInstance().getGameConfig().isConfigAllowLogs() &&
                KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
            // Sent only when the player is flagged new, logs are allowed and the configured log
            // level is at least 2; at level 1 nothing is sent.
            String screenName = "LeaderBoardGroup(OnboardExperience)";
            KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
        }
    }

    /**
     * Showing rebuilds the prize panel for currentlySelectedLobby at its fixed place, so its
     * contents follow the lobby. Hiding only detaches it, and the field keeps the reference, so a
     * later call with true can still replace it.
     */
    public void showPrizeColumn(boolean isShow) {
        if (isShow) {
            dailyTimeEndsLabel.setVisible(isShow);
            if (leaderboardYourPrizeGroup != null) {
                leaderboardYourPrizeGroup.remove();
                leaderboardYourPrizeGroup = new LeaderboardYourPrizeGroup(currentlySelectedLobby);
                leaderboardYourPrizeGroup.setPosition(leaderBoardBorderImage.getX(Align.topRight) + 40, leaderBoardBorderImage.getY(Align.top) - 360, Align.topLeft);
                addActor(leaderboardYourPrizeGroup);
            }
        } else {
            dailyTimeEndsLabel.setVisible(isShow);
            leaderboardYourPrizeGroup.remove();
        }
    }

    /**
     * Replies whose ID differs from the latest request are ignored. Quick clicks each replace
     * requestLeaderboard, so only the last reply is drawn.
     */
    public void leaderboardResponse(String requestID, List<PlayerScore> responsePlayers, int userRanking, long userWonAmount) {
        if (requestID.equals(requestLeaderboard.getRequestID())) {
            leaderboardYourPrizeGroup.setReward(userRanking);

            // Read from the checked button, so the rows and token image below match the lobby on
            // screen.
            currentlySelectedLobby = lobbiesButtonGroup.getChecked().getName();

            if (rankingVerticalGroup.hasChildren()) {
                rankingVerticalGroup.clearChildren();
            }
            if (playerRankInfoGroups.size() > 0) {
                playerRankInfoGroups.clear();
            }
            // Ranks start at 1: list element i-1 gets rank i, so three players become ranks 1, 2
            // and 3. Each row is 74 px high and as wide as the border.
            for (int i = 1; i <= responsePlayers.size(); ++i) {
                PlayerRankInfoGroup playerRankInfoGroup = new PlayerRankInfoGroup(i, responsePlayers.get(i - 1), currentlySelectedLobby);
                playerRankInfoGroup.setSize(leaderBoardBorderImage.getWidth(), 74);
                playerRankInfoGroups.add(playerRankInfoGroup);
                rankingVerticalGroup.space(15.0f);
                rankingVerticalGroup.addActor(playerRankInfoGroup);
            }
            // A ranking of 0 or less counts as unranked; then only the "Not ranked" text is set
            // and the rank and wins values are left untouched.
            if (userRanking > 0) {
                leaderboardYourRankGroup.myRankLabelSetText(userRanking);
                leaderboardYourRankGroup.yourRankLabelSetText("Your rank");
                leaderboardYourRankGroup.timesWonLabelSetText(userWonAmount);
            } else {
                leaderboardYourRankGroup.yourRankLabelSetText("Not ranked");
            }
            leaderboardYourRankGroup.getYourRankLabel().setVisible(true);

            // The token image path is built from this lobby's value in the reward map; a value of
            // 3 gives "Items/Item3.png". Lobbies missing from the map hide the image.
            if (KLPoker.getInstance().getLobbiesAndTokenRewards().containsKey(currentlySelectedLobby)) {
                leaderboardYourRankGroup.getThisLobbyTokenImage().setDrawable(Assets.getDrawable("Items/Item"+String.valueOf(KLPoker.getInstance().getLobbiesAndTokenRewards().get(currentlySelectedLobby))+".png"));
                leaderboardYourRankGroup.getThisLobbyTokenImage().setVisible(true);
            } else {
                leaderboardYourRankGroup.getThisLobbyTokenImage().setVisible(false);
            }

        }
    }

    /**
     * Sets touchability on every lobby button at once; disabled buttons ignore clicks.
     */
    public void enableLobbyButtons(boolean isEnable) {
        Touchable touchable = Touchable.disabled;
        if (isEnable) {
            touchable = Touchable.enabled;
        }
        for (int i = 0; i < lobbiesButtonGroup.getButtons().size; ++i) {
            if (lobbiesButtonGroup.getButtons().get(i) instanceof Button) {
                ((Button)lobbiesButtonGroup.getButtons().get(i)).setTouchable(touchable);
            }
        }
    }

    /**
     * Same as enableLobbyButtons, applied to the daily and overall buttons.
     */
    public void enableMonthlyAndOverallButtons(boolean isEnable) {
        Touchable touchable = Touchable.disabled;
        if (isEnable) {
            touchable = Touchable.enabled;
        }
        for (int i = 0; i < weeklyAndOverallButtonGroup.getButtons().size; ++i) {
            if (weeklyAndOverallButtonGroup.getButtons().get(i) instanceof Button) {
                ((Button)weeklyAndOverallButtonGroup.getButtons().get(i)).setTouchable(touchable);
            }
        }
    }

    /**
     * Forwards frame time to every row from the last accepted response.
     */
    public void update(float delta) {
        for (PlayerRankInfoGroup info : playerRankInfoGroups) {
            info.update(delta);
        }
    }
}

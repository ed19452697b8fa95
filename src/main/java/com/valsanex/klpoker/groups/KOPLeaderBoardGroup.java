/*
 * Builds a scene2d panel for the KOP leaderboard: a scrolling list of ranked players, the viewer's
 * own rank and medal counts, a countdown caption and timer, key counts, and hall-of-fame, join and
 * close buttons. The constructor loads its assets synchronously, lays out every actor relative to
 * earlier ones, reads tournament state from the current MainMenuScreen and submits a
 * RequestKOPLeaderboard. kopLeaderboardResponse rebuilds the list rows and the rank and medal
 * figures from a reply. setCountDown writes the timer text, and update re-reads whether KOP is
 * open to switch the caption and join button, then passes delta to each row.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.poker.model.KOPLeaderboard;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.request.RequestKOPLeaderboard;

import java.util.ArrayList;
import java.util.List;

public class KOPLeaderBoardGroup extends Group {
    /**
     * Written only by the join button's click listener; the constructor's later local variable of
     * the same name shadows it.
     */
    private Screen screen;

    /**
     * Holds the same row groups that are added to rankingVerticalGroup, so update can forward
     * delta to them; it is cleared and refilled on each response.
     */
    private List<KOPPlayerRankInfoGroup> playerRankInfoGroups;

    //boolean
    private boolean KOPAvailable = false;
    /**
     * Both flags are a snapshot taken once in the constructor and are never reassigned; update
     * still uses KOPAvailable to choose its caption.
     */
    private boolean KOPEnded = false;

    //font
    private Label.LabelStyle helveticaBold35Style;
    /**
     * Styles for the countdown caption (25) and timer (35), built with a null color.
     */
    private Label.LabelStyle helveticaBold25Style;
    //vertical group
    private VerticalGroup rankingVerticalGroup;
    //image
    private Image leaderBoardBorderImage;

    /**
     * Starts as the text "N/A" and is only replaced when a response carries a rank above zero.
     */
    private Image yourRankingLabelImage;

    /**
     * The three medal images are the anchors that each medal count label is centered 60 units
     * below.
     */
    private Image yourGoldMedalImage;
    private Image yourSilverMedalImage;
    private Image yourBronzeMedalImage;

    /**
     * Count labels start as "0" and are redrawn, resized and re-centered in kopLeaderboardResponse
     * when stats arrive.
     */
    private Image yourGoldMedalNumberLabelImage;
    private Image yourSilverMedalNumberLabelImage;
    private Image yourBronzeMedalNumberLabelImage;

    /**
     * Countdown panel that the caption and timer labels are positioned against.
     */
    private Image KOPCountDownTimerImage;

    //action label
    private Label KOPCountDownLabel;
    /**
     * Text comes from setCountDown; it is hidden whenever the ended layout is applied.
     */
    private Label KOPCountDownTimerLabel;
    //button
    private Button joinKOPButton;

    /**
     * Builds the entire layout in one pass, so every actor's position depends on actors created
     * before it; moving one anchor shifts everything placed from it.
     */
    public KOPLeaderBoardGroup(){
        playerRankInfoGroups = new ArrayList<>();

        Assets.loadFonts(25, "Helvetica-Bold.ttf");
        Assets.loadFonts(35, "Helvetica-Bold.ttf");
        Assets.loadTextures("KOPLeaderBoardGroup/LeaderBoardBG.jpg",
                "KOPLeaderBoardGroup/LeaderBoardBorder.png",
                "KOPLeaderBoardGroup/JoinKOPButton.png",
                "KOPLeaderBoardGroup/JoinKOPButtonDown.png",
                "KOPLeaderBoardGroup/CountdownPanel.png",
                "KOPLeaderBoardGroup/YourRankBorder.png",
                "KOPLeaderBoardGroup/MedalBronze.png",
                "KOPLeaderBoardGroup/MedalGold.png",
                "KOPLeaderBoardGroup/MedalSilver.png",
                "KOPLeaderBoardGroup/MyGoldKey.png",
                "KOPLeaderBoardGroup/MySilverKey.png",
                "KOPLeaderBoardGroup/LeaderBoardScrollBar.png",
                "KOPLeaderBoardGroup/LeaderBoardScrollKnob.png",
                "KOPLeaderBoardGroup/JoinKOPButtonDisable.png",
                "KOPLobbyGroup/HallOfFameUp.png",
                "KOPLobbyGroup/HallOfFameDown.png",
                "BuyInDetailGroup/WhiteCloseButtonUp.png",
                "BuyInDetailGroup/WhiteCloseButtonDown.png");

        // Blocks until every queued font and texture is loaded, so the getFont, getTexture and
        // getDrawable calls below find them ready.
        Assets.getManager().finishLoading();

        //Font
        BitmapFont helveticaBold25 = Assets.getFont(25, "Helvetica-Bold.ttf");
        BitmapFont helveticaBold35 = Assets.getFont(35, "Helvetica-Bold.ttf");

        //create label style
        this.helveticaBold35Style = new Label.LabelStyle(helveticaBold35, null);
        this.helveticaBold25Style = new Label.LabelStyle(helveticaBold25, null);

        //check if KOP is available
        if(KLPoker.getInstance().getScreen() instanceof MainMenuScreen) {
            this.KOPAvailable = ((MainMenuScreen) KLPoker.getInstance().getScreen()).getLobbiesMapGroup().isKopAvailableNow();
            //KOP Ended.
            this.KOPEnded = (((MainMenuScreen) KLPoker.getInstance().getScreen()).getLobbiesMapGroup().getEndTimeDiff() < 0);
        }

        rankingVerticalGroup = new VerticalGroup();

        Image backgroundImage = new Image(Assets.getTexture("KOPLeaderBoardGroup/LeaderBoardBG.jpg"));
        backgroundImage.setPosition(0, 0);
        addActor(backgroundImage);

        this.leaderBoardBorderImage = new Image(Assets.getTexture("KOPLeaderBoardGroup/LeaderBoardBorder.png"));
        // Align values used as integers throughout: 1 is center, 2 top, 4 bottom; here the
        // border's bottom-left sits 30 right of and 20 above the background's bottom.
        this.leaderBoardBorderImage.setPosition(backgroundImage.getX()+30, backgroundImage.getY(4)+20, Align.bottomLeft);
        this.addActor(this.leaderBoardBorderImage);

        ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle();
        paneStyle.vScroll = Assets.getDrawable("KOPLeaderBoardGroup/LeaderBoardScrollBar.png");
        paneStyle.vScrollKnob = Assets.getDrawable("KOPLeaderBoardGroup/LeaderBoardScrollKnob.png");

        // The pane scrolls rankingVerticalGroup, so rows added later in kopLeaderboardResponse
        // appear inside it without further layout here.
        ScrollPane scrollPane = new ScrollPane(rankingVerticalGroup, paneStyle);

        // Vertical bar on the right, kept always visible; the pane is 50 wider and 50 shorter than
        // the border, with its left edge 30 left of it and centered on the border's middle height.
        scrollPane.setScrollBarPositions(false, true);
        scrollPane.setSize(this.leaderBoardBorderImage.getWidth()+50, this.leaderBoardBorderImage.getHeight()-50);
        scrollPane.setPosition(this.leaderBoardBorderImage.getX()-30, this.leaderBoardBorderImage.getY(Align.center), Align.left);
        scrollPane.setFadeScrollBars(false);

        addActor(scrollPane);

        Image yourRankingBorderImage = new Image(Assets.getTexture("KOPLeaderBoardGroup/YourRankBorder.png"));
        yourRankingBorderImage.setSize(500, 500);
        // Its top-right corner sits 30 in from the background's right edge and 300 below its top;
        // the rank, result and join widgets are placed from this box.
        yourRankingBorderImage.setPosition(backgroundImage.getX(Align.right)-30, backgroundImage.getY(Align.top)-300, Align.topRight);
        addActor(yourRankingBorderImage);

        Button hallOfFame = new Button(Assets.getDrawable("KOPLobbyGroup/HallOfFameUp.png"), Assets.getDrawable("KOPLobbyGroup/HallOfFameDown.png"));
        // The hall-of-fame button hangs from the background's top center, 10 units down.
        hallOfFame.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.top)-10, Align.top);
        hallOfFame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "KOPHallOfFameButton");

                Screen screen = KLPoker.getInstance().getScreen();

                // Plays the tap sound at the saved SFX volume before opening the hall of fame;
                // nothing happens on other screens.
                if(screen instanceof MainMenuScreen){
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen) screen).showKOPHallOfFameGroup();
                }
            }
        });
        addActor(hallOfFame);

        Image rankingInfoLabelImage = new Image(Assets.getTextDrawable("RANKING INFO", 30, -1, false));
        rankingInfoLabelImage.setPosition(yourRankingBorderImage.getX(Align.center), yourRankingBorderImage.getY(Align.top)-24, Align.center);
        addActor(rankingInfoLabelImage);

        Image yourRankLabelImage = new Image(Assets.getTextDrawable("You're Ranked", 45, -1, false));
        // The rank heading, rank value and RESULT heading form a chain, each placed from the
        // previous one's edge.
        yourRankLabelImage.setPosition(yourRankingBorderImage.getX(Align.left)+40, rankingInfoLabelImage.getY(Align.top)-70, Align.topLeft);
        addActor(yourRankLabelImage);

        this.yourRankingLabelImage = new Image(Assets.getTextDrawable("N/A", 95, -1, false));
        this.yourRankingLabelImage.setPosition(yourRankLabelImage.getX(Align.left), yourRankLabelImage.getY(Align.bottom)-10, Align.topLeft);
        addActor(this.yourRankingLabelImage);

        Image yourResultLabelImage = new Image(Assets.getTextDrawable("RESULT", 45, -1, false));
        yourResultLabelImage.setPosition(yourRankingLabelImage.getX(Align.left), yourRankingLabelImage.getY(Align.bottomLeft)-70, Align.topLeft);
        addActor(yourResultLabelImage);

        this.yourGoldMedalImage = new Image(Assets.getTexture("KOPLeaderBoardGroup/MedalGold.png"));
        // Gold is centered 20 left of the RESULT text center and 50 below its bottom; silver and
        // bronze follow at 150-unit steps to the right at the same height.
        this.yourGoldMedalImage.setPosition(yourResultLabelImage.getX(Align.center)-20, yourResultLabelImage.getY(Align.bottom)-50, Align.center);
        addActor(this.yourGoldMedalImage);

        this.yourSilverMedalImage = new Image(Assets.getTexture("KOPLeaderBoardGroup/MedalSilver.png"));
        this.yourSilverMedalImage.setPosition(yourGoldMedalImage.getX(Align.center)+150, yourGoldMedalImage.getY(Align.center), Align.center);
        addActor(this.yourSilverMedalImage);

        this.yourBronzeMedalImage = new Image(Assets.getTexture("KOPLeaderBoardGroup/MedalBronze.png"));
        this.yourBronzeMedalImage.setPosition(yourSilverMedalImage.getX(Align.center)+150, yourSilverMedalImage.getY(Align.center), Align.center);
        addActor(this.yourBronzeMedalImage);

        this.yourGoldMedalNumberLabelImage = new Image(Assets.getTextDrawable("0", 35, -1, false));
        this.yourGoldMedalNumberLabelImage.setPosition(yourGoldMedalImage.getX(Align.center), yourGoldMedalImage.getY(Align.center)-60, Align.center);
        addActor(this.yourGoldMedalNumberLabelImage);

        this.yourSilverMedalNumberLabelImage = new Image(Assets.getTextDrawable("0", 35, -1, false));
        this.yourSilverMedalNumberLabelImage.setPosition(yourSilverMedalImage.getX(Align.center), yourSilverMedalImage.getY(Align.center)-60, Align.center);
        addActor(this.yourSilverMedalNumberLabelImage);

        this.yourBronzeMedalNumberLabelImage = new Image(Assets.getTextDrawable("0", 35, -1, false));
        this.yourBronzeMedalNumberLabelImage.setPosition(yourBronzeMedalImage.getX(Align.center), yourBronzeMedalImage.getY(Align.center)-60, Align.center);
        addActor(this.yourBronzeMedalNumberLabelImage);

        this.KOPCountDownTimerImage = new Image(Assets.getDrawable("KOPLeaderBoardGroup/CountdownPanel.png"));
        // The panel is centered under the rank box horizontally and its top is level with the
        // leaderboard border's top.
        this.KOPCountDownTimerImage.setPosition(yourRankingBorderImage.getX(Align.center), this.leaderBoardBorderImage.getY(2), Align.top);
        addActor(this.KOPCountDownTimerImage);

        this.KOPCountDownLabel = new Label("EVENT STARTS IN", this.helveticaBold25Style);
        // Default caption center is 120 right of the panel center and 30 below the panel top.
        this.KOPCountDownLabel.setPosition(KOPCountDownTimerImage.getX(1)+120, KOPCountDownTimerImage.getY(2)-30, Align.center);
        addActor(this.KOPCountDownLabel);

        // When KOP is not available the caption changes and moves 25 left, to 95 right of the
        // panel center.
        if(!this.KOPAvailable){
            this.KOPCountDownLabel.setText("Tournament ending in");
            this.KOPCountDownLabel.setPosition(KOPCountDownTimerImage.getX(1)+95, KOPCountDownTimerImage.getY(2)-30, Align.center);
        }

        this.KOPCountDownTimerLabel = new Label("DD:HH:MM:SS", this.helveticaBold35Style);
        // The timer's left edge sits at the panel center and its vertical middle 20 below the
        // caption's bottom, with text centered inside the label.
        this.KOPCountDownTimerLabel.setPosition(KOPCountDownTimerImage.getX(1), KOPCountDownLabel.getY(4)-20, Align.left);
        this.KOPCountDownTimerLabel.setAlignment(Align.center);
        this.addActor(this.KOPCountDownTimerLabel);

        //KOP ended.
        if(this.KOPEnded){
            this.KOPCountDownLabel.setText("Next Season\nComing Soon");
            this.KOPCountDownLabel.setSize(this.KOPCountDownLabel.getPrefWidth(), this.KOPCountDownLabel.getPrefHeight());
            this.KOPCountDownLabel.setAlignment(Align.center);
            this.KOPCountDownLabel.setPosition(KOPCountDownTimerImage.getX(1)+100, KOPCountDownTimerImage.getY(1), Align.center);
            this.KOPCountDownTimerLabel.setVisible(false);
        }

        this.joinKOPButton = new Button(Assets.getDrawable("KOPLeaderBoardGroup/JoinKOPButton.png"), Assets.getDrawable("KOPLeaderBoardGroup/JoinKOPButtonDown.png"));
        // The disabled drawable is set on the button's style so the greyed look appears whenever
        // setDisabled(true) is applied.
        this.joinKOPButton.getStyle().disabled = Assets.getDrawable("KOPLeaderBoardGroup/JoinKOPButtonDisable.png");
        this.joinKOPButton.setPosition(yourRankingBorderImage.getX(Align.center), yourRankingBorderImage.getY(Align.bottom)-80, Align.center);
        // This first state from the snapshot flag is overwritten below by the isKOPOpen check,
        // which decides the final state.
        this.joinKOPButton.setDisabled(!this.KOPAvailable);
        this.joinKOPButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "playNowButton");
                // Removes this panel before showing the prize view for the "KOP-1" config lobby;
                // only acts on a MainMenuScreen.
                screen = KLPoker.getInstance().getScreen();

                if(screen instanceof MainMenuScreen){
                    ((MainMenuScreen) screen).removeKOPLeaderBoardGroup();
                    ((MainMenuScreen) screen).displayKOPLobbyPrizes((Lobby) KLPoker.getInstance().getGameConfig().getConfigLobby().get("KOP-1"), 3);
                }
            }
        });
        addActor(this.joinKOPButton);

        // Second availability check against isKOPOpen; in scene2d, setDisabled alone still lets an
        // added ClickListener fire, so touchability is switched with it.
        boolean isKOPAvailable = false;
        Screen screen = KLPoker.getInstance().getScreen();

        if (screen instanceof MainMenuScreen){
            isKOPAvailable = ((MainMenuScreen) screen).isKOPOpen();
        }

        if(!isKOPAvailable){
            this.joinKOPButton.setTouchable(Touchable.disabled);
            this.joinKOPButton.setDisabled(true);
        }else{
            this.joinKOPButton.setTouchable(Touchable.enabled);
            this.joinKOPButton.setDisabled(false);
        }

        Image joinKOPLabel = new Image(Assets.getTextDrawable("JOIN GAME", 45, -1, true));
        joinKOPLabel.setPosition(this.joinKOPButton.getX(1), joinKOPButton.getY(1), Align.center);
        // The label lies over the button; making it untouchable lets taps on the text hit the
        // button underneath.
        joinKOPLabel.setTouchable(Touchable.disabled);
        this.addActor(joinKOPLabel);


        Image keyInfoLabel = new Image(Assets.getTextDrawable("You currently have ", 25, -1, false));
        // The key line's top sits 10 below the join button's bottom.
        keyInfoLabel.setPosition(this.joinKOPButton.getX(1), this.joinKOPButton.getY(4)-10, Align.top);
        addActor(keyInfoLabel);

        Image yourGoldKeyInfoImage = new Image(Assets.getDrawable("KOPLeaderBoardGroup/MyGoldKey.png"));
        // Gold key's right edge is 5 left of the text center and silver's left edge 5 right of it,
        // so the pair straddles the center 30 below the text.
        yourGoldKeyInfoImage.setPosition(keyInfoLabel.getX(1)-5, keyInfoLabel.getY(4)-30, Align.right);
        addActor(yourGoldKeyInfoImage);

        // Key counts are read once here and are not refreshed later; each count is centered 10
        // left of its key icon's center.
        Image yourGoldKeyInfoLabelImage = new Image(Assets.getTextDrawable(String.format("%d", KLPoker.getInstance().getPlayer().getPlayerGoldKeys()), 25, -256, false));
        yourGoldKeyInfoLabelImage.setPosition(yourGoldKeyInfoImage.getX(1)-10, yourGoldKeyInfoImage.getY(1), Align.center);
        addActor(yourGoldKeyInfoLabelImage);

        Image yourSilverKeyInfoImage = new Image(Assets.getDrawable("KOPLeaderBoardGroup/MySilverKey.png"));
        yourSilverKeyInfoImage.setPosition(keyInfoLabel.getX(1)+5, keyInfoLabel.getY(4)-30, Align.left);
        addActor(yourSilverKeyInfoImage);

        Image yourSilverKeyInfoLabelImage = new Image(Assets.getTextDrawable(String.format("%d", KLPoker.getInstance().getPlayer().getPlayerSilverKeys()), 25, -256, false));
        yourSilverKeyInfoLabelImage.setPosition(yourSilverKeyInfoImage.getX(1)-10, yourSilverKeyInfoImage.getY(1), Align.center);
        addActor(yourSilverKeyInfoLabelImage);

        Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"), Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
        // The close button's top-right corner matches the background's top-right corner.
        closeButton.setPosition(backgroundImage.getX(Align.right), backgroundImage.getY(Align.top), Align.topRight);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance().getScreen();

                if(screen instanceof MainMenuScreen){
                    ((MainMenuScreen) screen).removeKOPLeaderBoardGroup();
                }
            }
        });
        addActor(closeButton);

        //request KOP leaderboard
        RequestKOPLeaderboard requestKOPLeaderboard = new RequestKOPLeaderboard(KLPoker.getInstance().getPlayer().get_id(), 25);
        KLPoker.getInstance().getMessagingChannel().submit(requestKOPLeaderboard);

        //Google analytic
        if(KLPoker.getInstance().isThisPlayerIsNewUser()) {

            if(KLPoker.getInstance().getGameConfig().isConfigAllowLogs()) {
                if (KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2){
                    String screenName = "KOPLeaderBoardGroup(OnboardExperience)";
                    KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
                }
            }
        }
    }

    /**
     * Takes a preformatted string; the text is set even while the timer label is hidden.
     */
    public void setCountDown(String countDown){
        this.KOPCountDownTimerLabel.setText(countDown);
    }
    /**
     * Rebuilds rows from the list in order, so list position gives the rank: element 0 becomes
     * rank 1, element 1 rank 2. An empty list leaves the pane empty.
     */
    public void kopLeaderboardResponse(List<KOPLeaderboard> responseKOPLeaderboardList, int userRanking, KOPLeaderboard myStats){
        if(this.rankingVerticalGroup.hasChildren()){
            // Clearing both the visible group and the tracking list keeps them matched, so update
            // never ticks rows that are no longer shown.
            this.rankingVerticalGroup.clearChildren();
        }

        if(this.playerRankInfoGroups.size() > 0)
            this.playerRankInfoGroups.clear();

        for(int i=1; i<= responseKOPLeaderboardList.size(); i++) {
            KOPPlayerRankInfoGroup kopPlayerRankInfoGroup = new KOPPlayerRankInfoGroup(i, responseKOPLeaderboardList.get(i-1));
            // Each row is as wide as the leaderboard border and 74 tall, with 15 units between
            // rows.
            kopPlayerRankInfoGroup.setSize(this.leaderBoardBorderImage.getWidth(), 74);
            this.playerRankInfoGroups.add(kopPlayerRankInfoGroup);
            rankingVerticalGroup.space(15);
            rankingVerticalGroup.addActor(kopPlayerRankInfoGroup);
        }

        //ranking
        if(userRanking > 0){
            this.yourRankingLabelImage.setDrawable(Assets.getTextDrawable(String.format("# %d", userRanking), 95, -1, false));
            this.yourRankingLabelImage.setSize(yourRankingLabelImage.getPrefWidth(), yourRankingLabelImage.getPrefHeight());
        }

        //user stats
        if(myStats != null){
            this.yourBronzeMedalNumberLabelImage.setDrawable(Assets.getTextDrawable(String.format("%d", myStats.getPlayerBronzeMedals()), 35, -1, false));
            // The Image keeps its old size after setDrawable, so it is resized to the new text and
            // then re-centered under its medal, keeping wider numbers such as "12" centered where
            // "0" was.
            this.yourBronzeMedalNumberLabelImage.setSize(this.yourBronzeMedalNumberLabelImage.getPrefWidth(), this.yourBronzeMedalNumberLabelImage.getPrefHeight());
            this.yourBronzeMedalNumberLabelImage.setPosition(yourBronzeMedalImage.getX(1), this.yourBronzeMedalImage.getY(1)-60, Align.center);

            this.yourSilverMedalNumberLabelImage.setDrawable(Assets.getTextDrawable(String.format("%d", myStats.getPlayerSilverMedals()), 35, -1, false));
            this.yourSilverMedalNumberLabelImage.setSize(this.yourSilverMedalNumberLabelImage.getPrefWidth(), this.yourSilverMedalNumberLabelImage.getPrefHeight());
            this.yourSilverMedalNumberLabelImage.setPosition(yourSilverMedalImage.getX(1), this.yourSilverMedalImage.getY(1)-60, Align.center);

            this.yourGoldMedalNumberLabelImage.setDrawable(Assets.getTextDrawable(String.format("%d", myStats.getPlayerGoldMedals()), 35, -1, false));
            this.yourGoldMedalNumberLabelImage.setSize(this.yourGoldMedalNumberLabelImage.getPrefWidth(), this.yourGoldMedalNumberLabelImage.getPrefHeight());
            this.yourGoldMedalNumberLabelImage.setPosition(yourGoldMedalImage.getX(1), this.yourGoldMedalImage.getY(1)-60, Align.center);
        }
    }
    /**
     * Re-reads isKOPOpen from the current screen; any other screen counts as not open.
     */
    public void update(float delta){
        boolean isKOPAvailable = false;
        Screen screen = KLPoker.getInstance().getScreen();

        if (screen instanceof MainMenuScreen){
            isKOPAvailable = ((MainMenuScreen) screen).isKOPOpen();
        }

        if(!isKOPAvailable){
            // Uses the construction-time flag: if KOP was available then, the caption changes to
            // the starts-in text; otherwise the ended layout is applied and the timer hidden.
            if(this.KOPAvailable){
                if (!this.KOPCountDownLabel.getText().equals("Events Starts In")) {
                    this.KOPCountDownLabel.setText("Events Starts In");
                }
            }else{
                if (!this.KOPCountDownLabel.getText().equals("Next Season\nComing Soon")) {
                    this.KOPCountDownLabel.setText("Next Season\nComing Soon");
                    this.KOPCountDownLabel.setSize(this.KOPCountDownLabel.getPrefWidth(), this.KOPCountDownLabel.getPrefHeight());
                    this.KOPCountDownLabel.setAlignment(Align.center);
                    this.KOPCountDownLabel.setPosition(KOPCountDownTimerImage.getX(1)+100, KOPCountDownTimerImage.getY(1), Align.center);
                    this.KOPCountDownTimerLabel.setVisible(false);
                }
            }
        }else{
            // While KOP is open the caption changes to the ending-in text at 95 right of the panel
            // center and the join button is enabled for both taps and look.
            if (!this.KOPCountDownLabel.getText().equals("Tournament ending in")) {
                this.KOPCountDownLabel.setText("Tournament ending in");
                this.KOPCountDownLabel.setPosition(KOPCountDownTimerImage.getX(1) + 95, KOPCountDownTimerImage.getY(2) - 30, Align.center);
            }

            this.joinKOPButton.setTouchable(Touchable.enabled);
            this.joinKOPButton.setDisabled(false);
        }

        // Each row gets the same delta, in list order.
        for(KOPPlayerRankInfoGroup playerRankInfoGroup : this.playerRankInfoGroups)
            playerRankInfoGroup.update(delta);
    }
}

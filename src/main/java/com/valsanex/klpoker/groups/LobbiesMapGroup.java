/*
 * Builds the lobby map panel of the main menu and drives its tournament countdown. The constructor
 * loads textures and fonts, finishes loading, reads one entry per lobby group from the game
 * config, and picks a starting group. It then builds a side panel with SitNGo, tournament and
 * training buttons, and one checkable map button per group that has map textures. Clicking a map
 * button calls selectLobby, which swaps the panel texture and recomputes which mode buttons and
 * unlock hints show from config and player qualifications. update(delta) must be called every
 * frame once construction is done; it counts the KOP event down to its start and then its end,
 * updating the timer label, the leaderboard countdown and the main menu's KOP-open flag.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.common.io.Encoder;
import com.beltania.game.common.model.base.Pair;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.request.RequestBuyIn;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * A scene2d Group, so every child is placed in group-local coordinates; mapBackground sits at the
 * origin and is the reference for most positions.
 */
public class LobbiesMapGroup extends Group {
    /**
     * Group name to group index, holding one entry per group: the first lobby seen for a group
     * decides its index. As a TreeMap it iterates in sorted name order, which fixes both the
     * fallback panel choice and the order in which map buttons are added.
     */
    private TreeMap<String, Integer> lobbyGroupMap = new TreeMap<String, Integer>();
    /**
     * Configured in the constructor with min and max check count 1 and uncheckLast, so checking
     * one map button unchecks the previously checked one and the checked button cannot be
     * unchecked by clicking it again.
     */
    private ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Records only the first lobby ID met for each group; the constructor later reads "KOP-1" from
     * it, so that ID must be the one recorded for its group.
     */
    private Map<String, Lobby> lobbyMap = new HashMap<String, Lobby>();
    /**
     * Millisecond accumulators that limit label refreshes to about once per second. Starting at 0
     * makes the first update with a positive delta refresh at once, because 0 minus the frame time
     * is already below zero.
     */
    private long timerCountdown = 0, timerCountdownEnd = 0;
    /**
     * Null until showLobbyRoom first builds it; after that, button clicks reuse it through
     * setLobbyRoom.
     */
    private LobbyRoomGroup lobbyRoomGroup = null;
    private Label.LabelStyle helveticaBold27Style, helveticaBold35Style;
    private LobbyLocationConfig lobbyLocationConfig;
    /**
     * myTime is a snapshot taken once in the constructor; both KOP dates are measured against it.
     */
    private Date myTime, nextStartKOPDate, nextEndKOPDate;
    /**
     * Milliseconds from myTime to the KOP start and end. update decrements them by frame time and
     * never re-reads the clock.
     */
    private long startTimeDiff, endTimeDiff;
    /**
     * kopAvailableNow is true while the start time still lies ahead of myTime, which selects the
     * pre-start branch in update. checkForKOPCountDown gates all of update's work and stays false
     * when either date is null or both are already past.
     */
    private boolean kopAvailableNow, checkForKOPCountDown;
    private Image mapBackground, lobbyPanel,requiredItemToUnlockImage,requiredItemTextImage, liveNowBg,liveNowText;
    /**
     * Name of the group shown in the panel; the SitNGo and tournament click handlers open this
     * group, and map clicks compare against it.
     */
    private String currentlySelectedLobbyGroup;
    private Button sitNGoButton, tournamentButton,trainingButton;
    private Label KOPCountdownLabelImage, timerLabel;

    public boolean isKopAvailableNow() {
        return kopAvailableNow;
    }

    /**
     * Remaining milliseconds until the end, as decremented by update; this is 0 when no dates were
     * configured and can fall below zero by up to one frame's time after the end is reached.
     */
    public long getEndTimeDiff() {
        return endTimeDiff;
    }

    public LobbyRoomGroup getLobbyRoomGroup() {
        return lobbyRoomGroup;
    }

    /**
     * Builds the room group only on the first call and never for "Training", centres it over the
     * map, then loads the requested room. Once the group exists this does nothing, which is why
     * the click handlers call setLobbyRoom directly in that case.
     */
    public void showLobbyRoom(String lobbyGroup, Lobby.LobbyType lobbyType) {
        if(lobbyRoomGroup == null && !lobbyGroup.equals("Training")) {
            lobbyRoomGroup = new LobbyRoomGroup(lobbyGroup);
            lobbyRoomGroup.setPosition(mapBackground.getX(Align.center), mapBackground.getY(Align.center), Align.center);
            addActor(lobbyRoomGroup);
            lobbyRoomGroup.setLobbyRoom(lobbyGroup, lobbyType);
        }
    }

    /**
     * Has an effect only when the current screen is a MainMenuScreen; otherwise nothing is shown.
     */
    public void displayLoading() {
        Screen screen = KLPoker.getInstance().getScreen();
        if (screen instanceof MainMenuScreen) {
            ((MainMenuScreen) screen).showLoadingWithTips(true);
        }
    }

    /**
     * The order of steps matters. Every texture and font is queued first and loading is finished
     * synchronously, because the getTexture and getDrawable calls and the isLoaded checks that
     * follow need the finished assets.
     */
    public LobbiesMapGroup() {
        // These paths are only queued here; none can be used until finishLoading runs further
        // down.
        Assets.loadTextures("LobbiesMapGroup/MapBackground.jpg",
                "LobbiesMapGroup/TournamentButtonUp.png", "LobbiesMapGroup/TournamentButtonDown.png",
                "LobbiesMapGroup/SitNGoButtonUp.png","LobbyRoomGroup/PlayNowButtonDown.png", "LobbyRoomGroup/PlayNowButtonUp.png",
                "LobbiesMapGroup/SitNGoButtonDown.png", "KOPLobbyGroup/LiveNowBG.png", "KOPLobbyGroup/LiveNowText.png",
                "Items/Item3001Large.png", "Items/Item3002Large.png", "Items/Item3003Large.png",
                "Items/Item3004Large.png", "Items/Item3005Large.png", "Items/Item3006Large.png", "Items/Item3007Large.png");
        Assets.loadFonts(27, "Helvetica-Bold.ttf");
        Assets.loadFonts(35, "Helvetica-Bold.ttf");

        // Each value is a per-type map from group index to a sorted map of lobby IDs, and the
        // first lobby ID stands for that index. For example, if TOURNAMENT and SITNGO both have an
        // index whose first lobby is in group "Macau", only the first one visited adds "Macau" to
        // both maps.
        for (NavigableMap<Integer, NavigableMap<Integer, String>> lobbyTypes : KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().values()) {
            for (Map.Entry<Integer, NavigableMap<Integer, String>> entry : lobbyTypes.entrySet()) {
                String lobbyID = entry.getValue().firstEntry().getValue();
                String lobbyGroup = KLPoker.getInstance().getGameConfig().getConfigLobby().get(lobbyID).getLobbyGroup().toString();
                if (!lobbyGroupMap.containsKey(lobbyGroup)) {
                    lobbyGroupMap.put(lobbyGroup, KLPoker.getInstance().getGameConfig().getConfigLobby().get(lobbyID).getLobbyGroup().getLobbyGroupIndex());
                    lobbyMap.put(lobbyID, KLPoker.getInstance().getGameConfig().getConfigLobby().get(lobbyID));
                    // The map icon and its selected icon must both exist, and the panel texture is
                    // looked for only then. A group missing either icon stays in lobbyGroupMap but
                    // gets no map button and no panel.
                    if (Gdx.files.internal("Textures/LobbiesMapGroup/" + lobbyGroup + ".png").exists() && Gdx.files.internal("Textures/LobbiesMapGroup/" + lobbyGroup + "Selected.png").exists()) {
                        Assets.loadTextures("LobbiesMapGroup/" + lobbyGroup + ".png", "LobbiesMapGroup/" + lobbyGroup + "Selected.png");
                        if (Gdx.files.internal("Textures/LobbiesMapGroup/" + lobbyGroup + "Panel.png").exists()) {
                            Assets.loadTextures("LobbiesMapGroup/" + lobbyGroup + "Panel.png");
                        }
                    }
                }
            }
        }

        // Blocks until every asset queued above, including the per-group textures, is loaded.
        Assets.getManager().finishLoading();
        BitmapFont helveticaBold27 = Assets.getFont(27, "Helvetica-Bold.ttf");
        BitmapFont helveticaBold35 = Assets.getFont(35, "Helvetica-Bold.ttf");
        helveticaBold27Style = new Label.LabelStyle(helveticaBold27, null);
        helveticaBold35Style = new Label.LabelStyle(helveticaBold35, null);
        buttonGroup.setMinCheckCount(1);
        buttonGroup.setMaxCheckCount(1);
        buttonGroup.setUncheckLast(true);

        // Each group that has map icons needs an entry in lobbyLocations, because button placement
        // looks its position up by group name.
        lobbyLocationConfig = Encoder.jsonDecode(Gdx.files.internal("Config/lobbyLocation.json").readString(), LobbyLocationConfig.class);
        myTime = KLPoker.getInstance().getMyCurrentTime();
        // Event times are looked up by the lobby type of "KOP-1" and then by its group index; the
        // pair's first value is the start and its second is the end.
        nextStartKOPDate = KLPoker.getInstance().getGameConfig().getEventTimes().get(lobbyMap.get("KOP-1").getLobbyType()).get(lobbyMap.get("KOP-1").getLobbyGroup().getLobbyGroupIndex()).first;
        nextEndKOPDate = KLPoker.getInstance().getGameConfig().getEventTimes().get(lobbyMap.get("KOP-1").getLobbyType()).get(lobbyMap.get("KOP-1").getLobbyGroup().getLobbyGroupIndex()).second;

        // With either date missing the countdown stays off. endTimeDiff of 0 then makes the
        // KingOfPoker button show the next-season text below.
        if (nextStartKOPDate == null || nextEndKOPDate == null) {
            startTimeDiff = 0;
            endTimeDiff = 0;
            kopAvailableNow = false;
            checkForKOPCountDown = false;
        } else {
            // Example: start 2 h ahead and end 5 h ahead give startTimeDiff 7,200,000 and
            // endTimeDiff 18,000,000, with kopAvailableNow and checkForKOPCountDown both true.
            // Start 1 h past and end 2 h ahead give −3,600,000 and 7,200,000, kopAvailableNow
            // false, and update goes straight to the live branch. If both dates are past,
            // checkForKOPCountDown keeps its default false.
            startTimeDiff = nextStartKOPDate.getTime() - myTime.getTime();
            endTimeDiff = nextEndKOPDate.getTime() - myTime.getTime();
            kopAvailableNow = nextStartKOPDate.after(myTime);
            if (myTime.before(nextStartKOPDate) || myTime.before(nextEndKOPDate)) {
                checkForKOPCountDown = true;
            }
        }

        mapBackground = new Image(Assets.getTexture("LobbiesMapGroup/MapBackground.jpg"));
        addActor(mapBackground);
        // The player's highest tournament group is the preferred starting selection, used as long
        // as its panel texture loaded.
        String highestLobbyGroup = KLPoker.getInstance().getPlayer().getPlayerHighestLobbyGroupByType(KLPoker.getInstance().getGameConfig(), Lobby.LobbyType.TOURNAMENT);

        // Fall back to the first lobby group that has a panel texture
        outer:
        if (!Assets.getManager().isLoaded("Textures/LobbiesMapGroup/"+highestLobbyGroup+"Panel.png")) {
            // Because lobbyGroupMap is sorted, the fallback is the alphabetically first group with
            // a loaded panel. If no group has one, currentlySelectedLobbyGroup stays null.
            for (String lobbyGroupList : lobbyGroupMap.keySet()) {
                if(Assets.getManager().isLoaded("Textures/LobbiesMapGroup/"+lobbyGroupList+"Panel.png")){
                    currentlySelectedLobbyGroup = lobbyGroupList;
                    break outer;
                }
            }
        } else {
            currentlySelectedLobbyGroup = highestLobbyGroup;
        }

        // The panel's left edge sits at x = 20 and its vertical centre 50 above the map's centre.
        lobbyPanel = new Image(Assets.getTexture("LobbiesMapGroup/" + currentlySelectedLobbyGroup + "Panel.png"));
        lobbyPanel.setPosition(20, mapBackground.getY(Align.center) + 50, Align.left);
        addActor(lobbyPanel);

        //lockimage
        requiredItemToUnlockImage = new Image(Assets.getTexture("Items/Item3001Large.png"));
        // Shrunk to 60% and centred 100 above the panel centre. It stays hidden until selectLobby
        // shows a token for a locked group.
        requiredItemToUnlockImage.setSize(requiredItemToUnlockImage.getWidth() * 0.6f, requiredItemToUnlockImage.getHeight() * 0.6f);
        requiredItemToUnlockImage.setPosition(lobbyPanel.getX(Align.center), lobbyPanel.getY(Align.center)+100, Align.center);
        requiredItemToUnlockImage.setVisible(false);
        addActor(requiredItemToUnlockImage);

        //collect item to unlock label
        requiredItemTextImage = new Image(Assets.getMultiTextDrawable("Collect token to unlock lobby.", 35, -1, true, 0, lobbyPanel.getWidth()-60, false, "Center"));
        requiredItemTextImage.setPosition(lobbyPanel.getX(Align.center), lobbyPanel.getY(Align.center)-180, Align.center);
        requiredItemTextImage.setVisible(false);
        addActor(requiredItemTextImage);

        sitNGoButton = new Button(Assets.getDrawable("LobbiesMapGroup/SitNGoButtonUp.png"), Assets.getDrawable("LobbiesMapGroup/SitNGoButtonDown.png"));
        // If the room group already exists it is switched to this group's SitNGo room; otherwise
        // it is created for it.
        sitNGoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (lobbyRoomGroup != null) {
                    lobbyRoomGroup.setLobbyRoom(currentlySelectedLobbyGroup, Lobby.LobbyType.SITNGO);
                } else {
                    showLobbyRoom(currentlySelectedLobbyGroup, Lobby.LobbyType.SITNGO);
                }
            }
        });
        // Shown only when the SITNGO index map has this group's index and the first lobby under
        // that index belongs to this same group. The name check matters because an index found in
        // the SITNGO map may belong to a different group.
        if (!currentlySelectedLobbyGroup.equals(Lobby.LobbyType.TRAINING.toString()) && KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.SITNGO).containsKey(lobbyGroupMap.get(currentlySelectedLobbyGroup)) &&
                KLPoker.getInstance().getGameConfig().getConfigLobby().get(KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.SITNGO).get(lobbyGroupMap.get(currentlySelectedLobbyGroup)).firstEntry().getValue()).getLobbyGroup().toString().equals(currentlySelectedLobbyGroup)) {
            sitNGoButton.setVisible(true);
        } else {
            sitNGoButton.setVisible(false);
        }
        addActor(sitNGoButton);

        tournamentButton = new Button(Assets.getDrawable("LobbiesMapGroup/TournamentButtonUp.png"), Assets.getDrawable("LobbiesMapGroup/TournamentButtonDown.png"));

        // Works only on the main menu screen, and opens "KingOfPoker" as a KOP room and every
        // other group as a TOURNAMENT room.
        tournamentButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    if (lobbyRoomGroup != null) {
                        lobbyRoomGroup.setLobbyRoom(currentlySelectedLobbyGroup, currentlySelectedLobbyGroup.equals("KingOfPoker")?Lobby.LobbyType.KOP:Lobby.LobbyType.TOURNAMENT);
                    } else {
                        showLobbyRoom(currentlySelectedLobbyGroup, currentlySelectedLobbyGroup.equals("KingOfPoker")?Lobby.LobbyType.KOP:Lobby.LobbyType.TOURNAMENT);
                    }
                }
            }
        });
        // Visible if either the TOURNAMENT or the KOP index map has this group's index with a
        // first lobby in this same group.
        if ((KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.TOURNAMENT).containsKey(lobbyGroupMap.get(currentlySelectedLobbyGroup)) && KLPoker.getInstance().getGameConfig().getConfigLobby().get(KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.TOURNAMENT).get(lobbyGroupMap.get(currentlySelectedLobbyGroup)).firstEntry().getValue()).getLobbyGroup().toString().equals(currentlySelectedLobbyGroup)) ||
                (KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.KOP).containsKey(lobbyGroupMap.get(currentlySelectedLobbyGroup)) && KLPoker.getInstance().getGameConfig().getConfigLobby().get(KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.KOP).get(lobbyGroupMap.get(currentlySelectedLobbyGroup)).firstEntry().getValue()).getLobbyGroup().toString().equals(currentlySelectedLobbyGroup))) {
            tournamentButton.setVisible(true);
        } else {
            tournamentButton.setVisible(false);
        }
        addActor(tournamentButton);

        // Reuses the play-now textures at the tournament button's size. Its bottom is set to
        // panel.y + 153 − height/2, so its vertical centre lands 153 above the panel's bottom.
        trainingButton = new Button(Assets.getDrawable("LobbyRoomGroup/PlayNowButtonUp.png"), Assets.getDrawable("LobbyRoomGroup/PlayNowButtonDown.png"));
        trainingButton.setSize(tournamentButton.getWidth(), tournamentButton.getHeight());
        trainingButton.setPosition(lobbyPanel.getX(Align.center), lobbyPanel.getY() + 153- trainingButton.getHeight() / 2, Align.bottom);
        trainingButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    // Sends a buy-in for the "TRAINING" lobby at that lobby's minimum buy-in over
                    // the messaging channel, then shows the loading overlay.
                    RequestBuyIn requestBuyIn = new RequestBuyIn("TRAINING", KLPoker.getInstance().getPlayer().get_id(), null,
                            KLPoker.getInstance().getGameConfig().getConfigLobby().get("TRAINING").getLobbyMinBuyIn());
                    KLPoker.getInstance().getMessagingChannel().submit(requestBuyIn);
                    displayLoading();
                }
            }
        });
        if(currentlySelectedLobbyGroup.equals("Training")){
            trainingButton.setVisible(true);
        }else {
            trainingButton.setVisible(false);
        }
        addActor(trainingButton);

        // Stacks the mode buttons at their default places; this runs after all three buttons exist
        // because it positions them relative to the panel.
        resetLobbyTypeSelectionPosition();

        // This runs after the panel and mode buttons are built, so they keep BarrierReef's state.
        // Only the checked map button below and the comparison in later clicks use "Macau".
        if (currentlySelectedLobbyGroup.equals("BarrierReef")) {
            currentlySelectedLobbyGroup = "Macau";
        }

        // Map buttons are created only for groups whose map icon and selected icon both loaded.
        for (Map.Entry<String, Integer> entry : lobbyGroupMap.entrySet()) {
            if (Assets.getManager().isLoaded("Textures/LobbiesMapGroup/" + entry.getKey() + ".png") && Assets.getManager().isLoaded("Textures/LobbiesMapGroup/" + entry.getKey() + "Selected.png")) {
                final Button lobbyButton = new Button(Assets.getDrawable("LobbiesMapGroup/" + entry.getKey() + ".png"), Assets.getDrawable("LobbiesMapGroup/" + entry.getKey() + "Selected.png"));
                // The checked drawable is set so a checked button keeps showing the selected
                // image; the constructor's second drawable only covers the pressed state.
                lobbyButton.getStyle().checked = Assets.getDrawable("LobbiesMapGroup/" + entry.getKey() + "Selected.png");
                // Since the group's minimum check count is 1, adding the first button checks it
                // when none is checked yet. A later button that arrives checked replaces it
                // because uncheckLast is set.
                if (currentlySelectedLobbyGroup.equals(entry.getKey())) {
                    lobbyButton.setChecked(true);
                }
               // x comes straight from the config, while y is measured down from the map's top
               // edge and places the button's top-left corner. For example, a map top of 1080 and
               // a yPosition of 200 put the corner at y = 880.
               lobbyButton.setPosition(lobbyLocationConfig.getLobbyLocations().get(entry.getKey()).getXPosition(), mapBackground.getY(Align.top) - lobbyLocationConfig.getLobbyLocations().get(entry.getKey()).getYPosition(), Align.topLeft);
                lobbyButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // A click on the group already selected does nothing. "KingOfPoker" opens
                        // the KOP panel on the main menu instead of selecting, so
                        // currentlySelectedLobbyGroup and the side panel stay on the previous
                        // group.
                        if (!currentlySelectedLobbyGroup.equals(entry.getKey())) {
                            if(KLPoker.getInstance().getScreen() instanceof MainMenuScreen && entry.getKey().equals("KingOfPoker")){
                                ((MainMenuScreen)KLPoker.getInstance().getScreen()).displayKOPPanel(lobbyMap.get("KOP-1"), 3);
                            } else {
                                selectLobby(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                });
                addActor(lobbyButton);
                buttonGroup.add(lobbyButton);

                // The timer, caption and live badge exist only when a "KingOfPoker" map button was
                // created, and update relies on them.
                if (entry.getKey().equals("KingOfPoker")) {
                    timerLabel = new Label("testing", helveticaBold35Style);
                    timerLabel.setPosition(lobbyButton.getX(Align.center) - 100, lobbyButton.getY(Align.center) - 130, Align.left);
                    timerLabel.setTouchable(Touchable.disabled);
                    addActor(timerLabel);

                    KOPCountdownLabelImage = new Label("Tournament Starts In", helveticaBold27Style);
                    KOPCountdownLabelImage.setAlignment(Align.center);
                    KOPCountdownLabelImage.setTouchable(Touchable.disabled);
                    KOPCountdownLabelImage.setPosition(lobbyButton.getX(Align.center), lobbyButton.getY(Align.center) - 60, Align.top);
                    addActor(KOPCountdownLabelImage);

                    // The badge is shrunk to 70%, its top-right corner is placed just outside the
                    // button's right edge and 70 below its top, and it stays hidden until the live
                    // phase.
                    liveNowBg = new Image(Assets.getDrawable("KOPLobbyGroup/LiveNowBG.png"));
                    liveNowBg.setSize(liveNowBg.getWidth() * 0.7f, liveNowBg.getHeight() * 0.7f);
                    liveNowBg.setPosition(lobbyButton.getX(Align.right) + 5, lobbyButton.getY(Align.top) - 70, Align.topRight);
                    liveNowBg.setVisible(false);
                    addActor(liveNowBg);

                    liveNowText = new Image(Assets.getDrawable("KOPLobbyGroup/LiveNowText.png"));
                    liveNowText.setSize(liveNowText.getWidth() * 0.7f, liveNowText.getHeight() * 0.7f);
                    liveNowText.setPosition(liveNowBg.getX(Align.center), liveNowBg.getY(Align.center), Align.center);
                    liveNowText.setVisible(false);
                    addActor(liveNowText);

                    // Covers both missing dates (diff 0) and an already-finished event: the
                    // caption switches to the next-season text, the timer is hidden and the main
                    // menu is told KOP is closed.
                    if (endTimeDiff <= 0) {
                        KOPCountdownLabelImage.setText("Next Season\nComing Soon");
                        KOPCountdownLabelImage.setPosition(lobbyButton.getX(Align.center), timerLabel.getY(Align.top) - 10, Align.bottom);
                        timerLabel.setVisible(false);

                        Screen screen = KLPoker.getInstance().getScreen();
                        if (screen instanceof MainMenuScreen) {
                            screen = (MainMenuScreen)screen;
                            ((MainMenuScreen) screen).setKOPOpen(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each selection first restores the stacked button layout and hides the training button and
     * unlock hints, then rebuilds the view. If the group has no loaded panel, only the selected
     * name changes and the mode buttons keep their earlier visibility.
     */
    public void selectLobby(String lobbyGroup, int lobbyGroupIndex) {
        resetLobbyTypeSelectionPosition();
        trainingButton.setVisible(false);
        requiredItemTextImage.setVisible(false);
        requiredItemToUnlockImage.setVisible(false);

        // The first configured lobby, in the config map's iteration order, whose group name and
        // index both match; it supplies the group name and requirement token, and stays null if
        // none matches.
        Lobby currentLobby = null;
        for (Map.Entry<String, Lobby> lobby : KLPoker.getInstance().getGameConfig().getConfigLobby().entrySet()) {
            if (lobby.getValue().getLobbyGroup().toString().equals(lobbyGroup) && lobby.getValue().getLobbyGroup().getLobbyGroupIndex() == lobbyGroupIndex) {
                currentLobby = lobby.getValue();
                break;
            }
        }
        currentlySelectedLobbyGroup = lobbyGroup;

        if (Assets.getManager().isLoaded("Textures/LobbiesMapGroup/" + lobbyGroup + "Panel.png")) {
            lobbyPanel.setDrawable(Assets.getDrawable("LobbiesMapGroup/" + lobbyGroup + "Panel.png"));
            // Same matching-group test as in the constructor, but on the index passed in.
            if ((KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.TOURNAMENT).containsKey(lobbyGroupIndex) && KLPoker.getInstance().getGameConfig().getConfigLobby().get(KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.TOURNAMENT).get(lobbyGroupIndex).firstEntry().getValue()).getLobbyGroup().toString().equals(lobbyGroup)) ||
                    (KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.KOP).containsKey(lobbyGroupIndex) && KLPoker.getInstance().getGameConfig().getConfigLobby().get(KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.KOP).get(lobbyGroupIndex).firstEntry().getValue()).getLobbyGroup().toString().equals(lobbyGroup))) {
                // Re-shown because an earlier selection may have hidden it.
                if(!tournamentButton.isVisible()) {
                    tournamentButton.setVisible(true);
                }
                // Qualification is looked up in the TOURNAMENT index map for this index.
                if (checkQualification(Lobby.LobbyType.TOURNAMENT, lobbyGroupIndex)) {
                    // BarrierReef stays closed even when the player qualifies: its token image is
                    // shown with a "Coming soon." text.
                    if (lobbyGroup.equals("BarrierReef")) {
                        tournamentButton.setVisible(false);

                        if (requiredItemToUnlockImage != null) {
                            requiredItemToUnlockImage.setDrawable(Assets.getDrawable("Items/Item" + currentLobby.getLobbyRequirementToken() + "Large.png"));
                            requiredItemToUnlockImage.setVisible(true);

                            requiredItemTextImage.setDrawable(Assets.getMultiTextDrawable("Coming soon.", 35, -1, true, 0, lobbyPanel.getWidth()-60, false, "Center"));
                            // Alignment 1 is Align.center in libGDX, so this is the same placement
                            // 180 below the panel centre that the constructor uses.
                            requiredItemTextImage.setPosition(lobbyPanel.getX(1), lobbyPanel.getY(1)-180, 1);
                            // Resized to its preferred size because the new text drawable can
                            // differ in size from the previous one.
                            requiredItemTextImage.setSize(requiredItemTextImage.getPrefWidth(), requiredItemTextImage.getPrefHeight());
                            requiredItemTextImage.setVisible(true);
                        }

                    }else {
                        if(requiredItemToUnlockImage != null) {
                            requiredItemToUnlockImage.setVisible(false);
                            requiredItemTextImage.setVisible(false);
                        }
                    }
                }else {
                    // Not qualified: both mode buttons are hidden and the unlock hint is shown.
                    // SitNGo can still be switched back on below if the player qualifies for this
                    // index's SitNGo lobbies.
                    tournamentButton.setVisible(false);
                    sitNGoButton.setVisible(false);
                    if(currentLobby!= null) {
                        if(!currentLobby.getLobbyGroup().toString().equals("SuperCruise")){
                            requiredItemToUnlockImage.setDrawable(Assets.getDrawable("Items/Item" + currentLobby.getLobbyRequirementToken() + "Large.png"));
                            requiredItemToUnlockImage.setVisible(true);
                        }

                        if(currentLobby.getLobbyGroup().toString().equals("BarrierReef")){
                            requiredItemTextImage.setDrawable(Assets.getMultiTextDrawable("Coming soon.", 35, -1, true, 0, lobbyPanel.getWidth()-60, false, "Center"));
                        }else if(currentLobby.getLobbyGroup().toString().equals("SuperCruise")){
                            requiredItemToUnlockImage.setVisible(false);
                            requiredItemTextImage.setDrawable(Assets.getMultiTextDrawable("Play Training Room Twice to unlock.", 35, -1, true, 0, lobbyPanel.getWidth()-60, false, "Center"));
                        }else {
                            // The hint names the required token item and the formatted title of
                            // the group.
                            requiredItemTextImage.setDrawable(Assets.getMultiTextDrawable("Collect " + KLPoker.getInstance().getItemName(currentLobby.getLobbyRequirementToken()) + " to unlock " + KLPoker.getInstance().formatLobbyTitle(currentLobby.getLobbyGroup().toString() + " lobby."), 35, -1, true, 0, lobbyPanel.getWidth() - 60, false, "Center"));
                        }
                        requiredItemTextImage.setSize(requiredItemTextImage.getPrefWidth(), requiredItemTextImage.getPrefHeight());
                        requiredItemTextImage.setPosition(lobbyPanel.getX(1), lobbyPanel.getY(1) - 180, 1);
                        requiredItemTextImage.setVisible(true);
                    }
                }
            } else {
                // With no tournament or KOP lobby here, the SitNGo button moves down so its centre
                // sits 153 above the panel's bottom.
                tournamentButton.setVisible(false);
                sitNGoButton.setY(lobbyPanel.getY() + 153 - sitNGoButton.getHeight() / 2);
            }

            // SitNGo is only switched on here; it is switched off only by the locked-tournament
            // branch above, BarrierReef, or the case where the group has no SitNGo lobby.
            if (KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.SITNGO).containsKey(lobbyGroupIndex) && KLPoker.getInstance().getGameConfig().getConfigLobby().get(KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.SITNGO).get(lobbyGroupIndex).firstEntry().getValue()).getLobbyGroup().toString().equals(lobbyGroup)) {
                if (checkQualification(Lobby.LobbyType.SITNGO, lobbyGroupIndex)) {
                    sitNGoButton.setVisible(true);
                }

                if(currentLobby.getLobbyGroup().toString().equals("BarrierReef")){
                    sitNGoButton.setVisible(false);
                }
            } else {
                // With no SitNGo lobby, the tournament button moves down to be centred alone at
                // 153 above the panel's bottom. The reset at the top of the next selection undoes
                // this.
                sitNGoButton.setVisible(false);
                tournamentButton.setY(lobbyPanel.getY() + 153 - tournamentButton.getHeight() / 2);
            }

            // A training group hides the unlock hints and shows only the centred training button.
            if (KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.TRAINING).containsKey(lobbyGroupIndex) && KLPoker.getInstance().getGameConfig().getConfigLobby().get(KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(Lobby.LobbyType.TRAINING).get(lobbyGroupIndex).firstEntry().getValue()).getLobbyGroup().toString().equals(lobbyGroup)) {
                requiredItemToUnlockImage.setVisible(false);
                requiredItemTextImage.setVisible(false);
                trainingButton.setVisible(true);
                trainingButton.setPosition(lobbyPanel.getX(Align.center), lobbyPanel.getY() + 153- trainingButton.getHeight() / 2, Align.bottom);
            }
        }
    }

    //Method for checking and updating lobbies status of players.
    public void updateLobbyStatus(){
        // The selection and the panel are both moved to the player's highest tournament group.
        currentlySelectedLobbyGroup = KLPoker.getInstance().getPlayer().getPlayerHighestLobbyGroupByType(KLPoker.getInstance().getGameConfig(), Lobby.LobbyType.TOURNAMENT);
        // The group name must be a key of lobbyGroupMap; a missing name gives null, which throws
        // when unboxed into the int parameter. The checked map button in buttonGroup is not
        // changed here.
        selectLobby(currentlySelectedLobbyGroup, lobbyGroupMap.get(currentlySelectedLobbyGroup));
    }

    /**
     * SitNGo's bottom sits 45 above the panel's bottom and the tournament button's bottom sits on
     * SitNGo's top.
     */
    public void resetLobbyTypeSelectionPosition() {
        sitNGoButton.setPosition(lobbyPanel.getX(Align.center), lobbyPanel.getY() + 45, Align.bottom);
        tournamentButton.setPosition(lobbyPanel.getX(Align.center), sitNGoButton.getY(Align.top), Align.bottom);
    }

    //method to check if user qualify to enter the lobby.
    public boolean checkQualification(Lobby.LobbyType lobbyType, int lobbyIndex) {
        // Returns true when any lobby ID under this type and group index is in the player's
        // qualified tournaments. For example, index 3 mapping to IDs A and B with B qualified
        // gives true; an index with no entry gives false.
        if (KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(lobbyType).get(lobbyIndex) != null) {

            for (String lobbyID : KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap().get(lobbyType).get(lobbyIndex).values()) {
                if (KLPoker.getInstance().getPlayer().getPlayerQualifiedTournaments().contains(lobbyID)) {
                    return true;
                }
            }
        }
        return false;
    }

    //Function to set live event countdown
    public void setCountDown(String countDown){
        // The text reaches the KOP leaderboard only when the main menu screen has one; otherwise
        // it is dropped.
        Screen screen = KLPoker.getInstance().getScreen();
        if (screen instanceof MainMenuScreen){
            if(((MainMenuScreen) screen).getKopLeaderBoardGroup() != null) {
                ((MainMenuScreen) screen).getKopLeaderBoardGroup().setCountDown(countDown);
            }
        }
    }

    /**
     * Works as a two-phase state machine on delta seconds. While kopAvailableNow is true, it
     * counts down to the start and flips the flag when startTimeDiff is no longer positive. It
     * then counts down to the end, showing the live state first. After the end, each frame flips
     * the flag and alternates between the two else branches, and the caption text check keeps the
     * ended UI from being applied again.
     */
    public void update(float delta) {
        if (checkForKOPCountDown) {
            if (kopAvailableNow) {
                if (startTimeDiff > 0) {
                    // Seconds are converted to milliseconds and truncated, so a 0.0167 s frame
                    // subtracts 16 ms. The end diff is reduced here too, so the live phase starts
                    // with the correct remaining time.
                    startTimeDiff -= (long) (1000 * delta);
                    endTimeDiff -= (long) (1000 * delta);
                    // timerCountdown is a long, so the compound assignment truncates the float
                    // result.
                    timerCountdown -= (1000 * delta);

                    if (timerCountdown < 0) {
                        timerCountdown = 1000;
                        // Each field is the remainder after the larger unit. For example,
                        // 93,784,000 ms gives 1 day, 26 − 24 = 2 hours, 1563 − 1560 = 3 minutes
                        // and 93,784 − 93,780 = 4 seconds, shown as "01:02:03:04".
                        timerLabel.setText(String.format("%02d:%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toDays(startTimeDiff),
                                TimeUnit.MILLISECONDS.toHours(startTimeDiff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(startTimeDiff)),
                                TimeUnit.MILLISECONDS.toMinutes(startTimeDiff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(startTimeDiff)),
                                TimeUnit.MILLISECONDS.toSeconds(startTimeDiff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTimeDiff))));

                        setCountDown(timerLabel.getText().toString());
                    }
                } else {
                    // Start reached: the next frame takes the live branch.
                    kopAvailableNow = !kopAvailableNow;
                }
            } else {
                if (endTimeDiff > 0) {
                    // The caption text serves as a one-time guard, so the badge, blink action and
                    // KOP-open call run once on entering the live phase.
                    if (!KOPCountdownLabelImage.getText().toString().equals("Tournament ending in")) {
                        KOPCountdownLabelImage.setText("Tournament ending in");
                        liveNowBg.setVisible(true);
                        // The text blinks forever on a 2 s cycle: visible for 1.5 s, hidden for
                        // 0.5 s.
                        liveNowText.addAction(Actions.forever(Actions.sequence(Actions.delay(1.5f), Actions.visible(false), Actions.delay(0.5f), Actions.visible(true))));
                        liveNowText.setVisible(true);

                        Screen screen = KLPoker.getInstance().getScreen();
                        if (screen instanceof MainMenuScreen) {
                            ((MainMenuScreen) screen).setKOPOpen(true);
                        }
                    }
                    endTimeDiff -= (long) (1000 * delta);
                    timerCountdownEnd -= (1000 * delta);

                    // Uses its own accumulator so the end countdown throttles independently of the
                    // start countdown.
                    if (timerCountdownEnd < 0) {
                        timerCountdownEnd = 1000;
                        timerLabel.setText(String.format("%02d:%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toDays(endTimeDiff),
                                TimeUnit.MILLISECONDS.toHours(endTimeDiff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(endTimeDiff)),
                                TimeUnit.MILLISECONDS.toMinutes(endTimeDiff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(endTimeDiff)),
                                TimeUnit.MILLISECONDS.toSeconds(endTimeDiff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(endTimeDiff))));

                        setCountDown(timerLabel.getText().toString());
                    }
                } else {
                    kopAvailableNow = !kopAvailableNow;
                    if (!KOPCountdownLabelImage.getText().toString().equals("Tournament\nHas Ended")) {
                        KOPCountdownLabelImage.setText("Tournament\nHas Ended");
                        // The caption moves to just below where the timer was, since the timer is
                        // hidden.
                        KOPCountdownLabelImage.setPosition(KOPCountdownLabelImage.getX(Align.center), timerLabel.getY(Align.top) - 10, Align.bottom);
                        liveNowBg.setVisible(false);
                        liveNowText.setVisible(false);
                        // Removes the forever blink action so it cannot make the text visible
                        // again.
                        liveNowText.clearActions();
                        timerLabel.setVisible(false);

                        Screen screen = KLPoker.getInstance().getScreen();
                        if (screen instanceof MainMenuScreen) {
                            ((MainMenuScreen) screen).setKOPOpen(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shape of lobbyLocation.json: a map from group name to a map-button position.
     */
    public static class LobbyLocationConfig {
        private Map<String, LobbyPosition> lobbyLocations;

        public Map<String, LobbyPosition> getLobbyLocations() {
            return lobbyLocations;
        }

    }

    /**
     * xPosition is the button's left edge in group coordinates; yPosition is the distance down
     * from the map's top edge to the button's top.
     */
    public static class LobbyPosition {
        private float xPosition;
        private float yPosition;

        public float getXPosition() {
            return xPosition;
        }

        public float getYPosition() {
            return yPosition;
        }

    }
}

/*
 * Builds a scene2d panel for one lobby group: a background, the group's artwork, a play button and
 * a back button, plus two initially empty containers. The constructor blocks until its textures
 * and fonts are loaded. setLobbyRoom then picks a lobby from the game config and fills one of the
 * two containers while clearing the other: a Sit & Go lobby gets the buy-in slider, and every
 * other type gets the first-place rewards. It also rebinds the play button. buyInAmount is the
 * shared state: the slider listener writes it, and the play-button listener reads it at click time
 * to build a buy-in request.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.request.RequestBuyIn;

import java.util.NavigableMap;

public class LobbyRoomGroup extends Group {
    /**
     * Stays 0 until createSlider runs. The click listener reads this field when clicked rather
     * than capturing it, so the latest slider position is what gets sent.
     */
    private long buyInAmount = 0;
    private Label.LabelStyle helveticaBold30Style, helveticaBold40Style;
    private String selectedLobbyGroup;
    private Image lobbyImage;
    private Image firstPrizeLabel;
    private Button playButton;
    private Group sitNGoSettingsGroup;
    private Group firstPrizeGroup;
    private LobbyInfoGroup lobbyInfoGroup;
    /**
     * Holds the play-button listener that is currently attached, so setLobbyRoom can remove it
     * before adding a new one. Without this, each call would stack another listener and a single
     * click would fire all of them.
     */
    private ClickListener clickListener;

    public LobbyRoomGroup(String lobbyGroup) {
        /** Preload assets **/
        Assets.loadTextures("LobbyRoomGroup/BackButtonDown.png", "LobbyRoomGroup/BackButtonUp.png",
                "LobbyRoomGroup/PlayNowButtonUp.png", "LobbyRoomGroup/PlayNowButtonDown.png",
                "LobbyRoomGroup/LobbyRoomBackground.jpg", "LobbyRoomGroup/" + lobbyGroup + ".png",
                "MainMenu/SliderBar.png", "MainMenu/SliderKnob.png",
                "Items/Item1001.png", "Items/Item1002.png", "Items/Item2000.png",
                "Items/Item3001.png", "Items/Item3002.png", "Items/Item3003.png", "Items/Item3004.png",
                "Items/Item3005.png", "Items/Item3006.png", "Items/Item3007.png",
                "Items/Item4001.png", "Items/Item4002.png");
        // Fonts are keyed by size, so the 30 and 40 point variants of the same file are queued
        // separately.
        Assets.loadFonts(30, "Helvetica-Bold.ttf");
        Assets.loadFonts(40, "Helvetica-Bold.ttf");
        // Blocks until every queued asset is loaded, because the getFont and getTexture calls
        // below read from the manager immediately.
        Assets.getManager().finishLoading();
        /** Load fonts **/
        BitmapFont helveticaBold30 = Assets.getFont(30, "Helvetica-Bold.ttf");
        BitmapFont helveticaBold40 = Assets.getFont(40, "Helvetica-Bold.ttf");
        helveticaBold30Style = new Label.LabelStyle(helveticaBold30, null);
        helveticaBold40Style = new Label.LabelStyle(helveticaBold40, null);
        /** Set Background **/
        selectedLobbyGroup = lobbyGroup;
        Image background = new Image(Assets.getTexture("LobbyRoomGroup/LobbyRoomBackground.jpg"));
        // Puts the background's centre at the group's origin, so every other actor is positioned
        // relative to that centre.
        background.setPosition(0, 0, Align.center);
        addActor(background);
        lobbyImage = new Image(Assets.getDrawable("LobbyRoomGroup/" + selectedLobbyGroup + ".png"));
        // Centres the lobby artwork 100 units above the background's centre.
        lobbyImage.setPosition(background.getX(Align.center), background.getY(Align.center) + 100, Align.center);
        addActor(lobbyImage);
        // Set the first prize
        firstPrizeLabel = new Image(Assets.getTextDrawable("First Prize",40,-1, false));
        // The left edge of the caption sits 300 units right of the artwork's centre and is
        // vertically centred on it.
        firstPrizeLabel.setPosition(lobbyImage.getX(Align.center) + 300,lobbyImage.getY(Align.center),Align.left);
        addActor(firstPrizeLabel);
        /** Create Play button **/
        playButton = new Button(Assets.getDrawable("LobbyRoomGroup/PlayNowButtonUp.png"),
                Assets.getDrawable("LobbyRoomGroup/PlayNowButtonDown.png"));
        // The button's top edge is 30 units above the artwork's bottom edge, so the button
        // overlaps the artwork slightly and hangs below it.
        playButton.setPosition(lobbyImage.getX(Align.center), lobbyImage.getY() + 30, Align.top);
        addActor(playButton);
        /** Create Back button **/
        Button returnButton = new Button(Assets.getDrawable("LobbyRoomGroup/BackButtonUp.png"),
                Assets.getDrawable("LobbyRoomGroup/BackButtonDown.png"));
        // Pins the button's top-right corner to the background's top-right corner.
        returnButton.setPosition(background.getX(Align.right), background.getY(Align.top), Align.topRight);
        returnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only hides the panel and disposes of nothing, so the next setLobbyRoom call can
                // reuse and show the same instance.
                setVisible(false);
            }
        });
        addActor(returnButton);

        sitNGoSettingsGroup = new Group();
        // The slider is anchored by its bottom-right corner at this origin, so the settings extend
        // leftward from here.
        sitNGoSettingsGroup.setPosition(lobbyImage.getX() + 1320, lobbyImage.getY() + 112);
        addActor(sitNGoSettingsGroup);

        firstPrizeGroup = new Group();
        // The rewards row starts 60 units left of the caption and 120 units below it.
        firstPrizeGroup.setPosition(firstPrizeLabel.getX() - 60, firstPrizeLabel.getY() - 120);
        addActor(firstPrizeGroup);
    }

    public void createSlider(final Lobby lobby){
        // Clearing first keeps repeated calls from stacking sliders and labels.
        sitNGoSettingsGroup.clear();
        // Starts at the midpoint, using integer division. For example, min 1000 and max 2001 give
        // 1000 + 1001/2 = 1500.
        buyInAmount = lobby.getLobbyMinBuyIn() + (lobby.getLobbyMaxBuyIn() - lobby.getLobbyMinBuyIn()) / 2;
        // The blind is the step size, so dragging moves the value in blind-sized increments.
        final Slider buyInSlider = new Slider(lobby.getLobbyMinBuyIn(), lobby.getLobbyMaxBuyIn(), lobby.getLobbyBlind(),
                false, new Slider.SliderStyle(Assets.getDrawable("MainMenu/SliderBar.png"),
                Assets.getDrawable("MainMenu/SliderKnob.png")));
        buyInSlider.setWidth(500);
        buyInSlider.setValue(buyInAmount);
        // With bottomRight alignment at (0,0), the 500-wide slider extends to the left of the
        // container origin.
        buyInSlider.setPosition(0, 0, Align.bottomRight);
        sitNGoSettingsGroup.addActor(buyInSlider);

        Label buyInLabel = new Label("BUY-IN", helveticaBold30Style);
        buyInLabel.setPosition(buyInSlider.getX(Align.center), buyInSlider.getY(Align.top) + 10, Align.bottom);
        sitNGoSettingsGroup.addActor(buyInLabel);

        // Formats with the default locale's grouping separator; for example, 3000 becomes "3,000"
        // in an English locale.
        final Label buyInValueLabel = new Label(String.format("%,d",buyInAmount), helveticaBold40Style);
        buyInValueLabel.setPosition(buyInLabel.getX(Align.center), buyInLabel.getY(Align.top) + 10, Align.bottom);
        sitNGoSettingsGroup.addActor(buyInValueLabel);

        Label stakesLabel = new Label("Stakes at $" + lobby.getLobbyBlind(), helveticaBold30Style);
        stakesLabel.setPosition(buyInValueLabel.getX(Align.center), buyInValueLabel.getY(Align.top) + 15, Align.bottom);
        sitNGoSettingsGroup.addActor(stakesLabel);

        buyInSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The slider value is a float and is truncated to int. The label and the field are
                // updated together, so the number shown matches the amount that will be sent.
                buyInValueLabel.setText(String.format("%,d",(int) ((Slider)actor).getValue()));
                buyInAmount = (int) ((Slider)actor).getValue();
            }
        });
    }

    public void createFirstPrize(Lobby lobby, int numberOfRounds){
        firstPrizeGroup.clear();
        Lobby tournamentFinalRoundLobby = lobby;
        // For multi-round events the prize shown belongs to the final round. That round is taken
        // to be the config lobby in the same group with the highest index; for example, a start at
        // index 0 with lobbies 1 and 2 in the group ends on 2.
        if(numberOfRounds > 1){
            int currentLobbyIndex = tournamentFinalRoundLobby.getLobbyIndex();
            for(Lobby finalRoundLobby : KLPoker.getInstance().getGameConfig().getConfigLobby().values()){
                    if(finalRoundLobby.getLobbyGroup().toString().equals(tournamentFinalRoundLobby.getLobbyGroup())){
                    // If this lobby is in the same group and
                    // this lobby has a higher index then get it as the base lobby
                    if(finalRoundLobby.getLobbyIndex() > currentLobbyIndex){
                        currentLobbyIndex = finalRoundLobby.getLobbyIndex();
                        tournamentFinalRoundLobby = finalRoundLobby;
                    }
                }
            }
        }
        HorizontalGroup firstPrizeHGroup = new HorizontalGroup().left();
        // Children are laid out left to right with 15 units between them.
        firstPrizeHGroup.space(15);
        // Counts the entries shown so far. A "+" is added only before a chip or honor-point entry
        // that is not the first, while item entries are added without one but still increase the
        // count.
        int itemCount = 0;
        // Rewards are keyed by finishing place as a string; "1" is first place.
        for(Reward reward : tournamentFinalRoundLobby.getLobbyRewards().get("1")){
            switch (reward.getRewardType()){
                // Chips are shown as a large number only, with no icon.
                case 1002:
                    // Chips
                    if(itemCount > 0) {
                        Image plusLabel = new Image(Assets.getTextDrawable("+",45, -1, true));
                        firstPrizeHGroup.addActor(plusLabel);
                    }
                    Image chipsLabel = new Image(Assets.getTextDrawable("" +
                            KLPoker.getInstance().formatNumber(reward.getRewardValue()), 60, -1, true));
                    firstPrizeHGroup.addActor(chipsLabel);
                    itemCount++;
                    break;
                // Honor points are shown as the number followed by the Item2000 icon.
                case 2000:
                    // Honor points
                    if(itemCount > 0) {
                        Image plusLabel = new Image(Assets.getTextDrawable("+", 45, -1, true));
                        firstPrizeHGroup.addActor(plusLabel);
                    }
                    Image honorPointsValueLabel = new Image(Assets.getTextDrawable(KLPoker.getInstance()
                            .formatNumber(reward.getRewardValue()), 45, -1, true));
                    firstPrizeHGroup.addActor(honorPointsValueLabel);
                    Image hpImage = new Image(Assets.getDrawable("Items/Item2000.png"));
                    firstPrizeHGroup.addActor(hpImage);
                    itemCount++;
                    break;
                // Type 5000 is skipped and does not count toward itemCount.
                case 5000:
                    // Not shown
                    break;
                default:
                    // Only types whose icon was loaded are shown, such as the list the constructor
                    // preloads; others are skipped silently. For example, type 3001 shows
                    // Item3001.png with "x" and the amount below it.
                    if(Assets.getManager().isLoaded(Assets.getTexturePath("Items/Item" + reward.getRewardType() + ".png"))){
                        VerticalGroup rewardGroup = new VerticalGroup().center();
                        Image itemImage = new Image(Assets.getDrawable("Items/Item" + reward.getRewardType() + ".png"));
                        rewardGroup.addActor(itemImage);
                        Image rewardAmount = new Image(Assets.getTextDrawable("x" +
                                KLPoker.getInstance().formatNumber(reward.getRewardValue()),35, -1, true));
                        rewardGroup.addActor(rewardAmount);
                        firstPrizeHGroup.addActor(rewardGroup);
                        itemCount++;
                    }
                    break;
            }
        }
        firstPrizeGroup.addActor(firstPrizeHGroup);
    }

    public void setLobbyRoom(final String lobbyGroup, final Lobby.LobbyType lobbyType) {
        selectedLobbyGroup = lobbyGroup;
        // Loads the art for the newly selected group, since the constructor only preloaded the art
        // for its own group.
        Assets.loadTextures("LobbyRoomGroup/" + selectedLobbyGroup + ".png");
        Assets.getManager().finishLoading();
        lobbyImage.setDrawable(Assets.getDrawable("LobbyRoomGroup/" + selectedLobbyGroup + ".png"));
        Lobby lobby = null;
        int numberOfRound = 0;
        // Walks the group-to-lobby maps for this type in map order, counting each lobby in the
        // group as a round. For Sit & Go the loop stops at the first match, so rounds is 1. For
        // other types the last match is kept; for example, three matching lobbies give rounds = 3
        // and lobby = the third.
        lookingForLobby:
        for (NavigableMap<Integer, String> entry : KLPoker.getInstance().getGameConfig().getLobbyGroupIndexMap()
                .get(lobbyType).values()) {
            for(String lobbyID : entry.values()){
                Lobby thisLobby = KLPoker.getInstance().getGameConfig().getConfigLobby().get(lobbyID);
                if(thisLobby.getLobbyGroup().toString().equals(lobbyGroup)){
                    numberOfRound++;
                    if(thisLobby.getLobbyGroup().toString().equals(lobbyGroup)){
                        // Sit & Go uses the first matching lobby, other types the last one
                        lobby = thisLobby;
                        if(lobbyType.equals(Lobby.LobbyType.SITNGO)){
                            break lookingForLobby;
                        }
                    }
                }
            }
        }

        // Setup lobby settings
        if (lobby != null) {
            // Final copies are needed because the anonymous listener below captures them.
            final Lobby selectedLobby = lobby;
            final int rounds = numberOfRound;
            final String lobbyID = lobby.getLobbyID();
            if(lobbyType.equals(Lobby.LobbyType.SITNGO)){
                // Clears the other container so that switching between types does not leave stale
                // content.
                firstPrizeGroup.clear();
                createSlider(lobby);
                firstPrizeLabel.setVisible(false);
            } else {
                sitNGoSettingsGroup.clear();
                createFirstPrize(lobby, numberOfRound);
                firstPrizeLabel.setVisible(true);
            }
            if(clickListener != null){
                playButton.removeListener(clickListener);
            }
            clickListener = new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Screen screen = KLPoker.getInstance().getScreen();
                    // Clicks do nothing unless the main menu is the current screen.
                    if (screen instanceof MainMenuScreen) {
                        ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        // KOP and tournament lobbies are looked up again by ID when clicked and
                        // open a prize dialog. Every other type sends a buy-in request using the
                        // current buyInAmount.
                        if (lobbyType.equals(Lobby.LobbyType.KOP)) {
                            ((MainMenuScreen) screen).displayKOPLobbyPrizes(KLPoker.getInstance().getGameConfig()
                                    .getConfigLobby().get(lobbyID), rounds);
                        } else if (lobbyType.equals(Lobby.LobbyType.TOURNAMENT)){
                            ((MainMenuScreen) screen).displayLobbyPrizes(KLPoker.getInstance().getGameConfig()
                                    .getConfigLobby().get(lobbyID), rounds, false);
                        } else {
                            RequestBuyIn requestBuyIn = new RequestBuyIn(selectedLobby.getLobbyID(), KLPoker.getInstance()
                                    .getPlayer().get_id(), null, buyInAmount);
                            KLPoker.getInstance().getMessagingChannel().submit(requestBuyIn);
                            // Shows the loading overlay once the request has been submitted.
                            displayLoading();
                        }
                    }
                }
            };
            playButton.addListener(clickListener);
            setVisible(true);
        }
    }

    /**
     * Does nothing when the current screen is not the main menu.
     */
    public void displayLoading(){
        Screen screen = KLPoker.getInstance().getScreen();
        if (screen instanceof MainMenuScreen) {
            ((MainMenuScreen) screen).showLoadingWithTips(true);
        }
    }
}

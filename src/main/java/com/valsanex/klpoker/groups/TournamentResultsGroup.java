/*
 * Shows the end-of-tournament panel: the player's finishing rank, icons and amounts for each
 * reward, and buttons to leave, go on to the next stage, or retry. The constructor loads its
 * sounds and textures at once, finds the current lobby and the index-0 lobby of the same group,
 * and builds the background with a placeholder rank image. showMyRank then swaps in the real rank,
 * lays out the rewards and builds one of three button layouts: rank 1 with a next stage while on
 * GameScreen, rank 1 otherwise, or any other rank. Click handlers read the current screen when
 * clicked, submit RequestLeaveTable or RequestBuyIn through the messaging channel, and show a
 * processing or loading overlay.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.GameScreen;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.request.RequestBuyIn;
import com.beltania.game.poker.model.request.RequestLeaveTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene2d group that is built first and filled later by a single showMyRank call; each call adds
 * new actors without removing earlier ones.
 */
public class TournamentResultsGroup extends Group{
    private Image playerRankingBG, playerRankImage;

    /**
     * Returns the sound loaded in the constructor; nothing in this group plays it.
     */
    public Sound getCongratulationsSound() {
        return congratulationsSound;
    }

    private Sound congratulationsSound;
    /**
     * currentLobby is looked up by the constructor's lobbyID. roundOneOfCurrentLobbyGroup is the
     * index-0 lobby sharing its group, or null when the current lobby is itself index 0 or no
     * match exists.
     */
    private Lobby currentLobby, roundOneOfCurrentLobbyGroup;
    private Button confirmButton, retryButton;
    /**
     * Shows the retry buy-in amount, or "INSUFF." when the player lacks gems.
     */
    private Image retryBuyInValueLabel;

    /**
     * lobbyID must be a key of the configured lobby map, because the result is dereferenced right
     * after the lookup.
     */
    public TournamentResultsGroup(String lobbyID) {
        Assets.loadSounds("GameScreen/TournamentResults/Congratulations.mp3");
        // The item textures are queued here because showMyRank only draws rewards whose texture is
        // already loaded.
        Assets.loadTextures("TournamentResultsGroup/PlayerRankingBlue.png", "TournamentResultsGroup/Rank1.png",
                "TournamentResultsGroup/Rank2.png","TournamentResultsGroup/Rank3.png","TournamentResultsGroup/Rank4.png",
                "TournamentResultsGroup/Rank5.png","TournamentResultsGroup/ConfirmButtonUp.png","TournamentResultsGroup/ConfirmButtonDown.png",
                "TournamentResultsGroup/RetryButtonUp.png","TournamentResultsGroup/RetryButtonDown.png",
                "TournamentResultsGroup/RetryButtonInsuff.png","Items/Item2000.png","Items/Item3001.png","Items/Item3002.png","Items/Item3003.png",
                "Items/Item3004.png","Items/Item3005.png","Items/Item3006.png","Items/Item3007.png","Items/Item5000.png");

        // Blocks until every queued asset is loaded, so the getSound, getDrawable and isLoaded
        // calls below and in showMyRank see them ready.
        Assets.getManager().finishLoading();

        congratulationsSound= Assets.getSound("GameScreen/TournamentResults/Congratulations.mp3");

        currentLobby= KLPoker.getInstance().getGameConfig().getConfigLobby().get(lobbyID);
        roundOneOfCurrentLobbyGroup=null;
        // Groups are compared by their toString text. The first index-0 lobby found in the map's
        // iteration order is taken.
        if(currentLobby.getLobbyIndex()>0){
            for(Lobby lobby : KLPoker.getInstance().getGameConfig().getConfigLobby().values()){
                if(lobby.getLobbyIndex()==0 && lobby.getLobbyGroup().toString().equals(currentLobby.getLobbyGroup().toString())){
                    roundOneOfCurrentLobbyGroup=lobby;
                    break;
                }
            }
        }

        playerRankingBG= new Image(Assets.getDrawable("TournamentResultsGroup/PlayerRankingBlue.png"));
        playerRankingBG.setPosition(0, 0);
        addActor(playerRankingBG);
        // Rank5 is only a placeholder; showMyRank replaces it. The image is centered horizontally,
        // 180 units below the background's top.
        playerRankImage= new Image(Assets.getDrawable("TournamentResultsGroup/Rank5.png"));
        playerRankImage.setPosition(playerRankingBG.getX(Align.center), playerRankingBG.getY(Align.top)-180,Align.center);
        addActor(playerRankImage);
    }

    /**
     * myPlayerRank picks the Rank%d texture, and only Rank1 to Rank5 are loaded. nextLobbyID and
     * lobbyBuyIn are captured by the click handlers and used when a button is pressed.
     */
    public void showMyRank(int myPlayerRank, List<Reward> myRewards, final String nextLobbyID, final long lobbyBuyIn) {
        playerRankImage.setDrawable(Assets.getDrawable(String.format("TournamentResultsGroup/Rank%d.png", myPlayerRank)));

        // myRewards must be non-null; an empty list skips the reward row.
        if(myRewards.size()>=1){
            final int rewardsDisplayLength=1118;
            // The row width 1118 is split into size+1 slots by integer division. For 3 rewards,
            // 1118/4 = 279, so icon centers fall at x = 402+279 = 681, then 960, then 1239.
            // Skipped rewards still count in size but not in i.
            final int rewardsSize=myRewards.size() + 1;
            float distanceBetweenRewardIcon=0;
            int i=0;
            for(Reward reward : myRewards){
                // Reward types 3001 to 3007 mark the inventory as having new items, even when no
                // icon is drawn for them.
                if(reward.getRewardType()>=3001&&reward.getRewardType()<=3007) {
                    KLPoker.getInstance().setInventoryHasNewItems(true);
                }
                // Rewards without a loaded Items texture are skipped and do not advance i, so the
                // drawn icons stay evenly spaced.
                if(Assets.getManager().isLoaded(Assets.getTexturePath(String.format("Items/Item%d.png", reward.getRewardType())))){
                    Image rewardImage= new Image(Assets.getTexture(String.format("Items/Item%d.png", reward.getRewardType())));
                    rewardImage.setSize(156,156);
                    rewardImage.setPosition(402+i*distanceBetweenRewardIcon+rewardsDisplayLength/rewardsSize, 630, Align.center);
                    addActor(rewardImage);

                    // The amount is formatted with grouping separators, e.g. 12500 becomes
                    // "12,500" in the default locale. It is top-aligned 15 units below the icon.
                    Image rewardAmountLabel= new Image(Assets.getTextDrawable(String.format("%,d", reward.getRewardValue()),45,-1, true));
                    rewardAmountLabel.setPosition(rewardImage.getX(Align.center), rewardImage.getY(Align.bottom)-15, Align.top);
                    addActor(rewardAmountLabel);

                    // The spacing is fixed from the first drawn icon's center: 681-402 = 279 in
                    // the 3-reward example, so each later icon moves one slot further.
                    if(distanceBetweenRewardIcon==0){
                        distanceBetweenRewardIcon=rewardImage.getX(Align.center)-402;
                    }
                    i++;
                }
            }
        }

        if(myPlayerRank==1) {
            Lobby nextRoundLobby=null;
            // The next stage is the first lobby in the same group whose index is the current index
            // plus one.
            for (Lobby lobby : KLPoker.getInstance().getGameConfig().getConfigLobby().values()) {
                if (lobby.getLobbyGroup().toString().equals(currentLobby.getLobbyGroup().toString()) && lobby.getLobbyIndex() == currentLobby.getLobbyIndex() + 1) {
                    nextRoundLobby = lobby;
                    break;
                }
            }
            // The two-button layout is chosen only when a next stage exists and GameScreen is the
            // current screen at the moment showMyRank runs.
            if(nextRoundLobby!=null && KLPoker.getInstance().getScreen() instanceof GameScreen){
                final Lobby nextLobby=nextRoundLobby;

                //Confirm new Button
                confirmButton= new Button(Assets.getDrawable("TournamentResultsGroup/ConfirmButtonUp.png"),
                        Assets.getDrawable("TournamentResultsGroup/ConfirmButtonDown.png"));
                // Leave is right-aligned a quarter button width left of center, and the stage
                // button is left-aligned a quarter width right of it, leaving a half-width gap
                // between them.
                confirmButton.setPosition(playerRankingBG.getX(Align.center) - confirmButton.getWidth() / 4, 365, Align.right);
                confirmButton.addListener(new ClickListener() {
                    @Override public void clicked(InputEvent event, float x, float y) {
                        Gdx.app.debug("TournamentResultsGroup", "confirmButton");

                        // The screen is read again at click time; the button does nothing unless
                        // GameScreen is still showing.
                        Screen screen = KLPoker.getInstance().getScreen();
                        if (screen instanceof GameScreen) {
                            GameScreen gameScreen = (GameScreen)screen;
                            gameScreen.getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                            // The panel is removed before the leave request (flag false) is
                            // submitted and the processing overlay is shown.
                            gameScreen.removeTournamentResults();
                            RequestLeaveTable requestLeaveTable = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(),KLPoker.getInstance().getTable().get_id(), false);
                            KLPoker.getInstance().getMessagingChannel().submit(requestLeaveTable);
                            gameScreen.showServerProcessing(true);
                        }
                    }
                });
                addActor(confirmButton);
                Image confirmLabel= new Image(Assets.getTextDrawable("Leave", 45, -1, true));
                confirmLabel.setPosition(confirmButton.getX(Align.center), confirmButton.getY(Align.center),Align.center);
                confirmLabel.setTouchable(Touchable.disabled);
                addActor(confirmLabel);

                //Confirm BuyIn Next Round Button
                Button buyInNextRoundButton= new Button(Assets.getDrawable("TournamentResultsGroup/ConfirmButtonUp.png"),
                        Assets.getDrawable("TournamentResultsGroup/ConfirmButtonDown.png"));
                buyInNextRoundButton.setPosition(playerRankingBG.getX(Align.center) + buyInNextRoundButton.getWidth() / 4, 365, Align.left);
                buyInNextRoundButton.addListener(new ClickListener() {
                    @Override public void clicked(InputEvent event, float x, float y) {
                        Gdx.app.debug("TournamentResultsGroup", "BuyInNextRoundButton");

                        Screen screen = KLPoker.getInstance().getScreen();
                        // The overlay depends on which screen is current when clicked. A player
                        // still at a table sends RequestLeaveTable with flag true; without a
                        // table, RequestBuyIn is sent for the nextLobbyID argument with
                        // lobbyBuyIn.
                        if (screen instanceof MainMenuScreen) {
                            ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                            ((MainMenuScreen) screen).showLoading(true, null);
                        }
                        else if (screen instanceof GameScreen){
                            ((GameScreen)screen).showServerProcessing(true);
                        }
                        if (KLPoker.getInstance().getTable() != null) {
                            RequestLeaveTable requestLeaveTable = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(), KLPoker.getInstance().getTable().get_id(), true);
                            KLPoker.getInstance().getMessagingChannel().submit(requestLeaveTable);
                        }
                        else{
                            RequestBuyIn requestBuyIn= new RequestBuyIn(nextLobbyID, KLPoker.getInstance().getPlayer().get_id(), null, lobbyBuyIn);
                            KLPoker.getInstance().getMessagingChannel().submit(requestBuyIn);
                        }
                    }
                });
                addActor(buyInNextRoundButton);
                // The label shows one-based numbering, e.g. a next lobby of index 1 reads "Stage
                // 2".
                Image nextRoundLabel= new Image(Assets.getTextDrawable("Stage "+ (nextLobby.getLobbyIndex()+1), 45, -1, true));
                nextRoundLabel.setPosition(buyInNextRoundButton.getX(Align.center), buyInNextRoundButton.getY(Align.center),Align.center);
                nextRoundLabel.setTouchable(Touchable.disabled);
                addActor(nextRoundLabel);
                // Returns so that neither of the other button layouts is added.
                return;
            }

            //Confirm new Button
            confirmButton= new Button(Assets.getDrawable("TournamentResultsGroup/ConfirmButtonUp.png"),
                    Assets.getDrawable("TournamentResultsGroup/ConfirmButtonDown.png"));
            // With no next stage, or when not on GameScreen, a single Confirm button is centered.
            confirmButton.setPosition(playerRankingBG.getX(Align.center), 365, Align.center);
            confirmButton.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    Gdx.app.debug("TournamentResultsGroup", "ConfirmButton");

                    Screen screen = KLPoker.getInstance().getScreen();
                    if (screen instanceof GameScreen) {
                        final GameScreen gameScreen = (GameScreen)screen;
                        gameScreen.removeTournamentResults();
                        gameScreen.getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        // With zero delay, the Timer runs the leave request and overlay on a later
                        // Timer update, not inside this click handler.
                        Timer.schedule(new Timer.Task() {
                            @Override public void run() {
                                RequestLeaveTable requestLeaveTable = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(),KLPoker.getInstance().getTable().get_id(), false);
                                KLPoker.getInstance().getMessagingChannel().submit(requestLeaveTable);
                                gameScreen.showServerProcessing(true);
                            }
                        }, 0);
                    }
                    else if (screen instanceof MainMenuScreen) {
                        MainMenuScreen mainMenuScreen = (MainMenuScreen)screen;
                        mainMenuScreen.getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        mainMenuScreen.removeTournamentResults();
                    }
                }
            });
            addActor(confirmButton);
            Image confirmLabel= new Image(Assets.getTextDrawable("Confirm", 45, -1, true));
            confirmLabel.setPosition(confirmButton.getX(Align.center), confirmButton.getY(Align.center),Align.center);
            confirmLabel.setTouchable(Touchable.disabled);
            addActor(confirmLabel);
            return;
        }

        //Confirm new Button
        confirmButton= new Button(Assets.getDrawable("TournamentResultsGroup/ConfirmButtonUp.png"),
                Assets.getDrawable("TournamentResultsGroup/ConfirmButtonDown.png"));
        // Ranks other than 1 reuse the left slot; unlike the rank-1 handlers, this one plays no
        // tap sound.
        confirmButton.setPosition(playerRankingBG.getX(Align.center) - confirmButton.getWidth() / 4, 365, Align.right);
        confirmButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("TournamentResultsGroup", "ConfirmButton");

                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof GameScreen) {
                    final GameScreen gameScreen = (GameScreen)screen;
                    gameScreen.removeTournamentResults();
                    Timer.schedule(new Timer.Task() {
                        @Override public void run() {
                            RequestLeaveTable requestLeaveTable = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(),KLPoker.getInstance().getTable().get_id(), false);
                            KLPoker.getInstance().getMessagingChannel().submit(requestLeaveTable);
                            gameScreen.showServerProcessing(true);
                        }
                    }, 0);
                }
                else if (screen instanceof MainMenuScreen) {
                    MainMenuScreen mainMenuScreen = (MainMenuScreen)screen;
                    mainMenuScreen.removeTournamentResults();
                }
            }
        });
        addActor(confirmButton);
        // The label text is chosen from the screen showing when the panel is built, not when it is
        // clicked.
        Image confirmLabel= new Image(Assets.getTextDrawable(((KLPoker.getInstance().getScreen() instanceof GameScreen) ? "Leave" : "Confirm") , 45, -1, true));
        confirmLabel.setPosition(confirmButton.getX(Align.center), confirmButton.getY(Align.center),Align.center);
        confirmLabel.setTouchable(Touchable.disabled);
        addActor(confirmLabel);


        // The fallback lets the retry handler read a minimum buy-in even when the current lobby is
        // the group's first round.
        if(roundOneOfCurrentLobbyGroup==null)   roundOneOfCurrentLobbyGroup=currentLobby;
        //Retry Button
        retryButton= new Button(Assets.getDrawable("TournamentResultsGroup/RetryButtonUp.png"),
                Assets.getDrawable("TournamentResultsGroup/RetryButtonDown.png"));
        // The checked style shows the insufficient-gems texture; setChecked(true) further down
        // switches to it.
        retryButton.getStyle().checked=Assets.getDrawable("TournamentResultsGroup/RetryButtonInsuff.png");
        retryButton.setPosition(playerRankingBG.getX(Align.center) + retryButton.getWidth() / 4, 365, Align.left);
        retryButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("TournamentResultsGroup", "retryButton");
                Screen screen= KLPoker.getInstance().getScreen();
                // Gems are compared with lobbyBuyIn at click time. If short on GameScreen, the
                // game replaces the screen with a MainMenuScreen that opens the top-up prompt.
                if(KLPoker.getInstance().getPlayer().getPlayerGems()<lobbyBuyIn){
                    if(screen instanceof MainMenuScreen){
                        ((MainMenuScreen)screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        ((MainMenuScreen)screen).removeTournamentResults();
                        ((MainMenuScreen)screen).showTopUpPage("Gems");
                    }
                    else if(screen instanceof GameScreen){
                        ((GameScreen)screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        ((GameScreen)screen).removeTournamentResults();
                        ((GameScreen)screen).showServerProcessing(true);
                        // PromptType is written fully qualified because Screen here already refers
                        // to the imported libGDX Screen.
                        List<com.valsanex.klpoker.screens.Screen.PromptType> promptTypes=new ArrayList<com.valsanex.klpoker.screens.Screen.PromptType>();
                        promptTypes.add(com.valsanex.klpoker.screens.Screen.PromptType.TopUpPrompt);
                        KLPoker.getInstance().setScreen(new MainMenuScreen(promptTypes));
                    }
                }
                else {
                    if(screen instanceof MainMenuScreen){
                        ((MainMenuScreen)screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        ((MainMenuScreen)screen).showLoading(true, null);
                    }
                    else if(screen instanceof GameScreen){
                        ((GameScreen)screen).showServerProcessing(true);
                    }
                    // Same table check as the stage button, but RequestBuyIn uses the round-one
                    // lobby's minimum buy-in instead of lobbyBuyIn.
                    if(KLPoker.getInstance().getTable()!=null) {
                        RequestLeaveTable requestLeaveTable = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(),KLPoker.getInstance().getTable().get_id(), true);
                        KLPoker.getInstance().getMessagingChannel().submit(requestLeaveTable);
                    }
                    else{
                        RequestBuyIn requestBuyIn= new RequestBuyIn(nextLobbyID, KLPoker.getInstance().getPlayer().get_id(), null, roundOneOfCurrentLobbyGroup.getLobbyMinBuyIn());
                        KLPoker.getInstance().getMessagingChannel().submit(requestBuyIn);
                    }
                }
            }
        });
        addActor(retryButton);
        // The amount label is centered 290 units right of the button's left edge and 10 units
        // below its middle.
        retryBuyInValueLabel= new Image(Assets.getTextDrawable(KLPoker.getInstance().formatNumber(lobbyBuyIn), 45, -1, true));
        retryBuyInValueLabel.setPosition(retryButton.getX() + 290 , retryButton.getY(Align.center)-10,Align.center);
        retryBuyInValueLabel.setTouchable(Touchable.disabled);
        addActor(retryBuyInValueLabel);
        //Check if player gems enough to retry
        if(KLPoker.getInstance().getPlayer().getPlayerGems()<lobbyBuyIn){
            retryButton.setChecked(true);
            retryBuyInValueLabel.setDrawable(Assets.getTextDrawable("INSUFF.", 30, -1, true));
            // The Image keeps its old size when its drawable changes, so the size is reset to the
            // new text's preferred size and the label re-centered with it.
            retryBuyInValueLabel.setSize(retryBuyInValueLabel.getPrefWidth(),retryBuyInValueLabel.getPrefHeight());
            retryBuyInValueLabel.setPosition(retryButton.getX() + 290 , retryButton.getY(Align.center)-10,Align.center);
        }

        Image retryLabel= new Image(Assets.getTextDrawable("Retry", 45, -1, true));
        // The Retry label is left-aligned 30 units in from the button's left edge, away from the
        // amount label on the right.
        retryLabel.setPosition(retryButton.getX() + 30 , retryButton.getY(Align.center),Align.left);
        retryLabel.setTouchable(Touchable.disabled);
        addActor(retryLabel);

    }
}

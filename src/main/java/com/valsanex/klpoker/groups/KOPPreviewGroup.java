/*
 * Builds a preview panel for the tournament lobbies and fills in each player's buy-in amounts once
 * a server reply arrives. The constructor loads and waits for its textures, then stacks one panel
 * per lobby whose group is KingOfPoker. Each panel holds a medal tier, a minimum player count, a
 * buy-in button and first-prize rewards. For each registered lobby the buy-in value image and its
 * button are stored by lobby ID, and then a buy-in calculation request is sent.
 * kopBuyInCalculationResponse later uses those two maps to swap each placeholder "-" for the
 * returned amount.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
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
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.request.RequestKOPBuyInCalculation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scene2D group holding the preview layout; kopBuyInCalculationResponse updates it in place after
 * construction rather than rebuilding it.
 */
public class KOPPreviewGroup extends Group {

    /**
     * Buy-in value images keyed by lobby ID, filled only for lobbies whose index is 0, 1 or 2;
     * kopBuyInCalculationResponse rewrites exactly these entries.
     */
    private Map<String, Image> kopBuyInValueImages = new HashMap<>();
    /**
     * Buy-in buttons under the same lobby IDs as kopBuyInValueImages, always added together with
     * them, so a key found in one map is also in the other.
     */
    private Map<String, Button> kopBuyInButtons = new HashMap<>();
    private Image backgroundImage;

    public KOPPreviewGroup(){
        Assets.loadTextures("KOPLobbyInfoGroup/PreviewBG.jpg",
                "LobbyInfoGroup/RoundInfo.png",
                "BuyInDetailGroup/WhiteCloseButtonUp.png",
                "BuyInDetailGroup/WhiteCloseButtonDown.png",
                "KOPLobbyInfoGroup/BuyInButton.png",
                "KOPLobbyInfoGroup/BuyInButtonDown.png",
                "Items/Item6001.png",
                "Items/Item6002.png",
                "Items/Item6003.png");

        // Blocks until the queued textures are loaded, so the getDrawable and getTexture lookups
        // below can find them.
        Assets.getManager().finishLoading();

        backgroundImage = new Image(Assets.getDrawable("KOPLobbyInfoGroup/PreviewBG.jpg"));
        backgroundImage.setPosition(0, 0);
        this.addActor(backgroundImage);

        Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"),
                Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
        // The background sits at the origin, so the close button's top-right corner is pinned to
        // the background's top-right corner.
        closeButton.setPosition(backgroundImage.getX(Align.right), backgroundImage.getY(Align.top), Align.topRight);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance().getScreen();
                // Clicks do nothing unless the active screen is the main menu, since only that
                // screen knows how to remove this group.
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).removeKOPPreviewGroup();
                }
            }
        });
        this.addActor(closeButton);

        Image numberOfRoundsLabel = new Image(Assets.getTextDrawable("3 ROUND TOURNAMENT", 35, Color.WHITE.toIntBits(), true));
        numberOfRoundsLabel.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.top) - 180, Align.top);
        this.addActor(numberOfRoundsLabel);

        // Stacks the lobby panels from the top down, 15 px apart; their order follows the
        // iteration order of the config lobby map.
        VerticalGroup tournamentRewardsVGroup = new VerticalGroup().top();
        tournamentRewardsVGroup.space(15);
        tournamentRewardsVGroup.setPosition(backgroundImage.getX(Align.center) + 10, numberOfRoundsLabel.getY() - 20, Align.top);
        this.addActor(tournamentRewardsVGroup);

        // Only lobbies in the KingOfPoker group get a panel; every other lobby in the config is
        // skipped.
        for(Map.Entry<String, Lobby> entry : KLPoker.getInstance().getGameConfig().getConfigLobby().entrySet()) {
            if (entry.getValue().getLobbyGroup().toString().equals("KingOfPoker")) {
                // Copied to a local so the click listener below shows the buy-in detail for this
                // lobby and not a later one.
                Lobby thisLobby = entry.getValue();

                Group prizesContentGroup = new Group();
                Image prizeContentBG = new Image(Assets.getTexture("LobbyInfoGroup/RoundInfo.png"));
                prizesContentGroup.addActor(prizeContentBG);

                Button buyInButton = new Button(Assets.getDrawable("KOPLobbyInfoGroup/BuyInButton.png"),
                        Assets.getDrawable("KOPLobbyInfoGroup/BuyInButtonDown.png"));
                buyInButton.setPosition(prizeContentBG.getX(Align.right) - 10, prizeContentBG.getY() + 15, Align.bottomRight);
                buyInButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "playNowButton");
                        Screen screen = KLPoker.getInstance().getScreen();
                        if (screen instanceof MainMenuScreen) {
                            ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                            ((MainMenuScreen) screen).showBuyInDetailGroup(thisLobby, true);
                        }
                    }
                });
                prizesContentGroup.addActor(buyInButton);

                Image buyInButtonLabel = new Image(Assets.getTextDrawable("BUY-IN", 30, Color.BLACK.toIntBits(), true));
                // The label is not touchable, so taps on the text pass through to the buy-in
                // button underneath.
                buyInButtonLabel.setPosition(buyInButton.getX() + 10, buyInButton.getY(Align.center), Align.left);
                buyInButtonLabel.setTouchable(Touchable.disabled);
                prizesContentGroup.addActor(buyInButtonLabel);

                if (!buyInButton.isTouchable()) buyInButtonLabel.setColor(105, 105, 105, 0.6f);

                Image buyInButtonValue = new Image(Assets.getTextDrawable("100", 35, Color.WHITE.toIntBits(), true));
                buyInButtonValue.setPosition(buyInButton.getX(Align.right) - 30, buyInButton.getY(Align.center), Align.right);
                buyInButtonValue.setTouchable(Touchable.disabled);
                prizesContentGroup.addActor(buyInButtonValue);

                Image roundNumberLabel = new Image(Assets.getTextDrawable("Medal", 30, Color.WHITE.toIntBits(), true));
                // Maps the lobby index to a medal tier, e.g. index 0 gives case 1 and BRONZE. An
                // index outside 0 to 2 keeps the "Medal" text and the "100" value and is never
                // registered, so the buy-in reply cannot update it.
                switch (thisLobby.getLobbyIndex() + 1) {
                    case 1:
                        roundNumberLabel.setDrawable(Assets.getTextDrawable("BRONZE", 30, Color.WHITE.toIntBits(), true));
                        roundNumberLabel.setSize(roundNumberLabel.getPrefWidth(), roundNumberLabel.getPrefHeight());

                        // Shows "-" as a placeholder until the buy-in reply supplies the real
                        // amount; the reply uses the same size and color value.
                        buyInButtonValue.setDrawable(Assets.getTextDrawable("-", 35, -256, true));
                        kopBuyInValueImages.put(thisLobby.getLobbyID(), buyInButtonValue);
                        kopBuyInButtons.put(thisLobby.getLobbyID(), buyInButton);
                        break;

                    case 2:
                        roundNumberLabel.setDrawable(Assets.getTextDrawable("SILVER", 30, Color.WHITE.toIntBits(), true));
                        roundNumberLabel.setSize(roundNumberLabel.getPrefWidth(), roundNumberLabel.getPrefHeight());

                        buyInButtonValue.setDrawable(Assets.getTextDrawable("-", 35, -256, true));
                        kopBuyInValueImages.put(thisLobby.getLobbyID(), buyInButtonValue);
                        kopBuyInButtons.put(thisLobby.getLobbyID(), buyInButton);
                        break;

                    case 3:
                        roundNumberLabel.setDrawable(Assets.getTextDrawable("GOLD", 30, Color.WHITE.toIntBits(), true));
                        roundNumberLabel.setSize(roundNumberLabel.getPrefWidth(), roundNumberLabel.getPrefHeight());

                        buyInButtonValue.setDrawable(Assets.getTextDrawable("-", 35, -256, true));
                        kopBuyInValueImages.put(thisLobby.getLobbyID(), buyInButtonValue);
                        kopBuyInButtons.put(thisLobby.getLobbyID(), buyInButton);
                        break;
                }

                // The drawable was swapped after the first layout, so the image is resized to its
                // new text and anchored again by its right edge, 30 px inside the button.
                buyInButtonValue.setSize(buyInButtonValue.getPrefWidth(), buyInButtonValue.getPrefHeight());
                buyInButtonValue.setPosition(buyInButton.getX(Align.right) - 30, buyInButton.getY(Align.center), Align.right);
                if (!buyInButton.isTouchable()) buyInButtonValue.setColor(105, 105, 105, 0.3f);

                // Centres the tier label 125 px from the panel's left edge and 30 px below its
                // top; the player count below reuses this label's vertical centre to stay on the
                // same row.
                roundNumberLabel.setPosition(prizeContentBG.getX() + 125, prizeContentBG.getY(Align.top) - 30, Align.center);
                prizesContentGroup.addActor(roundNumberLabel);

                Image minNumberOfPlayersLabel = new Image(Assets.getTextDrawable(String.format("%d Players", thisLobby.getLobbyMinPlayer()), 30, Color.WHITE.toIntBits(), true));
                minNumberOfPlayersLabel.setPosition(prizeContentBG.getX() + 320, roundNumberLabel.getY(Align.center), Align.center);
                prizesContentGroup.addActor(minNumberOfPlayersLabel);

                // Only the rewards under key "1" are shown, as the first prize; a lobby with no
                // reward map or no such entry gets no prize row.
                if (thisLobby.getLobbyRewards() != null && thisLobby.getLobbyRewards().get("1") != null) {
                    List<Reward> rewardsList = thisLobby.getLobbyRewards().get("1");
                    Image firstPrizeLabel = new Image(Assets.getTextDrawable("1st Prize :", 25, Color.WHITE.toIntBits(), true));
                    firstPrizeLabel.setPosition(100, prizeContentBG.getY(Align.top) - 95);
                    prizesContentGroup.addActor(firstPrizeLabel);

                    VerticalGroup rewardsListVGroup = displayRewardsHorizontally(rewardsList, 100);
                    // With bottom alignment, this puts the reward row's bottom edge 90 px plus
                    // half its preferred height above the background's bottom.
                    rewardsListVGroup.setPosition(firstPrizeLabel.getX(Align.right) + 30, prizeContentBG.getY() + 90 + rewardsListVGroup.getPrefHeight() / 2, Align.bottom);
                    prizesContentGroup.addActor(rewardsListVGroup);
                }

                // A plain Group has no size of its own, so it takes the background's size to get
                // the right height in the vertical stack.
                prizesContentGroup.setSize(prizeContentBG.getWidth(), prizeContentBG.getHeight());
                tournamentRewardsVGroup.addActor(prizesContentGroup);
            }
        }

        // The maps are filled before the request is sent, so when the reply reaches
        // kopBuyInCalculationResponse it finds every registered value image.
        RequestKOPBuyInCalculation requestKOPBuyInCalculation = new RequestKOPBuyInCalculation(KLPoker.getInstance().getPlayer().get_id());
        KLPoker.getInstance().getMessagingChannel().submit(requestKOPBuyInCalculation);

        // Logs the screen view only for a new user, and only when the config allows logs at level
        // 2 or higher.
        if (KLPoker.getInstance().isThisPlayerIsNewUser() && KLPoker.getInstance().getGameConfig().isConfigAllowLogs() && KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
            String screenName = "KOPPreviewGroup(OnboardExperience)";
            KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
        }
    }

    /**
     * Builds one row of reward amounts with item icons, joined by "+", and wraps it in a top-left
     * aligned vertical group. For example, rewards 6001 worth 5 and 6003 worth 2 give "5", the
     * 6001 icon, "+", "2" and the 6003 icon.
     */
    public VerticalGroup displayRewardsHorizontally(List<Reward> rewardList, float groupSize){
        VerticalGroup rewardsListVGroup = new VerticalGroup().top().left();
        HorizontalGroup rewardsListHGroup = new HorizontalGroup().center();
        rewardsListHGroup.space(15);

        // Counts only the rewards already drawn, so a "+" goes before every known reward except
        // the first.
        int itemCount = 0;
        for (Reward reward : rewardList) {
            // Only reward types 6001, 6002 and 6003 are drawn; any other type is skipped and adds
            // no "+".
            switch (reward.getRewardType()) {
                case 6001: {
                    if (itemCount > 0) {
                        Image plusLabel = new Image(Assets.getTextDrawable("+", 35, Color.WHITE.toIntBits(), false));
                        rewardsListHGroup.addActor(plusLabel);
                    }

                    Image medalAmountValueLabel = new Image(Assets.getTextDrawable(String.format("%d", reward.getRewardValue()), 50, Color.WHITE.toIntBits(), false));
                    rewardsListHGroup.addActor(medalAmountValueLabel);

                    Image medalImage = new Image(Assets.getDrawable("Items/Item6001.png"));
                    rewardsListHGroup.addActor(medalImage);

                    itemCount += 1;
                }
                break;

                case 6002: {
                    if (itemCount > 0) {
                        Image plusLabel = new Image(Assets.getTextDrawable("+", 35, Color.WHITE.toIntBits(), false));
                        rewardsListHGroup.addActor(plusLabel);
                    }

                    Image medalAmountValueLabel = new Image(Assets.getTextDrawable(String.format("%d", reward.getRewardValue()), 50, Color.WHITE.toIntBits(), false));
                    rewardsListHGroup.addActor(medalAmountValueLabel);

                    Image medalImage = new Image(Assets.getDrawable("Items/Item6002.png"));
                    rewardsListHGroup.addActor(medalImage);

                    itemCount += 1;
                }
                break;

                case 6003: {
                    if (itemCount > 0) {
                        Image plusLabel = new Image(Assets.getTextDrawable("+", 35, Color.WHITE.toIntBits(), false));
                        rewardsListHGroup.addActor(plusLabel);
                    }

                    Image medalAmountValueLabel = new Image(Assets.getTextDrawable(String.format("%d", reward.getRewardValue()), 50, Color.WHITE.toIntBits(), false));
                    rewardsListHGroup.addActor(medalAmountValueLabel);

                    Image medalImage = new Image(Assets.getDrawable("Items/Item6003.png"));
                    rewardsListHGroup.addActor(medalImage);

                    itemCount += 1;
                }
                break;
            }
        }
        rewardsListVGroup.addActor(rewardsListHGroup);
        return rewardsListVGroup;
    }

    /**
     * Takes buy-in amounts keyed by lobby ID and updates only the registered lobbies the reply
     * contains; any other lobby keeps its "-" placeholder. Reply keys that are not registered are
     * ignored.
     */
    public void kopBuyInCalculationResponse(Map<String, Long> playerKOPBuyIn) {
        for (Map.Entry<String, Image> entry : kopBuyInValueImages.entrySet()){
            if (playerKOPBuyIn.containsKey(entry.getKey())){
                // Formats with grouping separators from the default locale, e.g. 12500 becomes
                // "12,500".
                entry.getValue().setDrawable(Assets.getTextDrawable(String.format("%,d", playerKOPBuyIn.get(entry.getKey())), 35, -256, true));
                entry.getValue().setSize(entry.getValue().getPrefWidth(), entry.getValue().getPrefHeight());
                // The new text changes the width, so the image is resized and anchored again by
                // its right edge, 30 px inside its button; the text then grows to the left.
                entry.getValue().setPosition(kopBuyInButtons.get(entry.getKey()).getX(Align.right) - 30, kopBuyInButtons.get(entry.getKey()).getY(Align.center), Align.right);
            }
        }
    }
}

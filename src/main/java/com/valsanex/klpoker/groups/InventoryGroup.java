/*
 * Builds an inventory overlay that shows the player's tokens or keys in a scrolling grid, with a
 * side panel for combining tokens into higher-grade rewards. The constructor loads assets, lays
 * out the fixed widgets and fills the grid through initInventoryItems, and the tab buttons rebuild
 * that grid when the player switches between tokens and keys. Clicking a grid item first empties
 * the side panel with clearCombinationResults, then fills it with the items a combination needs
 * (updateCombinationPanel) or with key text (updatePanelForKeyInfo). The combine button sends a
 * request and records the item id, and combineTokenResponse later uses that id to redraw the grid
 * and panel and show the reward. The fields currentlySelectedItemToCombine and
 * itemSentToServerForCombination carry state between these calls.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.TokenCombinationProperties;
import com.beltania.game.poker.model.request.RequestCombineToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InventoryGroup extends Group {
    /**
     * Item id last sent in a combine request. The response handler redraws the panel for it, and
     * the grid pre-checks its button. It is zero until the first request.
     */
    private int itemSentToServerForCombination;
    /**
     * Item id whose details the side panel shows. A click on the same id again skips the redraw,
     * and a tab switch resets it to 0 so the next item click refills the panel.
     */
    private int currentlySelectedItemToCombine;
	/**
	 * Reference to this group for use inside the anonymous listeners, where this names the
	 * listener instead.
	 */
	private InventoryGroup instance = this;
	/**
	 * Token counts keyed by item id. The constructor replaces this map with the player's map, and
	 * each combination response replaces it again.
	 */
	private Map<Integer, Long> playerTokens = new HashMap<Integer, Long>();
	private Sound successSound;
    private Button tokensTabButton;
    private Button keysTabButton;
	/**
	 * isShowToken picks which content initInventoryItems draws. inTokenTab and inKeyTab track the
	 * open tab, so a click on the tab that is already open does not rebuild the grid.
	 */
	private boolean isShowToken, inTokenTab, inKeyTab;
	private Image inventoryContentImage;
	private Image inventoryFunctionDetailLabel;
	private Image combinePanelImage;
	private Image combinationResultLabel;
	private Image combinationResultImage;
	private Image combinePanelKeyImage;
	private Image combinePanelKeyInfoTextImage;
	private HorizontalGroup itemCombinationHGroup;
	private Button combineButton;
	private Image combineLabel;
	private Image combinationPossibilitiesLabel;
	private VerticalGroup inventoryRows;
	private ScrollPane scrollPane;

	/**
	 * Holds the grid's item buttons so that at most one is checked; it is emptied and refilled on
	 * each rebuild.
	 */
	ButtonGroup<Button> itemsButtonGroup;
	
	/**
	 * Lays out every fixed widget once, then fills the grid with tokens, since the token tab is
	 * the one open at start.
	 */
	public InventoryGroup(){
		
		//load assets
        Assets.loadSounds("GameScreen/InventoryGroup/Success.mp3");
        Assets.loadTextures(
                "Common/TabUp.png", "Common/TabDown.png",
                "Common/BlueBackground.jpg", "Common/ScrollBar.jpg", "Common/ScrollKnob.jpg",
                "InventoryGroup/InventoryTitle.png", "InventoryGroup/ItemBox.png", "InventoryGroup/ItemBoxSelected.png",
                "InventoryGroup/InventoryContent.png", "InventoryGroup/CombinePanel.png",
                "InventoryGroup/CombineButtonUp.png", "InventoryGroup/CombineButtonDown.png", "InventoryGroup/CombineButtonDisabled.png",
                "Common/ItemQuantityBG.png",
                "Items/Item1001.png",
                "Items/Item1002.png",
                "Items/Item2000.png",
                "Items/Item3001.png",
                "Items/Item3002.png",
                "Items/Item3003.png",
                "Items/Item3004.png",
                "Items/Item3005.png",
                "Items/Item3006.png",
                "Items/Item3007.png",
                "Items/Item4001.png",
                "Items/Item4002.png",
                "BuyInDetailGroup/WhiteCloseButtonUp.png", "BuyInDetailGroup/WhiteCloseButtonDown.png");


		// Blocks until every queued asset is loaded, so the getTexture, getDrawable and getSound
		// calls below find their assets.
		Assets.getManager().finishLoading();
		
		//getting data from the player
		playerTokens = KLPoker.getInstance().getPlayer().getPlayerTokens();
		successSound = Assets.getSound("GameScreen/InventoryGroup/Success.mp3");

		// default to display token first
		isShowToken = true; inTokenTab = true; inKeyTab = false;
		
		//=============================================================================================
		//setting up background
		Image bg = new Image(Assets.getTexture("Common/BlueBackground.jpg"));
		bg.setPosition(0, 0);
		addActor(bg);

        // inventory title
		Image inventoryTitle = new Image(Assets.getTexture("InventoryGroup/InventoryTitle.png"));
		// Centered horizontally, with its top 15 units below the background's top.
		inventoryTitle.setPosition(bg.getX(Align.center), bg.getY(Align.top) - 15, Align.top);
		addActor(inventoryTitle);

        // button group for tabs
        ButtonGroup inventoryTabsGroup = new ButtonGroup();
        // With min and max check count both 1 and uncheckLast set, exactly one tab stays checked.
        // Clicking the other tab unchecks the current one, and clicking the checked tab cannot
        // uncheck it.
        inventoryTabsGroup.setMaxCheckCount(1);
        inventoryTabsGroup.setUncheckLast(true);
        inventoryTabsGroup.setMinCheckCount(1);

		// tokens tab
        tokensTabButton = new Button(Assets.getDrawable("Common/TabUp.png"), Assets.getDrawable("Common/TabDown.png"));
        tokensTabButton.setSize(256, 76);
        tokensTabButton.setPosition(95, inventoryTitle.getY(Align.bottom) - 10, Align.topLeft);
        tokensTabButton.getStyle().checked = Assets.getDrawable("Common/TabDown.png");
        tokensTabButton.setChecked(true);
        tokensTabButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen curScreen = KLPoker.getInstance().getScreen();
                if(curScreen instanceof MainMenuScreen){
                    ((MainMenuScreen)curScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                }
                // Only a switch from the key tab rebuilds the grid; clicking the open tab again
                // just resets the description text.
                isShowToken = true;
                if (inKeyTab) {
                    inKeyTab = false;
					inTokenTab = true;
					currentlySelectedItemToCombine = 0;
                    initInventoryItems(isShowToken);
                }
				setTabDescription(inKeyTab);
			}
		});
		addActor(tokensTabButton);
        inventoryTabsGroup.add(tokensTabButton);

		// keys tab
        keysTabButton = new Button(Assets.getDrawable("Common/TabUp.png"), Assets.getDrawable("Common/TabDown.png"));
        keysTabButton.setSize(256, 76);
        // The center x is the token tab's right edge plus half a tab width plus 10, which leaves a
        // 10-unit gap between the tabs. With the token tab at x 95 and width 256, its right edge
        // is 351, the center is 351 + 128 + 10 = 489 and the left edge is 489 - 128 = 361.
        keysTabButton.setPosition(tokensTabButton.getX(Align.right) + tokensTabButton.getWidth()/2f + 10,
                tokensTabButton.getY(Align.center), Align.center);
        keysTabButton.getStyle().checked = Assets.getDrawable("Common/TabDown.png");
        keysTabButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen curScreen = KLPoker.getInstance().getScreen();
                if(curScreen instanceof MainMenuScreen){
                    ((MainMenuScreen)curScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                }
                // Mirrors the token tab listener: only a switch from the token tab rebuilds the
                // grid, this time with keys.
                isShowToken = false;
                if (inTokenTab) {
                    inTokenTab = false;
					inKeyTab = true;
					currentlySelectedItemToCombine = 0;
                    initInventoryItems(isShowToken);
                }
				setTabDescription(inKeyTab);
			}
		});
		addActor(keysTabButton);
        inventoryTabsGroup.add(keysTabButton);

        // labels for tabs
        Image tokensTabLabel = new Image(Assets.getTextDrawable("TOKENS", 30, -1, false));
        tokensTabLabel.setPosition(tokensTabButton.getX(Align.center), tokensTabButton.getY(Align.center), Align.center);
        // The labels lie over the tab buttons, so they ignore touches and let clicks reach the
        // buttons beneath.
        tokensTabLabel.setTouchable(Touchable.disabled);
        addActor(tokensTabLabel);

        Image keysTabLabel = new Image(Assets.getTextDrawable("KEYS", 30, -1, false));
        keysTabLabel.setPosition(keysTabButton.getX(Align.center), keysTabButton.getY(Align.center), Align.center);
        keysTabLabel.setTouchable(Touchable.disabled);
        addActor(keysTabLabel);

        //=============================================================================================
        inventoryContentImage = new Image(Assets.getTexture("InventoryGroup/InventoryContent.png"));
        inventoryContentImage.setPosition(tokensTabButton.getX(), tokensTabButton.getY(Align.bottom) - 35, Align.topLeft);
        addActor(inventoryContentImage);

        inventoryFunctionDetailLabel = new Image(Assets.getTextDrawable("You can combine your tokens here to forge higher grade tokens.\n" +
                "Tokens are required to unlock new lobbies.", 30, -1, false));
        // The offset of 125 below the content's top suits this two-line text; setTabDescription
        // uses 80 for the one-line key text.
        inventoryFunctionDetailLabel.setPosition(inventoryContentImage.getX() + 75, inventoryContentImage.getY(Align.topLeft) - 125);
        addActor(inventoryFunctionDetailLabel);
        
        combinePanelImage = new Image(Assets.getTexture("InventoryGroup/CombinePanel.png"));
        combinePanelImage.setPosition(inventoryContentImage.getX(Align.right) + 10, inventoryContentImage.getY(Align.top), Align.topLeft);
        addActor(combinePanelImage);

        combinationResultLabel = new Image(Assets.getTextDrawable("You got a", 30, -1, false));
        combinationResultLabel.setPosition(combinePanelImage.getX(Align.center), combinePanelImage.getY(Align.top) - 30, Align.top);
        combinationResultLabel.setAlign(Align.center);
        // The result label and image stay hidden until combineTokenResponse shows a reward.
        combinationResultLabel.setVisible(false);
        addActor(combinationResultLabel);

        combinationResultImage = new Image(Assets.getDrawable("Items/Item1002.png"));
        combinationResultImage.setSize(150, 150);
        // The result image and the key image share one spot, 535 above the panel's bottom. Each
        // path that shows either of them first runs clearCombinationResults, which hides both.
        combinationResultImage.setPosition(combinePanelImage.getX(Align.center), combinePanelImage.getY() + 535, Align.bottom);
        combinationResultImage.setVisible(false);
        addActor(combinationResultImage);

        combinePanelKeyImage = new Image(Assets.getDrawable("Items/Item4001.png"));
        combinePanelKeyImage.setSize(150, 150);
        combinePanelKeyImage.setPosition(combinePanelImage.getX(Align.center), combinePanelImage.getY() + 535, Align.bottom);
        combinePanelKeyImage.setVisible(false);
        addActor(combinePanelKeyImage);

        combinePanelKeyInfoTextImage = new Image(Assets.getTextDrawable("testing", 30, -1, false));
        combinePanelKeyInfoTextImage.setVisible(false);
        // Hidden until updatePanelForKeyInfo sets its text, size and position.
        addActor(combinePanelKeyInfoTextImage);

        VerticalGroup itemCombinationVGroup = new VerticalGroup().center();
        itemCombinationVGroup.setPosition(combinePanelImage.getX(Align.center), combinePanelImage.getY() + 450);
        addActor(itemCombinationVGroup);

        itemCombinationHGroup = new HorizontalGroup().center();
        itemCombinationHGroup.space(10);
        // This row is what updateCombinationPanel fills with the items a combination needs, and
        // what clearCombinationResults empties.
        itemCombinationVGroup.addActor(itemCombinationHGroup);

        combineButton = new Button(Assets.getDrawable("InventoryGroup/CombineButtonUp.png"), Assets.getDrawable("InventoryGroup/CombineButtonDown.png"));
        combineButton.getStyle().disabled = Assets.getDrawable("InventoryGroup/CombineButtonDisabled.png");
        combineButton.setPosition(combinePanelImage.getX(Align.center), combinePanelImage.getY() + 130, Align.bottom);
        // combineButtonShow shows and hides the combine button, its label and the odds text
        // together.
        combineButton.setVisible(false);
        addActor(combineButton);

        combineLabel = new Image(Assets.getTextDrawable("COMBINE", 30, -1, false));
        combineLabel.setPosition(combineButton.getX(Align.center),combineButton.getY(Align.center), Align.center);
        combineLabel.setTouchable(Touchable.disabled);
        combineLabel.setVisible(false);
        addActor(combineLabel);

        combinationPossibilitiesLabel = new Image(Assets.getTextDrawable("Combine X tokens and stand a chance to obtain a Higher Grade Token Chip", 30, -1, false));
        combinationPossibilitiesLabel.setPosition(combineButton.getX(Align.center),combineButton.getY() - 20, Align.top);
        combinationPossibilitiesLabel.setAlign(Align.center);
        combinationPossibilitiesLabel.setVisible(false);
        addActor(combinationPossibilitiesLabel);

        inventoryRows = new VerticalGroup();
        inventoryRows.space(10);

        ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle();
        paneStyle.vScroll = Assets.getDrawable("Common/ScrollBar.jpg");
        paneStyle.vScrollKnob = Assets.getDrawable("Common/ScrollKnob.jpg");

        scrollPane = new ScrollPane(inventoryRows, paneStyle);
        // Puts the horizontal bar at the bottom and the vertical bar on the left side of the pane.
        scrollPane.setScrollBarPositions(true, false);
        // The pane is inset 25 units from each side of the content image and is 640 tall, starting
        // at the content image's bottom.
        scrollPane.setSize(inventoryContentImage.getWidth() - 50, 640);
        scrollPane.setPosition(inventoryContentImage.getX() + 25, inventoryContentImage.getY());
        addActor(scrollPane);

        itemsButtonGroup = new ButtonGroup();
        itemsButtonGroup.setMaxCheckCount(1);
        itemsButtonGroup.setUncheckLast(true);
        // A min check count of 0 lets the grid have no selected item.
        itemsButtonGroup.setMinCheckCount(0);

        Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"), Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
		// Pinned to the background's top-right corner. Closing asks the main menu screen to remove
		// this group and does nothing on any other screen.
		closeButton.setPosition(bg.getX(Align.right), bg.getY(Align.top), Align.topRight);
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
                Screen curScreen = KLPoker.getInstance().getScreen();
                if(curScreen instanceof MainMenuScreen){
					((MainMenuScreen)curScreen).removeInventoryGroup();
				}
			}
		});
		addActor(closeButton);
        
		// The grid is built last because initInventoryItems and clearCombinationResults use the
		// scroll rows, the item button group and the panel widgets created above.
		initInventoryItems(isShowToken);

		// The screen view is reported only for new users, and only when the game config allows
		// logs at level 2 or above.
		if(KLPoker.getInstance().isThisPlayerIsNewUser() && KLPoker.getInstance().getGameConfig().isConfigAllowLogs() && KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
			String strScreenName = "InventoryGroup(OnboardExperience)";
			KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(strScreenName);
		}
	}
	
	/**
	 * Rebuilds the grid from scratch. It clears the side panel, drops the old rows and button
	 * group entries, then adds rows of up to fixAmount = 4 items: either each token with a
	 * positive count, or the silver and gold keys the player owns. The last row is padded with
	 * empty boxes up to four. For example, six tokens give a full row of four, then a second row
	 * of two plus two empty boxes.
	 */
	public void initInventoryItems(boolean isShowToken) {
		clearCombinationResults();

		if (inventoryRows.hasChildren()) {
		    inventoryRows.clearChildren();
        }

        // Drops the old buttons from the group so that checks on removed buttons do not count
        // toward its one-check limit.
        itemsButtonGroup.clear();

		int index = 0, fixAmount = 4;
		HorizontalGroup hGroup = null;

		if (isShowToken) {
            for (Map.Entry<Integer, Long> entry : playerTokens.entrySet()) {
                // A new row starts whenever index is a multiple of 4. index counts only positive
                // tokens, and it is reset to 0 here so that after the loop it holds the number of
                // items in the last row.
                if(index % fixAmount == 0){ //new horizontalgroup every 4 items in a row
                    index = 0;
                    HorizontalGroup h = new HorizontalGroup();
                    h.space(15);
                    inventoryRows.addActor(h);

                    hGroup = h;
                }

                if(entry.getValue() > 0){ //extra codes to check >0 tokens
                    final Group group = new Group();

                    final Button itemButton = new Button(Assets.getDrawable("InventoryGroup/ItemBox.png"), Assets.getDrawable("InventoryGroup/ItemBoxSelected.png"));
                    itemButton.getStyle().checked = Assets.getDrawable("InventoryGroup/ItemBoxSelected.png");
                    // Re-checks the token last sent for combination, so the item stays highlighted
                    // after combineTokenResponse rebuilds the grid.
                    if (itemSentToServerForCombination == entry.getKey()) {
                        itemButton.setChecked(true);
                    }
                    itemButton.addListener(new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            Screen curScreen = KLPoker.getInstance().getScreen();
                            if(curScreen instanceof MainMenuScreen){
                                ((MainMenuScreen) curScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                            }
							// Only a different item redraws the panel, so clicking the same item
							// again does not wipe a combination result that is on show.
							itemButton.setChecked(true);
                            if (currentlySelectedItemToCombine != entry.getKey()) {
                                clearCombinationResults();
                                updateCombinationPanel(entry.getKey());
								currentlySelectedItemToCombine = entry.getKey();
                            }
                        }
                    });
                    itemsButtonGroup.add(itemButton);

                    // The image file is named from the token id, so each token id needs an
                    // Items/Item<id>.png among the textures loaded in the constructor.
                    Image item = new Image(Assets.getTexture("Items/Item" + entry.getKey() + ".png"));
                    item.setSize(150,150);
                    // The button sits at 0,0 inside the group, so centering the image on the
                    // button's center puts the item in the middle of the box.
                    item.setPosition(itemButton.getX(Align.center),itemButton.getY(Align.center), Align.center);
                    item.setTouchable(Touchable.disabled);

                    Image itemQuantityBg = new Image(Assets.getTexture("Common/ItemQuantityBG.png"));
                    // The quantity badge sits at the box's bottom-right corner, with the count
                    // centered on it.
                    itemQuantityBg.setPosition(itemButton.getX(Align.right), itemButton.getY(), Align.bottomRight);

                    Image itemQuantityLbl = new Image(Assets.getTextDrawable(String.format("%d", entry.getValue()), 30, -1, false));
                    itemQuantityLbl.setPosition(itemQuantityBg.getX(Align.center),itemQuantityBg.getY(Align.center), Align.center);

                    group.addActor(itemButton);
                    group.addActor(item);
                    group.addActor(itemQuantityBg);
                    group.addActor(itemQuantityLbl);
                    // The Group has no size of its own, so it takes the box's size for the row to
                    // lay it out and space it.
                    group.setSize(itemButton.getWidth(), itemButton.getHeight());

                    hGroup.addActor(group);

                    index++;
                }
            }
        } else {
		    // The key tab always creates one row, even when the player owns no keys; the padding
		    // below then fills that row with four empty boxes.
		    index = 0;

			HorizontalGroup h = new HorizontalGroup();
			h.space(15);
			inventoryRows.addActor(h);
			hGroup = h;

            // Silver and gold keys use the fixed ids 4001 and 4002 instead of the token map, and
            // their counts are read from the player.
            if (KLPoker.getInstance().getPlayer().getPlayerSilverKeys() > 0) {  //extra codes to check >0 keys
                final Group group = new Group();

                final Button itemButton = new Button(Assets.getDrawable("InventoryGroup/ItemBox.png"), Assets.getDrawable("InventoryGroup/ItemBoxSelected.png"));
                itemButton.getStyle().checked = Assets.getDrawable("InventoryGroup/ItemBoxSelected.png");
                itemButton.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Screen curScreen = KLPoker.getInstance().getScreen();
                        if(curScreen instanceof MainMenuScreen){
                            ((MainMenuScreen) curScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        }
						itemButton.setChecked(true);
                        // Same flow as the token buttons, except the panel shows key text through
                        // updatePanelForKeyInfo instead of a combination.
                        if (currentlySelectedItemToCombine != 4001) {
							clearCombinationResults();
							updatePanelForKeyInfo(4001);
							currentlySelectedItemToCombine = 4001;
                        }
                    }
                });
                itemsButtonGroup.add(itemButton);

                Image item = new Image(Assets.getTexture("Items/Item4001.png"));
                item.setSize(150,150);
                item.setPosition(itemButton.getX(Align.center),itemButton.getY(Align.center), Align.center);
                item.setTouchable(Touchable.disabled);

                Image itemQuantityBg = new Image(Assets.getTexture("Common/ItemQuantityBG.png"));
                itemQuantityBg.setPosition(itemButton.getX(Align.right), itemButton.getY(), Align.bottomRight);

                Image itemQuantityLbl = new Image(Assets.getTextDrawable(String.format("%d", KLPoker.getInstance().getPlayer().getPlayerSilverKeys()), 30, -1, false));
                itemQuantityLbl.setPosition(itemQuantityBg.getX(Align.center), itemQuantityBg.getY(Align.center), Align.center);

                group.addActor(itemButton);
                group.addActor(item);
                group.addActor(itemQuantityBg);
                group.addActor(itemQuantityLbl);
                group.setSize(itemButton.getWidth(), itemButton.getHeight());

                hGroup.addActor(group);

                index++;
            }

            if (KLPoker.getInstance().getPlayer().getPlayerGoldKeys() > 0) {  //extra codes to check >0 keys
                final Group group = new Group();

                final Button itemButton = new Button(Assets.getDrawable("InventoryGroup/ItemBox.png"), Assets.getDrawable("InventoryGroup/ItemBoxSelected.png"));
                itemButton.getStyle().checked = Assets.getDrawable("InventoryGroup/ItemBoxSelected.png");
                itemButton.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Screen curScreen = KLPoker.getInstance().getScreen();
                        if(curScreen instanceof MainMenuScreen){
                            ((MainMenuScreen) curScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        }
						itemButton.setChecked(true);
                        if (currentlySelectedItemToCombine != 4002) {
							clearCombinationResults();
							updatePanelForKeyInfo(4002);
							currentlySelectedItemToCombine = 4002;
                        }
                    }
                });
				itemsButtonGroup.add(itemButton);

                Image item = new Image(Assets.getTexture("Items/Item4002.png"));
                item.setSize(150,150);
                item.setPosition(itemButton.getX(Align.center),itemButton.getY(Align.center), Align.center);
                item.setTouchable(Touchable.disabled);

                Image itemQuantityBg = new Image(Assets.getTexture("Common/ItemQuantityBG.png"));
                itemQuantityBg.setPosition(itemButton.getX(Align.right), itemButton.getY(), Align.bottomRight);

                Image itemQuantityLbl = new Image(Assets.getTextDrawable(String.format("%d", KLPoker.getInstance().getPlayer().getPlayerGoldKeys()), 30, -1, false));
                itemQuantityLbl.setPosition(itemQuantityBg.getX(Align.center), itemQuantityBg.getY(Align.center), Align.center);

                group.addActor(itemButton);
                group.addActor(item);
                group.addActor(itemQuantityBg);
                group.addActor(itemQuantityLbl);
                group.setSize(itemButton.getWidth(), itemButton.getHeight());

                hGroup.addActor(group);

                index++;
            }
        }

        // hGroup is null only on the token tab when the map has no entries, in which case no row
        // exists to pad.
        if (hGroup == null) {
		    return;
        }

        // After six tokens index is 2, so 4 - 2 = 2 empty boxes are added; a full last row gives 0
        // and adds none. The padding boxes get no listener and are not added to itemsButtonGroup.
        int itemRequirePerRow = fixAmount - index;
        if (itemRequirePerRow > 0) {
            for (int i=0; i < itemRequirePerRow; i++) {
                Button itemButton = new Button(Assets.getDrawable("InventoryGroup/ItemBox.png"));

                hGroup.addActor(itemButton);
            }
        }
	}

	/**
	 * Swaps the description text and its vertical offset for the chosen tab, then resizes the
	 * image to the new text, since changing the drawable alone leaves the old size.
	 */
	public void setTabDescription(boolean isKeyTab) {
        if (isKeyTab) {
            inventoryFunctionDetailLabel.setDrawable(Assets.getTextDrawable("Keys for Lord of Poker are stored here.", 30, -1, false));
            inventoryFunctionDetailLabel.setPosition(inventoryContentImage.getX() + 75, inventoryContentImage.getY(Align.topLeft) - 80);
        } else {
            inventoryFunctionDetailLabel.setDrawable(Assets.getTextDrawable("You can combine your tokens here to forge higher grade tokens.\n" +
                    "Tokens are required to unlock new lobbies.", 30, -1, false));
            inventoryFunctionDetailLabel.setPosition(inventoryContentImage.getX() + 75, inventoryContentImage.getY(Align.topLeft) - 125);
        }
		inventoryFunctionDetailLabel.setSize(inventoryFunctionDetailLabel.getPrefWidth(), inventoryFunctionDetailLabel.getPrefHeight());
    }

    /**
     * Returns the side panel to its empty state. It hides the result and key widgets, stops the
     * result image's bobbing and resets its spot, empties the required-item row and hides the
     * combine controls.
     */
    public void clearCombinationResults() {
		if (combinationResultImage.isVisible()) {
            combinationResultImage.setVisible(false);
            // The bobbing action moves the image, so the action is stopped and the image put back
            // at its base spot; the next result then animates from there.
            combinationResultImage.clearActions();
            combinationResultImage.setPosition(combinePanelImage.getX(Align.center), combinePanelImage.getY() + 535, Align.bottom);
        }

        if (combinationResultLabel.isVisible()) {
            combinationResultLabel.setVisible(false);
        }

        if (combinePanelKeyImage.isVisible()) {
            combinePanelKeyImage.setVisible(false);
        }

        if (combinePanelKeyInfoTextImage.isVisible()) {
            combinePanelKeyInfoTextImage.setVisible(false);
        }

        if (itemCombinationHGroup.hasChildren()) {
            itemCombinationHGroup.clearChildren();
        }

        // This also removes the combine button's listener, so no request can be sent until a panel
        // is filled again.
        combineButtonShow(false, 0);
	}

	/**
	 * Shows the chosen key's image and its description, wrapped to the panel width and centered
	 * 250 below the key image's bottom. Only ids 4001 and 4002 have text; any other id shows an
	 * empty description.
	 */
	public void updatePanelForKeyInfo(int keysItem) {
        String strKeyDesc = "";

        if (keysItem == 4001) {
            strKeyDesc = "Allows you to participate in\n" +
                    "the Lord of Poker Tournament.\n\n" +
                    "Half of unused keys will expired\n" +
                    "after the Lord of Poker Tournament.";
        } else if (keysItem == 4002) {
            strKeyDesc = "Allows you to participate in\n" +
                    "the Lord of Poker Tournament.\n\n" +
                    "Gold key does not expires.";
        }
		
		combinePanelKeyImage.setDrawable(Assets.getDrawable("Items/Item" + keysItem + ".png"));
        combinePanelKeyImage.setVisible(true);

        combinePanelKeyInfoTextImage.setDrawable(Assets.getMultiTextDrawable(strKeyDesc, 30, -1, false, 0, combinePanelImage.getWidth(), false, "Center"));
        combinePanelKeyInfoTextImage.setSize(combinePanelKeyInfoTextImage.getPrefWidth(), combinePanelKeyInfoTextImage.getPrefHeight());
        combinePanelKeyInfoTextImage.setPosition(combinePanelKeyImage.getX(Align.center), combinePanelKeyImage.getY(Align.bottom) - 250, Align.center);
        combinePanelKeyInfoTextImage.setVisible(true);
	}
	
	/**
	 * Fills the panel for a token. If the config's combination map, keyed by the id as a string,
	 * has the token, it draws one box per required token joined by plus signs, then shows the
	 * combine button with the odds text. Otherwise it hides the combine controls.
	 */
	public void updateCombinationPanel(int itemToCombine) {
		
		//clearing previous itemCombinationHGroup
		if(itemCombinationHGroup.hasChildren()) {
			itemCombinationHGroup.clearChildren();
		}
		
		//checking if tapped item is combinable item
        if(KLPoker.getInstance().getGameConfig().getConfigTokenCombination().containsKey(Integer.toString(itemToCombine))){
        	
        	// The number of tokens one combination consumes. With 0 the loop adds nothing, and the
        	// button's enabled state is left as it was.
        	int amount = ((TokenCombinationProperties) KLPoker.getInstance().getGameConfig().getConfigTokenCombination().get(Integer.toString(itemToCombine))).getCombineTokenRequireAmount();
        	
        	//adding only the required combining item based on combineTokenRequireAmount in the game config
        	for(int i = 0; i < amount; i++) {

                //adding the "+" sign
                if(i > 0) {
                    Image plus = new Image(Assets.getTextDrawable("+", 50, -1, true));
                    itemCombinationHGroup.addActor(plus);
                }

        		Group group = new Group();
        		
        		//adding item box
                Image itemBox = new Image(Assets.getTexture("InventoryGroup/ItemBox.png"));
                itemBox.setSize(190, 190);
        		group.addActor(itemBox);
        		
        		//add item image
                Image item = new Image(Assets.getTexture("Items/Item" + itemToCombine + ".png"));
                item.setSize(150,150);
                item.setPosition(itemBox.getX(Align.center),itemBox.getY(Align.center), Align.center);
                item.setTouchable(Touchable.disabled);

                // Slot i is dimmed when the player has no entry for the token or holds at most i
                // of them. Each slot sets the button state, so the last slot decides. With 3
                // required and 2 held, slots 0 and 1 enable the button and slot 2 disables it,
                // leaving it off.
                if((playerTokens.get(itemToCombine)==null) || (playerTokens.get(itemToCombine) != null && (playerTokens.get(itemToCombine) != null && i >= playerTokens.get(itemToCombine)))) {
                    if(!combineButton.isDisabled()) {
                        combineButton.setDisabled(true);
                        combineButton.setTouchable(Touchable.disabled);
                    }
                    // Half opacity marks a slot the player cannot fill.
                    item.getColor().a=0.5f;
                }
                else {
                    if(combineButton.isDisabled()) {
                        combineButton.setDisabled(false);
                        combineButton.setTouchable(Touchable.enabled);
                    }
                }
        		group.addActor(item);       		
        		group.setSize(itemBox.getWidth(), itemBox.getHeight());
        		
        		itemCombinationHGroup.addActor(group);

                // The odds text is rebuilt on each pass with the same content, so only the last
                // pass matters.
                String combinationResults = String.format("Combine %d tokens and stand a chance to obtain\n", amount);
                combinationResults += getPossibleCombinationOutcomes(((TokenCombinationProperties) KLPoker.getInstance().getGameConfig().getConfigTokenCombination().get(Integer.toString(itemToCombine))).getCombineItemsChance());
				combinationPossibilitiesLabel.setDrawable(Assets.getTextDrawable(combinationResults, 30, -1, false));

                // A fresh Image takes the text's size when it is constructed, which supplies the
                // label's new width and height.
                Image temp = new Image(Assets.getTextDrawable(combinationResults, 30, -1, false));
                combinationPossibilitiesLabel.setSize(temp.getWidth(), temp.getHeight());
                temp.remove();

                combinationPossibilitiesLabel.setPosition(combineButton.getX(Align.center), combineButton.getY() - 20, Align.top);
        	}
        	// Passes the token id so that the combine click sends it.
        	combineButtonShow(true, itemToCombine);
        }
        else {
            combineButtonShow(false, 0);
        }	
	}
	
	/**
	 * Builds the odds text by appending a suffix for each distinct reward type: "/ Keys " for
	 * types 4001 and 4002, "/ Gems " for 1001 and nothing for other types. strOutcome starts
	 * non-empty, so the equals("") test is false and the "/ " form is always taken. For example,
	 * rewards of types 3002, 4001 and 1001 give "a Higher Grade Token/ Keys / Gems ", in the order
	 * the map yields them.
	 */
	public String getPossibleCombinationOutcomes(Map<String, Reward> combinationOutcomes) {
		String strOutcome = "a Higher Grade Token";
		ArrayList<Integer> results = new ArrayList<Integer>();
		
		for(Reward itemReward : combinationOutcomes.values()){
            int rewardType = itemReward.getRewardType();

            // Each reward type is counted once, so two rewards of type 4001 still add a single
            // Keys suffix.
            if(!results.contains(rewardType)) {

                if (rewardType > 4000 && rewardType <= 4002) {
                    strOutcome += strOutcome.equals("") ? "Keys" : "/ Keys ";
                }
                else if (rewardType == 1001) {
                    strOutcome += strOutcome.equals("") ? "Gems" : "/ Gems ";
                }

                results.add(rewardType);
            }
        }
		
		return strOutcome;
	}
	
	/**
	 * Handles the server's reply to a combine request. It reloads the token counts, rebuilds the
	 * grid and the panel for the item in itemSentToServerForCombination, plays the success sound,
	 * then shows the reward text and its bobbing image. The rebuild must come first, because it
	 * runs clearCombinationResults, which would hide a result shown before it.
	 */
	public void combineTokenResponse(Reward reward) {
		playerTokens = KLPoker.getInstance().getPlayer().getPlayerTokens();//update data in playerTokens HashMap
		initInventoryItems(isShowToken);
		updateCombinationPanel(itemSentToServerForCombination);
		successSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());

        // Type 1002 is shown as GoCoins and 1001 as Gems, both with thousand separators. Any other
        // type is shown with its count and the name from getItemName.
        if (reward.getRewardType() == 1002) {
            combinationResultLabel.setDrawable(Assets.getTextDrawable(String.format("You got %,d GoCoins", reward.getRewardValue()), 30, -1, false));
            combinationResultLabel.setSize(combinationResultLabel.getPrefWidth(),combinationResultLabel.getPrefHeight());
            combinationResultLabel.setPosition(combinePanelImage.getX(Align.center), combinePanelImage.getY(Align.top) - 30, Align.top);
        } else if (reward.getRewardType() == 1001) {
            combinationResultLabel.setDrawable(Assets.getTextDrawable(String.format("You got %,d Gems", reward.getRewardValue()), 30, -1, false));
            combinationResultLabel.setSize(combinationResultLabel.getPrefWidth(), combinationResultLabel.getPrefHeight());
            combinationResultLabel.setPosition(combinePanelImage.getX(Align.center), combinePanelImage.getY(Align.top) - 30, Align.top);
        } else {
            combinationResultLabel.setDrawable(Assets.getTextDrawable(String.format("You got %d %s(s).", reward.getRewardValue(), KLPoker.getInstance().getItemName(reward.getRewardType())), 30, -1, false));
            combinationResultLabel.setSize(combinationResultLabel.getPrefWidth(), combinationResultLabel.getPrefHeight());
            combinationResultLabel.setPosition(combinePanelImage.getX(Align.center), combinePanelImage.getY(Align.top) - 30, Align.top);
        }
		combinationResultLabel.setVisible(true);

		// Reset to the base spot before the loop starts: up 30 over one second, down 30 over one
		// second, repeating until clearCombinationResults stops it.
		combinationResultImage.setPosition(combinePanelImage.getX(Align.center), combinePanelImage.getY() + 535, Align.bottom);
		combinationResultImage.setDrawable(Assets.getDrawable("Items/Item" + reward.getRewardType() + ".png"));
		combinationResultImage.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 30, 1), Actions.moveBy(0, -30, 1))));
        combinationResultImage.setVisible(true);
	}


	/**
	 * Shows or hides the combine button, its label and the odds text together; when shown, a click
	 * sends a combine request for the given id. The parameter is named rewardType but holds the
	 * token to combine, as updateCombinationPanel passes it.
	 */
	public void combineButtonShow(boolean isShow, final int rewardType) {
        // Drops earlier listeners so that repeated calls do not stack several request listeners on
        // the button.
        combineButton.clearListeners();

        if (isShow) {
			combineButton.setVisible(true);
            combineLabel.setVisible(true);
			combinationPossibilitiesLabel.setVisible(true);

			combineButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					//Client request to start combining
					RequestCombineToken request = new RequestCombineToken(KLPoker.getInstance().getPlayer().get_id(), rewardType);
					KLPoker.getInstance().getMessagingChannel().submit(request);

					// Stored so that combineTokenResponse knows which token to redraw the panel
					// for.
					itemSentToServerForCombination = rewardType;
					KLPoker.getInstance().setTokenToCombine(rewardType);

                    Screen curScreen = KLPoker.getInstance().getScreen();
					if(curScreen instanceof MainMenuScreen){
						((MainMenuScreen) curScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
						((MainMenuScreen) curScreen).showLoading(true, instance);
					}
				}
			});
		} else {
			combineButton.setVisible(false);
            combineLabel.setVisible(false);
			combinationPossibilitiesLabel.setVisible(false);
		}
	}
}

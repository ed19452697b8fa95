/*
 * Builds a top-up store panel: the constructor queues and synchronously loads every texture it
 * needs, then stacks a background, title, close button, two currency tabs and a scroll pane over a
 * shared horizontal row of purchasable items. The row lives in one field that showItemList empties
 * and refills, so the constructor and later calls draw into the same container. Each item offers a
 * buy button that logs an analytics event and then asks the platform delegate to start a purchase.
 * The close button asks the main menu screen to remove this panel.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;

public class TopUpGroup extends Group {

    /**
     * Holds the two currency tabs so that at most and at least one of them is checked at a time.
     */
    private ButtonGroup currencyButtonGroup;
    /**
     * Single shared row that showItemList clears and repopulates; top() aligns each item group to
     * the top of the row, and the scroll pane built in the constructor wraps this same instance.
     */
    private HorizontalGroup itemListTableHGroup = new HorizontalGroup().top();

    public TopUpGroup(String currencyType) {

        // Load new assets
        Assets.loadTextures("TopUpGroup/BG.jpg", "TopUpGroup/BuyButtonDown.png", "TopUpGroup/BuyButtonUp.png",
                "TopUpGroup/GemTabDown.png", "TopUpGroup/GemTabUp.png", "TopUpGroup/GoCoinTabDown.png",
                "TopUpGroup/GoCoinTabUp.png", "TopUpGroup/TopUpTitle.png",
                "TopUpGroup/8cp.adr.usd2.99.gem35000.png","TopUpGroup/8cp.adr.usd2.99.gocoin2100000.png",
                "TopUpGroup/8cp.adr.usd17.99.gem250000.png","TopUpGroup/8cp.adr.usd17.99.gocoin60480000.png",
                "TopUpGroup/8cp.adr.usd54.99.gem1000000.png","TopUpGroup/8cp.adr.usd54.99.gocoin924000000.png",
                "TopUpGroup/8cp.adr.usd99.99.gem3000000.png","TopUpGroup/8cp.adr.usd99.99.gocoin1890000000.png",
                "BuyInDetailGroup/WhiteCloseButtonUp.png", "BuyInDetailGroup/WhiteCloseButtonDown.png",
                "TopUpGroup/TitleLabel.png", "LeaderBoardGroup/LeaderBoardScrollBar.png",
                "LeaderBoardGroup/LeaderBoardScrollKnob.png");

        // Item images are looked up later by item code, so one texture per entry in the top-up
        // list is queued here; a null list skips this and later produces an empty row.
        if(KLPoker.getInstance().getTopUpList() != null) {
            for(int i = 0; i < KLPoker.getInstance().getTopUpList().length; i++) {
                Assets.loadTextures("TopUpGroup/" + KLPoker.getInstance().getTopUpList()[i].getItemCode() + ".png");
            }
        }

        // Blocks until every queued texture is loaded, because the getDrawable calls below read
        // from the manager immediately.
        Assets.getManager().finishLoading();

        String currentlySelectedCurrency;
        /** Determine the currency selected for the item list displayed */
        if(currencyType != null) {
            currentlySelectedCurrency = currencyType;
        } else {
            // A null currency type falls back to the gem list.
            currentlySelectedCurrency = "Gems";
        }

        // Draw the background
        Image BG = new Image(Assets.getDrawable("TopUpGroup/BG.jpg"));
        BG.setPosition(0,0);
        addActor(BG);

        // Draw the title
        Image title = new Image(Assets.getDrawable("TopUpGroup/TopUpTitle.png"));
        // Centres the title horizontally on the background, 100 units below its top edge; the
        // label below uses the same point, so it is drawn over the title.
        title.setPosition(BG.getX(Align.center), BG.getY(Align.top) - 100, Align.center);
        addActor(title);

        Image titleLabel = new Image(Assets.getDrawable("TopUpGroup/TitleLabel.png"));
        titleLabel.setPosition(BG.getX(Align.center), BG.getY(Align.top) - 100, Align.center);
        addActor(titleLabel);

        // Close button
        Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"),
                Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
        // Pins the button's top-right corner to the background's top-right corner.
        closeButton.setPosition(BG.getX(Align.right), BG.getY(Align.top), Align.topRight);
        closeButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float xStart, float yStart) {

                Screen currentScreen = KLPoker.getInstance().getScreen();

                // Only a main menu screen knows how to remove this panel; on any other screen the
                // click does nothing.
                if (currentScreen instanceof MainMenuScreen) {
                    MainMenuScreen castedMainMenuScreen = (MainMenuScreen) currentScreen;
                    castedMainMenuScreen.removeTopUpGroup();
                }
            }
        });
        addActor(closeButton);


        // Buttons to toggle tables
        currencyButtonGroup = new ButtonGroup<Button>();
        // With both counts at 1 and uncheckLast enabled, checking one tab unchecks the other, and
        // the first tab added is checked on adding, so the group always starts with one tab
        // checked.
        currencyButtonGroup.setMaxCheckCount(1);
        currencyButtonGroup.setMinCheckCount(1);
        currencyButtonGroup.setUncheckLast(true);

        // Gem Filter
        Button gemFilterButton = new Button(Assets.getDrawable("TopUpGroup/GemTabUp.png"),
                Assets.getDrawable("TopUpGroup/GemTabDown.png"));
        // Right-aligned 40 units left of the title centre, while the GoCoin tab is left-aligned 40
        // units right of it, leaving an 80-unit gap between the tabs, 100 units below the title's
        // bottom edge.
        gemFilterButton.setPosition(title.getX(Align.center) - 40,
                title.getY() - 100, Align.right);
        gemFilterButton.getStyle().checked = Assets.getDrawable("TopUpGroup/GemTabDown.png");
        // The tab is hidden but still added to the group and positioned, because the scroll pane
        // below takes its vertical position from the GoCoin tab.
        gemFilterButton.setVisible(false);
        gemFilterButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                showItemList("Gems");
            }
        });
        addActor(gemFilterButton);
        currencyButtonGroup.add(gemFilterButton);

        // Matching is case-sensitive, so only the exact string "Gems" selects this tab here.
        if(currentlySelectedCurrency.equals("Gems")) {
            gemFilterButton.setChecked(true);
        }

        // Chips Filter
        Button goCoinFilterButton = new Button(Assets.getDrawable("TopUpGroup/GoCoinTabUp.png"),
                Assets.getDrawable("TopUpGroup/GoCoinTabDown.png"));
        goCoinFilterButton.setPosition(title.getX(Align.center) + 40,
                title.getY() - 100, Align.left);
        goCoinFilterButton.getStyle().checked = Assets.getDrawable("TopUpGroup/GoCoinTabDown.png");
        goCoinFilterButton.setVisible(false);
        goCoinFilterButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                showItemList("Chips");
            }
        });
        addActor(goCoinFilterButton);
        currencyButtonGroup.add(goCoinFilterButton);

        // Checking this tab after the gem tab unchecks the gem tab through uncheckLast; any value
        // other than "Gems" or "Chips" leaves the gem tab checked from being added first.
        if(currentlySelectedCurrency.equals("Chips")) {
            goCoinFilterButton.setChecked(true);
        }

        // Draw the initial list based on the selected currency
        showItemList(currentlySelectedCurrency);

        // Make the item list scrollable
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.vScroll = Assets.getDrawable("LeaderBoardGroup/LeaderBoardScrollBar.png");
        scrollPaneStyle.vScrollKnob = Assets.getDrawable("LeaderBoardGroup/LeaderBoardScrollKnob.png");

        // Wrap item list with a scrollpane object
        ScrollPane scrollPane = new ScrollPane(itemListTableHGroup, scrollPaneStyle);
        // Sized from the background; for a 1280 by 720 background the pane is 1155 wide and 504
        // tall.
        scrollPane.setSize(BG.getWidth() - 125, BG.getHeight() * 0.7f);
        // Places the pane's top edge 30 units below the bottom of the tabs, centred on the
        // background.
        scrollPane.setPosition(BG.getX(Align.center), goCoinFilterButton.getY() - 30, Align.top);

        // Add the scroll pane to the group
        addActor(scrollPane);

    }

    /** Display the item list based on their selected currency types */
    public void showItemList(String currencyType) {

        // Read again on every call, so a refresh shows whatever the top-up list holds at that
        // moment.
        KLPoker.ItemList[] itemTopUpList = KLPoker.getInstance().getTopUpList();

        // If we are refreshing the list, clear the items first
        if(itemListTableHGroup.hasChildren()) {
            // Without this, switching currency would append the new items after the old ones in
            // the same row.
            itemListTableHGroup.clearChildren();
        }

        if(itemTopUpList != null) {
            // Loop through all items list
            for (final KLPoker.ItemList item : itemTopUpList) {

                // only populate the item list based on currencyType
                if(item.getItemType().equals(currencyType)) {

                    // Create a dummy group to store all the item UI
                    Group itemGroup = new Group();

                    // Item image
                    Image itemImage = new Image(Assets.getDrawable("TopUpGroup/" + item.getItemCode() + ".png"));
                    // Gives the item group the image's size so the horizontal row spaces items by
                    // image width; the buy button and text placed below lie partly outside these
                    // bounds.
                    itemGroup.setSize(itemImage.getWidth(), itemImage.getHeight());
                    itemGroup.addActor(itemImage);

                    // Buy button
                    Button buyItemButton = new Button(Assets.getDrawable("TopUpGroup/BuyButtonUp.png"),
                            Assets.getDrawable("TopUpGroup/BuyButtonDown.png"));
                    // The image sits at the group origin, so the button's centre lands 60 units
                    // below the image's bottom edge, under the picture.
                    buyItemButton.setPosition(itemImage.getX(Align.center), itemImage.getY() - 60, Align.center);
                    buyItemButton.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {

                            // The analytics event is sent before the purchase request, so a click
                            // is recorded even if the purchase does not complete.
                            KLPoker.getInstance().getDelegate().googleAnalyticTopUpActions("ClickPurchase", "Player clicked to purchase " + item.getItemCode());

                            // Passes the current screen as a main menu screen along with the item
                            // code and player type, leaving the purchase flow to the platform
                            // delegate.
                            KLPoker.getInstance().getDelegate().sdkTopUpPurchase((MainMenuScreen) KLPoker.getInstance().getScreen(),
                                    item.getItemCode(), KLPoker.getInstance().getPlayer().getPlayerType());

                        }
                    });
                    itemGroup.addActor(buyItemButton);

                    // Amount display
                    Image itemValue = new Image(Assets.getTextDrawable(item.getItemAmount(), 60, -1, true));
                    // Renders the item amount as text and centres it 80 units above the image's
                    // bottom edge, over the picture.
                    itemValue.setPosition(itemImage.getX(Align.center), itemImage.getY() + 80, Align.center);
                    itemGroup.addActor(itemValue);

                    // Item price
                    Image itemPrice = new Image(Assets.getTextDrawable(item.getCurrency() + " " + item.getItemPrice(), 45, -1, true));
                    itemPrice.setPosition(buyItemButton.getX(Align.center), buyItemButton.getY(Align.center), Align.center);
                    // The price text is drawn on top of the buy button, so disabling touch lets
                    // clicks on the text reach the button underneath.
                    itemPrice.setTouchable(Touchable.disabled);
                    itemGroup.addActor(itemPrice);

                    // Add all UI to Group
                    itemListTableHGroup.addActor(itemGroup);
                }

            }

        }

    }

}

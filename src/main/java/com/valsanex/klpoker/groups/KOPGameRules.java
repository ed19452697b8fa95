/*
 * Builds a rules panel: a background, two tabs, a scroll pane showing one text image, and a close
 * button. The two tabs sit in a single-selection button group. Both texts come from the game
 * config once in the constructor and are captured by the tab listeners. Clicking a tab swaps the
 * scroll content through setContentText and dims the other tab's label.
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
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;

public class KOPGameRules extends Group{
	private ScrollPane scrollPane;
	private VerticalGroup tabContentGroup;
	private Button howToPlayTab;
	private Image howToPlayLabel;
	private Button rulesTab;
	private Image rulesLabel;
	
	public KOPGameRules()
	{
		Assets.loadTextures("KOPGameRulesGroup/GameRulesBG.jpg", "KOPGameRulesGroup/ScrollBar.png",
				"KOPGameRulesGroup/ScrollKnob.png","KOPGameRulesGroup/TabDown.png","KOPGameRulesGroup/TabUnselect.png",
				"BuyInDetailGroup/WhiteCloseButtonUp.png","BuyInDetailGroup/WhiteCloseButtonDown.png");	
		// Blocks until the queued textures are loaded, because every getDrawable call below needs
		// them at once.
		Assets.getManager().finishLoading();
		

		final String howToPlayText = KLPoker.getInstance().getGameConfig().getHowToPlayKOP();
		final String rulesText = KLPoker.getInstance().getGameConfig().getKOPRulesAndRegulations();
		
		this.tabContentGroup = new VerticalGroup();		
		ButtonGroup kopInfoTabsGroup = new ButtonGroup();
		// With max 1, min 1 and uncheckLast, exactly one tab is checked at a time; clicking the
		// other tab unchecks the previous one instead of being refused.
		kopInfoTabsGroup.setMaxCheckCount(1);
		kopInfoTabsGroup.setUncheckLast(true);		
		kopInfoTabsGroup.setMinCheckCount(1);
		
		Image gameRulesBG = new Image(Assets.getDrawable("KOPGameRulesGroup/GameRulesBG.jpg"));
		gameRulesBG.setPosition(0,0);
		addActor(gameRulesBG);	

		this.howToPlayTab = new Button(Assets.getDrawable("KOPGameRulesGroup/TabUnselect.png"), Assets.getDrawable("KOPGameRulesGroup/TabDown.png"));
		this.howToPlayTab.getStyle().checked = Assets.getDrawable("KOPGameRulesGroup/TabDown.png");
		// The How To Play tab starts checked to match the initial content, which is built from
		// howToPlayText further down.
		this.howToPlayTab.setChecked(true);
		this.howToPlayTab.setPosition(gameRulesBG.getX()+210, gameRulesBG.getY(Align.top)-360,Align.center);
		addActor(this.howToPlayTab);
		kopInfoTabsGroup.add(this.howToPlayTab);
		this.howToPlayLabel = new Image(Assets.getTextDrawable("How To Play", 30, 0xFFFFFFFF,true));
		this.howToPlayLabel.setPosition(this.howToPlayTab.getX(Align.center),this.howToPlayTab.getY(Align.center),Align.center);
		this.howToPlayLabel.setTouchable(Touchable.disabled);
		addActor(this.howToPlayLabel);

		this.rulesTab = new Button(Assets.getDrawable("KOPGameRulesGroup/TabUnselect.png"), Assets.getDrawable("KOPGameRulesGroup/TabDown.png"));
		this.rulesTab.getStyle().checked = Assets.getDrawable("KOPGameRulesGroup/TabDown.png");
		// The rules tab is centred on the same x as the first tab, with its centre 60 below that
		// tab's bottom edge.
		this.rulesTab.setPosition(this.howToPlayTab.getX(Align.center),howToPlayTab.getY(Align.bottom)-60,Align.center);
		addActor(this.rulesTab);
		kopInfoTabsGroup.add(this.rulesTab);
		this.rulesLabel = new Image(Assets.getMultiTextDrawable("Rules & Regulations", 30, 0xFFFFFFFF, true, 0, this.rulesTab.getWidth(), false, "Center"));
		this.rulesLabel.setPosition(this.rulesTab.getX(Align.center),this.rulesTab.getY(Align.center),Align.center);
		this.rulesLabel.setTouchable(Touchable.disabled);
		// Alpha 0.4 marks the label of the unselected tab; the click listeners swap this dimming
		// between the two labels.
		this.rulesLabel.setColor(105.0f, 105.0f, 105.0f, 0.4f);
		addActor(this.rulesLabel);

		this.rulesTab.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The button's own listener runs before this one and has already updated the
				// group, so an unchecked How To Play tab means the rules tab is now the selected
				// one.
				if(howToPlayTab.isChecked() == false)
				{
					KOPGameRules.this.setContentText(rulesText);
					
					KOPGameRules.this.rulesLabel.setColor(255.0f, 255.0f, 255.0f, 1.0f);
					KOPGameRules.this.howToPlayLabel.setColor(105.0f, 105.0f, 105.0f, 0.4f);
				}				
			}
		});

		howToPlayTab.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Same check as the rules listener, mirrored for the How To Play tab.
				if(rulesTab.isChecked() == false)
				{
					KOPGameRules.this.setContentText(howToPlayText);
					
					KOPGameRules.this.howToPlayLabel.setColor(255.0f, 255.0f, 255.0f, 1.0f);
					KOPGameRules.this.rulesLabel.setColor(105.0f, 105.0f, 105.0f, 0.4f);
				}
			}
		});
		
		ScrollPaneStyle paneStyle = new ScrollPaneStyle();
		paneStyle.vScroll = Assets.getDrawable("KOPGameRulesGroup/ScrollBar.png");
		paneStyle.vScrollKnob = Assets.getDrawable("KOPGameRulesGroup/ScrollKnob.png");
		
		this.scrollPane = new ScrollPane(this.tabContentGroup, paneStyle);
		// Puts the vertical scroll bar on the right side of the pane.
		this.scrollPane.setScrollBarPositions(false, true);
		// The pane is inset from the background. For a background 1920 wide, the pane is 1480 wide
		// and spans x 340 to 1820, leaving 100 on the right. Its bottom edge sits 100 above the
		// background's bottom.
		this.scrollPane.setSize(gameRulesBG.getWidth() - 440, gameRulesBG.getHeight() -420);
		this.scrollPane.setPosition(gameRulesBG.getX()+340, gameRulesBG.getY(Align.bottom)+100, Align.bottomLeft);
		this.scrollPane.setFadeScrollBars(false);

		addActor(this.scrollPane);

		// The text is wrapped to the pane width less 50, with the same size and alignment that
		// setContentText uses later.
		Image context = new Image(Assets.getMultiTextDrawable(howToPlayText, 45, 0xFFFFFFFF, false, 0, this.scrollPane.getWidth()-50, false, "Left"));
		this.tabContentGroup.addActor(context);	
		
		Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"),Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
		closeButton.setPosition(gameRulesBG.getX(Align.right),gameRulesBG.getY(Align.top),Align.topRight);
		closeButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				// The panel is removed only when the current screen is a MainMenuScreen; on any
				// other screen the click does nothing.
				Screen currScreen = KLPoker.getInstance().getScreen();
				if(currScreen instanceof MainMenuScreen){
					((MainMenuScreen)currScreen).removeKOPRules();
				}
			}
		});
		addActor(closeButton);
		
		//If this is a new user, report to analytics that this user is viewing this screen
		if(KLPoker.getInstance().isThisPlayerIsNewUser() && KLPoker.getInstance().getGameConfig().isConfigAllowLogs() && KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2){
			String screenName = "KOPGameRules(OnboardExperience)";
			KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
		}
		
	}
	/**
	 * Replaces the scroll content: any existing child is cleared, so the group holds exactly one
	 * text image afterwards.
	 */
	public void setContentText(String text)
	{
		if(tabContentGroup.hasChildren())
			tabContentGroup.clearChildren();

		Image context = new Image(Assets.getMultiTextDrawable(text, 45, 0xFFFFFFFF, false, 0, this.scrollPane.getWidth()-50, false, "Left"));
		this.tabContentGroup.addActor(context);	
	}
}

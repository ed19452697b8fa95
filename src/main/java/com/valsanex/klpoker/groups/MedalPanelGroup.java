/*
 * Shows the player's gold, silver and bronze medal counts as one pressable panel. Each medal has
 * an icon in a row and an "xN" text image centred on the icon's bottom edge. The constructor loads
 * its textures synchronously and reads the counts from the current player once. upDateMedalValue
 * reads the same counts again and rebuilds the three text images, so the panel shows new counts
 * only after that method is called. Each icon is placed relative to the one before it, so moving
 * the gold icon moves all three.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;

public class MedalPanelGroup extends Group {

	private Button myPlayerMedalPanelImage;
	private Image myGoldMedalImage;
	private Image myGoldMedalNumberImage;
	private Image mySilverMedalImage;
	private Image mySilverMedalNumberImage;
	private Image myBronzeMedalImage;
	private Image myBronzeMedalNumberImage;

	public MedalPanelGroup() {
		Assets.loadTextures("DetailGroup/MedalPanel.png", "DetailGroup/MedalPanelDown.png", "DetailGroup/MedalGold.png", "DetailGroup/MedalSilver.png", "DetailGroup/MedalBronze.png");
		// finishLoading blocks until the queued textures are loaded, so the getDrawable and
		// getTexture calls below can find them.
		Assets.getManager().finishLoading();

		// The panel is the only touchable child, because every icon and number below is set to
		// Touchable.disabled, so touches on them reach this button.
		myPlayerMedalPanelImage = new Button(Assets.getDrawable("DetailGroup/MedalPanel.png"), Assets.getDrawable("DetailGroup/MedalPanelDown.png"));
		myPlayerMedalPanelImage.setPosition(0, 0);
		addActor(myPlayerMedalPanelImage);

		myGoldMedalImage = new Image(Assets.getTexture("DetailGroup/MedalGold.png"));
		// setPosition with Align.center puts the icon's centre at the given point: 215 right of
		// the panel's left edge and 20 above its vertical centre.
		myGoldMedalImage.setPosition(myPlayerMedalPanelImage.getX() + 215f, myPlayerMedalPanelImage.getY(Align.center) + 20, Align.center);
		myGoldMedalImage.setTouchable(Touchable.disabled);
		addActor(myGoldMedalImage);

		// For 3 gold medals the text is "x3".
		myGoldMedalNumberImage = new Image(Assets.getTextDrawable(String.format("x%d", KLPoker.getInstance().getPlayer().getPlayerGoldMedals()), 25, -1, false));
		// Centring the number on the icon's bottom edge makes the text straddle that edge, half
		// over the icon and half below it.
		myGoldMedalNumberImage.setPosition(myGoldMedalImage.getX(Align.center), myGoldMedalImage.getY(Align.bottom), Align.center);
		myGoldMedalNumberImage.setTouchable(Touchable.disabled);
		addActor(myGoldMedalNumberImage);

		mySilverMedalImage = new Image(Assets.getTexture("DetailGroup/MedalSilver.png"));
		// getX() is gold's left edge, not its centre, so silver's centre lands 160 right of that
		// edge. For a 60-wide gold icon centred at 215, the left edge is 185 and silver's centre
		// is 345.
		mySilverMedalImage.setPosition(myGoldMedalImage.getX() + 160f, myGoldMedalImage.getY(Align.center), Align.center);
		mySilverMedalImage.setTouchable(Touchable.disabled);
		addActor(mySilverMedalImage);

		mySilverMedalNumberImage = new Image(Assets.getTextDrawable(String.format("x%d", KLPoker.getInstance().getPlayer().getPlayerSilverMedals()), 25, -1, false));
		mySilverMedalNumberImage.setPosition(mySilverMedalImage.getX(Align.center), mySilverMedalImage.getY(Align.bottom), Align.center);
		mySilverMedalNumberImage.setTouchable(Touchable.disabled);
		addActor(mySilverMedalNumberImage);

		myBronzeMedalImage = new Image(Assets.getTexture("DetailGroup/MedalBronze.png"));
		myBronzeMedalImage.setPosition(mySilverMedalImage.getX() + 160f, mySilverMedalImage.getY(Align.center), Align.center);
		myBronzeMedalImage.setTouchable(Touchable.disabled);
		addActor(myBronzeMedalImage);

		myBronzeMedalNumberImage = new Image(Assets.getTextDrawable(String.format("x%d", KLPoker.getInstance().getPlayer().getPlayerBronzeMedals()), 25, -1, false));
		myBronzeMedalNumberImage.setPosition(myBronzeMedalImage.getX(Align.center), myBronzeMedalImage.getY(Align.bottom), Align.center);
		myBronzeMedalNumberImage.setTouchable(Touchable.disabled);
		addActor(myBronzeMedalNumberImage);

	}

	/**
	 * Updates in any order are fine, since each number depends only on its own icon. Swapping the
	 * drawable does not resize the Image, so each image is first resized to its preferred size and
	 * then re-centred. Without this, a count going from "x9" to "x10" would be drawn squeezed or
	 * off centre.
	 */
	public void upDateMedalValue() {
		myBronzeMedalNumberImage.setDrawable(Assets.getTextDrawable(String.format("x%d", KLPoker.getInstance().getPlayer().getPlayerBronzeMedals()), 25, -1, false));
		myBronzeMedalNumberImage.setSize(myBronzeMedalNumberImage.getPrefWidth(), myBronzeMedalNumberImage.getPrefHeight());
		myBronzeMedalNumberImage.setPosition(myBronzeMedalImage.getX(Align.center), myBronzeMedalImage.getY(Align.bottom), Align.center);

		mySilverMedalNumberImage.setDrawable(Assets.getTextDrawable(String.format("x%d", KLPoker.getInstance().getPlayer().getPlayerSilverMedals()), 25, -1, false));
		mySilverMedalNumberImage.setSize(mySilverMedalNumberImage.getPrefWidth(), mySilverMedalNumberImage.getPrefHeight());
		mySilverMedalNumberImage.setPosition(mySilverMedalImage.getX(Align.center), mySilverMedalImage.getY(Align.bottom), Align.center);

		myGoldMedalNumberImage.setDrawable(Assets.getTextDrawable(String.format("x%d", KLPoker.getInstance().getPlayer().getPlayerGoldMedals()), 25, -1, false));
		myGoldMedalNumberImage.setSize(myGoldMedalNumberImage.getPrefWidth(), myGoldMedalNumberImage.getPrefHeight());
		myGoldMedalNumberImage.setPosition(myGoldMedalImage.getX(Align.center), myGoldMedalImage.getY(Align.bottom), Align.center);
	}
}

/*
 * Plays a one-shot winner banner. The banner image slides right into place while a glow image
 * snaps to full alpha and sweeps right as it fades out. resetAnimationProperties() clears both
 * images' actions and puts them back at their start, and animate() calls it before queuing the new
 * moves.
 */
package com.valsanex.klpoker.animations;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.asset.Assets;

public class GameTotalWinnerAnimation extends Group {

	private Image winnerImage, winnerGlowImage;
	
	public GameTotalWinnerAnimation() {
		// load assets
		Assets.loadTextures("Animations/GameTotalWinner/Winner.png", 
				"Animations/GameTotalWinner/WinnerGlow.png");
		Assets.getManager().finishLoading();
		
		winnerImage = new Image(Assets.getTexture("Animations/GameTotalWinner/Winner.png"));
		addActor(winnerImage);
		
		winnerGlowImage = new Image(Assets.getTexture("Animations/GameTotalWinner/WinnerGlow.png"));
		addActor(winnerGlowImage);
		
		setVisible(false);
		
		
		resetAnimationProperties();
	}

	public void resetAnimationProperties() {
		if(winnerImage.getActions().size > 0) winnerImage.clearActions();
		if(winnerGlowImage.getActions().size > 0) winnerGlowImage.clearActions();
		
		// Puts the banner's center half its width left of the origin; animate() moves it right by
		// width/2, so for a 400 px banner the center goes from x=-200 to 0 in 0.1s.
		winnerImage.setPosition(0-winnerImage.getWidth()/2, 0, Align.center);
		winnerImage.setVisible(false);
		winnerGlowImage.setPosition(0, 0, Align.center);
		// Alpha 0 keeps the glow unseen until animate()'s fadeIn(0) sets it to full alpha, once
		// the banner's 0.1s slide is done.
		winnerGlowImage.getColor().a = 0f;
	}
	
	public void animate() {
		setVisible(true);
		resetAnimationProperties();
		
		winnerImage.addAction(Actions.sequence(
				Actions.visible(true),
				Actions.moveBy(winnerImage.getWidth()/2, 0, 0.1f)
		));
		
		winnerGlowImage.addAction(Actions.sequence(
				Actions.delay(0.1f), 
				Actions.fadeIn(0),
				Actions.parallel(
						Actions.moveBy(winnerGlowImage.getWidth()/2, 0, 0.15f),
						Actions.fadeOut(0.15f)
				)
		));
	}
}

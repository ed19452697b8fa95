/*
 * Plays the showdown clash. The overlay fades in over 0.5s, then the "show" and "down" images
 * slide in from opposite sides of the overlay over 0.15s. At 0.65s a shine on each image, four
 * sparks and a clash light flash, and a sound plays at the stored effects volume when the run
 * starts. resetAnimationProperties() returns every image to its start position or to zero alpha,
 * and animate() calls it before queuing the timed actions. Two seconds in, the whole group fades
 * out, hides itself and sets its alpha back to 1.
 */
package com.valsanex.klpoker.animations;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;

public class ShowdownAnimationGroup extends Group {

	private Sound clashSound;
	
	private Image overlay;
	private Image baseLightImage, clashLightImage;
	private Image showImage, downImage;
	private Image showShineImage, downShineImage;
	private Image spark1, spark2, spark3, spark4;
	
	public ShowdownAnimationGroup() {
		// load assets
		Assets.loadSounds("GameScreen/Showdown/Showdown.mp3");
		Assets.loadTextures("Common/Overlay.png", 
				"Animations/Showdown/BaseLight.png",
				"Animations/Showdown/ClashLight.png",
				"Animations/Showdown/Show.png",
				"Animations/Showdown/Down.png",
				"Animations/Showdown/Spark1.png",
				"Animations/Showdown/Spark2.png",
				"Animations/Showdown/Spark3.png",
				"Animations/Showdown/Spark4.png",
				"Animations/Showdown/ShowShine.png",
				"Animations/Showdown/DownShine.png");
		Assets.getManager().finishLoading();

		clashSound = Assets.getSound("GameScreen/Showdown/Showdown.mp3");
		
		// init actors
		overlay = new Image(Assets.getTexture("Common/Overlay.png"));
		addActor(overlay);
		
		baseLightImage = new Image(Assets.getTexture("Animations/Showdown/BaseLight.png"));
		baseLightImage.setPosition(overlay.getX(Align.center), 
				overlay.getY(Align.center), 
				Align.center);
		addActor(baseLightImage);
		
		clashLightImage = new Image(Assets.getTexture("Animations/Showdown/ClashLight.png"));
		clashLightImage.setPosition(baseLightImage.getX(Align.center) + 30, 
				baseLightImage.getY(Align.center) + 120, 
				Align.center);
		addActor(clashLightImage);
				
		showImage = new Image(Assets.getTexture("Animations/Showdown/Show.png"));
		addActor(showImage);
		
		downImage = new Image(Assets.getTexture("Animations/Showdown/Down.png"));
		addActor(downImage);
		
		showShineImage = new Image(Assets.getTexture("Animations/Showdown/ShowShine.png"));
		showShineImage.setPosition(overlay.getX() + 310, overlay.getY() + 424);
		addActor(showShineImage);
		
		downShineImage = new Image(Assets.getTexture("Animations/Showdown/DownShine.png"));
		downShineImage.setPosition(overlay.getX() + 860, overlay.getY() + 317);
		addActor(downShineImage);
		
		spark1 = new Image(Assets.getTexture("Animations/Showdown/Spark1.png"));
		addActor(spark1);
		
		spark2 = new Image(Assets.getTexture("Animations/Showdown/Spark2.png"));
		addActor(spark2);
		
		spark3 = new Image(Assets.getTexture("Animations/Showdown/Spark3.png"));
		addActor(spark3);
		
		spark4 = new Image(Assets.getTexture("Animations/Showdown/Spark4.png"));
		addActor(spark4);
		
		
		resetAnimationProperties();
		
		// resetAnimationProperties() does not touch the group's own visibility, so the group is
		// hidden here and only shown by animate().
		setVisible(false);
	}

	public void resetAnimationProperties() {
		// Align.right puts the show image's right edge on the overlay's left edge, so it starts
		// off to the left; the down image's left edge starts on the overlay's right edge.
		showImage.setPosition(overlay.getX(), overlay.getY(Align.center) + 100, Align.right);
		downImage.setPosition(overlay.getX(Align.right), overlay.getY(Align.center) + 80, Align.left);
		baseLightImage.setVisible(false);
		
		// Zero alpha keeps these images unseen while they stay visible, so the fades in animate()
		// can bring them in.
		showShineImage.getColor().a = 0;
		downShineImage.getColor().a = 0;
		clashLightImage.getColor().a = 0;
		
		overlay.getColor().a = 0;
		
		spark1.getColor().a = 0;
		spark2.getColor().a = 0;
		spark3.getColor().a = 0;
		spark4.getColor().a = 0;

		// The four sparks share the clash light's center as anchor but use different corners
		// (bottom-left, top-left, top-right, right), so each sits on its own side and then moves
		// away from the center.
		spark1.setPosition(clashLightImage.getX(Align.center), clashLightImage.getY(Align.center));
		spark2.setPosition(clashLightImage.getX(Align.center), clashLightImage.getY(Align.center), Align.topLeft);
		spark3.setPosition(clashLightImage.getX(Align.center), clashLightImage.getY(Align.center), Align.topRight);
		spark4.setPosition(clashLightImage.getX(Align.center), clashLightImage.getY(Align.center), Align.right);
	}
	
	public void animate() {
		setVisible(true);
		resetAnimationProperties();
		
		clashSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
		
		overlay.addAction(Actions.fadeIn(0.5f));
		
		baseLightImage.addAction(Actions.sequence(
				Actions.delay(0.5f), 
				Actions.visible(true)
				));
		
		// Moving by its width plus 310 takes the left edge from overlay x minus width to overlay x
		// + 310, the same x where showShineImage sits.
		showImage.addAction(Actions.sequence(
				Actions.delay(0.5f), 
				Actions.moveBy(showImage.getWidth() + 310, 0, 0.15f)
				));
		
		downImage.addAction(Actions.sequence(
				Actions.delay(0.5f), 
				Actions.moveBy(-1070, 0, 0.15f)
				));
		
		showShineImage.addAction(Actions.sequence(
				Actions.delay(0.65f), 
				Actions.fadeIn(0.15f),
				Actions.fadeOut(0.15f)
				));
		
		downShineImage.addAction(Actions.sequence(
				Actions.delay(0.65f), 
				Actions.fadeIn(0.15f),
				Actions.fadeOut(0.15f)
				));
		
		// The 0.65s delay is the 0.5s overlay fade plus the 0.15s slide. Each spark then moves 10
		// px per axis while fading in over 0.1s, and another 10 while fading out.
		spark1.addAction(Actions.sequence(
				Actions.delay(0.65f), 
				Actions.parallel(
					Actions.moveBy(10, 10, 0.1f),
					Actions.fadeIn(0.1f)
				),
				Actions.parallel(
						Actions.moveBy(10, 10, 0.1f),
						Actions.fadeOut(0.1f)
					)
				));
		
		spark2.addAction(Actions.sequence(
				Actions.delay(0.65f), 
				Actions.parallel(
					Actions.moveBy(10, -10, 0.1f),
					Actions.fadeIn(0.1f)
				),
				Actions.parallel(
						Actions.moveBy(10, -10, 0.1f),
						Actions.fadeOut(0.1f)
					)
				));
		
		spark3.addAction(Actions.sequence(
				Actions.delay(0.65f), 
				Actions.parallel(
					Actions.moveBy(-10, -10, 0.1f),
					Actions.fadeIn(0.1f)
				),
				Actions.parallel(
						Actions.moveBy(-10, -10, 0.1f),
						Actions.fadeOut(0.1f)
					)
				));
		
		spark4.addAction(Actions.sequence(
				Actions.delay(0.65f),
				Actions.parallel(
					Actions.moveBy(-10, 10, 0.1f),
					Actions.fadeIn(0.1f)
				),
				Actions.parallel(
						Actions.moveBy(-10, 10, 0.1f),
						Actions.fadeOut(0.1f)
					)
				));
		
		clashLightImage.addAction(Actions.sequence(
				Actions.delay(0.65f),
				Actions.fadeIn(0.1f)
		));
		
		// Restoring alpha to 1 after hiding is needed because resetAnimationProperties() resets
		// only the children. Without it, the group would stay at alpha 0 and the next animate()
		// would show nothing.
		addAction(Actions.sequence(
				Actions.delay(2f), 
				Actions.fadeOut(0.5f),
				Actions.visible(false),
				Actions.alpha(1)
				));
	}
}

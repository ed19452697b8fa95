/*
 * Plays a one-shot winner burst over a glow image. After half a second, a shimmer sweeps left to
 * right across the glow, the winner glow image scales up to 1.5 while fading out, and a light
 * fades in and out over 0.5s. The constructor places the images on the glow's center and hides the
 * ones that animate. animate() shows the group and re-places the shimmer and light at their start
 * points on each call. The group stays visible after the burst until a caller hides it.
 */
package com.valsanex.klpoker.animations;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.asset.Assets;

public class WinnerAnimationGroup extends Group {

	private Image glowImage, shimmerImage;
	private Image winnerImage;
	private Image winnerGlowImage;
	private Image lightImage;
	
	public WinnerAnimationGroup() {
		// load assets
		Assets.loadTextures("Animations/Winner/Glow.png", 
				"Animations/Winner/Winner.png",
				"Animations/Winner/WinnerGlow.png",
				"Animations/Winner/Shimmer.png",
				"Animations/Winner/Light.png");
		Assets.getManager().finishLoading();

		glowImage = new Image(Assets.getTexture("Animations/Winner/Glow.png"));
		glowImage.setPosition(0, 0, Align.center);
		addActor(glowImage);
		
		shimmerImage = new Image(Assets.getTexture("Animations/Winner/Shimmer.png"));
		shimmerImage.setPosition(glowImage.getX(), glowImage.getY());
		shimmerImage.getColor().a = 0;
		shimmerImage.setVisible(false);
		addActor(shimmerImage);
		
		winnerImage = new Image(Assets.getTexture("Animations/Winner/Winner.png"));
		winnerImage.setPosition(glowImage.getX(Align.center), 
				glowImage.getY(Align.center), 
				Align.center);
		addActor(winnerImage);
		
		winnerGlowImage = new Image(Assets.getTexture("Animations/Winner/WinnerGlow.png"));
		winnerGlowImage.setPosition(winnerImage.getX(Align.center), 
				winnerImage.getY(Align.center), 
				Align.center);
		// A centered origin makes the 1.5x scale-up grow evenly around the winner text rather than
		// from a corner.
		winnerGlowImage.setOrigin(winnerGlowImage.getWidth()/2, winnerGlowImage.getHeight()/2);
		winnerGlowImage.setVisible(false);
		addActor(winnerGlowImage);
		
		lightImage = new Image(Assets.getTexture("Animations/Winner/Light.png"));
		lightImage.setPosition(glowImage.getX(Align.center), 
				glowImage.getY(Align.center), 
				Align.center);
		lightImage.getColor().a = 0;
		lightImage.setVisible(false);
		addActor(lightImage);

		setVisible(false);
	}

	public final void animate() {
		setVisible(true);
		// Placed again on each call because the previous run's moveTo left the shimmer at the
		// glow's right side.
		shimmerImage.setPosition(glowImage.getX(), glowImage.getY());
		lightImage.setPosition(glowImage.getX(Align.center), glowImage.getY(Align.center), Align.center);
		
		shimmerImage.setVisible(true);
		lightImage.setVisible(true);
		
		// The first leg moves the shimmer's left edge to the glow's center, and the second centers
		// it on the glow's right edge. For a 600 px glow at x=0 and a 200 px shimmer, x goes 0,
		// then 300, then 500.
		shimmerImage.addAction(Actions.sequence(
				Actions.delay(0.5f), 
				Actions.parallel(
						Actions.fadeIn(0.1f), 
						Actions.moveTo(glowImage.getX(Align.right) - glowImage.getWidth()/2, glowImage.getY(), 0.35f)
						),
				Actions.parallel(
						Actions.moveTo(glowImage.getX(Align.right) - shimmerImage.getWidth()/2, glowImage.getY(), 0.35f),
						Actions.fadeOut(0.1f)
						)
				));
		
		// The last parallel step puts scale and alpha back to 1 while hiding the image, so the
		// next animate() starts from the same state.
		winnerGlowImage.addAction(Actions.sequence(
				Actions.delay(0.5f), 
				Actions.visible(true),
				Actions.parallel(Actions.scaleTo(1.5f, 1.5f, 0.5f), Actions.fadeOut(0.5f)),
				Actions.parallel(Actions.scaleTo(1f, 1f), Actions.fadeIn(0), Actions.visible(false))
				));
		
		lightImage.addAction(Actions.sequence(
				Actions.delay(0.5f), 
				Actions.fadeIn(0.25f), 
				Actions.fadeOut(0.25f)
				));
	}
}

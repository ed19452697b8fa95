/*
 * Draws a masked fire effect whose look follows a positive hand-strength level. setFireStrength()
 * swaps the mask and fire textures and shows or hides a pulsing base image. It then starts two
 * forever-actions: one moves the fire's clip window on every act pass, and the other pulses the
 * base image's scale. A level of 0 or below hides the group through
 * resetAnimationProperties(false). revealCardHandStrengthIntensityLevel holds the current level,
 * and a call that repeats it does nothing.
 */
package com.valsanex.klpoker.animations;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.util.actors.MaskedTexture;

public class HandStrengthFireAnimation extends Group {

	/**
	 * Starting scale of the pulsing base image, set in the constructor and when a new level is
	 * applied.
	 */
	private final float INIT_SCALE = 0.1f;
	
	private float radiatePower;
	private int fireIncrement;

	public int getRevealCardHandStrengthIntensityLevel() {
		return revealCardHandStrengthIntensityLevel;
	}

	public void setRevealCardHandStrengthIntensityLevel(int revealCardHandStrengthIntensityLevel) {
		this.revealCardHandStrengthIntensityLevel = revealCardHandStrengthIntensityLevel;
	}

	private int revealCardHandStrengthIntensityLevel;

	private MaskedTexture fireTexture;
	private Image radiatingFire;

	public HandStrengthFireAnimation() {
		// load assets
		Assets.loadTextures("Animations/HandStrengthFire/Base1.png", 
				"Animations/HandStrengthFire/Base2.png",
				"Animations/HandStrengthFire/FireEffect1.jpg",
				"Animations/HandStrengthFire/FireEffect2.jpg",
				"Animations/HandStrengthFire/FireEffect3.jpg");
		Assets.getManager().finishLoading();

		fireIncrement = 0;
		revealCardHandStrengthIntensityLevel = 0;

		// init actors
		final Texture base = Assets.getTexture("Animations/HandStrengthFire/Base1.png");
		final Texture fire = Assets.getTexture("Animations/HandStrengthFire/FireEffect1.jpg");
		fireTexture = new MaskedTexture(fire, base, fire.getWidth(), fire.getHeight(),
				(int) (fire.getWidth()/2) - 200, fire.getHeight()-400, base.getWidth(), base.getHeight(), true);
		fireTexture.setPosition(0, 0, Align.center);
		addActor(fireTexture);
		
		radiatingFire = new Image(Assets.getTexture("Animations/HandStrengthFire/Base1.png"));
		radiatingFire.setPosition(fireTexture.getX(Align.center) + 53,
				fireTexture.getY(Align.center) + 220, 
				Align.center);
		radiatingFire.setOrigin(radiatingFire.getWidth()/2, radiatingFire.getHeight()/2);
		radiatingFire.setScale(INIT_SCALE);
		radiatingFire.setVisible(false);
		addActor(radiatingFire);
		
		
		// The pulsing image was added after the fire, so this moves the masked fire back on top
		// and it draws over the pulse.
		fireTexture.toFront();
	}

	public void setFireStrength(int level) {
		// Repeating the current level returns early, so the running actions are not restarted or
		// stacked.
		if(revealCardHandStrengthIntensityLevel != level) {
			if(level > 0) {
				// Clears both actors' actions before new forever-actions are queued; without it,
				// each level change would add another loop on top of the old one.
				resetAnimationProperties(true);
				
				if(level == 3) {
					fireTexture.mask = Assets.getTexture("Animations/HandStrengthFire/Base2.png");
				} else {
					fireTexture.mask = Assets.getTexture("Animations/HandStrengthFire/Base1.png");
				}
				// The file name is built from the level, so level 2 picks FireEffect2.jpg; only
				// effects 1 to 3 are queued in the constructor.
				fireTexture.foreground = Assets.getTexture("Animations/HandStrengthFire/FireEffect" + level + ".jpg");
				if(level > 1) {
					radiatingFire.setVisible(true);
					if(level == 2) {
						// Level 2 pulses to 104% scale and level 3 to 107%, each over 0.5s, before
						// easing back to 1 over 0.2s.
						radiatePower = 1.04f;
					} else {
						radiatePower = 1.07f;
					}
				} else {
					radiatingFire.setVisible(false);
				}
				
				if(revealCardHandStrengthIntensityLevel < level) {
					radiatingFire.setScale(INIT_SCALE);
				}
				
				revealCardHandStrengthIntensityLevel = level;
				
				final RunnableAction animateFireMoveUp = new RunnableAction();
				animateFireMoveUp.setRunnable(new Runnable() {
					
					@Override
					public void run() {
						// The clip y is fireIncrement*-10, so it takes 0, -10, -20 and so on, one
						// step per run. Clip and counter restart once foregroundClipY exceeds 500.
						fireTexture.setForegroundClip(0, fireIncrement*-10, (int) fireTexture.getWidth(), (int) fireTexture.getHeight());
						fireIncrement ++;
						if(fireTexture.foregroundClipY > 500) {
							fireTexture.resetForegroundClip();
							fireIncrement = 0;
						}
					}
				});
				
				fireTexture.addAction(Actions.forever(Actions.sequence(animateFireMoveUp)));
				if(radiatingFire != null) {
					radiatingFire.addAction(Actions.forever(Actions.sequence(
							Actions.scaleTo(radiatePower, radiatePower, 0.5f), 
							Actions.scaleTo(1f,  1f, 0.2f)
					)));
				}
			} else {
				resetAnimationProperties(false);
				revealCardHandStrengthIntensityLevel = level;
			}
		}
		
	}
	
	public void resetAnimationProperties(boolean isShow) {
		// This also zeroes the stored level, so setFireStrength must store the new level after
		// calling it.
		fireIncrement = 0;
		revealCardHandStrengthIntensityLevel = 0;
		if(fireTexture.getActions().size > 0) fireTexture.clearActions();
		if(radiatingFire.getActions().size > 0) radiatingFire.clearActions();
		setVisible(isShow);
	}
}

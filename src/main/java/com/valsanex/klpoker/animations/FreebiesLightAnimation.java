/*
 * Blinks between two light images in an endless loop. The constructor loads both textures, stacks
 * the images in the group and builds two runnable steps. Each step shows one image and hides the
 * other. animate() first calls resetAnimationProperties() to drop any running loop, then shows the
 * group and runs both steps forever on lightImage1, with half-second pauses between them.
 */
package com.valsanex.klpoker.animations;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.valsanex.klpoker.asset.Assets;

public class FreebiesLightAnimation extends Group {

	private Image lightImage1, lightImage2;
	private RunnableAction blinkAnimation1, blinkAnimation2;

	public FreebiesLightAnimation() {
		// load assets
		Assets.loadTextures("Animations/Freebies/Light1.png", 
				"Animations/Freebies/Light2.png");
		// finishLoading() blocks until the queued textures are ready, so the getTexture calls
		// below can fetch them.
		Assets.getManager().finishLoading();
		
		lightImage1 = new Image(Assets.getTexture("Animations/Freebies/Light1.png"));
		addActor(lightImage1);
		
		lightImage2 = new Image(Assets.getTexture("Animations/Freebies/Light2.png"));
		addActor(lightImage2);
		
		setVisible(false);
		
		
		// init animations
		blinkAnimation1 = new RunnableAction();
		blinkAnimation1.setRunnable(new Runnable() {

			@Override
			public void run() {
				lightImage1.setVisible(true);
				lightImage2.setVisible(false);
			} 
			
		});
		
		blinkAnimation2 = new RunnableAction();
		blinkAnimation2.setRunnable(new Runnable() {

			@Override
			public void run() {
				lightImage1.setVisible(false);
				lightImage2.setVisible(true);
			} 
			
		});
		
		resetAnimationProperties();
	}

	public void resetAnimationProperties() {
		// Only lightImage1 carries actions, so clearing it stops the blink loop; the images keep
		// whatever visibility the last step set, and hiding the group is what hides them.
		if(lightImage1.getActions().size > 0) lightImage1.clearActions();
		setVisible(false);
	}
	
	public void animate() {
		resetAnimationProperties();
		
		setVisible(true);
		
		lightImage1.addAction(Actions.forever(Actions.sequence(
			blinkAnimation1, 
			Actions.delay(0.5f), 
			blinkAnimation2, 
			Actions.delay(0.5f)
		)));
	}
}

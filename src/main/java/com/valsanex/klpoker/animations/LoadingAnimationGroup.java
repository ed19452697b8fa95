/*
 * Shows a loading indicator over an overlay image: a spinner turning once per second, and a spade
 * that flips horizontally as its x scale swings between -1 and 1 every half second. animate(true,
 * actor) shows the group, sets its z-index one above the given actor and then moves it to the
 * front. It starts each loop only if that image has no actions yet. animate(false, ...) hides the
 * group and clears both loops.
 */
package com.valsanex.klpoker.animations;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.asset.Assets;

public class LoadingAnimationGroup extends Group {

	private Image loadingMotionImage, loadingSpadeImage;
	
	public LoadingAnimationGroup() {
		// load assets
		Assets.loadTextures("Common/Overlay.png", 
				"Common/LoadingMotion.png",
				"Common/LoadingSpade.png");
		Assets.getManager().finishLoading();

		setVisible(false);
		
		// init actors
		Image overlayImage = new Image(Assets.getTexture("Common/Overlay.png"));
		addActor(overlayImage);
		
		loadingMotionImage = new Image(Assets.getTexture("Common/LoadingMotion.png"));
		loadingMotionImage.setPosition(overlayImage.getX(Align.center),
				overlayImage.getY(Align.center),
				Align.center);
		// A centered origin makes the rotation and the spade's scale flip turn about the image's
		// middle instead of its bottom-left corner.
		loadingMotionImage.setOrigin(loadingMotionImage.getWidth()/2, loadingMotionImage.getHeight()/2);
		addActor(loadingMotionImage);

		loadingSpadeImage = new Image(Assets.getTexture("Common/LoadingSpade.png"));
		loadingSpadeImage.setPosition(overlayImage.getX(Align.center),
				overlayImage.getY(Align.center),
				Align.center);
		loadingSpadeImage.setOrigin(loadingSpadeImage.getWidth()/2, loadingSpadeImage.getHeight()/2);
		addActor(loadingSpadeImage);
	}

	public void animate(boolean isAnimate, Actor actorToAbove) {
		setVisible(isAnimate);
		if(isAnimate) {
			if(actorToAbove != null) setZIndex(actorToAbove.getZIndex() + 1);
			this.toFront();
			
			// The zero-actions check keeps a repeated animate(true) from adding a second rotateBy,
			// which would run alongside the first and double the spin speed.
			if(loadingMotionImage.getActions().size == 0)
				loadingMotionImage.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
			
			if(loadingSpadeImage.getActions().size == 0)
				loadingSpadeImage.addAction(Actions.forever(Actions.sequence(
						Actions.scaleTo(-1, 1, 0.5f), 
						Actions.scaleTo(1, 1, 0.5f)
				)));
			
		} else {
			loadingMotionImage.clearActions();
			loadingSpadeImage.clearActions();
		}
	}
}

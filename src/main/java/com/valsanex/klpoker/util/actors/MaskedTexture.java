/*
 * Draws a foreground texture through an alpha mask as a scene2d actor. The mask's placement and
 * size, in actor-local units, and the texel clip rectangles of both textures are kept in public
 * fields. Constructors and setters fill these fields, and draw reads them each frame. Mask size
 * and position must be set after the actor size, because the extrapolate paths read the actor's
 * width and height and the mask's current size. In draw, the mask is first written into the
 * framebuffer's alpha channel alone, and the foreground is then blended by that destination alpha.
 */
package com.valsanex.klpoker.util.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * A texture which uses a second texture as a mask for transparency. The alpha value of the mask texture's pixels
 * determines how much of the foreground texture is shown: fully opaque portions of the mask show the foreground fully,
 * fully transparent portions hide it, and alpha values in between act as partial transparency.
 * 
 * Supports flipping for both the mask and the foreground textures, however this is limited by the settings for
 * setMaskPosition, setMaskSize and setForegroundClip when using the extrapolate optional argument.
 */
public class MaskedTexture extends Actor {
	public boolean flipX = false;
	public boolean flipY = false;
	public boolean maskFlipX = false;
	public boolean maskFlipY = false;
	public float maskX;
	public float maskY;
	public float maskWidth;
	public float maskHeight;
	/**
	 * Effective mask bounds used by draw. They equal maskX through maskHeight normally, or the
	 * whole actor (0, 0, width, height) after an extrapolating call, in which case the mask clip
	 * is stretched to match.
	 */
	public float eMaskX;
	public float eMaskY;
	public float eMaskWidth;
	public float eMaskHeight;
	public Texture foreground;
	public Texture mask;
	/**
	 * Clip rectangles in texels as passed to Batch.draw, so the Y fields count from the top of the
	 * texture; the setters take Y from the bottom and convert it.
	 */
	public int foregroundClipX;
	public int foregroundClipY;
	public int foregroundClipWidth;
	public int foregroundClipHeight;
	public int maskClipX;
	public int maskClipY;
	public int maskClipWidth;
	public int maskClipHeight;

	/**
	 * Sizes the actor to the foreground's texel size, places the mask at the origin with that same
	 * size, and clips both textures to their full extent.
	 */
	public MaskedTexture(final Texture foreground, final Texture mask) {
		setTextures(foreground, mask, true, true, true, true);
	}

	public MaskedTexture(final Texture foreground, final Texture mask, final float foregroundWidth,
			final float foregroundHeight) {
		setTextures(foreground, mask);
		// Passing true also resets the mask to the actor's origin and to the given size, so the
		// mask covers the actor exactly.
		setSize(foregroundWidth, foregroundHeight, true);
		resetForegroundClip();
		resetMaskClip();
	}

	public MaskedTexture(final Texture foreground, final Texture mask, final float foregroundWidth,
			final float foregroundHeight, final float maskX, final float maskY, final float maskWidth,
			final float maskHeight, final int foregroundClipX, final int foregroundClipY, final int foregroundClipWidth,
			final int foregroundClipHeight, final int maskClipX, final int maskClipY, final int maskClipWidth,
			final int maskClipHeight) {
		setTextures(foreground, mask);
		setSize(foregroundWidth, foregroundHeight);
		setMaskPosition(maskX, maskY);
		setMaskSize(maskWidth, maskHeight);
		setForegroundClip(foregroundClipX, foregroundClipY, foregroundClipWidth, foregroundClipHeight);
		setMaskClip(maskClipX, maskClipY, maskClipWidth, maskClipHeight);
	}

	public MaskedTexture(final Texture foreground, final Texture mask, final float foregroundWidth,
			final float foregroundHeight, final float maskX, final float maskY, final float maskWidth,
			final float maskHeight, final int foregroundClipX, final int foregroundClipY,
			final int foregroundClipWidth, final int foregroundClipHeight, final int maskClipX, final int maskClipY,
			final int maskClipWidth, final int maskClipHeight, final boolean flipX, final boolean flipY,
			final boolean maskFlipX, final boolean maskFlipY) {
		setTextures(foreground, mask);
		setSize(foregroundWidth, foregroundHeight);
		setMaskPosition(maskX, maskY);
		setMaskSize(maskWidth, maskHeight);
		setForegroundClip(foregroundClipX, foregroundClipY, foregroundClipWidth, foregroundClipHeight);
		setMaskClip(maskClipX, maskClipY, maskClipWidth, maskClipHeight);
		setFlip(flipX, flipY, maskFlipX, maskFlipY);
	}

	public MaskedTexture(final Texture foreground, final Texture mask, final float foregroundWidth,
			final float foregroundHeight, final float maskX, final float maskY, final float maskWidth,
			final float maskHeight, final int foregroundClipX, final int foregroundClipY,
			final int foregroundClipWidth, final int foregroundClipHeight, final boolean extrapolateMask) {
		setTextures(foreground, mask);
		setSize(foregroundWidth, foregroundHeight);
		setMaskPosition(maskX, maskY);
		setMaskSize(maskWidth, maskHeight, extrapolateMask);
		setForegroundClip(foregroundClipX, foregroundClipY, foregroundClipWidth, foregroundClipHeight);
		// With extrapolation the mask clip was already computed by setMaskSize; otherwise the
		// whole mask texture is used.
		if (!extrapolateMask)
			resetMaskClip();
	}

	public MaskedTexture(final Texture foreground, final Texture mask, final float foregroundWidth,
			final float foregroundHeight, final float maskX, final float maskY, final float maskWidth,
			final float maskHeight, final boolean extrapolateMask) {
		setTextures(foreground, mask);
		setSize(foregroundWidth, foregroundHeight);
		setMaskPosition(maskX, maskY);
		setMaskSize(maskWidth, maskHeight, extrapolateMask);
		resetForegroundClip();
		if (!extrapolateMask)
			resetMaskClip();
	}

	public void setTextures(final Texture foreground, final Texture mask) {
		setTextures(foreground, mask, false, false, false, false);
	}

	/**
	 * Each flag chooses one derived setting to reset from the new textures. With all flags false
	 * only the references change, so existing sizes and clips stay as they were even if the new
	 * textures differ in size.
	 */
	public void setTextures(final Texture foreground, final Texture mask, final boolean setSize,
			final boolean setMaskSize, final boolean resetClip, final boolean resetMaskClip) {
		this.foreground = foreground;
		this.mask = mask;
		if (setSize)
			setSize(foreground.getWidth(), foreground.getHeight());
		if (setMaskSize) {
			setMaskPosition(0f, 0f);
			setMaskSize(foreground.getWidth(), foreground.getHeight());
		}
		if (resetClip)
			resetForegroundClip();
		if (resetMaskClip)
			resetMaskClip();
	}

	public void setSize(final float width, final float height, final boolean setMaskSize) {
		super.setSize(width, height);
		if (setMaskSize) {
			setMaskPosition(0f, 0f);
			setMaskSize(width, height);
		}
	}

	public void setMaskPosition(final float x, final float y) {
		setMaskPosition(x, y, false);
	}

	public void setMaskPosition(final float x, final float y, final boolean extrapolate) {
		maskX = x;
		maskY = y;
		if (extrapolate) {
			eMaskX = 0;
			eMaskY = 0;
			eMaskWidth = getWidth();
			eMaskHeight = getHeight();
			// Maps the actor's bounds into mask texels so the mask quad can cover the whole actor.
			// Example: a mask texture 128 wide, maskWidth 64, maskX 16 and actor width 100 give
			// clip x -32 and width 200, a region reaching outside the texture on both sides. The
			// int casts truncate toward zero.
			setMaskClip((int) (-maskX * mask.getWidth() / maskWidth), (int) (-maskY * mask.getHeight() / maskHeight),
					(int) (getWidth() * mask.getWidth() / maskWidth), (int) (getHeight() * mask.getHeight() / maskHeight));
		} else {
			eMaskX = maskX;
			eMaskY = maskY;
			eMaskWidth = maskWidth;
			eMaskHeight = maskHeight;
		}
	}

	public void setMaskPosition(final float x, final float y, final int alignment) {
		setMaskPosition(x, y, alignment, false);
	}

	public void setMaskPosition(float x, float y, final int alignment, final boolean extrapolate) {
		// x and y name the point picked by alignment, and the corner is found by subtracting the
		// current mask size, so the mask size must be set first. Example: Align.center with x 100
		// and maskWidth 40 gives a left edge at 80, while Align.left leaves x unchanged.
		if ((alignment & Align.right) != 0)
			x -= maskWidth;
		else if ((alignment & Align.left) == 0)
			x -= maskWidth / 2;
		if ((alignment & Align.top) != 0)
			y -= maskHeight;
		else if ((alignment & Align.bottom) == 0)
			y -= maskHeight / 2;
		setMaskPosition(x, y, extrapolate);
	}

	public void setMaskSize(final float width, final float height) {
		setMaskSize(width, height, false);
	}

	public void setMaskSize(final float width, final float height, final boolean extrapolate) {
		maskWidth = width;
		maskHeight = height;
		// Same mapping as in setMaskPosition, using the current maskX and maskY, so the position
		// should already be set.
		if (extrapolate) {
			eMaskX = 0;
			eMaskY = 0;
			eMaskWidth = getWidth();
			eMaskHeight = getHeight();
			setMaskClip((int) (-maskX * mask.getWidth() / maskWidth), (int) (-maskY * mask.getHeight() / maskHeight),
					(int) (getWidth() * mask.getWidth() / maskWidth), (int) (getHeight() * mask.getHeight() / maskHeight));
		} else {
			eMaskX = maskX;
			eMaskY = maskY;
			eMaskWidth = maskWidth;
			eMaskHeight = maskHeight;
		}
	}

	/** Sets the clipping area offset and size, relative to the full-sized foreground texture before scaling. */
	public void setForegroundClip(final int x, final int y, final int width, final int height) {
		foregroundClipX = x;
		// Example: a foreground 256 tall, with y 0 and height 64, gives foregroundClipY 192, which
		// selects the bottom 64 rows counted from the top.
		foregroundClipY = foreground.getHeight() - y - height;
		foregroundClipWidth = width;
		foregroundClipHeight = height;
	}

	public void resetForegroundClip() {
		foregroundClipX = 0;
		// Zero needs no conversion here because the clip covers the full height.
		foregroundClipY = 0;
		foregroundClipWidth = foreground.getWidth();
		foregroundClipHeight = foreground.getHeight();
	}

	/** Sets the clipping area offset and size, relative to the full-sized mask texture before scaling. */
	public void setMaskClip(final int x, final int y, final int width, final int height) {
		maskClipX = x;
		// Same bottom-to-top conversion as setForegroundClip, using the mask texture's height.
		maskClipY = mask.getHeight() - y - height;
		maskClipWidth = width;
		maskClipHeight = height;
	}

	public void resetMaskClip() {
		maskClipX = 0;
		maskClipY = 0;
		maskClipWidth = mask.getWidth();
		maskClipHeight = mask.getHeight();
	}

	public void setFlip(final boolean flipX, final boolean flipY, final boolean maskFlipX, final boolean maskFlipY) {
		this.flipX = flipX;
		this.flipY = flipY;
		this.maskFlipX = maskFlipX;
		this.maskFlipY = maskFlipY;
	}
	
	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		/*
		 * Draw the mask writing only to the alpha channel of the framebuffer, replacing whatever alpha was there. Then
		 * draw the foreground blended by the destination alpha, so it shows only where the mask is opaque.
		 */
		// Flush whatever was drawn before so it is not affected by the blending below.
		batch.end();
		batch.begin();
		batch.enableBlending();
		
		// Only alpha is writable, and GL_ONE, GL_ZERO replaces the destination alpha with the
		// mask's alpha while leaving the colors already drawn untouched.
		Gdx.gl.glColorMask(false, false, false, true);
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
		// The origin is shifted by the effective mask offset so the mask scales and rotates about
		// the same point as the foreground.
		batch.draw(mask, getX() + eMaskX, getY() + eMaskY, getOriginX() - eMaskX, getOriginY() - eMaskY, eMaskWidth,
				eMaskHeight, getScaleX(), getScaleY(), getRotation(), maskClipX, maskClipY, maskClipWidth, maskClipHeight,
				maskFlipX, maskFlipY);
		// The batch sends geometry to GL only on flush, so flushing before the color mask is
		// restored makes the queued mask quad render under the alpha-only mask; without it the
		// mask would be drawn with colors enabled.
		batch.flush();
		Gdx.gl.glColorMask(true, true, true, true);
		// Each foreground pixel is weighted by the alpha the mask left behind. Alpha 1 shows the
		// foreground, 0 keeps the existing color, and values in between mix the two.
		batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
		batch.draw(foreground, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation(), foregroundClipX, foregroundClipY, foregroundClipWidth, foregroundClipHeight,
				flipX, flipY);
		// Flushed so the foreground renders with this blend function before the function is reset.
		batch.flush();
		// Restart the batch and restore the default blending for the actors drawn after this one.
		batch.end();
		batch.begin();
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
}

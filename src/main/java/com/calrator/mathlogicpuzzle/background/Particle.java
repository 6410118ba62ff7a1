/*
 * An image that the particle background pulls from a pool, scaled from its centre and starting
 * hidden at scale 0.
 */
package com.calrator.mathlogicpuzzle.background;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Align;

public final class Particle extends Image implements Pool.Poolable {

	public Particle(Texture texture) {
		super(texture);
		setOrigin(Align.center);
		setScale(0f);
	}

	/**
	 * Puts a reused particle back to its new state, with actions cleared, so it starts hidden; its
	 * texture is kept.
	 */
	@Override
	public void reset() {
		setScale(0f);
		setPosition(0f, 0f);
		setRotation(0f);
		clearActions();
	}
}

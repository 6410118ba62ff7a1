/*
 * A sprite stretched over the screen whose four corner colours are set to two colours, giving a
 * vertical or horizontal gradient.
 */
package com.calrator.mathlogicpuzzle.background;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class GradientBackground extends Sprite {

	public GradientBackground(TextureRegion white) {
		super(white);
	}

	/**
	 * false colours the top corners with start and the bottom with end; true colours the left
	 * corners with start and the right with end.
	 */
	public final void setColors(Color start, Color end, boolean angle) {
		// indices 2, 7, 12 and 17 are the colour slots of the four vertices
		float[] vertices = getVertices();
		float startBits = start.toFloatBits();
		float endBits = end.toFloatBits();
		vertices[2] = angle ? startBits : endBits;
		vertices[7] = startBits;
		vertices[12] = angle ? endBits : startBits;
		vertices[17] = endBits;
	}
}

/*
 * Image that carries its zero-based position in a star row. Its origin is set to the centre so
 * scaling shrinks it in place around that point.
 */
package com.calrator.mathlogicpuzzle.rating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

public final class StarImage extends com.badlogic.gdx.scenes.scene2d.ui.Image {
    private final int starIndex;

    public StarImage(TextureRegion textureRegion, int starIndex) {
        super(textureRegion);
        this.starIndex = starIndex;
        setOrigin(Align.center);
    }

    public final int getStarIndex() {
        return this.starIndex;
    }
}

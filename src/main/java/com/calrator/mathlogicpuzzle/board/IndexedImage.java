package com.calrator.mathlogicpuzzle.board;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * An image that carries a fixed rank and index. It starts active.
 */
public final class IndexedImage extends com.badlogic.gdx.scenes.scene2d.ui.Image {
    private final int rank;
    private boolean active;
    private final int index;

    public IndexedImage(int rank, int index, TextureRegion textureRegion) {
        super(textureRegion);
        this.rank = rank;
        this.index = index;
        this.active = true;
    }

    public final int getIndex() {
        return this.index;
    }

    public final float getCenterX() {
        return getX() + getWidth() / 2;
    }

    public final float getCenterY() {
        return getY() + getHeight() / 2;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final int getRank() {
        return this.rank;
    }

    public final boolean isOccupied() {
        // This needs both a parent and a grandparent, or it throws NullPointerException. It is
        // true only when the grandparent's hit at this image's centre returns a Tile.
        Actor hit = getParent().getParent().hit(getCenterX(), getCenterY(), true);
        return hit instanceof Tile;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }
}

/*
 * Draws a thin horizontal bar from two stretched copies of one texture: a full-width background
 * and a fill whose width is the progress fraction of the actor's width. setProgress eases toward
 * its target instead of jumping, so it takes repeated calls to get close.
 */
package com.calrator.mathlogicpuzzle.board;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;

public final class ProgressBar2 extends Actor {
    private final Color background;
    private final Color fill;
    private float progress;
    private final Texture texture;

    public ProgressBar2(Texture texture) {
        this.texture = texture;
        this.background = Color.valueOf("#cccccc");
        this.fill = Color.valueOf("#009783");
        this.progress = 0.0f;
        setSize(300.0f, 5.0f);
        setPosition(100.0f, 100.0f);
    }

    /**
     * Each call covers 10% of the remaining gap. Starting from 0 with target 1, calls give 0.1,
     * then 0.19, then 0.271.
     */
    public final void setProgress(float progress) {
        // The stored value goes through Interpolation.linear.apply with factor 0.1f and is not
        // replaced directly.
        this.progress = Interpolation.linear.apply(this.progress, progress, 0.1f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.setColor(background.r, background.g, background.b, background.a * parentAlpha);
        batch.draw(this.texture, getX(), getY(), getWidth(), getHeight());
        batch.setColor(fill.r, fill.g, fill.b, fill.a * parentAlpha);
        batch.draw(this.texture, getX(), getY(), getWidth() * this.progress, getHeight());
        // Restores white so later draws on the shared batch are not tinted.
        batch.setColor(Color.WHITE);
    }
}

/*
 * Keeps a minimum world area always visible and, when the screen's aspect ratio differs from it,
 * extends the world along one axis instead of leaving bars, up to an optional maximum. update
 * works out the world size and a centered screen rectangle, stores them through Viewport's
 * setters, then calls apply so the camera and GL viewport pick them up.
 */
package com.badlogic.gdx.utils.q0;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

public class ExtendViewport extends Viewport {
    private float maxWorldHeight;
    private float maxWorldWidth;
    private float minWorldHeight;
    private float minWorldWidth;

    public ExtendViewport(float worldWidth, float worldHeight) {
        // Passing 0 for both maximums means no cap, because update only limits the extension when
        // a maximum is above zero.
        this(worldWidth, worldHeight, 0.0f, 0.0f, new OrthographicCamera());
    }

    public ExtendViewport(float worldWidth, float worldHeight, float maxWorldWidth, float maxWorldHeight, Camera camera) {
        this.minWorldWidth = worldWidth;
        this.minWorldHeight = worldHeight;
        this.maxWorldWidth = maxWorldWidth;
        this.maxWorldHeight = maxWorldHeight;
        setCamera(camera);
    }

    // Fits the world into the screen, then extends it along the remaining axis, capped by the max world size.
    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        Vector2 scaled = Scaling.fit.apply(this.minWorldWidth, this.minWorldHeight, screenWidth, screenHeight);
        int viewportWidth = Math.round(scaled.x);
        int viewportHeight = Math.round(scaled.y);
        float newWorldWidth = this.minWorldWidth;
        float newWorldHeight = this.minWorldHeight;
        // With a minimum of 800x480 on a 1280x720 screen, fit scales by 1.5 to 1200x720, so width
        // is short by 80 pixels; lengthen = 80 * 480/720 = 53.33 world units, giving an 853.33
        // world width and a viewport width of 1200 + 80 = 1280.
        if (viewportWidth < screenWidth) {
            float toViewport = viewportHeight / this.minWorldHeight;
            float lengthen = (screenWidth - viewportWidth) * (this.minWorldHeight / viewportHeight);
            if (this.maxWorldWidth > 0.0f) {
                // The extension is capped at the gap between the maximum and minimum width; when
                // the cap bites, the viewport stays narrower than the screen and the leftover
                // becomes side bars.
                lengthen = Math.min(lengthen, this.maxWorldWidth - this.minWorldWidth);
            }
            newWorldWidth += lengthen;
            viewportWidth += Math.round(lengthen * toViewport);
        } else if (viewportHeight < screenHeight) {
            float toViewport = viewportWidth / this.minWorldWidth;
            float lengthen = (screenHeight - viewportHeight) * (this.minWorldWidth / viewportWidth);
            if (this.maxWorldHeight > 0.0f) {
                lengthen = Math.min(lengthen, this.maxWorldHeight - this.minWorldHeight);
            }
            newWorldHeight += lengthen;
            viewportHeight += Math.round(lengthen * toViewport);
        }
        setWorldSize(newWorldWidth, newWorldHeight);
        // Integer division centers the viewport, so when the leftover pixel count is odd, the
        // extra pixel goes to the right or top edge.
        setScreenBounds((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);
        apply(centerCamera);
    }
}

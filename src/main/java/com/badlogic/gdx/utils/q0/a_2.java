package com.badlogic.gdx.utils.q0;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

public class a_2 extends Viewport {
    private float maxWorldHeight;
    private float maxWorldWidth;
    private float j;
    private float i;

    public a_2(float worldWidth, float worldHeight) {
        this(worldWidth, worldHeight, 0.0f, 0.0f, new OrthographicCamera());
    }

    public a_2(float worldWidth, float worldHeight, float maxWorldWidth, float maxWorldHeight, Camera camera) {
        this.i = worldWidth;
        this.j = worldHeight;
        this.maxWorldWidth = maxWorldWidth;
        this.maxWorldHeight = maxWorldHeight;
        setCamera(camera);
    }

    // Fits the world into the screen, then extends it along the remaining axis, capped by the max world size.
    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        // Example: an 800x480 world on a 1600x720 screen fits at 1200x720, which leaves 400 pixels
        // of width to fill.
        Vector2 scaled = Scaling.fit.apply(this.i, this.j, (float) screenWidth, (float) screenHeight);
        int viewportWidth = Math.round(scaled.x);
        int viewportHeight = Math.round(scaled.y);
        float newWorldWidth = this.i;
        float newWorldHeight = this.j;
        if (viewportWidth < screenWidth) {
            float toViewport = ((float) viewportHeight) / this.j;
            // Turns the leftover pixels into world units: 400 * 480/720 = 266.67, so the world
            // becomes 1066.67 wide and the viewport 1600 pixels.
            float lengthen = ((float) (screenWidth - viewportWidth)) * (this.j / ((float) viewportHeight));
            // A max of 0 or less means no cap. With a max width of 1000 the extension is 200 world
            // units, giving a 1500-pixel viewport.
            if (this.maxWorldWidth > 0.0f) {
                lengthen = Math.min(lengthen, this.maxWorldWidth - this.i);
            }
            newWorldWidth += lengthen;
            viewportWidth += Math.round(lengthen * toViewport);
        } else if (viewportHeight < screenHeight) {
            float toViewport2 = ((float) viewportWidth) / this.i;
            float lengthen2 = ((float) (screenHeight - viewportHeight)) * (this.i / ((float) viewportWidth));
            if (this.maxWorldHeight > 0.0f) {
                lengthen2 = Math.min(lengthen2, this.maxWorldHeight - this.j);
            }
            newWorldHeight += lengthen2;
            viewportHeight += Math.round(lengthen2 * toViewport2);
        }
        setWorldSize(newWorldWidth, newWorldHeight);
        // Centers the viewport, and integer division puts an odd spare pixel on the far side. In
        // the 1500 example x is 50.
        setScreenBounds((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);
        apply(centerCamera);
    }
}

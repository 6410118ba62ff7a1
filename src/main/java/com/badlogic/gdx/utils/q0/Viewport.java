/*
 * Holds a camera, a screen rectangle in pixels and a world size in world units. Subclasses fill
 * these in from update, and apply pushes them to the GL viewport and the camera. project,
 * unproject and calculateScissors all convert using the stored screen rectangle, so they give
 * correct results only after update or setScreenBounds has run. apply and the conversion methods
 * all dereference the camera, so setCamera must come first.
 */
package com.badlogic.gdx.utils.q0;

import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.Rectangle;

public abstract class Viewport {
    private Camera camera;
    private int screenHeight;
    private int screenWidth;
    private int screenX;
    private int screenY;
    private float worldHeight;
    private float worldWidth;
    /**
     * There is one instance per viewport, so project and unproject allocate no vector per call.
     */
    private final Vector3 tmp = new Vector3();

    public abstract void update(int screenWidth, int screenHeight, boolean centerCamera);

    public void apply(boolean centerCamera) {
        // HdpiUtils scales the logical screen rectangle to backbuffer pixels when the two differ,
        // so the GL viewport covers the same screen area on high-density displays.
        HdpiUtils.glViewport(this.screenX, this.screenY, this.screenWidth, this.screenHeight);
        Camera cam = this.camera;
        // The camera's viewport size is in world units, so the camera shows exactly worldWidth by
        // worldHeight units.
        cam.viewportWidth = this.worldWidth;
        cam.viewportHeight = this.worldHeight;
        if (centerCamera) {
            // Centering puts the world origin at the bottom-left corner of the visible area; for
            // example, a world of 853.33x480 gives a camera position of 426.67, 240.
            cam.position.set(this.worldWidth / 2.0f, this.worldHeight / 2.0f, 0.0f);
        }
        // This recomputes the camera's matrices; without it, the new size and position would not
        // affect projection or unprojection.
        this.camera.update();
    }

    public void calculateScissors(Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
        // The scissor is computed against this viewport's screen rectangle rather than the whole
        // window.
        ScissorStack.calculateScissors(this.camera, this.screenX, this.screenY, this.screenWidth, this.screenHeight, batchTransform, area, scissor);
    }

    /**
     * Writes the result into the passed vector and returns it. All calls share the scratch vector
     * tmp, so concurrent calls from several threads overwrite each other.
     */
    public Vector2 project(Vector2 worldCoords) {
        this.tmp.set(worldCoords.x, worldCoords.y, 1.0f);
        this.camera.project(this.tmp, this.screenX, this.screenY, this.screenWidth, this.screenHeight);
        worldCoords.set(this.tmp.x, this.tmp.y);
        return worldCoords;
    }

    /**
     * Same in-place pattern and shared tmp as project.
     */
    public Vector2 unproject(Vector2 screenCoords) {
        this.tmp.set(screenCoords.x, screenCoords.y, 1.0f);
        this.camera.unproject(this.tmp, this.screenX, this.screenY, this.screenWidth, this.screenHeight);
        screenCoords.set(this.tmp.x, this.tmp.y);
        return screenCoords;
    }

    public Camera getCamera() {
        return this.camera;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenX() {
        return this.screenX;
    }

    public int getScreenY() {
        return this.screenY;
    }

    public float getWorldHeight() {
        return this.worldHeight;
    }

    public float getWorldWidth() {
        return this.worldWidth;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * These values are stored only; the GL viewport does not change until apply runs.
     */
    public void setScreenBounds(int screenX, int screenY, int screenWidth, int screenHeight) {
        this.screenX = screenX;
        this.screenY = screenY;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Like the screen bounds, the world size reaches the camera only on the next apply.
     */
    public void setWorldSize(float worldWidth, float worldHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }
}

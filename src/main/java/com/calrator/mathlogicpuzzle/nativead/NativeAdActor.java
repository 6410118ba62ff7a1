/*
 * A scene2d actor that draws an ad slot as up to three stacked texture layers, with the middle
 * layer supplied by show and drawn only while the actor is active. show stores the region, makes
 * the actor visible and calls onAdShown on each listener in its list. hide clears both the active
 * flag and visibility. The ad type is a tag that the manager reads and writes to decide which
 * actors an icon goes to.
 */
package com.calrator.mathlogicpuzzle.nativead;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.store.ads.listener.AdListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NativeAdActor extends com.badlogic.gdx.scenes.scene2d.Actor {
    public static final NativeAdActorCompanion Companion = new NativeAdActorCompanion(null);
    private NativeAdType adType;
    /**
     * Gates only the middle layer in draw. It is set by show and cleared by hide, so the base and
     * top layers follow visibility alone.
     */
    private boolean active;

    private final List<AdListener> listeners = new ArrayList<>();
    private TextureRegion baseLayer;
    private TextureRegion secondLayer;
    private TextureRegion topLayer;

    public final NativeAdType getAdType() {
        return adType;
    }

    public final void hide() {
        active = false;
        setVisible(false);
    }

    public final void setAdType(NativeAdType adType) {
        this.adType = adType;
    }

    public final void show(TextureRegion textureRegion) {
        active = true;
        setVisible(true);
        // The region is kept until the next show replaces it. hide does not clear it, so a later
        // show with a new region is what changes the icon.
        secondLayer = textureRegion;

        for (AdListener adListener : listeners) {
            adListener.onAdShown();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Draw order matters: base first, then the icon, then the top layer last so it covers the
        // icon's edges. A layer that was never set is skipped.
        if (baseLayer != null) batch.draw(baseLayer,
                getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation()
        );

        // Checks the active flag rather than secondLayer for null, so the region given to show is
        // what is drawn while active.
        if (active) {
            // The icon layer is drawn slightly smaller than the frame around it
            float iconScale = 0.85f;

            // Scaling is applied about the actor's origin. With width 100, scale 1 and the origin
            // at the centre, the icon spans 85 units, inset 7.5 on each side.
            batch.draw(secondLayer,
                    getX(), getY(),
                    getOriginX(), getOriginY(),
                    getWidth(), getHeight(),
                    getScaleX() * iconScale, getScaleY() * iconScale,
                    getRotation()
            );
        }

        if (topLayer != null) batch.draw(topLayer,
                getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation()
        );
    }

    public static final class NativeAdActorCompanion {
        private NativeAdActorCompanion() {}

        public NativeAdActorCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

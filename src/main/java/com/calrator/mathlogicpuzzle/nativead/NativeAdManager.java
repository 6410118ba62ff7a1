/*
 * Fills native ad slots with an icon chosen by ad type, and can hide every slot. show returns at
 * once unless native ads are enabled in the app config. For GOOGLE_NATIVE it loads a locally
 * stored icon on the rendering thread, replaces the previous texture and shows it on each actor
 * tagged GOOGLE_NATIVE. For IN_HOUSE it shows a random cross-promo product's texture when cross
 * promotion is enabled; otherwise it retags every actor as GOOGLE_NATIVE and runs the Google path.
 * Actors are matched by their adType at the moment showIconFor runs.
 */
package com.calrator.mathlogicpuzzle.nativead;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.remoteconfig.RemoteConfigManager;
import com.calrator.mathlogicpuzzle.remoteconfig.model.crosspromo.PromoProduct;

import app.store.core.ads.AdConfig;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NativeAdManager {
    public static final NativeAdManagerCompanion Companion = new NativeAdManagerCompanion(null);
    private final MainController main;
    private PromoProduct product;
    private boolean iconReady;
    private final List<NativeAdActor> actors;
    /**
     * The manager owns this texture and disposes of it when a newer icon file is loaded.
     */
    private Texture iconTexture;

    public NativeAdManager(MainController main) {
        this.main = main;

        actors = new ArrayList<>();
    }

    // Moves every actor that is not yet showing Google native ads over to them
    private final void switchToGoogleNative() {
        List<NativeAdActor> filtered = new ArrayList<>();
        for (NativeAdActor actor : actors) {
            if (!(actor.getAdType() == NativeAdType.GOOGLE_NATIVE)) {
                filtered.add(actor);
            }
        }
        for (NativeAdActor element : filtered) {
            element.setAdType(NativeAdType.GOOGLE_NATIVE);
        }
    }

    private final void showIconFor(Texture texture, NativeAdType nativeIconType) {
        List<NativeAdActor> filtered = new ArrayList<>();
        for (NativeAdActor actor : actors) {
            if (actor.getAdType() == nativeIconType) {
                filtered.add(actor);
            }
        }
        for (NativeAdActor element : filtered) {
            // Each actor gets its own region, but all regions wrap the same texture, so they
            // depend on that texture staying undisposed.
            element.show(new TextureRegion(texture));
        }
    }

    public final void hideAll() {
        for (NativeAdActor it: actors) {
            it.hide();
        }
    }

    public final void show(NativeAdType nativeIconType) {
        if (!AppConfig.Companion.isAdTypeEnabled(AdConfig.NATIVE))
            return;

        switch (nativeIconType) {
            case GOOGLE_NATIVE:
                // The texture has to be created on the rendering thread
                Runnable task = () -> {
                    FileHandle iconFile = Gdx.files.local("nativeAdsFolder/nativeAdIcon.png");
                    // When the file is absent nothing is shown, and any earlier texture and actor
                    // icons stay as they were.
                    if (iconFile.exists()) {
                        Texture texture = new Texture(iconFile);
                        // The old texture is released only after the new one is created, so a
                        // failed load leaves the previous icon intact.
                        if (this.iconTexture != null) this.iconTexture.dispose();
                        this.iconTexture = texture;
                        this.iconReady = true;

                        this.showIconFor(texture, nativeIconType);
                    }
                };
                // The task runs on a later frame, so actors are filled after show has returned,
                // not during the call.
                Gdx.app.postRunnable(task);
                break;
            case IN_HOUSE:
                if (main.getConfigManager().isCrossPromoEnabled(0)) {
                    // Kotlin's random on an empty collection throws, so an enabled cross promotion
                    // with an empty list fails here.
                    this.product = CollectionsKt.random(main.getConfigManager().getCrossPromoList(), kotlin.random.Random.Default);

                    this.showIconFor(this.product.getTexture(), nativeIconType);
                } else {
                    // Retagging must come first. The recursive show then matches these actors in
                    // showIconFor, and that call ends because the GOOGLE_NATIVE branch does not
                    // recurse.
                    this.switchToGoogleNative();
                    this.show(NativeAdType.GOOGLE_NATIVE);
                }
                break;
            default:
                break;
        }
    }

    public static final class NativeAdManagerCompanion {
        private NativeAdManagerCompanion() {}

        public NativeAdManagerCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

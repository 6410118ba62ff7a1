package com.calrator.mathlogicpuzzle.ads;

import app.store.core.ads.AdConfig;


/**
 * Base of the ad controllers: one ad type, created once and loaded through the manager.
 */
public abstract class AdProvider {
    protected final AdMobManager manager;
    protected final AdConfig config;

    public AdProvider(AdMobManager manager, AdConfig config) {
        this.manager = manager;
        this.config = config;
    }

    public void initialize() {
        createAd();
    }

    public abstract void createAd();

    public abstract void loadAd();
}

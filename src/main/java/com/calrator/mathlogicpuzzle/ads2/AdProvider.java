package com.calrator.mathlogicpuzzle.ads2;

import app.store.core.ads.AdConfig;

import com.calrator.mathlogicpuzzle.ads.AdMobManager;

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

/*
 * Keeps one interstitial ad ready and shows it on demand, tracking its life in an AdState field.
 * loadAd moves the state to Loading, and the SDK listener then sets Loaded or FailedToLoad,
 * Showing when the ad opens, and Idle on close, which starts the next load. loadIfNeeded and show
 * can be called off the UI thread because they pass their work to it through runOnUiThread.
 * createAd must run first, since every other method uses the ad object it builds.
 */
package com.calrator.mathlogicpuzzle.ads;

import app.store.core.ads.AdConfig;
import app.store.core.ads.AdState;

import app.store.EventType;

import com.calrator.mathlogicpuzzle.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;

public class InterstitialAdController extends AdProvider {
    private InterstitialAd interstitialAd;
    /**
     * Read by isLoaded, loadIfNeeded and showIfLoaded to decide whether a new request is needed.
     */
    private AdState state;

    public InterstitialAdController(AdMobManager manager, AdConfig config) {
        super(manager, config);
        this.state = AdState.Idle;
    }

    @Override
    public void createAd() {
        interstitialAd = new InterstitialAd(manager.activity);
        interstitialAd.setAdUnitId(manager.getAdUnitId(config));
        // Resets tracking for the new ad object.
        state = AdState.Idle;

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                state = AdState.Idle;
                // Closing the ad starts the next load at once, so a fresh ad is usually ready for
                // the next show.
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                state = AdState.FailedToLoad;

                HashMap<String, String> params = new HashMap<>();
                params.put("LoadAdError", p0.toString());
                manager.eventLogger.logFaEvent(EventType.INTERSTITIAL_FAIL_TO_LOAD, params);
                manager.logDebug("Interstitial Failed To Load" + p0);
            }

            @Override
            public void onAdLoaded() {
                state = AdState.Loaded;
            }

            @Override
            public void onAdOpened() {
                state = AdState.Showing;
            }
        });
    }

    @Override
    public void loadAd() {
        if (manager.isConsentPending())
            return;

        interstitialAd.loadAd(manager.buildAdRequest());
        // Set after the request is issued; if consent is pending the early return leaves the state
        // unchanged.
        state = AdState.Loading;
    }

    public boolean isLoaded() {
        // Reports this controller's tracked state, not the SDK object's own isLoaded.
        return state == AdState.Loaded;
    }

    public void loadIfNeeded() {
        if (!manager.isAdTypeEnabled(config))
            return;

        // Loading, Loaded, ShowQueued and Showing are left alone, so no second request is made.
        if (state == AdState.Idle || state == AdState.FailedToLoad) {
            manager.activity.runOnUiThread(() -> reloadIfNotLoaded());
        }
    }

    private void reloadIfNotLoaded() {
        // Also checks the SDK object, in case it holds an ad while the tracked state says
        // otherwise.
        if (interstitialAd.isLoaded()) {
            return;
        }
        loadAd();
    }

    public void show(){
        if (!manager.isAdTypeEnabled(config))
            return;

        try {
            manager.activity.runOnUiThread(() -> showIfLoaded());
        } catch (Exception e) {
            manager.eventLogger.recordException(e);
            if (!AppConfig.Companion.isReleaseBuild()) {
                manager.logDebug("Exception in show Interstitial Ad" + e.getMessage());
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("InterstitialAdState", state.name());
            params.put("Exception", e.getMessage());
            // Logged under the event name with an "_E" suffix, keeping it apart from the plain
            // fail-to-show event in showIfLoaded.
            manager.eventLogger.logEvent(EventType.INTERSTITIAL_FAIL_TO_SHOW.name() + "_E", params);
        }
    }

    private void showIfLoaded() {
        if (interstitialAd.isLoaded()) {
            // ShowQueued covers the gap until onAdOpened sets Showing.
            state = AdState.ShowQueued;
            interstitialAd.show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("InterstitialAdState", state.name());
            manager.eventLogger.logFaEvent(EventType.INTERSTITIAL_FAIL_TO_SHOW, params);

            // Reloads only when nothing is in flight; a Loading state just waits for the pending
            // request.
            if (state == AdState.Idle || state == AdState.FailedToLoad) {
                loadAd();
            }
        }

        // A shown ad triggers reloading in onAdClosed, so no reload is needed here
    }
}

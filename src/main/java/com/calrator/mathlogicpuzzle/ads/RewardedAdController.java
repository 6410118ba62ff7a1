/*
 * Loads rewarded ads and tracks their progress in the state field. Each loadAd call, unless
 * consent is pending, swaps in a new RewardedAd through createAd and posts the request to the UI
 * thread, where state becomes Loading. The load callback later sets Loaded or FailedToLoad, and a
 * failure is logged as an event.
 */
package com.calrator.mathlogicpuzzle.ads;

import app.store.EventType;
import app.store.core.ads.AdConfig;
import app.store.core.ads.AdState;

import com.calrator.mathlogicpuzzle.AppConfig;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;

public class RewardedAdController extends AdProvider {
    private RewardedAd rewardedAd;
    /**
     * Idle after createAd, Loading once the request is issued, then Loaded or FailedToLoad from
     * the callback.
     */
    AdState state;

    public RewardedAdController(AdMobManager manager, AdConfig config) {
        super(manager, config);
        this.state = AdState.Idle;
    }

    @Override
    public void createAd() {
        this.rewardedAd = new RewardedAd(
                manager.activity,
                manager.getAdUnitId(config)
        );
        state = AdState.Idle;
    }

    @Override
    public void loadAd(){
        // While consent is pending, nothing is recreated or requested, so the previous ad and
        // state are kept.
        if (manager.isConsentPending())
            return;

        // Runs on every load, so each request uses a fresh RewardedAd and state restarts at Idle.
        createAd();

        RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(LoadAdError p0) {
                state = AdState.FailedToLoad;

                HashMap<String, String> params = new HashMap<>();
                params.put("LoadAdError", p0.toString());

                // The failure is only logged; no retry starts here, so another loadAd call is
                // needed.
                manager.eventLogger.logFaEvent(EventType.REWARD_VIDEO_FAIL_TO_LOAD, params);
            }

            @Override
            public void onRewardedAdLoaded() {
                state = AdState.Loaded;
            }
        };

        try {
            // The load runs on the UI thread; until it does, state stays Idle.
            manager.activity.runOnUiThread(() -> loadWithCallback(callback));
        } catch (Exception e) {
            // runOnUiThread runs the action at once when already on the UI thread, so this catch
            // also covers exceptions from loadWithCallback in that case.
            manager.eventLogger.recordException(e);
            if (!AppConfig.Companion.isReleaseBuild()) {
                e.printStackTrace();
                manager.logDebug("Exception in show Reward Ad" + e.getMessage());
            }
        }
    }

    private void loadWithCallback(RewardedAdLoadCallback callback) {
        rewardedAd.loadAd(
                manager.buildAdRequest(),
                callback);
        // Set after the request is issued.
        state = AdState.Loading;
    }
}

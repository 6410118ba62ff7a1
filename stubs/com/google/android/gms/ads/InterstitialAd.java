/*
 * Stand-in for Google Mobile Ads' InterstitialAd: a load reports success (or the failure a test
 * set) on the main looper; a shown ad opens and then closes at once, after which it must be loaded
 * again. No ad network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    /** Set by a test only, to make loads fail as a network with no ad to fill would. */
    public static LoadAdError loadFailure;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // No network, so the unit id chooses nothing.
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError failure = loadFailure;
        handler.post(() -> {
            if (failure != null) {
                adListener.onAdFailedToLoad(failure);
                return;
            }
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        handler.post(() -> adListener.onAdOpened());
        handler.post(() -> adListener.onAdClosed());
    }
}

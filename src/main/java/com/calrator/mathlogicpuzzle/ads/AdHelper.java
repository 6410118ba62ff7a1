package com.calrator.mathlogicpuzzle.ads;

import android.app.Activity;

import app.store.MarketLinks;
import c.b.a.g_2;
import c.g.d.g0;

import com.applovin.sdk.AppLovinSdk;

import kotlin.f.b_2;
import kotlin.i.c.k;

/**
 * Static helpers reached through Companion, which calls into the ad SDKs for a given activity.
 */
public final class AdHelper{
    public static final Companion Companion = new Companion(null);

    /**
     * Platform-specific calls into the ad SDKs.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Gives AppLovin the same device hash list that AdMobManager uses for its test devices.
         */
        public final void setTestDeviceAdvertisingIds2(Activity activity) {
            k.e(activity, "activity");
            AppLovinSdk.getInstance(activity).getSettings().setTestDeviceAdvertisingIds(b_2.f(MarketLinks.getDeviceHashes(g_2.a.getType().name())));
        }

        public final void pauseAdSdk(Activity activity) {
            k.e(activity, "activity");
            g0.d(activity);
        }

        public final void resumeAdSdk(Activity activity) {
            k.e(activity, "activity");
            g0.e(activity);
        }

        /**
         * Kotlin-style companion constructor with a marker argument. The argument is ignored.
         */
        public Companion(kotlin.i.c.g_2 marker) {
            this();
        }
    }
}

/*
 * Wraps calls to third-party ad SDKs in static-style helpers, reached through the Companion
 * singleton. It feeds Android activity pause and resume events to IronSource. It gives AppLovin
 * the device hashes for the current libGDX application type.
 */
package com.calrator.mathlogicpuzzle.ads;

import android.app.Activity;

import app.store.MarketLinks;
import com.badlogic.gdx.Gdx;
import com.ironsource.mediationsdk.IronSource;

import com.applovin.sdk.AppLovinSdk;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class AdHelper{
    public static final Companion Companion = new Companion(null);

    /**
     * Platform-specific calls into the ad SDKs.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void setTestDeviceAdvertisingIds(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Device hashes are looked up by the name of the running libGDX application type, so
            // each backend type gets its own list of AppLovin test devices.
            AppLovinSdk.getInstance(activity).getSettings().setTestDeviceAdvertisingIds(ArraysKt.asList(MarketLinks.getDeviceHashes(Gdx.app.getType().name())));
        }

        public final void pauseAdSdk(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            IronSource.onPause(activity);
        }

        public final void resumeAdSdk(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            IronSource.onResume(activity);
        }

        /**
         * The marker-taking constructor exists only so the static Companion field above can be
         * created with a null marker.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}

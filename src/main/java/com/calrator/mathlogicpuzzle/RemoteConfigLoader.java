/*
 * Fetches the remote config and passes the fetched string to the game's RemoteConfigManager.
 * fetchConfig reads the key and fetch interval from that manager, sets them on the remote config,
 * starts fetchAndActivate, and runs onFetchComplete when the task ends. On success, the string
 * stored under the key is saved as the local config; on failure, an error event is logged instead.
 */
package com.calrator.mathlogicpuzzle;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

import app.store.EventType;
import com.calrator.mathlogicpuzzle.analytics.AnalyticsLogger;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public final class RemoteConfigLoader {

    public static final class Companion {

        private Companion() {
        }
    }
    public static final Companion companion = new Companion();

    private final FirebaseRemoteConfig remoteConfig;
    /**
     * Empty until fetchConfig sets it, so getConfigValue reads the right key only after a fetch
     * has started.
     */
    private String configKey;
    private final AnalyticsLogger analytics;

    /**
     * A failed task logs REMOTE_CONFIG_FETCH_ACTIVATE_ERROR with an empty parameter map and leaves
     * the local config as it was.
     */
    private void onFetchComplete(MainController main, Task<?> task) {
        if (task.isSuccessful()) {
            main.getConfigManager().saveLocalConfig(getConfigValue());
        } else {
            getAnalytics().logFaEvent(EventType.REMOTE_CONFIG_FETCH_ACTIVATE_ERROR, Collections.emptyMap());
        }
    }

    public RemoteConfigLoader(AnalyticsLogger analyticsHelper) {
        this.analytics = analyticsHelper;
        this.configKey = "";
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    private String getConfigValue() {
        return this.remoteConfig.getString(this.configKey);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void fetchConfig(Activity activity, MainController main) {
        // The key is saved before the fetch starts, so the completion handler reads the value
        // under the same key that was current at request time.
        this.configKey = main.getConfigManager().getRemoteConfigKey();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(main.getConfigManager().getGlobalProperty().getFetchTimeInSec())
                .build();
        this.remoteConfig.setConfigSettingsAsync(configSettings);
        this.remoteConfig.setDefaultsAsync((Map<String, Object>) (Map) main.getConfigManager().readLocalConfigMap());
        // Tying the listener to the activity means Play services drops it when that activity
        // stops.
        this.remoteConfig.fetchAndActivate().addOnCompleteListener(activity, task -> onFetchComplete(main, task));
    }

    public final AnalyticsLogger getAnalytics() {
        return this.analytics;
    }
}

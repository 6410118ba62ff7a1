/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
 * serves. There is no server: the instance keeps the settings and defaults it is given, a fetch
 * completes and activates the defaults with the served values over them, and getString answers
 * the active value.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    /** Set by a test only, to make fetches fail as an unreachable server would. */
    public static Exception fetchFailure;

    /** Set by a test only: the values the server holds, which a fetch brings over the defaults. */
    public static final Map<String, Object> served = new HashMap<>();

    private FirebaseRemoteConfigSettings settings;
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return new Task<>(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return new Task<>(null);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        if (fetchFailure != null) {
            return new Task<>(fetchFailure);
        }
        active.clear();
        active.putAll(defaults);
        active.putAll(served);
        return new Task<>(null);
    }

    public synchronized String getString(String key) {
        Object value = active.get(key);
        return value == null ? "" : value.toString();
    }
}

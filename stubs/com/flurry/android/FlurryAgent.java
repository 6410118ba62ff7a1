/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android:analytics), which no registry here
 * serves. Nothing is sent anywhere: the session start and each event are written to Android's log
 * under the tag "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, eventId + " " + parameters);
    }

    public static final class Builder {
        private boolean logEnabled;
        private boolean captureUncaughtExceptions;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            this.captureUncaughtExceptions = captureUncaughtExceptions;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i(TAG, "session started: apiKey=" + apiKey + ", logEnabled=" + logEnabled
                    + ", captureUncaughtExceptions=" + captureUncaughtExceptions);
        }
    }
}

/*
 * Stand-in for IronSource's IronSource: told when the activity pauses and resumes. No ad network.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    private IronSource() {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}

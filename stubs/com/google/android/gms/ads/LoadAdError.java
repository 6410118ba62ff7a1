/*
 * Stand-in for Google Mobile Ads' LoadAdError: the error an ad listener receives when a load fails.
 */
package com.google.android.gms.ads;

public final class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError: " + message;
    }
}

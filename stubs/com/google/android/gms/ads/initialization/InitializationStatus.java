/*
 * Stand-in for Google Mobile Ads' InitializationStatus: what a completed initialization reports.
 */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}

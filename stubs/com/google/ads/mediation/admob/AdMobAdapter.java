/*
 * Stand-in for the AdMob mediation adapter class, which names the network extras of an ad request.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

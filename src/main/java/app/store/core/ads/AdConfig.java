package app.store.core.ads;

/**
 * The ad types; the ordinal indexes AppConfig.adTypeStates, so the order is fixed.
 */
public enum AdConfig {
    BANNER,
    INTERSTITIAL,
    REWARD,
    NATIVE
}

package app.store.ads;

/**
 * The kind of ads the consent answer allows.
 */
public enum RegionStatus {
    UNKNOWN,
    PERSONALIZED,
    NON_PERSONALIZED
}

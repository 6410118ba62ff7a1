package app.store.ads;

/**
 * Where the ad consent flow stands; the consent splash runs while the step still needs a check.
 */
public enum ConsentStep {
    CHECK_CONSENT,
    SHOW_CONSENT,
    DO_NOT_SHOW;

    public final boolean shouldCheck() {
        return this == CHECK_CONSENT || this == SHOW_CONSENT;
    }
}

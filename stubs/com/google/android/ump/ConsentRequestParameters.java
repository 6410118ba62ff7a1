/*
 * Stand-in for the UMP consent SDK's ConsentRequestParameters: the debug settings change nothing
 * here, as the stand-in consent information answers the same everywhere.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {
    public static final class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

/*
 * Decides whether the running app version, AppConfig.appVersion, is behind the configured latest
 * version or at or below the unsupported one, and builds the matching message. Versions are dotted
 * integer strings compared segment by segment, with the shorter one padded with zeros. Both checks
 * return false unless the JSON sets isActive, and setSkipped affects only the update check, not
 * the unsupported check.
 */
package com.calrator.mathlogicpuzzle.remoteconfig.model;

import com.badlogic.gdx.utils.JsonValue;
import com.calrator.mathlogicpuzzle.AppConfig;

import java.util.List;

import kotlin.text.StringsKt;

public final class VersionConfig extends JsonConfigBase {

    /**
     * These defaults are used when the JSON lacks the keys; while isActive is false they never
     * affect a result.
     */
    private String latestVersion = "2", unsupportedVersion = "1";
    private boolean isActive;
    private boolean skipped;

    public VersionConfig() {
    }

    //region Version String Comparison Logic
    private int[] parseVersionParts(final String versionString, final int maxVersions) {
        // Slots past the string's own segments stay 0, so "1.2" parses as [1, 2, 0] when
        // maxVersions is 3; callers size the array with maxSegmentCount so every token fits.
        final int[] values = new int[maxVersions];

        final Iterable<String> tokens = StringsKt.split(versionString, new String[]{"."}, false, 0);

        int index = 0;
        for (final String tokenString : tokens) {
            // Each segment must be a plain integer, since Integer.parseInt throws on anything
            // else.
            values[index] = Integer.parseInt(tokenString);
            ++index;
        }

        return values;
    }

    private int maxSegmentCount(final String versionOne, final String versionTwo) {
        final List<String> versionOneSegment = StringsKt.split(versionOne, new String[]{"."}, false, 0);
        final List<String> versionTwoSegment = StringsKt.split(versionTwo, new String[]{"."}, false, 0);

        // For "1.2" and "1.2.3" this returns 3.
        return versionOneSegment.size() > versionTwoSegment.size() ? versionOneSegment.size() : versionTwoSegment.size();
    }

    private boolean isOutdated() {
        if (!isActive) {
            return false;
        }
        final int maxSegment = maxSegmentCount(AppConfig.appVersion, latestVersion);
        final int[] currentVersion = parseVersionParts(AppConfig.appVersion, maxSegment);
        final int[] latestAvailableVersion = parseVersionParts(latestVersion, maxSegment);

        // The first differing segment decides: app "1.4" against latest "1.10" compares 4 with 10
        // and returns true, and equal versions fall through to false.
        for (int index = 0; index < maxSegment; index++) {
            if (currentVersion[index] < latestAvailableVersion[index]) {
                return true;
            } else if (currentVersion[index] > latestAvailableVersion[index]) {
                return false;
            }
        }

        return false;
    }
    //endregion

    public boolean isUpdateRequired() {
        // True only when isActive is set, the app is strictly older than latestVersion, and
        // setSkipped(true) has not been called.
        return isOutdated() && !skipped;
    }

    public String getVersionMessage() {
        final String message;
        // The unsupported text wins whenever both checks would hold.
        if (isUnsupported()) {
            message = "You're on " + AppConfig.appVersion + ", This version is not supported by us, Please update to continue.";
        } else {
            message = "You're on " + AppConfig.appVersion + ", Latest version is available on Store, Please update for smooth gameplay.";
        }
        return message;
    }

    public boolean isUnsupported() {

        if (!isActive) {
            return false;
        }

        final int maxSegments = maxSegmentCount(AppConfig.appVersion, unsupportedVersion);
        final int[] currentVersion = parseVersionParts(AppConfig.appVersion, maxSegments);
        final int[] removedVersion = parseVersionParts(unsupportedVersion, maxSegments);

        for (int index = 0; index < maxSegments; index++) {
            if (currentVersion[index] < removedVersion[index]) {
                return true;
            } else if (currentVersion[index] > removedVersion[index]) {
                return false;
            }
        }
        // Equal versions count as unsupported, so app "1.0" with unsupportedVersion "1" compares
        // [1, 0] with [1, 0] and returns true.
        return true;
    }

    public void setSkipped(boolean value) {
        this.skipped = value;
    }

    public VersionConfig(JsonValue jsonValue) {
        this();
        latestVersion = readString(jsonValue,
                VersionConfigKey.LATEST_VERSION.getValue(), latestVersion);
        unsupportedVersion = readString(jsonValue,
                VersionConfigKey.UNSUPPORTED_VERSION.getValue(), unsupportedVersion);
        // Without "isActive" in the JSON the flag stays false, and both checks stay off.
        isActive = readBoolean(jsonValue,
                VersionConfigKey.IS_ACTIVE.getValue(), isActive);
    }

    public enum VersionConfigKey {
        LATEST_VERSION("latestVersion"),
        UNSUPPORTED_VERSION("unsupportedVersion"),
        IS_ACTIVE("isActive");

        private final String value;

        VersionConfigKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}

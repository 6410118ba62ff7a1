/*
 * Holds ad settings read from the "ads" section: a list of ad-enabled flags, plus the level at
 * which interstitials start and how often they show. Values that are missing or of the wrong type
 * in the JSON keep the defaults set by the no-argument constructor.
 */
package com.calrator.mathlogicpuzzle.remoteconfig.model;

import com.badlogic.gdx.utils.JsonValue;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AdConfig extends JsonConfigBase {

    /**
     * Defaults to four false flags; a JSON array replaces the whole list, so its length follows
     * the array.
     */
    private List<Boolean> adEnabled;

    /**
     * Both stay 0 when the JSON lacks them or holds a non-scalar value.
     */
    private int levelToActivateInterstitial, interstitialFrequency;

    public AdConfig() {

        adEnabled = CollectionsKt.listOf(false, false, false, false);
    }

    public AdConfig(JsonValue jsonValue) {
        // Running the no-argument constructor first puts the four-false list in place, so it
        // becomes the fallback passed to readBooleanList.
        this();
        adEnabled = readBooleanList(jsonValue, AdConfigKey.IS_AD_ENABLED.getValue(), adEnabled);
        levelToActivateInterstitial = readInt(jsonValue,
                AdConfigKey.LEVEL_TO_ACTIVATE_INTERSTITIAL.getValue(), levelToActivateInterstitial);
        interstitialFrequency = readInt(jsonValue,
                AdConfigKey.INTERSTITIAL_FREQUENCY.getValue(), interstitialFrequency);

    }

    public List<Boolean> getAdEnabled() {
        return adEnabled;
    }

    public enum AdConfigKey {
        IS_AD_ENABLED("isAdEnabled"),
        LEVEL_TO_ACTIVATE_INTERSTITIAL("levelToActivateInterstitial"),
        INTERSTITIAL_FREQUENCY("interstitialFrequency");

        private final String value;

        AdConfigKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}

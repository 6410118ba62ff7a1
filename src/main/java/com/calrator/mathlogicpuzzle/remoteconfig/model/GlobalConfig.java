/*
 * Holds app-wide settings read from the "globalProperty" section, such as the game name, the fetch
 * interval in seconds and several feature switches. Each field starts at its declared default and
 * is overwritten only when the JSON has a readable scalar under the matching key.
 */
package com.calrator.mathlogicpuzzle.remoteconfig.model;

import com.badlogic.gdx.utils.JsonValue;

public final class GlobalConfig extends JsonConfigBase {

    private String gameName = "";

    /**
     * Kept at 60 when the JSON lacks the key; a value like 90.5 goes through asLong and becomes
     * 90.
     */
    private long fetchTimeInSec = 60;
    /**
     * Defaults to 0 when the JSON lacks it.
     */
    private int configVersion;
    /**
     * All four switches default to false, and storeEnabled comes from the JSON key "hasStore", not
     * "storeEnabled".
     */
    private boolean storeEnabled, genericConsentDialogEnabled, coppaEnabled, fundingChoiceEnabled;

    public GlobalConfig() {
    }

    public GlobalConfig(JsonValue jsonValue) {
        this();
        gameName = readString(jsonValue, GlobalConfigKey.GAME_NAME.getValue(), gameName);
        fetchTimeInSec = readLong(jsonValue, GlobalConfigKey.FETCH_TIME_IN_SEC.getValue(), fetchTimeInSec);
        configVersion = readInt(jsonValue, GlobalConfigKey.CONFIG_VERSION.getValue(), configVersion);
        storeEnabled = readBoolean(jsonValue, GlobalConfigKey.HAS_STORE.getValue(), storeEnabled);
        genericConsentDialogEnabled = readBoolean(jsonValue, GlobalConfigKey.IS_GENERIC_CONSENT_DIALOG_ENABLED.getValue(), genericConsentDialogEnabled);
        coppaEnabled = readBoolean(jsonValue, GlobalConfigKey.IS_COPPA_ENABLED.getValue(), coppaEnabled);
        fundingChoiceEnabled = readBoolean(jsonValue, GlobalConfigKey.IS_FUNDING_CHOICE_ENABLED.getValue(), fundingChoiceEnabled);
    }

    public long getFetchTimeInSec() {
        return fetchTimeInSec;
    }

    public String getGameName() {
        return gameName;
    }

    public boolean getStoreEnabled() {
        return storeEnabled;
    }

    public boolean getCoppaEnabled() {
        return coppaEnabled;
    }

    public boolean getFundingChoiceEnabled() {
        return fundingChoiceEnabled;
    }

    public boolean getGenericConsentDialogEnabled() {
        return genericConsentDialogEnabled;
    }

    /**
     * Each value is the exact key name looked up in the section's JSON object.
     */
    public enum GlobalConfigKey {
        GAME_NAME("gameName"),
        FETCH_TIME_IN_SEC("fetchTimeInSec"),
        CONFIG_VERSION("configVersion"),
        HAS_STORE("hasStore"),
        IS_GENERIC_CONSENT_DIALOG_ENABLED("isGenericConsentDialogEnabled"),
        IS_COPPA_ENABLED("isCOPPAEnabled"),
        IS_FUNDING_CHOICE_ENABLED("isFundingChoiceEnabled");

        private final String value;

        GlobalConfigKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}

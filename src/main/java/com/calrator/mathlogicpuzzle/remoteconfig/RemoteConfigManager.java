/*
 * Loads four configuration sections (global properties, force update, ads and cross-promotion)
 * from a per-platform JSON file. It prefers a locally saved copy over the bundled asset and falls
 * back to the bundled copy section by section. load() must run before the other methods that touch
 * files, because it sets the file name and remote key they use, and it launches the UI only after
 * the configs are applied. saveLocalConfig writes JSON that a later loadConfigs will read, and
 * readLocalConfigMap returns the current file text under the remote key. After parsing, the whole
 * manager is handed to AppConfig so it can apply the new values.
 */
package com.calrator.mathlogicpuzzle.remoteconfig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.remoteconfig.model.AdConfig;
import com.calrator.mathlogicpuzzle.remoteconfig.model.GlobalConfig;
import com.calrator.mathlogicpuzzle.remoteconfig.model.VersionConfig;
import com.calrator.mathlogicpuzzle.remoteconfig.model.crosspromo.PromoConfig;
import com.calrator.mathlogicpuzzle.remoteconfig.model.crosspromo.PromoProduct;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

public final class RemoteConfigManager {
    /**
     * Each section field is replaced with a new object on every loadConfigs call and stays null
     * until the first one.
     */
    public AdConfig ads;
    public GlobalConfig globalProperty;
    public VersionConfig forceUpdate;
    public PromoConfig xPromoDetails;
    /**
     * Set by load(), and empty on platforms other than Android and iOS.
     */
    public String remoteConfigKey;
    /**
     * Null until load() runs; loadConfigs, saveLocalConfig and readLocalConfigMap all build file
     * handles from it.
     */
    private String configFileName;
    private final MainController game;

    /**
     * Each value is a top-level key of the config JSON.
     */
    public enum RemoteConfigKey {
        GLOBAL_PROPERTY("globalProperty"),
        FORCE_UPDATE("forceUpdate"),
        ADS("ads"),
        CROSS_PROMO("xPromoDetails");

        private final String value;

        RemoteConfigKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public RemoteConfigManager(MainController game) {
        this.game = game;
    }

    /**
     * Resolves the platform config file and remote key, loads the configs and then launches the UI.
     */
    public void load() {
        // The file name must be set first because loadConfigs opens files by it, and the UI starts
        // last so it sees the loaded values.
        configFileName = resolveConfigFileName();
        remoteConfigKey = buildRemoteConfigKey();
        loadConfigs();
        game.launchUi();
    }

    private String resolveConfigFileName() {
        // Every platform other than iOS, desktop included, reads the Android file.
        return Gdx.app.getType() == Application.ApplicationType.iOS ? "config_ios.json" : "config_android.json";
    }

    private String buildRemoteConfigKey() {
        String buildType;
        // TEST and STAGE share the "stage" suffix, and any other build type throws instead of
        // producing a key.
        switch (AppConfig.buildType) {
            case TEST, STAGE -> buildType = "stage";
            case PROD -> buildType = "prod";
            default -> throw new NoWhenBranchMatchedException();
        }

        Application.ApplicationType platform = Gdx.app.getType();

        if (platform == Application.ApplicationType.Android) {
            // For example, a store slug of "demo" in a PROD build on Android gives
            // "com_demo_mathlogicpuzzle_android_prod".
            return "com_" + AppConfig.brand.getStoreSlug() + "_mathlogicpuzzle_android_" + buildType;
        } else if (platform == Application.ApplicationType.iOS) {
            return "com_" + AppConfig.brand.getStoreSlug() + "_mathlogicpuzzle_ios_" + buildType;
        } else {
            return "";
        }
    }

    /**
     * Reads each section from the locally saved config, falling back to the bundled default config.
     */
    public void loadConfigs() {
        final JsonReader jsonReader = new JsonReader();
        final FileHandle defaultConfigFile = Gdx.files.internal(configFileName);
        FileHandle updatedConfigFile = Gdx.files.local(configFileName);
        // With no saved file, both handles point at the bundled asset, so every section comes from
        // it.
        if (!updatedConfigFile.exists()) {
            updatedConfigFile = Gdx.files.internal(configFileName);
        }

        final JsonValue updatedConfigData = jsonReader.parse(updatedConfigFile);
        final JsonValue defaultConfigData = jsonReader.parse(defaultConfigFile);

        // A section is taken whole from one file: if the saved file has "globalProperty" at all,
        // fields missing inside it get the class defaults, not the bundled file's values.
        String key = RemoteConfigKey.GLOBAL_PROPERTY.getValue();
        this.setGlobalProperty(
                updatedConfigData.has(key) ? new GlobalConfig(updatedConfigData.get(key)) :
                        new GlobalConfig(defaultConfigData.get(key))
        );

        key = RemoteConfigKey.FORCE_UPDATE.getValue();
        this.setForceUpdate(
                updatedConfigData.has(key) ? new VersionConfig(updatedConfigData.get(key)) :
                        new VersionConfig(defaultConfigData.get(key))
        );

        key = RemoteConfigKey.ADS.getValue();
        this.setAds(
                updatedConfigData.has(key) ? new AdConfig(updatedConfigData.get(key)) :
                        new AdConfig(defaultConfigData.get(key))
        );

        key = RemoteConfigKey.CROSS_PROMO.getValue();
        this.setXPromoDetails(
                updatedConfigData.has(key) ? new PromoConfig(updatedConfigData.get(key)) :
                        new PromoConfig(defaultConfigData.get(key))
        );
        // Runs only after all four sections are set, and AppConfig gets the manager last so it
        // reads the final fields.
        this.getXPromoDetails().refreshInstalled(game);
        this.getXPromoDetails().loadTextures();
        AppConfig.Companion.applyRemoteConfig(this);
    }

    /**
     * Relies on forceUpdate, which is set by loadConfigs.
     */
    public boolean isUpdateRequired() {
        return getForceUpdate().isUpdateRequired();
    }

    public boolean isVersionUnsupported() {
        return getForceUpdate().isUnsupported();
    }

    /**
     * Overwrites the whole saved file, and the new values take effect only at the next
     * loadConfigs.
     */
    public void saveLocalConfig(String jsonString) {
        final FileHandle localConfigFile = Gdx.files.local(configFileName);
        localConfigFile.writeString(jsonString, false);
    }

    public Map<String, String> readLocalConfigMap() {
        // Holds exactly one entry: the remote key mapped to the raw text of the saved file, or of
        // the bundled file when none is saved.
        Map<String, String> configMap = new LinkedHashMap<>();

        FileHandle localConfigFile = Gdx.files.local(configFileName);
        if (!localConfigFile.exists()) {
            localConfigFile = Gdx.files.internal(configFileName);
        }

        configMap.put(getRemoteConfigKey(), localConfigFile.readString());
        return configMap;
    }

    public List<PromoProduct> getCrossPromoList() {
        return getXPromoDetails().getUninstalledProducts();
    }

    public boolean isCrossPromoEnabled(int imageSetCount) {
        return getXPromoDetails().isEnabled() && getXPromoDetails().isPromoAvailable(imageSetCount);
    }

    public AdConfig getAds() {
        return ads;
    }

    public VersionConfig getForceUpdate() {
        return forceUpdate;
    }

    public GlobalConfig getGlobalProperty() {
        return globalProperty;
    }

    public String getRemoteConfigKey() {
        return remoteConfigKey;
    }

    public PromoConfig getXPromoDetails() {
        return xPromoDetails;
    }

    public void setAds(AdConfig ads) {
        this.ads = ads;
    }

    public void setForceUpdate(VersionConfig forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setGlobalProperty(GlobalConfig globalProperty) {
        this.globalProperty = globalProperty;
    }

    public void setRemoteConfigKey(String remoteConfigKey) {
        this.remoteConfigKey = remoteConfigKey;
    }

    public void setXPromoDetails(PromoConfig xPromoDetails) {
        this.xPromoDetails = xPromoDetails;
    }

}

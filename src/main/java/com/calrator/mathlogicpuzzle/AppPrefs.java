/*
 * Keeps the player's settings and progress in a libGDX Preferences store and mirrors each value in
 * a field. The getters read only the fields. Every setter writes through: it puts the value,
 * flushes it to storage at once, and updates the field, so the store and the fields always match.
 * The constructor loads each value with a default and writes it straight back through its setter,
 * so on first run the defaults themselves get saved.
 */
package com.calrator.mathlogicpuzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;

import java.util.UUID;

public final class AppPrefs {

    public static final class Companion {

        private Companion() {
        }
    }
    public static final Companion companion = new Companion();

    /**
     * Opened under a name built from AppConfig.brand's package name, so every instance reads
     * and writes the same store.
     */
    private final Preferences preferences;

    private String identifier;
    private boolean soundEnabled;
    private int ambience;
    private boolean consent;
    private int age;
    private boolean gradient;
    private boolean noAdsEnabled;
    private int category;
    /**
     * One entry per Difficulty, indexed by ordinal and sized to Difficulty.values().length, so
     * getLevel and setLevel accept any Difficulty.
     */
    private final int[] levels;
    private boolean attPopupRequested;
    private final MainController gameController;

    public final int getAge() {
        return this.age;
    }

    public final int getThemeIndex() {
        return this.ambience;
    }

    public final boolean isConsent() {
        return this.consent;
    }

    public final boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final int getCategory() {
        return this.category;
    }

    public final boolean isNoAdsEnabled() {
        return this.noAdsEnabled;
    }

    public final int getLevel(Difficulty variant) {
        return this.levels[variant.ordinal()];
    }

    public final boolean isAttPopupRequested() {
        return this.attPopupRequested;
    }

    public final boolean isGradientOn() {
        return this.gradient;
    }

    /**
     * Saved under "level" plus the ordinal, the same key the constructor reads back; for example,
     * the difficulty with ordinal 2 uses "level2".
     */
    public final void setLevel(Difficulty variant, int level) {
        this.levels[variant.ordinal()] = level;
        this.preferences.putInteger("level" + variant.ordinal(), level);
        this.preferences.flush();
    }

    public final void setAttPopupRequested(boolean attPopupRequested) {
        this.preferences.putBoolean("isATTPopupRequested", attPopupRequested);
        this.preferences.flush();
        this.attPopupRequested = attPopupRequested;
    }

    public final void setAge(int age) {
        this.preferences.putInteger("age", age);
        this.preferences.flush();
        this.age = age;
    }

    public final void setAmbience(int ambience) {
        this.preferences.putInteger("ambience", ambience);
        this.preferences.flush();
        this.ambience = ambience;
    }

    public final void setGradient(boolean gradient) {
        this.preferences.putBoolean("gradient", gradient);
        this.preferences.flush();
        this.gradient = gradient;
    }

    public final void setConsent(boolean consent) {
        this.preferences.putBoolean("consent", consent);
        this.preferences.flush();
        this.consent = consent;
    }

    public final void setSoundEnabled(boolean soundEnabled) {
        this.preferences.putBoolean("sound", soundEnabled);
        this.preferences.flush();
        this.soundEnabled = soundEnabled;
    }

    public final void setIdentifier(String value) {
        this.preferences.putString("identifier", value);
        this.preferences.flush();
        this.identifier = value;
    }

    public final void setNoAdsEnabled(boolean noAdsEnabled) {
        this.preferences.putBoolean("noAdsEnabled", noAdsEnabled);
        this.preferences.flush();
        this.noAdsEnabled = noAdsEnabled;
    }

    public AppPrefs(MainController main) {
        this.gameController = main;
        this.preferences = Gdx.app.getPreferences("com." + AppConfig.brand.getPackageName() + ".mathlogicpuzzle");

        this.soundEnabled = true;
        this.identifier = "";
        this.levels = new int[Difficulty.values().length];

        // A new random UUID is used only when no identifier is stored. setIdentifier saves it
        // right away, so later starts read the same value back.
        setIdentifier(this.preferences.getString("identifier", UUID.randomUUID().toString()));

        setSoundEnabled(this.preferences.getBoolean("sound", true));
        setAmbience(this.preferences.getInteger("ambience", 14));
        setConsent(this.preferences.getBoolean("consent", false));
        setAge(this.preferences.getInteger("age", 0));
        setGradient(this.preferences.getBoolean("gradient", false));
        setNoAdsEnabled(this.preferences.getBoolean("noAdsEnabled", false));
        setAttPopupRequested(this.preferences.getBoolean("isATTPopupRequested", false));

        // Reads "level0" up to "level" plus lastIndex, each defaulting to 0; with three
        // difficulties, lastIndex is 2 and the keys are level0, level1 and level2. The lastIndex
        // >= 0 check skips the loop for an empty enum. Unlike the settings above, levels are only
        // read here, not written back.
        int lastIndex = Difficulty.values().length - 1;
        if (lastIndex >= 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                this.levels[index] = this.preferences.getInteger("level" + index, 0);
                if (next > lastIndex) {
                    break;
                }
                index = next;
            }
        }
    }
}

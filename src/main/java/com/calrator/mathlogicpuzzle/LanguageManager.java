/*
 * Loads one I18NBundle for every Language value when constructed, then looks up text in the bundle
 * of the language picked by the saved category preference.
 */
package com.calrator.mathlogicpuzzle;

import app.store.Language;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LanguageManager {

    private final List<I18NBundle> bundles;
    private Language language;

    public LanguageManager(AppPrefs prefs) {
        this.language = Language.ENGLISH;
        this.bundles = new ArrayList<>();
        // The saved category is used as an index into Language.values(), so it must lie between 0
        // and count minus 1, or an ArrayIndexOutOfBoundsException is thrown.
        this.language = Language.values()[prefs.getCategory()];
        for (Language lang : Language.values()) {
            this.bundles.add(I18NBundle.createBundle(Gdx.files.internal("i18/MyBundle"), new Locale(lang.getCode())));
        }
    }

    public final String getString(TextKey key) {
        // Bundles were added in Language.values() order, so the language's ordinal picks its
        // bundle.
        return this.bundles.get(this.language.ordinal()).get(key.getFileString());
    }
}

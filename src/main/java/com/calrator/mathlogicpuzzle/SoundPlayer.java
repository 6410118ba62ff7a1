package com.calrator.mathlogicpuzzle;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.List;

/**
 * Sounds are kept in SoundEffect ordinal order. The constructor only registers the assets, so
 * loadSounds must run before play, or sounds.get(ordinal) throws IndexOutOfBoundsException.
 */
public final class SoundPlayer {
    private final AssetManager assetManager;
    private final AppPrefs prefs;
    private final List<Sound> sounds;
    private final List<AssetDescriptor<Sound>> soundAssets;

    public SoundPlayer(AppPrefs prefs, AssetManager assetManager) {
        this.prefs = prefs;
        this.assetManager = assetManager;
        this.sounds = new ArrayList<>();
        this.soundAssets = new ArrayList<>();
        // This loop runs in values() order, so each soundAssets index equals its SoundEffect
        // ordinal, which play relies on.
        for (SoundEffect soundEffect : SoundEffect.values()) {
            AssetDescriptor<Sound> soundAsset = new AssetDescriptor<>(Gdx.files.internal("sounds/" + soundEffect.getCode() + audioExtension()), Sound.class);
            this.assetManager.load(soundAsset);
            this.soundAssets.add(soundAsset);
        }
    }

    private final String audioExtension() {
        // iOS loads ".m4a" and every other platform loads ".ogg", so each code needs both files,
        // e.g. "sounds/<code>.ogg".
        return Gdx.app.getType() == Application.ApplicationType.iOS ? ".m4a" : ".ogg";
    }

    public final void loadSounds() {
        for (AssetDescriptor<Sound> soundAsset : this.soundAssets) {
            // This appends. A second call adds duplicates after the first set, and play keeps
            // using the first set.
            this.sounds.add(this.assetManager.get(soundAsset));
        }
    }

    public final void play(SoundEffect soundEffect, boolean ignore) {
        // Passing ignore=true plays the sound even when sound is disabled in prefs.
        if (this.prefs.isSoundEnabled() || ignore) {
            this.sounds.get(soundEffect.ordinal()).play();
        }
    }

    public final void play(SoundEffect soundEffect) {
        play(soundEffect, false);
    }
}

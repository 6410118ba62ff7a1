package com.calrator.mathlogicpuzzle;

import c.b.a.r.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Sounds are kept in SoundEffect ordinal order. The constructor only registers the assets, so
 * loadSounds must run before play2, or sounds.get(ordinal) throws IndexOutOfBoundsException.
 */
public final class SoundPlayer {
    private final c.b.a.q.e_2 assetManager;
    private final AppPrefs prefs;
    private final List<d_2> sounds;
    private final List<c.b.a.q.a_2<d_2>> soundAssets;

    public SoundPlayer(AppPrefs prefs, c.b.a.q.e_2 assetManager) {
        this.prefs = prefs;
        this.assetManager = assetManager;
        this.sounds = new ArrayList();
        this.soundAssets = new ArrayList();
        // This loop runs in values() order, so each soundAssets index equals its SoundEffect
        // ordinal, which play2 relies on.
        for (SoundEffect soundEffect : SoundEffect.values()) {
            c.b.a.q.a_2<d_2> musicAsset = new c.b.a.q.a_2<>(c.b.a.g_2.e.internal("sounds/" + soundEffect.getCode() + audioExtension()), d_2.class);
            this.assetManager.S(musicAsset);
            this.soundAssets.add(musicAsset);
        }
    }

    private final String audioExtension() {
        c.b.a.a_2.a_3 type = c.b.a.g_2.a.getType();
        // iOS loads ".m4a" and every other platform loads ".ogg", so each code needs both files,
        // e.g. "sounds/<code>.ogg".
        return type == c.b.a.a_2.a_3.iOS ? ".m4a" : ".ogg";
    }

    public final void loadSounds() {
        for (c.b.a.q.a_2<d_2> musicAsset : this.soundAssets) {
            // This appends. A second call adds duplicates after the first set, and play2 keeps
            // using the first set.
            this.sounds.add((d_2) this.assetManager.E(musicAsset));
        }
    }

    public final void play2(SoundEffect soundEffect, boolean ignore) {
        // Passing ignore=true plays the sound even when sound is disabled in prefs.
        if (this.prefs.isSoundEnabled() || ignore) {
            this.sounds.get(soundEffect.ordinal()).play();
        }
    }

    // Default-argument bridge: bit 2 of the mask means "ignore" was not passed and defaults to false.
    public static void playDefault(SoundPlayer soundPlayer, SoundEffect soundEffect, boolean ignore, int mask, Object marker) {
        if ((mask & 2) != 0) {
            ignore = false;
        }
        soundPlayer.play2(soundEffect, ignore);
    }
}

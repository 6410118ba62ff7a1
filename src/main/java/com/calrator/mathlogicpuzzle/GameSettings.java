/*
 * Keeps the current level, round and difficulty in static fields shared by the whole process. Code
 * reaches them either through the static getters and setters or through the accessor singleton,
 * whose methods each forward to those same statics.
 */
package com.calrator.mathlogicpuzzle;

import com.calrator.mathlogicpuzzle.puzzle.Difficulty;

/**
 * Process-wide static level, round count and difficulty. Level and round are 0 until set, and no
 * setter checks its value.
 */
public final class GameSettings {

    /**
     * The single instance is created in the static initializer. It holds no state of its own, so
     * writes through it and through the static setters change the same fields.
     */
    public static final SettingsAccessor accessor;

    private static int round;

    private static int level;

    private static Difficulty difficulty;

    public static final int getRound() {
        return round;
    }

    public static final int getLevel() {
        return level;
    }

    public static final Difficulty getDifficulty() {
        return difficulty;
    }

    public static final void setRound(int i) {
        round = i;
    }

    public static final void setLevel(int i) {
        level = i;
    }

    public static final void setDifficulty(Difficulty difficulty) {
        GameSettings.difficulty = difficulty;
    }

    public static final class SettingsAccessor {

        public final int getRound() {
            return GameSettings.getRound();
        }

        public final int getLevel() {
            return GameSettings.getLevel();
        }

        public final Difficulty getDifficulty() {
            return GameSettings.getDifficulty();
        }

        public final void setRound(int i) {
            GameSettings.setRound(i);
        }

        public final void setLevel(int i) {
            GameSettings.setLevel(i);
        }

        public final void setDifficulty(Difficulty difficulty) {
            GameSettings.setDifficulty(difficulty);
        }

        private SettingsAccessor() {

        }

        /** @noinspection unused*/
        public SettingsAccessor(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            // Delegates to the private constructor and ignores the marker; the static initializer
            // passes null for it.
            this();
        }
    }

    static {
        // Runs once when the class loads, so accessor exists and difficulty is BEGINNER before any
        // getter is called.
        accessor = new SettingsAccessor(null);
        difficulty = Difficulty.BEGINNER;
    }
}

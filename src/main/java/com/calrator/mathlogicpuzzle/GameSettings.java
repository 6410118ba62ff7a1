package com.calrator.mathlogicpuzzle;

import com.calrator.mathlogicpuzzle.puzzle.Difficulty;

/**
 * Process-wide static grid size and difficulty. Rows and cols are 0 until set, and no setter
 * checks its value.
 */
public final class GameSettings {

    public static final SettingsAccessor accessor;

    private static int rows;

    private static int cols;

    private static Difficulty difficulty;

    public static final int getRows() {
        return rows;
    }

    public static final int getCols() {
        return cols;
    }

    public static final Difficulty getDifficulty() {
        return difficulty;
    }

    public static final void setRows(int i) {
        rows = i;
    }

    public static final void setCols(int i) {
        cols = i;
    }

    public static final void setDifficulty(Difficulty difficulty) {
        GameSettings.difficulty = difficulty;
    }

    /**
     * Every method forwards to the same static fields, so changes through the accessor and the
     * statics are one state.
     */
    public static final class SettingsAccessor {

        public final int getRows() {
            return GameSettings.getRows();
        }

        public final int getCols() {
            return GameSettings.getCols();
        }

        public final Difficulty getDifficulty() {
            return GameSettings.getDifficulty();
        }

        public final void setRows(int i) {
            GameSettings.setRows(i);
        }

        public final void setCols(int i) {
            GameSettings.setCols(i);
        }

        public final void setDifficulty(Difficulty difficulty) {
            GameSettings.setDifficulty(difficulty);
        }

        private SettingsAccessor() {

        }

        /** @noinspection unused*/
        public SettingsAccessor(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    static {
        // The accessor is created before difficulty gets its BEGINNER default.
        accessor = new SettingsAccessor(null);
        difficulty = Difficulty.BEGINNER;
    }
}

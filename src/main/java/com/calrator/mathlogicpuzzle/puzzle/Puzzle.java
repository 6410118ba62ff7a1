/*
 * An immutable value holding a level's number, grid width and height, and grid contents as a
 * string, with equality and hashing over all four fields.
 */
package com.calrator.mathlogicpuzzle.puzzle;

import kotlin.jvm.internal.Intrinsics;

public final class Puzzle {
    private final int levelNumber;
    private final int totalCol;
    private final int totalRow;
    private final String gridData;

    /**
     * No checks are made, so the sizes and the grid string are stored exactly as given.
     */
    public Puzzle(int levelNumber, int totalCol, int totalRow, String gridData) {
        this.levelNumber = levelNumber;
        this.totalCol = totalCol;
        this.totalRow = totalRow;
        this.gridData = gridData;
    }

    public final String getGridData() {
        return gridData;
    }

    public final int getTotalCol() {
        return totalCol;
    }

    public final int getTotalRow() {
        return totalRow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Puzzle)) return false;

        Puzzle puzzle = (Puzzle) o;

        if (levelNumber != puzzle.levelNumber) return false;
        if (totalCol != puzzle.totalCol) return false;
        if (totalRow != puzzle.totalRow) return false;
        // Intrinsics.areEqual compares the grid strings null-safely by equals.
        if (!Intrinsics.areEqual(gridData, puzzle.gridData)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order that equals checks them. For level 1, 3 columns and
        // 2 rows, the steps give 34, then 1056, then 31 × 1056 plus the grid string's hash.
        int result = levelNumber;
        result = 31 * result + totalCol;
        result = 31 * result + totalRow;
        result = 31 * result + gridData.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Puzzle(levelNumber=" + levelNumber + ", totalCol=" + totalCol
                + ", totalRow=" + totalRow + ", gridData=" + gridData + ")";
    }
}

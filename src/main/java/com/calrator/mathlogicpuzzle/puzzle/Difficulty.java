package com.calrator.mathlogicpuzzle.puzzle;

/**
 * Six difficulty levels, declared from BEGINNER up to GRAND in this order.
 */
public enum Difficulty {
    BEGINNER,
    EASY,
    NORMAL,
    HARD,
    MASTER,
    GRAND
}

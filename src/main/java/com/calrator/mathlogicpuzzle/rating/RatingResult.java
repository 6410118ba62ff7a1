/*
 * Star rating outcome: none given, four or five stars, or one to three.
 */
package com.calrator.mathlogicpuzzle.rating;

public enum RatingResult {
    NONE,
    POSITIVE,
    NEGATIVE
}

package com.calrator.mathlogicpuzzle.puzzle;

/**
 * The two kinds of dialog: a generic consent prompt or a forced update.
 */
public enum DialogType {
    GENERIC_CONSENT,
    FORCE_UPDATE
}

/*
 * Lists the game's sound effects, each paired with a short code string returned by getCode.
 */
package com.calrator.mathlogicpuzzle;

public enum SoundEffect {

    BUTTON_COMMON("click"),
    GAME_WIN("game_win"),
    HINT("hint"),
    LETTER_SELECT("select"),
    LETTER_PLACE("place"),
    WORD_INVALID("invalid"),
    WORD_VALID("valid");

    private final String code;

    SoundEffect(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

package app.store;

public enum Language {
    ENGLISH("en", "English"),
    GERMAN("de", "Português"),
    SPANISH("es", "Español"),
    FRENCH("fr", "Deutsch"),
    PORTUGUESE("pt", "Français");

    /**
     * Two-letter ISO 639-1 codes such as "en"; only code has a getter.
     */
    private final String code;
    private final String displayName;

    Language(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public final String getCode() {
        return code;
    }
}

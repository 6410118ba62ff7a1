/*
 * Names three deployment environments, each holding a lowercase string.
 */
package app.store;

public enum Environment {
    TEST("test"),
    STAGE("stage"),
    PROD("prod");

    private final String value;

    Environment(String value) {
        this.value = value;
    }
}

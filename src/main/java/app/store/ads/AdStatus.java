package app.store.ads;

/**
 * The ad environment of a build. The code is sent as the analytics "buildVariant" property and
 * the topic name ends the push topic the device subscribes to.
 */
public enum AdStatus {
    TEST("test", "test"),
    LIVE("live", "live"),
    LIVE_TEST("live_test", "live_test");

    private final String code;
    private final String topicName;

    AdStatus(String code, String topicName) {
        this.code = code;
        this.topicName = topicName;
    }

    public final String getCode() {
        return code;
    }

    public final String getTopicName() {
        return topicName;
    }
}

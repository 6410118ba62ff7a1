/*
 * Immutable value type for one social-media presence: page URL, account id, network and user name.
 * The constructor rejects nulls, which equals, hashCode and toString rely on. Two instances are
 * equal exactly when all four fields match.
 */
package app.store;

import kotlin.jvm.internal.Intrinsics;

public final class SocialId {

    private final String webPageUrl;
    private final String id;
    private final SocialNetwork type;
    private final String username;

    /**
     * Each null argument throws before any field is set.
     */
    public SocialId(String webPageURL, String id, SocialNetwork type, String username) {
        Intrinsics.checkNotNullParameter(webPageURL, "webPageURL");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(username, "username");

        this.webPageUrl = webPageURL;
        this.id = id;
        this.type = type;
        this.username = username;
    }


    public final String getWebPageUrl() {
        return this.webPageUrl;
    }

    public final String getId() {
        return this.id;
    }

    public final SocialNetwork getType() {
        return this.type;
    }

    public final String getUsername() {
        return this.username;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SocialId)) return false;
        SocialId other = (SocialId) o;
        if (!Intrinsics.areEqual(this.webPageUrl, other.webPageUrl)) return false;
        if (!Intrinsics.areEqual(this.id, other.id)) return false;
        // Enum constants are singletons, so an identity comparison is enough here.
        if (this.type != other.type) return false;
        return Intrinsics.areEqual(this.username, other.username);
    }

    @Override
    public int hashCode() {
        // 31-multiplier hash over the four fields in declaration order, with int overflow
        // wrapping; it agrees with equals because both use the same fields.
        return ((this.webPageUrl.hashCode() * 31 + id.hashCode()) * 31 + type.hashCode()) * 31 + username.hashCode();
    }

    @Override
    public String toString() {
        return "SocialID(webPageURL=" + webPageUrl + ", id=" + id + ", type=" + type + ", username=" + username + ")";
    }
}

package app.store;

import kotlin.i.c.k;

/**
 * Immutable holder for one social profile; equals and hashCode both cover all four fields.
 */
public final class SocialId {

    private final String webPageUrl;
    private final String id;
    private final SocialNetwork type;
    private final String username;

    public SocialId(String webPageURL, String id, SocialNetwork type, String username) {
        k.e(webPageURL, "webPageURL");
        k.e(id, "id");
        k.e(type, "type");
        k.e(username, "username");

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
        if (!k.a(this.webPageUrl, other.webPageUrl)) return false;
        if (!k.a(this.id, other.id)) return false;
        if (this.type != other.type) return false;
        return k.a(this.username, other.username);
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 over the same four fields that equals compares, so equal objects get
        // equal hashes.
        return ((this.webPageUrl.hashCode() * 31 + id.hashCode()) * 31 + type.hashCode()) * 31 + username.hashCode();
    }

    @Override
    public String toString() {
        // The text spells SocialID and webPageURL, not the class and field names.
        return "SocialID(webPageURL=" + webPageUrl + ", id=" + id + ", type=" + type + ", username=" + username + ")";
    }
}

/*
 * Holds fixed developer profiles as enum constants, each carrying names, store account ids, a
 * package name, web addresses, contact details, an ad publisher id and a list of SocialId entries.
 * MarketLinks.buildLinks reads a profile through its getters and picks which field to append
 * according to the market. Values are set once in the constructor and never change, so every
 * caller sees the same data for a given constant. The social list is built with Kotlin's listOf
 * over an array of SocialId.
 */
package app.store;

import java.util.List;

public enum DeveloperInfo {
    /**
     * Arguments are positional and must follow the constructor order; almost all are plain
     * strings, so a swapped pair still compiles and silently lands in the wrong field.
     */
    FEW_ARGS(
            "Alpha Games",
            "AlphaGames",
            "YOUR_SAMSUNG_SELLER_ID",
            "alphagames",
            "com.alphagames.blockpuzzlemania",
            "https://itunes.apple.com/us/developer/sample-developer/id0000000000?mt=8",
            "alphagames",
            "https://alphagames.example",
            "support@alphagames.example",
            "https://alphagames.example/privacy.html",
            "YOUR_ADMOB_PUBLISHER_ID",
            kotlin.collections.CollectionsKt.listOf(new SocialId[]{
                    new SocialId("https://www.facebook.com/alphagames", "YOUR_FACEBOOK_ID", SocialNetwork.FACEBOOK, "alphagames"),
                    new SocialId("https://twitter.com/alphagames", "YOUR_TWITTER_ID", SocialNetwork.TWITTER, "alphagames"),
                    new SocialId("https://www.instagram.com/alphagames", "YOUR_INSTAGRAM_ID", SocialNetwork.INSTAGRAM, "alphagames")
            })
    ),
    GEEKY_LOGICS(
            "Beta Games",
            "BetaGames",
            "YOUR_SAMSUNG_SELLER_ID",
            "betagames",
            "com.betagames.ludo",
            "https://itunes.apple.com/us/developer//?mt=8",
            "betagames",
            "https://betagames.example",
            "betagames@mail.example",
            "https://betagames.example/privacypolicy.html",
            "YOUR_ADMOB_PUBLISHER_ID",

            kotlin.collections.CollectionsKt.listOf(new SocialId[]{
                    new SocialId("https://www.facebook.com/betagames", "YOUR_FACEBOOK_ID", SocialNetwork.FACEBOOK, "betagames"),
                    new SocialId("https://twitter.com/betagames", "YOUR_TWITTER_ID", SocialNetwork.TWITTER, "betagames"),
                    new SocialId("https://www.instagram.com/betagames", "YOUR_INSTAGRAM_ID", SocialNetwork.INSTAGRAM, "betagames")
            })

    ),
    NEXT_SEMICOLON(
            "Gamma Games",
            "GammaGames",
            "",
            "",
            "com.gmg.ludo",
            "https://itunes.apple.com/us/developer//?mt=8",
            "gmg",
            "https://gammagames.example",
            "gammagames@mail.example",
            "https://gammagames.example/privacypolicy.html",
            "",
            kotlin.collections.CollectionsKt.listOf(new SocialId[]{
                    new SocialId("https://www.facebook.com/gammagames", "YOUR_FACEBOOK_ID", SocialNetwork.FACEBOOK, "gammagames"),
                    new SocialId("https://twitter.com/gammagames", "YOUR_TWITTER_ID", SocialNetwork.TWITTER, "gammagames"),
                    new SocialId("https://www.instagram.com/gammagames", "YOUR_INSTAGRAM_ID", SocialNetwork.INSTAGRAM, "gammagames")
            })

    );

    private final String displayName;
    /**
     * Appended to the Play publisher search link, and also to the Play developer page when search
     * is off.
     */
    private final String developerName;
    /**
     * Appended to both SAMSUNG developer links in buildLinks.
     */
    private final String samsungSellerId;
    /**
     * Appended to both SLIDE_ME developer links in buildLinks.
     */
    private final String slideMeUserName;
    /**
     * The profile's own package; buildLinks uses it, not its packageName argument, for the AMAZON
     * developer link.
     */
    private final String packageName;
    private final String itunesDeveloperUrl;
    private final String storeSlug;
    /**
     * Becomes the developer link for markets without a dedicated case when search is off.
     */
    private final String website;
    private final String email;
    private final String privacyPolicyUrl;
    private final String adPublisherId;
    private final List<SocialId> socialIds;

    /**
     * Stores each argument without checks, so nulls or empty strings reach the getters unchanged.
     */
    DeveloperInfo(String displayName, String developerName, String samsungSellerId, String slideMeUserName, String packageName, String itunesDeveloperUrl, String storeSlug, String website, String email, String privacyPolicyUrl, String adPublisherId, List<SocialId> socialIds) {
        this.displayName = displayName;
        this.developerName = developerName;
        this.samsungSellerId = samsungSellerId;
        this.slideMeUserName = slideMeUserName;
        this.packageName = packageName;
        this.itunesDeveloperUrl = itunesDeveloperUrl;
        this.storeSlug = storeSlug;
        this.website = website;
        this.email = email;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.adPublisherId = adPublisherId;
        this.socialIds = socialIds;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getWebsite() {
        return website;
    }

    public final String getStoreSlug() {
        return storeSlug;
    }

    public final String getDeveloperName() {
        return developerName;
    }

    public final String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public final String getSamsungSellerId() {
        return samsungSellerId;
    }

    public final String getSlideMeUserName() {
        return slideMeUserName;
    }

    /**
     * Returns the held list itself, so every caller shares one instance per constant.
     */
    public final List<SocialId> getSocialIds() {
        return socialIds;
    }

    public final String getEmail() {
        return email;
    }
}

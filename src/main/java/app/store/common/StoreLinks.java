package app.store.common;

/**
 * The three links MarketLinks.buildLinks builds for one market: the developer's page, the app's
 * store page and the app's web page.
 */
public final class StoreLinks {

    private final String moreGamesUrl;
    private final String rateUrl;
    private final String shareUrl;

    public StoreLinks(String moreGamesUrl, String rateUrl, String shareUrl) {
        this.moreGamesUrl = moreGamesUrl;
        this.rateUrl = rateUrl;
        this.shareUrl = shareUrl;
    }

    public final String getMoreGamesUrl() {
        return moreGamesUrl;
    }

    public final String getRateUrl() {
        return rateUrl;
    }

    public final String getShareUrl() {
        return shareUrl;
    }
}

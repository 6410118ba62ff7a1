/*
 * Lists the app markets that links can target, each holding a package id string;
 * MarketLinks.buildLinks has its own case only for the four with non-empty ids.
 */
package app.store;

public enum AppMarket {
    PLAY_STORE("com.android.vending"),
    AMAZON("com.amazon.venezia"),
    SAMSUNG("com.sec.android.app.samsungapps"),
    SLIDE_ME("com.slideme.sam.manager"),
    GET_JAR(""),
    OPERA(""),
    UP_TO_DOWN(""),
    MOBANGO(""),
    APTOIDE(""),
    APP_STORE("");

    private final String packageId;

    AppMarket(String packageId) {
        this.packageId = packageId;
    }

    public final String getPackageId() {
        return packageId;
    }
}

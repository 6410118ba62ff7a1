/*
 * Turns a market, a developer profile and an app package into a StoreLinks triple of developer,
 * recommender and detail links, plus two small helpers. buildLinks switches on the market: four
 * markets have their own URL formats, and every other market gets Play app pages, with the
 * developer website or a publisher search as the developer link. The search flag swaps market-app
 * URI schemes in for web addresses in the first two links only.
 */
package app.store;

import kotlin.jvm.internal.Intrinsics;
import app.store.ads.AdStatus;
import app.store.common.StoreLinks;

public final class MarketLinks {

    // Builds the developer, app and web links for a market; with search set, the market app's
    // own URI schemes are used where the market has them.
    public static final StoreLinks buildLinks(AppMarket appMarket, DeveloperInfo developerInfo, boolean search, String packageName) {
        // Each null argument throws at once, before any link is built.
        Intrinsics.checkNotNullParameter(appMarket, "appMarket");
        Intrinsics.checkNotNullParameter(developerInfo, "developerInfo");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        String storeLink;
        String recommenderLink;
        String detailLink;


        // Every branch assigns all three locals, which lets the compiler prove they are set at the
        // return.
        switch (appMarket) {
            case PLAY_STORE:
                if (search) {
                    // E.g. search on, PLAY_STORE, package com.example.app: the recommender link is
                    // the market details URI ending in id=com.example.app, while the detail link
                    // stays the Play web page for that id.
                    storeLink = Intrinsics.stringPlus("market://search?q=pub:", developerInfo.getDeveloperName());
                    recommenderLink = Intrinsics.stringPlus("market://details?id=", packageName);
                    detailLink = Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", packageName);
                } else {
                    // Without search, the recommender and detail links are identical in every
                    // branch.
                    storeLink = Intrinsics.stringPlus("https://play.google.com/store/apps/developer?id=", developerInfo.getDeveloperName());
                    recommenderLink = Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", packageName);
                    detailLink = Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", packageName);
                }

                // Without this break, control would fall into the SAMSUNG case and overwrite all
                // three links.
                break;

            case SAMSUNG:
                if (search) {
                    storeLink = Intrinsics.stringPlus("samsungapps://SellerDetail/", developerInfo.getSamsungSellerId());
                    recommenderLink = Intrinsics.stringPlus("samsungapps://ProductDetail/", packageName);
                    detailLink = Intrinsics.stringPlus("http://apps.samsung.com/appquery/appDetail.as?appId=", packageName);
                } else {
                    storeLink = Intrinsics.stringPlus("http://www.samsungapps.com/appquery/sellerProductList.as?SellerID=", developerInfo.getSamsungSellerId());
                    recommenderLink = Intrinsics.stringPlus("http://apps.samsung.com/appquery/appDetail.as?appId=", packageName);
                    detailLink = Intrinsics.stringPlus("http://apps.samsung.com/appquery/appDetail.as?appId=", packageName);
                }

                break;

            case AMAZON:
                if (search) {
                    // Built from developerInfo.getPackageName(), not the packageName argument,
                    // with a showAll=1 parameter appended.
                    storeLink = "amzn://apps/android?p=" + developerInfo.getPackageName() + "&showAll=1";
                    recommenderLink = Intrinsics.stringPlus("amzn://apps/android?p=", packageName);
                    detailLink = Intrinsics.stringPlus("http://www.amazon.com/gp/mas/dl/android?p=", packageName);
                } else {
                    storeLink = "http://www.amazon.com/gp/mas/dl/android?p=" + developerInfo.getPackageName() + "&showAll=1";
                    recommenderLink = Intrinsics.stringPlus("http://www.amazon.com/gp/mas/dl/android?p=", packageName);
                    detailLink = Intrinsics.stringPlus("http://www.amazon.com/gp/mas/dl/android?p=", packageName);
                }

                break;

            case SLIDE_ME:
                if (search) {
                    storeLink = Intrinsics.stringPlus("sam://search?q=pub:", developerInfo.getSlideMeUserName());
                    recommenderLink = Intrinsics.stringPlus("sam://details?id=", packageName);
                    detailLink = Intrinsics.stringPlus("http://slideme.org/app/", packageName);
                } else {
                    storeLink = Intrinsics.stringPlus("http://slideme.org/user/", developerInfo.getSlideMeUserName());
                    recommenderLink = Intrinsics.stringPlus("http://slideme.org/app/", packageName);
                    detailLink = Intrinsics.stringPlus("http://slideme.org/app/", packageName);
                }

                break;

            // Reached by GET_JAR, OPERA, UP_TO_DOWN, MOBANGO, APTOIDE and APP_STORE; their app
            // links point to Play pages.
            default:
                if (search) {
                    storeLink = Intrinsics.stringPlus("market://search?q=pub:", developerInfo.getDeveloperName());
                    recommenderLink = Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", packageName);
                    detailLink = Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", packageName);
                } else {
                    // The website is passed through as is, with no prefix or check.
                    storeLink = developerInfo.getWebsite();
                    recommenderLink = Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", packageName);
                    detailLink = Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", packageName);
                }

                break;

        }

        // The links go to StoreLinks in this order: developer, recommender, detail.
        return new StoreLinks(storeLink, recommenderLink, detailLink);
    }

    // Test device ids for the given platform; empty for unknown platforms.
    public static final String[] getDeviceHashes(String platform) {
        Intrinsics.checkNotNullParameter(platform, "platform");

        // Matching is exact and case-sensitive, so "android" gets the empty array. The Android
        // list holds 13 ids and the iOS list 5, and each call builds a fresh array.
        return Intrinsics.areEqual(platform, "Android") ? new String[]{"C394D9B7EEDB384DF12AB5118FF813C6", "66B3C13A044E1CFB3935BF893B0E2D91", "44C9F73C3B953ECA90D8D15943C0E3BD", "0ECAABB7A14280E7535E6A429AE0ADB9", "B3EEABB8EE11C2BE770B684D95219ECB", "D754FC4F8234B96E0E590576CDB93D37", "EBC07505CE15B9939704BB074178138D", "51AEB44D8DD992AA73CCF81C7CC2F5AF", "166A0FCB677C7A5CED63FEF2C5B178EE", "A16C399EF132010BED937E56E9D7685A", "1802648D3C5F15DC1A253B39DC9F3861", "E3AB0CE1EF1FEACFB4FCD8B4C2CB9448", "6c26f9b8-60b6-4437-940d-320d1a496458"} : Intrinsics.areEqual(platform, "iOS") ? new String[]{"62c8f092f2621d633fc0ee66d6033111", "2029a0967078a26b6ab64fd2588bd84b", "8037eeb609703dd51ea733b8163c1442", "386087e80c7583f6a56606e15b98ded6", "DF22D6C0172741EFAAB19EE73D26D480"} : new String[0];
    }


    public static final boolean isLive(AdStatus adStatus) {
        Intrinsics.checkNotNullParameter(adStatus, "adStatus");
        // Any other AdStatus value returns false.
        return adStatus == AdStatus.LIVE || adStatus == AdStatus.LIVE_TEST;
    }
}

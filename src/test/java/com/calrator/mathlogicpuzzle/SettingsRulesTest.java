/*
 * Robolectric tests for the rules behind the settings, store and about screens, reusing
 * SettingsTest's static helpers to read prefs, log lines, started intents and actor trees. Some
 * tests drive a Phone through taps and back presses. Others call StoreController or SocialId
 * directly and never start one. Tests change shared statics (StandInPurchaseManager.PAID_BY_TEST,
 * the bought flag of InAppItem.REMOVE_ADS, AppConfig.store), so close() must undo them after every
 * test, or the next test inherits the state.
 */
package com.calrator.mathlogicpuzzle;

import static com.calrator.mathlogicpuzzle.SettingsTest.actors;
import static com.calrator.mathlogicpuzzle.SettingsTest.logged;
import static com.calrator.mathlogicpuzzle.SettingsTest.opened;
import static com.calrator.mathlogicpuzzle.SettingsTest.prefs;
import static com.calrator.mathlogicpuzzle.SettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import app.store.AppMarket;
import app.store.SocialId;
import app.store.SocialNetwork;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.android.StandInPurchaseManager;
import com.calrator.mathlogicpuzzle.billing.PurchaseStub;
import com.calrator.mathlogicpuzzle.purchase.InAppItem;
import com.calrator.mathlogicpuzzle.purchase.StoreController;
import com.calrator.mathlogicpuzzle.rating.RatingResult;
import com.calrator.mathlogicpuzzle.rating.StarImage;
import com.calrator.mathlogicpuzzle.rating.StarRating;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The rules that settings, the store and the about screen rest on: settings' gated buttons, the store's restore, rating bands, prices, links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    /**
     * Stays null in tests that build no Phone, so close() must check it.
     */
    private Phone phone;

    @After
    public void close() {
        if (phone != null) phone.close();
        // SettingsTest.reset() clears the shared purchase and config statics. The store is reset
        // separately because the price test leaves AppConfig.store on the last market it loops
        // over.
        SettingsTest.reset();
        AppConfig.store = AppMarket.PLAY_STORE;
    }

    @Test
    public void settingsButtonsFollowConfigAndConsentAndDataConsentReturnsWithAdsForSavedAge() throws Exception {
        // Pairs of from/to strings turn hasStore off and isFundingChoiceEnabled on in the local
        // config the launch reads. The screen is then expected to show DATA CONSENT and to hide
        // both STORE and PERSONALIZE ADS.
        SettingsTest.saveConfig("\"hasStore\": true", "\"hasStore\": false", "\"isFundingChoiceEnabled\": false", "\"isFundingChoiceEnabled\": true");
        // Written before start so the launch reads a saved age of 12. That age is expected to give
        // rating T and the child-directed tag below.
        prefs().edit().putInt("age", 12).commit();
        phone = Phone.start();
        phone.tap("SETTINGS");
        assertTrue(phone.shows("DATA CONSENT") && !phone.shows("STORE") && !phone.shows("PERSONALIZE ADS"));

        // Resets the global ad request configuration to defaults, so the asserts see only what
        // DATA CONSENT sets.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        phone.tap("DATA CONSENT");
        assertEquals("SettingsScreen", phone.screenName());
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_T, MobileAds.getRequestConfiguration().getMaxAdContentRating());
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
        // The banner is the second child of the first child of the content view, the same path
        // SettingsTest uses.
        View banner = ((ViewGroup) ((ViewGroup) phone.activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        phone.tap("HELP");
        assertTrue(phone.shows("HOW TO PLAY"));
        // The first back closes the help dialog, and the second leaves settings for the main menu.
        phone.back();
        phone.back();
        assertEquals("MainMenuScreen", phone.screenName());
    }

    @Test
    public void storeRestoresOnInstallOnlyWhileAdsAreNotRemoved() {
        // Marked as paid before start, so the restore run during launch finds the item.
        StandInPurchaseManager.PAID_BY_TEST.add(SettingsTest.REMOVE_ADS);
        phone = Phone.start();
        assertEquals(1, logged("FlurryAgent", "PURCHASE_RESTORE", "identifier=" + SettingsTest.REMOVE_ADS));
        assertEquals("Purchase restored successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("noAdsEnabled", false));
        phone.close();

        // Clears only the in-memory flag. The saved noAdsEnabled pref and PAID_BY_TEST keep it,
        // and the log count staying at 1 across both launches shows the second launch restores
        // nothing.
        InAppItem.REMOVE_ADS.setBought(false);
        phone = Phone.start();
        assertEquals(1, logged("FlurryAgent", "PURCHASE_RESTORE"));
        phone.tap("SETTINGS");
        phone.tap("STORE");
        assertTrue(phone.shows("BOUGHT"));
    }

    @Test
    public void starRatingIsNoneUntilTouchedNegativeUpToThreeAndPositiveFromFour() {
        phone = Phone.start();
        phone.tap("SETTINGS");
        phone.tap("ABOUT US");
        phone.tap("RATE US");
        // The first StarRating on the stage, with its StarImage children collected in drawing
        // order, index 0 to 4.
        StarRating rating = actors(phone.stage(), StarRating.class).get(0);
        List<StarImage> stars = actors(rating, StarImage.class);
        assertEquals(RatingResult.NONE, rating.getResult());
        // Indexed by the tapped star: indexes 0 to 2 are negative and 3 to 4 are positive.
        RatingResult[] bands = {RatingResult.NEGATIVE, RatingResult.NEGATIVE, RatingResult.NEGATIVE, RatingResult.POSITIVE, RatingResult.POSITIVE};
        // Taps from the top star down, so each tap must also clear the stars above it. For
        // example, after tapping index 2, stars 0 to 2 have alpha 1 and stars 3 to 4 have alpha 0.
        for (int star = 4; star >= 0; star--) {
            tap(phone, stars.get(star));
            assertEquals("star " + star, bands[star], rating.getResult());
            for (StarImage each : stars) assertEquals(each.getStarIndex() <= star ? 1f : 0f, each.getColor().a, 0);
        }
    }

    @Test
    public void formatPriceAddsCurrencyOnPlayAndAppStoreAndFindItemFallsBackToInvalid() {
        // Built straight from a PurchaseStub with no Phone, so formatPrice and findItem are
        // checked without the UI.
        StoreController store = new StoreController(new PurchaseStub(null));
        Information information = Information.newBuilder().localPricing("1.99").priceCurrencyCode("USD").build();
        AppMarket[] markets = {AppMarket.PLAY_STORE, AppMarket.APP_STORE, AppMarket.AMAZON, AppMarket.SAMSUNG};
        // The currency code is appended after a space only on PLAY_STORE and APP_STORE. AMAZON and
        // SAMSUNG get the bare local price.
        String[] prices = {"1.99 USD", "1.99 USD", "1.99", "1.99"};
        for (int i = 0; i < markets.length; i++) {
            AppConfig.store = markets[i];
            assertEquals(markets[i].name(), prices[i], store.formatPrice(information));
        }
        assertEquals(InAppItem.REMOVE_ADS, store.findItem(SettingsTest.REMOVE_ADS));
        // An id that only starts with the real one, and the empty id, both give INVALID rather
        // than null.
        assertEquals(InAppItem.INVALID, store.findItem(SettingsTest.REMOVE_ADS + ".other"));
        assertEquals(InAppItem.INVALID, store.findItem(""));
    }

    @Test
    public void gameLinksFallBackToTheWebWhenNoAppTakesTheIntent() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = AppMarket.PLAY_STORE.getPackageId();
        // Registers a package under the Play Store's package id, so the app can find it installed
        // while no activity yet resolves the link.
        packages.installPackage(playStore);
        phone = Phone.start();
        // Enabled after start, so the launch is unaffected. From here on, startActivity fails when
        // no activity resolves the intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String name = phone.activity.getPackageName();

        phone.activity.rateApp();
        assertNull(opened());
        assertEquals(1, logged("FlurryAgent", "RATE_GAME_CLICKED_E", "URL=market://details?id=" + name));
        phone.activity.sendEmail(AppConfig.brand.getEmail());
        // The mail composer also resolves nowhere, so the app shows a toast and logs
        // is_failed=true.
        assertEquals("Your device doesn't support the composer sheet.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logged("FlurryAgent", "MAIL_COMPOSER_OPENED", "is_failed=true"));

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // A browser taking https VIEW intents lets the web fallbacks below resolve.
        packages.addIntentFilterForActivity(browser, web);
        phone.activity.rateApp();
        assertEquals("https://play.google.com/store/apps/details?id=" + name, opened().getDataString());
        for (SocialId social : AppConfig.brand.getSocialIds()) {
            phone.activity.shareSocial(social);
            Intent page = opened();
            // When nothing was started, the expected web URL must also be null, which keeps the
            // comparison valid for ids without a page.
            assertEquals(social.getType().name(), social.getWebPageUrl(), page == null ? null : page.getDataString());
            assertEquals(1, logged("FlurryAgent", "SOCIAL_PAGE_OPENED", "type=" + social.getType(), "social_app_launched=false"));
        }
    }

    @Test
    public void socialIdsAreEqualOnlyWhenAllFourFieldsAre() {
        // Ids built from identical arguments must be equal with equal hashes. Each assert below
        // changes exactly one of the four fields.
        SocialId id = new SocialId("https://web.example/a", "1", SocialNetwork.TWITTER, "a");
        SocialId same = new SocialId("https://web.example/a", "1", SocialNetwork.TWITTER, "a");
        assertEquals(id, same);
        assertEquals(id.hashCode(), same.hashCode());
        assertNotEquals(id, new SocialId("https://web.example/b", "1", SocialNetwork.TWITTER, "a"));
        assertNotEquals(id, new SocialId("https://web.example/a", "2", SocialNetwork.TWITTER, "a"));
        assertNotEquals(id, new SocialId("https://web.example/a", "1", SocialNetwork.FACEBOOK, "a"));
        assertNotEquals(id, new SocialId("https://web.example/a", "1", SocialNetwork.TWITTER, "b"));
        // Null and an object of another type, even the id's own URL string, are never equal to an
        // id.
        assertFalse(id.equals(null) || id.equals("https://web.example/a"));
    }
}

/*
 * Checks ConsentManager, MainController's ad setup and AnalyticsLogger against tables of inputs
 * and expected outcomes. The tests write to static AppConfig fields, so each test instance copies
 * those fields when it is built and close writes the copies back; InterstitialAd.loadFailure is
 * cleared the same way. Work such as the consent form load or an interstitial load waits on the
 * main looper. The tests therefore step the looper with idle or runOneTask and assert between
 * steps, and the order of those steps is part of what is tested.
 */
package com.calrator.mathlogicpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.store.ads.ConsentStep;
import app.store.ads.RegionStatus;
import com.calrator.mathlogicpuzzle.analytics.AnalyticsLogger;
import com.calrator.mathlogicpuzzle.consent.ConsentManager;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that consent, settings and the services rest on: consent mapping, age tags, interstitial states, event pairs. */
@RunWith(RobolectricTestRunner.class)
public class ServicesRulesTest {
    /**
     * Copied when JUnit builds the instance for a test, before the test changes AppConfig, and
     * written back in close.
     */
    private final boolean fundingChoiceEnabled = AppConfig.fundingChoiceEnabled;
    private final boolean consentApplies = AppConfig.consentApplies;
    private final RegionStatus regionStatus = AppConfig.regionStatus;
    private final ConsentStep consentStep = AppConfig.consentStep;
    private Phone phone;

    @After
    public void close() {
        // phone stays null in the event-pairs test, which never starts the app.
        if (phone != null) phone.close();
        InterstitialAd.loadFailure = null;
        AppConfig.fundingChoiceEnabled = fundingChoiceEnabled;
        AppConfig.consentApplies = consentApplies;
        AppConfig.regionStatus = regionStatus;
        AppConfig.consentStep = consentStep;
    }

    @Test
    public void consentStatusAndTypeGiveRegionStepAndForm() {
        phone = Phone.start();
        ServicesTest.waitFor(phone, "MainMenuScreen");
        // The mapping table below holds only with funding choices turned on.
        AppConfig.fundingChoiceEnabled = true;
        // status, type; region and step at once; step, consentApplies and pending once the form loaded
        Object[][] cases = {
            {0, 0, RegionStatus.UNKNOWN, ConsentStep.CHECK_CONSENT, ConsentStep.DO_NOT_SHOW, false, true},
            {1, 0, RegionStatus.PERSONALIZED, ConsentStep.DO_NOT_SHOW, ConsentStep.DO_NOT_SHOW, false, false},
            {2, 0, RegionStatus.UNKNOWN, ConsentStep.CHECK_CONSENT, ConsentStep.SHOW_CONSENT, true, true},
            {3, 1, RegionStatus.NON_PERSONALIZED, ConsentStep.DO_NOT_SHOW, ConsentStep.DO_NOT_SHOW, true, false},
            {3, 2, RegionStatus.PERSONALIZED, ConsentStep.DO_NOT_SHOW, ConsentStep.DO_NOT_SHOW, true, false},
            {3, 0, RegionStatus.UNKNOWN, ConsentStep.DO_NOT_SHOW, ConsentStep.DO_NOT_SHOW, true, false},
            {4, 1, null, null, ConsentStep.DO_NOT_SHOW, false, false},
        };
        ConsentManager manager = null;
        // Rows run in order on one app; each row replaces the stored consent values and builds a
        // fresh manager.
        for (Object[] row : cases) {
            String name = row[0] + "/" + row[1];
            // The values go into the default preferences file (package name plus "_preferences")
            // that the manager reads when it is built.
            phone.activity.getSharedPreferences(phone.activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                    .putInt("consent_status", (Integer) row[0]).putInt("consent_type", (Integer) row[1]).commit();
            // Cleared so that the checks see only what this manager's constructor sets; in the 4/1
            // row both stay null.
            AppConfig.regionStatus = null;
            AppConfig.consentStep = null;
            manager = new ConsentManager(phone.activity, new AnalyticsLogger(phone.activity));
            // Region and step are set during construction; the step is checked again after the
            // looper runs the form load.
            assertEquals(name, row[2], AppConfig.regionStatus);
            assertEquals(name, row[3], AppConfig.consentStep);
            // Runs the main-thread work that construction posted, such as the form load, which can
            // move the step, for example from CHECK_CONSENT to SHOW_CONSENT for status 2.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(name, row[4], AppConfig.consentStep);
            assertEquals(name, row[5], AppConfig.consentApplies);
            assertEquals(name, row[6], manager.isConsentPending());
        }

        // manager is still the one from the last row, 4/1, where showConsentIfNeeded calls only
        // the switch callback.
        List<String> calls = new ArrayList<>();
        manager.showConsentIfNeeded(record(calls, "switch"), record(calls, "form"));
        assertEquals(List.of("switch"), calls);

        // With the stored values cleared, the form callback runs first. The switch callback waits
        // until the looper runs, after which the step is DO_NOT_SHOW and nothing is pending.
        phone.activity.getSharedPreferences(phone.activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        manager = new ConsentManager(phone.activity, new AnalyticsLogger(phone.activity));
        shadowOf(Looper.getMainLooper()).idle();
        calls.clear();
        manager.showConsentIfNeeded(record(calls, "switch"), record(calls, "form"));
        assertEquals(List.of("form"), calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("form", "switch"), calls);
        assertEquals(ConsentStep.DO_NOT_SHOW, AppConfig.consentStep);
        assertFalse(manager.isConsentPending());
    }

    @Test
    public void userAgeSetsRatingBandAndChildTags() {
        phone = Phone.start();
        ServicesTest.waitFor(phone, "MainMenuScreen");
        MainController main = (MainController) phone.activity.getApplicationListener();
        // age, consent applies, rating, child-directed tag, under-age-of-consent tag
        Object[][] cases = {
            {18, true, RequestConfiguration.MAX_AD_CONTENT_RATING_MA, 0, 0},
            {17, true, RequestConfiguration.MAX_AD_CONTENT_RATING_T, 1, 1},
            {12, false, RequestConfiguration.MAX_AD_CONTENT_RATING_T, 1, 0},
            {11, true, RequestConfiguration.MAX_AD_CONTENT_RATING_PG, 1, 1},
            {7, false, RequestConfiguration.MAX_AD_CONTENT_RATING_PG, 1, 0},
            {6, false, RequestConfiguration.MAX_AD_CONTENT_RATING_G, 1, 0},
        };
        // In these rows, 18 gives MA, 17 and 12 give T, 11 and 7 give PG, and 6 gives G. Every age
        // under 18 is tagged child-directed. The under-age-of-consent tag is 1 only in the rows
        // where consent applies and the age is under 18.
        for (Object[] row : cases) {
            AppConfig.consentApplies = (Boolean) row[1];
            main.setUserAge((Integer) row[0]);
            // Each setUserAge call replaces the global request configuration, so it is read fresh
            // for every row.
            RequestConfiguration ads = MobileAds.getRequestConfiguration();
            assertEquals("age " + row[0], row[2], ads.getMaxAdContentRating());
            assertEquals("age " + row[0], row[3], ads.getTagForChildDirectedTreatment());
            assertEquals("age " + row[0], row[4], ads.getTagForUnderAgeOfConsent());
            // logged searches every line so far, so a matching INITIALIZE_ADS line from an earlier
            // row would also pass this check.
            assertTrue(ServicesTest.logged("FirebaseAnalytics", "INITIALIZE_ADS", "Age=" + row[0], "AdTarget=UNKNOWN"));
        }
    }

    @Test
    public void interstitialMovesThroughLoadShowCloseAndFailure() {
        // The load made while the app starts fails, so the app begins with no ad.
        InterstitialAd.loadFailure = new LoadAdError("no fill");
        phone = Phone.start();
        ServicesTest.waitFor(phone, "MainMenuScreen");
        MainController main = (MainController) phone.activity.getApplicationListener();
        assertTrue(ServicesTest.logged("FlurryAgent", "INTERSTITIAL_FAIL_TO_LOAD", "LoadAdError: no fill"));
        assertFalse(main.isInterstitialLoaded());

        InterstitialAd.loadFailure = null;
        // The load completes only when the looper runs, so isInterstitialLoaded stays false until
        // idle.
        main.loadInterstitial();
        assertFalse(main.isInterstitialLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isInterstitialLoaded());

        // Showing consumes the loaded ad. Each runOneTask then advances it one step, and the next
        // failed show names the state it has reached: first Showing, then Loading.
        main.showInterstitial();
        assertFalse(main.isInterstitialLoaded());
        shadowOf(Looper.getMainLooper()).runOneTask();
        main.showInterstitial();
        assertTrue(ServicesTest.logged("FlurryAgent", "INTERSTITIAL_FAIL_TO_SHOW", "InterstitialAdState=Showing"));
        shadowOf(Looper.getMainLooper()).runOneTask();
        main.showInterstitial();
        assertTrue(ServicesTest.logged("FlurryAgent", "INTERSTITIAL_FAIL_TO_SHOW", "InterstitialAdState=Loading"));
        // Letting the looper finish brings the reload to a loaded ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isInterstitialLoaded());

        // With funding choices on, the same show, idle, show, idle sequence ends with the ad Idle
        // and not loaded.
        AppConfig.fundingChoiceEnabled = true;
        main.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        main.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ServicesTest.logged("FlurryAgent", "INTERSTITIAL_FAIL_TO_SHOW", "InterstitialAdState=Idle"));
        assertFalse(main.isInterstitialLoaded());
    }

    @Test
    public void eventPairsAreLoggedByKeyAndAnOddArrayIsDropped() {
        AnalyticsLogger analytics = new AnalyticsLogger(RuntimeEnvironment.getApplication());
        // Three values cannot be split into key-value pairs, so nothing at all is logged for
        // ODD_PAIRS.
        analytics.logEventPairs("ODD_PAIRS", new String[] {"a", "1", "b"});
        // Key a appears twice, and both outputs log the later value, 3, instead of 1.
        analytics.logEventPairs("EVEN_PAIRS", new String[] {"a", "1", "b", "2", "a", "3"});
        for (String tag : new String[] {"FlurryAgent", "FirebaseAnalytics"}) {
            assertFalse(tag, ServicesTest.logged(tag, "ODD_PAIRS"));
            assertTrue(tag, ServicesTest.logged(tag, "EVEN_PAIRS", "a=3", "b=2"));
            assertFalse(tag, ServicesTest.logged(tag, "EVEN_PAIRS", "a=1"));
        }
    }

    /**
     * Kotlin's Function0 must return a value, so each callback records its name and returns
     * Unit.INSTANCE.
     */
    private static Function0<Unit> record(List<String> calls, String name) {
        return () -> {
            calls.add(name);
            return Unit.INSTANCE;
        };
    }
}

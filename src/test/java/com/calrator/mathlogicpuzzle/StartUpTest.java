/*
 * Drives the game from launch through the age gate, consent splash, privacy and update dialogs,
 * loading screen and main menu, asserting what each shows, saves, logs and opens. launch resets
 * the process-wide gate state, writes config_android.json to the app's files dir, then starts a
 * Phone. Tests that need a second run close the first phone and launch again; prefs saved by the
 * first run carry over, so the privacy test finds its dialog gone. logged reads analytics events
 * from Robolectric's log, and close resets the gates after every test.
 */
package com.calrator.mathlogicpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import app.store.ads.ConsentStep;
import app.store.ads.RegionStatus;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.calrator.mathlogicpuzzle.board.ProgressBar2;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The age gate, consent splash, privacy and update dialogs, loading screen and main menu, from the launch. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    static final String PRIVACY_URL = "https://alphagames.example/privacy.html";
    /**
     * Also the share text's ending and the Play rate link for this package.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.calrator.mathlogicpuzzle";
    private Phone phone;

    @After
    public void close() {
        phone.close();
        // Resetting after the close means the next test starts with every gate off, whatever this
        // one enabled.
        resetGates();
    }

    /** Saves the local copy of config_android.json that the next launch reads (single quotes stand for double). */
    static void saveConfig(String json) {
        try {
            // Files.writeString truncates any earlier copy, so each launch reads only the config
            // it was given.
            Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config_android.json").toPath(), json.replace('\'', '"'));
        } catch (IOException e) {
            // A failed write fails the test at once, rather than launching with an old config.
            throw new AssertionError(e);
        }
    }

    /** Starts the game as a new process would, with this config saved as its local copy. */
    static Phone launch(String config) {
        // The reset comes first, so values left by an earlier launch or test don't mix with this
        // config's.
        resetGates();
        saveConfig(config);
        return Phone.start();
    }

    /** Puts back what a launch with gates on leaves in the process-wide config and consent state. */
    static void resetGates() {
        // The chained assignment sets all four flags to false.
        AppConfig.coppaEnabled = AppConfig.fundingChoiceEnabled = AppConfig.genericConsentDialogEnabled = AppConfig.consentApplies = false;
        AppConfig.consentStep = ConsentStep.CHECK_CONSENT;
        AppConfig.regionStatus = RegionStatus.UNKNOWN;
        AppConfig.appTitle = "Math Logic";
        // Only the splash test holds the answer back, so it is cleared for every later launch.
        ConsentInformation.answerHeldBack = false;
    }

    /** Whether the event reached the analytics output with these key=value pairs. */
    static boolean logged(String event, String... pairs) {
        // The message is the event id, a space and the parameter map's text, as in "AGE_CONTINUE
        // {Age=12}". Matching on id plus " {" means an id that merely starts with another won't
        // count, and every pair must appear somewhere in the message.
        return ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.startsWith(event + " {") && Arrays.stream(pairs).allMatch(log.msg::contains));
    }

    /** The game's own prefs store, as AppPrefs opens it. */
    static SharedPreferences prefs() {
        // Reading the store directly shows what the game saved, not what it holds in memory.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com." + AppConfig.brand.getPackageName() + ".mathlogicpuzzle", Context.MODE_PRIVATE);
    }

    private String nextUrl() {
        // Robolectric removes the intent it hands back, so consecutive calls read consecutive
        // starts; with nothing started it returns null and getAction fails.
        Intent intent = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void ageGateSavesTheChosenAgeAndStartsAdsWithIt() {
        phone = launch("{'globalProperty':{'gameName':'Math Logic','isCOPPAEnabled':true}}");
        // COPPA is on and no age is saved, so the gate is the first screen, showing 2 before
        // anything is chosen.
        assertEquals("AgeGateScreen", phone.screenName());
        assertTrue(phone.shows("2"));

        // CONTINUE before the age is moved leaves the gate up and logs nothing, so an age must be
        // picked first.
        phone.tap("CONTINUE");
        assertEquals("AgeGateScreen", phone.screenName());
        assertFalse(logged("AGE_CONTINUE"));

        phone.tap("REVIEW");
        // REVIEW logs the screen as COPPAScreen, not the class name AgeGateScreen, before opening
        // the policy.
        assertTrue(logged("PRIVACY_POLICY_REVIEWED", "Policy_URL=" + PRIVACY_URL, "Screen=COPPAScreen"));
        assertEquals(PRIVACY_URL, nextUrl());

        // Dragging along y 335 from x 20 to 106 picks 12.
        phone.drag(20, 335, 106, 335);
        assertTrue(phone.screen(), phone.shows("12"));
        phone.tap("CONTINUE");
        assertEquals(12, prefs().getInt("age", 0));
        assertTrue(logged("AGE_CONTINUE", "Age=12"));
        assertEquals("MainMenuScreen", phone.screenName());
        assertTrue(logged("INITIALIZE_ADS", "Age=12"));
        RequestConfiguration ads = MobileAds.getRequestConfiguration();
        // An age of 12 gives the teen content rating and child-directed treatment.
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_T, ads.getMaxAdContentRating());
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, ads.getTagForChildDirectedTreatment());
    }

    @Test
    public void consentSplashWaitsTenSecondsForAnAnswerOrShowsTheForm() {
        String fundingChoice = "{'globalProperty':{'gameName':'Math Logic','isFundingChoiceEnabled':true}}";
        // Done by hand instead of through launch, so answerHeldBack can be set after resetGates
        // has cleared it.
        resetGates();
        saveConfig(fundingChoice);
        ConsentInformation.answerHeldBack = true;
        phone = Phone.start();
        assertEquals("SplashScreen", phone.screenName());
        // The first child of the root's first group; its rotation must change while the splash
        // waits, showing it keeps animating.
        Actor bar = ((Group) phone.stage().getRoot().getChild(0)).getChild(0);
        float turned = bar.getRotation();
        phone.seconds(5);
        assertNotEquals(turned, bar.getRotation(), 0.1f);
        assertEquals("SplashScreen", phone.screenName());
        assertFalse(logged("CONSENT_FORM_RESPONSE"));
        // 10.5 s in all passes the ten-second limit, so the timer, not an answer, moves on to the
        // main menu.
        phone.seconds(5.5f);
        assertTrue(logged("CONSENT_FORM_RESPONSE", "switchScreen=Timer"));
        assertEquals("MainMenuScreen", phone.screenName());
        // No form was shown, so the status is still 2.
        assertEquals(2, UserMessagingPlatform.getConsentInformation(phone.activity).getConsentStatus());

        phone.close();
        // launch clears answerHeldBack, so this run gets its answer at once instead of waiting on
        // the timer.
        phone = launch(fundingChoice);
        // The stand-in form counts as answered once shown: only the splash shows it at the start.
        assertEquals(3, UserMessagingPlatform.getConsentInformation(phone.activity).getConsentStatus());
        // After the form the step is DO_NOT_SHOW, which shouldShowConsentForm reads as no form.
        assertEquals(ConsentStep.DO_NOT_SHOW, AppConfig.consentStep);
        assertEquals("MainMenuScreen", phone.screenName());
    }

    @Test
    public void privacyPolicyDialogOpensThePolicyAndIsAgreedOnce() {
        String genericConsent = "{'globalProperty':{'gameName':'Math Logic','isGenericConsentDialogEnabled':true}}";
        phone = launch(genericConsent);
        assertEquals("DialogScreen", phone.screenName());
        assertTrue(phone.shows("Welcome, Please Read!"));

        // REVIEW logs and opens the policy but leaves the dialog up; only CONTINUE agrees.
        phone.tap("REVIEW");
        assertTrue(logged("PRIVACY_POLICY_REVIEWED", "Policy_URL=" + PRIVACY_URL));
        assertEquals(PRIVACY_URL, nextUrl());
        assertTrue(phone.shows("Welcome, Please Read!"));

        phone.tap("CONTINUE");
        assertTrue(logged("PRIVACY_POLICY_AGREED"));
        // Agreement is saved as "consent", so the second launch skips the dialog.
        assertTrue(prefs().getBoolean("consent", false));
        assertEquals("MainMenuScreen", phone.screenName());

        phone.close();
        phone = launch(genericConsent);
        assertEquals("MainMenuScreen", phone.screenName());
    }

    @Test
    public void forceUpdateDialogOpensTheStoreAndOffersNotNowOnlyWhileSupported() {
        // The app's 1.0.9 is below latest 1.1 and above unsupported 1.0, so both UPDATE and NOT
        // NOW are offered.
        phone = launch("{'globalProperty':{'gameName':'Math Logic'},'forceUpdate':{'isActive':true,'latestVersion':'1.1','unsupportedVersion':'1.0'}}");
        assertEquals("DialogScreen", phone.screenName());
        assertTrue(phone.shows("UPDATE TIME"));

        phone.tap("UPDATE");
        assertTrue(logged("UPDATE_NOW_CLICKED"));
        assertEquals(STORE_PAGE, nextUrl());
        // Opening the store leaves the dialog showing.
        assertTrue(phone.shows("UPDATE TIME"));

        phone.tap("NOT NOW");
        assertTrue(logged("UPDATE_NOT_NOW_CLICKED"));
        assertEquals("MainMenuScreen", phone.screenName());

        phone.close();
        // Unsupported 1.0.9 equals the app version, and the check is inclusive, so NOT NOW is gone
        // and the message names the installed version.
        phone = launch("{'globalProperty':{'gameName':'Math Logic'},'forceUpdate':{'isActive':true,'latestVersion':'1.1','unsupportedVersion':'1.0.9'}}");
        assertTrue(phone.shows("UPDATE"));
        assertFalse(phone.shows("NOT NOW"));
        assertTrue(phone.shows("You're on 1.0.9, This version is not supported by us, Please update to continue."));
    }

    /** Keeps the width of each texture drawn, to read how far the loading bar is filled. */
    private static final class Widths extends SpriteBatch {
        final List<Float> widths = new ArrayList<>();

        @Override
        public void draw(Texture texture, float x, float y, float width, float height) {
            // Draws nothing and only keeps the width, so drawing the bar here leaves the screen
            // untouched.
            widths.add(width);
        }
    }

    @Test
    public void loadingScreenFollowsTheAssetsThenShowsHomeAndStartsAdsForAnAdult() {
        phone = launch("{'globalProperty':{'gameName':'Math Logic'},'forceUpdate':{'isActive':true,'latestVersion':'1.1'}}");
        MainController main = (MainController) phone.activity.getApplicationListener();
        // No skin yet, so the screens up to here draw without it; it exists once loading is done.
        assertNull("the gates need no skin", main.getAssets().skin);
        AssetManager assets = main.getAssets().getAssetManager();
        List<float[]> filledAndLoaded = new ArrayList<>();
        Widths batch = new Widths();
        // At the start of every frame: while the loading screen shows, its bar's filled part and the loaded part.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (phone.screenName().equals("LoadingScreen")) {
                    for (Actor actor : ((Group) phone.stage().getRoot().getChild(0)).getChildren()) {
                        if (!(actor instanceof ProgressBar2)) continue;
                        batch.widths.clear();
                        actor.draw(batch, 1);
                        // The second texture the bar draws is taken as its filled part; divided by
                        // the actor's width it gives a fraction from 0 to 1, set beside
                        // AssetManager.getProgress, which runs over the same range.
                        filledAndLoaded.add(new float[] {batch.widths.get(1) / actor.getWidth(), assets.getProgress()});
                    }
                }
                // Reposting from inside the runnable makes it run once per frame, since libGDX
                // runs posted runnables at the next frame.
                Gdx.app.postRunnable(this);
            }
        });
        // Leaving the update dialog starts the loading screen, which is sampled while it runs.
        phone.tap("NOT NOW");

        assertTrue(filledAndLoaded.size() > 2);
        float before = 0;
        for (float[] sample : filledAndLoaded) {
            // Each fill must not drop and must never run ahead of the assets actually loaded.
            assertTrue(sample[0] >= before && sample[0] <= sample[1]);
            before = sample[0];
        }
        // More than two samples and a final fill above 0 show that the bar was seen moving over
        // several frames.
        assertTrue(before > 0);
        assertEquals("MainMenuScreen", phone.screenName());
        assertNotNull(main.getAssets().skin);
        // Each sound effect is loaded as sounds/<code>.ogg.
        for (SoundEffect sound : SoundEffect.values()) assertTrue(assets.isLoaded("sounds/" + sound.getCode() + ".ogg"));
        for (Object screen : new Object[] {main.getHomeScreen(), main.getModeScreen(), main.getLevelScreen(), main.getGameScreen(), main.getSettingsScreen(), main.getAboutScreen()}) {
            assertNotNull(screen);
        }
        // No age gate ran, so ads start with age 18 and the mature rating.
        assertTrue(logged("INITIALIZE_ADS", "Age=18"));
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_MA, MobileAds.getRequestConfiguration().getMaxAdContentRating());
    }

    @Test
    public void mainMenuShowsTheConfigTitleAndLeadsToEachPlace() {
        phone = launch("{'globalProperty':{'gameName':'Logic Lines'}}");
        // The title comes from gameName in the config.
        assertTrue(phone.shows("Logic Lines"));
        assertTrue(phone.shows("Make every line a true equation"));

        phone.tap("SHARE");
        assertTrue(logged("SHARE_CLICKED"));
        Intent chooser = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // SHARE wraps an ACTION_SEND intent in a chooser; its text ends with the Play page, the
        // link StartUpRulesTest expects for PLAY_STORE.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));

        phone.tap("MORE");
        assertTrue(logged("MORE_GAMES_CLICKED"));
        assertEquals("https://play.google.com/store/apps/developer?id=AlphaGames", nextUrl());

        phone.tap("PLAY");
        assertEquals("CategoriesScreen", phone.screenName());
        phone.back();
        phone.tap("SETTINGS");
        assertEquals("SettingsScreen", phone.screenName());
        phone.back();
        assertEquals("MainMenuScreen", phone.screenName());

        // Back on the main menu asks before exiting and hides PLAY meanwhile; CANCEL restores the
        // menu and OK finishes the activity.
        phone.back();
        assertTrue(phone.shows("Do you want to exit?"));
        assertFalse(phone.shows("PLAY"));
        phone.tap("CANCEL");
        assertFalse(phone.shows("Do you want to exit?"));
        assertTrue(phone.shows("PLAY"));
        phone.back();
        phone.tap("OK");
        assertTrue(phone.activity.isFinishing());
    }
}

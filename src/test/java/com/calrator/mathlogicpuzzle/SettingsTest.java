/*
 * End-to-end Robolectric tests of the settings, store and about screens, plus the static helpers
 * that SettingsRulesTest imports. The helpers observe the app from outside: they read the libGDX
 * prefs file, count ShadowLog lines, pop started intents, walk the scene2d actor tree and tap
 * actors at their on-screen centres. close() calls phone.close() and then reset(). Every test here
 * must therefore assign phone, because close() has no null check.
 */
package com.calrator.mathlogicpuzzle;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.android.StandInPurchaseManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.calrator.mathlogicpuzzle.purchase.InAppItem;
import com.calrator.mathlogicpuzzle.rating.StarImage;
import com.calrator.mathlogicpuzzle.screens.BaseScreen;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings, the store, and the about screen with rating and feedback, run through AndroidLauncher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The product id used both to mark test payments in PAID_BY_TEST and to match purchase log
     * lines.
     */
    static final String REMOVE_ADS = InAppItem.REMOVE_ADS.getProductId();
    private Phone phone;

    @After
    public void close() {
        phone.close();
        reset();
    }

    @Test
    public void settingsSaveSoundAndBackgroundShowHelpAndAboutAndGoBack() {
        phone = Phone.start();
        // The application listener of the launcher activity, cast to MainController, so tests can
        // reach its screens, background and assets.
        MainController main = main(phone);
        phone.tap("SETTINGS");
        // The sounds that the backend's SoundPool has played so far.
        List<?> played = ReflectionHelpers.getField(shadowOf((android.media.SoundPool) ReflectionHelpers.getField(Gdx.audio, "soundPool")), "playedSounds");
        phone.tap("SOUND ON");
        assertTrue(phone.shows("SOUND OFF"));
        assertFalse(prefs().getBoolean("sound", true));
        // With sound off, opening help plays nothing. After turning sound back on, the same tap
        // plays exactly one sound.
        int sounds = played.size();
        phone.tap("HELP");
        assertEquals(sounds, played.size());
        assertTrue(phone.shows("HOW TO PLAY") && phone.shows("23") && !phone.shows("ABOUT US"));
        // OK closes help and returns to the settings buttons.
        phone.tap("OK");
        assertTrue(phone.shows("ABOUT US"));
        phone.tap("SOUND OFF");
        assertTrue(prefs().getBoolean("sound", false));
        sounds = played.size();
        phone.tap("HELP");
        assertEquals(sounds + 1, played.size());
        // Back closes the help dialog but stays on settings.
        phone.back();
        assertTrue(phone.shows("ABOUT US") && !phone.shows("HOW TO PLAY"));

        // The back button, the gradient toggle, then the 16 colour swatches.
        List<ImageButton> toggles = actors(phone.stage(), ImageButton.class);
        assertEquals(1 + 1 + 16, toggles.size());
        // Index 1 is the gradient toggle and index 2 + n is swatch n. Here that is gradient on
        // with swatch 3, saved as ambience 3.
        tap(phone, toggles.get(1));
        tap(phone, toggles.get(2 + 3));
        assertTrue(prefs().getBoolean("gradient", false));
        assertEquals(3, prefs().getInt("ambience", -1));
        // With the gradient on, the settings root background is clear. Index 7 of the Sprite's
        // vertex array is the packed colour of its second vertex, which is compared with the
        // expected gradient colour.
        assertEquals(Color.CLEAR, rootColor(main.settingsScreen));
        float[] gradient = ((com.badlogic.gdx.graphics.g2d.Sprite) ReflectionHelpers.getField(main.background, "gradient")).getVertices();
        assertEquals(Color.valueOf("#00a392").toFloatBits(), gradient[7], 0);
        tap(phone, toggles.get(1));
        // Gradient off with swatch 5 makes the settings root take palette entry 5.
        tap(phone, toggles.get(2 + 5));
        assertFalse(prefs().getBoolean("gradient", true));
        assertEquals(main.assets.getPalette().get(5), rootColor(main.settingsScreen));

        phone.tap("ABOUT US");
        assertEquals("AboutScreen", phone.screenName());
        phone.back();
        phone.back();
        assertEquals("MainMenuScreen", phone.screenName());
        // The chosen colour also reaches the home screen, not only settings.
        assertEquals(main.assets.getPalette().get(5), rootColor(main.homeScreen));
    }

    @Test
    public void storeListsItemsCancelsUnpaidAndRemovesAdsOncePaid() {
        phone = Phone.start();
        View banner = ((ViewGroup) ((ViewGroup) phone.activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        phone.tap("SETTINGS");
        phone.tap("STORE");
        assertTrue(phone.shows("PURCHASE STORE") && phone.shows("REMOVE ADS") && phone.shows("RESTORE") && !phone.shows("HELP"));
        // REMOVE_ADS is not yet in PAID_BY_TEST, so the purchase is cancelled and no success event
        // is logged.
        tap(phone, buttons("BUY").get(0));
        assertEquals("Purchase cancelled.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, logged("FlurryAgent", "PURCHASE_SUCCESS"));

        StandInPurchaseManager.PAID_BY_TEST.add(REMOVE_ADS);
        tap(phone, buttons("BUY").get(0));
        assertEquals("Successfully purchased.", ShadowToast.getTextOfLatestToast());
        // A success is logged once under both the Flurry and the Firebase tag.
        assertTrue(logged("FlurryAgent", "PURCHASE_SUCCESS", "identifier=" + REMOVE_ADS) == 1 && logged("FirebaseAnalytics", "PURCHASE_SUCCESS") == 1);
        assertTrue(prefs().getBoolean("noAdsEnabled", false));
        // A paid purchase hides the banner and marks the item BOUGHT without a relaunch.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(phone.shows("BOUGHT"));
        phone.tap("RESTORE");
        assertEquals("Purchase restored successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logged("FlurryAgent", "PURCHASE_RESTORE", "identifier=" + REMOVE_ADS));
        // CANCEL leaves the store for settings, and the banner stays hidden.
        phone.tap("CANCEL");
        assertTrue(phone.shows("HELP"));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aboutOpensLinksRatesOrAsksFeedbackAndOpensSocialPages() {
        phone = Phone.start();
        phone.tap("SETTINGS");
        phone.tap("ABOUT US");
        assertTrue(phone.shows("Math Logic - 1.0.9") && phone.shows("BY ALPHA GAMES (ALPHAGAMES)"));
        phone.tap("VISIT WEBSITE");
        assertEquals(AppConfig.brand.getWebsite(), opened().getDataString());
        phone.tap("PRIVACY POLICY");
        assertEquals(AppConfig.brand.getPrivacyPolicyUrl(), opened().getDataString());
        assertEquals(1, logged("FlurryAgent", "ABOUT_SCREEN_WEBSITE_CLICKED", "website=" + AppConfig.brand.getWebsite()));
        assertEquals(1, logged("FlurryAgent", "ABOUT_SCREEN_PRIVACY_CLICKED", "privacy_url=" + AppConfig.brand.getPrivacyPolicyUrl()));

        phone.tap("RATE US");
        // SUBMIT with no star chosen only shows a toast and keeps the dialog open.
        phone.tap("SUBMIT");
        assertEquals("Please rate first.", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.shows("SUBMIT"));
        // Index 4 is the fifth star, a positive rating, so SUBMIT opens the Play Store web page
        // and closes the dialog.
        tap(phone, actors(phone.stage(), StarImage.class).get(4));
        phone.tap("SUBMIT");
        assertEquals("https://play.google.com/store/apps/details?id=" + phone.activity.getPackageName(), opened().getDataString());
        assertTrue(phone.shows("VISIT WEBSITE") && !phone.shows("SUBMIT"));

        phone.tap("RATE US");
        // Index 1 is a negative rating, so SUBMIT offers the FEEDBACK dialog instead of the store.
        tap(phone, actors(phone.stage(), StarImage.class).get(1));
        phone.tap("SUBMIT");
        assertTrue(phone.shows("FEEDBACK") && !phone.shows("SUBMIT"));
        phone.tap("YES");
        // YES starts a chooser that wraps a mail intent addressed to the brand's email.
        Intent chooser = opened();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Arrays.asList(AppConfig.brand.getEmail()), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals(1, logged("FirebaseAnalytics", "MAIL_COMPOSER_OPENED", "is_failed=false"));
        assertTrue(phone.shows("VISIT WEBSITE") && !phone.shows("FEEDBACK"));

        phone.tap("RATE US");
        // NOT NOW closes the dialog and starts nothing.
        phone.tap("NOT NOW");
        assertTrue(phone.shows("VISIT WEBSITE") && !phone.shows("SUBMIT"));
        assertNull(opened());

        // Each of the three info-table icons starts an intent. Each network is then logged exactly
        // once.
        List<Image> icons = actors(main(phone).aboutScreen.getInfoTable(), Image.class);
        assertEquals(3, icons.size());
        for (Image icon : icons) {
            tap(phone, icon);
            assertNotNull(opened());
        }
        for (String network : new String[] {"FACEBOOK", "TWITTER", "INSTAGRAM"}) {
            assertEquals(network, 1, logged("FlurryAgent", "SOCIAL_PAGE_OPENED", "type=" + network));
        }
    }

    static MainController main(Phone phone) {
        return (MainController) phone.activity.getApplicationListener();
    }

    /** The libGDX prefs store as AppPrefs opens it. */
    static SharedPreferences prefs() {
        // The file name is built from the brand's package name, so it follows whichever brand is
        // configured.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com." + AppConfig.brand.getPackageName() + ".mathlogicpuzzle", Context.MODE_PRIVATE);
    }

    /** Saves the bundled config, each "from" replaced by the "to" after it, as the local copy a launch reads. */
    static void saveConfig(String... fromTo) throws IOException {
        String json;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config_android.json")) {
            json = new String(in.readAllBytes(), UTF_8);
        }
        for (int i = 0; i < fromTo.length; i += 2) {
            // Fails on a "from" string missing from the bundled config, so a replacement can never
            // silently do nothing. An odd number of arguments throws on the missing "to" string.
            assertTrue(fromTo[i], json.contains(fromTo[i]));
            json = json.replace(fromTo[i], fromTo[i + 1]);
        }
        // Written to the same filesDir path that Start copies a -Dconfig file to.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config_android.json").toPath(), json.getBytes(UTF_8));
    }

    /** Clears what a test may leave in the statics that the app and the stand-ins share. */
    static void reset() {
        StandInPurchaseManager.PAID_BY_TEST.clear();
        InAppItem.REMOVE_ADS.setBought(false);
        AppConfig.consentApplies = false;
        // Restores the first four entries of adTypeStates to true, true, false, false.
        System.arraycopy(new Boolean[] {true, true, false, false}, 0, AppConfig.adTypeStates, 0, 4);
    }

    /** How many lines under the tag start with the event name and hold every part. */
    static long logged(String tag, String event, String... parts) {
        // The message must start with the event name and a space, so counting PURCHASE_SUCCESS
        // does not also count a longer event such as PURCHASE_SUCCESS_X. Each part only has to
        // appear somewhere in the message.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(event + " ") && Arrays.stream(parts).allMatch(log.msg::contains)).count();
    }

    static Intent opened() {
        // Pops the next started intent, or gives null when none is left, so each call consumes one
        // launch.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Visible actors of the type under the group, in drawing order. */
    static <T extends Actor> List<T> actors(Object stageOrGroup, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Anything that is neither a Stage nor a Group fails the cast.
        collect(stageOrGroup instanceof Stage ? ((Stage) stageOrGroup).getRoot() : (Group) stageOrGroup, type, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        // A hidden actor prunes its whole subtree, so the children of hidden groups are skipped
        // too.
        if (!actor.isVisible()) return;
        if (type.isInstance(actor)) found.add(type.cast(actor));
        // Depth-first, with each parent added before its children.
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
    }

    private List<TextButton> buttons(String text) {
        List<TextButton> found = new ArrayList<>();
        // Matches the button text exactly, case included.
        for (TextButton button : actors(phone.stage(), TextButton.class)) if (button.getText().toString().equals(text)) found.add(button);
        return found;
    }

    /** Taps the actor's centre, as a person taps what has no text. */
    static void tap(Phone phone, Actor actor) {
        // The centre is mapped from local to stage to screen coordinates, which flips y. The actor
        // must be on a stage, since getStage() is dereferenced.
        Vector2 centre = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        phone.tap(centre.x, centre.y);
    }

    private static Color rootColor(BaseScreen screen) {
        // Assumes the root background is a SpriteDrawable; any other drawable fails the cast.
        return ((SpriteDrawable) screen.root.getBackground()).getSprite().getColor();
    }
}

/*
 * Checks the start-up rules one at a time. The first test launches the game with every gate
 * enabled, through StartUpTest.launch, and walks the screens in order. The other tests call the
 * gate predicates of AppConfig.Companion, the checks of VersionConfig, the readers of
 * JsonConfigBase and MarketLinks.buildLinks directly. The tests write process-wide AppConfig
 * fields, so close puts back the gates and the app version after each test.
 */
package com.calrator.mathlogicpuzzle;

import static com.calrator.mathlogicpuzzle.StartUpTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.store.AppMarket;
import app.store.DeveloperInfo;
import app.store.MarketLinks;
import app.store.ads.ConsentStep;
import app.store.common.StoreLinks;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.calrator.mathlogicpuzzle.remoteconfig.model.JsonConfigBase;
import com.calrator.mathlogicpuzzle.remoteconfig.model.VersionConfig;
import com.google.android.ump.UserMessagingPlatform;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the start-up rests on: the gates' order and conditions, version checks, config fallbacks, store links. */
@RunWith(RobolectricTestRunner.class)
public class StartUpRulesTest {
    private Phone phone;

    @After
    public void close() {
        // Only the launch tests assign phone; the version, config-reader and link tests leave it
        // null, and the check keeps close from failing there.
        if (phone != null) phone.close();
        StartUpTest.resetGates();
        // The version test and the update dialogs in StartUpTest compare against 1.0.9, so it is
        // restored whatever a test set.
        AppConfig.appVersion = "1.0.9";
    }

    /**
     * Asserts the screen name first, then the text; phone.screen() is the failure message, so a
     * mismatch prints what is actually on screen.
     */
    private void next(String screen, String shown) {
        assertEquals(phone.screen(), screen, phone.screenName());
        assertTrue(phone.screen(), phone.shows(shown));
    }

    @Test
    public void gatesShowInAddScreensOrderAndTheAgeGateOrSplashSkipsThePolicyDialog() {
        // latestVersion 1.1 is above the app's 1.0.9 and no unsupportedVersion is given, so the
        // update dialog comes last and still offers NOT NOW.
        String update = "'forceUpdate':{'isActive':true,'latestVersion':'1.1'}";
        phone = launch("{'globalProperty':{'gameName':'Math Logic','isCOPPAEnabled':true,'isFundingChoiceEnabled':true,'isGenericConsentDialogEnabled':true}," + update + "}");
        next("AgeGateScreen", "CONTINUE");
        // The status starts at 2 and must read 3 once the splash has shown the consent form.
        assertEquals(2, UserMessagingPlatform.getConsentInformation(phone.activity).getConsentStatus());
        // Moves the age control along the same line as the age test, but past the 20 to 106 drag
        // that picks 12, so CONTINUE can leave the gate.
        phone.drag(20, 335, 300, 335);
        phone.tap("CONTINUE");
        assertEquals("the splash showed the consent form", 3, UserMessagingPlatform.getConsentInformation(phone.activity).getConsentStatus());
        // isGenericConsentDialogEnabled is on, yet no privacy dialog appears here: the age gate
        // and splash take its place, and the update dialog follows directly.
        next("DialogScreen", "UPDATE TIME");
        phone.tap("NOT NOW");
        next("MainMenuScreen", "PLAY");

        phone.close();
        // With neither the age gate nor funding choice, the privacy dialog does show, ahead of the
        // update dialog.
        phone = launch("{'globalProperty':{'gameName':'Math Logic','isGenericConsentDialogEnabled':true}," + update + "}");
        next("DialogScreen", "Welcome, Please Read!");
        phone.tap("CONTINUE");
        next("DialogScreen", "UPDATE TIME");
        phone.tap("NOT NOW");
        next("MainMenuScreen", "PLAY");
    }

    @Test
    public void eachGateShowsOnlyWhileItsConditionHolds() {
        // Launches without saving a config, only to reach the game's AppPrefs; the predicates read
        // AppConfig statics and the prefs passed in, so each condition is flipped alone and put
        // back before the next.
        phone = Phone.start();
        AppPrefs prefs = ((MainController) phone.activity.getApplicationListener()).getPrefs();
        AppConfig.Companion gates = AppConfig.Companion;

        AppConfig.coppaEnabled = true;
        assertTrue(gates.shouldShowAgeGate(prefs));
        // A saved age such as 12 shuts the gate; the age goes back to 0, the default StartUpTest
        // reads, before COPPA off is checked on its own.
        prefs.setAge(12);
        assertFalse(gates.shouldShowAgeGate(prefs));
        prefs.setAge(0);
        AppConfig.coppaEnabled = false;
        assertFalse(gates.shouldShowAgeGate(prefs));

        AppConfig.fundingChoiceEnabled = true;
        // Every ConsentStep except DO_NOT_SHOW means the form is due; looping over values() keeps
        // the rule checked for any step that is added.
        for (ConsentStep step : ConsentStep.values()) {
            AppConfig.consentStep = step;
            assertEquals(step.name(), step != ConsentStep.DO_NOT_SHOW, gates.shouldShowConsentForm());
        }
        AppConfig.fundingChoiceEnabled = false;
        AppConfig.consentStep = ConsentStep.CHECK_CONSENT;
        // Funding choice off wins over a step that would otherwise show the form.
        assertFalse(gates.shouldShowConsentForm());

        AppConfig.genericConsentDialogEnabled = true;
        assertTrue(gates.shouldShowGenericConsentDialog(prefs));
        prefs.setConsent(true);
        // Saved consent closes the dialog, and turning the flag off closes it even without
        // consent.
        assertFalse(gates.shouldShowGenericConsentDialog(prefs));
        prefs.setConsent(false);
        AppConfig.genericConsentDialogEnabled = false;
        assertFalse(gates.shouldShowGenericConsentDialog(prefs));
    }

    /**
     * Builds an active forceUpdate entry from the two versions, parsed as the remote config's JSON
     * would be.
     */
    private static VersionConfig version(String latest, String unsupported) {
        return new VersionConfig(new JsonReader().parse("{\"isActive\":true,\"latestVersion\":\"" + latest + "\",\"unsupportedVersion\":\"" + unsupported + "\"}"));
    }

    @Test
    public void versionsCompareSegmentByNumberAndPadShortOnesWithZeros() {
        AppConfig.appVersion = "1.0.9";
        // Segments compare as numbers, so 1.0.10 is above 1.0.9 (10 > 9) though it sorts lower as
        // text; a short version is padded with zeros, so 2 reads as 2.0.0 and needs an update.
        for (String outdated : new String[] {"1.1", "1.0.10", "2", "1.0.9.1"}) assertTrue(outdated, version(outdated, "0").isUpdateRequired());
        for (String current : new String[] {"1.0.9", "1.0.9.0", "1.0.8", "1", "0.99"}) assertFalse(current, version(current, "0").isUpdateRequired());
        // Unsupported is inclusive: the app's 1.0.9 counts as unsupported when the limit is 1.0.9
        // or any version above it. latestVersion 3 keeps an update due throughout.
        for (String unsupported : new String[] {"1.0.9", "1.0.9.0", "1.0.10", "1.0.9.1", "2"}) assertTrue(unsupported, version("3", unsupported).isUnsupported());
        for (String supported : new String[] {"1.0.8", "1", "0.9.99"}) assertFalse(supported, version("3", supported).isUnsupported());

        VersionConfig skipped = version("3", "1.0.9");
        skipped.setSkipped(true);
        // Skipping clears the update need but not the unsupported state, so skipping never gets
        // past an unsupported version.
        assertFalse(skipped.isUpdateRequired());
        assertTrue(skipped.isUnsupported());

        // Without isActive neither check fires, even with both versions above the app's.
        VersionConfig inactive = new VersionConfig(new JsonReader().parse("{\"latestVersion\":\"3\",\"unsupportedVersion\":\"3\"}"));
        assertFalse(inactive.isUpdateRequired());
        assertFalse(inactive.isUnsupported());
    }

    @Test
    public void configReadersFallBackToTheCurrentValue() {
        JsonConfigBase reader = new JsonConfigBase();
        // One object holds each kind of value the readers meet: a number, a numeric string, a
        // decimal, a capitalised boolean string, 0, null, an object and an array.
        JsonValue json = new JsonReader().parse("{\"n\":5,\"digits\":\"7\",\"d\":2.5,\"yes\":\"TRUE\",\"zero\":0,\"nil\":null,\"obj\":{},\"arr\":[true,false]}");
        assertEquals(5, reader.readInt(json, "n", 1));
        // A numeric string is converted, so "7" reads as 7.
        assertEquals(7, reader.readInt(json, "digits", 1));
        // The decimal 2.5 read as a long is truncated to 2.
        assertEquals(2L, reader.readLong(json, "d", 1L));
        assertEquals("5", reader.readString(json, "n", "-"));
        // "TRUE" in capitals reads as true, and the number 0 reads as false.
        assertTrue(reader.readBoolean(json, "yes", false));
        assertFalse(reader.readBoolean(json, "zero", true));
        assertEquals(List.of(true, false), reader.readBooleanList(json, "arr", List.of()));
        // A missing key, JSON null, an object or an array each give back the fallback, whatever
        // type is asked for.
        for (String key : new String[] {"missing", "nil", "obj", "arr"}) {
            assertEquals(key, 1, reader.readInt(json, key, 1));
            assertEquals(key, 1L, reader.readLong(json, key, 1L));
            assertEquals(key, "-", reader.readString(json, key, "-"));
            assertTrue(key, reader.readBoolean(json, key, true));
        }
        // readBooleanList falls back for anything but an array, even the string "TRUE" that
        // readBoolean accepts.
        for (String key : new String[] {"missing", "nil", "obj", "yes"}) assertEquals(key, List.of(), reader.readBooleanList(json, key, List.of()));
    }

    @Test
    public void storeLinksFollowTheMarketAndWhetherItsAppIsThere() {
        String app = "com.calrator.mathlogicpuzzle";
        String play = "https://play.google.com/store/apps/details?id=" + app;
        String samsung = "http://apps.samsung.com/appquery/appDetail.as?appId=" + app;
        String amazon = "http://www.amazon.com/gp/mas/dl/android?p=";
        // Each row is the market, whether its store app is installed, then the expected
        // more-games, rate and share links. The flag changes only the first two, and APTOIDE rates
        // and shares through the Play page either way.
        String[][] rows = {
            {"PLAY_STORE", "true", "market://search?q=pub:AlphaGames", "market://details?id=" + app, play},
            {"PLAY_STORE", "false", "https://play.google.com/store/apps/developer?id=AlphaGames", play, play},
            {"SAMSUNG", "true", "samsungapps://SellerDetail/YOUR_SAMSUNG_SELLER_ID", "samsungapps://ProductDetail/" + app, samsung},
            {"SAMSUNG", "false", "http://www.samsungapps.com/appquery/sellerProductList.as?SellerID=YOUR_SAMSUNG_SELLER_ID", samsung, samsung},
            {"AMAZON", "true", "amzn://apps/android?p=com.alphagames.blockpuzzlemania&showAll=1", "amzn://apps/android?p=" + app, amazon + app},
            {"AMAZON", "false", amazon + "com.alphagames.blockpuzzlemania&showAll=1", amazon + app, amazon + app},
            {"SLIDE_ME", "true", "sam://search?q=pub:alphagames", "sam://details?id=" + app, "http://slideme.org/app/" + app},
            {"SLIDE_ME", "false", "http://slideme.org/user/alphagames", "http://slideme.org/app/" + app, "http://slideme.org/app/" + app},
            {"APTOIDE", "true", "market://search?q=pub:AlphaGames", play, play},
            {"APTOIDE", "false", "https://alphagames.example", play, play},
        };
        for (String[] row : rows) {
            StoreLinks links = MarketLinks.buildLinks(AppMarket.valueOf(row[0]), DeveloperInfo.FEW_ARGS, Boolean.parseBoolean(row[1]), app);
            // The failure message names the row, such as "AMAZON false".
            String market = row[0] + " " + row[1];
            assertEquals(market, row[2], links.getMoreGamesUrl());
            assertEquals(market, row[3], links.getRateUrl());
            assertEquals(market, row[4], links.getShareUrl());
        }
    }
}

/*
 * Launches the app once through Phone and checks what startup leaves behind. It expects the main
 * menu showing the game name, and a GAME_LAUNCHED event under both analytics tags with its three
 * properties. It also checks the config's fetch interval, the config file saved in the app's files
 * directory, and the banner AdView in the layout. Finally it checks freshly created prefs with a
 * 36-character identifier and level 0 for every difficulty.
 */
package com.calrator.mathlogicpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import com.badlogic.gdx.Gdx;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;
import com.google.android.gms.ads.AdView;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The phone starts AndroidLauncher, libGDX runs MainController.create, and the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Phone phone;

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void launchLogsAppliesConfigAttachesBannerAndCreatesPrefs() throws Exception {
        phone = Phone.start();
        MainController main = (MainController) phone.activity.getApplicationListener();

        assertEquals("MainMenuScreen", phone.screenName());
        assertTrue(phone.shows("Math Logic"));
        for (String tag : new String[] {"FlurryAgent", "FirebaseAnalytics"}) {
            // Each matching message must begin with the event name and contain all three property
            // names.
            assertTrue(tag, ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith("GAME_LAUNCHED")
                    && log.msg.contains("Downloaded_From") && log.msg.contains("QA_Cheats") && log.msg.contains("Version_Name")));
        }
        assertEquals(3600, main.getConfigManager().getGlobalProperty().getFetchTimeInSec());
        // The platform was asked for the remote copy: the stand-in answers with the bundled file, saved as the local config.
        File saved = new File(phone.activity.getFilesDir(), "config_android.json");
        // The saved local copy must equal the bundled asset's text exactly.
        assertEquals(Gdx.files.internal("config_android.json").readString(), Files.readString(saved.toPath()));
        ViewGroup layout = (ViewGroup) phone.activity.findViewById(android.R.id.content);
        // The banner is found by position: the second child of the content view's first child.
        assertTrue(((ViewGroup) layout.getChildAt(0)).getChildAt(1) instanceof AdView);
        String identifier = main.getPrefs().getIdentifier();
        assertEquals(36, identifier.length());
        // The identifier held in memory must equal the one stored under "identifier" in the prefs
        // that StartUpTest reads.
        assertEquals(identifier, StartUpTest.prefs().getString("identifier", ""));
        for (Difficulty difficulty : Difficulty.values()) assertEquals(0, main.getPrefs().getLevel(difficulty));
    }
}

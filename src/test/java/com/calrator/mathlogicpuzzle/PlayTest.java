/*
 * Drives the whole app through Phone as a player would: taps, drags and back presses, then checks
 * screen names, shown text, saved preferences and the latest analytics lines. home starts the app
 * and waits for the menu. saveLevel and prefs use the preferences file that holds the levelN
 * progress keys, and flurry reads the newest logged line for an event. win parses phone.screen()
 * into faded tiles and board rows, lets place search for a tile order that makes every full row
 * true, and drags the tiles there. PlayRulesTest reuses home, win, saveLevel, prefs and flurry.
 */
package com.calrator.mathlogicpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.calrator.mathlogicpuzzle.dialog.PraiseDialog;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Difficulties and level choice, playing a level, winning and going on. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private Phone phone;

    /**
     * hasCheat and loadFailure are static and some tests set them, so they are reset after every
     * test.
     */
    @After
    public void close() {
        phone.close();
        AppConfig.hasCheat = false;
        InterstitialAd.loadFailure = null;
    }

    @Test
    public void playOffersSixDifficultiesEachWithLevelsUnlockedUpToItsSavedLevel() {
        // Saving NORMAL at 4 should unlock levels 1 to 5.
        saveLevel(Difficulty.NORMAL, 4);
        phone = home();
        phone.tap("PLAY");
        assertEquals("CategoriesScreen", phone.screenName());
        for (Difficulty difficulty : Difficulty.values()) assertTrue(phone.shows(difficulty.name()));
        phone.tap("NORMAL");
        assertEquals("LevelSelectScreen", phone.screenName());
        assertTrue(phone.shows("NORMAL"));
        List<Button> buttons = levelButtons(phone);
        // There are two hundred buttons. The first five are numbered text buttons and the rest are
        // image buttons, so a saved 4 opens indexes 0 to 4.
        assertEquals(200, buttons.size());
        for (int i = 0; i < 200; i++) {
            Button button = buttons.get(i);
            if (i < 5) assertEquals(String.valueOf(i + 1), ((TextButton) button).getText().toString());
            else assertTrue(button instanceof ImageButton);
        }
        // A tap at this point must leave the player on LevelSelectScreen.
        phone.tap(50, 216);
        assertEquals("LevelSelectScreen", phone.screenName());
        phone.back();
        assertEquals("CategoriesScreen", phone.screenName());
        // With the cheat flag on, every EASY button is a text button even though nothing is saved
        // for EASY here.
        AppConfig.hasCheat = true;
        phone.tap("EASY");
        assertTrue(levelButtons(phone).stream().allMatch(button -> button instanceof TextButton));
        phone.back();
        phone.back();
        assertEquals("MainMenuScreen", phone.screenName());
    }

    @Test
    public void aLevelShowsItsBoardTutorialAndChecksEachFullLine() {
        phone = home();
        phone.tap("PLAY");
        phone.tap("BEGINNER");
        phone.tap("1");
        assertEquals("GameScreen", phone.screenName());
        // The first BEGINNER level opens with the tutorial dialog (OK), and the level title is not
        // yet shown.
        assertTrue(phone.shows("OK") && !phone.shows("BEGINNER - 1"));
        assertTrue(flurry("LEVEL_START").contains("mode=BEGINNER, mode_level=0, level=0"));
        String board = phone.screen();
        // Tile x follows 48 + 96 * column. The faded 3 is a tile the player moves; the opaque = is
        // fixed.
        assertTrue(board, board.contains("240,325  tile ffffff4c \"3\"") && board.contains("336,421  tile ffffffff \"=\""));
        // A drag made while the tutorial is up moves nothing: once back closes the dialog, the
        // tile lines match the opening board.
        phone.drag(240, 325, 432, 421);
        phone.back();
        assertTrue(phone.shows("BEGINNER - 1"));
        assertEquals(tiles(board), tiles(phone.screen()));
        // Dragging the fixed = leaves it where it was.
        phone.drag(336, 421, 432, 421);
        assertTrue(phone.screen().contains("336,421  tile ffffffff \"=\""));
        phone.back();
        assertEquals("LevelSelectScreen", phone.screenName());
        phone.back();
        phone.tap("EASY");
        phone.tap("1");
        // EASY levels open straight to the title, with no tutorial.
        assertTrue(phone.shows("EASY - 1") && !phone.shows("OK"));
        board = phone.screen();
        // Once these two drags complete a line, five tiles carry the colour e80e20ff.
        phone.drag(432, 325, 144, 421);
        phone.drag(336, 325, 336, 421);
        String checked = phone.screen();
        assertEquals(checked, 5, checked.split("tile e80e20ff").length - 1);
        // Moving a placed tile out again leaves the fixed = in its cell.
        phone.drag(144, 421, 240, 325);
        assertTrue(phone.screen().contains("336,421  tile ffffffff \"=\""));
        // After this tap and a second of frames, the board text equals the one captured when the
        // level opened.
        phone.tap(128, 41);
        phone.seconds(1);
        assertEquals(board, phone.screen());
    }

    @Test
    public void winningSavesTheNextLevelAndThePraiseDialogLeadsOn() {
        // Round 0 and a failing load make any interstitial attempt visible as an
        // INTERSTITIAL_FAIL_TO_SHOW line.
        GameSettings.setRound(0);
        InterstitialAd.loadFailure = new LoadAdError("no fill");
        phone = home();
        MainController main = (MainController) phone.activity.getApplicationListener();
        phone.tap("PLAY");
        phone.tap("BEGINNER");
        phone.tap("1");
        // Back closes the BEGINNER tutorial before win reads the board.
        phone.back();
        win(phone);
        // The praise dialog replaces the board, so no tile line is left on screen.
        assertFalse(phone.screen().contains("tile"));
        // level0 is BEGINNER's key; winning level 1 saves 1.
        assertEquals(1, prefs().getInt("level0", 0));
        assertTrue(flurry("LEVEL_END").contains("mode=BEGINNER, mode_level=0, level=0"));
        PraiseDialog praise = main.getGameScreen().getResultDialog();
        // The dialog is centred on (240, 450), within one unit.
        assertEquals(240, praise.getX() + praise.getWidth() / 2, 1);
        assertEquals(450, praise.getY() + praise.getHeight() / 2, 1);
        phone.tap("NEXT");
        // The first NEXT tries no interstitial; the NEXT after the second win does.
        assertTrue(phone.shows("BEGINNER - 2") && flurry("INTERSTITIAL_FAIL_TO_SHOW").isEmpty());
        win(phone);
        assertEquals(2, prefs().getInt("level0", 0));
        phone.tap("RATE");
        Intent rate = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // RATE opens a view intent whose address ends with this app's own package id.
        assertTrue(rate.getDataString().endsWith("details?id=" + phone.activity.getPackageName()));
        phone.tap("NEXT");
        assertTrue(phone.shows("BEGINNER - 3") && !flurry("INTERSTITIAL_FAIL_TO_SHOW").isEmpty());
    }

    @Test
    public void theLastLevelSaysMoreComeSoonAndGoesHome() {
        // Saving 199 unlocks the last level, 200.
        saveLevel(Difficulty.BEGINNER, 199);
        phone = home();
        phone.tap("PLAY");
        phone.tap("BEGINNER");
        // Drags the list upward until a drag leaves the screen text unchanged. before starts
        // empty, so the first pass always drags; each later pass compares the new screen with the
        // one taken before its drag.
        for (String before = ""; !before.equals(phone.screen()); phone.drag(240, 650, 240, 150)) before = phone.screen();
        phone.tap("200");
        assertTrue(phone.shows("BEGINNER - 200"));
        win(phone);
        // Winning the last level keeps the saved value at 200.
        assertEquals(200, prefs().getInt("level0", 0));
        assertTrue(phone.shows("You have solved every level. More levels are coming soon!"));
        phone.tap("HOME");
        assertEquals("MainMenuScreen", phone.screenName());
    }

    @Test
    public void aLevelOfEachDifficultyIsPlayedToItsWin() {
        phone = home();
        phone.tap("PLAY");
        // Each pass goes from the difficulty list into that difficulty's first level and wins it.
        for (Difficulty difficulty : Difficulty.values()) {
            phone.tap(difficulty.name());
            phone.tap("1");
            // Only BEGINNER shows the tutorial that has to be closed first.
            if (difficulty == Difficulty.BEGINNER) phone.back();
            win(phone);
            assertTrue(difficulty.name(), phone.shows("NEXT"));
            // The progress key is "level" plus the difficulty's ordinal, so each difficulty saves
            // 1 independently.
            assertEquals(1, prefs().getInt("level" + difficulty.ordinal(), 0));
            // Three back presses return to the difficulty list that the next pass taps from.
            phone.back();
            phone.back();
            phone.back();
        }
    }

    /** Starts the app and lets the loading screen finish, however long the asset manager takes on a busy machine. */
    static Phone home() {
        Phone phone = Phone.start();
        // Waits at most 600 frames and stops as soon as PLAY shows.
        for (int i = 0; i < 600 && !phone.shows("PLAY"); i++) phone.frames(1);
        return phone;
    }

    private static String tiles(String screen) {
        // Drops every line naming a dialog, button or label, leaving only tiles and images to
        // compare.
        return screen.replaceAll(".*(dialog|button|label).*\n", "");
    }

    static void saveLevel(Difficulty difficulty, int level) {
        // commit writes synchronously, so the value is on disk before the test starts the app.
        prefs().edit().putInt("level" + difficulty.ordinal(), level).commit();
    }

    static android.content.SharedPreferences prefs() {
        // The file name is built from AppConfig.brand's package name; it is the file where the
        // game's levelN keys are checked.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com." + AppConfig.brand.getPackageName() + ".mathlogicpuzzle", Context.MODE_PRIVATE);
    }

    /** The last message that Flurry's stand-in logged for the event. */
    static String flurry(String event) {
        String found = "";
        // Later matches overwrite found, so the newest one wins, and the result is empty when
        // nothing matches. The trailing space keeps an event from matching a longer name that
        // begins with it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) if (item.msg.startsWith(event + " ")) found = item.msg;
        return found;
    }

    private static List<Button> levelButtons(Phone phone) {
        List<Button> buttons = new ArrayList<>();
        // Takes the first ScrollPane found and treats every child of its content group as a level
        // button.
        for (Actor actor : ((Group) find(phone.stage().getRoot(), ScrollPane.class).getActor()).getChildren()) buttons.add((Button) actor);
        return buttons;
    }

    private static ScrollPane find(Group group, Class<ScrollPane> type) {
        // Searches depth-first in child order and returns the first match, or null when no group
        // holds a ScrollPane.
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) return type.cast(actor);
            if (actor instanceof Group && find((Group) actor, type) != null) return find((Group) actor, type);
        }
        return null;
    }

    /**
     * Plays the level on the screen to its win as a person would: works out where the faded tiles
     * make every full row a true equation, drags each one there and waits for the praise dialog.
     */
    static void win(Phone phone) {
        // free holds the empty board cells and faded the movable tiles, both as {x, y}.
        List<int[]> free = new ArrayList<>(), faded = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        Map<Integer, TreeMap<Integer, Object>> rows = new TreeMap<>();
        // Each match is either "x, y  tile RRGGBBAA "text"" or "x, y  image". Group 3 is the
        // colour's last two hex digits, and group 4 is the text, null for an image.
        Matcher item = Pattern.compile("(\\d+), *(\\d+)  (?:tile \\w{6}(\\w\\w) \"(.*)\"|image)").matcher(phone.screen());
        while (item.find()) {
            int[] at = {Integer.parseInt(item.group(1)), Integer.parseInt(item.group(2))};
            // Alpha 4c marks a faded tile. It goes into the pool to be placed, with its text kept
            // at the same index in texts.
            if ("4c".equals(item.group(3))) {
                faded.add(at);
                texts.add(item.group(4));
                continue;
            }
            // Everything else goes into rows keyed by y and then x, so each row reads left to
            // right. A tile stores its text and an image stores its index in free; for example,
            // two images in one row store 0 and 1.
            rows.computeIfAbsent(at[1], y -> new TreeMap<>()).put(at[0], item.group(4) != null ? item.group(4) : (Object) free.size());
            if (item.group(4) == null) free.add(at);
        }
        // order[i] becomes the index in faded of the tile dragged to free cell i.
        int[] order = new int[free.size()];
        assertTrue(phone.screen(), place(texts, order, 0, rows));
        for (int i = 0; i < order.length; i++) phone.drag(faded.get(order[i])[0], faded.get(order[i])[1], free.get(i)[0], free.get(i)[1]);
        // Waits up to 120 frames for the praise dialog's RATE button.
        for (int i = 0; i < 120 && !phone.shows("RATE"); i++) phone.frames(1);
    }

    /** Gives the free cells from k on each a faded tile not yet used, until every full row holds a true equation. */
    private static boolean place(List<String> texts, int[] order, int k, Map<Integer, TreeMap<Integer, Object>> rows) {
        // Every free cell has a tile: each Integer cell is replaced by its assigned tile's text,
        // and only rows of exactly five cells must be true.
        if (k == order.length) {
            return rows.values().stream().filter(row -> row.size() == 5).allMatch(row -> isTrue(row.values().stream()
                    .map(cell -> cell instanceof Integer ? texts.get(order[(Integer) cell]) : (String) cell).toArray(String[]::new)));
        }
        // Tries each faded tile for cell k, skipping tiles already given to cells 0 to k-1, and
        // backtracks when the rest cannot be completed. Example: the row 3 + _ = 7 with faded 4
        // and 5 settles on order {0}.
        for (int tile = 0; tile < texts.size(); tile++) {
            boolean used = false;
            for (int i = 0; i < k; i++) used |= order[i] == tile;
            order[k] = tile;
            if (!used && place(texts, order, k + 1, rows)) return true;
        }
        return false;
    }

    private static boolean isTrue(String[] line) {
        try {
            // Cells 0, 2 and 4 must be numbers, and the equals sign must stand at index 3 or 1.
            // Example "7 = 3 + 4": line[3] is +, line[1] is =, and apply(3, +, 4) gives 7, which
            // equals a.
            int a = Integer.parseInt(line[0]), b = Integer.parseInt(line[2]), c = Integer.parseInt(line[4]);
            return line[3].equals("=") ? apply(a, line[1], b) == c : line[1].equals("=") && apply(b, line[3], c) == a;
        } catch (NumberFormatException notANumber) {
            return false;
        }
    }

    private static int apply(int a, String operator, int b) {
        // Any other operator, such as /, gives Integer.MIN_VALUE as the value to compare against.
        return operator.equals("+") ? a + b : operator.equals("-") ? a - b : operator.equals("*") ? a * b : Integer.MIN_VALUE;
    }
}

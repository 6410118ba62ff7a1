/*
 * Starts the app on a simulated phone through Phone and checks two things. First, that launch
 * leaves in place every atlas region, texture, skin style, font glyph, sound, translated text and
 * config key the game reads. Second, that each level of each Difficulty can be won by moving its
 * dimmed tiles. The solver tries every assignment of movable tiles to empty board cells, drops
 * them through the board's own checkSelectedTile, and counts the level as won once the board hides
 * itself. After each test the surface is released and the static GameSettings are reset, so the
 * next test starts at BEGINNER level 0.
 */
package com.calrator.mathlogicpuzzle;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.*;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.calrator.mathlogicpuzzle.board.IndexedImage;
import com.calrator.mathlogicpuzzle.board.PuzzleBoard;
import com.calrator.mathlogicpuzzle.board.Tile;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;
import com.calrator.mathlogicpuzzle.remoteconfig.RemoteConfigManager;
import com.calrator.mathlogicpuzzle.remoteconfig.model.*;
import com.calrator.mathlogicpuzzle.remoteconfig.model.crosspromo.PromoConfig;
import com.calrator.mathlogicpuzzle.screens.GameScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch loads every asset through the game's own code, and every level is won on its own board. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    private Phone phone;

    @After
    public void close() {
        // Releasing the surface is what lets the next test's Phone.start bring up another app.
        phone.close();
        GameSettings.setDifficulty(Difficulty.BEGINNER);
        GameSettings.setLevel(0);
    }

    @Test
    public void launchLoadsAtlasFontsTexturesSkinSoundsTextsAndConfig() {
        phone = Phone.start();
        MainController main = (MainController) phone.activity.getApplicationListener();
        assertEquals("MainMenuScreen", phone.screenName());
        UiAssets assets = main.getAssets();

        TextureAtlas legal = assets.getAtlas();
        for (String patch : new String[] {"square", "button", "bar"}) assertNotNull(legal.createPatch(patch));
        for (String region : new String[] {"knob", "loading_bar", "five_star", "star", "facebook", "twitter", "instagram"}) assertNotNull(region, legal.findRegion(region));
        TextureData tex = assets.getBackground().getTextureData();
        if (!tex.isPrepared()) tex.prepare();
        Pixmap white = tex.consumePixmap();
        // getPixel gives the colour as an RGBA8888 int, so -1 (all bits set) means opaque white.
        // The index i walks the pixels row by row, with x = i % width and y = i / width.
        for (int i = 0; i < white.getWidth() * white.getHeight(); i++) assertEquals("tex.png", -1, white.getPixel(i % white.getWidth(), i / white.getWidth()));
        assertTrue(assets.getFirstParticleTexture().getWidth() > 0 && assets.getSecondParticleTexture().getWidth() > 0);

        Skin skin = assets.getSkin();
        for (String region : new String[] {"block_background-0", "block_background-1", "block_background-2", "radiobox_off", "radiobox_on"}) assertNotNull(region, skin.getAtlas().findRegion(region));
        assertNotNull(skin.getAtlas().createPatch("button"));
        // The list starts with the two asset fonts and gains the font of every Label style below,
        // so the glyph loop checks each translated character against every one of them.
        List<BitmapFont> fonts = new ArrayList<>(List.of(assets.getDefaultFont(), assets.getTitleFont()));
        for (String style : new String[] {"default", "medium", "large", "large-font-black", "small", "default-small"}) fonts.add(skin.get(style, Label.LabelStyle.class).font);
        for (String style : new String[] {"default", "default-small"}) assertNotNull(skin.get(style, TextButton.TextButtonStyle.class).up);
        for (String style : new String[] {"back", "reset", "lock"}) assertNotNull(skin.get(style, ImageButton.ImageButtonStyle.class).imageUp);
        CheckBox.CheckBoxStyle box = skin.get("sound", CheckBox.CheckBoxStyle.class);
        assertTrue(box.checkboxOn != null && box.checkboxOff != null && skin.get(Window.WindowStyle.class).background != null);

        // No assertion follows, so this passes as long as playing each effect throws nothing.
        for (SoundEffect effect : SoundEffect.values()) main.getSoundManager().play(effect, true);

        for (TextKey key : TextKey.values()) {
            String text = main.getLanguageManager().getString(key);
            // Rejects an empty text and a text equal to the key's own file string, with the key
            // name as the failure message.
            assertFalse(key.name(), text.isEmpty() || text.equals(key.getFileString()));
            for (char c : text.toCharArray()) {
                for (BitmapFont font : fonts) assertTrue(key + " '" + c + "'", font.getData().hasGlyph(c));
            }
        }

        RemoteConfigManager config = main.getConfigManager();
        assertEquals("Math Logic", config.getGlobalProperty().getGameName());
        // Four flags in order: the first two enabled and the last two disabled.
        assertEquals(List.of(true, true, false, false), config.getAds().getAdEnabled());
        assertFalse(config.isUpdateRequired() || config.isVersionUnsupported() || config.getXPromoDetails().isEnabled());
        // Parses the bundled file directly, so the key checks below look at the file itself rather
        // than at what RemoteConfigManager built from it.
        JsonValue bundled = new JsonReader().parse(Gdx.files.internal("config_android.json"));
        assertHas(bundled.get("globalProperty"), GlobalConfig.GlobalConfigKey.values(), GlobalConfig.GlobalConfigKey::getValue);
        assertHas(bundled.get("forceUpdate"), VersionConfig.VersionConfigKey.values(), VersionConfig.VersionConfigKey::getValue);
        assertHas(bundled.get("ads"), AdConfig.AdConfigKey.values(), AdConfig.AdConfigKey::getValue);
        assertHas(bundled.get("xPromoDetails"), PromoConfig.ConfigKey.values(), PromoConfig.ConfigKey::getKey);
    }

    @Test
    public void everyPackHas200LevelsEachWonOnItsBoard() {
        phone = Phone.start();
        MainController main = (MainController) phone.activity.getApplicationListener();
        GameScreen game = main.getGameScreen();
        for (Difficulty difficulty : Difficulty.values()) {
            GameSettings.setDifficulty(difficulty);
            // Levels are 0-based here and shown 1-based in the failure message, so index 0 reports
            // as level 1.
            for (int level = 0; level < 200; level++) {
                GameSettings.setLevel(level);
                main.setScreen(game);
                assertTrue(difficulty + " " + (level + 1) + " is not won", solve(game.getBoard()));
            }
            // Winning all 200 leaves the saved level for the difficulty at 200, one past the last
            // index.
            assertEquals(200, main.getPrefs().getLevel(difficulty));
            GameSettings.setLevel(200);
            // Index 200 lies past the pack, so showing the game screen throws; together with the
            // loop above this proves exactly 200 levels.
            assertThrows(IndexOutOfBoundsException.class, () -> main.setScreen(game));
        }
    }

    private static <K> void assertHas(JsonValue section, K[] keys, Function<K, String> name) {
        // section.name is the section's JSON key, such as "ads", and is printed beside the missing
        // key.
        for (K key : keys) assertTrue(section.name + " lacks " + key, section.has(name.apply(key)));
    }

    /** Tries each order of the movable tiles on the empty cells until the board's own check wins and hides it. */
    private static boolean solve(PuzzleBoard board) {
        List<Tile> movable = new ArrayList<>();
        // Only variant-0 tiles start dimmed, and the test treats exactly those as the movable
        // ones.
        for (Actor actor : board.getChildren()) if (actor instanceof Tile && ((Tile) actor).isDimmed()) movable.add((Tile) actor);
        List<IndexedImage> empty = new ArrayList<>();
        for (Actor actor : board.getCubeGroup().getChildren()) {
            // A cell counts as empty when it is neither active nor occupied.
            if (!((IndexedImage) actor).isActive() && !((IndexedImage) actor).isOccupied()) empty.add((IndexedImage) actor);
        }
        // Each candidate order puts its i-th tile on the i-th empty cell, so the two counts must
        // match.
        assertEquals("one movable tile per empty cell", empty.size(), movable.size());
        return place(board, movable, empty, new ArrayList<>());
    }

    /** Drops the tiles of a full order on the empty cells one by one, each checked as touchUp does. */
    private static boolean place(PuzzleBoard board, List<Tile> movable, List<IndexedImage> empty, List<Tile> order) {
        if (order.size() == empty.size()) {
            // Every attempt starts from the original layout: highlights are cleared and each
            // movable tile goes back to its initial cube.
            for (Actor actor : board.getChildren()) if (actor instanceof Tile) ((Tile) actor).setHighlighted(false);
            for (Tile tile : movable) tile.setPosition(tile.getInitialCube().getX(), tile.getInitialCube().getY());
            // Stops dropping as soon as the board hides, because the level is then already won.
            for (int i = 0; i < order.size() && board.isVisible(); i++) {
                order.get(i).setPosition(empty.get(i).getCenterX(), empty.get(i).getCenterY(), Align.center);
                board.checkSelectedTile(order.get(i));
            }
            return !board.isVisible();
        }
        // Backtracking over all orders: n movable tiles give up to n! attempts, for example 6 for
        // three tiles.
        for (Tile tile : movable) {
            if (order.contains(tile)) continue;
            order.add(tile);
            if (place(board, movable, empty, order)) return true;
            order.remove(order.size() - 1);
        }
        return false;
    }
}

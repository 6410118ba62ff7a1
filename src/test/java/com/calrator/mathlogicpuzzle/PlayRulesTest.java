/*
 * Checks the game's rules beneath the screens by building PuzzleBoard instances straight from grid
 * strings and by swapping the level pack the game screen reads. Each test calls start first, which
 * launches the app through PlayTest.home and keeps the MainController; board, holds and indexes
 * all need that controller. row writes grid entries, cubes collects a board's cells in child
 * order, and indexes turns a getLinkedCubes result into plain numbers to compare. GameSettings and
 * Gdx.files are static, so close puts both back after every test.
 */
package com.calrator.mathlogicpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calrator.mathlogicpuzzle.board.IndexedImage;
import com.calrator.mathlogicpuzzle.board.PuzzleBoard;
import com.calrator.mathlogicpuzzle.board.Tile;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;
import com.calrator.mathlogicpuzzle.puzzle.Puzzle;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that playing a level rests on: the board's line checks and runs, saved progress, the level pack. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
    private Phone phone;
    private MainController main;
    /**
     * The Gdx.files that was in place before the level-pack test swapped it. It stays null in the
     * other tests, so close restores nothing for them.
     */
    private Files files;

    /**
     * Difficulty and level live in GameSettings across tests, so they go back to BEGINNER and 0
     * whatever the test chose.
     */
    @After
    public void close() {
        if (files != null) Gdx.files = files;
        GameSettings.setDifficulty(Difficulty.BEGINNER);
        GameSettings.setLevel(0);
        phone.close();
    }

    private void start() {
        phone = PlayTest.home();
        main = (MainController) phone.activity.getApplicationListener();
    }

    @Test
    public void isValidEquationTakesBothFormsOfEachOperatorAndRejectsTheRest() {
        start();
        // Each true equation is tried with its result both on the right and on the left.
        for (String line : new String[] {"3 + 4 = 7", "7 = 3 + 4", "9 - 4 = 5", "5 = 9 - 4", "6 * 7 = 42", "42 = 6 * 7"}) {
            assertTrue(line, holds(line));
        }
        // Rejected lines: a false sum, a subtraction with its operands swapped, two equals signs,
        // no equals sign, an operator where a number belongs, and division.
        for (String line : new String[] {"3 + 4 = 8", "5 = 4 - 9", "4 = 4 = 4", "7 + 0 - 7", "3 + * = 3", "8 / 2 = 4"}) {
            assertFalse(line, holds(line));
        }
    }

    @Test
    public void getLinkedCubesStopsAtAnActiveCellAnUncoveredCellAndTheEdge() {
        start();
        // One 7x1 row: fixed 1 and 2, an empty cell at index 2, fixed 3, a hidden cell at 4, then
        // fixed 4 and 5. The expected lists follow the order getLinkedCubes returns.
        List<IndexedImage> cells = cubes(board(7, 1, row(0, "1", "2", "_", "3", "#", "4", "5")));
        assertEquals(List.of(3), indexes(cells, 3, true));
        assertEquals(List.of(0, 1), indexes(cells, 0, true));
        assertEquals(List.of(5, 6), indexes(cells, 5, true));
        // From the empty cell the run goes rightwards first (2, 3) and then leftwards (1, 0), so
        // the order of the list is part of what is checked.
        assertEquals(List.of(2, 3, 1, 0), indexes(cells, 2, true));
        assertEquals(List.of(), indexes(cells, 4, true));
        // For a one-column board, cells are compared by getRank rather than getIndex.
        List<IndexedImage> column = cubes(board(1, 3, row(0, "1") + row(1, "2") + row(2, "_")));
        assertEquals(List.of(1, 0), indexes(column, 1, false));
        assertEquals(List.of(0, 1), indexes(column, 0, false));
    }

    @Test
    public void progressIsSavedOnlyFromTheHighestLevelReached() {
        // EASY is already saved at 2 under key level1 (EASY's ordinal is 1), while its first level
        // is played.
        PlayTest.saveLevel(Difficulty.EASY, 2);
        start();
        phone.tap("PLAY");
        phone.tap("EASY");
        phone.tap("1");
        PlayTest.win(phone);
        assertTrue(phone.shows("NEXT"));
        // The first EASY level is logged with the overall number 200 while mode_level stays 0.
        assertTrue(PlayTest.flurry("LEVEL_END").contains("mode=EASY, mode_level=0, level=200"));
        // Winning a lower level leaves the saved 2 in place, both in the preferences file and in
        // what getPrefs reports.
        assertEquals(2, PlayTest.prefs().getInt("level1", 0));
        assertEquals(2, main.getPrefs().getLevel(Difficulty.EASY));
    }

    @Test
    public void theLevelPackAndEachGridSplitIntoWholeEntriesIgnoringATrailingRemainder() throws Exception {
        start();
        // Kept before the swap so that close can restore it.
        files = Gdx.files;
        File file = File.createTempFile("levelpack", ".dat");
        // Row 0 reads 8 = _ + 1. Row 1 is all hidden, except that its first entry's five leading
        // characters are rewritten from "000  " to "001 7".
        String grid = row(0, "8", "=", "_", "+", "1") + row(1, "#", "#", "#", "#", "#").replaceFirst("000  ", "001 7");
        // Three lines: a complete level, a second level whose grid ends with five extra characters
        // ("111 9") that do not make a whole eleven-character entry, and a cut-off third line.
        new FileHandle(file).writeString("{\"number\":1,\"width\":5,\"height\":1,\"gridData\":\"" + row(0, "1", "+", "1", "=", "2") + "\"}\n"
                + "{\"number\":2,\"width\":5,\"height\":2,\"gridData\":\"" + grid + "111 9\"}\n{\"number\":3,", false);
        // Any call whose first argument is the pack path gets the temp file; every other call goes
        // to the saved Files.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> args != null && "levels/1_levelpack.dat".equals(args[0]) ? new FileHandle(file) : method.invoke(files, args));
        GameSettings.setDifficulty(Difficulty.BEGINNER);
        // Level 1 opens the second line, the one holding the 7.
        GameSettings.setLevel(1);
        main.setScreen(main.getGameScreen());
        phone.frames(1);
        String screen = phone.screen();
        // Exactly five tiles appear: 8, =, + and 1 of row 0, plus the 7. The trailing remainder
        // adds none.
        assertEquals(screen, 5, screen.split("  tile ").length - 1);
        // Columns sit at x = 48 + 96 * column. So the faded 7 is in column 0, and the empty cell
        // at column 2 of row 0 shows as an image at x 240.
        assertTrue(screen, screen.contains("48,325  tile ffffff4c \"7\"") && screen.contains("240,421  image"));
        GameSettings.setLevel(2);
        // The cut-off third line is not an entry, so the pack holds two levels and index 2 is out
        // of range.
        assertThrows(IndexOutOfBoundsException.class, () -> main.setScreen(main.getGameScreen()));
    }

    /** Whether the board's own check passes a full row of five fixed tiles such as "3 + 4 = 7". */
    private boolean holds(String line) {
        // Splitting on spaces gives the five cells, for example 3, +, 4, = and 7.
        PuzzleBoard board = board(5, 1, row(0, line.split(" ")));
        board.validateCubes(cubes(board), false);
        // After validateCubes with false as its second argument, the highlight of the board's
        // child at index 1 is taken as the verdict on the line.
        return ((Tile) board.getChildren().get(1)).isHighlighted();
    }

    private PuzzleBoard board(int width, int height, String gridData) {
        // Level number 1 is fixed; only the size and the grid vary.
        return new PuzzleBoard(main.getGameScreen(), new Puzzle(1, width, height, gridData));
    }

    /** Grid entries of one row, left to right: a fixed tile's text, "_" an empty shown cell, "#" a hidden cell. */
    private static String row(int row, String... cells) {
        StringBuilder data = new StringBuilder();
        for (int col = 0; col < cells.length; col++) {
            String cell = cells[col];
            // Each entry is five characters of flag and text, for example "111 3" for a fixed 3 or
            // "11142" for 42. Then comes "00" followed by the two-digit row and column, so row 0,
            // column 3 adds "000003".
            data.append(cell.equals("_") ? "100  " : cell.equals("#") ? "000  " : String.format("111%2s", cell));
            data.append(String.format("00%02d%02d", row, col));
        }
        return data.toString();
    }

    private static List<IndexedImage> cubes(PuzzleBoard board) {
        List<IndexedImage> cubes = new ArrayList<>();
        // Children are taken in stage order, so list position i is the cell that indexes looks up
        // by i.
        for (Actor cube : board.getCubeGroup().getChildren()) cubes.add((IndexedImage) cube);
        return cubes;
    }

    /** The run getLinkedCubes gives from cell i, as columns (across) or rows (down). */
    private static List<Integer> indexes(List<IndexedImage> cells, int i, boolean horizontal) {
        // A cell's grandparent is the board that owns it, so no board has to be passed in.
        PuzzleBoard board = (PuzzleBoard) cells.get(i).getParent().getParent();
        List<Integer> run = new ArrayList<>();
        // Runs across are reported by column index and runs down by row rank.
        for (IndexedImage cube : board.getLinkedCubes(cells.get(i), horizontal)) run.add(horizontal ? cube.getIndex() : cube.getRank());
        return run;
    }
}

package com.calrator.mathlogicpuzzle.screens;

import c.b.a.s.a_2;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.o;
import com.badlogic.gdx.utils.p;
import com.calrator.mathlogicpuzzle.GameSettings;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.SoundEffect;
import com.calrator.mathlogicpuzzle.SoundPlayer;
import com.calrator.mathlogicpuzzle.board.PuzzleBoard;
import com.calrator.mathlogicpuzzle.dialog.PraiseDialog;
import com.calrator.mathlogicpuzzle.dialog.TodoDialog;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;
import com.calrator.mathlogicpuzzle.puzzle.Puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one puzzle. On every show it reloads the level pack for the current difficulty and builds
 * a new board and new dialogs.
 */
public final class GameScreen extends BaseScreen {
    private final ImageButton resetButton;
    private final List<Puzzle> levelCards = new ArrayList();
    public PraiseDialog resultDialog;
    private PuzzleBoard primaryGroup;
    public TodoDialog todoDialog;

    public GameScreen(final MainController main, boolean z) {
        super(main, z);
        this.resetButton = new ImageButton(main.getAssets().getSkin(), "reset");
        this.resetButton.addListener(new c.b.a.v.a.k.e_2() {
            @Override
            public void clicked(c.b.a.v.a.f_2 event, float x, float y) {
                // primaryGroup is first set in show(), so a click before show() would throw
                // NullPointerException.
                PuzzleBoard board = GameScreen.this.primaryGroup;
                board.returnTilesHome();
                SoundPlayer.playDefault(main.getSoundManager(), SoundEffect.BUTTON_COMMON, false, 2, (Object) null);
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Sends the difficulty as "mode" and the getCols() value as "level". getCols() is also the
     * level index used in show().
     */
    private final void storeProgress() {
        MainController main = getMain();
        GameSettings.SettingsAccessor settingsAccessor = GameSettings.accessor;
        main.setAnalyticsProperty("mode", String.valueOf(settingsAccessor.getDifficulty()));
        getMain().setAnalyticsProperty("level", String.valueOf(settingsAccessor.getCols()));
    }

    @Override
    public void layout(int width, int height) {
        super.layout(width, height);
        // The container, top panel and root are cleared before refilling, so repeated layouts
        // don't stack duplicate cells.
        getContainer().clear();
        Table container = getContainer();
        PuzzleBoard puzzleBoard = this.primaryGroup;
        container.add(puzzleBoard);
        getTopPanel().clear();
        getTopPanel().left().add(getBackButton()).B(65.0f).i(65.0f);
        getTopPanel().add(this.resetButton).B(65.0f).i(65.0f).r(10.0f).s(20.0f);
        getTopPanel().add(getAbout()).B(260.0f);
        getRoot().clear();
        getRoot().add(getTopPanel()).B(480.0f).u();
        getRoot().add(getContainer()).i(600.0f);
        getRoot().padBottom(120.0f);
        // The dialogs are created in show(), so layout must not run before show(). Only dialogs
        // that are already open are passed to the stage again.
        if (getResultDialog().hasParent()) {
            getResultDialog().p(getStage());
            getResultDialog().v();
        }
        if (getTodoDialog().hasParent()) {
            getTodoDialog().p(getStage());
            getTodoDialog().v();
        }
    }

    @Override
    public void onBack() {
        if (getResultDialog().hasParent()) {
            SoundPlayer.playDefault(getMain().getSoundManager(), SoundEffect.BUTTON_COMMON, false, 2, (Object) null);
            getResultDialog().remove();
        } else if (getTodoDialog().hasParent()) {
            SoundPlayer.playDefault(getMain().getSoundManager(), SoundEffect.BUTTON_COMMON, false, 2, (Object) null);
            getTodoDialog().remove();
        } else {
            // The interstitial is shown only once the beginner level is above 0.
            if (getMain().getPrefs().getLevel(Difficulty.BEGINNER) > 0) {
                getMain().showInterstitial();
            }
            getMain().showScreen(getMain().getLevelScreen());
            SoundPlayer.playDefault(getMain().getSoundManager(), SoundEffect.BUTTON_COMMON, false, 2, (Object) null);
        }
    }

    @Override
    public void show() {
        super.show();
        storeProgress();
        // The pack number is the difficulty ordinal plus one, e.g. ordinal 0 reads
        // "levels/1_levelpack.dat".
        a_2 fileHandler = c.b.a.g_2.e.internal("levels/" + (GameSettings.accessor.getDifficulty().ordinal() + 1) + "_levelpack.dat");
        o jsonReader = new o();
        String readString = fileHandler.readString();
        // The level pack is a run of JSON objects: split on the closing brace and put it back per entry.
        List parts = kotlin.n.d_2.v(readString, new String[]{"}"}, false, 0, 6, (Object) null);
        this.levelCards.clear();
        // The part after the final brace is not an entry and is skipped, e.g. three objects give
        // four parts and three puzzles. Text with no brace gives no puzzles, and the get below
        // then throws.
        int size = parts.size() - 1;
        if (size > 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                // Each entry is parsed on its own, so an entry must contain no nested "}".
                p jsonValue = jsonReader.r((String) parts.get(i) + "}");
                this.levelCards.add(new Puzzle(jsonValue.Q("number"), jsonValue.Q("width"), jsonValue.Q("height"), jsonValue.T("gridData")));
                if (next >= size) {
                    break;
                }
                i = next;
            }
        }
        Label about = getAbout();
        GameSettings.SettingsAccessor settingsAccessor = GameSettings.accessor;
        // The label shows the level one-based: getCols() 0 shows as "... - 1".
        about.h(settingsAccessor.getDifficulty().name() + " - " + (settingsAccessor.getCols() + 1));
        // getCols() must be below the number of entries in the pack.
        Puzzle puzzle = (Puzzle) this.levelCards.get(settingsAccessor.getCols());
        this.primaryGroup = new PuzzleBoard(this, puzzle);
        setResultDialog(new PraiseDialog(getMain(), 50.0f));
        setTodoDialog(new TodoDialog(getMain(), 240.0f));
        if (settingsAccessor.getCols() == 0 && settingsAccessor.getDifficulty() == Difficulty.BEGINNER) {
            getTodoDialog().p(getStage());
            getTopPanel().setVisible(false);
        }
        getMain().revokeVariant(settingsAccessor.getDifficulty(), settingsAccessor.getCols());
        getMain().updateSoundState(true);
        if (!getMain().isConnected()) {
            getMain().restorePurchases();
        }
    }

    public final PraiseDialog getResultDialog() {
        return this.resultDialog;
    }

    public final TodoDialog getTodoDialog() {
        return this.todoDialog;
    }

    public final void setResultDialog(PraiseDialog praiseDialog) {
        this.resultDialog = praiseDialog;
    }

    public final void setTodoDialog(TodoDialog todoDialog) {
        this.todoDialog = todoDialog;
    }
}

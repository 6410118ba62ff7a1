/*
 * Plays one puzzle level. show reads the level pack for the current difficulty, builds the puzzle
 * for the current level, and creates a fresh board plus result and tutorial dialogs. resize then
 * lays out the top panel and board and re-shows any open dialog. Difficulty and level come from
 * GameSettings.accessor, which both show and storeProgress read. Back closes an open dialog first
 * and otherwise returns to the level screen.
 */
package com.calrator.mathlogicpuzzle.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.calrator.mathlogicpuzzle.GameSettings;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.SoundEffect;
import com.calrator.mathlogicpuzzle.board.PuzzleBoard;
import com.calrator.mathlogicpuzzle.dialog.PraiseDialog;
import com.calrator.mathlogicpuzzle.dialog.TodoDialog;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;
import com.calrator.mathlogicpuzzle.puzzle.Puzzle;

import java.util.ArrayList;
import java.util.List;

public final class GameScreen extends BaseScreen {
    private final ImageButton resetButton;
    private final List<Puzzle> levelCards = new ArrayList<>();
    /**
     * Both dialogs are created in show, so they are null until the first show.
     */
    public PraiseDialog resultDialog;
    private PuzzleBoard board;
    public TodoDialog todoDialog;

    public GameScreen(final MainController main, boolean hasBackButton) {
        super(main, hasBackButton);
        this.resetButton = new ImageButton(main.getAssets().getSkin(), "reset");
        this.resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // board is first set in show(), so a click before show() would throw
                // NullPointerException.
                GameScreen.this.board.returnTilesHome();
                main.getSoundManager().play(SoundEffect.BUTTON_COMMON);
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Sends the difficulty as "mode" and the getLevel() value as "level". getLevel() is also the
     * level index used in show().
     */
    private final void storeProgress() {
        GameSettings.SettingsAccessor settingsAccessor = GameSettings.accessor;
        getMain().setAnalyticsProperty("mode", String.valueOf(settingsAccessor.getDifficulty()));
        getMain().setAnalyticsProperty("level", String.valueOf(settingsAccessor.getLevel()));
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Every table is cleared before it is refilled, so repeated resizes rebuild the layout
        // instead of adding more cells. Because the board and both dialogs are read here, resize
        // needs show to have run first.
        getContainer().clear();
        getContainer().add(this.board);
        getTopPanel().clear();
        getTopPanel().left().add(getBackButton()).width(65.0f).height(65.0f);
        getTopPanel().add(this.resetButton).width(65.0f).height(65.0f).padLeft(10.0f).padRight(20.0f);
        getTopPanel().add(getTitle()).width(260.0f);
        getRoot().clear();
        getRoot().add(getTopPanel()).width(480.0f).row();
        getRoot().add(getContainer()).height(600.0f);
        getRoot().padBottom(120.0f);
        // Only dialogs that are already attached are shown again, which re-centres them on the
        // resized stage.
        if (getResultDialog().hasParent()) {
            getResultDialog().show(getStage());
            getResultDialog().centerOnStage();
        }
        if (getTodoDialog().hasParent()) {
            getTodoDialog().show(getStage());
            getTodoDialog().centerOnStage();
        }
    }

    @Override
    public void onBack() {
        // Back closes the result dialog first, then the tutorial dialog, and leaves the screen
        // only when neither is open. The interstitial is shown only when the saved beginner level
        // is above 0.
        if (getResultDialog().hasParent()) {
            getMain().getSoundManager().play(SoundEffect.BUTTON_COMMON);
            getResultDialog().remove();
        } else if (getTodoDialog().hasParent()) {
            getMain().getSoundManager().play(SoundEffect.BUTTON_COMMON);
            getTodoDialog().remove();
        } else {
            if (getMain().getPrefs().getLevel(Difficulty.BEGINNER) > 0) {
                getMain().showInterstitial();
            }
            getMain().setScreen(getMain().getLevelScreen());
            getMain().getSoundManager().play(SoundEffect.BUTTON_COMMON);
        }
    }

    @Override
    public void show() {
        super.show();
        storeProgress();
        // The pack file number is the difficulty ordinal plus one, so ordinal 0 reads
        // levels/1_levelpack.dat.
        FileHandle fileHandler = Gdx.files.internal("levels/" + (GameSettings.accessor.getDifficulty().ordinal() + 1) + "_levelpack.dat");
        JsonReader jsonReader = new JsonReader();
        // The level pack is a run of JSON objects: split on the closing brace and put it back per entry.
        List<String> parts = kotlin.text.StringsKt.split(fileHandler.readString(), new String[]{"}"}, false, 0);
        this.levelCards.clear();
        // Kotlin's split keeps the text after the last brace as a final part, and that part is
        // skipped. For example "{a}{b}\n" splits into "{a", "{b" and "\n", giving size 2 and
        // parsing "{a}" and "{b}". With no brace at all, size is 0 and no puzzle is loaded.
        int size = parts.size() - 1;
        if (size > 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                JsonValue jsonValue = jsonReader.parse(parts.get(i) + "}");
                // Each entry must have number, width, height and gridData, or the JsonValue getter
                // throws.
                this.levelCards.add(new Puzzle(jsonValue.getInt("number"), jsonValue.getInt("width"), jsonValue.getInt("height"), jsonValue.getString("gridData")));
                if (next >= size) {
                    break;
                }
                i = next;
            }
        }
        GameSettings.SettingsAccessor settingsAccessor = GameSettings.accessor;
        // The label shows the level one-based: getLevel() 0 shows as "... - 1".
        getTitle().setText(settingsAccessor.getDifficulty().name() + " - " + (settingsAccessor.getLevel() + 1));
        // getLevel() must be below the number of entries in the pack.
        Puzzle puzzle = this.levelCards.get(settingsAccessor.getLevel());
        // A new board replaces the old one on every show, and the reset button acts on this latest
        // board.
        this.board = new PuzzleBoard(this, puzzle);
        setResultDialog(new PraiseDialog(getMain(), 50.0f));
        setTodoDialog(new TodoDialog(getMain(), 240.0f));
        // The very first beginner level opens the tutorial dialog and hides the top panel.
        if (settingsAccessor.getLevel() == 0 && settingsAccessor.getDifficulty() == Difficulty.BEGINNER) {
            getTodoDialog().show(getStage());
            getTopPanel().setVisible(false);
        }
        getMain().logLevelStart(settingsAccessor.getDifficulty(), settingsAccessor.getLevel());
        getMain().setBannerVisible(true);
        // An interstitial is requested here only when none is loaded, so a later back press has
        // one to show.
        if (!getMain().isInterstitialLoaded()) {
            getMain().loadInterstitial();
        }
    }

    public final PuzzleBoard getBoard() {
        return this.board;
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

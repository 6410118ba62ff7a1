/*
 * Level grid for the difficulty chosen on the categories screen. show() rebuilds 200 buttons from
 * the saved progress for the difficulty in GameSettings.accessor, and resize() lays them out in a
 * table inside a scroll pane. show() must run before resize() for the current buttons to appear.
 * Clicking an unlocked level stores its zero-based index as the level and opens the game screen;
 * back returns to the mode screen.
 */
package com.calrator.mathlogicpuzzle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.GameSettings;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.SoundEffect;

import java.util.ArrayList;
import java.util.List;

public final class LevelSelectScreen extends BaseScreen {

    /**
     * Rebuilt on every show(), so a changed difficulty or a newly saved level is reflected.
     */
    private final List<Button> buttons = new ArrayList<>();

    private final Table buttonTable;
    private final ScrollPane scrollPane;

    public LevelSelectScreen(MainController main, boolean hasBackButton) {
        super(main, hasBackButton);

        this.buttonTable = new Table();
        // The scroll pane wraps buttonTable, so the 40 rows of buttons scroll inside the
        // 625-unit-high cell.
        this.scrollPane = new ScrollPane(this.buttonTable);

        this.buttonTable.defaults().pad(10.0F);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        this.buttonTable.clear();

        // Five level buttons per row.
        int count = 0;
        for (Button button : this.buttons) {
            // The count is incremented before the test, so rows break after the 5th, 10th and
            // later buttons; with 200 buttons the last row closes exactly at the 200th.
            count += 1;

            this.buttonTable.add(button).width(this.getSpacing()).height(this.getSpacing());

            if (count % 5 == 0) {
                this.buttonTable.row();
            }
        }

        this.getRoot().add(this.scrollPane).width(480.0F).height(625.0F);
        this.getRoot().padBottom(95.0F);
    }

    @Override
    public void onBack() {
        this.getMain().getSoundManager().play(SoundEffect.BUTTON_COMMON);
        this.getMain().setScreen(this.getMain().getModeScreen());
    }

    @Override
    public void show() {
        super.show();

        // The title is the enum name of the difficulty stored by the categories screen.
        this.getTitle().setText(GameSettings.accessor.getDifficulty().name());

        this.buttons.clear();

        // Index is zero-based and the label is index + 1. If the saved level is 4, indices 0 to 4
        // are enabled, labelled "1" to "5". When AppConfig.hasCheat is set, all 200 are enabled.
        for (int index = 0; index < 200; ++index) {
            // Levels beyond the saved progress are shown locked and get no click listener.
            boolean enabled = AppConfig.hasCheat || index <= this.getMain().getPrefs().getLevel(GameSettings.accessor.getDifficulty());

            Button button = enabled
                    ? new TextButton(String.valueOf(index + 1), this.getMain().getAssets().getSkin())
                    : new ImageButton(this.getMain().getAssets().getSkin(), "lock");

            this.buttons.add(button);

            if (enabled) {
                // The listener receives the zero-based index, not the number on the label.
                button.addListener(new LevelClickListener(index, this));
            }
        }
    }

    private static final class LevelClickListener extends ClickListener {

        final int level;
        /**
         * Holds the screen so that main is reached only when the click happens.
         */
        final LevelSelectScreen screen;

        LevelClickListener(int level, LevelSelectScreen screen) {
            this.level = level;
            this.screen = screen;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // The stored level is zero-based: clicking the button labelled "1" stores 0.
            GameSettings.accessor.setLevel(level);
            this.screen.getMain().getSoundManager().play(SoundEffect.BUTTON_COMMON);
            this.screen.getMain().setScreen(this.screen.getMain().getGameScreen());
            super.clicked(event, x, y);
        }
    }
}

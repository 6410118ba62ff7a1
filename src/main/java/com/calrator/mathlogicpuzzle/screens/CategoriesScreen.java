/*
 * Difficulty picker. The constructor makes one skin TextButton for each Difficulty value, in enum
 * order, and resize() stacks them in the base screen's container. A click stores the difficulty in
 * GameSettings.accessor, plays the button sound and switches to the level screen; back returns to
 * the home screen.
 */
package com.calrator.mathlogicpuzzle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calrator.mathlogicpuzzle.GameSettings;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.SoundEffect;
import com.calrator.mathlogicpuzzle.TextKey;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;

import java.util.ArrayList;
import java.util.List;

public final class CategoriesScreen extends BaseScreen {

    /**
     * Built once in the constructor and re-added on every resize, so the buttons keep their
     * listeners across layouts.
     */
    private final List<TextButton> categoryButtons = new ArrayList<>();

    public CategoriesScreen(MainController main, boolean hasBackButton) {
        super(main, hasBackButton);

        for (Difficulty difficulty : Difficulty.values()) {
            TextButton button = new TextButton(difficulty.name(), main.getAssets().getSkin());
            button.addListener(new CategoryClickListener(difficulty, main));

            this.categoryButtons.add(button);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Clearing first stops repeated resizes from stacking duplicate buttons.
        this.getContainer().clear();

        for (TextButton button : this.categoryButtons) {
            this.getContainer().add(button).width(250.0F).height(this.getSpacing()).row();
        }

        this.getRoot().add(this.getContainer()).height(620.0F);
        this.getRoot().padBottom(100.0F);
    }

    @Override
    public void onBack() {
        this.getMain().getSoundManager().play(SoundEffect.BUTTON_COMMON);
        this.getMain().setScreen(this.getMain().getHomeScreen());
    }

    @Override
    public void show() {
        super.show();

        this.getTitle().setText(this.localize(TextKey.CATEGORIES));
        // Padding is set on the container defaults here, so the rows added in resize get 10 units
        // around each button.
        this.getContainer().defaults().pad(10.0F);
    }

    private static final class CategoryClickListener extends ClickListener {

        final Difficulty difficulty;
        final MainController main;

        CategoryClickListener(Difficulty difficulty, MainController main) {
            this.difficulty = difficulty;
            this.main = main;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // The difficulty is set before the screen switch because the level screen's show()
            // reads it for its title and for the saved progress.
            GameSettings.accessor.setDifficulty(this.difficulty);
            this.main.getSoundManager().play(SoundEffect.BUTTON_COMMON);
            this.main.setScreen(this.main.getLevelScreen());
            super.clicked(event, x, y);
        }
    }
}

/*
 * Click handler for one main menu button: the index it was built with chooses the action, and then
 * the common button sound plays.
 */
package com.calrator.mathlogicpuzzle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.SoundEffect;

public final class MenuClickListener extends ClickListener {
    /**
     * Set from the button's position in MainMenuScreen's key list.
     */
    final int index;
    final MainController main;

    MenuClickListener(int index, MainController main) {
        this.index = index;
        this.main = main;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Index 0 opens the mode screen, 1 opens settings, 2 shares the game and 3 opens the
        // more-games page. Any other index only plays the sound.
        if (this.index != 0) {
            if (this.index == 1) {
                this.main.setScreen(this.main.getSettingsScreen());
            } else if (this.index != 2) {
                if (this.index == 3) {
                    this.main.openMoreGames();
                }
            } else {
                this.main.shareGame();
            }
        } else {
            this.main.setScreen(this.main.getModeScreen());
        }
        // The sound plays after every branch, including the navigating ones and unknown indices.
        this.main.getSoundManager().play(SoundEffect.BUTTON_COMMON);
        // Lets ClickListener finish its own click handling after the action.
        super.clicked(event, x, y);
    }
}

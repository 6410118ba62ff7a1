/*
 * Main menu made of a title, a tag line and four buttons in a table, plus an exit dialog opened by
 * back. Each button gets a MenuClickListener holding its position, so the key order here fixes
 * what each button does. Back hides the buttons and shows the exit dialog. setMenuVisible(true)
 * brings them back after a short delay, and show resets them all to visible.
 */
package com.calrator.mathlogicpuzzle.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.SoundEffect;
import com.calrator.mathlogicpuzzle.TextKey;
import com.calrator.mathlogicpuzzle.dialog.ExitDialog;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MainMenuScreen extends BaseScreen {
    private final ExitDialog exitDialog;
    private final List<TextButton> menuButtons = new ArrayList<>();
    private final Label tagLabel;
    private final Label titleLabel;

    public MainMenuScreen(MainController main, boolean hasBackButton) {
        super(main, hasBackButton);
        this.titleLabel = new Label(localize(TextKey.GAME_NAME), main.getAssets().getSkin(), "large-font-black");
        this.tagLabel = new Label(localize(TextKey.GAME_TAG), main.getAssets().getSkin(), "medium");
        // Positions 0 to 3 become the listener indices, in the order PLAY, SETTINGS, SHARE, MORE,
        // which matches MenuClickListener's branches.
        List<TextKey> keys = CollectionsKt.listOf(new TextKey[]{TextKey.PLAY, TextKey.SETTINGS, TextKey.SHARE, TextKey.MORE});
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            TextButton textButton = new TextButton(localize(keys.get(i)), main.getAssets().getSkin());
            textButton.addListener(new MenuClickListener(i, main));
            this.menuButtons.add(textButton);
        }
        this.exitDialog = new ExitDialog(main);
    }

    /**
     * Static so that the delayed action in setMenuVisible can call it with this screen passed in.
     */
    private static final void setMenuButtonsVisible(MainMenuScreen mainMenuScreen, boolean visible) {
        for (TextButton button : mainMenuScreen.menuButtons) {
            button.setVisible(visible);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Defaults apply to cells added after them. The title and tag get pad(0), and the buttons
        // added after the switch get pad(10).
        getRoot().defaults().pad(0.0f);
        getRoot().add(this.titleLabel).row();
        // The left pad shifts the tag line to the right, and the bottom pad spaces it away from
        // the buttons.
        getRoot().add(this.tagLabel).padLeft(170.0f).padBottom(80.0f).row();
        getRoot().defaults().pad(10.0f);
        for (TextButton textButton : this.menuButtons) {
            getRoot().add(textButton).width(250.0f).height(getSpacing()).row();
        }
        getRoot().padBottom(70.0f);
        // An exit dialog that was left open is shown again on the resized stage.
        if (this.exitDialog.hasParent()) {
            this.exitDialog.show(getStage());
        }
    }

    @Override
    public void onBack() {
        // Does nothing while the exit dialog is already up, so repeated back presses neither
        // reshow it nor replay the sound.
        if (!this.exitDialog.hasParent()) {
            if (getMain().getPrefs().getLevel(Difficulty.BEGINNER) > 0) {
                getMain().showInterstitial();
            }
            getMain().getSoundManager().play(SoundEffect.BUTTON_COMMON);
            setMenuVisible(false);
            this.exitDialog.show(getStage());
        }
    }

    @Override
    public void show() {
        super.show();
        // The label built from GAME_NAME is replaced by AppConfig.appTitle each time the screen is
        // shown.
        this.titleLabel.setText(AppConfig.appTitle);
        for (TextButton button : this.menuButtons) {
            button.setVisible(true);
        }
        // Removing the exit dialog means the menu opens without it, matching the buttons made
        // visible above.
        this.exitDialog.remove();
        getMain().setBannerVisible(true);
    }

    public final void setMenuVisible(boolean visible) {
        if (visible) {
            // Showing is delayed briefly; hiding happens at once.
            getStage().addAction(Actions.delay(0.2f, Actions.run(() -> setMenuButtonsVisible(this, visible))));
            return;
        }
        for (TextButton button : this.menuButtons) {
            button.setVisible(visible);
        }
    }

    /**
     * Default-argument constructor: bit 2 set means hasBackButton was not passed and defaults to false.
     */
    public MainMenuScreen(MainController main, boolean hasBackButton, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 passes false whatever the flag is, while mask 0 passes the flag
        // through.
        this(main, (mask & 2) != 0 ? false : hasBackButton);
    }
}

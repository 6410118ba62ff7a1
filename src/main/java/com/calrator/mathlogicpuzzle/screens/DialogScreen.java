package com.calrator.mathlogicpuzzle.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.dialog.PrivacyPolicyDialog;
import com.calrator.mathlogicpuzzle.dialog.UpdatePolicyDialog;
import com.calrator.mathlogicpuzzle.puzzle.DialogType;

import kotlin.NoWhenBranchMatchedException;

/**
 * Shows a single dialog chosen by dialogType. switchScreen is passed on to that dialog.
 */
public final class DialogScreen extends BaseScreen {
    private final DialogType dialogType;
    private Dialog dialog;
    private final kotlin.i.b.a_2<kotlin.e_2> switchScreen;

    public DialogScreen(MainController main, DialogType dialogType, kotlin.i.b.a_2<kotlin.e_2> switchScreen) {
        super(main, false);
        this.dialogType = dialogType;
        this.switchScreen = switchScreen;
        // Only these two types are handled. Any other value throws NoWhenBranchMatchedException
        // here, and a null type throws NullPointerException.
        switch (dialogType) {
            case GENERIC_CONSENT:
                this.dialog = new PrivacyPolicyDialog(main, switchScreen);
                break;
            case FORCE_UPDATE:
                this.dialog = new UpdatePolicyDialog(main, switchScreen);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void layout(int width, int height) {
        super.layout(width, height);
        // A dialog that is not attached stays detached after layout.
        if (this.dialog.hasParent()) {
            this.dialog.p(getStage());
        }
    }

    @Override
    public void onBack() {
    }

    @Override
    public void show() {
        super.show();
        this.dialog.p(getStage());
        // This screen passes false, while the menu and game screens pass true.
        getMain().updateSoundState(false);
    }
}

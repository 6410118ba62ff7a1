/*
 * Screen that only hosts one dialog, chosen by its DialogType and given the callback that moves on
 * to the next screen. The dialog appears on show, and the banner is hidden at the same time.
 */
package com.calrator.mathlogicpuzzle.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.dialog.PrivacyPolicyDialog;
import com.calrator.mathlogicpuzzle.dialog.UpdatePolicyDialog;
import com.calrator.mathlogicpuzzle.puzzle.DialogType;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogScreen extends BaseScreen {
    private final DialogType dialogType;
    private Dialog dialog;
    private final Function0<Unit> switchScreen;

    public DialogScreen(MainController main, DialogType dialogType, Function0<Unit> switchScreen) {
        super(main, false);
        this.dialogType = dialogType;
        this.switchScreen = switchScreen;
        // Only GENERIC_CONSENT and FORCE_UPDATE are handled; any other type throws during
        // construction.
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
    public void resize(int width, int height) {
        super.resize(width, height);
        // The dialog is shown again only if it is still on the stage, so a dismissed dialog stays
        // closed after a resize.
        if (this.dialog.hasParent()) {
            this.dialog.show(getStage());
        }
    }

    /**
     * Back does nothing here, so the dialog stays up.
     */
    @Override
    public void onBack() {
    }

    @Override
    public void show() {
        super.show();
        this.dialog.show(getStage());
        getMain().setBannerVisible(false);
    }
}

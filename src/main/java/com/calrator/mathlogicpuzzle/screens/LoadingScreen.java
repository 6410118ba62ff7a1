/*
 * Boot screen that shows asset-loading progress and the app version, and first asks for
 * ad-tracking consent if its state is not yet determined. On each frame render() advances the
 * asset manager. Once consent is decided and loading is complete, it loads the skin and sounds,
 * creates the other screens and passes the user age to main.
 */
package com.calrator.mathlogicpuzzle.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.board.ProgressBar2;
import com.calrator.mathlogicpuzzle.consent.AdTrackingConsentDialog;
import com.calrator.mathlogicpuzzle.consent.TrackingState;

public final class LoadingScreen extends BaseScreen {

    private final ProgressBar2 progressBar;

    private final Label infoLabel;

    /**
     * Consent dialog shown from show(); resize shows it again while it is still attached to a
     * stage.
     */
    private final AdTrackingConsentDialog popup;

    public LoadingScreen(MainController main, boolean hasBackButton) {
        super(main, hasBackButton);

        this.progressBar = new ProgressBar2(main.getAssets().getBackground());
        this.infoLabel = new Label(AppConfig.appVersion, main.getAssets().getLabelStyle());
        this.popup = new AdTrackingConsentDialog(main);
    }

    @Override
    public void onBack() {
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        this.progressBar.setProgress(this.getMain().getAssets().getAssetManager().getProgress());

        // While the tracking state is undetermined, the short-circuit skips update(), so asset
        // loading does not advance. update() returns true once every queued asset is loaded.
        if (!TrackingState.Companion.isNotDetermined() && this.getMain().getAssets().getAssetManager().update()) {
            this.getMain().getAssets().loadSkin();
            this.getMain().getSoundManager().loadSounds();

            this.getMain().initScreens();

            // Passes the saved age only when AppConfig.coppaEnabled is set, otherwise the
            // fixed value 18.
            this.getMain().setUserAge(AppConfig.coppaEnabled ? this.getMain().getPrefs().getAge() : 18);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        this.getRoot().padTop(320.0F);
        this.getRoot().add(this.progressBar).width(360.0F).height(6.0F).row();
        this.getRoot().add(this.infoLabel);

        // Showing it again places the open dialog on the resized stage.
        if (this.popup.hasParent()) {
            this.popup.show(getStage());
        }
    }

    @Override
    public void show() {
        super.show();

        this.getRoot().defaults().pad(10.0F);

        boolean hasConsent = false;
        // When the state is undetermined, the popup is shown and notifications are left unchanged;
        // otherwise setNotifications(false) is called.
        if (TrackingState.Companion.isNotDetermined()) {
            hasConsent = true;
            this.popup.show(getStage());
        }

        if (!hasConsent) {
            this.getMain().setNotifications(false);
        }
    }
}

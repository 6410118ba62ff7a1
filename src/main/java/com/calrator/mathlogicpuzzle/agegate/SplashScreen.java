/*
 * Shows a black-tinted splash with a spinning loading image while the ad consent flow resolves,
 * then hands off through the switchScreen callback. When consent is required, the privacy form is
 * shown as soon as the screen appears. Otherwise render polls the shared AppConfig.consentStep
 * until it leaves CHECK_CONSENT, acting once. A ten-second timer forces DO_NOT_SHOW, so a stalled
 * check still ends in a screen switch. The form's visibility callback hides the loading image and
 * cancels that timer.
 */
package com.calrator.mathlogicpuzzle.agegate;

import app.store.EventType;
import app.store.ads.ConsentStep;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.MainController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class SplashScreen extends ScreenAdapter {
    private Stage stage;
    private Table rootTable;
    private final MainController main;
    private final Function0<Unit> switchScreen;
    private final boolean consentRequired;
    /**
     * True until requestConsent has acted; cleared afterwards so later render calls do nothing.
     */
    private boolean consentPending;
    private final Image loadingBar;
    /**
     * The shared libGDX Timer instance, used both to schedule the consent timeout and to cancel
     * it.
     */
    private final Timer timer;
    /**
     * Used as a tint on the background sprite, darkening the background texture to black.
     */
    private final Color backgroundColor;

    public SplashScreen(MainController main, Function0<Unit> switchScreen, boolean consentRequired) {
        Intrinsics.checkNotNullParameter(main, "main");
        Intrinsics.checkNotNullParameter(switchScreen, "switchScreen");
        this.main = main;
        this.switchScreen = switchScreen;
        this.consentRequired = consentRequired;
        this.consentPending = true;
        this.loadingBar = new Image(this.main.getAssets().getAtlas().findRegion("loading_bar"));
        this.timer = Timer.instance();
        Intrinsics.checkNotNull(this.timer);
        this.backgroundColor = Color.BLACK;
    }

    public SplashScreen(MainController mainController, Function0 switchScreen, boolean consentRequired, int mask, DefaultConstructorMarker marker) {
        // When the bit with value 4 is set in mask, consentRequired is replaced by false; for
        // example, mask 4 with true passed still yields false.
        this(mainController, switchScreen, (mask & 4) != 0 ? false : consentRequired);
    }

    /**
     * Once the consent state is known, either shows the consent form or moves on to the next screen.
     * Runs only once.
     */
    private final void requestConsent() {
        // Acts only after the consent check has finished and only once per screen.
        if (!(AppConfig.consentStep == ConsentStep.CHECK_CONSENT) && this.consentPending) {
            ConsentStep state = AppConfig.consentStep;
            if (state == ConsentStep.SHOW_CONSENT) {
                final class ShowConsentCallback extends FunctionReferenceImpl implements Function0 {
                    @Override
                    public Object invoke() {
                        consentForVisibleCallback();
                        return Unit.INSTANCE;
                    }

                    public final void consentForVisibleCallback() {
                        SplashScreen.onConsentVisible(SplashScreen.this);
                    }

                    ShowConsentCallback(SplashScreen screen) {
                        super(0, screen, SplashScreen.class, "consentForVisibleCallback", "consentForVisibleCallback()V", 0);
                    }
                }
                // The form receives switchScreen to continue afterwards, and a callback that hides
                // the loading image once the form is visible.
                this.main.showAdPrivacyForm(this.switchScreen, new ShowConsentCallback(this));
            } else {
                // Any step other than SHOW_CONSENT, including the DO_NOT_SHOW forced by the
                // timeout, is logged with reason Error and switches screens immediately.
                this.main.trackEvent(EventType.CONSENT_FORM_RESPONSE, new String[]{"switchScreen", "Error"});
                this.switchScreen.invoke();
            }
            this.consentPending = false;
        }
    }

    /**
     * Static bridge used by the callback classes to reach the private hideLoadingBar.
     */
    public static final void onConsentVisible(SplashScreen screen) {
        screen.hideLoadingBar();
    }

    private final void hideLoadingBar() {
        this.loadingBar.setVisible(false);
        // Stopping and clearing the shared timer cancels the pending timeout task, so it cannot
        // force DO_NOT_SHOW after the form appeared.
        this.timer.stop();
        this.timer.clear();
    }

    public final MainController getMain() {
        return this.main;
    }

    public final Timer getTimer() {
        return this.timer;
    }

    @Override 
    public void render(float delta) {
        // The clear colour is white, but the full-screen black-tinted table background drawn next
        // covers it.
        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // show must run before render, since stage is created there; otherwise this throws.
        if (this.stage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stage");
            throw null;
        }
        this.stage.draw();
        this.stage.act();
        // Polls every frame until requestConsent has acted, after which its guard makes the call a
        // no-op.
        if (!this.consentRequired) {
            requestConsent();
        }
    }

    @Override 
    public void resize(int width, int height) {
        if (this.stage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stage");
            throw null;
        }
        // Passing true recenters the camera on the resized viewport.
        this.stage.getViewport().update(width, height, true);
        if (this.rootTable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootTable");
            throw null;
        }
        // The table is rebuilt on every resize, laying out the loading image as a single 64 by 64
        // cell centred in the fill-parent table.
        this.rootTable.clear();
        this.rootTable.add(this.loadingBar).width(64.0f).height(64.0f).row();
    }

    @Override 
    public void show() {
        super.show();
        // ExtendViewport keeps a 480 by 800 virtual area and extends one axis to fit the screen's
        // aspect ratio.
        this.stage = new Stage(new ExtendViewport(480.0f, 800.0f), this.main.getAssets().getBatch());
        this.rootTable = new Table();
        this.rootTable.setFillParent(true);
        Sprite background = new Sprite(this.main.getAssets().getBackground());
        background.setColor(this.backgroundColor);
        this.rootTable.setBackground(new SpriteDrawable(background));
        this.stage.addActor(this.rootTable);
        this.loadingBar.setOrigin(Align.center);
        // Rotates by 360 degrees every 4 seconds, forever.
        this.loadingBar.addAction(Actions.forever(Actions.rotateBy(-360.0f, 4.0f)));
        this.loadingBar.setPosition(this.stage.getWidth() / 2.0f, this.stage.getHeight() / 2.0f, Align.center);
        if (this.consentRequired) {
            final class ShowConsentCallback extends FunctionReferenceImpl implements Function0 {
                @Override
                public Object invoke() {
                    consentForVisibleCallback();
                    return Unit.INSTANCE;
                }

                public final void consentForVisibleCallback() {
                    SplashScreen.onConsentVisible(SplashScreen.this);
                }

                ShowConsentCallback(SplashScreen screen) {
                    super(0, screen, SplashScreen.class, "consentForVisibleCallback", "consentForVisibleCallback()V", 0);
                }
            }
            this.main.showAdPrivacyForm(this.switchScreen, new ShowConsentCallback(this));
        } else {
            // Handles the case where the consent check already finished before the screen was
            // shown; otherwise render keeps polling.
            requestConsent();
            // Stop waiting for a consent answer after the timeout.
            this.timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    SplashScreen.this.getMain().trackEvent(EventType.CONSENT_FORM_RESPONSE, new String[]{"switchScreen", "Timer"});
                    // Delay 10 s, interval 1 s, repeat 1: on the first run it logs reason Timer
                    // and forces DO_NOT_SHOW, so the next render switches screens. Clearing the
                    // timer cancels the scheduled repeat.
                    AppConfig.consentStep = ConsentStep.DO_NOT_SHOW;
                    SplashScreen.this.getTimer().clear();
                }
            }, 10.0f, 1.0f, 1);
        }
        // The banner stays hidden for the whole splash.
        this.main.setBannerVisible(false);
        Gdx.input.setInputProcessor(this.stage);
    }
}

package com.calrator.mathlogicpuzzle.agegate;

import app.store.EventType;
import app.store.model.ConsentState;
import c.b.a.g_2;
import c.b.a.p;
import c.b.a.v.a.h_2;
import c.b.a.v.a.k.m;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.d_2;
import com.badlogic.gdx.utils.n0;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.MainController;

import kotlin.e_2;
import kotlin.i.c.j;
import kotlin.i.c.k;

/**
 * Splash screen that holds the loading bar until the consent step is settled, then hands control
 * to switchScreen.
 */
public final class SplashScreen extends p {
    private h_2 stage;
    private Table rootTable;
    private final MainController main;
    private final kotlin.i.b.a_2<e_2> switchScreen;
    private final boolean consentRequired;
    private boolean consentPending;
    private final d_2 loadingBar;
    private final n0 timer;
    private final Color backgroundColor;

    public SplashScreen(MainController main, kotlin.i.b.a_2<e_2> switchScreen, boolean consentRequired) {
        k.e(main, "main");
        k.e(switchScreen, "switchScreen");
        this.main = main;
        this.switchScreen = switchScreen;
        this.consentRequired = consentRequired;
        this.consentPending = true;
        this.loadingBar = new d_2(this.main.getAssets().getAtlas().C("loading_bar"));
        n0 c2 = n0.c();
        k.c(c2);
        this.timer = c2;
        Color color = Color.e;
        k.d(color, "BLACK");
        this.backgroundColor = color;
    }

    /**
     * When bit 4 of mask is set, consentRequired is forced to false whatever was passed: mask 4
     * gives false, mask 0 keeps the passed value.
     */
    public SplashScreen(MainController mainController, kotlin.i.b.a_2 switchScreen, boolean consentRequired, int mask, kotlin.i.c.g_2 marker) {
        this(mainController, switchScreen, (mask & 4) != 0 ? false : consentRequired);
    }

    /**
     * Once the consent state is known, either shows the consent form or moves on to the next screen.
     * Runs only once.
     */
    private final void requestConsent() {
        // Polled from render every frame while consentRequired is false. It does nothing until
        // AppConfig.consentStep leaves CHECK_CONSENT, and clearing consentPending below makes
        // later frames skip it.
        if (!(AppConfig.consentStep == ConsentState.CHECK_CONSENT) && this.consentPending) {
            ConsentState state = AppConfig.consentStep;
            // Any state other than SHOW_CONSENT, including DO_NOT_SHOW set by the timer task, is
            // reported with the "Error" label and moves straight on.
            if (state == ConsentState.SHOW_CONSENT) {
                final class ShowConsentCallback extends j implements kotlin.i.b.a_2 {
                    @Override
                    public Object a() {
                        consentForVisibleCallback2();
                        return e_2.a;
                    }

                    public final void consentForVisibleCallback2() {
                        SplashScreen.onConsentVisible(SplashScreen.this);
                    }

                    ShowConsentCallback(SplashScreen screen) {
                        super(0, screen, SplashScreen.class, "consentForVisibleCallback", "consentForVisibleCallback()V", 0);
                    }
                }
                // switchScreen is handed to the form call rather than invoked here. The callback
                // only hides the loading bar.
                this.main.showAdPrivacyForm(this.switchScreen, new ShowConsentCallback(this));
            } else {
                this.main.trackEvent(EventType.CONSENT_FORM_RESPONSE, new String[]{"switchScreen", "Error"});
                this.switchScreen.a();
            }
            this.consentPending = false;
        }
    }

    /**
     * Static entry used by the callback classes to reach the private hideLoadingBar.
     */
    public static final void onConsentVisible(SplashScreen screen) {
        screen.hideLoadingBar();
    }

    private final void hideLoadingBar() {
        this.loadingBar.setVisible(false);
        this.timer.h();
        this.timer.a();
    }

    public final MainController getMain() {
        return this.main;
    }

    public final n0 getTimer() {
        return this.timer;
    }

    @Override 
    public void a(float delta) {
        // The table background is black, so this white clear shows only where the table does not
        // cover the stage.
        g_2.g.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        g_2.g.glClear(16384);
        // stage is assigned only in show(), so rendering before show() fails here.
        h_2 actStage = this.stage;
        if (actStage == null) {
            k.o("stage");
            throw null;
        }
        actStage.N();
        h_2 drawStage = this.stage;
        if (drawStage == null) {
            k.o("stage");
            throw null;
        }
        drawStage.o();
        // When consent is required the form is opened directly from show(), so no polling is
        // needed.
        if (!this.consentRequired) {
            requestConsent();
        }
    }

    @Override 
    public void b(int width, int height) {
        h_2 currentStage = this.stage;
        if (currentStage == null) {
            k.o("stage");
            throw null;
        }
        // Every resize empties rootTable and adds the bar back, so repeated resizes never leave
        // more than one cell.
        currentStage.X().o(width, height, true);
        c.b.a.v.a.e_2 rootGroup = this.rootTable;
        if (rootGroup == null) {
            k.o("rootTable");
            throw null;
        }
        rootGroup.clear();
        Table table = this.rootTable;
        if (table == null) {
            k.o("rootTable");
            throw null;
        }
        table.add(this.loadingBar).B(64.0f).i(64.0f).u();
    }

    /**
     * Builds a new stage and root table on every show(); render and resize depend on this having
     * run.
     */
    @Override 
    public void show() {
        super.show();
        this.stage = new h_2(new com.badlogic.gdx.utils.q0.a_2(480.0f, 800.0f), this.main.getAssets().getBatch());
        this.rootTable = new Table();
        Table table = this.rootTable;
        if (table == null) {
            k.o("rootTable");
            throw null;
        }
        table.setFillParent(true);
        Table table2 = this.rootTable;
        if (table2 == null) {
            k.o("rootTable");
            throw null;
        }
        com.badlogic.gdx.graphics.g2d.i background = new com.badlogic.gdx.graphics.g2d.i(this.main.getAssets().getPixelTexture());
        background.B(this.backgroundColor);
        e_2 unit = e_2.a;
        table2.setBackground(new m(background));
        h_2 rootStage = this.stage;
        if (rootStage == null) {
            k.o("stage");
            throw null;
        }
        Table table3 = this.rootTable;
        if (table3 == null) {
            k.o("rootTable");
            throw null;
        }
        rootStage.D(table3);
        this.loadingBar.setOrigin(1);
        this.loadingBar.addAction(c.b.a.v.a.j.a_2.j(c.b.a.v.a.j.a_2.q(-360.0f, 4.0f)));
        d_2 bar = this.loadingBar;
        h_2 widthStage = this.stage;
        if (widthStage == null) {
            k.o("stage");
            throw null;
        }
        float stageWidth = widthStage.Y();
        float divisor = 2.0f;
        // Centres the bar: a stage 480 wide gives x 240.
        float center = stageWidth / divisor;
        h_2 heightStage = this.stage;
        if (heightStage == null) {
            k.o("stage");
            throw null;
        }
        bar.setPosition(center, heightStage.T() / divisor, 1);
        // With consent required, the form is opened at once and the timer is never scheduled.
        if (this.consentRequired) {
            final class ShowConsentCallback extends j implements kotlin.i.b.a_2 {
                @Override
                public Object a() {
                    consentForVisibleCallback2();
                    return e_2.a;
                }

                public final void consentForVisibleCallback2() {
                    SplashScreen.onConsentVisible(SplashScreen.this);
                }

                ShowConsentCallback(SplashScreen screen) {
                    super(0, screen, SplashScreen.class, "consentForVisibleCallback", "consentForVisibleCallback()V", 0);
                }
            }
            this.main.showAdPrivacyForm(this.switchScreen, new ShowConsentCallback(this));
        } else {
            // Usually a no-op here because the state is still CHECK_CONSENT. It only acts if the
            // answer is already known.
            requestConsent();
            // Stop waiting for a consent answer after the timeout.
            this.timer.f(new n0.a_2() {
                @Override
                public void run() {
                    // Forcing DO_NOT_SHOW makes the next render's requestConsent call switch the
                    // screen.
                    SplashScreen.this.getMain().trackEvent(EventType.CONSENT_FORM_RESPONSE, new String[]{"switchScreen", "Timer"});
                    AppConfig.Companion companion = AppConfig.Companion;
                    AppConfig.consentStep = ConsentState.DO_NOT_SHOW;
                    SplashScreen.this.getTimer().a();
                }
            }, 10.0f, 1.0f, 1);
        }
        this.main.updateSoundState(false);
        c.b.a.i input = g_2.d;
        h_2 inputStage = this.stage;
        if (inputStage == null) {
            k.o("stage");
            throw null;
        }
        // Input goes to this screen's stage until another screen replaces it.
        input.setInputProcessor(inputStage);
    }
}

package com.calrator.mathlogicpuzzle.agegate;

import c.b.a.v.a.k.n;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.d_2;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.AppPrefs;
import app.store.EventType;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Full-screen age gate. A slider runs from minAge to 60, REVIEW opens the policy URL, and CONTINUE
 * stores the chosen age, tracks it and invokes switchScreen. render and resize require show to
 * have run first.
 */
public final class AgeGateScreen extends ScreenAdapter {

    private final MainController main;
    private final Function0<Unit> switchScreen;
    private Stage stage;
    private Table rootTable;
    private Label topLabel;
    private Label ageLabel;
    private Slider slider;
    private Label bottomLabel;
    private final Table buttonTable = new Table();
    private final Color backgroundColor;
    private final Color whiteColor;
    private final Color blackColor;
    private final Color disabledColor;
    /**
     * Set after the first accepted CONTINUE so later clicks cannot store the age or invoke
     * switchScreen again. show never resets it.
     */
    private boolean accepted;
    private final String policyUrl;
    /**
     * The slider's lowest value means no age has been picked yet, and CONTINUE refuses it. The
     * lowest age that can be submitted is therefore minAge + 1: 4 on iOS, 3 elsewhere.
     */
    private final float minAge;
    private final float maxAge = 60.0F;

    public AgeGateScreen(MainController main, Function0<Unit> switchScreen) {
        super();
        this.main = main;
        this.switchScreen = switchScreen;
        AppPrefs prefs = main.getPrefs();
        String str = AppConfig.brand.n();
        this.backgroundColor = main.getAssets().getColors().get(prefs.getAmbience());
        Color color = Color.e;
        Intrinsics.d(color, "BLACK");
        this.blackColor = color;
        color = Color.a;
        Intrinsics.d(color, "WHITE");
        this.whiteColor = color;
        color = Color.j("#757575");
        this.disabledColor = color;
        this.policyUrl = str;

        Application.ApplicationType platform = Gdx.a.getType();
        // iOS starts the slider at 3, every other platform at 2.
        this.minAge = (platform == Application.ApplicationType.iOS ? 3.0f : 2.0f);
    }

    @Override
    public void render(float delta) {
        Gdx.g.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        Gdx.g.glClear(16384);
        // Before show has created the stage, this path ends in throw null, which raises
        // NullPointerException.
        Stage stage = this.stage;
        if (stage != null) {
            stage.o();
            Stage stageRef = this.stage;
            if (stageRef != null) {
                stageRef.N();
                return;
            }
            Intrinsics.o("stage");
            throw null;
        } else {
            Intrinsics.o("stage");
            throw null;
        }
    }

    @Override
    public void resize(int width, int height) {
        Stage stage = this.stage;
        if (stage != null) {
            stage.X().o(width, height, true);
            Table root = this.rootTable;
            if (root == null) {
                Intrinsics.o("rootTable");
                throw null;
            }
            // The root is emptied first, then rebuilt top to bottom: heading, age value, slider,
            // agreement text, buttons. Repeated resizes therefore do not duplicate rows.
            root.clear();

            Table rootRef = this.rootTable;
            if (rootRef == null) {
                Intrinsics.o("rootTable");
                throw null;
            }
            Label topLbl = this.topLabel;
            if (topLbl == null) {
                Intrinsics.o("topLabel");
                throw null;
            }
            rootRef.add(topLbl).B(470.0F).u();

            Table rootRef2 = this.rootTable;
            if (rootRef2 == null) {
                Intrinsics.o("rootTable");
                throw null;
            }
            Label ageLbl = this.ageLabel;
            if (ageLbl == null) {
                Intrinsics.o("ageLabel");
                throw null;
            }
            rootRef2.add(ageLbl).B(70.0F).i(65.0F).t(20.0F).u();

            Table rootRef3 = this.rootTable;
            if (rootRef3 == null) {
                Intrinsics.o("rootTable");
                throw null;
            }
            Slider slid = this.slider;
            if (slid == null) {
                Intrinsics.o("slider");
                throw null;
            }
            rootRef3.add(slid).B(460.0F).i(50.0F).t(10.0F).u();

            Table rootRef4 = this.rootTable;
            if (rootRef4 == null) {
                Intrinsics.o("rootTable");
                throw null;
            }
            Label btm = this.bottomLabel;
            if (btm == null) {
                Intrinsics.o("bottomLabel");
                throw null;
            }
            rootRef4.add(btm).B(470.0F).t(30.0F).u();

            Table rootRef5 = this.rootTable;
            if (rootRef5 == null) {
                Intrinsics.o("rootTable");
                throw null;
            }
            // buttonTable is final and set at construction, so it needs no null check.
            Table btnTable = this.buttonTable;
            rootRef5.add(btnTable).B(470.0F).i(75.0F).t(50.0F).u();

            Table rootRef6 = this.rootTable;
            if (rootRef6 == null) {
                Intrinsics.o("rootTable");
                throw null;
            }
            rootRef6.padBottom(70.0F);
            return;
        }
        Intrinsics.o("stage");
        throw null;
    }

    public final MainController getMain() {
        return this.main;
    }

    public final Function0<Unit> getSwitchScreen() {
        return this.switchScreen;
    }

    public final boolean isAccepted() {
        return this.accepted;
    }

    public final void setAccepted(boolean z) {
        this.accepted = z;
    }

    @Override
    public void show() {
        // Every show builds a new stage and new widgets. The references held in fields always
        // belong to the latest call.
        com.badlogic.gdx.utils.q0.a_2 view = new com.badlogic.gdx.utils.q0.a_2(480.0F, 800.0F);
        j batch = this.main.getAssets().getBatch();
        this.stage = new Stage(view, batch);

        Label.LabelStyle labelStyle1 = new Label.LabelStyle(this.main.getAssets().getFont(), this.whiteColor);
        // Locale.ENGLISH keeps the upper-casing independent of the device locale. In a Turkish
        // locale, for example, "i" would otherwise map to a dotted capital.
        String str = "Please verify your age to launch the game.".toUpperCase(Locale.ENGLISH);
        Intrinsics.d(str, "(this as java.lang.String).toUpperCase(locale)");

        this.topLabel = new Label(str, labelStyle1);
        Label topLbl = this.topLabel;
        if (topLbl == null) {
            Intrinsics.o("topLabel");
            throw null;
        }
        topLbl.i(true);
        Label topRef = this.topLabel;
        if (topRef == null) {
            Intrinsics.o("topLabel");
            throw null;
        }
        topRef.setAlignment(1);

        Label.LabelStyle labelStyle2 = new Label.LabelStyle(this.main.getAssets().getFont(), Color.a);

        // Starts at the slider minimum as a whole number, e.g. 3.0f shows as "3".
        String str2 = String.valueOf((int) minAge);
        Label ageLbl = new Label(str2, labelStyle2);
        this.ageLabel = ageLbl;
        Label ageRef = this.ageLabel;
        if (ageRef == null) {
            Intrinsics.o("ageLabel");
            throw null;
        }
        ageRef.setAlignment(1);

        d_2 square = this.main.getAssets().getAtlas().o("square");
        square.r(this.backgroundColor);

        Label ageRef2 = this.ageLabel;
        if (ageRef2 != null) {
            c.b.a.v.a.k.j drawable = new c.b.a.v.a.k.j(square);
            ageRef2.b().background = drawable;

        } else {
            Intrinsics.o("ageLabel");
            throw null;
        }

        String str3 = "I have read and accept the user agreement and Brightleaf Games's privacy and cookie policy.".toUpperCase(Locale.ENGLISH);
        Intrinsics.d(str3, "(this as java.lang.String).toUpperCase(locale)");

        this.bottomLabel = new Label(str3, labelStyle1);
        Label bottomLbl = this.bottomLabel;
        if (bottomLbl == null) {
            Intrinsics.o("bottomLabel");
            throw null;
        }
        bottomLbl.i(true);
        Label bottomRef = this.bottomLabel;
        if (bottomRef == null) {
            Intrinsics.o("bottomLabel");
            throw null;
        }
        bottomRef.setAlignment(1);


        d_2 buttonRegion = this.main.getAssets().getAtlas().o("button");
        buttonRegion.r(this.backgroundColor);

        d_2 downRegion = this.main.getAssets().getAtlas().o("button");
        d_2 disabledRegion = this.main.getAssets().getAtlas().o("button");

        // Works on a copy so the disabledColor field keeps its value when M is changed here.
        Color disabledWithAlpha = new Color(this.disabledColor);
        disabledWithAlpha.M = 0.2F;
        disabledRegion.r(disabledWithAlpha);

        c.b.a.v.a.k.j up = new c.b.a.v.a.k.j(buttonRegion);
        c.b.a.v.a.k.j down = new c.b.a.v.a.k.j(downRegion);
        BitmapFont font = this.main.getAssets().getFont();

        TextButton.TextButtonStyle style =
                new TextButton.TextButtonStyle(up, down, null, font);
        style.disabled = new c.b.a.v.a.k.j(disabledRegion);
        style.downFontColor = this.whiteColor;
        style.fontColor = Color.a;
        style.disabledFontColor = this.disabledColor;

        TextButton continueButton = new TextButton("CONTINUE", style);
        continueButton.h(true);
        continueButton.setColor(Color.a);
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Slider sl = slider;
                if (sl == null) {
                    Intrinsics.o("slider");
                    throw null;
                }
                // The value is checked again here, so a click at minAge does nothing even if the
                // button is enabled. Because the slider step is 1, the cast stores whole years,
                // e.g. 17.0 becomes 17.
                if (!(sl.f() == minAge ? true : false) && !isAccepted()) {
                    getMain().getPrefs().setAge((int) sl.f());
                    // The age is saved before tracking because the event reads it back from prefs.
                    getMain().trackEvent(EventType.AGE_CONTINUE, new String[]{"Age", String.valueOf(getMain().getPrefs().getAge())});
                    // switchScreen runs before accepted is set, so if it throws, a later click can
                    // try again.
                    getSwitchScreen().invoke();
                    setAccepted(true);
                }

                super.clicked(event, x, y);
            }
        });

        TextButton reviewButton = new TextButton("REVIEW", style);

        reviewButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Intrinsics.e(event, "event");

                MainController mainRef = getMain();
                // Event parameters are a flat array of name, value pairs.
                mainRef.trackEvent(EventType.PRIVACY_POLICY_REVIEWED,
                        new String[]{"Policy_URL", policyUrl, "Screen", "COPPAScreen"});

                Gdx.f.openURI(policyUrl);
                super.clicked(event, x, y);
            }
        });

        this.buttonTable.clear();
        this.buttonTable.defaults().r(25.0F).s(25.0F);
        Table btnTable = this.buttonTable;
        btnTable.add(reviewButton).B(180.0F).i(75.0F);

        btnTable.add(continueButton).B(180.0F).i(75.0F);

        d_2 barRegion = this.main.getAssets().getAtlas().o("bar");
        barRegion.r(this.backgroundColor);

        c.b.a.v.a.k.j barDrawable = new c.b.a.v.a.k.j(barRegion);
        com.badlogic.gdx.graphics.g2d.k.b_2 knobRegion = this.main.getAssets().getAtlas().C("knob");
        n knobDrawable = new n(knobRegion);
        final Slider.SliderStyle sliderStyle = new Slider.SliderStyle(barDrawable, knobDrawable);
        sliderStyle.background.d(0.0F);
        sliderStyle.background.f(0.0F);

        // The last argument marks the slider as horizontal, not vertical. With step 1 there are 58
        // positions on iOS (3 to 60) and 59 elsewhere.
        this.slider = new Slider(this.minAge, this.maxAge, 1.0F, false, sliderStyle);
        Slider sl = this.slider;
        if (sl == null) {
            Intrinsics.o("slider");
            throw null;
        }

        sl.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
                Intrinsics.e(changeEvent, "event");
                Intrinsics.e(actor, "actor");

                Slider sRef = slider;
                if (sRef == null) {
                    Intrinsics.o("slider");
                    throw null;
                }

                float value = sRef.f();
                Label ageRef3 = ageLabel;
                if (ageRef3 == null) {
                    Intrinsics.o("ageLabel");
                    throw null;
                }

                // The top of the range shows as "60+", so the slider also covers ages above 60.
                // Any other value shows as a plain integer.
                String displayText = (value == maxAge ? true : false) ? ((int) value + "+") : String.valueOf((int) value);
                ageRef3.h(displayText);

                // Continue stays disabled while the slider sits at its lowest value.
                boolean isMin = value == minAge;
                TextButton cont = continueButton;
                cont.h(isMin);
            }
        });

        this.rootTable = new Table();
        Table root = this.rootTable;
        if (root == null) {
            Intrinsics.o("rootTable");
            throw null;
        }
        root.setFillParent(true);

        Table rootRef = this.rootTable;
        if (rootRef == null) {
            Intrinsics.o("rootTable");
            throw null;
        }
        com.badlogic.gdx.graphics.m texture = this.main.getAssets().getTexture();
        com.badlogic.gdx.graphics.g2d.i r = new com.badlogic.gdx.graphics.g2d.i(texture);
        r.B(this.blackColor);
        rootRef.setBackground(new c.b.a.v.a.k.m(r));

        Stage stage = this.stage;
        if (stage == null) {
            Intrinsics.o("stage");
            throw null;
        }
        Table root2 = this.rootTable;
        if (root2 == null) {
            Intrinsics.o("rootTable");
            throw null;
        }
        stage.D(root2);

        Input input = Gdx.d;
        Stage stg = this.stage;
        if (stg == null) {
            Intrinsics.o("stage");
            throw null;
        }
        // Sends input to this stage so the slider and buttons receive touches. It replaces
        // whatever processor was set before.
        input.setInputProcessor(stg);
    }
}

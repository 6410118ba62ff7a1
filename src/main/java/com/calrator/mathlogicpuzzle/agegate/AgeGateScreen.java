/*
 * Age gate screen built with scene2d. show() creates a stage with a title, an age label, an age
 * slider, an agreement label and REVIEW and CONTINUE buttons, and resize() lays these out in the
 * root table. Moving the slider updates the label and enables CONTINUE once it leaves the lowest
 * age. CONTINUE saves the age to prefs, tracks an event and invokes the switchScreen callback
 * once; REVIEW tracks an event and opens the privacy policy URL. show() must run before render()
 * or resize(), because those throw while the stage or the widgets are unset.
 */
package com.calrator.mathlogicpuzzle.agegate;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.MainController;
import app.store.EventType;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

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
    /**
     * Palette colour at the saved theme index. It tints the age label's square, the buttons' up
     * patch and the slider bar.
     */
    private final Color backgroundColor;
    private final Color whiteColor;
    private final Color blackColor;
    /**
     * Grey used for disabled button text; a copy with 20% alpha tints the disabled button patch.
     */
    private final Color disabledColor;
    /**
     * Set after the first successful CONTINUE, so later clicks neither save the age nor switch
     * screens again.
     */
    private boolean accepted;
    private final String policyUrl;
    /**
     * Lowest slider value and the age label's starting text. It is 3 on iOS and 2 on other
     * platforms, and CONTINUE stays disabled while the slider sits here.
     */
    private final float minAge;
    /**
     * Highest slider value; at this value the label gets a trailing plus, for example "60+".
     */
    private final float maxAge = 60.0F;

    public AgeGateScreen(MainController main, Function0<Unit> switchScreen) {
        super();
        this.main = main;
        this.switchScreen = switchScreen;
        this.backgroundColor = main.getAssets().getPalette().get(main.getPrefs().getThemeIndex());
        this.blackColor = Color.BLACK;
        this.whiteColor = Color.WHITE;
        this.disabledColor = Color.valueOf("#757575");
        this.policyUrl = AppConfig.brand.getPrivacyPolicyUrl();

        this.minAge = (Gdx.app.getType() == Application.ApplicationType.iOS ? 3.0f : 2.0f);
    }

    @Override
    public void render(float delta) {
        // Clears to opaque white before drawing; the black-tinted background of the full-screen
        // root table then covers it.
        Gdx.gl.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // stage is first assigned in show(), so calling render before show throws.
        if (this.stage != null) {
            this.stage.act();
            this.stage.draw();
            return;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("stage");
            throw null;
        }
    }

    @Override
    public void resize(int width, int height) {
        if (this.stage != null) {
            // Passing true centres the camera, so the fixed widths below are measured in the
            // viewport's world units.
            this.stage.getViewport().update(width, height, true);
            if (this.rootTable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootTable");
                throw null;
            }
            // Clearing first means each resize rebuilds the rows instead of appending a second
            // copy of every widget.
            this.rootTable.clear();

            if (this.topLabel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("topLabel");
                throw null;
            }
            this.rootTable.add(this.topLabel).width(470.0F).row();

            if (this.ageLabel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ageLabel");
                throw null;
            }
            this.rootTable.add(this.ageLabel).width(70.0F).height(65.0F).padTop(20.0F).row();

            if (this.slider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("slider");
                throw null;
            }
            this.rootTable.add(this.slider).width(460.0F).height(50.0F).padTop(10.0F).row();

            if (this.bottomLabel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomLabel");
                throw null;
            }
            this.rootTable.add(this.bottomLabel).width(470.0F).padTop(30.0F).row();

            this.rootTable.add(this.buttonTable).width(470.0F).height(75.0F).padTop(50.0F).row();

            this.rootTable.padBottom(70.0F);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("stage");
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

    public final void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    @Override
    public void show() {
        // ExtendViewport keeps at least 480x800 world units visible and extends one axis for other
        // aspect ratios; every size used in resize is in these units.
        this.stage = new Stage(new ExtendViewport(480.0F, 800.0F), this.main.getAssets().getBatch());

        Label.LabelStyle labelStyle1 = new Label.LabelStyle(this.main.getAssets().getDefaultFont(), this.whiteColor);
        this.topLabel = new Label("Please verify your age to launch the game.".toUpperCase(Locale.ENGLISH), labelStyle1);
        this.topLabel.setWrap(true);
        this.topLabel.setAlignment(Align.center);

        // A separate style object is needed because the background set through ageLabel.getStyle()
        // below would otherwise also appear behind topLabel and bottomLabel, which share
        // labelStyle1.
        Label.LabelStyle labelStyle2 = new Label.LabelStyle(this.main.getAssets().getDefaultFont(), Color.WHITE);

        // Starts at the lowest age to match the slider's starting value, for example "2" on
        // non-iOS platforms.
        this.ageLabel = new Label(String.valueOf((int) minAge), labelStyle2);
        this.ageLabel.setAlignment(Align.center);

        NinePatch square = this.main.getAssets().getAtlas().createPatch("square");
        square.setColor(this.backgroundColor);

        this.ageLabel.getStyle().background = new NinePatchDrawable(square);

        this.bottomLabel = new Label("I have read and accept the user agreement and Brightleaf Games's privacy and cookie policy.".toUpperCase(Locale.ENGLISH), labelStyle1);
        this.bottomLabel.setWrap(true);
        this.bottomLabel.setAlignment(Align.center);


        NinePatch buttonRegion = this.main.getAssets().getAtlas().createPatch("button");
        buttonRegion.setColor(this.backgroundColor);

        // The down patch gets no tint, so a pressed button shows the patch's own atlas colour.
        NinePatch downRegion = this.main.getAssets().getAtlas().createPatch("button");
        NinePatch disabledRegion = this.main.getAssets().getAtlas().createPatch("button");

        // Works on a copy so the disabledColor field keeps its value when its alpha is changed here.
        Color disabledWithAlpha = new Color(this.disabledColor);
        disabledWithAlpha.a = 0.2F;
        disabledRegion.setColor(disabledWithAlpha);

        NinePatchDrawable up = new NinePatchDrawable(buttonRegion);
        NinePatchDrawable down = new NinePatchDrawable(downRegion);
        BitmapFont font = this.main.getAssets().getDefaultFont();

        TextButton.TextButtonStyle style =
                new TextButton.TextButtonStyle(up, down, null, font);
        style.disabled = new NinePatchDrawable(disabledRegion);
        style.downFontColor = this.whiteColor;
        style.fontColor = Color.WHITE;
        style.disabledFontColor = this.disabledColor;

        TextButton continueButton = new TextButton("CONTINUE", style);
        // Starts disabled because the slider starts at minAge; the slider's change listener
        // toggles this.
        continueButton.setDisabled(true);
        continueButton.setColor(Color.WHITE);
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (slider == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("slider");
                    throw null;
                }
                // The value test guards the save even if this listener is reached while the button
                // is disabled. For example, with the slider at 12 and accepted false, age 12 is
                // saved, the event carries "Age" and "12" read back from prefs, switchScreen runs
                // and accepted becomes true, so a second click does nothing.
                if (!(slider.getValue() == minAge) && !isAccepted()) {
                    getMain().getPrefs().setAge((int) slider.getValue());
                    getMain().trackEvent(EventType.AGE_CONTINUE, new String[]{"Age", String.valueOf(getMain().getPrefs().getAge())});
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
                Intrinsics.checkNotNullParameter(event, "event");

                // The tracking array holds key, value pairs: the policy URL and a fixed screen
                // name.
                getMain().trackEvent(EventType.PRIVACY_POLICY_REVIEWED,
                        new String[]{"Policy_URL", policyUrl, "Screen", "COPPAScreen"});

                Gdx.net.openURI(policyUrl);
                super.clicked(event, x, y);
            }
        });

        // buttonTable is a final field that is reused on every show, so it is cleared before the
        // two buttons are added again. REVIEW is added first and so sits left of CONTINUE.
        this.buttonTable.clear();
        this.buttonTable.defaults().padLeft(25.0F).padRight(25.0F);
        this.buttonTable.add(reviewButton).width(180.0F).height(75.0F);

        this.buttonTable.add(continueButton).width(180.0F).height(75.0F);

        NinePatch barRegion = this.main.getAssets().getAtlas().createPatch("bar");
        barRegion.setColor(this.backgroundColor);

        NinePatchDrawable barDrawable = new NinePatchDrawable(barRegion);
        TextureAtlas.AtlasRegion knobRegion = this.main.getAssets().getAtlas().findRegion("knob");
        TextureRegionDrawable knobDrawable = new TextureRegionDrawable(knobRegion);
        final Slider.SliderStyle sliderStyle = new Slider.SliderStyle(barDrawable, knobDrawable);
        // Zeroing the bar's minimum size stops the patch dimensions from setting the slider's
        // minimum size; the 460x50 cell in resize sizes it instead.
        sliderStyle.background.setMinWidth(0.0F);
        sliderStyle.background.setMinHeight(0.0F);

        // Horizontal slider from minAge to maxAge in steps of 1, starting at minAge.
        this.slider = new Slider(this.minAge, this.maxAge, 1.0F, false, sliderStyle);

        this.slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
                Intrinsics.checkNotNullParameter(changeEvent, "event");
                Intrinsics.checkNotNullParameter(actor, "actor");

                if (slider == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("slider");
                    throw null;
                }

                float value = slider.getValue();
                if (ageLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ageLabel");
                    throw null;
                }

                // For example, 60 shows "60+" and 25 shows "25"; the int cast only drops the
                // fraction, which steps of 1 keep at zero.
                String displayText = value == maxAge ? ((int) value + "+") : String.valueOf((int) value);
                ageLabel.setText(displayText);

                // Continue stays disabled while the slider sits at its lowest value.
                continueButton.setDisabled(value == minAge);
            }
        });

        // rootTable is only created and attached here; its rows are added in resize().
        this.rootTable = new Table();
        this.rootTable.setFillParent(true);

        Sprite background = new Sprite(this.main.getAssets().getBackground());
        // The background sprite is tinted black, so the white text is drawn on black.
        background.setColor(this.blackColor);
        this.rootTable.setBackground(new SpriteDrawable(background));

        this.stage.addActor(this.rootTable);

        // Sends touch input to the stage so the slider and buttons receive events.
        Gdx.input.setInputProcessor(this.stage);
    }
}

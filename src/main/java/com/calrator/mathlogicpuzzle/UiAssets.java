package com.calrator.mathlogicpuzzle;

import c.b.a.q.a_2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.List;

/**
 * Holds fonts, textures, the batch, the palette and the skin. The skin is null until loadSkin or
 * setSkin runs.
 */
public final class UiAssets implements com.badlogic.gdx.utils.h_2 {

    public Skin skin;

    /**
     * This field initializer runs before the constructor body.
     */
    private final com.badlogic.gdx.graphics.g2d.k atlas = new com.badlogic.gdx.graphics.g2d.k("legal_assets.atlas");
    private final BitmapFont smallFont;
    private final BitmapFont largeFont;
    private final Label.LabelStyle labelStyle;
    private final c.b.a.q.e_2 assetManager;
    private final com.badlogic.gdx.graphics.g2d.j batch;
    private final a_2<Skin> skinAsset;
    private final com.badlogic.gdx.graphics.m background;
    private final List<Color> palette;
    private final Color greenColor;
    private final Color redColor;
    private final com.badlogic.gdx.graphics.m particles1;
    private final com.badlogic.gdx.graphics.m particles2;

    public UiAssets() {

        com.badlogic.gdx.graphics.m.b_2 scaled = com.badlogic.gdx.graphics.m.b_2.Linear;

        {
            BitmapFont font = new BitmapFont(c.b.a.g_2.e.internal("skin/font-robreg-35-whiteb.fnt"));
            com.badlogic.gdx.graphics.h_2 fontAtlas = font.E().f();
            fontAtlas.G(scaled, scaled);
            font.C().l(0.6F);
            smallFont = font;
        }

        {
            BitmapFont font = new BitmapFont(c.b.a.g_2.e.internal("skin/font-robreg-40-whiteb.fnt"));
            font.E().f().G(scaled, scaled);
            font.C().l(0.8F);
            largeFont = font;
        }

        labelStyle = new Label.LabelStyle(smallFont, Color.a);
        assetManager = new c.b.a.q.e_2();
        batch = new com.badlogic.gdx.graphics.g2d.j();

        skinAsset = new a_2<>("skin/ui.json", Skin.class);
        // Only the background goes through loadTexture. The particle textures below are built from
        // a path and skip its Linear setting.
        background = loadTexture("tex.png");

        // 16 colours; only the last one is a custom hex value.
        palette = kotlin.f.h_2.f(new Color[]{
                Color.b,
                Color.H,
                Color.y,
                Color.l,
                Color.C,
                Color.v,
                Color.q,
                Color.D,
                Color.r,
                Color.s_2,
                Color.w,
                Color.G,
                Color.x,
                Color.I,
                Color.c,
                Color.valueOf("#5499C7")
        });

        Color green = Color.valueOf("#7AE128");
        this.greenColor = green;
        Color red = Color.valueOf("#E80E20");
        this.redColor = red;
        this.particles1 = new com.badlogic.gdx.graphics.m("bgParticle1.png");
        this.particles2 = new com.badlogic.gdx.graphics.m("bgParticle2.png");
        // Runs last, after skinAsset has been assigned.
        this.queueAssets();
    }

    private com.badlogic.gdx.graphics.m loadTexture(String path) {
        com.badlogic.gdx.graphics.m texture = new com.badlogic.gdx.graphics.m(c.b.a.g_2.e.internal(path));
        com.badlogic.gdx.graphics.m.b_2 scaled = com.badlogic.gdx.graphics.m.b_2.Linear;
        texture.G(scaled, scaled);
        return texture;
    }

    private void queueAssets() {
        this.assetManager.S(this.skinAsset);
    }

    public final com.badlogic.gdx.graphics.g2d.j getBatch() {
        return this.batch;
    }

    public final com.badlogic.gdx.graphics.m getParticles1() {
        return this.particles1;
    }

    public final com.badlogic.gdx.graphics.m getParticles2() {
        return this.particles2;
    }

    public final Color getGreenColor() {
        return this.greenColor;
    }

    public final Label.LabelStyle getLabelStyle() {
        return this.labelStyle;
    }

    public final com.badlogic.gdx.graphics.g2d.k getAtlas() {
        return this.atlas;
    }

    public final BitmapFont getSmallFont() {
        return this.smallFont;
    }

    public final BitmapFont getLargeFont() {
        return this.largeFont;
    }

    /**
     * Never returns null. Before a skin is set, this call ends in an exception.
     */
    public final Skin getSkin() {
        Skin skin_;
        if ((skin_ = this.skin) != null) return skin_;
        kotlin.i.c.k.o("skin");
        throw null;
    }

    public final com.badlogic.gdx.graphics.m getBackground() {
        return this.background;
    }

    public final Color getRedColor() {
        return this.redColor;
    }

    /**
     * Needs the skin asset to be available from assetManager. It sets the skin first, because
     * every later step reads it through getSkin.
     */
    public final void loadSkin() {
        Object loadedSkin = this.assetManager.E(this.skinAsset);
        this.setSkin((Skin) loadedSkin);
        Window.WindowStyle windowStyle;
        windowStyle = this.getSkin().D(Window.WindowStyle.class);

        {
            com.badlogic.gdx.graphics.g2d.i backdrop = new com.badlogic.gdx.graphics.g2d.i(this.background);

            {
                // Black at 0.75 alpha, applied to the backdrop built from the background texture.
                Color color = new Color(0.0F, 0.0F, 0.0F, 0.75F);
                backdrop.B(color);
            }

            windowStyle.stageBackground = new c.b.a.v.a.k.m(backdrop);
        }

        // "small" uses this class's small font. "default-small" uses the skin's own "small-font".
        Label.LabelStyle labelStyle = new Label.LabelStyle(this.smallFont, Color.a);
        this.getSkin().o("small", labelStyle);
        com.badlogic.gdx.graphics.h_2 fontTexture;
        fontTexture = this.getSkin().E("medium-font", BitmapFont.class).E().f();
        com.badlogic.gdx.graphics.m.b_2 scaled;
        scaled = com.badlogic.gdx.graphics.m.b_2.Linear;
        fontTexture.G(scaled, scaled);
        fontTexture = this.getSkin().E("large-font", BitmapFont.class).E().f();
        fontTexture.G(scaled, scaled);
        fontTexture = this.getSkin().E("large-font-black", BitmapFont.class).E().f();
        fontTexture.G(scaled, scaled);
        this.getSkin().E("large-font-black", BitmapFont.class).C().l(1.75F);
        BitmapFont bitmapFont = this.getSkin().I("small-font");
        fontTexture = bitmapFont.E().f();
        fontTexture.G(scaled, scaled);
        bitmapFont.C().l(0.6F);
        Label.LabelStyle labelStyle2 = new Label.LabelStyle(bitmapFont, Color.a);
        this.getSkin().o("default-small", labelStyle2);
    }

    public final void setSkin(Skin skin) {
        this.skin = skin;
    }

    /**
     * The skin is not disposed directly. It came from assetManager, which is disposed here.
     */
    @Override
    public void dispose() {
        atlas.dispose();

        smallFont.dispose();
        largeFont.dispose();
        background.dispose();
        assetManager.dispose();
        batch.dispose();
        particles1.dispose();
        particles2.dispose();
    }

    public final c.b.a.q.e_2 getAssetManager() {
        return this.assetManager;
    }

    public final List<Color> getPalette() {
        return this.palette;
    }
}

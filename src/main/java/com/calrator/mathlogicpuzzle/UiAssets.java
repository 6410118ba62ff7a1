/*
 * Loads and owns the shared UI resources: two scaled bitmap fonts, a label style, a sprite batch,
 * a texture atlas, background and particle textures, two accent colors and a sixteen-color
 * palette. The constructor loads the textures and fonts immediately but only queues the skin JSON
 * on an AssetManager. The caller must finish loading that manager and then call loadSkin, which
 * takes the skin out, adjusts its fonts and adds label styles. getSkin throws until loadSkin or
 * setSkin has run. dispose releases the fonts, textures, batch, atlas and the manager, which also
 * unloads the skin.
 */
package com.calrator.mathlogicpuzzle;

import com.badlogic.gdx.assets.AssetDescriptor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.List;

public final class UiAssets implements com.badlogic.gdx.utils.Disposable {

    public Skin skin;

    /**
     * Loaded by a field initializer, so it is read before any constructor statement runs.
     */
    private final com.badlogic.gdx.graphics.g2d.TextureAtlas atlas = new com.badlogic.gdx.graphics.g2d.TextureAtlas("legal_assets.atlas");
    private final BitmapFont smallFont;
    private final BitmapFont largeFont;
    private final Label.LabelStyle labelStyle;
    private final com.badlogic.gdx.assets.AssetManager assetManager;
    private final com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    private final AssetDescriptor<Skin> skinAsset;
    private final com.badlogic.gdx.graphics.Texture background;
    private final List<Color> palette;
    private final Color greenColor;
    private final Color redColor;
    private final com.badlogic.gdx.graphics.Texture particles1;
    private final com.badlogic.gdx.graphics.Texture particles2;

    public UiAssets() {

        // Linear filtering for both minification and magnification lets the fonts, which are drawn
        // scaled below, render smoothly instead of showing blocky pixels.
        com.badlogic.gdx.graphics.Texture.TextureFilter scaled = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;

        {
            BitmapFont font = new BitmapFont(Gdx.files.internal("skin/font-robreg-35-whiteb.fnt"));
            font.getRegion().getTexture().setFilter(scaled, scaled);
            // Shrinks every glyph drawn with this font to 60 percent of its size in the font file.
            font.getData().setScale(0.6F);
            smallFont = font;
        }

        {
            BitmapFont font = new BitmapFont(Gdx.files.internal("skin/font-robreg-40-whiteb.fnt"));
            font.getRegion().getTexture().setFilter(scaled, scaled);
            font.getData().setScale(0.8F);
            largeFont = font;
        }

        // Shares the smallFont instance, so any later change to that font's scale also affects
        // this style.
        labelStyle = new Label.LabelStyle(smallFont, Color.WHITE);
        assetManager = new com.badlogic.gdx.assets.AssetManager();
        batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();

        // Only a descriptor: the skin is not loaded until assetManager, exposed through
        // getAssetManager, is updated or finished by the caller.
        skinAsset = new AssetDescriptor<>("skin/ui.json", Skin.class);
        background = loadTexture("tex.png");

        palette = kotlin.collections.CollectionsKt.listOf(new Color[]{
                Color.LIGHT_GRAY,
                Color.VIOLET,
                Color.TAN,
                Color.SKY,
                Color.CORAL,
                Color.GOLDENROD,
                Color.LIME,
                Color.SALMON,
                Color.FOREST,
                Color.OLIVE,
                Color.ORANGE,
                Color.PURPLE,
                Color.BROWN,
                Color.MAROON,
                Color.GRAY,
                Color.valueOf("#5499C7")
        });

        this.greenColor = Color.valueOf("#7AE128");
        this.redColor = Color.valueOf("#E80E20");
        this.particles1 = new com.badlogic.gdx.graphics.Texture("bgParticle1.png");
        this.particles2 = new com.badlogic.gdx.graphics.Texture("bgParticle2.png");
        this.queueAssets();
    }

    private com.badlogic.gdx.graphics.Texture loadTexture(String path) {
        com.badlogic.gdx.graphics.Texture texture = new com.badlogic.gdx.graphics.Texture(Gdx.files.internal(path));
        com.badlogic.gdx.graphics.Texture.TextureFilter scaled = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
        texture.setFilter(scaled, scaled);
        return texture;
    }

    private void queueAssets() {
        this.assetManager.load(this.skinAsset);
    }

    public final com.badlogic.gdx.graphics.g2d.SpriteBatch getBatch() {
        return this.batch;
    }

    public final com.badlogic.gdx.graphics.Texture getFirstParticleTexture() {
        return this.particles1;
    }

    public final com.badlogic.gdx.graphics.Texture getSecondParticleTexture() {
        return this.particles2;
    }

    public final Color getGreenColor() {
        return this.greenColor;
    }

    public final Label.LabelStyle getLabelStyle() {
        return this.labelStyle;
    }

    public final com.badlogic.gdx.graphics.g2d.TextureAtlas getAtlas() {
        return this.atlas;
    }

    public final BitmapFont getDefaultFont() {
        return this.smallFont;
    }

    public final BitmapFont getTitleFont() {
        return this.largeFont;
    }

    /**
     * When skin is still null, the Kotlin intrinsic always throws
     * UninitializedPropertyAccessException, so the throw after it is never reached.
     */
    public final Skin getSkin() {
        if (this.skin != null) return this.skin;
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("skin");
        throw null;
    }

    public final com.badlogic.gdx.graphics.Texture getBackground() {
        return this.background;
    }

    public final Color getRedColor() {
        return this.redColor;
    }

    /**
     * AssetManager.get throws if the skin has not finished loading, so the manager must complete
     * loading skinAsset before this is called.
     */
    public final void loadSkin() {
        this.setSkin(this.assetManager.get(this.skinAsset));
        Window.WindowStyle windowStyle = this.getSkin().get(Window.WindowStyle.class);

        {
            com.badlogic.gdx.graphics.g2d.Sprite backdrop = new com.badlogic.gdx.graphics.g2d.Sprite(this.background);

            // Tints the background texture black at 75 percent opacity. As the default window
            // style's stageBackground, it darkens the stage behind any window that uses that
            // style.
            backdrop.setColor(new Color(0.0F, 0.0F, 0.0F, 0.75F));

            windowStyle.stageBackground = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(backdrop);
        }

        this.getSkin().add("small", new Label.LabelStyle(this.smallFont, Color.WHITE));
        // The skin must define BitmapFonts named medium-font, large-font, large-font-black and
        // small-font, otherwise Skin.get throws.
        com.badlogic.gdx.graphics.GLTexture fontTexture = this.getSkin().get("medium-font", BitmapFont.class).getRegion().getTexture();
        com.badlogic.gdx.graphics.Texture.TextureFilter scaled = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
        fontTexture.setFilter(scaled, scaled);
        fontTexture = this.getSkin().get("large-font", BitmapFont.class).getRegion().getTexture();
        fontTexture.setFilter(scaled, scaled);
        fontTexture = this.getSkin().get("large-font-black", BitmapFont.class).getRegion().getTexture();
        fontTexture.setFilter(scaled, scaled);
        // The scale is set on the skin's shared font object, so every style in the skin that
        // refers to large-font-black draws at 1.75 times its size.
        this.getSkin().get("large-font-black", BitmapFont.class).getData().setScale(1.75F);
        BitmapFont bitmapFont = this.getSkin().getFont("small-font");
        fontTexture = bitmapFont.getRegion().getTexture();
        fontTexture.setFilter(scaled, scaled);
        // setScale sets an absolute value rather than multiplying, so calling loadSkin again
        // leaves small-font at 0.6.
        bitmapFont.getData().setScale(0.6F);
        this.getSkin().add("default-small", new Label.LabelStyle(bitmapFont, Color.WHITE));
    }

    public final void setSkin(Skin skin) {
        this.skin = skin;
    }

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

    public final com.badlogic.gdx.assets.AssetManager getAssetManager() {
        return this.assetManager;
    }

    public final List<Color> getPalette() {
        return this.palette;
    }
}

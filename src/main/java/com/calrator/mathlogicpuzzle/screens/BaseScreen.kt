/*
 * Base for the app's scene2d screens. show() builds a fresh Stage on a 480x800 ExtendViewport and
 * a full-size root table with a tinted background sprite. When hasBackButton is set, it also adds
 * a top panel with a back button and a title. show() must run before render, resize or
 * applyBackground touch the lateinit fields. resize() updates the viewport and clears the root, so
 * subclasses re-add their layout after calling super. The back button and the ESCAPE and BACK keys
 * all route to onBack().
 */
package com.calrator.mathlogicpuzzle.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.viewport.ExtendViewport
import com.calrator.mathlogicpuzzle.MainController
import com.calrator.mathlogicpuzzle.TextKey

abstract class BaseScreen(
    val main: MainController,
    private val hasBackButton: Boolean) : ScreenAdapter() {

    /**
     * These are set in show(); reading any of them before then throws.
     */
    lateinit var root: Table
    lateinit var topPanel: Table
    lateinit var stage: Stage
    lateinit var title: Label
    lateinit var container: Table

    /**
     * backButton and title are set only when hasBackButton is true. Reading them otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backButton: ImageButton

    /**
     * A row height that subclasses reuse, e.g. for the about screen's link buttons.
     */
    val spacing = 75f

    override fun render(delta: Float) {
        // Clears to white, then draws the shared background, then the stage, so stage actors draw
        // on top.
        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f)    //background color, from 0.0f to 1.0f
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        main.background.draw()
        stage.act()
        stage.draw()
    }

    override fun resize(width: Int, height: Int) {
        main.background.resize(width, height)
        stage.viewport.update(width, height, true)

        // Clearing drops every row, including content that subclasses added on earlier resizes.
        // The top panel is re-added first so it stays the top row.
        root.clear()
        if (hasBackButton) {
            root.add(topPanel).width(480f).row()
        }
    }

    abstract fun onBack()

    /**
     * Retrieves the localized string for the given key.
     *
     * @param key The key of the string to retrieve.
     * @return The localized string for the given key.
     */
    fun localize(key: TextKey): String {
        return main.languageManager.getString(key)
    }

    /**
     * Applies the background color to the root table.
     *
     * The color is taken from the palette unless the fixed background is selected.
     */
    fun applyBackground() {
        (root.getBackground() as SpriteDrawable).sprite.setColor(
            if (main.prefs.isGradientOn()) Color.CLEAR
            else main.assets.palette.get(main.prefs.themeIndex)
        )

        // With the gradient on, the root sprite is transparent and the shared background is
        // refreshed instead of tinted.
        if (main.prefs.isGradientOn()) {
            main.background.refresh()
        }
    }

    override fun show() {
        container = Table()
        // A new stage is made each time show() runs. The viewport keeps at least 480x800 world
        // units and extends one axis to match the screen's aspect.
        stage = Stage(ExtendViewport(480f, 800f), main.assets.batch)

        topPanel = Table()
        topPanel.defaults().pad(0f, 10f, 0f, 10f)

        if (hasBackButton) {
            topPanel.left().also {
                backButton = ImageButton(main.assets.skin, "back").also { button ->
                    button.addListener(object : ClickListener() {
                        override fun clicked(event: InputEvent?, x: Float, y: Float) {
                            onBack()
                            super.clicked(event, x, y)
                        }
                    })
                }
                it.add(backButton).width(65f).height(65f).padRight(25f)

                title = Label("", main.assets.skin, "medium").also { label ->
                    label.setAlignment(Align.center)
                    topPanel.add(label).width(250f)
                }
            }
        }

        root = Table().also { table ->
            table.setFillParent(true)

            table.setBackground(
                SpriteDrawable(Sprite(main.assets.background).also { sprite ->
                    sprite.setColor(if (main.prefs.isGradientOn()) {
                        Color.CLEAR
                    } else {
                        main.assets.palette.get(main.prefs.themeIndex)
                    })
                })
            )
        }

        stage.addActor(root)
        stage.addListener(object : InputListener() {
            override fun keyDown(event: InputEvent?, keycode: Int): Boolean {
                if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    onBack()
                }
                // The base keyDown returns false, so the key is not marked handled.
                return super.keyDown(event, keycode)
            }
        })

        // Routes all input to this screen's stage, replacing the previous processor.
        Gdx.input.setInputProcessor(stage)
    }
}

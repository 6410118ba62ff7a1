/*
 * Draws one board cell as a scene2d group: a background image with the trimmed text in a centered
 * black label, both ignoring touch so input reaches the group. Size changes drive the layout:
 * sizeChanged shrinks the background to 90% of the tile, centers it and the label, and derives the
 * font scale from the background width.
 */
package com.calrator.mathlogicpuzzle.board

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align
import com.calrator.mathlogicpuzzle.UiAssets

/**
 * A board cell that shows the trimmed text over a background. Variant 0 uses
 * block_background-0 and starts dimmed; any other variant uses block_background-2.
 */
class Tile(
    assets: UiAssets,
    private val variant: Int,
    val text: String,
    private val row: Int,
    private val column: Int
) : Group() {

    val background: Image = if (variant == 0) {
        Image(assets.skin.atlas.findRegion("block_background-0"))
    } else {
        Image(assets.skin.atlas.findRegion("block_background-2"))
    }.apply { addActor(this) }

    private val label: Label

    /**
     * Center of the tile in its parent's coordinates, since x and y are the group's position
     * there.
     */
    val centerX: Float get() = x + width / 2.0f
    val centerY: Float get() = y + height / 2.0f

    var isHighlighted: Boolean = false

    var isDimmed: Boolean = false
        private set

    /**
     * Lateinit: it must be assigned before the first read, or that read throws.
     */
    lateinit var initialCube: IndexedImage

    init {
        background.touchable = Touchable.disabled
        if (variant == 0) {
            isDimmed = true
            background.color.a = 0.3f
        }

        label = Label(text.trim(), assets.skin, "large")
        label.color = Color.BLACK
        label.touchable = Touchable.disabled
        label.setAlignment(Align.center)
        addActor(label)
    }

    override fun sizeChanged() {
        background.setSize(width * 0.9f, height * 0.9f)

        // Font scale follows the background width, so a 100-wide tile gives a 90-wide background
        // and scale 1.2. The scale is set on the style's font data, not on this label alone.
        label.style.font.data.setScale(background.width / 75.0f)
        background.setOrigin(Align.center)
        background.setPosition(width / 2, height / 2, Align.center)
        label.setSize(width, height)
        label.setPosition(width / 2, height / 2, Align.center)
    }
}

/*
 * Builds the settings screen: a sound toggle, a gradient toggle with a grid of palette swatches,
 * and a column of buttons that open the store, tracking and help dialogs or switch to the consent,
 * about or home screens. Widgets and their click listeners are created once in init, while resize
 * clears contentTable and re-adds them in a fixed order. The store, personalize and consent
 * buttons are added only when their flags allow. Preference changes go through main.prefs, and
 * background updates go through main.settingsScreen. onBack closes one open dialog per press
 * before leaving for home, and show makes the content visible again after the help button hid it.
 */
package com.calrator.mathlogicpuzzle.screens

import app.store.EventType
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.calrator.mathlogicpuzzle.AppConfig
import com.calrator.mathlogicpuzzle.MainController
import com.calrator.mathlogicpuzzle.SoundEffect
import com.calrator.mathlogicpuzzle.TextKey
import com.calrator.mathlogicpuzzle.agegate.SplashScreen
import com.calrator.mathlogicpuzzle.consent.TrackingSettingsDialog
import com.calrator.mathlogicpuzzle.consent.TrackingState
import com.calrator.mathlogicpuzzle.dialog.HelpDialog
import com.calrator.mathlogicpuzzle.purchase.StoreDialog

class SettingsScreen(main: MainController, showBack: Boolean) : BaseScreen(main, showBack) {

    /**
     * Public because other code may toggle it; the help button hides it and show() makes it
     * visible again.
     */
    val contentTable = Table()
    private val storeButton = TextButton("STORE", main.assets.skin)
    private val personalizeAdsButton = TextButton("PERSONALIZE ADS", main.assets.skin)
    private val consentButton = TextButton("DATA CONSENT", main.assets.skin)
    private val helpButton = TextButton("HELP", main.assets.skin)
    private val aboutButton = TextButton("ABOUT US", main.assets.skin)
    /**
     * The three dialogs are kept as fields so resize and onBack can test hasParent() to find out
     * whether each one is currently open.
     */
    val helpPanel = HelpDialog(main)
    val storePanel = StoreDialog(main)
    val personalizePanel = TrackingSettingsDialog(main)

    private val soundCheckBox: CheckBox

    private val colorTable: Table

    /**
     * Reuses the background image as a thin rule; resize stretches it to 480 by 5.
     */
    private val divider = Image(main.assets.background)

    init {

        contentTable.defaults().pad(5f)

        // The label is chosen from the stored preference, and the click listener repeats the same
        // expression after flipping it.
        soundCheckBox =
                CheckBox(
                    if (main.prefs.isSoundEnabled) localize(TextKey.SOUND_ON)
                    else localize(TextKey.SOUND_OFF), main.assets.skin, "sound"
                )
        // The initial checked state mirrors the preference; after that the CheckBox toggles itself
        // on each click while the listener flips the preference, so both stay in step as long as
        // they start equal.
        soundCheckBox.isChecked = main.prefs.isSoundEnabled
        soundCheckBox.imageCell.padLeft(10f)
        soundCheckBox.imageCell.width(200f)
        soundCheckBox.addListener(
            object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // The preference is flipped before the label is read, so the label shows the
                    // new state: enabled true becomes false, and the label becomes SOUND_OFF.
                    main.prefs.setSoundEnabled(!main.prefs.isSoundEnabled)
                    soundCheckBox
                        .label
                        .setText(
                            if (main.prefs.isSoundEnabled) localize(TextKey.SOUND_ON)
                            else localize(TextKey.SOUND_OFF)
                        )
                    main.soundManager.play(SoundEffect.BUTTON_COMMON, true)
                    super.clicked(event, x, y)
                }
            }
        )

        colorTable = buildColorSection()

        helpButton.addListener(
            object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // Opening help also hides contentTable so the dialog stands alone; onBack
                    // removes the dialog but leaves the table hidden until show() runs again.
                    helpPanel.show(stage)
                    contentTable.setVisible(false)
                    main.soundManager.play(SoundEffect.BUTTON_COMMON)
                    super.clicked(event, x, y)
                }
            }
        )
        consentButton.addListener(
            object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.soundManager.play(SoundEffect.BUTTON_COMMON)
                    // Consent Logic
                    main.setScreen(SplashScreen(main, ::switchScreen, true))

                    super.clicked(event, x, y)
                }
            }
        )
        aboutButton.addListener(
            object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.soundManager.play(SoundEffect.BUTTON_COMMON)
                    main.setScreen(main.aboutScreen)
                    super.clicked(event, x, y)
                }
            }
        )

        storeButton.addListener(
            object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.soundManager.play(SoundEffect.BUTTON_COMMON)
                    // Items are refreshed before the dialog appears so it reflects the current
                    // purchase state; show() refreshes them too.
                    storePanel.refreshItems()
                    storePanel.show(stage)
                    super.clicked(event, x, y)
                }
            }
        )

        personalizeAdsButton.addListener(
            object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.soundManager.play(SoundEffect.BUTTON_COMMON)
                    personalizePanel.show(stage)
                    super.clicked(event, x, y)
                }
            }
        )
    }

    /**
     * Reapplies the stored age to main before returning to settings, so any change made on the
     * splash takes effect.
     */
    fun switchScreen() {
        main.setUserAge(main.prefs.age)
        main.setScreen(main.settingsScreen)
        // With no form due, the splash calls this from its own show() and then takes the input and
        // the banner back; showing settings again on the next frame returns them.
        Gdx.app.postRunnable { main.setScreen(main.settingsScreen) }
        main.soundManager.play(SoundEffect.BUTTON_COMMON)
    }

    private fun buildColorSection(): Table {

        val heading = Label(localize(TextKey.GRADIENT_LAYER), main.assets.skin, "medium")

        val table = Table()
        table.defaults().padTop(8f)

        // Up uses the off image, while down and checked both use the on image, so the toggle looks
        // selected whenever it is pressed or checked.
        val toggle =
                ImageButton(
                    TextureRegionDrawable(main.assets.skin.atlas.findRegion("radiobox_off")),
                    TextureRegionDrawable(main.assets.skin.atlas.findRegion("radiobox_on")),
                    TextureRegionDrawable(main.assets.skin.atlas.findRegion("radiobox_on"))
                )
        toggle.isChecked = main.prefs.isGradientOn()

        toggle.addListener(
            object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.soundManager.play(SoundEffect.BUTTON_COMMON)
                    // The preference is flipped first, so both the background refresh and the
                    // tracked status see the new value; turning it on sends "Enable".
                    main.prefs.setGradient(!main.prefs.isGradientOn())
                    main.settingsScreen.applyBackground()
                    main.trackEvent(
                        EventType.GRADIENT_CLICKED,
                        "Status",
                        if (main.prefs.isGradientOn()) "Enable" else "Disable"
                    )
                    super.clicked(event, x, y)
                }
            }
        )
        table.add(toggle)
        table.add(heading).width(360f).row()

        val colorsTable = Table()
        colorsTable.defaults().pad(8f)
        // The group keeps at most one swatch checked, so selecting a color unchecks the previous
        // one.
        val group = ButtonGroup<ImageButton>()
        main.assets.palette.forEachIndexed { index, color ->
            val offTex = Sprite(main.assets.skin.atlas.findRegion("radiobox_off"))
            offTex.setColor(color)
            val offTd = SpriteDrawable(offTex)

            val onTex = Sprite(main.assets.skin.atlas.findRegion("radiobox_on"))
            onTex.setColor(color)
            val onTd = SpriteDrawable(onTex)

            val chkTex = Sprite(main.assets.skin.atlas.findRegion("radiobox_on"))
            chkTex.setColor(color)
            val chkTd = SpriteDrawable(chkTex)

            val button = ImageButton(offTd, onTd, chkTd)

            // The swatch matching the stored themeIndex starts checked.
            if (index == main.prefs.themeIndex) {
                button.isChecked = true
            }
            group.add(button)
            button.color = color
            button.addListener(
                object : ClickListener() {
                    override fun clicked(event: InputEvent, x: Float, y: Float) {
                        main.soundManager.play(SoundEffect.BUTTON_COMMON)
                        // The index is saved before it is applied; applyBackgroundColor ignores it
                        // while the gradient is on.
                        main.prefs.setAmbience(index)
                        main.settingsScreen.applyBackgroundColor(index)
                        super.clicked(event, x, y)
                    }
                }
            )
            colorsTable.add(button).width(40f).height(40f)
            // A row ends after every eighth swatch, so 20 colors produce rows of 8, 8 and 4.
            if ((index + 1) % 8 == 0) {
                colorsTable.row()
            }
        }

        // Spans both columns of the row above, the toggle and the heading.
        table.add(colorsTable).colspan(2).row()

        return table
    }

    /**
     * The table is cleared and rebuilt on every resize so rows are never added twice. Order:
     * sound, colors, divider, then the buttons.
     */
    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        root.defaults().pad(0f)
        // Clearing removes the cells added by the previous resize before the same widgets are
        // added again.
        contentTable.clear()
        contentTable.defaults().pad(0f)
        contentTable.top().add(soundCheckBox).width(250f).padBottom(20f).row()
        contentTable.add(colorTable).padBottom(10f).row()
        contentTable.add(divider).padBottom(10f).width(480f).height(5f).row()
        // Rows added above use the pad(0f) defaults; the buttons below use pad(8f).
        contentTable.defaults().pad(8f)

        // If ad removed, then show only buttonSize = 285f
        var buttonSize = if (!main.prefs.isNoAdsEnabled && TrackingState.isDenied()) 340f else 285f

            // Gated by the config flag AppConfig.storeEnabled, not by the stored ads preference.
            if (AppConfig.storeEnabled) contentTable.add(storeButton).width(buttonSize).height(spacing).row()

        // This uses the same condition as the 340 width, so the buttons are wider exactly when
        // this extra button is shown.
        if (!main.prefs.isNoAdsEnabled && TrackingState.isDenied()) contentTable.add(personalizeAdsButton).width(buttonSize).height(spacing).row()

            // The consent button is added only when AppConfig.consentApplies is set.
            if (AppConfig.consentApplies) contentTable.add(consentButton).width(buttonSize).height(spacing).row()
            contentTable.add(helpButton).width(buttonSize).height(spacing).row()
            contentTable.add(aboutButton).width(buttonSize).height(spacing).row()

        // The content is placed with a fixed height of 500 and 20 of top padding.
        root.add(contentTable).padTop(20f).height(500f)
        root.padBottom(200f)
        // Calling show again on a dialog that is already on the stage lays it out against the new
        // stage size.
        if (helpPanel.hasParent()) helpPanel.show(stage)
        if (storePanel.hasParent()) storePanel.show(stage)
        if (personalizePanel.hasParent()) personalizePanel.show(stage)
    }

    override fun onBack() {
        // Only one dialog closes per back press, checked in the order store, help, personalize;
        // home is reached only when none is open.
        if (storePanel.hasParent()) {
            main.soundManager.play(SoundEffect.BUTTON_COMMON)
            storePanel.remove()
        } else if (helpPanel.hasParent()) {
            main.soundManager.play(SoundEffect.BUTTON_COMMON)
            helpPanel.remove()
        } else if (personalizePanel.hasParent()) {
            main.soundManager.play(SoundEffect.BUTTON_COMMON)
            personalizePanel.remove()
        } else {
            main.setScreen(main.homeScreen)
            main.soundManager.play(SoundEffect.BUTTON_COMMON)
        }
    }

    override fun show() {
        super.show()
        root.defaults().pad(0f)
        // This restores the table that the help button hid.
        contentTable.setVisible(true)
        // Store items are refreshed each time the screen is shown, not only when the store button
        // is pressed.
        storePanel.refreshItems()

        main.setBannerVisible(true)
    }

    /**
     * With the gradient on, the index is not used and the background is refreshed instead.
     * Otherwise the root background must be a SpriteDrawable or the cast throws, and index must be
     * within main.assets.palette.
     */
    fun applyBackgroundColor(index: Int) {
        // With the gradient on, the background is refreshed as a whole and no palette entry is
        // read.
        if (main.prefs.isGradientOn()) {
            main.background.refresh()
        } else {
            (root.background as SpriteDrawable).sprite.setColor(main.assets.palette[index])
        }
    }
}

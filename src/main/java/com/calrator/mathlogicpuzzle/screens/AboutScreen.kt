package com.calrator.mathlogicpuzzle.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import app.store.EventType
import app.store.SocialId
import com.calrator.mathlogicpuzzle.AppConfig
import com.calrator.mathlogicpuzzle.MainController
import com.calrator.mathlogicpuzzle.SoundEffect
import com.calrator.mathlogicpuzzle.rating.RateDialog
import java.util.Locale

/**
 * Shows the title, an author line, three link buttons and one icon per social id. It owns the rate
 * dialog, which in turn owns the feedback dialog.
 */
class AboutScreen(
    main: MainController,
    hasBackButton: Boolean) : BaseScreen(main, hasBackButton) {

    private val titleLabel: Label = Label("${AppConfig.appTitle} - ${AppConfig.appVersion}", main.assets.skin)
    /**
     * Uppercasing with Locale.ENGLISH keeps the result independent of the device locale, e.g. a
     * Turkish locale would turn "i" into a dotted capital.
     */
    private val authorLabel: Label = Label("By ${AppConfig.brand.displayName} (${AppConfig.brand.storeSlug})".uppercase(Locale.ENGLISH), main.assets.skin, "small")
    private val linkButtons: MutableList<TextButton> = mutableListOf()
    private val updatesLabel: Label = Label("follow for updates", main.assets.skin)
    val infoTable: Table = Table()
    private val socialTable: Table = Table()
    private val rateDialog = RateDialog(main)

    init {
        infoTable.defaults().pad(10f, 20f, 10f, 20f)

        // This order is the index AboutButtonListener switches on: 0 website, 1 rate dialog, 2
        // privacy policy. Reordering it changes which action each button runs.
        val links = listOf("VISIT WEBSITE", "RATE US", "PRIVACY POLICY")
        links.forEachIndexed { i, desc ->
            val b = TextButton(desc, main.assets.skin)
            b.addListener(AboutButtonListener(main, i, this, b))
            linkButtons.add(b)
        }

        socialTable.defaults().pad(10f, 15f, 10f, 15f)

        for (i in 0 until AppConfig.brand.socialIds.size) {
            val socialId = AppConfig.brand.socialIds[i]
            // The atlas region name is the social type's enum name in lowercase, so every type in
            // socialIds needs a region with that name.
            val icon = Image(main.assets.atlas.findRegion( socialId.type.name.lowercase(Locale.ENGLISH)))
            icon.addListener(SocialIconListener(main, socialId))

            socialTable.add(icon).width(44f).height(44f)
        }
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        // infoTable is refilled on every resize. BaseScreen.resize only clears root, so without
        // this clear the cells from earlier resizes would pile up.
        infoTable.clear()
        infoTable.add(titleLabel).row()
        infoTable.add(authorLabel).row()
        linkButtons.forEach { button ->
            infoTable.add(button).width(310f).height(spacing).row()
        }
        infoTable.add(updatesLabel).row()
        infoTable.add(socialTable).width(480f).row()
        root.add(infoTable).height(550f)
        root.padBottom(170f)

        // Show any open dialog again on the resized stage
        if (rateDialog.hasParent()) rateDialog.show(stage)
        if (rateDialog.feedbackDialog.hasParent()) rateDialog.feedbackDialog.show(stage)
    }

    /**
     * The rate dialog is checked first. Both are never open at once, because a NEGATIVE rating
     * removes the rate dialog before showing feedback.
     */
    override fun onBack() {
        // Close an open dialog if there is one, otherwise go back
        if (rateDialog.hasParent()) {
            main.soundManager.play(SoundEffect.BUTTON_COMMON)
            rateDialog.remove()
            return
        }
        if (rateDialog.feedbackDialog.hasParent()) {
            main.soundManager.play(SoundEffect.BUTTON_COMMON)
            rateDialog.feedbackDialog.remove()
            return
        }
        main.setScreen(main.settingsScreen)
        main.soundManager.play(SoundEffect.BUTTON_COMMON)

    }

    /**
     * Listener for the buttons that are displayed in the about screen
     *
     * @property main The MainController instance.
     * @property index The index of the button in the list.
     * @property screen The AboutScreen instance that contains the about screen, where the buttons are located.
     * @property button The instance of the button.
     */
    class AboutButtonListener(
        private val main: MainController,
        private val index: Int,
        private val screen: AboutScreen,
        private val button: TextButton
    ) : ClickListener() {

        /**
         * Called when the button is clicked.
         *
         * @param event The event that triggered the listener.
         * @param x The x-coordinate of the event.
         * @param y The y-coordinate of the event.
         */
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.soundManager.play(SoundEffect.BUTTON_COMMON)

            // Any index outside 0..2 only plays the sound and forwards to super.clicked.
            when (index) {
                0 -> {
                    Gdx.net.openURI(AppConfig.brand.website)
                    main.trackEvent(
                        EventType.ABOUT_SCREEN_WEBSITE_CLICKED,
                        "website", AppConfig.brand.website
                    )
                }
                1 -> {
                    // button.stage is the stage that holds this button, so the dialog opens on the
                    // about screen's own stage.
                    screen.rateDialog.show(button.stage)
                    main.trackEvent(EventType.ABOUT_SCREEN_RATE_CLICKED)
                }
                2 -> {
                    Gdx.net.openURI(AppConfig.brand.privacyPolicyUrl)
                    main.trackEvent(
                        EventType.ABOUT_SCREEN_PRIVACY_CLICKED,
                        "privacy_url", AppConfig.brand.privacyPolicyUrl
                    )
                }
            }

            super.clicked(event, x, y)
        }
    }

    /**
     * Listener for the social icons that are displayed in the about screen
     *
     * @property main The MainController that is controlling the game.
     * @property socialId The SocialId of the icon that was clicked.
     */
    class SocialIconListener(
        private val main: MainController,
        private val socialId: SocialId
    ) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.soundManager.play(SoundEffect.BUTTON_COMMON)
            main.shareSocial(socialId)

            super.clicked(event, x, y)
        }
    }
}

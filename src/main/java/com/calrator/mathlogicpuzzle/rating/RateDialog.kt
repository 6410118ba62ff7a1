/*
 * Builds the rating dialog: a prompt, a StarRating row and NOT NOW / SUBMIT buttons whose Boolean
 * values reach result(). It owns a single FeedbackDialog, which the about screen also reads so it
 * can show that dialog again or close it. Like the feedback dialog, it hides the about screen's
 * info table while attached.
 */
package com.calrator.mathlogicpuzzle.rating

import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.calrator.mathlogicpuzzle.MainController
import com.calrator.mathlogicpuzzle.SoundEffect
import com.calrator.mathlogicpuzzle.dialog.BaseDialog

/**
 * Asks for a star rating. A positive rating opens the app rating,
 * a negative one opens the feedback dialog.
 */
class RateDialog(main: MainController) : BaseDialog(main) {

    private val ratingStars = StarRating(main, 480f - sidePadding)
    /**
     * Created once here and reused for every negative rating.
     */
    val feedbackDialog = FeedbackDialog(main)


    init {
        titleLabel.setText("RATE US")
        titleLabel.setAlignment(Align.center)
        titleTable.padTop(40f)
        contentTable.padTop(35f)
        buttonTable.defaults().pad(20f, 8f, 20f, 8f)

        val retryLabel =
            Label("HOPE YOU ARE ENJOYING OUR GAME ?", main.assets.skin, "default-small")
        retryLabel.setAlignment(Align.center)
        retryLabel.setWrap(true)
        contentTable.add(retryLabel)
            .width(480f - sidePadding)
            .padTop(10f).row()

        contentTable.add(ratingStars).row()

        val cancelButton = TextButton("NOT NOW", skin)
        buttonTable.add(cancelButton).width(190f).height(buttonHeight).align(Align.left)

        val confirmButton: TextButton = TextButton("SUBMIT", skin)
        buttonTable.add(confirmButton).width(190f).height(buttonHeight)

        setObject(cancelButton, false)
        setObject(confirmButton, true)
        key(Input.Keys.ENTER, true)

        pack()
        color.a = 0f
        feedbackDialog.color.a = 0f
    }

    override fun show(stage: Stage?): Dialog {
        main.aboutScreen.infoTable.isVisible = false
        return super.show(stage)
    }

    override fun remove(): Boolean {
        main.aboutScreen.infoTable.isVisible = true
        return super.remove()
    }

    /**
     * Every press plays the button sound. NOT NOW (false) falls through, and the base Dialog then
     * closes itself.
     */
    override fun result(value: Any?) {
        main.soundManager.play(SoundEffect.BUTTON_COMMON)
        if (value as Boolean) {

            val rating = ratingStars.result

        // SUBMIT branches on the star result. NEGATIVE removes this dialog before showing the
        // feedback dialog: remove() makes the info table visible and the feedback show() hides it
        // again. The reverse order would leave the table visible behind the feedback dialog.
        when (rating) {
                RatingResult.NONE -> {
                    main.showToast("Please rate first.")
                    cancel()  // keep dialog open
                }
                RatingResult.NEGATIVE -> {
                    // Capture stage before remove() nulls it
                    val currentStage = stage
                    remove()
                    feedbackDialog.show(currentStage)
                }
                RatingResult.POSITIVE -> {
                    // Closes the dialog after handing off to rateApp.
                    main.rateApp()
                    remove()
                }
            }
        }
    }
}

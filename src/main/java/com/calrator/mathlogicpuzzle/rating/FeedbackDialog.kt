/*
 * Shows a yes/no dialog that offers to send an email with suggestions. While it is on screen, the
 * about screen's info table is hidden, and removing the dialog shows the table again. YES plays
 * the button sound, sends an email to the brand address and removes the dialog. NO only plays the
 * sound.
 */
package com.calrator.mathlogicpuzzle.rating

import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.calrator.mathlogicpuzzle.AppConfig
import com.calrator.mathlogicpuzzle.MainController
import com.calrator.mathlogicpuzzle.SoundEffect
import com.calrator.mathlogicpuzzle.dialog.BaseDialog

class FeedbackDialog(main: MainController) : BaseDialog(main) {

    init {
        titleLabel.setText("FEEDBACK")
        titleLabel.setAlignment(Align.center)
        titleTable.padTop(40f)
        contentTable.padTop(35f)
        buttonTable.defaults().pad(20f, 8f, 10f, 8f)

        val retryLabel = Label(
            "WE WANT TO IMPROVE THIS GAME WITH YOUR HELP. DO YOU WANT TO SEND AN EMAIL WITH YOUR SUGGESTIONS?",
            main.assets.skin, "default-small"
        )
        retryLabel.setAlignment(Align.center)
        retryLabel.setWrap(true)
        contentTable.add(retryLabel).width(480f - sidePadding).padTop(10f).row()

        val cancelButton = TextButton("NO", skin)
        buttonTable.add(cancelButton).width(150f).height(buttonHeight)

        val confirmButton: TextButton = TextButton("YES", skin)
        buttonTable.add(confirmButton).width(150f).height(buttonHeight).align(Align.left)

        // Each button passes its Boolean to result(), and ENTER counts as YES.
        setObject(cancelButton, false)
        setObject(confirmButton, true)
        key(Input.Keys.ENTER, true)

        pack()
        // The dialog starts fully transparent until it is shown.
        color.a = 0f
    }

    override fun show(stage: Stage?): Dialog {
        main.aboutScreen.infoTable.isVisible = false
        return super.show(stage)
    }

    override fun remove(): Boolean {
        main.aboutScreen.infoTable.isVisible = true
        return super.remove()
    }

    override fun result(value: Any?) {
        main.soundManager.play(SoundEffect.BUTTON_COMMON)
        // A false result (NO) leaves closing to the base Dialog, which hides itself after result()
        // unless cancel() is called.
        if (value as Boolean) {
            val brand = AppConfig.brand
            main.sendEmail(brand.email)
            remove()
        }
    }
}

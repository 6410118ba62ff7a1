package com.calrator.mathlogicpuzzle.dialog

import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.calrator.mathlogicpuzzle.MainController
import com.calrator.mathlogicpuzzle.SoundEffect
import com.calrator.mathlogicpuzzle.TextKey

/**
 * The tutorial shown on the first level. The game screen hides its top panel while this dialog
 * shows; leaving the stage, by OK or by back, shows the top panel again.
 */
class TodoDialog(main: MainController, private val offsetY: Float) : BaseDialog(main) {
	init {
		val messageLabel = Label(localize(TextKey.TO_DO_MSG), getSkin(), "medium")
		messageLabel.setAlignment(Align.center)
		messageLabel.setWrap(true)
		contentTable.add(messageLabel).width(400f)
		contentTable.padBottom(20f)
		
		val okButton = TextButton(localize(TextKey.OK), getSkin())
		buttonTable.add(okButton).width(200f).height(buttonHeight)
		setObject(okButton, true)
		
		this.pack()
	}
	
	/**
	 * OK only plays the click; Dialog then hides this dialog, which removes it from the stage.
	 */
	override fun result(`object`: Any?) {
		main.soundManager.play(SoundEffect.BUTTON_COMMON)
	}
	
	/**
	 * Needs the dialog to be on a stage first, as PraiseDialog's.
	 */
	fun centerOnStage() {
		setPosition((stage.width - getWidth()) / 2f, (stage.height - getHeight()) / 2f + offsetY)
	}
	
	override fun remove(): Boolean {
		main.gameScreen.topPanel.isVisible = true
		return super.remove()
	}
}

/*
 * Asks the player to confirm leaving the app. OK maps to true and CANCEL to false through
 * setObject; result plays the click sound, then exits on true or makes the home screen menu
 * visible again on false.
 */
package com.calrator.mathlogicpuzzle.dialog

import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.calrator.mathlogicpuzzle.MainController
import com.calrator.mathlogicpuzzle.SoundEffect
import com.calrator.mathlogicpuzzle.TextKey

class ExitDialog(main: MainController) : BaseDialog(main) {
	init {
		titleLabel.setText(localize(TextKey.DO_YOU_WANT_TO_EXIT))
		titleLabel.setAlignment(Align.center)
		titleTable.padTop(40f)
		// An empty cell whose width, 480 minus sidePadding, sets how wide pack() makes the dialog.
		contentTable.add().width(480f - sidePadding)
		buttonTable.padTop(40f)
		buttonTable.defaults().pad(10f)
		
		val okButton = TextButton(localize(TextKey.OK), getSkin())
		buttonTable.add(okButton).height(65f)
		setObject(okButton, true)
		
		val cancelButton = TextButton(localize(TextKey.CANCEL), getSkin())
		buttonTable.add(cancelButton).height(65f)
		setObject(cancelButton, false)
		
		this.pack()
	}
	
	override fun result(`object`: Any?) {
		main.soundManager.play(SoundEffect.BUTTON_COMMON)
		val exit = `object` as Boolean
		if (exit) {
			main.exitApp()
		} else {
			main.homeScreen.setMenuVisible(true)
		}
	}
}

package com.calrator.mathlogicpuzzle.dialog

import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.calrator.mathlogicpuzzle.MainController
import com.calrator.mathlogicpuzzle.SoundEffect
import com.calrator.mathlogicpuzzle.TextKey

/**
 * Exit confirmation. OK passes true and Cancel passes false.
 */
class ExitDialog(main: MainController) : BaseDialog(main) {
	init {
		titleLabel().h(localize(TextKey.DO_YOU_WANT_TO_EXIT))
		titleLabel().setAlignment(Align.center)
		titleTable().padTop(40f)
		// Empty spacer that sets the content width. For example, with sidePadding 40 it is 440
		// wide.
		contentTable.add().B(480f - sidePadding)
		buttonTable.padTop(40f)
		buttonTable.defaults().m(10f)
		
		val okButton = TextButton(localize(TextKey.OK), getSkin())
		buttonTable.add(okButton).i(65f)
		o(okButton, true)
		
		val cancelButton = TextButton(localize(TextKey.CANCEL), getSkin())
		buttonTable.add(cancelButton).i(65f)
		o(cancelButton, false)
		
		this.pack()
	}
	
	/**
	 * True quits the app. False hands input back to the home screen.
	 */
	override fun result(`object`: Any?) {
		main.soundManager.play2(SoundEffect.BUTTON_COMMON)
		val exit = `object` as Boolean
		if (exit) {
			main.exitApp()
		} else {
			main.homeScreen.setInteractive(true)
		}
	}
}

/*
 * Shows a random praise message after a level, with two buttons. Each button is bound through
 * setObject to a Callback object, so result only casts the clicked value and calls it. At level
 * 199 and above, the message and the first button switch to the more-levels-soon text and HOME.
 * NextOrHomeAction advances the level and reopens the game screen, and RateAction calls
 * main.rateApp(). Both call cancel() so the Dialog does not hide itself after the click.
 */
package com.calrator.mathlogicpuzzle.dialog

import app.store.dialog.Callback
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.calrator.mathlogicpuzzle.GameSettings
import com.calrator.mathlogicpuzzle.MainController
import com.calrator.mathlogicpuzzle.SoundEffect
import com.calrator.mathlogicpuzzle.TextKey

class PraiseDialog(main: MainController, offsetY: Float) : BaseDialog(main) {
	private val offsetY: Float
	private val messages: List<TextKey>
	private val messageLabel: Label
	
	init {
		messages = listOf(TextKey.AWESOME, TextKey.WELL_DONE, TextKey.FANTASTIC, TextKey.COOL, TextKey.GREAT, TextKey.TREMENDOUS, TextKey.IMPRESSIVE, TextKey.SUPERB, TextKey.UNBELIEVABLE)
		// MathUtils.random(int) includes its bound, so size - 1 = 8 picks any of the nine keys,
		// index 0 to 8.
		messageLabel = Label(localize(messages[MathUtils.random(messages.size - 1)]), getSkin(), "medium")
		this.offsetY = offsetY
		messageLabel.setAlignment(Align.center)
		messageLabel.setWrap(true)
		contentTable.add(messageLabel).width(400f)
		contentTable.padBottom(20f)
		if (GameSettings.accessor.level >= 199) {
			messageLabel.setText(localize(TextKey.ADD_MORE_LEVEL_SOON))
		}
		
		buttonTable.defaults().pad(10f)
		
		val nextOrHomeButton = TextButton(localize(if (GameSettings.accessor.level < 199) TextKey.NEXT else TextKey.HOME), getSkin())
		buttonTable.add(nextOrHomeButton).width(200f).height(buttonHeight).row()
		setObject(nextOrHomeButton, NextOrHomeAction(main, this))
		
		val rateButton = TextButton(localize(TextKey.RATE), getSkin())
		buttonTable.add(rateButton).width(200f).height(buttonHeight)
		setObject(rateButton, RateAction(main, this))
		
		this.pack()
	}
	
	override fun result(`object`: Any?) {
		(`object` as Callback).call()
	}
	
	/**
	 * Needs the dialog to be on a stage already. Centers it, then shifts it up by offsetY; for
	 * example, a stage 800 high, a dialog 300 high and offsetY 50 give y = 250 + 50 = 300.
	 */
	fun centerOnStage() {
		setPosition((stage.width - getWidth()) / 2f, (stage.height - getHeight()) / 2f + offsetY)
	}
	
	private class NextOrHomeAction(private val main: MainController, private val dialog: PraiseDialog) : Callback {
		override fun call() {
			main.soundManager.play(SoundEffect.BUTTON_COMMON)
			val settings = GameSettings.accessor
			// Checked again at click time. While level is below 199 it advances by one, so it stops
			// at 199. For example, 198 becomes 199, and the next dialog shows HOME.
			if (settings.level < 199) {
				// Incremented before the parity test, so round going from 3 to 4 shows an
				// interstitial, and going from 4 to 5 does not.
				settings.round = settings.round + 1
				val round = settings.round
				// Interstitial on every second round
				if (round % 2 == 0) {
					main.showInterstitial()
				}
				settings.level = settings.level + 1
				main.setScreen(main.gameScreen)
				dialog.cancel()
			} else {
				main.setScreen(main.homeScreen)
				dialog.cancel()
			}
		}
	}
	
	private class RateAction(private val main: MainController, private val dialog: PraiseDialog) : Callback {
		override fun call() {
			main.soundManager.play(SoundEffect.BUTTON_COMMON)
			main.rateApp()
			dialog.cancel()
		}
	}
}

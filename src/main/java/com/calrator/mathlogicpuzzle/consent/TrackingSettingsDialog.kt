package com.calrator.mathlogicpuzzle.consent

import c.b.a.v.a.k.j
import c.b.a.v.a.k.m
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.i
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.utils.Align
import com.calrator.mathlogicpuzzle.MainController
import com.calrator.mathlogicpuzzle.SoundEffect

/**
 * Asks the user to turn tracking on in system settings. "iOS SETTINGS" passes true and "NOT NOW"
 * passes false.
 */
class TrackingSettingsDialog(private val game: MainController) : Dialog("", Window.WindowStyle(game.assets.defaultFont, Color.a, j(game.assets.skin.o("button")))) {
	init {
		// 1. Create a semi-transparent background
		val bgStyle = style
		val grayDrawable = i(game.assets.pixel).apply { B(Color(0f, 0f, 0f, 0.7f)) }
		bgStyle.stageBackground = m(grayDrawable)
		
		// 2. Setup dialog padding and layout
		contentTable.defaults().n(10f, 20f, 10f, 20f)
		// Pads the top and both sides of each button cell. The two 180-wide buttons sit in one
		// row.
		buttonTable.defaults().n(20f, 10f, 0f, 10f)
		
		// From here on, `style` means this local label style and not the dialog's window style
		// read above. Code that needs the window style must stay above this line.
		var style = Label.LabelStyle(game.assets.defaultFont, Color.valueOf("#343434"))
		
		// 3. Message
		val messageLabel = Label("To receive relevant Ads to your interests, please enable Tracking in your Apple iOS settings.", style)
		messageLabel.i(true)
		messageLabel.setAlignment(Align.center)
		contentTable.add(messageLabel).B(400f)
		
		// 4. Get the skin's button patch
		val upDrawable = game.assets.skin.o("button")
		
		// Tint it with the primary color
		upDrawable.r(TrackingState.primaryColor)
		
		// Untinted patch for the down state
		val disabledDrawable = game.assets.skin.o("button")
		
		// Create the "disabled" image and use the faded secondary color
		val disabledBackground = game.assets.skin.o("button")
		// Copied so the shared secondaryColor keeps its own value.
		val disabledTint = Color(TrackingState.secondaryColor)
		disabledTint.M = 0.2f
		disabledBackground.r(disabledTint)
		
		val textButtonStyle = TextButton.TextButtonStyle(
			j(upDrawable),          // Normal state
			j(disabledDrawable),    // Down state
			null,                   // No 'checked' state
			game.assets.defaultFont // Font
		)
		
		// Set the disabled state properties
		textButtonStyle.disabled = j(disabledBackground)
		
		// 5. Font colors for each state
		textButtonStyle.downFontColor = TrackingState.primaryColor
		textButtonStyle.fontColor = Color.a                       // Font color when not touched
		textButtonStyle.disabledFontColor = TrackingState.secondaryColor
		
		// 6. Settings Button
		val updateButton = TextButton("iOS SETTINGS", textButtonStyle)
		buttonTable.add(updateButton).B(180f).i(70f).a(Align.left)
		o(updateButton, true)
		
		// 7. Cancel Button
		val cancelButton = TextButton("NOT NOW", textButtonStyle)
		buttonTable.add(cancelButton).B(180f).i(70f).a(Align.right)
		o(cancelButton, false)
		
		g(false)
		
		// 8. Final Appearance and Layout
		padTop(30f)
		padBottom(30f)
		getColor().M = 0f
	}
	
	/**
	 * The click sound plays for both buttons. Only a true value also shows the banner.
	 */
	override fun result(obj: Any?) {
		super.result(obj)
		
		game.soundManager.play2(SoundEffect.BUTTON_COMMON)
		// Throws ClassCastException if a button was given a non-Boolean value.
		val showSettings = obj as Boolean
		if (showSettings) {
			game.showBanner()
		}
	}
}

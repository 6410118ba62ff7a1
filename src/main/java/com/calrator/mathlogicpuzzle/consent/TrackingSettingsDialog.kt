package com.calrator.mathlogicpuzzle.consent

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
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
class TrackingSettingsDialog(private val game: MainController) : Dialog("", Window.WindowStyle(game.assets.defaultFont, Color.WHITE, NinePatchDrawable(game.assets.atlas.createPatch("button")))) {
	init {
		// 1. Create a semi-transparent background
		val bgStyle = style
		val grayDrawable = Sprite(game.assets.background).apply { setColor(Color(0f, 0f, 0f, 0.7f)) }
		bgStyle.stageBackground = SpriteDrawable(grayDrawable)
		
		// 2. Setup dialog padding and layout
		contentTable.defaults().pad(10f, 20f, 10f, 20f)
		// Pads the top and both sides of each button cell. The two 180-wide buttons sit in one
		// row.
		buttonTable.defaults().pad(20f, 10f, 0f, 10f)
		
		// From here on, `style` means this local label style and not the dialog's window style
		// read above. Code that needs the window style must stay above this line.
		var style = Label.LabelStyle(game.assets.defaultFont, Color.valueOf("#343434"))
		
		// 3. Message
		val messageLabel = Label("To receive relevant Ads to your interests, please enable Tracking in your Apple iOS settings.", style)
		messageLabel.setWrap(true)
		messageLabel.setAlignment(Align.center)
		contentTable.add(messageLabel).width(400f)
		
		// 4. Get the skin's button patch
		val upDrawable = game.assets.atlas.createPatch("button")
		
		// Tint it with the primary color
		upDrawable.setColor(TrackingState.primaryColor)
		
		// Untinted patch for the down state
		val disabledDrawable = game.assets.atlas.createPatch("button")
		
		// Create the "disabled" image and use the faded secondary color
		val disabledBackground = game.assets.atlas.createPatch("button")
		// Copied so the shared secondaryColor keeps its own value.
		val disabledTint = Color(TrackingState.secondaryColor)
		disabledTint.a = 0.2f
		disabledBackground.setColor(disabledTint)
		
		val textButtonStyle = TextButton.TextButtonStyle(
			NinePatchDrawable(upDrawable),          // Normal state
			NinePatchDrawable(disabledDrawable),    // Down state
			null,                   // No 'checked' state
			game.assets.defaultFont // Font
		)
		
		// Set the disabled state properties
		textButtonStyle.disabled = NinePatchDrawable(disabledBackground)
		
		// 5. Font colors for each state
		textButtonStyle.downFontColor = TrackingState.primaryColor
		textButtonStyle.fontColor = Color.WHITE                       // Font color when not touched
		textButtonStyle.disabledFontColor = TrackingState.secondaryColor
		
		// 6. Settings Button
		val updateButton = TextButton("iOS SETTINGS", textButtonStyle)
		buttonTable.add(updateButton).width(180f).height(70f).align(Align.left)
		setObject(updateButton, true)
		
		// 7. Cancel Button
		val cancelButton = TextButton("NOT NOW", textButtonStyle)
		buttonTable.add(cancelButton).width(180f).height(70f).align(Align.right)
		setObject(cancelButton, false)
		
		setMovable(false)
		
		// 8. Final Appearance and Layout
		padTop(30f)
		padBottom(30f)
		getColor().a = 0f
	}
	
	/**
	 * The click sound plays for both buttons. Only a true value also shows the banner.
	 */
	override fun result(obj: Any?) {
		super.result(obj)
		
		game.soundManager.play(SoundEffect.BUTTON_COMMON)
		// Throws ClassCastException if a button was given a non-Boolean value.
		val showSettings = obj as Boolean
		if (showSettings) {
			game.showBanner()
		}
	}
}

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

/**
 * Modal prompt shown before the tracking consent request. Its only button passes true, and
 * result() acts only on true.
 */
class AdTrackingConsentDialog(private val game: MainController) : Dialog("", Window.WindowStyle(game.assets.defaultFont, Color.WHITE, NinePatchDrawable(game.assets.atlas.createPatch("button")))) {
	init {
		// 1. Create a semi-transparent background
		val bgStyle = style
		// Black at 70% opacity, drawn behind the dialog to dim the screen.
		val grayDrawable = Sprite(game.assets.background).apply { setColor(Color(0f, 0f, 0f, 0.7f)) }
		bgStyle.stageBackground = SpriteDrawable(grayDrawable)
		
		// 2. Setup dialog padding and layout
		contentTable.defaults().pad(10f, 20f, 10f, 20f)
		buttonTable.defaults().padTop(20f)
		
		// Custom Styles
		val bodyStyle = Label.LabelStyle(game.assets.defaultFont, Color.valueOf("#343434"))
		val titleStyle = Label.LabelStyle(game.assets.titleFont, Color.valueOf("#343434"))
		
		// 3. Text
		val titleLabel = Label(TrackingState.getMessage(), titleStyle)
		titleLabel.setWrap(true)
		titleLabel.setAlignment(Align.center)
		contentTable.add(titleLabel).width(400f).row()
		val bodyLabel = Label("This version of iOS requires us to ask permission to show personalized and relevant ads to you. Tap 'Allow' on the next screen to give permission to show ads that are more relevant to you.\n\nIf disabled, you will still see ads, but these ads may not be as relevant to you.", bodyStyle)
		bodyLabel.setWrap(true)
		bodyLabel.setAlignment(Align.center)
		contentTable.add(bodyLabel).width(400f)
		
		// 4. Setup Button Style
		
		// Get the skin's button patch
		val upDrawable = game.assets.atlas.createPatch("button")
		
		// Tint it with the primary color
		upDrawable.setColor(TrackingState.primaryColor)
		
		// Untinted patch for the down state
		val disabledDrawable = game.assets.atlas.createPatch("button")
		
		// Create the "disabled" image and use the faded secondary color
		val disabledBackground = game.assets.atlas.createPatch("button")
		// A copy, so setting the field below to 0.2 leaves TrackingState.secondaryColor itself
		// unchanged.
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
		
		// Font colors for each state
		textButtonStyle.downFontColor = TrackingState.primaryColor
		textButtonStyle.fontColor = Color.WHITE                       // Font color when not touched
		textButtonStyle.disabledFontColor = TrackingState.secondaryColor
		
		// 5. Continue Button
		val updateButton = TextButton("CONTINUE", textButtonStyle)
		buttonTable.add(updateButton).width(160f).height(70f).align(Align.left)
		setObject(updateButton, true)
		setMovable(false)
		
		// 6. Final Appearance and Layout
		padTop(30f)
		padBottom(30f)
		getColor().a = 0f
	}
	
	/**
	 * Casts the argument to Boolean. Any other value type throws ClassCastException.
	 */
	override fun result(obj: Any?) {
		super.result(obj)
		
		val confirm = obj as Boolean
		if (confirm) {
			getColor().a = 0f
			remove()
			
			// Stores that the prompt was shown before notifications are enabled, so the flag is
			// already set when setNotifications runs.
			game.prefs.setAttPopupRequested(true)
			game.setNotifications(true)
		}
	}
}

/*
 * Shows an update prompt whose message comes from configManager.forceUpdate. UPDATE is bound to
 * true, and NOT NOW is bound to false but exists only while the version is still supported. UPDATE
 * logs a click, calls rateApp() and then cancel(), so the dialog stays up. NOT NOW marks the
 * update as skipped, logs it and runs the switchScreen callback, after which the Dialog hides
 * itself. The dialog is built transparent and fixed in place.
 */
package com.calrator.mathlogicpuzzle.dialog

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.utils.Align
import com.calrator.mathlogicpuzzle.AppConfig
import com.calrator.mathlogicpuzzle.MainController
import app.store.EventType

class UpdatePolicyDialog(private val game: MainController, switchScreen: () -> Unit) : Dialog("", Window.WindowStyle(game.assets.defaultFont, Color.WHITE, NinePatchDrawable(game.assets.atlas.createPatch("button")))) {
	private val accentColor = Color.valueOf("#1A5276")
	private val mutedColor = Color.valueOf("#757575")
	private val onSwitch = switchScreen
	
	init {
		// 1. Create a semi-transparent background
		val bgStyle = style
		val grayDrawable = Sprite(game.assets.background).apply { setColor(Color(0f, 0f, 0f, 0.7f)) }
		bgStyle.stageBackground = SpriteDrawable(grayDrawable)
		
		// 2. Setup dialog padding and layout
		contentTable.defaults().pad(10f, 35f, 10f, 35f)
		buttonTable.defaults().padTop(10f)
		
		var style = Label.LabelStyle(game.assets.defaultFont, Color.valueOf("#343434"))
		
		// 3. Title message
		val titleStyle = Label.LabelStyle(game.assets.titleFont, Color.valueOf("#343434"))
		val titleText = Label("UPDATE TIME", titleStyle)
		titleText.setWrap(true)
		titleText.setAlignment(Align.center)
		contentTable.add(titleText).width(380f).row()
		
		// 4. Update message
		val updateText = game.configManager.forceUpdate.versionMessage
		val messageLabel = Label(updateText, style)
		messageLabel.setWrap(true)
		messageLabel.setAlignment(Align.center)
		contentTable.add(messageLabel).width(400f)
		
		val upDrawable = game.assets.atlas.createPatch("button")
		upDrawable.setColor(accentColor)
		val downDrawable = game.assets.atlas.createPatch("button")
		downDrawable.setColor(Color.GRAY)
		// A faded gray patch; only this copy changes, since each createPatch call builds its own
		// NinePatch.
		downDrawable.color.a = 0.4f
		
		// 5. Untinted patch for the down state
		val disabledDrawable = game.assets.atlas.createPatch("button")
		// Create the "disabled" image and use the faded muted color
		val disabledBackground = game.assets.atlas.createPatch("button")
		val disabledTint = Color(mutedColor)
		disabledTint.a = 0.2f
		disabledBackground.setColor(disabledTint)
		
		val textButtonStyleA = TextButton.TextButtonStyle(
			NinePatchDrawable(upDrawable),          // Normal state
			NinePatchDrawable(disabledDrawable),    // Down state
			null,                   // No 'checked' state
			game.assets.defaultFont // Font
		)
		
		textButtonStyleA.disabled = NinePatchDrawable(disabledBackground) // Set the disabled state properties
		textButtonStyleA.downFontColor = accentColor
		textButtonStyleA.fontColor = Color.WHITE                       // Font color when not touched
		textButtonStyleA.disabledFontColor = mutedColor
		
		// Style on the faded patch, muted color as font
		val textButtonStyleB = TextButton.TextButtonStyle(
			NinePatchDrawable(downDrawable),        // Normal state
			NinePatchDrawable(disabledDrawable),    // Down state
			null,                   // No 'checked' state
			game.assets.defaultFont // Font
		)
		
		textButtonStyleB.disabled = NinePatchDrawable(disabledBackground) // Set the disabled state properties
		textButtonStyleB.downFontColor = mutedColor
		textButtonStyleB.fontColor = Color.WHITE                       // Font color when not touched
		textButtonStyleB.disabledFontColor = mutedColor
		
		// 6. Buttons
		buttonTable.defaults().padLeft(20f)
		buttonTable.defaults().padRight(20f)
		
		// Update Button
		val updateButton = TextButton("UPDATE", textButtonStyleA)
		buttonTable.add(updateButton).width(160f).height(70f).align(Align.left)
		setObject(updateButton, true)
		
		// Exit Button (Hide If Mandatory)
		if (!game.configManager.isVersionUnsupported()) {
			// When isVersionUnsupported() is true this button is never added, so result can only
			// get true and no button leads past the prompt.
			val exitButton = TextButton("NOT NOW", textButtonStyleA)
			buttonTable.add(exitButton).width(160f).height(70f).align(Align.left)
			setObject(exitButton, false)
		}
		
		// 7. Final Appearance and Layout
		setMovable(false)
		padTop(30f)
		padBottom(30f)
		// Starts invisible at alpha 0 and only appears once something raises alpha, such as the
		// fade-in of Dialog.show(stage).
		getColor().a = 0f
	}
	
	/**
	 * Tracking and rateApp() run in one try block, so an exception from either is reported and
	 * logged as a custom event keyed UPDATE_NOW_CLICKED_E. The event carries the exception
	 * message, or an empty string when it is null.
	 */
	private fun updateNow() {
		try {
			game.trackEvent(EventType.UPDATE_NOW_CLICKED, "url", "")
			game.rateApp()
		} catch (e: Exception) {
			game.reportError(e)
			val key = "${EventType.UPDATE_NOW_CLICKED.name}_E"
			val info = arrayOf("Policy_URL", AppConfig.brand.privacyPolicyUrl, "Exception", e.message ?: "")
			game.trackCustomEvent(key, info)
		}
	}
	
	override fun result(`object`: Any?) {
		super.result(`object`)
		val readPolicy = `object` as Boolean
		if (readPolicy) {
			updateNow()
			// cancel() keeps the Dialog from hiding after UPDATE, so the prompt stays on screen
			// after the update action.
			cancel()
		} else {
			// Skipped is set before onSwitch runs, so the next screen already sees the update as
			// skipped.
			game.configManager.forceUpdate.setSkipped(true)
			game.trackEvent(EventType.UPDATE_NOT_NOW_CLICKED)
			onSwitch()
		}
	}
}

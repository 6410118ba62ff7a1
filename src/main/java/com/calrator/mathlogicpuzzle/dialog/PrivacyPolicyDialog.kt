/*
 * Shows a privacy-policy notice over a darkened screen, with REVIEW bound to true and CONTINUE
 * bound to false. REVIEW logs an event, opens the brand's policy URL and calls cancel() so the
 * dialog stays up. CONTINUE logs agreement, stores consent in prefs and runs the switchScreen
 * callback, after which the Dialog hides itself as usual. The dialog is built fully transparent
 * and not movable, so whoever shows it must fade it in.
 */
package com.calrator.mathlogicpuzzle.dialog

import com.badlogic.gdx.Gdx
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

class PrivacyPolicyDialog(private val game: MainController, switchScreen: () -> Unit) : Dialog("", Window.WindowStyle(game.assets.defaultFont, Color.WHITE, NinePatchDrawable(game.assets.atlas.createPatch("button")))) {
	private val accentColor = Color.valueOf("#1A5276")
	private val mutedColor = Color.valueOf("#757575")
	private val onSwitch = switchScreen
	
	init {
		// 1. Create a semi-transparent background
		val bgStyle = style
		// Multiplying the background by black at 0.7 alpha turns it into a 70% dark overlay drawn
		// behind the dialog across the stage.
		val grayDrawable = Sprite(game.assets.background).apply { setColor(Color(0f, 0f, 0f, 0.7f)) }
		bgStyle.stageBackground = SpriteDrawable(grayDrawable)
		
		// 2. Setup dialog padding and layout
		contentTable.defaults().pad(10f, 35f, 10f, 35f)
		buttonTable.defaults().padTop(10f)
		
		// Custom Styles
		val bodyStyle = Label.LabelStyle(game.assets.defaultFont, Color.valueOf("#343434"))
		val titleStyle = Label.LabelStyle(game.assets.titleFont, Color.valueOf("#343434"))
		
		// 3. Title message
		val titleText = Label("Welcome, Please Read!", titleStyle)
		titleText.setWrap(true)
		titleText.setAlignment(Align.center)
		contentTable.add(titleText).width(380f).row()
		
		// 4. Text
		val bodyText = Label("We've recently updated our privacy policy to make it more clear what data we collect and how we use it to improve our services. Please review updated version of our privacy policy.", bodyStyle)
		bodyText.setWrap(true)
		bodyText.setAlignment(Align.center)
		contentTable.add(bodyText).width(400f)
		
		val upDrawable = game.assets.atlas.createPatch("button")
		upDrawable.setColor(accentColor)
		
		val downDrawable = game.assets.atlas.createPatch("button")
		downDrawable.setColor(Color.GRAY)
		// Only this patch's color changes, because each createPatch call returns a separate
		// NinePatch; tinting one leaves the others as they were.
		downDrawable.color.a = 0.4f
		
		// Untinted patch for the down state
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
		
		// These defaults apply only to cells added after them, giving each button 20 on the left
		// and right on top of the 10 above.
		buttonTable.defaults().padLeft(20f)
		buttonTable.defaults().padRight(20f)
		
		// 5. Review Button
		val updateButton = TextButton("REVIEW", textButtonStyleA)
		buttonTable.add(updateButton).width(160f).height(70f).align(Align.left)
		setObject(updateButton, true)
		
		// 6. Continue Button
		val gdprButton = TextButton("CONTINUE", textButtonStyleA)
		buttonTable.add(gdprButton).width(160f).height(70f).align(Align.left)
		setObject(gdprButton, false)
		
		// 7. Final Appearance and Layout
		setMovable(false)
		padTop(30f)
		padBottom(30f)
		// Alpha 0 keeps the dialog invisible until something raises it, such as the fade-in that
		// Dialog.show(stage) runs.
		getColor().a = 0f
	}
	
	/**
	 * Any exception from tracking or from opening the URL is reported and also sent as a custom
	 * event named after REVIEW_POLICY_EXCEPTION with an _E suffix. A null message is sent as an
	 * empty string.
	 */
	private fun reviewPolicy() {
		try {
			val brand = AppConfig.brand
			game.trackEvent(EventType.PRIVACY_POLICY_REVIEWED, "Policy_URL", brand.privacyPolicyUrl)
			Gdx.net.openURI(brand.privacyPolicyUrl)
		} catch (e: Exception) {
			game.reportError(e)
			val key = "${EventType.REVIEW_POLICY_EXCEPTION.name}_E"
			val info = arrayOf("Policy_URL", AppConfig.brand.privacyPolicyUrl, "Exception", e.message ?: "")
			game.trackCustomEvent(key, info)
		}
	}
	
	override fun result(`object`: Any?) {
		super.result(`object`)
		
		val readPolicy = `object` as Boolean
		if (readPolicy) {
			reviewPolicy()
			// cancel() stops the Dialog from hiding after this click, so the player can come back
			// and tap CONTINUE.
			cancel()
		} else {
			game.trackEvent(EventType.PRIVACY_POLICY_AGREED)
			// Consent is saved before onSwitch runs, so the next screen already sees it.
			game.prefs.setConsent(true)
			onSwitch()
		}
	}
}

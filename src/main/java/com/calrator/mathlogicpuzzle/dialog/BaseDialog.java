package com.calrator.mathlogicpuzzle.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.TextKey;

import org.jetbrains.annotations.NotNull;

/**
 * Base for the game's dialogs. It supplies the shared skin, fixed layout sizes and text
 * localization. Subclasses size content as 480 - sidePadding, which gives 440.
 */
public class BaseDialog extends Dialog {

	private final float buttonHeight = 70;
	private final float sidePadding = 40;

	private final MainController main;

	public BaseDialog(MainController main) {
		this(main, "");
	}

	public BaseDialog(@NotNull MainController main, @NotNull String title) {
		super(title, main.getAssets().getSkin());

		this.main = main;

		setModal(false);  // setting this to false, allows for the stage to still be interacted even though a dialog is shown

		getColor().a = 0; // start with showing an invisible dialog, when show is called, it will gradually become visible
	}

	public final float getButtonHeight() {
		return buttonHeight;
	}

	public final MainController getMain() {
		return main;
	}

	public final float getSidePadding() {
		return sidePadding;
	}

	/**
	 * Looks the key up through the controller's language manager.
	 */
	public final String localize(TextKey key) {
		return main.getLanguageManager().getString(key);
	}
}

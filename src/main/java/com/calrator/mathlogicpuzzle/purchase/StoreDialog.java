/*
 * Builds the purchase store dialog from every available InAppItem, one InAppItemRow each, with
 * Restore and Cancel buttons below. Showing it hides the settings screen's content table and
 * removing it shows that table again. refreshItems rebuilds the rows and buttons from the current
 * item state, and falls back to a "no item" message with only Cancel when nothing is available.
 */
package com.calrator.mathlogicpuzzle.purchase;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.SoundEffect;
import com.calrator.mathlogicpuzzle.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

/**
 * Lists available items plus Restore and Cancel buttons. It hides the settings list while on stage.
 */
public final class StoreDialog extends BaseDialog {

	private final TextButton restoreButton;
	private final TextButton cancelButton;

	public StoreDialog(@NotNull MainController main) {
		super(main);

		restoreButton = new TextButton("RESTORE", getSkin());
		cancelButton = new TextButton("CANCEL", getSkin());

		getTitleLabel().setText("PURCHASE STORE");
		getTitleLabel().setAlignment(Align.center);
		getTitleTable().padTop(40);

		getContentTable().padTop(35);

		getTitleLabel().setAlignment(Align.center);
		getContentTable().defaults().pad(10, 0, 10, 0);

		// Rows are built from availability at construction time; items that become available later
		// appear only after refreshItems.
		for (InAppItem inAppItem : InAppItem.values()) {
			if (inAppItem.isAvailable()) {
				InAppItemRow inAppItemRow = new InAppItemRow(main, inAppItem);
				getContentTable().add(inAppItemRow).width(440).row();
			}
		}

		getButtonTable().defaults().pad(5);  // Pad on ALL buttons in dialog
		getButtonTable().add(restoreButton).width(200).height(getButtonHeight()).row();
		restoreButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				main.getSoundManager().play(SoundEffect.BUTTON_COMMON);
				main.getPurchaseManager().restorePurchases();
				cancel();
				super.clicked(event, x, y);
			}
		});

		getButtonTable().add(cancelButton).width(200).height(getButtonHeight()).row();
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				main.getSoundManager().play(SoundEffect.BUTTON_COMMON);
				// Resetting alpha to 0 before removing puts the dialog back in the invisible
				// starting state BaseDialog uses, so a later show starts from transparent again.
				getColor().a = 0;
				remove();
				super.clicked(event, x, y);
			}
		});

		padBottom(20);

		setModal(false);  // setting this to false, allows for the stage to still be interacted even though a dialog is shown
		getColor().a = 0;  // start with showing an invisible dialog, when show is called, it will gradually become visible
	}

	/**
	 * Paired with remove(), which shows the settings list again.
	 */
	@Override
	public Dialog show(Stage stage) {
		getMain().getSettingsScreen().getContentTable().setVisible(false);
		return super.show(stage);
	}

	@Override
	public boolean remove() {
		getMain().getSettingsScreen().getContentTable().setVisible(true);
		return super.remove();
	}

	public final void refreshItems() {
		// Clearing drops the old rows, so each call rebuilds them from the items' current
		// available and bought flags.
		getContentTable().clear();

		for (InAppItem inAppItem : InAppItem.values()) {
			if (inAppItem.isAvailable()) {
				InAppItemRow inAppItemRow = new InAppItemRow(getMain(), inAppItem);
				// Rows here get width 480 - 40 = 440 and the 70 button height as a fixed cell
				// height.
				getContentTable().add(inAppItemRow).width(480 - getSidePadding()).height(getButtonHeight()).row();
			}
		}

		// The table is empty here only when no item is available, so the message takes the place
		// of the rows.
		if (getContentTable().getChildren().isEmpty()) {
			getContentTable().add(new Label("NO ITEM FOUND TO BUY", getMain().getAssets().getSkin(), "default-small") {{
				setAlignment(Align.center);
			}}).width(480 - getSidePadding()).padTop(10);

			// The button table is cleared in both branches before the same two button instances
			// are re-added; their click listeners stay attached.
			getButtonTable().clear();
			getButtonTable().padTop(10);
			getButtonTable().add(cancelButton).width(200).height(getButtonHeight());
		} else {
			getButtonTable().clear();
			getButtonTable().add(restoreButton).width(200).height(getButtonHeight()).row();
			getButtonTable().add(cancelButton).width(200).height(getButtonHeight());
		}
	}
}

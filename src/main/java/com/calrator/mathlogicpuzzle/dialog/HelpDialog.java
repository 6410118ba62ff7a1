/*
 * Builds the how-to-play dialog: a localized title, a table of wrapped help text with two sample
 * board tiles, and a single OK button. Pressing OK plays the button sound and removes the dialog,
 * and the overridden remove makes the settings screen's content table visible again.
 */
package com.calrator.mathlogicpuzzle.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.SoundEffect;
import com.calrator.mathlogicpuzzle.TextKey;
import com.calrator.mathlogicpuzzle.board.Tile;

import org.jetbrains.annotations.NotNull;

public final class HelpDialog extends BaseDialog {

	private final Table helpTable;

	public HelpDialog(@NotNull MainController main) {
		super(main);

		getTitleLabel().setText(localize(TextKey.HOW_TO_PLAY));
		getTitleLabel().setAlignment(Align.center);
		getTitleTable().padTop(40);

		helpTable = buildHelpTable();
		// The content cell is 480 - 40 = 440 wide, using the side padding inherited from
		// BaseDialog.
		getContentTable().add(helpTable).width(480 - getSidePadding()).padTop(40).padBottom(10).row();

		TextButton okButton = new TextButton(localize(TextKey.OK), main.getAssets().getSkin());
		getButtonTable().add(okButton).width(150).height(getButtonHeight());
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) { // remove this HelpDialog
				main.getSoundManager().play(SoundEffect.BUTTON_COMMON);
				remove();
				super.clicked(event, x, y);
			}
		});

		// Registers FALSE as the OK button's result value with Dialog's result mechanism; the
		// closing itself is done by the click listener above.
		setObject(okButton, Boolean.FALSE);

		// Sizes the dialog to its preferred size, so it must run after every cell has been added.
		pack();
	}

	@NotNull
	private Table buildHelpTable() {
		Table helpTable = new Table();

		Label howTo1 = new Label(localize(TextKey.HELP_TEXT_LINE1), getMain().getAssets().getSkin(), "default-small");
		howTo1.setWrap(true);
		howTo1.setWidth(445);
		howTo1.setAlignment(Align.center);
		// Spans both columns because each row below holds a tile cell and a text cell.
		helpTable.add(howTo1).width(445).padBottom(12).colspan(2).row();

		// Each sample tile sits in a 50 by 50 cell next to the text line that describes it; the
		// two tiles differ only in their second constructor argument.
		helpTable.add(new Tile(getMain().getAssets(), 1, "23", 0, 0)).pad(5).width(50).height(50);
		Label howTo2 = new Label(localize(TextKey.HELP_TEXT_LINE2), getMain().getAssets().getSkin(), "default-small");
		howTo2.setWrap(true);
		howTo2.setWidth(392);
		howTo2.setAlignment(Align.left);
		helpTable.add(howTo2).width(392).padBottom(12).row();

		helpTable.add(new Tile(getMain().getAssets(), 0, "23", 0, 0)).pad(5).width(50).height(50);
		Label howTo3 = new Label(localize(TextKey.HELP_TEXT_LINE3), getMain().getAssets().getSkin(), "default-small");
		howTo3.setWrap(true);
		howTo3.setWidth(392);
		howTo3.setAlignment(Align.left);
		helpTable.add(howTo3).width(392);

		return helpTable;
	}

	/**
	 * Makes the settings list visible again whenever this dialog leaves the stage,
	 * including through the OK button.
	 */
	@Override
	public boolean remove() {
		getMain().getSettingsScreen().getContentTable().setVisible(true);
		return super.remove();
	}
}

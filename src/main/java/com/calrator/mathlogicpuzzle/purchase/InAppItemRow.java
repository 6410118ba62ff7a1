/*
 * Lays out one store item as a single row on a white-tinted "button" nine-patch: title, price, and
 * either a BOUGHT label or a BUY button. Clicking BUY plays the button sound and passes the item
 * to the main controller's purchase manager. The row reads the item's title, price and bought flag
 * once when built, so later changes show only in a newly built row.
 */
package com.calrator.mathlogicpuzzle.purchase;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.SoundEffect;

import org.jetbrains.annotations.NotNull;

public final class InAppItemRow extends Table {

	public InAppItemRow(@NotNull final MainController main, @NotNull final InAppItem inAppItem) {
		super(main.getAssets().getSkin());

		NinePatch ninePatch = main.getAssets().getSkin().getAtlas().createPatch("button");
		ninePatch.setColor(Color.WHITE);
		setBackground(new NinePatchDrawable(ninePatch));

		Label titleLabel = new Label(inAppItem.getTitle(), getSkin(), "default-small");
		titleLabel.setAlignment(Align.center);
		add(titleLabel).width(155).padLeft(10).padRight(10);

		Label priceLabel = new Label(inAppItem.getPrice(), getSkin(), "default-small");
		priceLabel.setAlignment(Align.center);
		// Bought items trade width between cells: price 142 and status 100, against 152 and 80 for
		// items not yet bought.
		add(priceLabel).width(inAppItem.isBought() ? 142 : 152).padLeft(10).padRight(10);

		Actor buyButton;
		if (inAppItem.isBought()) {
			buyButton = new Label("BOUGHT", main.getAssets().getSkin(), "default-small");
			((Label) buyButton).setAlignment(Align.center);
		} else {
			buyButton = new TextButton("BUY", getSkin(), "default-small");
			buyButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					main.getSoundManager().play(SoundEffect.BUTTON_COMMON);
					main.getPurchaseManager().purchase(inAppItem);
					super.clicked(event, x, y);
				}
			});
		}
		add(buyButton).width(inAppItem.isBought() ? 100 : 80).height(52).padRight(10).padLeft(15);
	}

}

/*
 * Draws the app backdrop: a gradient sprite tinted from a themed colour pair, then a stage that
 * may hold a drifting particle layer. Colours come from a flat palette that the saved theme index
 * points into, and refresh() re-reads that index. resize() sizes the gradient and any particle
 * layer to the stage's world size.
 */
package com.calrator.mathlogicpuzzle.background;

import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.calrator.mathlogicpuzzle.MainController;

import java.util.List;

public final class Background {

	private final MainController main;
	private final Stage stage;
	private final List<Color> palette;
	private final GradientBackground gradient;
	private boolean particlesStarted;
	private ParticleBackground particleBackground;

	public Background(MainController main) {
		this.main = main;
		gradient = new GradientBackground(new TextureRegion(main.getAssets().getBackground()));
		// Two colours per theme, 16 themes, 32 entries; theme index i uses entries 2i and 2i+1, so
		// the index must stay within 0 to 15.
		palette = kotlin.collections.CollectionsKt.listOf(
			Color.valueOf("#fdab83"), Color.valueOf("#75103c"), // Theme_1
			Color.valueOf("#049bdf"), Color.valueOf("#9f0d67"), // Theme_2
			Color.valueOf("#bba540"), Color.valueOf("#04272d"), // Theme_3
			Color.valueOf("#00a392"), Color.valueOf("#79444a"), // Theme_4
			Color.valueOf("#21c5ad"), Color.valueOf("#580c66"), // Theme_5
			Color.valueOf("#90278e"), Color.valueOf("#0f156d"), // Theme_6
			Color.valueOf("#c54755"), Color.valueOf("#041042"), // Theme_7
			Color.valueOf("#fdab83"), Color.valueOf("#75103c"), // Theme_8
			Color.valueOf("#b29f94"), Color.valueOf("#603813"), // Theme_9
			Color.valueOf("#00467F"), Color.valueOf("#A5CC82"), // Theme_10
			Color.valueOf("#799F0C"), Color.valueOf("#292E49"), // Theme_11
			Color.valueOf("#cc2b5e"), Color.valueOf("#753a88"), // Theme_12
			Color.valueOf("#00416A"), Color.valueOf("#799F0C"), // Theme_13
			Color.valueOf("#007364"), Color.valueOf("#001b2e"), // Theme_14
			Color.valueOf("#90278e"), Color.valueOf("#0f156d"), // Theme_15
			Color.valueOf("#ff6e7f"), Color.valueOf("#00416A")  // Theme_16
		);
		// Theme 2 uses entries 4 and 5; false puts the first colour along the top edge and the
		// second along the bottom.
		gradient.setColors(palette.get(main.getPrefs().getThemeIndex() * 2),
			palette.get(main.getPrefs().getThemeIndex() * 2 + 1), false);
		// An ExtendViewport keeps at least a 480 by 800 world and stretches the longer side, and
		// the stage shares the app's batch.
		stage = new Stage(new ExtendViewport(480, 800), main.getAssets().getBatch());
	}

	public final void addParticleBackground() {
		particleBackground = new ParticleBackground(main);
		stage.addActor(particleBackground);
		particleBackground.setSize(stage.getWidth(), stage.getHeight());
		// The flag lets resize() skip the particle layer until it exists, since the field stays
		// null before this call.
		particlesStarted = true;
	}

	public final void draw() {
		// The gradient is drawn with the stage camera in its own begin/end pass first, so it sits
		// under every stage actor and the batch is closed again before stage.draw() opens it.
		main.getAssets().getBatch().setProjectionMatrix(stage.getCamera().combined);
		main.getAssets().getBatch().begin();
		gradient.draw(main.getAssets().getBatch());
		main.getAssets().getBatch().end();
		stage.act();
		stage.draw();
	}

	public final void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		// Uses the stage's world size after the viewport update, not the pixel size passed in.
		gradient.setSize(stage.getWidth(), stage.getHeight());
		if (particlesStarted) {
			particleBackground.setSize(stage.getWidth(), stage.getHeight());
		}
	}

	public final void refresh() {
		gradient.setColors(palette.get(main.getPrefs().getThemeIndex() * 2),
			palette.get(main.getPrefs().getThemeIndex() * 2 + 1), false);
	}

}

/*
 * Keeps eight particles looping: each one grows, pauses, shrinks and drifts, then returns to the
 * pool and spawns its replacement. The pool makes each new particle with one of two textures
 * picked at random. Width and height bound where particles appear, and setSize() updates them for
 * later spawns.
 */
package com.calrator.mathlogicpuzzle.background;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.calrator.mathlogicpuzzle.MainController;

public final class ParticleBackground extends Group {

	private final MainController main;
	private float width;
	private float height;
	private final Pool<Particle> pool;

	public ParticleBackground(MainController main, float width, float height) {
		this.main = main;
		this.width = width;
		this.height = height;
		pool = new Pool<Particle>(8) {
			@Override
			protected Particle newObject() {
				return new Particle(MathUtils.randomBoolean() ? getMain().getAssets().getFirstParticleTexture() :
					getMain().getAssets().getSecondParticleTexture());
			}
		};
		for (int i = 0; i < 8; i++) {
			// Particle i waits i seconds, so the eight start staggered from 0 to 7 seconds.
			spawnParticle(i);
		}
	}

	public ParticleBackground(MainController main) {
		this(main, 480, 800);
	}

	// fades a particle in and out while it drifts, then recycles it
	private void spawnParticle(float delay) {
		float direction = MathUtils.random(360f);
		// A drift of length 100 in a random direction, plus the group's own position; direction 90
		// with the group at the origin gives (0, 100).
		float x = getX() + MathUtils.cosDeg(direction) * 100f;
		float y = getY() + MathUtils.sinDeg(direction) * 100f;
		Particle p = pool.obtain();
		// With 480 by 800, x falls in 100 to 380 and y in 100 to 600.
		p.setPosition(MathUtils.random(100f, width - 100f), MathUtils.random(100f, height - 100 - 100f));
		p.setRotation(MathUtils.random(360f));
		// Scale in takes 3 seconds, the pause 1.5 and scale out 3, a total of 7.5 that matches the
		// drift time.
		p.addAction(
			Actions.sequence(
				Actions.delay(delay),
				Actions.parallel(Actions.sequence(
						Actions.scaleTo(0.4f, 0.4f, 3f, Interpolation.pow2Out),
						Actions.delay(1.5f), Actions.scaleTo(0f, 0f, 3f, Interpolation.pow2In)
					),
					Actions.sequence(Actions.moveBy(x, y, 7.5f))
				),
				Actions.run(() -> {
					// The replacement reuses the same delay, so each slot waits that long again
					// before every cycle.
					pool.free(p);
					spawnParticle(delay);
				}),
				Actions.removeActor()
			)
		);
		addActor(p);
	}

	public final MainController getMain() {
		return main;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Only later spawns see the new size; particles already on screen keep their positions.
		this.width = width;
		this.height = height;
	}
}

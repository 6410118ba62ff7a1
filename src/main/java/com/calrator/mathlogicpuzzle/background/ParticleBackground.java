package com.calrator.mathlogicpuzzle.background;

import c.b.a.v.a.e_2;
import c.b.a.v.a.j.a_2;

import com.badlogic.gdx.math.f_2;
import com.badlogic.gdx.math.g_2;
import com.badlogic.gdx.utils.Pool;
import com.calrator.mathlogicpuzzle.MainController;

public final class ParticleBackground extends e_2 {

	private final MainController main;
	private float width;
	private float height;
	private final Pool<Particle> pool;

	public ParticleBackground(MainController main, float width, float height) {
		this.main = main;
		this.width = width;
		this.height = height;
		// Pool starts with room for eight particles, one per spawn slot.
		pool = new Pool<Particle>(8) {
			@Override
			protected Particle newObject() {
				return new Particle(g_2.l() ? getMain().getAssets().getFirstParticleTexture() :
					getMain().getAssets().getSecondParticleTexture());
			}
		};
		// Spawns eight particles with delays of 0 to 7. Each later respawn reuses the same delay.
		for (int i = 0; i < 8; i++) {
			spawnParticle(i);
		}
	}

	public ParticleBackground(MainController main) {
		this(main, 480, 800);
	}

	// fades a particle in and out while it drifts, then recycles it
	private void spawnParticle(float delay) {
		float direction = g_2.h(360f);
		float x = getX() + g_2.d(direction) * 100f;
		float y = getY() + g_2.n(direction) * 100f;
		Particle p = pool.obtain();
		// With 480 by 800, x falls in 100..380 and y in 100..600. Bounds come from the width and
		// height current at spawn time.
		p.setPosition(g_2.i(100f, width - 100f), g_2.i(100f, height - 100 - 100f));
		p.setRotation(g_2.h(360f));
		p.addAction(
			a_2.x(
				a_2.d(delay),
				a_2.n(a_2.w(
						a_2.t(0.4f, 0.4f, 3f, f_2.y),
						a_2.d(1.5f), a_2.t(0f, 0f, 3f, f_2.z)
					),
					a_2.u(a_2.k(x, y, 7.5f))
				),
				a_2.s(() -> {
					// Freeing first lets the next spawn reuse this same particle, which keeps the
					// number of live particles at eight.
					pool.free(p);
					spawnParticle(delay);
				}),
				a_2.o()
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
		// Particles already placed keep their positions. Only later spawns use the new bounds.
		this.width = width;
		this.height = height;
	}
}

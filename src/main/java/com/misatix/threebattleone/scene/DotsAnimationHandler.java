/*
 * Animates a loading label. For every 0.5 seconds of accumulated time it shows the title followed
 * by progress dots, cycling through 0, 1, 2 and 3 dots.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.engine.handler.IUpdateHandler;

final class DotsAnimationHandler implements IUpdateHandler {
	final LoadingScene scene;

	DotsAnimationHandler(final LoadingScene instance) {
		scene = instance;
	}

	public final void onUpdate(final float pSecondsElapsed) {
		scene.elapsed += pSecondsElapsed;
		if (scene.elapsed >= 0.5f) {
			// Subtracting keeps the overshoot: frames of 0.4 and 0.2 seconds fire once and leave
			// 0.1.
			scene.elapsed -= 0.5f;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < scene.progress; i++)
				sb.append(".");
			scene.loadingText.setText(scene.loadingTitle + sb.toString());
			scene.progress++;
			scene.progress %= 4;
		}
	}

	public final void reset() {
	}
}

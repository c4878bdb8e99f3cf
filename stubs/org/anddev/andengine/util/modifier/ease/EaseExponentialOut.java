// Stand-in for AndEngine (GLES1) EaseExponentialOut, written from this project's callers: an easing curve (fast start, slow finish).
package org.anddev.andengine.util.modifier.ease;

public class EaseExponentialOut implements IEaseFunction {
	private static final EaseExponentialOut INSTANCE = new EaseExponentialOut();

	private EaseExponentialOut() {
	}

	public static EaseExponentialOut getInstance() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return t >= 1 ? 1 : (float) (1 - Math.pow(2, -10 * t));
	}
}

// Stand-in for AndEngine (GLES1) EaseCircularOut, written from this project's callers: an easing curve (quarter circle, fast start).
package org.anddev.andengine.util.modifier.ease;

public class EaseCircularOut implements IEaseFunction {
	private static final EaseCircularOut INSTANCE = new EaseCircularOut();

	private EaseCircularOut() {
	}

	public static EaseCircularOut getInstance() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		final float u = t - 1;
		return (float) Math.sqrt(1 - u * u);
	}
}

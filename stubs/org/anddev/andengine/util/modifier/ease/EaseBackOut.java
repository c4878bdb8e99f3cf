// Stand-in for AndEngine (GLES1) EaseBackOut, written from this project's callers: an easing curve (overshoots the end, then settles).
package org.anddev.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction {
	private static final EaseBackOut INSTANCE = new EaseBackOut();

	private EaseBackOut() {
	}

	public static EaseBackOut getInstance() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		final float u = t - 1;
		return u * u * (2.70158f * u + 1.70158f) + 1;
	}
}

// Stand-in for AndEngine (GLES1) EaseBackInOut, written from this project's callers: an easing curve (back-in for the first half, back-out for the second).
package org.anddev.andengine.util.modifier.ease;

public class EaseBackInOut implements IEaseFunction {
	private static final EaseBackInOut INSTANCE = new EaseBackInOut();

	private EaseBackInOut() {
	}

	public static EaseBackInOut getInstance() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		if (t < 0.5f) {
			return EaseBackIn.getInstance().getPercentage(2 * t, 1) / 2;
		}
		return 0.5f + EaseBackOut.getInstance().getPercentage(2 * t - 1, 1) / 2;
	}
}

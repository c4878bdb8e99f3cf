/* Stand-in for AndEngine GLES1's MathUtils: random helpers over one shared, replaceable Random. */
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {

	public static Random RANDOM = new Random(System.nanoTime());

	/** A random int from pMin to pMax, both included. */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	public static float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}

	/** +1 or -1. */
	public static int randomSign() {
		return RANDOM.nextBoolean() ? 1 : -1;
	}
}

/* Stand-in for AndEngine GLES1's GLHelper: nothing is drawn, so these GL state switches do nothing. */
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {

	public static void enableTextures(final GL10 pGL) {
	}

	public static void disableTextures(final GL10 pGL) {
	}

	public static void enableTexCoordArray(final GL10 pGL) {
	}

	public static void disableTexCoordArray(final GL10 pGL) {
	}
}

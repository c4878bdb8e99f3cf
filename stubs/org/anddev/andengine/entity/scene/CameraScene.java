// Stand-in for AndEngine (GLES1) CameraScene, written from this project's callers: a scene laid out in camera
// coordinates; without a camera it takes no touches.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene() {
		this(null);
	}

	public CameraScene(Camera pCamera) {
		mCamera = pCamera;
	}

	/** Scene coordinates become camera coordinates (relative to the camera's corner). */
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final Camera camera = mCamera;
		if (camera == null) {
			return false;
		}
		return super.onSceneTouchEvent(TouchEvent.obtain(pSceneTouchEvent.getX() - camera.getMinX(),
				pSceneTouchEvent.getY() - camera.getMinY(), pSceneTouchEvent.getAction(), pSceneTouchEvent.getPointerID(),
				pSceneTouchEvent.getMotionEvent()));
	}
}

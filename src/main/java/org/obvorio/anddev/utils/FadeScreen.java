/*
 * Full-screen black rectangle over the design area; fadeOut takes its alpha from 1 to 0 over half
 * a second.
 */
package org.obvorio.anddev.utils;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;

/**
 * @class FadeScreen.java 场景的最上层：进入场景时由黑色淡出，弹窗与提示挂在其下
 * 
 */
public class FadeScreen extends Rectangle {

	public FadeScreen() {
		super(0, 0, AdManager.CAMERA_WIDTH, AdManager.CAMERA_HEIGHT);
		setColor(0, 0, 0);
	}

	public void fadeOut() {
		registerEntityModifier(new AlphaModifier(0.5f, 1f, 0f));
	}
}

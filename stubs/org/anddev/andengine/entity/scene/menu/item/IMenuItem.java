// Stand-in for AndEngine (GLES1) IMenuItem, written from this project's callers: a touchable item of a MenuScene.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.shape.IShape;

public interface IMenuItem extends IShape {
	int getID();

	void onSelected();

	void onUnselected();
}

// Stand-in for AndEngine (GLES1) Rectangle, written from this project's callers: a plain coloured rectangle (not drawn).
package org.anddev.andengine.entity.primitive;

public class Rectangle extends BaseRectangle {
	public Rectangle(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}

// Stand-in for AndEngine (GLES1) BaseRectangle, written from this project's callers: base of rectangles and sprites.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.RectangularShape;

public class BaseRectangle extends RectangularShape {
	public BaseRectangle(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}

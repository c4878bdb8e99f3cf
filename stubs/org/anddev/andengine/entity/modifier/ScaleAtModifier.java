// Stand-in for AndEngine (GLES1) ScaleAtModifier, written from this project's callers: a ScaleModifier that first sets the scale centre.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class ScaleAtModifier extends ScaleModifier {
	private final float mScaleCenterX;
	private final float mScaleCenterY;

	/**
	 * Uniform scale only; AndEngine also has overloads with separate X and Y scales.
	 */
	public ScaleAtModifier(float pDuration, float pFromScale, float pToScale, float pScaleCenterX, float pScaleCenterY) {
		this(pDuration, pFromScale, pToScale, pScaleCenterX, pScaleCenterY, null, null);
	}

	public ScaleAtModifier(float pDuration, float pFromScale, float pToScale, float pScaleCenterX, float pScaleCenterY,
			IEntityModifierListener pListener) {
		this(pDuration, pFromScale, pToScale, pScaleCenterX, pScaleCenterY, pListener, null);
	}

	public ScaleAtModifier(float pDuration, float pFromScale, float pToScale, float pScaleCenterX, float pScaleCenterY,
			IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
		super(pDuration, pFromScale, pToScale, pListener, pEaseFunction);
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override
	protected void onInitialize(IEntity pItem) {
		pItem.setScaleCenter(mScaleCenterX, mScaleCenterY);
		super.onInitialize(pItem);
	}
}

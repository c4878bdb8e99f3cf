// Stand-in for AndEngine (GLES1) RotationAtModifier, written from this project's callers: rotates the entity (degrees) about a given centre.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * Extends DurationEntityModifier rather than RotationModifier as AndEngine's does, and takes no
 * listener or ease function.
 */
public class RotationAtModifier extends DurationEntityModifier {
	private final float mFrom;
	private final float mTo;
	private final float mRotationCenterX;
	private final float mRotationCenterY;

	public RotationAtModifier(float pDuration, float pFromRotation, float pToRotation, float pRotationCenterX, float pRotationCenterY) {
		super(pDuration, null, null);
		mFrom = pFromRotation;
		mTo = pToRotation;
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	protected void onInitialize(IEntity pItem) {
		pItem.setRotationCenter(mRotationCenterX, mRotationCenterY);
		super.onInitialize(pItem);
	}

	@Override
	protected void onSetValues(IEntity pItem, float pPercent) {
		pItem.setRotation(lerp(mFrom, mTo, pPercent));
	}
}

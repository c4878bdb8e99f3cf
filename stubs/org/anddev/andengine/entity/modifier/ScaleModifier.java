// Stand-in for AndEngine (GLES1) ScaleModifier, written from this project's callers: scales the entity about its scale centre.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends DurationEntityModifier {
	private final float mFrom;
	private final float mTo;

	public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
		this(pDuration, pFromScale, pToScale, null, null);
	}

	public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEntityModifierListener pListener) {
		this(pDuration, pFromScale, pToScale, pListener, null);
	}

	/**
	 * Separate X and Y scale ranges, which AndEngine's ScaleModifier accepts, have no constructor
	 * in this stub.
	 */
	public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction);
		mFrom = pFromScale;
		mTo = pToScale;
	}

	@Override
	protected void onSetValues(IEntity pItem, float pPercent) {
		pItem.setScale(lerp(mFrom, mTo, pPercent));
	}
}

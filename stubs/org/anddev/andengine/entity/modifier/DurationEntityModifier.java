// Stand-in helper for the AndEngine (GLES1) timed entity modifiers, written from this project's callers:
// the first update sets the start value and fires "started"; values follow the (eased) progress; at the
// end the exact end value is set and "finished" fires once.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mStarted;

	protected DurationEntityModifier(float pDuration, IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
		super(pListener);
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	public float getDuration() {
		return mDuration;
	}

	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onInitialize(pItem);
			onModifierStarted(pItem);
		}
		final float used;
		if (pSecondsElapsed >= mDuration - mSecondsElapsed) {
			used = Math.max(0, mDuration - mSecondsElapsed);
			mSecondsElapsed = mDuration;
			mFinished = true;
			onSetValues(pItem, 1);
			onModifierFinished(pItem);
		} else {
			used = Math.max(0, pSecondsElapsed);
			mSecondsElapsed += used;
			onSetValues(pItem, mEaseFunction == null ? mSecondsElapsed / mDuration
					: mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
		}
		return used;
	}

	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	protected void onInitialize(IEntity pItem) {
		onSetValues(pItem, 0);
	}

	protected abstract void onSetValues(IEntity pItem, float pPercent);

	/** Exact at both ends: p = 0 gives pFrom, p = 1 gives pTo. */
	protected static float lerp(float pFrom, float pTo, float pPercent) {
		return pFrom * (1 - pPercent) + pTo * pPercent;
	}
}

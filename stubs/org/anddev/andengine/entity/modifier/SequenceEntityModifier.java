// Stand-in for AndEngine (GLES1) SequenceEntityModifier, written from this project's callers: runs its modifiers one after another, carrying leftover time into the next.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

/**
 * No sub-sequence listener can be given here, unlike AndEngine's constructors, which accept one.
 */
public class SequenceEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;
	private boolean mStarted;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	public float getDuration() {
		float duration = 0;
		for (IEntityModifier modifier : mModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		float used = 0;
		while (mCurrentIndex < mModifiers.length) {
			final IEntityModifier modifier = mModifiers[mCurrentIndex];
			used += modifier.onUpdate(Math.max(0, pSecondsElapsed - used), pItem);
			if (!modifier.isFinished()) {
				return used;
			}
			mCurrentIndex++;
		}
		mFinished = true;
		onModifierFinished(pItem);
		return used;
	}

	public void reset() {
		mCurrentIndex = 0;
		mStarted = false;
		mFinished = false;
		for (IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}

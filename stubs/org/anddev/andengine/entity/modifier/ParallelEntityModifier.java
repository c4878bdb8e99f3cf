// Stand-in for AndEngine (GLES1) ParallelEntityModifier, written from this project's callers: runs its modifiers together; finishes with the longest.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

public class ParallelEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private boolean mStarted;

	/**
	 * This stub accepts an empty list and then finishes on the first update; AndEngine's
	 * ParallelModifier throws IllegalArgumentException when given no modifiers.
	 */
	public ParallelEntityModifier(IEntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	public float getDuration() {
		float duration = 0;
		for (IEntityModifier modifier : mModifiers) {
			duration = Math.max(duration, modifier.getDuration());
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
		boolean allFinished = true;
		for (IEntityModifier modifier : mModifiers) {
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			allFinished &= modifier.isFinished();
		}
		if (allFinished) {
			mFinished = true;
			onModifierFinished(pItem);
		}
		return used;
	}

	public void reset() {
		mStarted = false;
		mFinished = false;
		for (IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}

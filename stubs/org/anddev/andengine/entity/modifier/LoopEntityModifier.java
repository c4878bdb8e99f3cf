// Stand-in for AndEngine (GLES1) LoopEntityModifier, written from this project's callers: restarts its modifier for ever (until the entity's modifiers are cleared).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final IEntityModifier mModifier;
	private boolean mStarted;

	public LoopEntityModifier(IEntityModifier pModifier) {
		mModifier = pModifier;
	}

	public float getDuration() {
		return Float.POSITIVE_INFINITY;
	}

	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		float left = pSecondsElapsed;
		while (true) {
			final float used = mModifier.onUpdate(left, pItem);
			left -= used;
			if (!mModifier.isFinished()) {
				break;
			}
			mModifier.reset();
			if (used <= 0 || left <= 0) {
				break;
			}
		}
		return pSecondsElapsed;
	}

	public void reset() {
		mStarted = false;
		mModifier.reset();
	}
}

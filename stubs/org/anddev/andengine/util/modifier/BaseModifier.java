// Stand-in for AndEngine (GLES1) BaseModifier, written from this project's callers: finished state and listeners.
package org.anddev.andengine.util.modifier;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseModifier<T> implements IModifier<T> {
	protected boolean mFinished;
	private final CopyOnWriteArrayList<IModifierListener<T>> mModifierListeners = new CopyOnWriteArrayList<IModifierListener<T>>();

	public BaseModifier() {
	}

	public BaseModifier(IModifierListener<T> pModifierListener) {
		addModifierListener(pModifierListener);
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void addModifierListener(IModifierListener<T> pModifierListener) {
		if (pModifierListener != null) {
			mModifierListeners.add(pModifierListener);
		}
	}

	public boolean removeModifierListener(IModifierListener<T> pModifierListener) {
		return mModifierListeners.remove(pModifierListener);
	}

	/** Listeners are told in reverse order of adding; they may add or remove listeners meanwhile. */
	@SuppressWarnings("unchecked")
	protected void onModifierStarted(T pItem) {
		Object[] listeners = mModifierListeners.toArray();
		for (int i = listeners.length - 1; i >= 0; i--) {
			((IModifierListener<T>) listeners[i]).onModifierStarted(this, pItem);
		}
	}

	@SuppressWarnings("unchecked")
	protected void onModifierFinished(T pItem) {
		Object[] listeners = mModifierListeners.toArray();
		for (int i = listeners.length - 1; i >= 0; i--) {
			((IModifierListener<T>) listeners[i]).onModifierFinished(this, pItem);
		}
	}
}

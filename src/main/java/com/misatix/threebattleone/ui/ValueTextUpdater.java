/*
 * Advances a ValueText count by its step once per frame, not per unit of time, and clamps at the
 * target. It then removes itself and fires the callback.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.engine.handler.IUpdateHandler;

final class ValueTextUpdater implements IUpdateHandler {
	final ValueText owner;
	final OnAnimationFinished callback;

	ValueTextUpdater(ValueText owner, OnAnimationFinished callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onUpdate(float pSecondsElapsed) {
		this.owner.startValue += this.owner.step;
		if (this.owner.step > 0) {
			// Clamping stops an overshoot, so the equality check below is always reached.
			if (this.owner.startValue >= this.owner.value) {
				this.owner.startValue = this.owner.value;
			}
		} else if (this.owner.step < 0) {
			if (this.owner.startValue <= this.owner.value) {
				this.owner.startValue = this.owner.value;
			}
		}

		this.owner.updateText(this.owner.startValue);
		if (this.owner.startValue == this.owner.value) {
			this.owner.clearUpdateHandlers();
			// The callback is null when animateTo(int) was used.
			if (callback != null)
				callback.onComplete();
		}
	}

	@Override
	public final void reset() {
		
	}
}

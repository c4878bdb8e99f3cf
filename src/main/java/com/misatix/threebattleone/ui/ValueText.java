/*
 * Text showing an integer that can jump with setValue or count toward a target with animateTo.
 * ValueTextUpdater applies the per-update step to startValue, while value already holds the
 * target.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;

public final class ValueText extends ChangeableText {
	int value = 9999999;
	int startValue;
	int step;
	private int stepDivisor = 30;
	private boolean showSign = false;

	public ValueText(Font font) {
		super(0, 0, font, String.valueOf(9999999));
		this.updateText(this.value);
	}

	public ValueText(Font font, int i, final int pMaximumLength) {
		super(0, 0, font, String.valueOf(i), pMaximumLength);
		value = i;
		this.updateText(this.value);
	}

	final void updateText(int anInt) {
		// With showSign, positive numbers get a plus; negatives always show a minus and zero never
		// has a sign.
		if (this.showSign) {
			if (anInt > 0) {
				this.setText("+" + String.valueOf(Math.abs(anInt)));
			} else if (anInt < 0) {
				this.setText("-" + String.valueOf(Math.abs(anInt)));
			} else {
				this.setText(String.valueOf(Math.abs(anInt)));
			}
		} else if (anInt > 0) {
			this.setText(String.valueOf(Math.abs(anInt)));
		} else if (anInt < 0) {
			this.setText("-" + String.valueOf(Math.abs(anInt)));
		} else {
			this.setText(String.valueOf(Math.abs(anInt)));
		}

	}

	public final int getValue() {
		return this.value;
	}

	public final void setValue(int value) {
		this.value = value;
		this.updateText(value);
	}

	public final void animateTo(int value, OnAnimationFinished callback) {
		// No handler is registered when the text is already at the target; the callback runs at
		// once.
		if (value == this.value) {
			if (callback != null) {
				callback.onComplete();
			}
		} else {
			this.clearUpdateHandlers();
			this.startValue = this.value;
			// From here on, getValue returns the target, while startValue tracks what is shown.
			this.value = value;
			int diff = this.value - this.startValue;
			byte sign;
			if (diff > 0) {
				sign = 1;
			} else if (diff < 0) {
				sign = -1;
			} else {
				sign = 0;
			}

			// large differences are covered in about stepDivisor updates
			if (Math.abs(this.value - this.startValue) >= this.stepDivisor) {
				// For example, 0 to 100 gives step 3: the text reaches 99 after 33 updates, then
				// the 34th overshoots and is clamped to 100.
				this.step = Math.abs(this.value - this.startValue) / this.stepDivisor;
				if (this.step == 0) {
					this.step = 1;
				}

				this.step *= sign;
			} else {
				// Gaps under 30 count one unit per update.
				this.step = sign;
			}

			this.registerUpdateHandler(new ValueTextUpdater(this, callback));
		}
	}

	public final void animateTo(int value) {
		this.animateTo(value, null);
	}

	public final void setShowSign(boolean showSign) {
		this.showSign = showSign;
	}

	public final void resetValue() {
		// Stops a running count and shows the target at once.
		this.clearUpdateHandlers();
		this.setValue(this.value);
	}
}

/*
 * Called when a ValueText count ends, or at once if no count is needed.
 */
package com.misatix.threebattleone.ui;

public interface OnAnimationFinished {
	public void onComplete();
}

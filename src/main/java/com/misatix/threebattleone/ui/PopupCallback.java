/*
 * Callback through which an InfoPopup reports how it was closed.
 */
package com.misatix.threebattleone.ui;

/**
 * Receives the popup and whether it was confirmed (true) or cancelled (false).
 */
public interface PopupCallback {
	public void onToggle(InfoPopup pop, boolean confirmed);
}

package com.misatix.threebattleone.ui;

/**
 * Listener interface to sliding panel item events
 */
public interface PanelCallback {
	/** Called when the panel is opened */
	public void onPanelOpened();
	/** Called when the panel is closed */
	public void onPanelClosed();
	/** Determines if the panel can be opened/closed. */
	public boolean isPanelEnabled();
}

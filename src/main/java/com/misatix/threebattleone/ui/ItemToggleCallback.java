package com.misatix.threebattleone.ui;

/**
 * Receives the popup and the boolean state passed as pOn.
 */
public interface ItemToggleCallback {
	public void onToggle(InfoPopup pop, boolean pOn);
}

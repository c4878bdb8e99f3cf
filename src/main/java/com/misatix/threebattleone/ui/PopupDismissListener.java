/*
 * Default InfoPopup callback: whichever button fired, it hides the popup passed to onToggle and
 * ignores the flag.
 */
package com.misatix.threebattleone.ui;

final class PopupDismissListener implements PopupCallback {
    final InfoPopup popup;

    PopupDismissListener(InfoPopup popup) {
	this.popup = popup;
    }

    @Override
    public void onToggle(InfoPopup popup, boolean value) {
        popup.hide();
    }

}

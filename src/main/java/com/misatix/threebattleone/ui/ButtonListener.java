package com.misatix.threebattleone.ui;

/**
 * Receives a click after a release inside an enabled, pressed button.
 */
public interface ButtonListener {
    /** Called when the button is clicked */
    public void onButtonClicked(Button button);
}

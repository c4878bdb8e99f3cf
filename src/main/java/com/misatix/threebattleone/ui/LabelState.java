/*
 * Holds one message's settings and state for TextPopupManager: the label string, a pause, a hold
 * time, the Text entity and a finished flag. Defaults are a hold of 1.0, a pause of 0.0, an empty
 * label, no Text, and not finished. markFinished only sets the flag, and nothing here clears it.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.text.Text;

/**
 * One queued message: its text, how long it waits before showing and how long it stays.
 */
public final class LabelState {
	
    final TextPopupManager owner;
	private float holdTime;
	private float pause;
	private String label;
	private Text text;
	private boolean finished;
	
	public LabelState(TextPopupManager owner) {
        this.owner = owner;
		this.holdTime = 1.0f;
		this.pause = 0.0f;
		this.label = new String();
		this.finished = false;
	}

	public float getHoldTime() {
		return holdTime;
	}

	public void setHoldTime(float holdTime) {
		this.holdTime = holdTime;
	}
	
	public void setPause(float pause) {
		this.pause = pause;
	}

	public float getPause() {
		return pause;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setText(Text text) {
		this.text = text;
	}

	public Text getText() {
		return text;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public void markFinished() {
		this.finished = true;
	}
}

package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.text.Text;

/**
 * Captures the current label state
 */
public final class LabelState {
	
    final TextPopupManager owner;
	private float scale;
	private float elapsed;
	private String label;
	private Text text;
	private boolean finished;
	
	public LabelState(TextPopupManager owner) {
        this.owner = owner;
		this.scale = 1.0f;
		this.elapsed = 0.0f;
		// Starts as an empty label rather than null, so getLabel is safe to read before any label
		// is set.
		this.label = new String();
		this.finished = false;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void setElapsed(float elapsed) {
		this.elapsed = elapsed;
	}

	public float getElapsed() {
		return elapsed;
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
	
	/**
	 * One-way flag: nothing here clears it, so a finished state stays finished.
	 */
	public void markFinished() {
		this.finished = true;
	}
}

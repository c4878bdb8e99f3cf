/*
 * Three selection modes, each carrying an integer code; fromCode scans the values for a matching
 * code and falls back to NONE when none matches.
 */
package com.misatix.threebattleone.scene;

public enum SelectionMode {
	NONE(0),
	DIFF_MAIN_2(1),
	NOT_DIFF_MAIN_2(2);
	
	private int code;
	
	private SelectionMode(int code) {
		this.code = code;
	}
	
	public static SelectionMode fromCode(int code) {
		SelectionMode[] modes = SelectionMode.values();
		for (SelectionMode mode : modes) {
			if (mode.getCode() == code) {
				return mode;
			}
		}
		return NONE;
	}
	
	public final int getCode() {
		return this.code;
	}
}

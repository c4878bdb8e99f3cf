package com.misatix.threebattleone.ui;

final class ScrollState {
	final NumberDisplay owner;
	int direction;
	int current;
	int target;

	public ScrollState(NumberDisplay owner, int start, int desired) {
		this.owner = owner;
		// direction is 0 when start equals desired, so the first tick already reaches the target.
		this.direction = 0;
		this.current = start;
		this.target = desired;
		final int diff = desired - start;
		if (diff > 0) {
			this.direction = 1;
		} else if (diff < 0) {
			this.direction = -1;
		}
	}
}

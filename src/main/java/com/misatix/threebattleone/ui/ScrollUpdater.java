/*
 * Drives one ScrollState, moving its display one unit toward the target every 0.05 s and, on
 * arrival, handing over to the next queued scroll.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.engine.handler.IUpdateHandler;

final class ScrollUpdater implements IUpdateHandler {
	final ScrollState scroll;
	private float elapsed;

	ScrollUpdater(ScrollState scroll) {
		this.scroll = scroll;
		this.elapsed = 0.0F;
	}

	@Override
	public final void onUpdate(float secondsElapsed) {
		// Leftover time is dropped, so the display moves at most one unit per frame: 0 to 10 takes
		// at least half a second.
		if ((this.elapsed += secondsElapsed) >= 0.05D) {
			this.scroll.current += this.scroll.direction;
			this.scroll.owner.setValue(this.scroll.current);
			if (this.scroll.current == this.scroll.target) {
				this.scroll.current = 0;
				this.scroll.target = 0;
				// This also removes this handler itself from the display.
				this.scroll.owner.clearUpdateHandlers();
				this.scroll.owner.pendingScrolls.remove(this.scroll);
				// start the next queued scroll, if any
				if (!this.scroll.owner.pendingScrolls.isEmpty()) {
					ScrollState next = (ScrollState) this.scroll.owner.pendingScrolls.get(0);
					next.owner.clearUpdateHandlers();
					next.owner.registerUpdateHandler(new ScrollUpdater(next));
				}
			}

			this.elapsed = 0.0F;
		}

	}

	@Override
	public final void reset() {
	}
}

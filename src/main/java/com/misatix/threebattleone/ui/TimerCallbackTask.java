/*
 * Runs on a java.util.Timer thread: it plays the given LabelState through its TextPopupManager,
 * then cancels the timer, so this task never runs again.
 */
package com.misatix.threebattleone.ui;

import java.util.Timer;
import java.util.TimerTask;

final class TimerCallbackTask extends TimerTask {
    final TextPopupManager owner;
    final LabelState state;
    final Timer timer;

    TimerCallbackTask(TextPopupManager owner, LabelState state, Timer timer) {
        super();
        this.owner = owner;
        this.state = state;
        this.timer = timer;
    }

    @Override
    public final void run() {
        this.owner.playMessage(this.state);
        this.timer.cancel();
    }
}

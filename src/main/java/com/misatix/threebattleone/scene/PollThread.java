/*
 * Runs a single pass with no loop. Unless the engine's time value is -1 or timeCounter is null, it
 * writes a changed value into timeCounter and stores RandomOffset.addOffset(value) in host.offset.
 */
package com.misatix.threebattleone.scene;

import com.misatix.threebattleone.scoring.RandomOffset;

final class PollThread extends Thread {
    final ShopScene host;

    PollThread(ShopScene shop) {
        host = shop;
    }

    @Override
    public final void run() {
        int timeValue = host.engine.getTimeValue();
        if (timeValue != -1 && host.timeCounter != null) {
            if (timeValue != host.timeCounter.getValue()) {
                host.timeCounter.setValue(timeValue);
            }
            host.offset = RandomOffset.addOffset(timeValue);
        }
    }
}

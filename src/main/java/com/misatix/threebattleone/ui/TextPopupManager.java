/*
 * Queues text popups and plays them one at a time on the scene's last child. show wraps a string
 * in a LabelState, appends it to messages and calls showNext. showNext starts the head of the
 * queue only when nothing is current or the current message has finished. The listener classes
 * close the loop: the fade-in's start reveals the text, the end of the hold removes the message
 * and starts the next, and the end of the fade-out detaches the text. messages and current are
 * package-visible so those listeners can update them, and show, showNext and clear synchronize on
 * this manager.
 */
package com.misatix.threebattleone.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;

import com.misatix.threebattleone.scoring.ShapeCentering;

/**
 * Queue of text messages shown one at a time. Each fades in over 0.5s, holds for its hold time in
 * seconds, then moves to baseY while fading out over 1s.
 */
public final class TextPopupManager extends ThemedRectangle {

    /**
     * Pending and playing messages in order; the head stays in the list while it plays and is
     * removed only when its hold ends.
     */
    List messages = new ArrayList();
    LabelState current = null;
    private Font font;

    private Scene scene;
    private float baseY;

    public TextPopupManager(final Scene scene, final Font textFont) {
        super(0, 0, 0, 0);
        font = textFont;
        this.scene = scene;

        // Target y for the exit move, three line heights above a vertically centred line: a
        // 480-high camera and a 40-high font give (480 − 40) × 0.5 − 120 = 100.
        baseY = ((utils.getCameraHeight() - font.getLineHeight()) * 0.5f) - (font.getLineHeight() * 3);
    }

    final synchronized void showNext() {
        // Does nothing if the queue is empty or a message is still playing; the next show, or the
        // end of the current hold, calls it again.
        if (messages.isEmpty() || (current != null && !current.isFinished())) {
            return;
        }

        final LabelState state = (LabelState) messages.get(0);
        current = state;
        // The Text is built and centred on the camera here, so its starting y is fixed before any
        // pause runs.
        final Text txt = new Text(0, 0, font, state.getLabel());
        state.setText(txt);

        ShapeCentering.centerInRect(txt, utils.getCameraWidth(), utils.getCameraHeight(), 0);

        // A positive pause hands the message to a TimerCallbackTask on a java.util.Timer; pause
        // 0.25 gives 250 ms. current is already set, so other messages wait behind this one.
        if (state.getPause() > 0) {
            final Timer timer = new Timer();
            timer.schedule(new TimerCallbackTask(this, state, timer), (long) (state.getPause() * 1000));
        } else {
            playMessage(state);
        }
    }

    final void playMessage(final LabelState state) {
        final Text txt = state.getText();

        // Attached hidden; ShowTextListener reveals it when the fade-in starts.
        txt.setVisible(false);
        scene.getLastChild().attachChild(txt);

        // Sequence: Fade in, delay for a while, then move up and fade out
        final IEntityModifier modifier = new SequenceEntityModifier(
                new AlphaModifier(0.5f, 0, 1, new ShowTextListener(this, txt)), new DelayModifier(state.getHoldTime(),
                new RemoveMessageListener(this, state)), new ParallelEntityModifier(new MoveYModifier(1, txt
                .getY(), baseY), new AlphaModifier(1, 0.5f, 0, new HideTextListener(this, txt))));
        // Timeline for hold 2: a 0.5 s fade-in, then 2 s of hold, after which the next message may
        // start. Then 1 s moving from the centred y to baseY while alpha drops from 0.5 to 0,
        // after which the text is removed.
        txt.registerEntityModifier(modifier);
    }

    public final synchronized LabelState show(final String message) {
        return this.show(message, 1.0f, 0);
    }

    public final synchronized LabelState show(final String message, final float holdTime) {
        return this.show(message, holdTime, 0);
    }

    public final synchronized LabelState show(final String message, final float holdTime, final float pause) {
        final LabelState state = new LabelState(this);
        state.setLabel(message);
        // A negative pause becomes 0 and a non-positive hold time becomes a 1 second hold.
        state.setPause(pause < 0 ? 0 : pause);
        state.setHoldTime(holdTime <= 0 ? 1 : holdTime);
        messages.add(state);

        // The new message starts at once only if the queue was empty or the current one had
        // finished.
        this.showNext();
        return state;
    }

    public final synchronized void clear() {
        // Every queued message is marked finished. Any text already created has its modifiers
        // cleared and is removed, so none of its listeners fire; messages not yet started have no
        // text. Exceptions are printed and swallowed.
        try {
            final Iterator iter = messages.iterator();
            LabelState state = null;
            while (iter.hasNext()) {
                state = (LabelState) iter.next();
                if (state != null) {
                    state.markFinished();
                    if (state.getText() != null) {
                        state.getText().clearEntityModifiers();
                        utils.removeEntity(state.getText());
                    }
                }
            }

            current = null;
            messages.clear();
        } catch (final Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * True from show until the message's hold ends or clear runs, going by List.contains.
     */
    public final boolean contains(final LabelState state) {
        return messages.contains(state);
    }
}

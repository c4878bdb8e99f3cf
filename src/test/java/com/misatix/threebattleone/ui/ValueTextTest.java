/*
 * Drives ValueText and NumberDisplay by hand under Robolectric, calling onUpdate with fixed frame
 * times instead of running an engine, so each assertion sees a known number of ticks. The first
 * test checks a counting label, its completion callback and the sign prefix. The second checks
 * that every queued digit scroll plays out.
 */
package com.misatix.threebattleone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;

import com.misatix.threebattleone.GameDriver;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The counters (gold, exp, settlement rows, score digits) count to their value as the engine updates them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValueTextTest {

    @Test
    public void countsToTheTargetOverUpdatesAndCallsBackOnce() {
        Font font = new Font(new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR),
                Typeface.DEFAULT, 20, true, Color.WHITE);
        ValueText text = new ValueText(font, 0, 7);
        // A one-element array lets the lambda count its calls, because a lambda may only capture
        // effectively final locals.
        final int[] done = {0};
        text.animateTo(300, () -> done[0]++);
        assertEquals("0", text.getText());
        // A single 16 ms tick already moves the label off 0, to 10.
        text.onUpdate(0.016f);
        assertEquals("10", text.getText());
        // These 40 further ticks, about 0.64 s, must reach 300. The count of 1 asserted below
        // checks that no tick after the label arrives calls back again.
        for (int i = 0; i < 40; i++) {
            text.onUpdate(0.016f);
        }
        assertEquals("300", text.getText());
        assertEquals(1, done[0]);

        // The sign setting applies to the next count, which has no callback.
        text.setShowSign(true);
        text.animateTo(295);
        for (int i = 0; i < 10; i++) {
            text.onUpdate(0.016f);
        }
        assertEquals("+295", text.getText());
    }

    @Test
    public void scoreDigitsScrollThroughEachQueuedTargetAnUnchangedOneIncluded() {
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(256, 32, TextureOptions.BILINEAR);
        TextureRegion[] regions = new TextureRegion[10];
        for (int i = 0; i < 10; i++) {
            // Ten 20x30 digit cells sit side by side, cell i at x = i*20, so digit 9 ends at x
            // 200, inside the 256-wide atlas.
            regions[i] = new TextureRegion(atlas, i * 20, 0, 20, 30);
        }
        NumberDisplay digits = new NumberDisplay(regions, 3);
        // Three targets are queued, the second equal to the first. The checks below need all three
        // drained.
        digits.scrollTo(2);
        digits.scrollTo(2);
        digits.scrollTo(4);
        // Twenty ticks of 0.05 s give one second of updates for the three queued scrolls.
        for (int i = 0; i < 20; i++) {
            digits.onUpdate(0.05f);
        }
        assertEquals(4, (int) GameDriver.field(digits, "currentValue"));
        assertTrue(digits.pendingScrolls.isEmpty());
    }
}

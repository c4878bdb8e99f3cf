/*
 * Draws a 24-hour HH:MM clock as four digit sprites around a separator sprite, all children of one
 * rectangle sized to fit them. The constructor sizes the rectangle from the first digit region and
 * the separator, lays out the children, then fills in the current time. After that, each frame
 * update adds the elapsed seconds. Once refreshInterval is reached, it reads the clock again and
 * swaps the digit regions; positions never change after layout.
 */
package com.misatix.threebattleone.ui;

import java.util.Calendar;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.misatix.threebattleone.scoring.ShapeCentering;

public final class ClockDisplay extends BaseRectangle {

    /**
     * Indexed by digit value: entry d is drawn for digit d, so the array needs at least ten
     * entries.
     */
    private TextureRegion[] digitRegions;
    private TextureRegion separatorRegion;
    private TexturedRectangle[] digits;
    private TexturedRectangle separator;

    /**
     * Seconds gathered since the last refresh; set back to 0 after each one.
     */
    private float elapsed = 0;
    // Seconds between clock refreshes
    private int refreshInterval = 5;
    private int hour = 0;

    private int minute = 0;

    public ClockDisplay(final TextureRegion[] digitSheet, final TextureRegion separatorIcon) {
        super(0, 0, 0, 0);

        digitRegions = digitSheet;
        separatorRegion = separatorIcon;

        // Every digit cell is sized from entry 0, so the width is four digit widths plus the
        // separator width, e.g. 4 × 20 + 10 = 90.
        final TextureRegion digRegion = digitRegions[0];
        setWidth((digRegion.getWidth() * 4) + separatorRegion.getWidth());
        setHeight(digRegion.getHeight());

        // Layout must run before updateTime, which writes into the digits array created here.
        layoutDigits(digRegion);

        updateTime();
    }

    private void updateTime() {
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        minute = Calendar.getInstance().get(Calendar.MINUTE);

        // Indexes 0 and 1 hold the hour tens and units, 2 and 3 the minute tens and units; for
        // 09:47, hour 9 gives 9 % 10 = 9 and 9 / 10 = 0, and minute 47 gives 7 and 4.
        digits[1].setRegion(digitRegions[hour % 10]);
        digits[0].setRegion(digitRegions[(hour / 10) % 10]);
        digits[3].setRegion(digitRegions[minute % 10]);
        digits[2].setRegion(digitRegions[(minute / 10) % 10]);
    }

    private void layoutDigits(final TextureRegion dig) {
        digits = new TexturedRectangle[4];
        for (int i = digits.length - 1; i >= 0; i--) {
            digits[i] = new TexturedRectangle(dig);
            this.attachChild(digits[i]);
        }
        separator = new TexturedRectangle(separatorRegion);
        this.attachChild(separator);

        // The separator is placed first because every digit is positioned off it or off a
        // neighbour, and each digit is centred vertically on the shape beside it. With 20-wide
        // digits and a 10-wide separator at x = 40, digit 1 lands at 20, digit 0 at 0, digit 2 at
        // 50 and digit 3 at 70.
        ShapeCentering.centerInShape(separator, this);
        digits[1].setPosition(separator.getX() - digits[1].getWidth(), digits[1].getY());
        digits[1].setPosition(digits[1].getX(), (((separator.getHeight() - digits[1].getHeight()) * 0.5f) + separator.getY()));
        digits[0].setPosition(digits[1].getX() - digits[0].getWidth(), digits[0].getY());
        digits[0].setPosition(digits[0].getX(), (((digits[1].getHeight() - digits[0].getHeight()) * 0.5f) + digits[1].getY()));

        digits[2].setPosition((separator.getWidth() + separator.getX()), digits[2].getY());
        digits[2].setPosition(digits[2].getX(), (((separator.getHeight() - digits[2].getHeight()) * 0.5f) + separator.getY()));
        digits[3].setPosition((digits[2].getWidth() + digits[2].getX()), digits[3].getY());
        digits[3].setPosition(digits[3].getX(), (((digits[2].getHeight() - digits[3].getHeight()) * 0.5f) + digits[2].getY()));
    }

    @Override
    protected final void onManagedUpdate(final float secondsElapsed) {
        super.onManagedUpdate(secondsElapsed);
        elapsed += secondsElapsed;
        // With the default interval of 5, a change of minute shows up roughly 5 seconds late at
        // most; the count restarts from 0 rather than carrying the excess over.
        if (elapsed >= refreshInterval) {
            updateTime();
            elapsed = 0;
        }
    }

    @Override
    public final void setHeight(final float height) {
        this.mHeight = height;
    }

    @Override
    public final void setWidth(final float width) {
        this.mWidth = width;
    }
}

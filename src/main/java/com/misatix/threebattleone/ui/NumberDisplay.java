/*
 * Shows a non-negative integer as a row of digit sprites, picking each digit's region by its
 * value. setValue redraws at once, while scrollTo queues ScrollState steps in pendingScrolls,
 * which ScrollUpdater runs one at a time, one unit per tick.
 */
package com.misatix.threebattleone.ui;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public final class NumberDisplay extends BaseRectangle {
	private TexturedRectangle[] digitSprites;
	private TextureRegion[] digitRegions;
	private int currentValue;
	private final int digitCount;

	/**
	 * Queued scrolls; only the head has a ScrollUpdater registered.
	 */
	List pendingScrolls = new ArrayList();

	public NumberDisplay(TextureRegion[] regions, final int digitCount) {
		super(0, 0, 0.0F, 0.0F);
		this.digitRegions = regions;
		this.digitCount = digitCount;
		final TextureRegion firstRegion = regions[0];
		this.setWidth(firstRegion.getWidth() * digitCount);
		this.setHeight(firstRegion.getHeight());
		this.createDigitSprites(firstRegion, digitCount);
	}

	private void createDigitSprites(TextureRegion region, int count) {
		this.digitSprites = new TexturedRectangle[count];

		for (int index = this.digitSprites.length - 1; index >= 0; --index) {
			this.digitSprites[index] = new TexturedRectangle(region);
			// Sprite 0 ends up rightmost: with three 20 px sprites, sprite 2 sits at x 0 and
			// sprite 0 at x 40.
			this.digitSprites[index].setPosition((this.digitSprites.length - 1 - index) * region.getWidth(), 0.0F);
			this.attachChild(this.digitSprites[index]);
		}

	}

	public synchronized final void setValue(int value) {
		// currentValue and the sprites both start at zero, so setValue(0) on a new display does
		// nothing.
		if (value != this.currentValue) {
			String digits = String.valueOf(value);

			for (int index = this.digitSprites.length - 1; index >= 0; --index) {
				// Unused leading places keep the zero digit, so 7 on three digits reads 007.
				this.digitSprites[index].setRegion(this.digitRegions[0]);
			}

			int length = digits.length();

			// sprite 0 shows the lowest digit
			for (int index = 0; index < length; ++index) {
				this.digitSprites[index].setRegion(this.digitRegions[Integer.parseInt(String.valueOf(digits.charAt(length
						- 1 - index)))]);
			}

			this.currentValue = value;
		}

	}

	public synchronized final void scrollTo(int target) {
		ScrollState scroll;
		if (this.pendingScrolls.isEmpty()) {
			scroll = new ScrollState(this, this.currentValue, target);
			this.pendingScrolls.add(scroll);
			scroll.owner.clearUpdateHandlers();
			scroll.owner.registerUpdateHandler(new ScrollUpdater(scroll));
		} else {
			// At 5, scrollTo(8) then scrollTo(3) runs 5 to 8, then 8 to 3.
			scroll = new ScrollState(this, ((ScrollState) this.pendingScrolls.get(this.pendingScrolls.size() - 1)).target, target);
			this.pendingScrolls.add(scroll);
		}

	}

	@Override
	public final void setHeight(float height) {
		this.mHeight = height;
	}

	@Override
	public final void setWidth(float width) {
		this.mWidth = width;
	}
}

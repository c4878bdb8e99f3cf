package com.misatix.threebattleone.ui;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.modifier.ease.EaseElasticIn;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;
import org.anddev.andengine.util.modifier.ease.EaseExponentialOut;

import com.misatix.threebattleone.model.Card;
import com.misatix.threebattleone.resource.BattleState;
import com.misatix.threebattleone.scoring.ShapeCentering;

/**
 * Four label sprites stacked 10 px apart, each with a value beside it. Names do not match
 * contents: scoreDigits shows BattleState.getPhase(), comboDigits shows getBonus(), and
 * bonusDigits shows getMultiplier(). Likewise, lastScore caches the bonus and lastBonus caches the
 * multiplier.
 */
public final class ScorePanel extends ThemedRectangle {
	private Sprite topSprite;
	private Sprite middleSprite;
	private Sprite bottomSprite;
	private Sprite sideSprite;

	private NumberDisplay scoreDigits;
	private NumberDisplay comboDigits;
	private NumberDisplay bonusDigits;

	TexturedRectangle itemSprite;

	Card currentItem;

	private float itemStartX;
	private float itemStartY;
	private int lastScore = 0;
	private int lastBonus = 0;

	public ScorePanel() {
		super(0, 0, 0.0F, 0.0F);
		// The panel's own rectangle is fully transparent, so only the attached children are seen.
		setAlpha(0.0F);

		this.topSprite = new Sprite(0, 0, gameData.tipRegion15);
		this.middleSprite = new Sprite(0, 0, gameData.tipRegion16);
		this.bottomSprite = new Sprite(0, 0, gameData.tipRegion17);
		this.sideSprite = new Sprite(0, 0, gameData.tipRegion18);

		// Each row's y is the previous row's bottom plus a 10 px gap.
		this.middleSprite.setPosition(this.middleSprite.getX(),
				this.topSprite.getY() + this.topSprite.getHeight() + 10.0F);
		this.bottomSprite.setPosition(this.bottomSprite.getX(),
				this.middleSprite.getY() + this.middleSprite.getHeight() + 10.0F);
		this.sideSprite.setPosition(this.sideSprite.getX(),
				this.bottomSprite.getY() + this.bottomSprite.getHeight() + 10.0F);

		// The top and middle labels are right-aligned to the side label's right edge. For example,
		// a side width of 100 and a top width of 60 give top x = 40. The bottom label stays at x =
		// 0.
		this.topSprite.setPosition(
				this.sideSprite.getX() + this.sideSprite.getWidth() - this.topSprite.getWidth(),
				this.topSprite.getY());
		this.middleSprite.setPosition(
				this.sideSprite.getX() + this.sideSprite.getWidth() - this.middleSprite.getWidth(),
				this.middleSprite.getY());

		// Four heights plus three 10 px gaps, matching the stacking above.
		final float rectHeight = this.topSprite.getHeight() + 10.0F
				+ this.middleSprite.getHeight() + 10.0F + this.bottomSprite.getHeight() + 10.0F
				+ this.sideSprite.getHeight();

		this.itemSprite = new TexturedRectangle(gameData.pokerRegion1);
		this.scoreDigits = new NumberDisplay(gameData.numberDigitRegions, 3);
		this.comboDigits = new NumberDisplay(gameData.numberDigitRegions, 3);
		this.bonusDigits = new NumberDisplay(gameData.numberDigitRegions, 3);

		// The item is centred vertically in the top row and placed 10 px right of the top label.
		// That spot becomes the fly-in target.
		this.itemSprite.setPosition(this.itemSprite.getX(), this.topSprite.getY()
				+ (this.topSprite.getHeight() - this.itemSprite.getHeight()) * 0.5F);
		this.itemSprite.setPosition(
				this.topSprite.getX() + this.topSprite.getWidth() + 10.0F,
				this.itemSprite.getY());
		this.itemStartX = this.itemSprite.getX();
		this.itemStartY = this.itemSprite.getY();

		this.scoreDigits.setPosition(
				this.scoreDigits.getX(),
				this.middleSprite.getY()
						+ (this.middleSprite.getHeight() - this.scoreDigits.getHeight()) * 0.5F);
		this.scoreDigits.setPosition(
				this.middleSprite.getX() + this.middleSprite.getWidth() + 10.0F,
				this.scoreDigits.getY());

		this.comboDigits.setPosition(
				this.comboDigits.getX(),
				this.bottomSprite.getY()
						+ (this.bottomSprite.getHeight() - this.comboDigits.getHeight()) * 0.5F);
		this.comboDigits.setPosition(
				this.bottomSprite.getX() + this.bottomSprite.getWidth() + 10.0F,
				this.comboDigits.getY());

		this.bonusDigits
				.setPosition(
						this.bonusDigits.getX(),
						this.sideSprite.getY()
								+ (this.sideSprite.getHeight() - this.bonusDigits.getHeight()) * 0.5F);
		this.bonusDigits.setPosition(this.sideSprite.getX() + this.sideSprite.getWidth() + 10.0F,
				this.bonusDigits.getY());

		// The width is taken from the bottom row only.
		this.setWidth(this.bottomSprite.getWidth() + 10.0F + this.comboDigits.getWidth());
		this.setHeight(rectHeight);
		this.scoreDigits.setValue(0);
		this.comboDigits.setValue(0);
		this.updateItem();
		this.scoreDigits.setValue(BattleState.getPhase());

		// Same logic as refresh(). lastScore starts at 0, so a non-zero bonus scrolls up from 0.
		int tempBonus = BattleState.getBonus();
		if (tempBonus != this.lastScore) {
			this.comboDigits.scrollTo(tempBonus);
			this.lastScore = tempBonus;
		}

		int tempMultiplier = BattleState.getMultiplier();
		if (tempMultiplier != this.lastBonus) {
			this.bonusDigits.scrollTo(tempMultiplier);
			this.lastBonus = tempMultiplier;
		}

		this.attachChild(this.topSprite);
		this.attachChild(this.itemSprite);
		this.attachChild(this.middleSprite);
		this.attachChild(this.scoreDigits);
		this.attachChild(this.bottomSprite);
		this.attachChild(this.comboDigits);
		this.attachChild(this.sideSprite);
		this.attachChild(this.bonusDigits);
	}

	/**
	 * Maps the four handled cards to regions. Any other card, or null, clears the region.
	 */
	private void showItem(Card card) {
		if (null != card) {
			switch (card) {
			case BLACK_PEACH:
				itemSprite.setRegion(gameData.pokerRegion2);
				break;
			case RED_PEACH:
				itemSprite.setRegion(gameData.pokerRegion5);
				break;
			case RED_SQUARE:
				itemSprite.setRegion(gameData.pokerRegion6);
				break;
			case BLACK_FLOWER:
				itemSprite.setRegion(gameData.pokerRegion1);
				break;
			default:
				itemSprite.setRegion(null);
			}

		} else {
			itemSprite.setRegion(null);
		}
	}

	public final void refresh() {
		updateItem();
		scoreDigits.setValue(BattleState.getPhase());

		int tempBonus = BattleState.getBonus();
		if (tempBonus != this.lastScore) {
			this.comboDigits.scrollTo(tempBonus);
			this.lastScore = tempBonus;
		}

		int tempBonus2 = BattleState.getMultiplier();
		if (tempBonus2 != this.lastBonus) {
			this.bonusDigits.scrollTo(tempBonus2);
			this.lastBonus = tempBonus2;
		}

	}

	public final void refreshBonus() {
		int tempBonus = BattleState.getMultiplier();
		if (tempBonus != this.lastBonus) {
			this.bonusDigits.scrollTo(tempBonus);
			this.lastBonus = tempBonus;
		}
	}

	public final void refreshCombo() {
		int tempBonus = BattleState.getBonus();
		if (tempBonus != this.lastScore) {
			this.comboDigits.scrollTo(tempBonus);
			this.lastScore = tempBonus;
		}
	}

	public final void refreshScore() {
		scoreDigits.setValue(BattleState.getPhase());
	}

	/**
	 * Reacts to the mode changing. Null to card animates in, card to null animates out, and card
	 * to a different card swaps the region without animation.
	 */
	public final void updateItem() {
		Card itemId = BattleState.getMode();
		if (this.currentItem == null && itemId != null) {
			// The item stays hidden until the show animation starts; ItemShowListener makes it
			// visible.
			this.itemSprite.setVisible(false);
			showItem(itemId); // put a not null card

			// The landing x is recentred over the score digits. For example, digits at x 70 with
			// width 60 and an item of width 20 give 70 + 30 - 10 = 90.
			itemSprite.setPosition(
					this.scoreDigits.getWidth() * 0.5F - this.itemSprite.getWidth() * 0.5F
							+ this.scoreDigits.getX(), itemSprite.getY());

			itemStartX = itemSprite.getX();
			// currentItem is set at once, so later calls take the swap or no-op branches while the
			// animation runs.
			this.currentItem = itemId;

			ShapeCentering.centerInRect(this.itemSprite, utils.getCameraWidth(), utils.getCameraHeight(), -100F);

			// pop in large at the centre, then shrink while flying to its slot
			SequenceEntityModifier showModifier = new SequenceEntityModifier(new ScaleAtModifier(1.0F,
					0.1F, 3.0F, this.itemSprite.getWidth() * 0.5F,
					this.itemSprite.getHeight() * 0.5F, new ItemShowListener(this),
					EaseElasticOut.getInstance()), new ParallelEntityModifier(new ScaleAtModifier(
					1.0F, 3.0F, 1.0F, this.itemSprite.getWidth() * 0.5F,
					this.itemSprite.getHeight() * 0.5F), new MoveModifier(1.0F,
					this.itemSprite.getX(), this.itemStartX, this.itemSprite.getY(),
					this.itemStartY, EaseExponentialOut.getInstance())));
			this.itemSprite.registerEntityModifier(showModifier);
		} else if (this.currentItem != null && itemId == null) {

			// The item shrinks from 1 to 0.1 over 0.5 s. currentItem is cleared only when this
			// finishes, in ItemHideListener.
			ScaleAtModifier hideModifier = new ScaleAtModifier(0.5F, 1.0F, 0.1F,
					this.itemSprite.getWidth() * 0.5F, this.itemSprite.getHeight() * 0.5F,
					new ItemHideListener(this), EaseElasticIn.getInstance());
			this.itemSprite.registerEntityModifier(hideModifier);
		} else if (this.currentItem == null || itemId == null) {
			// Reached only when both currentItem and the mode are null.
			this.itemSprite.setRegion(null);
		} else if (this.currentItem != itemId) {
			showItem(itemId);
			this.currentItem = itemId;
		}
	}

	@Override
	protected final void onInitDraw(GL10 gl) {
		super.onInitDraw(gl);
		// Texturing is turned off for drawing the panel's own rectangle.
		GLHelper.disableTextures(gl);
		GLHelper.disableTexCoordArray(gl);
	}

}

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
 * Four label sprites stacked 10 px apart, each with a value beside it: the trump, the bid and the
 * points of the banker and of the defenders.
 */
public final class ScorePanel extends ThemedRectangle {
	private Sprite topSprite;
	private Sprite middleSprite;
	private Sprite bottomSprite;
	private Sprite sideSprite;

	private NumberDisplay bidDigits;
	private NumberDisplay bankerPointsDigits;
	private NumberDisplay defenderPointsDigits;

	TexturedRectangle trumpSprite;

	Card currentTrump;

	private float trumpSlotX;
	private float trumpSlotY;
	private int lastBankerPoints = 0;
	private int lastDefenderPoints = 0;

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

		this.trumpSprite = new TexturedRectangle(gameData.pokerRegion1);
		this.bidDigits = new NumberDisplay(gameData.numberDigitRegions, 3);
		this.bankerPointsDigits = new NumberDisplay(gameData.numberDigitRegions, 3);
		this.defenderPointsDigits = new NumberDisplay(gameData.numberDigitRegions, 3);

		// The trump is centred vertically in the top row and placed 10 px right of the top label.
		// That spot becomes the fly-in target.
		this.trumpSprite.setPosition(this.trumpSprite.getX(), this.topSprite.getY()
				+ (this.topSprite.getHeight() - this.trumpSprite.getHeight()) * 0.5F);
		this.trumpSprite.setPosition(
				this.topSprite.getX() + this.topSprite.getWidth() + 10.0F,
				this.trumpSprite.getY());
		this.trumpSlotX = this.trumpSprite.getX();
		this.trumpSlotY = this.trumpSprite.getY();

		this.bidDigits.setPosition(
				this.bidDigits.getX(),
				this.middleSprite.getY()
						+ (this.middleSprite.getHeight() - this.bidDigits.getHeight()) * 0.5F);
		this.bidDigits.setPosition(
				this.middleSprite.getX() + this.middleSprite.getWidth() + 10.0F,
				this.bidDigits.getY());

		this.bankerPointsDigits.setPosition(
				this.bankerPointsDigits.getX(),
				this.bottomSprite.getY()
						+ (this.bottomSprite.getHeight() - this.bankerPointsDigits.getHeight()) * 0.5F);
		this.bankerPointsDigits.setPosition(
				this.bottomSprite.getX() + this.bottomSprite.getWidth() + 10.0F,
				this.bankerPointsDigits.getY());

		this.defenderPointsDigits
				.setPosition(
						this.defenderPointsDigits.getX(),
						this.sideSprite.getY()
								+ (this.sideSprite.getHeight() - this.defenderPointsDigits.getHeight()) * 0.5F);
		this.defenderPointsDigits.setPosition(this.sideSprite.getX() + this.sideSprite.getWidth() + 10.0F,
				this.defenderPointsDigits.getY());

		// The width is taken from the bottom row only.
		this.setWidth(this.bottomSprite.getWidth() + 10.0F + this.bankerPointsDigits.getWidth());
		this.setHeight(rectHeight);
		this.bidDigits.setValue(0);
		this.bankerPointsDigits.setValue(0);
		this.updateTrump();
		this.bidDigits.setValue(BattleState.getBid());

		// Same logic as refresh(). lastBankerPoints starts at 0, so non-zero banker points scroll up from 0.
		int points = BattleState.getBankerPoints();
		if (points != this.lastBankerPoints) {
			this.bankerPointsDigits.scrollTo(points);
			this.lastBankerPoints = points;
		}

		int tempMultiplier = BattleState.getDefenderPoints();
		if (tempMultiplier != this.lastDefenderPoints) {
			this.defenderPointsDigits.scrollTo(tempMultiplier);
			this.lastDefenderPoints = tempMultiplier;
		}

		this.attachChild(this.topSprite);
		this.attachChild(this.trumpSprite);
		this.attachChild(this.middleSprite);
		this.attachChild(this.bidDigits);
		this.attachChild(this.bottomSprite);
		this.attachChild(this.bankerPointsDigits);
		this.attachChild(this.sideSprite);
		this.attachChild(this.defenderPointsDigits);
	}

	/**
	 * Maps the four handled cards to regions. Any other card, or null, clears the region.
	 */
	private void showTrump(Card card) {
		if (null != card) {
			switch (card) {
			case BLACK_PEACH:
				trumpSprite.setRegion(gameData.pokerRegion2);
				break;
			case RED_PEACH:
				trumpSprite.setRegion(gameData.pokerRegion5);
				break;
			case RED_SQUARE:
				trumpSprite.setRegion(gameData.pokerRegion6);
				break;
			case BLACK_FLOWER:
				trumpSprite.setRegion(gameData.pokerRegion1);
				break;
			default:
				trumpSprite.setRegion(null);
			}

		} else {
			trumpSprite.setRegion(null);
		}
	}

	public final void refresh() {
		updateTrump();
		bidDigits.setValue(BattleState.getBid());

		int points = BattleState.getBankerPoints();
		if (points != this.lastBankerPoints) {
			this.bankerPointsDigits.scrollTo(points);
			this.lastBankerPoints = points;
		}

		int defenderPoints = BattleState.getDefenderPoints();
		if (defenderPoints != this.lastDefenderPoints) {
			this.defenderPointsDigits.scrollTo(defenderPoints);
			this.lastDefenderPoints = defenderPoints;
		}

	}

	public final void refreshDefenderPoints() {
		int points = BattleState.getDefenderPoints();
		if (points != this.lastDefenderPoints) {
			this.defenderPointsDigits.scrollTo(points);
			this.lastDefenderPoints = points;
		}
	}

	public final void refreshBankerPoints() {
		int points = BattleState.getBankerPoints();
		if (points != this.lastBankerPoints) {
			this.bankerPointsDigits.scrollTo(points);
			this.lastBankerPoints = points;
		}
	}

	public final void refreshBid() {
		bidDigits.setValue(BattleState.getBid());
	}

	/**
	 * Reacts to the trump changing. Null to card animates in, card to null animates out, and card
	 * to a different card swaps the region without animation.
	 */
	public final void updateTrump() {
		Card trump = BattleState.getTrump();
		if (this.currentTrump == null && trump != null) {
			// The trump stays hidden until the show animation starts; TrumpShowListener makes it
			// visible.
			this.trumpSprite.setVisible(false);
			showTrump(trump); // put a not null card

			// The landing x is recentred over the score digits. For example, digits at x 70 with
			// width 60 and a trump of width 20 give 70 + 30 - 10 = 90.
			trumpSprite.setPosition(
					this.bidDigits.getWidth() * 0.5F - this.trumpSprite.getWidth() * 0.5F
							+ this.bidDigits.getX(), trumpSprite.getY());

			trumpSlotX = trumpSprite.getX();
			// currentTrump is set at once, so later calls take the swap or no-op branches while the
			// animation runs.
			this.currentTrump = trump;

			ShapeCentering.centerInRect(this.trumpSprite, utils.getCameraWidth(), utils.getCameraHeight(), -100F);

			// pop in large at the centre, then shrink while flying to its slot
			SequenceEntityModifier showModifier = new SequenceEntityModifier(new ScaleAtModifier(1.0F,
					0.1F, 3.0F, this.trumpSprite.getWidth() * 0.5F,
					this.trumpSprite.getHeight() * 0.5F, new TrumpShowListener(this),
					EaseElasticOut.getInstance()), new ParallelEntityModifier(new ScaleAtModifier(
					1.0F, 3.0F, 1.0F, this.trumpSprite.getWidth() * 0.5F,
					this.trumpSprite.getHeight() * 0.5F), new MoveModifier(1.0F,
					this.trumpSprite.getX(), this.trumpSlotX, this.trumpSprite.getY(),
					this.trumpSlotY, EaseExponentialOut.getInstance())));
			this.trumpSprite.registerEntityModifier(showModifier);
		} else if (this.currentTrump != null && trump == null) {

			// The trump shrinks from 1 to 0.1 over 0.5 s. currentTrump is cleared only when this
			// finishes, in TrumpHideListener.
			ScaleAtModifier hideModifier = new ScaleAtModifier(0.5F, 1.0F, 0.1F,
					this.trumpSprite.getWidth() * 0.5F, this.trumpSprite.getHeight() * 0.5F,
					new TrumpHideListener(this), EaseElasticIn.getInstance());
			this.trumpSprite.registerEntityModifier(hideModifier);
		} else if (this.currentTrump == null || trump == null) {
			// Reached only when both currentTrump and the trump are null.
			this.trumpSprite.setRegion(null);
		} else if (this.currentTrump != trump) {
			showTrump(trump);
			this.currentTrump = trump;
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

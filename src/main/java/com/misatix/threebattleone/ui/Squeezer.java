/*
 * Builds one on-screen card from a background, a rank region and a mark region. Rank and mark go
 * in the top-left corner with a flipped copy in the bottom-right, plus a highlight layer, a
 * pulsing tip above the card and a value badge. The two joker values get a rank in both corners
 * and a single mark centred on the card instead. A touch press then release toggles selection,
 * which lifts the card and notifies the owning PlayerSeat; getValue gives the card's ordering
 * value, and reset returns the card to a hidden, untouched state.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.misatix.threebattleone.model.Card;
import com.misatix.threebattleone.model.CardValue;
import com.misatix.threebattleone.model.DealType;
import com.misatix.threebattleone.scoring.ShapeCentering;
import com.misatix.threebattleone.resource.BattleState;

public final class Squeezer extends TexturedRectangle {

    private Card markType;
    private CardValue valueType;
    /**
     * Static, so one flag is shared by every card: a press that started on any card lets a move
     * event over this card highlight it and arm a toggle.
     */
    private static boolean touchPressed = false;
    private boolean selected;
    private boolean touchable;
    private int index = -1;
    private PlayerSeat seat;

    /**
     * restY is the y before the card was lifted and liftedY the raised y; both are set only when
     * the card goes from unselected to selected.
     */
    private float restY;
    private float liftedY;

    private Sprite topLeftSprite;
    private Sprite topLeftMark;

    private Sprite bottomRightSprite;
    private Sprite tipSprite;
    private Sprite valueBadge;

    private Sprite bottomRightMark;

    // Unified edge spacing for squeezer card (applies to text/icon placement).
    private final int offset = 10;

    private boolean pulsing = false;
    private boolean valueVisible = false;

    // Set while a press on this card is in progress; a release then toggles the selection.
    private boolean tapPending = false;

    /**
     * Mask layer shown only while a press or drag over this card is in progress.
     */
    private TexturedRectangle highlight;

    Squeezer(Card markType, CardValue valueType, TextureRegion bgImg, TextureRegion markImg,
             TextureRegion rankImg) {
        // Each card works on its own copies of the shared regions, so anything applied through a
        // region stays on this card only.
        TextureRegion bg = new TextureRegion(bgImg.getTexture(), bgImg.getTexturePositionX(),
                bgImg.getTexturePositionY(), bgImg.getWidth(), bgImg.getHeight());
        this.setRegion(bg);
        // 记录纸牌的类型和数值
        this.markType = markType;
        this.valueType = valueType;

        TextureRegion rankRegion = new TextureRegion(rankImg.getTexture(), rankImg.getTexturePositionX(),
                rankImg.getTexturePositionY(), rankImg.getWidth(), rankImg.getHeight());
        TextureRegion markRegion = new TextureRegion(markImg.getTexture(), markImg.getTexturePositionX(),
                markImg.getTexturePositionY(), markImg.getWidth(), markImg.getHeight());
        // 创建背景mask
        TextureRegion mask = new TextureRegion(gameData.pokerRegion7.getTexture(), gameData.pokerRegion7.getTexturePositionX(),
                gameData.pokerRegion7.getTexturePositionY(), gameData.pokerRegion7.getWidth(), gameData.pokerRegion7.getHeight());
        highlight = new TexturedRectangle(mask);
        // 设置默认不可见
        highlight.setVisible(false);
        this.attachChild(highlight);

        // 如果为大小王牌
        if (this.valueType == CardValue.VALUE_KING_BIG || this.valueType == CardValue.VALUE_KING_SMALL) {
            // The joker rank is inset offset pixels from the top-left corner, but its mark is
            // centred on the whole card rather than placed under the rank. No bottom-right mark is
            // created, so bottomRightMark stays null for jokers.
            this.topLeftSprite = new Sprite(0, 0, rankRegion);
            this.topLeftSprite.setPosition(offset, offset);
            this.topLeftMark = new Sprite(0, 0, markRegion);
            // 居中对齐
            ShapeCentering.centerOnShape(this.topLeftMark, this);

            // 右下角的值与左上角的一样，仅仅是方向相反
            // 复制相同的区域
            TextureRegion mirroredRankRegion = new TextureRegion(rankRegion.getTexture(), rankRegion.getTexturePositionX(), rankRegion
                    .getTexturePositionY(), rankRegion.getWidth(), rankRegion.getHeight());
            // The mirrored corner gets its own region because the flip is applied through the
            // region. Reusing rankRegion would flip the top-left rank as well.
            this.bottomRightSprite = new Sprite(0, 0, mirroredRankRegion);
            // 右下角的镜像实现
            this.bottomRightSprite.setFlippedHorizontal(true);
            this.bottomRightSprite.setFlippedVertical(true);
            // 设置坐标
            this.bottomRightSprite.setPosition(getWidth() - bottomRightSprite.getWidth() - offset, getHeight()
                    - bottomRightSprite.getHeight() - offset);

            // 添加到界面中
            this.attachChild(this.topLeftSprite);
            this.attachChild(this.topLeftMark);
            this.attachChild(this.bottomRightSprite);

        } else {
            // 不为大小王
            this.topLeftSprite = new Sprite(0, 0, rankRegion);
            this.topLeftSprite.setPosition(offset, offset);
            // 花色
            this.topLeftMark = new Sprite(0, 0, markRegion);
            // 居中对齐
            this.topLeftMark.setPosition(this.topLeftSprite.getX()
                    + (this.topLeftSprite.getWidth() - this.topLeftMark.getWidth()) * 0.5f, this.topLeftSprite.getY()
                    + this.topLeftSprite.getHeight() + 5);

            // 右下角的值与左上角的一样，仅仅是方向相反
            TextureRegion mirroredRankRegion = new TextureRegion(rankRegion.getTexture(), rankRegion.getTexturePositionX(), rankRegion
                    .getTexturePositionY(), rankRegion.getWidth(), rankRegion.getHeight());
            this.bottomRightSprite = new Sprite(0, 0, mirroredRankRegion);
            // 镜像翻转
            this.bottomRightSprite.setFlippedHorizontal(true);
            this.bottomRightSprite.setFlippedVertical(true);

            // 右下角的花色
            TextureRegion mirroredMarkRegion = new TextureRegion(markRegion.getTexture(), markRegion.getTexturePositionX(), markRegion
                    .getTexturePositionY(), markRegion.getWidth(), markRegion.getHeight());
            this.bottomRightMark = new Sprite(0, 0, mirroredMarkRegion);
            // 镜像
            this.bottomRightMark.setFlippedHorizontal(true);
            this.bottomRightMark.setFlippedVertical(true);

            // The mirrored rank is inset offset pixels from the bottom-right corner; a 120 × 160
            // card with a 20 × 30 rank puts it at (90, 120). The mirrored mark is centred
            // horizontally on it with its top at the rank's y minus the rank's height minus 5,
            // here 120 − 30 − 5 = 85.
            this.bottomRightSprite.setPosition(getWidth() - this.bottomRightSprite.getWidth() - offset, getHeight()
                    - this.bottomRightSprite.getHeight() - offset);
            // 设置右下角花色的位置
            this.bottomRightMark.setPosition(
                    bottomRightSprite.getX() + (bottomRightSprite.getWidth() - bottomRightMark.getWidth()) * 0.5f,
                    bottomRightSprite.getY() - bottomRightSprite.getHeight() - 5);

            // 将头像和对应的花色加入到界面
            this.attachChild(this.topLeftSprite);
            this.attachChild(this.topLeftMark);
            this.attachChild(this.bottomRightSprite);
            this.attachChild(this.bottomRightMark);
        }

        TextureRegion tip = new TextureRegion(gameData.tipRegion23.getTexture(), gameData.tipRegion23.getTexturePositionX(),
                gameData.tipRegion23.getTexturePositionY(), gameData.tipRegion23.getWidth(), gameData.tipRegion23.getHeight());
        this.tipSprite = new Sprite(0, 0, tip);

        // The tip is centred within the left half of the card and raised above its top edge by
        // offset: a 120-wide card and a 20 × 30 tip give x = (60 − 20) / 2 = 20 and y = −30 − 10 =
        // −40.
        this.tipSprite.setPosition((getWidth() * 0.5f - this.tipSprite.getWidth()) * 0.5f, this.tipSprite.getY());
        this.tipSprite.setPosition(this.tipSprite.getX(), -this.tipSprite.getHeight() + -offset);

        // 加入该精灵
        this.attachChild(this.tipSprite);

        // 默认不显示
        this.pulsing = true;
        // pulsing is forced to true first so that setPulsing(false) sees a change, hides the tip
        // and clears its modifiers; with pulsing already false the call would do nothing.
        this.setPulsing(false);

        TextureRegion badge = new TextureRegion(gameData.tipRegion22.getTexture(), gameData.tipRegion22.getTexturePositionX(),
                gameData.tipRegion22.getTexturePositionY(), gameData.tipRegion22.getWidth(), gameData.tipRegion22.getHeight());
        this.valueBadge = new Sprite(0, 0, badge);

        // The badge sits at the left edge, a fifth of the card's height down from the top.
        this.valueBadge.setPosition(0, getHeight() * 0.2f);
        // 添加到界面
        this.attachChild(valueBadge);

        // 勾上显示
        this.valueVisible = false;
        // Starting from false makes setValueVisible(true) see a change and actually show the
        // badge.
        this.setValueVisible(true);
    }

    @Override
    public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // An untouchable card reports the event as not handled by returning false; a touchable
        // card returns true for every event type.
        boolean handled = true;

        if (this.touchable) {
            if (pSceneTouchEvent.isActionDown()) {
                touchPressed = true;
                // Just record intent; selection is toggled on release.
                this.highlight.setVisible(true);
                this.tapPending = true;
            } else if (pSceneTouchEvent.isActionMove()) {
                // A move highlights this card only while some card's press is in progress, so a
                // drag that starts on one card can arm the toggle on another.
                if (touchPressed) {
                    this.highlight.setVisible(true);
                    this.tapPending = true;
                }
            } else if (pSceneTouchEvent.isActionUp()) {
                // Selection flips only on release and only when a press or move armed it; the
                // highlight, the pending tap and the shared press flag are cleared either way.
                if (this.tapPending) {
                    setSelected(!this.selected);
                }
                this.highlight.setVisible(false);
                this.tapPending = false;
                touchPressed = false;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    public final Card getMarkType() {
        return this.markType;
    }

    final void setIndex(int ind) {
        this.index = ind;
    }

    final void setSeat(PlayerSeat seat) {
        this.seat = seat;
    }

    /**
     * Acts only on an actual change. Turning it on starts an endless loop that scales the tip from
     * 0.6 to 1.0 and back, 0.5 s each way; turning it off removes every modifier registered on the
     * tip.
     */
    public final void setPulsing(boolean newPulsing) {
        if (this.pulsing != newPulsing) {
            this.pulsing = newPulsing;
            // show or hide the pulsing tip
            tipSprite.setVisible(pulsing);

            if (pulsing) {
                final IEntityModifier modifier = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f,
                        0.6f, 1.0f), new ScaleModifier(0.5f, 1.0f, 0.6f)));
                tipSprite.registerEntityModifier(modifier);
            } else {
                tipSprite.clearEntityModifiers();
            }
        }
    }

    public final CardValue getValueType() {
        return this.valueType;
    }

    public final void setValueVisible(boolean newVisible) {
        if (this.valueVisible != newVisible) {
            this.valueVisible = newVisible;
            valueBadge.setVisible(this.valueVisible);
        }
    }

    /**
     * This has no effect unless the card is touchable and the state actually changes. The seat
     * is notified only on a real change.
     */
    public final synchronized void setSelected(boolean sel) {
        // For example, a 160-high card at y = 400 rises to 400 − 32 = 368 when selected and drops
        // back to 400 when deselected. restY is recaptured on each new selection, so a card moved
        // while unselected returns to its new spot.
        if (this.touchable && this.selected != sel) {
            if (!this.selected && sel) {
                this.restY = getY();
                this.liftedY = this.restY - (getHeight() * 0.2f);
            }
            if (sel) {
                this.setPosition(getX(), this.liftedY);
            } else {
                this.setPosition(getX(), this.restY);
            }
            this.selected = sel;

            // seat is null before setSeat is called or after reset, and then no one is told of the
            // change.
            if (seat != null) {
                seat.selectionChanged();
            }
        }
    }

    public final void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public final PlayerSeat getSeat() {
        return this.seat;
    }

    // Getters:
    public final boolean isSelected() {
        return this.selected;
    }

    // Rank plus the mark's weight; which weight is used depends on the deal type.
    public final int getValue() {
        // The deal type is read from BattleState.getDeck() on every call, so the same card can
        // give a different value once the deal type changes.
        int value = this.valueType.getRank();
        if (BattleState.getDeck().getDealType() == DealType.TYPE_HAS_2_NOT_DIFF_MAIN_2) {
            value += markType.getBaseSecondary();
        } else {
            value += this.markType.getSecondary();
        }
        return value;

    }

    @Override
    public final String toString() {
        return "Squeezer [squeezerMarkType=" + this.markType + ", squeezerValueType=" + this.valueType + ", value:"
                + (this.markType.getSecondary() + this.valueType.getRank()) + "]";
    }

    @Override
    public final void reset() {
        this.updateBlend();
        // Parks the card at (-300, -300), hidden, at z-index 0 and scale 1, and drops its seat and
        // index so no state carries over to its next use.
        this.setPosition(-300f, -300f);
        this.setVisible(false);
        this.setZIndex(0);
        this.index = -1;
        this.seat = null;
        this.touchable = false;
        // Cleared directly: setSelected does nothing once the card is not touchable.
        this.selected = false;
        this.setPulsing(false);
        // The badge is hidden directly, giving the same result setValueVisible(false) would.
        if (this.valueVisible) {
            this.valueVisible = false;
            this.valueBadge.setVisible(false);
        }
        this.setScale(1.0f);
    }

}

/*
 * Represents one seat at the card table: it owns the seat's hand, selected cards, discard pile and
 * bid, and lays their card sprites out on screen according to which side the seat faces. The turn
 * methods chooseBid, chooseTrumpSuit, selectKitty and playAutomatically mark the seat active. An
 * automatic seat then waits delayMillis and takes its choice from PlayStrategy; any other seat
 * hands the turn to the GameEventListener. The action methods showBid, declareTrump,
 * removeSelected, playCard and finish record the result, update the shared BattleState where
 * needed and then call the listener back. Seats are linked through previousSeat and nextSeat, and
 * showBid and playAutomatically walk those links, so the ring must be wired before play starts; a
 * played card stays in pendingCard until releasePendingCard moves it to the discard pile.
 */
package com.misatix.threebattleone.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.obvorio.anddev.utils.BaseScene;

import com.misatix.threebattleone.R;
import com.misatix.threebattleone.model.Card;
import com.misatix.threebattleone.model.Grade;
import com.misatix.threebattleone.resource.BattleState;
import com.misatix.threebattleone.scene.BattleScene;
import com.misatix.threebattleone.scoring.PlayStrategy;
import com.misatix.threebattleone.scoring.ShapeCentering;

/**
 * 玩家座位。各座位通过上一座位和下一座位链接成环。
 */
public final class PlayerSeat extends TexturedRectangle {

    /**
     * 边距，单位为像素。
     */
    private int margin = 10;

    /**
     * 座位朝向。
     */
    private Side side = Side.LEFT;

    /**
     * 手牌集。
     */
    private List hand = new ArrayList();

    /**
     * 已选中的手牌集。
     */
    private List selectedCards = new ArrayList();

    /**
     * 弃牌堆。
     */
    private List discards = new ArrayList();

    /**
     * 自动运行标志。
     */
    private boolean automatic = true;

    /**
     * 凸显标志。
     */
    private boolean highlighted;

    /**
     * 手牌可见标志。
     */
    private boolean cardsVisible;

    /**
     * 弃牌可见标志。
     */
    private boolean discardsVisible;

    /**
     * 背面显示标志。
     */
    private boolean cardsTouchable = false;

    /**
     * 静默标志。
     */
    private boolean multiSelect = false;

    /**
     * 亮张标志。
     */
    private boolean autoPlay;

    /**
     * 荣誉分。
     */
    private int score = 0;

    /**
     * 加成分。
     */
    private int bonus = 0;

    /**
     * 自动动作的延迟毫秒数。
     */
    private long delayMillis = 1000;

    /**
     * 技能等级。
     */
    private Grade level = Grade.LEVEL_0;

    /**
     * 次级技能等级，凸显状态与首座位相同时使用。
     */
    private Grade secondaryLevel = Grade.LEVEL_0;

    /**
     * 上一座位。
     */
    private PlayerSeat previousSeat;

    /**
     * 下一座位。
     */
    private PlayerSeat nextSeat;

    /**
     * 姓名或身份标识。
     */
    private String playerName;

    /**
     * 事件回调。
     */
    private GameEventListener controller;

    /**
     * 是否处于行动中。
     */
    private boolean active;

    /**
     * 是否已过牌。
     */
    private boolean passed;

    /**
     * 底部座位标志。
     */
    private boolean bottomSeat;

    /**
     * 显示的分值。
     */
    private int bid;

    /**
     * 是否已显示分值。
     */
    private boolean bidMade;

    /**
     * 本次动作的卡牌。
     */
    private Squeezer pendingCard;

    /**
     * 所在场景。
     */
    private BattleScene game;
    /**
     * Text inside the speech bubble, set by showBid and emptied by clearBubble; it was created
     * with room for at most five characters.
     */
    private ChangeableText label;
    /**
     * Backdrop for the hand-size counter. It is attached to the scene's fourth layer rather than
     * to the seat, so its position is in scene coordinates, and played and discarded cards are
     * placed relative to it.
     */
    private Sprite panel;
    private Sprite bubble;
    /**
     * Two-digit hand-size display, centred on and attached to panel so it moves with it; its value
     * is refreshed after every change to the hand.
     */
    private NumberDisplay counter;
    /**
     * Number stamped on each card received through setIndex: LEFT 0, BOTTOM 1, RIGHT 2, ABOVE 3.
     */
    private int sideIndex;
    /**
     * Turn indicator, shown and hidden only through setActive.
     */
    private RotatingIcon arrow;
    /**
     * Highlight marker, shown by setHighlighted(true) with a shrinking scale animation.
     */
    private Sprite glow;
    /**
     * Set by finish, cleared by reset and carried over by copy.
     */
    private boolean finished;

    /**
     * Builds a seat with no sprites, scene or controller; copy uses it, so a copied seat carries
     * plain state for reading, and methods that touch sprites or the controller need a seat made
     * by the other constructor.
     */
    public PlayerSeat() {
    }

    /**
     * Builds the bubble, label, count panel, arrow and glow and places them for the given side.
     * side must be one of the four handled cases, because bubble is created only inside the switch
     * and is used after it. Field initialisers such as margin = 10 have already run by the time
     * this body executes, so the positions below can use them.
     */
    public PlayerSeat(TextureRegion region, Side side, BattleScene battleScene) {
        super(region);
        game = battleScene;

        // The label starts at the origin and is centred inside the bubble later, once the bubble
        // exists.
        label = new ChangeableText(0, 0, gameData.plainFont, "", 5);

        panel = new Sprite(0, 0, gameData.tipRegion24);
        panel.setVisible(false);

        // The counter is centred on the panel and made its child, so later moves of the panel
        // carry the counter with it.
        counter = new NumberDisplay(gameData.numberDigitRegions, 2);
        counter.setVisible(false);
        ShapeCentering.centerOnShape(counter, panel);
        panel.attachChild(counter);

        // Only the panel goes to the scene layer; bubble, arrow and glow become children of the
        // seat, so their positions below are relative to the seat's top-left corner.
        battleScene.getChild(BaseScene.LAYER_FOURTH).attachChild(panel);
        this.side = side;

        switch (side) {
            case BOTTOM:
                // The bottom panel is centred horizontally using the seat's width and sits margin
                // pixels above the screen's bottom edge, while the seat itself is pinned at the
                // left margin, 20 pixels above the bottom.
                sideIndex = 1;
                panel.setPosition(
                        (utils.getScreenWidth() - this.getWidth()) * 0.5f,
                        utils.getScreenHeight()-this.getHeight()- margin);
                this.setPosition(margin,utils.getScreenHeight() - this.getHeight() - 20);

                bottomSeat = true;

                //底部座位不托管
                automatic = false;

                //底部显示卡牌
                setCardsVisible(true);

                bubble = new Sprite(0, 0, gameData.bubbleRegion1);
                // Puts the bubble above the seat's right end so it overlaps the seat by 30 pixels
                // each way: x = width - 30, y = -bubbleHeight + 30.
                bubble.setPosition(this.getWidth() - 30,-bubble.getHeight() + 30);
                ShapeCentering.centerInShape(label, bubble);
                bubble.attachChild(label);
                this.attachChild(bubble);

                arrow = new RotatingIcon();
                arrow.setVisible(false);
                this.attachChild(arrow);
                // The first call centres the arrow horizontally and the second moves it so its
                // bottom edge touches the seat's top edge.
                arrow.setPosition((this.getWidth() -arrow.getWidth()) * 0.5f, arrow.getY());
                arrow.setPosition(arrow.getX(),-arrow.getHeight());

                glow = new Sprite(0, 0, gameData.tipRegion25);
                glow.setVisible(false);
                // The glow sits 30 pixels down and is pushed left so that only its rightmost 60
                // pixels overlap the seat.
                glow.setPosition(0, 30);
                glow.setPosition(-glow.getWidth() + 60, glow.getY());
                this.attachChild(glow);
                break;
            case ABOVE:
                sideIndex = 3;
                panel.setPosition(
                        (utils.getScreenWidth() - this.getWidth()) * 0.5f,
                        margin);
                // For the top seat the panel is centred at the top margin and the seat sits to its
                // left, vertically centred on the panel.
                this.setPosition(panel.getX() - this.getWidth() - margin,
                        panel.getY() + (panel.getHeight() - this.getHeight()) * 0.5f);

                bubble = new Sprite(0, 0, gameData.bubbleRegion0);
                // The bubble hangs below the seat's right end, overlapping it by 30 pixels in both
                // directions.
                bubble.setPosition(this.getWidth() - 30, this.getHeight() - 30);
                ShapeCentering.centerInShape(label, bubble);
                bubble.attachChild(label);
                this.attachChild(bubble);

                arrow = new RotatingIcon();
                arrow.setVisible(false);
                this.attachChild(arrow);
                arrow.setPosition((this.getWidth() -arrow.getWidth()) * 0.5f, arrow.getY());
                // Places the arrow just below the seat, centred horizontally.
                arrow.setPosition(arrow.getX(), this.getHeight());

                glow = new Sprite(0, 0, gameData.tipRegion25);
                glow.setVisible(false);
                glow.setPosition(0, 30);
                glow.setPosition(-glow.getWidth() + 30, glow.getY());
                this.attachChild(glow);
                break;
            case LEFT:
                sideIndex = 0;
                panel.setPosition(
                        margin,
                        (utils.getScreenHeight() - this.getHeight()) * 0.5f);
                // For the left seat the panel is vertically centred at the left margin and the
                // seat is centred above it, margin pixels higher.
                this.setPosition(panel.getX() + (panel.getWidth() - this.getWidth()) * 0.5f,
                        panel.getY() - this.getHeight() - margin);

                bubble = new Sprite(0, 0, gameData.bubbleRegion0);
                bubble.setPosition(this.getWidth() - 30, this.getHeight() - 30);
                ShapeCentering.centerInShape(label, bubble);
                bubble.attachChild(label);
                this.attachChild(bubble);

                arrow = new RotatingIcon();
                arrow.setVisible(false);
                this.attachChild(arrow);
                arrow.setPosition(arrow.getX(),
                        (this.getHeight() - arrow.getHeight()) * 0.5f);
                // The arrow sits just to the right of the seat, vertically centred.
                arrow.setPosition(this.getWidth() , arrow.getY());

                glow = new Sprite(0, 0, gameData.tipRegion25);
                glow.setVisible(false);
                glow.setPosition(-30, 30);
                this.attachChild(glow);
                break;
            case RIGHT:
                sideIndex = 2;
                panel.setPosition(
                        utils.getScreenWidth() - panel.getWidth() - margin,
                        (utils.getScreenHeight() - this.getHeight()) * 0.5f);
                this.setPosition(panel.getX() + (panel.getWidth() - this.getWidth()) * 0.5f,
                        panel.getY() - this.getHeight() - margin);

                bubble = new Sprite(0, 0, gameData.bubbleRegion2);
                // The right seat mirrors the left: the bubble hangs off the seat's left edge,
                // overlapping by 30 pixels.
                bubble.setPosition(-bubble.getWidth() + 30, this.getHeight() - 30);
                bubble.attachChild(label);
                ShapeCentering.centerInShape(label, bubble);
                this.attachChild(bubble);

                arrow = new RotatingIcon();
                arrow.setVisible(false);
                this.attachChild(arrow);
                arrow.setPosition(arrow.getX(),
                        (this.getHeight() - arrow.getHeight()) * 0.5f);
                // The arrow sits just to the left of the seat, vertically centred.
                arrow.setPosition(-arrow.getWidth(), arrow.getY());

                glow = new Sprite(0, 0, gameData.tipRegion25);
                glow.setVisible(false);
                glow.setPosition(glow.getX(), -glow.getHeight() + 30);
                glow.setPosition(-glow.getWidth() + 30, glow.getY());
                this.attachChild(glow);
                break;
        }

        // Applies the starting visibility to the empty hand; with no cards, layoutHand returns at
        // once and the count panel is hidden.
        setCardsVisible(cardsVisible);

        if (autoPlay) setCardsVisible(true);

        setDiscardsVisible(discardsVisible);

        // The bubble starts empty and hidden until the first showBid.
        label.setText("");
        bubble.setVisible(false);
    }

    /**
     * Shows the counter only when the seat holds cards that are face down. For example, a side
     * seat with five hidden cards shows it, while the same seat with no cards, or any seat after
     * setCardsVisible(true), hides it.
     */
    private void updateCountPanelVisibility(){
        if (hand.size() > 0 && !cardsVisible) {
            panel.setVisible(true);
            counter.setVisible(true);
        } else {
            panel.setVisible(false);
            counter.setVisible(false);
        }
    }

    /**
     * 重新排列弃牌区。
     */
    private synchronized void layoutDiscards() {
        // An empty pile has nothing to place, and the first card is read right after this check.
        final int size = discards.size();
        if (size == 0) return;

        int i = 0;

        switch (side) {
            case BOTTOM: {
                // 弃牌在自己的上方延伸开
                Squeezer card = (Squeezer) discards.get(0);
                // Scales the first card before its scaled size is read, so the spread below is
                // sized at the final 0.4 scale.
                card.setScale(0.4f);

                final float w0 = card.getHeight();

                // Each card overlaps the previous by half its scaled width, so the fan spans one
                // width plus half a width per extra card; with a scaled width of 40 and five cards
                // that is 40 + 4 * 20 = 120.
                final float sw = card.getWidthScaled() + (size - 1) * (card.getWidthScaled() * 0.5f);
                // Centres the fan horizontally and subtracts the scale centre because scaling
                // happens around the card's middle while setPosition places the unscaled top-left
                // corner.
                final float x = (utils.getScreenWidth() - sw) * 0.5f - card.getScaleCenterX();

                // Stacks the bottom seat's discards above the area where the hand and the played
                // card sit, working upward from the screen's bottom edge.
                final float y = utils.getScreenHeight() - margin - gameData.pokerRegion0.getHeight() - w0
                        - card.getHeightScaled()
                        + (card.getHeight() - card.getHeightScaled()) * 0.5f
                        - card.getHeightScaled() + 1;

                card.setPosition(card.getX(), panel.getY() + panel.getHeight());

                for (; i < size; i++) {
                    card = (Squeezer) discards.get(i);
                    card.setScaleCenter(card.getWidth() * 0.5f, card.getHeight() * 0.5f);
                    card.setScale(0.4f);
                    // Later discards get higher z indices, so each one draws over the one before
                    // it once the layer is sorted.
                    card.setZIndex(i);
                    // Steps each card right by half a scaled width, which matches the width used
                    // to centre the fan.
                    card.setPosition(x + card.getWidthScaled() * 0.5f * i, y);
                }
                break;
            }
            case LEFT: {
                // 弃牌在玩家的右侧向下延伸
                Squeezer card = (Squeezer) discards.get(0);
                card.setScale(0.4f);

                final float w0 = card.getWidth();

                // Same overlap rule as the bottom fan, but vertical: with a scaled height of 60
                // and three cards the stack is 60 + 2 * 30 = 120 tall.
                final float sh = card.getHeightScaled() + (size - 1) * (card.getHeightScaled() * 0.5f);
                // Centres the stack vertically and then moves it 50 pixels down.
                float y = 50 + ((utils.getScreenHeight() - sh) * 0.5f
                        - card.getScaleCenterY());

                // Places the left seat's pile to the right of the seat, margin plus one unscaled
                // card width minus 30 pixels past its right edge.
                final float x = this.getX() + this.getWidth() + margin + w0 - 30;

                for (; i < size; i++) {
                    card = (Squeezer) discards.get(i);
                    card.setScaleCenter(card.getWidth() * 0.5f, card.getHeight() * 0.5f);
                    card.setScale(0.4f);
                    card.setZIndex(i);
                    card.setPosition(x, y + card.getHeightScaled() * 0.5f * i);
                }

                break;
            }
            case RIGHT: {
                Squeezer card = (Squeezer) discards.get(0);
                card.setScale(0.4f);

                final float w0 = card.getWidth();

                final float sh = card.getHeightScaled() + (size - 1) * (card.getHeightScaled() * 0.5f);
                float y = 50 + ((utils.getScreenHeight() - sh) * 0.5f
                        - card.getScaleCenterY());

                // Mirrors the left case, placing the pile on the seat's left side.
                final float x = this.getX() - card.getWidth() - margin - w0 + 30;

                for (; i < size; i++) {
                    card = (Squeezer) discards.get(i);
                    card.setScaleCenter(card.getWidth() * 0.5f, card.getHeight() * 0.5f);
                    card.setScale(0.4f);
                    card.setZIndex(i);
                    card.setPosition(x, y + card.getHeightScaled() * 0.5f * i);
                }

                break;
            }
            case ABOVE: {
                Squeezer card = (Squeezer) discards.get(0);
                card.setScale(0.4f);

                final float h0 = card.getHeight();

                // The top seat's pile is a horizontal fan centred on the screen, built by the same
                // half-overlap rule as the bottom seat's.
                final float sw = card.getWidthScaled() + (size - 1) * (card.getWidthScaled() * 0.5f);
                final float x = (utils.getScreenWidth() - sw) * 0.5f - card.getScaleCenterX();

                // Starts the fan just below the panel, shifted by the scale shrinkage and by part
                // of the unscaled card height.
                final float y = panel.getY() + panel.getHeight() - (h0 - card.getHeightScaled()) * 0.5f
                        + ((h0 - h0 * 0.6f) * 0.5f + h0 * 0.6f) - 1;

                for (; i < size; i++) {
                    card = (Squeezer) discards.get(i);
                    card.setScaleCenter(card.getWidth() * 0.5f, card.getHeight() * 0.5f);
                    card.setScale(0.4f);
                    card.setZIndex(i);
                    card.setPosition(x + card.getWidthScaled() * 0.5f * i, y);
                }

                break;
            }
        }

        // zIndex被修改后，父容器重新排序
        game.getChild(BaseScene.LAYER_THIRD).sortChildren();
    }

    /**
     * 统一缩放配置，底部不缩放，其他缩为一半。
     *
     * @param card 卡牌。<br/>
     */
    private void scaleCard(Squeezer card) {
        // Scales around the card's centre, so a side seat's half-size card shrinks toward its
        // middle rather than toward its top-left corner.
        card.setScaleCenter(card.getWidth() * 0.5f, card.getHeight() * 0.5f);
        if (side != Side.BOTTOM) {
            card.setScale(0.5f);
        } else {
            card.setScale(1f);
        }
    }

    /**
     * 设置行动状态，并显示或隐藏指示箭头。
     *
     * @param active 行动标志。<br/>
     */
    public final synchronized void setActive(boolean active) {
        // The arrow is the only visual sign of a turn; isActive reads the same flag.
        this.active = active;
        arrow.setVisible(active);
    }

    /**
     * 获取上一座位。
     *
     * @return 上一座位。<br/>
     */
    public final PlayerSeat getPreviousSeat() {
        return previousSeat;
    }

    /**
     * 获取下一座位。
     *
     * @return 下一座位。<br/>
     */
    public final PlayerSeat getNextSeat() {
        return nextSeat;
    }

    /**
     * 获取边距。
     *
     * @return 边距。<br/>
     */
    public final int getMargin() {
        return margin;
    }

    /**
     * 停止闪烁。
     */
    public final void stopPulsing() {
        // Only cards still in the hand stop pulsing; a card already moved to pendingCard or to the
        // discards is not touched.
        for (ListIterator iterator = hand.listIterator();
             iterator.hasNext(); ) {
            ((Squeezer) iterator.next()).setPulsing(false);
        }
    }

    /**
     * 将本次动作的卡牌移入弃牌区。
     */
    synchronized void releasePendingCard() {
        // Moves the played card to the discard pile. It is reset, removed from the touch areas
        // (bottom-seat cards were registered on arrival) and given the pile's visibility before
        // the pile is laid out again. playCard reads the lead seat's pendingCard when choosing a
        // follower's sound, so releasing the lead card before the trick ends makes that lookup
        // throw inside playCard's try block.
        if (pendingCard != null) {
            pendingCard.reset();
            game.unregisterTouchArea(pendingCard);
            pendingCard.setVisible(discardsVisible);
            discards.add(pendingCard);
            layoutDiscards();
        }
        // Cleared in both branches, so a second call in a row does nothing.
        pendingCard = null;
    }

    /**
     * 关闭通知。
     */
    public final void clearBubble() {
        label.setText("");
        bubble.setVisible(false);
    }

    /**
     * 获得荣誉分。
     *
     * @return 荣誉分。<br/>
     */
    public final int getScore() {
        return score;
    }

    /**
     * @return 加成分。
     */
    public final int getBonus() {
        return bonus;
    }

    /**
     * 复制一个位置上该玩家的全部资料。<br/>
     */
    public final PlayerSeat copy() {
        // Copies the seat's plain state into a seat built without sprites.
        PlayerSeat copy = new PlayerSeat();
        List tmpList = new ArrayList();
        tmpList.addAll(hand);
        // The hand list is new but holds the same card objects. The copy starts with fresh empty
        // selection and discard lists and keeps the default level, delay and margin.
        copy.hand = tmpList;
        copy.side = side;
        copy.automatic = this.automatic;
        copy.bottomSeat = this.bottomSeat;

        copy.highlighted = this.highlighted;
        copy.cardsVisible = this.cardsVisible;
        copy.discardsVisible = this.discardsVisible;
        copy.autoPlay = this.autoPlay;

        copy.bid = this.bid;
        copy.bidMade = this.bidMade;

        copy.score = this.score;
        copy.bonus = this.bonus;

        // The neighbour links point at the original seat's neighbours, not at copies of them, and
        // the copy keeps the same pendingCard object.
        copy.previousSeat = this.previousSeat;
        copy.nextSeat = this.nextSeat;
        copy.pendingCard = this.pendingCard;
        copy.finished = this.finished;
        return copy;
    }

    /**
     * 确认攻击后的结束状态。
     */
    public final synchronized void finish() {

        // Marks the seat done before notifying the listener, so onItemsDone already sees finished
        // set.
        this.finished = true;

        // Only the hand cards' selected flags are cleared here; selectedCards itself is left as it
        // was.
        clearSelection();

        controller.onItemsDone(this);
    }

    /**
     * 显示分值。
     *
     * @param bid 分值。<br/>
     */
    public final synchronized void showBid(int bid) {

        // Bid 0 means a pass and uses the point0 text; any other value is formatted into the point
        // string.
        this.bid = bid;

        String bidText;

        if (bid == 0) {
            bidText = utils.getContext().getString(R.string.point0);
        } else {
            bidText = String.format(utils.getContext().getString(R.string.point), bid);
        }

        // Each recognised value plays its own sound. For 65, 70 and 75 made over an earlier bid,
        // MathUtils.random(0, 1) picks between the value's own sound and a shared overbid sound
        // with equal chance. Values other than 0, 60, 65, 70, 75 and 80 still show their text but
        // play no sound.
        switch (bid) {
            case 0:
                // A pass plays one of two sounds, chosen by whether anyone has bid yet.
                if (BattleState.getHighestBid() == 0) gameData.soundBuJiao.play();
                else gameData.soundBuQiang.play();

                if (BattleState.getHighestBid() == 0) {
                    // 按前面座位是否已显示分值决定移除的等级
                    int flag = 0;
                    // Walks three seats back along previousSeat, so all three links must be set.
                    // At a highest bid of 0 a pass removes level 60, 65 or 70 when none, one or two
                    // earlier seats have shown a value. When three have, nothing is removed.
                    if (previousSeat.previousSeat.previousSeat.bidMade) {
                        flag = 3;
                    } else if (previousSeat.previousSeat.bidMade) {
                        flag = 2;
                    } else if (previousSeat.bidMade) {
                        flag = 1;
                    }

                    switch (flag) {
                        case 0:
                            BattleState.removeBids(60);
                            break;
                        case 1:
                            BattleState.removeBids(65);
                            break;
                        case 2:
                            BattleState.removeBids(70);
                            break;
                    }

                }

                break;
            case 60:
                gameData.soundScore60.play();
                break;
            case 65:
                if (BattleState.getHighestBid() == 0) {
                    gameData.soundScore65.play();
                } else {
                    if (MathUtils.random(0, 1) == 0) gameData.soundScore65.play();
                    else gameData.soundWoQiang.play();
                }
                break;
            case 70:
                if (BattleState.getHighestBid() == 0) {
                    gameData.soundScore70.play();
                } else {
                    if (MathUtils.random(0, 1) == 0) gameData.soundScore70.play();
                    else gameData.soundWoQiang.play();
                }
                break;
            case 75:
                if (BattleState.getHighestBid() == 0) gameData.soundScore75.play();
                else {
                    if (MathUtils.random(0, 1) == 0) gameData.soundScore75.play();
                    else gameData.soundWoQiang.play();
                }
                break;
            case 80:
                gameData.soundScore80.play();
                break;
        }
        // Recentres the label after the text changes, because the new text can have a different
        // width.
        label.setText(bidText);
        ShapeCentering.centerInShape(label, bubble);
        bubble.setVisible(true);

        // bidMade is set before onBid runs, so the listener and the backward walk in a later pass
        // already count this seat as having shown a value.
        bidMade = true;

        setActive(false);
        // Control returns to the listener only after the bubble is up and the arrow hidden.
        controller.onBid(this, bid);
    }

    /**
     * 出一张牌。<br/>
     *
     * @param card 要出的牌。<br/>
     */
    public final synchronized void playCard(Squeezer card) {
        // A card not in the hand, including null, is ignored. Nothing moves, no sound plays,
        // onCardPlayed is not called and the seat stays active.
        if (hand.contains(card)) {
            hand.remove(card);

            // z index 99 puts the played card above every hand card, whose indices start at 0 and
            // count up in hand order.
            card.setZIndex(99);

            // Made untouchable so the card cannot be tapped again once it has left the hand.
            card.setTouchable(false);
            card.setScaleCenter(card.getWidth() * 0.5f, card.getHeight() * 0.5f);
            // Played cards appear at 0.6 scale for every side, between the side seats' 0.5 and the
            // bottom seat's 1.
            card.setScale(0.6f);

            switch (side) {
                case BOTTOM:
                    // Each case sets one coordinate first and the other second. The bottom seat's
                    // card is centred horizontally and sits just above the region reserved for the
                    // hand.
                    card.setPosition(0,
                            utils.getScreenHeight() - margin - gameData.pokerRegion0.getHeight()
                                    - card.getHeight());
                    card.setPosition((utils.getScreenWidth() - card.getWidth()) * 0.5f
                            + 0,
                            card.getY());
                    break;
                case LEFT:
                    // The left seat plays just to the right of its panel, vertically centred on
                    // the screen.
                    card.setPosition(
                            panel.getX() + panel.getWidth(),
                            card.getY());
                    card.setPosition(card.getX(),
                            (utils.getScreenHeight() - card.getHeight()) * 0.5f
                                    + 0);
                    break;

                case RIGHT:

                    // The right seat plays to the left of its panel, again vertically centred.
                    card.setPosition(panel.getX() -
                                    card.getWidth(),
                            card.getY());
                    card.setPosition(card.getX(),
                            (utils.getScreenHeight() - card.getHeight()) * 0.5f
                                    + 0);
                    break;
                case ABOVE:
                    // The top seat plays just below its panel, centred horizontally.
                    card.setPosition(
                            card.getX(),
                            panel.getY() + panel.getHeight());
                    card.setPosition((utils.getScreenWidth() - card.getWidth()) * 0.5f
                            + 0, card.getY());
                    break;
            }

            // Played cards are shown even for seats whose hand is face down.
            card.setVisible(true);
            // The counter shows the hand size after removal; an emptied hidden hand hides it.
            counter.setValue(hand.size());
            updateCountPanelVisibility();

            // Re-laying the hand closes the gap left by the removed card.
            layoutHand();

            //本身变量
            pendingCard = card;

            //场面变量
            BattleState.addTrickCard(card);

            // addTrickCard has already run, so getTrickWinner below includes this card. Any
            // exception while picking or playing a sound is printed and ignored, so the play still
            // completes.
            try {
                gameData.soundGiveCard.play();
                // The lead card uses a special sound only when it is trump and this seat is
                // highlighted; otherwise it plays the card's own sound.
                if (BattleState.getLeadSeat() == this) {
                    if (PlayStrategy.isTrump(BattleState.getTrump(), card) && highlighted) {
                        gameData.soundDiaoZhu.play();
                    } else {
                        SqueezerFactory.getSound(card).play();
                    }
                } else {
                    // A follower that takes the lead plays one sound when it trumps a non-trump
                    // lead, otherwise a random pick between two sounds.
                    if (BattleState.getTrickWinner() == card) {

                        if (PlayStrategy.isTrump(BattleState.getTrump(), card) && !PlayStrategy.isTrump(BattleState.getTrump(), BattleState.getLeadSeat().pendingCard)) {
                            gameData.soundShaSi.play();
                        } else {
                            if (MathUtils.random(0, 1) == 0) gameData.soundYaSi.play();
                            else gameData.soundDaNi.play();
                        }
                    } else {
                        // A follower that does not take the lead is judged against the lead card.
                        // Against a trump lead, following with trump gives a random choice and
                        // discarding a non-trump gives a fixed sound. Against a non-trump lead,
                        // the choice depends on whether its mark type matches.
                        if (PlayStrategy.isTrump(BattleState.getTrump(), BattleState.getLeadSeat().pendingCard)) {
                            if (PlayStrategy.isTrump(BattleState.getTrump(), card)) {
                                if (MathUtils.random(0, 1) == 0) gameData.soundGuoYiGe.play();
                                else SqueezerFactory.getSound(card).play();
                            } else {
                                gameData.soundDianYiGe.play();
                            }
                        } else {
                            if (BattleState.getLeadSeat().pendingCard.getMarkType() != card.getMarkType()) {
                                gameData.soundDianYiGe.play();
                            } else {
                                if (MathUtils.random(0, 1) == 0) gameData.soundGuoYiGe.play();
                                else SqueezerFactory.getSound(card).play();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Only the sound is skipped here; passed, setActive and onCardPlayed below still
                // run.
                e.printStackTrace();
            }

            // State is updated before onCardPlayed, so the controller sees this seat as no longer active
            // or passed.
            passed = false;

            setActive(false);

            // 控制权还给控制器
            controller.onCardPlayed(this);
        }
    }

    /**
     * 设置上一座位。<br/>
     *
     * @param previousSeat 上一座位。<br/>
     */
    public final void setPreviousSeat(PlayerSeat previousSeat) {
        this.previousSeat = previousSeat;
    }

    public final void setController(GameEventListener controller) {
        this.controller = controller;
    }

    public final void setLevel(Grade level) {
        this.level = level;
    }

    /**
     * 发动技能。<br/>
     *
     * @param card 牌。<br/>
     */
    public final synchronized void declareTrump(Card card) {
        // Unlike the other actions, the listener is told the card but not which seat declared it.
        setActive(false);
        controller.onTrumpDeclared(card);
    }

    /**
     * 设置玩家姓名。<br/>
     *
     * @param name 姓名。<br/>
     */
    public final void setPlayerName(String name) {
        this.playerName = name;
    }

    /**
     * 删除已经打出的牌。<br/>
     *
     * @param squeezers 牌。<br/>
     */
    public final synchronized void removeSelected(List squeezers) {

        // 删除已选中的牌
        List cards = new ArrayList();
        // Each given card leaves the hand and is reset; a card that was not in the hand is still
        // reset.
        for (ListIterator iterator = squeezers.listIterator();
             iterator.hasNext(); ) {
            Squeezer squeezer = (Squeezer) iterator.next();
            hand.remove(squeezer);
            squeezer.reset();
        }

        // Copied before selectedCards.clear() below. If the argument is the list returned by
        // getSelectedCards, that clear empties it too, and this copy keeps the highlighted cards.
        cards.addAll(squeezers);
        // The buried cards go to the shared battle state as a fresh list separate from the
        // argument.
        BattleState.setBuriedCards(cards);

        layoutHand();
        counter.setValue(hand.size());

        // Rebuilding from the hand after the clear leaves only the selected flags of cards still
        // held.
        selectedCards.clear();
        refreshSelectedCards();

        // The seat is deactivated before onBuried, so the listener sees the burying seat as
        // finished with its turn.
        setActive(false);

        controller.onBuried();
    }

    /**
     * 设置手牌是否可见。<br/>
     *
     * @param visible 可见标志。<br/>
     */
    public final void setCardsVisible(boolean visible) {
        cardsVisible = visible;

        // Cards being shown are rescaled for this side; hidden cards keep their current scale.
        for (ListIterator iterator = hand.listIterator();
             iterator.hasNext(); ) {
            Squeezer card = (Squeezer) iterator.next();
            card.setVisible(visible);
            if (visible) {
                scaleCard(card);
            }
        }

        // Layout runs after scaling because it spaces cards by the first card's scaled size.
        layoutHand();

        updateCountPanelVisibility();
    }

    /**
     * 自动座位直接结束，否则交给控制器。<br/>
     */
    public final synchronized void complete() {
        // Only automatic seats that are not the bottom seat finish by themselves. The bottom seat and manual
        // seats go to onChooseItems.
        if (automatic && !bottomSeat) finish();
        else controller.onChooseItems(this);
    }

    /**
     * 设置荣誉分数。<br/>
     *
     * @param score 荣誉分数。<br/>
     */
    public final void setScore(int score) {
        this.score = score;
    }

    /**
     * @param pendingCard 本次动作的卡牌。
     */
    public final void setPendingCard(Squeezer pendingCard) {
        this.pendingCard = pendingCard;
    }

    /**
     * 设置下一座位。<br/>
     *
     * @param nextSeat 下一座位。<br/>
     */
    public final void setNextSeat(PlayerSeat nextSeat) {
        this.nextSeat = nextSeat;
    }

    public final void setSecondaryLevel(Grade secondaryLevel) {
        this.secondaryLevel = secondaryLevel;
    }

    /**
     * 在本玩家位置上批量收牌。<br/>
     *
     * @param squeezers 收入的牌。<br/>
     */
    public final synchronized void addCardsToHand(List squeezers) {
        for (ListIterator iterator = squeezers.listIterator();
             iterator.hasNext(); ) {
            Squeezer card = (Squeezer) iterator.next();
            // Null entries and cards already in the hand are skipped, so passing the same card
            // twice adds it once.
            if (card != null && !hand.contains(card)) {
                card.reset();
                card.setVisible(cardsVisible);
                if (cardsVisible) scaleCard(card);
                // Touchability follows cardsTouchable, except on the bottom seat, which always registers
                // and enables its cards.
                card.setTouchable(cardsTouchable);
                // Every card accepted is stamped with this side's index and seat before it joins
                // the hand.
                card.setIndex(sideIndex);
                card.setSeat(this);
                // The bottom seat registers each card with the scene so the player can tap it.
                if (side == Side.BOTTOM) {
                    game.registerTouchArea(card);
                    card.setTouchable(true);
                }
                hand.add(card);
            }
        }
        // Layout, panel and counter are refreshed once after the whole batch rather than per card.
        layoutHand();
        updateCountPanelVisibility();
        counter.setValue(hand.size());
    }

    /**
     * 设置为自动代理运行。<br/>
     *
     * @param automatic 自动标志。<br/>
     */
    public final void setAutomatic(boolean automatic) {
        this.automatic = automatic;
    }

    /**
     * 设置为本轮的凸显状态。<br/>
     *
     * @param highlight 凸显标志。<br/>
     */
    public final void setHighlighted(boolean highlight) {
        highlighted = highlight;

        // The glow mirrors the flag, and the bonus is switched to the highlighted or normal value
        // from game data.
        glow.setVisible(highlight);

        if (highlighted) {
            setBonus(gameData.highlightedBonus);
            // The glow starts at six times its size and shrinks to normal over 0.3 seconds, with a
            // ShakeListener attached to the animation.
            glow.registerEntityModifier(new ScaleModifier(0.3f, 6f, 1f, new ShakeListener(this)));
        } else {
            setBonus(gameData.normalBonus);
        }
    }

    /**
     * 设置 bonus 的值。
     *
     * @param bonus bonus 的新值
     */
    public final void setBonus(int bonus) {
        this.bonus = bonus;
    }

    /**
     * 收一张牌。<br/>
     */
    public final synchronized void addCard(Squeezer card) {
        // Adds one card by the same rules as addCardsToHand, but does not apply cardsTouchable to
        // it.
        if (card != null && !hand.contains(card)) {
            card.reset();
            card.setVisible(cardsVisible);
            if (cardsVisible) scaleCard(card);
            card.setIndex(sideIndex);
            card.setSeat(this);
            if (side == Side.BOTTOM) {
                game.registerTouchArea(card);
                card.setTouchable(true);
            }

            hand.add(card);

            layoutHand();

            updateCountPanelVisibility();

            counter.setValue(hand.size());
        }
    }

    /**
     * 拷贝。
     */
    @Override
    public final Object clone() {
        // Returns copy() rather than calling super.clone, so the result has no sprites, scene or
        // controller.
        return copy();
    }

    /**
     * 设置手牌的显示状态。<br/>
     *
     * @param cardsTouchable 背面标志。<br/>
     */
    public final void setCardsTouchable(boolean cardsTouchable) {
        this.cardsTouchable = cardsTouchable;

        // Only cards held now are changed; addCardsToHand applies the flag to later arrivals, and
        // on the bottom seat it then forces touch back on.
        for (ListIterator iterator = hand.listIterator();
             iterator.hasNext(); ) {
            Squeezer card = (Squeezer) iterator.next();
            card.setTouchable(cardsTouchable);
        }

    }

    /**
     * 设置静默标志。<br/>
     *
     * @param multiSelect 静默标志。<br/>
     */
    public final void setMultiSelect(boolean multiSelect) {
        // Read by selectionChanged to decide whether earlier selections are cleared.
        this.multiSelect = multiSelect;
    }

    /**
     * 开始本座位的回合，显示指示箭头。<br/>
     */
    public final synchronized void startTurn() {
        // Only shows the turn; unlike playAutomatically it never plays or calls the listener.
        setActive(true);
    }

    /**
     * 自动跟牌。<br/>
     */
    public final synchronized void playAutomatically() {
        // The seat is marked active before the automatic or manual branch, so the arrow shows in
        // both cases.
        setActive(true);

        if (automatic) {
            try {
                // 列举从首座位到本座位之前的座位
                List table = new ArrayList();
                // Walks nextSeat from the lead seat to this one and collects the seats that have
                // already played. This seat must be reachable from the lead along nextSeat, and
                // when this seat leads the list stays empty.
                PlayerSeat progress = BattleState.getLeadSeat();
                while (progress != this) {
                    table.add(progress);
                    progress = progress.nextSeat;
                }

                Squeezer card;
                long start = System.currentTimeMillis();
                // Uses secondaryLevel when this seat's highlight flag equals that of the ring's
                // first seat, and level otherwise.
                Grade level = this.level;
                // 凸显状态与首座位相同时使用次级技能等级
                if (game.getSeatRing().getFirstSeat().highlighted == highlighted) {
                    level = secondaryLevel;
                }
                card = PlayStrategy.choosePlayCard(this,
                        BattleState.getTrump(), table, level.getLevel());

                long end = System.currentTimeMillis();

                String message = "提示玩家" + this + "耗时：" + (end - start);
                // 补足延迟时间
                int remain = (int) (delayMillis - (end - start));
                if (remain > 0)
                    Thread.sleep(remain);

                // Playing through playCard gives automatic plays the same layout, sounds and
                // callback as manual ones.
                playCard(card);
            } catch (InterruptedException e) {
                // If the sleep is interrupted, no card is played and the seat stays active.
                e.printStackTrace();
            }

        } else {

            // 交给控制器处理
            controller.onChoosePlay(this);
        }
    }

    /**
     * 设置弃牌区是否可见。<br/>
     *
     * @param discardsVisible 可见标志。<br/>
     */
    public final void setDiscardsVisible(boolean discardsVisible) {
        // Applies to cards already in the pile; releasePendingCard uses the same flag for each
        // card it adds.
        this.discardsVisible = discardsVisible;
        for (ListIterator iterator = discards.listIterator();
             iterator.hasNext(); ) {
            Squeezer squeezer = (Squeezer) iterator.next();
            squeezer.setVisible(discardsVisible);
        }
    }

    /**
     * 为底牌做出选择。<br/>
     */
    public final synchronized void selectKitty() {
        // The automatic path buries the cards chosen by PlayStrategy through removeSelected, which
        // also calls onBuried.
        setActive(true);

        if (automatic) {
            // An interrupted sleep skips both the bury and showBottom().
            try {
                Thread.sleep(delayMillis);
                removeSelected(PlayStrategy.selectKitty(this,
                        BattleState.getTrump()));
                // Only the bottom seat is shown the buried cards, as after the deduct button.
                if (bottomSeat)
                    game.getBattleController().showBottom();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            controller.onChooseBuried(this);
        }
    }

    /**
     * 为主副将做出选择。<br/>
     */
    public final synchronized void chooseTrumpSuit() {
        setActive(true);

        // Unlike selectKitty, an interrupted sleep here still goes on to declare.
        if (automatic) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            declareTrump(PlayStrategy.chooseTrumpSuit(this));
        } else {
            controller.onChooseTrump(this);
        }
    }

    /**
     * 执行出牌动作。<br/>
     */
    public final synchronized void chooseBid() {
        setActive(true);

        // As with chooseTrumpSuit, an interrupted sleep still leads to a bid; the strategy sees
        // the open bids and the deck.
        if (automatic) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            showBid(PlayStrategy.chooseBid(this,
                    BattleState.getOpenBids(),
                    BattleState.getDeck()));
        } else {
            controller.onChooseBid(this);
        }
    }

    /**
     * @return the pendingCard
     */
    public final Squeezer getPendingCard() {
        return pendingCard;
    }

    final void selectionChanged() {

        // A multiSelect seat keeps its selection flags. The list is rebuilt from the hand either way.
        if (!multiSelect) {
            try {
                // Outside multi-select mode, every card in the previous selection loses its flag
                // before the list is rebuilt. If selectedCards held A and the caller has just set
                // card B's flag, the result is [B].
                for (ListIterator iterator = selectedCards.listIterator();
                     iterator.hasNext(); ) {
                    ((Squeezer) iterator.next()).setSelected(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The rebuilt list follows hand order, and the listener is told only after it is current.
        refreshSelectedCards();

        controller.onSelectionChanged(this);
    }

    public final List getSelectedCards() {
        // Returns the live list, which refreshSelectedCards, removeSelected and reset clear and
        // rebuild in place.
        return selectedCards;
    }

    /**
     * 取消所有手牌的选中状态。<br/>
     */
    public final synchronized void clearSelection() {
        // Only the cards' flags change. selectedCards keeps its entries until refreshSelectedCards runs.
        for (ListIterator iterator = hand.listIterator();
             iterator.hasNext(); ) {
            Squeezer card = (Squeezer) iterator.next();
            card.setSelected(false);
        }
    }

    public final int getSelectedCount() {
        return selectedCards.size();
    }

    /**
     * 刷新手牌选择状态。
     */
    public final synchronized void refreshSelectedCards() {
        // Rebuilds the selection from the hand cards' flags, in hand order.
        selectedCards.clear();
        for (ListIterator iterator = hand.listIterator();
             iterator.hasNext(); ) {
            Squeezer card = (Squeezer) iterator.next();
            if (card.isSelected()) selectedCards.add(card);
        }
    }

    public final int getHandSize() {
        return hand.size();
    }

    public final List getHand() {
        // Returns the live hand list; changing it directly skips layout and counter updates.
        return hand;
    }

    public final synchronized boolean isActive() {
        return active;
    }

    /**
     * 复位所有状态。
     */
    @Override
    public final void reset() {
        // setHighlighted(false) sets the normal bonus first, and setBonus(initialBonus) near the
        // end replaces it, so a reset seat ends with the initial bonus.
        setHighlighted(false);
        passed = false;
        bidMade = false;
        bid = 0;
        pendingCard = null;
        score = bonus = 0;

        selectedCards.clear();
        refreshSelectedCards();
        // The hand is emptied before the panel update, so the count panel ends hidden and the
        // counter reads 0.
        hand.clear();
        updateCountPanelVisibility();
        counter.setValue(hand.size());

        // The pile is emptied before setDiscardsVisible(false), which then has no cards to hide.
        discards.clear();
        setDiscardsVisible(false);
        setActive(false);
        setBonus(gameData.initialBonus);
        finished = false;
    }

    /**
     * 排列和布局手牌。<br/>
     */
    public final synchronized void layoutHand() {
        // Spacing comes from the first card's scaled size, so every hand card is expected at the
        // same scale, as scaleCard gives them.
        final int size = hand.size();
        if (size == 0)
            return;

        int i = 0;
        switch (side) {
            case LEFT:
                Squeezer card = (Squeezer) hand.get(0);
                final float h0 = card.getHeightScaled();
                // 左侧牌居中
                final float x = margin;
                // The left hand is a vertical fan at the left margin, centred on the screen: with
                // a scaled height of 60 and five cards it spans 60 + 4 * 30 = 180 pixels.
                final float y = (utils.getScreenHeight() - (h0 + (size - 1) * (h0 * 0.5f))) * 0.5f;

                for (; i < size; i++) {
                    card = (Squeezer) hand.get(i);

                    card.setZIndex(i);
                    card.setPosition(
                            x,
                            y + h0 * 0.5f * i);
                }
                break;
            case RIGHT:
                card = (Squeezer) hand.get(0);
                final float h = card.getHeightScaled();
                // The right hand hugs the right margin, measured with the card's unscaled width,
                // and is centred vertically the same way.
                final float x2 = utils.getScreenWidth() - card.getWidth() - margin;
                final float y2 = (utils.getScreenHeight() - (h + (size - 1) * (h * 0.5f))) * 0.5f;

                for (; i < size; i++) {
                    card = (Squeezer) hand.get(i);

                    card.setZIndex(i);
                    card.setPosition(
                            x2,
                            y2 + h * 0.5f * i);
                }
                break;
            case ABOVE:
                card = (Squeezer) hand.get(0);
                final float w0 = card.getWidthScaled();
                // The top hand is a horizontal fan centred across the screen at the top margin.
                final float x3 = (utils.getScreenWidth() - (w0 + (size - 1) * (w0 * 0.5f))) * 0.5f;
                final float y3 = margin;

                for (; i < size; i++) {
                    card = (Squeezer) hand.get(i);

                    card.setZIndex(i);
                    card.setPosition(
                            x3 + w0 * 0.5f * i,
                            y3);
                }
                break;
            case BOTTOM:

                card = (Squeezer) hand.get(0);
                final float w = card.getWidthScaled();
                final float hs = card.getHeightScaled();
                final float x4 = (utils.getScreenWidth() - (w + (size - 1) * (w * 0.5f))) * 0.5f;
                // The bottom hand rests margin pixels above the screen's bottom edge, overlapping
                // by half a scaled width.
                final float y4 = utils.getScreenHeight() - hs - margin;
                for (; i < size; i++) {
                    card = (Squeezer) hand.get(i);
                    card.setZIndex(i);
                    card.setPosition(
                            x4 + w * 0.5f * i,
                            y4);
                    // Unregistering before registering keeps one touch entry per card across
                    // repeated layouts, re-added in hand order.
                    game.unregisterTouchArea(card);
                    game.registerTouchArea(card);
                }
        }

        // zIndex被修改后，父容器重新排序
        game.getChild(BaseScene.LAYER_THIRD).sortChildren();
    }

    public final boolean isPassed() {
        return passed;
    }

    @Override
    public final String toString() {
        return super.toString() + "," + "Player " + side;
    }

    public final void pass() {
        // Set only here; playCard and reset clear it.
        passed = true;
    }

    public final boolean isAutomatic() {
        return automatic;
    }

    public final boolean isBottomSeat() {
        return bottomSeat;
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final Side getSide() {
        return side;
    }

    public final int getBid() {
        return bid;
    }

    /**
     * @return the bidMade
     */
    public final boolean isBidMade() {
        return bidMade;
    }
}

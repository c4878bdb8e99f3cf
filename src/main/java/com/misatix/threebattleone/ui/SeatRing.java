/*
 * Groups the four player seats at the table, links them into a cycle of turns, and passes each
 * state change on to every seat: the active flag, discard visibility, pending cards, bubbles and
 * reset. The ring keeps two flags of its own, active and cardRecordShown, which record what was
 * last pushed to the seats, so callers can query them without asking each seat. Seats are always
 * reached through the items list, in constructor order, while the four named fields only fix the
 * links and serve the getters.
 */
package com.misatix.threebattleone.ui;

import java.util.ArrayList;
import java.util.List;

import com.misatix.threebattleone.resource.BattleState;

/** 焦点环 */
public final class SeatRing {
	/** 选中中心 */
	private PlayerSeat center;

	/** 选中左侧 */
	private PlayerSeat left;

	/** 选中上侧 */
	private PlayerSeat above;

	/** 选中右侧 */
	private PlayerSeat right;

	/**
	 * Every seat passed to the constructor, in argument order. All loops that pass changes to the
	 * seats walk this list rather than the four named fields.
	 */
	private List<PlayerSeat> items = new ArrayList<>();

	/**
	 * Starts false and is changed only by setActive and resetAll.
	 */
	private boolean active;

	/** 记牌器是否显示：显示时各座位的弃牌可见 */
	private boolean cardRecordShown;

	public SeatRing(PlayerSeat... focusItems) {
		// One center plus one item each for LEFT, ABOVE and RIGHT is required, because the links
		// below dereference all four. A later item with the same side replaces the earlier one,
		// but both stay in items.
		for (PlayerSeat item : focusItems) {
			// A bottom seat becomes the center whatever side it reports, and a seat that is
			// neither bottom nor one of the three sides is only added to items.
			if (item.isBottomSeat()) {
				center = item;
			} else {
				if (item.getSide() == Side.LEFT) {
					left = item;
				} else if (item.getSide() == Side.ABOVE) {
					above = item;
				} else if (item.getSide() == Side.RIGHT) {
					right = item;
				}
			}
			items.add(item);
		}
		// The links form a closed cycle: next runs center, right, above, left, back to center, and
		// previous runs the other way.
		center.setPreviousSeat(left);
		center.setNextSeat(right);
		right.setPreviousSeat(center);
		right.setNextSeat(above);
		above.setPreviousSeat(right);
		above.setNextSeat(left);
		left.setPreviousSeat(above);
		left.setNextSeat(center);
	}

	private void setActive(boolean active) {
		// Items are notified only on an actual change, so repeated activate or deactivate calls do
		// nothing.
		if (this.active != active) {
			this.active = active;
			for (PlayerSeat item : items) {
				item.setActive(active);
			}
		}
	}

	public final PlayerSeat getCenter() {
		return center;
	}

	public final PlayerSeat getLeft() {
		return left;
	}

	public final PlayerSeat getAbove() {
		return above;
	}

	public final PlayerSeat getRight() {
		return right;
	}

	public final List<PlayerSeat> getItems() {
		return items;
	}

	/** 首座位：本圈首先出牌的座位 */
	public final PlayerSeat getFirstSeat() {
		// The first seat comes from the shared BattleState, not from this ring's own links.
		return BattleState.getLeadSeat();
	}

	/** 显示记牌器 */
	public final void showCardRecord() {
		cardRecordShown = true;
		for (PlayerSeat item : items) {
			// Unlike setActive, this pushes to every seat even when the recorder is already shown.
			item.setDiscardsVisible(true);
		}
	}

	/** 隐藏记牌器 */
	public final void hideCardRecord() {
		cardRecordShown = false;
		for (PlayerSeat item : items) {
			item.setDiscardsVisible(false);
		}
	}

	public final boolean isCardRecordShown() {
		return cardRecordShown;
	}

	/** 从场景中移除全部座位 */
	public final void detachAll() {
		for (PlayerSeat item : items) {
			// Detached seats stay in items and keep their links, so the ring still refers to them
			// afterwards.
			item.detachSelf();
		}
	}

	/** 进入 */
	public final void releasePendingCards() {
		for (PlayerSeat item : items) {
			item.releasePendingCard();
		}
	}

	/** 启动 */
	public synchronized final void activate() {
		// Both activate and deactivate are synchronized on the ring, so concurrent calls change
		// the flag and notify the seats one at a time.
		this.setActive(true);
	}

	/** 停用 */
	public synchronized final void deactivate() {
		this.setActive(false);
	}

	/** 是否启动 */
	public final boolean isActive() {
		return active;
	}

	/** 离开 */
	public final void clearBubbles() {
		for (PlayerSeat item : items) {
			item.clearBubble();
		}
	}

	/** 重置 */
	public final void resetAll() {
		for (PlayerSeat item : items) {
			item.reset();
		}
		// This is cleared directly, so setActive's item notification does not run here.
		active = false;
		// Each seat's reset hides its discards.
		cardRecordShown = false;
	}
}

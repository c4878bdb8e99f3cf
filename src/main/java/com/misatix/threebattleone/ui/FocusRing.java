package com.misatix.threebattleone.ui;

import java.util.ArrayList;
import java.util.List;

/** 焦点环 */
public final class FocusRing {
	/** 选中中心 */
	private FocusItem center;

	/** 选中左侧 */
	private FocusItem left;

	/** 选中上侧 */
	private FocusItem above;

	/** 选中右侧 */
	private FocusItem right;

	private List<FocusItem> items = new ArrayList<>();

	private boolean active;

	public FocusRing(FocusItem... focusItems) {
		// One center plus one item each for LEFT, ABOVE and RIGHT is required, because the links
		// below dereference all four. A later item with the same side replaces the earlier one,
		// but both stay in items.
		for (FocusItem item : focusItems) {
			if (item.isCenter()) {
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
		center.setPrevious(left);
		center.setNext(right);
		right.setPrevious(center);
		right.setNext(above);
		above.setPrevious(right);
		above.setNext(left);
		left.setPrevious(above);
		left.setNext(center);
	}

	private void setActive(boolean active) {
		// Items are notified only on an actual change, so repeated activate or deactivate calls do
		// nothing.
		if (this.active != active) {
			this.active = active;
			for (FocusItem item : items) {
				item.setActive(active);
			}
		}
	}

	public final FocusItem getCenter() {
		return center;
	}

	public final FocusItem getLeft() {
		return left;
	}

	public final FocusItem getAbove() {
		return above;
	}

	public final FocusItem getRight() {
		return right;
	}

	public final List<FocusItem> getItems() {
		return items;
	}

	/** 进入 */
	public final void enterAll() {
		for (FocusItem item : items) {
			item.enter();
		}
	}

	/** 启动 */
	public synchronized final void activate() {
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
	public final void leaveAll() {
		for (FocusItem item : items) {
			item.leave();
		}
	}

	/** 重置 */
	public final void resetAll() {
		for (FocusItem item : items) {
			item.reset();
		}
		// This is cleared directly, so setActive's item notification does not run here.
		active = false;
	}
}

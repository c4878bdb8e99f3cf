package com.misatix.threebattleone.ui;

/** 边 */
public enum Side {
	/**
	 * SeatRing links only LEFT, ABOVE and RIGHT; a BOTTOM item is kept in its list but never
	 * linked.
	 */
	LEFT, BOTTOM, RIGHT, ABOVE
}

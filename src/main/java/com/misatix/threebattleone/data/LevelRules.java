/*
 * Holds one level-up reward as seven integers fixed at construction and read back through final
 * getters. Nothing changes the fields afterwards, and getScoreBonus returns a constant rather than
 * a stored value.
 */
package com.misatix.threebattleone.data;

/**
 * 升级奖励。The arguments follow RoleData's stores: gold, the gold x2 / gold x5 / exp x2 / exp x5
 * counts, card records, then months without ads.
 */
public final class LevelRules {
	// 金币
	private int money;
	// 金币两倍次数
	private int gold2Count;
	// 金币5倍次数
	private int gold5Count;
	// 经验值两倍次数
	private int exp2Count;
	// 经验值5倍次数
	private int exp5Count;
	// 记牌器次数
	private int recordCount;
	// 免广告月数
	private int noAdMonths;

	/** 升级奖励 */
	public LevelRules(int money, int gold2Count, int gold5Count, int exp2Count, int exp5Count, int recordCount, int noAdMonths) {
		super();
		// Values are stored exactly as passed, with no range check, so zero or negative counts
		// pass through unchanged.
		this.money = money;
		this.gold2Count = gold2Count;
		this.gold5Count = gold5Count;
		this.exp2Count = exp2Count;
		this.exp5Count = exp5Count;
		this.recordCount = recordCount;
		this.noAdMonths = noAdMonths;
	}

	public final int getExp5Count() {
		return exp5Count;
	}

	public final int getExp2Count() {
		return exp2Count;
	}

	public final int getGold5Count() {
		return gold5Count;
	}

	public final int getRecordCount() {
		return recordCount;
	}

	/** No level gives exp, so this is always 0: the table has no column for it. */
	public final int getScoreBonus() {
		return 0;
	}

	public final int getMoney() {
		return money;
	}

	public final int getGold2Count() {
		return gold2Count;
	}

	public final int getNoAdMonths() {
		return noAdMonths;
	}
}

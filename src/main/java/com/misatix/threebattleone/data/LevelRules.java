package com.misatix.threebattleone.data;

/**
 * 升级奖励。The arguments follow RoleData's stores: gold, the gold x2 / gold x5 / exp x2 / exp x5
 * counts, card records, then months without ads.
 */
public final class LevelRules {
	// 金币
	private int money;
	// 金币两倍次数
	private int health;
	// 金币5倍次数
	private int praise;
	// 经验值两倍次数
	private int attack;
	// 经验值5倍次数
	private int move;
	// 记牌器次数
	private int energy;
	// 免广告月数
	private int noAdMonths;

	/** 升级奖励 */
	public LevelRules(int money, int health, int praise, int attack, int move, int energy, int noAdMonths) {
		super();
		this.money = money;
		this.health = health;
		this.praise = praise;
		this.attack = attack;
		this.move = move;
		this.energy = energy;
		this.noAdMonths = noAdMonths;
	}

	public final int getMove() {
		return move;
	}

	public final int getAttack() {
		return attack;
	}

	public final int getPraise() {
		return praise;
	}

	public final int getEnergy() {
		return energy;
	}

	/** No level gives exp, so this is always 0: the table has no column for it. */
	public final int getScoreBonus() {
		return 0;
	}

	public final int getMoney() {
		return money;
	}

	public final int getHealth() {
		return health;
	}

	public final int getNoAdMonths() {
		return noAdMonths;
	}
}

/*
 * Holds one player's progress: win count, experience, gold, and the remaining uses of 2x and 5x
 * gold and experience boosts. Each counted value lives in a plain field and in a copy encoded with
 * RandomOffset.addOffset. Every getter and every add decodes that copy with removeOffset, so the
 * plain fields only mirror the last write. Spending a boost use multiplies goldBase or expBase,
 * which are stored plainly and keep compounding until the matching reset puts them back to 1.
 */
package com.misatix.threebattleone.data;

import com.misatix.threebattleone.model.PlayerLevel;
import com.misatix.threebattleone.scoring.RandomOffset;

import java.io.Serializable;

/** 玩家数据 */
public final class RoleData implements Serializable {
	// 每个数值另存一份加了偏移的 safe 副本，读取时以 safe 副本为准

	// 玩家标识
	private int roleId = 0;
	private String roleName;

	// 赢牌次数
	private int recordPokerCount = 0;
	private int safeRecordPokerCount = 0;

	// 经验值
	private int exp = 0;
	private int safeExp = 0;
	// 金币
	private int gold = 0;
	private int safeGold = 0;

	/** 金币倍数 */
	private int goldBase = 1;

	/** 金币两倍时间 */
	private int gold2BaseTime = 0;
	private int safeGold2BaseTime = 0;

	/** 金币5倍时间 */
	private int gold5BaseTime = 0;
	private int safeGold5BaseTime = 0;

	/** 经验值倍数 */
	private int expBase = 1;

	/** 经验值两倍时间 */
	private int exp2BaseTime = 0;
	private int safeExp2BaseTime = 0;

	/** 经验值5倍时间 */
	private int exp5BaseTime = 0;
	private int safeExp5BaseTime = 0;

	public final String getRoleName() {
		return roleName;
	}

	public final void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/** 玩家数据 */
	public RoleData(String roleName) {
		super();
		this.roleName = roleName;
	}

	public final synchronized void addExp(int exp) {
		// The plain value is rebuilt from the encoded copy before adding, so the copy is the only
		// source of the sum. A negative amount is added as is, with no floor at zero.
		this.exp = RandomOffset.removeOffset(safeExp);
		this.exp += exp;
		this.safeExp = RandomOffset.addOffset(this.exp);
	}

	/** 升级：经验值升到高 level 级的门槛，最高到 LEVEL23 */
	public final synchronized void addLevel(int level) {
		// Works from the decoded experience: the current level's number plus level picks the
		// target, and experience jumps to that level's threshold. For example, at level 3,
		// addLevel(2) sets exp to level 5's threshold. If the target equals the current level, exp
		// is left unchanged.
		PlayerLevel current = PlayerLevel.levelForScore(getSafeExp());
		PlayerLevel target = PlayerLevel.levelForNumber(current.getLevelNumber() + level);
		if (target != current) {
			setExp(target.getThreshold());
		}
	}

	public final int getSafeExp() {
		return RandomOffset.removeOffset(safeExp);
	}

	public final void setExp(int exp) {
		this.exp = exp;
		// Negative input is stored as 0, both in the plain field and, through addOffset, in the
		// encoded copy; the other setters follow the same rule.
		if (this.exp < 0) {
			this.exp = 0;
		}
		this.safeExp = RandomOffset.addOffset(this.exp);
	}

	public final int getSafeGold() {
		return RandomOffset.removeOffset(safeGold);
	}

	public final synchronized void addGold(int gold) {
		// Decode, add, floor at zero, re-encode: with 30 gold, addGold(-50) leaves 0 rather than
		// -20.
		this.gold = RandomOffset.removeOffset(safeGold);
		this.gold += gold;
		if (this.gold < 0) {
			this.gold = 0;
		}
		this.safeGold = RandomOffset.addOffset(this.gold);
	}

	public final int getSafeRecordPokerCount() {
		return RandomOffset.removeOffset(safeRecordPokerCount);
	}

	public final void setGold(int gold) {
		this.gold = gold;
		if (this.gold < 0) {
			this.gold = 0;
		}
		this.safeGold = RandomOffset.addOffset(this.gold);
	}

	public final int getGoldBase() {
		return goldBase;
	}

	public final synchronized void addRecordPokerCount(int recordPokerCount) {

		this.recordPokerCount = RandomOffset.removeOffset(safeRecordPokerCount);
		this.recordPokerCount += recordPokerCount;

		this.safeRecordPokerCount = RandomOffset.addOffset(this.recordPokerCount);
	}

	/** 得到经验值倍数 */
	public final int getExpBase() {
		return expBase;
	}

	public final void setRecordPokerCount(int recordPokerCount) {
		this.recordPokerCount = recordPokerCount;
		if (this.recordPokerCount < 0) {
			this.recordPokerCount = 0;
		}
		this.safeRecordPokerCount = RandomOffset.addOffset(this.recordPokerCount);
	}

	/** 添加金币2倍时间 */
	public final void addGold2BaseTime(int gold2BaseTime) {
		// This follows the same decode-add-floor-encode steps as gold. The consume methods pass -1
		// here to spend one use.
		this.gold2BaseTime = RandomOffset.removeOffset(this.safeGold2BaseTime);
		this.gold2BaseTime += gold2BaseTime;
		if (this.gold2BaseTime < 0) {
			this.gold2BaseTime = 0;
		}
		this.safeGold2BaseTime = RandomOffset.addOffset(this.gold2BaseTime);
	}

	/** 是否有金币两倍时间 */
	public final boolean hasSafeGold2BaseTime() {
		// True while at least one use is left; checking does not spend a use.
		return RandomOffset.removeOffset(safeGold2BaseTime) > 0;
	}

	public final void setGold2BaseTime(int gold2BaseTime) {
		this.gold2BaseTime = gold2BaseTime;
		if (this.gold2BaseTime < 0) {
			this.gold2BaseTime = 0;
		}
		this.safeGold2BaseTime = RandomOffset.addOffset(this.gold2BaseTime);
	}

	/** 是否有金币5倍时间 */
	public final boolean hasSafeGold5BaseTime() {
		return RandomOffset.removeOffset(safeGold5BaseTime) > 0;
	}

	/** 添加金币5倍时间 */
	public final void addGold5BaseTime(int gold5BaseTime) {
		this.gold5BaseTime = RandomOffset.removeOffset(this.safeGold5BaseTime);
		this.gold5BaseTime += gold5BaseTime;
		if (this.gold5BaseTime < 0) {
			this.gold5BaseTime = 0;
		}
		this.safeGold5BaseTime = RandomOffset.addOffset(this.gold5BaseTime);
	}

	/** 是否有经验值两倍时间 */
	public final boolean hasSafeExp2BaseTime() {
		return RandomOffset.removeOffset(safeExp2BaseTime) > 0;
	}

	public final void setGold5BaseTime(int gold5BaseTime) {
		this.gold5BaseTime = gold5BaseTime;
		if (this.gold5BaseTime < 0) {
			this.gold5BaseTime = 0;
		}
		this.safeGold5BaseTime = RandomOffset.addOffset(this.gold5BaseTime);
	}

	/** 是否有经验值5倍时间 */
	public final boolean hasSafeExp5BaseTime() {
		return RandomOffset.removeOffset(safeExp5BaseTime) > 0;
	}

	/**
	 * 消费金币两倍时间
	 * 
	 * @return 是否消费成功
	 */
	public final synchronized boolean consumeGold2BaseTime() {
		// Checks the decoded count, spends one use and doubles goldBase. Because the consume
		// methods are synchronized on this object, two consume calls cannot both spend the last
		// use. The multiplier is multiplied, not set, so consumeGold2BaseTime followed by
		// consumeGold5BaseTime gives goldBase 1*2*5 = 10 until resetGoldBase.
		if (RandomOffset.removeOffset(safeGold2BaseTime) > 0) {
			this.addGold2BaseTime(-1);
			// 翻倍
			goldBase *= 2;
			return true;
		}
		return false;
	}

	/** 添加经验值两倍时间 */
	public final void addExp2BaseTime(int exp2BaseTime) {
		this.exp2BaseTime = RandomOffset.removeOffset(this.safeExp2BaseTime);
		this.exp2BaseTime += exp2BaseTime;
		if (this.exp2BaseTime < 0) {
			this.exp2BaseTime = 0;
		}
		this.safeExp2BaseTime = RandomOffset.addOffset(this.exp2BaseTime);
	}

	/** 消费金币5倍时间 */
	public final synchronized boolean consumeGold5BaseTime() {
		// Same as the 2x case but multiplies by 5, so two calls in a row without a reset give 25.
		if (RandomOffset.removeOffset(safeGold5BaseTime) > 0) {
			this.addGold5BaseTime(-1);
			// 翻5倍
			goldBase *= 5;
			return true;
		}
		return false;
	}

	public final void setExp2BaseTime(int exp2BaseTime) {
		this.exp2BaseTime = exp2BaseTime;
		if (this.exp2BaseTime < 0) {
			this.exp2BaseTime = 0;
		}
		this.safeExp2BaseTime = RandomOffset.addOffset(this.exp2BaseTime);
	}

	/** 清除金币倍数 */
	public final void resetGoldBase() {
		// Only the multiplier goes back to 1; the count of remaining uses is untouched.
		this.goldBase = 1;
	}

	/** 添加经验值5倍时间 */
	public final void addExp5BaseTime(int exp5BaseTime) {
		this.exp5BaseTime = RandomOffset.removeOffset(this.safeExp5BaseTime);
		this.exp5BaseTime += exp5BaseTime;
		if (this.exp5BaseTime < 0) {
			this.exp5BaseTime = 0;
		}
		this.safeExp5BaseTime = RandomOffset.addOffset(this.exp5BaseTime);
	}

	public final int getSafeGold2BaseTime() {
		return RandomOffset.removeOffset(safeGold2BaseTime);
	}

	public final void setExp5BaseTime(int exp5BaseTime) {
		this.exp5BaseTime = exp5BaseTime;
		if (this.exp5BaseTime < 0) {
			this.exp5BaseTime = 0;
		}
		this.safeExp5BaseTime = RandomOffset.addOffset(this.exp5BaseTime);
	}

	public final int getSafeGold5BaseTime() {
		return RandomOffset.removeOffset(safeGold5BaseTime);
	}

	/**
	 * 消费经验值两倍时间
	 * 
	 * @return 是否消费成功
	 */
	public final synchronized boolean consumeExp2BaseTime() {
		// Mirrors the gold version for expBase. addExp itself never reads expBase.
		if (RandomOffset.removeOffset(safeExp2BaseTime) > 0) {
			this.addExp2BaseTime(-1);
			// 翻倍
			expBase *= 2;
			return true;
		}
		return false;
	}

	/**
	 * 消费经验值5倍时间
	 * 
	 * @return 是否消费成功
	 */
	public final synchronized boolean consumeExp5BaseTime() {
		if (RandomOffset.removeOffset(safeExp5BaseTime) > 0) {
			this.addExp5BaseTime(-1);
			// 翻5倍
			expBase *= 5;
			return true;
		}
		return false;
	}

	/** 清除经验值倍数 */
	public final void resetExpBase() {
		this.expBase = 1;
	}

	public final int getSafeExp2BaseTime() {
		return RandomOffset.removeOffset(safeExp2BaseTime);
	}

	public final int getSafeExp5BaseTime() {
		return RandomOffset.removeOffset(safeExp5BaseTime);
	}

	@Override
	public final String toString() {
		// The safe fields are printed in their stored, encoded form next to the plain mirrors.
		return "RoleData [roleId=" + roleId + ", roleName=" + roleName + ", recordPokerCount=" + recordPokerCount
				+ ", safeRecordPokerCount=" + safeRecordPokerCount + ", exp=" + exp + ", safeExp=" + safeExp
				+ ", gold=" + gold + ", safeGold=" + safeGold + ", goldBase=" + goldBase + ", gold2BaseTime="
				+ gold2BaseTime + ", safeGold2BaseTime=" + safeGold2BaseTime + ", gold5BaseTime=" + gold5BaseTime
				+ ", safeGold5BaseTime=" + safeGold5BaseTime + ", expBase=" + expBase + ", exp2BaseTime="
				+ exp2BaseTime + ", safeExp2BaseTime=" + safeExp2BaseTime + ", exp5BaseTime=" + exp5BaseTime
				+ ", safeExp5BaseTime=" + safeExp5BaseTime + "]";
	}
}

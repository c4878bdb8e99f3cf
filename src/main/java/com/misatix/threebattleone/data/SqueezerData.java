/*
 * Pairs a mark-type Card with a CardValue for one squeezer entry. Both are set once in the
 * constructor and are only read back through the getters and toString.
 */
package com.misatix.threebattleone.data;

import com.misatix.threebattleone.model.Card;
import com.misatix.threebattleone.model.CardValue;

/** 轧子数据 */
public final class SqueezerData {
	// 轧子花色类型
	Card squeezerMarkType;
	// 轧子数值类型
	CardValue squeezerValueType;

	/** 轧子数据 */
	public SqueezerData(Card squeezerMarkType, CardValue squeezerValueType) {
		super();
		this.squeezerMarkType = squeezerMarkType;
		this.squeezerValueType = squeezerValueType;
	}

	public final Card getSqueezerMarkType() {
		return squeezerMarkType;
	}

	public final CardValue getSqueezerValueType() {
		return squeezerValueType;
	}

	@Override
	public final String toString() {
		return "SqueezerData [squeezerMarkType=" + squeezerMarkType + ", squeezerValueType=" + squeezerValueType + "]";
	}
}

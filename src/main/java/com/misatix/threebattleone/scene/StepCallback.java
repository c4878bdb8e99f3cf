package com.misatix.threebattleone.scene;

/** 定義通用異步回調操作 */
public interface StepCallback {
	/** 執行回調函數 */
	void execute();
}

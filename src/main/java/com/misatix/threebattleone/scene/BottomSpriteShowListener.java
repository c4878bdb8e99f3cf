/*
 * Listens to one step of the staggered entrance animation and shows the bottom sprite as that step
 * begins, reaching the scene through its owner; the finish callback does nothing.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * 小部件逐個淡入淡出動畫監聽器
 * 在每個小部件開始淡入動畫時觸發對應的操作
 * 
 */
final class BottomSpriteShowListener implements IEntityModifier.IEntityModifierListener {

	/** 所屬的分級開場動畫執行器 */
	final StaggeredEntranceListener owner;

	/**
	 * 構造函數
	 * 
	 * @param o 所屬的分級開場動畫執行器
	 */
	BottomSpriteShowListener(StaggeredEntranceListener o){
		super();
		// The owner's scene and its bottomSprite must be set before the modifier starts, because
		// onModifierStarted reads owner.scene on every call.
		owner = o;
	}

	@Override
	/**
	 * 淡入動畫結束後執行的操作（空實現）
	 */
	public final void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
		// 空實現
	}
	
	@Override
	/**
	 * 淡入動畫開始時執行的操作
	 * 設置底部精靈可見
	 */
	public final void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
		// The bottom sprite is made visible when the fade-in starts, not when it ends, so the whole
		// fade is seen. This runs every time the modifier starts.
		owner.scene.bottomSprite.setVisible(true);
	}
}

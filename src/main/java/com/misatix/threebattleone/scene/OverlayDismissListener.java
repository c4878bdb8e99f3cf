/*
 * Handles a closing animation on a SettlementScene. When the animation starts, the hint text is
 * stopped and hidden. When it finishes, the scene is dismissed, its touch listener is removed, and
 * its exiting state is reset through resetExiting.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * 面板隱藏動畫監聽器：動畫開始時隱藏提示，結束時關閉面板並移除觸摸監聽
 * 
 */
final class OverlayDismissListener implements IEntityModifier.IEntityModifierListener {

	final SettlementScene scene;
	
	OverlayDismissListener(SettlementScene scene){
		super();
		this.scene = scene;
	}
	
	@Override
	public final void onModifierFinished(IModifier<IEntity> modifier,
			IEntity item) {
		// The touch listener is removed only after dismissal, so taps during the animation still
		// reach the scene.
		scene.dismiss();
		scene.setOnSceneTouchListener(null);
		SettlementScene.resetExiting(scene);
	}
	
	@Override
	/** 
	 * 動畫開始時停止並隱藏提示文字
	 */
	public final void onModifierStarted(IModifier<IEntity> modifier,
			IEntity item) {
		scene.hintText.clearEntityModifiers();
		scene.hintText.setVisible(false);
	}

}

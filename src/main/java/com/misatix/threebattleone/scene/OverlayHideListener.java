/*
 * Listens to a SettlementScene's closing animation. At the start it stops and hides hintText, and
 * at the end it dismisses the scene, drops its touch listener and calls resetExiting. The steps
 * run in that order, with resetExiting last.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * 面板隱藏動畫監聽器：動畫開始時隱藏提示，結束時關閉面板並移除觸摸監聽
 * 
 */
final class OverlayHideListener implements IEntityModifier.IEntityModifierListener {

	final SettlementScene scene;
	
	OverlayHideListener(SettlementScene scene){
		super();
		this.scene = scene;
	}
	
	@Override
	/** 
	 * 動畫結束時關閉面板，移除場景觸摸監聽並隱藏覆蓋層
	 */
	public final void onModifierFinished(IModifier<IEntity> modifier,
			IEntity item) {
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

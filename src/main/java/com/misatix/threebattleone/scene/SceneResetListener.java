/*
 * Listens for an AboutScene animation. When it ends, the scene is dismissed first and then reset
 * through resetScene. Its start callback does nothing.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/** 
 * 關於場景的動畫結束監聽器
 * 動畫結束後關閉並重置關於場景
 * 
 */
final class SceneResetListener implements IEntityModifier.IEntityModifierListener {
	/** 記錄持有自身的容器場景 */
	final AboutScene owner;
	
	/**
	 * 構造函數
	 * @param o 持有自身的容器場景
	 */
	SceneResetListener(AboutScene o){
		super();
		owner = o;
	}

	@Override
	/**
	 * 動畫結束後，關閉當前場景並重置
	 */
	public final void onModifierFinished(IModifier<IEntity> modifier,
			IEntity role) {
		// Dismissal comes before the reset, so the scene is reset only after it has been closed.
		owner.dismiss();
		AboutScene.resetScene(owner);
	}
	
	@Override
	public final void onModifierStarted(IModifier<IEntity> modifier, IEntity role) {
		// 空實現
	}
}

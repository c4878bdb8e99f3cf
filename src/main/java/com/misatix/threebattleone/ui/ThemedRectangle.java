/*
 * Abstract rectangle base that gives each subclass the shared GameResources and AdManager
 * instances as protected fields. InfoPanel reads its texture regions through gameData.
 */
package com.misatix.threebattleone.ui;

import com.misatix.threebattleone.resource.GameResources;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.obvorio.anddev.utils.AdManager;

/** 有主题的矩形 */
public abstract class ThemedRectangle extends BaseRectangle {

	protected GameResources gameData = GameResources.getInstance();

	protected AdManager utils = AdManager.getInstance();

	public ThemedRectangle(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}

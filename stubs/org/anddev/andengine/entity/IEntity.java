// Stand-in for AndEngine (GLES1) IEntity, written from this project's callers: a node of the scene tree.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * AndEngine's IEntity also extends IDrawable; this stub extends only IUpdateHandler, so nothing
 * can be drawn through it.
 */
public interface IEntity extends IUpdateHandler {
	boolean hasParent();

	IEntity getParent();

	void setParent(IEntity pEntity);

	void onAttached();

	void onDetached();

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	boolean detachSelf();

	IEntity getChild(int pIndex);

	int getChildCount();

	IEntity getFirstChild();

	IEntity getLastChild();

	int getZIndex();

	void setZIndex(int pZIndex);

	void sortChildren();

	boolean isVisible();

	void setVisible(boolean pVisible);

	boolean isIgnoreUpdate();

	void setIgnoreUpdate(boolean pIgnoreUpdate);

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	float getScaleCenterX();

	float getScaleCenterY();

	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	float getRotation();

	void setRotation(float pRotation);

	float getRotationCenterX();

	float getRotationCenterY();

	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	float getRed();

	float getGreen();

	float getBlue();

	float getAlpha();

	void setAlpha(float pAlpha);

	void setColor(float pRed, float pGreen, float pBlue);

	Object getUserData();

	void setUserData(Object pUserData);

	void registerEntityModifier(IEntityModifier pEntityModifier);

	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);

	void clearEntityModifiers();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	void clearUpdateHandlers();

	float[] convertLocalToSceneCoordinates(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);
}

/*
 * Base scene that darkens what lies beneath it and relays show and hide callbacks when child
 * scenes are pushed or popped. The constructor builds four empty layer entities and puts a
 * screen-sized translucent black rectangle on the lowest one. Setting a child calls the child's
 * onEnter and onMenuShow and hides this scene's menu. Clearing it calls the child's onMenuHide and
 * onExit, then shows this scene's menu again.
 */
package com.misatix.threebattleone.scoring;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.obvorio.anddev.utils.AdManager;
import org.obvorio.anddev.utils.MenuHost;

public abstract class DimmedScene extends Scene
        implements MenuHost {
    /**
     * Child indices of the four layers attached in the constructor; they must stay within 0 to 3.
     */
    public static int layerBackground = 0;
    public static int layerContent = 1;
    public static int layerOverlay = 2;
    public static int layerTop = 3;
    protected float dimAlpha = 0.65f;
    private Rectangle dimRect;

    public DimmedScene() {
        attachChild(new Entity());
        attachChild(new Entity());
        attachChild(new Entity());
        attachChild(new Entity());
        // The rectangle is sized once from AdManager's screen dimensions at construction.
        this.dimRect = new Rectangle( 0F, 0F, AdManager.getInstance().getScreenWidth(), AdManager.getInstance().getScreenHeight());
        dimRect.setColor(0F, 0F, 0F);
        dimRect.setAlpha(dimAlpha);
        getChild(layerBackground).attachChild(this.dimRect);
        // Touch areas are tested front to back, so the topmost area gets a touch first.
        setTouchAreaBindingEnabled(true);
        setOnAreaTouchTraversalFrontToBack();
    }

    public final void setDimAlpha(float alpha) {
        dimAlpha = alpha;
        this.dimRect.setAlpha(this.dimAlpha);
    }

    @Override
    public void clearChildScene() {
        // The child is read before super.clearChildScene() detaches it, so it can still be told to
        // hide and exit.
        Scene childScene = getChildScene();
        if ((childScene instanceof MenuHost)) {
            ((MenuHost) childScene).onMenuHide();
        }

        super.clearChildScene();
        if ((childScene instanceof DimmedScene)) {
            ((DimmedScene) childScene).onExit();
        }

        if ((this instanceof MenuHost)) {
            onMenuShow();
        }
    }

    public abstract void onEnter();

    public abstract void onExit();

    /**
     * Removes this scene only through its parent's clearChildScene, which runs the callbacks
     * there; without a parent nothing happens.
     */
    public final void dismiss() {
        if (mParentScene != null) {
            mParentScene.clearChildScene();
        }
    }

    @Override
    public void setChildScene(Scene scene) {
        // This overload hides this scene's menu before attaching the child, while the
        // four-argument overload attaches first and hides afterwards.
        if ((this instanceof MenuHost)) {
            onMenuHide();
        }

        super.setChildScene(scene);
        if ((scene instanceof DimmedScene)) {
            ((DimmedScene) scene).onEnter();
        }

        if ((scene instanceof MenuHost)) {
            ((MenuHost) scene).onMenuShow();
        }
    }

    @Override
    public void setChildScene(Scene childScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
        super.setChildScene(childScene, pModalDraw, pModalUpdate, pModalTouch);
        if ((this instanceof MenuHost)) {
            onMenuHide();
        }
        if ((childScene instanceof DimmedScene)) {
            ((DimmedScene) childScene).onEnter();
        }
        if ((childScene instanceof MenuHost)) {
            ((MenuHost) childScene).onMenuShow();
        }
    }
}

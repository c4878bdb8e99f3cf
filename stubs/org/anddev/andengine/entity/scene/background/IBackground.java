// Stand-in for AndEngine (GLES1) IBackground, written from this project's callers: what a scene shows behind its entities.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
}

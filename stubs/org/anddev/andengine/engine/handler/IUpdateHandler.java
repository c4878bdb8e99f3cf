// Stand-in for AndEngine (GLES1) IUpdateHandler, written from this project's callers: something the engine updates every tick.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}

/*
 * Scene lifecycle hooks for load, enter and exit, plus the MenuHost callbacks.
 */
package org.obvorio.anddev.utils;

public interface SceneCallback extends MenuHost{

	public void onEnter();

	public void onExit();

	public void onLoad();
}

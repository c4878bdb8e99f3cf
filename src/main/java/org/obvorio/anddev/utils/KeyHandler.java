/*
 * Contract for objects that act on device key codes and can reset.
 */
package org.obvorio.anddev.utils;

/**
 * @class KeyHandler.java 按键处理器，可使用手机按键进行游戏操作
 * 
 */
public interface KeyHandler {

	public void reset();

	public boolean onKey(int keyCode);

}

package com.misatix.threebattleone.scene;

final class TexturePackLoadThread extends Thread {
	final LoadingScene scene;

	TexturePackLoadThread(final LoadingScene instance) {
		scene = instance;
	}

	/**
	 * Both callbacks run on this thread, one after the other. Nothing happens when the scene has
	 * no listener.
	 */
	public final void run() {
		if (scene.listener != null) {
			scene.listener.onLoadStarted(scene);
			scene.listener.onLoadFinished();
		}
	}
}

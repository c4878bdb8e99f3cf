/*
 * Stand-in for AndEngine GLES1's Music: keeps play/pause/position/looping state like a MediaPlayer
 * (which refuses every call after release); nothing is heard.
 */
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {

	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mLooping;
	private int mPosition;

	public Music(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	private void assertNotReleased() {
		if (this.isReleased()) {
			throw new IllegalStateException("Music " + this.mAssetPath + " was released");
		}
	}

	public boolean isPlaying() {
		this.assertNotReleased();
		return this.mPlaying;
	}

	public void play() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void pause() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public void resume() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	/**
	 * A stopped Music plays again on the next play(). A real MediaPlayer must be prepared again
	 * after stop() before it can start.
	 */
	public void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
		this.mPosition = 0;
	}

	public void seekTo(final int pMilliseconds) {
		this.assertNotReleased();
		this.mPosition = pMilliseconds;
	}

	public int getPosition() {
		return this.mPosition;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setLooping(final boolean pLooping) {
		this.assertNotReleased();
		this.mLooping = pLooping;
	}

	@Override
	public void release() {
		this.mPlaying = false;
		super.release();
	}
}

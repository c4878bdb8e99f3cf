/* Stand-in for AndEngine GLES1's Sound: counts plays and keeps its settings; nothing is heard. */
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {

	private final String mAssetPath;
	private boolean mLooping;
	private int mPlayCount;
	private int mStopCount;

	public Sound(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	/** A released sound plays nothing, as an unloaded SoundPool sample. */
	public void play() {
		if (!this.isReleased()) {
			this.mPlayCount++;
		}
	}

	public void stop() {
		this.mStopCount++;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}

	public int getStopCount() {
		return this.mStopCount;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}
}

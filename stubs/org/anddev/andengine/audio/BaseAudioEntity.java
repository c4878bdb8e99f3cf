/* Stand-in for AndEngine GLES1's BaseAudioEntity: keeps volume and release state; nothing is heard. */
package org.anddev.andengine.audio;

public abstract class BaseAudioEntity {

	private float mVolume = 1.0f;
	private boolean mReleased;

	public float getVolume() {
		return this.mVolume;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public boolean isReleased() {
		return this.mReleased;
	}

	public void release() {
		this.mReleased = true;
	}
}

/* Stand-in for AndEngine GLES1's SoundManager: holds the sounds created for an engine. */
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {

	private final List<Sound> mSounds = new ArrayList<Sound>();

	public synchronized void add(final Sound pSound) {
		this.mSounds.add(pSound);
	}

	public synchronized List<Sound> getSounds() {
		return new ArrayList<Sound>(this.mSounds);
	}

	public synchronized void releaseAll() {
		for (final Sound sound : this.mSounds) {
			sound.release();
		}
		this.mSounds.clear();
	}
}

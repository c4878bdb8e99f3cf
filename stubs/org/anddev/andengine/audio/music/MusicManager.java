/* Stand-in for AndEngine GLES1's MusicManager: holds the music created for an engine. */
package org.anddev.andengine.audio.music;

import java.util.ArrayList;
import java.util.List;

public class MusicManager {

	private final List<Music> mMusics = new ArrayList<Music>();

	public synchronized void add(final Music pMusic) {
		this.mMusics.add(pMusic);
	}

	public synchronized List<Music> getMusics() {
		return new ArrayList<Music>(this.mMusics);
	}

	public synchronized void releaseAll() {
		for (final Music music : this.mMusics) {
			if (!music.isReleased()) {
				music.release();
			}
		}
		this.mMusics.clear();
	}
}

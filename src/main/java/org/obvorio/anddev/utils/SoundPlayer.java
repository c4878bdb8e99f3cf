/*
 * Wraps an AndEngine Sound and plays it only when one is set, the ringer is in normal mode and
 * AdManager reports sound on.
 */
package org.obvorio.anddev.utils;

import android.media.AudioManager;

import org.anddev.andengine.audio.sound.Sound;

/**
 * @class SoundPlayer.java 声音播放器，处理播放声音逻辑
 * 
 */

public final class SoundPlayer {

	private Sound sound;

	public final void play() {
		final int mode = AdManager.getInstance().getAudioManager()
				.getRingerMode();
		if (sound != null && mode == AudioManager.RINGER_MODE_NORMAL
				&& AdManager.getInstance().isSoundOn()) {
			sound.play();
		}
	}

	public final void setSound(Sound sound) {
		this.sound = sound;
	}

}

/*
 * Wraps one AndEngine Music track and keeps, in static state, the wrapper that is current, so that
 * starting one stops the other. activate starts playback only when the ringer is in normal mode
 * and music is on, but it records the wrapper as current either way. pauseCurrent and
 * resumeIfPaused work as a pair: the flag set by the first lets the second restart the current
 * track once.
 */
package com.misatix.threebattleone.scoring;

import android.media.AudioManager;

import org.anddev.andengine.audio.music.Music;
import org.obvorio.anddev.utils.AdManager;

public final class MusicPlayer {

    private static MusicPlayer current;

    private static boolean wasPausedByHost = false;

    public static MusicPlayer getCurrent() {
        return current;
    }

    public static void clearCurrent() {
        current = null;
    }

    public static void resumeIfPaused() {
        if (wasPausedByHost && current != null) {
            current.activate();
        }
        // The flag is cleared on every call, so a second resume without a new pause does nothing.
        wasPausedByHost = false;
    }

    public static void pauseCurrent() {
        try {
            if (current != null) {
                current.pause();
                wasPausedByHost = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Music music;

    public final void activate() {
        int ringerMode = AdManager.getInstance().getAudioManager().getRingerMode();
        if (null != music && AudioManager.RINGER_MODE_NORMAL == ringerMode) {

            if (AdManager.getInstance().isMusicOn()) {
                // If current is this same wrapper and it is playing, it is rewound and restarted
                // from the beginning.
                if (current != null && current.isPlaying()) {
                    current.stopAndRewind();
                }
                try {
                    music.play();
                } catch (Exception e) {
                }
            }

        }
        // Set even when nothing played.
        current = this;
    }

    public final void setMusic(Music music) {
        this.music = music;
    }

    public final boolean isPlaying() {
        try {
            return music.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            // Reports playing on failure, for example the NullPointerException thrown when no
            // track is set. activate then tries stopAndRewind on that wrapper.
            return true;
        }
    }

    public final void stopAndRewind() {
        try {
            music.pause();
            music.seekTo(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pause() {
        music.pause();
    }

    public final Music getMusic() {
        return music;
    }

}

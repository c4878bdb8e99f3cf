/* Stand-in for AndEngine GLES1's MusicFactory: checks that the asset opens and makes a silent Music. */
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext,
			final String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
		final Music music = new Music(pAssetPath);
		pMusicManager.add(music);
		return music;
	}
}

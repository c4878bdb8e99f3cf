/*
 * Static helpers that build fonts, texture regions, sounds and music from assets and register them
 * with the engine held by the AdManager singleton. Each call creates its own texture atlas and
 * loads it into the texture manager, and font helpers also load the font into the font manager,
 * before the resource is returned.
 */
package org.obvorio.anddev.utils;

import android.graphics.Color;
import android.graphics.Typeface;

import java.io.IOException;

import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.misatix.threebattleone.scoring.MusicPlayer;

/**
 * @class ResourceLoader.java 资源载入器
 * 
 */
public abstract class ResourceLoader {

	public static final TextureOptions TEXTURE_OPTIONS = TextureOptions.BILINEAR;

	/**
	 * Builds a size-32 anti-aliased yellow font with a 2-pixel yellow stroke on a 512x512 atlas.
	 */
	public static Font createStrokeFont(final Typeface typeface) {
		final BitmapTextureAtlas bta = new BitmapTextureAtlas(512, 512,
				TEXTURE_OPTIONS);
		final StrokeFont font = FontFactory.createStroke(bta, typeface, 32f,
				true, Color.YELLOW, 2, Color.YELLOW);
		AdManager.getInstance().getEngine().getTextureManager().loadTexture(
				bta);
		AdManager.getInstance().getEngine().getFontManager().loadFont(font);
		return font;
	}

	/**
	 * Loads assets/font/ plus resource at size v, white and anti-aliased, on a 256x256 atlas.
	 */
	public static Font createFont(final String resource, final int v) {
		final BitmapTextureAtlas bta = new BitmapTextureAtlas(256, 256,
				TEXTURE_OPTIONS);
		final Font font = FontFactory.createFromAsset(bta, AdManager
				.getInstance().getActivity(), "font/" + resource, v, true,
				Color.WHITE);
		AdManager.getInstance().getEngine().getTextureManager().loadTexture(
				bta);
		AdManager.getInstance().getEngine().getFontManager().loadFont(font);
		return font;
	}

	/**
	 * The image sits at 0,0 on an atlas of exactly width by height, so both must be at least the
	 * image's size.
	 */
	public static TextureRegion createTextureRegion(final int width,
			final int height, final String path) {
		final BitmapTextureAtlas pBitmapTextureAtlas3 = new BitmapTextureAtlas(
				width, height, TEXTURE_OPTIONS);
		final TextureRegion pTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(pBitmapTextureAtlas3, AdManager.getInstance()
						.getActivity(), "gfx/" + path, 0, 0);
		AdManager.getInstance().getEngine().getTextureManager().loadTexture(
				pBitmapTextureAtlas3);
		return pTextureRegion;
	}

	/**
	 * An IOException is swallowed, leaving the player with no sound, which play() then skips.
	 */
	public static SoundPlayer createSound(final String path) {
		final SoundPlayer sound = new SoundPlayer();
		try {
			sound.setSound(SoundFactory.createSoundFromAsset(AdManager
					.getInstance().getEngine().getSoundManager(), AdManager
					.getInstance().getActivity(), "mfx/" + path));
		} catch (final IOException e) {
		}
		return sound;
	}

	/**
	 * Failures print a stack trace and still return a MusicPlayer with no music set.
	 */
	public static MusicPlayer createMusic(final String path) {
		final MusicPlayer mplayer = new MusicPlayer();
		try {
			mplayer.setMusic(MusicFactory.createMusicFromAsset(AdManager.getInstance()
					.getEngine().getMusicManager(), AdManager.getInstance()
					.getActivity(), "mfx/" + path));
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return mplayer;
	}

}

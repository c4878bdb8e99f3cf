/*
 * Shows an about panel built from one texture pack. The constructor loads the pack, wraps its
 * first ten regions, and builds a centered panel holding five decorative sprites and two buttons.
 * onEnter hides the decorative sprites and grows the panel, with StaggeredEntranceListener
 * attached to that animation. onBackPressed, or a down touch that misses both buttons, shrinks the
 * panel with SceneResetListener attached; the transitioning flag blocks a second close until
 * resetScene clears it. releaseTexture frees the texture the constructor loaded.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.obvorio.anddev.utils.AdManager;

import com.misatix.threebattleone.scoring.DimmedScene;
import com.misatix.threebattleone.scoring.ShapeCentering;
import com.misatix.threebattleone.ui.Button;

public final class AboutScene extends DimmedScene {
	/**
	 * Set when a close animation starts; while true, back presses and outside taps start no new
	 * close.
	 */
	boolean transitioning = false;
	AdManager adManager = AdManager.getInstance();
	private TexturePack texturePack;
	private TextureRegion background, buttonNormal, buttonPressed, feedbackActiveRegion, returnActiveRegion;
	private TextureRegion rightSideRegion, leftSideRegion, bottomRegion, titleRegion, iconRegion;
	private Sprite panel;
	Sprite titleSprite, iconSprite, leftSideSprite, rightSideSprite, bottomSprite;
	private Button feedbackButton, returnButton;

	public AboutScene() {
		try {
			final TexturePackLoader texturePackLoader = new TexturePackLoader(adManager.getActivity(),
					"gfx/texturepacker/");
			texturePack = texturePackLoader.loadFromAsset(adManager.getActivity(), "about.xml");
			final ITexture texture = texturePack.getTexture();
			final TexturePackTextureRegionLibrary library = texturePack
					.getTexturePackTextureRegionLibrary();

			// The texture goes to the engine's texture manager before any region is built;
			// releaseTexture later unloads this same texture.
			adManager.getEngine().getTextureManager().loadTexture(texture);

			// Entries are taken by position, so indices 0 to 9 must follow the image order in
			// about.xml; each is copied into a new region over the same texture area.
			TextureRegion tr = library.get(0);
			this.background = new TextureRegion(tr.getTexture(), tr.getTexturePositionX(),
					tr.getTexturePositionY(), tr.getWidth(), tr.getHeight());

			tr = library.get(1);
			this.buttonNormal = new TextureRegion(tr.getTexture(), tr.getTexturePositionX(),
					tr.getTexturePositionY(), tr.getWidth(), tr.getHeight());

			tr = library.get(2);
			this.buttonPressed = new TextureRegion(tr.getTexture(), tr.getTexturePositionX(),
					tr.getTexturePositionY(), tr.getWidth(), tr.getHeight());

			tr = library.get(3);
			this.feedbackActiveRegion = new TextureRegion(tr.getTexture(), tr.getTexturePositionX(),
					tr.getTexturePositionY(), tr.getWidth(), tr.getHeight());

			tr = library.get(4);
			this.returnActiveRegion = new TextureRegion(tr.getTexture(), tr.getTexturePositionX(),
					tr.getTexturePositionY(), tr.getWidth(), tr.getHeight());

			tr = library.get(5);
			this.rightSideRegion = new TextureRegion(tr.getTexture(), tr.getTexturePositionX(),
					tr.getTexturePositionY(), tr.getWidth(), tr.getHeight());

			tr = library.get(6);
			this.leftSideRegion = new TextureRegion(tr.getTexture(), tr.getTexturePositionX(),
					tr.getTexturePositionY(), tr.getWidth(), tr.getHeight());

			tr = library.get(7);
			this.bottomRegion = new TextureRegion(tr.getTexture(), tr.getTexturePositionX(),
					tr.getTexturePositionY(), tr.getWidth(), tr.getHeight());

			tr = library.get(8);
			this.titleRegion = new TextureRegion(tr.getTexture(), tr.getTexturePositionX(),
					tr.getTexturePositionY(), tr.getWidth(), tr.getHeight());

			tr = library.get(9);
			this.iconRegion = new TextureRegion(tr.getTexture(), tr.getTexturePositionX(),
					tr.getTexturePositionY(), tr.getWidth(), tr.getHeight());
		} catch (final TexturePackParseException e) {
			e.printStackTrace();
		}

		// The scene draws no background of its own.
		setBackgroundEnabled(false);

		// Children attached below use coordinates relative to the panel, and they scale and move
		// with it.
		panel = new Sprite(0, 0, background);
		ShapeCentering.centerInRect(panel, adManager.getScreenWidth(), adManager.getScreenHeight(), 0);

		titleSprite = new Sprite(174, 129, titleRegion);
		iconSprite = new Sprite(418, 129, iconRegion);

		leftSideSprite = new Sprite(173, 215, leftSideRegion);
		rightSideSprite = new Sprite(427, 210, rightSideRegion);

		bottomSprite = new Sprite(152, 294, bottomRegion);

		// feedbackButton is placed at x 400, to the right of returnButton at x 75.
		feedbackButton = new Button(this, 400, 370, buttonNormal, buttonPressed, null, feedbackActiveRegion,
				null, new FeedbackClickListener(this));
		returnButton = new Button(this, 75, 370, buttonNormal, buttonPressed, null, returnActiveRegion,
				null, new ReturnListener(this));

		panel.attachChild(titleSprite);
		panel.attachChild(iconSprite);

		panel.attachChild(leftSideSprite);
		panel.attachChild(rightSideSprite);

		panel.attachChild(bottomSprite);

		panel.attachChild(feedbackButton);
		panel.attachChild(returnButton);
		getChild(layerBackground).attachChild(panel);
	}

	@Override
	public boolean onBackPressed() {
		// Example: two quick back presses start one shrink; the second finds transitioning already
		// true and only returns true.
		if (!transitioning) {
			transitioning = true;
			SceneResetListener listener = new SceneResetListener(this);
			// Clearing first stops a still-running entrance scale from competing with the shrink.
			panel.clearEntityModifiers();
			// Shrinks from scale 1 to 0.2 over 0.3 seconds about the panel's center, with
			// SceneResetListener notified.
			panel.registerEntityModifier(new ScaleAtModifier(.3f, 1, 0.2f,
					panel.getWidth() * 0.5f, panel.getHeight() * 0.5f, listener));
		}
		return true;
	}

	/**
	 * Runs once the closing animation has dismissed the panel. Clearing transitioning lets the
	 * next opening be closed again.
	 */
	static void resetScene(AboutScene scene) {
		scene.transitioning = false;
	}

	@Override
	public MenuScene getMenuScene() {
		return null;
	}

	@Override
	public void onMenuShow() {
	}

	@Override
	public void onMenuHide() {
	}

	@Override
	public void onEnter() {
		// Each entry hides the five decorative sprites; the two buttons stay visible.
		titleSprite.setVisible(false);
		iconSprite.setVisible(false);

		leftSideSprite.setVisible(false);
		rightSideSprite.setVisible(false);

		bottomSprite.setVisible(false);
		titleSprite.setVisible(false);

		// Clearing first drops a close animation that may still be running; the panel then grows
		// from scale 0.5 to 1 over 0.3 seconds about its center, with StaggeredEntranceListener
		// notified.
		panel.clearEntityModifiers();
		panel.registerEntityModifier(new ScaleAtModifier(.3f, 0.5f, 1, panel.getWidth() * 0.5f,
				panel.getHeight() * 0.5f, new StaggeredEntranceListener(this)));
	}

	@Override
	public void onExit() {
	}

	public void releaseTexture() {
		adManager.getEngine().getTextureManager().unloadTexture(texturePack.getTexture());
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		// A down touch on neither button counts as a back press, even one inside the panel; other
		// events and touches on a button go to the superclass so the buttons still respond.
		if (pSceneTouchEvent.isActionDown() && !feedbackButton.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) &&
				!returnButton.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			onBackPressed();
		} else {
			return super.onSceneTouchEvent(pSceneTouchEvent);
		}
		return true;
	}
}

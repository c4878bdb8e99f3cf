package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;

/**
 * Animated panel that slides in from the right edge of the screen and opens
 * or closes when tapped.
 */
public final class SlidingPanel extends TexturedRectangle {
	/**
	 * Tracks the last requested state, not whether the slide has reached its target.
	 */
	private boolean open = false;
	/** The number of pixels to offset the closed panel */
	private int slideOffset = 34;
	/** Frame animation timing */
	private float frameTimer;
	/** Frame animation timing */
	private float frameDuration = 0.4f;
	/** Panel animation frames */
	private TextureRegion[] frames;
	/** The index of the animation frame */
	private int frameIndex;
	/** The current sprite frame to display */
	private TextureRegion currentFrame;
	/** Listener to panel events */
	private PanelCallback listener;
	Scene scene;

	/** Creates a new sliding panel entity */
	public SlidingPanel(Scene layer) {
		super(0.0f, 500.0f);
		this.scene = layer;
		this.setRegion(gameData.tipRegion19);
		// Starts at x = screen width, fully off the right edge, until peek or setOpen slides it
		// in.
		this.setPosition(utils.getScreenWidth(), this.getY());

		this.frames = new TextureRegion[3];
		this.frames[0] = gameData.tipRegion19;
		this.frames[1] = gameData.tipRegion20;
		this.frames[2] = gameData.tipRegion21;
	}

	/** Peek at the panel but don't fully open it back up */
	public void peek() {
		// Clearing first stops any running slide so two MoveX modifiers never fight over x.
		this.clearEntityModifiers();
		// Targets the same x as the closed position, but leaves the open flag and the frames
		// unchanged.
		this.registerEntityModifier(new MoveXModifier(0.3f,
				this.getX(),
				utils.getScreenWidth() - this.getWidth() + this.slideOffset,
				new PanelPeekListener(this)));
	}

	/**
	 * Sets the listener to panel events
	 */
	public void setListener(PanelCallback listener) {
		this.listener = listener;
	}

	/**
	 * Opens or closes the panel with its frame animation
	 */
	public void setOpen(boolean open) {
		this.open = open;

		// Every toggle restarts the frame animation from frame 0 and replaces any running slide.
		if (open) {
			this.frameIndex = 0;
			this.frameTimer = 0.0f;
			this.setRegion(gameData.tipRegion19);
			this.clearEntityModifiers();
			this.registerEntityModifier(new MoveXModifier(0.5f, this.getX(), utils
					.getScreenWidth()
					- this.getWidth(), EaseBackIn.getInstance()));

			// The listener must be set before setOpen is called; it is used here without a null
			// check.
			this.listener.onPanelOpened();
		} else {
			this.frameIndex = 0;
			this.frameTimer = 0.0f;
			this.setRegion(gameData.tipRegion19);
			this.clearEntityModifiers();
			// Closed x = screen width - panel width + slideOffset. With a 480 px screen and a 200
			// px panel that is 314, against 280 when open.
			this.registerEntityModifier(new MoveXModifier(0.5f, this.getX(), utils
					.getScreenWidth()
					- this.getWidth()
					+ this.slideOffset, EaseBackOut.getInstance()));

			this.listener.onPanelClosed();
		}
	}

	/** Hides the panel */
	public void hide() {
		this.clearEntityModifiers();
		// Slides to x = screen width, fully off screen; the listener then hides the panel and
		// drops its touch area.
		this.registerEntityModifier(new MoveXModifier(0.3f,
				this.getX(),
				utils.getScreenWidth(),
				new PanelHideListener(this)));
	}

	@Override
	public boolean onAreaTouched(TouchEvent event,
			float localX,
			float localY) {
		// Only a release inside the panel toggles it; the touch is consumed either way.
		if (event.isActionUp() && this.contains(event.getX(), event.getY())) {
			if (this.listener != null && this.listener.isPanelEnabled()) {
				if (this.open) {
					this.setOpen(false);
				} else {
					this.setOpen(true);
				}
			}
		}
		return true;
	}

	@Override
	public void onAttached() {
		super.onAttached();
		// The check avoids a second registration, since the peek listener also registers this
		// panel.
		if (!this.scene.getTouchAreas().contains(this)) {
			this.scene.registerTouchArea(this);
		}
	}

	@Override
	public void onDetached() {
		super.onDetached();
		if (this.scene.getTouchAreas().contains(this)) {
			this.scene.unregisterTouchArea(this);
		}
	}

	@Override
	protected void onManagedUpdate(float seconds) {
		if (this.open) {
			this.frameTimer += seconds;
			if (this.frameTimer >= this.frameDuration) {
				// Post-increment means the first swap, at 0.4 s, shows frame 0 again, then frame 1
				// at 0.8 s and frame 2 at 1.2 s, repeating.
				this.currentFrame = this.frames[(this.frameIndex++)
						% this.frames.length];
				this.setRegion(this.currentFrame);
				// Reset to zero rather than reduced by frameDuration, so time past 0.4 s in a long
				// frame is dropped.
				this.frameTimer = 0.0f;
			}
		}

		super.onManagedUpdate(seconds);
	}
}

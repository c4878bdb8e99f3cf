package com.misatix.threebattleone.ui;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.obvorio.anddev.utils.AdManager;
import org.obvorio.anddev.utils.SoundPlayer;

import com.misatix.threebattleone.scoring.ShapeCentering;

/**
 * Button is a touchable entity that either does an action or returns a
 * response.
 * 
 * 
 */
public final class Button extends TexturedRectangle {
	/**
	 * Shared by all buttons and played only when a button has no sound of its own.
	 */
	private static SoundPlayer defaultSound;

	protected boolean pressed;
	protected TextureRegion normalRegion;
	protected TextureRegion pressedRegion;
	protected TextureRegion activeRegion;
	protected TextureRegion disabledRegion;
	protected TextureRegion hoverRegion;
	private boolean enabled = true;
        protected TextureRegion altRegion;
	/**
	 * The region last given to the overlay. It is compared by reference so the overlay is
	 * re-centered only when the region really changes.
	 */
	private TextureRegion currentRegion;

	private SoundPlayer sound;
	/**
	 * Child that draws the active or alt region centered on the button.
	 */
	private TexturedRectangle shadow = new TexturedRectangle();
	private boolean soundEnabled = true;

	private boolean sizeLocked = false;
	private Scene scene;

	/**
	 * Package-visible so ButtonPulseListener can report the click when the press animation ends.
	 */
	ButtonListener listener;

	/**
         * Create a new button placed at (X,Y)
         * NOTE: Null regions are allowed, and shouldn't display.
         * 
         */
	public Button(Scene scene, 
                      float x, 
                      float y, 
                      TextureRegion normal, 
                      TextureRegion pressed,
                      TextureRegion disabled, 
                      TextureRegion active,
                      TextureRegion alt, 
                      ButtonListener listener1) {
		super(x, y);

		this.scene = scene;

		// Set the regions
		this.normalRegion = normal;
		// This must run before the overlay is centered below, because centering uses the button
		// size taken from this region. A null region gives a 0x0 button.
		this.setRegion(normal);
		this.pressedRegion = pressed;
		this.disabledRegion = disabled;
		this.activeRegion = active;

		this.attachChild(this.shadow);
		// currentRegion is still null here, so this runs for any non-null active region. A null
		// active region leaves the overlay empty.
		if (this.currentRegion != active) {
		    this.shadow.setRegion(active);
		    ShapeCentering.centerInShape(shadow, this);
		    this.currentRegion = active;
		}

		this.hoverRegion = null;
                this.altRegion = alt;

		this.listener = listener1;
	}

	/**
         * Create a new button placed at (0,0)
         * 
         */
	public Button(Scene scene, TextureRegion region) {
		// Without a listener, a release inside this button plays no sound and reports nothing.
		this(scene, 0, 0, region, null, null, null, null, null);
	}

	/**
         * Create a new button placed at (0,0)
         * 
         */
	public Button(Scene scene, 
                      TextureRegion region,
			ButtonListener listener1) {
		this(scene, 0, 0, region, null, null, null, null, listener1);
	}

	/**
         * Create a new button with a pressed region placed at (0,0)
         * 
         */
	public Button(Scene scene, 
                      TextureRegion region,
                      TextureRegion pressed, 
                      ButtonListener listener1) {

		this(scene, 0, 0, region, pressed, null, null, null, listener1);
	}

	public void lockSize() {
	    this.sizeLocked = true;
	}

	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}

	/** Plays an size modifier instead of just down and up */
	IEntityModifier pressModifier;

	public void setPressModifier(IEntityModifier modifier) {
		this.pressModifier = modifier;
	}

	/** Sets the normal region */
	public void setNormalRegion(TextureRegion region) {
		this.normalRegion = region;
		this.setRegion(region);
	}

	/** Sets the overlay region shown centered on the button */
	public void setActiveRegion(TextureRegion region) {
		this.activeRegion = region;
		if (this.currentRegion != region) {
		    this.shadow.setRegion(region);
		    ShapeCentering.centerInShape(shadow, this);
		    this.currentRegion = region;
		}
	}

	/**
	 * Sets the enabled state of the button which defines if the button is
	 * touchable and how it looks
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;

		if (enabled) {
			this.setRegion(normalRegion);
			final TextureRegion activeNow = this.activeRegion;
			if (this.currentRegion != activeNow) {
			    this.shadow.setRegion(activeNow);
			    ShapeCentering.centerInShape(shadow, this);
			    this.currentRegion = activeNow;
			}
		} else {
			// A disabled button keeps the normal look when no disabled region is set. The overlay
			// switches to alt only if one is given.
			this.setRegion(this.disabledRegion == null ? 
                                       normalRegion
                                       : this.disabledRegion);
			final TextureRegion activeNow = (this.altRegion == null)
			    ? this.activeRegion
			    : this.altRegion;
			if (this.currentRegion != activeNow) {
			    this.shadow.setRegion(activeNow);
			    ShapeCentering.centerInShape(shadow, this);
			    this.currentRegion = activeNow;
			}
		}
	}

	/** Disables button sound */
	public void disableSound() {
		this.soundEnabled = false;
	}

	/**
	 * Set the default sound to use globally. If a specific sound hasn't been
	 * assigned to a button then it will use this.
	 */
	public static void setDefaultSound(SoundPlayer sound) {
		defaultSound = sound;
	}

	/**
         * Capture touch events
     */
	@Override
	public boolean onAreaTouched(TouchEvent event, float x, float y) {

	    // A disabled button still consumes the touch but ignores it.
	    if (this.enabled) {
                final TextureRegion touchRegion = 
                    (this.pressedRegion == null 
                     ? normalRegion
                     : this.pressedRegion);

                if(event.isActionDown() && contains(event.getX(), event.getY())){
                    this.pressed = true;
                    this.setRegion(touchRegion);
                    if (shadow != null) {
                        // Nudges the overlay 2 px right and 1 px down to look pushed in; the
                        // release branch re-centers it.
                        shadow.setPosition(shadow.getX() + 2, shadow.getY() + 1);
                    }
                }
                else if (this.pressed && event.isActionMove()) {
                    // Keeps the pressed look while dragging, even after the finger leaves the
                    // button.
                    this.setRegion(touchRegion);
                }
                else if(event.isActionUp()){
                    final float currentX = event.getX();
                    final float currentY = event.getY();

                    // No matter what this button goes back to the normal
                    // region
                    this.setRegion(normalRegion);

                    // A click counts only when the press began inside the button and the release
                    // is also inside it.
                    if (this.pressed && contains(currentX, currentY)) {
                        if(this.listener != null){
                            if (this.soundEnabled && AdManager.getInstance().isSoundOn()) {
                                // Play a custom set sound
                                if (this.sound != null) {
                                    this.sound.play();
                                }
                                // Play the default sound
                                else if (defaultSound != null) {
                                    defaultSound.play();
                                }
                            }

                            // With a press modifier, the click is reported when the animation
                            // ends, not here.
                            if (this.pressModifier != null) {
                                this.clearEntityModifiers();
                                // Reset lets the same modifier instance replay on every click.
                                this.pressModifier.reset();
                                pressModifier.addModifierListener(new ButtonPulseListener(this));
                                this.registerEntityModifier(this.pressModifier);
                            } else {
                                this.listener.onButtonClicked(this);
                            }
                        }
                    }

                    if (shadow != null) {
                        ShapeCentering.centerInShape(shadow, this);
                    }
                    // Cleared on every release, inside or outside, so the next move does not
                    // restore the pressed look.
                    this.pressed = false;
                }
            }

	    return true;
	}

	@Override
	public void onAttached() {
		super.onAttached();

		// See if the scene contains this and if not then add it as a touch
		// area.
		if (!this.scene.getTouchAreas().contains(this)) {
			this.scene.registerTouchArea(this);
		}
	}

	@Override
	public void onDetached() {
		super.onDetached();

		this.scene.unregisterTouchArea(this);

		// Remove it as a touch area if the scene still contains it.
		if (this.scene.getTouchAreas().contains(this)) {
			this.scene.unregisterTouchArea(this);
		}
	}

	@Override
	protected void onInitDraw(GL10 gl) {
		super.onInitDraw(gl);

		GLHelper.enableTextures(gl);
		GLHelper.enableTexCoordArray(gl);
	}

	/**
	 * When the size is locked, only the stored height is changed
	 */
	@Override
	public void setHeight(float height) {
		// Once locked, the size is only stored in the field and never goes through the superclass
		// setter.
		if (this.sizeLocked) {
			this.mHeight = height;
		} else {
			super.setHeight(height);
		}
	}

	/**
	 * Un-visible buttons can't be touched!!
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		if (visible) {
			// The contains checks keep repeated setVisible calls from registering the button twice
			// or failing to unregister it.
			if (!this.scene.getTouchAreas().contains(this)) {
				this.scene.registerTouchArea(this);
			}
		} else {
			if (this.scene.getTouchAreas().contains(this)) {
				this.scene.unregisterTouchArea(this);
			}
		}
	}

	/**
	 * When the size is locked, only the stored width is changed
	 */
	@Override
	public void setWidth(float width) {
		if (this.sizeLocked) {
			this.mWidth = width;
		} else {
			super.setWidth(width);
		}
	}

	/**
	 * Scales 1.0 to 1.2 and back over 0.2 s about the center. The center is taken from the size at
	 * creation time, so create the pulse after the region is set.
	 */
	public static IEntityModifier createPulse(Button button) {
	    // Scale up from the middle...
	    return new SequenceEntityModifier(new ScaleAtModifier(0.1f,
	                                                          1.0f,
	                                                          1.2f,
	                                                          button.getWidth() * 0.5f,
	                                                          button.getHeight() * 0.5f),
	                                      new ScaleAtModifier(0.1f,
	                                                          1.2f,
	                                                          1.0f,
	                                                          button.getWidth() * 0.5f,
	                                                          button.getHeight() * 0.5f));
	}
    }

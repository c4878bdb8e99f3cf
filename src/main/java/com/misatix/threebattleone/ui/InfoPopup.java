/*
 * Builds a modal dialog: a transparent, screen-sized rectangle that holds a centred background
 * sprite with a text label and confirm and cancel buttons. The popup is its own ButtonListener and
 * turns clicks into PopupCallback.onToggle calls, passing true for confirm and false for cancel.
 * It starts hidden with its buttons unregistered. show attaches and registers them and grows the
 * sprite in; hide shrinks it and leaves the rest to PopupHideListener.
 */
package com.misatix.threebattleone.ui;

import android.text.TextUtils;

import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.obvorio.anddev.utils.AdManager;

import com.misatix.threebattleone.resource.GameAssets;
import com.misatix.threebattleone.scoring.ShapeCentering;

/**
 * Static popup to ask the user a question
 * 
 * 
 */
public final class InfoPopup extends Rectangle implements ButtonListener {
        Button confirmButton;
	Button cancelButton;
	Sprite sprite;
	private ChangeableText label;
	private String text = "";
	private PopupCallback callback;
	/**
	 * This is the default for both callback and fallbackCallback, and it only hides the popup, so
	 * until a setter replaces them either button just closes the dialog.
	 */
	private PopupCallback defaultListener = new PopupDismissListener(this);
	private PopupCallback fallbackCallback;
	Scene scene;
	
	private GameAssets resources;

	public InfoPopup(Scene layer) {
		// Fills up the screen
	    super(0.0f,
		    0.0f,
		    AdManager.getInstance().getScreenWidth(),
		    AdManager.getInstance().getScreenHeight());
	    // Zero alpha makes the screen-sized backdrop invisible, but as a touch area it still spans
	    // the whole screen.
	    this.scene = layer;
	    this.setAlpha(0.0f);

		// Background
		this.resources = GameAssets.getInstance();
		TextureRegion region0 = this.resources.dialogBackground;
		// Each asset region is copied into a new TextureRegion over the same texture area, so this
		// popup's sprite and buttons hold their own region objects rather than the ones in
		// GameAssets.
		TextureRegion region1 = new TextureRegion(region0.getTexture(),
			region0.getTexturePositionX(), 
                        region0.getTexturePositionY(), 
                        region0.getWidth(),
			region0.getHeight());

		this.sprite = new Sprite(0.0f, 0.0f, region1);

		// Add text and center it
		this.label = new ChangeableText(0.0f,
			0.0f,
			this.resources.boldFont,
			this.text,
			30);
		ShapeCentering.centerInShape(this.label, this.sprite);
		// The label is centred in the sprite and then raised 10 px; setText later recentres it
		// without this offset.
		this.label.setPosition(this.label.getX(), this.label.getY() - 10.0f);

		// Add buttons
		TextureRegion bR0 = this.resources.buttonBlueNormal;
		TextureRegion bR1 = new TextureRegion(bR0.getTexture(),
			bR0.getTexturePositionX(), 
                        bR0.getTexturePositionY(),
			bR0.getWidth(), 
                        bR0.getHeight());

		TextureRegion bRPressed0 = this.resources.buttonBluePressed;
		TextureRegion bRPressed = new TextureRegion(bRPressed0.getTexture(),
			bRPressed0.getTexturePositionX(),
			bRPressed0.getTexturePositionY(),
			bRPressed0.getWidth(), 
                        bRPressed0.getHeight());

		TextureRegion bRText0 = this.resources.buttonTextConfirm;
		TextureRegion bRText = new TextureRegion(bRText0.getTexture(),
			bRText0.getTexturePositionX(),
			bRText0.getTexturePositionY(),
			bRText0.getWidth(), 
                        bRText0.getHeight());

		// The Confirm text image goes in the active slot, which Button draws as a centred overlay
		// on the blue background; the listener is set to this popup on the next line.
		this.confirmButton = new Button(this.scene,
			0.0f,
			0.0f,
			bR1,
			bRPressed,
			null,
			bRText,
			null, 
                        null);
		this.confirmButton.setListener(this);
		// The buttons hang 10 px below the sprite's bottom edge: for a 200 px sprite and a 60 px
		// button, y = 200 - 60 + 10 = 150. Confirm sits 50 px from the left edge and cancel 50 px
		// from the right.
		this.confirmButton.setPosition(this.confirmButton.getX(),
			this.sprite.getHeight() - this.confirmButton.getHeight() + 10.0f);
		this.confirmButton.setPosition(50.0f, this.confirmButton.getY());

		TextureRegion cRBR0 = this.resources.buttonBlueNormal;
		TextureRegion cRBR = new TextureRegion(cRBR0.getTexture(),
			cRBR0.getTexturePositionX(), 
                        cRBR0.getTexturePositionY(),
			cRBR0.getWidth(), 
                        cRBR0.getHeight());

		TextureRegion cRPressed0 = this.resources.buttonBluePressed;
		TextureRegion cRPressed = new TextureRegion(cRPressed0.getTexture(),
			cRPressed0.getTexturePositionX(),
			cRPressed0.getTexturePositionY(),
			cRPressed0.getWidth(), 
                        cRPressed0.getHeight());

		TextureRegion cRText0 = this.resources.buttonTextCancel;
		TextureRegion cRText = new TextureRegion(cRText0.getTexture(),
			cRText0.getTexturePositionX(),
			cRText0.getTexturePositionY(),
			cRText0.getWidth(), 
                        cRText0.getHeight());

		this.cancelButton = new Button(this.scene,
			0,
			0,
			cRBR,
			cRPressed,
			null,
			cRText,
			null, 
                        null);
		this.cancelButton.setListener(this);

		this.cancelButton.setPosition(this.cancelButton.getX(),
			this.sprite.getHeight() - this.cancelButton.getHeight() + 10.0f);
		this.cancelButton.setPosition(this.sprite.getWidth()
			- this.cancelButton.getWidth()
			- 50.0f, this.cancelButton.getY());

		this.sprite.attachChild(this.label);
		this.sprite.attachChild(this.confirmButton);
		this.sprite.attachChild(this.cancelButton);

		// Draw the popup more or less in the middle
		ShapeCentering.centerInShape(this.sprite, this);

		this.attachChild(this.sprite);

		// Attaching the buttons ran Button.onAttached, which registers each one as a scene touch
		// area, so they are removed here; this way the hidden popup's buttons take no taps until
		// show registers them again.
		this.scene.unregisterTouchArea(this.confirmButton);
		this.scene.unregisterTouchArea(this.cancelButton);

		this.callback = this.defaultListener;
		this.fallbackCallback = this.defaultListener;

		// All popups start as invisible
		this.setVisible(false);
	}

	/** Shows the popup on the screen and lets user tap buttons */
	public void show() {
		if (!this.isVisible()) {
		        if (this.getParent() == null){
			    // With no parent yet, the popup becomes the newest child of the scene's last
			    // child, so it is drawn after that layer's other children.
			    this.scene.getLastChild().attachChild(this);
			}
			// Add to the scene
		       if (!this.scene.getTouchAreas().contains(this)) {
		           scene.registerTouchArea(this);
		       }
		       if (!this.scene.getTouchAreas().contains(this.confirmButton)) { 
		           scene.registerTouchArea(this.confirmButton); 
		       }
		       if (!this.scene.getTouchAreas().contains(this.cancelButton)) { 
		           scene.registerTouchArea(this.cancelButton); 
		       }

		       // Earlier sprite modifiers are dropped, then the sprite scales from 0.5 to 1.0 over
		       // 0.3 s about its centre; the contains checks above stop repeat registrations.
		       this.sprite.clearEntityModifiers();
		       this.sprite.registerEntityModifier(new ScaleAtModifier(0.3f, 0.5f, 1.0f,
		                                                              this.sprite.getWidth() * 0.5f,
		                                                              this.sprite.getHeight() * 0.5f, 
		                                                              new PopupShowListener(this)));
		}
	}

	@Override
	public void onButtonClicked(Button button) {
		// Null callbacks are skipped, and clicks from any other button are ignored.
		if (button == this.confirmButton) {
		    if (this.callback != null) {
		        this.callback.onToggle(this, true);
			}
		} else if (button == this.cancelButton) {
			if (this.fallbackCallback != null) {
			    this.fallbackCallback.onToggle(this, false);
			}
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent event,
			float touchAreaLocalX,
			float touchAreaLocalY) {
		// Returning true marks each touch on the popup as handled.
		return true;
	}

	public void setCallback(PopupCallback callback) {
		this.callback = callback;
	}

	public void setText(String text1) {
		// Fix up the text so that it wraps every ten characters
		String[] words = text1.split("");
		StringBuilder str = new StringBuilder();

		// split with an empty pattern yields one string per character, with a leading empty string
		// on some Java versions. Empty entries are skipped but still count toward the break, so a
		// newline follows each tenth entry: "abcdefghijkl" becomes "abcdefghij\nkl".
		for (int i = 0; i < words.length; ++i) {
			String word = words[i];
			if (!TextUtils.isEmpty(word)) {
			    str.append(word);
			}

			if ((i + 1) % 10 == 0) {
			    str.append("\n");
			}
		}

		this.text = str.toString();
		this.label.setText(this.text);
		// Recentring is needed because the label's size changes with its text.
		ShapeCentering.centerInShape(this.label, this.sprite);
	}

	/** Hides the popup */
	public void hide() {
		if (this.isVisible()) {
		    this.sprite.clearEntityModifiers();
		    // Shrinks to 10% over 0.2 s about the center; PopupHideListener runs when it ends.
		    this.sprite.registerEntityModifier(new ScaleAtModifier(0.2f,
			    1.0f,
			    0.1f,
			    this.sprite.getWidth() * 0.5f,
			    this.sprite.getHeight() * 0.5f,
			    new PopupHideListener(this)));
		}
	}

    public void setFallbackCallback(PopupCallback callback) {
	this.fallbackCallback = callback;
    }
}

/*
 * Runs a dimmed overlay where the player raises card-value buttons and points an arrow at a
 * forward or back button, then passes a GameSetup to a ResultListener. The constructor copies
 * regions from the texture pack before layoutScene builds, positions and attaches the sprites and
 * buttons. Clicks arrive at onButtonClicked; value buttons go through toggleValue, which keeps
 * each raised flag, the selected list and the count in step, then refreshes arrow visibility,
 * confirm enablement and mode. Confirm, cancel and the back key each notify the listener and
 * dismiss; onEnter lowers raised buttons and returns the arrow to forward.
 */
package com.misatix.threebattleone.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.misatix.threebattleone.model.CardValue;
import com.misatix.threebattleone.model.DealType;
import com.misatix.threebattleone.model.GameSetup;
import com.misatix.threebattleone.resource.GameAssets;
import com.misatix.threebattleone.scoring.DimmedScene;
import com.misatix.threebattleone.scoring.ShapeCentering;
import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.ButtonListener;

public final class ValueSelectScene extends DimmedScene
implements ButtonListener {
	public int					slot = 0;
	/**
	 * True while the arrow sits beside the forward button; updateMode reads it to choose between
	 * the two arrow modes.
	 */
	private boolean				forwardShown;
	/**
	 * Number of raised value buttons; toggleValue keeps it equal to selected.size(), and it drives
	 * confirm enablement.
	 */
	private int					selectedCount;
	/**
	 * Raw list of raised value buttons in the order they were raised; confirm sorts it by position
	 * before reading ranks.
	 */
	private List				selected;
	/**
	 * Recomputed by updateMode after each toggle or arrow move; confirm turns it into both the
	 * deal type and the main type.
	 */
	private SelectionMode		mode;
	private Sprite				header;
	private Sprite				arrow;
	private Button				value2Button;
	private Button				value3Button;
	private Button				value4Button;
	private Button				value6Button;
	private Button				value7Button;
	private Button				value8Button;
	private Button				value9Button;
	/**
	 * The seven value buttons in left-to-right order, used by the layout loop and by onEnter to
	 * lower raised ones.
	 */
	private Button[]			valueButtons;
	private Button				forwardButton;
	private Button				backButton;
	private Button				confirmButton;
	private Button				cancelButton;

	private org.obvorio.anddev.utils.AdManager screen;
	private GameAssets			textures;

	private TexturePack			texturePack;

	private TextureRegion		headerRegion;
	private TextureRegion		arrowRegion;
	private TextureRegion		value2Region;
	private TextureRegion		value3Region;
	private TextureRegion		value4Region;
	private TextureRegion		value6Region;
	private TextureRegion		value7Region;
	private TextureRegion		value8Region;
	private TextureRegion		value9Region;
	private TextureRegion		backRegion;
	private TextureRegion		forwardRegion;

	/**
	 * Optional; every report path checks it for null, and the scene still dismisses when it is
	 * absent.
	 */
	private ResultListener		listener;
	
	public ValueSelectScene(TexturePack pack) {
		super();
		
		this.screen = org.obvorio.anddev.utils.AdManager.getInstance();
		this.textures = GameAssets.getInstance();
		
		this.forwardShown = false;
		this.selectedCount = 0;
		this.selected = new ArrayList();
		this.mode = SelectionMode.DIFF_MAIN_2;
		
		this.texturePack = pack;
		// Each region below is rebuilt as a new TextureRegion over the same texture, position and
		// size as the library entry it is read from.
		TexturePackTextureRegionLibrary lib = this.texturePack.getTexturePackTextureRegionLibrary();
		TextureRegion region;
		region = lib.get(24);
		this.headerRegion = new TextureRegion(region.getTexture(),
				region.getTexturePositionX(),
				region.getTexturePositionY(),
				region.getWidth(),
				region.getHeight());
		region = lib.get(1);
		this.arrowRegion = new TextureRegion(region.getTexture(),
				region.getTexturePositionX(),
				region.getTexturePositionY(),
				region.getWidth(),
				region.getHeight());
		region = lib.get(15);
		this.value2Region = new TextureRegion(region.getTexture(),
				region.getTexturePositionX(),
				region.getTexturePositionY(),
				region.getWidth(),
				region.getHeight());
		region = lib.get(16);
		this.value3Region = new TextureRegion(region.getTexture(),
				region.getTexturePositionX(),
				region.getTexturePositionY(),
				region.getWidth(),
				region.getHeight());
		region = lib.get(17);
		this.value4Region = new TextureRegion(region.getTexture(),
				region.getTexturePositionX(),
				region.getTexturePositionY(),
				region.getWidth(),
				region.getHeight());
		region = lib.get(18);
		this.value6Region = new TextureRegion(region.getTexture(),
				region.getTexturePositionX(),
				region.getTexturePositionY(),
				region.getWidth(),
				region.getHeight());
		region = lib.get(19);
		this.value7Region = new TextureRegion(region.getTexture(),
				region.getTexturePositionX(),
				region.getTexturePositionY(),
				region.getWidth(),
				region.getHeight());
		region = lib.get(20);
		this.value8Region = new TextureRegion(region.getTexture(),
				region.getTexturePositionX(),
				region.getTexturePositionY(),
				region.getWidth(),
				region.getHeight());
		region = lib.get(21);
		this.value9Region = new TextureRegion(region.getTexture(),
				region.getTexturePositionX(),
				region.getTexturePositionY(),
				region.getWidth(),
				region.getHeight());
		region = lib.get(12);
		this.backRegion = new TextureRegion(region.getTexture(),
				region.getTexturePositionX(),
				region.getTexturePositionY(),
				region.getWidth(),
				region.getHeight());
		region = lib.get(11);
		this.forwardRegion = new TextureRegion(region.getTexture(),
				region.getTexturePositionX(),
				region.getTexturePositionY(),
				region.getWidth(),
				region.getHeight());
		
		setBackgroundEnabled(false);
		setDimAlpha(0.8f);
		
		// Layout needs every region assigned above, so it runs last.
		layoutScene();
	}
	
	/**
	 * Places the arrow just left of the chosen button and centres it vertically on that button: y
	 * = button y + (button height − arrow height) × 0.5, so a 60-high button and a 40-high arrow
	 * put the arrow 10 below the button's top. The mode is refreshed afterwards because
	 * forwardShown changed.
	 */
	private void moveArrow(boolean forward) {
		if (forward) {
			forwardShown = true;
			arrow.setPosition(forwardButton.getX() - arrow.getWidth(), arrow.getY());
			arrow.setPosition(arrow.getX(),
					forwardButton.getY() + 
					(forwardButton.getHeight() - arrow.getHeight()) * 0.5f);
		}else {
			forwardShown = false;
			arrow.setPosition(backButton.getX() - arrow.getWidth(), arrow.getY());
			arrow.setPosition(arrow.getX(),
					backButton.getY() + 
					(backButton.getHeight() - arrow.getHeight()) * 0.5f);
		}
		updateMode();
	}
	
	/**
	 * Flips a value button between lowered and raised. The raised flag lives in the button's user
	 * data and is read through its string form, so only a true value counts as raised; raising
	 * moves the button up 50 and lowering moves it back down 50.
	 */
	private synchronized void toggleValue(Button b) {
    	boolean field = Boolean.parseBoolean(String.valueOf(b.getUserData()));
    	if (field) {
    		selectedCount--;
    		b.setPosition(b.getX(), b.getY() + 50);
    		selected.remove(b);
    	}
    	else {
    		selectedCount++;
    		b.setPosition(b.getX(), b.getY() - 50);
    		selected.add(b);
    	}
    	// The new flag must be stored before the three refreshes, since visibility and mode read
    	// value2Button's flag.
    	b.setUserData(!field);
    	updateButtonVisibility();
    	updateConfirmButton();
    	updateMode();
	}
	
	private void layoutScene() {
		TextureRegion region;
		
		// header
		region = this.headerRegion;
		this.header = new Sprite(0, 0, region);
		
		// arrow
		region = this.arrowRegion;
		this.arrow = new Sprite(0, 0, region);
		
		// value button 2
		region = this.value2Region;
		this.value2Button = new Button(this, region);
		// The tag holds the card rank that confirm converts back with CardValue.fromRank; the data
		// holds the left-to-right position index 0–6 that ValueComparator sorts by.
		this.value2Button.setTag(CardValue.VALUE_2.getRank());
		this.value2Button.setData(0);
		
		// value button 3
		region = this.value3Region;
		this.value3Button = new Button(this, region);
		this.value3Button.setTag(CardValue.VALUE_3.getRank());
		this.value3Button.setData(1);
		
		// value button 4
		region = this.value4Region;
		this.value4Button = new Button(this, region);
		this.value4Button.setTag(CardValue.VALUE_4.getRank());
		this.value4Button.setData(2);
		
		// value button 6
		region = this.value6Region;
		this.value6Button = new Button(this, region);
		this.value6Button.setTag(CardValue.VALUE_6.getRank());
		this.value6Button.setData(3);
		
		// value button 7
		region = this.value7Region;
		this.value7Button = new Button(this, region);
		this.value7Button.setTag(CardValue.VALUE_7.getRank());
		this.value7Button.setData(4);
		
		// value button 8
		region = this.value8Region;
		this.value8Button = new Button(this, region);
		this.value8Button.setTag(CardValue.VALUE_8.getRank());
		this.value8Button.setData(5);
		
		// value button 9
		region = this.value9Region;
		this.value9Button = new Button(this, region);
		this.value9Button.setTag(CardValue.VALUE_9.getRank());
		this.value9Button.setData(6);
		
		// forward
		region = this.forwardRegion;
		this.forwardButton = new Button(this, region);
		this.forwardButton.setListener(this);
		
		// back
		region = this.backRegion;
		this.backButton = new Button(this, region);
		this.backButton.setListener(this);
		
		// layout
		ShapeCentering.centerInRect(header, screen.getScreenWidth(), screen.getScreenHeight(), 50);
		// Seven buttons with six 40-wide gaps form the value row, centred horizontally and
		// vertically; a screen width of 800 with 80-wide buttons gives totalW = 560 + 240 = 800
		// and startPosX = 0.
		final float bindingSpace = 40;
		final float valueBarBindingSpace = bindingSpace * 6;
		final float buttonW = value2Button.getWidth();
		final float buttonH = value2Button.getHeight();
		final float totalW = (buttonW * 7) + valueBarBindingSpace;
		final float startPosX = (screen.getScreenWidth() - totalW) * 0.5f;
		final float startPosY = (screen.getScreenHeight() - buttonH) * 0.5f;
		this.valueButtons = new Button[7];
		int i = 0;
		valueButtons[i++] = value2Button;
		valueButtons[i++] = value3Button;
		valueButtons[i++] = value4Button;
		valueButtons[i++] = value6Button;
		valueButtons[i++] = value7Button;
		valueButtons[i++] = value8Button;
		valueButtons[i++] = value9Button;
		i = 0;
		// Every value button starts lowered and reports clicks to this scene.
		for (Button b : valueButtons) {
			b.setUserData(false);
			b.setListener(this);
			// Both terms read the same i before the increment, so button i lands at startPosX + i
			// × (buttonW + 40); index 2 with 80-wide buttons sits 240 from the row start.
			b.setPosition( startPosX + (i * buttonW) + (i++ * bindingSpace), startPosY);
		}
		ShapeCentering.centerInRect(header, screen.getScreenWidth(), screen.getScreenHeight(), 0);
		header.setPosition(header.getX(), forwardButton.getY() + forwardButton.getHeight() + 50);
		// Forward goes 160 from the left edge, on a row 50 below the bottom of the value buttons.
		forwardButton.setPosition(135 + 25, 0);
		forwardButton.setPosition(forwardButton.getX(), value2Button.getY() + value2Button.getHeight() + 50);
		// The back button's right edge sits 160 left of screen.getScreenWidth(), on the same row as forward.
		backButton.setPosition(screen.getScreenWidth() - backButton.getWidth() + 0 + (-135 - 25), backButton.getY());
		backButton.setPosition(backButton.getX(), value2Button.getY() + value2Button.getHeight() + 50);
		// The arrow starts beside forward, where moveArrow(true) would also place it.
		arrow.setPosition(forwardButton.getX() - arrow.getWidth(), arrow.getY());
		arrow.setPosition(arrow.getX(),
				forwardButton.getY() + 
				(forwardButton.getHeight() - arrow.getHeight()) * 0.5f);
		
		// confirm button
		TextureRegion normal = new TextureRegion(textures.buttonBlueNormal.getTexture(),
				textures.buttonBlueNormal.getTexturePositionX(),
				textures.buttonBlueNormal.getTexturePositionY(),
				textures.buttonBlueNormal.getWidth(),
				textures.buttonBlueNormal.getHeight());
		TextureRegion pressed = new TextureRegion(textures.buttonBluePressed.getTexture(),
				textures.buttonBluePressed.getTexturePositionX(),
				textures.buttonBluePressed.getTexturePositionY(),
				textures.buttonBluePressed.getWidth(),
				textures.buttonBluePressed.getHeight());
		TextureRegion disabled = new TextureRegion(textures.buttonDisable.getTexture(),
				textures.buttonDisable.getTexturePositionX(),
				textures.buttonDisable.getTexturePositionY(),
				textures.buttonDisable.getWidth(),
				textures.buttonDisable.getHeight());
		TextureRegion text = new TextureRegion(textures.buttonTextConfirm.getTexture(),
				textures.buttonTextConfirm.getTexturePositionX(),
				textures.buttonTextConfirm.getTexturePositionY(),
				textures.buttonTextConfirm.getWidth(),
				textures.buttonTextConfirm.getHeight());
		TextureRegion textDisabled = new TextureRegion(textures.buttonTextConfirmDisable.getTexture(),
				textures.buttonTextConfirmDisable.getTexturePositionX(),
				textures.buttonTextConfirmDisable.getTexturePositionY(),
				textures.buttonTextConfirmDisable.getWidth(),
				textures.buttonTextConfirmDisable.getHeight());
		// Confirm gets disabled images because updateConfirmButton disables it when zero or more
		// than four values are raised.
		confirmButton = new Button(this,
				0,
				0,
				normal,
				pressed,
				disabled,
				text,
				textDisabled,
				null);
		confirmButton.setListener(this);

		// cancel button
		normal = new TextureRegion(textures.buttonBlueNormal.getTexture(),
				textures.buttonBlueNormal.getTexturePositionX(),
				textures.buttonBlueNormal.getTexturePositionY(),
				textures.buttonBlueNormal.getWidth(),
				textures.buttonBlueNormal.getHeight());
		pressed = new TextureRegion(textures.buttonBluePressed.getTexture(),
				textures.buttonBluePressed.getTexturePositionX(),
				textures.buttonBluePressed.getTexturePositionY(),
				textures.buttonBluePressed.getWidth(),
				textures.buttonBluePressed.getHeight());
		// Nothing in this scene disables cancel, so it is given no disabled images.
		disabled = null;
		text = new TextureRegion(textures.buttonTextCancel.getTexture(),
				textures.buttonTextCancel.getTexturePositionX(),
				textures.buttonTextCancel.getTexturePositionY(),
				textures.buttonTextCancel.getWidth(),
				textures.buttonTextCancel.getHeight());
		textDisabled = null;
		cancelButton = new Button(this,
				0,
				0,
				normal,
				pressed,
				disabled,
				text,
				textDisabled,
				null);
		cancelButton.setListener(this);
		
		final float startButtonMargin = 100;
		// Centres confirm, a 100 gap and cancel as one group. Both buttons share a row placed 80
		// above screen.getScreenHeight() less the confirm height.
		final float startButtonPosX = (screen.getScreenWidth() - 
				(confirmButton.getWidth() + startButtonMargin + cancelButton.getWidth())) * 0.5f;
		final float startButtonPosY = screen.getScreenHeight() - confirmButton.getHeight() - 80;
		// Cancel starts after confirm's width plus the 100 gap; with a screen width of 800 and two
		// 200-wide buttons the group is 500 wide, confirm sits at 150 and cancel at 450.
		confirmButton.setPosition(startButtonPosX, startButtonPosY);
		cancelButton.setPosition(startButtonPosX + startButtonMargin + confirmButton.getWidth(), startButtonPosY);

		// add to layer
		this.getChild(layerBackground).attachChild(header);
		this.getChild(layerBackground).attachChild(arrow);
		this.getChild(layerBackground).attachChild(value2Button);
		this.getChild(layerBackground).attachChild(value3Button);
		this.getChild(layerBackground).attachChild(value4Button);
		this.getChild(layerBackground).attachChild(value6Button);
		this.getChild(layerBackground).attachChild(value7Button);
		this.getChild(layerBackground).attachChild(value8Button);
		this.getChild(layerBackground).attachChild(value9Button);
		this.getChild(layerBackground).attachChild(forwardButton);
		this.getChild(layerBackground).attachChild(backButton);
		this.getChild(layerBackground).attachChild(confirmButton);
		this.getChild(layerBackground).attachChild(cancelButton);
	}
	
	/**
	 * A raised 2 forces NONE whatever the arrow shows; otherwise the arrow picks DIFF_MAIN_2
	 * beside forward and NOT_DIFF_MAIN_2 beside back.
	 */
	private void updateMode() {
		boolean field = Boolean.parseBoolean(String.valueOf(value2Button.getUserData()));
		if (field) {
			this.mode = SelectionMode.NONE;
		}else if (forwardShown) {
			this.mode = SelectionMode.DIFF_MAIN_2;
		}else {
			this.mode = SelectionMode.NOT_DIFF_MAIN_2;
		}
	}
	
	/**
	 * Hides forward, back and the arrow while the 2 is raised, matching updateMode ignoring the
	 * arrow in that case.
	 */
	private void updateButtonVisibility() {
		boolean field = Boolean.parseBoolean(String.valueOf(value2Button.getUserData()));
		if (field) {
			this.forwardButton.setVisible(false);
			this.backButton.setVisible(false);
			this.arrow.setVisible(false);
		}
		else {
			this.forwardButton.setVisible(true);
			this.backButton.setVisible(true);
			this.arrow.setVisible(true);
		}
	}
	
	/**
	 * Confirm is usable only with one to four raised values; zero, or five and more, disable it.
	 */
	private void updateConfirmButton() {
		if (this.selectedCount > 0 && this.selectedCount <= 4) {
			this.confirmButton.setEnabled(true);
		} else {
			this.confirmButton.setEnabled(false);
		}
	}

	@Override
	public final void onButtonClicked(Button button) {
		// Buttons are matched by identity against the scene's own fields; any other button is
		// ignored.
		if (button == this.confirmButton) {
			GameSetup setup = new GameSetup();
			switch (this.mode) {
			case NONE:
				setup.setDealType(DealType.TYPE_NO_2);
				break;
			case DIFF_MAIN_2:
				setup.setDealType(DealType.TYPE_HAS_2_DIFF_MAIN_2);
				break;
			case NOT_DIFF_MAIN_2:
				setup.setDealType(DealType.TYPE_HAS_2_NOT_DIFF_MAIN_2);
				break;
			}
			// Sorting by position index makes the card order follow the row, not click order:
			// raising 7 and then 3 yields 3, 7.
			Collections.sort(selected, new ValueComparator(this));
			CardValue[] cards = new CardValue[selected.size()];
			for (int i = 0; i < cards.length; i++) {
				// Each tag, read through its string form, is the rank set in layoutScene,
				// converted back to a CardValue.
				cards[i] = CardValue.fromRank(Integer.parseInt(String.valueOf(((Button)selected.get(i)).getTag())));
			}
			setup.setCards(cards);
			// The mode itself is stored as well, so the setup carries it alongside the deal type
			// derived from it.
			setup.setMainType(this.mode);
			if (this.listener != null) {
				listener.onResult(true, setup);
			}
			// The scene dismisses whether or not a listener is set.
			this.dismiss();
		}else if (button == this.cancelButton) {
			if (this.listener != null) {
				// In this scene the setup passed to the listener is non-null only when success is
				// true.
				listener.onResult(false, null);
			}
			this.dismiss();
		}else if (button == this.value2Button) {
			toggleValue(this.value2Button);
		}else if (button == this.value3Button) {
			toggleValue(this.value3Button);
		}else if (button == this.value4Button) {
			toggleValue(this.value4Button);
		}else if (button == this.value6Button) {
			toggleValue(this.value6Button);
		}else if (button == this.value7Button) {
			toggleValue(this.value7Button);
		}else if (button == this.value8Button) {
			toggleValue(this.value8Button);
		}else if (button == this.value9Button) {
			toggleValue(this.value9Button);
		}else if (button == this.forwardButton) {
			moveArrow(true);
		}else if (button == this.backButton) {
			moveArrow(false);
		}
	}
	
	public final void setListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The back key acts like cancel: it reports failure with a null setup, dismisses the scene and
	 * returns true.
	 */
	@Override
	public final boolean onBackPressed() {
		if (this.listener != null) {
			listener.onResult(false, null);
		}
		this.dismiss();
		return true;
	}

	@Override
	public final MenuScene getMenuScene() {
		return null;
	}

	@Override
	public final void onMenuShow() {
	}

	@Override
	public final void onMenuHide() {
	}

	/**
	 * Resets the scene each time it is shown: raised buttons are toggled back so they drop to
	 * their row, then the arrow returns to forward, which also sets the mode to DIFF_MAIN_2
	 * because no 2 is raised.
	 */
	@Override
	public final void onEnter() {
		for (Button b : this.valueButtons) {
			if (Boolean.parseBoolean(String.valueOf(b.getUserData()))) {
				toggleValue(b);
			}
		}
		// toggleValue has already brought the count and list to zero; clearing them again keeps
		// both at zero even if a flag and the list disagreed.
		this.selectedCount = 0;
		this.selected.clear();
		updateButtonVisibility();
		updateConfirmButton();
		moveArrow(true);
	}

	@Override
	public final void onExit() {
	}
}

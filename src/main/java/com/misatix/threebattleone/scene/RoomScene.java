/*
 * Builds a two-panel selection screen and returns a chosen play option and card setup. The
 * instance initializer first copies regions out of a packed texture, and the constructor then
 * builds both panels from them. The left panel has two views. View 1 shows a default setup row and
 * three stored custom setups. View 2 shows three mode buttons, two of which are locked by the
 * player's score and coins. Picking a setup sets team and slides to view 2. Picking an open mode
 * sets selectedOption and slides both panels off the top, after which a caller reads
 * getSelectedOption and getTeam.
 */
package com.misatix.threebattleone.scene;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseBackInOut;

import org.obvorio.anddev.utils.AdManager;
import org.obvorio.anddev.utils.ResourceLoader;

import com.misatix.threebattleone.R;
import com.misatix.threebattleone.config.LevelIds;
import com.misatix.threebattleone.data.RoleData;
import com.misatix.threebattleone.model.CardValue;
import com.misatix.threebattleone.model.GameSetup;
import com.misatix.threebattleone.model.PlayerLevel;
import com.misatix.threebattleone.resource.GameAssets;
import com.misatix.threebattleone.resource.PlayerSlots;
import com.misatix.threebattleone.scoring.DimmedScene;
import com.misatix.threebattleone.scoring.PlayerDataStore;
import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.ButtonListener;
import com.misatix.threebattleone.ui.EmptyRectangle;
import com.misatix.threebattleone.ui.LabelState;
import com.misatix.threebattleone.ui.TextPopupManager;
import com.misatix.threebattleone.ui.TexturedRectangle;

/*
 * Mode selection: three fixed modes on one panel, the default and three custom setups on the other.
 */
public final class RoomScene extends DimmedScene implements
		ButtonListener, ResultListener {
	/**
	 * The last lock tip shown for each mode, so a second tap while that tip is still up does not
	 * stack another copy.
	 */
	private LabelState levelLockTip;
	private LabelState expertLockTip;
	/**
	 * Created on the first tap on an empty custom slot and reused after that; onResult reads which
	 * slot it was opened for from it.
	 */
	private ValueSelectScene childScene;

	/**
	 * Set to 1, 2 or 5 by the three mode buttons in onButtonClicked and read through
	 * getSelectedOption once the room has closed.
	 */
	private int selectedOption = 1;
	/**
	 * Starts as a fresh GameSetup and is replaced either by a stored custom setup or by a new
	 * GameSetup when the default row is tapped.
	 */
	private GameSetup team = new GameSetup();
	/**
	 * 1 for the setup view and 2 for the mode view. Only switchView writes it; animateView moves
	 * entities without changing it.
	 */
	private int viewState = 1;

	/**
	 * While true, onButtonClicked returns at once, and onBackPressed takes its exit branch even in
	 * view 2.
	 */
	volatile boolean busy = false;
	boolean canExit = false;
	/**
	 * Set when a back press starts sliding the panels out, so further presses do nothing until
	 * reload clears it.
	 */
	boolean exiting = false;

	/**
	 * Field initializers and the instance initializer below run in textual order, so this must
	 * stay above the block that calls adManager.getActivity().
	 */
	AdManager adManager = AdManager.getInstance();

	/**
	 * Backs both panels: the left sprite uses this region directly, and the right sprite uses a
	 * copy of it.
	 */
	private TextureRegion boxRegion = ResourceLoader.createTextureRegion(512,1024, "box.png");
	private TexturePack texturePack;

	private TextureRegion frameRegion;
	private TextureRegion stageOneRegion;
	private TextureRegion stageTwoRegion;
	private TextureRegion iconRegionA;
	private TextureRegion iconRegionB;
	private TextureRegion iconRegionC;
	private TextureRegion headerRegion;
	private TextureRegion lockedRegionA;
	private TextureRegion lockedRegionB;
	private TextureRegion slotRegion;
	private TextureRegion backRegion;
	private TextureRegion emptySlotRegion;
	private TextureRegion diffRegion;
	private TextureRegion diffRegion2;
	private TextureRegion valueRegion2;
	private TextureRegion valueRegion3;
	private TextureRegion valueRegion4;
	private TextureRegion valueRegion6;
	private TextureRegion valueRegion7;
	private TextureRegion valueRegion8;
	private TextureRegion valueRegion9;
	private TextureRegion mainRegionA;
	private TextureRegion mainRegionB;
	private TextureRegion barRegion;
	private TextureRegion sideRegion;

	/**
	 * Looked up in the constructor before the lock buttons are first refreshed, and read again by
	 * every lock check.
	 */
	private RoleData playerInfo;
	{
		// Parses room.xml from the gfx/texturepacker asset folder and takes each region by its
		// index in the pack library.
		try {
			final Activity activity = adManager.getActivity();
			this.texturePack =  new TexturePackLoader(activity,"gfx/texturepacker/").loadFromAsset(adManager.getActivity(),"room.xml");
			ITexture texturePackTexture = this.texturePack.getTexture();
			TexturePackTextureRegionLibrary packTextureRegionLibrary = this.texturePack.getTexturePackTextureRegionLibrary();
			// The pack texture is registered with the engine's texture manager here. The regions
			// below only describe areas of this texture and share it.
			adManager.getEngine().getTextureManager().loadTexture(texturePackTexture);
			TextureRegion region1 = packTextureRegionLibrary.get(7);
			// Each field gets its own TextureRegion object with the same texture, position and
			// size as the library entry. The library's objects are not used directly.
			this.frameRegion = new TextureRegion(region1.getTexture(), region1.getTexturePositionX(),
					region1.getTexturePositionY(), region1.getWidth(), region1.getHeight());
			final TextureRegion region2 = packTextureRegionLibrary.get(3);
			this.stageOneRegion = new TextureRegion(region2.getTexture(), region2.getTexturePositionX(),
					region2.getTexturePositionY(), region2.getWidth(), region2.getHeight());
			TextureRegion region3 = packTextureRegionLibrary.get(5);
			this.stageTwoRegion = new TextureRegion(region3.getTexture(), region3.getTexturePositionX(),
					region3.getTexturePositionY(), region3.getWidth(), region3.getHeight());
			TextureRegion region4 = packTextureRegionLibrary.get(9);
			this.iconRegionA = new TextureRegion(region4.getTexture(), region4.getTexturePositionX(),
					region4.getTexturePositionY(), region4.getWidth(), region4.getHeight());
			TextureRegion region5 = packTextureRegionLibrary.get(14);
			this.iconRegionB = new TextureRegion(region5.getTexture(), region5.getTexturePositionX(),
					region5.getTexturePositionY(), region5.getWidth(), region5.getHeight());
			TextureRegion region6 = packTextureRegionLibrary.get(13);
			this.iconRegionC = new TextureRegion(region6.getTexture(), region6.getTexturePositionX(),
					region6.getTexturePositionY(), region6.getWidth(), region6.getHeight());
			TextureRegion region7 = packTextureRegionLibrary.get(26);
			this.headerRegion = new TextureRegion(region7.getTexture(), region7.getTexturePositionX(),
					region7.getTexturePositionY(), region7.getWidth(), region7.getHeight());
			TextureRegion region8 = packTextureRegionLibrary.get(2);
			this.lockedRegionA = new TextureRegion(region8.getTexture(), region8.getTexturePositionX(),
					region8.getTexturePositionY(), region8.getWidth(), region8.getHeight());
			TextureRegion region9 = packTextureRegionLibrary.get(4);
			this.lockedRegionB = new TextureRegion(region9.getTexture(), region9.getTexturePositionX(),
					region9.getTexturePositionY(), region9.getWidth(), region9.getHeight());
			TextureRegion region10 = packTextureRegionLibrary.get(10);
			this.slotRegion = new TextureRegion(region10.getTexture(), region10.getTexturePositionX(),
					region10.getTexturePositionY(), region10.getWidth(), region10.getHeight());
			TextureRegion region11 = packTextureRegionLibrary.get(0);
			this.backRegion = new TextureRegion(region11.getTexture(), region11.getTexturePositionX(),
					region11.getTexturePositionY(), region11.getWidth(), region11.getHeight());
			TextureRegion region12 = packTextureRegionLibrary.get(8);
			this.emptySlotRegion = new TextureRegion(region12.getTexture(), region12.getTexturePositionX(),
					region12.getTexturePositionY(), region12.getWidth(), region12.getHeight());
			TextureRegion region13 = packTextureRegionLibrary.get(11);
			this.diffRegion = new TextureRegion(region13.getTexture(), region13.getTexturePositionX(),
					region13.getTexturePositionY(), region13.getWidth(), region13.getHeight());
			TextureRegion region14 = packTextureRegionLibrary.get(12);
			this.diffRegion2 = new TextureRegion(region14.getTexture(), region14.getTexturePositionX(),
					region14.getTexturePositionY(), region14.getWidth(), region14.getHeight());
			TextureRegion region15 = packTextureRegionLibrary.get(15);
			this.valueRegion2 = new TextureRegion(region15.getTexture(), region15.getTexturePositionX(),
					region15.getTexturePositionY(), region15.getWidth(), region15.getHeight());
			TextureRegion region16 = packTextureRegionLibrary.get(16);
			this.valueRegion3 = new TextureRegion(region16.getTexture(), region16.getTexturePositionX(),
					region16.getTexturePositionY(), region16.getWidth(), region16.getHeight());
			TextureRegion region17 = packTextureRegionLibrary.get(17);
			this.valueRegion4 = new TextureRegion(region17.getTexture(), region17.getTexturePositionX(),
					region17.getTexturePositionY(), region17.getWidth(), region17.getHeight());
			TextureRegion region18 = packTextureRegionLibrary.get(18);
			this.valueRegion6 = new TextureRegion(region18.getTexture(), region18.getTexturePositionX(),
					region18.getTexturePositionY(), region18.getWidth(), region18.getHeight());
			TextureRegion region19 = packTextureRegionLibrary.get(19);
			this.valueRegion7 = new TextureRegion(region19.getTexture(), region19.getTexturePositionX(),
					region19.getTexturePositionY(), region19.getWidth(), region19.getHeight());
			TextureRegion region20 = packTextureRegionLibrary.get(20);
			this.valueRegion8 = new TextureRegion(region20.getTexture(), region20.getTexturePositionX(),
					region20.getTexturePositionY(), region20.getWidth(), region20.getHeight());
			TextureRegion region21 = packTextureRegionLibrary.get(21);
			this.valueRegion9 = new TextureRegion(region21.getTexture(), region21.getTexturePositionX(),
					region21.getTexturePositionY(), region21.getWidth(), region21.getHeight());
			TextureRegion region22 = packTextureRegionLibrary.get(22);
			this.mainRegionA = new TextureRegion(region22.getTexture(), region22.getTexturePositionX(),
					region22.getTexturePositionY(), region22.getWidth(), region22.getHeight());
			TextureRegion region23 = packTextureRegionLibrary.get(23);
			this.mainRegionB = new TextureRegion(region23.getTexture(), region23.getTexturePositionX(),
					region23.getTexturePositionY(), region23.getWidth(), region23.getHeight());
			TextureRegion region24 = packTextureRegionLibrary.get(25);
			this.barRegion = new TextureRegion(region24.getTexture(), region24.getTexturePositionX(),
					region24.getTexturePositionY(), region24.getWidth(), region24.getHeight());
			TextureRegion region25 = packTextureRegionLibrary.get(6);
			this.sideRegion = new TextureRegion(region25.getTexture(), region25.getTexturePositionX(),
					region25.getTexturePositionY(), region25.getWidth(), region25.getHeight());
		} catch (TexturePackParseException e) {
			// If room.xml cannot be parsed, texturePack and every region field assigned above stay
			// null.
			e.printStackTrace();
		}
	}

	private TextPopupManager messagePopup;

	private Sprite backdrop;
	private Sprite rightBackdrop;
	Sprite lowerPanel;
	Button mainButton;
	Sprite levelSign;
	Button levelButton;
	Sprite expertSign;
	Button expertButton;
	Sprite mainSign;
	Sprite bottomSprite;
	Button slotButton;
	Button slotButton1;
	Button slotButton2;
	Button slotButton3;
	Button itemButton1;
	Button itemButton2;
	Button itemButton3;

	/**
	 * Builds both panels above the screen, with every entity hidden or placed for view 1. onEnter
	 * later slides the panels into sight.
	 */
	public RoomScene() {
		super();
		this.setBackgroundEnabled(false);
		// Must be set before refreshLevelButton and refreshExpertButton run below, since both read
		// it.
		playerInfo = PlayerSlots.findPlayer("playerMySelf");

		Font bodyFont = GameAssets.getInstance().boldFont;
		messagePopup = new TextPopupManager(this, bodyFont);

		backdrop = new Sprite(0, 0, boxRegion);

		// the right half shows a flipped copy of the box texture
		TextureRegion region11 = new TextureRegion(boxRegion.getTexture(), boxRegion.getTexturePositionX(),
				boxRegion.getTexturePositionY(), boxRegion.getWidth(), boxRegion.getHeight());
		// A separate region object over the same area of the box texture, so the right sprite does
		// not hold the left sprite's region object.
		rightBackdrop = new Sprite(0, 0,region11);
		rightBackdrop.setFlippedHorizontal(true);
		// Both panels start one full height above the top edge (y = -height). onEnter resets this
		// before each slide-in.
		backdrop.setPosition(backdrop.getX(),backdrop.getY() - backdrop.getHeight());
		rightBackdrop.setPosition(rightBackdrop.getX(),rightBackdrop.getY() - rightBackdrop.getHeight());
		// The left panel is attached after the right one, so it draws on top where the two panels
		// meet.
		this.getChild(layerBackground).attachChild(rightBackdrop);
		this.getChild(layerBackground).attachChild(backdrop);

		lowerPanel = new Sprite(0, 0, headerRegion);

		// x = panelWidth - w + w*0.5 centres the entity on the left panel's right edge, so it
		// straddles the seam between the panels. For example, a panel 480 wide and a sprite 200
		// wide give x = 380, which spans 380 to 580.
		lowerPanel.setPosition(backdrop.getWidth() - lowerPanel.getWidth()
				+ lowerPanel.getWidth() * 0.5f, lowerPanel.getY());
		lowerPanel.setPosition(lowerPanel.getX(), 80);

		mainButton = new Button(this, frameRegion, this);
		levelSign = new Sprite(0, 0, iconRegionA);
		levelButton = new Button(this, stageOneRegion, this);
		// The button has to exist before this call, because the lock state is applied by swapping
		// its normal region.
		this.refreshLevelButton();

		TextureRegion region8 = iconRegionB;
		expertSign = new Sprite(0, 0, region8);
		TextureRegion region9 = stageTwoRegion;
		expertButton = new Button(this, region9, this);
		this.refreshExpertButton();

		TextureRegion region10 = iconRegionC;
		mainSign = new Sprite(0, 0, region10);

		mainButton.setPressModifier(Button.createPulse(mainButton));
		levelButton.setPressModifier(Button.createPulse(levelButton));
		expertButton.setPressModifier(Button.createPulse(expertButton));

		// The mode rows sit at y 200, 310 and 415, below the header at y 80.
		mainButton.setPosition(mainButton.getX(), 200);
		mainButton.setPosition(backdrop.getWidth() - mainButton.getWidth()
				+ mainButton.getWidth() * 0.5f, mainButton.getY());

		levelButton.setPosition(backdrop.getWidth() - levelButton.getWidth()
				+ levelButton.getWidth() * 0.5f, levelButton.getY());
		levelButton.setPosition(levelButton.getX(), 310);

		expertButton.setPosition(backdrop.getWidth() - expertButton.getWidth()
				+ expertButton.getWidth() * 0.5f, expertButton.getY());
		expertButton.setPosition(expertButton.getX(), 415);

		// Each sign sits just past the right edge of one mode button, with its bottom aligned to
		// that button's bottom.
		levelSign.setPosition(mainButton.getX()
				+ mainButton.getWidth(), levelSign.getY());
		levelSign.setPosition(levelSign.getX(), mainButton.getY()
				+ mainButton.getHeight() - levelSign.getHeight());

		expertSign.setPosition(levelButton.getX()
				+ levelButton.getWidth(), expertSign.getY());
		expertSign.setPosition(expertSign.getX(), levelButton.getY()
				+ levelButton.getHeight() - expertSign.getHeight());

		mainSign.setPosition(expertButton.getX()
				+ expertButton.getWidth(), mainSign.getY());
		mainSign.setPosition(mainSign.getX(), expertButton.getY()
				+ expertButton.getHeight() - mainSign.getHeight());

		// The mode view starts hidden. switchView(2) shows the header and the three buttons, but
		// not the signs.
		lowerPanel.setVisible(false);
		mainButton.setVisible(false);
		levelButton.setVisible(false);
		expertButton.setVisible(false);
		mainSign.setVisible(false);
		levelSign.setVisible(false);
		expertSign.setVisible(false);

		backdrop.attachChild(lowerPanel);
		backdrop.attachChild(mainButton);
		backdrop.attachChild(levelButton);
		backdrop.attachChild(expertButton);
		backdrop.attachChild(levelSign);
		backdrop.attachChild(expertSign);
		backdrop.attachChild(mainSign);

		TextureRegion region13 = backRegion;
		bottomSprite = new Sprite(0, 0, region13);

		bottomSprite.setPosition(backdrop.getWidth() - bottomSprite.getWidth()
				+ bottomSprite.getWidth() * 0.5f, bottomSprite.getY());
		bottomSprite.setPosition(bottomSprite.getX(), 80);


		TextureRegion region15 = slotRegion;
		slotButton = new Button(this, region15, this);
		// The three custom-slot buttons start with no region; buildSlot later gives each one a
		// size taken from the strip it draws.
		slotButton1 = new Button(this, null, this);
		slotButton2 = new Button(this, null, this);
		slotButton3 = new Button(this, null, this);
		TextureRegion region18 = sideRegion;
		// The delete buttons live on the right panel, so their coordinates are relative to that
		// panel rather than the left one.
		itemButton1 = new Button(this, region18, this);
		TextureRegion region19 = sideRegion;
		itemButton2 = new Button(this, region19, this);
		TextureRegion region20 = sideRegion;
		itemButton3 = new Button(this, region20, this);

		slotButton.setPressModifier(Button.createPulse(slotButton));
		slotButton1.setPressModifier(Button.createPulse(slotButton1));
		slotButton2.setPressModifier(Button.createPulse(slotButton2));
		slotButton3.setPressModifier(Button.createPulse(slotButton3));

		itemButton1.setPressModifier(Button.createPulse(itemButton1));
		rightBackdrop.attachChild(itemButton1);
		itemButton2.setPressModifier(Button.createPulse(itemButton2));
		rightBackdrop.attachChild(itemButton2);
		itemButton3.setPressModifier(Button.createPulse(itemButton3));
		rightBackdrop.attachChild(itemButton3);

		// The setup rows sit at y 210, 315, 420 and 520, with the default row first.
		slotButton.setPosition(slotButton.getX(), 210);
		slotButton.setPosition(backdrop.getWidth() - slotButton.getWidth()
				+ slotButton.getWidth() * 0.5f, slotButton.getY());
		slotButton1.setPosition(backdrop.getWidth() - slotButton1.getWidth()
				+ slotButton1.getWidth() * 0.5f, slotButton1.getY());
		slotButton1.setPosition(slotButton1.getX(), 315);
		slotButton2.setPosition(backdrop.getWidth() - slotButton2.getWidth()
				+ slotButton2.getWidth() * 0.5f, slotButton2.getY());
		slotButton2.setPosition(slotButton2.getX(), 420);
		slotButton3.setPosition(backdrop.getWidth() - slotButton3.getWidth()
				+ slotButton3.getWidth() * 0.5f, slotButton3.getY());
		slotButton3.setPosition(slotButton3.getX(), 520);


		backdrop.attachChild(bottomSprite);
		backdrop.attachChild(slotButton);

		// buildSlot has to run after the item buttons are attached to the right panel, because
		// refreshSlotButton places them using that panel's width.
		buildSlot(1);
		buildSlot(2);
		buildSlot(3);

		backdrop.attachChild(slotButton1);
		backdrop.attachChild(slotButton2);
		backdrop.attachChild(slotButton3);

		// The scene opens on the setup view; this call also parks the mode buttons off screen so
		// that animateView(2) can slide them in.
		switchView(1);
	}

	/**
	 * Draws a custom slot as one strip. The strip replaces the slot button's own image, and the
	 * slot's delete button is then placed beside it.
	 */
	private void buildSlot(int id) {
		EmptyRectangle target;

		Button button = null;
		Button item = null;
		GameSetup setupToDraw = null;
		// id must be 1, 2 or 3. Any other value leaves button null, and the child loop below then
		// fails.
		switch (id) {
			case 1:
				button = slotButton1;
				item = itemButton1;
				setupToDraw = PlayerDataStore.getCustomMode1();
				break;
			case 2:
				button = slotButton2;
				item = itemButton2;
				setupToDraw = PlayerDataStore.getCustomMode2();
				break;
			case 3:
				button = slotButton3;
				item = itemButton3;
				setupToDraw = PlayerDataStore.getCustomMode3();
				break;
		}

		target = new EmptyRectangle();
		float width = 0;

		// A stored setup is drawn as the bar, then one piece for each card in order, and then up
		// to three more pieces chosen by the main type.
		if (setupToDraw != null) {
			CardValue[] slots = setupToDraw.getCards();
			List<TexturedRectangle> shapes = new ArrayList<TexturedRectangle>();
			TexturedRectangle back = new TexturedRectangle(barRegion);
			shapes.add(back);
			for (int i = 0; i < slots.length; i++) {
				CardValue value = slots[i];
				TextureRegion region = null;
				switch (value) {
					case VALUE_2:
						region = valueRegion2;
						break;
					case VALUE_3:
						region = valueRegion3;
						break;
					case VALUE_4:
						region = valueRegion4;
						break;
					case VALUE_6:
						region = valueRegion6;
						break;
					case VALUE_7:
						region = valueRegion7;
						break;
					case VALUE_8:
						region = valueRegion8;
						break;
					case VALUE_9:
						region = valueRegion9;
						break;
				}
				shapes.add(new TexturedRectangle(region));
			}


			// Both main types add three pieces that differ only in the middle one; any other main
			// type adds nothing.
			switch (setupToDraw.getMainType()) {
				case DIFF_MAIN_2:
					shapes.add(new TexturedRectangle(mainRegionA));
					shapes.add(new TexturedRectangle(diffRegion));
					shapes.add(new TexturedRectangle(mainRegionB));
					break;
				case NOT_DIFF_MAIN_2:
					shapes.add(new TexturedRectangle(mainRegionA));
					shapes.add(new TexturedRectangle(diffRegion2));
					shapes.add(new TexturedRectangle(mainRegionB));
					break;
				default:
					break;
			}

			// The strip's width is the sum of every piece's width, and its height is the bar's
			// height.
			for (TexturedRectangle shape : shapes) {
				width += shape.getWidth();
			}
			target.setWidth(width);
			target.setHeight(back.getHeight());

			// lay the pieces out left to right
			Shape last = null;
			// Each piece after the first starts at the previous piece's right edge. For example,
			// if the bar is 40 wide at x 0 and two cards are 30 wide each, they land at x 40 and x
			// 70, giving a total width of 100.
			for (int i = 0; i < shapes.size(); i++) {
				Shape shape = shapes.get(i);
				if (last != null) {
					shape.setPosition(last.getX() + last.getWidth(), shape.getY());
				}
				target.attachChild(shape);
				last = shape;
			}
		} else {
			// An empty slot shows a single placeholder image, and the strip takes its size.
			TexturedRectangle empty = new TexturedRectangle(emptySlotRegion);
			target.setWidth(empty.getWidth());
			target.setHeight(empty.getHeight());
			target.attachChild(empty);
		}

		// A rebuild hides the strips from earlier builds rather than detaching them, so only the
		// newest strip is seen.
		for (int i = 0; i < button.getChildCount(); i++) {
			button.getChild(i).setVisible(false);
		}
		// With no normal region, the button draws only the strip. Its size is then set to the
		// strip's size.
		button.setNormalRegion(null);
		button.lockSize();
		button.setWidth(target.getWidth());
		button.setHeight(target.getHeight());
		button.attachChild(target);

		button.setPressModifier(Button.createPulse(button));

		// The width has just changed, so the button is centred on the seam again using its new
		// width.
		button.setPosition(backdrop.getWidth() - button.getWidth()
				+ button.getWidth() * 0.5f, button.getY());

		// Hides or places the delete button to match whether this slot now holds a setup.
		refreshSlotButton(id);
	}

	/**
	 * Slides both panels up to y = -height over 0.5 with the same easing. Only the right panel's
	 * move carries the listener; the two moves have equal duration, so they finish together.
	 */
	private void moveOutPanels(IEntityModifier.IEntityModifierListener listener) {
		backdrop.registerEntityModifier(new MoveYModifier(
				0.5f, backdrop.getY(), -backdrop.getHeight(), EaseBackInOut
				.getInstance()));
		rightBackdrop.registerEntityModifier(new MoveYModifier(
				0.5f, rightBackdrop.getY(), -rightBackdrop.getHeight(),
				listener, EaseBackInOut.getInstance()));
	}

	/**
	 * The middle mode opens when either the player's level is at or above level5's threshold or
	 * the player has at least 10000 coins. For example, a low level with 12000 coins is enough.
	 */
	private static boolean isLevelOpen(RoleData player) {
		return PlayerLevel.levelForScore(player.getSafeExp()).getThreshold() >= LevelIds.level5.getThreshold()
				|| player.getSafeGold() >= 10000;
	}

	/**
	 * Shows a slot's delete button only when the slot holds a stored setup, and places it level
	 * with that slot's row.
	 */
	void refreshSlotButton(int id) {
		Shape target = null;
		Button button = null;
		GameSetup gameSetup = null;
		switch (id) {
			case 1:
				target = slotButton1;
				button = itemButton1;
				gameSetup = PlayerDataStore.getCustomMode1();
				break;
			case 2:
				target = slotButton2;
				button = itemButton2;
				gameSetup = PlayerDataStore.getCustomMode2();
				break;
			case 3:
				target = slotButton3;
				button = itemButton3;
				gameSetup = PlayerDataStore.getCustomMode3();
				break;
		}

		if (gameSetup == null) {
			button.setVisible(false);
		} else {
			// The bottoms line up, because both panels always share the same y even though the two
			// buttons sit on different panels.
			button.setPosition(button.getX(), target.getY()
					+ target.getHeight() - button.getHeight());
			// The delete button's right edge sits 40 in from the right panel's right edge. For
			// example, a panel 480 wide and a button 60 wide give x = 380.
			button.setPosition(rightBackdrop.getWidth()
					- button.getWidth() + -40, button.getY());
			button.setVisible(true);
		}
	}


	/**
	 * The last mode needs both conditions: a level at or above level12's threshold and at least
	 * 30000 coins. Reaching the level with 29999 coins still leaves it locked.
	 */
	private static boolean isSecondModeOpen(RoleData player) {
		return PlayerLevel.levelForScore(player.getSafeExp()).getThreshold() >= LevelIds.level12.getThreshold()
				&& player.getSafeGold() >= 30000;
	}

	/**
	 * Snaps every entity to its place for the given view, with no animation. Any state other than
	 * 1 or 2 changes nothing.
	 */
	final void switchView(int state) {
		switch (state) {
			case 1:
				// In view 1 the setup rows sit on the seam and the mode buttons are parked off
				// screen. The header keeps its position but is hidden.
				bottomSprite.setPosition(bottomSprite.getX(), 80);
				slotButton.setPosition(backdrop.getWidth()
						- slotButton.getWidth() / 2, slotButton.getY());
				slotButton1.setPosition(backdrop.getWidth()
						- slotButton1.getWidth() / 2, slotButton1.getY());
				slotButton2.setPosition(backdrop.getWidth()
						- slotButton2.getWidth() / 2, slotButton2.getY());
				slotButton3.setPosition(backdrop.getWidth()
						- slotButton3.getWidth() / 2, slotButton3.getY());
				bottomSprite.setVisible(true);
				slotButton.setVisible(true);
				slotButton1.setVisible(true);
				slotButton2.setVisible(true);
				slotButton3.setVisible(true);
				lowerPanel.setPosition(lowerPanel.getX(), lowerPanel
						.getY());
				// These are child coordinates of the left panel. If the two panels are equal in
				// width and centred as in onEnter, 2*panelWidth + panelX + w puts the left edge
				// one width past the screen's right edge, and -w - panelX puts the right edge at
				// screen x 0.
				mainButton.setPosition(backdrop.getWidth() * 2
						+ backdrop.getX() + mainButton.getWidth(),
						mainButton.getY());
				levelButton.setPosition(-levelButton.getWidth()
						- backdrop.getX(), levelButton.getY());
				expertButton.setPosition(backdrop.getWidth() * 2
						+ backdrop.getX() + expertButton.getWidth(),
						expertButton.getY());
				lowerPanel.setVisible(false);
				mainButton.setVisible(false);
				levelButton.setVisible(false);
				expertButton.setVisible(false);

				viewState = state;
				break;
			// In view 2 the setup rows are parked off screen, on alternating sides row by row, and
			// the mode view sits on the seam.
			case 2:
				// In child coordinates, -height - panelY puts the sprite's bottom edge at the top
				// of the screen.
				bottomSprite.setPosition(bottomSprite.getX(),
						-bottomSprite.getHeight() - backdrop.getY());
				slotButton.setPosition(-slotButton.getWidth()
						- backdrop.getX(), slotButton.getY());
				slotButton1.setPosition(backdrop.getWidth() * 2
						+ backdrop.getX() + slotButton1.getWidth(),
						slotButton1.getY());
				slotButton2.setPosition(-slotButton2.getWidth()
						- backdrop.getX(), slotButton2.getY());
				slotButton3.setPosition(backdrop.getWidth() * 2
						+ backdrop.getX() + slotButton3.getWidth(),
						slotButton3.getY());
				bottomSprite.setVisible(false);
				slotButton.setVisible(false);
				slotButton1.setVisible(false);
				slotButton2.setVisible(false);
				slotButton3.setVisible(false);
				lowerPanel.setPosition(lowerPanel.getX(), 80);
				mainButton.setPosition(backdrop.getWidth()
						- mainButton.getWidth() / 2, mainButton.getY());
				levelButton.setPosition(backdrop.getWidth()
						- levelButton.getWidth() / 2, levelButton.getY());
				expertButton.setPosition(backdrop.getWidth()
						- expertButton.getWidth() / 2, expertButton
						.getY());
				lowerPanel.setVisible(true);
				mainButton.setVisible(true);
				levelButton.setVisible(true);
				expertButton.setVisible(true);
				viewState = state;
				break;
		}
	}

	/**
	 * Registers 0.5 moves between the positions that switchView uses for both views. It does not
	 * change visibility or viewState.
	 */
	private void animateView(int state) {
		switch (state) {
			case 1:
				// Moving to view 1 brings the setup rows in from the parked positions and sends
				// the header and mode buttons out to theirs.
				bottomSprite.registerEntityModifier(new MoveYModifier(
							0.5f, -bottomSprite.getHeight() - backdrop.getY(), 80));
				slotButton.registerEntityModifier(new MoveXModifier(
								0.5f, -slotButton.getWidth()
						- backdrop.getX(), backdrop.getWidth()
						- slotButton.getWidth() / 2));
				slotButton1.registerEntityModifier(new MoveXModifier(
								0.5f, backdrop.getWidth() * 2
						+ backdrop.getX() + slotButton1.getWidth(),
						backdrop.getWidth() - slotButton1.getWidth() / 2));
				slotButton2.registerEntityModifier(new MoveXModifier(
								0.5f, -slotButton2.getWidth()
						- backdrop.getX(), backdrop.getWidth()
						- slotButton2.getWidth() / 2));
				slotButton3.registerEntityModifier(new MoveXModifier(
								0.5f, backdrop.getWidth() * 2
						+ backdrop.getX() + slotButton3.getWidth(),
						backdrop.getWidth() - slotButton3.getWidth() / 2));
				lowerPanel.registerEntityModifier(new MoveYModifier(
						0.5f, 80, -lowerPanel.getHeight() - backdrop
						.getY()));
				mainButton.registerEntityModifier(new MoveXModifier(
								0.5f, backdrop.getWidth()
						- mainButton.getWidth() / 2, backdrop
						.getWidth() * 2
						+ backdrop.getX() + mainButton.getWidth()));
				levelButton.registerEntityModifier(new MoveXModifier(
								0.5f, backdrop.getWidth()
						- levelButton.getWidth() / 2, -levelButton
						.getWidth()
						- backdrop.getX()));
				// Of all the moves, only the last mode button's move carries a listener, and this
				// scene is passed to it.
				expertButton.registerEntityModifier(new MoveXModifier(
						0.5f, backdrop.getWidth()
						- expertButton.getWidth() / 2, backdrop
						.getWidth() * 2
						+ backdrop.getX() + expertButton
						.getWidth(), new ShowOtherButtonsListener(this)));
				break;
			case 2:
				// Moving to view 2 mirrors case 1: the setup rows go out, and the header and mode
				// buttons come in.
				bottomSprite.registerEntityModifier(new MoveYModifier(
								0.5f, 80, -bottomSprite.getHeight()
						- backdrop.getY()));
				slotButton.registerEntityModifier(new MoveXModifier(
								0.5f, backdrop.getWidth() - slotButton.getWidth()
						/ 2, -slotButton.getWidth() - backdrop.getX()));
				slotButton1.registerEntityModifier(new MoveXModifier(
								0.5f, backdrop.getWidth() - slotButton1.getWidth()
						/ 2, backdrop.getWidth() * 2 + backdrop.getX()
						+ slotButton1.getWidth()));
				slotButton2.registerEntityModifier(new MoveXModifier(
								0.5f, backdrop.getWidth() - slotButton2.getWidth()
						/ 2, -slotButton2.getWidth() - backdrop.getX()));
				slotButton3.registerEntityModifier(new MoveXModifier(
								0.5f, backdrop.getWidth() - slotButton3.getWidth()
						/ 2, backdrop.getWidth() * 2 + backdrop.getX()
						+ slotButton3.getWidth()));
				lowerPanel.registerEntityModifier(new MoveYModifier(
						0.5f, -lowerPanel.getHeight() - backdrop.getY(),
						80));
				mainButton.registerEntityModifier(new MoveXModifier(
								0.5f, backdrop.getWidth() * 2 + backdrop.getX()
						+ mainButton.getWidth(), backdrop.getWidth()
						- mainButton.getWidth() / 2));
				levelButton.registerEntityModifier(new MoveXModifier(
								0.5f, -levelButton.getWidth() - backdrop.getX(),
						backdrop.getWidth() - levelButton.getWidth() / 2));
				expertButton.registerEntityModifier(new MoveXModifier(
						0.5f, backdrop.getWidth() * 2 + backdrop.getX()
						+ expertButton.getWidth(), backdrop
						.getWidth()
						- expertButton.getWidth() / 2,
						new ShowButtonsListener(this)));
				break;
		}
	}

	/**
	 * Shows the locked image while isLevelOpen is false, and the normal stage image otherwise.
	 */
	private void refreshLevelButton() {
		final boolean locked = !isLevelOpen(playerInfo);
		if (locked) {
			levelButton.setNormalRegion(lockedRegionA);
		} else {
			levelButton.setNormalRegion(stageOneRegion);
		}
	}

	/**
	 * Works the same way as refreshLevelButton, but uses isSecondModeOpen and the second pair of
	 * images.
	 */
	private void refreshExpertButton() {
		final boolean locked = !isSecondModeOpen(playerInfo);
		if (locked) {
			expertButton.setNormalRegion(lockedRegionB);
		} else {
			expertButton.setNormalRegion(stageTwoRegion);
		}
	}

	/**
	 * Readies the room for its next opening once it has closed: the exit flag set by a back press
	 * is cleared and both lock buttons are read again from the player's score and coins.
	 */
	final void reload() {
		exiting = false;
		refreshLevelButton();
		refreshExpertButton();
	}

	/**
	 * Puts the room back on the setup panel it is built with. The chosen option and team stay, as
	 * the loading scene reads them after the room has closed.
	 */
	final void selfReset() {
		switchView(1);
	}

	/**
	 * Handles every button in the room. Mode buttons pick an option, setup rows pick a team or
	 * open the picker, and delete buttons clear a slot.
	 */
	@Override
	public final void onButtonClicked(Button button) {
		boolean close = true;
		// Every tap is ignored while busy is set.
		if (busy) {
			return;
		}
		final Context context = adManager.getActivity();
		if (button == mainButton) {
			selectedOption = 1;
		} else if (button == levelButton) {
			// A locked mode shows its tip and returns before setting an option, so the room stays
			// open.
			final boolean locked = !isLevelOpen(playerInfo);
			if (locked) {
				// A tip is shown only if the previous one for this mode is no longer in the popup
				// manager.
				final boolean visible = messagePopup.contains(levelLockTip);
				if (!visible) {
					final String levelName = PlayerLevel.getLevelName(AdManager.getInstance().getActivity(), LevelIds.level5);
					levelLockTip = messagePopup.show(context.getString(R.string.level_noopen, levelName, 10000),3.0f);
				}
				return;
			} else {
				selectedOption = 2;
			}
		} else if (button == expertButton) {
			final boolean locked = !isSecondModeOpen(playerInfo);
			if (locked) {
				final boolean visible = messagePopup.contains(expertLockTip);
				if (!visible) {
					final String levelName = PlayerLevel.getLevelName(AdManager.getInstance().getActivity(), LevelIds.level12);
					expertLockTip  = messagePopup.show(context.getString(R.string.level_noopen, levelName, 30000),3.0f);
				}
				return;
			} else {
				selectedOption = 5;
			}
		}
		// Custom game handling
		else if (button == slotButton) {
			// The default row always starts from a fresh GameSetup, not from a stored one.
			team = new GameSetup();
			animateView(2);
			close = false;
		} else if (button == slotButton1) {
			// A filled slot uses its stored setup as the team and moves on to the mode view.
			if (PlayerDataStore.getCustomMode1() != null) {
				team = PlayerDataStore.getCustomMode1();
				animateView(2);
				close = false;
			} else {
				// The picker scene is created once and reused. slot records which slot it
				// fills, and onResult reads it back.
				if (childScene == null) {
					childScene = new ValueSelectScene(texturePack);
					childScene.setListener(this);
				}
				// Must be set before the picker is shown, because onResult switches on this value.
				childScene.slot = 1;
				// In AndEngine's order of modal draw, update and touch: this scene is still drawn
				// under the picker, while updates and touches go only to the picker.
				setChildScene(childScene, false, true, true);
				close = false;
			}
		} else if (button == slotButton2) {
			if (PlayerDataStore.getCustomMode2() != null) {
				team = PlayerDataStore.getCustomMode2();
				animateView(2);
				close = false;
			} else {
				if (childScene == null) {
					childScene = new ValueSelectScene(texturePack);
					childScene.setListener(this);
				}
				childScene.slot = 2;
				setChildScene(childScene, false, true, true);
				close = false;
			}
		} else if (button == slotButton3) {
			if (PlayerDataStore.getCustomMode3() != null) {
				team = PlayerDataStore.getCustomMode3();
				animateView(2);
				close = false;
			} else {
				if (childScene == null) {
					childScene = new ValueSelectScene(texturePack);
					childScene.setListener(this);
				}
				childScene.slot = 3;
				setChildScene(childScene, false, true, true);
				close = false;
			}
		} else if (button == itemButton1) {
			// clear the custom setup of this slot
			PlayerDataStore.setCustomMode1(null);
			PlayerDataStore.saveCustomMode(1);
			// Once the slot is cleared and saved, the rebuild shows the empty placeholder and
			// hides this slot's delete button.
			buildSlot(1);
			close = false;
		} else if (button == itemButton2) {
			PlayerDataStore.setCustomMode2(null);
			PlayerDataStore.saveCustomMode(2);
			buildSlot(2);
			close = false;
		} else {
			// Any button not matched above ends here, and none of them closes the room.
			if (button == itemButton3) {
				PlayerDataStore.setCustomMode3(null);
				PlayerDataStore.saveCustomMode(3);
				buildSlot(3);
			}
			close = false;
		}
		// Only an open mode button reaches this point with close still true.
		if (close) {
			moveOutPanels(new ResetAndReloadListener(this));
		}
	}


	/**
	 * Called with the picker's outcome. Only a result whose flag is true is stored, in the slot
	 * recorded on the picker; otherwise nothing changes.
	 */
	@Override
	public final void onResult(boolean isLongClick, GameSetup setup) {
		// When the flag is false, nothing is saved and the slot keeps its placeholder.
		if (isLongClick) {
			switch (childScene.slot) {
				case 1:
					PlayerDataStore.setCustomMode1(setup);
					PlayerDataStore.saveCustomMode(1);
					buildSlot(1);
					break;
				case 2:
					PlayerDataStore.setCustomMode2(setup);
					PlayerDataStore.saveCustomMode(2);
					buildSlot(2);
					break;
				case 3:
					PlayerDataStore.setCustomMode3(setup);
					PlayerDataStore.saveCustomMode(3);
					buildSlot(3);
					break;
			}
		}
	}


	/**
	 * Goes from the mode view back to the setup view; otherwise it slides the room out.
	 */
	@Override
	public final boolean onBackPressed() {
		String currentScreenName = this.getClass().getName();
		String info = currentScreenName + "场景的onBackPressed被调用";
		if (!exiting) {
			// View 2 animates back only when not busy. In view 1, or while busy, the press takes
			// the exit branch.
			if ((viewState == 2) && !busy) {
				animateView(1);
			} else {
				// Set before the slide starts, so presses during the slide are ignored.
				exiting = true;
				moveOutPanels(new HideAndReloadListener(this));
			}
		}
		// Always returns true, even when the press was ignored.
		return true;
	}

	/**
	 * This room supplies no menu scene.
	 */
	@Override
	public final MenuScene getMenuScene() {
		String currentScreenName = this.getClass().getName();
		String info = currentScreenName + "场景的createMenu被调用";
		return null;
	}

	/**
	 * Reads both lock states again each time, since the player's level or coins may have changed
	 * while the room was hidden.
	 */
	@Override
	public final void onMenuShow() {
		refreshLevelButton();
		refreshExpertButton();
		String currentScreenName = this.getClass().getName();
		String info = currentScreenName + "场景的onSceneResume被调用";
	}

	/**
	 * Removes any popups still showing, lock tips included.
	 */
	@Override
	public final void onMenuHide() {
		messagePopup.clear();
		String currentScreenName = this.getClass().getName();
		String info = currentScreenName + "场景的onScenePause被调用";
	}

	/**
	 * Puts both panels above the screen, centres the pair across the screen, and slides them down
	 * to y 0.
	 */
	@Override
	public final void onEnter() {
		backdrop.setPosition(backdrop.getX(),0 - backdrop.getHeight());
		rightBackdrop.setPosition(rightBackdrop.getX(),0 - rightBackdrop.getHeight());
		float boxX, rightX;
		// The pair is centred as a unit. For example, a screen 800 wide and two panels 300 wide
		// each give boxX = 100.
		boxX = (adManager.getScreenWidth() - backdrop.getWidth()
				- rightBackdrop.getWidth()) * 0.5f;
		// The right panel starts one pixel before the left panel ends (399 in the example), so the
		// panels overlap by one column. The left panel is drawn over it.
		rightX = boxX + backdrop.getWidth() - 1;
		backdrop.setPosition(boxX, backdrop.getY());
		rightBackdrop.setPosition(rightX,rightBackdrop.getY());
		// Both panels use the same 0.5 duration and easing, so they arrive together.
		backdrop.registerEntityModifier(new MoveYModifier(
				0.5f, backdrop.getY(), 0, EaseBackInOut.getInstance()));
		rightBackdrop.registerEntityModifier(new MoveYModifier(
				0.5f, rightBackdrop.getY(), 0, EaseBackInOut.getInstance()));
	}

	@Override
	public final void onExit() {
		if (canExit){}
	}

	/**
	 * Unloads the box texture and the pack texture. Every region field shares one of these two
	 * textures.
	 */
	public final void unloadTextures() {
		adManager.getEngine().getTextureManager().unloadTexture(boxRegion.getTexture());
		adManager.getEngine().getTextureManager().unloadTexture(texturePack.getTexture());
	}

	/**
	 * Returns 1, 2 or 5, depending on the mode picked last; it is 1 if no mode has been picked.
	 */
	public final int getSelectedOption() {
		return selectedOption;
	}

	/**
	 * Returns the setup picked on the setup view, or the fresh GameSetup that the room starts
	 * with.
	 */
	public final GameSetup getTeam() {
		return team;
	}
}

/*
 * Builds a shop screen from two mirrored box panels that slide down into view, with six priced
 * item buttons, a gold counter and, when ads are enabled for the channel, extra refresh, upgrade,
 * timer and VIP controls. A first click on an item selects it and shows its text; a second click
 * on the same item opens a purchase dialog whose answer comes back to onToggle. onToggle checks
 * gold against the price kept as the button's user data, grants the item, deducts gold and saves
 * the role. selectedButton is the state that both the info text and the purchase read, and exiting
 * blocks a second close animation until clearExiting runs. Textures loaded in the constructor are
 * released only by unloadTextures.
 */
package com.misatix.threebattleone.scene;

import android.content.Context;

import com.misatix.threebattleone.R;
import com.misatix.threebattleone.data.AdConfig;
import com.misatix.threebattleone.data.RoleData;
import com.misatix.threebattleone.resource.GameAssets;
import com.misatix.threebattleone.resource.PlayerSlots;
import com.misatix.threebattleone.scoring.DimmedScene;
import com.misatix.threebattleone.scoring.PlayerDataStore;
import com.misatix.threebattleone.scoring.RandomOffset;
import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.ButtonListener;
import com.misatix.threebattleone.ui.InfoPopup;
import com.misatix.threebattleone.ui.PopupCallback;
import com.misatix.threebattleone.ui.TextPopupManager;
import com.misatix.threebattleone.ui.ValueText;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseBackInOut;
import org.obvorio.anddev.utils.AdManager;
import org.obvorio.anddev.utils.ResourceLoader;

/**
 * Implements ButtonListener so every button click arrives in onButtonClicked, and PopupCallback so
 * the purchase dialog's answer arrives in onToggle.
 */
public final class ShopScene extends DimmedScene implements ButtonListener, PopupCallback {
	/**
	 * 当前选中的商品按钮
	 */
	private Button selectedButton;
	/**
	 * Both panels show the same box image and the right one is mirrored. Header, counters and info
	 * text hang on leftPanel but are centred over the combined width of both panels.
	 */
	private Sprite leftPanel, rightPanel;
	/**
	 * Each thread is replaced only when it is null or has finished, so at most one of each runs at
	 * a time.
	 */
	private Thread worker,  timerThread;

	/**
	 * 购买确认对话框
	 */
	private InfoPopup dialog = new InfoPopup(this);
	/**
	 * loadDone is set by sendLoadMessages. exiting is set when the close animation starts and
	 * cleared by clearExiting, so repeated back presses start only one slide-out.
	 */
	boolean loadDone = false, exiting = false;
	private TextureRegion boxTexture, headerRegion,
							coinRegion, timeRegion,
							heartRegion,heartPressedRegion,
							shieldRegion, shieldPressedRegion,
							swordRegion, swordPressedRegion,
							bootRegion, bootPressedRegion,
							potionRegion, potionPressedRegion,
							vipRegion, vipPressedRegion,
							refreshRegion,upgradeRegion;
	
	private Sprite header,coinIcon,timeIcon;
	private Button refreshButton,upgradeButton;
	private ValueText coinCounter;
	ValueText timeCounter;
	private ChangeableText infoText;
	RoleData roleData;
	private Button heartButton,shieldButton,swordButton,bootButton,potionButton,vipButton;
	/**
	 * Holds the value RandomOffset.addOffset(0) returned in the constructor; the upgrade button
	 * passes it to RandomOffset.removeOffset and treats a result above 0 as the level to load.
	 */
	volatile int offset = 0;
	AdManager engine = AdManager.getInstance();
	private TexturePack texturePack;
	private GameAssets	resources	=	GameAssets.getInstance();
	TextPopupManager messageBox;
	
	public ShopScene() {	
		this.setBackgroundEnabled(false);
		try {
			// If any load in this block throws, the exception is only printed, and any region not
			// yet assigned stays null for the sprite setup that follows.
			this.boxTexture = ResourceLoader.createTextureRegion(512,1024,"box.png");
			/**材质包加载器*/
			TexturePackLoader stpl = new TexturePackLoader(engine.getActivity(),"gfx/texturepacker/");
			TexturePack texturePack2 = stpl.loadFromAsset(engine.getActivity(), "shop.xml");
			this.texturePack = texturePack2;
			ITexture texture2 = this.texturePack.getTexture();
			TexturePackTextureRegionLibrary tpTR = this.texturePack.getTexturePackTextureRegionLibrary();
			// The pack texture has to be in the texture manager before these regions can render;
			// unloadTextures later removes it.
			engine.getEngine().getTextureManager().loadTexture(texture2);
			
			// Each block builds a new TextureRegion over the same texture area as one packed
			// entry, chosen by index. Here 16 is the header, 1 the coin and 0 the time icon. Each
			// item pairs a normal index with the one below it for the pressed state, for example
			// 10 and 9 for the heart.
			TextureRegion textureRegion16 = tpTR.get(16);
			ITexture texture16 = textureRegion16.getTexture();
			int texturePositionX16 = textureRegion16.getTexturePositionX();
			int texturePositionY16 = textureRegion16.getTexturePositionY();
			int width16 = textureRegion16.getWidth();
			int height16 = textureRegion16.getHeight();
			this.headerRegion = new TextureRegion(texture16, texturePositionX16, texturePositionY16, width16, height16);

			
			TextureRegion textureRegion1 = tpTR.get(1);
			ITexture texture1 = textureRegion1.getTexture();
			int texturePositionX1 = textureRegion1.getTexturePositionX();
			int texturePositionY1 = textureRegion1.getTexturePositionY();
			int width1 = textureRegion1.getWidth();
			int height1 = textureRegion1.getHeight();
			this.coinRegion	=	new TextureRegion(texture1, texturePositionX1, texturePositionY1, width1, height1);

			
			TextureRegion textureRegion0 = tpTR.get(0);
			ITexture texture0 = textureRegion0.getTexture();			
			int texturePositionX0 = textureRegion0.getTexturePositionX();
			int texturePositionY0 = textureRegion0.getTexturePositionY();
			int width0 = textureRegion0.getWidth();
			int height0 = textureRegion0.getHeight();
			this.timeRegion = new TextureRegion(texture0, texturePositionX0, texturePositionY0, width0, height0);
				
			
			TextureRegion textureRegion10 = tpTR.get(10);
			ITexture texture10 = textureRegion10.getTexture();
			int texturePositionX10 = textureRegion10.getTexturePositionX();
			int texturePositionY10 = textureRegion10.getTexturePositionY();
			int width10 = textureRegion10.getWidth();
			int height10 = textureRegion10.getHeight();
			this.heartRegion = new TextureRegion(texture10, texturePositionX10, texturePositionY10, width10, height10);

			TextureRegion textureRegion9 = tpTR.get(9);
			ITexture texture9 = textureRegion9.getTexture();
			int texturePositionX9= textureRegion9.getTexturePositionX();
			int texturePositionY9 = textureRegion9.getTexturePositionY();
			int width9 = textureRegion9.getWidth();
			int height9 = textureRegion9.getHeight();
			this.heartPressedRegion = new TextureRegion(texture9, texturePositionX9, texturePositionY9, width9, height9);

			TextureRegion textureRegion12 = tpTR.get(12);
			ITexture texture12 = textureRegion12.getTexture();
			int texturePositionX12 = textureRegion12.getTexturePositionX();
			int texturePositionY12 = textureRegion12.getTexturePositionY();
			int width12 = textureRegion12.getWidth();
			int height12 = textureRegion12.getHeight();
			this.shieldRegion = new TextureRegion(texture12, texturePositionX12, texturePositionY12, width12, height12);

			TextureRegion textureRegion11 = tpTR.get(11);
			ITexture texture11 = textureRegion11.getTexture();
			int texturePositionX11 = textureRegion11.getTexturePositionX();
			int texturePositionY11 = textureRegion11.getTexturePositionY();
			int width11 = textureRegion11.getWidth();
			int height11 = textureRegion11.getHeight();
			this.shieldPressedRegion = new TextureRegion(texture11, texturePositionX11,texturePositionY11, width11, height11);

			TextureRegion textureRegion5 = tpTR.get(5);
			ITexture texture5 = textureRegion5.getTexture();
			int texturePositionX5 = textureRegion5.getTexturePositionX();
			int texturePositionY5 = textureRegion5.getTexturePositionY();
			int width5 = textureRegion5.getWidth();
			int height5 = textureRegion5.getHeight();
			this.swordRegion = new TextureRegion(texture5, texturePositionX5, texturePositionY5, width5, height5);

			TextureRegion textureRegion4 = tpTR.get(4);
			ITexture texture4 = textureRegion4.getTexture();
			int texturePositionX4 = textureRegion4.getTexturePositionX();
			int texturePositionY4 = textureRegion4.getTexturePositionY();
			int width4 = textureRegion4.getWidth();
			int height4 = textureRegion4.getHeight();
			this.swordPressedRegion	=	new TextureRegion(texture4, texturePositionX4, texturePositionY4, width4, height4);
			
			TextureRegion textureRegion7 = tpTR.get(7);
			ITexture texture7 = textureRegion7.getTexture();
			int texturePositionX7 = textureRegion7.getTexturePositionX();
			int texturePositionY7 = textureRegion7.getTexturePositionY();
			int width7 = textureRegion7.getWidth();
			int height7 = textureRegion7.getHeight();
			this.bootRegion	=	new TextureRegion(texture7, texturePositionX7, texturePositionY7, width7, height7);

			TextureRegion textureRegion6 = tpTR.get(6);
			ITexture texture6 = textureRegion6.getTexture();
			int texturePositionX6 = textureRegion6.getTexturePositionX();
			int texturePositionY6 = textureRegion6.getTexturePositionY();
			int width6 = textureRegion6.getWidth();
			int height6 = textureRegion6.getHeight();
			this.bootPressedRegion = new TextureRegion(texture6, texturePositionX6, texturePositionY6, width6, height6);

			TextureRegion textureRegion14 = tpTR.get(14);
			ITexture texture14 = textureRegion14.getTexture();
			int texturePositionX14 = textureRegion14.getTexturePositionX();
			int texturePositionY14 = textureRegion14.getTexturePositionY();
			int width14 = textureRegion14.getWidth();
			int height14 = textureRegion14.getHeight();
			this.potionRegion	=	new TextureRegion(texture14, texturePositionX14, texturePositionY14, width14, height14);

			TextureRegion textureRegion13 = tpTR.get(13);
			ITexture texture13 = textureRegion13.getTexture();
			int texturePositionX13 = textureRegion13.getTexturePositionX();
			int texturePositionY13 = textureRegion13.getTexturePositionY();
			int width13 = textureRegion13.getWidth();
			int height13 = textureRegion13.getHeight();
			this.potionPressedRegion = new TextureRegion(texture13, texturePositionX13, texturePositionY13, width13, height13);
				
			TextureRegion textureRegion3	=	tpTR.get(3);
			ITexture texture3 = textureRegion3.getTexture();
			int texturePositionX3 = textureRegion3.getTexturePositionX();
			int texturePositionY3 = textureRegion3.getTexturePositionY();
			int width3 = textureRegion3.getWidth();
			int height3 = textureRegion3.getHeight();
			this.vipRegion = new TextureRegion(texture3, texturePositionX3, texturePositionY3, width3, height3);
				
			TextureRegion textureRegion2= tpTR.get(2);
			ITexture texture2_2 = textureRegion2.getTexture();
			int texturePositionX2 = textureRegion2.getTexturePositionX();
			int texturePositionY2 = textureRegion2.getTexturePositionY();
			int width2 = textureRegion2.getWidth();
			int height2 = textureRegion2.getHeight();
			this.vipPressedRegion = new TextureRegion(texture2_2, texturePositionX2, texturePositionY2, width2, height2);

			
			// Indices 8 and 15 give single images for the refresh and upgrade buttons, which have
			// no pressed state.
			TextureRegion textureRegion8= tpTR.get(8);
			ITexture texture8 = textureRegion8.getTexture();
			int texturePositionX8 = textureRegion8.getTexturePositionX();
			int texturePositionY8 = textureRegion8.getTexturePositionY();
			int width8 = textureRegion8.getWidth();
			int height8 = textureRegion8.getHeight();
			this.refreshRegion	=	new TextureRegion(texture8, texturePositionX8, texturePositionY8, width8, height8);
			
			TextureRegion textureRegion15= tpTR.get(15);
			ITexture texture15 = textureRegion15.getTexture();
			int texturePositionX15 = textureRegion15.getTexturePositionX();
			int texturePositionY15 = textureRegion15.getTexturePositionY();
			int width15 = textureRegion15.getWidth();
			int height15 = textureRegion15.getHeight();
			this.upgradeRegion	=	new TextureRegion(texture15, texturePositionX15, texturePositionY15, width15, height15);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// All gold and per-item counts shown or changed by this scene are read from and written to
		// this role.
		roleData	=	PlayerSlots.findPlayer("playerMySelf");
		leftPanel	=	new Sprite(0, 0,this.boxTexture); 
		// The right panel gets its own region object with the same coordinates as the left one, so
		// mirroring it does not act on the region instance the left panel uses.
		TextureRegion boxSource = this.boxTexture;
		ITexture boxSourceTexture = boxSource.getTexture();
		int i = boxSource.getTexturePositionX();
		int j = boxSource.getTexturePositionY();
		int k = boxSource.getWidth();
		int m = boxSource.getHeight();
		TextureRegion boxCopy	=	new TextureRegion(boxSourceTexture, i, j, k, m);
		rightPanel	=	new Sprite(0, 0,boxCopy);
		rightPanel.setFlippedHorizontal(true);
		
		// Both panels start fully above the screen (y = -height); onEnter slides them down to y =
		// 0.
		leftPanel.setPosition(leftPanel	.getX(),	0-	leftPanel	.getHeight());
		rightPanel.setPosition(rightPanel .getX(), 0 - rightPanel.getHeight());
		
		/**头部*/
		header		= 	new Sprite(0, 0,this.headerRegion	);
		// Centres the header over both panels. For example, with two 400-wide panels and a
		// 300-wide header, x = (800 - 300) * 0.5 = 250, and y is then fixed at 80.
		header.setPosition((leftPanel.getWidth()+rightPanel.getWidth() - header.getWidth()) * 0.5f, header.getY());
		header.setPosition(header.getX(), 80);
		leftPanel.attachChild(header);
		this.refreshButton	= new Button(this,this.refreshRegion);
		refreshButton.setVisible(false);
		refreshButton.setListener(this);
		refreshButton.setPressModifier(Button.createPulse(refreshButton));
		// Places the refresh button 50 px right of the header, with its bottom aligned to the
		// header's bottom.
		refreshButton.setPosition(header.getX() + header.getWidth()+50, refreshButton.getY());
		refreshButton.setPosition(	refreshButton	.getX(),	header	.getY() + header.getHeight()	-	refreshButton	.getHeight());		
		/**金币*/
		this.coinIcon	=	new Sprite(0, 0,	this.coinRegion);
		coinIcon.setPosition(header.getX() + header.getWidth()+50, coinIcon.getY());
		coinIcon.setPosition(	coinIcon	.getX(),	header	.getY() + header.getHeight()	-	coinIcon	.getHeight());		
		
		this.coinCounter	=	new ValueText(GameAssets.getInstance().font,roleData.getSafeGold(), 9);
		// These two lines override the placement just made: the coin icon is moved to sit directly
		// above the refresh button at the same x. The counter is then centred vertically on the
		// icon and placed just right of it.
		coinIcon.setPosition(coinIcon.getX(), refreshButton.getY()-coinIcon.getHeight());
		coinIcon.setPosition(refreshButton.getX(), coinIcon.getY());
		coinCounter.setPosition(	coinCounter	.getX(),	coinIcon.getY() + (coinIcon.getHeight() - coinCounter.getHeight()) * 0.5f);
		coinCounter	.	setPosition(	coinIcon .getX() + coinIcon	.	getWidth(),	coinCounter	.getY());
		
		/**快捷升级按钮*/
		upgradeButton	 = new Button(this,this.upgradeRegion);
		upgradeButton.setVisible(false);
		upgradeButton.setListener(this);
		upgradeButton.setPressModifier(Button.createPulse(upgradeButton));
		// The upgrade button sits at x = 80, bottom-aligned with the header. The time icon and its
		// counter mirror the coin layout above it.
		upgradeButton.setPosition(80, upgradeButton.getY());
		upgradeButton.setPosition(	upgradeButton	.getX(),	header	.getY()+ header	.getHeight() - upgradeButton	.getHeight());
		
		this.timeIcon	=	new Sprite(0, 0,	this.timeRegion);
		timeIcon.setVisible(false);
		timeIcon.setPosition(timeIcon.getX(), upgradeButton.getY()-timeIcon.getHeight());
		timeIcon.setPosition(upgradeButton.getX(), timeIcon.getY());
		
		this.timeCounter	=	new ValueText(GameAssets.getInstance().font,0, 9);
		timeCounter	.setVisible(false);
		timeCounter.setPosition(
				timeCounter	.getX(),
				timeIcon.getY() + (timeIcon.getHeight() - timeCounter.getHeight()) * 0.5f
				);
		timeCounter	.	setPosition(	timeIcon .getX() + timeIcon	.	getWidth(),timeCounter	.getY());

		leftPanel.attachChild(this.coinIcon);
		leftPanel.attachChild(this.coinCounter);
				
		leftPanel.attachChild(this.timeIcon);
		leftPanel.attachChild(this.timeCounter);
		
		leftPanel.attachChild(refreshButton);
		leftPanel.attachChild(this.upgradeButton);
				
		// Each item button gets a normal and a pressed region and reports its clicks to this
		// scene.
		this.heartButton = new Button(this,this.heartRegion,this.heartPressedRegion,this);
		
		this.shieldButton = new Button(this, this.shieldRegion,this.shieldPressedRegion, this);
		
		this.swordButton = new Button(this,this.swordRegion,this.swordPressedRegion, this);
		
		this.bootButton = new Button(this,this.bootRegion,this.bootPressedRegion, this);
		
		this.potionButton	= new Button(this,this.potionRegion,this.potionPressedRegion, this);
		
		this.vipButton	=	new Button(this, this.vipRegion,this.vipPressedRegion, this);
		vipButton.setVisible(false);
		// Left-column items are centred in the left panel and pushed 30 px right; right-column
		// items are pushed 30 px left. Both columns use rows at y = 205, 310 and 415.
		heartButton.	setPosition(	(	leftPanel.getWidth()-heartButton.getWidth())*0.5f+30,	heartButton.getY());
		heartButton.setPosition(heartButton.getX(), 205);
		
		swordButton.	setPosition(	(	leftPanel.getWidth()-swordButton.getWidth())*0.5f+30,	swordButton.getY());
		swordButton.setPosition(swordButton.getX(), 310);
		
		potionButton.	setPosition(	(	leftPanel.getWidth()-potionButton.getWidth())*0.5f+30,	potionButton.getY());
		potionButton.setPosition(potionButton.getX(), 415);
		
		shieldButton.setPosition(	(	rightPanel.getWidth()-shieldButton.getWidth())*0.5f-30,	shieldButton.getY());
		shieldButton.setPosition(shieldButton.getX(), 205);

		bootButton.	setPosition(	(	rightPanel.getWidth()-bootButton.getWidth())*0.5f-30,	bootButton.getY());
		bootButton.setPosition(bootButton.getX(), 310);
		
		vipButton	.	setPosition(	(	rightPanel.getWidth()-vipButton.getWidth())*0.5f-30,	vipButton.getY());
		vipButton.setPosition(vipButton.getX(), 415);
		
		// User data holds each item's price in gold. onToggle reads it back with Integer.parseInt
		// on its string form, so it must stay a whole number.
		heartButton	.	setUserData(180);
		swordButton	.	setUserData(200);
		potionButton	.	setUserData(80);

		shieldButton.setUserData(720);
		bootButton.setUserData(800);
		vipButton	.	setUserData(10000);

		leftPanel.attachChild(heartButton	);
		leftPanel.attachChild(swordButton);
		leftPanel.attachChild(potionButton);
		
		rightPanel.attachChild(shieldButton	);
		rightPanel.attachChild(bootButton);
		rightPanel.attachChild(vipButton);
		
		
		// The right panel is attached first, so the left panel, with the header and texts, is
		// drawn over it where they meet.
		this.getChild(layerBackground).attachChild(this.rightPanel);
		this.getChild(layerBackground).attachChild(this.leftPanel);
		
		// The text object reserves room for 40 characters and is shown only once an item is
		// selected.
		this.infoText	=	new ChangeableText(0, 0,GameAssets.getInstance().boldFont,"", 40);
		infoText.setPosition(0,530);
		infoText.setPosition(	(	leftPanel.getWidth()+rightPanel.getWidth()-infoText.getWidth())*0.5f, 	infoText.getY());		
		leftPanel.attachChild(infoText);
		this.offset	=	RandomOffset.addOffset(0);
		messageBox	=	new TextPopupManager(this,this.resources.boldFont);
		// Both callbacks point to this scene, so a confirm and a cancel both end up in onToggle.
		dialog.setCallback(this);
		dialog.setFallbackCallback(this);
	}

	/**
	 * Synchronized together with the alive check, so repeated upgrade clicks do not start a second
	 * load while one is running.
	 */
	private synchronized void startWorker(int n) {
		if (worker == null || !worker.isAlive()) {
			worker = new LoadLevelThread(this, n);
			worker.start();
		}
	}
	/**
	 * 更新提示消息
	 */
	private void updateInfoText() {
		// Builds a multi-line text from the selected item's description, its price (the button's
		// user data) and the count left on the role. The count matches what onToggle adds: shield
		// shows Gold5, sword Exp2 and boot Exp5.
		if (selectedButton != null) {
			StringBuilder builder = new StringBuilder();
			Context context = engine.getActivity();
			if (this.selectedButton == this.heartButton) {
				builder.append(context.getString(R.string.item_add_base_time_info));
				builder.append(context.getString(R.string.line_break));
				builder.append(context.getString(R.string.price_format, selectedButton.getUserData()));
				builder.append(context.getString(R.string.line_break));
				builder.append(context.getString(R.string.remain_count_format,roleData.getSafeGold2BaseTime()));
			} else if (this.selectedButton == this.shieldButton) {
				builder.append(context.getString(R.string.item_fever_base_time_info));
				builder.append(context.getString(R.string.line_break));
				builder.append(context.getString(R.string.price_format, selectedButton.getUserData()));
				builder.append(context.getString(R.string.line_break));
				builder.append(context.getString(R.string.remain_count_format, roleData.getSafeGold5BaseTime()));
			} else if (this.selectedButton == this.swordButton) {
				builder.append(context.getString(R.string.item_thunder_add_base_time_info));
				builder.append(context.getString(R.string.line_break));
				builder.append(context.getString(R.string.price_format, selectedButton.getUserData()));
				builder.append(context.getString(R.string.line_break));
				builder.append(context.getString(R.string.remain_count_format, roleData.getSafeExp2BaseTime()));
			} else if (this.selectedButton == this.bootButton) {
				
				builder.append(context.getString(R.string.item_gold_base_time_info));
				builder.append(context.getString(R.string.line_break));
				builder.append(context.getString(R.string.price_format, selectedButton.getUserData()));
				builder.append(context.getString(R.string.line_break));
				builder.append(context.getString(R.string.remain_count_format, roleData.getSafeExp5BaseTime()));
			} else if (this.selectedButton == this.potionButton) {
				
				builder.append(context.getString(R.string.item_record_poker_count_info));
				builder.append(context.getString(R.string.line_break));
				// Only the potion text has an extra line for its effective time.
				builder.append(context.getString(R.string.effective_time));
				builder.append(context.getString(R.string.line_break));
				
				builder.append(context.getString(R.string.price_format, selectedButton.getUserData()));
				builder.append(context.getString(R.string.line_break));
				builder.append(context.getString(R.string.remain_count_format, roleData.getSafeRecordPokerCount()));
			}else if(selectedButton	==	vipButton){
				builder.append(context.getString(R.string.vip_context));
				builder.append(context.getString(R.string.line_break));
				builder.append(context.getString(R.string.price_format, selectedButton.getUserData()));
				builder.append(context.getString(R.string.line_break));				
				// Remaining no-ad time is in milliseconds and is shown in whole days, or in whole
				// hours when under a day. 90,000,000 ms gives 1 day, 7,200,000 ms gives 0 days and
				// so 2 hours, and anything under an hour shows 0 hours.
				long nomadtime = PlayerDataStore.getNoAdTime();
				if(nomadtime>0l){
					long day = nomadtime/1000/60/60/24;
					if(day>0){
						builder.append(context.getString(R.string.remain_day_format, day));
					}else{
						long hour = nomadtime/1000/60/60;
						builder.append(context.getString(R.string.remain_hour_format, hour));
					}
				}else{
					// Zero or negative remaining time is shown as 0 days.
					builder.append(context.getString(R.string.remain_day_format, 0));
				}
			}
			infoText.setText(builder.toString());
			// The text is centred again because its width changes with each new string.
			infoText.setPosition(	(	leftPanel.getWidth()+rightPanel.getWidth()-infoText.getWidth())*0.5f, 	infoText.getY());
			infoText.setVisible(true);
		} else {
			infoText.setVisible(false);
		}
	}

	/**
	 * 启动定时线程
	 */
	private synchronized void startTimerThread() {
		// Same single-instance rule as startWorker, applied to the timer thread started on each
		// onMenuShow.
		if (timerThread == null || !timerThread.isAlive()) {
			timerThread = new PollThread(this);
			timerThread.start();
		}
	}
	@Override
	public final void onButtonClicked(Button pButton) {
		boolean m	=	false;
		// The refresh button only asks for a refresh and posts ShopVersionToast on the UI thread;
		// it never changes the selection.
		if(pButton	==	this.refreshButton){
			engine.requestRefresh();
			engine.getActivity().runOnUiThread(new ShopVersionToast(this));
		}else{
			if(pButton	==	this.upgradeButton	){
				// A level above 0 starts the load worker; any other value shows the load-failure
				// message.
				int lvl	=	RandomOffset.removeOffset(offset);
				if(lvl> 0){
					this.startWorker(lvl);
				}else{
					messageBox.show(engine.getActivity().getString(R.string.load_level_fail));
				}
			} else if (pButton	== heartButton) {
				m	=	true;
			} else if (pButton == shieldButton) {
				m	=	true;
			} else if (pButton == swordButton) {
				m	=	true;
			} else if (pButton == bootButton) {
				m	=	true;
			} else if (pButton == potionButton) {
				m	=	true;
			} else if (pButton	== vipButton) {
				m	=	true;
			}
			// 再次点击已选中的商品时弹出购买确认
			if (m	&& selectedButton	==	pButton){
				dialog.setText(engine.getActivity().getString(R.string.will_you_purchase));
				dialog.show();
			}
			selectedButton = pButton;
			updateInfoText();
		}
	}

	@Override
	public final void onToggle(InfoPopup dialogIfno, boolean confirm) {
		if (confirm) {
			boolean m = false;
			Context context = engine.getActivity();
			// Prices are parsed at purchase time from the button's user data. If gold is 150 and
			// the heart costs 180, the branch below shows the not-enough-coins message instead.
			int price	=	Integer.parseInt(selectedButton.getUserData().toString());
			if(roleData.getSafeGold()>=price){
				if (selectedButton == heartButton) {
					m=	true;
					roleData.addGold2BaseTime(1);
				} else if (selectedButton == shieldButton) {
					m=	true;
					roleData.addGold5BaseTime(1);
				} else if (selectedButton == swordButton) {
					m=	true;
					roleData.addExp2BaseTime(1);
				} else if (selectedButton == bootButton) {
					m=	true;
					roleData.addExp5BaseTime(1);
				} else if (selectedButton == potionButton) {
					m=	true;
					roleData.addRecordPokerCount(1);
				} else if (selectedButton == vipButton) {
					m=	true;
					// Adds 7 days of no-ad time: 1000 * 3600 * 24 * 7 = 604,800,000 ms, which
					// still fits in an int. Ads are then updated and hidden at once.
					PlayerDataStore.addNoAdTime(1000*3600*24*7);
					engine.updateAdState();
					engine.hideAds();
				}
				if(m){
					messageBox.show(context.getString(R.string.purchase_complete));
					// Gold is deducted and the role saved only after an item was granted. For
					// example, 200 gold buying the 200-gold sword leaves 0.
					roleData.addGold(-price);
					PlayerDataStore.saveRole(roleData);
				}else{
					// Reached only when the selection is not one of the six item buttons.
					messageBox.show(context.getString(R.string.purchase_fail));
				}
			}else{
				String msg =	null;
				float time	=	1f;
				// When ads are enabled for this channel, the message points to the ad offer and is
				// shown with a duration value of 5 instead of 1.
				if(AdConfig.getInstance().loadAdEnabled()	&&	AdConfig.getInstance().isFeatureEnabledFor(engine.getChannel())){
					msg	=	context.getString(R.string.coins_not_enough_rank);
					time	=	5f;
				}else{
					msg	=	context.getString(R.string.coins_not_enough);
				}
				messageBox.show(msg,time);
			}
		}
		// Runs for both confirm and cancel: it closes the dialog, refreshes the remaining counts
		// and animates the counter only when the saved gold differs from what it shows.
		dialogIfno.hide();
		updateInfoText();
		int gold = roleData.getSafeGold();
		if (gold != coinCounter.getValue()) {
			coinCounter.animateTo(gold);
		}
	}
	

	@Override
	public final boolean onBackPressed() {
		String debug = getClass().getName() + "场景的onBackPressed被调用";
		if (!exiting) {
			exiting = true;
			// An open purchase question closes with the shop, whose selection reset() clears.
			dialog.hide();
			ResetModifierListener modifierListener = 
					new ResetModifierListener(this);
			// Both panels slide up over the same 0.5 s, so they finish together. Only the right
			// panel's modifier carries ResetModifierListener, which reacts once at the end.
			leftPanel.registerEntityModifier(new MoveYModifier(0.5f,leftPanel.getY(),-leftPanel.getHeight(),EaseBackInOut.getInstance()));
			rightPanel.registerEntityModifier(new MoveYModifier(0.5f, 
					rightPanel.getY(), -rightPanel.getHeight(), 
					modifierListener, EaseBackInOut.getInstance()));
		}
		return true;
	}

	@Override
	public final MenuScene getMenuScene() {
		String debug = getClass().getName() + "场景的createMenu被调用";
		return null;
	}

	@Override
	public final void onMenuShow() {
		String debug = getClass().getName() + "场景的onSceneResume被调用";
		// Loops the refresh button's scale from 1.0 to 1.1 and back around its centre, 1.2 s per
		// cycle. onMenuHide clears it, so a new show does not stack a second loop.
		refreshButton.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new ScaleAtModifier(0.6f, 1.0f, 1.1f,
								refreshButton.getWidth() * 0.5f,
								refreshButton.getHeight() * 0.5f),
						new ScaleAtModifier(0.6f, 1.1f, 1.0f,
								refreshButton.getWidth() * 0.5f,
								refreshButton.getHeight() * 0.5f)
				)));
		this.startTimerThread();
		int gold = roleData.getSafeGold();
		if (gold != coinCounter.getValue()) {
			coinCounter.animateTo(gold);
		}
		// The same ad check as in onToggle decides whether the five ad-related controls are shown
		// or hidden each time the menu appears.
		if(AdConfig.getInstance().loadAdEnabled()	&&	AdConfig.getInstance().isFeatureEnabledFor(engine.getChannel())){
			upgradeButton.setVisible(true);
			refreshButton.setVisible(true);
			timeIcon.setVisible(true);
			timeCounter.setVisible(true);
			vipButton.setVisible(true);
		}else{
			refreshButton.setVisible(false);
			upgradeButton.setVisible(false);
			timeIcon.setVisible(false);
			timeCounter.setVisible(false);
			vipButton.setVisible(false);
		}
	}

	@Override
	public final void onMenuHide() {
		// Stops the pulse loop added in onMenuShow, drops pending messages and resets the
		// counter's value.
		refreshButton.clearEntityModifiers();
		String debug = getClass().getName() + "场景的onScenePause被调用";
		messageBox.clear();
		coinCounter.resetValue();
	}

	@Override
	public final void onEnter() {
		leftPanel	.setPosition(leftPanel	.getX(),	0-	leftPanel	.getHeight());
		rightPanel.setPosition(
				rightPanel 	.getX(), 
				0 - rightPanel.getHeight());
		// Centres the pair on screen and overlaps them by 1 px at the seam. With an 800 px screen
		// and two 380 px panels, posX = 20 and rightX = 399.
		float posX = 0.5f
				* (engine.getScreenWidth()-leftPanel.getWidth()-rightPanel.getWidth());
		float rightX = posX+leftPanel.getWidth()-1;
		leftPanel.setPosition(posX, leftPanel.getY());
		rightPanel.setPosition(rightX, rightPanel.getY());
		leftPanel.registerEntityModifier(new MoveYModifier(0.5f,
				leftPanel.getY(), 0f, EaseBackInOut.getInstance()));
		// Only the right panel's slide-in carries NoAdNoticeListener.
		rightPanel.registerEntityModifier(new MoveYModifier(0.5f,
				rightPanel.getY(), 0f, new NoAdNoticeListener(this), EaseBackInOut.getInstance()));
	}

	@Override
	public final void onExit() {
	}

	/**
	 * Releases the two textures loaded in the constructor; the panels and buttons here use them,
	 * so call this only once the scene is no longer shown.
	 */
	public final void unloadTextures() {
		engine.getEngine().getTextureManager().unloadTexture(boxTexture.getTexture());
		engine.getEngine().getTextureManager().unloadTexture(this.texturePack.getTexture());
	}

	/**
	 * Updates the coin counter from the saved gold, animating only when the value changed, in the
	 * same way as after a purchase and on menu show.
	 */
	public final void refreshCounter() {
		int gold = roleData.getSafeGold();
		if (gold != coinCounter.getValue()) {
			coinCounter.animateTo(gold);
		}
	}

	/**
	 * 关闭动画结束后调用：清除 exiting，使再次打开的商店能再次关闭
	 */
	final void clearExiting() {
		exiting = false;
	}

	/**
	 * 提示去广告后向积分墙请求积分，每个商店只请求一次
	 */
	final void sendLoadMessages() {
		loadDone = true;
		engine.requestRefresh();
	}
	@Override
	public final void reset() {
		selectedButton = null;
		updateInfoText();
	}
}

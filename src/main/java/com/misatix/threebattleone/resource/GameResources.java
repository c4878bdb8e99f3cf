/*
 * Holds, as one shared instance, every font, image region, music track and sound effect the game
 * uses, and exposes them as public fields that other code reads directly. loadTextures builds the
 * fonts and the background, then walks eight TexturePacker sheets in a fixed order. For each sheet
 * it parses the XML from assets, loads the sheet texture into the engine's texture manager and
 * copies chosen regions into fields, and it finishes with loadSounds. The static loaded flag makes
 * loadTextures and unloadTextures alternate, each doing its work only when the other ran last.
 * Unloading frees the sheet and background textures and both music tracks but leaves fonts,
 * regions and sound effects referenced.
 */
package com.misatix.threebattleone.resource;

import android.graphics.Color;
import android.graphics.Typeface;

import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import com.misatix.threebattleone.scoring.MusicPlayer;
import org.obvorio.anddev.utils.AdManager;
import org.obvorio.anddev.utils.ResourceLoader;
import org.obvorio.anddev.utils.SoundPlayer;

/**
 * 存放游戏中的全部资源，包括图像、字体、音效等。
 */
public final class GameResources {
	//****************************************************
	// 单例模式
	//****************************************************
	private static GameResources instance = null;
	/**
	 * Shared by both load paths: loadTextures does its work only while this is false, and
	 * unloadTextures only while it is true. loadTextures sets it to true at the end of every call,
	 * including after its try block caught an exception, so a partly failed load is not retried
	 * until unloadTextures has run and reset it.
	 */
	private static boolean loaded = false;
	/**
	 * Creates the single instance on first use. It is synchronized so that two threads asking at
	 * the same moment both receive the same object. Only this creation is guarded: loadTextures
	 * and unloadTextures take no lock of their own.
	 */
	public static synchronized GameResources getInstance() {
		if(instance == null)
			instance = new GameResources();
		return instance;
	}
	
	//****************************************************
	// 辅助函数
	//****************************************************
	private AdManager adManager = AdManager.getInstance();
	
	// 根据某个区域复制一个新的 区域对象（TextureRegion）
	private static TextureRegion copyRegion(final TextureRegion source) 
	{
	    // Builds a fresh region over the same texture, with the same position and size as source.
	    // This is exactly what the longhand constructor calls in loadTextures do inline, so each
	    // field gets its own region object instead of the one held by the sheet's library.
	    // Example: copyRegion(l.get(35)) on the poker sheet yields a region reading the same
	    // pixels as id 35.
	    return new TextureRegion(source.getTexture(), source.getTexturePositionX(), source.getTexturePositionY(), source.getWidth(), source.getHeight());
	}

	//****************************************************
	// 音效资源
	//****************************************************
	public MusicPlayer musicWaiting;		// 等待界面音乐
	/**
	 * Unlike the effect fields, both music fields are created anew by every loadSounds call and
	 * set back to null by unloadTextures once their player is released.
	 */
	public MusicPlayer musicGaming;			// 游戏进行时音乐
	/**
	 * These effects, together with the bid, card and phrase sounds declared after loadSounds, are
	 * all created in one guarded block of loadSounds and stay null until that block has run.
	 */
	public SoundPlayer soundGiveCard;		// 发牌音效
	public SoundPlayer soundStart;			// 开始游戏音效
	public SoundPlayer soundButtonPressed;	// 按钮按下音效
	public SoundPlayer soundSmash;			// 砸牌音效
	public SoundPlayer soundWarn;			// 警告音效
	public SoundPlayer soundWin;			// 赢得比赛音效
	public SoundPlayer soundLose;			// 输掉比赛音效
	
	// 加载各种音效
	private void loadSounds() {
		// 加载音乐
		musicWaiting = ResourceLoader.createMusic("music/waiting.mp3");
		// Both the player returned by createMusic and its Music are checked, so a track that
		// failed to load is left as it is instead of throwing. A track that is present is set to
		// repeat, so it keeps playing until something stops it.
		if(musicWaiting != null && musicWaiting.getMusic() != null)
			musicWaiting.getMusic().setLooping(true);
		// The in-game track gets the same two null checks and the same looping as the waiting
		// track.
		musicGaming = ResourceLoader.createMusic("music/gaming.mp3");
		if(musicGaming != null && musicGaming.getMusic() != null)
			musicGaming.getMusic().setLooping(true);
		// 加载音效
		if(soundGiveCard == null)	{
			// The effect block is guarded by soundGiveCard being null, so effects are created once
			// per instance and survive unload and load cycles. The two music tracks above are
			// rebuilt on every loadSounds call, which pairs with unloadTextures releasing and
			// clearing only the music.
			soundGiveCard = ResourceLoader.createSound("sound/givecard.wav");
			soundStart = ResourceLoader.createSound("sound/start.wav");
			soundButtonPressed = ResourceLoader.createSound("sound/btnpressed.wav");
			soundSmash = ResourceLoader.createSound("sound/smash.wav");
			soundWarn = ResourceLoader.createSound("sound/warn1.wav");
			soundWin = ResourceLoader.createSound("sound/win2.wav");
			soundLose = ResourceLoader.createSound("sound/lose.wav");
			soundScore60 = ResourceLoader.createSound("sound/60fen.ogg");
			soundScore65 = ResourceLoader.createSound("sound/65fen.ogg");
			soundScore70 = ResourceLoader.createSound("sound/70fen.ogg");
			soundScore75 = ResourceLoader.createSound("sound/75fen.ogg");
			soundScore80 = ResourceLoader.createSound("sound/80fen.ogg");
			soundBuJiao = ResourceLoader.createSound("sound/bujiao.ogg");
			soundBuQiang = ResourceLoader.createSound("sound/buqiang.ogg");
			soundWoQiang = ResourceLoader.createSound("sound/woqiang.ogg");
			// Each suit array has 13 slots, and slot i loads the file numbered i + 1. For example,
			// spadeSounds[0] comes from heitao1.ogg and spadeSounds[12] from heitao13.ogg, so
			// callers index from zero for file 1.
			spadeSounds = new SoundPlayer[13];
			for(int i=0; i < spadeSounds.length; i++)	{
				spadeSounds[i] = ResourceLoader.createSound("sound/poker/heitao" + (i+1) + ".ogg");
			}
			heartSounds = new SoundPlayer[13];
			// This loop and the club loop take their bound from spadeSounds.length, which is also
			// 13. They therefore rely on the spade array having been allocated above, and moving
			// them before it would break them.
			for(int i=0; i < spadeSounds.length; i++)	{
				heartSounds[i] = ResourceLoader.createSound("sound/poker/hongtao" + (i+1) + ".ogg");
			}
			clubSounds = new SoundPlayer[13];
			for(int i=0; i < spadeSounds.length; i++)	{
				clubSounds[i] = ResourceLoader.createSound("sound/poker/meihua" + (i+1) + ".ogg");
			}
			diamondSounds = new SoundPlayer[13];
			for(int i=0; i < diamondSounds.length; i++)	{
				diamondSounds[i] = ResourceLoader.createSound("sound/poker/fangkuai" + (i+1) + ".ogg");
			}
			bigJokerSound = ResourceLoader.createSound("sound/poker/dagui.ogg");
			smallJokerSound = ResourceLoader.createSound("sound/poker/xiaogui.ogg");
			soundYaSi = ResourceLoader.createSound("sound/yasi.ogg");
			soundDaNi = ResourceLoader.createSound("sound/dani.ogg");
			soundShaSi = ResourceLoader.createSound("sound/shasi.ogg");
			soundDianYiGe = ResourceLoader.createSound("sound/dianyige.ogg");
			soundDiaoZhu = ResourceLoader.createSound("sound/diaozhu.ogg");
			soundGuoYiGe = ResourceLoader.createSound("sound/guoyige.ogg");
		}
	}
	public SoundPlayer soundScore60;		// 60分叫分音效
	public SoundPlayer soundScore65;		// 65分叫分音效
	public SoundPlayer soundScore70;		// 70分叫分音效
	public SoundPlayer soundScore75;		// 75分叫分音效
	public SoundPlayer soundScore80;		// 80分叫分音效
	public SoundPlayer soundBuJiao;			// 不叫音效
	public SoundPlayer soundBuQiang;		// 不抢音效
	public SoundPlayer soundWoQiang;		// 我抢音效
	/**
	 * Each suit array stays null until loadSounds allocates it with 13 entries, so reading an
	 * element before the first loadTextures throws a NullPointerException.
	 */
	public SoundPlayer[] spadeSounds;		// 黑桃牌音效
	public SoundPlayer[] heartSounds;		// 红桃牌音效
	public SoundPlayer[] clubSounds;		// 梅花牌音效
	public SoundPlayer[] diamondSounds;		// 方块牌音效
	public SoundPlayer bigJokerSound;		// 大王音效
	public SoundPlayer smallJokerSound;		// 小王音效
	public SoundPlayer soundYaSi;			// 压死音效
	public SoundPlayer soundDaNi;			// 打你音效
	public SoundPlayer soundShaSi;			// 杀死音效
	public SoundPlayer soundDianYiGe;		// 点一个音效
	public SoundPlayer soundDiaoZhu;		// 吊主音效
	public SoundPlayer soundGuoYiGe;		// 过一个音效
	// 座位加成分的默认值（PlayerSeat.setBonus），没有资源来源，均为 0
	public final int highlightedBonus = 0;	// 凸显座位
	public final int normalBonus = 0;		// 普通座位
	public final int initialBonus = 0;		// 复位时
	
	
	//****************************************************
	// 图像资源
	//****************************************************
	// 字体
	public Font boldFont;			///< 粗体字体
	/**
	 * Unlike boldFont, which is built by hand on its own atlas, this font comes from
	 * ResourceLoader.createFont at size 20. Both are created only while boldFont is null.
	 */
	public Font plainFont;			///< 普通字体
	// 角色等级资源
	public TextureRegion[] roleLevelRegions;
	/**
	 * Each sheet's TexturePack is kept in a field so that unloadTextures can reach its texture
	 * later. Every region copied from a sheet points at that same texture.
	 */
	private TexturePack rolePack;
	// 小提示资源包
	public TextureRegion tipRegion0;
	/**
	 * Every numbered tip field from 0 to 29 is filled from the tip.xml id with the same number.
	 */
	public TextureRegion tipRegion1;
	public TextureRegion tipRegion2;
	public TextureRegion tipRegion3;
	public TextureRegion tipRegion4;
	public TextureRegion tipRegion5;
	public TextureRegion tipRegion6;
	public TextureRegion tipRegion7;
	public TextureRegion tipRegion8;
	public TextureRegion tipRegion9;
	public TextureRegion tipRegion10;
	public TextureRegion tipRegion11;
	public TextureRegion tipRegion12;
	public TextureRegion tipRegion13;
	public TextureRegion tipRegion14;
	public TextureRegion tipRegion15;
	public TextureRegion tipRegion16;
	public TextureRegion tipRegion17;
	public TextureRegion tipRegion18;
	public TextureRegion tipRegion19;
	public TextureRegion tipRegion20;
	public TextureRegion tipRegion21;
	public TextureRegion tipRegion22;
	public TextureRegion tipRegion23;
	public TextureRegion tipRegion24;
	public TextureRegion tipRegion25;
	public TextureRegion tipRegion26;
	public TextureRegion tipRegion27;
	public TextureRegion tipRegion28;
	public TextureRegion tipRegion29;
	// 战斗界面提示横幅（loadTextures 中取自上面编号的区域）
	public TextureRegion tipRegion;
	public TextureRegion warningRegion;
	public TextureRegion alertRegion;
	public TextureRegion bubbleRegion;
	public TextureRegion markRegion;
	public TextureRegion useItemsRegion;
	public TextureRegion highlightRegion;
	public TextureRegion notifyRegion;
	public TextureRegion winRegion;
	public TextureRegion winDrawRegion;
	public TextureRegion loseRegion;
	public TextureRegion loseDrawRegion;
	private TexturePack tipPack;
	// 对话气泡资源包
	public TextureRegion bubbleRegion0;
	/**
	 * Filled from bubble.xml ids 0, 1 and 2, each into the field with the same number.
	 */
	public TextureRegion bubbleRegion1;
	public TextureRegion bubbleRegion2;
	private TexturePack bubblePack;
	// 数字图像
	public TextureRegion[] numberDigitRegions = new TextureRegion[10];	///< 数字部分
	public TextureRegion[] numberSymbolRegions = new TextureRegion[10]; ///< 数字标记部分
	/**
	 * Holds number.xml id 20, the one id past the ranges that fill the two ten-slot arrays.
	 */
	public TextureRegion numberRegion20;
	private TexturePack numberPack;
	// 按钮资源管理包
	public TextureRegion buttonRegion0;
	/**
	 * All fifty numbered button fields, 0 to 49, are filled from the button.xml id with the same
	 * number, though in a scattered order.
	 */
	public TextureRegion buttonRegion1;
	public TextureRegion buttonRegion2;
	public TextureRegion buttonRegion3;
	public TextureRegion buttonRegion4;
	public TextureRegion buttonRegion5;
	public TextureRegion buttonRegion6;
	public TextureRegion buttonRegion7;
	public TextureRegion buttonRegion8;
	public TextureRegion buttonRegion9;
	public TextureRegion buttonRegion10;
	public TextureRegion buttonRegion11;
	public TextureRegion buttonRegion12;
	public TextureRegion buttonRegion13;
	public TextureRegion buttonRegion14;
	public TextureRegion buttonRegion15;
	public TextureRegion buttonRegion16;
	public TextureRegion buttonRegion17;
	public TextureRegion buttonRegion18;
	public TextureRegion buttonRegion19;
	public TextureRegion buttonRegion20;
	public TextureRegion buttonRegion21;
	public TextureRegion buttonRegion22;
	public TextureRegion buttonRegion23;
	public TextureRegion buttonRegion24;
	public TextureRegion buttonRegion25;
	public TextureRegion buttonRegion26;
	public TextureRegion buttonRegion27;
	public TextureRegion buttonRegion28;
	public TextureRegion buttonRegion29;
	public TextureRegion buttonRegion30;
	public TextureRegion buttonRegion31;
	public TextureRegion buttonRegion32;
	public TextureRegion buttonRegion33;
	public TextureRegion buttonRegion34;
	public TextureRegion buttonRegion35;
	public TextureRegion buttonRegion36;
	public TextureRegion buttonRegion37;
	public TextureRegion buttonRegion38;
	public TextureRegion buttonRegion39;
	public TextureRegion buttonRegion40;
	public TextureRegion buttonRegion41;
	public TextureRegion buttonRegion42;
	public TextureRegion buttonRegion43;
	public TextureRegion buttonRegion44;
	public TextureRegion buttonRegion45;
	public TextureRegion buttonRegion46;
	public TextureRegion buttonRegion47;
	public TextureRegion buttonRegion48;
	public TextureRegion buttonRegion49;
	// 战斗界面按钮框与文字标签（loadTextures 中取自上面编号的区域）
	public TextureRegion buttonRegion;
	/**
	 * Aliases of numbered button fields, assigned once all of those are filled. A label and its
	 * disabled form come from neighbouring ids.
	 */
	public TextureRegion buttonPressedRegion;
	public TextureRegion buttonDisabledRegion;
	public TextureRegion largeButtonRegion;
	public TextureRegion largeButtonPressedRegion;
	public TextureRegion settingsButtonRegion;
	public TextureRegion settingsButtonPressedRegion;
	public TextureRegion bid0Label;
	public TextureRegion bid0DisabledLabel;
	public TextureRegion bid60Label;
	public TextureRegion bid60DisabledLabel;
	public TextureRegion bid65Label;
	public TextureRegion bid65DisabledLabel;
	public TextureRegion bid70Label;
	public TextureRegion bid70DisabledLabel;
	public TextureRegion bid75Label;
	public TextureRegion bid75DisabledLabel;
	public TextureRegion bid80Label;
	public TextureRegion bid80DisabledLabel;
	public TextureRegion blackPeachLabel;
	public TextureRegion redPeachLabel;
	public TextureRegion blackFlowerLabel;
	public TextureRegion redSquareLabel;
	public TextureRegion hintLabel;
	public TextureRegion hintDisabledLabel;
	public TextureRegion deductLabel;
	public TextureRegion deductDisabledLabel;
	public TextureRegion concedeLabel;
	public TextureRegion concedeDisabledLabel;
	public TextureRegion claimLabel;
	public TextureRegion claimDisabledLabel;
	public TextureRegion playCardLabel;
	public TextureRegion playCardDisabledLabel;
	public TextureRegion cardRecordLabel;
	public TextureRegion cardRecordDisabledLabel;
	public TextureRegion firstSkillLabel;
	public TextureRegion firstSkillDisabledLabel;
	public TextureRegion secondSkillLabel;
	public TextureRegion secondSkillDisabledLabel;
	public TextureRegion thirdSkillLabel;
	public TextureRegion thirdSkillDisabledLabel;
	public TextureRegion fourthSkillLabel;
	public TextureRegion fourthSkillDisabledLabel;
	public TextureRegion quitLabel;
	private TexturePack buttonPack;
	// 主菜单画面资源包
	public TextureRegion menuRegion0;
	/**
	 * Filled from menu.xml ids 0 to 6, each into the field with the same number.
	 */
	public TextureRegion menuRegion1;
	public TextureRegion menuRegion2;
	public TextureRegion menuRegion3;
	public TextureRegion menuRegion4;
	public TextureRegion menuRegion5;
	public TextureRegion menuRegion6;
	private TexturePack menuPack;
	// 背景图片
	public TextureRegion backgroundImage;	///< 背景图片
	// 扑克牌资源包
	public TextureRegion pokerRegion0;
	/**
	 * All 37 poker fields, 0 to 36, are filled from the poker.xml id with the same number, partly
	 * by longhand constructors and partly through copyRegion.
	 */
	public TextureRegion pokerRegion1;
	public TextureRegion pokerRegion2;
	public TextureRegion pokerRegion3;
	public TextureRegion pokerRegion4;
	public TextureRegion pokerRegion5;
	public TextureRegion pokerRegion6;
	public TextureRegion pokerRegion7;
	public TextureRegion pokerRegion8;
	public TextureRegion pokerRegion9;
	public TextureRegion pokerRegion10;
	public TextureRegion pokerRegion11;
	public TextureRegion pokerRegion12;
	public TextureRegion pokerRegion13;
	public TextureRegion pokerRegion14;
	public TextureRegion pokerRegion15;
	public TextureRegion pokerRegion16;
	public TextureRegion pokerRegion17;
	public TextureRegion pokerRegion18;
	public TextureRegion pokerRegion19;
	public TextureRegion pokerRegion20;
	public TextureRegion pokerRegion21;
	public TextureRegion pokerRegion22;
	public TextureRegion pokerRegion23;
	public TextureRegion pokerRegion24;
	public TextureRegion pokerRegion25;
	public TextureRegion pokerRegion26;
	public TextureRegion pokerRegion27;
	public TextureRegion pokerRegion28;
	public TextureRegion pokerRegion29;
	public TextureRegion pokerRegion30;
	public TextureRegion pokerRegion31;
	public TextureRegion pokerRegion32;
	public TextureRegion pokerRegion33;
	public TextureRegion pokerRegion34;
	public TextureRegion pokerRegion35;
	public TextureRegion pokerRegion36;
	private TexturePack pokerPack;
	// 头像标志资源包
	public TextureRegion playerLogoRegion0;
	/**
	 * Filled from player_logo.xml ids 0 to 4, each into the field with the same number.
	 */
	public TextureRegion playerLogoRegion1;
	public TextureRegion playerLogoRegion2;
	public TextureRegion playerLogoRegion3;
	public TextureRegion playerLogoRegion4;
	private TexturePack playerLogoPack;
	
	
	/**
	 * 加载图像资源
	 * 注：必须在 AndEngine 引擎初始化完毕后进行调用。
	 */
	@SuppressWarnings("deprecation")
	public final void loadTextures() {
		// Everything, sounds included, sits behind this flag. When loaded is already true, the
		// method only sets it to true again and returns.
		if(!loaded)	{
			// 加载字体
			if(boldFont == null)	{
				// The bold font is drawn onto its own 512 by 512 atlas from the platform's default
				// typeface in bold, at size 32, antialiased and white. The atlas has to be handed
				// to the texture manager and the font to the font manager before text can render.
				// Because of the null guard, fonts are made once per instance: unloadTextures
				// leaves them alone, so a reload reuses them.
				BitmapTextureAtlas t = new BitmapTextureAtlas(512, 512, ResourceLoader.TEXTURE_OPTIONS);
				boldFont = new Font(
						t, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.WHITE);
				AdManager.getInstance().getEngine().getTextureManager().loadTexture(t);
				adManager.getEngine().getFontManager().loadFont(boldFont);
				plainFont = ResourceLoader.createFont("AkaDylanPlain.ttf", 20);
			}
			// 装载背景图片
			backgroundImage = ResourceLoader.createTextureRegion(1024, 1024, "game_background.png");
			// One try block covers all eight sheets in order. If a loader call or a lookup throws,
			// the remaining sheets are skipped and their fields keep their previous values, which
			// is null on a first load. The stack trace is printed, and loadSounds still runs
			// afterwards.
			try	{
				// 加载角色等级资源  Level
				rolePack = new TexturePackLoader(adManager.getActivity(), "gfx/texturepacker/")
									.loadFromAsset(adManager.getActivity(), "role_level.xml");
				// The sheet texture is loaded into the engine before any of its regions is copied.
				// All the copies share this texture, so unloading it later unloads it for every
				// one of them.
				ITexture rt = rolePack.getTexture();
				TexturePackTextureRegionLibrary rtrl = rolePack.getTexturePackTextureRegionLibrary();
				adManager.getEngine().getTextureManager().loadTexture(rt);
				// The 24 slots do not follow the sheet ids. Slot 0 takes id 1, slots 1 to 9 take
				// id 12 and then ids 17 to 24, slots 10 to 19 take ids 2 to 11, and slots 20 to 23
				// take ids 13 to 16. For example, roleLevelRegions[5] is id 20 and
				// roleLevelRegions[10] is id 2. Id 0 is never read, so a change to the sheet needs
				// this table changed with it.
				roleLevelRegions = new TextureRegion[24];
				TextureRegion r = rtrl.get(1);
				roleLevelRegions[0] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
													r.getWidth(), r.getHeight());
				r = rtrl.get(12);
				roleLevelRegions[1] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
													r.getWidth(), r.getHeight());
				r = rtrl.get(17);
				roleLevelRegions[2] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
													r.getWidth(), r.getHeight());
				r = rtrl.get(18);
				roleLevelRegions[3] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
													r.getWidth(), r.getHeight());
				r = rtrl.get(19);
				roleLevelRegions[4] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
													r.getWidth(), r.getHeight());
				r = rtrl.get(20);
				roleLevelRegions[5] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
													r.getWidth(), r.getHeight());
				r = rtrl.get(21);
				roleLevelRegions[6] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
													r.getWidth(), r.getHeight());
				r = rtrl.get(22);
				roleLevelRegions[7] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(23);
				roleLevelRegions[8] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(24);
				roleLevelRegions[9] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				
				// From here the slots switch to the low ids. Slot 10 reads id 2, and each
				// following slot reads the next id, up to slot 19 reading id 11.
				r = rtrl.get(2);
				roleLevelRegions[10] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(3);
				roleLevelRegions[11] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(4);
				roleLevelRegions[12] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(5);
				roleLevelRegions[13] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(6);
				roleLevelRegions[14] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(7);
				roleLevelRegions[15] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(8);
				roleLevelRegions[16] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(9);
				roleLevelRegions[17] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(10);
				roleLevelRegions[18] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(11);
				roleLevelRegions[19] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				// The last four slots, 20 to 23, take ids 13 to 16, the ids skipped between slot 1
				// (id 12) and slot 2 (id 17).
				r = rtrl.get(13);
				roleLevelRegions[20] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(14);
				roleLevelRegions[21] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(15);
				roleLevelRegions[22] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				r = rtrl.get(16);
				roleLevelRegions[23] = new TextureRegion(r.getTexture(), r.getTexturePositionX(), r.getTexturePositionY(),
						r.getWidth(), r.getHeight());
				
				// 加载小提示资源
				tipPack = new TexturePackLoader(adManager.getActivity(), "gfx/texturepacker/")
									.loadFromAsset(adManager.getActivity(), "tip.xml");
				// The tip sheet brings in the names t and l, which every later sheet reassigns.
				// Each lookup below writes tip id n into tipRegion n, and the scattered order does
				// not matter because each assignment stands on its own.
				ITexture t = tipPack.getTexture();
				TexturePackTextureRegionLibrary l = tipPack.getTexturePackTextureRegionLibrary();
				adManager.getEngine().getTextureManager().loadTexture(t);			
				// r16 is only a scratch variable, reused for every tip lookup whatever id it
				// currently holds.
				TextureRegion r16 = l.get(16);
				tipRegion16 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(15);
				tipRegion15 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(22);
				tipRegion22 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(13);
				tipRegion13 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
							r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(20);
				tipRegion20 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
							r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(21);
				tipRegion21 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
								r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(14);
				tipRegion14 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
								r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(17);
				tipRegion17 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
								r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(23);
				tipRegion23 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(24);
				tipRegion24 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(0);
				tipRegion0 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(1);
				tipRegion1 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(5);
				tipRegion5 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(6);
				tipRegion6 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(2);
				tipRegion2 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(3);
				tipRegion3 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(8);
				tipRegion8 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(4);
				tipRegion4 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(7);
				tipRegion7 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(26);
				tipRegion26 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(18);
				tipRegion18 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(25);
				tipRegion25 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(19);
				tipRegion19 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(10);
				tipRegion10 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(11);
				tipRegion11 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(9);
				tipRegion9 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(12);
				tipRegion12 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(27);
				tipRegion27 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(28);
				tipRegion28 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				r16 = l.get(29);
				tipRegion29 = new TextureRegion(r16.getTexture(), r16.getTexturePositionX(),
						r16.getTexturePositionY(), r16.getWidth(), r16.getHeight());
				// The battle banners take the regions loaded above; the number is the tip.xml id.
				tipRegion = tipRegion0;			// 0 "your turn"
				warningRegion = tipRegion1;		// 1 "follow suit"
				alertRegion = tipRegion2;		// 2 "pick one card"
				bubbleRegion = tipRegion3;		// 3 "call trump"
				markRegion = tipRegion5;		// 5 "bury the cards"
				useItemsRegion = tipRegion6;	// 6 "use items"
				highlightRegion = tipRegion9;	// 9 "bottom cards"
				notifyRegion = tipRegion10;		// 10 "buried"
				winRegion = tipRegion11;		// 11 win
				winDrawRegion = tipRegion12;	// 12 win, one side scored 0
				loseRegion = tipRegion13;		// 13 lose
				loseDrawRegion = tipRegion14;	// 14 lose, one side scored 0
				
				
				// 加载对话气泡资源
				bubblePack = new TexturePackLoader(adManager.getActivity(), "gfx/texturepacker/")
								.loadFromAsset(adManager.getActivity(), "bubble.xml");
				// The bubble sheet goes through the same three steps as the tip sheet: parse the
				// XML, load the texture, then copy regions.
				t = bubblePack.getTexture();
				l = bubblePack.getTexturePackTextureRegionLibrary();
				adManager.getEngine().getTextureManager().loadTexture(t);
				// Id 1 is copied before id 0 here. The order is irrelevant, since each field is
				// set from its own lookup.
				TextureRegion br = l.get(1);
				bubbleRegion1 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
											 br.getWidth(), br.getHeight());
				br = l.get(0);
				bubbleRegion0 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
											 br.getWidth(), br.getHeight());
				br = l.get(2);
				bubbleRegion2 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				
				// 加载数字符号资源	number
				numberPack = new TexturePackLoader(adManager.getActivity(), "gfx/texturepacker/")
										.loadFromAsset(adManager.getActivity(), "number.xml");
				// The number sheet is split by id. Ids 0 to 9 fill numberDigitRegions at the same
				// index, ids 10 to 19 fill numberSymbolRegions at the id minus 10, and id 20 goes
				// to numberRegion20. For example, id 13 becomes numberSymbolRegions[3].
				t = numberPack.getTexture();
				l = numberPack.getTexturePackTextureRegionLibrary();
				adManager.getEngine().getTextureManager().loadTexture(t);
				// 加载数字部分资源
				TextureRegion tmp = l.get(0);	// 0
				numberDigitRegions[0] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(1);	// 1
				numberDigitRegions[1] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(2);	// 2
				numberDigitRegions[2] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(3);	// 3
				numberDigitRegions[3] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(4);	// 4
				numberDigitRegions[4] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(5);	// 5
				numberDigitRegions[5] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(6);	// 6
				numberDigitRegions[6] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(7);	// 7
				numberDigitRegions[7] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(8);	// 8
				numberDigitRegions[8] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(9);	// 9
				numberDigitRegions[9] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				// 加载数字标记部分资源
				tmp = l.get(10);
				// The symbol slot is the sheet id minus 10, so this first slot comes from id 10.
				numberSymbolRegions[0] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(11);
				numberSymbolRegions[1] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(12);
				numberSymbolRegions[2] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(13);
				numberSymbolRegions[3] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(14);
				numberSymbolRegions[4] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(15);
				numberSymbolRegions[5] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(16);
				numberSymbolRegions[6] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(17);
				numberSymbolRegions[7] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(18);
				numberSymbolRegions[8] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(19);
				numberSymbolRegions[9] = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());
				tmp = l.get(20);
				numberRegion20 = new TextureRegion(tmp.getTexture(), tmp.getTexturePositionX(),
						tmp.getTexturePositionY(), tmp.getWidth(), tmp.getHeight());

				// 装载所有按钮图片
				buttonPack = new TexturePackLoader(adManager.getActivity(), "gfx/texturepacker/")
								.loadFromAsset(adManager.getActivity(), "button.xml");
				// Every button id from 0 to 49 is copied below into the matching numbered field.
				// The aliases further down only read from those fields.
				t = buttonPack.getTexture();
				l = buttonPack.getTexturePackTextureRegionLibrary();
				adManager.getEngine().getTextureManager().loadTexture(t);
				br = l.get(0);
				buttonRegion0 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
										 br.getWidth(), br.getHeight());
				br = l.get(1);
				buttonRegion1 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(3);
				buttonRegion3 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(4);
				buttonRegion4 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(2);
				buttonRegion2 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(6);
				buttonRegion6 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(5);
				buttonRegion5 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(8);
				buttonRegion8 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
										 br.getWidth(), br.getHeight());
				br = l.get(10);
				buttonRegion10 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
									br.getWidth(), br.getHeight());
				br = l.get(19);
				buttonRegion19 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
									br.getWidth(), br.getHeight());
				br = l.get(33);
				buttonRegion33 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(35);
				buttonRegion35 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(21);
				buttonRegion21 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());	
				br = l.get(49);
				buttonRegion49 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(31);
				buttonRegion31 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(39);
				buttonRegion39 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(41);
				buttonRegion41 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(43);
				buttonRegion43 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(45);
				buttonRegion45 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(47);
				buttonRegion47 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(12);
				buttonRegion12 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(29);
				buttonRegion29 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(37);
				buttonRegion37 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(7);
				buttonRegion7 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
										 br.getWidth(), br.getHeight());
				br = l.get(9);
				buttonRegion9 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(18);
				buttonRegion18 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(32);
				buttonRegion32 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(34);
				buttonRegion34 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(20);
				buttonRegion20 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(48);
				buttonRegion48 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(30);
				buttonRegion30 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(38);
				buttonRegion38 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(40);
				buttonRegion40 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(42);
				buttonRegion42 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());	
				br = l.get(44);
				buttonRegion44 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(46);
				buttonRegion46 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(11);
				buttonRegion11 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(28);
				buttonRegion28 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(36);
				buttonRegion36 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(27);
				buttonRegion27 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(26);
				buttonRegion26 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(15);
				buttonRegion15 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
									br.getWidth(), br.getHeight());
				br = l.get(17);
				buttonRegion17 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(23);
				buttonRegion23 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(25);
				buttonRegion25 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(13);
				buttonRegion13 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
										 br.getWidth(), br.getHeight());
				br = l.get(14);
				buttonRegion14 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(16);
				buttonRegion16 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(22);
				buttonRegion22 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				br = l.get(24);
				buttonRegion24 = new TextureRegion(br.getTexture(), br.getTexturePositionX(), br.getTexturePositionY(),
						br.getWidth(), br.getHeight());
				// The battle buttons take the regions loaded above; the number is the button.xml
				// id. Ids 23 to 26 and 48 stay unused.
				buttonRegion = buttonRegion0;					// 0 frame
				buttonPressedRegion = buttonRegion1;			// 1 frame, pressed
				buttonDisabledRegion = buttonRegion2;			// 2 frame, disabled
				largeButtonRegion = buttonRegion3;				// 3 large frame
				largeButtonPressedRegion = buttonRegion4;		// 4 large frame, pressed
				settingsButtonRegion = buttonRegion5;			// 5 settings
				settingsButtonPressedRegion = buttonRegion6;	// 6 settings, pressed
				bid0Label = buttonRegion7;						// 7 bid 0 ("pass")
				bid0DisabledLabel = buttonRegion8;
				bid60Label = buttonRegion9;						// 9 bid 60
				bid60DisabledLabel = buttonRegion10;
				bid65Label = buttonRegion11;					// 11 bid 65
				bid65DisabledLabel = buttonRegion12;
				bid70Label = buttonRegion13;					// 13 bid 70
				bid70DisabledLabel = buttonRegion14;
				bid75Label = buttonRegion15;					// 15 bid 75
				bid75DisabledLabel = buttonRegion16;
				bid80Label = buttonRegion17;					// 17 bid 80
				bid80DisabledLabel = buttonRegion18;
				blackPeachLabel = buttonRegion19;				// 19 spades
				redPeachLabel = buttonRegion20;					// 20 hearts
				blackFlowerLabel = buttonRegion21;				// 21 clubs
				redSquareLabel = buttonRegion22;				// 22 diamonds
				hintLabel = buttonRegion27;						// 27 hint
				hintDisabledLabel = buttonRegion28;
				deductLabel = buttonRegion29;					// 29 bury
				deductDisabledLabel = buttonRegion30;
				concedeLabel = buttonRegion31;						// 31 give up
				concedeDisabledLabel = buttonRegion32;
				claimLabel = buttonRegion33;				// 33 claim
				claimDisabledLabel = buttonRegion34;
				playCardLabel = buttonRegion35;					// 35 play
				playCardDisabledLabel = buttonRegion36;
				cardRecordLabel = buttonRegion37;					// 37 card record
				cardRecordDisabledLabel = buttonRegion38;
				firstSkillLabel = buttonRegion39;				// 39 skill 1
				firstSkillDisabledLabel = buttonRegion40;
				secondSkillLabel = buttonRegion41;				// 41 skill 2
				secondSkillDisabledLabel = buttonRegion42;
				thirdSkillLabel = buttonRegion43;				// 43 skill 3
				thirdSkillDisabledLabel = buttonRegion44;
				fourthSkillLabel = buttonRegion45;				// 45 skill 4
				fourthSkillDisabledLabel = buttonRegion46;
				quitLabel = buttonRegion47;						// 47 quit
				
				// 加载主菜单资源
				menuPack = new TexturePackLoader(adManager.getActivity(), "gfx/texturepacker/")
								.loadFromAsset(adManager.getActivity(), "menu.xml");
				// Menu ids 0 to 6 are all copied into the fields with matching numbers.
				t = menuPack.getTexture();
				l = menuPack.getTexturePackTextureRegionLibrary();
				adManager.getEngine().getTextureManager().loadTexture(t);
				TextureRegion mr = l.get(4);
				menuRegion4 = new TextureRegion(mr.getTexture(), mr.getTexturePositionX(), mr.getTexturePositionY(),
											 mr.getWidth(), mr.getHeight());
				mr = l.get(3);
				menuRegion3 = new TextureRegion(mr.getTexture(), mr.getTexturePositionX(), mr.getTexturePositionY(),
						mr.getWidth(), mr.getHeight());
				mr = l.get(2);
				menuRegion2 = new TextureRegion(mr.getTexture(), mr.getTexturePositionX(), mr.getTexturePositionY(),
						mr.getWidth(), mr.getHeight());
				mr = l.get(6);
				menuRegion6 = new TextureRegion(mr.getTexture(), mr.getTexturePositionX(), mr.getTexturePositionY(),
						mr.getWidth(), mr.getHeight());
				mr = l.get(5);
				menuRegion5 = new TextureRegion(mr.getTexture(), mr.getTexturePositionX(), mr.getTexturePositionY(),
						mr.getWidth(), mr.getHeight());
				mr = l.get(1);
				menuRegion1 = new TextureRegion(mr.getTexture(), mr.getTexturePositionX(), mr.getTexturePositionY(),
						mr.getWidth(), mr.getHeight());
				mr = l.get(0);
				menuRegion0 = new TextureRegion(mr.getTexture(), mr.getTexturePositionX(), mr.getTexturePositionY(),
						mr.getWidth(), mr.getHeight());
				
				
				// 加载扑克牌资源	poker
				pokerPack = new TexturePackLoader(adManager.getActivity(), "gfx/texturepacker/")
								.loadFromAsset(adManager.getActivity(), "poker.xml");
				// Poker regions are copied in an order unrelated to their ids. What matters is
				// that each id n lands in pokerRegion n, which both copy styles below do.
				t = pokerPack.getTexture();
				l = pokerPack.getTexturePackTextureRegionLibrary();
				adManager.getEngine().getTextureManager().loadTexture(t);
				TextureRegion r0 = l.get(0);
				pokerRegion0 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
										r0.getWidth(), r0.getHeight());
				r0 = l.get(7);
				pokerRegion7 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(8);
				pokerRegion8 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(22);
				pokerRegion22 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(23);
				pokerRegion23 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(25);
				pokerRegion25 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(26);
				pokerRegion26 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(27);
				pokerRegion27 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(28);
				pokerRegion28 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(29);
				pokerRegion29 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(30);
				pokerRegion30 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(31);
				pokerRegion31 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(32);
				pokerRegion32 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(24);
				pokerRegion24 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(34);
				pokerRegion34 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				r0 = l.get(36);
				pokerRegion36 = new TextureRegion(r0.getTexture(), r0.getTexturePositionX(), r0.getTexturePositionY(),
						r0.getWidth(), r0.getHeight());
				// From here on, copies go through copyRegion, which gives the same result as the
				// longhand constructor used above.
				pokerRegion35 = copyRegion(l.get(35));
				pokerRegion33 = copyRegion(l.get(33));
				pokerRegion10 = copyRegion(l.get(10));
				pokerRegion11 = copyRegion(l.get(11));
				pokerRegion12 = copyRegion(l.get(12));
				pokerRegion13 = copyRegion(l.get(13));
				pokerRegion14 = copyRegion(l.get(14));
				pokerRegion15 = copyRegion(l.get(15));
				pokerRegion16 = copyRegion(l.get(16));
				pokerRegion17 = copyRegion(l.get(17));
				
				pokerRegion9 = copyRegion(l.get(9));
				pokerRegion19 = copyRegion(l.get(19));
				pokerRegion21 = copyRegion(l.get(21));
				pokerRegion20 = copyRegion(l.get(20));
				pokerRegion18 = copyRegion(l.get(18));
				
				pokerRegion3 = copyRegion(l.get(3));
				pokerRegion4 = copyRegion(l.get(4));
				pokerRegion2 = copyRegion(l.get(2));
				
				pokerRegion5 = copyRegion(l.get(5));
				pokerRegion1 = copyRegion(l.get(1));
				pokerRegion6 = copyRegion(l.get(6));
				
				// 加载头像标志资源
				playerLogoPack = new TexturePackLoader(adManager.getActivity(), "gfx/texturepacker/")
									.loadFromAsset(adManager.getActivity(), "player_logo.xml");
				// This is the last sheet in the try block, so if any earlier sheet threw, it is
				// never reached.
				t = playerLogoPack.getTexture();
				l = playerLogoPack.getTexturePackTextureRegionLibrary();
				adManager.getEngine().getTextureManager().loadTexture(t);
				// Player logo ids 0 to 4 are copied into the matching fields. Id 1 is copied last
				// but still lands in playerLogoRegion1.
				playerLogoRegion0 = copyRegion(l.get(0));
				playerLogoRegion2 = copyRegion(l.get(2));
				playerLogoRegion3 = copyRegion(l.get(3));
				playerLogoRegion4 = copyRegion(l.get(4));
				playerLogoRegion1 = copyRegion(l.get(1));
						
			}
			catch(Exception e)	{
				// The exception is only printed, not rethrown. The method goes on to loadSounds
				// and then sets loaded.
				e.printStackTrace();
			}
			
			// 加载各种音效
			loadSounds();
		}
		// This assignment runs on every call, even one that loaded nothing. Once this method
		// returns the flag is true whether or not every sheet succeeded, and loadSounds, inside
		// the guard just above, has run after the try block either way.
		loaded = true;
	}

	/**
	 * 卸载图像资源，并释放相关资源
	 */
	public final void unloadTextures() {
		// Skipped when nothing has been loaded since the last unload, so two calls in a row do the
		// work only once.
		if(loaded)	{
			// 释放占用的图片资源
			adManager.getEngine().getTextureManager().unloadTexture(backgroundImage.getTexture());
			// There is one unload per sheet plus the background, and the bold font's atlas is not
			// unloaded here. These calls read each pack field directly, so they expect every sheet
			// to have loaded. The region fields keep pointing at the unloaded textures until the
			// next loadTextures reassigns them.
			adManager.getEngine().getTextureManager().unloadTexture(bubblePack.getTexture());
			adManager.getEngine().getTextureManager().unloadTexture(buttonPack.getTexture());
			adManager.getEngine().getTextureManager().unloadTexture(menuPack.getTexture());
			adManager.getEngine().getTextureManager().unloadTexture(numberPack.getTexture());
			adManager.getEngine().getTextureManager().unloadTexture(playerLogoPack.getTexture());
			adManager.getEngine().getTextureManager().unloadTexture(pokerPack.getTexture());
			adManager.getEngine().getTextureManager().unloadTexture(tipPack.getTexture());
			adManager.getEngine().getTextureManager().unloadTexture(rolePack.getTexture());
			// 停止并释放正在播放的音乐
			if(musicWaiting.isPlaying())
			{
				// A playing track is stopped first; both tracks are released and cleared, playing
				// or not.
				musicWaiting.stopAndRewind();
			}
			// Both music fields must be non-null at this point, since isPlaying and getMusic are
			// called on them without a check. Clearing the field after release lets the next
			// loadSounds create a fresh player in its place.
			musicWaiting.getMusic().release();
			musicWaiting = null;
			// The in-game track goes through the same stop, release and clear steps as the waiting
			// track.
			if(musicGaming.isPlaying())
			{
				musicGaming.stopAndRewind();
			}
			musicGaming.getMusic().release();
			// Cleared after release, so no later caller can reach the released player through this
			// field.
			musicGaming = null;
			
		}
		// Reset on every call, so the next loadTextures runs its full load path again. Fonts and
		// sound effects then pass their own guards already set and are not rebuilt.
		loaded = false;
	}
	

}

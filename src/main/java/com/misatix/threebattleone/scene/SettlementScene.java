/*
 * Builds and runs the end-of-round settlement panel. The constructor loads two texture packs and
 * lays out a board with five value rows, four role pictures and four level markers. resolveTurn
 * turns BattleState into a score and a bonus for each seat, and saveResults writes the collected
 * exp and gold into the stored players. playReveal grows the board in and showContinueHint arms
 * the exit; a later touch or back press then shrinks the board away, guarded by the canExit and
 * exiting flags. reset clears values and visibility between rounds, and unloadTextures releases
 * both pack textures.
 */
package com.misatix.threebattleone.scene;

import java.util.Iterator;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseCircularOut;
import org.obvorio.anddev.utils.AdManager;
import org.obvorio.anddev.utils.BannerPosition;

import com.misatix.threebattleone.R;
import com.misatix.threebattleone.data.RoleData;
import com.misatix.threebattleone.flow.GameController;
import com.misatix.threebattleone.model.PlayerLevel;
import com.misatix.threebattleone.resource.BattleState;
import com.misatix.threebattleone.resource.GameAssets;
import com.misatix.threebattleone.resource.PlayerSlots;
import com.misatix.threebattleone.scoring.DimmedScene;
import com.misatix.threebattleone.scoring.PlayerDataStore;
import com.misatix.threebattleone.scoring.ShapeCentering;
import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.ButtonListener;
import com.misatix.threebattleone.ui.SeatRing;
import com.misatix.threebattleone.ui.PlayerSeat;
import com.misatix.threebattleone.ui.TextPopupManager;
import com.misatix.threebattleone.ui.TexturedRectangle;
import com.misatix.threebattleone.ui.ValueText;

public final class SettlementScene
  extends DimmedScene
  implements ButtonListener, Scene.IOnSceneTouchListener
{
  /**
   * These round gains are set through setExpGains and setMySelfGold, read by saveResults and
   * zeroed by reset.
   */
  int mySelfExp;
  int mySelfGold;
  int aboveExp;
  int leftExp;
  int rightExp;
  /**
   * The board is the parent of the rows, roles, markers and hint, so scaling it in playReveal or
   * animateScale carries all of them.
   */
  Sprite board;
  Text hintText;
  /**
   * All rows share x 400, so their values line up in one column. role1 to role4 sit beside row2 to
   * row5, which leaves row1 without a picture.
   */
  ValueText row1;
  ValueText row2;
  ValueText row3;
  ValueText row4;
  ValueText row5;
  TexturedRectangle role1;
  TexturedRectangle role2;
  TexturedRectangle role3;
  TexturedRectangle role4;
  /**
   * Every marker uses levelRegion. Markers are placed against their role's right edge only once,
   * in the constructor.
   */
  Sprite marker1;
  Sprite marker2;
  Sprite marker3;
  Sprite marker4;
  /**
   * canExit is set by showContinueHint and cleared by reset. exiting makes sure only one shrink
   * starts, whether from touch or back press.
   */
  boolean canExit = false;
  /**
   * This is the gap in pixels kept between each role's right edge and the board's right edge.
   */
  int roleOffset = 100;
  boolean exiting = false;
  /**
   * The four slot players are looked up once in the constructor, and layoutRoles reads their exp
   * through these references.
   */
  RoleData mySelfPlayer;
  RoleData abovePlayer;
  RoleData leftPlayer;
  RoleData rightPlayer;
  /**
   * The AdManager singleton supplies the activity, the engine and the screen size, and also shows
   * and hides the banner.
   */
  AdManager context = AdManager.getInstance();
  private GameAssets assets = GameAssets.getInstance();	
  /**
   * The popup manager is built on this scene with the bold font, and reset clears it.
   */
  TextPopupManager messageBox;
  private TexturePack countPack;
  private TextureRegion countRegion;
  /**
   * Indices 0 to 3 also seed role1 to role4 before layoutRoles replaces their pictures by level.
   */
  public TextureRegion[] roleRegions;
  private TexturePack rolePack;
  /**
   * levelRegion is entry 0 of role_level.xml, and entries 1 to 24 fill roleRegions.
   */
  public TextureRegion levelRegion;
  /**
   * This multiplier feeds both factors in resolveTurn and stays 1 until setBetLevel is called.
   */
  private int betLevel = 1;

  public SettlementScene() {
	  
    // The scene draws no background of its own, so what lies behind it stays visible under the dim
    // set below.
    setBackgroundEnabled(false);
   
    // If any load throws, the trace is printed and construction goes on with every region after
    // the failing step still null.
    try {
    	// Both packs are read from assets under gfx/texturepacker/, and a missing or unreadable
    	// XML throws into the catch below.
    	countPack = new TexturePackLoader(context.getActivity(), "gfx/texturepacker/").loadFromAsset(context.getActivity(), "count.xml");// 载入到纹理包装器中
	    ITexture countTexture = countPack.getTexture(); // 获取该纹理包装器的公共纹理
	    TexturePackTextureRegionLibrary countLibrary = countPack.getTexturePackTextureRegionLibrary();
	    // Each pack texture must be in the texture manager before its regions are drawn.
	    // unloadTextures releases both.
	    context.getEngine().getTextureManager().loadTexture(countTexture);// 载入到纹理管理器中
	    // Only entry 0 of count.xml is used, and its copy becomes the board picture.
	    TextureRegion countTemp = countLibrary.get(0);
	    countRegion = new TextureRegion(countTemp.getTexture(),countTemp.getTexturePositionX(), countTemp.getTexturePositionY(), countTemp.getWidth(),countTemp.getHeight());
	    
	    rolePack = new TexturePackLoader(context.getActivity(), "gfx/texturepacker/").loadFromAsset(context.getActivity(), "role_level.xml");// 载入到纹理包装器中
	    ITexture roleTexture = rolePack.getTexture(); // 获取该纹理包装器的公共纹理
	    TexturePackTextureRegionLibrary roleLibrary = rolePack.getTexturePackTextureRegionLibrary();
	    context.getEngine().getTextureManager().loadTexture(roleTexture);// 载入到纹理管理器中
	    TextureRegion levelTemp = roleLibrary.get(0);
	    levelRegion = new TextureRegion(levelTemp.getTexture(),levelTemp.getTexturePositionX(), levelTemp.getTexturePositionY(), levelTemp.getWidth(),levelTemp.getHeight());
	    
	    // The slots are filled in a different order from the pack. The whole array goes to
	    // PlayerLevel.getRegion, so reordering these lines changes which picture each level gets.
	    roleRegions = new TextureRegion[24];
	    // Pack entries 1 to 24 each fill exactly one of the 24 slots.
	    TextureRegion ts = roleLibrary.get(1);
	    roleRegions[0] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(12);
	    roleRegions[1] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(17);
	    roleRegions[2] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(18);
	    roleRegions[3] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(19);
	    roleRegions[4] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(20);
	    roleRegions[5] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(21);
	    roleRegions[6] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(22);
	    roleRegions[7] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(23);
	    roleRegions[8] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(24);
	    roleRegions[9] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(2);
	    roleRegions[10] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(3);
	    roleRegions[11] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(4);
	    roleRegions[12] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(5);
	    roleRegions[13] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(6);
	    roleRegions[14] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(7);
	    roleRegions[15] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(8);
	    roleRegions[16] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(9);
	    roleRegions[17] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(10);
	    roleRegions[18] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(11);
	    roleRegions[19] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(13);
	    roleRegions[20] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(14);
	    roleRegions[21] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(15);
	    roleRegions[22] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    ts = roleLibrary.get(16);
	    roleRegions[23] = new TextureRegion(ts.getTexture(),ts.getTexturePositionX(), ts.getTexturePositionY(), ts.getWidth(),ts.getHeight());
	    
    } catch (Exception e3) {
         e3.printStackTrace();
     } 
   
    setDimAlpha(0.2F);
    messageBox = new TextPopupManager(this, assets.boldFont);
    // saveResults looks these slots up again by the same names instead of using these fields.
    mySelfPlayer = PlayerSlots.findPlayer("playerMySelf");
    abovePlayer = PlayerSlots.findPlayer("playerAbove");
    leftPlayer = PlayerSlots.findPlayer("playerLeft");
    rightPlayer = PlayerSlots.findPlayer("playerRight");
    
    board = new Sprite(0, 0,countRegion);
    ShapeCentering.centerInRect(board, context.getScreenWidth(), context.getScreenHeight(), 0);
    getChild(layerBackground).attachChild(board);
    hintText = new Text(0.0F, 0.0F, assets.boldFont, context.getActivity().getString(R.string.battle_countdown));
    // The second call reads the y set by the first. The hint sits 20 above the board's bottom edge
    // and is centred horizontally: board 480 with text 200 gives x 140.
    hintText.setPosition(hintText.getX(), board.getHeight() + -20.0F);
    hintText.setPosition(0.5F * (board.getWidth() - hintText.getWidth()), hintText.getY());
    hintText.setVisible(false);
    board.attachChild(hintText);

    // Rows are stacked at y 140, 195, 280, 345 and 410 on the board.
    row1 = new ValueText(assets.font, 0, 7);
    row1.setShowSign(true);
    row1.setPosition(400, 140);
    row2 = new ValueText(assets.font, 0, 7);
    row2.setShowSign(true);
    row2.setPosition(400, 195);
    row3 = new ValueText(assets.font, 0, 7);
    row3.setShowSign(true);
    row3.setPosition(400, 280);
    row4 = new ValueText(assets.font, 0, 7);
    row4.setShowSign(true);
    row4.setPosition(400, 345);
    // row5 starts at 200 while the others start at 0. reset sets all five back to 0.
    row5 = new ValueText(assets.font, 200, 7);
    row5.setShowSign(true);
    row5.setPosition(400, 410);
    
    board.attachChild(row1);
    board.attachChild(row2);
    board.attachChild(row3);
    board.attachChild(row4);
    board.attachChild(row5);

    // Each role starts with roleRegions 0 to 3 and is centred vertically on its row. For example,
    // row y 195 with row height 30 and role height 64 gives y 195 + 0.5 × (30 − 64) = 178.
    role1 = new TexturedRectangle(roleRegions[0]);
    role1.setPosition(role1.getX(), row2.getY() + 0.5F* (row2.getHeight() - role1.getHeight()));
    role1.setPosition(-roleOffset+board.getWidth() - role1.getWidth(),role1.getY());
    // Roles and markers start hidden, and reset hides them again.
    role1.setVisible(false);

    role2 = new TexturedRectangle(roleRegions[1]);
    role2.setPosition(role2.getX(), row3.getY() + 0.5F* (row3.getHeight() - role2.getHeight()));
    role2.setPosition(-roleOffset+board.getWidth() - role2.getWidth(),role2.getY());
    role2.setVisible(false);

    role3 = new TexturedRectangle(roleRegions[2]);
    role3.setPosition(role3.getX(), row4.getY() + 0.5F* (row4.getHeight() - role3.getHeight()));
    role3.setPosition(-roleOffset+board.getWidth() - role3.getWidth(),role3.getY());
    role3.setVisible(false);

    role4 = new TexturedRectangle(roleRegions[3]);
    role4.setPosition(role4.getX(), row5.getY() + 0.5F* (row5.getHeight() - role4.getHeight()));
    role4.setPosition(-roleOffset+board.getWidth() - role4.getWidth(),role4.getY());
    role4.setVisible(false);
    
    // This runs before the roles are attached, so their first frame already shows the levelled
    // picture.
    layoutRoles();

    board.attachChild(role1);
    board.attachChild(role2);
    board.attachChild(role3);
    board.attachChild(role4);

    marker1 = new Sprite(0, 0,levelRegion);
    // Each marker is centred vertically on its role and then moved to sit just past the role's
    // right edge.
    ShapeCentering.centerOnShape(marker1, role1);
    marker1.setPosition(role1.getX()+role1.getWidth(), marker1.getY());
    marker2 = new Sprite(0, 0,levelRegion);
    ShapeCentering.centerOnShape(marker2, role2);
    marker2.setPosition(role2.getX()+role2.getWidth(), marker2.getY());
    marker3 = new Sprite(0, 0,levelRegion);
    ShapeCentering.centerOnShape(marker3, role3);
    marker3.setPosition(role3.getX()+role3.getWidth(), marker3.getY());
    marker4 = new Sprite(0, 0,levelRegion);
    ShapeCentering.centerOnShape(marker4, role4);
    marker4.setPosition(role4.getX()+role4.getWidth(), marker4.getY());

    board.attachChild(marker1);
    board.attachChild(marker2);
    board.attachChild(marker3);
    board.attachChild(marker4);
    
  }

  // Shows the blinking hint and starts listening for the closing touch.
  static void showContinueHint(SettlementScene scene) {
    // canExit must be true before the listener is set, because onSceneTouchEvent ignores every
    // touch while it is false.
    scene.canExit = true;
    scene.hintText.setVisible(true);
    // The loop fades out over 0.8 s and back in over 0.5 s, forever, until something clears the
    // modifier.
    scene.hintText.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.8F, 1.0F, 0.0F), new AlphaModifier(0.5F, 0.0F, 1.0F))));
    // The scene is its own touch listener, so closing by touch goes through onSceneTouchEvent.
    scene.setOnSceneTouchListener(scene);
  }

  /**
   * This always returns false.
   */
  static boolean resetExiting(SettlementScene scene) {
    // Clearing exiting lets the next back press or touch start a shrink again, as long as canExit
    // is still true.
    scene.exiting = false;
    return false;
  }

  private void animateScale(IEntityModifier.IEntityModifierListener listener) {
    // This shrinks the board from 1.0 to 0.2 over 0.3 s about its centre. The listener runs when
    // the shrink finishes.
    board.registerEntityModifier(new ScaleAtModifier(0.3F, 1.0F, 0.2F, 0.5F * board.getWidth(), 0.5F * board.getHeight(), listener));
  }

  // Writes the collected values back to the players and stores them.
  static void saveResults(SettlementScene scene) {
    // Players are looked up again rather than taken from the fields, and each is set before it is
    // saved. Only the player in the "playerMySelf" slot gets a defense written.
    PlayerSlots.findPlayer("playerMySelf").addExp(scene.mySelfExp);
    PlayerSlots.findPlayer("playerMySelf").addGold(scene.mySelfGold);
    PlayerSlots.findPlayer("playerLeft").addExp(scene.leftExp);
    PlayerSlots.findPlayer("playerAbove").addExp(scene.aboveExp);
    PlayerSlots.findPlayer("playerRight").addExp(scene.rightExp);
    // Saving happens only after all five additions, so each stored role includes this round's
    // gain.
    PlayerDataStore.saveRole(PlayerSlots.findPlayer("playerMySelf"));
    PlayerDataStore.saveRole(PlayerSlots.findPlayer("playerLeft"));
    PlayerDataStore.saveRole(PlayerSlots.findPlayer("playerAbove"));
    PlayerDataStore.saveRole(PlayerSlots.findPlayer("playerRight"));
  }

  /**
   * The picture may change size with the level, so each role is placed again after setRegion. Each
   * is centred vertically on its row, with its right edge roleOffset short of the board's right
   * edge. Example: board 800 and role 64 give x 636. The markers are not moved here. This needs
   * the four player fields and the rows set first.
   */
  final void layoutRoles() {
	  
    // Each level comes from getSafeExp through PlayerLevel.levelForScore, and getRegion picks that
    // level's picture. role1 pairs with mySelfPlayer and row2, role2 with abovePlayer and row3,
    // role3 with leftPlayer and row4, and role4 with rightPlayer and row5.
    role1.setRegion(PlayerLevel.getRegion(roleRegions, PlayerLevel.levelForScore(mySelfPlayer.getSafeExp())));
    role1.setPosition(role1.getX(),row2.getY()+ 0.5F* (row2.getHeight() - role1.getHeight()));
    role1.setPosition(-roleOffset+board.getWidth() - role1.getWidth(), role1.getY());

    role2.setRegion(PlayerLevel.getRegion(roleRegions, PlayerLevel.levelForScore(abovePlayer.getSafeExp())));
    role2.setPosition(role2.getX(),row3.getY()+ 0.5F* (row3.getHeight() - role2.getHeight()));
    role2.setPosition(-roleOffset+board.getWidth() - role2.getWidth(), role2.getY());

    role3.setRegion(PlayerLevel.getRegion(roleRegions, PlayerLevel.levelForScore(leftPlayer.getSafeExp())));
    role3.setPosition(role3.getX(),row4.getY()+ 0.5F* (row4.getHeight() - role3.getHeight()));
    role3.setPosition(-roleOffset+board.getWidth() - role3.getWidth(), role3.getY());

    role4.setRegion(PlayerLevel.getRegion(roleRegions, PlayerLevel.levelForScore(rightPlayer.getSafeExp())));
    role4.setPosition(role4.getX(),row5.getY()+ 0.5F* (row5.getHeight() - role4.getHeight()));
    role4.setPosition(-roleOffset+board.getWidth() - role4.getWidth(), role4.getY());
  }

  public final void setBetLevel(int factor) {
    // There is no range check. A factor of 0 zeroes both factors in resolveTurn, which gives every
    // seat a score of 1 from the floor and a bonus of 0 before the player's multipliers.
    betLevel = factor;
  }

  public final void setExpGains(int mySelfExp, int aboveExp, int leftExp, int rightExp) {
    // The values are kept until saveResults writes them or reset zeroes them, and a second call
    // overwrites them.
    this.mySelfExp = mySelfExp;
    this.aboveExp = aboveExp;
    this.leftExp = leftExp;
    this.rightExp = rightExp;
  }

  @Override
  public final void onButtonClicked(Button button) { }

  /**
   * Gives every seat in ring a score of at least 1 and a bonus, treating the banker (the active
   * seat) apart from the others, then scales playerSeat's values by playerRole's exp and gold
   * bases. The banker from BattleState must be non-null, because it is written directly, and it is
   * matched against ring items by reference.
   */
  public final void resolveTurn(GameController controller, SeatRing ring, PlayerSeat playerSeat, RoleData playerRole) {
    int off = 0;
    int on = 1;
    // Every input to the split comes from BattleState, while the controller only decides between
    // the ended, aborted and normal outcomes.
    int bid = BattleState.getBid();
    PlayerSeat banker = BattleState.getBanker();
    int bankerPoints = BattleState.getBankerPoints();
    int defenderPoints = BattleState.getDefenderPoints();
    boolean enabled = BattleState.isEnabled();
 
    int changeFactor = betLevel;
    int minFactor = betLevel;
    // Zero banker or defender points double both factors. With betLevel 1 both become 2, so bid
    // 10 gives other seats a change of 20 instead of 10.
    if (bankerPoints == 0 || defenderPoints == 0) {
      changeFactor *= 2;
      minFactor *= 2;
    }
    
    int result = 0;
    
    // result 0 selects the branch where the active seat loses. Ended and aborted games pick
    // opposite outcomes for the same seat match, and any bid plus defenderPoints above 100 also
    // falls into the losing branch.
    if (controller.isEnded()) {
      if (banker == playerSeat) {
        result = off;
      } else {
        result = 1;
      }
    } else if (controller.isAborted()) {
      if (banker != playerSeat) {
        result = off;
      } else {
        result = 1;
      }
    } else if (!enabled) {
      result = off;
    } else if (bid + defenderPoints > 100) {
      result = off;
    } else {
      result = 1;
    }

    // In this branch, seats other than the active one get a positive change, and the active seat
    // gets a negative one three times as steep. Example: bid 10, factors 2 gives others 20 with
    // minChange 6, and the active seat -60 with minChange 1.
    if (result == 0) {
      int minChange = bid * minFactor;
      // minChange floors at 1. Any product below 3, including zero or a negative bid, becomes 1;
      // otherwise it is divided by 3, so 20 becomes 6.
      if (minChange / 3 <= 0) {
        minChange = 1;
      } else {
        minChange /= 3;
      }
      int change = bid * minFactor;
      // The raw Iterator is cast item by item, so every entry in ring.getItems() must be a
      // PlayerSeat.
      Iterator iterator = ring.getItems().iterator();
      
      while (iterator.hasNext()) {
        PlayerSeat seat = (PlayerSeat) iterator.next();
        if (seat != banker) {
          seat.setScore(minChange);
          seat.setBonus(change);
        }
      }
      // result is recomputed after the losing branch. It is nonzero only when the active seat is
      // not the player, and that alone decides whether the player's change is replaced below.
      if (banker != playerSeat) {
        result = on;
      } else {
        result = off;
      }
      // bid / 5 is integer division, so bid 4 yields 0 and then the floor of 1. Bid 10 with
      // factor 2 gives 4, and 4 / 3 is 1.
      int activeMinChange = minFactor * (bid / 5);
      if (activeMinChange / 3 <= 0) {
        activeMinChange = 1;
      } else {
        activeMinChange /= 3;
      }
      int activeChange = -bid * changeFactor * 3;

      banker.setScore(activeMinChange);
      banker.setBonus(activeChange);
    } else {
      // Here the signs flip: the banker gains and all others lose. Example: bankerPoints 4, factor 1
      // gives minChange 12 / 3 = 4, and bid 10 gives a change of 30 against the others' -10.
      int activeMinChange = bankerPoints * minFactor * 3;
      if (activeMinChange / 3 <= 0) {
        activeMinChange = 1;
      } else {
        activeMinChange /= 3;
      }
      int activeChange = bid * changeFactor * 3;
      
      banker.setScore(activeMinChange);
      banker.setBonus(activeChange);
      
      // bid / 5 is computed before the multiplication. Bid 12 with factor 2 gives 2 × 2 = 4, and 4
      // / 3 is 1.
      int otherMinChange = bid / 5 * minFactor;
      if (otherMinChange / 3 <= 0) {
        otherMinChange = 1;
      } else {
        otherMinChange /= 3;
      }
      int otherChange = changeFactor * -bid;

      Iterator otherIterator = ring.getItems().iterator();
      
      while (otherIterator.hasNext()) {
        PlayerSeat otherSeat = (PlayerSeat) otherIterator.next();
        if (otherSeat != banker) {
          otherSeat.setScore(otherMinChange);
          otherSeat.setBonus(otherChange);
        }
      }
      // In this branch result is nonzero only when the banker is the player, the reverse of the
      // losing branch.
      if (banker == playerSeat) {
        result = 1;
      } else {
        result = off;
      }
    }
    // These two writes run after the seat loops, so they replace whatever a loop gave playerSeat.
    // minChange is always replaced; change is replaced only when result is nonzero.
    if (result != 0) {
       // The bonus is scaled by getGoldBase. A base of 2 turns a bonus of -60 into -120, and a
       // base of 1 leaves it unchanged.
       playerSeat.setBonus(playerSeat.getBonus() * playerRole.getGoldBase());
    }
    
    // The score is scaled by getExpBase whichever branch ran, so a score of 4 with base 3 ends at
    // 12.
    playerSeat.setScore(playerSeat.getScore() * playerRole.getExpBase());
  }

  public final void playReveal(final StepCallback stepCallback)
  {
    // The board starts hidden at half scale. Any earlier scale modifier and update handler is
    // dropped first, so none still runs while the 0.8 s grow to full size plays.
    board.setVisible(false);
    board.setScale(0.5F);
    board.clearEntityModifiers();

    // This removes every update handler registered on the scene, not only ones added by this
    // method.
    clearUpdateHandlers();
    // The board is still hidden after this call. PanelRevealListener receives this scene and
    // stepCallback from the grow modifier, and the easing starts fast and slows toward full size.
    board.registerEntityModifier(new ScaleAtModifier(0.8F, 0.5F, 1.0F,0.5F * board.getWidth(), 0.5F * board.getHeight(), new PanelRevealListener(this, stepCallback), EaseCircularOut.getInstance()));
  }

  @Override
  public final MenuScene getMenuScene() {
    String log = getClass().getName() + "场景的createMenu被调用";
    // Returns null, so this scene supplies no menu scene.
    return null;
  }

  public final void setMySelfGold(int mySelfGold) {
    // Only the player's gold is collected, and saveResults adds it to the playerMySelf slot alone.
    this.mySelfGold = mySelfGold;
  }

  @Override
  public final boolean onBackPressed() {
    String log = getClass().getName() + "场景的onBackPressed被调用";
    // The same exiting flag guards both back press and touch, so only one of them starts the
    // shrink. true is returned even when nothing happens.
    if (canExit && !exiting){
      exiting = true;
      // exiting stays true until resetExiting clears it, so later presses do nothing. Back press
      // passes OverlayDismissListener to the shrink.
      animateScale(new OverlayDismissListener(this));
     }
    return true;
  }

  @Override
  public final void onMenuHide() {
    String log = getClass().getName() + "场景的onScenePause被调用";
    // This pairs with onMenuShow: the banner is hidden here and shown again there at the centre
    // top.
    context.hideBanner();
  }


  @Override
  public final void onMenuShow() {
    String log = getClass().getName() + "场景的onSceneResume被调用";
    context.showBanner(BannerPosition.BANNER_POSITION_CENTER_TOP);
  }

  @Override
  public final void onEnter() {}

  @Override
  public final void onExit() {}
  
  
  public final void unloadTextures(){
	  // Call this only once the board, roles and markers are no longer drawn, because their
	  // regions lie on these two textures.
	  context.getEngine().getTextureManager().unloadTexture(countPack.getTexture());
	  context.getEngine().getTextureManager().unloadTexture(rolePack.getTexture());
  }

  @Override
  public final boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
    // Returning false reports the touch as not handled while the panel cannot close or the event
    // is not an action-up.
    boolean handled = true;
    // Only an action-up counts, and only after canExit. While exiting, further touches are
    // consumed without starting a second shrink.
    if ((!canExit) || (!event.isActionUp()))
      handled = false;
    else if(exiting)
      handled = true;
    else {
    	exiting = true;
    	// Touch passes OverlayHideListener to the same shrink, while back press uses
    	// OverlayDismissListener.
    	animateScale(new OverlayHideListener(this));
    }
     return handled;	
  }

  @Override
  public final void reset() {
    mySelfExp = 0;
    mySelfGold = 0;
    aboveExp = 0;
    leftExp = 0;
    rightExp = 0;
    row1.setValue(0);
    row2.setValue(0);
    row3.setValue(0);
    row4.setValue(0);
    row5.setValue(0);

    // Roles and markers are hidden again so the next round opens with only the board and rows.
    role1.setVisible(false);
    role2.setVisible(false);
    role3.setVisible(false);
    role4.setVisible(false);
    marker1.setVisible(false);
    marker2.setVisible(false);
    marker3.setVisible(false);
    marker4.setVisible(false);
    hintText.setVisible(false);
    // exiting is not cleared here; resetExiting does that. The hint's blink modifier and the touch
    // listener also stay registered.
    canExit = false;
    // Clearing the message box keeps popups from the last round out of the next one.
    messageBox.clear();
  }
}

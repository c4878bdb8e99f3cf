/*
 * Main menu scene. onLoad loads the welcome atlas, builds five menu buttons in a right-hand column
 * plus two settings toggles held at small scale under the settings button, and attaches them all
 * to the fourth layer. Taps arrive in onButtonClicked, which opens the room or about child scene,
 * starts the help activity, runs an Umeng update request, or expands and collapses the two toggles
 * with paired scale-and-move animations. The AdManager singleton fetched in onLoad supplies the
 * activity, handler, engine and sound settings, so onLoad must run before the other methods.
 * onExit swaps in a LoadingScene driven by WelcomeNavigator and then unloads this scene's
 * textures.
 */
package com.misatix.threebattleone.scene;

import android.content.Intent;

import com.misatix.threebattleone.R;
import com.misatix.threebattleone.HelpActivity;
import com.misatix.threebattleone.resource.GameAssets;
import com.misatix.threebattleone.scoring.PlayerDataStore;
import com.misatix.threebattleone.scoring.ShapeCentering;
import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.ButtonListener;
import com.misatix.threebattleone.ui.InfoPopup;
import com.umeng.update.UmengUpdateAgent;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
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
import org.obvorio.anddev.utils.BannerPosition;
import org.obvorio.anddev.utils.BaseScene;
import org.obvorio.anddev.utils.ResourceLoader;

public final class WelcomeScene extends BaseScene implements ButtonListener {
   /**
    * This is a full-screen background made in onLoad on its own 1024×1024 texture, which onExit
    * unloads.
    */
   private TextureRegion backgroundRegion;
   /**
    * Created on the first back press that is not collapsing the toggles, then reused for later
    * presses.
    */
   InfoPopup exitDialog;
   private TextureRegion buttonUpRegion;
   private TextureRegion buttonDownRegion;
   private TextureRegion startIconRegion;
   private TextureRegion settingsIconRegion;
   private TextureRegion helpIconRegion;
   private TextureRegion updateIconRegion;
   private TextureRegion moreIconRegion;
   private TextureRegion soundOnRegion;
   private TextureRegion soundOffRegion;
   private TextureRegion musicOnRegion;
   private TextureRegion musicOffRegion;
   /**
    * Null until the first tap on moreButton; onExit releases its texture only if it was made.
    */
   AboutScene aboutScene;
   /**
    * Built in the constructor and kept across taps. WelcomeNavigator reads its team and selected
    * option after onExit, so onExit only unloads its textures and keeps the object.
    */
   RoomScene optionsScene;
   /**
    * Atlas holding every button and icon region; onLoad makes its texture resident and onExit
    * unloads it.
    */
   private TexturePack texturePack;
   private Button startButton;
   private Button settingsButton;
   private Button helpButton;
   private Button updateButton;
   private Button moreButton;
   /**
    * True while the two toggles are out beside settingsButton. It decides whether a settings tap
    * or back press collapses them or expands them.
    */
   private boolean settingsExpanded;
   /**
    * Package-visible so ShowSoundToggleListener can make it visible when expansion starts.
    */
   Button soundToggle;
   /**
    * Package-visible so ShowMusicToggleListener can make it visible when expansion starts.
    */
   Button musicToggle;
   /**
    * Seconds for each expand or collapse step. The scale and move modifiers both use it, so they
    * finish together.
    */
   private float animDuration;
   /**
    * AdManager singleton, null until onLoad assigns it. Every method that touches the activity,
    * handler, engine, banner or sound settings relies on that having happened.
    */
   AdManager context;
   /**
    * Set when the update button starts a request and cleared by UpdateResultListener when a result
    * comes back. It is volatile so a write on one thread is seen on another.
    */
   volatile boolean updateInProgress;
   /**
    * Static, so once UpdateCheckTask has run, later entries and later WelcomeScene instances skip
    * the automatic check. It is set when the task runs, not when it is posted.
    */
   static boolean updateChecked = false;

   /**
    * Only the room scene is created here; textures, buttons and context wait for onLoad.
    */
   public WelcomeScene() {
      this.settingsExpanded = false;
      this.animDuration = 0.2F;
      this.optionsScene = new RoomScene();
      this.updateInProgress = false;
   }

   /**
    * Reverses the expansion. It first clears running modifiers so a half-finished expand does not
    * keep fighting this one. Each toggle then scales from its current scale down to 0.1 while
    * moving from its current spot to settingsButton's position, both over animDuration. Because
    * the animation starts from current values, a collapse that interrupts an expand reverses
    * smoothly from wherever the toggle is.
    */
   private void collapseButtons() {
      this.soundToggle.clearEntityModifiers();
      this.musicToggle.clearEntityModifiers();
      this.settingsExpanded = false;
      this.soundToggle
            .registerEntityModifier(new ParallelEntityModifier(new ScaleAtModifier(this.animDuration,
                  this.soundToggle.getScaleX(), 0.1F, this.musicToggle.getWidth() * 0.5F, this.musicToggle
                        .getHeight() * 0.5F), new MoveModifier(this.animDuration, this.soundToggle.getX(),
                  this.settingsButton.getX(), this.soundToggle.getY(), this.settingsButton.getY(),
                  new HideSoundToggleListener(this))));
      this.musicToggle.registerEntityModifier(new ParallelEntityModifier(new ScaleAtModifier(this.animDuration,
            this.musicToggle.getScaleX(), 0.1F, this.musicToggle.getWidth() * 0.5F,
            this.musicToggle.getHeight() * 0.5F), new MoveModifier(this.animDuration, this.musicToggle.getX(),
            this.settingsButton.getX(), this.musicToggle.getY(), this.settingsButton.getY(),
            new HideMusicToggleListener(this))));
   }

   /**
    * soundToggle's icon follows context.isMusicOn(), matching the toggleMusic() call that a tap on
    * soundToggle makes.
    */
   private void updateSoundIcon() {
      if(this.context.isMusicOn()) {
         this.soundToggle.setActiveRegion(this.soundOnRegion);
      } else {
         this.soundToggle.setActiveRegion(this.soundOffRegion);
      }

   }

   /**
    * musicToggle's icon follows context.isSoundOn(), matching the toggleSound() call that a tap on
    * musicToggle makes.
    */
   private void updateMusicIcon() {
      if(this.context.isSoundOn()) {
         this.musicToggle.setActiveRegion(this.musicOnRegion);
      } else {
         this.musicToggle.setActiveRegion(this.musicOffRegion);
      }

   }

   /**
    * Dispatches on identity against the seven buttons built in onLoad; a button not among them is
    * ignored.
    */
   @Override
   public final void onButtonClicked(Button button) {
      if(button == this.startButton) {
         // optionsScene is reused across taps, and its dim alpha is set again each time before it
         // is shown.
         this.optionsScene.setDimAlpha(0.0F);
         // With modal update and touch but not modal draw, this scene keeps drawing under the room
         // scene but stops updating and taking touches while it is open.
         this.setChildScene(this.optionsScene, false, true, true);
      } else if(button == this.settingsButton) {
         if(this.settingsExpanded) {
            this.collapseButtons();
         } else {
            // Expanding clears running modifiers, so a collapse in progress is replaced. Each
            // toggle grows to scale 1 while moving left of settingsButton by its own width, sound
            // half a button height above settingsButton's y and music half a height below.
            // Example: settingsButton at (680, 120) with height 60 and a 60-wide toggle sends
            // sound to (620, 90) and music to (620, 150).
            this.soundToggle.clearEntityModifiers();
            this.musicToggle.clearEntityModifiers();
            this.settingsExpanded = true;
            this.soundToggle.registerEntityModifier(new ParallelEntityModifier(new ScaleAtModifier(this.animDuration,
                  this.soundToggle.getScaleX(), 1.0F, this.soundToggle.getWidth() * 0.5F, this.soundToggle
                        .getHeight() * 0.5F), new MoveModifier(this.animDuration, this.soundToggle.getX(),
                  this.settingsButton.getX() - this.soundToggle.getWidth(), this.soundToggle.getY(),
                  this.settingsButton.getY() - this.settingsButton.getHeight() * 0.5F,
                  new ShowSoundToggleListener(this))));
            this.musicToggle.registerEntityModifier(new ParallelEntityModifier(new ScaleAtModifier(this.animDuration,
                  this.musicToggle.getScaleX(), 1.0F, this.musicToggle.getWidth() * 0.5F, this.musicToggle
                        .getHeight() * 0.5F), new MoveModifier(this.animDuration, this.musicToggle.getX(),
                  this.settingsButton.getX() - this.musicToggle.getWidth(), this.musicToggle.getY(),
                  this.settingsButton.getY() + this.settingsButton.getHeight() * 0.5F,
                  new ShowMusicToggleListener(this))));
         }
      } else if(button == this.helpButton) {
         // The help screen is a separate Android activity started from the AdManager's activity,
         // not a child scene.
         Intent intent = new Intent(this.context.getActivity(), HelpActivity.class);
         this.context.getActivity().startActivity(intent);
      } else if(button == this.updateButton) {
         // The checking toast is posted on every tap, but a new Umeng request starts only when
         // none is in progress. A repeated tap while a request runs just shows the toast again.
         this.context.getHandler().post(new UpdateCheckingToast(this));
         if(!this.updateInProgress) {
            this.updateInProgress = true;
            UmengUpdateAgent.update(this.context.getActivity());
            // This listener is what clears updateInProgress; it is registered after update() is
            // called, on each new request.
            UmengUpdateAgent.setUpdateListener(new UpdateResultListener(this));
         }
      } else if(button == this.moreButton) {
         // Built lazily, and its dim alpha is set only here, once, unlike optionsScene's.
         if(this.aboutScene == null) {
            this.aboutScene = new AboutScene();
            this.aboutScene.setDimAlpha(0.0F);
         }

         this.setChildScene(this.aboutScene, false, true, true);
      } else if(button == this.soundToggle) {
         this.context.toggleMusic();
         this.updateSoundIcon();
      } else if(button == this.musicToggle) {
         // Sound state is read before toggling, so buttonSound plays only when isSoundOn() was
         // false before toggleSound() ran. Both toggles call disableSound() in onLoad.
         boolean tmp = this.context.isSoundOn();
         this.context.toggleSound();
         if(!tmp) {
            GameAssets.getInstance().buttonSound.play();
         }

         this.updateMusicIcon();
      }

   }

   @Override
   public final boolean onBackPressed() {
      String tmp = this.getClass().getName() + "场景的onBackPressed被调用";
      if(this.settingsExpanded) {
         this.collapseButtons();
      } else {
         // The popup, its callback and its text are set up once and reused for every later back
         // press.
         if(this.exitDialog == null) {
            this.exitDialog = new InfoPopup(this);
            this.exitDialog.setCallback(new ExitConfirmListener(this));
            this.exitDialog.setText(this.context.getActivity().getString(R.string.exit_confirm));
         }

         this.exitDialog.show();
      }

      return true;
   }

   /**
    * Runs on every entry. It decrements the stored no-ad time, and until an automatic update check
    * has run in this process it posts UpdateCheckTask to the AdManager handler.
    */
   @Override
   public final void onEnter() {
      PlayerDataStore.decrementNoAdTime();
      if(!updateChecked) {
         this.context.getHandler().post(new UpdateCheckTask(this));
      }

   }

   @Override
   public final MenuScene getMenuScene() {
      String tmp = this.getClass().getName() + "场景的createMenu被调用";
      return null;
   }

   @Override
   public final void onMenuShow() {
      String tmp = this.getClass().getName() + "场景的onSceneResume被调用";
      this.context.showBanner(BannerPosition.BANNER_POSITION_LEFT_BOTTOM);
   }

   @Override
   public final void onMenuHide() {
      String tmp = this.getClass().getName() + "场景的onScenePause被调用";
   }

   @Override
   public final void onLoad() {
      String tmp = this.getClass().getName() + "场景的createScene被调用";
      this.context = AdManager.getInstance();
      this.backgroundRegion = ResourceLoader.createTextureRegion(1024, 1024, "welcome_background.jpg");

      // Loads the welcome atlas, makes it resident in the engine's texture manager, and copies
      // library entries by index into new TextureRegion objects over the same texture area. The
      // two local names are reused for every pair and do not describe the regions they hold. If
      // parsing throws, the stack trace is printed, loading carries on, and the region fields
      // assigned in this block stay null.
      try {
         this.texturePack = new TexturePackLoader(this.context.getActivity(), "gfx/texturepacker/")
               .loadFromAsset(this.context.getActivity(), "welcome.xml");
         ITexture atlas = this.texturePack.getTexture();
         TexturePackTextureRegionLibrary textureRegions = this.texturePack.getTexturePackTextureRegionLibrary();
         this.context.getEngine().getTextureManager().loadTexture(atlas);
         TextureRegion soundOn = textureRegions.get(2);
         this.buttonUpRegion = new TextureRegion(soundOn.getTexture(), soundOn.getTexturePositionX(),
               soundOn.getTexturePositionY(), soundOn.getWidth(), soundOn.getHeight());
         TextureRegion soundOff = textureRegions.get(3);
         this.buttonDownRegion = new TextureRegion(soundOff.getTexture(), soundOff.getTexturePositionX(),
               soundOff.getTexturePositionY(), soundOff.getWidth(), soundOff.getHeight());
         soundOn = textureRegions.get(9);
         this.startIconRegion = new TextureRegion(soundOn.getTexture(), soundOn.getTexturePositionX(),
               soundOn.getTexturePositionY(), soundOn.getWidth(), soundOn.getHeight());
         soundOff = textureRegions.get(10);
         this.settingsIconRegion = new TextureRegion(soundOff.getTexture(), soundOff.getTexturePositionX(),
               soundOff.getTexturePositionY(), soundOff.getWidth(), soundOff.getHeight());
         soundOn = textureRegions.get(8);
         this.helpIconRegion = new TextureRegion(soundOn.getTexture(), soundOn.getTexturePositionX(),
               soundOn.getTexturePositionY(), soundOn.getWidth(), soundOn.getHeight());
         soundOff = textureRegions.get(6);
         this.moreIconRegion = new TextureRegion(soundOff.getTexture(), soundOff.getTexturePositionX(),
               soundOff.getTexturePositionY(), soundOff.getWidth(), soundOff.getHeight());
         soundOn = textureRegions.get(1);
         this.soundOnRegion = new TextureRegion(soundOn.getTexture(), soundOn.getTexturePositionX(),
               soundOn.getTexturePositionY(), soundOn.getWidth(), soundOn.getHeight());
         soundOff = textureRegions.get(0);
         this.soundOffRegion = new TextureRegion(soundOff.getTexture(), soundOff.getTexturePositionX(),
               soundOff.getTexturePositionY(), soundOff.getWidth(), soundOff.getHeight());
         soundOn = textureRegions.get(5);
         this.musicOnRegion = new TextureRegion(soundOn.getTexture(), soundOn.getTexturePositionX(),
               soundOn.getTexturePositionY(), soundOn.getWidth(), soundOn.getHeight());
         soundOff = textureRegions.get(4);
         this.musicOffRegion = new TextureRegion(soundOff.getTexture(), soundOff.getTexturePositionX(),
               soundOff.getTexturePositionY(), soundOff.getWidth(), soundOff.getHeight());
         soundOn = textureRegions.get(7);
         this.updateIconRegion = new TextureRegion(soundOn.getTexture(), soundOn.getTexturePositionX(),
               soundOn.getTexturePositionY(), soundOn.getWidth(), soundOn.getHeight());
      } catch (TexturePackParseException e) {
         e.printStackTrace();
      }

      // Stretched to the screen's width and height whatever the texture's own size.
      Sprite background = new Sprite(0.0F, 0.0F, (float) this.context.getScreenWidth(),
            (float) this.context.getScreenHeight(), this.backgroundRegion);
      this.setBackground(new SpriteBackground(background));
      this.startButton = new Button(this, 0.0F, 0.0F, this.buttonUpRegion, this.buttonDownRegion, null,
            this.startIconRegion, null, this);
      this.settingsButton = new Button(this, 0.0F, 0.0F, this.buttonUpRegion, this.buttonDownRegion, null,
            this.settingsIconRegion, null, this);
      this.helpButton = new Button(this, 0.0F, 0.0F, this.buttonUpRegion, this.buttonDownRegion, null,
            this.helpIconRegion, null, this);
      this.updateButton = new Button(this, 0.0F, 0.0F, this.buttonUpRegion, this.buttonDownRegion, null,
            this.updateIconRegion, null, this);
      this.moreButton = new Button(this, 0.0F, 0.0F, this.buttonUpRegion, this.buttonDownRegion, null,
            this.moreIconRegion, null, this);
      // Stack the buttons in a column near the right edge, centred vertically
      float centeringOffset = 30.0F;
      // centerY holds the full screen height, and configX becomes the column's top y. column sums
      // the five button heights and four 30-pixel gaps. Example: a screen height of 480 and five
      // 60-high buttons give column 420 and a top y of (480 - 420) / 2 = 30.
      float centerY = (float) this.context.getScreenHeight();
      float column = 0.0F + this.startButton.getHeight() + centeringOffset + this.settingsButton.getHeight()
            + centeringOffset + this.helpButton.getHeight() + centeringOffset + this.updateButton.getHeight()
            + centeringOffset + this.moreButton.getHeight();
      float configX = (centerY - column) * 0.5F;
      // Each button is placed in two steps, y first and then x, relative to the row above. Start's
      // right edge sits 20 pixels in from the screen's right edge. Each later row lines its right
      // edge up with the previous row's and then shifts 20 more pixels left, giving a staircase.
      // Example: screen width 800 and 80-wide buttons give x = 700, 680, 660, 640, 620, with y
      // stepping by button height plus 30.
      this.startButton.setPosition(0.0F, configX);
      this.startButton
            .setPosition(
                  0.0F + (float) this.context.getScreenWidth() - this.startButton.getWidth() + 0.0F + -20.0F,
                  this.startButton.getY());
      this.settingsButton.setPosition(this.settingsButton.getX(), this.startButton.getY()
            + this.startButton.getHeight() + centeringOffset);
      this.settingsButton.setPosition(
            this.startButton.getX() + (this.startButton.getWidth() - this.settingsButton.getWidth()) + -20.0F,
            this.settingsButton.getY());
      this.helpButton.setPosition(this.helpButton.getX(), this.settingsButton.getY()
            + this.settingsButton.getHeight() + centeringOffset);
      this.helpButton.setPosition(
            this.settingsButton.getX() + (this.settingsButton.getWidth() - this.helpButton.getWidth()) + -20.0F,
            this.helpButton.getY());
      this.updateButton.setPosition(this.updateButton.getX(), this.helpButton.getY()
            + this.helpButton.getHeight() + centeringOffset);
      this.updateButton.setPosition(
            this.helpButton.getX() + (this.helpButton.getWidth() - this.updateButton.getWidth()) + -20.0F,
            this.updateButton.getY());
      this.moreButton.setPosition(this.moreButton.getX(), this.updateButton.getY()
            + this.updateButton.getHeight() + centeringOffset);
      this.moreButton.setPosition(
            this.updateButton.getX() + (this.updateButton.getWidth() - this.moreButton.getWidth()) + -20.0F,
            this.moreButton.getY());
      // Toggles use the same up and down backgrounds as the menu buttons. They start at scale 0.1
      // about their own centre and are placed with ShapeCentering.centerOnShape against
      // settingsButton, so expanding grows them out from that button.
      this.soundToggle = new Button(this, 0.0F, 0.0F, this.buttonUpRegion, this.buttonDownRegion, null,
            this.soundOnRegion, null, this);
      // Replaces the icon given to the constructor with the one matching the current setting.
      this.updateSoundIcon();
      this.soundToggle.disableSound();
      this.soundToggle.setScaleCenter(this.soundToggle.getWidth() * 0.5F, this.soundToggle.getHeight() * 0.5F);
      this.soundToggle.setScale(0.1F);
      this.musicToggle = new Button(this, 0.0F, 0.0F, this.buttonUpRegion, this.buttonDownRegion, null,
            this.musicOnRegion, null, this);
      this.updateMusicIcon();
      this.musicToggle.disableSound();
      this.musicToggle.setScaleCenter(this.musicToggle.getWidth() * 0.5F, this.musicToggle.getHeight() * 0.5F);
      this.musicToggle.setScale(0.1F);
      ShapeCentering.centerOnShape(this.soundToggle, this.settingsButton);
      ShapeCentering.centerOnShape(this.musicToggle, this.settingsButton);
      // Endless pulse on the start button about its centre: 0.6 s up to 1.1× and 0.6 s back, a 1.2
      // s cycle.
      this.startButton.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleAtModifier(
            0.6F, 1.0F, 1.1F, this.startButton.getWidth() * 0.5F, this.startButton.getHeight() * 0.5F),
            new ScaleAtModifier(0.6F, 1.1F, 1.0F, this.startButton.getWidth() * 0.5F, this.startButton.getHeight()
                  * 0.5F))));
      // Toggles are attached before the menu buttons, so within this layer they are drawn first
      // and sit under settingsButton while collapsed.
      this.getChild(this.LAYER_FOURTH).attachChild(this.soundToggle);
      this.getChild(this.LAYER_FOURTH).attachChild(this.musicToggle);
      this.getChild(this.LAYER_FOURTH).attachChild(this.startButton);
      this.getChild(this.LAYER_FOURTH).attachChild(this.settingsButton);
      this.getChild(this.LAYER_FOURTH).attachChild(this.helpButton);
      this.getChild(this.LAYER_FOURTH).attachChild(this.updateButton);
      this.getChild(this.LAYER_FOURTH).attachChild(this.moreButton);
   }

   @Override
   public final void onExit() {
      this.context.hideBanner();
      LoadingScene navigator = new LoadingScene(new WelcomeNavigator(this));
      this.context.setScene(navigator);
      // The background and atlas textures go here; a later onLoad creates and loads both again.
      this.context.getEngine().getTextureManager().unloadTexture(this.backgroundRegion.getTexture());
      this.context.getEngine().getTextureManager().unloadTexture(this.texturePack.getTexture());
      if(this.aboutScene != null) {
         this.aboutScene.releaseTexture();
      }

      if(this.optionsScene != null) {
         this.optionsScene.unloadTextures();
      }

   }

   @Override
   public final boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
      return false;
   }
}

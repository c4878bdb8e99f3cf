/*
 * Shows a loading screen. onLoad builds two fonts, places a title that stays at the bottom or is
 * re-laid out, adds a random hint near the top and then requests an interstitial. onEnter
 * registers a dots animation handler and starts a texture-pack loader thread, both given this
 * scene. Back presses are always reported as handled, and onExit hands AdManager whatever scene
 * was passed to setScene. Several fields are package-private, which opens them to other classes in
 * this package.
 */
package com.misatix.threebattleone.scene;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;

import com.misatix.threebattleone.R;
import com.misatix.threebattleone.data.AdConfig;
import com.misatix.threebattleone.scoring.PlayerDataStore;
import com.misatix.threebattleone.scoring.ShapeCentering;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.util.MathUtils;
import org.obvorio.anddev.utils.AdManager;
import org.obvorio.anddev.utils.BaseScene;
import org.obvorio.anddev.utils.ResourceLoader;

public final class LoadingScene extends BaseScene{
    /**
     * Package-private along with progress, elapsed, listener and loadingTitle, so classes in this
     * package that receive this scene can read and change them.
     */
    ChangeableText loadingText;
    int progress = 0;
    private Font titleFont;
    private Font tipFont;
    float elapsed = 0;
    TexturePackListener listener;
    String loadingTitle;
    private ChangeableText hintText;
    private AdManager gameHelper;
    private String[] tips;
    private String[] extraTips;
    private Scene scene;
    private Thread loadThread;
    
    public LoadingScene(TexturePackListener listener){
        this.listener = listener;
    }
    
    /**
     * The scene to switch to in onExit; if it is never set, onExit does nothing.
     */
    public final void setScene(Scene s){
        this.scene = s;
    }
    
    @Override
    public final boolean onBackPressed() {
        // Always returns true for a back press, with no other action.
        return true;
    }

    @Override
    public final void onEnter() {
        // A new handler is registered on every entry, before the loader thread is checked.
        this.registerUpdateHandler(new DotsAnimationHandler(this));
        // A Java Thread can be started only once, so a new loader is built and started only when
        // there is none or the previous one has finished.
        if(loadThread == null || !loadThread.isAlive()){
            loadThread = new TexturePackLoadThread(this);
            loadThread.start();
        }
    }

    @Override
    public final MenuScene getMenuScene() {
        return null;
    }

    @Override
    public final void onMenuShow() {
        String message = LoadingScene.this.getClass().getName() + "场景的onSceneResume被调用";
    }

    @Override
    public final void onMenuHide() {
        String message = LoadingScene.this.getClass().getName() + "场景的onScenePause被调用";
    }
    
    @Override
    public final void onLoad() {
        // onLoad needs AdManager's activity and engine to be available, because resources, fonts
        // and textures all come from them.
        gameHelper = AdManager.getInstance();
        Resources res = gameHelper.getActivity().getResources();
       tips = res.getStringArray(R.array.loadingHints); 
       extraTips = res.getStringArray(R.array.loadingHintsExtra);
        loadingTitle = gameHelper.getActivity().getString(R.string.loadingText);
        String title = loadingTitle + "...";
   // Each font gets its own 512x512 atlas. The atlas is loaded into the engine's texture manager
   // and the font into its font manager.
   final ITexture fontTexture = new BitmapTextureAtlas(512, 512, ResourceLoader.TEXTURE_OPTIONS);
   titleFont = new Font(fontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 50, true, Color.WHITE);
   AdManager.getInstance().getEngine().getTextureManager().loadTexture(fontTexture);
   AdManager.getInstance().getEngine().getFontManager().loadFont(titleFont);
   
   final ITexture fontTexture1 = new BitmapTextureAtlas(512, 512, ResourceLoader.TEXTURE_OPTIONS);
   tipFont = new Font(fontTexture1, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 30, true, Color.WHITE);
   AdManager.getInstance().getEngine().getTextureManager().loadTexture(fontTexture1);
   AdManager.getInstance().getEngine().getFontManager().loadFont(tipFont);
   
   // The last argument sets the most characters this text can hold: 10 here, and 40 for the hint
   // below.
   loadingText = new ChangeableText(0, 0, titleFont, title, 10);
   loadingText.setPosition(0, loadingText.getY());
   // align to the bottom edge of the screen
   loadingText.setPosition(loadingText.getX(), AdManager.getInstance().getScreenHeight() - loadingText.getHeight());
   //hint text
   hintText= new ChangeableText(0f, 0f, tipFont, " ", 40);
    
    // Taken together, the two branches call centerInRect on the title in every case but one. When
    // ads are enabled, the feature is enabled for the channel and hasNoAd() is true, the bottom
    // placement set above is kept.
    if(AdConfig.getInstance().loadAdEnabled() && (!AdConfig.isFeatureEnabledFor(gameHelper.getChannel()) || !PlayerDataStore.hasNoAd())) {
        ShapeCentering.centerInRect(this.loadingText, AdManager.getInstance().getScreenWidth(), AdManager.getInstance().getScreenHeight(), 0);
    } else if(!AdConfig.getInstance().loadAdEnabled()) {
        ShapeCentering.centerInRect(this.loadingText, AdManager.getInstance().getScreenWidth(), AdManager.getInstance().getScreenHeight(), 0);
    }
        
        String contents = "";
        if(AdConfig.getInstance().loadAdEnabled() && AdConfig.isFeatureEnabledFor(gameHelper.getChannel())) {
            int start = 0;
            // random(0, 2) includes both ends. A draw of 0 picks from tips, while 1 or 2 fall to
            // default and pick from extraTips, so about two draws in three show an extra tip.
            switch(MathUtils.random(0, 2)){
            default:
                // The range length-1 keeps every index valid. An empty array would give random(0,
                // -1), so both hint arrays must be non-empty.
                start = MathUtils.random(0, extraTips.length-1);
                contents = extraTips[start];
                break;
            case 0:
                start = MathUtils.random(0, tips.length-1);
                contents = tips[start];
                break;
            }
        } else {
            int start = MathUtils.random(0, tips.length-1);
            contents = tips[start];
        }
        hintText.setText(contents);
        // Centering uses the width measured after setText, so it must come after it. For example,
        // a hint 300 wide on a screen 800 wide sits at x = 250. The next line then fixes y at 20.
        hintText.setPosition((gameHelper.getScreenWidth() - hintText.getWidth()) * 0.5f, hintText.getY());
        hintText.setPosition(hintText.getX(), 20);
    
    // getLastChild must return a layer here, otherwise attaching throws a NullPointerException.
    this.getLastChild().attachChild(loadingText);
    this.getLastChild().attachChild(hintText);
    
    gameHelper.showInterstitial();
    }

    @Override
    public final void onExit() {
        // Without a scene from setScene, leaving this screen does not switch AdManager's scene
        // here.
        if(scene != null) {
            AdManager.getInstance().setScene(scene);
        }
    }
}

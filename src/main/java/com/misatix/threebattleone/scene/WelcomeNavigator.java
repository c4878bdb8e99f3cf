/*
 * Drives the LoadingScene that WelcomeScene.onExit installs. On start it sets BattleState's deck
 * from the room scene's team, loads game textures and gives the loader a BattleScene at the
 * selected level; on finish it calls context.clearScene().
 */
package com.misatix.threebattleone.scene;

import com.misatix.threebattleone.resource.BattleState;
import com.misatix.threebattleone.resource.GameResources;

final class WelcomeNavigator implements TexturePackListener {
   final WelcomeScene scene;

   WelcomeNavigator(WelcomeScene scene) {
      this.scene = scene;
   }

   @Override
   public final void onLoadFinished() {
      this.scene.context.clearScene();
   }

   @Override
   public final void onLoadStarted(LoadingScene loadingScene) {
      BattleState.setDeck(this.scene.optionsScene.getTeam());
      GameResources.getInstance().loadTextures();
      BattleScene gameScene = new BattleScene();
      gameScene.setLevel(this.scene.optionsScene.getSelectedOption());
      loadingScene.setScene(gameScene);
   }
}

/*
 * This is the automatic update check posted by WelcomeScene.onEnter. Running it sets the static
 * updateChecked flag, so later entries stop posting it.
 */
package com.misatix.threebattleone.scene;

import com.umeng.update.UmengUpdateAgent;

final class UpdateCheckTask implements Runnable {
   final WelcomeScene scene;

   UpdateCheckTask(WelcomeScene scene) {
      this.scene = scene;
   }

   @Override
   public final void run() {
      UmengUpdateAgent.update(this.scene.context.getActivity());
      WelcomeScene.updateChecked = true;
   }
}

/*
 * Callback for the exit popup: any onToggle call, checked or not, makes the scene's AdManager
 * context exit the app.
 */
package com.misatix.threebattleone.scene;

import com.misatix.threebattleone.ui.InfoPopup;
import com.misatix.threebattleone.ui.PopupCallback;

final class ExitConfirmListener implements PopupCallback {
   final WelcomeScene scene;

   ExitConfirmListener(WelcomeScene scene) {
      this.scene = scene;
   }

   @Override
   public final void onToggle(InfoPopup popup, boolean isChecked) {
      this.scene.context.exitApp();
   }
}

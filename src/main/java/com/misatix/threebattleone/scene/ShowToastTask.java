package com.misatix.threebattleone.scene;

import android.widget.Toast;

/**
 * Immediate feedback for the update button, shown on every tap.
 */
final class ShowToastTask implements Runnable {
   final WelcomeScene scene;

   ShowToastTask(WelcomeScene scene) {
      this.scene = scene;
   }

   @Override
   public final void run() {
      Toast.makeText(this.scene.context.getActivity(), 2131034170, 0).show();
   }
}

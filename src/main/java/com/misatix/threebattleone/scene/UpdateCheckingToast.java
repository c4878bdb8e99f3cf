/*
 * Runnable that shows the update-checking text as a short toast through the WelcomeScene's context
 * activity, so it has to run on the UI thread.
 */
package com.misatix.threebattleone.scene;

import android.widget.Toast;

import com.misatix.threebattleone.R;

/**
 * Immediate feedback for the update button, shown on every tap.
 */
final class UpdateCheckingToast implements Runnable {
   final WelcomeScene scene;

   UpdateCheckingToast(WelcomeScene scene) {
      this.scene = scene;
   }

   @Override
   public final void run() {
      Toast.makeText(this.scene.context.getActivity(), R.string.update_checking, Toast.LENGTH_SHORT).show();
   }
}

/*
 * Receives the result of the update check started from the update button. Statuses 1, 2 and 3 each
 * show a short toast with a different string resource, and any other status shows nothing.
 */
package com.misatix.threebattleone.scene;

import android.widget.Toast;

import com.misatix.threebattleone.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateResultListener implements UmengUpdateListener {
   final WelcomeScene scene;

   UpdateResultListener(WelcomeScene scene) {
      this.scene = scene;
   }

   @Override
   public final void onUpdateReturned(int updateStatus, UpdateResponse arg1) {
      switch(updateStatus) {
         case 1:
            Toast.makeText(this.scene.context.getActivity(), R.string.update_none, Toast.LENGTH_SHORT).show();
            break;
         case 2:
            Toast.makeText(this.scene.context.getActivity(), R.string.update_no_wifi, Toast.LENGTH_SHORT).show();
            break;
         case 3:
            Toast.makeText(this.scene.context.getActivity(), R.string.update_timeout, Toast.LENGTH_SHORT).show();
      }

      // The flag is cleared for every status, so the update button can start a new request.
      this.scene.updateInProgress = false;
   }
}

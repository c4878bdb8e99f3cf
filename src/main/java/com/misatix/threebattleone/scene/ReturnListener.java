/*
 * Forwards every click it receives, whichever button it comes from, to the About scene's
 * onBackPressed.
 */
package com.misatix.threebattleone.scene;

import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.ButtonListener;

final class ReturnListener implements ButtonListener {
   final AboutScene scene;

   ReturnListener(AboutScene scene) {
      this.scene = scene;
   }

   @Override
   public final void onButtonClicked(Button button) {
      // Closes the About panel the same way as the back key.
      this.scene.onBackPressed();
   }
}

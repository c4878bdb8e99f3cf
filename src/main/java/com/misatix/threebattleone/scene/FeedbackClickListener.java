package com.misatix.threebattleone.scene;

import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.ButtonListener;
import com.umeng.fb.UMFeedbackService;

final class FeedbackClickListener implements ButtonListener {
   final AboutScene scene;

   FeedbackClickListener(AboutScene scene) {
      this.scene = scene;
   }

   @Override
   public final void onButtonClicked(Button button) {
      // Opens the Umeng feedback screen with the activity taken from AboutScene's adManager field.
      UMFeedbackService.openUmengFeedbackSDK(this.scene.adManager.getActivity());
   }
}

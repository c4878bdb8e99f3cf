/*
 * Once the help page reports full progress, shows the hidden WebView and sizes the activity window
 * to 90% of screen width and 95% of screen height, placed at offset 0,0.
 */
package com.misatix.threebattleone;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpChromeClient extends WebChromeClient
{
	final HelpActivity activity;

	HelpChromeClient(HelpActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(WebView view, final int newProgress) {
		if (newProgress == 100) {
			activity.webView.setVisibility(View.VISIBLE);
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			Window dialogWindow = activity.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0;
			lp.y = 0;
			// For example, a 1280x720 screen gives 1152x684; the int casts drop any fraction.
			int dialogWidth = (int) (dm.widthPixels * 0.9);
			int dialogHeight = (int) (dm.heightPixels * 0.95);
			lp.width = dialogWidth;
			lp.height = dialogHeight;
			activity.getWindow().setAttributes(lp);
		}
	}
}

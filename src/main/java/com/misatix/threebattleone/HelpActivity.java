/*
 * Shows the game's help page in a full-screen WebView with no title bar, loaded from the bundled
 * Regulation.html asset with JavaScript on and zoom off. The view starts hidden; HelpChromeClient
 * shows it and resizes the window once loading reaches 100, and HelpWebViewClient takes the
 * load-error callback. Pause and resume are reported to MobclickAgent, and the WebView is freed on
 * destroy.
 */
package com.misatix.threebattleone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

/**
 * 游戏帮助界面
 *
 */
public class HelpActivity extends Activity
{
	
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		webView = new WebView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		webView.setVisibility(View.GONE);
		setContentView(webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		
		webView.setWebChromeClient(new HelpChromeClient(HelpActivity.this));
		webView.setWebViewClient(new HelpWebViewClient(HelpActivity.this));
		
		webView.loadUrl("file:///android_asset/Regulation.html");
	}
	



	@Override
	protected void onDestroy()
	{
		// The WebView is released before super.onDestroy, while the activity is still intact.
		webView.freeMemory();
		webView.destroy();
		super.onDestroy();
	}




	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
}

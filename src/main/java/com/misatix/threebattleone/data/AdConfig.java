/*
 * Reads ad switches from Umeng online config parameters. getInstance() lazily creates one shared
 * AdConfig, and loadAdEnabled() stores the global switch on it. isFeatureEnabledFor() checks a
 * per-channel JSON entry against this install's channel code.
 */
package com.misatix.threebattleone.data;

import android.text.TextUtils;

import com.misatix.threebattleone.model.Channel;
import com.misatix.threebattleone.scoring.ChannelUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.obvorio.anddev.utils.AdManager;

/** 广告配置 */
public final class AdConfig {
	/** 广告开关 */
	private boolean adEnabled = false;

	private static AdConfig instance;

	/** 得到广告配置实例 */
	public static synchronized AdConfig getInstance() {
		if (instance == null) {
			instance = new AdConfig();
		}
		return instance;
	}

	/** 是否打开 */
	public static boolean isFeatureEnabledFor(Channel channel) {
		String adConfig = MobclickAgent.getConfigParams(AdManager.getInstance().getActivity(),
				channel.getAdConfigKey());
		int channelID = ChannelUtils.getChannelCode(AdManager.getInstance().getActivity());
		boolean hasChannelID = false;
		try {
			// The config is expected to be a JSON object keyed by channel codes as strings. With
			// {"12":1} and code 12 the result is true; with {"12":0} or no "12" key it is false.
			// Unparsable text or a non-integer entry ends in the catch and also gives false.
			JSONObject adJson = new JSONObject(adConfig);
			String channelIDStr = String.valueOf(channelID);
			if (adJson.has(channelIDStr)) {
				hasChannelID = adJson.getInt(channelIDStr) != 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasChannelID;
	}

	/**
	 * 读取广告开关
	 * 
	 * @return 是否开启广告
	 */
	public final boolean loadAdEnabled() {

		String result = MobclickAgent.getConfigParams(AdManager.getInstance().getActivity(), "isEnableAD");
		// 写入单例的开关，返回当前对象的开关
		if (!TextUtils.isEmpty(result)) {
			// Any non-empty value other than "0" turns ads on, so "1" gives true. An empty or null
			// value gives false.
			getInstance().adEnabled = !result.equals("0");
		} else {
			getInstance().adEnabled = false;
		}
		return adEnabled;
	}
}

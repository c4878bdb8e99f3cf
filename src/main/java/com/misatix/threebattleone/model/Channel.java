/*
 * Maps distribution channel names to the key that the ad configuration checks for that channel.
 * fromChannelName resolves a name without regard to case and falls back to CHANNEL_VALUE_WAPS.
 */
package com.misatix.threebattleone.model;

import android.text.TextUtils;

public enum Channel {
    CHANNEL_VALUE_WAPS("WAPS", "isEnableAD_version_WAPS"),
    CHANNEL_VALUE_GOOGLE("GOOGLE", "isEnableAD_version_google"),
    CHANNEL_VALUE_91("SC91", "isEnableAD_version_91"),
    CHANNEL_VALUE_HIAPK("HIAPK", "isEnableAD_version_hiapk"),
    CHANNEL_VALUE_GFAN("GFAN", "isEnableAD_version_gfan"),
    CHANNEL_VALUE_GOAPK("GOAPK", "isEnableAD_version_goapk"),
    CHANNEL_VALUE_APPCHINA("APPCHINA", "isEnableAD_version_appChina"),
    CHANNEL_VALUE_MUMAYI("MUMAYI", "isEnableAD_version_mumayi"),
    CHANNEL_VALUE_EOE("EOE", "isEnableAD_version_eoe"),
    CHANNEL_VALUE_NDUO("NDUO", "isEnableAD_version_nduo"),
    CHANNEL_VALUE_FEILIU("FEILIU", "isEnableAD_version_feiliu"),
    CHANNEL_VALUE_CROSSMO("CROSSMO", "isEnableAD_version_crossmo"),
    CHANNEL_VALUE_HUAWEI("HUAWEI", "isEnableAD_version_huawei"), 
    CHANNEL_VALUE_QQ("QQ", "isEnableAD_version_QQ"),
    CHANNEL_VALUE_360("SC360", "isEnableAD_version_360"),
    CHANNEL_VALUE_BAIDU("BAIDU", "isEnableAD_version_baidu"),
    CHANNEL_VALUE_SOHU("SOHU", "isEnableAD_version_sohu"),
    CHANNEL_VALUE_163("SC163", "isEnableAD_version_163"),
    CHANNEL_VALUE_UC("UC", "isEnableAD_version_UC"),
    CHANNEL_VALUE_DANGLE("DANGLE", "isEnableAD_version_dangle"),
    CHANNEL_VALUE_SAMSUNG("SAMSUNG", "isEnableAD_version_samsung"),
    CHANNEL_VALUE_XIAOMI("XIAOMI", "isEnableAD_version_xiaomi"),;
    
    /**
     * This is the string fromChannelName matches, not the constant's own name. For example, "SC91"
     * finds CHANNEL_VALUE_91, but "91" or "CHANNEL_VALUE_91" fall back to WAPS.
     */
    private String channelName;
    private String adConfigKey;
    
    Channel(String name, String key){
        this.channelName = name;
        this.adConfigKey = key;
    }
    
    public final String getAdConfigKey(){
        return this.adConfigKey;
    }
    
    /**
     * Both sides are upper-cased with the default locale before equals, so "huawei" matches
     * HUAWEI. Null, empty or unknown names return CHANNEL_VALUE_WAPS, never null.
     */
    public static final Channel fromChannelName(String name){
        Channel channel = CHANNEL_VALUE_WAPS;
        
        // TextUtils.isEmpty handles null as well as "", so toUpperCase is never called on a null
        // name.
        if(!TextUtils.isEmpty(name)){
            name = name.toUpperCase();
                Channel[] channels = Channel.values();
                for(Channel c : channels){
                    if(c.channelName.toUpperCase().equals(name)){
                        channel = c;
                        break;
                    }
                }
        }

        return channel;
    }
}

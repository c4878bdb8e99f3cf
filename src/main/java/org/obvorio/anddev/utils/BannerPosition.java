/*
 * The two banner placements; each constant's name is passed to the ad service as it stands.
 */
package org.obvorio.anddev.utils;

/**
 * @class BannerPosition.java 横幅广告的位置
 * 
 */
public enum BannerPosition {
	BANNER_POSITION_LEFT_BOTTOM, BANNER_POSITION_CENTER_TOP
}

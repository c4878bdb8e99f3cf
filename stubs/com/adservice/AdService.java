// Stand-in for the ad and offer-wall service that the game's AdManager hands its ad calls to.
// Nothing is shown; it keeps the state a test can read. The offer-wall points start at 0 and rise
// only through awardPoints, which only a test calls.
package com.adservice;

public final class AdService {

	private static String banner;

	private static int interstitials;

	private static int offerWalls;

	private static int refreshes;

	private static int points;

	private AdService() {
	}

	public static synchronized void showBanner(String position) {
		banner = position;
	}

	public static synchronized void hideBanner() {
		banner = null;
	}

	/** Where the banner shows, or null when none does. */
	public static synchronized String getBanner() {
		return banner;
	}

	public static synchronized void showInterstitial() {
		interstitials++;
	}

	public static synchronized int getInterstitialCount() {
		return interstitials;
	}

	public static synchronized void showOffers() {
		offerWalls++;
	}

	public static synchronized int getOfferWallCount() {
		return offerWalls;
	}

	public static synchronized void refreshPoints() {
		refreshes++;
	}

	public static synchronized int getRefreshCount() {
		return refreshes;
	}

	public static synchronized int getPoints() {
		return points;
	}

	public static synchronized void awardPoints(int amount) {
		points += amount;
	}

	/** Spends the points when the balance holds them; otherwise spends none. */
	public static synchronized boolean spendPoints(int amount) {
		if (amount <= 0 || amount > points) {
			return false;
		}
		points -= amount;
		return true;
	}
}

package de.dalroro.libgdx.platforms;

/**
 * Platform ad service: a banner and interstitials.
 */
public interface IAdManager {
	void showBanner(boolean createNew);

	void hideBanner();

	void destroy();

	void showInterstitial();

	void setInterstitialListener(AdListener customAdListener);

	void loadInterstitial();

	boolean hasInterstitialLoaded();
}

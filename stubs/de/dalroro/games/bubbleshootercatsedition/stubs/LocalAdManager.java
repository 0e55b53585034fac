/*
 * Calls the stored listener straight away: loadInterstitial reports a load, showInterstitial a
 * close, and destroy drops the listener.
 */
package de.dalroro.games.bubbleshootercatsedition.stubs;

import com.badlogic.gdx.Gdx;

import de.dalroro.libgdx.platforms.AdListener;
import de.dalroro.libgdx.platforms.IAdManager;

/**
 * Stand-in for the ad network: logs banner requests; an interstitial is always ready, and
 * showing it closes it at once.
 */
public class LocalAdManager implements IAdManager {
	private static final String TAG = "LocalAdManager";

	private AdListener listener;

	@Override
	public void showBanner(boolean createNew) {
		Gdx.app.log(TAG, "show banner");
	}

	@Override
	public void hideBanner() {
		Gdx.app.log(TAG, "hide banner");
	}

	@Override
	public void destroy() {
		listener = null;
	}

	@Override
	public void showInterstitial() {
		Gdx.app.log(TAG, "interstitial shown and closed");
		if (listener != null) {
			listener.onAdClosed();
		}
	}

	@Override
	public void setInterstitialListener(AdListener customAdListener) {
		listener = customAdListener;
	}

	@Override
	public void loadInterstitial() {
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	@Override
	public boolean hasInterstitialLoaded() {
		return true;
	}
}

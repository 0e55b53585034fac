/*
 * Told when an interstitial has finished loading and when it closes.
 */
package de.dalroro.libgdx.platforms;

public interface AdListener {
	void onAdLoaded();

	void onAdClosed();
}

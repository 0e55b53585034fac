/*
 * Forwards ad requests to a platform-specific IAdManager through one shared instance. The manager
 * is supplied later through setPlatformManager. Until then, and after destroy, each call does
 * nothing and hasInterstitialLoaded returns false.
 */
package de.dalroro.libgdx.platforms;

import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;

public class DalroroAds implements IAdManager {
	
	private IAdManager manager;
	private static volatile DalroroAds instance = null;
	/**
	 * Stays true except during the construction inside getInstance, so a direct constructor call
	 * throws.
	 */
	private static volatile boolean locked = true;
	
	public DalroroAds() {
		if (locked) {
			throw new Error("DalroroAds is a Singleton, use DalroroAds.getInstance()!");
		}
	}

	public static DalroroAds getInstance() {
		if (instance == null) {
			// Double-checked creation that locks on the CatsModel class object, so it competes
			// with any other code that synchronizes on that class.
			synchronized (CatsModel.class) {
				if (instance == null) {
					locked = false;
					instance = new DalroroAds();
					locked = true;
				}
			}
		}
		return instance;
	}
	
	public void setPlatformManager(IAdManager manager) {
		this.manager = manager;
	}

	@Override
	public void showBanner(boolean createNew) {
		if (manager != null)
			manager.showBanner(createNew);
	}

	@Override
	public void hideBanner() {
		if (manager != null)
			manager.hideBanner();
	}

	@Override
	public void destroy() {
		if (manager != null) {
			manager.destroy();
			// Dropping the reference makes later calls no-ops until setPlatformManager is called
			// again.
			this.manager = null;
		}
	}

	@Override
	public void showInterstitial() {
		if (manager != null)
			manager.showInterstitial();
	}

	@Override
	public void setInterstitialListener(AdListener customAdListener) {
		if (manager != null)
			manager.setInterstitialListener(customAdListener);
	}

	@Override
	public void loadInterstitial() {
		if (manager != null)
			manager.loadInterstitial();
	}
	
	@Override
	public boolean hasInterstitialLoaded() {
		return manager != null? manager.hasInterstitialLoaded() : false;
	}

}

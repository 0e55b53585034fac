package de.dalroro.games.bubbleshootercatsedition.stubs;

import com.badlogic.gdx.Gdx;

import de.dalroro.libgdx.platforms.IPurchaseManager;

/**
 * Stand-in for Google Play billing: no store is reachable, so every purchase stays unpaid and
 * the game keeps its ads.
 */
public class UnpaidPurchaseManager implements IPurchaseManager {

	@Override
	public void purchasePremium() {
		Gdx.app.log("UnpaidPurchaseManager", "billing is unavailable: the game stays unpaid");
	}
}

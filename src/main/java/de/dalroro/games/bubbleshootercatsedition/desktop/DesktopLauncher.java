/*
 * Desktop entry point: it sets the store, gives CatsModel the play helper and purchase manager and
 * DalroroAds its platform manager, then opens the game in an LWJGL3 window. The wiring comes first
 * because the game reads these parts once it is created. The 480 by 800 window matches the size
 * the test harness reports, capped at 60 frames per second.
 */
package de.dalroro.games.bubbleshootercatsedition.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import de.dalroro.games.bubbleshootercatsedition.BubbleShooterCatsEdition;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.stubs.LocalAdManager;
import de.dalroro.games.bubbleshootercatsedition.stubs.LocalPlayHelper;
import de.dalroro.games.bubbleshootercatsedition.stubs.UnpaidPurchaseManager;
import de.dalroro.libgdx.platforms.DalroroAds;

public class DesktopLauncher {

	public static void main(String[] args) {
		BubbleShooterCatsEdition.appStore = BubbleShooterCatsEdition.AppStore.GOOGLE_PLAY;
		CatsModel.getInstance().playHelper = new LocalPlayHelper();
		CatsModel.getInstance().purchaseManager = new UnpaidPurchaseManager();
		DalroroAds.getInstance().setPlatformManager(new LocalAdManager());

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Bubble Shooter Cats Edition");
		config.setWindowedMode(480, 800);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new BubbleShooterCatsEdition(), config);
	}
}

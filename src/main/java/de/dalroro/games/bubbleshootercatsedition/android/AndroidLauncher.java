/*
 * Android entry point: it sets the store, hands CatsModel its play helper, purchase manager and a
 * progress update manager built with this activity, and gives DalroroAds its platform manager. All
 * of this happens before initialize, so the parts are in place when the game's create() runs. The
 * libGDX Android backend then starts with default configuration.
 */
package de.dalroro.games.bubbleshootercatsedition.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import de.dalroro.games.bubbleshootercatsedition.BubbleShooterCatsEdition;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.stubs.LocalAdManager;
import de.dalroro.games.bubbleshootercatsedition.stubs.LocalPlayHelper;
import de.dalroro.games.bubbleshootercatsedition.stubs.UnpaidPurchaseManager;
import de.dalroro.libgdx.platforms.DalroroAds;

public class AndroidLauncher extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BubbleShooterCatsEdition.appStore = BubbleShooterCatsEdition.AppStore.GOOGLE_PLAY;
		CatsModel.getInstance().playHelper = new LocalPlayHelper();
		CatsModel.getInstance().purchaseManager = new UnpaidPurchaseManager();
		CatsModel.getInstance().progressUpdateManger = new CatUpdateManager(this);
		DalroroAds.getInstance().setPlatformManager(new LocalAdManager());

		initialize(new BubbleShooterCatsEdition(), new AndroidApplicationConfiguration());
	}
}

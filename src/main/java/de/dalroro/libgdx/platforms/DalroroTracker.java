package de.dalroro.libgdx.platforms;

import com.badlogic.gdx.Gdx;

/**
 * Tracks screen views and game events in the app's log.
 */
public class DalroroTracker {
	private static final String TAG = "DalroroTracker";

	public static void trackView(String view) {
		Gdx.app.log(TAG, "view: " + view);
	}

	public static void trackEvent(String category, String action, String label, long value) {
		Gdx.app.log(TAG, "event: " + category + " / " + action + " / " + label + " / " + value);
	}
}

package de.dalroro.libgdx.tools;

import com.badlogic.gdx.Gdx;

public class Vibrator {

	/**
	 * Follows the vibration setting. ACTIVATE, the feedback for switching vibration on, fires
	 * while this is still false.
	 */
	public static boolean isActive = true;

	public enum VibrationType {
		BUTTON(20), ACTIVATE(200), DEACTIVATE(100), EXPLODE_BUBBLES(60), WIN(400), FAIL(600);

		final int milliseconds;

		VibrationType(int milliseconds) {
			this.milliseconds = milliseconds;
		}
	}

	public static void vibrate(VibrationType type) {
		if (isActive || type == VibrationType.ACTIVATE) {
			Gdx.input.vibrate(type.milliseconds);
		}
	}
}

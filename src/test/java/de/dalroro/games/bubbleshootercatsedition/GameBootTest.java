/*
 * Boots the game once through GameHarness and checks that the fonts and ball sprites are loaded
 * and that the start screen follows the loading screen.
 */
package de.dalroro.games.bubbleshootercatsedition;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.screens.CatsStartScreen;

public class GameBootTest {

	@Test
	public void launchLoadsAssetsAndShowsStartScreen() {
		GameHarness.boot();
		assertTrue(CatsSprites.fontKomika != null && CatsSprites.getBall(7) != null);
		assertTrue(GameHarness.shownAfterLoading instanceof CatsStartScreen);
	}
}

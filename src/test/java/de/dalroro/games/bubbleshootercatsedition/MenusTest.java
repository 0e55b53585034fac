/*
 * Drives the menus as a player would: GameHarness taps, drags, presses back and lets simulated
 * seconds pass, and field reads private members of screens and panels by name. Each test starts
 * from GameHarness.reset(), then checks the screen shown, values on the CatsModel singleton and
 * what the harness recorded: play helper calls, purchases and vibrations. levels() opens the level
 * select page, which LevelsPage and Worldlocks wrap.
 */
package de.dalroro.games.bubbleshootercatsedition;

import static de.dalroro.games.bubbleshootercatsedition.GameHarness.back;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.field;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.playHelper;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.screen;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.seconds;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import org.junit.Before;
import org.junit.Test;

import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsGamePlayModel;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.model.LevelVO;
import de.dalroro.games.bubbleshootercatsedition.panels.PausePanel;
import de.dalroro.games.bubbleshootercatsedition.panels.SettingsPanel;
import de.dalroro.games.bubbleshootercatsedition.screens.CatsGameScreen;
import de.dalroro.games.bubbleshootercatsedition.screens.CatsLevelsScreen;
import de.dalroro.games.bubbleshootercatsedition.screens.CatsStartScreen;
import de.dalroro.games.bubbleshootercatsedition.screens.DragonAdScreen;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.DalroroText;
import de.dalroro.libgdx.GameObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenusTest {
	/**
	 * Screens read this same instance, so values set on it here, such as setAdFree or setSolved,
	 * show up in screens built afterwards.
	 */
	private final CatsModel model = CatsModel.getInstance();

	@Before
	public void setUp() {
		GameHarness.reset();
	}

	/**
	 * Taps play, checks that the levels screen is up and lets one second pass before binding a
	 * page to it.
	 */
	private LevelsPage levels() {
		tap(field(screen(), "playButton"));
		assertTrue(screen() instanceof CatsLevelsScreen);
		seconds(1);
		return new LevelsPage();
	}

	private class LevelsPage {
		/**
		 * Set when the page is built, so s keeps the levels screen after the test leaves it;
		 * worlds holds one page per world, six in all.
		 */
		final Object s = screen();
		final GameObject[] worlds = field(s, "worldScreens");

		GameObject level(int world, int index) {
			// child 0 is the page background, the level buttons follow
			return worlds[world].getChildAt(1 + index);
		}
	}

	@Test
	public void startScreenButtonsReachThePlayHelperAndBilling() {
		tap(field(screen(), "highscoreButton"));
		tap(field(screen(), "achievementsButton"));
		tap(field(screen(), "moreGamesButton"));
		assertEquals(Arrays.asList("showLeaderboard", "showAchievements", "showMoreGames"), playHelper.calls);

		DalroroSprite adFree = field(screen(), "adFreeButton");
		tap(adFree);
		// The tap reaches billing once, but with no completed purchase the model keeps its ads and
		// the button stays visible.
		assertEquals(1, GameHarness.purchases.count);
		assertFalse(model.isAdFree());
		assertTrue(adFree.visible);

		model.setAdFree(true);
		// Only a start screen built after the flag is set is checked, and the button is hidden
		// there.
		GameHarness.game.setScreen(new CatsStartScreen(GameHarness.game));
		assertFalse(((DalroroSprite) field(screen(), "adFreeButton")).visible);
	}

	@Test
	public void settingsToggleOnlyWhileOpenAndPersist() {
		List<String> music = new ArrayList<>();
		boolean[] playing = {true};
		// A dynamic proxy implements Music: isPlaying answers from the flag, play and pause are
		// recorded and set it, and every other call returns null, so a method with a primitive
		// result such as isLooping would throw.
		CatsSounds.music = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] {Music.class}, (p, m, a) -> {
			if (m.getName().equals("isPlaying")) return playing[0];
			if (m.getName().equals("play") || m.getName().equals("pause")) {
				music.add(m.getName());
				playing[0] = m.getName().equals("play");
			}
			return null;
		});
		SettingsPanel panel = field(screen(), "settingsPanel");
		DalroroSprite musicButton = field(panel, "musicButton");
		DalroroSprite vibrateButton = field(panel, "vibrateButton");

		// closed: the toggles lie under the gear, so the tap opens the panel and toggles nothing
		tap(musicButton);
		assertTrue(model.isMusicEnabled());
		assertTrue(field(panel, "isOpen"));
		seconds(0.5f);

		// Now that the panel is open the same button toggles: off pauses the track and shows the
		// inactive texture, and the next tap plays it again.
		tap(musicButton);
		assertFalse(model.isMusicEnabled());
		assertEquals(Arrays.asList("pause"), music);
		assertSame(CatsSprites.settingsMusicInactive, musicButton.getTextureRegion(0));
		tap(musicButton);
		assertEquals(Arrays.asList("pause", "play"), music);

		tap(field(panel, "soundsButton"));
		assertFalse(model.isSoundEnabled());

		GameHarness.vibrations.clear();
		tap(vibrateButton);
		tap(vibrateButton);
		// both switches give their feedback, switching on even while vibration was off
		assertEquals(Arrays.asList(100, 200), GameHarness.vibrations);

		// Settings are saved in the XML properties format of libGDX preferences; music reads true
		// again because it was toggled off and back on.
		String saved = Gdx.files.external(".prefs/bubblecats-test/settings").readString();
		assertTrue(saved.contains("<entry key=\"soundEnabled\">false</entry>"));
		assertTrue(saved.contains("<entry key=\"musicEnabled\">true</entry>"));

		// no music: the released track is not played or paused by the toggle
		CatsSounds.setMusicType(CatsSounds.MUSIC_NONE);
		tap(musicButton);
		assertEquals(Arrays.asList("pause", "play"), music);

		tap(field(panel, "settingsButton"));
		assertFalse(field(panel, "isOpen"));
		// CatsSounds.music is static, so the proxy is dropped here to keep it out of later tests.
		CatsSounds.music = null;
	}

	@Test
	public void levelsScreenPagesAndGuardsLocks() {
		LevelsPage page = levels();
		DalroroSprite forward = field(page.s, "forwardButton");
		DalroroSprite backArrow = field(page.s, "worldBackButton");
		assertEquals(0, model.getSelectedWorldIndex());
		assertFalse(backArrow.touchable);

		tap(forward);
		assertEquals(1, model.getSelectedWorldIndex());
		seconds(1);

		// a level of the locked world shakes its lock
		Worldlocks lock = new Worldlocks(field(page.s, "worldLocks"));
		tap(page.level(1, 0));
		seconds(0.2f);
		assertNotEquals(1.4f, lock.text(1).getScaleX(), 0.01f);

		// drags: a long one pages, a short one snaps back
		GameHarness.touchDown(400, 400);
		GameHarness.drag(380, 400);
		GameHarness.drag(250, 400);
		GameHarness.touchUp(250, 400);
		assertEquals(2, model.getSelectedWorldIndex());
		seconds(1.5f);
		GameHarness.touchDown(300, 400);
		GameHarness.drag(330, 400);
		GameHarness.drag(360, 400);
		GameHarness.touchUp(360, 400);
		assertEquals(2, model.getSelectedWorldIndex());
		seconds(1.5f);
		assertEquals(-960, ((GameObject) field(page.s, "holder")).getX(), 0.5f);

		// From world 2, three taps reach the last world, 5, where forward stops taking touches,
		// and the index stays at 5 for the other two.
		for (int i = 0; i < 5; i++) {
			tap(forward);
		}
		assertEquals(5, model.getSelectedWorldIndex());
		assertFalse(forward.touchable);

		tap(field(page.s, "backButton"));
		assertTrue(screen() instanceof CatsStartScreen);
	}

	private static class Worldlocks {
		final Object[] locks;

		Worldlocks(Object[] locks) {
			this.locks = locks;
		}

		DalroroText text(int world) {
			return field(locks[world], "starsLeft");
		}
	}

	@Test
	public void lockedLevelIgnoresTapsAndOpenLevelStartsTheGame() {
		LevelsPage page = levels();
		// A fresh start leaves level 1 of world 0 locked, so the levels screen stays; level 0
		// opens the game and becomes the selected level.
		tap(page.level(0, 1));
		seconds(0.5f);
		assertTrue(screen() instanceof CatsLevelsScreen);

		tap(page.level(0, 0));
		seconds(0.5f);
		assertTrue(screen() instanceof CatsGameScreen);
		assertEquals(0, model.getSelectedLevelIndex());
	}

	@Test
	public void levelsScreenOpensOnTheLastUnlockedWorldAndBackLeaves() {
		// Solving every level of world 0 with three stars and then recomputing totals lets the
		// levels screen open on world 1, the last unlocked one.
		for (LevelVO level : model.getWorldVO(0).levelVOs) {
			level.setSolved(true);
			level.setMaxStars(3);
		}
		model.updateTotalScore();
		LevelsPage page = levels();
		assertEquals(1, model.getSelectedWorldIndex());
		assertEquals("9", ((DalroroText) GameHarness.renderer().getChildAt(5)).getText());

		back();
		assertTrue(screen() instanceof CatsStartScreen);
		assertEquals(6, page.worlds.length);
	}

	@Test
	public void pausePanelNoAdsCallsBilling() {
		tap(levels().level(0, 0));
		// Waits until the game screen is up and its play model's state is 0, with 10 as the limit
		// given to runUntil.
		GameHarness.runUntil(() -> screen() instanceof CatsGameScreen
				&& ((CatsGamePlayModel) field(screen(), "gamePlayModel")).state == 0, 10);
		back();
		seconds(0.5f);
		PausePanel menu = field(screen(), "menu");
		tap(field(menu, "adFreeButton"));
		assertEquals(1, GameHarness.purchases.count);
	}

	@Test
	public void startScreenBackShowsTheDragonAdWhichDownloadsOrQuits() {
		// Back on the start screen leads to the dragon ad rather than quitting; download asks the
		// play helper for loadDragon, and the ad's back button exits.
		back();
		assertTrue(screen() instanceof DragonAdScreen);
		assertFalse(GameHarness.exited);

		tap(field(screen(), "downloadButton"));
		assertEquals(Arrays.asList("loadDragon"), playHelper.calls);

		tap(field(screen(), "backButton"));
		assertTrue(GameHarness.exited);
	}
}

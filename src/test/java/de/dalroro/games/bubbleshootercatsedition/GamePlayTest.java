/*
 * Plays real levels through the booted game. Each test starts from reset(), opens a level on a
 * CatsGameScreen and waits for the intro scroll, then taps, presses back or pauses while frames
 * run. Results are read from the screen's CatsGamePlayModel and from the screens that follow.
 * Shots are aimed by tapping along the line from the launcher to a target, cut off at y = camY +
 * 300. playToTheEnd picks targets greedily so that level index 0 of world 0 can be won, and the
 * win is checked on the end screen, in the saved progress and in the calls to the play helper.
 */
package de.dalroro.games.bubbleshootercatsedition;

import static de.dalroro.games.bubbleshootercatsedition.GameHarness.back;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.field;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.game;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.playHelper;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.runUntil;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.screen;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.seconds;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.tap;
import static de.dalroro.games.bubbleshootercatsedition.GameHarness.tapAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;

import org.junit.Before;
import org.junit.Test;

import de.dalroro.games.bubbleshootercatsedition.gameobjects.CatBubble;
import de.dalroro.games.bubbleshootercatsedition.gameobjects.GameStars;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsGamePlayModel;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.model.LevelVO;
import de.dalroro.games.bubbleshootercatsedition.model.Scoreboard;
import de.dalroro.games.bubbleshootercatsedition.panels.PausePanel;
import de.dalroro.games.bubbleshootercatsedition.screens.CatsGameScreen;
import de.dalroro.games.bubbleshootercatsedition.screens.CatsLevelEndScreen;
import de.dalroro.games.bubbleshootercatsedition.screens.CatsLevelsScreen;
import de.dalroro.libgdx.DalroroSprite;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GamePlayTest {
	private final CatsModel model = CatsModel.getInstance();
	/**
	 * The gameplay model of the current CatsGameScreen, fetched again whenever a new game screen
	 * is opened.
	 */
	private CatsGamePlayModel gp;

	@Before
	public void setUp() {
		GameHarness.reset();
	}

	/** Opens a level as the levels screen does and waits for the intro scroll to end. */
	private void startLevel(int world, int level) {
		model.selectWorld(world);
		model.selectLevel(level);
		game.setScreen(new CatsGameScreen(game));
		// Read from the screen's private field by reflection.
		gp = field(screen(), "gamePlayModel");
		runUntil(() -> gp.state == CatsGamePlayModel.GAME_RUNNING, 10);
	}

	/** Taps inside the view on the line from the launcher to the bubble, with the bubble's colour loaded. */
	private void shootAt(CatBubble target) {
		// Loads the target's colour so the shot matches it.
		gp.gameBubble.setColor(target.getColor());
		float dx = target.getX() - gp.startPos.x, dy = target.getY() - gp.startPos.y;
		// t shortens the line so the tap lies where it crosses y = camY + 300, or on the target
		// itself when the target lies below that: with the launcher at y 50, camY + 300 at 700 and
		// the target at 900, t = 650 / 850 ≈ 0.76.
		float t = Math.min(1, (gp.camY + 300 - gp.startPos.y) / dy);
		tapAt(gp.startPos.x + dx * t, gp.startPos.y + dy * t);
		// Waits until a new bubble can be fired or the level stops running, then allows 36 more
		// frames.
		runUntil(() -> gp.nextBubbleReady || gp.state != CatsGamePlayModel.GAME_RUNNING, 5);
		seconds(0.6f);
	}

	/**
	 * Shoots, in plain sight, into the free cell that joins the largest group of one colour, with
	 * that colour loaded, until the level ends.
	 */
	private void playToTheEnd() {
		// At most 40 shots; the loop also stops as soon as the level leaves GAME_RUNNING.
		for (int shot = 0; shot < 40 && gp.state == CatsGamePlayModel.GAME_RUNNING; shot++) {
			Vector2 bestCell = null;
			int bestColor = 0, bestSize = -1;
			// Scans a 14 by 8 grid of cells, row by row.
			for (int row = 0; row < 14; row++) {
				for (int col = 0; col < 8; col++) {
					Vector2 cell = new Vector2(col, row);
					List<CatBubble> around = new ArrayList<>(gp.calcNeighbours(cell));
					// Skips taken cells, cells below the top row with no neighbour to hold them,
					// and cells the straight shot cannot reach.
					if (gp.isTaken(cell) || around.isEmpty() && row > 0 || !inSight(cell, around)) continue;
					for (CatBubble n : around) {
						int size = group(n);
						// Only colours below 7 are chosen, and because the comparison is strict,
						// the first cell found wins a tie.
						if (n.getColor() < 7 && size > bestSize) {
							bestCell = cell;
							bestColor = n.getColor();
							bestSize = size;
						}
					}
				}
			}
			// The launcher gets the chosen colour, so each shot joins the largest group found.
			gp.gameBubble.setColor(bestColor);
			Vector2 target = new Vector2(gp.calcWorldPosition(bestCell));
			// Same cut-off at y = camY + 300 as in shootAt.
			float t = Math.min(1, (gp.camY + 300 - gp.startPos.y) / (target.y - gp.startPos.y));
			tapAt(gp.startPos.x + (target.x - gp.startPos.x) * t, gp.startPos.y + (target.y - gp.startPos.y) * t);
			runUntil(() -> gp.nextBubbleReady || gp.state != CatsGamePlayModel.GAME_RUNNING, 5);
			seconds(0.6f);
		}
		// Waits for the end screen, whether the level was won or lost.
		runUntil(() -> screen() instanceof CatsLevelEndScreen, 10);
	}

	/**
	 * Breadth-first walk over neighbours that share the start bubble's colour; the list index
	 * marks the next bubble to expand, and the count includes the start.
	 */
	private int group(CatBubble start) {
		List<CatBubble> found = new ArrayList<>();
		found.add(start);
		for (int i = 0; i < found.size(); i++) {
			for (CatBubble n : new ArrayList<>(gp.calcNeighbours(found.get(i).rowCol))) {
				if (n.getColor() == start.getColor() && !found.contains(n)) found.add(n);
			}
		}
		return found.size();
	}

	private boolean inSight(Vector2 cell, List<CatBubble> around) {
		Vector2 target = new Vector2(gp.calcWorldPosition(cell));
		for (int i = 0; i < gp.numBubbles(); i++) {
			CatBubble b = gp.getBubble(i);
			// A bubble closer than two radii to the path would touch the shot on its way; bubbles
			// around the target cell are excluded because the shot ends touching them.
			if (!around.contains(b) && Intersector.distanceSegmentPoint(gp.startPos, target, b.getPosition()) < 2 * gp.bubbleRadius) return false;
		}
		return true;
	}

	@Test
	public void shootingPopsScoresCollectsAndWins() {
		startLevel(0, 0);
		int before = gp.numBubbles();
		// a tap below the launcher fires nothing
		tapAt(240, gp.startPos.y - 10);
		// The launcher is still ready and no bubble is in flight.
		assertTrue(gp.nextBubbleReady);
		assertTrue(gp.flyingBubbles.isEmpty());

		CatBubble first = gp.getBubble(0);
		shootAt(first);
		// The first shot pops a group, scoring at least 3 and leaving fewer bubbles.
		assertTrue(gp.scoreBoard.score >= 3);
		assertTrue(gp.numBubbles() < before);
		// The popped bubble no longer sits at index 0 of the model's list.
		assertFalse(gp.getBubble(0) == first);

		playToTheEnd();
		Scoreboard result = field(screen(), "scoreBoard");
		assertTrue(result.solved);
		// the three star bubbles hang in the top row, so all of them blew and flew to the display
		assertEquals(3, result.stars);
		// so did the switcher bubble, which charged its button
		assertEquals(1, result.leftOverPowerUps[0].value);
		LevelVO level = model.getWorldVO(0).levelVOs[0];
		assertTrue(level.isSolved());
		// The level's stored highscore matches the end screen's score.
		assertEquals(result.score, level.getHighscore());
		assertTrue(result.maxCombo >= 3);
		// Winning level index 0 unlocks level index 1.
		assertFalse(model.getWorldVO(0).levelVOs[1].isLocked());
		// The submitted score is the star total, 3 here, and it is sent only once.
		assertEquals(1, playHelper.calls.stream().filter(c -> c.equals("score 3")).count());
		// Progress has been written to the local save file.
		assertTrue(Gdx.files.local("game.sav").exists());

		// a restart loads the saved progress
		model.loadWorldFiles();
		model.loadProgress();
		assertTrue(model.getWorldVO(0).levelVOs[0].isSolved());
		assertEquals(3, model.getTotalStars());
	}

	@Test
	public void cameraAdvancesUntilTheBubblesReachTheLineAndTheLevelFails() {
		startLevel(0, 2);
		// No shot is fired: the camera moves on its own.
		float camY = gp.camY;
		seconds(1);
		// After one second, 60 frames, the camera has moved up.
		assertTrue(gp.camY > camY);
		// Allows up to 120 s for the danger line to show.
		runUntil(() -> gp.dangerLine.visible, 120);
		// the pusher has a charge in this level, so its tutorial arrow points at it
		assertTrue(gp.tutorialArrow.visible);
		assertEquals(2, gp.tutorialShowing);
		runUntil(() -> screen() instanceof CatsLevelEndScreen, 120);
		// The loss counts one fail for the level.
		assertEquals(1, model.getSelectedLevelVO().getNumFails());

		// After 90 frames the end screen shows replay but not next, because the level was lost.
		seconds(1.5f);
		assertTrue(((DalroroSprite) field(screen(), "replayButton")).visible);
		assertFalse(((DalroroSprite) field(screen(), "playNextButton")).visible);
		// Abort leads back to the levels screen within 6 frames.
		tap(field(screen(), "abortButton"));
		seconds(0.1f);
		assertTrue(screen() instanceof CatsLevelsScreen);
	}

	@Test
	public void powerUpsSpendTheirCharges() {
		startLevel(0, 2);
		int preview = gp.previewBubble.getColor();
		int loaded = gp.gameBubble.getColor();
		// Tapping the preview swaps it with the loaded bubble and spends the single switcher
		// charge, leaving 0.
		tap(gp.previewBubble);
		assertEquals(preview, gp.gameBubble.getColor());
		assertEquals(loaded, gp.previewBubble.getColor());
		assertEquals(0, gp.powerUpButtons[0].powerUpVO.value);

		tap(gp.powerUpButtons[3]);
		assertEquals(CatBubble.COLOR_IS_POWER_COLORFUL, gp.gameBubble.getColor());
		// A second power-up replaces the first in the launcher; the bomb's single charge is spent,
		// leaving 0.
		tap(gp.powerUpButtons[1]);
		assertEquals(CatBubble.COLOR_IS_POWER_BOMB, gp.gameBubble.getColor());
		assertEquals(0, gp.powerUpButtons[1].powerUpVO.value);

		// the bomb blows every bubble around the cell it lands in
		int before = gp.numBubbles();
		// Fires straight up, tapping where the vertical line crosses y = camY + 300.
		float dy = gp.camY + 300 - gp.startPos.y;
		tapAt(gp.startPos.x, gp.startPos.y + dy);
		runUntil(() -> gp.nextBubbleReady, 5);
		// More than three bubbles are gone after the bomb lands.
		assertTrue(gp.numBubbles() < before - 3);
		// among them the bubble carrying the pusher, whose charge flies to its button
		seconds(1.5f);
		// After 90 frames the pusher button holds 2 charges.
		assertEquals(2, gp.powerUpButtons[2].powerUpVO.value);

		float camY = gp.camY;
		tap(gp.powerUpButtons[2]);
		// While the pusher runs, the state is GAME_TWEEN_RUNNING; after 60 frames it is
		// GAME_RUNNING again, with camY lower and one charge left.
		assertEquals(CatsGamePlayModel.GAME_TWEEN_RUNNING, gp.state);
		seconds(1);
		assertEquals(CatsGamePlayModel.GAME_RUNNING, gp.state);
		assertTrue(gp.camY < camY);
		assertEquals(1, gp.powerUpButtons[2].powerUpVO.value);
		// paused while the pusher moves, the game stays paused when it stops
		tap(gp.powerUpButtons[2]);
		game.pause();
		seconds(1);
		assertEquals(CatsGamePlayModel.GAME_PAUSED, gp.state);
	}

	@Test
	public void pauseResumeResetAndAbort() {
		startLevel(0, 0);
		tap(field(screen(), "pauseButton"));
		assertEquals(CatsGamePlayModel.GAME_PAUSED, gp.state);
		seconds(0.5f);
		PausePanel menu = field(screen(), "menu");
		// After 30 frames the pause menu has slid to x 0, within 0.1.
		assertEquals(0, menu.getX(), 0.1f);
		tap(menu.playButton);
		seconds(0.5f);
		assertEquals(CatsGamePlayModel.GAME_RUNNING, gp.state);

		// Two back presses pause the game and then resume it.
		back();
		seconds(0.5f);
		back();
		seconds(0.5f);
		assertEquals(CatsGamePlayModel.GAME_RUNNING, gp.state);

		back();
		seconds(0.5f);
		Object playing = screen();
		// Reset during a pause replaces the game screen with a new one and counts an abort.
		tap(((PausePanel) field(screen(), "menu")).resetButton);
		assertTrue(screen() instanceof CatsGameScreen);
		assertNotEquals(playing, screen());
		assertEquals(1, model.getSelectedLevelVO().getNumAborts());

		gp = field(screen(), "gamePlayModel");
		runUntil(() -> gp.state == CatsGamePlayModel.GAME_RUNNING, 10);
		back();
		seconds(0.5f);
		// The save file is deleted first, so finding it below shows that the abort wrote progress.
		Gdx.files.local("game.sav").delete();
		tap(((PausePanel) field(screen(), "menu")).abortButton);
		assertTrue(screen() instanceof CatsLevelsScreen);
		// Both aborts were counted against level index 0.
		assertEquals(2, model.getWorldVO(0).levelVOs[0].getNumAborts());
		assertTrue(Gdx.files.local("game.sav").exists());

		// the app goes to the background during the intro: the menu stays after the scroll
		model.selectLevel(0);
		game.setScreen(new CatsGameScreen(game));
		gp = field(screen(), "gamePlayModel");
		// Paused during the intro scroll: once the scroll ends and the bubble shows, the state is
		// still GAME_PAUSED.
		game.pause();
		runUntil(() -> gp.gameBubble.visible, 10);
		assertEquals(CatsGamePlayModel.GAME_PAUSED, gp.state);
	}

	@Test
	public void levelEndAfterAWinShowsStarsBadgesAndLeadsOn() {
		startLevel(0, 0);
		playToTheEnd();
		Object end = screen();
		GameStars stars = field(end, "stars");
		// At 72 frames one star has turned and replay is still hidden; 102 frames later all three
		// have turned and next is shown.
		seconds(1.2f);
		assertEquals(1, (int) field(stars, "numTurned"));
		assertFalse(((DalroroSprite) field(end, "replayButton")).visible);
		seconds(1.7f);
		assertEquals(3, (int) field(stars, "numTurned"));
		assertTrue(((DalroroSprite) field(end, "playNextButton")).visible);
		// the "new" badge of the highscore joined the screen
		assertFalse(model.hasNewHighscore);

		playHelper.calls.clear();
		tap(field(end, "leaderboardBtn"));
		tap(field(end, "achievementsBtn"));
		// The leaderboard and achievements buttons call the play helper in tap order.
		assertEquals(java.util.Arrays.asList("showLeaderboard", "showAchievements"), playHelper.calls);

		// Next opens a new game screen on level index 1.
		tap(field(end, "playNextButton"));
		seconds(0.1f);
		assertTrue(screen() instanceof CatsGameScreen);
		assertEquals(1, model.getSelectedLevelIndex());
	}

	@Test
	public void interstitialLeadsToTheSameButtonsAndReplayRestarts() {
		startLevel(0, 1);
		// CatsSprites.rand is fixed only while the end screen is built, then replaced by a new
		// Random.
		CatsSprites.rand = new Random() {
			@Override
			public float nextFloat() {
				return 0.9f;
			}
		};
		game.setScreen(new CatsLevelEndScreen(game, lostBoard()));
		CatsSprites.rand = new Random();
		seconds(1.5f);
		// After 90 frames the replay button shows, and tapping it restarts the same level index 1.
		assertTrue(((DalroroSprite) field(screen(), "replayButton")).visible);
		tap(field(screen(), "replayButton"));
		seconds(0.1f);
		assertTrue(screen() instanceof CatsGameScreen);
		assertEquals(1, model.getSelectedLevelIndex());
	}

	private Scoreboard lostBoard() {
		// A new Scoreboard with an empty power-up array; its other fields keep their defaults.
		Scoreboard board = new Scoreboard();
		board.leftOverPowerUps = new de.dalroro.games.bubbleshootercatsedition.model.PowerUpVO[0];
		return board;
	}
}

/*
 * Checks the game's rules without a screen. load builds a CatsGamePlayModel on the shared tween
 * manager for a chosen level of world 0, and the grid tests call its methods directly and read the
 * resulting lists. Other tests mark levels solved and starred on CatsModel, then call
 * updateTotalScore, which unlocks levels and worlds and reports score and achievements to the
 * recording play helper. Each test starts from reset(), so no progress carries over.
 */
package de.dalroro.games.bubbleshootercatsedition;

import static de.dalroro.games.bubbleshootercatsedition.GameHarness.playHelper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.Before;
import org.junit.Test;

import de.dalroro.games.bubbleshootercatsedition.gameobjects.CatBubble;
import de.dalroro.games.bubbleshootercatsedition.model.CatsGamePlayModel;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.model.LevelVO;
import de.dalroro.libgdx.math.Vector2WithDistance;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameRulesTest {
	private final CatsModel model = CatsModel.getInstance();
	private CatsGamePlayModel gp;

	@Before
	public void setUp() {
		GameHarness.reset();
	}

	/** Level 2: three full rows of eight in colours 0-2, rocks under (2,2) and (5,2). */
	private void load(int level) {
		model.selectWorld(0);
		model.selectLevel(level);
		// Uses the model's tween manager; init() must run before any grid method.
		gp = new CatsGamePlayModel(model.tweenManager);
		gp.init();
	}

	private CatBubble at(int col, int row) {
		return gp.getBubbleAtCoords(new Vector2(col, row));
	}

	private static Set<String> cells(List<CatBubble> bubbles) {
		Set<String> s = new HashSet<>();
		// Cells are written as "column,row", taken from rowCol x and y.
		for (CatBubble b : bubbles) s.add((int) b.rowCol.x + "," + (int) b.rowCol.y);
		return s;
	}

	private static Set<String> cells(String... c) {
		return new HashSet<>(java.util.Arrays.asList(c));
	}

	@Test
	public void neighboursFollowTheHexOffsetOfTheRow() {
		load(1);
		// In odd row 1 the cells above and below are columns 3 and 4; in even row 2 they are
		// columns 2 and 3; corner (0,0) has only its right and lower neighbours. Only cells
		// holding a bubble are listed.
		assertEquals(cells("2,1", "4,1", "3,0", "4,0", "3,2", "4,2"), cells(gp.calcNeighbours(new Vector2(3, 1))));
		assertEquals(cells("2,2", "4,2", "2,1", "3,1", "2,3"), cells(gp.calcNeighbours(new Vector2(3, 2))));
		assertEquals(cells("1,0", "0,1"), cells(gp.calcNeighbours(new Vector2(0, 0))));
	}

	@Test
	public void closestCellsAreSortedNearestFirst() {
		load(1);
		// A point 5 units from the centre of (0,1), offset by 3 and -4, still maps to that cell
		// first.
		Vector2 odd = new Vector2(gp.calcWorldPosition(new Vector2(0, 1))).add(3, -4);
		List<Vector2WithDistance> closest = gp.calcClosestCoordinates(odd, 7, false);
		assertEquals(new Vector2(0, 1), new Vector2(closest.get(0)));
		// A point 0.7 radius right of the centre of (5,2) is still nearest to (5,2).
		Vector2 even = new Vector2(gp.calcWorldPosition(new Vector2(5, 2))).add(gp.bubbleRadius * 0.7f, 0);
		closest = gp.calcClosestCoordinates(even, 7, false);
		assertEquals(new Vector2(5, 2), new Vector2(closest.get(0)));
		// The seven results come in ascending distance.
		for (int i = 1; i < 7; i++) assertTrue(closest.get(i - 1).compareDist <= closest.get(i).compareDist);
	}

	@Test
	public void twoOfAColourStayAndThreePopAndDropWhatHangsFromThem() {
		load(0);
		// A single bubble with no same-coloured group around it blows nothing.
		gp.hitBubble = at(2, 0);
		gp.checkForThree();
		assertTrue(gp.readyToBlow.isEmpty());

		// a shot of colour 1 lands under (1,0) and (2,0)
		CatBubble shot = new CatBubble(1, -1, 0, 0, gp.bubbleRadius, 0);
		shot.rowCol.set(1, 1);
		gp.addBubble(shot);
		gp.hitBubble = shot;
		gp.checkForThree();
		// From (1,1) the group reaches (2,0) and then (3,0): three of colour 1.
		assertEquals(cells("1,1", "2,0", "3,0"), cells(gp.readyToBlow));
		// the rock under (2,0) and (3,0) lost its hold
		assertEquals(cells("2,1"), cells(gp.readyToFall));
		assertFalse(gp.isTaken(new Vector2(2, 1)));
		// The count after adding the shot drops by the three popped bubbles and the fallen rock:
		// 11 - 4 = 7.
		assertEquals(11 - 4, gp.numBubbles());
	}

	@Test
	public void bombBlowsTheBubblesAroundItsCell() {
		load(1);
		gp.hitBubble = at(3, 1);
		gp.handleBomb();
		Set<String> blown = cells(gp.readyToBlow);
		// The blast reaches two columns to each side in its row and two rows down, but not the far
		// corner (7,0).
		assertTrue(blown.containsAll(cells("3,1", "1,1", "5,1", "2,3", "3,0")));
		assertFalse(blown.contains("7,0"));
	}

	private void solveWorld(int world, int stars) {
		// Marks every level of the world solved, with the given stars and a highscore of 10.
		for (LevelVO level : model.getWorldVO(world).levelVOs) {
			level.setSolved(true);
			level.setMaxStars(stars);
			level.setHighscore(10);
		}
	}

	@Test
	public void levelsOpenInOrderAndWorldsByStarsAfterTheWorldBefore() {
		// At the start only the first level of world 0 is open.
		assertFalse(model.getWorldVO(0).levelVOs[0].isLocked());
		assertTrue(model.getWorldVO(0).levelVOs[1].isLocked());
		assertTrue(model.getWorldVO(1).isLocked());

		model.getWorldVO(0).levelVOs[0].setSolved(true);
		model.updateTotalScore();
		assertFalse(model.getWorldVO(0).levelVOs[1].isLocked());
		assertTrue(model.getWorldVO(0).levelVOs[2].isLocked());

		// solved, but without the three stars that world 2 asks for
		solveWorld(0, 0);
		model.updateTotalScore();
		assertTrue(model.getWorldVO(0).isSolved());
		assertTrue(model.getWorldVO(1).isLocked());

		solveWorld(0, 1);
		model.updateTotalScore();
		// With 1 star on each of the 3 levels, world index 1 opens, and its first level with it.
		assertFalse(model.getWorldVO(1).isLocked());
		assertFalse(model.getWorldVO(1).levelVOs[0].isLocked());
		// world 3 needs world 2 solved as well as its six stars
		model.getWorldVO(1).levelVOs[0].setMaxStars(3);
		model.updateTotalScore();
		// The 3 stars set on the unsolved first level of world index 1 do not count, so the total
		// is the 3 from world 0.
		assertEquals(3, model.getTotalStars());
		assertTrue(model.getWorldVO(2).isLocked());
		// Total score is the sum of highscores: 3 levels × 10 = 30.
		assertEquals(30, model.getTotalScore());
	}

	@Test
	public void nextLevelCrossesIntoAnOpenWorldOnly() {
		model.selectWorld(0);
		model.selectLevel(2);
		// Level index 2 is the last of world 0, so there is no next level until world index 1
		// opens.
		assertFalse(model.hasNextLevel());
		solveWorld(0, 3);
		model.updateTotalScore();
		assertTrue(model.hasNextLevel());
		model.selectNextLevel();
		assertEquals(1, model.getSelectedWorldIndex());
		assertEquals(0, model.getSelectedLevelIndex());
		// World and level are shown one-based, the level with two digits.
		assertEquals("2.01", model.getWorldLevelString(false));
	}

	@Test
	public void scoreAndAchievementsAreSubmittedOnce() {
		solveWorld(0, 3);
		model.updateTotalScore();
		model.updateTotalScore();
		// 9 is the star total, 3 levels × 3 stars; the second call sends nothing new.
		assertEquals(java.util.Arrays.asList("score 9", "achievement UNLOCKED_WORLD_2", "achievement ALLSTAR_WORLD_1"), playHelper.calls);
		assertTrue(model.hasNewAchievement);
	}

	@Test
	public void allStarAchievementWaitsForTheLastLevelOfTheLastWorld() {
		for (int i = 0; i < model.getNumWorlds(); i++) solveWorld(i, 3);
		LevelVO[] last = model.getWorldVO(5).levelVOs;
		// With the final level of the last world short of 3 stars, only that world's all-star
		// achievement is held back.
		last[last.length - 1].setMaxStars(2);
		model.updateTotalScore();
		assertTrue(playHelper.calls.contains("achievement ALLSTAR_WORLD_5"));
		assertFalse(playHelper.calls.contains("achievement ALLSTAR_WORLD_6"));
		last[last.length - 1].setMaxStars(3);
		model.updateTotalScore();
		assertTrue(playHelper.calls.contains("achievement ALLSTAR_WORLD_6"));
	}
}

/*
 * Checks the Android progress import, with Robolectric supplying the context and SQLite and a
 * headless libGDX application supplying files and preferences. Old rows go in through KoalaDB;
 * then CatsModel, given a CatUpdateManager, loads progress, and await polls because the imported
 * values may not be there when loadProgress returns. The other tests cover KoalaDB alone: custom
 * values with a default, whole-row replacement and the upgrade of a version 1 database.
 */
package de.dalroro.games.bubbleshootercatsedition.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.model.LevelVO;
import de.dalroro.games.bubbleshootercatsedition.stubs.LocalPlayHelper;

/**
 * The one-time import of the progress that older versions kept in SQLite, as the Android
 * launcher joins it: CatUpdateManager as CatsModel's progress update manager.
 */
@RunWith(RobolectricTestRunner.class)
public class OldProgressImportTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private HeadlessApplication app;

	@Before
	public void setUp() {
		// libGDX statics live on in this sandbox from test to test
		GdxNativesLoader.disableNativesLoading = true;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the headless backend from calling render.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = ".prefs/bubblecats-robolectric/";
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		// Each test starts without game.sav and with empty settings, so the first loadProgress
		// finds nothing saved.
		Gdx.files.local("game.sav").delete();
		Gdx.app.getPreferences("settings").clear();
		Gdx.app.getPreferences("settings").flush();
	}

	@After
	public void tearDown() {
		Gdx.files.local("game.sav").delete();
		app.exit();
	}

	private static ContentValues world(int id, int locked, int solved) {
		ContentValues cv = new ContentValues();
		cv.put("worldId", id);
		cv.put("locked", locked);
		cv.put("solved", solved);
		return cv;
	}

	/**
	 * Every level row gets the same fixed statistics, so the import's column mapping can be
	 * checked against 12, 4 and 7.
	 */
	private static ContentValues level(int id, int world, int highscore, int stars, int solved) {
		ContentValues cv = new ContentValues();
		cv.put("levelId", id);
		cv.put("worldRel", world);
		cv.put("fastestSolve", 12);
		cv.put("highscore", highscore);
		cv.put("maxCombo", 5);
		cv.put("minKoalasUsed", 7);
		cv.put("numAborts", 1);
		cv.put("numAttempts", 4);
		cv.put("numFails", 2);
		cv.put("numSolves", solved);
		cv.put("solved", solved);
		cv.put("maxStars", stars);
		return cv;
	}

	/**
	 * Polls up to 200 times, 50 ms apart, about ten seconds, then asserts once more so a timeout
	 * fails the test.
	 */
	private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void loadingProgressImportsTheOldDatabaseOnceAndKeepsIt() throws Exception {
		KoalaDB db = new KoalaDB(context);
		// Worlds and levels are numbered from 1 here: levels 1 and 2 land in world 0 as levelVOs 0
		// and 1, level 4 in world 1 as levelVOs 0, and their stars add to 1 + 2 + 1 = 4.
		db.saveWorld(world(1, 0, 0));
		db.saveWorld(world(2, 0, 0));
		db.saveLevel(level(1, 1, 71, 1, 1));
		db.saveLevel(level(2, 1, 72, 2, 1));
		db.saveLevel(level(4, 2, 30, 1, 1));
		db.close();

		CatsModel model = CatsModel.getInstance();
		model.initSettings();
		model.playHelper = new LocalPlayHelper();
		// The import runs through this manager, so it is set, with the play helper, before
		// loadProgress.
		model.progressUpdateManger = new CatUpdateManager(context);
		model.loadWorldFiles();
		model.loadProgress();

		// the import's own save recomputes totals and locks
		await(() -> model.getTotalStars() == 4 && !model.getWorldVO(0).levelVOs[2].isLocked());
		LevelVO first = model.getWorldVO(0).levelVOs[0];
		assertEquals(71, first.getHighscore());
		assertTrue(first.isSolved());
		assertEquals(4, first.getNumAttempts());
		// The old minKoalasUsed value comes back as minBubblesUsed.
		assertEquals(7, first.getMinBubblesUsed());
		assertEquals(12, first.getFastestSolve(), 0);
		// Level 3 had no row, so it is not solved, yet it is unlocked once locks are recomputed.
		assertFalse(model.getWorldVO(0).levelVOs[2].isSolved());
		assertEquals(30, model.getWorldVO(1).levelVOs[0].getHighscore());

		// quit at the start screen and start again: game.sav holds it, the import does not rerun
		db = new KoalaDB(context);
		// A later old-database row with highscore 99 for level 1, which the reload must ignore.
		db.saveLevel(level(1, 1, 99, 3, 1));
		db.close();
		// Reloads until level 2 shows its imported 72 again, read back from game.sav.
		await(() -> {
			model.loadWorldFiles();
			model.loadProgress();
			return model.getWorldVO(0).levelVOs[1].getHighscore() == 72;
		});
		// Gives a late second import time to land before checking that level 1 still has 71, not
		// 99.
		Thread.sleep(500);
		assertEquals(71, model.getWorldVO(0).levelVOs[0].getHighscore());
		assertEquals(4, model.getTotalStars());
		assertFalse(model.getWorldVO(0).levelVOs[2].isLocked());
	}

	@Test
	public void customValuesFallBackToTheDefault() {
		KoalaDB db = new KoalaDB(context);
		// An absent key gives the default; saving the same key twice keeps the last value.
		assertEquals(-5, db.queryCustomValue("missing", -5));
		db.saveCustomValue("missing", 8);
		db.saveCustomValue("missing", 9);
		assertEquals(9, db.queryCustomValue("missing", -5));
		db.close();
	}

	@Test
	public void replaceDropsTheColumnsThatANewRowLeavesOut() {
		KoalaDB db = new KoalaDB(context);
		db.saveLevel(level(3, 1, 70, 2, 1));
		ContentValues partial = new ContentValues();
		partial.put("levelId", 3);
		partial.put("worldRel", 1);
		// Saving a row with only the key columns replaces the whole row: one row remains and its
		// highscore is null.
		db.saveLevel(partial);
		Cursor c = db.queryLevelProgress(1);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertTrue(c.isNull(c.getColumnIndex("highscore")));
		c.close();
		db.close();
	}

	@Test
	public void upgradeFromVersionOneAddsMaxStars() {
		// Builds a version 1 database by hand, without maxStars, in the file KoalaDB opens;
		// opening KoalaDB must keep its row and add maxStars, null for that row.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("bubbleShooterCats.db"), null);
		old.execSQL("CREATE TABLE levelProgress(levelId INTEGER PRIMARY KEY, worldRel INTEGER, highscore INTEGER)");
		old.execSQL("INSERT INTO levelProgress(levelId, worldRel, highscore) VALUES (1, 1, 20)");
		old.setVersion(1);
		old.close();

		KoalaDB db = new KoalaDB(context);
		Cursor c = db.queryLevelProgress(1);
		c.moveToFirst();
		assertEquals(20, c.getInt(c.getColumnIndex("highscore")));
		assertTrue(c.getColumnIndex("maxStars") >= 0);
		assertTrue(c.isNull(c.getColumnIndex("maxStars")));
		c.close();
		db.close();
	}
}

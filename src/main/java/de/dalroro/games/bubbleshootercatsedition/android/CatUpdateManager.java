/*
 * Copies saved progress from the local SQLite database into the shared CatsModel singleton without
 * blocking the caller. importOldProgress starts a worker thread that opens KoalaDB and reads every
 * world row. For each world it then reads the level rows whose worldRel matches that world and
 * writes their values onto the model's level objects. After loading, the thread saves the model,
 * updates the music state and closes the database, in that order.
 */
package de.dalroro.games.bubbleshootercatsedition.android;

import android.content.Context;
import android.database.Cursor;

import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.model.LevelVO;
import de.dalroro.games.bubbleshootercatsedition.model.WorldVO;
import de.dalroro.libgdx.platforms.IProgressUpdateManager;

public class CatUpdateManager implements IProgressUpdateManager{

	/**
	 * Kept so the worker thread can open the database; the thread reads it after the constructor
	 * has returned.
	 */
	private Context context;

	public CatUpdateManager(Context context){
		this.context = context;
	}

	@Override
	public void importOldProgress() {
		loadProgress();
	}

	private void loadProgress() {
		// Runs on a new thread, so importOldProgress returns at once and the model fills in later;
		// the thread then saves it, which also recomputes totals and locks.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Creating KoalaDB opens a writable connection at once, creating or upgrading the
				// file if needed; it is closed at the end of this run.
				KoalaDB db = new KoalaDB(context);
				loadProgressFromDB(db);
				CatsModel.getInstance().saveProgress();
				CatsSounds.updateMusicState();
				db.close();
			}
		}).start();
	}

	/**
	 * Each world row is matched to the model's world with the same id, and its stored integers 1
	 * and 0 become true and false; any other value also reads as false.
	 */
	private void loadProgressFromDB(KoalaDB db) {
		CatsModel model = CatsModel.getInstance();
		Cursor worlds = db.queryWorldProgress();
		while (worlds.moveToNext()) {
			int index = worlds.getColumnIndex("worldId");
			int worldId = worlds.getInt(index);

			WorldVO world = model.getWorldVObyId(worldId);
			world.setLocked(worlds.getInt(worlds.getColumnIndex("locked")) == 1);
			world.setSolved(worlds.getInt(worlds.getColumnIndex("solved")) == 1);

			// Levels are fetched per world using the model world's id, and each level cursor is
			// closed before the next world is read.
			Cursor levels = db.queryLevelProgress(world.id);
			while (levels.moveToNext()) {
				LevelVO levelVO = world.getLevelVO(levels.getInt(levels
						.getColumnIndex("levelId")));
				levelVO.setFastestSolve(levels.getInt(levels
						.getColumnIndex("fastestSolve")));
				levelVO.setHighscore(levels.getInt(levels
						.getColumnIndex("highscore")));
				levelVO.setMaxCombo(levels.getInt(levels
						.getColumnIndex("maxCombo")));
				levelVO.setMinBubblesUsed(levels.getInt(levels
						.getColumnIndex("minKoalasUsed")));
				levelVO.setNumAborts(levels.getInt(levels
						.getColumnIndex("numAborts")));
				levelVO.setNumAttempts(levels.getInt(levels
						.getColumnIndex("numAttempts")));
				levelVO.setNumFails(levels.getInt(levels
						.getColumnIndex("numFails")));
				levelVO.setNumSolves(levels.getInt(levels
						.getColumnIndex("numSolves")));
				levelVO.setSolved(levels.getInt(levels.getColumnIndex("solved")) == 1);
				// This column exists in new databases and is added by the version 2 upgrade.
				levelVO.setMaxStars(levels.getInt(levels
						.getColumnIndex("maxStars")));
			}
			levels.close();

		}
		worlds.close();
	}

}

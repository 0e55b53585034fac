/*
 * Holds one world's level list and speed settings read from JSON, plus a WorldProgress record of
 * locked and solved state kept apart from that static data. create builds the static part, and
 * setProgress then attaches saved progress and hands each level its entry by index. dumpProgress
 * refills that same record from the levels. The solved and locked setters set hasChanged only when
 * a value really changes.
 */
package de.dalroro.games.bubbleshootercatsedition.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class WorldVO
{
	public static final String ID_COL = "worldId";
	public static final String LOCKED_COL = "locked";
	public static final String SOLVED_COL = "solved";
	public static final String[] COLUMNS = {ID_COL, LOCKED_COL, SOLVED_COL};
	
	public int id;
	public LevelVO[] levelVOs;
	public int unlock;
	public int camHighSpeed;
	public int camSpeed;
	public int bubbleSpeed;
	public boolean hasChanged;
	
	/**
	 * A fresh record has both flags false and no level entries, so a world with no progress
	 * applied reads as unlocked and unsolved.
	 */
	private WorldProgress progress = new WorldProgress();

	
	public static WorldVO create(JsonValue worldObject)
	{
		WorldVO worldVO = new WorldVO();
		
		worldVO.id = worldObject.getInt("id");
		Gdx.app.log("WorldVO", "world loaded with id: " + worldVO.id);
		worldVO.unlock = worldObject.getInt("unlock");
		worldVO.camHighSpeed = worldObject.getInt("camHighSpeed");
		worldVO.camSpeed = worldObject.getInt("camSpeed");
		// The speed is read from the JSON key koalaSpeed.
		worldVO.bubbleSpeed = worldObject.getInt("koalaSpeed");
		JsonValue levelJsonArray = worldObject.get("levels");
		// Levels keep their JSON order, and setProgress and dumpProgress match progress entries to
		// levels by this index.
		worldVO.levelVOs = new LevelVO[levelJsonArray.size];
		int len = levelJsonArray.size;
		for (int i = 0; i < len; i++)
		{
			worldVO.levelVOs[i] = LevelVO.create(levelJsonArray.get(i));			
		}
		
		return worldVO;
	}


	public boolean isSolved()
	{
		return progress.solved;
	}


	public void setSolved(boolean solved)
	{
		// Assigning the value it already holds leaves hasChanged untouched.
		if (progress.solved != solved)
			hasChanged = true;
		progress.solved = solved;
	}


	public boolean isLocked()
	{
		return progress.locked;
	}


	public void setLocked(boolean locked)
	{
		if (progress.locked != locked)
			hasChanged = true;
		progress.locked = locked;
	}


	public WorldProgress dumpProgress()
	{
		// Cleared first so repeated dumps don't pile up duplicate entries. The returned object is
		// the live progress field itself, so later changes show through it.
		progress.levelList.clear();
		int len = levelVOs.length;
		for (int i = 0; i < len; i++)
		{
			progress.levelList.add(i, levelVOs[i].dumpProgress());
		}
		return progress;
	}


	public void setProgress(WorldProgress worldProgress)
	{
		// The passed object is kept as is. Only the shorter of the two lengths is applied: for
		// example, 5 saved entries and 3 levels set entries 0 to 2 and ignore the last two.
		progress = worldProgress;
		int progressCount = progress.levelList.size();
		int levelCount = levelVOs.length;
		for (int i = 0; i < progressCount && i < levelCount; i++)
		{
			levelVOs[i].setProgress(progress.levelList.get(i));
		}
	}


	/**
	 * Searches by each level's id field rather than by array position, and returns null when no
	 * level has that id.
	 */
	public LevelVO getLevelVO(int id)
	{
		int len = levelVOs.length;
		for (int i = 0; i < len; i++)
		{
			if (levelVOs[i].id == id)
				return levelVOs[i];
		}
		return null;
	}


	public static class WorldProgress
	{
		public boolean solved;
		public boolean locked;
		public ArrayList<LevelVO.LevelProgress> levelList = new ArrayList<>();
	}
}

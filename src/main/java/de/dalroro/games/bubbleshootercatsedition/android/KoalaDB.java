/*
 * Wraps one SQLite database file that stores progress for game, worlds and levels, plus a
 * key-to-integer properties table and an invites table. The inner helper creates all five tables
 * on first open and adds the maxStars column when upgrading to version 2. The constructor opens a
 * writable connection right away, so each instance must be released with close(). Query methods
 * return open Cursors that the caller must close. Save methods use replace, which inserts a row or
 * overwrites the row with the same primary key.
 */
package de.dalroro.games.bubbleshootercatsedition.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KoalaDB {
	

	/**
	 * Key/value store whose TEXT key is the primary key, so each key has exactly one integer
	 * value.
	 */
	private static final String PROPERTIES_TABLE_NAME = "customProperties";
	private static final String PROPERTIES_ID_COL = "customProperty";
	private static final String PROPERTIES_VALUES_COL = "customPropertyValue";
	/**
	 * Invite rows are keyed by an integer id and store the last invite time as an integer.
	 */
	private static final String FB_INVITES_TABLE_NAME = "fbInvites";
	private static final String FB_INVITES_ID_COL = "inviteFbId";
	private static final String FB_INVITES_LAST_DATE_COL = "invitedLastAt";
	
	private static final String GAME_PROGRESS_TABLE_NAME = "gameProgress";
	private static final String WORLD_PROGRESS_TABLE_NAME = "worldProgress";
	private static final String LEVEL_PROGRESS_TABLE_NAME = "levelProgress";
	
	/**
	 * The helper owns the connection; mDb is taken from it once in the constructor and used by
	 * every query and save.
	 */
	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase mDb;

 
    private class DatabaseHelper extends SQLiteOpenHelper {
 
    	private static final String TAG = "KoalaDB";
        private static final String DATABASE_NAME = "bubbleShooterCats.db";
        /**
         * Raising this number makes the helper call onUpgrade on devices that have a file with a
         * lower version.
         */
        private static final int DATABASE_VERSION = 2;
 
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
 
        @Override
        public void onCreate(SQLiteDatabase db) {
        	// Fresh installs get maxStars directly from the table definition, so the ALTER in
        	// onUpgrade only matters for existing files.
        	createProgressTables(db);
        	createPropertiesTable(db);
        	createInvitesTable(db);
        }
 
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// Only an upgrade whose target is exactly 2 runs here. For example, 1 to 2 adds
        	// maxStars, while an upgrade with any other newVersion runs no statement.
        	if (oldVersion != 2 && newVersion == 2){
        		db.execSQL("ALTER TABLE "+LEVEL_PROGRESS_TABLE_NAME+" ADD COLUMN maxStars INTEGER");
        	}
        }
        
        private void createInvitesTable(SQLiteDatabase db) {
        	db.execSQL(
            		"CREATE TABLE " + FB_INVITES_TABLE_NAME +
            		"(" +
            		FB_INVITES_ID_COL + " INTEGER PRIMARY KEY, " +
            		FB_INVITES_LAST_DATE_COL + " INTEGER" +
            		")");
		}

		private void createPropertiesTable(SQLiteDatabase db) {
        	db.execSQL(
            		"CREATE TABLE " + PROPERTIES_TABLE_NAME +
            		"(" +
            		PROPERTIES_ID_COL + " TEXT PRIMARY KEY, " +
            		PROPERTIES_VALUES_COL + " INTEGER" +
            		")");
		}
        
        

		/**
		 * levelProgress is keyed by levelId alone, with worldRel only linking to a world. Level
		 * ids must therefore be unique across worlds, or replace will overwrite another world's
		 * level row.
		 */
		private void createProgressTables(SQLiteDatabase db) {
        	db.execSQL(
            		"CREATE TABLE " + GAME_PROGRESS_TABLE_NAME +
            		"(" +
            		"gameId TEXT PRIMARY KEY, " +
            		"totalBears INTEGER," +
            		"totalScore INTEGER" +
            		")");
        	
        	db.execSQL(
            		"CREATE TABLE " + WORLD_PROGRESS_TABLE_NAME +
             		"(" +
             		"worldId INTEGER PRIMARY KEY, " +
             		"locked INTEGER," +
             		"solved INTEGER" +
             		")");
        	
        	db.execSQL(
            		"CREATE TABLE " + LEVEL_PROGRESS_TABLE_NAME +
             		"(" +
             		"levelId INTEGER PRIMARY KEY, " +
             		"worldRel INTEGER, " +
             		"fastestSolve INTEGER," +
             		"highscore INTEGER," +
             		"maxCombo INTEGER," +
             		"minKoalasUsed INTEGER," +
             		"numAborts INTEGER," +
             		"numAttempts INTEGER," +
             		"numFails INTEGER," +
             		"numSolves INTEGER," +
             		"solved INTEGER," +
             		"maxStars INTEGER," +
             		"achieved0 INTEGER," +
             		"achieved1 INTEGER," +
             		"achieved2 INTEGER" +
             		")");
        }
 
    }
 
    public KoalaDB(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
        // getWritableDatabase may run onCreate or onUpgrade here, on the thread that constructs
        // this object.
        mDb = mDatabaseHelper.getWritableDatabase();
    }
    
    public void close(){
    	// Closing the helper closes mDb too, so the instance can't be used afterwards.
    	mDatabaseHelper.close();
    }

	public Cursor queryGameProgress(String gameId) {
		return mDb.rawQuery("SELECT * FROM "+GAME_PROGRESS_TABLE_NAME+" WHERE gameId=?",
				new String[] { String.valueOf(gameId) });
	}

	public Cursor queryWorldProgress() {
		return mDb.rawQuery("SELECT * FROM "+WORLD_PROGRESS_TABLE_NAME, null);
	}

	public Cursor queryLevelProgress(int worldId) {
		// Returns every level row whose worldRel equals worldId; the caller closes the cursor.
		return mDb.rawQuery("SELECT * FROM "+LEVEL_PROGRESS_TABLE_NAME+" WHERE worldRel="+ worldId, null);
	}

	public void saveGame(ContentValues values) {
		// replace deletes any row with a conflicting primary key and then inserts, so values must
		// include the key column (gameId, worldId or levelId).
		mDb.replace(GAME_PROGRESS_TABLE_NAME, null, values);
		
	}

	public void saveWorld(ContentValues values) {
		mDb.replace(WORLD_PROGRESS_TABLE_NAME, null, values);
	}

	public void saveLevel(ContentValues values) {
		mDb.replace(LEVEL_PROGRESS_TABLE_NAME, null, values);
	}

	public void saveCustomValue(String key, int value) {
		ContentValues cv = new ContentValues();
		cv.put(PROPERTIES_ID_COL, key);
		cv.put(PROPERTIES_VALUES_COL, value);
		mDb.replace(PROPERTIES_TABLE_NAME, null, cv);
	}

	/**
	 * Returns the first matching value, or def when the key has no row; the finally block closes
	 * the cursor on both return paths.
	 */
	public int queryCustomValue(String key, int def) {
		Cursor c = mDb.rawQuery("SELECT " + PROPERTIES_VALUES_COL + " FROM " + 
								PROPERTIES_TABLE_NAME + " WHERE " +
								PROPERTIES_ID_COL + "=?", new String[] { String.valueOf(key) });
		try {
			if (c.moveToNext()){
				return c.getInt(0);
			}else{
				return def;
			}
		} finally {
			c.close();
		}
	}
	
	/**
	 * Returns -1 when no row exists for the id, otherwise the stored last-invite integer.
	 */
	public int queryLastInvite(int facebookId){
		Cursor c = mDb.rawQuery("SELECT " + FB_INVITES_LAST_DATE_COL + " FROM " + 
								FB_INVITES_TABLE_NAME + " WHERE " +
								FB_INVITES_ID_COL + "=" + facebookId, null);
		try {
			if (c.moveToNext()){
				return c.getInt(0);
			}else{
				return -1;
			}
		} finally {
			c.close();
		}
	}

   
}

/*
 * Holds the game's single shared model: it reads the world list from worlds.json, tracks which
 * world and level are selected, stores settings in the "settings" preferences and saves level
 * progress as Base64-encoded JSON in a local file. The expected order is getInstance,
 * loadWorldFiles and initSettings, then loadProgress, since saved progress is applied to the
 * loaded worlds by position and the import flag lives in settings. updateTotalScore recomputes
 * stars, score and the level and world locks from progress, and submits scores and achievements
 * through playHelper; it does nothing until loadProgress has run.
 */
package de.dalroro.games.bubbleshootercatsedition.model;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.dalroro.games.bubbleshootercatsedition.gameobjects.GameStars;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.libgdx.platforms.IPlayHelper;
import de.dalroro.libgdx.platforms.IProgressUpdateManager;
import de.dalroro.libgdx.platforms.IPurchaseManager;
import de.dalroro.libgdx.tools.Vibrator;

import java.io.File;
import java.util.ArrayList;

public class CatsModel {
    /**
     * Indexed by world index minus one: entry 0 belongs to the world at index 1, since the first
     * world has no unlock achievement.
     */
    public static final IPlayHelper.AchievementId[] ACHIEVEMENTS_UNLOCK = {
            IPlayHelper.AchievementId.UNLOCKED_WORLD_2,
            IPlayHelper.AchievementId.UNLOCKED_WORLD_3,
            IPlayHelper.AchievementId.UNLOCKED_WORLD_4,
            IPlayHelper.AchievementId.UNLOCKED_WORLD_5,
            IPlayHelper.AchievementId.UNLOCKED_WORLD_6};

    /**
     * Indexed directly by world index in checkWorldStars, one entry per world.
     */
    public static final IPlayHelper.AchievementId[] ACHIEVEMENTS_ALL_STARS = {
            IPlayHelper.AchievementId.ALLSTAR_WORLD_1,
            IPlayHelper.AchievementId.ALLSTAR_WORLD_2,
            IPlayHelper.AchievementId.ALLSTAR_WORLD_3,
            IPlayHelper.AchievementId.ALLSTAR_WORLD_4,
            IPlayHelper.AchievementId.ALLSTAR_WORLD_5,
            IPlayHelper.AchievementId.ALLSTAR_WORLD_6};
    public static final String SCORE_COL = "totalScore";
    public static final String BEARS_COL = "totalBears";
    public static final String ID_COL = "gameId";
    /**
     * Local file name for the saved progress, written and read only through writeFile and
     * readFile.
     */
    private static final String SAVE_GAME_ID = "game.sav";
    public static final String folder = "worlds";
    public static final String worldsFileName = "worlds.json";
    private static final String SETTTINGS_SOUND_ID = "soundEnabled";
    private static final String SETTTINGS_MUSIC_ID = "musicEnabled";
    private static final String SETTTINGS_VIBRATE_ID = "vibrationEnabled";
    private static final String AD_FREE = "adFree";
    /**
     * Preference key holding the last star total submitted as a score; a new score is submitted
     * only when the total rises above it.
     */
    private static final String SENT_HIGHSCORE = "SENT_HIGHSCORE";
    /**
     * Preference flag that turns true once the old progress import has run, so loadProgress
     * imports only once.
     */
    private static final String HAS_LOADED_OLD_DB = "HAS_LOADED_OLD_DB";

    private WorldVO[] worldVOs;

    public IPlayHelper playHelper;
    public IProgressUpdateManager progressUpdateManger;
    public IPurchaseManager purchaseManager;
    public TweenManager tweenManager;

    private int totalStars;
    private int totalScore;

    public boolean hasNewHighscore;
    public boolean hasNewAchievement;
    private boolean progressIsLoaded;

    /**
     * -1 means no world or level is selected; getters that need a world fall back to index 0 and
     * store it.
     */
    private int selectedWorldIndex = -1;
    private int selectedLevelIndex = -1;
    private static volatile CatsModel instance;
    /**
     * Only getInstance clears this, around its own constructor call, so any other construction
     * throws.
     */
    private static volatile boolean locked = true;

    private Preferences settings;

    // --------------------------------------------------------------------------------------------------
    // construct / load
    // --------------------------------------------------------------------------------------------------

    public CatsModel() {
        if (!locked) {
            // ok.
        } else {
            throw new Error("CatsModel is a Singleton, use CatsModel.getInstance()!");
        }
    }

    public void loadWorldFiles() {
        String fileName = folder + File.separator + worldsFileName;
        JsonReader json = new JsonReader();
        // Read from internal files; each entry of the "worlds" array becomes one WorldVO in file
        // order, which is also the order progress is saved and matched in.
        JsonValue root = json.parse(Gdx.files.internal(fileName).readString());
        JsonValue worldsJSONArray = root.get("worlds");
        final int len = worldsJSONArray.size;
        worldVOs = new WorldVO[len];
        for (int i = 0; i < len; i++) {
            worldVOs[i] = WorldVO.create(worldsJSONArray.get(i));
        }
    }

    // --------------------------------------------------------------------------------------------------
    // public
    // --------------------------------------------------------------------------------------------------

    public int getNumWorlds() {
        return worldVOs.length;
    }

    /**
     * Clamps out-of-range indices to the first or last world, e.g. 9 with six worlds becomes 5,
     * and clears the level selection.
     */
    public void selectWorld(int worldIndex) {
        if (worldIndex < 0) {
            worldIndex = 0;
        } else if (worldIndex > worldVOs.length - 1) {
            worldIndex = worldVOs.length - 1;
        }

        selectedWorldIndex = worldIndex;
        selectedLevelIndex = -1;
    }

    /**
     * Needs a selected world first, because getSelectedLevelVO yields null while the world index
     * is -1. The level's file is parsed only on its first selection.
     */
    public void selectLevel(int levelIndex) {
        selectedLevelIndex = levelIndex;

        if (!this.getSelectedLevelVO().loaded) {
            getSelectedLevelVO().loadLevelFile();
        }
    }

    /**
     * Moves to the next level in the world, or to the first level of the next world; on the last
     * level of the last world nothing changes. Unlike hasNextLevel, it does not check whether the
     * next world is locked.
     */
    public void selectNextLevel() {
        if (selectedLevelIndex > -1 && getSelectedWorldVO().levelVOs.length > selectedLevelIndex + 1) {
            selectLevel(selectedLevelIndex + 1);

        } else if (selectedWorldIndex < worldVOs.length - 1) {
            selectWorld(selectedWorldIndex + 1);
            selectLevel(0);
        }
    }

    /**
     * Side effect: selects world 0 if none is selected yet.
     */
    public WorldVO getSelectedWorldVO() {
        if (selectedWorldIndex == -1) {
            selectedWorldIndex = 0;
        }
        return worldVOs[selectedWorldIndex];
    }

    public LevelVO getSelectedLevelVO() {
        // Null unless both a world and a level are selected.
        return selectedWorldIndex != -1 && selectedLevelIndex != -1 ? getSelectedWorldVO().levelVOs[selectedLevelIndex] : null;
    }

    public WorldVO getWorldVObyId(int id) {
        final int len = worldVOs.length;
        for (int i = 0; i < len; i++) {
            // Matches the id from worlds.json, not the array index; null if no world has it.
            if (worldVOs[i].id == id) {
                return worldVOs[i];
            }
        }
        return null;
    }

    public WorldVO getWorldVO(int i) {
        return worldVOs[i];
    }

    public int getSelectedLevelIndex() {
        return selectedLevelIndex;
    }

    public int getTotalStars() {
        return totalStars;
    }

    public int getTotalScore() {
        return totalScore;
    }

    /**
     * True if the current world has a level after the selected one, or if a following world exists
     * and is unlocked; with no level selected only the second part counts.
     */
    public boolean hasNextLevel() {
        return selectedLevelIndex > -1 && getSelectedWorldVO().levelVOs.length > selectedLevelIndex + 1 ||
                selectedWorldIndex < worldVOs.length - 1 && !worldVOs[selectedWorldIndex + 1].isLocked();
    }

    public int getSelectedWorldIndex() {
        if (selectedWorldIndex == -1) {
            selectedWorldIndex = 0;
        }
        return selectedWorldIndex;
    }

    /**
     * Double-checked locking on the volatile instance; locked is lowered only for the constructor
     * call inside the synchronized block.
     */
    public static CatsModel getInstance() {
        if (instance == null) {
            synchronized (CatsModel.class) {
                if (instance == null) {
                    locked = false;
                    instance = new CatsModel();
                    locked = true;
                }
            }
        }
        return instance;
    }

    // --------------------------------------------------------------------------------------------------
    // settings
    // --------------------------------------------------------------------------------------------------

    public void initSettings() {
        // Must run before any setting getter or setter, since they all read and write this
        // preferences object.
        settings = Gdx.app.getPreferences("settings");
    }

    public boolean isSoundEnabled() {
        return settings.getBoolean(SETTTINGS_SOUND_ID, true);
    }

    /**
     * Stores the flag, then plays a short sound only when sound is turned on.
     */
    public void setSoundEnabled(boolean soundEnabled) {
        saveSetting(SETTTINGS_SOUND_ID, soundEnabled);
        if (soundEnabled) {
            CatsSounds.coinSound.play(0.5F);
        }
    }

    public boolean isMusicEnabled() {
        return settings.getBoolean(SETTTINGS_MUSIC_ID, true);
    }

    public void setMusicEnabled(boolean musicEnabled) {
        // Saves first, then updates the music state; a closing sound plays only when music is
        // turned off.
        saveSetting(SETTTINGS_MUSIC_ID, musicEnabled);

        CatsSounds.updateMusicState();

        if (!musicEnabled) {
            CatsSounds.soundEndedSound.play(0.5F);
        }
    }

    public boolean isVibrationEnabled() {
        // Also copies the stored value into Vibrator.isActive, so reading the setting keeps the
        // vibrator in step with it.
        Vibrator.isActive = settings.getBoolean(SETTTINGS_VIBRATE_ID, true);
        return Vibrator.isActive;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        // When enabling, the value is stored before the feedback vibration; when disabling, the
        // feedback vibration runs before the store. In both cases Vibrator.isActive takes the new
        // value last.
        if (vibrationEnabled) {
            saveSetting(SETTTINGS_VIBRATE_ID, vibrationEnabled);
            Vibrator.vibrate(Vibrator.VibrationType.ACTIVATE);
        } else {
            Vibrator.vibrate(Vibrator.VibrationType.DEACTIVATE);
            saveSetting(SETTTINGS_VIBRATE_ID, vibrationEnabled);
        }
        Vibrator.isActive = vibrationEnabled;
    }

    public boolean isAdFree() {
        return getSetting(AD_FREE, false);
    }

    public void setAdFree(boolean adFree) {
        saveSetting(AD_FREE, adFree);
    }

    /**
     * Each saveSetting overload flushes at once, so every call persists on its own.
     */
    public void saveSetting(String id, boolean value) {
        settings.putBoolean(id, value);
        settings.flush();
    }

    public void saveSetting(String id, String value) {
        settings.putString(id, value);
        settings.flush();
    }

    public void saveSetting(String id, int value) {
        settings.putInteger(id, value);
        settings.flush();
    }

    public String getSetting(String key, String defValue) {
        return settings.getString(key, defValue);
    }

    public boolean getSetting(String key, boolean defValue) {
        return settings.getBoolean(key, defValue);
    }

    public int getSetting(String key, int defValue) {
        return settings.getInteger(key, defValue);
    }

    /**
     * With startWithZero the raw zero-based indices are joined, e.g. world 0 level 3 gives "0.3".
     * Otherwise both are one-based and the level is padded to two digits: world 0 level 8 gives
     * "1.09", level 11 gives "1.12". The world index and 1 are added as ints before string
     * concatenation starts.
     */
    public String getWorldLevelString(boolean startWithZero) {
        String s;
        if (startWithZero) {
            s = getSelectedWorldIndex() + "." + getSelectedLevelIndex();
        } else {
            int index = getSelectedLevelIndex() + 1;
            if (index < 10) {
                s = getSelectedWorldIndex() + 1 + ".0" + index;
            } else {
                s = getSelectedWorldIndex() + 1 + "." + index;
            }
        }
        return s;
    }

// --------------------------------------------------------------------------------------------------
// progress
// --------------------------------------------------------------------------------------------------

    public void saveProgress() {
        // Recomputes totals and locks first, then collects every world's progress in array order
        // into one JSON document that replaces the save file.
        updateTotalScore();
        GameProgress progress = new GameProgress();
        final int len = worldVOs.length;
        for (int i = 0; i < len; i++) {
            progress.worldList.add(worldVOs[i].dumpProgress());
        }

        Json json = new Json();
        String save = json.toJson(progress);
        writeFile(SAVE_GAME_ID, save);
    }

    public void loadProgress() {
        loadProgressJson();
        // The old-progress import runs at most once: the flag is set and progress saved right
        // after it. Without a progressUpdateManger the flag stays false and the import is tried
        // again on a later load.
        if (!getSetting(HAS_LOADED_OLD_DB, false) && progressUpdateManger != null) {
            progressUpdateManger.importOldProgress();

            saveSetting(HAS_LOADED_OLD_DB, true);
            saveProgress();
        }
        // Runs after loadProgressJson has set progressIsLoaded, so totals, locks and achievements
        // are actually computed here.
        updateTotalScore();
    }

    private void loadProgressJson() {
        String save = readFile(SAVE_GAME_ID);

        // An empty string means no save file or an empty one; progress then stays as created, but
        // the model still counts as loaded.
        if (!save.isEmpty()) {
            Json json = new Json();
            GameProgress gameProgress = json.fromJson(GameProgress.class, save);

            if (gameProgress.worldList != null) {
                final int len = gameProgress.worldList.size();
                for (int i = 0; i < len; i++) {
                    // Saved worlds are matched to loaded worlds by position, not by id.
                    worldVOs[i].setProgress(gameProgress.worldList.get(i));
                }
            }
        }

        progressIsLoaded = true;
    }

    private void writeFile(String fileName, String s) {
        FileHandle file = Gdx.files.local(fileName);
        // Encodes the JSON as Base64 and replaces the file content, since append is false.
        file.writeString(Base64Coder.encodeString(s), false);
    }

    private String readFile(String fileName) {
        FileHandle file = Gdx.files.local(fileName);

        // Returns the decoded text, or an empty string when the file is missing or empty.
        if (file != null && file.exists()) {
            final String s = file.readString();

            if (!s.isEmpty()) {
                return Base64Coder.decodeString(s);
            }
        }
        return "";
    }

    /**
     * Serialization wrapper: Json writes and reads it as an object with a worldList array of
     * WorldProgress entries.
     */
    public static class GameProgress {
        public ArrayList<WorldVO.WorldProgress> worldList = new ArrayList<WorldVO.WorldProgress>();
    }

    // ----------------------------------------------------------------------------------------------------------
    // scores
    // ----------------------------------------------------------------------------------------------------------

    public void updateTotalScore() {
        // hasNewHighscore is reset on each run, and oldStarScore keeps the previous total so a
        // rise can be seen; on the first run the previous total is 0, so any stars count as new.
        hasNewHighscore = false;
        final int oldStarScore = totalStars;
        totalScore = 0;
        totalStars = 0;

        if (progressIsLoaded) {
            final int len = worldVOs.length;
            for (int i = 0; i < len; i++) {
                final int levelLen = worldVOs[i].levelVOs.length;
                // The lock chain crosses worlds: a world's first level depends on the previous
                // world being solved, each later level on the level before it.
                boolean lastLevelWasSolved = true;
                if (i > 0) {
                    lastLevelWasSolved = worldVOs[i - 1].isSolved();
                }

                boolean worldIsSolved = true;
                for (int j = 0; j < levelLen; j++) {
                    // A level is locked unless its predecessor is solved; e.g. levels solved,
                    // solved, unsolved, unsolved in world 0 give locks false, false, false, true.
                    worldVOs[i].levelVOs[j].setLocked(!lastLevelWasSolved);

                    lastLevelWasSolved = worldVOs[i].levelVOs[j].isSolved();

                    if (worldVOs[i].levelVOs[j].isSolved()) {
                        // Only solved levels add their highscore and maxStars to the totals.
                        totalScore += worldVOs[i].levelVOs[j].getHighscore();
                        totalStars += worldVOs[i].levelVOs[j].getMaxStars();
                    } else {
                        worldIsSolved = false;
                    }
                }

                // A world counts as solved only if every level in it is solved; a world with no
                // levels counts as solved.
                worldVOs[i].setSolved(worldIsSolved);
            }

            // Submits the star total as score only when signed in and above the last submitted
            // value, then stores it so it is not resent. playHelper must be set by this point.
            if (playHelper.isSignedIn() && getSetting(SENT_HIGHSCORE, 0) < totalStars) {
                playHelper.submitScore(totalStars);
                saveSetting(SENT_HIGHSCORE, totalStars);
                hasNewHighscore = true;
            }

            if (oldStarScore < totalStars) {
                hasNewHighscore = true;
            }

            // World locks use the totalStars just computed, so this has to come after the level
            // loop.
            checkWorldLocks();

            checkWorldStars();
        }
    }

    /**
     * A world is unlocked when every earlier world is unlocked and solved and totalStars reaches
     * its unlock value; e.g. unlock 30 with 25 stars keeps it locked, and every later world with
     * it. hasNewAchievement is raised when a locked world opens, and this class only ever sets
     * that flag to true.
     */
    private void checkWorldLocks() {
        final int len = worldVOs.length;
        boolean lastWasSolved = true;
        for (int i = 0; i < len; i++) {
            if (lastWasSolved && worldVOs[i].unlock <= totalStars) {
                if (worldVOs[i].isLocked()) {
                    hasNewAchievement = true;
                }
                // World 0 has no unlock achievement, hence i > 0 and the i - 1 index; the
                // "unlocked_" preference key makes each submission happen once.
                if (i > 0 && playHelper.isSignedIn() && !getSetting("unlocked_" + ACHIEVEMENTS_UNLOCK[i - 1].toString(), false)) {
                    playHelper.submitAchievement(ACHIEVEMENTS_UNLOCK[i - 1]);
                    saveSetting("unlocked_" + ACHIEVEMENTS_UNLOCK[i - 1].toString(), true);
                    hasNewAchievement = true;
                }
                worldVOs[i].setLocked(false);
            } else {
                worldVOs[i].setLocked(true);
            }

            if (!worldVOs[i].isLocked() && worldVOs[i].isSolved()) {
                lastWasSolved = true;
            } else {
                lastWasSolved = false;
            }
        }
    }

    /**
     * Grants the all-star achievement once per "allstar_" preference key for each world whose
     * levels all have MAX_STARS. The scan stops at the first level below MAX_STARS, so worlds
     * after that one are not checked in this call.
     */
    private void checkWorldStars() {
        final int len = worldVOs.length;
        for (int i = 0; i < len; i++) {
            final int numLevels = worldVOs[i].levelVOs.length;
            for (int j = 0; j < numLevels; j++) {
                if (worldVOs[i].levelVOs[j].getMaxStars() < GameStars.MAX_STARS) {
                    return;
                }
            }

            // Raises hasNewAchievement when the completed world is the selected one and this run
            // found a new star total.
            if (i == getSelectedWorldIndex() && hasNewHighscore) {
                hasNewAchievement = true;
            }

            if (playHelper.isSignedIn() && !getSetting("allstar_" + ACHIEVEMENTS_ALL_STARS[i].toString(), false)) {
                playHelper.submitAchievement(ACHIEVEMENTS_ALL_STARS[i]);
                saveSetting("allstar_" + ACHIEVEMENTS_ALL_STARS[i].toString(), true);
                hasNewAchievement = true;
            }
        }
    }
}

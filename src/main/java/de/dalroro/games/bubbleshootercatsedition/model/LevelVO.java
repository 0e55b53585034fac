/*
 * Describes one level: create fills id and path from the world list, loadLevelFile lazily parses
 * the level file for its grid size, bubbles, tutorial and power-up counts, and a LevelProgress
 * record keeps scores and flags. Progress setters raise hasChanged only when a value actually
 * differs, while setLocked never does. dumpProgress and setProgress hand the same LevelProgress
 * object in and out, which is how saved progress is written and restored.
 */
package de.dalroro.games.bubbleshootercatsedition.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.File;

public class LevelVO {

    private static final String folder = "worlds";
    public static final String ID_COL = "levelId";
    public static final String WORLD_REL_COL = "worldRel";
    public static final String FASTEST_SOLVE_COL = "fastestSolve";
    public static final String MIN_KOALAS_USED_COL = "minKoalasUsed";
    public static final String HIGHSCORE_COL = "highscore";
    public static final String MAX_COMBO_COL = "maxCombo";
    public static final String NUM_ATTEMPTS_COL = "numAttempts";
    public static final String NUM_FAILS_COL = "numFails";
    public static final String NUM_ABORTS_COL = "numAborts";
    public static final String NUM_SOLVES_COL = "numSolves";
    public static final String SOLVED_COL = "solved";
    public static final String MAX_STARS_COL = "maxStars";
    public static final String ACHIEVMENT_0_COL = "achieved0";
    public static final String ACHIEVMENT_1_COL = "achieved1";
    public static final String ACHIEVMENT_2_COL = "achieved2";

    public static final String[] COLUMNS = {
            ID_COL,
            WORLD_REL_COL,
            FASTEST_SOLVE_COL,
            MIN_KOALAS_USED_COL,
            HIGHSCORE_COL,
            MAX_COMBO_COL,
            NUM_ATTEMPTS_COL,
            NUM_FAILS_COL,
            NUM_ABORTS_COL,
            NUM_SOLVES_COL,
            SOLVED_COL,
            MAX_STARS_COL,
            ACHIEVMENT_0_COL,
            ACHIEVMENT_1_COL,
            ACHIEVMENT_2_COL};

    public int id;
    public String path;
    public CatsVO[] bubbleVOs;
    public int maxRows;
    public int maxCols;
    public int powerTutorial;

    /**
     * Set true by progress setters when a value changes; this class never clears it.
     */
    public boolean hasChanged;

    /**
     * Guards loadLevelFile so the level file is parsed at most once per instance.
     */
    public boolean loaded;

    public PowerUpVO[] defaultPowerUpVOs;
    public PowerUpVO[] purchasedPowerUpVOs;

    /**
     * Replaced wholesale by setProgress; fresh instances start with the LevelProgress defaults.
     */
    private LevelProgress progress = new LevelProgress();

    public void loadLevelFile() {
        if (!loaded) {
            // The flag is set before parsing, so any later call returns at once.
            loaded = true;
            JsonReader json = new JsonReader();
            // The path comes from the world entry and is resolved under the worlds folder in
            // internal files.
            JsonValue root = json.parse(Gdx.files.internal(folder + File.separator + path).readString());

            maxRows = root.getInt("maxRows");
            maxCols = root.getInt("maxCols");

            JsonValue koalaJSONArray = root.get("items");

            int len = koalaJSONArray.size;
            bubbleVOs = new CatsVO[len];
            for (int i = 0; i < len; i++) {
                bubbleVOs[i] = CatsVO.create(koalaJSONArray.get(i));
            }

            // -1 when the level file has no powerTutorial entry.
            if (root.has("powerTutorial")) {
                powerTutorial = root.getInt("powerTutorial");
            } else {
                powerTutorial = -1;
            }

// default power-ups
            len = PowerUpVO.LIST.length;
            // One entry per type in PowerUpVO.LIST, indexed by type, each starting at 0.
            defaultPowerUpVOs = new PowerUpVO[len];
            for (int i = 0; i < len; i++) {
                defaultPowerUpVOs[i] = new PowerUpVO(PowerUpVO.LIST[i], 0);
            }

            if (root.has("powerups")) {
                JsonValue powerUpsJSONArray = root.get("powerups");
                len = powerUpsJSONArray.size;
                for (int i = 0; i < len; i++) {
                    PowerUpVO temp = PowerUpVO.create(powerUpsJSONArray.get(i));
                    // The type from the file is used as the array index, so it must lie within
                    // LIST; a repeated type keeps the last count.
                    defaultPowerUpVOs[temp.type].value = temp.value;
                }
            }

// purchased / gotten power-ups
            len = PowerUpVO.LIST.length;
            // Purchased counts start at 0 and are filled from the defaults only by
            // fillDefaultPowerups.
            purchasedPowerUpVOs = new PowerUpVO[len];
            for (int i = 0; i < len; i++) {
                purchasedPowerUpVOs[i] = new PowerUpVO(PowerUpVO.LIST[i], 0);
            }
        }
    }

    public static LevelVO create(JsonValue levelObject) {
        LevelVO levelVO = new LevelVO();
        levelVO.id = levelObject.getInt("id");
        levelVO.path = levelObject.getString("path");
        // New levels start locked and unsolved until CatsModel.updateTotalScore recomputes the
        // locks.
        levelVO.progress.locked = true;
        levelVO.hasChanged = false;
        levelVO.progress.solved = false;

        return levelVO;
    }

    public int getHighscore() {
        return progress.highscore;
    }

    public void setHighscore(int highscore) {
        if (progress.highscore != highscore) {
            hasChanged = true;
        }
        this.progress.highscore = highscore;
    }

    public int getMaxCombo() {
        return progress.maxCombo;
    }

    public void setMaxCombo(int maxCombo) {
        if (progress.maxCombo != maxCombo) {
            hasChanged = true;
        }
        this.progress.maxCombo = maxCombo;
    }

    public int getMaxStars() {
        return progress.maxStars;
    }

    public void setMaxStars(int maxStars) {
        if (progress.maxStars != maxStars) {
            hasChanged = true;
        }
        this.progress.maxStars = maxStars;
    }

    public int getNumAttempts() {
        return progress.numAttempts;
    }

    public void setNumAttempts(int numAttempts) {
        if (progress.numAttempts != numAttempts) {
            hasChanged = true;
        }
        this.progress.numAttempts = numAttempts;
    }

    /**
     * The addTo methods raise hasChanged for any nonzero delta, e.g. addToNumFails(1) always marks
     * the level changed.
     */
    public void addToNumAttempts(int delta) {
        if (delta != 0) {
            hasChanged = true;
        }
        this.progress.numAttempts += delta;
    }

    public int getNumFails() {
        return progress.numFails;
    }

    public void setNumFails(int numFails) {
        if (progress.numFails != numFails) {
            hasChanged = true;
        }
        this.progress.numFails = numFails;
    }

    public void addToNumFails(int delta) {
        if (delta != 0) {
            hasChanged = true;
        }
        this.progress.numFails += delta;
    }

    public int getNumAborts() {
        return progress.numAborts;
    }

    public void setNumAborts(int numAborts) {
        if (progress.numAborts != numAborts) {
            hasChanged = true;
        }
        this.progress.numAborts = numAborts;
    }

    public void addToNumAborts(int delta) {
        if (delta != 0) {
            hasChanged = true;
        }
        this.progress.numAborts += delta;
    }

    public int getNumSolves() {
        return progress.numSolves;
    }

    public void setNumSolves(int numSolves) {
        if (progress.numSolves != numSolves) {
            hasChanged = true;
        }
        this.progress.numSolves = numSolves;
    }

    public void addToNumSolves(int delta) {
        if (delta != 0) {
            hasChanged = true;
        }
        this.progress.numSolves += delta;
    }

    public float getFastestSolve() {
        return progress.fastestSolve;
    }

    public void setFastestSolve(float fastestSolve) {
        if (progress.fastestSolve != fastestSolve) {
            hasChanged = true;
        }
        this.progress.fastestSolve = fastestSolve;
    }

    public int getMinBubblesUsed() {
        return progress.minBubblesUsed;
    }

    public void setMinBubblesUsed(int minKoalasUsed) {
        if (progress.minBubblesUsed != minKoalasUsed) {
            hasChanged = true;
        }
        this.progress.minBubblesUsed = minKoalasUsed;
    }

    public boolean isSolved() {
        return progress.solved;
    }

    public void setSolved(boolean solved) {
        if (progress.solved != solved) {
            hasChanged = true;
        }
        this.progress.solved = solved;
    }

    public boolean isLocked() {
        return progress.locked;
    }

    public void setLocked(boolean locked) {
        // Unlike the other setters, it never raises hasChanged.
        this.progress.locked = locked;
    }

    /**
     * Returns the live progress object, not a copy, so changes made to it reach this level.
     */
    public LevelProgress dumpProgress() {
        return progress;
    }

    public void setProgress(LevelProgress levelProgress) {
        // Replaces the reference, so the level and the caller share the passed object afterwards.
        progress = levelProgress;
    }

    /**
     * Copies each default count into the purchased array; loadLevelFile must have run, since both
     * arrays are created there.
     */
    public void fillDefaultPowerups() {
        int len = PowerUpVO.LIST.length;
        for (int i = 0; i < len; i++) {
            purchasedPowerUpVOs[i].value = defaultPowerUpVOs[i].value;
        }
    }

    public static class LevelProgress {
        public int highscore;
        public int maxCombo;
        public int numAttempts;
        public int numFails;
        public int numAborts;
        public int numSolves;
        /**
         * Start at the largest value so any recorded time or bubble count is smaller.
         */
        public float fastestSolve = Float.MAX_VALUE;
        public int minBubblesUsed = Integer.MAX_VALUE;
        public boolean solved;

        public int maxStars;
        /**
         * Saved with the other progress fields, although updateTotalScore recomputes it after
         * loading.
         */
        public boolean locked;
    }
}

/*
 * Gameplay state for a hex-grid bubble shooter: board layout, placing and removing bubbles,
 * matching and dropping bubbles after a shot, colour choice and power-ups. Each bubble is tracked
 * three ways: in the bubbles list, in the flat bubbleMap (index row * maxCols + col) and in the
 * boolean grid; addBubble and removeBubbleFromGrid keep the three in step. init() must run first,
 * because it sizes the grid and fills the board from the selected level. After a shot, hitBubble
 * is set and checkForThree or handleBomb fills readyToBlow; dropUnattachedBubbles then moves every
 * bubble no longer linked to row 0 into readyToFall. The scratch vectors and lists (nextPos,
 * checkCoords, closestCoords, neighbours) are shared, so each call overwrites what the previous
 * call returned.
 */
package de.dalroro.games.bubbleshootercatsedition.model;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshootercatsedition.gameobjects.CatBubble;
import de.dalroro.games.bubbleshootercatsedition.gameobjects.GameStars;
import de.dalroro.games.bubbleshootercatsedition.gameobjects.PowerUpButton;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.math.CollisionDetector;
import de.dalroro.libgdx.math.Vector2WithDistance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CatsGamePlayModel {

    /**
     * Values stored in state; the pusher tween callback moves GAME_TWEEN_RUNNING back to
     * GAME_RUNNING unless the state is GAME_PAUSED.
     */
    public static final int GAME_RUNNING = 0;
    public static final int GAME_PAUSED = 1;
    public static final int GAME_OVER = 2;
    public static final int GAME_SUCCESS = 3;
    public static final int GAME_READY = 4;
    public static final int GAME_INTRO_RUNNING = 5;
    public static final int GAME_TWEEN_RUNNING = 6;

    public static final float KILLZONE_MARGIN = 57;

    private static final float SIDE_MARGIN = 0;

    /**
     * World-space height of the board, set in init from maxRows; row 0 sits just below this y and
     * rows grow downward.
     */
    public int levelHeight;

    public static final int PREVIEW_RADIUS = 25;

    private static final float PUSHER_NUM_ROWS = 6;

    public final Vector2 startPos;

    /**
     * Scratch result of calcWorldPosition, overwritten on every call, so callers must read or copy
     * it before the next conversion.
     */
    private Vector2 nextPos = new Vector2(0,0);

    private final Vector2 nextCoords = new Vector2(0,0);

    private final Vector2 checkCoords = new Vector2(0,0);

    private Random rand = new Random();

    public static final int EXPLODE_POINTS = 1;
    public static final int FALL_POINTS = 2;
    public static final float START_Y = 124;

    public int nextColor;
    public boolean nextBubbleReady;

    public CatBubble gameBubble;
    public CatBubble previewBubble;
    public CatBubble hitBubble;

    private TweenManager tweenManager;

    public float bubbleRadius;
    public float rowHeight;

    private int[] colorPool;
    /**
     * Bubbles currently on the board; the lists and grids below are indexed by each bubble's
     * rowCol (x = column, y = row).
     */
    private List<CatBubble> bubbles;
    private List<Vector2> securedSpots;
    /**
     * grid[row][col] is true while a bubble occupies that cell; bubbleMap holds the same cells as
     * CatBubble references.
     */
    private boolean[][] grid;
    private int possibleMaxRows;
    private boolean[][] checked;
    private boolean[][] securedGrid;

    private final List<Vector2WithDistance> closestCoords = new ArrayList<Vector2WithDistance>(7);
    public final List<CatBubble> potentialColliders = new ArrayList<CatBubble>(7);
    public final List<CatBubble> neighbours = new ArrayList<CatBubble>(6);
    public final List<CatBubble> readyToBlow = new ArrayList<CatBubble>();
    public final List<CatBubble> readyToFall = new ArrayList<CatBubble>();
    public final List<CatBubble> flyingBubbles = new ArrayList<CatBubble>();

    public Scoreboard scoreBoard;
    public int state;
    public float camY;

    public float lowestY;

    public PowerUpVO[] powerUps;

    public DalroroSprite tutorialArrow;
    public int tutorialShowing;

    /**
     * Flat row-major board: cell (col, row) is stored at row * maxCols + col.
     */
    private CatBubble[] bubbleMap;
    private CatsModel worldModel;
    private CatBubble testBubble;
    public int collisionColor;

    public GameStars stars;

    public PowerUpButton[] powerUpButtons;

    public DalroroSprite dangerLine;
    public DalroroSprite background;

    public CatsGamePlayModel(TweenManager tweenManager) {
        this.tweenManager = tweenManager;
        startPos = new Vector2(240, START_Y);
        worldModel = CatsModel.getInstance();
        // Seven reusable entries for calcClosestCoordinates.
        for (int i = 0; i < 7; i++) {
            closestCoords.add(new Vector2WithDistance());
        }
    }

    /**
     * The shot bubble starts at the launcher position with collisionTime set to Float.MAX_VALUE,
     * so any collision time computed later is smaller.
     */
    public void createNewGameBubble(int color) {
        gameBubble = new CatBubble(color, -1, 240, START_Y, bubbleRadius, 0);
        gameBubble.collisionPosition = new Vector2(0, levelHeight - bubbleRadius);
        gameBubble.collisionTime = Float.MAX_VALUE;
    }

    public int numBubbles() {
        return bubbles.size();
    }

    public CatBubble getBubble(int index) {
        return bubbles.get(index);
    }

    /**
     * A bubble whose rowCol lies outside the grid still joins the list, but it is not put in
     * bubbleMap or grid and does not lower lowestY.
     */
    public void addBubble(CatBubble b) {
        bubbles.add(b);
        if (coordsAreValid(b.rowCol)) {
            bubbleMap[(int)(b.rowCol.y * worldModel.getSelectedLevelVO().maxCols + b.rowCol.x)] = b;
            grid[(int) b.rowCol.y][(int) b.rowCol.x] = true;
            lowestY = Math.min(lowestY, b.getY());
        }
    }

    /**
     * Expects rowCol to be inside the grid; the bubble is dropped from the list and its cell is
     * cleared in both bubbleMap and grid.
     */
    public void removeBubbleFromGrid(CatBubble b) {
        bubbles.remove(b);
        bubbleMap[(int) (b.rowCol.y * worldModel.getSelectedLevelVO().maxCols + b.rowCol.x)] = null;
        grid[(int) b.rowCol.y][(int) b.rowCol.x] = false;
    }

    /**
     * Recomputes the smallest bubble y from scratch, giving levelHeight when the board is empty.
     */
    public void calcLowestY() {
        lowestY = levelHeight;
        for (int i = 0, len = bubbles.size(); i < len; i++) {
            lowestY = Math.min(bubbles.get(i).getY(), lowestY);
        }
    }

    /**
     * Out-of-range cells count as taken, so a shot is never placed outside the grid.
     */
    public boolean isTaken(Vector2 coords) {
        if (!coordsAreValid(coords)) return true;
        return gridCoordsAreTaken(coords);
    }

    public void init() {
        scoreBoard = new Scoreboard();

        LevelVO currentLevel = worldModel.getSelectedLevelVO();

        currentLevel.addToNumAttempts(1);

        // The width of 480 holds maxCols diameters plus one extra radius for the half-cell shift
        // of odd rows. Example: maxCols = 10 gives r = 480 / 21 ≈ 22.86.
        bubbleRadius = (480.0f / (currentLevel.maxCols * 2 + 1));
        // sqrt(3) * r is the vertical distance between packed hex rows; with r ≈ 22.86 this is ≈
        // 39.59.
        rowHeight = (float) Math.sqrt(3 * bubbleRadius * bubbleRadius);

        // The grid gets 10 rows beyond maxRows, plus a term that grows with the purchased pusher
        // value, so bubbles attached below the level's last row still have cells.
        possibleMaxRows = currentLevel.maxRows + 10 + (int)(currentLevel.purchasedPowerUpVOs[PowerUpVO.PUSHER].value * rowHeight * PUSHER_NUM_ROWS);
        // 266 world units are added below the rows; row 0's centre is at levelHeight - r.
        levelHeight = (int) (currentLevel.maxRows * rowHeight + 266);
        lowestY = levelHeight;

        currentLevel.fillDefaultPowerups();
        powerUps = currentLevel.purchasedPowerUpVOs;

        bubbles = new ArrayList<CatBubble>();
        securedSpots = new ArrayList<Vector2>(possibleMaxRows * currentLevel.maxCols);

        bubbleMap = new CatBubble[possibleMaxRows * currentLevel.maxCols];

        grid = new boolean[possibleMaxRows][currentLevel.maxCols];

        CatBubble bubble;

        for (int i = 0, len = currentLevel.bubbleVOs.length; i < len; i++) {

            nextCoords.set(currentLevel.bubbleVOs[i].x, currentLevel.bubbleVOs[i].y);
            nextPos = calcWorldPosition(nextCoords);

            bubble = new CatBubble(currentLevel.bubbleVOs[i].color,
                    currentLevel.bubbleVOs[i].power,
                    nextPos.x,
                    nextPos.y,
                    bubbleRadius,
                    0);
            bubble.rowCol.set(nextCoords);
            addBubble(bubble);
        }

        // calcColorPool needs the board filled first, because the colour is drawn from the colours
        // present on it.
        nextColor = getRandomAvailableColor();

        createNewGameBubble(nextColor);

        previewBubble = new CatBubble(nextColor, -1, 240, 55, PREVIEW_RADIUS, 0);
        previewBubble.touchable = true;
        nextBubbleReady = true;

        state = GAME_INTRO_RUNNING;
    }

    /**
     * Gives candidate cells near a world position; each entry gets compareDist (squared distance
     * to its cell centre), and the list is sorted in place by Vector2WithDistance's ordering. The
     * seven entries are reused objects, so their order and contents change on every call.
     */
    public List<Vector2WithDistance> calcClosestCoordinates(Vector2 position, int maxItems, boolean convertToWorldPosition) {
        // colY measures downward from row 0's centre line, and colX measures from column 0's
        // centre on even rows.
        float colY = (levelHeight - bubbleRadius - position.y);
        float colX = (position.x - bubbleRadius - SIDE_MARGIN);

        // Worked example with r = 20, rowHeight ≈ 34.64, levelHeight = 500 and position (105,
        // 420): colY = 60, so the row is round(1.73) = 2; the row is even and colX = 85, so the
        // column is round(2.125) = 2.
        closestCoords.get(0).y = Math.round(colY / rowHeight);

        if (closestCoords.get(0).y % 2 != 0) {
            closestCoords.get(0).x = Math.round((colX - bubbleRadius) / (2f * bubbleRadius));
        } else {
            closestCoords.get(0).x = Math.round(colX / (2f * bubbleRadius));
        }

        // Entries 1 to 6 are two cells from the adjacent row nearer the point, two from the same
        // row, then two from the far row. In the example, y_dist = 25.36 > 17.32, so the rows are
        // 1,1,2,2,3,3.
        if (maxItems > 1) {
            float y_dist = colY % rowHeight;

            if (y_dist > rowHeight / 2f) {
                closestCoords.get(1).y = closestCoords.get(0).y - 1;
                closestCoords.get(2).y = closestCoords.get(0).y - 1;
                closestCoords.get(3).y = closestCoords.get(0).y;
                closestCoords.get(4).y = closestCoords.get(0).y;
                closestCoords.get(5).y = closestCoords.get(0).y + 1;
                closestCoords.get(6).y = closestCoords.get(0).y + 1;
            } else {
                closestCoords.get(1).y = closestCoords.get(0).y + 1;
                closestCoords.get(2).y = closestCoords.get(0).y + 1;
                closestCoords.get(3).y = closestCoords.get(0).y;
                closestCoords.get(4).y = closestCoords.get(0).y;
                closestCoords.get(5).y = closestCoords.get(0).y - 1;
                closestCoords.get(6).y = closestCoords.get(0).y - 1;
            }

            int n = 0;

            float x_dist;

            // Odd rows are shifted right by one radius, so the offset in x is measured from a
            // shifted origin, and n moves the column pair one cell to the right.
            if (closestCoords.get(0).y % 2 != 0) {
                x_dist = (bubbleRadius + colX) % (2f * bubbleRadius);
                n = 1;
            } else {
                x_dist = colX % (2f * bubbleRadius);
            }

            // In the example, x_dist = 85 % 40 = 5, which is not above r, so the columns are
            // 2,1,2,1,2,1.
            if (x_dist > bubbleRadius) {
                closestCoords.get(1).x = closestCoords.get(0).x - 1 + n;
                closestCoords.get(2).x = closestCoords.get(0).x + n;
                closestCoords.get(3).x = closestCoords.get(0).x - 1 + n;
                closestCoords.get(4).x = closestCoords.get(0).x + n;
                closestCoords.get(5).x = closestCoords.get(0).x - 1 + n;
                closestCoords.get(6).x = closestCoords.get(0).x + n;
            } else {
                closestCoords.get(1).x = closestCoords.get(0).x + n;
                closestCoords.get(2).x = closestCoords.get(0).x - 1 + n;
                closestCoords.get(3).x = closestCoords.get(0).x + n;
                closestCoords.get(4).x = closestCoords.get(0).x - 1 + n;
                closestCoords.get(5).x = closestCoords.get(0).x + n;
                closestCoords.get(6).x = closestCoords.get(0).x - 1 + n;
            }
        }

        // When asked, the first maxItems entries are replaced by their world centres instead of
        // grid coordinates.
        if (convertToWorldPosition) {
            for (int i = 0; i < maxItems; i++) {
                closestCoords.get(i).set(calcWorldPosition(closestCoords.get(i)));
            }
        }

        // All seven entries are scored, including those beyond maxItems.
        for (int i = 0, len2 = closestCoords.size(); i < len2; i++) {
            closestCoords.get(i).compareDist = position.dst2(calcWorldPosition(closestCoords.get(i)));
        }

        Collections.sort(closestCoords);

        return closestCoords;
    }

    /**
     * Maps grid (col, row) to a cell centre. In the example, (2, 2) gives x = 20 + 80 = 100 and y
     * = 500 - 20 - 69.28 ≈ 410.7, close to the input (105, 420).
     */
    public Vector2 calcWorldPosition(Vector2 rowCol) {
        nextPos.y = levelHeight - bubbleRadius + rowCol.y * (-rowHeight);
        nextPos.x = bubbleRadius + SIDE_MARGIN + 2 * bubbleRadius * rowCol.x;
        // Odd rows sit half a cell to the right, which produces the hex packing.
        if (rowCol.y % 2 != 0) {
            nextPos.x += bubbleRadius;
        }
        return nextPos;
    }

    /**
     * Looks at the seven nearest cells around the bubble and keeps only those that are in range
     * and occupied; the returned list is the shared potentialColliders field.
     */
    public List<CatBubble> getPotentialColliders(CatBubble b) {
        calcClosestCoordinates(b.getPosition(), 7, false);

        potentialColliders.clear();

        for (int i = 0; i < 7; i++) {
            Vector2 nextPos = closestCoords.get(i);

            if (coordsAreValid(nextPos) && gridCoordsAreTaken(nextPos)) {
                potentialColliders.add(getBubbleAtCoords(nextPos));
            }
        }

        return potentialColliders;
    }

    public CatBubble getBubbleAtCoords(Vector2 coords) {
        return bubbleMap[(int)(coords.y * worldModel.getSelectedLevelVO().maxCols + coords.x)];
    }

    public boolean coordsAreValid(Vector2 pos) {
        return pos.x >= 0 && pos.x < worldModel.getSelectedLevelVO().maxCols &&
                pos.y >= 0 && pos.y < possibleMaxRows;
    }

    /**
     * Every board bubble within two rows and columns of hitBubble's cell whose circle overlaps a
     * circle 4.5 times hitBubble's radius is marked to blow. The circle is copied, so hitBubble's
     * own bounds are left unchanged.
     */
    public void handleBomb() {
        readyToBlow.clear();
        readyToFall.clear();
        Circle bombBounds = new Circle(hitBubble.circleBounds);
        bombBounds.radius *= 4.5f;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                checkCoords.set(hitBubble.rowCol.x - 2 + i, hitBubble.rowCol.y - 2 + j);
                if (coordsAreValid(checkCoords)) {
                    testBubble = getBubbleAtCoords(checkCoords);
                    if (testBubble != null && CollisionDetector.detect(testBubble.circleBounds, bombBounds)) {
                        readyToBlow.add(testBubble);
                    }
                }
            }
        }

        dropUnattachedBubbles();
    }

    /**
     * Flood fill over same-coloured neighbours from hitBubble; hitBubble must already be placed on
     * the grid, because its rowCol indexes checked.
     */
    public void checkForThree() {
        readyToBlow.clear();
        readyToFall.clear();
        int color = hitBubble.getColor();

        // A fresh visited array each time, sized like grid, so marks from the previous shot cannot
        // block cells.
        checked = new boolean[possibleMaxRows][worldModel.getSelectedLevelVO().maxCols];

        readyToBlow.add(hitBubble);
        checked[(int) hitBubble.rowCol.y][(int) hitBubble.rowCol.x] = true;

        // readyToBlow grows during this loop and acts as the breadth-first queue; size() is read
        // again on every pass.
        for (int i = 0; i < readyToBlow.size(); i++) {
            CatBubble n = readyToBlow.get(i);
            for (int j = 0, len = calcNeighbours(n.rowCol).size(); j < len; j++) {
                check(neighbours.get(j), color);
            }
        }
        // The count includes hitBubble, so it plus at least two touching bubbles of its colour are
        // needed; with fewer, nothing is removed and readyToFall stays empty.
        if (readyToBlow.size() < 3) {
            readyToBlow.clear();
        } else {
            dropUnattachedBubbles();
        }
    }

    /**
     * Blown bubbles are taken off the grid first, so they can neither anchor nor bridge other
     * bubbles. A breadth-first search then starts from the occupied cells of row 0, and every
     * bubble not reached is moved into readyToFall.
     */
    private void dropUnattachedBubbles() {
        int len, i;

        for (i = 0, len = readyToBlow.size(); i < len; i++) {
            removeBubbleFromGrid(readyToBlow.get(i));
        }

        checked = new boolean[possibleMaxRows][worldModel.getSelectedLevelVO().maxCols];
        securedGrid = new boolean[possibleMaxRows][worldModel.getSelectedLevelVO().maxCols];
        securedSpots.clear();

        CatBubble n;
        // Every row-0 cell is marked checked, which keeps row-0 bubbles from being queued a second
        // time.
        for (i = 0; i < worldModel.getSelectedLevelVO().maxCols; i++) {
            checkCoords.set(i, 0);
            if (gridCoordsAreTaken(checkCoords)) {
                securedSpots.add(new Vector2(checkCoords));
                securedGrid[0][i] = true;
            }
            checked[0][i] = true;
        }
        // securedSpots is the queue and grows while it is iterated. calcNeighbours returns only
        // occupied cells, so the search follows only connected bubbles.
        for (i = 0; i < securedSpots.size(); i++) {
            checkCoords.set(securedSpots.get(i));

            for (int j = 0, len2 = calcNeighbours(checkCoords).size(); j < len2; j++) {
                checkCoords.set(neighbours.get(j).rowCol);
                if (!checked[(int) checkCoords.y][(int) checkCoords.x]) {
                    securedSpots.add(new Vector2(checkCoords));
                    securedGrid[(int) checkCoords.y][(int) checkCoords.x] = true;
                    checked[(int) checkCoords.y][(int) checkCoords.x] = true;
                }
            }
        }

        securedSpots.clear();

        // Removing bubble i shifts the list left, so i and len are both decreased to look at the
        // same index again.
        for (i = 0, len = bubbles.size(); i < len; i++) {
            n = bubbles.get(i);
            if (!securedGrid[(int) n.rowCol.y][(int) n.rowCol.x]) {
                readyToFall.add(n);
                removeBubbleFromGrid(n);
                i = i - 1;
                len = len - 1;
            }
        }

    }

    /**
     * Picks uniformly among the distinct base colours still on the board.
     */
    public int getRandomAvailableColor() {
        int index;

        calcColorPool();

        index = rand.nextInt(colorPool.length);

        return colorPool[index];
    }

    /**
     * Keeps the preview colour if it is still on the board after bubbles were removed; otherwise
     * it draws a new one.
     */
    public void checkNextColorWithNewPool() {
        calcColorPool();

        for (int i = 0, len = colorPool.length; i < len; i++) {
            if (previewBubble.getColor() == colorPool[i]) {
                return;
            }
        }

        nextColor = getRandomAvailableColor();
        previewBubble.setColor(nextColor);
    }

    /**
     * Returns the occupied cells among the six hex neighbours, using shared checkCoords and the
     * shared neighbours list. Example: (3, 2) on an even row checks (2,2), (4,2), (2,1), (3,1),
     * (2,3) and (3,3).
     */
    public List<CatBubble> calcNeighbours(Vector2 bubbleCoords) {
        neighbours.clear();

        checkCoords.set(bubbleCoords);

        // Even rows take their upper and lower neighbours from columns x-1 and x; odd rows take
        // them from x and x+1.
        int n = checkCoords.y % 2f == 0 ? -1 : 0;

        checkCoords.x += (-1);
        if (coordsAreValid(checkCoords) && gridCoordsAreTaken(checkCoords)) {
            neighbours.add(getBubbleAtCoords(checkCoords));
        }

        checkCoords.x += (2);
        if (coordsAreValid(checkCoords) && gridCoordsAreTaken(checkCoords)) {
            neighbours.add(getBubbleAtCoords(checkCoords));
        }

        checkCoords.x += (-1); //back to where we started
        checkCoords.y += (-1);

        checkCoords.x += (n);
        if (coordsAreValid(checkCoords) && gridCoordsAreTaken(checkCoords)) {
            neighbours.add(getBubbleAtCoords(checkCoords));
        }

        checkCoords.x += (1);
        if (coordsAreValid(checkCoords) && gridCoordsAreTaken(checkCoords)) {
            neighbours.add(getBubbleAtCoords(checkCoords));
        }

        checkCoords.y += 1; //back to where we started
        checkCoords.x += (-1);

        // checkCoords is at (x+n, y) here, so one step down reaches the lower-left neighbour.
        checkCoords.y += 1;
        if (coordsAreValid(checkCoords) && gridCoordsAreTaken(checkCoords)) {
            neighbours.add(getBubbleAtCoords(checkCoords));
        }

        checkCoords.x += (1);
        if (coordsAreValid(checkCoords) && gridCoordsAreTaken(checkCoords)) {
            neighbours.add(getBubbleAtCoords(checkCoords));
        }

        return neighbours;
    }

    /**
     * Each cell is examined at most once per flood fill; a cell of another colour is still marked
     * so it is not checked again.
     */
    private void check(CatBubble n, int color) {
        if (!checked[(int) n.rowCol.y][(int) n.rowCol.x]) {
            checked[(int) n.rowCol.y][(int) n.rowCol.x] = true;
            if (n.getColor() == color) {
                readyToBlow.add(n);
            }
        }
    }

    /**
     * Collects the distinct colours 0 to 6 present on the board into an ascending array. Larger
     * colour values are skipped. When no bubbles remain, the previous pool is kept.
     */
    private void calcColorPool() {
        int len = bubbles.size();

        if (len == 0) return;

        int count = 0, i;

        int maxColors = 7;

        boolean[] inPool = new boolean[maxColors];

        for (i = 0; i < len; i++) {
            // The scan stops early once all seven colours have been seen.
            if (bubbles.get(i).getColor() < maxColors && !inPool[bubbles.get(i).getColor()]) {
                count++;
                inPool[bubbles.get(i).getColor()] = true;
                if (count == maxColors) break;
            }
        }

        this.colorPool = new int[count];
        int n = 0;

        for (i = 0; i < maxColors; i++) {
            if (inPool[i]) {
                this.colorPool[n++] = i;
            }
        }
    }

    private boolean gridCoordsAreTaken(Vector2 coords) {
        return grid[(int) coords.y][(int) coords.x];
    }

    /**
     * Types not matched by a case fall back to swapping colours.
     */
    public void usePowerUp(int powerUpType) {
        switch (powerUpType) {
            case PowerUpVO.SWITCHER:
                switchColors();
                break;
            case PowerUpVO.BOMB:
                useBomb();
                break;
            case PowerUpVO.PUSHER:
                usePusher();
                break;
            case PowerUpVO.COLORFUL:
                useColorful();
                break;
            default:
                switchColors();
                break;
        }

        // Using the power-up the tutorial currently points at hides the arrow and clears
        // tutorialShowing.
        if (powerUpType == tutorialShowing) {
            tutorialArrow.visible = false;
            tutorialShowing = -1;
        }
    }

    private void usePusher() {
        // Stays in GAME_TWEEN_RUNNING until the 0.7 s tween's callback restores GAME_RUNNING, unless
        // the game was paused meanwhile.
        state = GAME_TWEEN_RUNNING;

        for (int i = 0, len = bubbles.size(); i < len; i++) {
            bubbles.get(i).setState(CatBubble.UPSET);
        }

        TweenCallback callback = new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (state != GAME_PAUSED) state = GAME_RUNNING;
            }
        };

        CatsSounds.playSound(CatsSounds.heavenPurchaseSound, CatsSounds.SFX_VOLUME);

        // camY moves down by six rows (6 * rowHeight) through the GamePlayAccessor.CAMY tween; the
        // callback is attached once the tween has started.
        Tween.to(this, GamePlayAccessor.CAMY, 0.7f).target(camY - PUSHER_NUM_ROWS * rowHeight).start(tweenManager).setCallback(callback);
    }

    private void useColorful() {
        gameBubble.setColor(CatBubble.COLOR_IS_POWER_COLORFUL);
    }

    private void useBomb() {
        gameBubble.setColor(CatBubble.COLOR_IS_POWER_BOMB);
    }

    /**
     * nextColor is the temporary for the swap and ends up equal to the new preview colour.
     */
    private void switchColors() {
        nextColor = gameBubble.getColor();
        gameBubble.setColor(previewBubble.getColor());
        previewBubble.setColor(nextColor);
    }

    public void resetNextColor() {
        nextColor = getRandomAvailableColor();
        previewBubble.setColor(nextColor);
    }
}

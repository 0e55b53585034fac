/*
 * Keeps every sprite region, animation and the main bitmap font of the game in static fields, cut
 * from two spritesheet textures and one font that a libGDX AssetManager loads. The call order is
 * fixed: addAssetsToLoad queues the three files, the manager must then finish loading them, and
 * only afterwards may initLoadedAssets fetch the textures. That method slices the regions in
 * initAssets, builds the animations from those regions in createAnimations, and fetches the font.
 * The getters read lookup arrays filled at the end of initAssets; three of them clamp ids that are
 * too high, the rest index directly. Until initLoadedAssets has run, every field here is null.
 */
package de.dalroro.games.bubbleshootercatsedition.manager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;

/**
 * Contains the necessary graphics and the sizes for the objects in the game.
 */
public class CatsSprites {

    //Gui Buttons:
    public static TextureRegion playButton;
    public static TextureRegion playButtonPressed;
    public static TextureRegion appOfTheDay;
    public static TextureRegion appOfTheDayPressed;
    public static TextureRegion logo;

    public static TextureRegion switcher;
    /**
     * Used twice: as the bomb entry (index 1) of the power-up lookup, and as the only frame of
     * powerUpBombAnimation.
     */
    public static TextureRegion bomb0;
    public static TextureRegion bomb1;
    public static TextureRegion bomb2;
    public static TextureRegion powerUpColorful;
    public static TextureRegion powerUpPusher;
    public static TextureRegion levelStar;
    public static TextureRegion powerUpBomb;

    //Balls
    private static TextureRegion moonOrange;
    public static TextureRegion moonBlue;
    public static TextureRegion moonGreen;
    /**
     * Sits at index 7 of both ball arrays, so getBall and getBallFilled return the same region for
     * that id.
     */
    public static TextureRegion moonRock;

    /**
     * The filled variants are 51x51 regions, one pixel smaller than the 52x52 plain balls. Being
     * private, they can only be reached through getBallFilled.
     */
    private static TextureRegion moonYellowFilled;
    private static TextureRegion moonPinkFilled;
    private static TextureRegion moonRedFilled;
    private static TextureRegion moonPurpleFilled;
    private static TextureRegion moonBlueFilled;
    private static TextureRegion moonGreenFilled;
    private static TextureRegion moonOrangeFilled;

    public static TextureRegion moonYellow;
    public static TextureRegion moonPink;
    public static TextureRegion moonRed;
    /**
     * Private, so it is only reachable through the ball lookup at index 5.
     */
    private static TextureRegion moonPurple;

    public static TextureRegion box;
    public static TextureRegion pauseCat;
    public static TextureRegion winLight;

    public static TextureRegion rateButton;
    public static TextureRegion rateButtonPressed;
    public static TextureRegion moreGamesButton;
    public static TextureRegion moreGamesButtonPressed;
    public static TextureRegion replaySymbol0;
    public static TextureRegion replaySymbol1;
    public static TextureRegion nextButton;
    public static TextureRegion nextButton02;
    public static TextureRegion switcherEmpty;
    public static TextureRegion bombEmpty;
    public static TextureRegion startBall01;
    public static TextureRegion startBall02;
    public static TextureRegion dropBar;
    public static TextureRegion emptyFrame;
    public static TextureRegion dropLine;
    public static TextureRegion dangerLine;
    public static TextureRegion moonColorful;
    public static TextureRegion oooh;
    public static TextureRegion meow;
    public static TextureRegion tutorialArrow;
    public static TextureRegion powerUpColorfulEmpty;
    public static TextureRegion powerUpPusherEmpty;
    public static TextureRegion powerUpBombEmpty;

    public static TextureRegion background01;
    public static TextureRegion background02;
    public static TextureRegion background03;
    /**
     * Private; reachable only through getWorldBackground with ids 3 and 4.
     */
    private static TextureRegion background04;
    private static TextureRegion background05;
    public static TextureRegion background06;

    public static TextureRegion backgroundLoose;
    public static TextureRegion backgroundWin;

    public static TextureRegion winnerText;
    public static TextureRegion loseHud;
    public static TextureRegion powerUpBack;
    public static TextureRegion hudPlayButtonPressed;
    public static TextureRegion hudPlayButton;
    public static TextureRegion forwardButton;
    public static TextureRegion forwardButtonPressed;
    public static TextureRegion abortButton;
    public static TextureRegion abortButtonPressed;
    public static TextureRegion hudBack;

    public static TextureRegion arrow;

    //Komika Axis
    public static BitmapFont fontKomika;
    public static BitmapFont fontTest;
    private static TextureRegion komika;

    //Facebook Integration
    public static TextureRegion facebookHighscoreButton;
    public static TextureRegion facebookSettingsActive;
    public static TextureRegion facebookSettingsInactive;
    public static TextureRegion facebookAskForLives;
    public static TextureRegion facebookAddBuddy;
    public static TextureRegion facebookBackgroundLine;
    public static TextureRegion settingsBackgroundLine;
    public static TextureRegion settingsMenuButton;
    public static TextureRegion settingsSoundsActive;
    public static TextureRegion settingsSoundsInactive;
    public static TextureRegion settingsMusicActive;
    public static TextureRegion settingsMusicInactive;
    public static TextureRegion settingsVibrateActive;
    public static TextureRegion settingsVibrateInactive;
    public static TextureRegion basketFront;
    public static TextureRegion basketBack;

    //More Games
    public static TextureRegion moreGamesBackground;
    public static TextureRegion dragonAddAndroid;

    public static TextureRegion pauseButton;
    public static TextureRegion pauseButtonPushed;
    public static TextureRegion iconNew;

    //New Gui:
    public static TextureRegion noAdsButton;
    public static TextureRegion noAdsButtonPressed;
    public static TextureRegion downloadButton;
    public static TextureRegion downloadButtonPressed;

    //Cat Throw
    private static TextureRegion catThrow1, catThrow2, catThrow3, catThrow4, catThrow5,
            catThrow6, catThrow7, catThrow8, catThrow9, catThrow10, catThrow11,
            catThrow12, catThrow13, catThrow14, catThrow15;
    /**
     * Fifteen frames at 0.04 s each play once in 0.6 s, then the last frame is held.
     */
    public static Animation catThrowAnimation;

    //Cat Idle
    private static TextureRegion catIdle1, catIdle2, catIdle3, catIdle4, catIdle5, catIdle6,
            catIdle7, catIdle8, catIdle9, catIdle10, catIdle11, catIdle12, catIdle13, catIdle14,
            catIdle15;
    /**
     * Fifteen frames at 0.08 s give a 1.2 s cycle that repeats.
     */
    public static Animation catIdleAnimation;

    //Loot Drop
    private static TextureRegion lootDropAnimation1, lootDropAnimation2, lootDropAnimation3, lootDropAnimation4,
            lootDropAnimation5, lootDropAnimation6, lootDropAnimation7, lootDropAnimation8, lootDropAnimation9, lootDropAnimation10, lootDropAnimation11;
    /**
     * Thirteen frames, with the 1x1 empty region at both ends, at 0.08 s each take 1.04 s and play
     * once.
     */
    public static Animation lootDropAnimation;

    //Cat Celebrate
    private static TextureRegion catCelebrate01, catCelebrate02, catCelebrate03, catCelebrate04, catCelebrate05,
            catCelebrate06, catCelebrate07, catCelebrate08, catCelebrate09, catCelebrate10, catCelebrate11,
            catCelebrate12, catCelebrate13, catCelebrate14, catCelebrate15, catCelebrate16, catCelebrate17,
            catCelebrate18, catCelebrate19, catCelebrate20, catCelebrate21, catCelebrate22, catCelebrate23,
            catCelebrate24, catCelebrate25, catCelebrate26, catCelebrate27, catCelebrate28, catCelebrate29,
            catCelebrate30, catCelebrate31, catCelebrate32, catCelebrate33, catCelebrate34, catCelebrate35,
            catCelebrate36, catCelebrate37, catCelebrate38, catCelebrate39, catCelebrate40, catCelebrate41,
            catCelebrate42;
    /**
     * Forty-two frames at 0.15 s give a 6.3 s looping cycle.
     */
    public static Animation catCelebrateAnimation;

    //WoolSolve
    private static TextureRegion woolSolve1, woolSolve2, woolSolve3, woolSolve4, woolSolve5, woolSolve6,
            woolSolve7, woolSolve8, woolSolve9, woolSolve10, woolSolve11, woolSolve12, woolSolve13, woolSolve14;
    /**
     * Sixteen frames, empty region first and last, at 0.08 s each play once in 1.28 s.
     */
    public static Animation woolSolveAnimation;

    /**
     * Has a single frame on loop, so it shows bomb0 whatever the state time is.
     */
    public static Animation powerUpBombAnimation;

    //Sprite Sheet
    private static Texture itemsTex;
    /**
     * The regions below only keep a reference to these two textures. They draw correctly only
     * while the asset manager keeps both sheets loaded.
     */
    private static Texture extrasTex;

    //Level Select Screen
    private static TextureRegion levelButton01;
    private static TextureRegion levelButton03;
    private static TextureRegion levelButton02;
    private static TextureRegion levelButton01Pressed;
    private static TextureRegion levelButton03Pressed;
    private static TextureRegion levelButton02Pressed;
    /**
     * Public and left out of the levelButtons lookup, so getLevelButton never returns this region.
     */
    public static TextureRegion levelButton04;
    public static TextureRegion levelButton04Pressed;
    public static TextureRegion worldBackButton;
    public static TextureRegion worldBackButtonPressed;
    public static TextureRegion worldLock;
    public static TextureRegion levelCheck;
    public static TextureRegion levelStarEmpty;
    public static TextureRegion levelLock;

    //Google Services
    public static TextureRegion btnGoogleAchievements;
    public static TextureRegion btnGoogleAchievementsOff;
    public static TextureRegion btnGoogleLeader;
    public static TextureRegion btnGoogleLeaderOff;
    public static TextureRegion btnGoogleService;
    public static TextureRegion btnGoogleServiceOff;
    public static TextureRegion btnNoAds;
    public static TextureRegion btnNoAdsSmall;
    public static TextureRegion btnNoAdsOffSmall;
    public static TextureRegion btnNoAdsOff;
    public static TextureRegion btnMoreGames;
    public static TextureRegion btnMoreGamesOff;

    /**
     * Index order is 0 orange, 1 blue, 2 green, 3 pink, 4 red, 5 purple, 6 yellow, 7 rock.
     * ballsFilled follows the same order, so one id picks matching plain and filled regions.
     */
    private static TextureRegion[] balls;
    private static TextureRegion[] ballsFilled;
    /**
     * Index order is 0 switcher, 1 bomb, 2 pusher, 3 colorful, 4 star. powerUpsEmpty is parallel,
     * so one id gives the full and empty look of the same item.
     */
    private static TextureRegion[] powerUps;
    private static TextureRegion[] powerUpsEmpty;
    /**
     * Holds three entries. The clamped getters map any id of 3 or more to the last one.
     */
    private static TextureRegion[] levelButtons;
    private static TextureRegion[] levelButtonsPressed;
    /**
     * Six backgrounds. getWorldBackground clamps higher ids to the sixth.
     */
    private static TextureRegion[] worldBackgrounds;

    /**
     * A new Random with a fresh seed replaces this field each time initLoadedAssets runs.
     */
    public static Random rand;

    /**
     * Precondition: addAssetsToLoad was called with the same manager, and that manager has
     * finished loading. AssetManager.get throws for a path that is not loaded yet.
     */
    public static void initLoadedAssets(AssetManager assetManager) {
        rand = new Random();
        itemsTex = assetManager.get("images/main_spritesheet.png", Texture.class);
        extrasTex = assetManager.get("images/extra_spritesheet.png", Texture.class);

        // Regions must exist before the animations, because createAnimations passes these fields
        // as frames. Swapping the two calls would build animations full of null frames.
        initAssets();
        createAnimations();
        fontKomika = assetManager.get("fonts/komika.fnt", BitmapFont.class);
        // getRegion returns the font's first page. Linear filtering on it keeps the text smooth
        // when drawn scaled, matching the filters the spritesheets get at load time.
        fontKomika.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Only queues the files; nothing is ready until the manager's update or finishLoading has
     * completed them. The paths must match those read in initLoadedAssets exactly.
     */
    public static void addAssetsToLoad(AssetManager assetManager) {
        // One parameter object serves both sheets, so both get linear min and mag filtering and
        // generated mipmaps.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = true;
        assetManager.load("images/main_spritesheet.png", Texture.class, param);
        assetManager.load("images/extra_spritesheet.png", Texture.class, param);
        // The font is queued with default parameters; its texture filter is set afterwards in
        // initLoadedAssets.
        assetManager.load("fonts/komika.fnt", BitmapFont.class);
    }

    /**
     * Reads only region fields, so it must run after initAssets has assigned them. Each animation
     * keeps the region references current at this moment.
     */
    private static void createAnimations() {
        //Make animations:
        powerUpBombAnimation = new Animation(0.05f, bomb0);
        powerUpBombAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // The 1x1 emptyFrame at both ends makes the animation start and finish blank. In NORMAL
        // mode the last frame is held after 1.28 s, so the effect stays invisible once done.
        // Example: state time 0.5 s gives frame index 6 (0.5 / 0.08 = 6.25), which is woolSolve6,
        // because index 0 is the empty frame.
        woolSolveAnimation = new Animation(0.08f, emptyFrame, woolSolve1, woolSolve2, woolSolve3, woolSolve4, woolSolve5, woolSolve6, woolSolve7, woolSolve8, woolSolve9, woolSolve10, woolSolve11, woolSolve12, woolSolve13, woolSolve14, emptyFrame);
        woolSolveAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        // Frames are listed in numeric order. The order in which initAssets assigned these fields
        // does not affect the sequence.
        catIdleAnimation = new Animation(0.08f, catIdle1, catIdle2, catIdle3, catIdle4, catIdle5, catIdle6,
                catIdle7, catIdle8, catIdle9, catIdle10, catIdle11, catIdle12, catIdle13, catIdle14, catIdle15);
        catIdleAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // At 0.04 s per frame this runs twice as fast as the idle loop. In NORMAL mode it holds
        // catThrow15 once finished.
        catThrowAnimation = new Animation(0.04f, catThrow1, catThrow2, catThrow3, catThrow4, catThrow5,
                catThrow6, catThrow7, catThrow8, catThrow9, catThrow10, catThrow11,
                catThrow12, catThrow13, catThrow14, catThrow15);
        catThrowAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        // Framed by emptyFrame like the wool effect. Frame index n from 1 to 11 maps to
        // lootDropAnimation n, and index 12 shows nothing.
        lootDropAnimation = new Animation(0.08f, emptyFrame, lootDropAnimation1, lootDropAnimation2, lootDropAnimation3, lootDropAnimation4,
                lootDropAnimation5, lootDropAnimation6, lootDropAnimation7, lootDropAnimation8, lootDropAnimation9, lootDropAnimation10, lootDropAnimation11, emptyFrame);
        lootDropAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        // The slow 0.15 s frame time spreads 42 frames over 6.3 s per loop.
        catCelebrateAnimation = new Animation(0.15f, catCelebrate01, catCelebrate02, catCelebrate03, catCelebrate04,
                catCelebrate05, catCelebrate06, catCelebrate07, catCelebrate08, catCelebrate09, catCelebrate10, catCelebrate11,
                catCelebrate12, catCelebrate13, catCelebrate14, catCelebrate15, catCelebrate16, catCelebrate17,
                catCelebrate18, catCelebrate19, catCelebrate20, catCelebrate21, catCelebrate22, catCelebrate23,
                catCelebrate24, catCelebrate25, catCelebrate26, catCelebrate27, catCelebrate28, catCelebrate29,
                catCelebrate30, catCelebrate31, catCelebrate32, catCelebrate33, catCelebrate34, catCelebrate35,
                catCelebrate36, catCelebrate37, catCelebrate38, catCelebrate39, catCelebrate40, catCelebrate41,
                catCelebrate42);
        catCelebrateAnimation.setPlayMode(Animation.PlayMode.LOOP);
    }

    /**
     * Each region is (texture, x, y, width, height) in pixels of the sheet, measured from its
     * top-left corner. Rearranging either sheet image means updating the matching rectangles here.
     * The lookup arrays at the end copy the field values, so they must be built last.
     */
    private static void initAssets() {
        //extraSpriteSheet
        dragonAddAndroid = new TextureRegion(extrasTex, 1446, 0, 360, 600);
        appOfTheDay = new TextureRegion(extrasTex, 1783, 794, 110, 105);
        appOfTheDayPressed = new TextureRegion(extrasTex, 1253, 802, 110, 105);
        // The full-screen panels on this sheet share the 480x800 size of the world backgrounds on
        // the main sheet.
        backgroundLoose = new TextureRegion(extrasTex, 964, 0, 480, 800);
        backgroundWin = new TextureRegion(extrasTex, 482, 0, 480, 800);
        box = new TextureRegion(extrasTex, 0, 802, 387, 223);
        btnGoogleAchievements = new TextureRegion(extrasTex, 1925, 1697, 75, 75);
        btnGoogleAchievementsOff = new TextureRegion(extrasTex, 1848, 1697, 75, 75);
        btnGoogleLeader = new TextureRegion(extrasTex, 1771, 1697, 75, 75);
        btnGoogleLeaderOff = new TextureRegion(extrasTex, 1694, 1697, 75, 75);
        btnGoogleService = new TextureRegion(extrasTex, 1914, 990, 76, 75);
        btnGoogleServiceOff = new TextureRegion(extrasTex, 1914, 913, 76, 75);
        btnMoreGames = new TextureRegion(extrasTex, 1927, 1144, 75, 75);
        btnMoreGamesOff = new TextureRegion(extrasTex, 1927, 1067, 75, 75);
        btnNoAds = new TextureRegion(extrasTex, 1820, 1121, 105, 117);
        btnNoAdsOff = new TextureRegion(extrasTex, 1895, 794, 105, 117);
        btnNoAdsOffSmall = new TextureRegion(extrasTex, 1365, 802, 73, 85);
        btnNoAdsSmall = new TextureRegion(extrasTex, 1355, 909, 73, 85);
        // Celebration frames are scattered over the sheet. Their playback order comes only from
        // the list in createAnimations, not from their positions.
        catCelebrate01 = new TextureRegion(extrasTex, 1452, 1697, 240, 190);
        catCelebrate02 = new TextureRegion(extrasTex, 726, 1837, 240, 190);
        catCelebrate03 = new TextureRegion(extrasTex, 484, 1837, 240, 190);
        catCelebrate04 = new TextureRegion(extrasTex, 968, 1825, 240, 190);
        catCelebrate05 = new TextureRegion(extrasTex, 1210, 1697, 240, 190);
        catCelebrate06 = new TextureRegion(extrasTex, 1694, 1505, 240, 190);
        catCelebrate07 = new TextureRegion(extrasTex, 1452, 1505, 240, 190);
        catCelebrate08 = new TextureRegion(extrasTex, 242, 1795, 240, 190);
        catCelebrate09 = new TextureRegion(extrasTex, 0, 1795, 240, 190);
        catCelebrate10 = new TextureRegion(extrasTex, 726, 1645, 240, 190);
        catCelebrate11 = new TextureRegion(extrasTex, 484, 1645, 240, 190);
        catCelebrate12 = new TextureRegion(extrasTex, 968, 1633, 240, 190);
        catCelebrate13 = new TextureRegion(extrasTex, 1210, 1505, 240, 190);
        catCelebrate14 = new TextureRegion(extrasTex, 1694, 1313, 240, 190);
        catCelebrate15 = new TextureRegion(extrasTex, 1808, 384, 240, 190);
        catCelebrate16 = new TextureRegion(extrasTex, 1808, 192, 240, 190);
        catCelebrate17 = new TextureRegion(extrasTex, 1808, 0, 240, 190);
        catCelebrate18 = new TextureRegion(extrasTex, 1578, 1121, 240, 190);
        catCelebrate19 = new TextureRegion(extrasTex, 1783, 602, 240, 190);
        catCelebrate20 = new TextureRegion(extrasTex, 1672, 929, 240, 190);
        catCelebrate21 = new TextureRegion(extrasTex, 1452, 1313, 240, 190);
        catCelebrate22 = new TextureRegion(extrasTex, 726, 1453, 240, 190);
        catCelebrate23 = new TextureRegion(extrasTex, 242, 1603, 240, 190);
        catCelebrate24 = new TextureRegion(extrasTex, 0, 1603, 240, 190);
        catCelebrate25 = new TextureRegion(extrasTex, 484, 1453, 240, 190);
        catCelebrate26 = new TextureRegion(extrasTex, 968, 1441, 240, 190);
        catCelebrate27 = new TextureRegion(extrasTex, 1210, 1313, 240, 190);
        catCelebrate28 = new TextureRegion(extrasTex, 726, 1261, 240, 190);
        catCelebrate29 = new TextureRegion(extrasTex, 242, 1411, 240, 190);
        catCelebrate30 = new TextureRegion(extrasTex, 0, 1411, 240, 190);
        catCelebrate31 = new TextureRegion(extrasTex, 484, 1261, 240, 190);
        catCelebrate32 = new TextureRegion(extrasTex, 968, 1249, 240, 190);
        catCelebrate33 = new TextureRegion(extrasTex, 1430, 929, 240, 190);
        catCelebrate34 = new TextureRegion(extrasTex, 1336, 1121, 240, 190);
        catCelebrate35 = new TextureRegion(extrasTex, 726, 1069, 240, 190);
        catCelebrate36 = new TextureRegion(extrasTex, 242, 1219, 240, 190);
        catCelebrate37 = new TextureRegion(extrasTex, 0, 1219, 240, 190);
        catCelebrate38 = new TextureRegion(extrasTex, 484, 1069, 240, 190);
        catCelebrate39 = new TextureRegion(extrasTex, 1113, 929, 240, 190);
        catCelebrate40 = new TextureRegion(extrasTex, 242, 1027, 240, 190);
        catCelebrate41 = new TextureRegion(extrasTex, 0, 1027, 240, 190);
        catCelebrate42 = new TextureRegion(extrasTex, 389, 802, 240, 190);
        // Every level button and its pressed state share one 67x64 size, so they can be swapped in
        // place when pressed.
        levelButton01 = new TextureRegion(extrasTex, 1694, 1840, 67, 64);
        levelButton01Pressed = new TextureRegion(extrasTex, 1970, 1774, 67, 64);
        levelButton02 = new TextureRegion(extrasTex, 1901, 1774, 67, 64);
        levelButton02Pressed = new TextureRegion(extrasTex, 1832, 1774, 67, 64);
        levelButton03 = new TextureRegion(extrasTex, 1763, 1774, 67, 64);
        levelButton03Pressed = new TextureRegion(extrasTex, 1694, 1774, 67, 64);
        levelButton04 = new TextureRegion(extrasTex, 1889, 1240, 67, 64);
        levelButton04Pressed = new TextureRegion(extrasTex, 1820, 1240, 67, 64);
        levelCheck = new TextureRegion(extrasTex, 1044, 1069, 39, 45);
        levelLock = new TextureRegion(extrasTex, 1141, 847, 81, 63);
        loseHud = new TextureRegion(extrasTex, 631, 929, 480, 138);
        meow = new TextureRegion(extrasTex, 631, 802, 423, 97);
        iconNew = new TextureRegion(extrasTex, 1056, 847, 83, 61);
        noAdsButton = new TextureRegion(extrasTex, 968, 1069, 74, 41);
        noAdsButtonPressed = new TextureRegion(extrasTex, 484, 994, 74, 41);
        oooh = new TextureRegion(extrasTex, 1056, 802, 195, 43);
        // This 480x800 region starts at the sheet's origin, and the two 480x800 backgrounds sit
        // beside it at x 482 and 964.
        winLight = new TextureRegion(extrasTex, 0, 0, 480, 800);
        winnerText = new TextureRegion(extrasTex, 968, 1121, 366, 126);
        worldBackButton = new TextureRegion(extrasTex, 1355, 996, 67, 67);
        worldBackButtonPressed = new TextureRegion(extrasTex, 560, 994, 67, 67);
        worldLock = new TextureRegion(extrasTex, 1446, 602, 335, 325);


        //mainSpriteSheet
        moonBlue = new TextureRegion(itemsTex, 1876, 1833, 52, 52);
        moonBlueFilled = new TextureRegion(itemsTex, 1983, 1769, 51, 51);
        moonColorful = new TextureRegion(itemsTex, 1876, 1779, 52, 52);
        moonGreen = new TextureRegion(itemsTex, 1878, 1725, 52, 52);
        moonGreenFilled = new TextureRegion(itemsTex, 1930, 1832, 51, 51);
        moonOrange = new TextureRegion(itemsTex, 1953, 1715, 52, 52);
        moonOrangeFilled = new TextureRegion(itemsTex, 1930, 1779, 51, 51);
        moonPink = new TextureRegion(itemsTex, 1829, 1984, 52, 52);
        moonPinkFilled = new TextureRegion(itemsTex, 1954, 371, 51, 51);
        moonPurple = new TextureRegion(itemsTex, 1775, 1984, 52, 52);
        moonPurpleFilled = new TextureRegion(itemsTex, 1954, 318, 51, 51);
        moonRed = new TextureRegion(itemsTex, 1721, 1984, 52, 52);
        moonRedFilled = new TextureRegion(itemsTex, 1901, 372, 51, 51);
        moonYellow = new TextureRegion(itemsTex, 1200, 1604, 52, 52);
        moonYellowFilled = new TextureRegion(itemsTex, 1901, 319, 51, 51);
        replaySymbol0 = new TextureRegion(itemsTex, 1953, 1646, 67, 67);
        replaySymbol1 = new TextureRegion(itemsTex, 1189, 1940, 67, 67);
        switcher = new TextureRegion(itemsTex, 1878, 1646, 73, 77);
        switcherEmpty = new TextureRegion(itemsTex, 1878, 1567, 73, 77);
        abortButton = new TextureRegion(itemsTex, 829, 1940, 72, 72);
        abortButtonPressed = new TextureRegion(itemsTex, 755, 1940, 72, 72);
        arrow = new TextureRegion(itemsTex, 1258, 1940, 41, 30);
        // The six world backgrounds tile the main sheet as two rows of 480x800 at x 0, 482 and
        // 964. Index 0 of worldBackgrounds is background01.
        background01 = new TextureRegion(itemsTex, 964, 802, 480, 800);
        background02 = new TextureRegion(itemsTex, 964, 0, 480, 800);
        background03 = new TextureRegion(itemsTex, 482, 802, 480, 800);
        background04 = new TextureRegion(itemsTex, 482, 0, 480, 800);
        background05 = new TextureRegion(itemsTex, 0, 802, 480, 800);
        background06 = new TextureRegion(itemsTex, 0, 0, 480, 800);
        basketBack = new TextureRegion(itemsTex, 0, 2017, 66, 25);
        basketFront = new TextureRegion(itemsTex, 1966, 0, 67, 36);
        bomb0 = new TextureRegion(itemsTex, 1646, 1957, 73, 73);
        bombEmpty = new TextureRegion(itemsTex, 1571, 1957, 73, 73);
        // Idle and throw frames are all 160x132 regions, so the cat keeps one size while switching
        // between the two animations.
        catIdle1 = new TextureRegion(itemsTex, 1608, 1123, 160, 132);
        catIdle10 = new TextureRegion(itemsTex, 1608, 989, 160, 132);
        catIdle11 = new TextureRegion(itemsTex, 1608, 855, 160, 132);
        catIdle12 = new TextureRegion(itemsTex, 1608, 721, 160, 132);
        catIdle13 = new TextureRegion(itemsTex, 1608, 587, 160, 132);
        catIdle14 = new TextureRegion(itemsTex, 1646, 453, 160, 132);
        catIdle15 = new TextureRegion(itemsTex, 1739, 319, 160, 132);
        catIdle2 = new TextureRegion(itemsTex, 1443, 1783, 160, 132);
        catIdle3 = new TextureRegion(itemsTex, 1444, 1649, 160, 132);
        catIdle4 = new TextureRegion(itemsTex, 1282, 1604, 160, 132);
        catIdle5 = new TextureRegion(itemsTex, 1120, 1666, 160, 132);
        catIdle6 = new TextureRegion(itemsTex, 855, 1806, 160, 132);
        catIdle7 = new TextureRegion(itemsTex, 693, 1806, 160, 132);
        catIdle8 = new TextureRegion(itemsTex, 531, 1806, 160, 132);
        catIdle9 = new TextureRegion(itemsTex, 369, 1844, 160, 132);
        catThrow1 = new TextureRegion(itemsTex, 1446, 1515, 160, 132);
        catThrow10 = new TextureRegion(itemsTex, 1446, 1381, 160, 132);
        catThrow11 = new TextureRegion(itemsTex, 1446, 1247, 160, 132);
        catThrow12 = new TextureRegion(itemsTex, 1446, 1113, 160, 132);
        catThrow13 = new TextureRegion(itemsTex, 1446, 979, 160, 132);
        catThrow14 = new TextureRegion(itemsTex, 1446, 845, 160, 132);
        catThrow15 = new TextureRegion(itemsTex, 1446, 711, 160, 132);
        catThrow2 = new TextureRegion(itemsTex, 1446, 577, 160, 132);
        catThrow3 = new TextureRegion(itemsTex, 1742, 185, 160, 132);
        catThrow4 = new TextureRegion(itemsTex, 1484, 443, 160, 132);
        catThrow5 = new TextureRegion(itemsTex, 958, 1666, 160, 132);
        catThrow6 = new TextureRegion(itemsTex, 796, 1672, 160, 132);
        catThrow7 = new TextureRegion(itemsTex, 634, 1672, 160, 132);
        catThrow8 = new TextureRegion(itemsTex, 207, 1844, 160, 132);
        catThrow9 = new TextureRegion(itemsTex, 472, 1672, 160, 132);
        dangerLine = new TextureRegion(itemsTex, 472, 1660, 480, 10);
        dropBar = new TextureRegion(itemsTex, 1484, 0, 480, 36);
        dropLine = new TextureRegion(itemsTex, 1446, 0, 36, 552);
        // A single pixel used as the blank first and last frame of the wool and loot animations.
        // It must be assigned before createAnimations runs.
        emptyFrame = new TextureRegion(itemsTex, 1739, 296, 1, 1);
        forwardButton = new TextureRegion(itemsTex, 681, 1940, 72, 72);
        forwardButtonPressed = new TextureRegion(itemsTex, 607, 1940, 72, 72);
        hudBack = new TextureRegion(itemsTex, 472, 1604, 480, 54);
        hudPlayButton = new TextureRegion(itemsTex, 420, 1978, 67, 67);
        hudPlayButtonPressed = new TextureRegion(itemsTex, 351, 1978, 67, 67);
        komika = new TextureRegion(itemsTex, 1484, 38, 256, 256);
        levelStar = new TextureRegion(itemsTex, 1878, 1369, 100, 95);
        levelStarEmpty = new TextureRegion(itemsTex, 1637, 296, 100, 95);
        logo = new TextureRegion(itemsTex, 0, 1604, 470, 238);
        lootDropAnimation1 = new TextureRegion(itemsTex, 1605, 1817, 140, 138);
        lootDropAnimation10 = new TextureRegion(itemsTex, 1606, 1677, 140, 138);
        lootDropAnimation11 = new TextureRegion(itemsTex, 1608, 1537, 140, 138);
        lootDropAnimation2 = new TextureRegion(itemsTex, 1608, 1397, 140, 138);
        lootDropAnimation3 = new TextureRegion(itemsTex, 1608, 1257, 140, 138);
        lootDropAnimation4 = new TextureRegion(itemsTex, 1904, 178, 140, 138);
        lootDropAnimation5 = new TextureRegion(itemsTex, 1895, 38, 140, 138);
        lootDropAnimation6 = new TextureRegion(itemsTex, 1301, 1878, 140, 138);
        lootDropAnimation7 = new TextureRegion(itemsTex, 1301, 1738, 140, 138);
        lootDropAnimation8 = new TextureRegion(itemsTex, 1159, 1800, 140, 138);
        lootDropAnimation9 = new TextureRegion(itemsTex, 1017, 1800, 140, 138);
        // The rock is 51x51 like the filled balls, and the same region fills index 7 of both ball
        // arrays.
        moonRock = new TextureRegion(itemsTex, 1875, 1887, 51, 51);
        moreGamesButton = new TextureRegion(itemsTex, 1898, 1053, 110, 110);
        moreGamesButtonPressed = new TextureRegion(itemsTex, 1898, 941, 110, 110);
        nextButton = new TextureRegion(itemsTex, 1898, 824, 116, 115);
        nextButton02 = new TextureRegion(itemsTex, 1898, 707, 116, 115);
        pauseButton = new TextureRegion(itemsTex, 1978, 1918, 46, 44);
        pauseButtonPushed = new TextureRegion(itemsTex, 1930, 1885, 46, 44);
        pauseCat = new TextureRegion(itemsTex, 0, 1844, 205, 171);
        playButton = new TextureRegion(itemsTex, 1742, 38, 151, 145);
        playButtonPressed = new TextureRegion(itemsTex, 1484, 296, 151, 145);
        powerUpBack = new TextureRegion(itemsTex, 274, 1978, 75, 61);
        powerUpBomb = new TextureRegion(itemsTex, 1120, 1940, 67, 75);
        powerUpBombEmpty = new TextureRegion(itemsTex, 1051, 1940, 67, 75);
        powerUpColorful = new TextureRegion(itemsTex, 977, 1940, 72, 71);
        powerUpColorfulEmpty = new TextureRegion(itemsTex, 903, 1940, 72, 71);
        powerUpPusher = new TextureRegion(itemsTex, 1980, 1450, 68, 79);
        powerUpPusherEmpty = new TextureRegion(itemsTex, 1980, 1369, 68, 79);
        rateButton = new TextureRegion(itemsTex, 1898, 1267, 104, 100);
        rateButtonPressed = new TextureRegion(itemsTex, 1898, 1165, 104, 100);
        settingsBackgroundLine = new TextureRegion(itemsTex, 954, 1604, 244, 60);
        settingsMenuButton = new TextureRegion(itemsTex, 531, 1940, 74, 71);
        settingsMusicActive = new TextureRegion(itemsTex, 1983, 1870, 48, 46);
        settingsMusicInactive = new TextureRegion(itemsTex, 1983, 1822, 48, 46);
        settingsSoundsActive = new TextureRegion(itemsTex, 2000, 1579, 48, 46);
        settingsSoundsInactive = new TextureRegion(itemsTex, 2000, 1531, 48, 46);
        settingsVibrateActive = new TextureRegion(itemsTex, 1687, 393, 48, 46);
        settingsVibrateInactive = new TextureRegion(itemsTex, 1637, 393, 48, 46);
        startBall01 = new TextureRegion(itemsTex, 207, 1978, 65, 70);
        // The two start-ball regions have different sizes, 65x70 and 92x99.
        startBall02 = new TextureRegion(itemsTex, 1878, 1466, 92, 99);
        tutorialArrow = new TextureRegion(itemsTex, 1953, 1567, 45, 77);
        woolSolve1 = new TextureRegion(itemsTex, 1898, 580, 126, 125);
        woolSolve10 = new TextureRegion(itemsTex, 1747, 1857, 126, 125);
        woolSolve11 = new TextureRegion(itemsTex, 1748, 1730, 126, 125);
        woolSolve12 = new TextureRegion(itemsTex, 1750, 1603, 126, 125);
        woolSolve13 = new TextureRegion(itemsTex, 1750, 1476, 126, 125);
        woolSolve14 = new TextureRegion(itemsTex, 1750, 1349, 126, 125);
        woolSolve2 = new TextureRegion(itemsTex, 1770, 1222, 126, 125);
        woolSolve3 = new TextureRegion(itemsTex, 1770, 1095, 126, 125);
        woolSolve4 = new TextureRegion(itemsTex, 1770, 968, 126, 125);
        woolSolve5 = new TextureRegion(itemsTex, 1770, 841, 126, 125);
        woolSolve6 = new TextureRegion(itemsTex, 1770, 714, 126, 125);
        woolSolve7 = new TextureRegion(itemsTex, 1770, 587, 126, 125);
        woolSolve8 = new TextureRegion(itemsTex, 1808, 453, 126, 125);
        woolSolve9 = new TextureRegion(itemsTex, 1443, 1917, 126, 125);

        //Lookup arrays:
        balls = new TextureRegion[] {moonOrange, moonBlue, moonGreen,
                moonPink, moonRed, moonPurple, moonYellow, moonRock};

        // Entry for entry parallel to balls; index 7 repeats moonRock because there is no separate
        // filled rock region.
        ballsFilled = new TextureRegion[] {moonOrangeFilled, moonBlueFilled, moonGreenFilled,
                moonPinkFilled, moonRedFilled, moonPurpleFilled, moonYellowFilled, moonRock};

        // bomb0 stands for the bomb here, and levelStar sits at index 4, so power-up ids run from
        // 0 to 4.
        powerUps = new TextureRegion[] {switcher, bomb0, powerUpPusher, powerUpColorful, levelStar};
        powerUpsEmpty = new TextureRegion[] {switcherEmpty, bombEmpty, powerUpPusherEmpty, powerUpColorfulEmpty, levelStarEmpty};
        // Only three of the four level button styles are listed; the getters clamp higher ids to
        // levelButton03.
        levelButtons = new TextureRegion[] {levelButton01, levelButton02, levelButton03};
        levelButtonsPressed = new TextureRegion[] {levelButton01Pressed, levelButton02Pressed, levelButton03Pressed};
        // Built after every background has been assigned, so the array holds the six regions and
        // no nulls.
        worldBackgrounds = new TextureRegion[] {background01, background02, background03, background04, background05, background06};
    }

    /**
     * Clamps only the upper end: an id of 3 or more returns the last entry, so id 5 becomes 2 and
     * gives levelButton03. A negative id is not handled and throws ArrayIndexOutOfBoundsException.
     */
    public static TextureRegion getLevelButton(int id) {
        if(id > levelButtons.length-1)
            id = levelButtons.length-1;
        return levelButtons[id];
    }

    /**
     * The bound is taken from levelButtons, which works while both button arrays keep the same
     * length of three. Id 7 becomes 2 and gives levelButton03Pressed.
     */
    public static TextureRegion getLevelButtonPressed(int id) {
        if(id > levelButtons.length-1)
            id = levelButtons.length-1;
        return levelButtonsPressed[id];
    }

    /**
     * Ids above 5 fall back to the last background, so id 9 gives background06. Negative ids
     * throw.
     */
    public static TextureRegion getWorldBackground(int id) {
        if(id > worldBackgrounds.length-1)
            id = worldBackgrounds.length-1;
        return worldBackgrounds[id];
    }

    /**
     * No clamping: valid ids are 0 to 7, and id 8 or a negative id throws
     * ArrayIndexOutOfBoundsException.
     */
    public static TextureRegion getBall(int id) {
        return balls[id];
    }

    /**
     * Reads the same balls array as getBall, so both return identical regions for every id.
     */
    public static TextureRegion getBallActive(int id) {
        return balls[id];
    }

    /**
     * Uses the same ids as getBall. Id 7 returns moonRock, the same region as getBall(7).
     */
    public static TextureRegion getBallFilled(int id) {
        return ballsFilled[id];
    }

    /**
     * Valid ids are 0 to 4, indexed without clamping; id 1 returns bomb0.
     */
    public static TextureRegion getPowerUp(int powerup) {
        return powerUps[powerup];
    }

    /**
     * Parallel to getPowerUp; id 4 gives levelStarEmpty and id 5 throws.
     */
    public static TextureRegion getPowerUpEmpty(int powerup) {
        return powerUpsEmpty[powerup];
    }
}

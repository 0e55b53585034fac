package de.dalroro.games.bubbleshootercatsedition.manager;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Manager that helps doing the asset loading.
 *
 */
public class CatsLoadManager {

    public static AssetManager manager;
    private static boolean _hasLoaded;

    /**
     * Inits the load management. Populates the asset manager with all assets
     * necessary for the app.
     */
    public static void init() {
        manager = new AssetManager();
        CatsSprites.addAssetsToLoad(manager);
        CatsSounds.addAssetsToLoad(manager);
    }

    /**
     * Process the loaded assets of the manager.
     */
    public static void processLoad() {
        // Run only after loading has finished. AssetManager.get throws for assets that are not yet
        // loaded.
        CatsSprites.initLoadedAssets(manager);
        CatsSounds.initLoadedAssets(manager);
        _hasLoaded = true;
    }

    public static boolean hasLoaded() {
        return _hasLoaded;
    }

    public static float getLoadProgress() {
        // After processing, progress is pinned at 1.0 whatever the manager reports.
        return _hasLoaded ? 1.0f : manager.getProgress();
    }
    
    public static void keepLoading() {
        manager.update();
    }
    
    public static void unload() {
        _hasLoaded = false;
        // Disposes every loaded asset, so the CatsSounds fields hold disposed sounds until the
        // next load.
        manager.clear();
    }
    
}

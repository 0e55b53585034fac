/*
 * Loads sound effects through an AssetManager and keeps them in static fields, and plays one
 * looping music track chosen by a type constant. addAssetsToLoad picks the file extension and
 * queues the files. initLoadedAssets then fetches them under the same keys, so it must run after
 * loading has finished. Music tracks are created directly from internal files rather than through
 * the manager, and a track is disposed when the type changes or on unload. Both effects and music
 * check the sound and music settings from CatsModel before playing.
 */
package de.dalroro.games.bubbleshootercatsedition.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import de.dalroro.games.bubbleshootercatsedition.BubbleShooterCatsEdition;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;

/**
 * Manages sound and music playback. Controls the sound resources.
 *
 */
public class CatsSounds {

    /**
     * MUSIC_NONE is 0, the default value of an int field, so musicType starts out as no music.
     */
    public static final int MUSIC_NONE = 0;
    public static final int MUSIC_MENU = 1;
    public static final int MUSIC_GAMEPLAY = 2;

    public static Sound bombSound, coinSound,
            cartoonDoink, cartoonFlop, cartoonBubbles, cartoonCuaCuaCua,
            cartoonAhooga, cartoonWhoosh1, soundEndedSound, cheerSound,
            swooshSound, bumpSound, heavenPurchaseSound, koalasExplodingSound;
    public static Music music;
    public static final float SFX_VOLUME = 0.4f;
    public static final float SFX_VOLUME_LOW = 0.3f;
    public static final float SFX_VOLUME_HIGH = 1.0f;
    /**
     * Set in addAssetsToLoad and read again in initLoadedAssets, so both build identical asset
     * keys.
     */
    private static String soundFileType;

    private static int musicType;

    /**
     * Sets the music to be played.
     *
     * @param newMusicType The type of music. One of the MUSIC_ constants.
     */
    public static void setMusicType(int newMusicType) {
        // Asking for the current type does not reload the track; it only brings play or pause in
        // line with the music setting.
        if (musicType == newMusicType) {
            updateMusicState();
            return;
        }

        // The old track is disposed before a new one is created, so at most one Music instance is
        // held.
        if (music != null) {
            music.dispose();
            music = null;
        }

        musicType = newMusicType;
        switch (musicType) {
            case MUSIC_MENU:
                music = Gdx.audio.newMusic(Gdx.files
                        .internal("audio/happy-vibes.mp3"));
                break;

            case MUSIC_GAMEPLAY:
                music = Gdx.audio.newMusic(Gdx.files
                        .internal("audio/perky-pinky.mp3"));
                break;

            // For none or an unknown value, the old track is already disposed and the new type
            // stored, so music stays null and updateMusicState does nothing.
            case MUSIC_NONE:
                return;
            default:
                return;
        }

        music.setLooping(true);
        music.setVolume(0.6f);
        // The track is created even when music is disabled, so a later updateMusicState call can
        // start it without reloading.
        if (CatsModel.getInstance().isMusicEnabled()) {
            music.play();
        }
    }

    /**
     * Populates the loading manager with all sound assets.
     *
     * @param manager The loading manager.
     */
    public static void addAssetsToLoad(AssetManager manager) {
        // For example, on IOS "audio/coin" becomes "audio/coin.aac", and on any other store
        // "audio/coin.ogg". The mp3 files keep a fixed extension.
        soundFileType = ".ogg";
        switch (BubbleShooterCatsEdition.appStore) {
            case IOS:
                soundFileType = ".aac";
                break;
            default:
                // standard
                break;
        }
        manager.load("audio/bomb3" + soundFileType, Sound.class);
        manager.load("audio/coin" + soundFileType, Sound.class);
        manager.load("audio/CartoonDoink.mp3", Sound.class);
        manager.load("audio/Flop.mp3", Sound.class);
        manager.load("audio/CartoonBubbles.mp3", Sound.class);
        manager.load("audio/CartoonCuaCuaCua.mp3", Sound.class);
        manager.load("audio/CartoonAhooga.mp3", Sound.class);
        manager.load("audio/CartoonWhoosh1.mp3", Sound.class);
        manager.load("audio/FLS_BadNeedleDrop_02" + soundFileType, Sound.class);
        manager.load("audio/umgawa" + soundFileType, Sound.class);
        manager.load("audio/bump" + soundFileType, Sound.class);
        manager.load("audio/swoosh" + soundFileType, Sound.class);
        manager.load("audio/heavenPurchase" + soundFileType, Sound.class);
        manager.load("audio/koalasUnited" + soundFileType, Sound.class);
    }

    /**
     * Initializes the assets, once the manager signals that they are done
     * loading.
     *
     * @param manager The loading manager.
     */
    public static void initLoadedAssets(AssetManager manager) {
        // Each key must match a path queued in addAssetsToLoad, including the same extension.
        bombSound = manager.get("audio/bomb3" + soundFileType, Sound.class);
        coinSound = manager.get("audio/coin" + soundFileType, Sound.class);
        cartoonDoink = manager.get("audio/CartoonDoink.mp3", Sound.class);
        cartoonFlop = manager.get("audio/Flop.mp3", Sound.class);
        cartoonBubbles = manager.get("audio/CartoonBubbles.mp3", Sound.class);
        cartoonCuaCuaCua = manager.get("audio/CartoonCuaCuaCua.mp3",
                Sound.class);
        cartoonAhooga = manager.get("audio/CartoonAhooga.mp3", Sound.class);
        cartoonWhoosh1 = manager.get("audio/CartoonWhoosh1.mp3", Sound.class);
        soundEndedSound = manager.get("audio/FLS_BadNeedleDrop_02"
                + soundFileType, Sound.class);
        cheerSound = manager.get("audio/umgawa" + soundFileType, Sound.class);
        swooshSound = manager.get("audio/swoosh" + soundFileType, Sound.class);
        heavenPurchaseSound = manager.get("audio/heavenPurchase" + soundFileType, Sound.class);
        koalasExplodingSound = manager.get("audio/koalasUnited" + soundFileType, Sound.class);
    }

    /**
     * Checks the sound status setting and updates playback accordingly.
     */
    public static void updateMusicState() {
        if (music == null) {
            return;
        }

        // Play or pause is called only when the setting and the playback state disagree, so
        // repeated calls change nothing.
        if (CatsModel.getInstance().isMusicEnabled() && !music.isPlaying()) {
            music.play();
        } else if (!CatsModel.getInstance().isMusicEnabled() && music.isPlaying()) {
            music.pause();
        }
    }

    /**
     * Plays the given sound, given the current sound status setting. Sound is
     * played with default volume.
     *
     * @param sound The sound.
     */
    public static void playSound(Sound sound) {
        if (CatsModel.getInstance().isSoundEnabled()) {
            // Uses a fixed volume of 0.8 rather than one of the SFX_VOLUME constants.
            sound.play(0.8f);
        }
    }

    /**
     * Plays the given sound, given the current sound status setting. Sound is
     * played with provided volume.
     *
     * @param sound The sound.
     * @param volume Playback volume (0.0 = mute, 1.0 = max).
     */
    public static void playSound(Sound sound, float volume) {
        if (CatsModel.getInstance().isSoundEnabled()) {
            sound.play(volume);
        }
    }

    public static void playSound(Sound sound, float volume, float pan) {
        if (CatsModel.getInstance().isSoundEnabled()) {
            // Pitch stays at 1.0. In libGDX, pan runs from -1 (left) through 0 (centre) to 1
            // (right).
            sound.play(volume, 1.0f, pan);
        }
    }

    public static void unload() {
        // Resetting to MUSIC_NONE means a later setMusicType call with menu or gameplay creates a
        // new track instead of taking the same-type shortcut on a disposed one.
        musicType = MUSIC_NONE;
        if (music != null) {
            music.dispose();
            music = null;
        }

    }
}

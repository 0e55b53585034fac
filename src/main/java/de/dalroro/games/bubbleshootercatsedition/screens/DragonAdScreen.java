/*
 * Exit screen shown from the menu's back key: a full-screen image, an invisible touch area over
 * its lower half and a close button in the top right. The class is its own touch and back listener
 * for the SpriteContainer it creates. A release on the touch area calls playHelper.loadDragon. The
 * back key and the close button both go to exit(), which unloads CatsLoadManager's assets and then
 * quits the app.
 */
package de.dalroro.games.bubbleshootercatsedition.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshootercatsedition.BubbleShooterCatsEdition;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsLoadManager;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.SpriteContainer;
import de.dalroro.libgdx.input.IBackListener;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.platforms.DalroroAds;
import de.dalroro.libgdx.platforms.DalroroTracker;
import de.dalroro.libgdx.tools.Vibrator;

public class DragonAdScreen implements Screen, ITouchListener, IBackListener {

	public final static String ID = "DragonAdScreen";
	private Game game;
	private OrthographicCamera camera;

	private CatsModel worldModel;
	private SpriteContainer renderer;

	private DalroroSprite background;
	private GameObject downloadButton;
	private DalroroSprite backButton;

	/**
	 * Set only at the end of the constructor; render draws nothing until it is true.
	 */
	private boolean isInited;

	public DragonAdScreen(Game game) {
		this.game = game;

		initModel();
		createRenderer();
		createUI();
		isInited = true;

		DalroroTracker.trackView(ID);
		CatsSounds.setMusicType(CatsSounds.MUSIC_MENU);
		DalroroAds.getInstance().hideBanner();
	}

	private void initModel() {
		worldModel = CatsModel.getInstance();
	}

	private void createRenderer() {
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 480f, 800f);

		renderer = new SpriteContainer();
		renderer.init(100, camera);
		Gdx.input.setInputProcessor(renderer);
		renderer.touchListener = this;
		renderer.backListener = this;
	}

	private void createUI() {
		// Centred at 240, 400 with size 480 by 800, the image fills the whole camera area.
		background = new DalroroSprite(240f,
				400f, 480f,
				800f, CatsSprites.dragonAddAndroid,
				false);
		renderer.addBackground(background);

		// invisible touch area over the lower half of the screen
		downloadButton = new GameObject(240f,
				200f, 480f,
				400f);
		// Without touchable set, this invisible object would not be reported to touch().
		downloadButton.touchable = true;
		renderer.addChild(downloadButton);

		backButton = new DalroroSprite(420, 740, CatsSprites.abortButton,
				true);
		// The close button uses the same region for both states, so it looks the same when
		// pressed.
		backButton.setTouchRegion(CatsSprites.abortButton);
		renderer.addChild(backButton);

		// Every listed store falls through to break, so the layout is the same on all of them.
		switch (BubbleShooterCatsEdition.appStore) {
		case IOS:
		case GOOGLE_PLAY:
		case GOOGLE_PLAY_AD_FREE:
		default:
			break;
		}
	}

	@Override
	public void render(float deltaTime) {
		if (isInited) {
			renderer.render(deltaTime);
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		renderer.dispose();
	}

	@Override
	public void backPressed() {
		exit();
	}

	private void exit() {
		// Assets are unloaded before the app exits, so exit() is the last call made on this
		// screen.
		CatsLoadManager.unload();
		Gdx.app.exit();
	}

	@Override
	public boolean touch(GameObject object, int type, Vector2 touchPoint) {

		switch (type) {

		case 0: // touch down
			// Both the touch area and the close button vibrate on touch down; their actions run on
			// touch up.
			if (object == downloadButton || object == backButton)
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			break;

		case 1: // touch up
			if (object == downloadButton) {
				downloadDragon();
				return true;
			}
			if (object == backButton) {
				// Sends the close button down the same path as the hardware back key.
				backPressed();
				return true;
			}
			break;

		default:
			return false;

		}
		return false;
	}

	private void downloadDragon() {
		worldModel.playHelper.loadDragon();
	}
}

/*
 * Shows a progress bar while CatsLoadManager loads the game's assets a step at a time, then opens
 * the start screen. The constructor first loads the bar's own texture with a private AssetManager
 * and blocks until it is ready. It then fills the CatsModel singleton with world files and saved
 * progress and calls CatsLoadManager.init(). Each render call advances loading with keepLoading,
 * draws the bar from getLoadProgress, and at full progress calls processLoad and switches to
 * CatsStartScreen.
 */
package de.dalroro.games.bubbleshootercatsedition.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.dalroro.games.bubbleshootercatsedition.BubbleShooterCatsEdition;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsLoadManager;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;

public class CatsLoadingScreen implements Screen {
	private final static String TAG = "CatsLoadingScreen";
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private float lastProgress;
	private AssetManager loadingManager;
	private Texture loadTex;
	private TextureRegion loadEmpty;
	private BubbleShooterCatsEdition game;
	private CatsModel model;

	public CatsLoadingScreen(BubbleShooterCatsEdition game) {
		this.game = game;
		camera = new OrthographicCamera();
		// The false flag gives a y-up camera over a fixed 480 by 800 area, so the bar's
		// coordinates below are in that space whatever the window size.
		camera.setToOrtho(false, 480f, 800f);
		batch = new SpriteBatch();

		loadingManager = new AssetManager();
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		param.minFilter = Texture.TextureFilter.Linear;
		param.magFilter = Texture.TextureFilter.Linear;
		param.genMipMaps = true;

		loadingManager.load("images/loading.png", Texture.class, param);
		// finishLoading blocks until the texture is in memory, which the get call just below
		// needs.
		loadingManager.finishLoading();

		loadTex = loadingManager.get("images/loading.png", Texture.class);
		// The lower 133 by 50 strip of the texture is the empty bar, and the upper strip from y 0
		// is the filled bar drawn over it.
		loadEmpty = new TextureRegion(loadTex, 0, 50, 133, 50);

		// run model
		CatsModel.getInstance().loadWorldFiles();
		CatsModel.getInstance().loadProgress();
		model = CatsModel.getInstance();

		CatsLoadManager.init();
	}

	@Override
	public void render(float delta) {
		// Once hasLoaded is true this method draws nothing, so a frame left on this screen stays
		// blank.
		if (!CatsLoadManager.hasLoaded()) {
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			camera.update();
			batch.setProjectionMatrix(camera.combined);

			batch.begin();
			CatsLoadManager.keepLoading();
			float progress = CatsLoadManager.getLoadProgress();
			// Logs only after a jump of more than 0.1 since the last log, e.g. 0.05 is skipped,
			// 0.12 is logged, and the next log needs more than 0.22.
			if (progress - lastProgress > 0.1f) {
				Gdx.app.log(TAG, "progress: " + progress);
				lastProgress = progress;
			}

			float startX = 175;
			float startY = 400;

			batch.draw(loadEmpty, startX, startY);
			// Destination and source widths are both progress times 133, so the filled strip is
			// cropped, not stretched; at 0.5 this draws the left 66 pixels.
			batch.draw(loadTex, startX, startY, // position
					(int) (progress * 133), 50, // size
					0, 0, // start point
					(int) (133 * progress), // width
					50, // height
					false, false);

			batch.end();
			// Only an exact 1f ends loading, and processLoad runs before the start screen is
			// built.
			if (progress == 1f) {
				CatsLoadManager.processLoad();
				game.setScreen(new CatsStartScreen(game));
			}
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		Gdx.app.log(TAG, "show()");
	}

	@Override
	public void hide() {
		Gdx.app.log(TAG, "hide()");
	}

	@Override
	public void pause() {
		Gdx.app.log(TAG, "pause()");
	}

	@Override
	public void resume() {
		Gdx.app.log(TAG, "resume()");
	}

	@Override
	public void dispose() {
		Gdx.app.log(TAG, "dispose()");
		batch.dispose();
		loadingManager.dispose();
	}
}

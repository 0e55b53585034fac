/*
 * Builds the main menu as a tree of sprites in a SpriteContainer, which becomes the input
 * processor and reports touches back to touch(). The constructor creates the camera and container,
 * adds the background, logo, play button and a row of small buttons, then sets menu music, hides
 * the banner ad and tracks the view. touch() lets the settings panel handle a touch first and
 * matches the other buttons by identity. Each button starts a model helper call or a screen change
 * through game.setScreen.
 */
package de.dalroro.games.bubbleshootercatsedition.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshootercatsedition.BubbleShooterCatsEdition;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.panels.SettingsPanel;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.SpriteContainer;
import de.dalroro.libgdx.input.IBackListener;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.platforms.DalroroAds;
import de.dalroro.libgdx.platforms.DalroroTracker;
import de.dalroro.libgdx.tools.Vibrator;

/**
 * Main menu. Every button acts on touch up, and the back key leaves through the dragon ad screen.
 */
public class CatsStartScreen implements Screen, ITouchListener {

	private final static String TAG = "CatsStartScreen";
	private OrthographicCamera camera;

	private CatsModel worldModel;
	private SpriteContainer renderer;
	private final BubbleShooterCatsEdition game;

	private DalroroSprite background;
	private DalroroSprite logo;
	private DalroroSprite playButton;
	private DalroroSprite highscoreButton;
	private DalroroSprite moreGamesButton;
	private DalroroSprite adFreeButton;
	private SettingsPanel settingsPanel;
	private DalroroSprite achievementsButton;

	public CatsStartScreen(BubbleShooterCatsEdition game) {
		this.game = game;

		// initContainer must come first, because the sprites are added to the renderer it creates.
		initContainer();
		initCormanSprites();

		CatsSounds.setMusicType(CatsSounds.MUSIC_MENU);
		DalroroAds.getInstance().hideBanner();
		DalroroTracker.trackView("StartScreen");
	}

	private void initContainer() {
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 480f, 800f);
		worldModel = CatsModel.getInstance();
		renderer = new SpriteContainer();
		renderer.init(1000, camera);
		renderer.backListener = new IBackListener() {

			@Override
			public void backPressed() {
				game.setScreen(new DragonAdScreen(game));
			}
		};
		// Makes this screen's container the one that receives all input, in place of whatever the
		// previous screen set.
		Gdx.input.setInputProcessor(renderer);
		renderer.touchListener = this;
	}

	private void initCormanSprites() {
		background = new DalroroSprite(240f, 400f,
				CatsSprites.background01, false);
		renderer.addBackground(background);
		logo = new DalroroSprite(240f, 550f, CatsSprites.logo,
				false);
		renderer.addChild(logo);

		playButton = new DalroroSprite(240f, 320f, CatsSprites.playButton,
				true);
		// Each touchable button gets a second region from its pressed or off counterpart.
		playButton.setTouchRegion(CatsSprites.playButtonPressed);
		renderer.addChild(playButton);

		DalroroSprite ball01 = new DalroroSprite(322f, 93f,
				CatsSprites.startBall01, false);
		renderer.addChild(ball01);
		DalroroSprite ball02 = new DalroroSprite(412f, 75f,
				CatsSprites.startBall02, false);
		renderer.addChild(ball02);

		// The four small buttons share y 50 and sit at x 50, 125, 200 and 275.
		moreGamesButton = new DalroroSprite(50, 50,
				CatsSprites.btnMoreGames, true);
		moreGamesButton.setTouchRegion(CatsSprites.btnMoreGamesOff);
		renderer.addChild(moreGamesButton);

		adFreeButton = new DalroroSprite(275, 50,
				CatsSprites.btnNoAdsSmall, true);
		adFreeButton.setTouchRegion(CatsSprites.btnNoAdsOffSmall);
		renderer.addChild(adFreeButton);

		achievementsButton = new DalroroSprite(125, 50, CatsSprites.btnGoogleAchievements, true);
		achievementsButton.setTouchRegion(CatsSprites.btnGoogleAchievementsOff);
		renderer.addChild(achievementsButton);

		highscoreButton = new DalroroSprite(200, 50,
				CatsSprites.btnGoogleLeader, true);
		highscoreButton.setTouchRegion(CatsSprites.btnGoogleLeaderOff);
		renderer.addChild(highscoreButton);

		settingsPanel = new SettingsPanel(423, 670);
		renderer.addChild(settingsPanel);

		// The switch has only a default branch, so on every app store the ad-free button is hidden
		// whenever the model reports ad-free.
		switch (BubbleShooterCatsEdition.appStore) {
		default:
			if (worldModel.isAdFree()) {
				adFreeButton.visible = false;
			}
			break;
		}

	}

	@Override
	public void render(float delta) {
		renderer.render(delta);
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

		Gdx.app.log(TAG, "dispose()");
	}

	@Override
	public boolean touch(GameObject object, int type, Vector2 touchPoint) {
		// The settings panel gets the touch first; if it returns true, no menu button below reacts
		// to it.
		if (settingsPanel.touch(object, type, touchPoint))
			return true;

		// Type 0 is touch down and 1 is touch up; any other type returns false at once.
		switch (type) {
		case 0: // touch down
			if (object == playButton) {
				// Only the play button vibrates on touch down; the other buttons give no feedback
				// until they act on release.
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			}
			break;

		case 1: // touch up
			// Each matched button returns true right away, so at most one action runs per touch.
			if (object == playButton) {
				startGame();
				return true;
			}

			if (object == highscoreButton) {
				worldModel.playHelper.showLeaderboard();
				return true;
			}

			if (object == moreGamesButton) {
				showMoreGames();
				return true;
			}

			if (object == adFreeButton) {
				buyAdfree();
				return true;
			}

			if (object == achievementsButton) {
				worldModel.playHelper.showAchievements();
				return true;
			}
			break;

		default:
			return false;

		}
		// Touch down, and a touch up on no known button, both end here with false.
		return false;
	}

	private void showMoreGames() {
		worldModel.playHelper.showMoreGames();
	}

	private void buyAdfree() {
		worldModel.purchaseManager.purchasePremium();
	}

	private void startGame() {
		// The play button is hidden before the level screen replaces this one.
		playButton.visible = false;
		game.setScreen(new CatsLevelsScreen(game));
	}
}

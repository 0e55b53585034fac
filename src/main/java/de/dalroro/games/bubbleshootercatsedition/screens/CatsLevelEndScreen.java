/*
 * Shows the result of a finished level, either a win layout with a dancing cat, light, text and
 * stars or a loss layout, on a fixed 480x800 camera, then reveals the navigation buttons once the
 * star animation is done. The constructor builds the view and then either shows an interstitial ad
 * and starts the animation when it closes, or starts the animation right away. Every timed step is
 * scheduled on the shared model's tweenManager. Releases on the buttons go through fadeAllOut,
 * whose locked flag lets only the first navigation request schedule a screen change.
 */
package de.dalroro.games.bubbleshootercatsedition.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshootercatsedition.BubbleShooterCatsEdition;
import de.dalroro.games.bubbleshootercatsedition.gameobjects.GameStars;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.model.Scoreboard;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.SpriteContainer;
import de.dalroro.libgdx.input.IBackListener;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.platforms.AdListener;
import de.dalroro.libgdx.platforms.DalroroAds;
import de.dalroro.libgdx.tools.Vibrator;
import de.dalroro.libgdx.tween.GameObjectAccessor;

public class CatsLevelEndScreen implements Screen, ITouchListener, IBackListener
{

	private BubbleShooterCatsEdition game;

	private DalroroSprite background;

	private SpriteContainer renderer;
	private OrthographicCamera camera;

	/**
	 * Set by fadeAllOut on the first navigation request and never cleared, so any later replay,
	 * next or back request is ignored.
	 */
	private boolean locked;

	private CatsModel worldModel;

	private DalroroSprite replayButton;

	private DalroroSprite abortButton;

	private DalroroSprite playNextButton;

	/**
	 * Capacity handed to renderer.init.
	 */
	private static final int maxItems = 1000;

	/**
	 * Set at the end of initView; render draws nothing until it is true.
	 */
	private boolean isInited;

	private Scoreboard scoreBoard;

	private GameStars stars;

	private DalroroSprite leaderboardBtn;

	private DalroroSprite achievementsBtn;

	public CatsLevelEndScreen(BubbleShooterCatsEdition game, Scoreboard scoreBoard)
	{

		this.game = game;
		this.scoreBoard = scoreBoard;

		initModel();
		initView();

		// Must follow initView, because startAnimation calls stars.receiveStar and later
		// showButtons touches sprites that createUI creates.
		checkInterstitial();

		CatsSounds.setMusicType(CatsSounds.MUSIC_MENU);

		DalroroAds.getInstance().showBanner(true);
	}

	private void checkInterstitial()
	{
		// An ad is shown only when the selected level index is above 0, a random draw exceeds 0.66
		// (roughly one time in three), and an interstitial is already loaded; in every other case
		// the animation starts immediately.
		if(worldModel.getSelectedLevelIndex() > 0 && (CatsSprites.rand.nextFloat() > 0.66f) && DalroroAds.getInstance().hasInterstitialLoaded())
		{
			// With the ad path, the star animation and the buttons wait until onAdClosed fires.
			DalroroAds.getInstance().setInterstitialListener(new AdListener()
			{

				@Override
				public void onAdLoaded()
				{
				}

				@Override
				public void onAdClosed()
				{
					startAnimation();
				}
			});

			DalroroAds.getInstance().showInterstitial();
		}
		else
		{
			startAnimation();
		}
	}

	private void startAnimation()
	{
		// Buttons appear after a base 0.9 s plus 0.6 s per star, while star i arrives at 0.9 +
		// 0.6·i s; with 3 stars they arrive at 0.9, 1.5 and 2.1 s and the buttons at 0.9 + 1.8 =
		// 2.7 s.
		float delay = 0.9f;

		// stars is only created for a solved level, so this guard is what keeps receiveStar off a
		// null field after a loss.
		if(scoreBoard.solved)
		{

			for(int i = 0; i < scoreBoard.stars; i++)
			{
				stars.receiveStar(i * 0.6f + 0.9f);
			}

			delay += 0.6f * scoreBoard.stars;
		}

		TweenCallback callback = new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				showButtons();
			}
		};

		Tween.call(callback).delay(delay).start(worldModel.tweenManager);
	}

	private void initModel()
	{
		worldModel = CatsModel.getInstance();
	}

	protected void initView()
	{

		createRenderer();
		createUI();
		
		isInited = true;
	}

	private void createRenderer()
	{
		camera = new OrthographicCamera();
		// 480x800 virtual units with y pointing up, which all sprite coordinates below assume.
		camera.setToOrtho(false, 480, 800);

		renderer = new SpriteContainer();
		renderer.init(maxItems, camera);
		// The renderer replaces the previous input processor; touch and back events come back to
		// this screen through the two listener fields.
		Gdx.input.setInputProcessor(renderer);
		renderer.touchListener = this;
		renderer.backListener = this;
	}

	private void createUI()
	{

		DalroroSprite lightSpot;

		if(scoreBoard.solved)
		{
			background = new DalroroSprite(240, 400, 480, 800, CatsSprites.backgroundWin, false);

			DalroroSprite dancingCat = new DalroroSprite(240, 380, 240, 190, CatsSprites.catCelebrateAnimation, false);
			renderer.addChild(dancingCat);

			lightSpot = new DalroroSprite(240, 400, CatsSprites.winLight, false);
			renderer.addChild(lightSpot);
			
			DalroroSprite greatText = new DalroroSprite(240, 590, CatsSprites.winnerText, false);
			renderer.addChild(greatText);

			// Only created on a win; startAnimation relies on that.
			stars = new GameStars(175, 505, 2.5f);
			renderer.addChild(stars);
			
			CatsSounds.playSound(CatsSounds.cheerSound);
		}
		else
		{
			background = new DalroroSprite(240, 400, 480, 800, CatsSprites.backgroundLoose, false);

			DalroroSprite meow = new DalroroSprite(240, 640, CatsSprites.meow, false);
			renderer.addChild(meow);

			DalroroSprite oh1 = new DalroroSprite(125, 533, CatsSprites.oooh, false);
			oh1.rotation = 30f;
			renderer.addChild(oh1);

			DalroroSprite oh2 = new DalroroSprite(330, 483, CatsSprites.oooh, false);
			oh2.rotation = -30f;
			renderer.addChild(oh2);
			
			CatsSounds.playSound(CatsSounds.cartoonCuaCuaCua);
		}
		renderer.addBackground(background);

		DalroroSprite hud = new DalroroSprite(0, 0, CatsSprites.loseHud, false);
		hud.setAlignment(GameObject.LEFT, GameObject.BOTTOM);
		renderer.addChild(hud);

		replayButton = new DalroroSprite(65, 38, CatsSprites.replaySymbol0, true);
		replayButton.setTouchRegion(CatsSprites.replaySymbol1);
		renderer.addChild(replayButton);

		abortButton = new DalroroSprite(415, 38, CatsSprites.abortButton, true);
		abortButton.setTouchRegion(CatsSprites.abortButtonPressed);
		renderer.addChild(abortButton);

		playNextButton = new DalroroSprite(240, 38, CatsSprites.hudPlayButton, true);
		playNextButton.setTouchRegion(CatsSprites.hudPlayButtonPressed);
		renderer.addChild(playNextButton);

		leaderboardBtn = new DalroroSprite(435, 300, CatsSprites.btnGoogleLeader, true);
		leaderboardBtn.setTouchRegion(CatsSprites.btnGoogleLeaderOff);
		renderer.addChild(leaderboardBtn);

		achievementsBtn = new DalroroSprite(435, 200, CatsSprites.btnGoogleAchievements, true);
		achievementsBtn.setTouchRegion(CatsSprites.btnGoogleAchievementsOff);
		renderer.addChild(achievementsBtn);

		// All five buttons start hidden; showButtons reveals them once the delay from
		// startAnimation has passed.
		leaderboardBtn.visible = false;
		achievementsBtn.visible = false;
		replayButton.visible = false;
		abortButton.visible = false;
		playNextButton.visible = false;

	}

	protected void showButtons()
	{

		replayButton.visible = true;
		abortButton.visible = true;
		// Next is offered only for a solved level that has a following level, so after a loss or
		// on the last level only replay and abort are revealed.
		if(scoreBoard.solved && worldModel.hasNextLevel())
		{
			playNextButton.visible = true;
		}

		leaderboardBtn.visible = true;
		achievementsBtn.visible = true;

		// Shared by both badges so each plays the same chime shortly after its badge starts
		// growing.
		TweenCallback greatCallback = new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				CatsSounds.playSound(CatsSounds.heavenPurchaseSound, CatsSounds.SFX_VOLUME_LOW);
			}
		};

		if(worldModel.hasNewHighscore)
		{
			// Cleared here so the badge appears only once per new highscore.
			worldModel.hasNewHighscore = false;

			// Placed 20 left of and 25 above the leaderboard button, tilted 30 degrees and started
			// at scale 0.01 so the elastic tween grows it to 0.7 after 0.2 s, with the chime at
			// 0.3 s.
			DalroroSprite animationNew = new DalroroSprite(leaderboardBtn.getX() - 20, leaderboardBtn.getY() + 25, CatsSprites.iconNew, false);
			animationNew.rotation = 30f;
			animationNew.setScale(0.01f);
			renderer.addChild(animationNew);

			Tween.to(animationNew, GameObjectAccessor.SCALE, 0.7f).target(0.7f).start(worldModel.tweenManager).ease(Elastic.OUT).delay(0.2f);
			Tween.call(greatCallback).delay(0.3f).start(worldModel.tweenManager);
		}

		achievementsBtn.visible = true;

		if(worldModel.hasNewAchievement)
		{
			worldModel.hasNewAchievement = false;

			// Mirrors the leaderboard badge (20 to the right, -30 degrees) with delays of 0.4 and
			// 0.5 s so the two badges and chimes are staggered.
			DalroroSprite animationNew = new DalroroSprite(achievementsBtn.getX() + 20, achievementsBtn.getY() + 25, CatsSprites.iconNew, false);
			animationNew.rotation = -30f;
			animationNew.setScale(0.01f);
			renderer.addChild(animationNew);

			Tween.to(animationNew, GameObjectAccessor.SCALE, 0.7f).target(0.7f).start(worldModel.tweenManager).ease(Elastic.OUT).delay(0.4f);
			Tween.call(greatCallback).delay(0.5f).start(worldModel.tweenManager);
		}
	}

	@Override
	public void render(float deltaTime)
	{
		if(isInited)
		{
			renderer.render(deltaTime);
		}
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void show()
	{
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
	}

	// ///////////////////////////
	// ITouchListener implementation //
	// / ///////////////////////////

	@Override
	public boolean touch(GameObject gameObject, int type, Vector2 touchPoint)
	{

		// Only a release on one of the handled buttons returns true; every other event returns
		// false.
		// 1 = released, 0 = pressed
		if(type == 1)
		{
			// Buttons are matched by identity; abort routes through backPressed so it and the
			// device back key share one path.
			if(gameObject == replayButton)
			{
				tryAgain();
				return true;
			}
			else if(gameObject == playNextButton)
			{
				startNextLevel();
				return true;
			}
			else if(gameObject == leaderboardBtn)
			{
				worldModel.playHelper.showLeaderboard();
				return true;
			}
			else if(gameObject == achievementsBtn)
			{
				worldModel.playHelper.showAchievements();
				return true;
			}
			else if(gameObject == abortButton)
			{
				backPressed();
				return true;
			}
		}
		else if(type == 0)
		{
			// A press only vibrates; navigation happens on release.
			if(gameObject == replayButton || gameObject == playNextButton || gameObject == leaderboardBtn || gameObject == achievementsBtn || gameObject == abortButton)
			{
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			}
		}

		return false;
	}

	/**
	 * Rebuilds the game screen without changing the model's selection, unlike startNextLevel.
	 */
	private void tryAgain()
	{
		TweenCallback callback = new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				game.setScreen(new CatsGameScreen(game));
			}
		};

		fadeAllOut(callback);

	}

	private void startNextLevel()
	{
		TweenCallback callback = new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				// hasNextLevel is checked again when the callback fires; with no next level the
				// player lands on the level list instead.
				if(worldModel.hasNextLevel())
				{
					worldModel.selectNextLevel();
					game.setScreen(new CatsGameScreen(game));
				}
				else
				{
					game.setScreen(new CatsLevelsScreen(game));
				}

			}
		};

		fadeAllOut(callback);
	}

	/**
	 * No fade is animated: the callback is scheduled with zero delay, so the screen change runs on
	 * a later tweenManager update rather than inside the touch handler, and the lock stops double
	 * scheduling.
	 */
	private void fadeAllOut(TweenCallback callback)
	{
		if(!locked)
		{

			locked = true;

			float delay = 0f;

			Tween.call(callback).delay(delay).start(worldModel.tweenManager);
		}
	}

	@Override
	public void backPressed()
	{

		TweenCallback callback = new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				game.setScreen(new CatsLevelsScreen(game));
			}
		};

		fadeAllOut(callback);
	}
}

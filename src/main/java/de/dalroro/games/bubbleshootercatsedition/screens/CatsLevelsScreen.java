/*
 * Lets the player pick a level, laying each world out as a 480-wide page of level buttons side by
 * side inside one holder and showing a world by moving the holder to minus its index times 480.
 * The model's selected world index drives the view: selectWorld writes it, updates the page
 * counter and arrow buttons, and tweens the holder there. Horizontal drags move the holder
 * directly and, on release, snap to the previous, next or same world. Picking an unlocked level in
 * an unlocked world locks the screen and opens the game screen after 0.3 s, while render hides
 * pages that are off screen each frame.
 */
package de.dalroro.games.bubbleshootercatsedition.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshootercatsedition.BubbleShooterCatsEdition;
import de.dalroro.games.bubbleshootercatsedition.gameobjects.KoalaButton;
import de.dalroro.games.bubbleshootercatsedition.gameobjects.LevelButton;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.model.LevelVO;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.DalroroText;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.SpriteContainer;
import de.dalroro.libgdx.input.IBackListener;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.platforms.DalroroAds;
import de.dalroro.libgdx.tools.Vibrator;
import de.dalroro.libgdx.tween.GameObjectAccessor;

public class CatsLevelsScreen implements Screen, ITouchListener, IBackListener
{

	private BubbleShooterCatsEdition game;

	private SpriteContainer renderer;

	private GameObject holder;

	private DalroroSprite forwardButton;

	private DalroroSprite worldBackButton;

	private DalroroSprite backButton;

	/**
	 * Set once by fadeOut and never cleared, so only the first level pick starts a screen change.
	 */
	private boolean locked;

	private GameObject[] worldScreens;

	private TweenCallback fadeOutCallback;

	private CatsModel worldModel;

	/**
	 * Holds an entry only for worlds that were locked when the screen was built; the others stay
	 * null.
	 */
	private Worldlock[] worldLocks;

	private DalroroText screenTf;

	/**
	 * Starts null; a press on empty space sets READY and moving past 12 units sets ACTIVE.
	 * INACTIVE is never assigned here.
	 */
	private DragModes dragMode;

	/**
	 * Press x while READY, then the previous move x while ACTIVE.
	 */
	private float lastTouchPointX;

	/**
	 * Holder x at the press, compared in finalizeDrag to measure the drag.
	 */
	private float startHolderX;

	private static enum DragModes
	{
		READY, ACTIVE, INACTIVE;
	}

	public CatsLevelsScreen(BubbleShooterCatsEdition game)
	{
		this.game = game;

		worldModel = CatsModel.getInstance();

		initContainer();

		initCormanSprites();

		CatsSounds.setMusicType(CatsSounds.MUSIC_MENU);

		DalroroAds.getInstance().showBanner(true);
	}

	private void initContainer()
	{
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, 480, 800);

		renderer = new SpriteContainer();
		renderer.init(1000, camera);
		Gdx.input.setInputProcessor(renderer);
		renderer.touchListener = this;
		renderer.backListener = this;
	}

	private void initCormanSprites()
	{

		int x = 0;

		int numWorlds = worldModel.getNumWorlds();

		holder = new GameObject();

		renderer.addChild(holder);

		int levelLabelNum = 0;

		worldLocks = new Worldlock[numWorlds];
		worldScreens = new GameObject[numWorlds];

		for(int i = 0; i < numWorlds; i++)
		{

			// World i sits at x = 480·i, e.g. the third world at 960.
			worldScreens[i] = new GameObject(x, 0);
			x += 480;

			holder.addChild(worldScreens[i]);

			DalroroSprite background = new DalroroSprite(240, 0, 480, 800, CatsSprites.getWorldBackground(i), true);
			background.setAlignment(GameObject.CENTER, GameObject.BOTTOM);
			worldScreens[i].addChild(background);

			int numLevels = worldModel.getWorldVO(i).levelVOs.length;

			int col = 0;

			// Columns are 480/8 = 60 wide and buttons sit at x = (0.5 + 2·col)·60, i.e. 30, 150,
			// 270 and 390; after the fourth column the row drops by the button height plus 17 from
			// the starting y of 610.
			float holderX = 480 / 8f;
			float holderY = 610f;

			for(int j = 0; j < numLevels; j++)
			{
				// The label counts across all worlds, so numbering continues from world to world,
				// while index j restarts at 0 in each world to match levelVOs.
				levelLabelNum++;
				LevelVO levelVO = worldModel.getWorldVO(i).levelVOs[j];

				LevelButton koalaButton = new LevelButton((0.5f + col * 2) * holderX, holderY, levelVO, Integer.toString(levelLabelNum), i);
				koalaButton.index = j;

				worldScreens[i].addChild(koalaButton);

				col++;
				if(col > 3)
				{
					col = 0;
					holderY -= (koalaButton.getHeight() + 17f);
				}

			}

			// Added after the level buttons, centered on the page.
			if(worldModel.getWorldVO(i).isLocked())
			{
				worldLocks[i] = new Worldlock(240, 400, worldModel.getWorldVO(i).unlock);
				worldScreens[i].addChild(worldLocks[i]);
			}
		}

		forwardButton = new DalroroSprite(289, 60, CatsSprites.forwardButton, true);
		forwardButton.setTouchRegion(CatsSprites.forwardButtonPressed);
		renderer.addChild(forwardButton);

		worldBackButton = new DalroroSprite(195, 60, CatsSprites.worldBackButton, true);
		worldBackButton.setTouchRegion(CatsSprites.worldBackButtonPressed);
		renderer.addChild(worldBackButton);

		backButton = new DalroroSprite(430, 60, CatsSprites.abortButton, true);
		backButton.setTouchRegion(CatsSprites.abortButtonPressed);
		renderer.addChild(backButton);

		DalroroSprite star = new DalroroSprite(35, 70, CatsSprites.levelStar, false);
		star.setScale(0.4f);
		renderer.addChild(star);

		DalroroText totalStarsTf = new DalroroText(60, 100, CatsSprites.fontKomika, "");
		totalStarsTf.setAlignment(GameObject.LEFT, GameObject.CENTER);
		totalStarsTf.setScale(1.2f);
		totalStarsTf.setText("" + worldModel.getTotalStars());
		renderer.addChild(totalStarsTf);

		screenTf = new DalroroText(240, 45, CatsSprites.fontKomika, "");
		screenTf.setScale(1.0f);
		renderer.addChild(screenTf);

		// The loop stops at the first locked world, so the start is the last unlocked world before
		// it; if world 0 is locked the start stays 0.
		int startWorldIndex = 0;

		for(int i = 0; i < numWorlds; i++)
		{
			if(worldModel.getWorldVO(i).isLocked())
			{
				break;
			}
			else
			{
				startWorldIndex = i;
			}
		}

		float delay = 0.3f;
		selectWorld(startWorldIndex, delay);
	}

	private void worldToggle(int num)
	{
		// Relative step: +1 or -1 moves a page and 0 re-snaps to the current one.
		selectWorld(worldModel.getSelectedWorldIndex() + num, 0f);
	}

	private void selectWorld(int index, float delay)
	{
		worldModel.selectWorld(index);

		screenTf.setText(Integer.toString(worldModel.getSelectedWorldIndex() + 1) + " / " + Integer.toString(worldModel.getNumWorlds()));

		// Stops any running slide or tween on the holder so the new one does not compete with it.
		worldModel.tweenManager.killTarget(holder);

		float targetX = -worldModel.getSelectedWorldIndex() * 480;

		// 0.6 s per page of distance: from x 0 to -960 takes 1.2 s, and a holder already in place
		// gets 0.
		float duration = (Math.abs(targetX - holder.getX()) / 480f) * 0.6f;

		Tween.to(holder, GameObjectAccessor.POSITION_X, duration).delay(delay).target(targetX).ease(Sine.OUT).start(worldModel.tweenManager);

		// setting button states
		if(worldModel.getSelectedWorldIndex() == 0)
		{
			// At either end the arrow shows its pressed image and stops taking touches.
			worldBackButton.setTextureRegion(CatsSprites.worldBackButtonPressed);
			worldBackButton.touchable = false;
		}
		else
		{
			worldBackButton.setTextureRegion(CatsSprites.worldBackButton);
			worldBackButton.touchable = true;
		}

		if(worldModel.getSelectedWorldIndex() == worldModel.getNumWorlds() - 1)
		{
			forwardButton.setTextureRegion(CatsSprites.forwardButtonPressed);
			forwardButton.touchable = false;
		}
		else
		{
			forwardButton.touchable = true;
			forwardButton.setTextureRegion(CatsSprites.forwardButton);
		}
	}

	private boolean selectLevel(int index)
	{
		boolean retValue = false;

		if(!locked)
		{
			if(worldModel.getSelectedWorldVO().isLocked())
			{
				// A tap in a locked world plays the lock's warning and returns false, so touch can
				// fall through to its drag handling.
				worldLocks[worldModel.getSelectedWorldIndex()].warn();
			}
			else if(worldModel.getSelectedWorldVO().levelVOs[index].isLocked())
			{
				// locked level: the touch is ignored
			}
			else
			{
				retValue = true;
				worldModel.selectLevel(index);
				fadeOutCallback = new TweenCallback()
				{
					@Override
					public void onEvent(int type, BaseTween<?> source)
					{
						game.setScreen(new CatsGameScreen(game));
					}
				};

				fadeOut(fadeOutCallback);
			}
		}
		return retValue;
	}

	private void fadeOut(final TweenCallback callback)
	{
		if(!locked)
		{
			locked = true;
			
			// The 0.3 s delay lets the tap register before the game screen replaces this one.
			Tween.call(callback).delay(0.3f).start(worldModel.tweenManager);

		}
	}

	@Override
	public void render(float delta)
	{

		checkVisibility();

		renderer.render(delta);
	}

	private void checkVisibility()
	{
		int len = worldScreens.length;

		for(int i = 0; i < len; i++)
		{
			// A page is visible while its left edge lies in (-holderX - 480, 480 - holderX); with
			// the holder at -480 only the page at 480 qualifies, while pages at 0 and 960 are
			// hidden.
			worldScreens[i].visible = (worldScreens[i].getX() > -holder.getX() - 480 && worldScreens[i].getX() < 480 - holder.getX());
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
		renderer.dispose();
	}

	// //////////////////////////////////////
	// //// implementation of ITouchListener
	// ////////////////////////////////////////////////

	@Override
	public boolean touch(GameObject gameObject, int type, Vector2 touchPoint)
	{

		// 1 = released, 0 = pressed, 2 = moved
		if(type == 1)
		{
			// Level buttons carry their index within the world; a pick that fails falls through to
			// the drag and button checks.
			if(gameObject.type == KoalaButton.TYPE && selectLevel(gameObject.index))
			{
				return true;
			}
			else if(dragMode == DragModes.ACTIVE)
			{
				dragMode = DragModes.READY;
				finalizeDrag();
				return true;
			}
			else if(gameObject == backButton)
			{
				backPressed();
				return true;
			}
			else if(gameObject == forwardButton)
			{
				worldToggle(1);
				return true;
			}
			else if(gameObject == worldBackButton)
			{
				worldToggle(-1);
				return true;
			}

		}
		else if(type == 0)
		{
			// A press on a button only vibrates; any other press arms a possible drag and records
			// where it began.
			if(gameObject.type == KoalaButton.TYPE || gameObject == backButton || gameObject == forwardButton || gameObject == worldBackButton)
			{
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			}
			else
			{
				dragMode = DragModes.READY;
				lastTouchPointX = touchPoint.x;
				startHolderX = holder.getX();
			}

		}
		else if(type == 2)
		{
			if(dragMode == DragModes.READY)
			{
				// The 12-unit threshold keeps small finger jitter from turning a tap into a drag;
				// once it is passed the running slide is killed.
				if(Math.abs(touchPoint.x - lastTouchPointX) > 12)
				{
					worldModel.tweenManager.killTarget(holder);
					dragMode = DragModes.ACTIVE;
					lastTouchPointX = touchPoint.x;
				}
			}
			if(dragMode == DragModes.ACTIVE)
			{
				// Holds old minus new here, so the holder moves by new minus old and follows the
				// finger: old 200 and new 185 give 15, and the holder moves by -15.
				lastTouchPointX -= touchPoint.x;
				holder.addToPosition(-lastTouchPointX, 0);
				lastTouchPointX = touchPoint.x;
			}
		}

		return false;
	}

	@Override
	public void backPressed()
	{
		// Leaves at once, with no lock or delay.
		game.setScreen(new CatsStartScreen(game));
	}

	private void finalizeDrag()
	{
		float holderDelta = holder.getX() - startHolderX;

		// A drag under 100 units snaps back; dragging right (positive delta) goes to the previous
		// world and dragging left to the next.
		if(Math.abs(holderDelta) < 100)
		{
			worldToggle(0);
		}
		else if(holderDelta > 0)
		{

			worldToggle(-1);
		}
		else
		{
			worldToggle(1);
		}
	}
}

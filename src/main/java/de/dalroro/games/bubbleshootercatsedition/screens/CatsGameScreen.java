/*
 * One level of play: the constructor builds a 480x800 camera and sprite container, a fresh
 * CatsGamePlayModel, the layered UI and a CatsGameUpdater, then scrolls the bubble field into view
 * before play starts. Each frame, render caps the time step, lets the updater advance the model,
 * and moves the camera and the HUD layers to the model's camY. Touch and back input are routed by
 * gamePlayModel.state: running play fires bubbles or spends power-ups, and the paused state drives
 * the pause panel. Pause and resume slide whole layers sideways with tweens guarded by isTweening.
 * The updater reports the level's end through fail() and success(), which save progress, send
 * tracking events and switch to CatsLevelEndScreen.
 */
package de.dalroro.games.bubbleshootercatsedition.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshootercatsedition.BubbleShooterCatsEdition;
import de.dalroro.games.bubbleshootercatsedition.gameobjects.CatBubble;
import de.dalroro.games.bubbleshootercatsedition.gameobjects.GameStars;
import de.dalroro.games.bubbleshootercatsedition.gameobjects.PowerUpButton;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsGameUpdater;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsGamePlayModel;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.model.PowerUpVO;
import de.dalroro.games.bubbleshootercatsedition.panels.PausePanel;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.IGameListener;
import de.dalroro.libgdx.SpriteContainer;
import de.dalroro.libgdx.input.IBackListener;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.platforms.DalroroAds;
import de.dalroro.libgdx.platforms.DalroroTracker;
import de.dalroro.libgdx.tools.Vibrator;
import de.dalroro.libgdx.tween.GameObjectAccessor;

public class CatsGameScreen implements Screen, ITouchListener, IGameListener, IBackListener {

	/**
	 * Action labels passed to trackLevelEnd; success() relies on passing this exact constant for
	 * the extra win event.
	 */
	private static final String EVENT_WIN="win";
	private static final String EVENT_FAIL="fail";
	private static final String EVENT_ABORT="abort";
	private static final String EVENT_RESET="reset";
	
	private OrthographicCamera camera;
	/**
	 * Receives all input as the input processor and forwards touches and back presses to this
	 * screen.
	 */
	private SpriteContainer renderer;
	private BubbleShooterCatsEdition game;
	private CatsModel worldModel;
	private CatsGamePlayModel gamePlayModel;
	private CatsGameUpdater updater;


	private PausePanel menu;
	private GameObject touchArea;
	private GameObject ui;
	private GameObject backUi;
	/**
	 * Holds the grid bubbles and the top bar, so they scroll together; dynamicKoalaHolder holds
	 * only the bubble in flight.
	 */
	private GameObject staticKoalaHolder;
	private GameObject dynamicKoalaHolder;
	private GameObject top;
	/**
	 * Stays false until the constructor has finished, so render does nothing before then.
	 */
	private boolean isInited;

	/**
	 * True while a pause or resume slide runs; pauseGame and resumeGame do nothing while it is
	 * set.
	 */
	private boolean isTweening;

	private boolean catIsThrowing;
	private DalroroSprite cat;
	private DalroroSprite arrow;
	private DalroroSprite basketBack;
	private DalroroSprite basketFront;
	private DalroroSprite gameFrame;
	private DalroroSprite hudBack;
	private DalroroSprite pauseButton;
	/**
	 * Capacity handed to renderer.init.
	 */
	private static final int maxItems=1200;
	private int[] powerUpXPositions;
	/**
	 * Per-type count of power-ups spent in this level, indexed by PowerUpVO type and reported by
	 * trackLevelEnd.
	 */
	private int[] usedPowerups;

	/**
	 * Order matters: createUI reads levelHeight and the model's power-ups, so the model must exist
	 * first; connectUpdater needs the holders and ui from createUI; the layers are added to the
	 * renderer last.
	 */
	public CatsGameScreen (BubbleShooterCatsEdition game) {
		this.game=game;
		createRenderer();
		createModel();
		createUI();
		connectUpdater();
		initLevel();
		addUI();
		resetCam();
		runIntro();
		isInited=true;

		CatsSounds.setMusicType(CatsSounds.MUSIC_GAMEPLAY);
		DalroroTracker.trackView("GameScreen "+CatsModel.getInstance().getWorldLevelString(false));
		DalroroTracker.trackEvent("gamePlay", "levelStart", CatsModel.getInstance().getWorldLevelString(false),1L);
		
		DalroroAds.getInstance().showBanner(false);
	}

	private void runIntro() {

		TweenCallback callback=new TweenCallback() { 			
			@Override public void onEvent(int evenType, BaseTween<?> ref) {
				// The callback sits only on the static holder's tween. Both tweens share the same
				// duration, so play resumes when the scroll ends, unless the pause menu is open.
				if(gamePlayModel.state!=CatsGamePlayModel.GAME_PAUSED) gamePlayModel.state=CatsGamePlayModel.GAME_RUNNING;
				gamePlayModel.resetNextColor();
				gamePlayModel.gameBubble.visible=true;
			}
		};
		// Both holders start 230 - levelHeight units low and tween up to 0; with levelHeight 1000
		// they start at -770.
		dynamicKoalaHolder.setY(230-gamePlayModel.levelHeight);
		staticKoalaHolder.setY(230-gamePlayModel.levelHeight);

		// The shooting bubble stays hidden, and state is not GAME_RUNNING, until the intro callback
		// runs.
		// Touches cannot fire during the intro.
		gamePlayModel.gameBubble.visible=false;
		// Longer levels scroll longer: levelHeight 800 gives 0.9 * 2 = 1.8 s, and 1600 gives 0.9 *
		// 3 = 2.7 s.
		float time=0.9f*(gamePlayModel.levelHeight/800+1);
		Tween.to(dynamicKoalaHolder, GameObjectAccessor.POSITION_Y, time).target(0).start(worldModel.tweenManager);
		Tween.to(staticKoalaHolder, GameObjectAccessor.POSITION_Y,time).target(0).setCallback(callback).start(worldModel.tweenManager);
	}

	private void createRenderer() {
		camera = new OrthographicCamera();
		// Virtual screen of 480 by 800 units with y pointing up; every layout number in this class
		// uses these units.
		camera.setToOrtho(false, 480, 800); 
		renderer=new SpriteContainer();
		renderer.init(maxItems,camera);
		Gdx.input.setInputProcessor(renderer);
		renderer.touchListener=this;
		renderer.backListener=this;
	}

	private void createModel() {
		usedPowerups=new int[PowerUpVO.LIST.length];
		worldModel=CatsModel.getInstance();	
		gamePlayModel = new CatsGamePlayModel(worldModel.tweenManager);
		// With no selected level it switches to the level list and gamePlayModel.init is not
		// called.
		if (worldModel.getSelectedLevelVO()==null){
			game.setScreen(new CatsLevelsScreen(game));			
		}else{
			gamePlayModel.init();			
		}
	

	}
	

	private void createUI() {
		backUi=new GameObject(0,0,0,0);
		ui=new GameObject(0,0,0,0);
		dynamicKoalaHolder=new GameObject(0,0,0,0);
		staticKoalaHolder=new GameObject(0,0,0,0);

		menu=new PausePanel(480,0);
		menu.visible=false;

		hudBack=new DalroroSprite(0, -6, CatsSprites.hudBack, false);
		hudBack.setAlignment(GameObject.LEFT, GameObject.BOTTOM);
		ui.addChild(hudBack);
		
		cat=new DalroroSprite(188, 130,CatsSprites.catIdleAnimation , false);
		backUi.addChild(cat);

		arrow=new DalroroSprite(280, 78,CatsSprites.arrow , false);
		backUi.addChild(arrow);
		
		
		basketBack=new DalroroSprite(328, 95,CatsSprites.basketBack , false);
		backUi.addChild(basketBack);
		basketFront=new DalroroSprite(328, 85,CatsSprites.basketFront , false);
		ui.addChild(basketFront);
		
		// The background is picked by the selected world index.
		gameFrame=new DalroroSprite(0, 0, 480,800,CatsSprites.getWorldBackground(worldModel.getSelectedWorldIndex()), false);
		gameFrame.setAlignment(GameObject.LEFT, GameObject.CENTER);

		gamePlayModel.dangerLine=new DalroroSprite(0, 181,CatsSprites.dangerLine, false);
		gamePlayModel.dangerLine.setAlignment(GameObject.LEFT, GameObject.CENTER);
		gamePlayModel.dangerLine.visible=false;
		ui.addChild(gamePlayModel.dangerLine);
		
		// The top bar sits 12 units above the level's height inside the static holder, so it moves
		// with the bubbles.
		top=new GameObject(240, gamePlayModel.levelHeight+12);
		DalroroSprite topBar=new DalroroSprite(0, 0,CatsSprites.dropBar  , false);
		DalroroSprite topLineLeft=new DalroroSprite(-170, 0,CatsSprites.dropLine  , false);
		topLineLeft.setAlignment(GameObject.CENTER, GameObject.BOTTOM);
		DalroroSprite topLineRight=new DalroroSprite(170, 0,CatsSprites.dropLine  , false);
		topLineRight.setAlignment(GameObject.CENTER, GameObject.BOTTOM);
		top.addChild(topBar);
		top.addChild(topLineLeft);
		top.addChild(topLineRight);
		staticKoalaHolder.addChild(top);

		pauseButton=new DalroroSprite(442, 25, CatsSprites.pauseButton,true);
		pauseButton.setAlignment(GameObject.CENTER, GameObject.CENTER);
		ui.addChild(pauseButton);
		// Indexed by power-up type, not by button: the button for type 0 goes to x 290, type 1 to
		// x 40, and so on. The button count is this array's length, so the model must hold at
		// least four power-ups.
		powerUpXPositions=new int[] {290,40,120,200};
		int len=powerUpXPositions.length;
		gamePlayModel.powerUpButtons=new PowerUpButton[len];
		for (int i = 0; i < len; i++) {
			PowerUpButton powerUpButton=new PowerUpButton(powerUpXPositions[gamePlayModel.powerUps[i].type], 31.5f, gamePlayModel.powerUps[i],true);

			powerUpButton.setAlignment(GameObject.CENTER, GameObject.CENTER);
			gamePlayModel.powerUpButtons[i]=powerUpButton;
			ui.addChild(powerUpButton);
		}
		gamePlayModel.tutorialArrow=new DalroroSprite(0, 0, CatsSprites.tutorialArrow, false);
		ui.addChild(gamePlayModel.tutorialArrow);
		gamePlayModel.tutorialArrow.visible=false;
		gamePlayModel.stars=new GameStars(390, 75,1);
		ui.addChild(gamePlayModel.stars);

		// The only touchable object that fires a bubble; render refreshes its bounds every frame
		// because ui follows the camera.
		touchArea=new GameObject(0,800,480,704);
		touchArea.setAlignment(GameObject.LEFT, GameObject.TOP);
		touchArea.touchable=true;
		ui.addChild(touchArea);
	}

	private void connectUpdater() {
		updater=new CatsGameUpdater();
		updater.setStaticContainer(staticKoalaHolder);
		updater.setDynamicContainer(dynamicKoalaHolder);
		updater.setUI(ui);
		updater.setGamePlayModel(gamePlayModel);
		updater.setTweenManager(worldModel.tweenManager);
		updater.setGameListener(this);
	}

	private void addUI() {
		renderer.addChild(gameFrame);
		renderer.addChild(backUi);
		renderer.addChild(staticKoalaHolder);
		renderer.addChild(dynamicKoalaHolder);

		renderer.addChild(ui);
		renderer.addChild(menu);

	}

	private void initLevel() {
		// add map
		dynamicKoalaHolder.addChild(gamePlayModel.gameBubble);
		int len =gamePlayModel.numBubbles();
		for (int i = 0; i < len; i++) {
			staticKoalaHolder.addChild(gamePlayModel.getBubble(i));
		}
		ui.addChild(gamePlayModel.previewBubble);
		// Moves the basket front to the last child index, after the preview bubble just added, so
		// the preview appears inside the basket.
		ui.setChildIndex(basketFront, ui.numChildren()-1);
		gamePlayModel.previewBubble.setPosition(328, 100);			
	}

	@Override
	public void render (float delta) {
		if (isInited) { 
			// A long stall is clamped: a 0.5 s gap is fed to the updater as 0.1 s, so nothing
			// jumps far in one step.
			if(delta>.1f){
				// cap the frame time
				delta=0.1f;
			}
				updater.update(delta);

					// The camera follows the model's camY, which the updater has just changed.
					renderer.cam.position.y=gamePlayModel.camY;

					updateUI();
					touchArea.updateBounds();
					renderer.render(delta);

			// The throw animation started in touch is swapped back to idle once it has played
			// through.
			if(catIsThrowing){
				if(cat.animation.isAnimationFinished(cat.getStateTime())){
					catIsThrowing=false;
					cat.setAnimation(CatsSprites.catIdleAnimation);
				}
			}


		}
	}
	
	

	private String addLeadingZero(int number) {
		// Pads one-digit values: 7 gives "07", 12 gives "12".
		return number<10?("0"+number):(""+number);
	}

	private void updateUI() {
		// Pins the HUD layers to the bottom of the view: with viewportHeight 800 and camY 400 both
		// land at y 0.
		backUi.setY(gamePlayModel.camY-renderer.cam.viewportHeight/2);
		ui.setY(gamePlayModel.camY-renderer.cam.viewportHeight/2);
		gameFrame.setY(gamePlayModel.camY);
	}

	@Override
	public void resize (int width, int height) {
	}

	@Override
	public void pause () {
		if (gamePlayModel.state!=CatsGamePlayModel.GAME_PAUSED){
			// pauseGame itself sets GAME_PAUSED, so repeated pause calls are already filtered here.
			pauseGame();
		}
	}

	@Override
	public void resume () {

	}

	@Override
	public void dispose () {
		// Detaches every layer from the renderer.
		renderer.removeAllChildren();
	}
	
	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public boolean touch(GameObject touchedObj, int type, Vector2 pos) {
		// In GAME_OVER and GAME_SUCCESS every touch is swallowed.
		switch (gamePlayModel.state) {
		case CatsGamePlayModel.GAME_RUNNING:
			if(type==1){
				// A bubble is fired only if the model has the next bubble ready and the touch hit
				// the shooting area.
				if(gamePlayModel.nextBubbleReady && touchedObj==touchArea){
					updater.fireBubble(pos);


					catIsThrowing=true;
					// Resets the state time so the throw animation plays from its first frame;
					// render ends it.
					cat.setStateTime(0);
					cat.setAnimation(CatsSprites.catThrowAnimation);
					return true;
				}
			}else if(type==0){
				if(touchedObj==pauseButton){
					pauseGame();
					Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
					return true;
				}else if(touchedObj==gamePlayModel.previewBubble){
						// Tapping the preview bubble spends from button 0 and applies the SWITCHER
						// power-up; with a count of 0 nothing happens and the touch falls through
						// to return false.
						if(gamePlayModel.powerUpButtons[0].powerUpVO.value>0){
						gamePlayModel.powerUpButtons[0].powerUpVO.value--;
						gamePlayModel.powerUpButtons[0].updateText();							
						gamePlayModel.usePowerUp(PowerUpVO.SWITCHER);
						Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
						return true;
					}
					}else if(gamePlayModel.nextBubbleReady){
					int len=gamePlayModel.powerUpButtons.length;
					for (int i = 0; i < len; i++) {
						if(touchedObj==gamePlayModel.powerUpButtons[i]){
							if(gamePlayModel.powerUpButtons[i].powerUpVO.value>0){
								gamePlayModel.powerUpButtons[i].powerUpVO.value--;
								gamePlayModel.powerUpButtons[i].updateText();		
								usedPowerups[gamePlayModel.powerUpButtons[i].powerUpVO.type]++;
								gamePlayModel.usePowerUp(gamePlayModel.powerUpButtons[i].powerUpVO.type);
								CatsSounds.playSound(CatsSounds.cartoonFlop,CatsSounds.SFX_VOLUME_LOW);
								Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
							}
						}
					}
				}
			}
			break;
		case CatsGamePlayModel.GAME_PAUSED:
			
			// Paused-state menu actions: type 1 touches run play, reset or abort; a type 0 touch
			// on play only vibrates; all other touches go to the panel itself.
			if(type==1 && touchedObj==menu.playButton){
				resumeGame();
			}else if(type==1 && touchedObj==menu.resetButton){
				resetGame();
			}else if(type==1 && touchedObj==menu.abortButton){
					abortGame();
			}else if(type==0 && touchedObj==menu.playButton){
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			}else{
				menu.touch(touchedObj, type, pos);
			}
			break;

		case CatsGamePlayModel.GAME_OVER:
		case CatsGamePlayModel.GAME_SUCCESS:
			return true;
		}
		return false;
	}



	private void abortGame() {
		// Aborting counts against the level in the same way as a reset, and is saved before
		// leaving.
		worldModel.getSelectedLevelVO().setNumAborts(worldModel.getSelectedLevelVO().getNumAborts()+1);
		worldModel.saveProgress();
		trackLevelEnd(EVENT_ABORT);
		game.setScreen(new CatsLevelsScreen(game));
	}

	private void resetGame() {
		worldModel.getSelectedLevelVO().setNumAborts(worldModel.getSelectedLevelVO().getNumAborts()+1);
		worldModel.saveProgress();
		trackLevelEnd(EVENT_RESET);
		// A reset builds a new screen, which reruns the full constructor, including the intro
		// scroll.
		game.setScreen(new CatsGameScreen(game));
	}

	private void resumeGame() {
		if(isTweening){
			// consume multiple touch that would enter here twice
		}else{		
			isTweening=true;
			// The HUD is made visible before sliding back so it can be seen while moving in.
			ui.visible=true;	
			backUi.visible=true;	
			// The state becomes GAME_RUNNING only when the 0.3 s slide ends, so no bubble can be
			// fired mid-slide.
			TweenCallback uiIsBackCallback=new TweenCallback() { 			
				@Override public void onEvent(int evenType, BaseTween<?> ref) {
					isTweening=false;
					menu.visible=false;	
					gamePlayModel.state=CatsGamePlayModel.GAME_RUNNING;
				}
			};
			Tween.call(uiIsBackCallback).delay(0.3f).start(worldModel.tweenManager);

			Tween.to(ui, GameObjectAccessor.POSITION_X, 0.3f).target(0).delay(0).start(worldModel.tweenManager);
			Tween.to(backUi, GameObjectAccessor.POSITION_X, 0.3f).target(0).delay(0).start(worldModel.tweenManager);
			Tween.to(staticKoalaHolder, GameObjectAccessor.POSITION_X, 0.3f).target(0).delay(0).start(worldModel.tweenManager);
			Tween.to(dynamicKoalaHolder, GameObjectAccessor.POSITION_X, 0.3f).target(0).delay(0).start(worldModel.tweenManager);
			// The panel slides back to x 480, just off the right edge, where it was created.
			Tween.to(menu, GameObjectAccessor.POSITION_X, 0.3f).target(480).delay(0).start(worldModel.tweenManager);
		}
	}

	private void pauseGame() {
		if(isTweening){
			// consume multiple touch that would enter here twice
		}else{		
			isTweening=true;
			menu.visible=true;
			// Matches the panel's height to the HUD, which tracks the camera bottom, so the panel
			// appears in view wherever the camera is.
			menu.setY(ui.getY());
			TweenCallback uiIsGoneCallback=new TweenCallback() { 			
				@Override public void onEvent(int evenType, BaseTween<?> ref) {
					isTweening=false;
					ui.visible=false;	
					backUi.visible=false;	
				}
			};
			// State switches to GAME_PAUSED at once, so touches go to the menu while it is still
			// sliding in.
			gamePlayModel.state=CatsGamePlayModel.GAME_PAUSED;
			Tween.call(uiIsGoneCallback).delay(0.3f).start(worldModel.tweenManager);
			// Every layer moves 480 units (one screen width) to the left while the panel moves in
			// from the right to x 0.
			Tween.to(backUi, GameObjectAccessor.POSITION_X, 0.3f).target(-480).delay(0).start(worldModel.tweenManager);
			Tween.to(ui, GameObjectAccessor.POSITION_X, 0.3f).target(-480).delay(0).start(worldModel.tweenManager);
			Tween.to(staticKoalaHolder, GameObjectAccessor.POSITION_X, 0.3f).target(-480).delay(0).start(worldModel.tweenManager);
			Tween.to(dynamicKoalaHolder, GameObjectAccessor.POSITION_X, 0.3f).target(-480).delay(0).start(worldModel.tweenManager);
			Tween.to(menu, GameObjectAccessor.POSITION_X, 0.3f).target(0).delay(0).start(worldModel.tweenManager);
		}
	}
	
	private void resetCam(){
		// Starts the camera at half of the 800-unit view height, so the view spans y 0 to 800.
		gamePlayModel.camY=400;
		renderer.cam.position.y=400;
	}
	
	@Override
	public void fail() {
		// Leftovers are recorded on the score board before the level's power-ups are reset to
		// their defaults.
		calculateUnusedPowerups();
		
		worldModel.saveProgress();
		trackLevelEnd(EVENT_FAIL);
		worldModel.getSelectedLevelVO().fillDefaultPowerups();
		// put every bubble into the upset state
		int len=gamePlayModel.numBubbles();
		for (int i = 0; i < len; i++) {
			gamePlayModel.getBubble(i).setUpsetState(CatBubble.UPSET, 1);
		}
		TweenCallback callback=new TweenCallback() { 			
			@Override public void onEvent(int evenType, BaseTween<?> ref) {
				game.setScreen(new CatsLevelEndScreen(game,gamePlayModel.scoreBoard.clone()));
			}
		};
		// Waits one second so the upset bubbles can be seen before the end screen; the end screen
		// receives a clone of the score board.
		Tween.call(callback).delay(1).start(worldModel.tweenManager);
	}

	@Override
	public void success() {
		calculateUnusedPowerups();
		worldModel.saveProgress();
		worldModel.getSelectedLevelVO().fillDefaultPowerups();
		trackLevelEnd(EVENT_WIN);
		game.setScreen(new CatsLevelEndScreen(game,gamePlayModel.scoreBoard.clone()));
	}

	/**
	 * Leftovers are what each button holds beyond the level default, floored at 0: 5 held with a
	 * default of 3 gives 2, and 1 held with a default of 3 gives 0. Button i is read for list slot
	 * i.
	 */
	private void calculateUnusedPowerups() {
		// powerups left over beyond the level's defaults
		int len=PowerUpVO.LIST_REAL_POWERS_ONLY.length;
		gamePlayModel.scoreBoard.leftOverPowerUps=new PowerUpVO[len];
		for (int i = 0; i < len; i++) {
			gamePlayModel.scoreBoard.leftOverPowerUps[i]=new PowerUpVO(PowerUpVO.LIST[i],Math.max(0, gamePlayModel.powerUpButtons[i].powerUpVO.value-worldModel.getSelectedLevelVO().defaultPowerUpVOs[i].value));
		}
	}

	@Override
	public void backPressed() {
		// Back toggles between running and paused; in any other state it is ignored.
		switch (gamePlayModel.state) {
		case CatsGamePlayModel.GAME_RUNNING:	
			pauseGame();
			break;
		case CatsGamePlayModel.GAME_PAUSED:			
			resumeGame();
			break;
		}

	}

	private void trackLevelEnd(String action) {
		int len=usedPowerups.length;
		for (int i = 0; i < len; i++) {
			// One event per power-up type used at least once, each carrying the running time cast
			// to a whole number.
			if(usedPowerups[i]>0){
				DalroroTracker.trackEvent("gamePlay", "used "+PowerUpVO.LABELS[i], worldModel.getWorldLevelString(false),(long) (gamePlayModel.scoreBoard.runningTime));
			}
		}
		// The label is built as world index, dot, level index, so world 2 level 5 gives "2.5".
		DalroroTracker.trackEvent("gamePlay", action,  worldModel.getSelectedWorldIndex()+"."+worldModel.getSelectedLevelIndex(),(long) (gamePlayModel.scoreBoard.runningTime));
		if(action==EVENT_WIN){
			DalroroTracker.trackEvent("levelWin", worldModel.getWorldLevelString(false), "runningTime",(long) (gamePlayModel.scoreBoard.runningTime));
		}
	}

}

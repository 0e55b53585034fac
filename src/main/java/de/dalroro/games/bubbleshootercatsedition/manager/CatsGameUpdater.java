/*
 * Runs one round each frame. Fired bubbles move in small sub-steps until they touch a bubble or
 * the top. They then snap into the grid, matches and power-ups are resolved, the camera scrolls
 * toward the kill line, and the round ends in success or failure. It reads and writes the shared
 * CatsGamePlayModel and records per-level bests in CatsModel. Call every setter before update or
 * fireBubble. Tween callbacks carry the flow on: they ready the next bubble, charge power-ups and
 * recalculate the lowest row.
 */
package de.dalroro.games.bubbleshootercatsedition.manager;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshootercatsedition.gameobjects.CatBubble;
import de.dalroro.games.bubbleshootercatsedition.gameobjects.PowerUpSprite;
import de.dalroro.games.bubbleshootercatsedition.model.CatsGamePlayModel;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.model.PowerUpVO;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.IGameListener;
import de.dalroro.libgdx.math.CollisionDetector;
import de.dalroro.libgdx.math.Vector2WithDistance;
import de.dalroro.libgdx.tools.Vibrator;
import de.dalroro.libgdx.tween.GameObjectAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CatsGameUpdater {

	private CatsGamePlayModel model;

	private final Random rand = new Random();

	/**
	 * Layer that holds the flying power-up sprites; calcTotalPosition gives their start positions.
	 */
	private GameObject ui;
	private TweenManager tweenManager;

	/**
	 * Bubbles that are exploding or falling. Each is updated every frame until it reaches
	 * EXPLODED; it is then dropped from this list and from staticContainer.
	 */
	private final List<CatBubble> exploadingBubbles = new ArrayList<CatBubble>();
	/**
	 * Holds the game bubble while it waits or flies. Once the bubble lands in the grid,
	 * positionHitBubble moves it to staticContainer.
	 */
	private GameObject dynamicContainer;
	private GameObject staticContainer;
	/**
	 * Scratch reference reused by the explosion loops.
	 */
	private CatBubble explodingBubble;
	
	private IGameListener gameListener;

	private CatsModel worldModel;

	private TweenCallback scoreShownCallback;
	/**
	 * Flying power-up sprites in launch order. Each arrival callback removes the oldest one from
	 * this list and from ui.
	 */
	private List<GameObject> toRemove;
	private List<Vector2WithDistance> closestCoords;
	private CatBubble testBubble;
	/**
	 * Built on first use in addPowerUp; entry i charges powerUpButtons[i].
	 */
	private TweenCallback[] powerCallbacks;
	private TweenCallback starCallback;
	

	public CatsGameUpdater() {
		worldModel = CatsModel.getInstance();
	}
	

	public void setGamePlayModel(CatsGamePlayModel model) {
		this.model = model;		
	}

	public void setUI(GameObject ui) {
		this.ui = ui;		
	}
	
	public void setDynamicContainer(GameObject container) {
		dynamicContainer = container;
	}
	
	public void setStaticContainer(GameObject container) {
		staticContainer = container;
	}
	
	/**
	 * Also creates scoreShownCallback, which explodeAndScore schedules, so this must run before
	 * the first bubble lands.
	 */
	public void setTweenManager(TweenManager tweenManager) {
		this.tweenManager = tweenManager;
		
		scoreShownCallback = new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
			}
		};
	}
	
	public void setGameListener(IGameListener listener) {
		gameListener = listener;
	}

	/**
	 * Only GAME_RUNNING, GAME_SUCCESS and GAME_TWEEN_RUNNING are advanced. Fail sets GAME_OVER,
	 * which does nothing here.
	 */
	public void update(float deltaTime) {
		switch (model.state) {
			case CatsGamePlayModel.GAME_RUNNING:
				updateRunningScreen(deltaTime);
				break;
			case CatsGamePlayModel.GAME_SUCCESS:
				updateSuccessScreen(deltaTime);
				break;
			// In this state flying bubbles and the camera are frozen. Only the clock, the start
			// position and the explosions advance.
			case CatsGamePlayModel.GAME_TWEEN_RUNNING:
				updateOnTween(deltaTime);
				break;				
		}
	}

	/**
	 * Touches at or below the start position are ignored, so every shot has an upward component.
	 * touchPoint is changed in place, because libGDX sub modifies the vector.
	 */
	public void fireBubble(Vector2 touchPoint) {
		if (touchPoint.y <= model.startPos.y) {
			return;
		}
		model.scoreBoard.numBubblesUsed++;
		model.nextBubbleReady = false;
		// Spin speed is 100 to 299, made negative about half the time.
		model.gameBubble.rotationSpeed = rand.nextInt(200) + 100;
		if (rand.nextFloat() > 0.5) {
			model.gameBubble.rotationSpeed *= -1;
		}

		touchPoint.sub(model.gameBubble.getX(), model.gameBubble.getY());
		
		// Example: a touch straight above gives 90°, so velocity becomes (0, bubbleSpeed). At 45°
		// each axis gets about 0.707 × speed.
		float radians = touchPoint.angle() * MathUtils.degreesToRadians;
		model.gameBubble.velocity.x = (float) (Math.cos(radians) * worldModel.getSelectedWorldVO().bubbleSpeed);
		model.gameBubble.velocity.y = (float) (Math.sin(radians) * worldModel.getSelectedWorldVO().bubbleSpeed);
		
		model.gameBubble.setState(CatBubble.FLYING);
		
		CatsSounds.playSound(CatsSounds.cartoonWhoosh1, CatsSounds.SFX_VOLUME);
		
		// updateRunningScreen steps every bubble in this list each frame.
		model.flyingBubbles.add(model.gameBubble);
	}

	private void updateSuccessScreen(float deltaTime) {
		updateExplodingBubbles(deltaTime);
	}

	private void updateRunningScreen(float deltaTime)	 {	
		int numFlyingBubbles = model.flyingBubbles.size();
		int stepCounter;
		for (int i = 0; i < numFlyingBubbles; i++) {
			CatBubble flyingBubble = model.flyingBubbles.get(i);
			
			float totalTime = 0;
			
			// Each sub-step is the time needed to travel a tenth of the radius. Example: radius 20
			// at speed 800 gives 20/8000 = 0.0025 s, about 7 steps in a 1/60 s frame, so a fast
			// bubble cannot skip past another between frames.
			float deltaTimeSteps = model.bubbleRadius / (worldModel.getSelectedWorldVO().bubbleSpeed * 10);
			
			boolean hasCollided = false;
			
			// Starting at 10 makes the first pass fetch colliders at once; after that they are
			// refreshed every 11 sub-steps.
			stepCounter = 10;

			// is there a collision in just within this frame?
			while (totalTime < deltaTime && hasCollided == false) {
				stepCounter++;
				if (stepCounter > 10) {
					model.getPotentialColliders(flyingBubble);
					stepCounter = 0;
				}
				totalTime += deltaTimeSteps;

				// Shortens the last step so the steps add up to exactly deltaTime.
				if (totalTime > deltaTime) {
					deltaTimeSteps -= totalTime - deltaTime;
				}

				flyingBubble.update(deltaTimeSteps);		
				flyingBubble.updateCircleBounds();
				
				int numColliders = model.potentialColliders.size();
				for (int j = 0; j < numColliders; j++) {
					if (CollisionDetector.detect(flyingBubble.circleBounds, model.potentialColliders.get(j).circleBounds)) {
						// Keeps the colour of the first overlapping bubble; a colorful power
						// bubble takes it in handleCollision.
						model.collisionColor = model.potentialColliders.get(j).getColor();
						hasCollided = true;
						break;
					}
				}
				
				// Reaching the top of the level also counts as a hit.
				if (flyingBubble.getY() >= model.levelHeight - model.bubbleRadius) {
					hasCollided = true;
				}
			}

			if (hasCollided) {
				model.flyingBubbles.remove(flyingBubble);
				// Keeps the loop bound and index in step with the list that just shrank.
				numFlyingBubbles--;
				i--;
				// positionHitBubble searches for the nearest free grid cell around
				// collisionPosition.
				flyingBubble.collisionPosition.set(flyingBubble.getPosition());
				handleCollision(flyingBubble);
			}
		}
		
		// Success is checked after every flying bubble has been resolved; otherwise the camera
		// keeps scrolling.
		if (model.numBubbles() == 0) {
			success();
		} else {
			// Distance from lowestY down to the kill line just above the start position. It
			// shrinks as camY rises, because startPos follows camY.
			float killDist = model.lowestY - (model.startPos.y + CatsGamePlayModel.KILLZONE_MARGIN + model.bubbleRadius);
			
			// Above 350 the camera scrolls at the faster camHighSpeed.
			if (killDist > 350) {
				model.camY += worldModel.getSelectedWorldVO().camHighSpeed * deltaTime;
			} else {
				model.camY += worldModel.getSelectedWorldVO().camSpeed * deltaTime;
			}			
			// Within five radii (below 100 for radius 20) the danger line appears with a sound,
			// once; it hides again when the distance grows.
			if (killDist < model.bubbleRadius * 5) {
				if (model.dangerLine.visible == false) {
					
					model.dangerLine.visible = true;
					CatsSounds.playSound(CatsSounds.cartoonAhooga);
					// The tutorial is shown only if the pusher button has charges.
					if (model.powerUpButtons[PowerUpVO.PUSHER].powerUpVO.value > 0) {
						showTutorial(PowerUpVO.PUSHER);	
					}
					
				}
			} else {
				if (model.dangerLine.visible) {
					model.dangerLine.visible = false;
					hideTutorial(PowerUpVO.PUSHER);
				}
			}
			// At zero or below the round is lost, but updateOnTween still runs for this frame.
			if (killDist <= 0) {
				fail();
			}
			updateOnTween(deltaTime);
		}
	}
	
	/**
	 * Advances the play clock and keeps the start position 276 below camY (camY 900 gives 624). A
	 * ready game bubble is pinned there so it scrolls with the view.
	 */
	private void updateOnTween(float deltaTime) {
		model.scoreBoard.runningTime += deltaTime;
					
		model.startPos.y = model.camY - 276;
		if (model.nextBubbleReady) {
			model.gameBubble.setPosition(model.startPos);
		}					
		updateExplodingBubbles(deltaTime);
	}

	/**
	 * Counts the failure on the selected level and hands control to the listener. In GAME_OVER,
	 * update advances nothing further.
	 */
	private void fail() {
		Vibrator.vibrate(Vibrator.VibrationType.FAIL);
		worldModel.getSelectedLevelVO().addToNumFails(1);
	
		model.state = CatsGamePlayModel.GAME_OVER;
		
		CatsSounds.playSound(CatsSounds.cartoonAhooga);
		gameListener.fail();
	}

	/**
	 * Stores per-level bests: a lower running time and bubble count, or a higher score, combo and
	 * star count, replace the saved values. isFirstSolve is set only the first time the level is
	 * solved.
	 */
	private void success() {
		Vibrator.vibrate(Vibrator.VibrationType.WIN);
		CatsSounds.playSound(CatsSounds.cartoonBubbles);
		
		model.state = CatsGamePlayModel.GAME_SUCCESS;
		model.scoreBoard.solved = true;
		if (model.scoreBoard.runningTime < worldModel.getSelectedLevelVO().getFastestSolve()) {
			worldModel.getSelectedLevelVO().setFastestSolve(model.scoreBoard.runningTime);
		}
		if (model.scoreBoard.score > worldModel.getSelectedLevelVO().getHighscore()) {
			worldModel.getSelectedLevelVO().setHighscore(model.scoreBoard.score);
		}
		if (model.scoreBoard.maxCombo > worldModel.getSelectedLevelVO().getMaxCombo()) {
			worldModel.getSelectedLevelVO().setMaxCombo(model.scoreBoard.maxCombo);
		}
		if (model.scoreBoard.stars > worldModel.getSelectedLevelVO().getMaxStars()) {
			worldModel.getSelectedLevelVO().setMaxStars(model.scoreBoard.stars);
		}
		if (worldModel.getSelectedLevelVO().isSolved() == false) {
			worldModel.getSelectedLevelVO().setSolved(true);
			model.scoreBoard.isFirstSolve = true;
		}
		
		if (model.scoreBoard.numBubblesUsed < worldModel.getSelectedLevelVO().getMinBubblesUsed()) {
			worldModel.getSelectedLevelVO().setMinBubblesUsed(model.scoreBoard.numBubblesUsed);
		}
		
		worldModel.getSelectedLevelVO().addToNumSolves(1);	
		
		// If explosions are still running, updateExplodingBubbles reports success once the list is
		// empty.
		if (exploadingBubbles.size() == 0) {
			gameListener.success();
		}
	}
	
	private void updateExplodingBubbles(float deltaTime) {
		int len = exploadingBubbles.size();
		for (int i = 0; i < len; i++) {
			explodingBubble = exploadingBubbles.get(i);
			explodingBubble.update(deltaTime);
			// EXPLODED means the animation has finished. Stepping i back keeps the next element
			// from being skipped after the removal.
			if (explodingBubble.getState() == CatBubble.EXPLODED) {
				exploadingBubbles.remove(i);
				len--;
				i--;
				staticContainer.removeChild(explodingBubble);
				explodingBubble = null;
			}
		}
		
		// In GAME_SUCCESS an empty list reports success to the listener.
		if (model.state == CatsGamePlayModel.GAME_SUCCESS && len == 0) {
			gameListener.success();
		}
	}
	

	/**
	 * Gives the landed bubble a free grid cell and tweens it there in 0.2 s. It then jostles the
	 * neighbours, prepares the next game bubble and resolves matches before scoring.
	 */
	private void handleCollision(CatBubble collisionBubble) {
		model.hitBubble = collisionBubble;
		
		positionHitBubble(collisionBubble);
		Vector2 targetPosition = model.calcWorldPosition(model.hitBubble.rowCol);
		model.hitBubble.circleBounds.setPosition(targetPosition);

		Tween t = Tween.to(model.hitBubble, GameObjectAccessor.POSITION_XY, 0.2f)
				.target(targetPosition.x, targetPosition.y)
				.ease(Quad.OUT)
				.start(tweenManager);
		// Recalculates the lowest row once the bubble has settled, which feeds the kill distance.
		t.setCallback(calcLowestCallback);

		model.calcNeighbours(model.hitBubble.rowCol);
		int len = model.neighbours.size();
		for (int i = 0; i < len; i++) {
			testBubble = model.neighbours.get(i);
			// After the 0.05 s delay, this tween returns the neighbour to its current spot, so the
			// short push below becomes a bump.
			Tween.to(testBubble, GameObjectAccessor.POSITION_XY, 0.15f)
					.delay(0.05f)
					.target(testBubble.getX(), testBubble.getY())
					.ease(Quad.OUT)
					.start(tweenManager);
			// targetPosition is reused as scratch; the hit tween already copied its values.
			// Example: hit at (0,0), neighbour at (30,0), radius 20. The difference is (-30,0)
			// with length 30 ≤ 40; scaling by -40/30 gives (40,0), so the neighbour is pushed to
			// two radii away.
			float length = targetPosition.set(model.hitBubble.getPosition()).sub(testBubble.getPosition()).len();
			if (length <= 2 * model.bubbleRadius) {
				targetPosition.scl(-2 * model.bubbleRadius / length);
				targetPosition.add(model.hitBubble.getPosition());
				
				Tween.to(testBubble, GameObjectAccessor.POSITION_XY, 0.05f)
				.target(targetPosition.x, targetPosition.y)
				.ease(Quad.OUT)
				.start(tweenManager);				
			}
			testBubble.setState(CatBubble.UPSET);
		}
		prepareNextGameBubble();
		
		// A bomb triggers handleBomb. A colorful bubble takes the colour of the bubble it hit if that
		// is below COLOR_ROCK, otherwise a random available colour.
		switch (model.hitBubble.getColor()) {
			case CatBubble.COLOR_IS_POWER_BOMB:
				model.handleBomb();
				break;
			case CatBubble.COLOR_IS_POWER_COLORFUL:
				if (model.collisionColor < CatBubble.COLOR_ROCK) {
					model.hitBubble.setColor(model.collisionColor);
				} else {
					model.hitBubble.setColor(model.getRandomAvailableColor());
				}
				model.checkForThree();
				break;
			default:
				model.checkForThree();
		}	
		explodeAndScore();
	}
	
	/**
	 * Only bubbles with powerUpType ≥ 0 spawn a sprite. The sprite flies to its target and charges
	 * it on arrival.
	 */
	private void addPowerUp(CatBubble bubble, float delay) {
		if (bubble.powerUpType >= 0) {
			// Creates the callbacks and toRemove on the first power-up: one callback per button
			// index and one for stars.
			if (powerCallbacks == null) {
				toRemove = new ArrayList<GameObject>();
				powerCallbacks = new TweenCallback[4];
				powerCallbacks[0] =  new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						chargePowerUp(0);
					}
				};
				powerCallbacks[1] =  new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						chargePowerUp(1);
					}
				};
				powerCallbacks[2] = new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						chargePowerUp(2);
					}
				};
				powerCallbacks[3] = new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						chargePowerUp(3);
					}
				};
				starCallback = new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						chargeStarIcon();
					}
				};
			}
			Vector2 targetPosition = new Vector2();
			TweenCallback callback = starCallback;
			// A STAR flies to the star display and adds a star. Other types fly to the button with
			// the matching type.
			if (bubble.powerUpType != PowerUpVO.STAR) {
				for (int i = 0, len = model.powerUpButtons.length; i < len; i++) {
					if (model.powerUpButtons[i].powerUpVO.type == bubble.powerUpType) {
						// The sprite aims 6 units right of the matching button's position.
						targetPosition.set(model.powerUpButtons[i].getX() + 6, model.powerUpButtons[i].getY());
						callback = powerCallbacks[i];
						break;
					}
				}
			}else {
				// The score board counts the star at once; the star display updates only when the
				// sprite arrives.
				model.scoreBoard.stars++;
				callback = starCallback;
				targetPosition.set(model.stars.getNextFlyToPosition());				
			}
			
			// The sprite starts at the bubble's spot, moved into ui coordinates.
			Vector2 pos = calcTotalPosition(bubble);
			PowerUpSprite power = new PowerUpSprite(pos.x, pos.y, bubble.powerUpType);
			power.setScale(0.5f);
			toRemove.add(power);
			ui.addChild(power);
			
			// Duration lies in [0.5, 0.833) s. Example: with delay 0.3 and duration 0.6, the
			// sprite grows to full size from 0.3 to 0.6 s, shrinks back to half from 0.6 to 0.9 s
			// and lands at 0.9 s.
			float duration = 0.5f + CatsSprites.rand.nextFloat() / 3;
			
			Tween.to(power , GameObjectAccessor.SCALE, duration/2).delay(delay).target(1f).start(tweenManager);
			Tween.to(power , GameObjectAccessor.SCALE, duration/2).delay(delay + duration/2).target(0.5f).start(tweenManager);
			Tween t = Tween.to(power, GameObjectAccessor.POSITION_XY, duration).delay(delay).ease(Cubic.INOUT).target(targetPosition.x, targetPosition.y).start(tweenManager);
			t.setCallback(callback);
			Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
		}
	}
	
	/**
	 * Runs when a star sprite arrives: the star display receives it and the oldest flying sprite
	 * is removed.
	 */
	protected void chargeStarIcon() {
		model.stars.receiveStar(0);
		ui.removeChild(toRemove.remove(0));
	}

	/**
	 * Adds one charge, refreshes the label and icon and plays the loot drop. If the level's
	 * powerTutorial matches this index, the tutorial arrow points at the button.
	 */
	protected void chargePowerUp(int index) {
		model.powerUpButtons[index].powerUpVO.value++;
		model.powerUpButtons[index].updateText();
		model.powerUpButtons[index].showLootDrop();
		ui.removeChild(toRemove.remove(0));
		if (worldModel.getSelectedLevelVO().powerTutorial == index) {
			showTutorial(index);
		}
	}
	
	/**
	 * Does nothing if this index is already showing. Otherwise running arrow tweens are killed, so
	 * the new pop-in (scale 0.2 to 1 in 0.1 s) and the bounce from y 200 to 100 start cleanly on
	 * the world model's tween manager.
	 */
	private void showTutorial(int index) {
		if (model.tutorialShowing != index) {
			worldModel.tweenManager.killTarget(model.tutorialArrow);
			model.tutorialShowing = index;
			model.tutorialArrow.setX(model.powerUpButtons[index].getX() + 10);
			model.tutorialArrow.setY(200);
			model.tutorialArrow.setScale(0.2f);
			Tween.to(model.tutorialArrow , GameObjectAccessor.SCALE, 0.1f).target(1).start(worldModel.tweenManager);
			Tween.to(model.tutorialArrow , GameObjectAccessor.POSITION_Y, 1f).delay(0.1f).ease(Bounce.OUT).target(100).start(worldModel.tweenManager);
			model.tutorialArrow.visible = true;
		}			
	}
	
	/**
	 * -1 means no tutorial is showing; only the matching index hides it.
	 */
	private void hideTutorial(int index) {
		if (model.tutorialShowing == index) {
			model.tutorialArrow.visible = false;
			model.tutorialShowing = -1;
		}	
	}

	/**
	 * Returns a new vector with y shifted by camY - 400; for example, y 1000 with camY 900 becomes
	 * 500. x is unchanged.
	 */
	public Vector2 calcTotalPosition(GameObject gameObject) {
		Vector2 pos = new Vector2(gameObject.getPosition());
		pos.y -= (model.camY - 400);
		return pos;
	}

	/**
	 * If any bubble is blown, the score and colour pool update and a stronger vibration follows.
	 * Otherwise only the landing sound and a light vibration play.
	 */
	private void explodeAndScore() {	
		if (startBubbleExplosions()) {
			calcNewScore();
			Tween.call(scoreShownCallback).delay(0.45f).start(tweenManager);
			model.checkNextColorWithNewPool();
			Vibrator.vibrate(Vibrator.VibrationType.EXPLODE_BUBBLES);			
			CatsSounds.playSound(CatsSounds.cartoonDoink, CatsSounds.SFX_VOLUME);
		} else {
			CatsSounds.playSound(CatsSounds.cartoonDoink, CatsSounds.SFX_VOLUME);
			Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
		}
	}

	/**
	 * Each blown bubble scores EXPLODE_POINTS and each falling one FALL_POINTS. The combo is their
	 * total count; for example, 3 blown and 2 falling make a combo of 5.
	 */
	private int calcNewScore() {
		int newPoints = model.readyToBlow.size() * CatsGamePlayModel.EXPLODE_POINTS;
		newPoints += model.readyToFall.size() * CatsGamePlayModel.FALL_POINTS;
		model.scoreBoard.score += newPoints;
		if (model.readyToBlow.size() + model.readyToFall.size() > model.scoreBoard.maxCombo) {
			model.scoreBoard.maxCombo = model.readyToBlow.size() + model.readyToFall.size();
		}
		return newPoints;
	}
	
	/**
	 * Queues every falling and blown bubble for updateExplodingBubbles. Returns true only when at
	 * least one bubble is blown, which also recalculates the lowest row; falling bubbles alone
	 * return false.
	 */
	private boolean startBubbleExplosions() {
		final int len1 = model.readyToFall.size();
		for (int i = 0; i < len1; i++) {
			explodingBubble = model.readyToFall.get(i);
			// The random fall arguments lie in [0, 0.3) and [2.5, 7.5).
			explodingBubble.fall(rand.nextFloat() * 0.3f, 5 * (rand.nextFloat() + 0.5f), model.startPos.y);
			exploadingBubbles.add(explodingBubble);
		}

		float delay;
		final int len2 = model.readyToBlow.size();
		for (int i = 0; i < len2; i++) {
			explodingBubble = model.readyToBlow.get(i);
			// Blasts are spaced 0.05 s apart from 0.3 s (the third bubble goes at 0.4 s); the same
			// delay times the power-up flight.
			delay = 0.3f + i * 0.05f;
			addPowerUp(explodingBubble, delay);
			explodingBubble.explode(-delay);
			exploadingBubbles.add(explodingBubble);
		}
		
		if (len2 > 0) {
			model.calcLowestY();
			return true; 
		}
		else {
			return false;
		}
	}
	
	/**
	 * Uses the first unoccupied cell among the candidates; if none is free, the first entry is
	 * used. The bubble then moves from the dynamic to the static container.
	 */
	private void positionHitBubble(CatBubble collisionBubble) {
		closestCoords = model.calcClosestCoordinates(model.hitBubble.collisionPosition, 7, false);

		int availableIndex = 0;
		int len = closestCoords.size();
		for (int i = 0; i < len; i++) {
			if (model.isTaken(closestCoords.get(i)) == false) {
				availableIndex = i;
				break;
			}
		}
		model.hitBubble.setState(CatBubble.UPSET);
		model.hitBubble.rowCol.set(closestCoords.get(availableIndex));
		dynamicContainer.removeChild(model.hitBubble);
		staticContainer.addChild(model.hitBubble);
	}
	
	/**
	 * Adds the landed game bubble to the grid, then tweens the preview into the shooting spot over
	 * 0.1 s. Only the callback creates the real game bubble, refills the preview with a new random
	 * colour and sets nextBubbleReady.
	 */
	private void prepareNextGameBubble() {			
			model.addBubble(model.gameBubble);
			TweenCallback uiIsBackCallback = new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					model.createNewGameBubble(model.nextColor);
					model.gameBubble.setPosition(model.startPos);
					dynamicContainer.addChild(model.gameBubble);
					
					model.previewBubble.setPosition(328, 100);
					model.nextColor = model.getRandomAvailableColor();
					model.previewBubble.setColor(model.nextColor);	
					model.previewBubble.setScale(0.1f);
					Tween.to(model.previewBubble , GameObjectAccessor.SCALE, 0.08f).target(1).delay(0).start(tweenManager);
					
					model.nextBubbleReady = true;					
				}
			};

			// The preview is drawn at PREVIEW_RADIUS, so this ratio scales it to game-bubble size.
			float targetScale = model.bubbleRadius / CatsGamePlayModel.PREVIEW_RADIUS;	
			Timeline t = Timeline.createParallel()
					.push(Tween.to(model.previewBubble , GameObjectAccessor.POSITION_XY, 0.1f).target(240, CatsGamePlayModel.START_Y))
					.push(Tween.to(model.previewBubble , GameObjectAccessor.SCALE, 0.1f).target(targetScale))
					.setCallback(uiIsBackCallback);		
			t.start(tweenManager);
	}
	
	/**
	 * As a field initializer it exists before the constructor body runs, so it is ready for any
	 * collision.
	 */
	private TweenCallback calcLowestCallback = new TweenCallback() {
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			model.calcLowestY();			
		}
	};

}

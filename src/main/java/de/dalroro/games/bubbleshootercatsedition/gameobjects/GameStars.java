/*
 * A row of three star sprites that start empty and fill in one at a time. Each receiveStar call
 * schedules three things on the model's shared tween manager: a shrink at the delay, an elastic
 * grow over 0.6 s, and 0.2 s later a coin sound with the filled texture. numStarted, numTurned and
 * numStars each advance once per call, so the stars fill in call order. getNextFlyToPosition
 * returns the matching slot positions in the same order, using its own counter.
 */
package de.dalroro.games.bubbleshootercatsedition.gameobjects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.tween.GameObjectAccessor;

public class GameStars extends GameObject {
	/**
	 * receiveStar indexes stars by numStars, so it can be called at most this many times per
	 * instance.
	 */
	public static final int MAX_STARS = 3;

	private int numStars;

	private float mSuperScale;

	private DalroroSprite[] stars;

	private int numStarted;

	private int numTurned;

	private TweenCallback soundCallback;
	
	private TweenCallback startCallback;

	private int posCounter;

	public GameStars(float x, float y, float superScale) {
		super(x, y);
		mSuperScale = superScale;

		stars = new DalroroSprite[MAX_STARS];
		for (int i = 0; i < MAX_STARS; i++) {
			// Stars are spaced 33 units times superScale; with superScale 2 they sit at x 0, 66
			// and 132.
			stars[i] = new DalroroSprite(mSuperScale*33*i, 0, CatsSprites.levelStarEmpty, false);
			stars[i].setScale(mSuperScale*0.3f);
			addChild(stars[i]);
		}
		// Both callbacks are shared by all stars. Each firing acts on the next index, relying on
		// the tweens firing in the order they were scheduled.
		soundCallback  = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				CatsSounds.playSound(CatsSounds.coinSound);
				stars[numTurned].setTextureRegion(CatsSprites.levelStar);
				numTurned++;
			}
		};

		startCallback  = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				stars[numStarted].setScale(mSuperScale*0.1f);
				numStarted++;
			}
		};
		
	}

	public Vector2 getNextFlyToPosition() {
		Vector2 nextPos = new Vector2(getPosition());
		// posCounter is independent of numStars but uses the same spacing, so the third call with
		// superScale 1 returns x plus 66.
		nextPos.x += mSuperScale*posCounter*33;
		posCounter++;
		return nextPos;
	}

	public void receiveStar(float delay) {
		
		Tween.call(startCallback).delay(delay).start(CatsModel.getInstance().tweenManager);
		
		Tween.call(soundCallback).delay(0.2f + delay).start(CatsModel.getInstance().tweenManager);

		// The star is shrunk to 0.1 times superScale at the delay, then springs to 0.35 times
		// superScale, slightly above its resting 0.3.
		Tween.to(stars[numStars], GameObjectAccessor.SCALE, 0.6f).target(mSuperScale*0.35f).delay(delay)
				.ease(Elastic.OUT).start(CatsModel.getInstance().tweenManager);

		numStars++;

	}

}

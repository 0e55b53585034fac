/*
 * A single bubble sprite that moves through a small state machine advanced by update(deltaTime). A
 * flying bubble moves by its velocity scaled by time and bounces off the side walls of a 480-wide
 * field. explode and fall start at once, or with a non-zero wait they enter a waiting state that
 * counts waitTime up to zero first. Exploding shows a smoke sprite on the parent for one second.
 * Falling applies growing downward speed, spin and floor bounces until the bubble leaves the
 * screen sideways; both paths end in EXPLODED with the sprite hidden. Color and power-up type
 * together choose the texture.
 */
package de.dalroro.games.bubbleshootercatsedition.gameobjects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.tools.Vibrator;

public class CatBubble extends DalroroSprite{

	/**
	 * update acts only on FLYING, FALLING, EXPLODING, WAIT_FOR_FALL, WAIT_FOR_EXPLODE and
	 * BOMB_EXPLODE; the other states do nothing per frame.
	 */
	public static final int FLYING = 0;
	public static final int EXPLODING = 1;
	public static final int FALLING = 2;
	public static final int EXPLODED = 3;
	public static final int BOMB_EXPLODE = 4;
	public static final int IDLE = 5;
	public static final int UPSET = 6;
	public static final int WAIT_FOR_EXPLODE = 7;
	public static final int WAIT_FOR_FALL = 8;

	/**
	 * Values below COLOR_IS_POWER_BOMB are ordinary ball textures, 8 and 9 are special bubbles,
	 * and setColor resets any other value to 0.
	 */
	public static final int COLOR_PURPLE = 0;
	public static final int COLOR_PINK = 1;
	public static final int COLOR_BLACK = 2;
	public static final int COLOR_YELLOW = 3;
	public static final int COLOR_GREEN = 4;
	public static final int COLOR_RED = 5;
	public static final int COLOR_BLUE = 6;
	public static final int COLOR_ROCK = 7;
	public static final int COLOR_IS_POWER_BOMB = 8;
	public static final int COLOR_IS_POWER_COLORFUL = 9;

	public final Vector2 rowCol;
	public float collisionTime;
	public Vector2 collisionPosition;
	public final Circle circleBounds;
	/**
	 * Stores the margin plus the radius, which is the closest x the bubble's center may reach
	 * before bouncing.
	 */
	private float sideMargin;
	private int state;
	private float stateTime;

	private DalroroSprite smoke;

	private float waitTime;

	private float floorY;

	public float rotationAcc;

	public float flightTime;

	private float displayRadius;

	public float rotationSpeed;

	public boolean mute;

	private int color;
	private DalroroSprite powerUpSprite;
	public int powerUpType;

	/**
	 * It is -1 while falling, which adds downward speed each frame, and 0 once the bubble has
	 * settled on the floor.
	 */
	private int velocityMultiplicator;

	private boolean hasStartedExploding;

	public CatBubble(int color, int powerUpType, float x, float y,
			float radius, float sideMargin) {
		super(x, y, 2 * radius, 2 * radius, CatsSprites.moonBlue, false);
		this.sideMargin = sideMargin + radius;
		displayRadius = radius;

		state = IDLE;
		setColor(color);

		// The collision circle is 85% of the radius, so it is smaller than the drawn bubble.
		circleBounds = new Circle(x, y, radius * .85f);
		updateCircleBounds();
		rowCol = new Vector2();

		// setColor at 347 ran while powerUpType still held its default 0, so setPowerup re-applies
		// the color now that the real type is known.
		setPowerup(powerUpType);

	}

	private void setPowerup(int powerUpType) {
		this.powerUpType = powerUpType;

		setColor(this.color);
		// A negative type means no power-up. The child sprite is created once, then reused or
		// hidden instead of being recreated.
		if (powerUpType > -1) {
			if (powerUpSprite == null){
				powerUpSprite = new DalroroSprite(displayRadius, displayRadius,
						displayRadius * 1.4f, displayRadius * 1.4f,
						CatsSprites.getPowerUp(powerUpType), false);
				addChild(powerUpSprite);
			}else{
				powerUpSprite.setTextureRegion(CatsSprites.getPowerUp(powerUpType));
				powerUpSprite.visible = true;
			}
		} else if (powerUpSprite != null) {
			powerUpSprite.visible = false;
		}

	}

	@Override
	public void setSize(float radius, float sideMargin) {
		this.sideMargin = sideMargin + radius;
		// Unlike the constructor, this sets the display radius to 90% of the radius; the base
		// sizing isn't called.
		displayRadius = 0.9f * radius;
		circleBounds.radius = 0.85f * radius;
	}

	public int getState() {
		return state;
	}

	public void setState(int value) {
		setUpsetState(value, 0.3f);
	}

	public void setUpsetState(int value, float minUpsetTime){
		// Setting the same state again does nothing, so a second UPSET timer isn't scheduled while
		// one is pending.
		if (state != value) {
			state = value;

			if (value == UPSET) {
				TweenCallback cb = new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// The state may have changed during the delay, for example to EXPLODING,
						// so only a still-upset bubble returns to IDLE.
						if (getState() == UPSET)
							setState(IDLE);
					}
				};
				// Delay is the minimum plus a random 0 to 1/3 s; with setState's 0.3 that is
				// between 0.3 and about 0.63 s.
				Tween.call(cb).delay(minUpsetTime + CatsSprites.rand.nextFloat() / 3)
						.start(CatsModel.getInstance().tweenManager);
			}
			setColor(this.color);
		}
	}

	public void explode(float waitTime) {
		// The bomb sound plays only when the explosion really starts; a delayed call plays it
		// later through updateWaitForExplode calling explode(0).
		if (color == COLOR_IS_POWER_BOMB && waitTime == 0)
			CatsSounds.playSound(CatsSounds.bombSound, CatsSounds.SFX_VOLUME_HIGH);

		if (waitTime != 0) {
			setState(WAIT_FOR_EXPLODE);
			this.waitTime = waitTime;
		} else {
			setState(EXPLODING);
			// waitTime is zero in this branch, so the one-second smoke phase counts from this
			// frame.
			stateTime = waitTime;

			setScale(0.9f);

			smoke = new DalroroSprite(getX(), getY(), displayRadius * 3,
					displayRadius * 3, CatsSprites.woolSolveAnimation, false);

			// The smoke is added to the parent rather than the bubble, so hiding or scaling the
			// bubble doesn't affect it; this requires the bubble to have a parent.
			getParent().addChild(smoke);

			if (powerUpSprite != null) {
				removeChild(powerUpSprite);
				powerUpSprite = null;
			}
		}
	
	}

	public void fall(float waitTime, float rotationAcc, float floorY) {
		this.floorY = floorY;
		rotationSpeed = 0;
		this.rotationAcc = rotationAcc;

		if (waitTime != 0) {
			setState(WAIT_FOR_FALL);
			this.waitTime = waitTime;
		} else {
			setState(FALLING);
			// Bubbles right of the field's middle (240 of 480) spin the opposite way.
			if (getX() > 240)
				this.rotationAcc *= -1;

			velocityMultiplicator = -1;

			// The fall starts from rest; with the multiplier at -1, vertical speed then falls
			// further each frame.
			velocity.set(0, 0);
		}
	}

	public void updateCircleBounds() {
		circleBounds.setPosition(getX(), getY());

	}

	public int getColor() {
		return color;
	}

	public void setColor(int newVal) {
		color = newVal;
		if (newVal < COLOR_IS_POWER_BOMB) {
			// Ordinary colors use the plain ball without a power-up and the filled variant with
			// one.
			if (powerUpType < 0) {
				setTextureRegion(CatsSprites.getBall(newVal));
			} else {
				setTextureRegion(CatsSprites.getBallFilled(newVal));
			}
		} else {
			switch (newVal) {
			case COLOR_IS_POWER_BOMB:
				setAnimation(CatsSprites.powerUpBombAnimation);
				break;
			case COLOR_IS_POWER_COLORFUL:
				setTextureRegion(CatsSprites.moonColorful);
				break;
			default:
				Gdx.app.debug("KoalaBubble",
						"useless color provided: " + newVal);
				// An unknown value is stored as color 0, drawn with the blue texture and squashed
				// to half height.
				this.color = 0;
				setScaleY(0.5f);
				setTextureRegion(CatsSprites.moonBlue);
				break;
			}
		}
	}

	public void update(float deltaTime) {

		switch (state) {
		case FLYING:
			updateFlying(deltaTime);
			break;
		case FALLING:
			updateFalling(deltaTime);
			break;
		case EXPLODING:
			updateExploding(deltaTime);
			break;
		case WAIT_FOR_FALL:
			updateWaitForFalling(deltaTime);
			break;
		case WAIT_FOR_EXPLODE:
			updateWaitForExplode(deltaTime);
			break;
		case BOMB_EXPLODE:
			updateExplodingBomb(deltaTime);
			break;
		}
	}

	private void updateWaitForFalling(float deltaTime) {
		waitTime += deltaTime;
		// waitTime counts up toward zero, so callers pass a negative delay: -0.4 at about 60
		// frames per second fires after roughly 24 frames, and a positive value fires on the first
		// update.
		if (waitTime >= 0) {
			waitTime = 0;
			fall(0, rotationAcc, floorY);
		}
	}

	private void updateFalling(float deltaTime) {
		stateTime += deltaTime;
		// stateTime isn't reset by fall(), and it is added raw to the y velocity each frame. The
		// pull therefore grows with time: at stateTime 0.5 each frame subtracts 0.5, and velocity
		// is added to the position without deltaTime.
		if (stateTime > 0) {
			// Leaving either side by more than the radius ends the fall and hides the bubble.
			if (getX() < -displayRadius || getX() > 480 + displayRadius) {
				state = EXPLODED;
				visible = false;
			} else {
				velocity.y += stateTime * velocityMultiplicator;
				rotationSpeed += rotationAcc;
				rotation += (rotationSpeed) * deltaTime;

				addToPosition(velocity);

				// Below the floor while moving down, the first contact gives a random sideways
				// speed of 2 to 6, leftward when rotationSpeed is positive. Impacts faster than 4
				// bounce back at 80% (-10 becomes 8) with a sound; slower ones stop vertical
				// motion and gravity.
				if (getY() < floorY && velocity.y < 0) {
					if (velocity.x == 0) {
						velocity.x = 2 + 4 * CatsSprites.rand.nextFloat();
						if (rotationSpeed > 0)
							velocity.x *= -1;

					}

					if (velocity.y < -4) {
						velocity.y *= -.8f;
						CatsSounds.playSound(CatsSounds.cartoonDoink, 0.1f);
					} else {
						velocity.y = 0;
						velocityMultiplicator = 0;
					}
				}
			}
		}
	}

	private void updateWaitForExplode(float deltaTime) {
		waitTime += deltaTime;
		if (waitTime >= 0) {
			waitTime = 0;
			explode(0);
		}
	}

	private void updateExploding(float deltaTime) {
		stateTime += deltaTime;
		if (stateTime > 0) {
			// The flag makes the texture swap and sound happen once, not on every frame of the
			// phase.
			if (!hasStartedExploding){
				hasStartedExploding = true;
				setTextureRegion(CatsSprites.emptyFrame);
				CatsSounds.playSound(CatsSounds.cartoonFlop, CatsSounds.SFX_VOLUME_LOW);
			}
			// After one second the smoke is removed and the bubble hidden; until then the smoke
			// follows the bubble.
			if (stateTime > 1) {
				state = EXPLODED;
				getParent().removeChild(smoke);
				visible = false;
			}else{
				smoke.setPosition(getPosition());
			}
		}
	}

	/**
	 * This class never enters this state itself; it is reached through setState. Over 0.5 s the
	 * scale grows from 1 to 5 while rotating, so stateTime 0.25 gives scale 3.
	 */
	private void updateExplodingBomb(float deltaTime) {
		stateTime += deltaTime;
		if (stateTime > 0) {
			if (stateTime > 0.5f) {
				state = EXPLODED;
				visible = false;
			} else {
				setScale(1+4*(stateTime/0.5f));
				rotation += 500*deltaTime;
			}
		}
	}

	private void updateFlying(float deltaTime) {
		// Unlike falling, flying movement is scaled by deltaTime.
		addToPosition(velocity.x * deltaTime, velocity.y * deltaTime);

		flightTime += deltaTime;

		rotation += rotationSpeed * deltaTime;

		// Wall
		if (getX() < sideMargin) {
			// The overshoot is mirrored back inside: with margin 30, x 25 becomes 35 and the
			// horizontal speed flips.
			setX(sideMargin * 2 - getX());
			velocity.x = -velocity.x;
			if(!mute){
				CatsSounds.playSound(CatsSounds.cartoonDoink, CatsSounds.SFX_VOLUME_LOW, -1);
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			}
		}
    
		// Wall2
		if (getX() > 480 - sideMargin) {
			// The right wall is 480 minus the margin, mirrored the same way: with margin 30, x 455
			// becomes 960 - 60 - 455 = 445.
			setX(960 - sideMargin * 2 - getX());
			velocity.x = -velocity.x;
			if(!mute){
				CatsSounds.playSound(CatsSounds.cartoonDoink, CatsSounds.SFX_VOLUME_LOW, 1);
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			}
		}
	}

	@Override
	public CatBubble clone() {


		// Subtracting displayRadius undoes the constructor's addition to sideMargin. Only color,
		// power-up, position, state and velocity are copied.
		CatBubble c = new CatBubble(color, powerUpType, getX(), getY(), displayRadius,sideMargin-displayRadius);
		c.setState(state);
		c.velocity.set(velocity);

		return c;
	}

}

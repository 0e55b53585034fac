package de.dalroro.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Display object drawn from a texture region or an animation. Its size is set once by the
 * constructor; a new region or animation keeps it, and no constructor here calls setSize, which
 * subclasses may override with other meanings.
 */
public class DalroroSprite extends GameObject {
	public static final String TYPE = "sprite";

	public Animation<TextureRegion> animation;
	private TextureRegion textureRegion;
	private TextureRegion touchRegion;
	private float stateTime;
	private long lastFrameId = -1;

	public DalroroSprite(float x, float y, float width, float height, TextureRegion textureRegion, boolean touchable) {
		super(x, y, width, height);
		this.type = TYPE;
		this.textureRegion = textureRegion;
		this.touchable = touchable;
	}

	public DalroroSprite(float x, float y, TextureRegion textureRegion, boolean touchable) {
		this(x, y, textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), textureRegion, touchable);
	}

	public DalroroSprite(float x, float y, float width, float height, Animation<TextureRegion> animation, boolean touchable) {
		this(x, y, width, height, animation.getKeyFrame(0), touchable);
		this.animation = animation;
	}

	public DalroroSprite(float x, float y, Animation<TextureRegion> animation, boolean touchable) {
		this(x, y, animation.getKeyFrame(0).getRegionWidth(), animation.getKeyFrame(0).getRegionHeight(), animation, touchable);
	}

	/**
	 * Replaces the shown region and stops a running animation.
	 */
	public void setTextureRegion(TextureRegion textureRegion) {
		this.textureRegion = textureRegion;
		this.animation = null;
	}

	/**
	 * The region shown while the sprite is touched.
	 */
	public void setTouchRegion(TextureRegion touchRegion) {
		this.touchRegion = touchRegion;
	}

	public void setAnimation(Animation<TextureRegion> animation) {
		this.animation = animation;
	}

	/**
	 * Advances the state time by delta once per frame, however often the frame asks.
	 */
	public TextureRegion getTextureRegion(float delta) {
		long frameId = Gdx.graphics.getFrameId();
		if (frameId != lastFrameId) {
			lastFrameId = frameId;
			stateTime += delta;
		}
		if (isTouched && touchRegion != null) {
			return touchRegion;
		}
		return animation != null ? animation.getKeyFrame(stateTime) : textureRegion;
	}

	public float getStateTime() {
		return stateTime;
	}

	public void setStateTime(float stateTime) {
		this.stateTime = stateTime;
	}
}

package de.dalroro.libgdx.input;

import com.badlogic.gdx.math.Vector2;

import de.dalroro.libgdx.GameObject;

public interface ITouchListener {
	/**
	 * type: 0 = touch down, 1 = touch up, 2 = dragged. Returning true consumes the touch.
	 */
	boolean touch(GameObject gameObject, int type, Vector2 touchPoint);
}

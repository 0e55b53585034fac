package de.dalroro.libgdx.math;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class CollisionDetector {

	/**
	 * True when the point lies inside the rectangle or on its edge.
	 */
	public static boolean detect(Rectangle rectangle, Vector2 point) {
		return rectangle.contains(point);
	}

	/**
	 * True when the circles overlap; touching edges do not count.
	 */
	public static boolean detect(Circle a, Circle b) {
		return a.overlaps(b);
	}
}

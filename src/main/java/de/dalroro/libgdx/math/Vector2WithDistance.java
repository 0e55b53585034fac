package de.dalroro.libgdx.math;

import com.badlogic.gdx.math.Vector2;

/**
 * A Vector2 that sorts by compareDist, smallest first.
 */
public class Vector2WithDistance extends Vector2 implements Comparable<Vector2WithDistance> {
	public float compareDist;

	@Override
	public int compareTo(Vector2WithDistance other) {
		return Float.compare(compareDist, other.compareDist);
	}
}

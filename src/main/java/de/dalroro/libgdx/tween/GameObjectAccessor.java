/*
 * Lets the tween engine animate a GameObject's position, scale or size. An integer tween type
 * chooses the properties. getValues copies their current values into the array and returns how
 * many it filled, and setValues writes interpolated values back at the same indices.
 */
package de.dalroro.libgdx.tween;

import aurelienribon.tweenengine.TweenAccessor;

import de.dalroro.libgdx.GameObject;

public class GameObjectAccessor implements TweenAccessor<GameObject> {

	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	
	public static final int SCALE = 4;
	public static final int SCALE_X = 5;
	public static final int SCALE_Y = 6;
	/**
	 * SCALE_XY is 8 while SIZE is 7, so the constants are distinct but not in declaration order.
	 */
	public static final int SCALE_XY = 8;
	
	public static final int SIZE = 7;
	
	@Override
	public int getValues(GameObject target, int tweenType, float[] returnValues) {
		// Most types fill one slot, and the two-value cases raise this to 2.
		int n = 1;
		switch (tweenType) {
		case POSITION_X:
			returnValues[0] = target.getX(); break;
		case POSITION_Y:
			returnValues[0] = target.getY(); break;
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			n = 2; break;
		// SCALE reads only scaleX, and setValues later passes the single animated value to
		// setScale.
		case SCALE:
		case SCALE_X:
			returnValues[0] = target.getScaleX(); break;
		case SCALE_Y:
			returnValues[0] = target.getScaleY(); break;
		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			n = 2; break;
		case SIZE:
			returnValues[0] = target.getWidth();
			returnValues[1] = target.getHeight();
			n = 2; break;
		default:
			assert false;
			// With assertions disabled, an unknown type reports -1 values instead of failing.
			n = -1;
		}
		
		return n;
	}

	@Override
	public void setValues(GameObject target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X: target.setX(newValues[0]); break;
		case POSITION_Y: target.setY(newValues[0]); break;
		case POSITION_XY:
			target.setX(newValues[0]);
			target.setY(newValues[1]); break;
		case SCALE:
			target.setScale(newValues[0]); break;
		case SCALE_X:
			target.setScaleX(newValues[0]); break;
		case SCALE_Y:
			target.setScaleY(newValues[0]); break;
		case SCALE_XY:
			target.setScaleX(newValues[0]);
			target.setScaleY(newValues[1]); break;
		// Width goes to index 0 and height to index 1, the same order getValues reports them in.
		case SIZE: 
			target.setWidth(newValues[0]);
			target.setHeight(newValues[1]); break;
		default: assert false;
		}
	}

}

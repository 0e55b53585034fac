/*
 * Lets the tween engine animate the model's camY as a single float; every tween type reads and
 * writes that same value, and getValues reports one value.
 */
package de.dalroro.games.bubbleshootercatsedition.model;

import aurelienribon.tweenengine.TweenAccessor;

public class GamePlayAccessor implements TweenAccessor<CatsGamePlayModel> {

    public static final int CAMY = 0;

    @Override
    public int getValues(CatsGamePlayModel target, int tweenType, float[] returnValues) {
        returnValues[0] = target.camY;
        return 1;
    }

    @Override
    public void setValues(CatsGamePlayModel target, int tweenType, float[] newValues) {
        target.camY = newValues[0];
    }
}

/*
 * A world lock marker: a lock sprite with a number text beside it showing the unlock value. Both
 * are children placed relative to the marker's own position. warn() makes the number pop with an
 * elastic scale tween on the model's shared tween manager.
 */
package de.dalroro.games.bubbleshootercatsedition.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Elastic;

import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.DalroroText;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.tween.GameObjectAccessor;

public class Worldlock extends GameObject {

	private DalroroSprite lock;
	private DalroroText starsLeft;

	public Worldlock(float x, float y, int unlock) {
		super(x, y);
		lock = new DalroroSprite(0, 0, CatsSprites.worldLock, true);
		addChild(lock);

		starsLeft = new DalroroText(-10, -50, CatsSprites.fontKomika, "");
		starsLeft.setAlignment(LEFT, CENTER);
		starsLeft.setScale(1.4f);
		// The unlock value is shown as plain text, e.g. 12 shows as "12".
		starsLeft.setText("" + unlock);
		addChild(starsLeft);
	}

	public void warn() {
		// Each call jumps the text to 1.6 and tweens it to 1.8 over 0.7 seconds. The scale is
		// never put back to 1.4, so after a warning the text stays at 1.8.
		starsLeft.setScale(1.6f);
		Tween.to(starsLeft, GameObjectAccessor.SCALE, 0.7f).target(1.8f).delay(0f).ease(Elastic.OUT)
				.start(CatsModel.getInstance().tweenManager);
	}
}

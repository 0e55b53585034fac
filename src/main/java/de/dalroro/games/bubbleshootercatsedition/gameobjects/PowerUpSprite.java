/*
 * Icon for one power-up type that switches between that type's filled and empty textures; it
 * starts filled.
 */
package de.dalroro.games.bubbleshootercatsedition.gameobjects;

import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.libgdx.DalroroSprite;

public class PowerUpSprite extends DalroroSprite {

	private int powerupType;

	public PowerUpSprite(float x, float y, int powerupType) {
		super(x, y, CatsSprites.powerUpColorful, false);
		this.powerupType = powerupType;		

		// Replaces the generic texture passed to super with the filled texture for this type.
		setFilled(true);
	}
	
	public void setFilled(boolean value) {
		if (value) {
			setTextureRegion(CatsSprites.getPowerUp(powerupType));
		}
		else {
			setTextureRegion(CatsSprites.getPowerUpEmpty(powerupType));
		}
	}


	
}

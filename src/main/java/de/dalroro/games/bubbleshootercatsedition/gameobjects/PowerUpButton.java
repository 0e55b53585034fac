/*
 * Shows how many charges one power-up has: a back panel with the power-up icon and a count label.
 * The icon switches to its empty texture when the count is not positive. Call updateText after
 * powerUpVO.value changes. showLootDrop replays a smoke animation over the icon and plays a coin
 * sound.
 */
package de.dalroro.games.bubbleshootercatsedition.gameobjects;

import de.dalroro.games.bubbleshootercatsedition.manager.CatsSounds;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.PowerUpVO;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.DalroroText;

public class PowerUpButton extends DalroroSprite {

	public PowerUpVO powerUpVO;
	
	private DalroroText label;
	
	private PowerUpSprite icon;

	private DalroroSprite smoke;
	
	public PowerUpButton(float x, float y, PowerUpVO powerUpVO, boolean overlayLabel) {
		super(x,y, CatsSprites.powerUpBack, true);
		this.powerUpVO = powerUpVO;
		label = new DalroroText(8, 27, CatsSprites.fontKomika, "");
		label.setScale(0.7f);
		label.setAlignment(LEFT, BOTTOM);
		icon = new PowerUpSprite(47,33, powerUpVO.type);
		icon.setScale(0.5f);
		addChild(icon);
		
		// The label is either overlaid on the panel, left-bottom aligned at (8,27), or centred
		// below it at (30,-2).
		if (!overlayLabel) {
			label.setPosition(30, -2);
			label.setAlignment(CENTER, CENTER);
		}
		
		addChild(label);
		updateText();
	}

	public void updateText() {
		icon.setFilled(powerUpVO.value > 0);
		label.setText(""+ powerUpVO.value);
	}

	public void showLootDrop() {
		// The smoke sprite is created once and reused. Resetting its state time restarts the
		// animation.
		if (smoke == null) {
			smoke = new DalroroSprite(icon.getX(), icon.getY(), 140, 138, CatsSprites.lootDropAnimation, false);
			addChild(smoke);
		}
		smoke.setStateTime(0);
		CatsSounds.playSound(CatsSounds.coinSound);
	}
	

	
}

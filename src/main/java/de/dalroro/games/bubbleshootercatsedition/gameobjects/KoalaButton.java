/*
 * A 60 by 60 touchable button for a world, drawn as a background sprite with an optional centered
 * text label. Locked buttons use that world's pressed texture and unlocked ones its normal
 * texture. setLocked swaps between the two later, and touch changes are passed on to the
 * background sprite.
 */
package de.dalroro.games.bubbleshootercatsedition.gameobjects;

import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.DalroroText;
import de.dalroro.libgdx.GameObject;

public class KoalaButton extends GameObject {
	
	public static String TYPE = "koalaButton";
	
	protected DalroroSprite back;
	private DalroroText label;
	private int worldIndex;
	private boolean locked;


	public KoalaButton(float x, float y, String name, boolean locked, int worldId) {
		super(x,y,60,60);
		this.locked = locked;
		this.worldIndex = worldId;
		type = TYPE;
		touchable = true;
		// Aligned from the bottom-left, so x and y place the button's corner; child offsets are
		// measured from there.
		setAlignment(LEFT, BOTTOM);
		
		if (locked){
			back = new DalroroSprite(24, 21, CatsSprites.getLevelButtonPressed(worldId), false);
		}else{
			back = new DalroroSprite(24, 21, CatsSprites.getLevelButton(worldId), false);
		}
		addChild(back);
		
		// An empty name creates no label, leaving label null.
		if (!"".equals(name)){
			label = new DalroroText(22, 48, CatsSprites.fontKomika, "");
			label.setAlignment(CENTER, CENTER);
			label.setScale(1);
			label.setText(name);
			addChild(label);
		}
		
	}
	
	public void setLocked(boolean value){
		locked = value;
		if(value){
			back.setTextureRegion(CatsSprites.getLevelButtonPressed(worldIndex));
		}else{
			back.setTextureRegion(CatsSprites.getLevelButton(worldIndex));
			
		}
		
	}
	
	@Override
	public void setIsTouched(boolean value) {
		// The touch state is passed to the background only when it changes, so repeated calls with
		// the same value do nothing.
		if (isTouched != value){
			isTouched = value;
			back.setIsTouched(value);
		}
	}
}

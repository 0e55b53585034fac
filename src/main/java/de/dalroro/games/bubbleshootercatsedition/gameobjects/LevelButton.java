/*
 * Builds a level-select button from the level's saved state. If the level or its world is locked,
 * it shows a lock badge. Otherwise a solved level shows a check mark and a row of stars, filled up
 * to the best star count. While touched, the lock of a locked level is scaled to 110%.
 */
package de.dalroro.games.bubbleshootercatsedition.gameobjects;

import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.model.LevelVO;
import de.dalroro.libgdx.DalroroSprite;

public class LevelButton extends KoalaButton {
	
	private LevelVO levelVO;
	
	private DalroroSprite lock;
	private DalroroSprite check;

	public LevelButton(float x, float y, LevelVO levelVO, String label, int worldIndex) {
		// Only the level's own lock flag is passed up; a locked world adds the lock badge but not
		// this flag.
		super(x, y, label, levelVO.isLocked(), worldIndex);
		this.levelVO = levelVO;
		
		if (levelVO.isLocked() || CatsModel.getInstance().getWorldVO(worldIndex).isLocked()) {			
			lock = new DalroroSprite(24,24, CatsSprites.levelLock, false);
			addChild(lock);
		}
		else {
			if (levelVO.isSolved()) {
				check = new DalroroSprite(40,40, CatsSprites.levelCheck, false);
				check.setScale(0.7f);
				addChild(check);
				int startX = 10;
				DalroroSprite star;
				// Stars are placed 20 units apart from x=10. With a best of 2, stars i=0 and i=1
				// stay full and every later star switches to the empty texture.
				for (int i = 0; i < GameStars.MAX_STARS ; i++) {
					star = new DalroroSprite(startX,0, CatsSprites.levelStar, false);
					star.setScale(0.2f);
					if (levelVO.getMaxStars() < i+1) {
						star.setTextureRegion(CatsSprites.levelStarEmpty);
					}
					addChild(star);
					startX += 20;
				}
			}
		}
	}
	
	@Override
	public void setIsTouched(boolean isTouched) {
		super.setIsTouched(isTouched);
		
		float targetScale = isTouched ? 1.1f : 1f;
		// The lock is always created when the level itself is locked, so it exists here.
		if (levelVO.isLocked()) {
			lock.setScale(targetScale);	
		}
	}

}

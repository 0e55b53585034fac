/*
 * Builds the pause overlay as children of this game object: a background, play, replay and abort
 * buttons, an ad-free purchase button, a cat picture and a SettingsPanel that starts opened. The
 * ad-free button is hidden in the ad-free Google Play and iOS builds, and on plain Google Play
 * once the model reports ad-free. touch gives the settings panel first claim on each event. It
 * then vibrates on a press of the three main buttons and starts the premium purchase when the
 * ad-free button is released. For the main buttons it always returns false.
 */
package de.dalroro.games.bubbleshootercatsedition.panels;

import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshootercatsedition.BubbleShooterCatsEdition;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.tools.Vibrator;

public class PausePanel extends GameObject implements ITouchListener
{
	
	private DalroroSprite background = new DalroroSprite(0, 0, CatsSprites.background01, false);
	public DalroroSprite resetButton;
	
	public DalroroSprite playButton;
	public DalroroSprite abortButton;
	
	private DalroroSprite adFreeButton;
	private SettingsPanel settingsPanel;

	
	public PausePanel(float x, float y)
	{
		super(x, y, 0, 0);
		
		// background
		background.setAlignment(LEFT, BOTTOM);
		addChild(background);
		float startX = 240;
		playButton = new DalroroSprite(startX, 450, 160, 160, CatsSprites.playButton, true);
		playButton.setTouchRegion(CatsSprites.playButtonPressed);
		addChild(playButton);
		
		float smallStartX = 160;
		resetButton = new DalroroSprite(smallStartX, 320, 100, 100, CatsSprites.replaySymbol0, true);
		resetButton.setTouchRegion(CatsSprites.replaySymbol1);
		addChild(resetButton);
		
		// At 2 * 160 = 320, abort sits to the right of play at 240, and replay sits to its left at
		// 160.
		abortButton = new DalroroSprite(2*smallStartX, 320, 100, 100, CatsSprites.abortButton, true);
		abortButton.setTouchRegion(CatsSprites.abortButtonPressed);
		addChild(abortButton);
		
		adFreeButton  = new DalroroSprite(100, 600, CatsSprites.btnNoAds, true);
		adFreeButton.setTouchRegion(CatsSprites.btnNoAdsOff);
		addChild(adFreeButton);
		
		DalroroSprite pauseCat = new DalroroSprite(240, 124, CatsSprites.pauseCat, false);
		addChild(pauseCat);
		
		settingsPanel = new SettingsPanel(423, 670);
		addChild(settingsPanel);
		// Opening at construction starts the slide-out tweens as soon as the pause panel is built.
		settingsPanel.open();
		
		switch (BubbleShooterCatsEdition.appStore)
		{
			case GOOGLE_PLAY_AD_FREE:
			case IOS:
				adFreeButton.visible = false;
				break;
			case GOOGLE_PLAY:
				// Only plain Google Play asks the model whether ad-free was bought; any other
				// store value falls to default and keeps the button visible.
				if (CatsModel.getInstance().isAdFree())
					adFreeButton.visible = false;
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean touch(GameObject gameObject, int type, Vector2 touchPoint)
	{
		// If the settings panel consumed the event, none of the pause buttons react to it.
		if (settingsPanel.touch(gameObject, type, touchPoint))
			return true;
		
		switch (type)
		{
			// touch down
			case 0:
				// A press only gives vibration feedback and still falls through to return false.
				if (gameObject == playButton || gameObject == resetButton || gameObject == abortButton)
				{
					Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
				}					
				break;
			// touch release
			case 1:
				// The purchase starts on release, not on press, and the event is reported as
				// handled.
				if (gameObject == adFreeButton)
				{
					buyAdfree();
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	
	private void buyAdfree()
	{
		CatsModel.getInstance().purchaseManager.purchasePremium();
	}

}

/*
 * Provides a collapsible strip of music, sound and vibration toggles behind a settings button,
 * backed by the shared CatsModel. Every button starts at x 0 and the background line at width
 * scale 0. toggleOpenClose tweens the line's width and slides the three toggles left to fixed
 * offsets, or back to 0, on the model's tween manager. isOpen flips as soon as a toggle starts,
 * and isTweening blocks toggle taps until the vibrate button's opening tween reports it has
 * finished. touch acts only on release: the settings button toggles the strip, and each toggle
 * flips its model setting and swaps to the matching active or inactive texture.
 */
package de.dalroro.games.bubbleshootercatsedition.panels;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshootercatsedition.BubbleShooterCatsEdition;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.tween.GameObjectAccessor;

public class SettingsPanel extends GameObject implements ITouchListener
{
	
	/**
	 * Shared singleton: settings are read from and written to it, and its tweenManager drives
	 * every animation in this panel.
	 */
	private CatsModel worldModel = CatsModel.getInstance();
	private DalroroSprite background;
	private DalroroSprite musicButton;
	private DalroroSprite soundsButton;
	private DalroroSprite vibrateButton;
	private DalroroSprite settingsButton;
	private boolean isOpen;
	private TweenCallback tweenOpenCallback;
	/**
	 * Set at the start of every open or close, but only the opening tween clears it. After a close
	 * it stays true, and toggle taps are refused then through isOpen in any case.
	 */
	private boolean isTweening;
	
	public SettingsPanel(float x, float y)
	{
		super(x, y);
		initButtons();
		initTweenCallback();
	}
	private void initTweenCallback()
	{
		tweenOpenCallback = new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				// Runs when the vibrate button's opening slide ends, allowing toggle taps again.
				isTweening = false;
			}
		};
	}
	
	private void initButtons()
	{
		// background
		background = new DalroroSprite(0, 0, CatsSprites.settingsBackgroundLine, false);
		background.setAlignment(RIGHT, CENTER);
		// A width scale of 0 keeps the line collapsed until toggleOpenClose widens it.
		background.setScaleX(0);
		addChild(background);
		
		// vibrate button
		vibrateButton = new DalroroSprite(0, 0, CatsSprites.settingsVibrateInactive, true);
		addChild(vibrateButton);
		
		// sounds button
		soundsButton = new DalroroSprite(0, 0, CatsSprites.settingsSoundsInactive, true);
		addChild(soundsButton);
		
		// music button
		musicButton = new DalroroSprite(0, 0, CatsSprites.settingsMusicInactive, true);
		addChild(musicButton);
		
		// The settings button is never tweened, so it stays at x 0 as the fixed handle the toggles
		// slide out from.
		settingsButton = new DalroroSprite(0, 0, CatsSprites.settingsMenuButton, true);
		addChild(settingsButton);
		
		// Replaces the inactive placeholder textures with images that match the model's current
		// settings.
		updateVibrateButton();
		updateSoundsButton();
		updateMusicButton();
		
		switch (BubbleShooterCatsEdition.appStore)
		{
			case IOS:
				// Hidden on iOS, yet toggleOpenClose still slides it like the other buttons.
				vibrateButton.visible = false;
				break;
			default:
				break;
		}
	}
	
	private void updateMusicButton()
	{
		if (worldModel.isMusicEnabled())
			musicButton.setTextureRegion(CatsSprites.settingsMusicActive);
		else
			musicButton.setTextureRegion(CatsSprites.settingsMusicInactive);
	}
	
	private void updateSoundsButton()
	{
		if (worldModel.isSoundEnabled())
			soundsButton.setTextureRegion(CatsSprites.settingsSoundsActive);
		else
			soundsButton.setTextureRegion(CatsSprites.settingsSoundsInactive);
	}
	
	private void updateVibrateButton()
	{
		if (worldModel.isVibrationEnabled())
			vibrateButton.setTextureRegion(CatsSprites.settingsVibrateActive);
		else
			vibrateButton.setTextureRegion(CatsSprites.settingsVibrateInactive);
	}
	
	@Override
	public boolean touch(GameObject gameObject, int type, Vector2 touchPoint)
	{
		// touch release
		if (type == 1)
		{
			if (gameObject == settingsButton)
			{
				// There is no return here, and toggling sets isTweening, so the check below
				// returns false and this release is reported as unhandled.
				toggleOpenClose();
			}
			
			// Toggle taps are refused while the strip is closed or moving, when the buttons may
			// still be stacked at x 0.
			if (!isOpen || isTweening) return false;

			if (gameObject == vibrateButton)
			{
				// The texture is refreshed by reading back from the model, so the image follows
				// the stored value.
				worldModel.setVibrationEnabled(!worldModel.isVibrationEnabled());
				updateVibrateButton();
				return true;
			}
			else if (gameObject == soundsButton)
			{
				worldModel.setSoundEnabled(!worldModel.isSoundEnabled());
				updateSoundsButton();
				return true;
			}
			else if (gameObject == musicButton)
			{
				worldModel.setMusicEnabled(!worldModel.isMusicEnabled());
				updateMusicButton();
				return true;
			}
			
		}
		return false;
	}

	private void toggleOpenClose()
	{
		// Stops any unfinished slide of the three toggles, so the new tweens start from wherever
		// each button is now.
		worldModel.tweenManager.killTarget(musicButton);
		worldModel.tweenManager.killTarget(soundsButton);
		worldModel.tweenManager.killTarget(vibrateButton);
		
		// Open positions step left from the settings button 70 units apart: music at -70, sounds
		// at -140, vibrate at -210.
		int[] xPos = {-70,-140,-210};
		float backScale = 1;
		switch (BubbleShooterCatsEdition.appStore)
		{
			case IOS:
				// On iOS, where the vibrate button is hidden, the line opens to 0.7 of its full
				// width.
				backScale = 0.7F;
				break;
			default:
				break;
		}
		
		if (isOpen)
		{
			Tween.to(background, GameObjectAccessor.SCALE_X, 0.3F).target(0).start(worldModel.tweenManager);
			Tween.to(musicButton, GameObjectAccessor.POSITION_X, 0.3F).target(0).start(worldModel.tweenManager);
			Tween.to(soundsButton, GameObjectAccessor.POSITION_X, 0.3F).target(0).start(worldModel.tweenManager);
			Tween.to(vibrateButton, GameObjectAccessor.POSITION_X, 0.3F).target(0).start(worldModel.tweenManager);
		}
		else
		{
			Tween.to(background, GameObjectAccessor.SCALE_X, 0.3F).target(backScale).start(worldModel.tweenManager);
			Tween.to(musicButton, GameObjectAccessor.POSITION_X, 0.3F).target(xPos[0]).start(worldModel.tweenManager);
			Tween.to(soundsButton, GameObjectAccessor.POSITION_X, 0.3F).target(xPos[1]).start(worldModel.tweenManager);
			// Only this tween carries the callback, and all four tweens last 0.3 seconds, so its
			// end marks the whole opening as done.
			Tween.to(vibrateButton, GameObjectAccessor.POSITION_X, 0.3F).target(xPos[2]).start(worldModel.tweenManager).setCallback(tweenOpenCallback);
		}
		this.isTweening = true;
		// Flipped right away rather than when the tweens end, so a second tap reverses direction
		// at once.
		this.isOpen = !isOpen;
		
	}
	
	public void open()
	{
		// Calling open on a panel that is already open does nothing, so it never closes the strip.
		if (!this.isOpen)
			toggleOpenClose();
	}

}

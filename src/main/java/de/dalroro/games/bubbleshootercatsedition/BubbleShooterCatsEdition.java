package de.dalroro.games.bubbleshootercatsedition;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import de.dalroro.games.bubbleshootercatsedition.model.CatsGamePlayModel;
import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.model.GamePlayAccessor;
import de.dalroro.games.bubbleshootercatsedition.screens.CatsLoadingScreen;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.tween.GameObjectAccessor;

/**
 * The game. Launchers set appStore and hand the platform parts to CatsModel and DalroroAds
 * before it is created.
 */
public class BubbleShooterCatsEdition extends Game {

	public enum AppStore {
		GOOGLE_PLAY, GOOGLE_PLAY_AD_FREE, IOS
	}

	public static AppStore appStore;

	@Override
	public void create() {
		CatsModel model = CatsModel.getInstance();
		model.tweenManager = new TweenManager();
		// Registered for GameObject, the tween engine finds the accessor for every subclass.
		Tween.registerAccessor(GameObject.class, new GameObjectAccessor());
		Tween.registerAccessor(CatsGamePlayModel.class, new GamePlayAccessor());
		model.initSettings();
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		setScreen(new CatsLoadingScreen(this));
	}

	@Override
	public void render() {
		CatsModel.getInstance().tweenManager.update(Gdx.graphics.getDeltaTime());
		super.render();
	}
}

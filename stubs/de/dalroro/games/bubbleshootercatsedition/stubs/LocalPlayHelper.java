package de.dalroro.games.bubbleshootercatsedition.stubs;

import com.badlogic.gdx.Gdx;

import de.dalroro.libgdx.platforms.IPlayHelper;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for Google Play Games services (sign-in, leaderboard, achievements) and the store
 * links: signed in as a local player from the start, it keeps the submitted score and
 * achievements and logs every request.
 */
public class LocalPlayHelper implements IPlayHelper {
	private static final String TAG = "LocalPlayHelper";

	private int submittedScore;
	private final Set<AchievementId> achievements = EnumSet.noneOf(AchievementId.class);

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isSignedIn() {
		return true;
	}

	@Override
	public void loadDragon() {
		Gdx.app.log(TAG, "open the store page of the dragon game");
	}

	@Override
	public void signIn() {
		Gdx.app.log(TAG, "signed in as the local player");
	}

	@Override
	public void submitScore(int highScore) {
		submittedScore = highScore;
		Gdx.app.log(TAG, "score submitted: " + highScore);
	}

	@Override
	public void submitAchievement(AchievementId id) {
		achievements.add(id);
		Gdx.app.log(TAG, "achievement unlocked: " + id);
	}

	@Override
	public void showAchievements() {
		Gdx.app.log(TAG, "achievements: " + achievements);
	}

	@Override
	public void showLeaderboard() {
		Gdx.app.log(TAG, "leaderboard: " + submittedScore);
	}

	@Override
	public void showMoreGames() {
		Gdx.app.log(TAG, "open the maker's page of more games");
	}
}

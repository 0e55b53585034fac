package de.dalroro.libgdx.platforms;

/**
 * Platform play services integration
 */
public interface IPlayHelper {
	
	/**
	 * To check whether play features are enabled
	 */
	public boolean isEnabled ();
	
	/**
	 * To check login status
	 */
	public boolean isSignedIn ();
	
	public void loadDragon ();
	
	/**
	 * Start login
	 */
	public void signIn ();
	
	public void submitScore (int highScore);

	public void submitAchievement (AchievementId id);
	
	public void showAchievements ();
	
	public void showLeaderboard ();
	
	public void showMoreGames ();
	
	/**
	 * Unlock ids start at world 2, while allstar ids cover worlds 1 to 6.
	 */
	public enum AchievementId {
		UNLOCKED_WORLD_2,
		UNLOCKED_WORLD_3,
		UNLOCKED_WORLD_4,
		UNLOCKED_WORLD_5,
		UNLOCKED_WORLD_6,
		ALLSTAR_WORLD_1,
		ALLSTAR_WORLD_2,
		ALLSTAR_WORLD_3,
		ALLSTAR_WORLD_4,
		ALLSTAR_WORLD_5,
		ALLSTAR_WORLD_6
	}
	
}

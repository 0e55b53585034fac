/*
 * Mutable record of one level result (score, time, combo, stars, bubbles used, solve flags,
 * leftover power-ups), and clone gives a copy whose fields can be changed without touching the
 * original.
 */
package de.dalroro.games.bubbleshootercatsedition.model;

public class Scoreboard
{

	public int score = 0;
	public float runningTime = 0;
	public int maxCombo = 0;
	public int stars = 0;
	public int numBubblesUsed = 0;
	public boolean solved = false;
	public boolean isFirstSolve = false;
	public PowerUpVO[] leftOverPowerUps;
	
	
	@Override
	public Scoreboard clone()
	{
		Scoreboard scoreBoard = new Scoreboard();
		scoreBoard.score = score;
		scoreBoard.runningTime = runningTime;		
		scoreBoard.maxCombo = maxCombo;
		scoreBoard.stars = stars;
		
		scoreBoard.numBubblesUsed = numBubblesUsed;
		scoreBoard.solved = solved;
		scoreBoard.isFirstSolve = isFirstSolve;
		
		// An array clone is shallow, so the copy gets its own array but shares the PowerUpVO
		// objects. leftOverPowerUps must be set before clone is called, because a null array
		// throws NullPointerException here.
		scoreBoard.leftOverPowerUps = leftOverPowerUps.clone();
		return scoreBoard;
	}
	
	
}

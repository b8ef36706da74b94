/*
 * A timed game mode built on the shared world: it starts the player with three lives, zero score
 * and a 90-count clock. Each update ticks the clock, then runs the inherited checks and entity
 * updates in a fixed order, and returns true once the clock reaches zero or lives run out. render
 * draws the remaining count over the base scene. Powerups spawned here always get tier 1 and type
 * 0, 1 or 3.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

public class PolygoneClockWorld extends PolygoneWorld {
	private int timeRemaining;
	private long tickTime;
	
	public PolygoneClockWorld()
	{
		super();
		p.setLives(3);
		p.setScore(0);
		curScore = 0;
		tickTime = System.currentTimeMillis();
		timeRemaining = 90;
	}
	
	/**
	 * Updates all game components and conditions
	 * @param dT delta (change) in time since last check
	 */
	@Override
	public boolean update(float dT)
	{
		tickClock();
		checkPlayer();
		checkCamera();
		checkScore();
		checkMainSongStarted();
		checkMakePowerup();
		checkShouldRespawn();
		updateEnemies();
		updatePowerups();
		endPowerup();
		// Lives are static on Player, so this reads the shared count that Player.update lowers
		// after a third bounce.
		if (timeRemaining <= 0 || Player.getLives() <= 0)
			return true;
		else
			return false;
	}
	/**
	 * Function that renders the remaining time on the screen
	 */
	@Override
	public void render(){
		super.render();
		// Shifts the number right by 20 per digit, e.g. 90 is "90", two digits, giving 40.
		float xOffset = 20 * (timeRemaining + "").length();
		batch.begin();
		// Red grows as time runs out, e.g. 30 left gives 1 - 30/45 ≈ 0.33 and 0 left gives 1.
		score.setColor(new Color(1 - timeRemaining / 45f, 0, 0, 1));
		score.render(batch, new Vector(xOffset, -Gdx.graphics.getHeight() / 2 + 0.065000005f * Gdx.graphics.getHeight()),
				 timeRemaining + "", 1);
		batch.end();
	}	
	
	public void tickClock()
	{
		// && binds tighter than ||, so the clock ticks once a second normally and once every two
		// seconds during SlowTime.
		if(System.currentTimeMillis() - tickTime > 1000 && PolygoneWorld.getPowerUpMode() != "SlowTime" ||
				System.currentTimeMillis() - tickTime > 2000 && PolygoneWorld.getPowerUpMode() == "SlowTime")
		{
			PolygoneWorld.playSound(14);
			tickTime = System.currentTimeMillis();
			timeRemaining--;
		}
		
		// Clearing the flag makes each RestoreTime activation add its 10 only once.
		if(powerUpJustChanged && PolygoneWorld.getPowerUpMode() == "RestoreTime")
		{
			timeRemaining += 10;
			powerUpJustChanged = false;
		}
	}
	
	@Override
	public void addToPowerups(Enemy enemy, int tier)
	{
		for(int i = 0; i < powerups.length; i++)
		{
			if(powerups[i] == null)
			{
				if(tier != 0)
					PolygoneWorld.playSound(9);
				powerups[i] = enemy;
				powerups[i].setTier(1);
				// Draws 0, 1 or 2, and 2 is remapped to 3, so type 2 is never assigned here.
				powerups[i].setPowerup((int)(Math.random() * 3));
				if(powerups[i].getPowerUp() == 2)
				{
					powerups[i].setPowerup(3);
				}
				break;
			}
		}
	}
	@Override
	public void createPowerUp()
	{
		lastPowerUpTime = System.currentTimeMillis();
		// Next powerup comes after 15 to 29 whole seconds.
		secondsTilPowerUp = (int)(Math.random() * 15 + 15);
		int numSpaces = 0;
		for(int i = 0; i < powerups.length; i++)
		{
			if(powerups[i] == null)
				numSpaces++;
		}
		Vector corePosition = new Vector((float)Math.random() * 2048 * PolygoneGame.getScaleFactor(),
				(float)Math.random() * 2048 * PolygoneGame.getScaleFactor());
		// Aims the core at the arena centre (1024 scaled), at a random speed below 2.5.
		Vector coreVelocity = (new Vector(PolygoneGame.getScaleFactor() * 1024, 
				PolygoneGame.getScaleFactor() * 1024).subtract(corePosition).normalize());
		coreVelocity = coreVelocity.scalarMultiply((float)Math.random() * 2.5f);
		// The timer resets even when every slot is full, so that spawn is skipped, not retried.
		if(numSpaces > 0)
		{
			addToPowerups(new Enemy(corePosition, coreVelocity, (int)(Math.random() * 2 + 2), 
				(float)Math.random() * 0.2f - 0.1f, true, true), 1);
		}
	}
}

package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * Position, velocity and the particle lists belong to each instance, but lives, score, bounceCount
 * and bounceTime are static, so they are shared by every Player and reset to 3 lives, score 0 and
 * no damage whenever any Player is constructed.
 */
public class Player {
	/* Bouncecount is a variable that keeps track of how many times the player has bounced,
	 * starting anew at zero lives
	 * popTime is the time that the player popped a core
	 */
	private static int bounceCount;
	private int lastPoppedCore;
	private long popTime, collisionTime;
	
	// The player score amongst more traditional variables such as velocity, position, and forward
	private static int score, lives;
	private Vector position, velocity, targetPosition, forward;
	private float targetAngle, pulseCount;
	private ArrayList<Particle> particles;
	private ArrayList<HealthParticle> healthParticles;
	private ArrayList<ShatterParticle> shatterParticles;
	/** bounceTime is the time of the last bounce off an enemy's side
	 * respawn is a boolean that keeps track of whether the player should respawn
	 */
	private static long bounceTime;
	private boolean respawn;
	
	public Player(Vector p){
		position = p;
		velocity = new Vector(0,0);
		popTime = 0;
		bounceCount = 0;
		targetAngle = 0;
		particles = new ArrayList<Particle>();
		healthParticles = new ArrayList<HealthParticle>();
		shatterParticles = new ArrayList<ShatterParticle>();
		lives = 3;
		score = 0;
		pulseCount = 0;
		respawn = false;
	}
	
	public Player(Vector p, Vector v){
		position = p;
		velocity = v;
		popTime = 0;
		bounceCount = 0;
		targetAngle = 0;
		particles = new ArrayList<Particle>();
		healthParticles = new ArrayList<HealthParticle>();
		shatterParticles = new ArrayList<ShatterParticle>();
		lives = 3;
		score = 0;
		pulseCount = 0;
		respawn = false;
	}
	
	/**
	 * Updates player positions
	 * @param offset The offset of the camera
	 */
	public void update(Vector offset){
		position = position.add(velocity);
		forward = new Vector((float)Math.cos(Math.PI/180 * targetAngle),
				(float)Math.sin(Math.PI/180 * targetAngle)).normalize(); //Facing in the direction of movement
		// Three damaging corner hits cost a life. Because this runs before the touch check,
		// steering is ignored from this same frame until respawn is cleared.
		if(bounceCount > 2)
		{
			respawn = true;
			lives--;
			bounceCount = 0;
		}
		// The world is a square of side 2048 times the scale factor, e.g. 2560 at scale 1.25.
		// Leaving it on any edge sends the player back toward the centre.
		if(position.x < 0 || position.x > 2048 * PolygoneGame.getScaleFactor() 
				|| position.y < 0 || position.y > 2048 * PolygoneGame.getScaleFactor())
		{
			bounce();
		}
		// This if-statement checks if the player is touched and if 250 milliseconds have passed
		if(Gdx.input.isTouched() && System.currentTimeMillis() - collisionTime > 250 && !respawn){
			float speedFactor = 1;
			if(PolygoneWorld.getPowerUpMode() == "SpeedBoost")
			{
				speedFactor = 1.5f;
			}
			else if(PolygoneWorld.getPowerUpMode() == "SlowDown")
			{
				speedFactor = 0.25f;
			}
			particles.add(new Particle(position.subtract(velocity.normalize().scalarMultiply(10)), velocity.scalarMultiply(-0.3f)
					.add(velocity.perpendicular().scalarMultiply((float) Math.random() * 0.5f - 0.25f)), (int)(Math.random() * 15)));
			// Converts the touch from screen to world coordinates. Screen y grows downward, so it
			// is flipped, and the screen centre maps to the camera offset. On an 800x480 screen, a
			// touch at (400, 240) gives exactly the offset.
			targetPosition = new Vector(offset.x + Gdx.input.getX() - Gdx.graphics.getWidth()  / 2,offset.y + Gdx.graphics.getHeight() / 2 - Gdx.input.getY());
			// Speed is 3% of the remaining distance per frame. A target 200 units away gives 6 per
			// frame, 9 with SpeedBoost and 1.5 with SlowDown, so the arrow slows as it nears the
			// finger.
			velocity = targetPosition.subtract(position).scalarMultiply(0.03f * speedFactor);
			targetAngle = 180 / (float) Math.PI * (float) Math.atan2(targetPosition.y - position.y, targetPosition.x - position.x);
		} else {
			// With no steering, speed decays by 5% per frame.
			velocity = velocity.scalarMultiply(0.95f);
		}
		// Update particles
		ArrayList<Particle> particleCopy = new ArrayList<Particle>();
		for(Particle p : particles){
			p.update(0.95f);
			if(p.getAge() < 100){
				particleCopy.add(p);
			}
		}
		particles = particleCopy;

		//if the player collects a repair powerup, give them healthParticles
		if (PolygoneWorld.getPowerUpMode() == "Repair"
				&& System.currentTimeMillis() - PolygoneWorld.getLastPowerUpTime() < 2000){
			// One health particle is added per update during the first 2000 ms after a Repair
			// powerup.
			healthParticles.add(new HealthParticle(position, new Vector((float) Math.random() * 10 - 5, (float) Math.random() * 10 - 5), 0));
		}
		ArrayList<HealthParticle> hParticleCopy = new ArrayList<HealthParticle>();
		for (HealthParticle hp : healthParticles){
			hp.update(0.99f);
			if (hp.getAge() < 100){
				hParticleCopy.add(hp);
			}
		}
		healthParticles = hParticleCopy;

		ArrayList<ShatterParticle> shatterParticleCopy = new ArrayList<ShatterParticle>();
		for (ShatterParticle sp : shatterParticles){
			sp.update(0.99f);
			if (sp.getAge() < 100){
				shatterParticleCopy.add(sp);
			}
		}
		shatterParticles = shatterParticleCopy;
	}
	
	/**
	 * Function that renders arrow particles, shatter particles and 
	 * healthParticles as well as the player's arrow
	 * @param batch the batch to draw with
	 * @param offset the offset of the camera
	 */
	public void render(SpriteBatch batch, Vector offset){
		for(Particle p : particles){
			batch.setColor(1,1,1,1 - p.getAge() / 100f);
			p.render(batch, offset);
		}
		
		for (HealthParticle hp : healthParticles){
			batch.setColor(1,1,1,1 - hp.getAge() / 100f);
			hp.render(batch, offset);
		}

		for (ShatterParticle sp : shatterParticles){
			batch.setColor(1,1,1,1 - sp.getAge() / 100f);
			sp.render(batch, offset);
		}
		//renders three arrows trailing from the original arrow
		if(PolygoneWorld.getPowerUpMode() == "SpeedBoost")
		{
			// The ghost arrows sit 5, 4 and 3 velocity steps behind, with alpha 0.15, 0.30 and
			// 0.45, so the nearest is the most opaque. The texture region follows bounceCount, and
			// at 3 or more none are drawn.
			for(int i = 0; i < 3; i++){
				batch.setColor(1, 1, 1, (i + 1) * 0.15f);
				if(bounceCount == 0){
					batch.draw(PolygoneWorld.getTexture(), position.x - offset.x - velocity.x * (5 - i)
							+ Gdx.graphics.getWidth() / 2 - 18, position.y - offset.y - velocity.y * (5 - i)
							+ Gdx.graphics.getHeight() / 2 - 17.5f, 18, 17.5f, 36, 35,
							PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), targetAngle - 90,
							151, 23, 36, 35, false, false);
				}
				else if(bounceCount == 1){
					batch.draw(PolygoneWorld.getTexture(), position.x - offset.x - velocity.x * (5 - i)
							+ Gdx.graphics.getWidth() / 2 - 18, position.y - offset.y - velocity.y * (5 - i)
							+ Gdx.graphics.getHeight() / 2 - 17.5f, 18, 17.5f, 36, 35,
							PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), targetAngle - 90,
							151, 87, 36, 35, false, false);
				}
				else if(bounceCount == 2){
					batch.draw(PolygoneWorld.getTexture(), position.x - offset.x - velocity.x * (5 - i)
							+ Gdx.graphics.getWidth() / 2 - 18, position.y - offset.y - velocity.y * (5 - i)
							+ Gdx.graphics.getHeight() / 2 - 17.5f, 18, 17.5f, 36, 35,
							PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), targetAngle - 90,
							151, 122, 36, 35, false, false);
				}
			}
		}
		if(PolygoneWorld.getPowerUpMode() == "Elastic")
		{
			// Milliseconds since the powerup began. The outline fades in over the first 500 ms,
			// fades out between 9500 and 10000 ms, and is hidden after that.
			int elapsedTime = (int)(System.currentTimeMillis() - PolygoneWorld.getLastPowerUpTime());
			if(elapsedTime < 500)
			{
				batch.setColor(new Color(0, 0, 0, elapsedTime / 500f));
			}
			// Check if game is in Elastic powerup mode and if Elastic time is above 9500 MS
			else if(elapsedTime > 9500 && elapsedTime < 10000)
			{
				batch.setColor(new Color(0, 0, 0, (10000 - elapsedTime) / 500f));
			}
			else if(elapsedTime > 10000)
			{
				batch.setColor(0, 0, 0, 0);
			}
			// Otherwise the outline is fully opaque
			else
			{
				batch.setColor(0, 0, 0, 1);
			}
			batch.draw(PolygoneWorld.getTexture(),  position.x - offset.x + Gdx.graphics.getWidth() / 2
							- 22, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 21.5f, 22, 21.5f, 44, 43,
							PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), targetAngle - 90,
							0, 85, 44, 43, false, false);
		}
		//Pulse the arrow during the first 3 seconds of the ExtraLife powerup
		//by putting the pulse count through a sine function and multiplying that by 0.25
		float newScale = 0;
		if (PolygoneWorld.getPowerUpMode() == "ExtraLife"
				&& System.currentTimeMillis() - PolygoneWorld.getLastPowerUpTime() < 3000){
				// The pulse advances 0.5 radians per frame and adds at most ±0.25 to the drawn
				// scale.
				pulseCount += 0.5f;
				newScale = (float) Math.sin(pulseCount) * 0.25f;
			}

		//reset colors
		batch.setColor(1,1,1,1);
		// The tint darkens by a quarter per point of damage: 1, then 0.75, then 0.5.
		float brightness = 1f - (float)bounceCount / 4;
		batch.setColor(brightness, brightness, brightness, 1);
		//draw the player.  scale is the PolygoneGame.ScaleFactor plus newScale.
		batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 18,
				position.y - offset.y + Gdx.graphics.getHeight() / 2 - 17.5f, 18, 17.5f,
				36, 35, PolygoneGame.getScaleFactor() + newScale, PolygoneGame.getScaleFactor() + newScale,
				targetAngle - 90, 151, 23, 36, 35, false, false);
		//For one second after popping a core, draw a fading outline in the core's color
		if(System.currentTimeMillis() - popTime < 1000)
		{
			Color tempColor = getColor();
			// Alpha falls from 1 to 0 over the second after a pop.
			tempColor.a = 1 - (System.currentTimeMillis() - popTime) / 1000f;
			batch.setColor(tempColor);
			batch.draw(PolygoneWorld.getTexture(),  position.x - offset.x + Gdx.graphics.getWidth() / 2
							- 22, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 21.5f, 22, 21.5f, 44, 43,
							PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), targetAngle - 90,
							0, 85, 44, 43, false, false);
		}
		if(PolygoneWorld.getPowerUpMode() == "Invincible")
		{
			// The tint cycles with time since the round started, at half opacity.
			float time = (System.currentTimeMillis() - PolygoneWorld.getStartTime()) / 1000f;
			batch.setColor(1f - (float)Math.abs(Math.sin(time)), 
					(float)Math.abs(Math.sin(time - Math.PI / 4)), 1f - (float)Math.abs(Math.cos(time)),
					0.5f);
			batch.draw(PolygoneWorld.getTexture(),  position.x - offset.x + Gdx.graphics.getWidth() / 2
					- 22, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 21.5f, 22, 21.5f, 44, 43,
					PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), targetAngle - 90,
					0, 85, 44, 43, false, false);
		}
	}
	
	/**
	 * Make the player "bounce" from an enemy shape
	 * @param e the enemy that the player is facing away from
	 */
	public void bounce(Enemy e){
		// A distance greater than the apothem means the contact lies outside the inscribed circle,
		// so it is treated as a corner hit.
		float distance = e.getPosition().distance(position);
		float powerUpFactor;
		if(PolygoneWorld.getPowerUpMode() == "Elastic")
		{
			// With an apothem of 100 the factor is 2, doubling the side-bounce speed from 5 to 10.
			powerUpFactor = e.getApothemLength() / 50f;
		}
		else
		{
			powerUpFactor = 1;
		}
		if(distance > e.getApothemLength()) { //If you hit corner
			// A corner hit always pushes the player directly away from the enemy centre at speed
			// 5.
			velocity = e.getPosition().subtract(position).normalize().scalarMultiply(-5);
			//Only take damage when the Invincible powerup is not active
			if (System.currentTimeMillis() - collisionTime > 100 && PolygoneWorld.getPowerUpMode() != "Invincible"){
				//playSound
				if (System.currentTimeMillis() - collisionTime > 270){
					PolygoneWorld.playSound(7);
				}
				bounceCount++;

				// Uses the forward vector set in update(), so update() must have run at least once
				// before a corner hit.
				shatterParticles.add(new ShatterParticle(position.add(forward.perpendicular().scalarMultiply(6f)),
						forward.perpendicular().scalarMultiply(2f) , 2, targetAngle));
				shatterParticles.add(new ShatterParticle(position.add(forward.perpendicular().scalarMultiply(-14f)).subtract(forward.scalarMultiply(4f))
						, forward.perpendicular().scalarMultiply(-2f).subtract(forward.scalarMultiply(2/3.5f)), 3, targetAngle));
				shatterParticles.add(new ShatterParticle(position.add(forward.scalarMultiply(-3f)), forward.scalarMultiply(-3f) , 4, targetAngle));
				shatterParticles.add(new ShatterParticle(position.add(forward.perpendicular().scalarMultiply(-14f)).subtract(forward.scalarMultiply(-4f))
						, forward.perpendicular().scalarMultiply(-2f), 5, targetAngle));
				shatterParticles.add(new ShatterParticle(position.add(forward.scalarMultiply(-1f)), forward.scalarMultiply(-2f) , 6, targetAngle));
				shatterParticles.add(new ShatterParticle(position.add(forward.perpendicular().scalarMultiply(-6f)), forward.perpendicular().scalarMultiply(-2f) , 0, targetAngle));
				
			}
			else if (System.currentTimeMillis() - collisionTime > 100 && PolygoneWorld.getPowerUpMode() == "Invincible"){
				if (System.currentTimeMillis() - collisionTime > 270){
					PolygoneWorld.playSound(12);
				}
			}
		} else {
			velocity = e.getPosition().subtract(position).normalize().scalarMultiply(5 * powerUpFactor); // Elastic scales the bounce by the enemy's apothem
			if (System.currentTimeMillis() - collisionTime > 270){
				PolygoneWorld.playSound(8);
			}
			// Only side bounces update the shared bounceTime.
			bounceTime = System.currentTimeMillis();

		}
		// This is updated on every contact, damaging or not, which also restarts the 250 ms
		// steering lockout in update().
		collisionTime = System.currentTimeMillis();
	}
	
	/**
	 * Bounce the player from the wall
	 */
	public void bounce(){
		// The direction is the same whichever edge was crossed: straight at the world centre, at
		// speed 10.
		velocity = new Vector(PolygoneGame.getScaleFactor() * 1024,
					PolygoneGame.getScaleFactor() * 1024).subtract(position).normalize().scalarMultiply(10);
		collisionTime = System.currentTimeMillis();
		PolygoneWorld.playSound(8);
	}
	
	/**
	 * Sets the time that a core was popped and which core type was popped
	 * @param coreType
	 */
	public void setPopped(int coreType){
		popTime = System.currentTimeMillis();
		lastPoppedCore = coreType;
	}
	
	/**
	 * Fades the color depending on time
	 * @return the player's color
	 */
	public Color getColor()
	{
		Color color;
		if(System.currentTimeMillis() - popTime < 1000)
		{
			Color curColor = PolygoneWorld.getColor(lastPoppedCore);
			float elapsedTime = (System.currentTimeMillis() - popTime) / 1000f;
			// Each channel moves toward white by the elapsed fraction. The libGDX Color
			// constructor clamps channels to 1.
			color = new Color(curColor.r + elapsedTime, curColor.g + elapsedTime, curColor.b + elapsedTime, 1f);
		}
		else
		{
			// This is the shared library constant; callers must not modify the returned color.
			color = Color.WHITE;
		}
		return color;
	}

	/** 
	 * @return the amount of lives the player has
	 */
	public static int getLives()
	{
		return lives;
	}
	/**
	 * @return bounceCount
	 */
	public static int getHealth()
	{
		// This is the damage taken, not health remaining: 0 means undamaged.
		return bounceCount;
	}
	
	public void setVelocity(Vector v)
	{
		velocity = v;
	}
	
	public void setPosition(Vector p)
	{
		position = p;
	}
	
	public Vector getVelocity()
	{
		return velocity;
	}
	
	public Vector getPosition()
	{
		return position;
	}
	/**
	 * @return respawn (boolean that determines if the player is respawning)
	 */
	public boolean shouldRespawn()
	{
		return respawn;
	}
	/**
	 * Used to determine whether or not the player is respawning
	 * @param condition allows new boolean values to be set to respawn
	 */
	public void setRespawn(boolean condition)
	{
		respawn = condition;
		// Only setting respawn to true clears damage; clearing the flag leaves bounceCount as it
		// is.
		if (respawn) bounceCount = 0; //Reset health after respawn
	}
	/**
	 * @return the time the player last collided, important for certain powerups
	 */
	public long getCollisionTime()
	{
		return collisionTime;
	}

	public void setScore(float score) {
		// The fractional part is truncated.
		Player.score = (int)score;
	}
	
	public static int getScore(){
		return score;
	}

	/**
	 * Repair one point of damage
	 */
	public void repair(){
		// Damage never goes below zero.
		if(bounceCount > 0)
			bounceCount--;
	}

	/**
	 * Remove life from the player
	 */

	public void removeLife(){
		lives--;
	}
	/**
	 * Adds another life to the player  
	 */
	public void oneUp(){
		lives++;
	}

	/**
	 * returns the time the player last bounced
	 * @return time of last bounce
	 */
	public static long getBounceTime()
	{
		return bounceTime;
	}

	
	public void setLives(int n)
	{
		lives = n;
	}

	/**
	 * Render the amount of lives based off of life count
	 * @param batch SpriteBatch
	 * @param offset position
	 */
	public static void renderLives(SpriteBatch batch, Vector offset) {
		batch.setColor(1, 1, 1, 1);
		Vector position = new Vector(0,Gdx.graphics.getHeight() - 16);
		for(int i = 0; i < lives; i++)
		{
			if(i == lives - 1 && PolygoneWorld.getPowerUpMode() == "ExtraLife"
					&& System.currentTimeMillis() - PolygoneWorld.getLastPowerUpTime() < 3000)
			{
				// Only the newest life icon fades in, over the first 3 seconds of ExtraLife.
				batch.setColor(1,  1, 1, (System.currentTimeMillis()
						- PolygoneWorld.getLastPowerUpTime()) / 3000f);
			}
			// Icons are spaced by 3.8% of the screen width and scaled by 0.1% of it. On a 1000 px
			// wide screen, that means 38 px apart at scale 1.
			float xPosition = position.x + Gdx.graphics.getWidth() * 0.001f *  38 * i - offset.x;
			batch.draw(PolygoneWorld.getTexture(), Gdx.graphics.getWidth() / 2 + xPosition, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 17.5f, 18, 17.5f,
					36, 35,Gdx.graphics.getWidth() * 0.001f, Gdx.graphics.getWidth() * 0.001f, 0, 151, 23, 36, 35, false, false);

        }
    }
}

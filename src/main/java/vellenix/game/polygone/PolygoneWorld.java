/*
 * Runs one round of the game: the static textures, songs, sound effects and colour palette are
 * loaded once through loadResources and loadSoundEffects, and both must run before a world is
 * constructed. Each frame the caller invokes update, which runs the check and update steps in a
 * fixed order and returns true once the player has no lives left, then render draws the
 * background, enemies, powerups, player, score and an opening fade. Enemies live in a 50-slot
 * array that is refilled up to maxEnemies. Powerups fill a 6-slot array on a random timer.
 * Collecting a powerup core sets the shared powerUpMode string and powerUpEffectTime, which swap
 * the music until endPowerup clears them.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PolygoneWorld
{
	/**
	 * Static, so they are shared by every world instance and read by other classes through the
	 * static getters.
	 */
	protected static Texture background, wallSheet;
	/**
	 * startTime drives the fade and music start, lastPowerUpTime marks the last powerup spawn, and
	 * powerUpEffectTime marks the last powerup pop.
	 */
	protected static long startTime, lastPowerUpTime, powerUpEffectTime;
	/**
	 * Holds "" when no effect is active; it is only ever assigned string literals.
	 */
	protected static String powerUpMode;
	protected static Color[] colors;
	protected static Music mainSong, slowedSong, fastSong, attractionSong, bounceSong, doubleSong, invincibleSong, slowSong;
	// Array of Sounds: 0-6 are the popping sounds, then lethal collision, nonlethal collision, powerup spawn, the single powerup sounds and the button press
	protected static Sound[] soundEffects;
	
	/**
	 * Capped in practice by the 50 enemy slots, since updateEnemies never looks past the array's
	 * length.
	 */
	protected static int maxEnemies; // maximum number of enemies at one time; changes as score changes
	
	protected SpriteBatch batch = new SpriteBatch();
	/**
	 * Slots at or above maxEnemies stay null until the score raises the cap; a filled slot is
	 * reused by placeEnemy and never set back to null.
	 */
	protected Enemy[] enemies = new Enemy[50];
	/**
	 * A top-tier powerup needs 3 free slots, a second-tier one 2, and a bottom-tier one 1.
	 */
	protected Enemy[] powerups = new Enemy[6];
	/**
	 * The player and camera start at the world's centre, half of the 2048-unit world size.
	 */
	protected Player p = new Player(new Vector(PolygoneGame.getScaleFactor() * 1024f, PolygoneGame.getScaleFactor() * 1024f));
	protected Camera playerCam = new Camera(new Vector(PolygoneGame.getScaleFactor() * 1024f, PolygoneGame.getScaleFactor() * 1024f));
	/**
	 * curScore is the displayed score, which climbs toward Player.getScore() by one per update.
	 */
	protected int curScore, secondsTilPowerUp;
	/**
	 * started holds back player movement and the main song for the first second.
	 */
	protected boolean started, powerUpJustChanged = false;
	protected AABB worldBox;
	protected Text score;
	
	//   Constructs the PolygoneWorld
	public PolygoneWorld()
	{
		// wallSheet is static and set only by loadResources, so that must have run first.
		wallSheet.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		startTime = System.currentTimeMillis();
		lastPowerUpTime = System.currentTimeMillis(); 
		powerUpEffectTime = System.currentTimeMillis();
		// Enemies whose position leaves this box are popped, and powerups that stop overlapping it
		// are removed.
		worldBox = new AABB(new Vector(PolygoneGame.getScaleFactor() * 1024f, PolygoneGame.getScaleFactor() * 1024f), PolygoneGame.getScaleFactor() * 2048f, PolygoneGame.getScaleFactor() * 2048f);
		maxEnemies = 10;
		curScore = 0;
		score = new Text();
		// The field initialisers have already created p, which placeEnemy needs for its
		// spawn-distance check.
		for (int i = 0; i < maxEnemies; i++) placeEnemy(i);
		powerUpMode = "";
		started = false;
		// Yields a whole number from 15 to 29.
		secondsTilPowerUp = (int) (Math.random() * 15d + 15d);
	}
	
	/**
	 * Also used by particles such as ShatterParticle as their shared sprite sheet.
	 */
	public static Texture getTexture()
	{ return wallSheet; }
	//   Loads all of the resources used by Polygone (Textures, sounds, musics)
	public static void loadResources()
	{
		background = new Texture(Gdx.files.internal("background.png"));
		wallSheet = new Texture(Gdx.files.internal("wallSheet.png"));
		mainSong = Gdx.audio.newMusic(Gdx.files.internal("song.ogg"));
		slowedSong = Gdx.audio.newMusic(Gdx.files.internal("song_slow.ogg"));
		fastSong = Gdx.audio.newMusic(Gdx.files.internal("fast_song.ogg"));
		attractionSong = Gdx.audio.newMusic(Gdx.files.internal("attraction_song.ogg"));
		bounceSong = Gdx.audio.newMusic(Gdx.files.internal("bounce_song.ogg"));
		doubleSong = Gdx.audio.newMusic(Gdx.files.internal("double_song.ogg"));
		invincibleSong = Gdx.audio.newMusic(Gdx.files.internal("invincible_song.ogg"));
		slowSong = Gdx.audio.newMusic(Gdx.files.internal("slow_song.ogg"));
		// Every track loops, so a powerup song keeps playing until endPowerup or another powerup
		// stops it.
		mainSong.setLooping(true);
		slowedSong.setLooping(true);
		fastSong.setLooping(true);
		attractionSong.setLooping(true);
		bounceSong.setLooping(true);
		doubleSong.setLooping(true);
		invincibleSong.setLooping(true);
		slowSong.setLooping(true);
		
		colors = new Color[] {new Color(1.00f, 0.00f, 0.00f, 1.00f), new Color(1.00f, 0.392f, 0.00f, 1.00f),
				new Color(1.00f, 0.8824f, 0.00f, 1.00f), new Color(0.5294f, 1.00f, 0.00f, 1.00f),
				new Color(0.00f, 1.00f, 0.00f, 1.00f), new Color(0.00f, 1.00f, 0.4902f, 1.00f),
				new Color(0.00f, 1.00f, 0.6863f, 1.00f), new Color(0.00f, 0.7843f, 1.00f, 1.00f),
				new Color(0.00f, 0.392f, 1.00f, 1.00f), new Color(0.00f, 0.00f, 1.00f, 1.00f),
				new Color(0.4902f, 0.00f, 1.00f, 1.00f), new Color(0.7451f, 0.00f, 1.00f, 1.00f),
				new Color(1.00f, 0.00f, 0.9216f, 1.00f), new Color(1.00f, 0.00f, 0.392f, 1.00f),
				new Color(1.00f, 0.00f, 0.7843f, 1.00f), new Color(0.7843f, 1.00f, 0.00f, 1.00f)};
		Text.setTexture(new Texture(Gdx.files.internal("text.png")));
	}
	
	public static Sound getSoundEffect(int i)
	{ return soundEffects[i]; }	
	//   Loads all of the sounds used in Polygone
	public static void loadSoundEffects() 
	{
		soundEffects = new Sound[15];
		for (int i = 0; i < 7; i++)
			soundEffects[i] = Gdx.audio.newSound(Gdx.files.internal(i + 1 + "pop.wav"));
		soundEffects[7] = Gdx.audio.newSound(Gdx.files.internal("collisionLethal.ogg"));
		soundEffects[8] = Gdx.audio.newSound(Gdx.files.internal("collisionNonLethal.ogg"));
		soundEffects[9] = Gdx.audio.newSound(Gdx.files.internal("powerupspawn.ogg"));
		// Index 9 is played by addToPowerups, and 10, 11 and 13 are played by handlePowerUpChange
		// for BlackHole, ExtraLife and Repair.
		soundEffects[10] = Gdx.audio.newSound(Gdx.files.internal("blackhole.ogg"));
		soundEffects[11] = Gdx.audio.newSound(Gdx.files.internal("oneup.ogg"));
		soundEffects[12] = Gdx.audio.newSound(Gdx.files.internal("invincible_bump.ogg"));
		soundEffects[13] = Gdx.audio.newSound(Gdx.files.internal("heal.ogg"));
		soundEffects[14] = Gdx.audio.newSound(Gdx.files.internal("buttonpress.ogg"));
	}
	//   Makes a sound effect based on the ID given
	public static void playSound(int id)
	{ soundEffects[id].play(PolygoneGame.getSFXVolume()); }
	//   Returns the color corresponding to the fill color of each particle; this order should not change
	public static Color getColor(int colorId)
	{ return colors[colorId]; }
	
	// Methods called by game-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	
	//   Updates the world, performing all operations needed for time to elapse (enemy movement, player movement, force calculation, etc)
	public boolean update(float deltaTime)
	{
		// The player moves before the camera follows it. Respawn handling runs before endPowerup,
		// so a respawn ends any active effect in the same update.
		checkPlayer();
		checkCamera();
		checkScore();
		checkMainSongStarted();
		checkMakePowerup();
		checkShouldRespawn();
		updateEnemies();
		updatePowerups();
		endPowerup();
		return Player.getLives() <= 0;
	}
	//   Does all of the rendering in the world, including the score and lives
	public void render()
	{		
		// Clears the screen to white, which matches the fade-in overlay.
		Gdx.gl20.glClearColor(1f, 1f, 1f, 1f);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Draw background
		batch.begin();
		batch.disableBlending(); //   The background is drawn without blending
		// The background takes the player's colour as a tint.
		batch.setColor(p.getColor());
		// The source rectangle is the camera position minus half the screen, divided by the scale
		// factor, so the background scrolls with the camera. For example, with scale 1, a width of
		// 800 and the camera at x = 1024, the source x is 624. The last argument flips the image
		// vertically.
		batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), (int)((playerCam.getPosition().x - Gdx.graphics.getWidth() / 2) / PolygoneGame.getScaleFactor()), (int)((playerCam.getPosition().y - Gdx.graphics.getHeight() / 2) / PolygoneGame.getScaleFactor()), (int)(Gdx.graphics.getWidth() / PolygoneGame.getScaleFactor()), (int)(Gdx.graphics.getHeight()/ PolygoneGame.getScaleFactor()), false, true);
		batch.enableBlending();
		
		//   Render any enemies
		for (int i = 0; i < enemies.length; i++)
			if (enemies[i] != null && playerCam.shouldRender(enemies[i]))
				enemies[i].render(batch, playerCam.getPosition());
		// Render any powerups
		for (int i = 0; i < powerups.length; i++)
			if (powerups[i] != null && playerCam.shouldRender(powerups[i]))
				powerups[i].render(batch, playerCam.getPosition());
		
		//   Render the player
		batch.setColor(1, 1, 1, 1);
		p.render(batch, playerCam.getPosition());
		
		// Render the score and lives
		float time = (System.currentTimeMillis() - startTime) / 1000f;
		// Each channel cycles over time. At t = 0, red is |sin 0| = 0, green is 1 − |sin(−π/4)| ≈
		// 0.29, and blue is |cos 0| = 1.
		score.setColor(new Color((float)(Math.abs(Math.sin(time))), 1 - (float)Math.abs(Math.sin(time - Math.PI / 4)), (float)(Math.abs(Math.cos(time))), 1));
		// The score is drawn from the centre of the screen.
		score.render(batch, new Vector(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2), ""+curScore, 1f);
		Player.renderLives(batch, new Vector(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2));
		
		// Fade in from white
		if (System.currentTimeMillis() - startTime < 1000)
		{
			// Alpha falls linearly from 1 to 0 over the first second; at 250 ms it is 0.75.
			batch.setColor(1, 1, 1, 1 - (System.currentTimeMillis() - startTime) / 1000f);
			// Draws a 25 by 25 region of the sheet, stretched to twice the screen size and offset
			// by half, so it covers the whole screen.
			batch.draw(wallSheet, -.5f * Gdx.graphics.getWidth(), -.5f *Gdx.graphics.getHeight(), 2 * Gdx.graphics.getWidth(), 2 *Gdx.graphics.getHeight(), 51, 91, 25, 25, false, false);
		}
		batch.end();
	}
	
	// Methods for the update() of the world----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void placeEnemy(int i)
	{
		// Each velocity component is picked in [−2.5, 2.5) and multiplied by 1 + score/4000, so a
		// score of 2000 gives 1.5 times the speed. The third constructor argument ranges from 2 to
		// 9, and the fourth from −0.1 to 0.1.
		do
		{
			enemies[i] = new Enemy(new Vector((float) Math.random() * 2048f * PolygoneGame.getScaleFactor(), (float) Math.random() * 2048f * PolygoneGame.getScaleFactor()), new Vector((float) Math.random() * 5f - 2.5f, (float) Math.random() * 5f - 2.5f).scalarMultiply(1f + Player.getScore() / 4000f), (int)(Math.random() * 8) + 2, (float) Math.random() * 0.2f - 0.1f, false, false);
			//   Keeps a new enemy from spawning on top of the player
		} while (enemies[i].getPosition().distance(p.getPosition()) < enemies[i].getApothemLength() * 2);
	}
	//   Stops all active song types (except the main background)
	public void stopMusic()
	{
		// Stops the seven powerup tracks and leaves mainSong untouched; stopMain stops that one.
		slowedSong.stop();
		fastSong.stop();
		bounceSong.stop();
		slowSong.stop();
		invincibleSong.stop();
		doubleSong.stop();
		attractionSong.stop();
	}
	public void stopMain()
	{ mainSong.stop(); }
	//   Adds a single enemy that is now a powerup with an orbit tier (0 for the orbiting parts, 1-3 for the core) to the world's array of powerups
	public void addToPowerups(Enemy enemy, int orbitTier)
	{
		// This takes the first free slot. When every slot is full, the enemy is dropped and no
		// sound plays.
		for (int i = 0; i < powerups.length; i++)
		{
			if (powerups[i] == null)
			{
				// Only the core (a non-zero tier) plays the spawn sound, so each powerup makes one
				// sound however many parts it has.
				if (orbitTier != 0) playSound(9);
				powerups[i] = enemy;
				powerups[i].setTier(orbitTier);
				// Tiers 1 and 2 pick a powerup type from 0 to 2, and tier 3 picks from 0 to 3.
				// Orbit parts (tier 0) get no type.
				if (orbitTier == 1 || orbitTier == 2) powerups[i].setPowerup((int)(Math.random() * 3));
				else if (orbitTier == 3) powerups[i].setPowerup((int)(Math.random() * 4));
				break;
			}
		}
	}
	//   The process of making a powerup and adding it to the world's array
	public void createPowerUp()
	{
		// The timer restarts even when there are no free slots and nothing gets added.
		lastPowerUpTime = System.currentTimeMillis();
		secondsTilPowerUp = (int) (Math.random() * 15d + 15d);
		int numSpaces = 0;
		for (int i = 0; i < powerups.length; i++)
			if (powerups[i] == null) numSpaces++;
		
		// The roll runs from 0 to 10. Above 8 is top tier (about 20%), above 5 is second tier
		// (about 30%), and the rest is bottom tier. Too few free slots drops it to a lower tier: a
		// roll of 9 with 2 free slots gives a second-tier powerup.
		float tier = (float) Math.random() * 10f;
		//   All parts of a powerup share the core's position and velocity
		Vector corePosition = new Vector((float) Math.random() * 2048f * PolygoneGame.getScaleFactor(), (float) Math.random() * 2048f * PolygoneGame.getScaleFactor());
		// The velocity points from the spawn point toward the world centre at unit length, then
		// each tier scales it by a random factor below 0.75, 1.5 or 2.5.
		Vector coreVelocity = new Vector(1024 * PolygoneGame.getScaleFactor(), 1024 * PolygoneGame.getScaleFactor()).subtract(corePosition).normalize();
		if (tier > 8 && numSpaces >= 3) //   Top-tier powerup
		{
			coreVelocity = coreVelocity.scalarMultiply((float) Math.random() * .75f);
			// The orbit parts take larger third arguments (7–8 and 12–13) and alternate the sign
			// of the fourth.
			addToPowerups(new Enemy(corePosition, coreVelocity, (int) (Math.random() * 2 + 2), (float) Math.random() * .025f,  true, true), 3);
			addToPowerups(new Enemy(corePosition, coreVelocity, (int) (Math.random() * 2 + 7), (float) Math.random() * -.025f,  true, false), 0);
			addToPowerups(new Enemy(corePosition, coreVelocity, (int) (Math.random() * 2 + 12), (float) Math.random() * .025f,  true, false), 0);
		}
		else if (tier > 5 && numSpaces >= 2) //   Second-tier powerup
		{
			coreVelocity = coreVelocity.scalarMultiply((float) Math.random() * 1.5f);
			addToPowerups(new Enemy(corePosition, coreVelocity, (int) (Math.random() * 2 + 2), (float) Math.random() * .05f,  true, true), 2);
			addToPowerups(new Enemy(corePosition, coreVelocity, (int) (Math.random() * 2 + 7), (float) Math.random() * -.05f,  true, false), 0);
		}
		else if (tier >= 0 && numSpaces >= 1) //   Bottom-tier powerup
		{
			coreVelocity = coreVelocity.scalarMultiply((float) Math.random() * 2.5f);
			addToPowerups(new Enemy(corePosition, coreVelocity, (int) (Math.random() * 2 + 2), (float) Math.random() * .2f - .1f, true, true), 1);
		}
	}
	public static String getPowerUpMode()
	{ return powerUpMode; }
	/**
	 * Returns the time of the last powerup pop, not the last spawn; updateEnemies uses it to time
	 * the BlackHole pull.
	 */
	public static long getLastPowerUpTime()
	{ return powerUpEffectTime; }
	public static long getStartTime()
	{ return startTime; }
	//   Handles when popping a powerup, adjusting/playing the specific effect for each powerup type
	public void handlePowerUpChange(int i)
	{
		// Every collected part, orbit parts included, restarts the effect timer. This lengthens
		// the current effect's window without changing the mode.
		powerUpEffectTime = System.currentTimeMillis();
		if (powerups[i].getTier() != 0)
		{
			powerUpJustChanged = true;
			// Each music-changing case stops the main song and all other powerup songs before
			// starting its own. Repair, ExtraLife and BlackHole play a sound and leave the music
			// alone.
			switch (powerups[i].getTier())
			{
				case 1:
				switch (powerups[i].getPowerUp())
				{
					case(0):
					{
						powerUpMode = "SpeedBoost";
						mainSong.stop();
						stopMusic();
						if (!fastSong.isPlaying())
						{
							fastSong.setVolume(PolygoneGame.getMusicVolume());
							fastSong.play();
							fastSong.setLooping(true);
						}
						break;
					}
					case 1:
					{
						powerUpMode = "SlowTime";
						mainSong.stop();
						stopMusic();
						if (!slowedSong.isPlaying())
						{
							slowedSong.setVolume(PolygoneGame.getMusicVolume());
							slowedSong.play();
							slowedSong.setLooping(true);
						}
						break;
					}
					case 2:
					{
						powerUpMode = "Elastic";
						mainSong.stop();
						stopMusic();
						if (!bounceSong.isPlaying())
						{
							bounceSong.setVolume(PolygoneGame.getMusicVolume());
							bounceSong.play();
							bounceSong.setLooping(true);
						}
						break;
					}
					case 3: 
					{
						powerUpMode = "RestoreTime";
						break;
					}
				}
				break;
				case 2:
				switch (powerups[i].getPowerUp())
				{
					case(0):
					{
						powerUpMode = "Repair";
						playSound(13);
						p.repair();
						break;
					}
					case 1:
					{
						powerUpMode = "Attraction";
						mainSong.stop();
						stopMusic();
						if (!attractionSong.isPlaying())
						{
							attractionSong.setVolume(PolygoneGame.getMusicVolume());
							attractionSong.play();
							attractionSong.setLooping(true);
						}
						break;
					}
					case 2:
					{
						powerUpMode = "DoublePoints";
						mainSong.stop();
						stopMusic();
						if (!doubleSong.isPlaying())
						{
							doubleSong.setVolume(PolygoneGame.getMusicVolume());
							doubleSong.play();
							doubleSong.setLooping(true);
						}
						break;
					}
				}
				break;
				case 3:
				switch (powerups[i].getPowerUp())
				{
					case 0:
					{
						powerUpMode = "ExtraLife";
						playSound(11);
						p.oneUp();
						break;
					}
					case 1:
					{
						powerUpMode = "BlackHole";
						playSound(10);
						break;
					}
					case 2:
					{
						powerUpMode = "Invincible";
						mainSong.stop();
						stopMusic();
						if (!invincibleSong.isPlaying())
						{
							invincibleSong.setVolume(PolygoneGame.getMusicVolume());
							invincibleSong.play();
							invincibleSong.setLooping(true);
						}
						break;
					}
					case 3:
					{
						powerUpMode = "SlowDown";
						mainSong.stop();
						stopMusic();
						if (!slowSong.isPlaying())
						{
							slowSong.setVolume(PolygoneGame.getMusicVolume());
							slowSong.play();
							slowSong.setLooping(true);
						}
						break;
					}
				}
			}
		}
		// Any collected piece, core or orbit part, is popped and nudges the camera.
		powerups[i].pop(true, p, true);
		p.setPopped(powerups[i].getCore());
		playerCam.nudge();
	}
	public void checkScore()
	{
		// A score of 0 leaves the cap unchanged. A score of 1000 gives 10 + √100 = 20 enemies.
		if (Player.getScore() != 0) maxEnemies = (int) (10 + Math.sqrt(Player.getScore() / 10)); //   More enemies are allowed as the score grows
		// A jump of 50 points takes 50 updates to show fully.
		if (curScore < Player.getScore()) curScore++;
	}
	public void checkMainSongStarted()
	{
		// This runs once: after the first second it starts the main song, and setting started also
		// lets checkPlayer begin moving the player.
		if (System.currentTimeMillis() - startTime > 1000 & !started)
		{
			mainSong.setVolume(PolygoneGame.getMusicVolume());
			mainSong.play();
			started = true;
		}
	}
	public void checkMakePowerup()
	{
		// The division yields whole seconds, so with secondsTilPowerUp at 20 a powerup spawns once
		// 21 seconds have passed.
		if ((System.currentTimeMillis() - lastPowerUpTime) / 1000 > secondsTilPowerUp)
			createPowerUp();
	}
	//   Manages the position of the player's camera, i.e. if it needs to be nudged or not
	public void checkCamera()
	{
		// While a nudge is in progress the camera plays out the nudge instead of snapping to the
		// player.
		if (!playerCam.wasNudgedRecently())
			playerCam.moveTo(p.getPosition());
		else
		{
			playerCam.updateNudge();
			playerCam.renudge();
		}
	}
	public void checkPlayer()
	{
		if (started) p.update(playerCam.getPosition());
	}
	public void checkShouldRespawn()
	{
		if (p.shouldRespawn())
		{
			// Setting this to 0 makes the elapsed time huge, so endPowerup ends any active effect
			// later in the same update.
			powerUpEffectTime = 0;
			p.setPosition(new Vector(PolygoneGame.getScaleFactor() * 1024f, PolygoneGame.getScaleFactor() * 1024f));
			p.setVelocity(new Vector(0, 0));
			// Enemies overlapping a screen-sized area around the respawn point are popped, so the
			// player does not reappear inside one.
			AABB respawnArea = new AABB(new Vector(PolygoneGame.getScaleFactor() * 1024f, PolygoneGame.getScaleFactor() * 1024f), Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			for (int i = 0; i < enemies.length; i++) 
				if (enemies[i] != null && respawnArea.intersects(enemies[i].getAABB())) enemies[i].pop(false, p, true);
			p.setRespawn(false);
		}
	}
	public void updateEnemies()
	{
		// A null slot is filled only when its index is below maxEnemies.
		for (int i = 0; i < enemies.length; i++)
		{
			if (enemies[i] != null)
			{
				// For 3 seconds after the last powerup pop, BlackHole pulls every enemy straight
				// toward the player at speed 10.
				if (getPowerUpMode() == "BlackHole" && System.currentTimeMillis() - getLastPowerUpTime() < 3000)
				{
					enemies[i].setVelocity(p.getPosition().subtract(enemies[i].getPosition()).normalize().scalarMultiply(10));
				}
				enemies[i].update(playerCam.shouldRender(enemies[i]), System.currentTimeMillis() - startTime < 1000, p, playerCam); //   Second argument is true during the first second of the game
				// A popped enemy is replaced in its own slot once its age reaches 500.
				if (enemies[i].getAge() >= 500 && enemies[i].isPopped()) placeEnemy(i);
				// Collisions and destruction are checked only for enemies the camera would render.
				if (playerCam.shouldRender(enemies[i]))
				{
					if (enemies[i].checkCollision(p))
					{
						p.bounce(enemies[i]);
					}
					if (enemies[i].checkDestroyed(p))
						if (!enemies[i].isPopped())
						{
							enemies[i].pop(true, p, true);
							p.setPopped(enemies[i].getCore());
							playerCam.nudge();
						}
				}
				if (!worldBox.contains(enemies[i].getPosition()) && !enemies[i].isPopped()) enemies[i].pop(false, p, false);
			}
			else
				if (i < maxEnemies)
					placeEnemy(i);
		}
	}
	public void updatePowerups()
	{
		for (int i = 0; i < powerups.length; i++)
		{
			if (powerups[i] != null)
			{
				// Powerups get a three-second start window, where enemies get one second.
				powerups[i].update(playerCam.shouldRender(powerups[i]), System.currentTimeMillis() - startTime < 3000, p, playerCam);
				// Clearing the slot frees it for createPowerUp; continue skips the rest of the
				// loop, which would read the now-null slot.
				if (powerups[i].isPopped() && powerups[i].getAge() >= 500)
				{
					powerups[i] = null;
					continue;
				}
				if (playerCam.shouldRender(powerups[i]))
				{
					if (powerups[i].checkDestroyed(p))
						if (!powerups[i].isPopped())
						{
							handlePowerUpChange(i);
						}
				}
				// Unlike enemies, powerups are dropped only once their box no longer overlaps the
				// world.
				if (!worldBox.intersects(powerups[i].getAABB()))
				{ powerups[i] = null; }
			}
		}
	}
	public void endPowerup()
	{
		// && binds tighter than ||, so an effect ends after 11 whole seconds, or after 4 for
		// BlackHole. Once the effect window has passed, this block runs on every update and simply
		// sets the mode to "" again.
		if ((System.currentTimeMillis() - powerUpEffectTime) / 1000 > 10 || (System.currentTimeMillis() - powerUpEffectTime) / 1000 > 3 && powerUpMode == "BlackHole")
		{
			// The main song is brought back only if an effect was active.
			if (powerUpMode != "")
			{
				stopMusic();
				if (!mainSong.isPlaying())
				{
					mainSong.setVolume(PolygoneGame.getMusicVolume());
					mainSong.play();
				}
			}
			if (powerUpMode == "BlackHole") for (int i = 0; i < enemies.length; i++) { if (enemies[i] != null) { enemies[i].pop(false, p, true); }} //   Turns all enemies to shatter for black hole
			if (powerUpMode == "Attraction") for (int i = 0; i < enemies.length; i++) 
			{ if (enemies[i] != null && playerCam.shouldRender(enemies[i])) { enemies[i].pop(false, p, true); }}  //   Pops the on-screen enemies for attraction
			// Placed last so the BlackHole and Attraction checks above still see the mode that
			// just ended.
			powerUpMode = "";
		}
	}
}

/*
 * Plays real rounds through the harness: round() empties the enemy and power-up arrays, the test
 * places squares or power-ups at known spots, then renders frames until a condition holds or for a
 * set count, and checks score, health, lives, power-up mode and the screen shown. steer() leaves
 * the finger down, so every later frame keeps steering the same way.
 */
package vellenix.game.polygone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.AdditionalMatchers.eq;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;

/**
 * Rounds as the game screen builds and renders them. Each waits out the one-second start, in
 * which the player is frozen, before it steers.
 */
class RoundTest extends GameHarness
{
	@Test
	void enteringASquareThroughItsGapPopsItForItsScore() throws Exception
	{
		PolygoneWorld world = round(0);
		// The spy goes in before the first frame so that every draw of the round can be verified.
		world.batch = spy(world.batch);
		// The square sits 200 above the centre with its gap facing down, so steering straight up
		// enters it through the gap.
		Enemy enemy = square(worldCentre().add(new Vector(0, 200)));
		world.enemies[0] = enemy;
		pause(1000);
		steer(0, 200);
		runUntil(enemy::isPopped);
		assertEquals(50, Player.getScore());
		// Health still at 0 shows that going in through the gap did no damage.
		assertEquals(0, Player.getHealth());
		// The life icons keep their shape: scaled alike across and up by 0.1% of the width
		verify(world.batch, atLeastOnce()).draw(eq(PolygoneWorld.getTexture()), anyFloat(), anyFloat(), anyFloat(), anyFloat(),
				eq(36f), eq(35f), eq(0.48f, 1e-6f), eq(0.48f, 1e-6f), anyFloat(), eq(151), eq(23), anyInt(), anyInt(), eq(false), eq(false));
	}
	
	@Test
	void hitsFromOutsideDamageAndTheThirdCostsTheLastLife() throws Exception
	{
		PolygoneWorld world = round(0);
		// Mode 0 builds the plain world, not the clock subclass.
		assertEquals(PolygoneWorld.class, world.getClass());
		world.p.setLives(1);
		// With the gap facing down, a square below the centre shows the player its closed top
		// wall, so steering down hits it from outside.
		world.enemies[0] = square(worldCentre().subtract(new Vector(0, 200)));
		pause(1000);
		steer(0, -200);
		runUntil(() -> Player.getHealth() == 1);
		assertEquals(1, Player.getLives());
		runUntil(() -> game.getScreen() instanceof PolygoneGameOverScreen);
		assertEquals(0, Player.getLives());
		assertEquals(worldCentre().y, world.p.getPosition().y);
		// songs keeps the last music opened as song.ogg, which is the round's music.
		verify(songs.get("song.ogg"), atLeastOnce()).stop();
	}
	
	@Test
	void touchingAWallFromInsideBouncesWithoutDamage() throws Exception
	{
		PolygoneWorld world = round(0);
		// The player starts at the world centre, 60 above this square's centre, so it is already
		// inside; steering up meets the top wall from within, and a downward velocity shows the
		// bounce.
		world.enemies[0] = square(worldCentre().subtract(new Vector(0, 60)));
		pause(1000);
		steer(0, 200);
		runUntil(() -> world.p.getVelocity().y < 0);
		assertEquals(0, Player.getHealth());
		assertEquals(3, Player.getLives());
	}
	
	@Test
	void theWorldBoxHoldsItsEdges() throws Exception
	{
		AABB worldBox = round(0).worldBox;
		// From the assertions, the world box spans 0 to side on both axes, so its centre is side/2
		// and its width is side.
		float side = 2048 * PolygoneGame.getScaleFactor();
		assertTrue(worldBox.contains(new Vector(0, side)));
		assertFalse(worldBox.contains(new Vector(side + 1, side / 2)));
		assertTrue(worldBox.intersects(new AABB(new Vector(-5, side / 2), 10, 10)));
		// At x = -5, a box 10 wide reaches x = 0: 5 + side/2 <= (side + 10)/2 holds with equality,
		// so the edge counts. At -6 the left side is 6 + side/2, which is greater.
		assertFalse(worldBox.intersects(new AABB(new Vector(-6, side / 2), 10, 10)));
	}
	
	@Test
	void leavingTheWorldPopsAnEnemyByItsCentreAndDropsAPowerUpByItsBox() throws Exception
	{
		PolygoneWorld world = round(0);
		Enemy enemy = new Enemy(new Vector(-1, 100), new Vector(0, 0), 3, 0, false, false);
		world.enemies[0] = enemy;
		world.powerups[0] = new Enemy(new Vector(-1000, 100), new Vector(0, 0), 3, 0, true, true);
		// This power-up's centre is outside the world, but its box still overlaps the edge, so it
		// stays; the one at -1000 lies wholly outside and is removed.
		world.powerups[1] = new Enemy(new Vector(-1, 100), new Vector(0, 0), 3, 0, true, true);
		game.render();
		assertTrue(enemy.isPopped());
		assertNull(world.powerups[0]);
		assertNotNull(world.powerups[1]);
	}
	
	@Test
	void theCameraShowsWhatIsOnScreenAndFollowsAgainAfterANudge() throws Exception
	{
		PolygoneWorld world = round(0);
		Camera camera = world.playerCam;
		assertTrue(camera.shouldRender(new Enemy(worldCentre().add(new Vector(300, 0)), new Vector(0, 0), 3, 0, false, false)));
		// The screen is 480 wide, so both checks pass only if the enemy's box is at least 120
		// wide, to reach 300 - 60 = 240, and under 420 wide, to fall short at 450.
		assertFalse(camera.shouldRender(new Enemy(worldCentre().add(new Vector(450, 0)), new Vector(0, 0), 3, 0, false, false)));
		
		// The player moves 100 away before the nudge, so a camera within 12 of the centre is
		// shaking in place and not following the player.
		world.p.setPosition(worldCentre().add(new Vector(100, 0)));
		camera.nudge();
		game.render();
		// Each offset component is at most 8 in size, so the camera stays within 8√2 ≈ 11.3 of its
		// nudge centre.
		assertTrue(camera.getPosition().distance(worldCentre()) < 12);
		// 250 ms is past the 200 ms nudge, so the next frame follows the player again.
		pause(250);
		game.render();
		// Vector does not override equals, so this checks that the camera holds the player's own
		// position object.
		assertEquals(world.p.getPosition(), camera.getPosition());
	}
	
	@Test
	void clockRoundGainsTenSecondsOnceAndEndsWhenTimeRunsOut() throws Exception
	{
		Enemy restoreTime = powerUp(1, 3);
		pause(520);
		PolygoneWorld world = round(1);
		world.powerups[0] = restoreTime;
		for (int i = 0; i < 4; i++)
			game.render();
		assertEquals("RestoreTime", PolygoneWorld.getPowerUpMode());
		assertEquals(100, field(PolygoneClockWorld.class, "timeRemaining").getInt(world));
		
		// Setting the time to 1 lets the round run out within runUntil's six seconds.
		field(PolygoneClockWorld.class, "timeRemaining").setInt(world, 1);
		runUntil(() -> game.getScreen() instanceof PolygoneGameOverScreen);
	}
	
	@Test
	void powerUpsTakeEffectAndEndAfterTheirTime() throws Exception
	{
		PolygoneWorld world = round(0);
		Enemy repair = powerUp(2, 0), extraLife = powerUp(3, 0), doublePoints = powerUp(2, 2), blackHole = powerUp(3, 1);
		Enemy enemy = square(worldCentre());
		pause(1100);
		// The first frame ends the start and the second moves the player.
		game.render();
		game.render();
		// A wall 500 above the centre stands in for a hit from outside, which leaves health at 1.
		world.p.bounce(square(worldCentre().add(new Vector(0, 500))));
		assertEquals(1, Player.getHealth());
		
		world.powerups[0] = repair;
		world.powerups[1] = extraLife;
		game.render();
		game.render();
		assertEquals(0, Player.getHealth());
		assertEquals(4, Player.getLives());
		
		world.powerups[2] = doublePoints;
		game.render();
		game.render();
		world.enemies[0] = enemy;
		game.render();
		game.render();
		// The square is worth 50, and double points makes it 100.
		assertEquals(100, Player.getScore());
		
		// Shifting the effect's time 11 s into the past lets the next frame end double points.
		PolygoneWorld.powerUpEffectTime -= 11000;
		game.render();
		assertEquals("", PolygoneWorld.getPowerUpMode());
		
		world.powerups[3] = blackHole;
		world.enemies[1] = square(worldCentre().add(new Vector(0, 600)));
		game.render();
		game.render();
		assertEquals("BlackHole", PolygoneWorld.getPowerUpMode());
		// Shifting the time back 4 s lets the black hole end; the test expects every enemy popped
		// by then, including the one 600 away.
		PolygoneWorld.powerUpEffectTime -= 4000;
		game.render();
		for (Enemy each : world.enemies)
			assertTrue(each == null || each.isPopped());
		assertTrue(world.enemies[1].isPopped());
	}
}

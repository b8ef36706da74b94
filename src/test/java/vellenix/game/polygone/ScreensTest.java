/*
 * Presses menu buttons the way a player would, through press(), which renders a single frame with
 * the finger down. A 550 ms pause clears the half-second guard after a screen opens, and a 300 ms
 * pause clears the 250 ms gap between presses. The screens flip y, so on an 800-high screen an
 * input y of 740 becomes 60.
 */
package vellenix.game.polygone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;

/**
 * The menus, as a player presses their buttons. Input y runs from the top of a 480x800 screen.
 */
class ScreensTest extends GameHarness
{
	@Test
	void startScreenOpensModeAndSettingsScreens() throws Exception
	{
		pause(550);
		press(240, 340);
		assertTrue(game.getScreen() instanceof PolygoneGameModeScreen);
		game.setStartScreen();
		pause(550);
		press(240, 500);
		assertTrue(game.getScreen() instanceof PolygoneSettingsScreen);
	}
	
	@Test
	void smallStartScreenStartsARoundAtOnce() throws Exception
	{
		// createGame builds a new game so the start screen is laid out at the smaller size.
		width = 320;
		height = 480;
		createGame();
		pause(550);
		press(160, 372);
		assertTrue(game.getScreen() instanceof PolygoneGameScreen);
		verify(songs.get("intro_song.ogg")).stop();
	}
	
	@Test
	void modeScreenTogglesTheModeAndStartsItsRound() throws Exception
	{
		game.setGameModeScreen();
		pause(550);
		press(240, 200);
		assertEquals(1, prefs().getInteger("gamemode"));
		pause(300);
		press(240, 600);
		assertTrue(world() instanceof PolygoneClockWorld);
		verify(songs.get("intro_song.ogg")).stop();
		
		game.setGameModeScreen();
		pause(550);
		press(240, 740);
		assertTrue(game.getScreen() instanceof PolygoneStartScreen);
	}
	
	@Test
	void settingsAreStoredAndHoldAtOnceAndAfterARestart() throws Exception
	{
		game.setSettingsScreen();
		pause(550);
		for (int i = 0; i < 3; i++)
		{
			// Input y 470 becomes 330, inside the music band from 274 to 401; three presses take
			// music from 5 tenths to 8.
			press(240, 470);
			pause(300);
		}
		// Input y 600 becomes 200, inside the scale band from 137 to 264, which steps scale from 0
		// to 1.
		press(240, 600);
		pause(300);
		press(240, 740);
		assertTrue(game.getScreen() instanceof PolygoneStartScreen);
		verify(songs.get("intro_song.ogg")).setVolume(0.8f);
		assertEquals(0.8f, prefs().getFloat("music"));
		assertEquals(0.5f, prefs().getFloat("sfx"));
		assertEquals(1, prefs().getInteger("scale"));
		
		createGame();
		assertEquals(0.8f, PolygoneGame.getMusicVolume());
		game.setGameScreen();
		// Scale step 1 gives a factor of 1.25 + 0.05 = 1.3, so the player starts at 1024 × 1.3 =
		// 1331.2.
		assertEquals(1024 * 1.3f, world().p.getPosition().x, 0.01f);
	}
	
	@Test
	void settingsWrapAfterTheirTop() throws Exception
	{
		prefs().putFloat("sfx", 1f);
		prefs().putInteger("scale", 5);
		game.setSettingsScreen();
		pause(550);
		// Input y 330 becomes 470, inside the sound-effect band; 10 tenths wraps to (10 + 1) % 11
		// = 0.
		press(240, 330);
		pause(300);
		// The scale wraps as well: (5 + 1) % 6 = 0, which gives a factor of 1.25.
		press(240, 600);
		assertEquals(0f, prefs().getFloat("sfx"));
		assertEquals(0f, PolygoneGame.getSFXVolume());
		assertEquals(1.25f, PolygoneGame.getScaleFactor());
	}
	
	@Test
	void gameOverStoresOnlyABetterBestForItsMode() throws Exception
	{
		prefs().putInteger("0highscore", 500);
		prefs().putInteger("1highscore", 500);
		new Player(new Vector(0, 0)).setScore(500);
		game.setGameOverScreen();
		// A score equal to the best of 500 does not count as a new best.
		assertFalse(field(PolygoneGameOverScreen.class, "newBest").getBoolean(game.getScreen()));
		
		prefs().putInteger("gamemode", 1);
		new Player(new Vector(0, 0)).setScore(501);
		game.setGameOverScreen();
		assertEquals(501, prefs().getInteger("1highscore"));
		// Only the best for mode 1 changes; the best for mode 0 keeps its 500.
		assertEquals(500, prefs().getInteger("0highscore"));
		
		pause(550);
		press(240, 740);
		assertTrue(game.getScreen() instanceof PolygoneStartScreen);
	}
	
	@Test
	void resumingDuringARoundReturnsToTheStartScreen() throws Exception
	{
		round(0);
		game.resume();
		assertTrue(game.getScreen() instanceof PolygoneStartScreen);
		verify(songs.get("song.ogg")).stop();
	}
}

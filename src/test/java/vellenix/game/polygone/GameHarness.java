package vellenix.game.polygone;

import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

/**
 * Runs the real PolygoneGame from create(), calling render() as the application loop does, on a
 * headless application whose GL, screen, touch and audio are mocks. Preferences live in a
 * temporary folder.
 */
abstract class GameHarness
{
	// The last music opened under each file name
	static final Map<String, Music> songs = new HashMap<String, Music>();
	static int width, height, touchX, touchY;
	static boolean touched;
	PolygoneGame game;
	
	@BeforeAll
	static void boot() throws Exception
	{
		if (Gdx.app != null) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		// Headless preferences are resolved under the home folder.
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(Files.createTempDirectory("polygone")).toString();
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		Answer<Void> succeeded = call -> { ((IntBuffer) call.getArgument(2)).put(0, 1); return null; };
		doAnswer(succeeded).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(succeeded).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenAnswer(call -> width);
		when(Gdx.graphics.getHeight()).thenAnswer(call -> height);
		Gdx.input = mock(Input.class);
		when(Gdx.input.isTouched()).thenAnswer(call -> touched);
		when(Gdx.input.getX()).thenAnswer(call -> touchX);
		when(Gdx.input.getY()).thenAnswer(call -> touchY);
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
		when(Gdx.audio.newMusic(any())).thenAnswer(call -> {
			Music song = mock(Music.class);
			songs.put(((FileHandle) call.getArgument(0)).name(), song);
			return song;
		});
	}
	
	@BeforeEach
	void startGame()
	{
		width = 480;
		height = 800;
		touched = false;
		prefs().clear();
		prefs().flush();
		createGame();
	}
	
	void createGame()
	{
		game = new PolygoneGame();
		game.create();
	}
	
	static Preferences prefs()
	{ return Gdx.app.getPreferences("polygone-prefs"); }
	
	static void pause(long ms) throws InterruptedException
	{ Thread.sleep(ms); }
	
	// One frame with a finger down at (x, y), in input coordinates (y from the top)
	void press(int x, int y)
	{
		touched = true;
		touchX = x;
		touchY = y;
		game.render();
		touched = false;
	}
	
	// Holds a finger at dx, dy from the screen's centre (dy up), which steers the player there
	static void steer(int dx, int dy)
	{
		touched = true;
		touchX = width / 2 + dx;
		touchY = height / 2 - dy;
	}
	
	void runUntil(BooleanSupplier condition) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; pause(16))
		{
			game.render();
			if (condition.getAsBoolean()) return;
		}
		fail("the game never got there");
	}
	
	static Field field(Class<?> owner, String name) throws NoSuchFieldException
	{
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
	
	// The world of the round that is showing
	PolygoneWorld world() throws ReflectiveOperationException
	{ return (PolygoneWorld) field(PolygoneGameScreen.class, "world").get(game.getScreen()); }
	
	// Starts a round of the mode through the game, with no enemies but those that a test places
	PolygoneWorld round(int gamemode) throws ReflectiveOperationException
	{
		prefs().putInteger("gamemode", gamemode);
		prefs().flush();
		game.setGameScreen();
		PolygoneWorld world = world();
		Arrays.fill(world.enemies, null);
		PolygoneWorld.maxEnemies = 0;
		return world;
	}
	
	static Vector worldCentre()
	{ return new Vector(1024 * PolygoneGame.getScaleFactor(), 1024 * PolygoneGame.getScaleFactor()); }
	
	// A square with one side missing, which does not move and whose gap faces down (rotation 0),
	// worth 50 points
	static Enemy square(Vector at) throws ReflectiveOperationException
	{
		Enemy enemy = new Enemy(at, new Vector(0, 0), 3, 0.1f, false, false);
		field(Enemy.class, "rotation").setFloat(enemy, 0);
		return enemy;
	}
	
	static Enemy powerUp(int tier, int kind)
	{
		Enemy powerUp = new Enemy(worldCentre(), new Vector(0, 0), 3, 0, true, true);
		powerUp.setTier(tier);
		powerUp.setPowerup(kind);
		return powerUp;
	}
}

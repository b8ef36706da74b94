/*
 * Entry point: on create it loads saved settings, derives the static scale factor and volumes,
 * builds each screen once and shows the start screen. Other classes read those settings through
 * the static getters, and the setters here change only the in-memory values. Screen switches reuse
 * the screens built in create, except the game screen, which is rebuilt on every switch.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PolygoneGame extends Game implements ApplicationListener{
	private static float scaleFactor, sfxVolume, musicVolume;
	private PolygoneGameScreen gameScreen;
	private PolygoneGameOverScreen gameOverScreen;
	private PolygoneGameModeScreen gameModeScreen;
	private PolygoneSettingsScreen settingsScreen;
	private PolygoneStartScreen startScreen;
	@Override
	public void create () {
		//Retrieve settings from last run, writing defaults where they are missing.
		Preferences gamePreferences = Gdx.app.getPreferences("polygone-prefs");
		// Missing volumes default to 0.5 and are flushed so the defaults persist on disk.
		if (!gamePreferences.contains("sfx")) {
			gamePreferences.putFloat("sfx", 0.5f);
			gamePreferences.flush();
		}
		if (!gamePreferences.contains("music")) {
			gamePreferences.putFloat("music", 0.5f);
			gamePreferences.flush();
		}
		// A missing "scale" key reads as 0, giving 1.25; a stored 3 gives 1.25 + 0.15 = 1.40.
		scaleFactor = 1.25f + 0.05f * (gamePreferences.getInteger("scale"));
		sfxVolume = gamePreferences.getFloat("sfx");
		musicVolume = gamePreferences.getFloat("music");
		
		gameScreen = new PolygoneGameScreen(this);
		startScreen = new PolygoneStartScreen(this);
		settingsScreen = new PolygoneSettingsScreen(this);
		gameOverScreen = new PolygoneGameOverScreen(this);
		gameModeScreen = new PolygoneGameModeScreen(this);
		setScreen(startScreen);
	}

	public void setGameScreen(){
		// A fresh instance each time makes every new round start from its initial state.
		gameScreen = new PolygoneGameScreen(this);
		setScreen(gameScreen);
	}
	
	public void setStartScreen()
	{
		setScreen(startScreen);
	}
	
	public void setSettingsScreen(){
		setScreen(settingsScreen);
	}
	
	public void setGameOverScreen()
	{
		setScreen(gameOverScreen);
	}

	public void setGameModeScreen(){
		setScreen(gameModeScreen);
	}
	
	public static float getScaleFactor()
	{
		return scaleFactor;
	}
	public static void setScaleFactor(float sF){
		scaleFactor = sF;
	}
	
	public static float getMusicVolume()
	{
		return musicVolume;
	}
	
	public static float getSFXVolume()
	{
		return sfxVolume;
	}
	public static void setMusicVolume(float v)
	{
		musicVolume = v;
	}
	
	public static void setSFXVolume(float v)
	{
		sfxVolume = v;
	}

	public void stopIntroSong(){
		startScreen.stopSong();
	}
}

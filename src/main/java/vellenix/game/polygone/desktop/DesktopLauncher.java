package vellenix.game.polygone.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import vellenix.game.polygone.PolygoneGame;

public class DesktopLauncher
{
	public static void main(String[] args)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Polygone");
		config.setWindowedMode(480, 800);
		// The game advances per frame and is timed for 60 frames a second; vsync alone does not
		// hold it there where the display has none.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new PolygoneGame(), config);
	}
}

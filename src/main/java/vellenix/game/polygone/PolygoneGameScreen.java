/*
 * Runs one play session by handing each frame to a world chosen in show() from the stored mode: 0
 * gives a PolygoneWorld, 1 a PolygoneClockWorld.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

public class PolygoneGameScreen implements Screen
{
    private PolygoneGame                game            ;
    private PolygoneWorld				world			;

    public PolygoneGameScreen(PolygoneGame g)
    {
        game = g;
    }

    public void render(float delta)
    {
        // A true result from update ends the run: music stops and the game-over screen is set,
        // though this frame still renders the world.
        if (world.update(delta))
        {
        	world.stopMusic	();
        	world.stopMain	();
            game.setGameOverScreen();
        }

        world.render       ();
    }

    public void resize(int width, int height)    {}
    public void show()
    {
    	int gamemode = Gdx.app.getPreferences("polygone-prefs").getInteger("gamemode");

        if (gamemode==0)
        	world = new PolygoneWorld();
        else if (gamemode==1)
        	world = new PolygoneClockWorld();
    }
    public void hide()                            {}
    public void pause()                            {}
    public void resume()
    {
    	world.stopMusic	();
    	world.stopMain	();
        game.setStartScreen();
    }
    public void dispose()
    {

    }
}

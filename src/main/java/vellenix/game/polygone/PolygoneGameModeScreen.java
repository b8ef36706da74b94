/*
 * Presents the game-mode menu: a screen-sized crop of the shared background and four stacked
 * 368x127 button frames cut from one sprite sheet. Taps in the centre column lead back to the
 * start screen, into play, or to a 0/1 mode toggle. show() loads the stored mode from the
 * "polygone-prefs" preferences and resets both timers. render() uses those timers to ignore taps
 * for the first half second and to space accepted taps at least 250 ms apart. Each toggle writes
 * the new mode back and flushes at once, so the game and game-over screens read the same value.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PolygoneGameModeScreen implements Screen
{
    private PolygoneGame                game            ;

    private SpriteBatch                 batch           ;
    private Texture                         menuBackground  ;
    private Texture                         gamemodes      ;

    /**
     * Selected mode; only 0 and 1 draw a mode label, and the toggle cycles 0 → 1 → 0.
     */
    private int gameModeNum;
    /**
     * startTime is set in show(); pressedTime is updated on every accepted touch, even one outside
     * all buttons, so any touch delays the next one.
     */
    private long startTime, pressedTime;

    public PolygoneGameModeScreen(PolygoneGame g)
    {
        game            = g                                 ;

        menuBackground  = new Texture   (
			Gdx.files.internal("background.png"));
        gamemodes      = new Texture    (
			Gdx.files.internal("gamemodes.png"));
        
        gamemodes.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        batch           = new SpriteBatch                   ();
    }

    public void render(float dT)
    {
        float           mouseX                                  ,
                        mouseY                                  ;

        float           time = (System.currentTimeMillis()-startTime)/1000f;

        // Touch is polled every frame rather than per event, so a held finger would fire
        // repeatedly; the 250 ms gap limits that to about four actions per second.
        if (Gdx.input.isTouched() && time>0.5f && (System.currentTimeMillis()-pressedTime>250)) 
        {
            mouseX = Gdx.input.getX()                           ;
            // Input y grows downward, so it is flipped to the batch's bottom-up coordinates; on an
            // 800-px-high screen a touch at y=750 becomes 50, inside the bottom button.
            mouseY = (Gdx.graphics.getHeight() - Gdx.input.getY());

            // Only the centre column reacts, 368 px wide like the button frames; getWidth()/2 is
            // integer division, so an odd width shifts it by half a pixel.
            if (mouseX>(Gdx.graphics.getWidth()/2-184)&&mouseX<(Gdx.graphics.getWidth()/2+184))
            {
                if (mouseY>0 && mouseY<127)
                {
                	PolygoneWorld.playSound(14);
                    game.setStartScreen();
                }
                if (mouseY>137 && mouseY<264)
                {
                	PolygoneWorld.playSound(14);
                	game.stopIntroSong();
                    game.setGameScreen();
                }
                // This band matches the frame drawn at height-264 up to height-137, e.g. 336..463
                // on a 600-px screen.
                if (mouseY<Gdx.graphics.getHeight()-137 && mouseY>(Gdx.graphics.getHeight()-137-127))
                {
                	PolygoneWorld.playSound(14);
                	gameModeNum++;
                	// Wraps 1 → 2 back to 0, so this code only ever stores 0 or 1.
                	if (gameModeNum>1)
                		gameModeNum = 0;
                	Preferences gamePreferences = Gdx.app.getPreferences("polygone-prefs");
                	gamePreferences.putInteger("gamemode", gameModeNum);
                	gamePreferences.flush();
                }
            }
            pressedTime = System.currentTimeMillis();
        }

        batch.begin                 ();
        
        batch.setColor              (1.0f,1.0f,1.0f,1.0f);
        batch.disableBlending       ();
        // The source rectangle starts at 1024 minus half the screen size, cropping a screen-sized
        // window centred on texel (1024,1024); blending is off only for this opaque draw.
        batch.draw                  (
                                        menuBackground,
                                        0,
                                        0,
                                        Gdx.graphics.getWidth(),
                                        Gdx.graphics.getHeight(),
                                        1024-(Gdx.graphics.getWidth()/2),
                                        1024-(Gdx.graphics.getHeight()/2),
                                        Gdx.graphics.getWidth(),
                                        Gdx.graphics.getHeight(),
                                        false,
                                        false
                                    );
        batch.enableBlending        ();
        
        // Each draw from source y 385 is the shared 368x127 button frame, and the draw after it
        // places that button's label inside it.
        batch.draw					(gamemodes,(Gdx.graphics.getWidth()-368)/2f,Gdx.graphics.getHeight()-127,368,127,0,385,368,127,false,false);
        batch.draw					(gamemodes,(Gdx.graphics.getWidth()-304)/2f,Gdx.graphics.getHeight()-93,304,60,0,41,304,60,false,false);
        
        batch.draw					(gamemodes,(Gdx.graphics.getWidth()-368)/2f,0,368,127,0,385,368,127,false,false);
        batch.draw					(gamemodes,(Gdx.graphics.getWidth()-168)/2f,41,168,44,0,0,168,44,false,false);
        
        batch.draw					(gamemodes,(Gdx.graphics.getWidth()-368)/2f,Gdx.graphics.getHeight()-264,368,127,0,385,368,127,false,false);
        // A mode other than 0 or 1 gets a frame with no label.
        if (gameModeNum==0)
        	batch.draw				(gamemodes,(Gdx.graphics.getWidth()-268)/2f,Gdx.graphics.getHeight()-264+44,268,44,0,158,268,44,false,false);
        else if (gameModeNum==1)
        	batch.draw				(gamemodes,(Gdx.graphics.getWidth()-186)/2f,Gdx.graphics.getHeight()-264+35,186,70,0,206,186,70,false,false);
        
        batch.draw					(gamemodes,(Gdx.graphics.getWidth()-368)/2f,137,368,127,0,385,368,127,false,false);
        batch.draw					(gamemodes,(Gdx.graphics.getWidth()-130)/2f,167,130,60,0,100,130,60,false,false);

        batch.end                   ();
    }

    public void resize(int width, int height)	{}
    public void show()                        
    { 
    	Preferences gamePreferences = Gdx.app.getPreferences("polygone-prefs");

        gameModeNum = gamePreferences.getInteger("gamemode");
        // Both timers start together, so the first tap is held back by the 0.5 s delay rather than
        // the 250 ms gap.
        startTime = pressedTime = System.currentTimeMillis();
        
    }
    public void hide()                            {}
    public void pause()                         {}
    public void resume()                         {}
    /**
     * Frees the batch and both textures; render() must not run after this.
     */
    public void dispose()
    {
    	batch.dispose				();
    	menuBackground.dispose		();
    	gamemodes.dispose			();
    }
}

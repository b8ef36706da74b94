package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Settings menu: from the top, the buttons step the sound-effect volume, the music volume and the
 * scale step, each showing its value, and the bottom button goes back to the start screen. Each
 * change is stored in "polygone-prefs" and set on PolygoneGame at once. The labels are the rows
 * of settings.png, 168x44 each, 48 pixels apart.
 */
public class PolygoneSettingsScreen implements Screen
{
    private PolygoneGame                game            ;

    private SpriteBatch                 batch           ;
    private Texture                         menuBackground  ;
    private Texture                         gamemodes      ;
    private Texture                         labels          ;
    private Text                            value           ;

    // The volumes in tenths, 0 to 10, and the scale step, 0 to 5
    private int sfxNum, musicNum, scaleNum;
    private long startTime, pressedTime;

    public PolygoneSettingsScreen(PolygoneGame g)
    {
        game            = g                                 ;

        menuBackground  = new Texture   (
			Gdx.files.internal("background.png"));
        gamemodes      = new Texture    (
			Gdx.files.internal("gamemodes.png"));
        labels          = new Texture   (
			Gdx.files.internal("settings.png"));

        batch           = new SpriteBatch                   ();
        value           = new Text                          ();
        value.setColor(Color.BLACK);
    }

    public void render(float dT)
    {
        float           mouseX                                  ,
                        mouseY                                  ;

        float           time = (System.currentTimeMillis()-startTime)/1000f;

        // The same guards as the mode screen: 0.5 s after opening, and 250 ms between presses.
        if (Gdx.input.isTouched() && time>0.5f && (System.currentTimeMillis()-pressedTime>250)) 
        {
            mouseX = Gdx.input.getX()                           ;
            mouseY = (Gdx.graphics.getHeight() - Gdx.input.getY());

            if (mouseX>(Gdx.graphics.getWidth()/2-184)&&mouseX<(Gdx.graphics.getWidth()/2+184))
            {
                if (mouseY>0 && mouseY<127)
                {
                	PolygoneWorld.playSound(14);
                    game.setStartScreen();
                }
                // Each value wraps to 0 after its top, as the mode button does.
                if (mouseY>411 && mouseY<538)
                {
                	PolygoneWorld.playSound(14);
                	sfxNum = (sfxNum + 1) % 11;
                	save();
                }
                if (mouseY>274 && mouseY<401)
                {
                	PolygoneWorld.playSound(14);
                	musicNum = (musicNum + 1) % 11;
                	save();
                }
                if (mouseY>137 && mouseY<264)
                {
                	PolygoneWorld.playSound(14);
                	scaleNum = (scaleNum + 1) % 6;
                	save();
                }
            }
            pressedTime = System.currentTimeMillis();
        }

        batch.begin                 ();
        
        batch.setColor              (1.0f,1.0f,1.0f,1.0f);
        batch.disableBlending       ();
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
        
        batch.draw					(gamemodes,(Gdx.graphics.getWidth()-368)/2f,0,368,127,0,385,368,127,false,false);
        batch.draw					(gamemodes,(Gdx.graphics.getWidth()-168)/2f,41,168,44,0,0,168,44,false,false);
        
        drawButton(411, 0, sfxNum);
        drawButton(274, 1, musicNum);
        drawButton(137, 2, scaleNum);

        batch.end                   ();
    }

    // Draws a button frame at height y with label row on its left and the value on its right.
    private void drawButton(int y, int row, int num)
    {
        batch.setColor              (1.0f,1.0f,1.0f,1.0f);
        batch.draw					(gamemodes,(Gdx.graphics.getWidth()-368)/2f,y,368,127,0,385,368,127,false,false);
        batch.draw					(labels,(Gdx.graphics.getWidth()-368)/2f+24,y+41,168,44,0,48*row,168,44,false,false);
        value.render(batch, new Vector(-64, Gdx.graphics.getHeight()/2-y-39), ""+num, 1f);
    }

    // Stores the values and sets them on the game, so they hold now and at the next start.
    private void save()
    {
    	Preferences gamePreferences = Gdx.app.getPreferences("polygone-prefs");
    	gamePreferences.putFloat("sfx", sfxNum/10f);
    	gamePreferences.putFloat("music", musicNum/10f);
    	gamePreferences.putInteger("scale", scaleNum);
    	gamePreferences.flush();
    	PolygoneGame.setSFXVolume(sfxNum/10f);
    	PolygoneGame.setMusicVolume(musicNum/10f);
    	PolygoneGame.setScaleFactor(1.25f + 0.05f * scaleNum);
    }

    public void resize(int width, int height)	{}
    public void show()                        
    { 
    	Preferences gamePreferences = Gdx.app.getPreferences("polygone-prefs");

        sfxNum = Math.round(gamePreferences.getFloat("sfx")*10);
        musicNum = Math.round(gamePreferences.getFloat("music")*10);
        scaleNum = gamePreferences.getInteger("scale");
        startTime = pressedTime = System.currentTimeMillis();
    }
    public void hide()                            {}
    public void pause()                         {}
    public void resume()                         {}
    public void dispose()
    {
    	batch.dispose				();
    	menuBackground.dispose		();
    	gamemodes.dispose			();
    	labels.dispose				();
    }
}

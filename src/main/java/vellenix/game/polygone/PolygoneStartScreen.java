/*
 * Draws the animated main menu and loads shared assets. The constructor loads textures, the
 * looping intro song and PolygoneWorld's sounds and resources, and sets a 0.75 scale factor on
 * screens narrower than 404 px. Each render clears to white, advances the spin angle and polls
 * touch once 500 ms have passed since show(). It then steps a power-up preview once per second and
 * draws either a fixed-pixel layout (at least 404x600) or a reduced proportional one. The large
 * layout leads to the game-mode or settings screen and the small one straight into play. In both,
 * the intro song starts only after the first second.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PolygoneStartScreen implements Screen
{
    private PolygoneGame                game            ;

    private SpriteBatch                 batch           ;
    private Texture                     menuBackground  ;
    private Texture						hints			;
    private Texture						powerups		;
    private Texture						menuIcons		;
    private Music						introSong		;

    /**
     * Rotation in degrees, raised by 0.5 each frame, so the spin speed depends on the frame rate.
     */
    private float                       angle           ;
    /**
     * Index 0..6 of the shown power-up preview frame.
     */
    private int							curPowerup		;
    /**
     * startTime is reset by show(); lastPowerupTime marks the last preview step.
     */
    private long						startTime,lastPowerupTime;
    

    public PolygoneStartScreen(PolygoneGame g)
    {
        game            = g                                 ;
        
        batch           = new SpriteBatch                    ();

        angle			= 0.0f;

        menuBackground  = new Texture    									
		(Gdx.files.internal("background.png"));
        hints			= new Texture										
		(Gdx.files.internal("hints.png"));
        hints.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        powerups		= new Texture									
		(Gdx.files.internal("powerups.png"));
        powerups.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        menuIcons		= new Texture									
		(Gdx.files.internal("mainmenu.png"));
        menuIcons.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        
        introSong 		= Gdx.audio.newMusic							
        (Gdx.files.internal("intro_song.ogg"));
        introSong.setLooping(true);
        
        lastPowerupTime	= System.currentTimeMillis();
        curPowerup		= 0;
        
        // Decided once from the width at construction, not on resize.
        if (Gdx.graphics.getWidth()<404)
        	PolygoneGame.setScaleFactor(0.75f);
        
        PolygoneWorld.loadSoundEffects();
        PolygoneWorld.loadResources();
    }

    public void render(float delta)
    {
        float           mouseX                                  ,
                        mouseY                                  ;

        Gdx.gl20.glClearColor(1, 1, 1, 1);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        angle += 0.5f;

        if (Gdx.input.isTouched()&&System.currentTimeMillis()-startTime>500) 
        {
            mouseX = Gdx.input.getX()                           ;
            mouseY = (Gdx.graphics.getHeight() - Gdx.input.getY()) ;

            if (Gdx.graphics.getWidth()>=404 && Gdx.graphics.getHeight()>=600)
            {
	            if (mouseX>(Gdx.graphics.getWidth()/2-184)&&
	                mouseX<(Gdx.graphics.getWidth()/2+184)) 
	            {
	                // The game-mode button returns at once, so nothing more of this frame is drawn
	                // after the screen switch.
	                if (mouseY>(Gdx.graphics.getHeight()*0.5f)&&
	                		mouseY<(Gdx.graphics.getHeight()*0.5f + 127)) 
	                {
	                	PolygoneWorld.playSound(14);
	                    game.setGameModeScreen();
	                    return;
	                }
	                // The settings button does not return, so the rest of this frame is still
	                // drawn.
	                if (mouseY>(Gdx.graphics.getHeight()*0.3f)&&
	                		mouseY<(Gdx.graphics.getHeight()*0.3f + 127)) 
	                {
	                	PolygoneWorld.playSound(14);
	                    game.setSettingsScreen();
	                }
	            }
            }
            else
            {
            	// The small layout has a single button spanning 5%..95% of the width and 15%..30%
            	// of the height. It stops the song itself and goes straight to the game screen,
            	// skipping mode selection.
            	if (mouseX>(Gdx.graphics.getWidth()*0.05f)&&
		                mouseX<(Gdx.graphics.getWidth()*0.95)) 
		        {
		        	if (mouseY>(Gdx.graphics.getHeight()*0.15f)&&
		        			mouseY<(Gdx.graphics.getHeight()*0.15f + Gdx.graphics.getHeight()*0.15f)) 
		            {
		        		PolygoneWorld.playSound(14);
		    			introSong.stop();
		                game.setGameScreen();
		                return;
		        	}
		        }
            }
        }
        
        // Steps only when more than a second has passed; a late frame advances one step, not
        // several.
        if (System.currentTimeMillis()-lastPowerupTime>1000)
        {
        	curPowerup++;
        	lastPowerupTime = System.currentTimeMillis();
        }
        
        // Wraps after 6, giving seven preview frames, 0..6.
        if (curPowerup>6)
        	curPowerup = 0;
        
        batch.begin                 ();
        
        batch.disableBlending       ();
        // Draws a screen-sized window centred on texel (1024,1024) of the background, with
        // blending off for this opaque draw.
        batch.draw                  
        (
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
        batch.enableBlending        (   );
        
        // Resetting to opaque white undoes the previous frame's fade or hint alpha before the
        // icons are drawn.
        batch.setColor              (1.0f,1.0f,1.0f,1.0f);
        // The three icons share a centre x at 0.59741 of the width and turn about their own
        // centres. The first uses angle, the second twice as fast in the opposite sense
        // (720-2·angle), the third half as fast plus 90°. All three centres land near height-108.
        batch.draw					(menuIcons,0.59741f*Gdx.graphics.getWidth()-(281/2f),
        														Gdx.graphics.getHeight()-250,
        														(281/2f),
        														141,
        														281,
        														282,
        														1f,
        														1f,
        														angle,
        														393,
        														79,
        														281,
        														282,
        														false,
        														false);
        batch.draw					(menuIcons,0.59741f*Gdx.graphics.getWidth()-(177/2f),
																Gdx.graphics.getHeight()-195.75f,
																(177/2f),
																(177/2f),
																177,
																177,
																1f,
																1f,
																2*(360-angle),
																433,
																375,
																177,
																177,
																false,
																false);
        batch.draw					(menuIcons,0.59741f*Gdx.graphics.getWidth()-(77/2f),
																Gdx.graphics.getHeight()-145.75f,
																(77/2f),
																(77/2f),
																77,
																77,
																1f,
																1f,
																0.5f*angle+90,
																705,
																165,
																77,
																77,
																false,
																false);
        if (Gdx.graphics.getWidth()>=404 && Gdx.graphics.getHeight()>=600)
        {
	        // The title strip starts at 7.295% and spans 85.41% of the width, so it stays centred:
	        // 2·0.07295+0.8541 = 1.
	        batch.draw					(menuIcons,0.07295f*Gdx.graphics.getWidth(),Gdx.graphics.getHeight()-164,0.8541f*Gdx.graphics.getWidth(),82,0,0,654,80,false,false);
	        batch.draw					(menuIcons,(Gdx.graphics.getWidth()-368)/2f,0.5f*Gdx.graphics.getHeight(),368,127,0,86,368,127,false,false);
	        batch.draw					(menuIcons,(Gdx.graphics.getWidth()-368)/2f,0.3f*Gdx.graphics.getHeight(),368,127,0,216,368,127,false,false);
	        
	        // Powerup sprites are laid out in columns of four
	        int xOffset = (curPowerup/4)*256;
	        // E.g. curPowerup 5 gives column 1 and row 1, so source (256,128).
	        int yOffset = (curPowerup%4)*128;
	        batch.draw					(powerups,(Gdx.graphics.getWidth()-256)/2f,0.1f*Gdx.graphics.getHeight(),256,128,xOffset,yOffset,256,128,false,false);
	        
	        // Fading overlay during the first second, then the intro song starts
	        if (System.currentTimeMillis()-startTime<1000)
	        {
	        	// Alpha is 1 at show() and 0 after one second, e.g. 0.6 at 400 ms, drawn over
	        	// everything with the doubled, shifted region.
	        	batch.setColor(1.0f, 1.0f, 1.0f, 1.0f-(System.currentTimeMillis()-startTime)/1000f);
	        	batch.draw					(menuIcons,-0.5f*Gdx.graphics.getWidth(),-0.5f*Gdx.graphics.getHeight(),2f*Gdx.graphics.getWidth(),2f*Gdx.graphics.getHeight(),0,513,64,64,false,false);
	        }
	        else
	        {
	        	// Checked every frame, so the song starts again if it was stopped while this
	        	// screen is shown.
	        	if (!introSong.isPlaying())
	        		introSong.play();
	        }
        }
        else
        {
	        batch.draw					(menuIcons,0.07295f*Gdx.graphics.getWidth(),Gdx.graphics.getHeight()-164,0.8541f*Gdx.graphics.getWidth(),82,0,0,654,80,false,false);
	        batch.draw					(menuIcons,0.10f*Gdx.graphics.getWidth()/2f,0.15f*Gdx.graphics.getHeight(),0.90f*Gdx.graphics.getWidth(),0.15f*Gdx.graphics.getHeight(),0,86,368,127,false,false);
	        
	        if (System.currentTimeMillis()-startTime>1000&&System.currentTimeMillis()-startTime<2000)
	        {
	        	// Between 1 and 2 seconds the alpha ramps from 0 to 1, e.g. 0.5 at 1500 ms. Only
	        	// the hint drawn next is affected, since the icons, title and button are already
	        	// drawn and the colour is reset next frame.
	        	batch.setColor(1.0f, 1.0f, 1.0f, (System.currentTimeMillis()-startTime-1000)/1000f);
	        }
	        if (System.currentTimeMillis()-startTime>1000)
	        {
	        	batch.draw					(hints,0.1f*Gdx.graphics.getWidth()/2f,0,0.90f*Gdx.graphics.getWidth(),0.15f*Gdx.graphics.getHeight(),0,254,368,127,false,false);
	        	
	        	if (!introSong.isPlaying())
	        		introSong.play();
	        }
        }
        
        batch.end                   ();
    }

    public void resize(int width, int height)   {}
    public void show()
    {
    	// Resetting startTime on every show replays the fade and the touch delay, and the volume
    	// is reapplied so a changed music setting takes effect on return to the menu.
    	startTime = System.currentTimeMillis();
    	introSong.setVolume(PolygoneGame.getMusicVolume());
    }
    public void hide()                            {}
    public void pause()                         {}
    public void resume()                         {}
    public void dispose()
    {
    	// Releases every texture, the batch and the song; the screen must not render or play
    	// afterwards.
    	batch.dispose				();
    	menuBackground.dispose		();
    	hints.dispose				();
    	powerups.dispose			();
    	menuIcons.dispose			();
    	introSong.dispose			();
    }
    
    /**
     * Stops the intro song without disposing it, so a later render can start it again.
     */
    public void stopSong()
    {
    	introSong.stop();
    }
}

/*
 * Shows the final score against the stored high score for the current mode, with a button back to
 * the start screen and a hint button. show() compares Player.getScore() with the "<mode>highscore"
 * preference, saves a new record and sets newBest, which render() uses to animate the score's
 * colour. render() draws a fixed-pixel layout on screens at least 404x600 and a proportional one
 * otherwise, and fades in over the first second. After batch.end() it polls touch. A tapped hint
 * stays up for two seconds before render() hides it again.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PolygoneGameOverScreen implements Screen
{
    private PolygoneGame                game            ;

    private SpriteBatch                 batch           ;
    private Texture                     menuBackground  ;
    private Texture						hints			;
    private Texture						gameOverIcons	;
    /**
     * startTime is set in show() and drives the fade, colour cycle and touch delay; hintTime marks
     * when the hint was opened.
     */
    private long						startTime,hintTime;
    private Text						playerScore		;
    /**
     * True when this run set the first or a higher record for the current mode.
     */
    private boolean 					newBest			;
    /**
     * Selects which of the two hint texture rows is drawn, and blocks further hint taps while
     * true.
     */
    private boolean						drawHint		;

    /**
     * Fetched once and kept, so show() and render() use the same preferences object for the mode
     * and high-score keys.
     */
    private Preferences					gamePreferences	;
    
    public PolygoneGameOverScreen(PolygoneGame g)
    {
        game            = g                                 ;
        
        batch           = new SpriteBatch                    ();

        menuBackground  = new Texture    									
		(Gdx.files.internal("background.png"));
        hints			= new Texture										
		(Gdx.files.internal("hints.png"));
        gameOverIcons	= new Texture										
		(Gdx.files.internal("gameover.png"));
        gameOverIcons.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        
        playerScore		= new Text();
        drawHint		= false;
        
        gamePreferences = Gdx.app.getPreferences("polygone-prefs");
    }

    public void render(float delta)
    {
    	float time = (System.currentTimeMillis()-startTime)/1000f;
        batch.begin					    ();

        batch.setColor                  (1.0f,1.0f,1.0f,1.0f);
        batch.disableBlending           ();
        batch.draw                        (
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
        batch.enableBlending            ();
        
        // The 404x600 threshold picks between the pixel layout and the proportional one; the touch
        // handling below follows the same split.
        if (Gdx.graphics.getWidth()>=404 && Gdx.graphics.getHeight()>=600)
        {
	        batch.draw					(gameOverIcons,(Gdx.graphics.getWidth()-368)/2f,Gdx.graphics.getHeight()-127,368,127,0,0,368,127,false,false);
	        // The 184-wide labels sit at a third of the spare width instead of half, so they lean
	        // left of centre; a 480-px width gives x = 37.3.
	        batch.draw					(gameOverIcons,(Gdx.graphics.getWidth()-368)/3f,0.65f*Gdx.graphics.getHeight(),184,64,0,129,184,64,false,false);
	        batch.draw					(gameOverIcons,(Gdx.graphics.getWidth()-368)/3f,0.55f*Gdx.graphics.getHeight(),184,64,0,195,184,64,false,false);
	        batch.draw					(gameOverIcons,(Gdx.graphics.getWidth()-368)/2f,0,368,127,0,260,367,127,false,false);
	        
	        if (!drawHint)
	        	batch.draw				(hints,(Gdx.graphics.getWidth()-368)/2f,0.30f*Gdx.graphics.getHeight(),368,127,0,127,368,127,false,false);
			else
	        	batch.draw				(hints,(Gdx.graphics.getWidth()-368)/2f,0.30f*Gdx.graphics.getHeight(),368,127,0,0,368,127,false,false);
        }
        else
        {
        	// Proportional layout: elements take 90% or 45% of the width and fixed fractions of
        	// the height, while the source rectangles stay the same.
        	batch.draw					(gameOverIcons,Gdx.graphics.getWidth()*0.10f/2f,Gdx.graphics.getHeight()*0.85f,Gdx.graphics.getWidth()*0.90f,Gdx.graphics.getHeight()*0.15f,0,0,368,127,false,false);
	        batch.draw					(gameOverIcons,0,0.65f*Gdx.graphics.getHeight(),Gdx.graphics.getWidth()*0.45f,Gdx.graphics.getHeight()*0.075f,0,129,184,64,false,false);
	        batch.draw					(gameOverIcons,0,0.55f*Gdx.graphics.getHeight(),Gdx.graphics.getWidth()*0.45f,Gdx.graphics.getHeight()*0.075f,0,195,184,64,false,false);
	        batch.draw					(gameOverIcons,Gdx.graphics.getWidth()*0.55f/2f,0,Gdx.graphics.getWidth()*0.45f,Gdx.graphics.getHeight()*0.15f,0,260,367,127,false,false);
        }
        
        if (newBest)
        {
        	// Each channel is an absolute sine or cosine, so it stays within 0..1 and cycles over
        	// time; at t=0 the colour is (0, 1-sin(π/4) ≈ 0.29, 1).
        	playerScore.setColor(new Color((float)Math.abs(Math.sin(time)),1.0f-(float)Math.abs(Math.sin(time-Math.PI/4f)),(float)Math.abs(Math.cos(time)),1.0f));
        }
        else
        	playerScore.setColor(Color.BLACK);
        
        playerScore.render			(batch, new Vector(0,-Gdx.graphics.getHeight()*0.15f-8.125f), ""+Player.getScore(), 1.0f);
        
        // The high-score line uses the complement of the record colour, 1 minus each channel, so
        // it animates even without a new record.
        playerScore.setColor(new Color(1.0f-(float)Math.abs(Math.sin(time)),(float)Math.abs(Math.sin(time-Math.PI/4f)),1.0f-(float)Math.abs(Math.cos(time)),1.0f));
        
        // The key is the mode number followed by "highscore", e.g. "1highscore"; show() has
        // already written it, so this value includes the current run.
        playerScore.render			(batch, new Vector(0,-Gdx.graphics.getHeight()*0.05f-8.125f), ""+gamePreferences.getInteger(Integer.toString(gamePreferences.getInteger("gamemode"))+"highscore"), 1.0f);
        
        // Fading overlay during the first second
        if (time<1.0f)
        {
        	// Alpha falls linearly from 1 to 0 over the first second, e.g. 0.75 at 250 ms. The
        	// 64x64 region is stretched to twice the screen and shifted by half, so it covers
        	// everything.
        	batch.setColor(1.0f, 1.0f, 1.0f, 1.0f-(System.currentTimeMillis()-startTime)/1000f);
        	batch.draw					(gameOverIcons,-0.5f*Gdx.graphics.getWidth(),-0.5f*Gdx.graphics.getHeight(),2f*Gdx.graphics.getWidth(),2f*Gdx.graphics.getHeight(),0,448,64,64,false,false);
        }

        batch.end                       ();
        
        // Touch is checked after drawing and only after 500 ms, so taps during the first half of
        // the fade are ignored.
        if (Gdx.input.isTouched()&&System.currentTimeMillis()-startTime>500) 
        {
            float mouseX = Gdx.input.getX()                           ;
            float mouseY = (Gdx.graphics.getHeight() - Gdx.input.getY()) ;

            // The same 368-px centre column is tested in both layouts.
            if (mouseX>(Gdx.graphics.getWidth()/2-184)&&mouseX<(Gdx.graphics.getWidth()/2+184)) 
            {
                if (Gdx.graphics.getWidth()>=404 && Gdx.graphics.getHeight()>=600)
                {
	                if (mouseY>0 && mouseY<127) 
	                {
	                	PolygoneWorld.playSound(14);
	                    game.setStartScreen();
	                }
	                
	                // Hint taps are ignored while a hint is shown, so hintTime is not pushed
	                // forward and the two-second timer can run out.
	                if (!drawHint&&mouseY>0.30f*Gdx.graphics.getHeight() && mouseY<0.30f*Gdx.graphics.getHeight()+127) 
	                {
	                	PolygoneWorld.playSound(14);
	                	drawHint = true;
	                	hintTime = System.currentTimeMillis();
	                }
                }
                else
                {
	                // The proportional layout has no hint button; only the bottom 15% of the
	                // height, matching the scaled button, returns to the start screen.
	                if (mouseY>0 && mouseY<Gdx.graphics.getHeight()*0.15f) 
	                {
	                	PolygoneWorld.playSound(14);
	                    game.setStartScreen();
	                }
                }
            }
        }
        
        // Hides the hint two seconds after it opened; a finger still held on the hint button
        // reopens it on the next frame.
        if (drawHint&&System.currentTimeMillis()-hintTime>2000)
        {
        	PolygoneWorld.playSound(14);
        	drawHint = false;
        }
    }

    public void resize(int width, int height)   {}
    public void show()                        
    {
    	startTime = System.currentTimeMillis();
    	
    	String gamemode = Integer.toString(gamePreferences.getInteger("gamemode"));
    	
    	// A missing key means this mode has no record yet, so the score is stored and counts as a
    	// new best; an equal score does not.
    	if (gamePreferences.contains(gamemode+"highscore"))
    	{
    		if (Player.getScore()>gamePreferences.getInteger(gamemode+"highscore"))
    		{
    			newBest = true;
    			gamePreferences.putInteger(gamemode+"highscore", Player.getScore());
    			// Flushing at once persists the record before render() reads it back.
    			gamePreferences.flush();
    		}
    		else
    			newBest = false;
    	}		
    	else
    	{
    		gamePreferences.putInteger(gamemode+"highscore", Player.getScore());
			gamePreferences.flush();
			newBest = true;
    	}
    }
    public void hide()                            {}
    public void pause()                         {}
    public void resume()                         {}
    public void dispose()
    {
    	batch.dispose				();
    	menuBackground.dispose		();
    	hints.dispose				();
    	gameOverIcons.dispose		();
    }
}

package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Draws strings of digits and plus signs. text.png holds the glyphs in one row, in the order of
 * GLYPHS, each 40 by 48 pixels.
 */
public class Text
{
	private static final String GLYPHS = "0123456789+";
	private static Texture texture;
	private Color color = new Color(Color.WHITE);
	private Vector position = new Vector(0, 0);
	
	public static void setTexture(Texture t)
	{ texture = t; }
	
	public void setColor(Color c)
	{ color = c; }
	
	public void setPosition(Vector p)
	{ position = p; }
	
	//   The string's left edge is at position - offset + half the screen, its glyphs 40 * scale wide
	public void render(SpriteBatch batch, Vector offset, String string, float scale)
	{
		batch.setColor(color);
		float x = position.x - offset.x + Gdx.graphics.getWidth() / 2;
		float y = position.y - offset.y + Gdx.graphics.getHeight() / 2;
		for (int i = 0; i < string.length(); i++)
			batch.draw(texture, x + i * 40 * scale, y, 40 * scale, 48 * scale, GLYPHS.indexOf(string.charAt(i)) * 40, 0, 40, 48, false, false);
	}
}

/*
 * Draws an 18-pixel sprite from the shared world sheet, choosing its image by shatterNum and
 * turning it one degree further on every update.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ShatterParticle extends Particle
{
	private int shatterNum;
	private float angle;
	public ShatterParticle(Vector position, Vector velocity, int shatterNum, float ang)
	{
		super(position, velocity, shatterNum);
		this.shatterNum = shatterNum;
		angle = ang;
	}
	@Override
	public void render(SpriteBatch batch, Vector offset)
	{ 
		// The source x is shatterNum × 19 + 224, so shatterNum 2 reads from x = 262. Subtracting 9
		// and using the origin (9, 9) centres the rotation.
		batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 9, (position.y - offset.y + Gdx.graphics.getHeight() / 2 - 9), 9, 9, 18, 18, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), angle, shatterNum * 19 + 224, 71, 18, 18, false, false); 
	}
	@Override
	public void update(float drag)
	{ super.update(drag); angle++; }
}

package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A small piece that drifts and slows down: the player's trail, the pieces of a popped wall, and
 * the base of the health and shatter particles. Callers drop it at age 100.
 */
public class Particle
{
	protected Vector position;
	private Vector velocity;
	private int coreType, age;
	
	public Particle(Vector position, Vector velocity, int coreType)
	{
		this.position = position;
		this.velocity = velocity;
		this.coreType = coreType;
	}
	
	//   Moves by the velocity, then slows it by the drag; the age counts these updates
	public void update(float drag)
	{
		position = position.add(velocity);
		velocity = velocity.scalarMultiply(drag);
		age++;
	}
	
	public int getAge()
	{ return age; }
	
	//   Draws the core sprite of its core type at half the scale factor, in the colour the caller set
	public void render(SpriteBatch batch, Vector offset)
	{
		batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 9.5f,
				position.y - offset.y + Gdx.graphics.getHeight() / 2 - 9.5f, 9.5f, 9.5f, 19, 19,
				PolygoneGame.getScaleFactor() / 2, PolygoneGame.getScaleFactor() / 2, 0, 22 * coreType + 153, 3, 19, 19, false, false);
	}
}

package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * One side of an enemy: a bar 130 long (times the scale factor) at the apothem's distance from the
 * enemy's centre. The wall sheet holds a row for each wall type from y = 160, 16 pixels apart; the
 * flagged walls take the second column.
 */
public class Wall
{
	//   How far from its middle line a wall reaches the player's position, so the arrow touches it
	private static final float REACH = 15;
	//   How long a hit wall shows in the colour of the core that was hit
	private static final long COLLIDED_TIME = 250;
	
	private Vector position;
	//   The direction from the enemy's centre to the middle of this wall, in degrees
	private float angle;
	private int wallType, age, collidedCore;
	private long collidedTime;
	private ArrayList<Particle> particles = new ArrayList<Particle>();
	
	public Wall(float x, float y, int wallType)
	{
		position = new Vector(x, y);
		this.wallType = wallType;
	}
	
	//   Places wall index of a polygon with numWalls + 1 sides, so the last side is the gap
	public void update(Vector centre, float apothem, float rotation, int numWalls, int index, Player p)
	{
		angle = rotation + index * 360f / (numWalls + 1);
		position = centre.add(direction().scalarMultiply(apothem));
	}
	
	//   Only a fully visible wall (fadeDirection 0) collides
	public boolean checkCollision(Player p, int fadeDirection)
	{
		Vector relative = p.getPosition().subtract(position);
		Vector out = direction();
		Vector along = out.perpendicular();
		return fadeDirection == 0
				&& Math.abs(relative.x * out.x + relative.y * out.y) < REACH * PolygoneGame.getScaleFactor()
				&& Math.abs(relative.x * along.x + relative.y * along.y) < 65 * PolygoneGame.getScaleFactor();
	}
	
	public void setCollided(boolean collided, int coreType)
	{
		collidedTime = collided ? System.currentTimeMillis() : 0;
		collidedCore = coreType;
	}
	
	public int getAge()
	{ return age; }
	
	public void setAge(int a)
	{ age = a; }
	
	//   Fades in (fadeDirection -1) or out (1) over 500 ms by its age
	public void render(SpriteBatch batch, Vector offset, boolean flag, Vector centre, int fadeDirection)
	{
		Color color = new Color(Color.WHITE);
		if (System.currentTimeMillis() - collidedTime < COLLIDED_TIME) color.set(PolygoneWorld.getColor(collidedCore));
		if (fadeDirection == -1) color.a = age / 500f;
		else if (fadeDirection == 1) color.a = 1 - age / 500f;
		//   The last age set can pass 500 by a frame
		batch.setColor(color.clamp());
		batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 65,
				position.y - offset.y + Gdx.graphics.getHeight() / 2 - 5, 65, 5, 130, 10,
				PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), angle + 90, flag ? 131 : 0, 160 + 16 * wallType, 130, 10, false, false);
	}
	
	//   Three pieces fly outward from the centre, faster when the player caused the pop
	public void generateParticles(Vector centre, int coreType, boolean playerCaused)
	{
		Vector outward = position.subtract(centre).normalize().scalarMultiply(playerCaused ? 4 : 2);
		for (int i = 0; i < 3; i++)
			particles.add(new Particle(position, outward.add(new Vector((float) Math.random() * 2 - 1, (float) Math.random() * 2 - 1)), coreType));
	}
	
	public void updateParticles()
	{
		for (Particle particle : particles)
			particle.update(0.95f);
	}
	
	//   The pieces fade out with the wall
	public void renderParticles(SpriteBatch batch, Vector offset)
	{
		batch.setColor(1, 1, 1, Math.max(0, 1 - age / 500f));
		for (Particle particle : particles)
			particle.render(batch, offset);
	}
	
	private Vector direction()
	{ return new Vector((float) Math.cos(Math.toRadians(angle)), (float) Math.sin(Math.toRadians(angle))); }
}

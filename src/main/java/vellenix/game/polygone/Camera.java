package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;

/**
 * The player's camera. Its position is the world point at the centre of the screen. A nudge
 * shakes it about the place where it was nudged for NUDGE_TIME, after which it follows the player
 * again.
 */
public class Camera
{
	private static final long NUDGE_TIME = 200;
	//   How far the shake moves the camera at its start; it weakens to nothing by its end
	private static final float NUDGE_DISTANCE = 8;
	
	private Vector position, nudgeCentre, nudgeOffset;
	private long nudgeTime;
	
	public Camera(Vector start)
	{
		position = start;
		nudgeCentre = start;
		nudgeOffset = new Vector(0, 0);
	}
	
	public Vector getPosition()
	{ return position; }
	
	public void moveTo(Vector v)
	{ position = v; }
	
	//   True when the enemy's box overlaps the screen-sized box around the camera
	public boolean shouldRender(Enemy e)
	{
		return new AABB(position, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()).intersects(e.getAABB());
	}
	
	public void nudge()
	{
		nudgeTime = System.currentTimeMillis();
		nudgeCentre = position;
	}
	
	public boolean wasNudgedRecently()
	{ return System.currentTimeMillis() - nudgeTime < NUDGE_TIME; }
	
	//   Picks the next offset of the shake
	public void updateNudge()
	{
		float strength = NUDGE_DISTANCE * (1 - (System.currentTimeMillis() - nudgeTime) / (float) NUDGE_TIME);
		nudgeOffset = new Vector((float) Math.random() * 2 - 1, (float) Math.random() * 2 - 1).scalarMultiply(strength);
	}
	
	//   Moves the camera to the nudged place
	public void renudge()
	{ position = nudgeCentre.add(nudgeOffset); }
}

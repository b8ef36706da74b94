package vellenix.game.polygone;

/**
 * An axis-aligned box around a centre. Points and boxes on its edges count as inside.
 */
public class AABB
{
	private Vector centre;
	private float width, height;
	
	public AABB(Vector centre, float width, float height)
	{
		this.centre = centre;
		this.width = width;
		this.height = height;
	}
	
	public boolean contains(Vector point)
	{
		return Math.abs(point.x - centre.x) <= width / 2 && Math.abs(point.y - centre.y) <= height / 2;
	}
	
	public boolean intersects(AABB other)
	{
		return Math.abs(other.centre.x - centre.x) <= (width + other.width) / 2
				&& Math.abs(other.centre.y - centre.y) <= (height + other.height) / 2;
	}
	
	//   Moves the box to a new centre
	public void update(Vector centre)
	{ this.centre = centre; }
}

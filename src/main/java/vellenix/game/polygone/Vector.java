package vellenix.game.polygone;

/**
 * A 2D value. Every operation returns a new Vector and leaves its operands as they were, so
 * callers can keep positions in fields and use them again.
 */
public class Vector
{
	public float x, y;
	
	public Vector(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Vector add(Vector v)
	{ return new Vector(x + v.x, y + v.y); }
	
	public Vector subtract(Vector v)
	{ return new Vector(x - v.x, y - v.y); }
	
	public Vector scalarMultiply(float s)
	{ return new Vector(x * s, y * s); }
	
	//   Unit length in the same direction; a zero vector has no direction and stays zero
	public Vector normalize()
	{
		float length = length();
		if (length == 0) return new Vector(0, 0);
		return new Vector(x / length, y / length);
	}
	
	public float length()
	{ return (float) Math.sqrt(x * x + y * y); }
	
	public float distance(Vector v)
	{ return subtract(v).length(); }
	
	//   Turned by 90 degrees counterclockwise
	public Vector perpendicular()
	{ return new Vector(-y, x); }
}

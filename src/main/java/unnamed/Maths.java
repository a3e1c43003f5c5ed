package unnamed;

import java.util.Random;

/**
 * Random numbers and integer geometry. Angles are in degrees with y pointing down.
 */
public final class Maths
{

	private final Random random = new Random();

	/**
	 * A random number from min to max, both included.
	 */
	public int range(int min, int max)
	{
		return min + this.random.nextInt(max - min + 1);
	}

	public int dist(int dx, int dy)
	{
		return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
	}

	/**
	 * The whole degree from 0 to 359 that points closest along (dx, dy).
	 */
	public int angle(int dx, int dy)
	{
		int best = 0;
		double bestDot = -Double.MAX_VALUE;

		for (int a = 0; a < 360; a++)
		{
			double dot = dx * Math.cos(Math.toRadians(a)) + dy * Math.sin(Math.toRadians(a));

			if (dot > bestDot)
			{
				bestDot = dot;
				best = a;
			}
		}

		return best;
	}

	public int cosOf(int r, int a)
	{
		return (int) Math.floor(r * Math.cos(Math.toRadians(a)) + 0.5);
	}

	public int sinOf(int r, int a)
	{
		return (int) Math.floor(r * Math.sin(Math.toRadians(a)) + 0.5);
	}

	/**
	 * Whether two { x1, y1, x2, y2 } boxes overlap.
	 */
	public boolean intersects(int[] a, int[] b)
	{
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}
}

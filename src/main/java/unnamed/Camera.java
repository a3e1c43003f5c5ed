package unnamed;

/**
 * The visible part of the world in pixels.
 */
public final class Camera
{

	public static int x;
	public static int y;
	public static int width = 176;
	public static int height = 176;

	/**
	 * The view as { x, y, x + width, y + height }.
	 */
	public static final int[] range = new int[4];

	public static boolean scrolling;
	public static int key;

	/**
	 * Centres the view on the object, kept inside the map.
	 */
	public static void follow(GameObject object)
	{
		Camera.x = Math.max(0, Math.min((object.posX >> 8) - Camera.width / 2, GameMap.current.width * 16 - Camera.width));
		Camera.y = Math.max(0, Math.min((object.posY >> 8) - Camera.height / 2, GameMap.current.height * 16 - Camera.height));

		Camera.range[0] = Camera.x;
		Camera.range[1] = Camera.y;
		Camera.range[2] = Camera.x + Camera.width;
		Camera.range[3] = Camera.y + Camera.height;
	}
}

package unnamed;

import org.microemu.app.Headless;

/**
 * Boots MicroEmulator's device once, as org.microemu.app.Headless does, so that Image and Graphics
 * work; then empties the world of level 0 for a test to fill.
 */
final class Phone
{

	private static boolean booted;

	static void boot()
	{
		if (!Phone.booted)
		{
			Phone.booted = true;
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[0]);
		}
	}

	static GameObject emptyWorld()
	{
		Phone.boot();
		game.world.load(0);
		game.world.firstObject = -1;

		for (int i = 0; i < game.world.objects.length; i++)
		{
			game.world.objects[i] = null;
		}

		Enemy.paused = false;

		return game.world.player = spawn(0, 40, 144);
	}

	/**
	 * Spawns at a pixel position, facing right.
	 */
	static GameObject spawn(int type, int x, int y)
	{
		return GameObject.spawn(type, x << 8, y << 8, false);
	}

	static void tick(int ticks)
	{
		for (int i = 0; i < ticks; i++)
		{
			game.world.update();
		}
	}

	static int count(int type)
	{
		int n = 0;

		for (int i = game.world.firstObject; i != -1; i = game.world.nextObject[i])
		{
			n += (game.world.objects[i].type == type) ? 1 : 0;
		}

		return n;
	}

	static boolean inWorld(GameObject object)
	{
		for (int i = game.world.firstObject; i != -1; i = game.world.nextObject[i])
		{
			if (game.world.objects[i] == object)
			{
				return true;
			}
		}

		return false;
	}
}

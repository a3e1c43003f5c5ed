package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The objects of the running level, kept in a linked list of slots.
 */
public final class World
{

	public int level;

	public GameObject player;

	public GameObject[] objects = new GameObject[32];

	/**
	 * The slot after each used slot; -1 ends the list.
	 */
	public int[] nextObject = new int[32];

	public int firstObject = -1;

	/**
	 * Empties the world and places the map's objects for the level.
	 */
	public void load(int level)
	{
		GameObject object;

		this.level = level;
		this.firstObject = -1;

		for (int i = 0; i < this.objects.length; i++)
		{
			this.objects[i] = null;
		}

		// Every level uses the one map, read once.
		if (GameMap.current == null)
		{
			GameMap.current = new GameMap();
		}

		for (int ty = 0; ty < GameMap.current.height; ty++)
		{
			for (int tx = 0; tx < GameMap.current.width; tx++)
			{
				char c = GameMap.current.cellAt(tx, ty);

				if (c >= '0' && c <= '9')
				{
					object = GameObject.spawn(c - '0', (tx * 16 + 8) << 8, ((ty + 1) * 16) << 8, false);

					if (object != null && object.type == 0)
					{
						this.player = object;
					}
				}
			}
		}

		MusicPlayer.playLevelMusic();
	}

	/**
	 * Puts a new object first in the list, so a running tick does not reach it. False when full.
	 */
	public boolean add(GameObject object)
	{
		for (int i = 0; i < this.objects.length; i++)
		{
			if (this.objects[i] == null)
			{
				this.objects[i] = object;
				this.nextObject[i] = this.firstObject;
				this.firstObject = i;

				return true;
			}
		}

		return false;
	}

	public void update()
	{
		int previous = -1;

		Camera.follow(this.player);

		for (int i = this.firstObject; i != -1; i = this.nextObject[i])
		{
			this.objects[i].update();
		}

		for (int i = this.firstObject; i != -1; i = this.nextObject[i])
		{
			this.objects[i].interactNeighbours();
		}

		for (int i = this.firstObject; i != -1; i = this.nextObject[i])
		{
			if (!this.objects[i].destroyed)
			{
				previous = i;
			}
			else
			{
				this.objects[i] = null;

				if (previous == -1)
				{
					this.firstObject = this.nextObject[i];
				}
				else
				{
					this.nextObject[previous] = this.nextObject[i];
				}
			}
		}

		// Past the map's right edge the next level starts.
		if ((this.player.posX >> 8) >= GameMap.current.width * 16)
		{
			this.load(this.level + 1);
		}
	}

	public void paint(Graphics g)
	{
		GameMap.current.paint(g);

		for (int i = this.firstObject; i != -1; i = this.nextObject[i])
		{
			this.objects[i].paint(g);
		}
	}
}

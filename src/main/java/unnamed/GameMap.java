/*
 * Reads the level text once, at construction, into one string per line and answers cell and
 * solid-tile queries. The height is the row count and the width the first row's length. paint
 * fills each solid tile grey, shifted by the camera.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The level's 16 px tiles, read from /bin/level.txt: '#' is solid, a digit places an object of
 * that type, anything else is empty.
 */
public final class GameMap
{

	public static GameMap current;

	public final int width;
	public final int height;

	private final String[] rows;

	public GameMap()
	{
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();

		try
		{
			InputStream in = GameMap.class.getResourceAsStream("/bin/level.txt");

			// Each byte becomes one char; '\r' is dropped so CRLF and LF files give the same rows.
			for (int c; (c = in.read()) != -1;)
			{
				if (c == '\n')
				{
					lines.addElement(line.toString());
					line.setLength(0);
				}
				else if (c != '\r')
				{
					line.append((char) c);
				}
			}

			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Without this, a last line with no trailing newline would be lost.
		if (line.length() > 0)
		{
			lines.addElement(line.toString());
		}

		this.rows = new String[lines.size()];
		lines.copyInto(this.rows);

		this.height = this.rows.length;
		// Width comes from the first row alone, so every row must be at least that long for cellAt
		// to index it; an empty map is 0 by 0.
		this.width = (this.height > 0) ? this.rows[0].length() : 0;
	}

	/**
	 * The character of a cell, or '.' outside the map.
	 */
	public char cellAt(int tx, int ty)
	{
		// Cells outside the map read as empty, so tileAt gives 0 there and edges never block.
		if (tx < 0 || ty < 0 || tx >= this.width || ty >= this.height)
		{
			return '.';
		}

		return this.rows[ty].charAt(tx);
	}

	public int tileAt(int tx, int ty)
	{
		return (this.cellAt(tx, ty) == '#') ? 1 : 0;
	}

	public void paint(Graphics g)
	{
		g.setColor(0x808080);

		for (int ty = 0; ty < this.height; ty++)
		{
			for (int tx = 0; tx < this.width; tx++)
			{
				if (GameObject.isSolid(this.tileAt(tx, ty)))
				{
					g.fillRect(tx * 16 - Camera.x, ty * 16 - Camera.y, 16, 16);
				}
			}
		}
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The game's own 3 x 5 font for A-Z, 0-9 and space. Each dot is 2 x 2 px, a character takes 8 px
 * and a line 10 px. Lower case is drawn as upper case and any other character as a space.
 */
public final class FontRenderer
{

	/**
	 * One glyph a character, A-Z then 0-9: five rows of three bits, the top row highest.
	 */
	private static final short[] glyphs =
	{
		0x2BED, 0x6BAE, 0x3923, 0x6B6E, 0x79A7, 0x79A4, 0x396B, 0x5BED, 0x7497, 0x126A, 0x5BAD, 0x4927, 0x5FED,
		0x6B6D, 0x2B6A, 0x6BA4, 0x2B73, 0x6BAD, 0x388E, 0x7492, 0x5B6F, 0x5B6A, 0x5BFD, 0x5AAD, 0x5A92, 0x72A7,
		0x7B6F, 0x2C97, 0x62A7, 0x628E, 0x5BC9, 0x798E, 0x39EF, 0x7292, 0x7BEF, 0x7BCE
	};

	/**
	 * Draws the text with its box placed by the anchor. Mode 1 first draws it in the outline colour
	 * one pixel off in four directions.
	 */
	public static void draw(Graphics g, String text, int x, int y, int anchor, int color, int outline, byte mode)
	{
		if ((anchor & Graphics.HCENTER) != 0)
		{
			x -= text.length() * 4;
		}
		else if ((anchor & Graphics.RIGHT) != 0)
		{
			x -= text.length() * 8;
		}

		if ((anchor & Graphics.VCENTER) != 0)
		{
			y -= 5;
		}
		else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
		{
			y -= 10;
		}

		if (mode == 1)
		{
			drawGlyphs(g, text, x + 1, y, outline);
			drawGlyphs(g, text, x - 1, y, outline);
			drawGlyphs(g, text, x, y + 1, outline);
			drawGlyphs(g, text, x, y - 1, outline);
		}

		drawGlyphs(g, text, x, y, color);
	}

	private static void drawGlyphs(Graphics g, String text, int x, int y, int color)
	{
		g.setColor(color);

		for (int i = 0; i < text.length(); i++)
		{
			char c = Character.toUpperCase(text.charAt(i));
			int glyph = (c >= 'A' && c <= 'Z') ? glyphs[c - 'A'] : (c >= '0' && c <= '9') ? glyphs[26 + c - '0'] : 0;

			for (int dot = 0; dot < 15; dot++)
			{
				if ((glyph & (0x4000 >> dot)) != 0)
				{
					g.fillRect(x + i * 8 + (dot % 3) * 2, y + (dot / 3) * 2, 2, 2);
				}
			}
		}
	}
}

/*
 * Draws strings with FontRenderer when useCustomFont is set, and otherwise with
 * Graphics.drawString. Without the custom font, the outline comes from four copies offset by one
 * pixel, drawn under the main text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextDrawer
{

	public static boolean useCustomFont = true;

	public static void drawText(Graphics g, String text, int x, int y, int anchor, int color)
	{
		if (useCustomFont)
		{
			FontRenderer.draw(g, text, x, y, anchor, color, -1, (byte) 0);

			return;
		}

		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	public static void drawOutlinedText(Graphics g, String text, int x, int y, int anchor, int color, int outline)
	{
		if (useCustomFont)
		{
			// An outline of -1 selects FontRenderer mode 0, and any other value selects mode 1.
			FontRenderer.draw(g, text, x, y, anchor, color, outline, (outline == -1) ? (byte) 0 : (byte) 1);

			return;
		}

		// With the platform font, any negative outline colour skips the four outline copies.
		if (outline >= 0)
		{
			g.setColor(outline);

			g.drawString(text, x + 1, y, anchor);
			g.drawString(text, x - 1, y, anchor);
			g.drawString(text, x, y + 1, anchor);
			g.drawString(text, x, y - 1, anchor);
		}

		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}

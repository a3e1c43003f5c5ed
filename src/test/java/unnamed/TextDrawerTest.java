/*
 * Draws text with TextDrawer onto a black 200 by 100 image and reads pixels back to check glyph
 * shapes, outlines and anchoring. The constructor boots the device and turns the custom font on,
 * which one test turns off again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextDrawerTest
{

	private static final int TEXT = 0xFF0000;
	private static final int OUTLINE = 0x0000FF;

	private final Image image;
	private final Graphics g;

	public TextDrawerTest()
	{
		// Image.createImage needs the booted device, so this comes first.
		Phone.boot();
		this.image = Image.createImage(200, 100);
		this.g = this.image.getGraphics();
		this.g.setColor(0);
		this.g.fillRect(0, 0, 200, 100);
		TextDrawer.useCustomFont = true;
	}

	@Test
	public void customFontDrawsGlyphsWithTheirOutline()
	{
		TextDrawer.drawText(this.g, "I", 10, 10, Graphics.LEFT | Graphics.TOP, TEXT);
		TextDrawer.drawOutlinedText(this.g, "i", 30, 10, Graphics.LEFT | Graphics.TOP, TEXT, OUTLINE);

		// The I's top row is three dots, 6 px wide; its stem is the middle dot.
		assertEquals(TEXT, this.pixel(10, 10));
		assertEquals(TEXT, this.pixel(15, 11));
		assertEquals(0, this.pixel(16, 10));
		assertEquals(0, this.pixel(10, 12));
		// Outline fills x 29 and 36 beside the i's top row and row 12 under it.
		assertEquals(TEXT, this.pixel(30, 10));
		assertEquals(OUTLINE, this.pixel(29, 10));
		assertEquals(OUTLINE, this.pixel(36, 10));
		assertEquals(OUTLINE, this.pixel(30, 12));
	}

	@Test
	public void anchorsPlaceTheTextOnX()
	{
		TextDrawer.drawText(this.g, "HI", 100, 10, Graphics.RIGHT | Graphics.TOP, TEXT);
		TextDrawer.drawText(this.g, "HI", 100, 50, Graphics.HCENTER | Graphics.BASELINE, TEXT);

		int[] right = this.span(0, 30);
		int[] centred = this.span(30, 60);

		// Right-anchored text must end within four pixels left of x 100.
		assertTrue(right[1] < 100 && right[1] >= 96);
		// Centred text has left plus right near 200, so its middle is near 100; baseline anchoring
		// at y 50 puts its top row at y 40.
		assertTrue(Math.abs(centred[0] + centred[1] - 200) <= 3);
		assertEquals(40, centred[2]);
	}

	@Test
	public void systemFontDrawsTheTextAndItsOutline()
	{
		TextDrawer.useCustomFont = false;
		TextDrawer.drawOutlinedText(this.g, "HP 10", 10, 10, Graphics.LEFT | Graphics.TOP, TEXT, OUTLINE);

		int[] text = this.span(0, 100);

		assertTrue(text[1] > 10);
		// The outline's rightmost pixel lies beyond the text's.
		assertTrue(this.span(0, 100, OUTLINE)[1] > text[1]);
	}

	private int pixel(int x, int y)
	{
		int[] rgb = new int[1];

		this.image.getRGB(rgb, 0, 1, x, y, 1, 1);

		// Masking drops alpha so results compare against plain RGB constants.
		return rgb[0] & 0xFFFFFF;
	}

	private int[] span(int top, int bottom)
	{
		return this.span(top, bottom, TEXT);
	}

	/**
	 * The leftmost and rightmost x and the top y of the colour between two rows.
	 */
	private int[] span(int top, int bottom, int color)
	{
		// Starts at impossible extremes; if the colour is absent the result stays {200, -1, 100}.
		int[] span = { 200, -1, 100 };

		for (int y = top; y < bottom; y++)
		{
			for (int x = 0; x < 200; x++)
			{
				if (this.pixel(x, y) == color)
				{
					span[0] = Math.min(span[0], x);
					span[1] = Math.max(span[1], x);
					span[2] = Math.min(span[2], y);
				}
			}
		}

		return span;
	}
}

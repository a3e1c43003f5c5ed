/*
 * Starts the MIDlet in MicroEmulator without a window, checks that level 0 placed the expected
 * count of each object type, then presses fire on the live canvas and expects a player shot to
 * appear.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GameMIDletTest
{

	@Test
	public void startLoadsLevelZeroAndFireShoots() throws Exception
	{
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--appclassloader", "system", "unnamed.GameMIDlet" });

		// Read under the world's lock so the tick thread cannot change the list mid-check.
		synchronized (game.world)
		{
			assertEquals(0, game.world.level);
			assertEquals(0, game.world.player.type);
			assertEquals(1, Phone.count(0));
			assertEquals(2, Phone.count(1));
			assertEquals(2, Phone.count(2));
			assertEquals(1, Phone.count(5));
			assertEquals(1, Phone.count(6));
		}

		// The canvas may not be current yet; waits up to 5 s in 100 ms steps.
		for (int i = 0; i < 50 && !(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof game); i++)
		{
			Thread.sleep(100);
		}

		game canvas = (game) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();

		// keyPressed sets the FIRE bit; 200 ms covers several 50 ms ticks, enough for the player
		// to fire.
		canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
		Thread.sleep(200);

		synchronized (game.world)
		{
			assertTrue(Phone.count(4) > 0);
		}
	}
}

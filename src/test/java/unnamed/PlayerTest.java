/*
 * Sets right and up input with the player near level 0's right end, then checks level 0 still
 * holds after 8 ticks and level 1, with a new player object, after 28.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayerTest
{

	@Test
	public void jumpingTheStepAtTheRightEndLoadsTheNextLevel()
	{
		GameObject player = Phone.emptyWorld();

		// Positions carry 8 fraction bits, as Phone.spawn shows.
		player.posX = 730 << 8;
		game.input.set(1 << Canvas.RIGHT);
		game.input.set(1 << Canvas.UP);

		Phone.tick(8);

		assertEquals(0, game.world.level);

		Phone.tick(20);

		assertEquals(1, game.world.level);
		assertNotSame(player, game.world.player);
	}
}

/*
 * Each test spawns objects into an empty world and advances it tick by tick, then checks enemy
 * behaviour: shots hitting and leaving, walker and flier actions, death, respawn, the health bar,
 * pausing and contact drag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class EnemyTest
{

	private GameObject player;

	@Before
	public void setUp()
	{
		// Every test starts from a fresh world; the returned object is the player that enemy shots
		// hurt.
		this.player = Phone.emptyWorld();
	}

	@Test
	public void enemyShotHurtsThePlayerAndEndsOffScreen()
	{
		// One shot starts near the player and one far off: after 4 ticks the near one must have
		// dealt its 1 damage (10 to 9) and be gone, and 6 ticks later the far one must have left
		// the view and been removed.
		GameObject shot = Phone.spawn(3, 24, 132);
		GameObject away = Phone.spawn(3, 170, 132);

		Phone.tick(4);

		assertEquals(9, this.player.stats[0]);
		assertFalse(Phone.inWorld(shot));

		Phone.tick(6);

		assertFalse(Phone.inWorld(away));
	}

	@Test
	public void playerShotPassesOverAStunnedTargetHitsAWalkerAndEndsWithItsAnimation()
	{
		GameObject stunned = Phone.spawn(1, 100, 144);
		GameObject walker = Phone.spawn(1, 140, 144);
		GameObject shot = Phone.spawn(4, 60, 132);

		shot.gotoState(9);
		// damage refuses a stunned target, so the near walker must keep its 5 health while the
		// shot goes on to the far one.
		stunned.stunTime = 100;

		// Ticks until the far walker's health drops from 5, capped at 30 so a miss fails the
		// asserts instead of looping.
		for (int i = 0; i < 30 && walker.stats[0] == 5; i++)
		{
			Phone.tick(1);
		}

		assertEquals(5, stunned.stats[0]);
		assertEquals(4, walker.stats[0]);
		// The hit flag set by damage must already be cleared within the tick, while key 8 keeps
		// the hit as an event.
		assertFalse(walker.testFlag(0x40100000));
		assertTrue(walker.keys.isDown(8));
		assertEquals(4, shot.state);

		// After the hit the shot plays its 8-frame animation, so 9 more ticks are enough for it to
		// be removed.
		Phone.tick(9);

		assertFalse(Phone.inWorld(shot));
	}

	@Test
	public void walkerLoadsItsValuesWalksAndChangesAction()
	{
		GameObject walker = Phone.spawn(1, 100, 144);
		int start = walker.posX;
		int actions = 0;

		Phone.tick(1);

		// The first tick is the setup one: it must fill values[0] and the shared lives count.
		assertEquals(100, walker.values[0]);
		assertEquals(3, GameObject.lives);

		// Counts ticks where subState changed since the tick before; more than one change over 400
		// ticks shows the walker keeps picking new actions.
		for (int i = 0, last = walker.subState; i < 400; i++, last = walker.subState)
		{
			Phone.tick(1);
			actions += (walker.subState != last) ? 1 : 0;
		}

		assertNotEquals(start, walker.posX);
		assertTrue(actions > 1);
	}

	@Test
	public void killedWalkerHidesAndIsRemoved()
	{
		GameObject walker = Phone.spawn(6, 100, 144);

		GameFlags.medal = false;
		// Damage of 5 takes type 6's full health of 5 to 0; the next tick must enter state 21 and
		// raise the medal.
		walker.damage(5);
		Phone.tick(1);

		assertEquals(21, walker.state);
		assertTrue(GameFlags.medal);

		// 8 ticks later the walker is hidden and the medal cleared, yet it is still linked; 9 more
		// ticks remove it.
		Phone.tick(8);

		assertFalse(walker.isVisible());
		assertFalse(GameFlags.medal);
		assertTrue(Phone.inWorld(walker));

		Phone.tick(9);

		assertFalse(Phone.inWorld(walker));
	}

	@Test
	public void respawningWalkerComesBackAtFullHealth()
	{
		Enemy walker = (Enemy) Phone.spawn(6, 100, 144);

		// Paused, the first tick only sets the walker up.
		Enemy.paused = true;
		Phone.tick(1);
		Enemy.paused = false;
		walker.stats[0] = 2;
		// At 2 of 5 health the walker is sent to state 3; the next tick must mark it to respawn
		// (flags bit 8), the one after restore full health, with no enemy shot fired.
		walker.changeState(3, true);
		Phone.tick(1);

		assertTrue(walker.hasFlag(8));

		Phone.tick(1);

		assertEquals(5, walker.stats[0]);
		assertEquals(0, Phone.count(3));
	}

	@Test
	public void flierStopsBesideThePlayerAndFiresOneAimedShot()
	{
		GameObject flier = Phone.spawn(2, 150, 40);
		GameObject shot = null;

		// Ticks until the flier has fired, up to 300 ticks.
		for (int i = 0; i < 300 && Phone.count(3) == 0; i++)
		{
			Phone.tick(1);
		}

		// Walks the live list for the enemy shot; the later count check shows there is exactly
		// one.
		for (int i = game.world.firstObject; i != -1; i = game.world.nextObject[i])
		{
			shot = (game.world.objects[i].type == 3) ? game.world.objects[i] : shot;
		}

		assertEquals(0, flier.velX);
		assertEquals(0, flier.velY);
		// The flier must have stopped within 5 px of x 40 plus its wander[2] offset.
		assertTrue(Math.abs((flier.posX >> 8) - (40 + flier.wander[2])) <= 5);

		double toPlayer = Math.atan2(132 - (shot.posY >> 8), 40 - (shot.posX >> 8));
		double aim = Math.atan2(shot.velY, shot.velX);

		// The shot's velocity angle must match the direction from the shot to (40, 132) within
		// 0.05 radians.
		assertEquals(toPlayer, aim, 0.05);

		Phone.tick(2);

		// Two more ticks must not add a second shot.
		assertEquals(1, Phone.count(3));
	}

	@Test
	public void healthBarShowsFor30PaintsAndHiddenEnemiesAreNotDrawn()
	{
		GameObject walker = Phone.spawn(1, 100, 144);

		Phone.tick(1);
		// Clears any stun so that damage, which refuses stunned targets, takes effect.
		walker.stunTime = 0;
		walker.damage(1);
		Phone.tick(1);

		assertTrue(painted(walker, 0xF00000) && painted(walker, 0xABE53C));

		// The two checks above were paints 1 and 2; these 28 bring the count to 30, after which
		// the bar must be gone and only type 1's body colour 0xC03030 remain.
		for (int i = 0; i < 28; i++)
		{
			painted(walker, 0);
		}

		assertFalse(painted(walker, 0xF00000) || painted(walker, 0xABE53C));
		assertTrue(painted(walker, 0xC03030));

		// The hidden flag must stop the enemy being drawn at all.
		walker.setFlag(0x40200000);

		assertFalse(painted(walker, 0xC03030));
	}

	@Test
	public void pausedEnemiesDoNotAct()
	{
		GameObject walker = Phone.spawn(1, 100, 144);

		Phone.tick(1);
		// Pause comes after the setup tick; 50 paused ticks must then leave position and action
		// unchanged.
		Enemy.paused = true;

		int x = walker.posX;
		int action = walker.subState;

		Phone.tick(50);

		assertEquals(x, walker.posX);
		assertEquals(action, walker.subState);
	}

	@Test
	public void contactObjectsDragEnemies()
	{
		GameObject flier = Phone.spawn(2, 150, 40);

		Phone.spawn(5, 60, 144);
		Enemy.paused = true;
		// Even paused, one tick must apply contact: the flier's speed of 0 less its drag of 16
		// gives velX -16.
		Phone.tick(1);

		assertEquals(-16, flier.velX);
	}

	/**
	 * Paints the object alone on a black screen and tells whether the colour shows.
	 */
	private static boolean painted(GameObject object, int color)
	{
		// The image is 176 px square, the camera's default size, and the object is drawn with the
		// camera offset, so it must lie in view.
		Image image = Image.createImage(176, 176);
		Graphics g = image.getGraphics();
		int[] pixels = new int[176 * 176];

		g.setColor(0);
		g.fillRect(0, 0, 176, 176);
		object.paint(g);
		image.getRGB(pixels, 0, 176, 0, 0, 176, 176);

		for (int i = 0; i < pixels.length; i++)
		{
			// The alpha byte is masked off so only RGB is compared.
			if ((pixels[i] & 0xFFFFFF) == color)
			{
				return true;
			}
		}

		return false;
	}
}

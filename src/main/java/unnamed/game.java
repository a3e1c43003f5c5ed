/*
 * A canvas that owns the world, random source and held-action bits as statics shared by all
 * objects. Its thread updates the world under the world's lock every 50 ms and asks for a repaint;
 * paint takes the same lock, so it never draws a half-updated world. Key events set or clear one
 * bit per game action.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen and loop: a tick every 50 ms updates the world and repaints it.
 */
public final class game extends Canvas implements Runnable
{

	public static final World world = new World();

	public static final Maths random = new Maths();

	/**
	 * The held game actions, one bit each: 1 << Canvas.LEFT and so on.
	 */
	public static final Keys input = new Keys();

	public void run()
	{
		while (true)
		{
			synchronized (game.world)
			{
				// The camera takes the canvas size before the update calls Camera.follow, so a
				// resized screen is used in the same tick.
				Camera.width = this.getWidth();
				Camera.height = this.getHeight();

				game.world.update();
			}

			this.repaint();

			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the loop and with it the thread.
				return;
			}
		}
	}

	protected void keyPressed(int keyCode)
	{
		// getGameAction maps the key code to an action such as Canvas.LEFT; the shift gives one
		// bit per action. A key with no action gives 0, setting bit 1.
		game.input.set(1 << this.getGameAction(keyCode));
	}

	protected void keyReleased(int keyCode)
	{
		game.input.clear(1 << this.getGameAction(keyCode));
	}

	protected void paint(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		synchronized (game.world)
		{
			game.world.paint(g);

			// Kept inside the lock because it reads the player's health and the level number.
			TextDrawer.drawOutlinedText(g, "HP " + game.world.player.stats[0] + "  LEVEL " + game.world.level, 2, 2, Graphics.LEFT | Graphics.TOP, 0xFFFFFF, 0x000000);
		}

		if (Enemy.paused)
		{
			TextDrawer.drawText(g, "PAUSED", this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP, 0xFFFFFF);
		}
	}
}

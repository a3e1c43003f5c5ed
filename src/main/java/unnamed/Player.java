/*
 * Each tick reads the held game actions: left or right sets the walking velocity, up jumps only
 * when grounded, and fire spawns one shot per press. It then moves, animates and places its
 * sprite.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The object that the held game actions steer.
 */
public final class Player extends GameObject
{

	public void update()
	{
		super.update();

		this.think();
	}

	public boolean think()
	{
		GameObject shot;

		if (!super.think())
		{
			return false;
		}

		if (game.input.isDown(1 << Canvas.LEFT))
		{
			this.setFacing(-1);
		}
		else if (game.input.isDown(1 << Canvas.RIGHT))
		{
			this.setFacing(1);
		}
		else
		{
			// With neither direction held, horizontal motion stops at once.
			this.velX = 0;
		}

		if (game.input.isDown(1 << Canvas.UP) && this.grounded)
		{
			// -1280 is -5 px per tick in 8-bit fixed point; type 0's gravity of 64 then slows it.
			this.velY = -1280;
		}

		if (game.input.isDown(1 << Canvas.FIRE))
		{
			// Clearing the bit makes one press fire one shot; holding fire repeats only after a
			// new press.
			game.input.clear(1 << Canvas.FIRE);

			// The shot starts at the front of the body, half way up.
			this.getBounds(1, GameObject.bounds);

			shot = GameObject.spawn(4, ((this.direction > 0) ? GameObject.bounds[2] : GameObject.bounds[0]) << 8, ((GameObject.bounds[1] + GameObject.bounds[3]) / 2) << 8, this.direction < 0);

			// spawn gives null when all 32 slots are full; the shot is then dropped.
			if (shot != null)
			{
				shot.gotoState(9);
			}
		}

		this.move();
		this.updateAnimation();
		this.updateFrame();

		return true;
	}
}

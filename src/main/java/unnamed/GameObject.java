package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Base of every object in the world. Positions and velocities are fixed point with 8 fractional
 * bits, and the position is the middle of the object's feet.
 */
public class GameObject
{

	public static short lives;

	/**
	 * Scratch box for getBounds and spriteBounds.
	 */
	public static final int[] bounds = new int[4];

	private static final int[] body = new int[4];

	public int type;
	public int state;
	public int subState;
	public int timer;
	public int flags;
	public int flagsB;
	public int posX;
	public int posY;
	public int velX;
	public int velY;
	public int accelX;
	public int accelY;
	public int speed;
	public int direction;
	public int stunTime;
	public int lifetime;
	public int frameCounter;
	public int drag;

	/**
	 * [0] health, [1] its maximum, [4] damage dealt.
	 */
	public short[] stats = new short[0x26];
	public short[] values = new short[1];
	public int[] wander = new int[4];

	public boolean handled;
	public boolean turnPending;
	public boolean hitWall;
	public boolean hitLedge;
	public boolean ledge;
	public boolean floating;
	public boolean grounded;

	public Sprite sprite;

	/**
	 * This object's events: key 4 is the end of its animation, key 8 a hit.
	 */
	public final Keys keys = new Keys();

	/**
	 * Set by destroy; the world unlinks the object after the tick.
	 */
	boolean destroyed;

	/**
	 * A Player for type 0, else an Enemy, added to the world. Null when the world is full.
	 */
	public static GameObject spawn(int type, int x, int y, boolean left)
	{
		GameObject object = (type == 0) ? new Player() : new Enemy();

		object.type = type;
		object.posX = x;
		object.posY = y;
		object.direction = left ? -1 : 1;
		object.loadDefaults();
		object.initStats();

		return game.world.add(object) ? object : null;
	}

	public void loadDefaults()
	{
		int[] d = ObjectTypes.defaults[this.type];
		Image image = Image.createImage(d[2], d[3]);
		Graphics g = image.getGraphics();

		this.flags = d[0];
		this.flagsB = d[1];
		this.speed = d[5];
		this.accelY = d[6];
		this.wander[0] = d[7];
		this.drag = d[8];

		g.setColor(d[4]);
		g.fillRect(0, 0, d[2], d[3]);
		this.sprite = new Sprite(image);
		this.sprite.defineReferencePixel(d[2] / 2, d[3]);

		this.state = this.subState = this.timer = this.frameCounter = this.stunTime = this.lifetime = this.velY = 0;
		this.setFacing(0);
	}

	public void initStats()
	{
		for (int i = 0; i < this.stats.length; i++)
		{
			this.stats[i] = 0;
		}

		this.stats[0] = this.stats[1] = (short) ObjectTypes.defaults[this.type][9];
		this.stats[4] = (short) ObjectTypes.defaults[this.type][10];
	}

	public void update()
	{
		if (this.stunTime > 0)
		{
			--this.stunTime;
		}
	}

	public boolean think()
	{
		return !this.destroyed;
	}

	public boolean onKey(int action)
	{
		if (this.destroyed)
		{
			return false;
		}

		this.subState = action;
		this.timer = 0;

		return true;
	}

	public void gotoState(int state)
	{
		this.state = state;
		this.frameCounter = 0;
		this.keys.clear(4);
	}

	public void clearState()
	{
		this.state = this.subState = this.timer = 0;
		this.keys.clear(-1);
	}

	public void setVariant(int variant)
	{
		this.sprite.setFrame(variant);
	}

	public short loadValue(int key)
	{
		short[] row = ObjectTypes.values[this.type];

		return (row == null) ? 0 : row[key - 0x401A];
	}

	/**
	 * Animations are 8 frames long; the end of one sets key 4.
	 */
	public void updateAnimation()
	{
		if (++this.frameCounter == 8)
		{
			this.frameCounter = 0;
			this.keys.set(4);
		}
	}

	public void updateFrame()
	{
		this.sprite.setTransform((this.direction < 0) ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
		this.sprite.setRefPixelPosition(this.posX >> 8, this.posY >> 8);
	}

	public void setFacing(int direction)
	{
		if (direction != 0)
		{
			this.direction = direction;
		}

		this.velX = this.direction * this.speed;
	}

	public void turnAround()
	{
		this.direction = -this.direction;
		this.turnPending = true;
	}

	public void setDirection(int direction)
	{
		this.direction = direction;
	}

	public boolean isFacing(GameObject object)
	{
		return (object.posX - this.posX) * this.direction >= 0;
	}

	public void pursue(GameObject object)
	{
		this.direction = (object.posX < this.posX) ? -1 : 1;
	}

	public int getDirection()
	{
		return this.direction;
	}

	/**
	 * Steps by the velocity against the solid tiles of the map, one axis at a time.
	 */
	public void move()
	{
		this.velX += this.accelX;
		this.velY += this.accelY;

		this.hitWall = this.blockedAt(this.posX + this.velX, this.posY);

		if (!this.hitWall)
		{
			this.posX += this.velX;
		}

		this.hitLedge = this.blockedAt(this.posX, this.posY + this.velY);
		this.grounded = this.hitLedge && this.velY > 0;

		if (this.grounded)
		{
			// Stands on the top of the tile row it would have entered.
			this.posY = (((this.posY + this.velY + 255) >> 8) - 1) >> 4 << 12;
		}
		else if (!this.hitLedge)
		{
			this.posY += this.velY;
		}

		if (this.hitLedge)
		{
			this.velY = 0;
		}

		this.floating = !this.grounded;

		this.getBounds(1, GameObject.bounds);
		this.ledge = this.grounded && !isSolid(GameMap.current.tileAt(((this.direction > 0) ? GameObject.bounds[2] : GameObject.bounds[0] - 1) >> 4, GameObject.bounds[3] >> 4));
	}

	private boolean blockedAt(int x, int y)
	{
		int width = this.sprite.getWidth();
		int bottom = (y + 255) >> 8;
		int left = (x >> 8) - width / 2;

		for (int ty = (bottom - this.sprite.getHeight()) >> 4; ty <= (bottom - 1) >> 4; ty++)
		{
			for (int tx = left >> 4; tx <= (left + width - 1) >> 4; tx++)
			{
				if (isSolid(GameMap.current.tileAt(tx, ty)))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Box 1 is the body. Box 2 is a 2 x 2 px box at the front edge, half way up, on the last frame
	 * of the animation, and an empty box at the middle of the body on other frames.
	 */
	public void getBounds(int box, int[] out)
	{
		int width = this.sprite.getWidth();
		int height = this.sprite.getHeight();
		int left = (this.posX >> 8) - width / 2;
		int top = (this.posY >> 8) - height;

		if (box == 2)
		{
			if (this.frameCounter == 7)
			{
				left = (this.direction > 0) ? left + width : left - 2;
				top += height / 2 - 1;
				width = height = 2;
			}
			else
			{
				left += width / 2;
				top += height / 2;
				width = height = 0;
			}
		}

		out[0] = left;
		out[1] = top;
		out[2] = left + width;
		out[3] = top + height;
	}

	public boolean collidesWith(GameObject object)
	{
		if (object == this || !object.canTarget(this))
		{
			return false;
		}

		this.getBounds(1, GameObject.body);
		object.getBounds(1, GameObject.bounds);

		return game.random.intersects(GameObject.body, GameObject.bounds);
	}

	public boolean canTarget(GameObject object)
	{
		return this.stats[0] > 0;
	}

	public boolean damage(int amount)
	{
		if (this.stunTime > 0)
		{
			return false;
		}

		this.stats[0] -= amount;
		this.setFlag(0x40100000);
		this.gotoState(0);

		return true;
	}

	/**
	 * Every caller passes false; the parameter has no other meaning.
	 */
	public void destroy(boolean b)
	{
		this.destroyed = true;
	}

	public void respawn()
	{
		this.flags |= 8;
	}

	public boolean isVisible()
	{
		return !this.testFlag(0x40200000);
	}

	public boolean isOnScreen()
	{
		this.getBounds(1, GameObject.bounds);

		return game.random.intersects(GameObject.bounds, Camera.range);
	}

	/**
	 * Whether the body has gone more than mx px beside or my px above or below the view.
	 */
	public boolean isOffScreen(int mx, int my)
	{
		this.getBounds(1, GameObject.bounds);

		return GameObject.bounds[2] < Camera.range[0] - mx || GameObject.bounds[0] > Camera.range[2] + mx
			|| GameObject.bounds[3] < Camera.range[1] - my || GameObject.bounds[1] > Camera.range[3] + my;
	}

	public void updateLifetime()
	{
		if (this.lifetime > 0 && --this.lifetime == 0)
		{
			this.destroy(false);
		}
	}

	public int timeScale()
	{
		return 1;
	}

	public void applyContact()
	{
		this.velX -= this.drag;
	}

	public void interactNeighbours()
	{
	}

	public void paint(Graphics g)
	{
		g.translate(-Camera.x, -Camera.y);
		this.sprite.paint(g);
		g.translate(Camera.x, Camera.y);
	}

	public boolean hasFlag(int bit)
	{
		return (this.flags & bit) != 0;
	}

	/**
	 * A negative code tests flagsB, a positive one flags, with the mask code & 0x3FFFFFFF.
	 */
	public boolean testFlag(int code)
	{
		return (((code < 0) ? this.flagsB : this.flags) & code & 0x3FFFFFFF) != 0;
	}

	public void setFlag(int code)
	{
		if (code < 0)
		{
			this.flagsB |= code & 0x3FFFFFFF;
		}
		else
		{
			this.flags |= code & 0x3FFFFFFF;
		}
	}

	public void clearFlag(int code)
	{
		if (code < 0)
		{
			this.flagsB &= ~(code & 0x3FFFFFFF);
		}
		else
		{
			this.flags &= ~(code & 0x3FFFFFFF);
		}
	}

	public static int[] spriteBounds(Sprite sprite, int[] out)
	{
		out[0] = sprite.getX();
		out[1] = sprite.getY();
		out[2] = sprite.getX() + sprite.getWidth();
		out[3] = sprite.getY() + sprite.getHeight();

		return out;
	}

	public static boolean isSolid(int tile)
	{
		return tile != 0;
	}

	public static boolean rollOdds(int chance, boolean inclusive)
	{
		int roll = game.random.range(0, 100);

		return inclusive ? roll <= chance : roll < chance;
	}
}

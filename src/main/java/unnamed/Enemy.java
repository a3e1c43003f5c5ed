/*
 * Runs the per-tick behaviour and the health-bar drawing for the object kinds chosen by
 * ObjectTypes.kinds[type]: kinds 4, 100, 101 and 111. update() first reloads defaults when flag 8
 * is set. While bits 0x40080000 are set, it loads that kind's parameters through loadValue and
 * then clears the bits. It always finishes by calling think(). For kind 100, chooseAction() picks
 * a sub-state through weighted rolls, changeState() turns that sub-state into an animation state
 * through the static table, and think() advances each sub-state until it calls chooseAction()
 * again. The static paused and initialDirection are shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy extends GameObject
{

	/**
	 * While true, think() still animates each object but skips all of its behaviour. The flag is
	 * shared by all enemies.
	 */
	public static boolean paused;

	/**
	 * Set to 30 when a kind-100 object is hit but still has health. paint() shows the health bar
	 * while this is positive and lowers it once per paint, so the bar stays up for 30 paints.
	 */
	private byte flashTimer = 0;
	
	/**
	 * chanceA to chanceH are thresholds that chooseAction tests in order against one shared roll,
	 * and the first one at or above the roll wins. For example, with chanceA=20 and chanceB=50,
	 * rolls 0–20 pick A and rolls 21–50 pick B.
	 */
	private short chanceA;
	private short chanceB;
	private short chanceC;
	private short chanceD;
	private short chanceE;
	private short chanceF;
	private short chanceG;
	private short chanceH;
	/**
	 * Percent odds of turning and chasing after other options fail. The default is 40, and kind
	 * 100 overrides it from loadValue.
	 */
	private short fleeChance;
	/**
	 * Percent odds, tested once per entry into table[5][0] or table[5][1], of being stunned and
	 * switched to sub-state 3.
	 */
	private short spawnChance;
	/**
	 * chaseTime, retreatTime, attackTime and patrolTime are durations in ticks. think() scales
	 * both the timer and the limit by timeScale().
	 */
	private short chaseTime;
	private short retreatTime;
	private short attackTime;
	private short patrolTime;
	/**
	 * Holds 0, 1 or 2. It picks the column of table[3] that changeState uses for sub-state 3.
	 */
	private short lastChoice;
	/**
	 * Copied from rangeNear, rangeMid or rangeFar by setTarget. chooseAction's case 3 then uses it
	 * as the odds for entering sub-state 3.
	 */
	private short targetRange;
	private short rangeNear;
	private short rangeMid;
	private short rangeFar;
	private short nearChance;
	private short closeChance;
	
	/**
	 * The row index is a sub-state and the entries are animation states passed to gotoState.
	 * changeState reads entry 0 of most rows (row 3 by lastChoice), and think() reads every entry
	 * of rows 4 and 5.
	 */
	private static int[][] table = new int[][] {
		{ 4, 5 },
		{ 6 },
		{ 7 },
		{ 8, 9, 10 },
		{ 21, 22 },
		{ 0, 1, 2, 19, 20 },
		new int[0],
		{ 14 },
		{ 19 },
		{ 6 },
		{ -1 }
	};
	
	/**
	 * Ensures the spawnChance roll in sub-state 5 happens once. It is re-armed whenever key 4 is
	 * down.
	 */
	private boolean readyToRoll = true;
	
	/**
	 * Direction given to every kind-4 object during its setup.
	 */
	private static short initialDirection = 1;
	public static short spawnCount = 0;

	// constructor

	public Enemy()
	{
		super();

		this.fleeChance = 40;
	}

	// public interface

	public final void update()
	{
		short variant;

		if (this.hasFlag(8))
		{
			this.loadDefaults();
			this.initStats();

			this.flags |= 0x1000001;
		}

		super.update();

		// Each handled kind clears these bits after its setup, so setup runs once each time they
		// are set. Kinds not listed here leave the bits set.
		if (this.testFlag(0x40080000))
		{
			switch (ObjectTypes.kinds[this.type])
			{
				case 4:
					this.setDirection(initialDirection);
					this.clearFlag(0x40080000);
				break;

				case 100:
					this.clearState();

					variant = loadValue(0x401A);

					// stats[0x25] is stored before setVariant runs.
					stats[0x25] = loadValue(0x401B);

					this.setVariant(variant);

					this.chanceA = loadValue(0x401C);
					this.chanceB = loadValue(0x401D);
					this.chanceC = loadValue(0x401E);
					this.chanceD = loadValue(0x401F);
					this.chanceE = loadValue(0x4020);
					this.chanceF = loadValue(0x4021);
					this.chanceG = loadValue(0x4022);
					this.chanceH = loadValue(0x4023);

					this.speed = loadValue(0x4024);

					this.spawnChance = loadValue(0x4025);
					this.fleeChance = loadValue(0x4028);
					this.chaseTime = loadValue(0x402A);
					this.retreatTime = loadValue(0x402B);
					this.attackTime = loadValue(0x402C);
					this.patrolTime = loadValue(0x402D);
					this.nearChance = loadValue(0x402E);
					this.rangeNear = loadValue(0x402F);
					this.rangeMid = loadValue(0x4030);
					this.rangeFar = loadValue(0x4031);
					this.closeChance = loadValue(0x4032);

					values[0] = loadValue(0x4034);
					GameObject.lives = loadValue(0x4033);

					// Called last so its first roll uses the chances just loaded.
					this.chooseAction();

					this.clearFlag(0x40080000);
				break;

				case 101:
					// State 6 is the free-flight state. Objects already in it skip the variant,
					// the offsets and the health reset.
					if (this.state != 6)
					{
						variant = loadValue(0x401A);

						stats[0x25] = loadValue(0x401B);

						this.setVariant(variant);
						this.onKey(0);
						this.scatter();

						// stats[0] is current health and stats[1] is the maximum; paint() divides
						// one by the other. Both set to 10 gives a full bar.
						stats[1] = stats[0] = 10;
					}

					this.chooseAction();
					this.clearFlag(0x40080000);
				break;

				case 111:
					this.clearFlag(0x40080000);
				break;
			}
		}

		this.think();
	}

	/**
	 * Forwards to the base handler but always reports false, whatever the base returns.
	 */
	public final boolean onKey(int key)
	{
		super.onKey(key);

		return false;
	}

	public final void paint(Graphics g)
	{
		int x;
		int y;

		// While these bits are set, nothing is drawn, not even the base sprite. Sub-state 4 sets
		// them when hiding a defeated object.
		if (this.testFlag(0x40200000))
		{
			return;
		}

		super.paint(g);

		if (ObjectTypes.kinds[this.type] == 4)
		{
			return;
		}

		if (this.flashTimer > 0)
		{
			if (this.stats[0] > 0)
			{
				// Positions are fixed point with 8 fraction bits. Shifting right by 8 gives
				// pixels, and subtracting the camera gives screen coordinates.
				x = (this.posX >> 8) - Camera.x;
				y = (this.posY >> 8) - Camera.y;

				g.setColor(0x00F00000);
				// The fill width is proportional to health: stats[0]=5 with stats[1]=10 gives 15
				// of 30 pixels. stats[1] must be non-zero. The 30-pixel outline is then drawn over
				// the fill.
				g.fillRect(x - 15, y - 80, (30 * this.stats[0]) / this.stats[1], 3);

				g.setColor(0x00ABE53C);
				g.drawRect(x - 15, y - 80, 30, 3);
			}

			// Counts paints, not ticks.
			--this.flashTimer;
		}
	}

	public final boolean think()
	{
		int r;
		GameObject player, object;

		// When the base think rejects the tick, nothing below runs.
		if (!super.think())
		{
			return false;
		}

		this.updateAnimation();
		this.updateFrame();

		if (this.isVisible() && this.isOnScreen())
		{
			// The lifetime only advances while the object is both visible and on screen.
			this.updateLifetime();
		}

		// Animation and updateLifetime still run while paused, so sprites keep moving visually.
		if (Enemy.paused)
		{
			return false;
		}

		switch (ObjectTypes.kinds[this.type])
		{
			case 4:
				// In state 4, a kind-4 object only waits for key 4, then removes itself.
				if (this.state == 4)
				{
					if (keys.isDown(4))
					{
						this.destroy(false);
					}

					break;
				}

				// With wander[0] zero, it moves with collision and is removed on touching the
				// player or a wall. Touching the player deals stats[4] damage, and sends the
				// player to state 0 when damage() returns true.
				if (this.wander[0] == 0)
				{
					this.move();

					if (this.collidesWith(game.world.player))
					{
						if (game.world.player.damage(this.stats[4]))
						{
							game.world.player.gotoState(0);
						}

						this.destroy(false);
					}

					if (this.hitWall)
					{
						this.destroy(false);
					}
				}
				else
				{
					// Walks the world's linked object list, which ends at -1.
					for (int i = game.world.firstObject; i != -1; i = game.world.nextObject[i])
					{
						object = game.world.objects[i];

						// Touching a kind-9 object in state 0 sets the same hit bit that kinds 100
						// and 101 check in think().
						if (ObjectTypes.kinds[object.type] == 9)
						{
							if (object.state == 0 && this.collidesWith(object))
							{
								object.setFlag(0x40100000);
							}
						}

						// Only types with bit 1 in their type flags can be damaged.
						if ((ObjectTypes.flags[object.type] & 1) == 0)
						{
							continue;
						}

						if (object.stats[0] > 0 && object.stunTime <= 0)
						{
							if (object.testFlag(0x80000008))
							{
								if (this.collidesWith(object))
								{
									object.damage(stats[4]);

									// In state 5 or above, except 9 and 10, the scan continues, so
									// one pass can damage several objects. In any other state, the
									// first hit sends it to state 4 and ends the scan.
									if (this.state >= 5 && this.state != 9 && this.state != 10)
									{
										continue;
									}

									this.gotoState(4);

									break;
								}
							}
						}
					}
				}

				if (this.state == 8)
				{
					if (keys.isDown(4))
					{
						this.destroy(false);
					}
				}
				else
				{
					// Each key 4 press steps states 5, 6 and 7 up by one, and state 8 then removes
					// the object on the next press.
					if (this.state == 5 || this.state == 6 || this.state == 7)
					{
						if (keys.isDown(4))
						{
							this.gotoState(this.state + 1);
						}
					}
					else
					{
						if (this.state == 9 || this.state == 10)
						{
							this.move();

							if (this.hitWall || this.hitLedge)
							{
								this.gotoState(4);

								// Leaves the kind switch, so the isOffScreen check below is skipped
								// this tick.
								break;
							}
						}
						else
						{
							// Velocity takes the acceleration first, then position takes the new
							// velocity. There is no wall test on this path.
							this.velX += this.accelX;
							this.velY += this.accelY;
							this.posX += this.velX;
							this.posY += this.velY;
						}
					}
				}

				if (this.isOffScreen(10, 20))
				{
					this.destroy(false);
				}
			break;

			case 100:
				// Hit handling: at zero health it enters sub-state 4 and may set the medal.
				// Otherwise it shows the bar, then either turns into sub-state 7 or sends key 5.
				if (this.testFlag(0x40100000))
				{
					if (this.stats[0] <= 0)
					{
						this.changeState(4, true);

						if (this.loadValue(0x4035) > 0)
						{
							GameFlags.medal = true;
						}
					}
					else
					{
						this.flashTimer = 30;

						if (this.turnPending)
						{
							this.turnPending = false;

							this.changeState(7, true);
						}
						else
						{
							this.onKey(5);
						}
					}

					// Clearing the bit makes each hit count once. Afterwards, the enemy is turned
					// to face the player.
					this.clearFlag(0x40100000);

					keys.clear(4);
					keys.set(8);

					if (!this.isFacing(game.world.player))
					{
						this.turnAround();
					}
				}

				this.setFacing(0);

				switch (this.subState)
				{
					case 0:
						// Adding timeScale() each tick and comparing against
						// patrolTime*timeScale() counts plain ticks. With patrolTime 50 and a
						// scale of 2, the timer reaches 100 after 50 ticks.
						this.timer += this.timeScale();

						if (!this.isFacing(game.world.player))
						{
							if (rollOdds(this.nearChance, false))
							{
								this.turnAround();
							}
						}

						if (this.timer >= this.patrolTime * this.timeScale())
						{
							this.chooseAction();
						}
					break;

					case 1:
						this.timer += this.timeScale();

						// canMove() is true at a wall or over a non-solid tile while airborne, so
						// the enemy turns back there.
						if (this.canMove())
						{
							this.turnAround();
						}

						if (this.timer >= this.chaseTime * this.timeScale())
						{
							this.chooseAction();
						}
					break;

					case 2:
						this.timer += this.timeScale();

						if (this.canMove())
						{
							this.turnAround();
						}

						if (this.timer >= this.attackTime * this.timeScale())
						{
							this.chooseAction();
						}
					break;

					case 3:
						if (keys.isDown(4))
						{
							this.chooseAction();
						}

						// While a spawn type is configured, this spawns a copy each tick while
						// visible. A negative value respawns the enemy instead.
						if (this.loadValue(0x4036) >= 0)
						{
							if (this.isVisible())
							{
								this.getBounds(2, GameObject.bounds);

								if ((object = GameObject.spawn(this.loadValue(0x4036), GameObject.bounds[0] << 8, GameObject.bounds[1] << 8, this.getDirection() == -1)) != null)
								{
									// The spawned object's stats array must be at least as long as
									// this one. Its health (stats[0]) and stats[6] are then
									// zeroed.
									System.arraycopy(this.stats, 0, object.stats, 0, this.stats.length);

									object.stats[6] = object.stats[0] = 0;
								}
							}
						}
						else
						{
							this.respawn();
						}
					break;

					case 4:
						if (!this.testFlag(0x80000080))
						{
							if (keys.isDown(4))
							{
								// With table[4] = {21, 22}, the first key 4 press moves from 21 to
								// 22, hides the object, resets frameCounter and clears the medal.
								// A second press in 22 destroys it.
								if (this.state == this.table[4][0])
								{
									this.gotoState(this.table[4][1]);

									this.setFlag(0x40200000);

									this.frameCounter = -1;

									if (this.loadValue(0x4035) > 0)
									{
										GameFlags.medal = false;
									}
								}
								else
								{
									if (this.state == this.table[4][1])
									{
										this.destroy(false);
									}
								}
							}
						}
					break;

					case 5:
						if (this.state == this.table[5][0] || this.state == this.table[5][1])
						{
							if (this.readyToRoll)
							{
								this.readyToRoll = false;

								// A roll at or below spawnChance stuns the enemy for 10 and
								// switches to sub-state 3. For example, with spawnChance 25 a roll
								// of 30 fails.
								if (game.random.range(0, 100) <= this.spawnChance)
								{
									this.stunTime = 10;

									this.changeState(3, true);

									break;
								}
							}
						}

						if (keys.isDown(4))
						{
							this.readyToRoll = true;

							// On key 4, states 2, 20 and 19 step in turn (2 to 20, then 20 to 19,
							// then 19 to sub-state 0). States 0 and 1 go straight to sub-state 0
							// and clear key 8.
							if (this.state != this.table[5][0] && this.state != this.table[5][1])
							{
								if (this.state == this.table[5][2])
								{
									this.gotoState(this.table[5][4]);

									break;
								}

								if (this.state == this.table[5][4])
								{
									this.gotoState(this.table[5][3]);

									break;
								}

								if (this.state == this.table[5][3])
								{
									this.changeState(0, true);
								}
							}
							else
							{
								this.changeState(0, true);

								keys.clear(8);
							}
						}
					break;

					case 7:
						if (keys.isDown(4))
						{
							this.chooseAction();
						}
					break;

					case 8:
						// Counts up by one, so it only waits when the timer starts negative. An
						// action is chosen at zero.
						this.timer++;

						if (this.timer >= 0)
						{
							this.chooseAction();
						}
					break;

					case 9:
						this.timer += this.timeScale();

						// The retreat goes on only while floating and not on a ledge. Any other case
						// ends it immediately.
						if (this.timer >= this.retreatTime * this.timeScale() || this.ledge || !this.floating)
						{
							this.chooseAction();
						}
					break;

					case 11:
						// Removed once its sprite bounds no longer meet Camera.range.
						if (!game.random.intersects(Camera.range, GameObject.spriteBounds(this.sprite, GameObject.bounds)))
						{
							this.destroy(false);
						}
					break;
				}

				if (!this.testFlag(0x80000080))
				{
					this.move();
				}

				// While the camera scrolls, the camera's key is forwarded unless bits 0x80000080
				// block movement.
				if (Camera.scrolling)
				{
					if (!this.testFlag(0x80000080))
					{
						this.onKey(Camera.key);
					}
				}
			break;

			case 101:
				// State 6 flies by plain integration. It damages the player on contact, like kind
				// 4, and is removed on contact or when off screen.
				if (this.state == 6)
				{
					this.velX += this.accelX;
					this.velY += this.accelY;
					this.posX += this.velX;
					this.posY += this.velY;

					if (this.collidesWith(game.world.player))
					{
						if (game.world.player.damage(this.stats[4]))
						{
							game.world.player.gotoState(0);
						}

						this.destroy(false);
					}

					if (this.isOffScreen(10, 10))
					{
						this.destroy(false);
					}
				}
				else
				{
					if (this.testFlag(0x40100000))
					{
						if (this.stats[0] <= 0)
						{
							this.onKey(4);
							this.gotoState(5);
						}
						else
						{
							this.onKey(5);
						}

						this.clearFlag(0x40100000);
					}

					player = game.world.player;
					player.getBounds(1, GameObject.bounds);

					// The player's centre and bottom edge in fixed point.
					int playerX = ((GameObject.bounds[0] + GameObject.bounds[2]) / 2) << 8;
					int playerY = ((GameObject.bounds[1] + GameObject.bounds[3]) / 2) << 8;
					int playerBottom = GameObject.bounds[3] << 8;

					// The goal sits wander[2] pixels beside the player on the enemy's current
					// side, and wander[3] pixels above the player's bottom. For example, with
					// wander[2]=70 and the enemy to the right, targetX is playerX+(70<<8).
					int targetX = playerX + (((this.posX > playerX) ? this.wander[2] : -this.wander[2]) << 8);
					int targetY = playerBottom - (this.wander[3] << 8);

					this.setFlag(0x80000100);

					if (this.stats[0] > 0)
					{
						this.pursue(player);
					}

					this.timer++;

					// Beyond an 80-pixel margin, the sub-state logic and movement pause, but the
					// timer still counts.
					if (!this.isOffScreen(80, 80))
					{
						switch (this.subState)
						{
							// chase player...

							case 0:
								r = game.random.dist(targetX - this.posX, targetY - this.posY);

								// The 256 added is one pixel in fixed point. The object steers
								// only while the target is farther than that value for its current
								// velocity.
								if (r > game.random.dist(this.velX, this.velY) + 256)
								{
									// While the player is below and moving up, all motion is
									// zeroed and steering is skipped this tick.
									if (player.posY > this.posY)
									{
										if (player.velY < 0)
										{
											this.accelX = 0;
											this.velX = 0;
											this.accelY = 0;
											this.velY = 0;

											break;
										}
									}

									r = game.random.angle(targetX - this.posX, targetY - this.posY);

									this.velX = game.random.cosOf(4, r) << 8;
									this.velY = game.random.sinOf(4, r) << 8;
								}
								else
								{
									if (player.stats[0] > 0)
									{
										// Once the target is reached and the player is alive, it
										// sends key 9 and stops after 20 ticks.
										if (this.timer >= 20)
										{
											this.onKey(9);

											this.velX = this.velY = 0;

											this.accelX = this.accelY = 0;
										}
									}
								}
							break;

							case 3:
								this.getBounds(2, GameObject.bounds);

								// No shot is fired while the spawn box has zero width or height.
								if (GameObject.bounds[0] != GameObject.bounds[2])
								{
									if (GameObject.bounds[1] != GameObject.bounds[3])
									{
										// angle from the spawn point towards the player
										r = game.random.angle(playerX - (GameObject.bounds[0] << 8), playerY - (GameObject.bounds[1] << 8));

										if ((object = GameObject.spawn(this.loadValue(0x4036), GameObject.bounds[0] << 8, GameObject.bounds[1] << 8, this.getDirection() == -1)) != null)
										{
											// The shot gets the cosOf/sinOf values for 17 along
											// the angle, shifted into fixed point, and a lifetime
											// of 100.
											object.velX = game.random.cosOf(17, r) << 8;
											object.velY = game.random.sinOf(17, r) << 8;

											object.lifetime = 100;

											System.arraycopy(this.stats, 0, object.stats, 0, this.stats.length);

											object.stats[6] = object.stats[0] = 0;
										}
									}
								}

								if (keys.isDown(4))
								{
									this.onKey(0);
									this.gotoState(3);
									this.scatter();
								}
							break;

							// Each exit here clears handled and returns early, skipping the
							// velocity integration below.
							case 4:
								if (this.testFlag(0x40200000))
								{
									this.destroy(false);

									this.handled = false;

									return true;
								}

								if (keys.isDown(4))
								{
									this.setFlag(0x40200000);

									this.handled = false;

									return true;
								}

								if (this.isOffScreen(10, 10))
								{
									this.destroy(false);

									this.handled = false;

									return true;
								}
							break;

							case 5:
								if (keys.isDown(4))
								{
									this.onKey(0);
									this.gotoState(3);
								}
							break;

							case 9:
								if (this.timer >= 15)
								{
									this.onKey(3);
									this.gotoState(4);
								}
							break;
						}

						// Only reached while within the 80-pixel margin.
						this.velX += this.accelX;
						this.velY += this.accelY;
						this.posX += this.velX;
						this.posY += this.velY;
					}
				}
			break;
		}

		this.handled = false;

		return true;
	}

	/**
	 * Fails when the base onKey rejects the action. Otherwise it maps subState to its table row,
	 * and sub-states without a case keep the current animation state. force is not read.
	 */
	public final boolean changeState(int action, boolean force)
	{
		if (!super.onKey(action))
		{
			return false;
		}

		switch (this.subState)
		{
			case 0:
				this.gotoState(this.table[0][0]);
			break;

			case 1:
				this.gotoState(this.table[1][0]);
			break;

			case 2:
				this.gotoState(this.table[2][0]);
			break;

			case 3:
				if (this.lastChoice == 0)
				{
					this.gotoState(this.table[3][0]);
				}
				else
				{
					if (this.lastChoice == 1)
					{
						this.gotoState(this.table[3][1]);
					}
					else
					{
						if (this.lastChoice == 2)
						{
							this.gotoState(this.table[3][2]);
						}
					}
				}
			break;

			case 4:
				this.gotoState(this.table[4][0]);
			break;

			case 7:
				this.gotoState(this.table[7][0]);
			break;

			case 8:
				this.gotoState(this.table[8][0]);
			break;

			case 9:
				this.gotoState(this.table[9][0]);

				// Entering the sub-state 9 animation also reverses horizontal velocity.
				this.velX = -this.velX;
			break;

			case 10:
				this.gotoState(this.table[10][0]);
			break;
		}

		return true;
	}

	/**
	 * Always picks sub-state 0 when bits 0x42000000 are set. Otherwise one roll is tested against
	 * chanceA to chanceH, and a roll above all of them does nothing. Cases 2, 3 and 9 call this
	 * method again when their later rolls fail, and each call rolls anew.
	 */
	private void chooseAction()
	{
		int roll = 0;
		int choice = -1;

		if (this.testFlag(0x42000000))
		{
			choice = 0;
		}
		else
		{
			roll = game.random.range(0, 100);

			if (rollChance(roll, this.chanceA))
			{
				this.lastChoice = 0;

				this.setTarget(this.lastChoice);

				choice = 3;
			}
			else
			{
				if (rollChance(roll, this.chanceB))
				{
					this.lastChoice = 1;

					this.setTarget(this.lastChoice);

					choice = 3;
				}
				else
				{
					if (rollChance(roll, this.chanceC))
					{
						this.lastChoice = 2;

						this.setTarget(this.lastChoice);

						choice = 3;
					}
					else
					{
						if (rollChance(roll, this.chanceD))
						{
							choice = 1;
						}
						else
						{
							if (rollChance(roll, this.chanceE))
							{
								choice = 2;
							}
							else
							{
								if (rollChance(roll, this.chanceF))
								{
									choice = 9;
								}
								else
								{
									if (rollChance(roll, this.chanceG))
									{
										choice = 0;
									}
									else
									{
										if (rollChance(roll, this.chanceH))
										{
											choice = 6;
										}
										else
										{
											choice = -1;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		switch (choice)
		{
			case 0:
				if (!this.isFacing(game.world.player))
				{
					if (rollOdds(this.nearChance, false))
					{
						this.turnAround();
					}
				}

				this.changeState(0, true);
			break;

			case 1:
				if (!this.isFacing(game.world.player))
				{
					if (rollOdds(this.nearChance, false))
					{
						this.turnAround();
					}
				}

				if (rollOdds(this.closeChance, false))
				{
					this.changeState(9, true);
				}
				else
				{
					this.changeState(1, true);
				}
			break;

			case 2:
				if (!this.isFacing(game.world.player))
				{
					if (rollOdds(this.nearChance, false))
					{
						this.turnAround();
					}
				}

				if (rollOdds(this.closeChance, false))
				{
					this.changeState(9, true);
				}
				else
				{
					if (rollOdds(this.nearChance, false))
					{
						this.changeState(2, true);
					}
					else
					{
						if (rollChance(this.fleeChance))
						{
							this.turnAround();

							this.changeState(1, true);
						}
						else
						{
							this.chooseAction();
						}
					}
				}
			break;

			case 3:
				if (rollOdds(this.targetRange, true))
				{
					this.changeState(3, true);
				}
				else
				{
					this.chooseAction();
				}
			break;

			case 9:
				if (rollOdds(this.nearChance, false))
				{
					this.changeState(9, true);
				}
				else
				{
					if (rollChance(this.fleeChance))
					{
						this.turnAround();

						this.changeState(1, true);
					}
					else
					{
						this.chooseAction();
					}
				}
			break;

			case 6:
				this.changeState(6, true);
			break;

		}
	}

	/**
	 * Passes on a fresh roll at or below chance.
	 */
	private static boolean rollChance(int chance)
	{
		if (game.random.range(0, 100) <= chance)
		{
			return true;
		}

		return false;
	}

	/**
	 * Tests a roll the caller supplies, so several thresholds can share one roll.
	 */
	private static boolean rollChance(int rand, int chance)
	{
		if (rand <= chance)
		{
			return true;
		}

		return false;
	}
	
	private boolean canMove()
	{
		// Pixels divided by 16 give tile coordinates; posX 0x2000 is 32 pixels, which is tile
		// column 2.
		int tile = GameMap.current.tileAt((this.posX >> 8) / 16, (this.posY >> 8) / 16);

		if (!this.hitWall && (this.grounded || GameObject.isSolid(tile)))
		{
			return false;
		}

		return true;
	}

	/**
	 * Any i other than 0, 1 or 2 leaves targetRange unchanged.
	 */
	private void setTarget(int i)
	{
		if (i == 0)
		{
			this.targetRange = this.rangeNear;
		}
		else
		{
			if (i == 1)
			{
				this.targetRange = this.rangeMid;
			}
			else
			{
				if (i == 2)
				{
					this.targetRange = this.rangeFar;
				}
			}
		}
	}
	
	private void scatter()
	{
		// The horizontal offset is 70 and the vertical one 110, each moved by range(-20, 20). Kind
		// 101 uses them to place its target point.
		this.wander[2] = 70 + game.random.range(-20, 20);
		this.wander[3] = 110 + game.random.range(-20, 20);
	}

	/**
	 * For each other object in the world list with flag 32, applyContact() is called once.
	 */
	public final void interactNeighbours()
	{
		GameObject object;

		for (int i = game.world.firstObject; i != -1; i = game.world.nextObject[i])
		{
			object = game.world.objects[i];

			if (object == this)
			{
				continue;
			}

			if (object.hasFlag(32))
			{
				if (object != this)
				{
					this.applyContact();
				}
				else
				{
					if (this.drag != 0)
					{
						this.velX -= this.drag;
					}
				}
			}
		}
	}

	/**
	 * Accepts every object.
	 */
	public final boolean canTarget(GameObject object)
	{
		return true;
	}

}

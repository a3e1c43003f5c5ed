package unnamed;

/**
 * A set of key bits: an object's events, or the held game actions.
 */
public final class Keys
{

	private int bits;

	public boolean isDown(int key)
	{
		return (this.bits & key) != 0;
	}

	public void set(int key)
	{
		this.bits |= key;
	}

	public void clear(int key)
	{
		this.bits &= ~key;
	}
}

package unnamed;

/**
 * Static tables indexed by object type: 0 player, 1 walker, 2 flier, 3 enemy shot, 4 player shot,
 * 5 post, 6 walker that respawns.
 */
public final class ObjectTypes
{

	public static final int[] kinds = { 0, 100, 101, 4, 4, 111, 100 };

	/**
	 * Bit 1: scanning shots hit this type.
	 */
	public static final int[] flags = { 0, 1, 1, 0, 0, 0, 1 };

	/**
	 * flags, flagsB, width, height, colour, speed, gravity, wander[0], drag, health, damage.
	 */
	public static final int[][] defaults =
	{
		{ 0, 0, 12, 24, 0x3060FF, 512, 64, 0, 0, 10, 0 },
		{ 0x80000, 8, 16, 24, 0xC03030, 256, 64, 0, 0, 5, 2 },
		{ 0x80000, 8, 16, 16, 0xA040C0, 0, 0, 0, 16, 10, 2 },
		{ 0x80000, 0, 4, 4, 0xFFA000, 512, 0, 0, 0, 1, 1 },
		{ 0x80000, 0, 6, 3, 0xFFFFFF, 1024, 0, 1, 0, 1, 1 },
		{ 0x80020, 0, 8, 32, 0x808080, 0, 0, 0, 0, 0, 0 },
		{ 0x80000, 8, 16, 24, 0x30A030, 256, 64, 0, 0, 5, 2 }
	};

	/**
	 * Rows read by loadValue, keys 0x401A to 0x4036; null where a type has none.
	 */
	public static final short[][] values =
	{
		null,
		{ 0, 0, 10, 15, 20, 45, 60, 70, 100, 100, 256, 30, 0, 0, 40, 0, 40, 20, 30, 40, 50, 80, 50, 20, 20, 3, 100, 0, 3 },
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3 },
		null,
		null,
		null,
		{ 0, 0, 10, 15, 20, 45, 60, 70, 100, 100, 256, 30, 0, 0, 40, 0, 40, 20, 30, 40, 50, 80, 50, 20, 20, 3, 100, 1, -1 }
	};
}

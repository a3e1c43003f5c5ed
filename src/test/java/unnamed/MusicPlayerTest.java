/*
 * Checks by reflection that setting the level and calling playLevelMusic starts that level's track
 * and stops the one before, that a host stop event clears the current track so it can start again,
 * and that stopAll leaves all three players prefetched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;
import org.microemu.Injected;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.classloader.MIDletClassLoaderConfig;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Runs MusicPlayer in MicroEmulator's MIDlet class loader, which finds /bin/*.mid as a phone does.
 */
public class MusicPlayerTest
{

	/**
	 * Both come from the MIDlet loader and are used only by reflection; the test's own copies of
	 * these classes would be separate classes with separate statics.
	 */
	private Class music;
	private Object world;

	@Test
	public void levelsPlayTheirTracksAndStopAllSilencesThem() throws Exception
	{
		// target/classes is added so the game classes load through this loader, and
		// MIDletResourceLoader.classLoader points resource lookups at it.
		MIDletClassLoader loader = new MIDletClassLoader(MusicPlayerTest.class.getClassLoader());

		loader.configure(new MIDletClassLoaderConfig(), true);
		loader.disableClassPreporcessing(Injected.class);
		loader.addURL(new File("target/classes").toURI().toURL());
		MIDletResourceLoader.classLoader = loader;

		this.music = loader.loadClass("unnamed.MusicPlayer");
		// The world is read from this loader's game class, the same statics MusicPlayer sees here.
		this.world = loader.loadClass("unnamed.game").getField("world").get(null);
		this.call("loadTracks");

		Player[] players = (Player[]) this.field("players");

		for (int i = 0; i < 3; i++)
		{
			assertNotNull(players[i]);
		}

		// Music is still off, so level 0's track only reaches prefetched.
		this.play(0);
		assertEquals(Player.PREFETCHED, players[0].getState());

		this.music.getField("enabled").setBoolean(null, true);
		this.play(0);
		assertEquals(Player.STARTED, players[0].getState());

		// Loading again keeps the playing track, so the next level's music still stops it.
		this.call("loadTracks");
		// Level 3 must start track 1 and stop track 0; level 1 must then start track 2 and stop
		// track 1.
		this.play(3);
		assertEquals(Player.PREFETCHED, players[0].getState());
		assertEquals(Player.STARTED, players[1].getState());

		this.play(1);
		assertEquals(Player.PREFETCHED, players[1].getState());
		assertEquals(Player.STARTED, players[2].getState());

		// The host's stop event makes MusicPlayer forget the track.
		players[2].stop();
		// playerUpdate is called by hand with STOPPED, as the host would after stop, on the object
		// held in the instance field.
		Method update = this.music.getMethod("playerUpdate", Player.class, String.class, Object.class);
		update.invoke(this.field("instance"), players[2], PlayerListener.STOPPED, null);
		assertEquals(-1, this.field("currentTrack"));

		this.play(1);
		// With no current track, the same level starts track 2 again.
		assertEquals(Player.STARTED, players[2].getState());

		this.call("stopAll");

		for (int i = 0; i < 3; i++)
		{
			assertEquals(Player.PREFETCHED, players[i].getState());
		}
	}

	private void play(int level) throws Exception
	{
		// Sets the level on this loader's world, then plays its music.
		this.world.getClass().getField("level").setInt(this.world, level);
		this.call("playLevelMusic");
	}

	private void call(String method) throws Exception
	{
		this.music.getMethod(method).invoke(null);
	}

	private Object field(String name) throws Exception
	{
		Field field = this.music.getDeclaredField(name);

		// The fields read are private static ones, so access is opened first.
		field.setAccessible(true);

		return field.get(null);
	}
}

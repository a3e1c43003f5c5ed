/*
 * Loads three MIDI resources into MMAPI Players once, then loops one of them for the current level
 * and stops the others. The players array, currentTrack and a single listener instance are static
 * state shared by every method. loadTracks() must run before playback, because playTrack reads
 * players.length. enabled gates playback, and the listener resets currentTrack when a player stops
 * or reaches the end.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MusicPlayer implements PlayerListener
{

	public static boolean enabled = false;

	private static final String[] trackFiles =
	{
		"1.mid",
		"2.mid",
		"3.mid"
	};

	private static Player[] players = null;

	/**
	 * -1 means no track is playing.
	 */
	private static int currentTrack;

	private static MusicPlayer instance = null;

	private static final String[][] mimeTypes =
	{
		{ "mid", "audio/midi" },
		{ "amr", "audio/amr" },
		{ "wav", "audio/x-wav" },
		{ "aac", "audio/3gp" }
	};

	private MusicPlayer()
	{
		currentTrack = -1;
	}

	public static void loadTracks()
	{
		// Loads only once, so later calls do nothing.
		if (MusicPlayer.players != null)
		{
			return;
		}

		MusicPlayer.instance = new MusicPlayer();

		MusicPlayer.players = new Player[trackFiles.length];

		for (int i = 0; i < MusicPlayer.players.length; i++)
		{
			try
			{
				// A track that fails to load leaves a null slot. stopAll skips null slots, and in
				// playTrack the resulting exception is caught.
				Player player = Manager.createPlayer("".getClass().getResourceAsStream("/bin/" + trackFiles[i]), mimeFor(trackFiles[i]));
				// Realizing and prefetching up front leaves each player PREFETCHED, which is the
				// state playTrack starts from.
				player.realize();
				player.prefetch();
				MusicPlayer.players[i] = player;
			}
			catch (Exception skip) {}
		}
	}

	private static String mimeFor(String filename)
	{
		// Matches the file-name suffix from the end of the table, and returns null when nothing
		// matches.
		for (int i = mimeTypes.length; --i >= 0;)
		{
			if (filename.endsWith(mimeTypes[i][0]))
			{
				return mimeTypes[i][1];
			}
		}

		return null;
	}

	public final void playerUpdate(Player player, String event, Object data)
	{
		if (event.equals(PlayerListener.STOPPED) || event.equals(PlayerListener.END_OF_MEDIA))
		{
			currentTrack = -1;
		}
	}

	public static void playLevelMusic()
	{
		// Level 0 plays track 0, level 3 plays track 1, and every other level plays track 2.
		if (game.world.level == 0)
		{
			playTrack(0, -1);
		}
		else if (game.world.level == 3)
		{
			playTrack(1, -1);
		}
		else
		{
			playTrack(2, -1);
		}
	}

	private static void playTrack(int track, int loops)
	{
		if (!enabled)
		{
			return;
		}

		if (track < 0 || track >= players.length)
		{
			return;
		}

		if (currentTrack != -1 && currentTrack != track)
		{
			stopPlayer(players[currentTrack]);
		}

		currentTrack = track;

		try
		{
			// The listener is added only when starting from PREFETCHED, so it is not added twice.
			if (players[currentTrack].getState() == Player.STARTED)
			{
				players[currentTrack].setLoopCount(-1);
				players[currentTrack].start();
			}
			else if (players[currentTrack].getState() == Player.PREFETCHED)
			{
				players[currentTrack].addPlayerListener(instance);
				players[currentTrack].setLoopCount(-1);
				players[currentTrack].start();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void stopPlayer(Player player)
	{
		try
		{
			if (player != null)
			{
				player.stop();
				// stop() returns the player to PREFETCHED, so removing the listener lets playTrack
				// add it back exactly once.
				player.removePlayerListener(instance);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void stopAll()
	{
		if (players == null)
		{
			return;
		}

		try
		{
			// One exception ends the loop, leaving the later players as they were.
			for (int i = 0; i < players.length; i++)
			{
				if (players[i] == null)
				{
					continue;
				}

				// A closed player must not be stopped.
				if (players[i].getState() != Player.CLOSED)
				{
					players[i].stop();
					players[i].removePlayerListener(instance);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

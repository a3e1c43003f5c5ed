/*
 * Runs the game as a phone app. The first start loads the music and level 0, builds the canvas
 * with four menu commands and starts its tick thread; later starts only resume the level's music.
 * Pause and destroy stop all music, and each command either toggles one shared switch or exits.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: loads the music and level 0, shows the canvas and starts its loop.
 */
public final class GameMIDlet extends MIDlet implements CommandListener
{

	private final Command music = new Command("Music", Command.SCREEN, 1);
	private final Command font = new Command("Font", Command.SCREEN, 2);
	private final Command pause = new Command("Pause", Command.SCREEN, 3);
	private final Command exit = new Command("Exit", Command.EXIT, 4);

	private game canvas;

	protected void startApp()
	{
		// A non-null canvas means the app is being started again after a pause, so only the music
		// restarts; building a second canvas would start a second tick thread on the same world.
		if (this.canvas != null)
		{
			MusicPlayer.playLevelMusic();

			return;
		}

		MusicPlayer.loadTracks();
		// The world is loaded before the canvas exists, so the first paint already finds a player
		// for its HP line.
		game.world.load(0);

		this.canvas = new game();
		this.canvas.addCommand(this.music);
		this.canvas.addCommand(this.font);
		this.canvas.addCommand(this.pause);
		this.canvas.addCommand(this.exit);
		this.canvas.setCommandListener(this);

		Display.getDisplay(this).setCurrent(this.canvas);

		// The canvas's run loop is the game's only tick, on its own thread.
		new Thread(this.canvas).start();
	}

	protected void pauseApp()
	{
		MusicPlayer.stopAll();
	}

	protected void destroyApp(boolean unconditional)
	{
		MusicPlayer.stopAll();
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if (command == this.music)
		{
			MusicPlayer.enabled = !MusicPlayer.enabled;

			// The flag is flipped first, so this branch sees the new setting.
			if (MusicPlayer.enabled)
			{
				MusicPlayer.playLevelMusic();
			}
			else
			{
				MusicPlayer.stopAll();
			}
		}
		else if (command == this.font)
		{
			TextDrawer.useCustomFont = !TextDrawer.useCustomFont;
		}
		else if (command == this.pause)
		{
			Enemy.paused = !Enemy.paused;
		}
		else if (command == this.exit)
		{
			// destroyApp runs before notifyDestroyed so the music is stopped while the app still
			// exists.
			this.destroyApp(true);
			this.notifyDestroyed();
		}
	}
}

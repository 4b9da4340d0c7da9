package com.rennolix.mgs.game.tools;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's music in a loop.
 */
public class MusicPlayer
{
	private static final MusicPlayer instance = new MusicPlayer();
	
	/** The player of the music, null while none plays */
	private Player player;
	
	private MusicPlayer(){}
	
	public static MusicPlayer getInstance()
	{
		return instance;
	}
	
	/**
	 * Starts the music from the beginning, looping until stopMusic.
	 */
	public synchronized void playMusic()
	{
		// Closes any earlier player first, so two calls never play two tracks.
		stopMusic();
		try
		{
			player = Manager.createPlayer(getClass().getResourceAsStream("/res/midi/music.mid"), "audio/midi");
			// -1 loops until the player is closed.
			player.setLoopCount(-1);
			player.start();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public synchronized void stopMusic()
	{
		if(player != null)
		{
			player.close();
			// Set to null, so a second stopMusic does nothing.
			player = null;
		}
	}
}

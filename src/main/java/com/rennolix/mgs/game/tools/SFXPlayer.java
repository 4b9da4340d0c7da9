package com.rennolix.mgs.game.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The class for handling the sound effects of the game.
 * 
 */
public class SFXPlayer
{
	/** The created players, keyed by sound effect */
	private static Hashtable mapSound = new Hashtable();
	
	/** The time when the last sound effect was played */
	private static long timeLastSound = 0;
	
	/**
	 * Holds an instance of a SFXPlayer.
	 * 
	 */
	private static class SFXPlayerHolder 
	{
		private static final SFXPlayer instance = new SFXPlayer();
	}
	
	/**
	 * Returns the unique SFXPlayer instance.
	 * 
	 * @return The SFXPlayer implementation
	 */
	public static SFXPlayer getInstance() 
	{
		return SFXPlayerHolder.instance;
	}
	/**
	 * Index n holds the stream for sound effect n + 1.
	 */
	private InputStream[] stream;
	
	public static final int SOUND_EFFECT__BALL_THROWN = 1;
	
	public static final int SOUND_EFFECT__BALL_HIT_OBJECT = 2;
	
	public static final int SOUND_EFFECT__BALL_IN_HOLE = 3;
	
	private boolean on = false;
	
	private VolumeControl volumeControl;
	
	private int volume = 100;
	
	private SFXPlayer(){}
	
	/**
	 * Opens the sound resources and creates the players.
	 */
	public void open()
	{
		stream = new InputStream[3];

		// Each sound effect id maps to the resource named after it, e.g. 2 loads 2.mid.
		for(int i = stream.length - 1 ; i >= 0; i--)	
		{
			stream[i] = getClass().getResourceAsStream(new StringBuffer().append("/res/midi/").append(i + 1).append(".mid").toString());
			getPlayer(i + 1);
		}
		
		on = true;
	}
	
	/**
	 * Releases the sound resources and disables playing.
	 */
	public void close()
	{
		// Players and streams are closed, so that they release what they hold; open must be called
		// before playing again.
		Enumeration players = mapSound.elements();
		while(players.hasMoreElements())
			((Player) players.nextElement()).close();
		for(int i = stream == null ? -1 : stream.length - 1 ; i >= 0; i--)
		{
			try {
				stream[i].close();
			} catch (IOException ex){
				ex.printStackTrace();
			}
		}
		stream = null;
		mapSound.clear();
		on = false;
	}

	/**
	 * Gets the player for the sound effect, creating it if needed.
	 */
	private Player getPlayer(int soundEffect)
	{
		Player player = (Player) mapSound.get(Integer.toString(soundEffect));
	
		if(player == null){
			try {
				player = Manager.createPlayer(stream[soundEffect - 1], "audio/midi");
				mapSound.put(Integer.toString(soundEffect), player);
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return player;
	}
	
	/**
	 * Plays the sound effect unless another one was played within the last 250 ms.
	 */
	public void playEffect(int soundEffect)
	{
		if(!on)
			return;
		// Abs guards against the clock going backwards; calls within 250 ms are dropped, not
		// queued.
		if(Math.abs(System.currentTimeMillis() - timeLastSound) < 250)
			return;
		timeLastSound = System.currentTimeMillis();
		
		Player player = getPlayer(soundEffect);
		
		try{
			Enumeration enumValues = mapSound.elements();
			Player other = null;
			while(enumValues.hasMoreElements())
			{
				other = (Player) enumValues.nextElement();
				// Only one effect plays at a time: any other started player is deallocated first.
				if(other != player) {
					if(other.getState() == Player.STARTED)
						other.deallocate();
				}
			}
			// A request for an effect that is already playing is ignored, not restarted.
			if(player.getState() == Player.STARTED)
				return;
			
			player.realize();
			
			// The volume is applied just before each start, so setVolume takes effect on the next
			// play.
			volumeControl = (VolumeControl) player.getControl("VolumeControl");
			
			if(volumeControl != null)
			{
				volumeControl.setLevel(volume);
			}
			player.start();
		}catch (Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Sets the volume, clamped to 0..100.
	 */
	public void setVolume(int volume)
	{
		if(volume < 0)
			this.volume = 0;
		else if(volume > 100)
			this.volume = 100;
		else
			this.volume = volume;
	}
}

package com.rennolix.mgs.game.tools;

import java.util.TimerTask;

/**
 * A counter that counts up by one per timer tick, so the tick period scheduled on the Timer sets
 * the time unit.
 */
public class ClockTimerTask extends TimerTask
{
	/** The current time value */
	private int value;
	
	/**
	 * Creates a new clock timer task.
	 * 
	 * @param value The start time value
	 */
	public ClockTimerTask(int value)
	{
		this.value = value;
	}
	
	/**
	 * Gets the current value
	 * 
	 * @return The current time value
	 */
	public int getValue()
	{
		return value;
	}
	
	/**
	 * Lets the clock run
	 */
	public void run()
	{
		// Runs on the Timer thread; there is no synchronization with getValue.
		++value;
	}
}

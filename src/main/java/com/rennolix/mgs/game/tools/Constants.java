package com.rennolix.mgs.game.tools;

/**
 * All constants.
 * 
 */
public class Constants 
{
	private Constants() {}
	
	/**
	 * Delay values are in milliseconds when used as sleep or timer periods.
	 */
	public static final long PROCESSOR_DELAY_CONSTANT = 10;
	public static final long CANVAS_DELAY_CONSTANT = 50;
	
	/**
	 * Also the number of bytes getPar reads from the par file, one per level.
	 */
	public static final int NUMBER_OF_LEVELS = 18;
	
	/**
	 * Upper limit for the ball speed on each update.
	 */
	public static final int MAXIMUM_BALL_VELOCITY = 4;
	
	/** The minimum {@link Tile} width */
	public static final int MINIMUM_TILE_WIDTH = 10;
	/** The minimum {@link Tile} height */
	public static final int MINIMUM_TILE_HEIGHT = 10;
	
	/** Empty tile from matrix */
	public static final int TILE_EMPTY = 0;
	/** The single tile */
	public static final int TILE_ALONE = 1;
	/** The tile is the first from a row (at the right side) */
	public static final int TILE_SIDE_ONE_ROW_RIGHT = 2;
	/** The tile is the first from a row (at the left side) */
	public static final int TILE_SIDE_ONE_ROW_LEFT = 3;
	/** The tile is the first from a column (at the top side) */
	public static final int TILE_SIDE_ONE_COLUMN_TOP = 4;
	/** The tile is the first from a column (at the bottom side) */
	public static final int TILE_SIDE_ONE_COLUMN_BOTTOM = 5;
	/** The tile is inside a row and having -no other- neighbors on the column */
	public static final int TILE_INSIDE_ONE_COLUMN = 6;
	/** The tile is inside a column and having -no other- neighbors on the row */
	public static final int TILE_INSIDE_ONE_ROW = 7;
	/** The tile is from a row and only at the right side there are other tiles */
	public static final int TILE_SIDE_RIGHT = 8;
	/** The tile is from a row and only at the left side there are other tiles */
	public static final int TILE_SIDE_LEFT = 9;
	/** The tile is from a column and only at the top side there are other tiles */
	public static final int TILE_SIDE_TOP = 10;
	/** The tile is from a column and only at the bottom side there are other tiles */
	public static final int TILE_SIDE_BOTTOM = 11;
	/** The tile is at the right/top side */
	public static final int TILE_CORNER_RIGHT_TOP = 12;
	/** The tile is at the left/top side */
	public static final int TILE_CORNER_LEFT_TOP = 13;
	/** The tile is at the right/bottom side */
	public static final int TILE_CORNER_RIGHT_BOTTOM = 14;
	/** The tile is at the left/bottom side */
	public static final int TILE_CORNER_LEFT_BOTTOM = 15;
	/** The tile is inside the drawn area */
	public static final int TILE_INSIDE = 16;
	
	/** No direction applied - e.g. used for a {@link SpecialSod} */
	public static final int TILE_DIRECTION__NONE = 0;
	/** Right direction applied - e.g. used for a {@link SpecialSod} */
	public static final int TILE_DIRECTION__RIGHT = 1;
	/** Left direction applied - e.g. used for a {@link SpecialSod} */
	public static final int TILE_DIRECTION__LEFT = 2;
	/** Up direction applied - e.g. used for a {@link SpecialSod} */
	public static final int TILE_DIRECTION__UP = 3;
	/** Down direction applied - e.g. used for a {@link SpecialSod} */
	public static final int TILE_DIRECTION__DOWN = 4;
	
	/** Defines the color black */
	public final static int COLOR__BLACK = 0x00000000;
	/** Defines the color white */
	public final static int COLOR__WHITE = 0x00FFFFFF;
	/** Defines the color red */
	public final static int COLOR__RED = 0x00FF0000;
	/** Defines the color blue */
	public final static int COLOR__BLUE = 0x000000FF;
	/** Defines the color yellow */
	public final static int COLOR__YELLOW = 0x00FFFF00;
}

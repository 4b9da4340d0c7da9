package com.rennolix.mgs.game.tools;

import com.rennolix.mgs.game.ingame.Ball;
import com.rennolix.mgs.game.ingame.GolfCourse;
import com.rennolix.mgs.game.ingame.Hole;
import com.rennolix.mgs.game.ingame.Nail;
import com.rennolix.mgs.game.ingame.Sand;
import com.rennolix.mgs.game.ingame.SpecialSod;
import com.rennolix.mgs.game.ingame.Wall;
import com.rennolix.mgs.game.ingame.WormHole;
import com.rennolix.mgs.math.Rectangle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Loads levels from an image file and creates out of it
 * walls, nails, balls, ...
 * 
 */
public class LevelLoader 
{
	/** The tolerance for checking the colors */
	public static final int COLOR_TOLERANCE = 0x10;
	/** The color code order for empty ingame objects */
	private static final int COLOR_CODE_ORDER__EMPTY = 0;
	/** The color code order for border ingame objects */
	private static final int COLOR_CODE_ORDER__BORDER = 2;
	/** The color code order for wall ingame objects */
	private static final int COLOR_CODE_ORDER__WALL = 3;
	/** The color code order for nail ingame objects */
	private static final int COLOR_CODE_ORDER__NAIL = 4;
	/** The color code order for ball ingame objects */
	private static final int COLOR_CODE_ORDER__BALL = 5;
	/** The color code order for hole ingame objects */
	private static final int COLOR_CODE_ORDER__HOLE = 6;
	/** The color code order for sand ingame objects */
	private static final int COLOR_CODE_ORDER__SAND = 7;
	/** The color code order for sod ingame objects */
	private static final int COLOR_CODE_ORDER__SOD_RIGHT = 8;
	/** The color code order for sod ingame objects */
	private static final int COLOR_CODE_ORDER__SOD_DOWN = 11;
	/** The color code order for worm hole ingame objects */
	private static final int COLOR_CODE_ORDER__WORM_HOLE_RIGHT = 12;
	/** The color code order for worm hole ingame objects */
	private static final int COLOR_CODE_ORDER__WORM_HOLE_DOWN = 15;
	/** The color code order for flower ingame objects */
	private static final int COLOR_CODE_ORDER__EXTRA_FLOWER_PINK = 16;
	/** The color code order for water ingame objects */
	private static final int COLOR_CODE_ORDER__EXTRA_WATER = 26;
	
	/** The current level */
	private int level;
	/** The defined colors which are used to define the different ingame-objects */
	private int[] colorCodes;
	
	private int[] levelMapPixels;
	/** The number of columns in the level */
	private int levelColumns;
	/** The number of rows in the level */
	private int levelRows;
	
	/** The instance of the class */
	private static LevelLoader instance = new LevelLoader();
	/**
	 * Gets the instance of the class
	 * 
	 * @return The instance of the class
	 */
	public static LevelLoader getInstance() {
		return instance;
	}
	/**
	 * Prepares the color codes and makes the class ready to use.
	 */
	private LevelLoader()
	{
		try
		{
			// The pixel at index n of this image is the colour for COLOR_CODE_ORDER n. If loading
			// fails, colorCodes stays null and every getColorCode call throws.
			Image image = Image.createImage("/res/image/level/colorcodes.png");
			colorCodes = new int[image.getWidth() * image.getHeight()];
			image.getRGB(colorCodes, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the current level and loads its map image.
	 */
	public void setLevel(int level) throws IOException
	{
		this.level = level;
		prepareLevelImageArray();
	}
	
	/**
	 * Gets the par of the current level.
	 */
	public int getPar()
	{
		return getPar(level);
	}
	
	
	/**
	 * Reads the par of the given level from the par file (one digit per level).
	 */
	public int getPar(int level)
	{
		StringBuffer s = new StringBuffer();
		try
		{
			InputStream in = getClass().getResourceAsStream("/res/text/level/par.txt");
			byte[] bl = new byte[Constants.NUMBER_OF_LEVELS];
			// A single read may return fewer bytes than asked for, so it reads until the buffer is
			// full or the file ends.
			int read = 0;
			int count;
			while(read < bl.length && (count = in.read(bl, read, bl.length - read)) != -1)
				read += count;
			s.append(new String(bl));
			in.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// The level is 1-based: level 1 reads character 0. The par must be a single decimal digit.
		return Integer.parseInt(s.toString().substring(level-1, level));
	}
	
	/**
	 * Gets the color-code for the requested order
	 * 
	 * @param colorCodeOrder The color code order
	 * @return The requested color code
	 */
	private int getColorCode(int colorCodeOrder) throws IOException
	{
		// The alpha byte is dropped so the codes compare as plain RGB.
		return colorCodes[colorCodeOrder] & 0xFFFFFF;
	}

	/**
	 * Prepares the array with the level data.
	 */
	private void prepareLevelImageArray() throws IOException
	{
		levelMapPixels = null;
		Image levelMap = Image.createImage(new StringBuffer().append("/res/image/level/").append(level).append(".png").toString());
		levelMapPixels = new int[levelMap.getWidth() * levelMap.getHeight()];
		levelMap.getRGB(levelMapPixels, 0, levelMap.getWidth(), 0, 0, levelMap.getWidth(), levelMap.getHeight());
		levelColumns = levelMap.getWidth();
		levelRows = levelMap.getHeight();
	}
	
	/**
	 * Gets the size of the current level map in pixels.
	 */
	public Rectangle getMapSize() throws IOException
	{
		Image levelMap = Image.createImage(new StringBuffer().append("/res/image/level/").append(level).append(".png").toString());
		Rectangle mapSize = new Rectangle();
		// One map pixel becomes one minimum-size tile, so a 40x30 image gives a 400x300 map.
		mapSize.width = levelMap.getWidth() * Constants.MINIMUM_TILE_WIDTH;
		mapSize.height = levelMap.getHeight() * Constants.MINIMUM_TILE_HEIGHT;
		return mapSize;
	}
	
	/**
	 * Checks whether two colors are equal within the color tolerance.
	 */
	private boolean checkColorEquality(int color1, int color2)
	{
		int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        
		// The bounds are strict, so each channel may differ by at most 15 (0x10 - 1).
		if(r1 > r2 - COLOR_TOLERANCE && r1 < r2 + COLOR_TOLERANCE &&
				g1 > g2 - COLOR_TOLERANCE && g1 < g2 + COLOR_TOLERANCE &&
				b1 > b2 - COLOR_TOLERANCE && b1 < b2 + COLOR_TOLERANCE)
			return true;
		return false;
	}
	
	/**
	 * Loads the map for the ingame 
	 * 
	 * @return The loaded base map
	 */
	public int[] loadMap() throws IOException
	{
		int obstacleColor = getColorCode(COLOR_CODE_ORDER__BORDER);
		int emptyTileColor = getColorCode(COLOR_CODE_ORDER__EMPTY);

		int[] matrix = new int[levelColumns * levelRows];

		// Derive the tile ids from the level image pixels
		for (int i = 0; i < matrix.length; i++){
			int col = i % levelColumns;
			int row = (i - col) / levelColumns;
			int color = levelMapPixels[i] & 0xffffff;
			// Pixels are read row by row; the left and upper neighbours were already set, so they
			// decide the tile id. Outside the map, in column 0 and row 0, they count as empty.
			if(checkColorEquality(color, obstacleColor))
				matrix[row * levelColumns + col] = Constants.TILE_ALONE;
			else if(!checkColorEquality(color, emptyTileColor) && col > 0 && matrix[row * levelColumns + col - 1] != Constants.TILE_EMPTY) {
				if (matrix[row * levelColumns + col - 1] > 2){
					if (row > 0 && matrix[(row - 1) * levelColumns + col] > 2 && matrix[(row - 1) * levelColumns + col] < 13){
						matrix[row * levelColumns + col] = 4 + matrix[(row - 1) * levelColumns + col];
					}else {
						matrix[row * levelColumns + col] = 3 + (matrix[row * levelColumns + col - 1] - 2) % 4;
					}
				} else {
					matrix[row * levelColumns + col] = 3;
				}
			}
		}
		// Mark border tiles that touch other tiles with the alternative border tile
		for (int i = 0; i < matrix.length; i++){
			int col = i % levelColumns;
			int row = (i - col) / levelColumns;
			
			int id;
			int above = (row - 1) * levelColumns + col;
			int left = row * levelColumns + col - 1;
			int right = row * levelColumns + col + 1;
			int below = (row + 1) * levelColumns + col;
			
			id = matrix[(row) * levelColumns + col];
			above = above < 0 ? -1 : above;
			// In column 0, col - 1 would wrap into the row above, so it has no left neighbour.
			left = col == 0 ? -1 : left;
			// For the last column, col + 1 wraps into the next row, so it is treated as having no
			// neighbour.
			right = right >= (row + 1) * levelColumns ? -1 : right;
			below = below >= levelRows * levelColumns ? -1 : below;
			
			// A border tile that touches other tiles gets id 2.
			if(id == Constants.TILE_ALONE && ((below != -1 && (matrix[below] == 1 || matrix[below] == 2) && matrix[below] != Constants.TILE_EMPTY) ||
					(above != -1 && matrix[above] > 2 && ((left != -1 && matrix[left] > 2) || (right != -1 && matrix[right] > 2))) ||
					(above != -1 && matrix[above] == 1 && below != -1 && matrix[below] > 2 && matrix[below] != Constants.TILE_EMPTY))){
				matrix[i] = Constants.TILE_ALONE + 1;
			}
		}

		return matrix;
	}
	
	/**
	 * Loads all ingame-objects inside of the level which have the same color
	 * as the requested.
	 * 
	 * @param color The color code
	 * @return A list with the rectangles for the following ingame-objects
	 */
	private Vector loadObjects(int color)
	{
		Vector rectanglesVector = new Vector();
		
		for(int i = 0 ; i < levelColumns * levelRows ; ++i)
		{
			if(checkColorEquality(levelMapPixels[i] & 0xFFFFFF, color))
			{
				// A block starts where neither the left nor the upper neighbour, if the map has
				// one, is of its colour.
				if(i % levelColumns == 0 || !checkColorEquality(levelMapPixels[i - 1] & 0xFFFFFF, color))
				{
					if(i < levelColumns || !checkColorEquality(levelMapPixels[i - levelColumns] & 0xFFFFFF, color))
					{
						int col = i % levelColumns;
						int row = (i - col) / levelColumns;
						
						Rectangle r = new Rectangle();
						r.x = col * Constants.MINIMUM_TILE_WIDTH;
						r.y = row * Constants.MINIMUM_TILE_HEIGHT;

						// The scans stop at the first pixel of another colour, or at the right or
						// bottom edge of the map.
						for(int j = i ; ; ++j)
						{
							if(j - i == levelColumns - col || !checkColorEquality(levelMapPixels[j] & 0xFFFFFF, color))
							{
								r.width = (j - i) * Constants.MINIMUM_TILE_WIDTH;
								for(int k = i ; ; k += levelColumns)
								{
									if(k >= levelMapPixels.length || !checkColorEquality(levelMapPixels[k] & 0xFFFFFF, color))
									{
										r.height = ((k - i) / levelColumns) * Constants.MINIMUM_TILE_HEIGHT;
										break;
									}
								}
								break;
							}
						}
						rectanglesVector.addElement(r);
					}
				}
			}
		}
		
		return rectanglesVector;
	}
	
	/**
	 * Loads all walls from a map 
	 * 
	 * @param golfCourse The golf course of the level
	 * @return The loaded level objects
	 */
	public Wall[] loadWalls(GolfCourse golfCourse) throws IOException
	{
		Vector rectanglesVector = loadObjects(getColorCode(COLOR_CODE_ORDER__WALL));
	
		Wall[] walls = new Wall[rectanglesVector.size()];
		
		for(int i = 0 ; i < walls.length ; ++i)
		{
			Rectangle r = ((Rectangle)rectanglesVector.elementAt(i));
			walls[i] = new Wall(golfCourse, r.width, r.height, r.x, r.y);
		}
		return walls;
	}
	
	/**
	 * Loads all worm holes from a map 
	 * 
	 * @param golfCourse The golf course of the level
	 * @return The loaded level objects
	 */
	public WormHole[] loadWormHoles(GolfCourse golfCourse) throws IOException
	{
		Vector rectanglesVector = new Vector();
		Vector directions = new Vector();
		
		for(int i = COLOR_CODE_ORDER__WORM_HOLE_RIGHT ; i <= COLOR_CODE_ORDER__WORM_HOLE_DOWN ; ++i)
		{
			Vector rectsVector = loadObjects(getColorCode(i));
			for(int j = 0 ; j < rectsVector.size() ; ++j)
			{
				rectanglesVector.addElement(rectsVector.elementAt(j));
				// The colour order is stored so its offset from the _RIGHT order gives a direction
				// from 1 to 4.
				directions.addElement(new Integer(i));
			}
		}

		// Rectangles are paired in order of discovery, the same colour first, then row by row. An
		// odd count throws on j + 1.
		WormHole[] wormHoles = new WormHole[rectanglesVector.size() / 2];	
		
		for(int j = 0 ; j < rectanglesVector.size() ; j += 2)
		{
			Rectangle r1 = ((Rectangle)rectanglesVector.elementAt(j));
			Rectangle r2 = ((Rectangle)rectanglesVector.elementAt(j + 1));

			wormHoles[j / 2] = new WormHole(golfCourse, r1.x, r1.y, 
					(((Integer)directions.elementAt(j)).intValue() - COLOR_CODE_ORDER__WORM_HOLE_RIGHT + 1), 
					r2.x, r2.y, 
					(((Integer)directions.elementAt(j + 1)).intValue() - COLOR_CODE_ORDER__WORM_HOLE_RIGHT + 1));
			
		}
		return wormHoles;
	}
	
	/**
	 * Loads all nails from a map 
	 * 
	 * @param golfCourse The golf course of the level
	 * @return The loaded level objects
	 */
	public Nail[] loadNails(GolfCourse golfCourse) throws IOException
	{
		Vector rectanglesVector = loadObjects(getColorCode(COLOR_CODE_ORDER__NAIL));

		Nail[] nails = new Nail[rectanglesVector.size()];

		for(int i = 0 ; i < nails.length ; ++i)
		{
			Rectangle r = ((Rectangle)rectanglesVector.elementAt(i));
			nails[i] = new Nail(golfCourse, r.x, r.y);
		}		
		
		return nails;
	}
	
	/**
	 * Loads the ball from a map 
	 * 
	 * @param golfCourse The golf course of the level
	 * @return The loaded level objects
	 */
	public Ball loadBall(GolfCourse golfCourse) throws IOException
	{
		Vector rectanglesVector = loadObjects(getColorCode(COLOR_CODE_ORDER__BALL));

		// The first match is used, so the level needs at least one ball pixel block; none throws.
		Rectangle r = ((Rectangle)rectanglesVector.elementAt(0));
		
		return new Ball(golfCourse, r.x, r.y);
	}
	
	/**
	 * Loads the hole from a map 
	 * 
	 * @param golfCourse The golf course of the level
	 * @return The loaded level objects
	 */
	public Hole loadHole(GolfCourse golfCourse) throws IOException
	{
		Vector rectanglesVector = loadObjects(getColorCode(COLOR_CODE_ORDER__HOLE));

		Rectangle r = ((Rectangle)rectanglesVector.elementAt(0));
		
		return new Hole(golfCourse, r.x, r.y, true);
	}
	
	/**
	 * Loads all sands from a map 
	 * 
	 * @param golfCourse The golf course of the level
	 * @return The loaded level objects
	 */
	public Sand[] loadSands(GolfCourse golfCourse) throws IOException
	{
		Vector rectanglesVector = loadObjects(getColorCode(COLOR_CODE_ORDER__SAND));
	
		Sand[] sands = new Sand[rectanglesVector.size()];
		
		for(int i = 0 ; i < sands.length ; ++i)
		{
			Rectangle r = ((Rectangle)rectanglesVector.elementAt(i));
			sands[i] = new Sand(golfCourse, r.width, r.height, r.x, r.y);
		}
		return sands;
	}
	
	/**
	 * Loads all sods from a map 
	 * 
	 * @param golfCourse The golf course of the level
	 * @return The loaded level objects
	 */
	public SpecialSod[] loadSpecialSods(GolfCourse golfCourse) throws IOException
	{
		Vector rectanglesVector = new Vector();
		Vector directions = new Vector();
		
		for(int i = COLOR_CODE_ORDER__SOD_RIGHT ; i <= COLOR_CODE_ORDER__SOD_DOWN ; ++i)
		{
			Vector rectsVector = loadObjects(getColorCode(i));
			for(int j = 0 ; j < rectsVector.size() ; ++j)
			{
				rectanglesVector.addElement(rectsVector.elementAt(j));
				directions.addElement(new Integer(i));
			}
		}

		SpecialSod[] sods = new SpecialSod[rectanglesVector.size()];
		
		for(int i = 0 ; i < sods.length ; ++i)
		{
			Rectangle r = ((Rectangle)rectanglesVector.elementAt(i));
			sods[i] = new SpecialSod(golfCourse, r.width, r.height, r.x, r.y, 
					(((Integer)directions.elementAt(i)).intValue() - COLOR_CODE_ORDER__SOD_RIGHT + 1)); 
		}
		return sods;
	}
	
	public Rectangle[] loadDecorations()throws IOException
	{
		Vector decos = new Vector();

		for(int i = COLOR_CODE_ORDER__EXTRA_FLOWER_PINK ; i <= COLOR_CODE_ORDER__EXTRA_WATER; ++i)
		{
			Vector rectsVector = loadObjects(getColorCode(i));
			for(int j = 0 ; j < rectsVector.size() ; ++j)
			{
				Rectangle r = ((Rectangle)rectsVector.elementAt(j));
				// Each decoration loads its own image by colour order, e.g. order 16 loads 16.png,
				// so shapes with the same colour still get separate images.
				r.image = Image.createImage(new StringBuffer().append("/res/image/ingame/").append(i).append(".png").toString());				 
				decos.addElement(r);
			}
		}

		Rectangle[] decosA = new Rectangle[decos.size()];
		decos.copyInto(decosA);
		
		return decosA;
	}
}

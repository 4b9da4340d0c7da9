package com.rennolix.mgs.game.tools;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * The camera of a game. Creates the view window to the ingame that is
 * automatically moved according to the size and position of the ingame.
 * 
 */
public class Camera 
{
	/**
	 * Camera that follows the sprite passed to setCameraType, clamped so the view never leaves the
	 * layer manager area.
	 */
	public static final int CAMERA_TYPE__SPRITE = 0;
	/**
	 * Camera that updateView never moves; only setPosition or showPoint change it.
	 */
	public static final int CAMERA_TYPE__FREE = 1;
	
	/**
	 * Pixels the camera moves per updateView call while sliding toward its target; also the
	 * tolerance at which sliding stops.
	 */
	private static final int SLIDE_STEP = 5;
	/** The type of this camera (one of the CAMERA_TYPE constants) */
	private int cameraType;
	/** The position on x-axis */
	public int x = 0;
	/** The position on y-axis */
	public int y = 0;
	/** The with of the camera **/
	public int width = 0;
	/** The height of the camera **/
	public int height = 0;
	/** Offset on the x-axis */
	public int offsetX = 0;
	/** Offset on the y-axis */
	public int offsetY = 0;
	/** Whether the camera is sliding on the x-axis or not */
	private boolean slidingX = false;
	/** Whether the camera is sliding on the y-axis or not */
	private boolean slidingY = false;
	/** The target point on the x-axis to where the camera is sliding */
	private int targetX = 0;
	/** The target point in the y-axis to where the camera is sliding */
	private int targetY = 0;
	/** Half width */
	private int screenCenterX;
	/** Half height */
	private int screenCenterY;
	/** The center of the sprite on the x-axis */
	private int spriteCenterX;
	/** The center of the sprite on the y-axis */
	private int spriteCenterY;
	/** The {@link LayerManager} to where the camera belongs */
	private LayerManager layerManager;
	/** The set width of the {@link LayerManager} */
	private int layerManagerWidth;
	/** The set height of the {@link LayerManager} */
	private int layerManagerHeight;
	/** The sprite used with the sprite camera type */
	private Sprite sprite;

	/**
	 * Creates a new view camera.
	 * 
	 * @param layerManager The {@link LayerManager} where the camera belongs to
	 * @param width The with of the {@link LayerManager}
	 * @param height The height of the {@link LayerManager}
	 */
	public Camera(LayerManager layerManager, int width, int height)
	{
		// setSize is not called here, so width, height and the screen centers stay 0 until it is.
		setBase(layerManager, width, height);
	}
	
	/**
	 * Defines the {@link LayerManager} to where the camera belongs to.
	 * 
	 * @param layerManager The {@link LayerManager} where the camera belongs to
	 * @param width The with of the {@link LayerManager}
	 * @param height The height of the {@link LayerManager}
	 */
	public void setBase(LayerManager layerManager, int width, int height)
	{
		this.layerManager = layerManager;
		this.layerManagerWidth = width;
		this.layerManagerHeight = height;
	}
	
	/**
	 * Sets a new position for the camera
	 * 
	 * @param x The new x-position
	 * @param y The new y-position
	 */
	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Sets a new size for the camera
	 * 
	 * @param width The with
	 * @param height The height
	 */
	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		// Half sizes are cached for clamping; an odd width rounds down, e.g. 175 gives 87.
		this.screenCenterX = width / 2;
		this.screenCenterY = height / 2;
	}
	
	/**
	 * Sets a new offset for the camera
	 * 
	 * @param offsetX The new x-position
	 * @param offsetY The new y-position
	 */
	public void setOffset(int offsetX, int offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	/**
	 * Returns the type of this camera
	 * 
	 * @return The type of this camera
	 */
	public int getCameraType()
	{
		return cameraType;
	}
	
	/**
	 * Defines the type of this camera
	 * If the type {@link #CAMERA_TYPE__FREE} is set the camera will not be moved bu itself.
	 * 
	 * @param cameraType The camera-type
	 */
	public void setCameraType(int cameraType)
	{
		// Passing a null sprite leaves a sprite camera idle, since updateView only moves it when a
		// sprite is set.
		this.setCameraType(cameraType, null);
	}
	
	/**
	 * Defines the type of this camera
	 * If the type {@link #CAMERA_TYPE__SPRITE} is set, a sprite must be set
	 * else this value will be ignored.
	 * 
	 * @param cameraType The camera-type
	 * @param sprite The sprite to be used for the {@link #CAMERA_TYPE__SPRITE} type
	 */
	public void setCameraType(int cameraType, Sprite sprite)
	{
		this.cameraType = cameraType;
		this.sprite = sprite;
		if(sprite != null)
			defineTarget(sprite);
	}
	
	/**
	 * Defines the target to where the camera slides for the given sprite
	 * 
	 * @param sprite The the sprite to be used 
	 */
	public void defineTarget(Sprite sprite)
	{
		// The target is the camera center clamped to keep the view inside the map. With a map
		// width of 400, a view width of 176 (half 88) and a sprite center at 380, targetX is 400 -
		// 88 = 312.
		this.spriteCenterX = sprite.getX() + sprite.getWidth() / 2;
		this.spriteCenterY = sprite.getY() + sprite.getHeight() / 2;
		// Sliding is armed only on axes where the map is larger than the view; on other axes the
		// camera does not follow the sprite.
		if(layerManagerWidth > width)
		{
			slidingX = true;
			if(spriteCenterX < screenCenterX)
				targetX = screenCenterX;
			else if(spriteCenterX > layerManagerWidth - screenCenterX)
				targetX = layerManagerWidth - screenCenterX;
			else
				targetX = spriteCenterX;
		}
		if(layerManagerHeight > height)
		{
			slidingY = true;
			if(spriteCenterY < screenCenterY)
				targetY = screenCenterY;
			else if(spriteCenterY > layerManagerHeight - screenCenterY)
				targetY = layerManagerHeight - screenCenterY;
			else
				targetY = spriteCenterY;
		}
	}
	
	/**
	 * Defines the top-left corner for the view-window according to
	 * the set coordinates.
	 * 
	 * @param x The x-position
	 * @param y The y-position
	 */
	public void showPoint(int x, int y)
	{
		// A map no wider than the view always pins x to 0 on this axis.
		if(x < screenCenterX || layerManagerWidth <= width)
			this.x = 0;
		else if(x > layerManagerWidth - screenCenterX)
			this.x = layerManagerWidth - width;
		else
			this.x = x - screenCenterX;
		
		if(y < screenCenterY || layerManagerHeight <= height)
			this.y = 0;
		else if(y > layerManagerHeight - screenCenterY)
			this.y = layerManagerHeight - height;
		else
			this.y = y - screenCenterY;
	}
	
	/**
	 * Updates the view-window.
	 */
	public void updateView()
	{
		if(cameraType == CAMERA_TYPE__SPRITE)
		{
			if(sprite != null)
			{
				this.spriteCenterX = sprite.getX() + sprite.getWidth() / 2;
				this.spriteCenterY = sprite.getY() + sprite.getHeight() / 2;
	
				if(layerManagerWidth > width)
				{
					if(slidingX)
					{
						// The distance from the current view center to the target; the camera
						// moves SLIDE_STEP toward it each frame until within SLIDE_STEP.
						int diff = x + width / 2 - targetX;
						if(diff <= -SLIDE_STEP)
							x += SLIDE_STEP;
						else if(diff >= SLIDE_STEP)
							x -= SLIDE_STEP;
						else
							slidingX = false;
					}
					else
					{
						// Once sliding has finished, the view snaps to the sprite every frame,
						// clamped to the map edges.
						if(spriteCenterX < screenCenterX)
							x = 0;
						else if(spriteCenterX > layerManagerWidth - screenCenterX)
							x = layerManagerWidth - width;
						else
							x = spriteCenterX - screenCenterX;
					}
				}
				if(layerManagerHeight > height)
				{
					if(slidingY)
					{

						int diff = y + height / 2 - targetY;
						if(diff <= -SLIDE_STEP)
							y += SLIDE_STEP;
						else if(diff >= SLIDE_STEP)
							y -= SLIDE_STEP;
						else
							slidingY = false;
					}
					else
					{
						if(spriteCenterY < screenCenterY)
							y = 0;
						else if(spriteCenterY > layerManagerHeight - screenCenterY)
							y = layerManagerHeight - height;
						else
							y = spriteCenterY - screenCenterY;
					}
				}
			}
		}
		// The offset shifts only the rendered window; x and y stay in map coordinates.
		layerManager.setViewWindow(x - offsetX, y - offsetY, width, height);
	}
}

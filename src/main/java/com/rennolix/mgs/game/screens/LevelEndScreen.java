/*
 * Full-screen message canvas drawing a striped tiled background, a centred backdrop image, an
 * optional top image and a stack of pre-rendered text lines centred as a block. show() starts a
 * thread that repaints every 250 ms and makes this canvas current. A key press or tap moves the
 * state to EXIT unless it is WAIT; the thread then switches to previousDisplay and ends, which
 * lets waitForClose return. Each text line is kept as matching entries in textLines and
 * textLinesState, with an optional icon in imageOfTextTable keyed by the line's image.
 */
package com.rennolix.mgs.game.screens;

import com.rennolix.jbf.JBManager;
import com.rennolix.mgs.game.MiniGolfMidlet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class LevelEndScreen extends Canvas implements Runnable
{

    //States of level end screen. 
    public static final int STATE__IDLE = 0;
    /**
     * In WAIT, key and pointer presses are ignored, so only setState can end the screen.
     */
    public static final int STATE__WAIT = 1;
    public static final int STATE__EXIT = 2;
    
    //States of text line
    public static final int TEXT_LINE_STATE__NORMAL = 0;
    public static final int TEXT_LINE_STATE__FLICKER = 1;
    
    private MiniGolfMidlet midlet;
    
    /**
     * Screen restored when the loop exits; captured as the current one during initialisation and
     * replaceable through setNextDisplay.
     */
    private Displayable previousDisplay;
    
    private Thread thread;
    
    private Image backgroundImage;

    private Image topImage;
    
    //Text line spacing in pixel
    private int textSpace = 10;
    
    private Vector textLines;
    
    /**
     * Integer states, index-aligned with textLines; every add and remove touches both.
     */
    private Vector textLinesState;
    
    private Hashtable imageOfTextTable;
    
    private TiledLayer background;
    
    private int screenCenterX;
    private int screenCenterY;
    
    private int state = STATE__IDLE;
    
    /**
     * Toggled on each paint, so FLICKER lines are drawn on every second paint.
     */
    private boolean flicker = false;

    public LevelEndScreen(MiniGolfMidlet midlet, Image loadedImage)
    {
        // initialize loads the default backdrop first, which the given image then replaces.
        initialize(midlet);

        this.backgroundImage = loadedImage;
    }

    public LevelEndScreen(MiniGolfMidlet midlet)
    {
        initialize(midlet);
    }

    public void initialize(MiniGolfMidlet midlet)
    {
        this.midlet = midlet;

        this.setFullScreenMode(true);

        previousDisplay = Display.getDisplay(midlet).getCurrent();

        try
        {
            backgroundImage = Image.createImage("/res/image/framework/bg3.png");
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        Image tiledBackground = null;

        try
        {
            tiledBackground = Image.createImage("/res/image/ingame/background.png");
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        // The background image holds two tiles side by side, hence half its width per column; the
        // extra column and row cover the remainder. Example: a 240-wide screen and a 40-wide image
        // give tiles 20 wide and 240 / 20 + 1 = 13 columns.
        int backgroundColumns = (this.getWidth() / (tiledBackground.getWidth() / 2)) + 1;
        int backgroundRows = (this.getHeight() / tiledBackground.getHeight()) + 1;

        background = new TiledLayer(backgroundColumns, backgroundRows, tiledBackground, tiledBackground.getWidth() / 2, tiledBackground.getHeight());
        background.fillCells(0, 0, backgroundColumns, backgroundRows, 1);

        // Overwrites every even row with tile 2, giving alternating stripes of tiles 2 and 1.
        for (int i = 0; i < backgroundRows; i += 2)
        {
            background.fillCells(0, i, backgroundColumns, 1, 2);
        }

        textLines = new Vector();
        textLinesState = new Vector();
        imageOfTextTable = new Hashtable();
        
        screenCenterX = (getWidth() / 2);
        screenCenterY = (getHeight() / 2);
    }

    public void setState(int state)
    {
        this.state = state;
    }
    
    public void setNextDisplay(Displayable nextDisplay)
    {
        previousDisplay = nextDisplay;
    }
    
    public void setTextSpace(int textSpace)
    {
        // The value is added to the default 10, so setTextSpace(5) gives 15 pixels per line;
        // clear() restores 10.
        this.textSpace = textSpace + 10;
    }
    
    public void setTopImage(Image image)
    {
        topImage = image;
    }
    
    public void addText(String text)
    {
        addText(text, TEXT_LINE_STATE__NORMAL);
    }
    
    public void addText(String text, int state)
    {
        addText(text, state, null);
    }
    
    public void addText(String text, Image image)
    {
        addText(text, TEXT_LINE_STATE__NORMAL, image);
    }
    
    private void addText(String text, int state, Image image)
    {
        textLinesState.addElement(new Integer (state));
        // Text is turned into an image when it is added, using the 10x10 font, so paint only draws
        // images.
        textLines.addElement(JBManager.getInstance().getTextImage(text, "10x10"));
        if (image != null) {
            imageOfTextTable.put(textLines.lastElement(), image);
        }
    }
    
    public void removeTextFromEnd(int count)
    {
        // Removes count lines from the end; count must not exceed the number of lines, as
        // lastElement throws on an empty Vector.
        for (int i = count - 1; i >= 0; --i)
        {
            imageOfTextTable.remove(textLines.lastElement());
            // By index: removeElement would drop the first equal state or text image.
            textLinesState.removeElementAt(textLinesState.size() - 1);
            textLines.removeElementAt(textLines.size() - 1);
        }
    }
    
    public void clearText()
    {
        textLines.removeAllElements();
        textLinesState.removeAllElements();
        imageOfTextTable.clear();
    }
    
    public void clearTopImage()
    {
        topImage = null;
    }
    
    public void clear()
    {
        textSpace = 10;
        clearTopImage();
        clearText();
    }
    
    public void show()
    {
        thread = new Thread(this);
        // waitForClose joins this thread, so show must be called before it.
        thread.start();

        Display.getDisplay(midlet).setCurrent(this);
    }
    
    public void waitForClose()
    {
        try
        {
            thread.join();
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }
    }
    
    public void paint(Graphics g)
    {
        background.paint(g);
        
        g.drawImage(backgroundImage, screenCenterX, screenCenterY, Graphics.VCENTER | Graphics.HCENTER);
        
        // Block height is the top image plus one textSpace more than the line count. Example:
        // three lines, spacing 10, no top image gives 40, so the last line's top is at centreY +
        // 10, the first's at centreY - 10, and a top image would start at centreY - 20.
        int totalHeight = (topImage != null ? topImage.getHeight() : 0) + ((textLines.size() + 1) * textSpace);
        
        for (int i = textLines.size() - 1; i >= 0; --i)
        {
            switch (((Integer)textLinesState.elementAt(i)).intValue())
            {
                case TEXT_LINE_STATE__NORMAL:
                    Image textImage = (Image)textLines.elementAt(i);
                    Image imageOfText = (Image)imageOfTextTable.get(textImage);
                    int location = (screenCenterY - ((textLines.size() - i) * textSpace) + (totalHeight / 2));
                    int imageOfTextWidthHalf = 0;
                    if (imageOfText != null) {
                        imageOfTextWidthHalf = (imageOfText.getWidth() / 2);
                        // The icon is centred on the text's left edge, moved 2 pixels left and up,
                        // and the text is shifted right by half the icon width to make room.
                        g.drawImage(imageOfText, screenCenterX - (textImage.getWidth() / 2) - 2, 
                                                 location - 2, 
                                                 Graphics.TOP | Graphics.HCENTER);
                    }
                    g.drawImage(textImage, screenCenterX + imageOfTextWidthHalf,
                                           location,
                                           Graphics.TOP | Graphics.HCENTER);
                    break;
                    
                case TEXT_LINE_STATE__FLICKER:
                    // FLICKER lines skip any icon and are left out whenever flicker is true.
                    if (!flicker)
                    {
                        g.drawImage((Image)textLines.elementAt(i), 
                                    screenCenterX, 
                                    screenCenterY - ((textLines.size() - i) * textSpace) + (totalHeight / 2), 
                                    Graphics.TOP | Graphics.HCENTER);
                    }
                    break;
            }
        }
        
        if (topImage != null)
        {
            g.drawImage(topImage, screenCenterX, screenCenterY - (totalHeight / 2), Graphics.TOP | Graphics.HCENTER);
        }
        
        flicker = !flicker;
    }
    
    protected void keyPressed(int keyCode)
    {
        // Any key ends the screen unless the state is WAIT.
        if (state != STATE__WAIT)
        {
            state = STATE__EXIT;
        }
    }
    
    protected void pointerPressed(int x, int y)
    {
        if (state != STATE__WAIT)
        {
            state = STATE__EXIT;
        }
    }
    
    public void run()
    {
        while (true)
        {
            // The state is polled every 250 ms, so the screen closes up to that long after a
            // press.
            if (state == STATE__EXIT)
            {
                Display.getDisplay(midlet).setCurrent(previousDisplay);
                return;
            }
            
            repaint();
            
            try
            {
                Thread.sleep(250);
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }
    }
}

/*
 * Full-screen yes/no dialog asking whether to enable sounds. show() makes it current and starts a
 * thread that polls the exit flag every 250 ms and then restores the screen that was current at
 * construction. A caller blocks in waitForClose and then reads getDialogResult. The left soft key
 * or a tap in the bottom-left 50-pixel corner answers YES, and the right soft key or the
 * bottom-right corner answers NO.
 */
package com.rennolix.mgs.game.screens;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**It's time to configure sound engine!**/
public class SoundConfigScreen extends Canvas implements Runnable
{
    /**NO**/
    public static final byte DIALOG_RESULT__NO = 0;
    
    /**YES**/
    public static final byte DIALOG_RESULT__YES = 1;
    
    private MIDlet midlet;
    
    private Displayable previousScreen;
    
    private Thread thread;
    
    //An exit flag, set on the event thread and polled by run()...
    private volatile boolean exit = false;
    
    //Result of dialog...
    private byte dialogResult;
    
    //A textual image containing our question to user...
    private final Image enableSounds;
    
    private final Image yes;
    private final Image no;
    
    public SoundConfigScreen(MIDlet midlet)
    {
        this.midlet = midlet;

        previousScreen = Display.getDisplay(midlet).getCurrent();

        this.setFullScreenMode(true);
        enableSounds = JBManager.getInstance().getTextImage("ENABLE SOUNDS?", "10x10");
        
        // For this one platform name the labels also carry the key hints shown.
        if (KeyCodeAdapter.getInstance().getPlatformName().equals("blackberry"))
        {
            yes = JBManager.getInstance().getTextImage("YES (q)", "10x10");
            no = JBManager.getInstance().getTextImage("NO (p)", "10x10");
        }
        else
        {
            yes = JBManager.getInstance().getTextImage("YES", "10x10");
            no = JBManager.getInstance().getTextImage("NO", "10x10");
        }
    }
    
    public byte getDialogResult()
    {
        return dialogResult;
    }
    
    public void show()
    {
        Display.getDisplay(midlet).setCurrent(this);
        
        thread = new Thread(this);
        thread.start();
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
    
    protected void keyPressed(int keyCode)
    {
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        
        //Key codes as adapted by KeyCodeAdapter
        switch (keyCode)
        {
            case KeyCodeAdapter.KEY_SOFT_RIGHT:
                dialogResult = DIALOG_RESULT__NO;
                exit = true;
                break;
            
            case KeyCodeAdapter.KEY_SOFT_LEFT:
                dialogResult = DIALOG_RESULT__YES;
                exit = true;
                break;
            
            default:
                break;
        }
    }
    
    protected void pointerPressed(int x, int y)
    {
        // Both hot spots are 50-pixel squares at the bottom corners: on a 240x320 screen a tap at
        // (20, 300) gives YES and one at (220, 300) gives NO, and the YES test runs first if the
        // squares overlap.
        if (x < 50 && y > (getHeight() - 50))
        {
            dialogResult = DIALOG_RESULT__YES;
            exit = true;
        }
        else if (x > (getWidth() - 50) && y > (getHeight() - 50))
        {
            dialogResult = DIALOG_RESULT__NO;
            exit = true;
        }
    }
    
    protected void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(enableSounds, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        
        // The labels sit in the bottom corners, matching the soft keys and tap areas.
        g.drawImage(yes, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(no, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }
    
    public void run()
    {
        while (!exit)
        {
            try
            {
                Thread.sleep(250);
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }

        Display.getDisplay(midlet).setCurrent(previousScreen);
    }
}

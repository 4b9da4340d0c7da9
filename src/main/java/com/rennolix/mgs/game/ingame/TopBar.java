package com.rennolix.mgs.game.ingame;

import com.rennolix.jbf.JBManager;
import com.rennolix.mgs.game.MiniGolfProcessor;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 *
 * The top bar of the ingame screen.
 *
 */
public class TopBar {
   private static final int CAMERA_TILE_WIDTH = 11;
   private static final int CAMERA_TILE_HEIGHT = 11;
   
   private Bar bar;
   private TiledLayer cameraLayer;
   private Image cameraImage;
   private Image clockImage;
   private Image clubImage;

   private final Image[] numbers;

   /**
    * Constructs a new top bar
    * @param width the width of the bar
    */
   public TopBar(int width) {
      try {
         bar = new Bar(width);
         clockImage = Image.createImage("/res/image/ingame/clock.png");
         clubImage = Image.createImage("/res/image/ingame/club.png");
         cameraImage = Image.createImage("/res/image/ingame/camera.png");
         // The camera image holds 6 tiles of 11 pixels; the layer shows 4 of them. If any image
         // load fails, cameraLayer stays null and setCell throws below.
         cameraLayer = new TiledLayer(cameraImage.getWidth() / CAMERA_TILE_WIDTH - 2, cameraImage.getHeight() / CAMERA_TILE_HEIGHT, cameraImage, CAMERA_TILE_WIDTH, CAMERA_TILE_HEIGHT);                 
      } catch (IOException ex) {
         ex.printStackTrace();
      }
      
      cameraLayer.setCell(0, 0, 1);
      cameraLayer.setCell(1, 0, 2);
      
      numbers = new Image[10];
      for (int i = 9; i >= 0; i--) {
         // Digits are prebuilt images indexed by value, so paint can draw numbers one character at
         // a time.
         numbers[i] = JBManager.getInstance().getTextImage(Integer.toString(i), "10x10");
      }
   }

   /**
    * Sets the position of the bar and places the camera indicator on it
    * @param x x-coordinate
    * @param y y-coordinate
    */
   public void setPosition(int x, int y) {
      bar.setPosition(x, y);
      // The x position ignores the bar's x, so the camera sits 5 pixels from the right edge only
      // when the bar starts at 0.
      cameraLayer.setPosition(bar.getSpecifiedWidth() - cameraLayer.getWidth() - 5, bar.getY() + (bar.getHeight() - cameraLayer.getHeight()) / 2);
   }

   /**
    * Returns the width of the bar
    * @return the width of the bar
    */
   public int getWidth() {
      return bar.getWidth();
   }
   
   private void updateTimeValue() {
      try {
         // Any failure reading the clock, including a null clock task, shows 0.
         MiniGolfProcessor.getInstance().timePassed = MiniGolfProcessor.getInstance().clockTimerTask.getValue();
      }
      catch (Exception ex) {
         MiniGolfProcessor.getInstance().timePassed = 0;
      }
   }

   /**
    * Updates the camera indicator
    * @param cameraType the current camera type
    */
   public void setCameraValue(int cameraType) {
      // Columns 2 and 3 hold the two-part indicator. Type 0 uses tiles 5 and 4; any other value
      // uses tiles 3 and 6.
      if (cameraType == 0) {
         cameraLayer.setCell(2, 0, 5);
         cameraLayer.setCell(3, 0, 4);
      }
      else {
         cameraLayer.setCell(2, 0, 3);
         cameraLayer.setCell(3, 0, 6);
      }
   }

   /**
    * Paints the bar with the time, the stroke count and the camera indicator
    * @param g the graphics context
    */
   public void paint(Graphics g) {
      updateTimeValue();
      bar.paint(g);

      int barCenter = bar.getY() + 8;

      g.drawImage(clockImage, 5, barCenter - 1, Graphics.VCENTER | Graphics.LEFT);
      String time = Integer.toString(MiniGolfProcessor.getInstance().timePassed);
      int digitPosition = 5 + clockImage.getWidth() + 2;
      // This parses each character as a digit, so a negative value would fail on the "-".
      for (int i = 0; i < time.length(); i++) {
         int digit = Integer.parseInt(time.substring(i, i + 1));
         g.drawImage(numbers[digit], digitPosition, barCenter, Graphics.VCENTER | Graphics.LEFT);
         digitPosition += numbers[digit].getWidth();
      }

      g.drawImage(clubImage, 45, barCenter, Graphics.VCENTER | Graphics.LEFT);
      String stroke = Integer.toString(MiniGolfProcessor.getInstance().strokeCount);
      digitPosition = 45 + clubImage.getWidth() + 1;
      for (int i = 0; i < stroke.length(); i++) {
         int digit = Integer.parseInt(stroke.substring(i, i + 1));
         g.drawImage(numbers[digit], digitPosition, barCenter, Graphics.VCENTER | Graphics.LEFT);
         digitPosition += numbers[digit].getWidth();
      }
      
      cameraLayer.paint(g);
   }
}

/*
 * Draws a horizontal gauge filled to a percentage value, over a black background, as either a
 * solid colour or a gradient between two colours. When fluctuation is on, setVisible(true) starts
 * a task on the gauge's own Timer that sweeps a value between 0 and 100 by one step every 10 ms.
 * Each paint copies the swept value into value, so getValue after painting reports the level shown
 * on screen. setVisible(false) cancels the sweep.
 */
package com.rennolix.mgs.game.ingame;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public class Gauge {

  public static final int DEFAULT_COLOR1 = 0xFFFF00;
  public static final int DEFAULT_COLOR2 = 0xFF0000;
  private static final int FLUCTUATION_DELAY = 10;
  private int width;
  private int height;
  private int x;
  private int y;
  private int color1 = DEFAULT_COLOR1;
  private int color2 = DEFAULT_COLOR2;
  private boolean gradient = true;
  private boolean visible = true;
  private int value = 0;
  private boolean fluctuate = false;


  /**
   * Moves the value one step per run, climbing to 100 and then falling to 0. A full round trip
   * takes 200 runs, about 2 s at 10 ms per run.
   */
  private static class FluctuationTimerTask extends TimerTask {

    private int value;
    private boolean isIncreasing;
    private final Gauge gauge;


    private FluctuationTimerTask(Gauge gauge) {
      this.gauge = gauge;
      value = 0;
      isIncreasing = true;
    }


    public int getValue() {
      return value;
    }


    public void run() {
      // The direction flips at the bounds, so the values go ..., 99, 100, 99, ... and ..., 1, 0,
      // 1, ....
      if (value >= 100) isIncreasing = false;
      else if (value <= 0) isIncreasing = true;

      if (isIncreasing) value++;
      else value--;
    }
  }
  //
  private Timer fluctuationTimer = new Timer();
  private FluctuationTimerTask fluctuationTimerTask;


  public void setLocation(int x, int y) {
    this.x = x;
    this.y = y;
  }


  public int getX() {
    return x;
  }


  public int getY() {
    return y;
  }


  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }


  /**
   * One colour turns off the gradient; color2 is kept for a later two-colour call.
   */
  public void setColor(int color) {
    color1 = color;
    gradient = false;
  }


  public void setColor(int color1, int color2) {
    this.color1 = color1;
    this.color2 = color2;
    gradient = true;
  }


  public void setFluctuation(boolean fluctuate) {
    this.fluctuate = fluctuate;
  }


  public boolean getFluctuation() {
    return fluctuate;
  }


  public void setValue(int value) {
    this.value = value;
  }


  public int getValue() {
    return this.value;
  }


  public void setVisible(boolean visible) {
    this.visible = visible;

    if (visible) {
      // A new sweep replaces the old one, which is cancelled first.
      if (fluctuationTimerTask != null) fluctuationTimerTask.cancel();
      fluctuationTimerTask = new FluctuationTimerTask(this);
      // The task runs at a fixed rate: first at once, then every FLUCTUATION_DELAY ms.
      fluctuationTimer.scheduleAtFixedRate(fluctuationTimerTask, 0, FLUCTUATION_DELAY);
    } else {
      if (fluctuationTimerTask != null) fluctuationTimerTask.cancel();
    }
  }


  public boolean isVisible() {
    return visible;
  }


  public void paint(Graphics g) {
    if (visible) {
      //
      // Draw black background.
      //
      g.setColor(0);
      g.fillRect(x, y, width, height);
      //
      // Fill Gauge based on value.
      //
      // Only a fluctuating gauge with a running sweep takes the sweep's value; else setValue's
      // stands.
      if (fluctuate && fluctuationTimerTask != null) this.value = fluctuationTimerTask.getValue();
      if (gradient) {
        int r1 = color1 >> 16 & 0xff;
        int g1 = color1 >> 8 & 0xff;
        int b1 = color1 & 0xff;
        int r2 = color2 >> 16 & 0xff;
        int g2 = color2 >> 8 & 0xff;
        int b2 = color2 & 0xff;

        int r, gr, b, prop, color;
        // The filled width is width*value/100 columns, drawn from right to left. For example,
        // width 100 and value 50 draws columns 49 down to 0.
        for (int i = width * value / 100 - 1; i >= 0; i--) {
          // prop falls from width at column 0 to 0 at the last column, so the left edge is color1
          // and a full bar ends in color2. For example, with width 101, column 50 and colours
          // FFFF00 to FF0000: prop = 50, and green = 255*50/101 = 126.
          prop = width * (width - 1 - i) / (width - 1);
          r = (r1 * prop + r2 * (width - prop)) / (width);
          gr = (g1 * prop + g2 * (width - prop)) / (width);
          b = (b1 * prop + b2 * (width - prop)) / (width);
          color = (r << 16 | gr << 8 | b);
          //
          g.setColor(color);
          g.setStrokeStyle(Graphics.SOLID);
          g.drawLine(x + i, y, x + i, y + (height - 1));
        }
      } else {
        g.setColor(color1);
        // A solid fill covers the same proportion; width 80 with value 25 gives 20 px.
        g.fillRect(x, y, width * value / 100, height);
      }
    }
  }
}

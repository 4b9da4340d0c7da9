/*
 * Draws a horizontal background strip one row tall, made of 80x16 tiles from bar.png, with every
 * cell set to tile 1 and enough columns to cover the requested width.
 */
package com.rennolix.mgs.game.ingame;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class Bar extends TiledLayer {

  private static final int BACKGROUND_TILE_WIDTH = 80;
  private static final int BACKGROUND_TILE_HEIGHT = 16;
  public static final int BAR_HEIGHT = 16;
  private int width;


  public Bar(int width) throws IOException {
    // width/80 + 1 columns always covers the width. For example, 240 gives 4 columns (320 px) and
    // 100 gives 2 columns (160 px).
    super(
        width / BACKGROUND_TILE_WIDTH + 1,
        1,
        Image.createImage("/res/image/ingame/bar.png"),
        BACKGROUND_TILE_WIDTH,
        BACKGROUND_TILE_HEIGHT);

    // The requested width is kept because the layer itself is wider, in whole tiles; callers
    // position text against this width.
    this.width = width;

    fillCells(0, 0, getColumns(), getRows(), 1);
  }


  public int getSpecifiedWidth() {
    return width;
  }
}

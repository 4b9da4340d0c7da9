/*
 * Draws the in-game bottom strip: a Bar background, the score on the left, and the menu icon and
 * label on the right. On the "blackberry" platform a centred key hint is also drawn. Text is
 * turned into images through JBManager.getTextImage with the "10x10" font. The score image is
 * rebuilt only when updateScore runs, so callers must call it after totalScore changes.
 */
package com.rennolix.mgs.game.ingame;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;
import com.rennolix.mgs.game.MiniGolfProcessor;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BottomBar {

    private Bar bar;
    private Image menuImage = null;
    private final Image menuText;
    private Image scoreText;
    private Image bottomCenterText;


    public BottomBar(int width) {
        try {
            bar = new Bar(width);
            menuImage = Image.createImage("/res/image/ingame/menu.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Only this branch creates bottomCenterText; on other platforms it stays null and paint
        // skips it.
        if(KeyCodeAdapter.getInstance().getPlatformName().equals("blackberry")){
            bottomCenterText = JBManager.getInstance().getTextImage("[4] CW - [5] CCW - [SPACE] Fire", "10x10");
            menuText = JBManager.getInstance().getTextImage("Menu (p)", "10x10");
        }else{
            menuText = JBManager.getInstance().getTextImage("Menu", "10x10");
        }
        
        updateScore();
    }


    public void setPosition(int x, int y) {
        bar.setPosition(x, y);
    }


    public void updateScore() {
        // Reads the processor's totalScore at call time and draws it as "Score N".
        scoreText = JBManager.getInstance().getTextImage(new StringBuffer("Score ").append(MiniGolfProcessor.getInstance().totalScore).toString(), "10x10");
    }


    public void paint(Graphics g) {
        bar.paint(g);
        //
        int barCenter = bar.getY() + (Bar.BAR_HEIGHT / 2);
        //
        g.drawImage(scoreText, 5, barCenter, Graphics.VCENTER|Graphics.LEFT);
        if(bottomCenterText != null)
        g.drawImage(bottomCenterText, bar.getX() + bar.getSpecifiedWidth() / 2, barCenter, Graphics.VCENTER|Graphics.HCENTER);
        // The menu text is right-aligned 5 px from the bar's width, and the icon's right edge sits
        // 2 px left of the text and 1 px higher. For example, with width 240 and text width 40,
        // the text spans 195 to 235 and the icon ends at 193.
        g.drawImage(menuImage, bar.getSpecifiedWidth() - menuText.getWidth() - 5 - 2, barCenter - 1, Graphics.VCENTER|Graphics.RIGHT);
        g.drawImage(menuText, bar.getSpecifiedWidth() - 5, barCenter, Graphics.VCENTER|Graphics.RIGHT);
    }
}

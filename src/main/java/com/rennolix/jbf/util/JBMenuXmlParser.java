/*
 * Builds menu nodes from the text read out of /res/menu.enc and stores them in the Hashtable the
 * caller passes in, keyed by node id. The constructor cuts out the main_menu, pause_menu,
 * update_menu and top_score sections in that order and hands each to parseNodes. parseNodes reads
 * each <node> block's layout, backgrounds, button images and elements into a JBMenuNode. While
 * parsing, it queues a JBAction with JBManager for image paths and copies non-empty status texts
 * into static fields of VersionCheckerThread and ScoreCheckerThread. If a section's tags are
 * missing, substring throws; the catch prints the error, the later sections are skipped, and nodes
 * already stored stay.
 */
package com.rennolix.jbf.util;

import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.gadget.ScoreCheckerThread;
import com.rennolix.jbf.gadget.VersionCheckerThread;
import com.rennolix.jbf.menu.JBBGImage;
import com.rennolix.jbf.menu.JBElement;
import com.rennolix.jbf.menu.JBMenuNode;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class JBMenuXmlParser {

    /**
     * The caller owns this table; this class only adds to it.
     */
    private final Hashtable menus;

    public JBMenuXmlParser(Hashtable menus) {
        this.menus = menus;
        try {
            String data = JBUtil.getEncryptedTxtFromFile("/res/menu.enc");
            // Only the first occurrence of each section tag is used, and any text outside the four
            // sections is ignored.
            String mainMenu = data.substring(data.indexOf("<main_menu>"),
                    data.indexOf("</main_menu>") +
                    ("</main_menu>").length());
            // Sections are parsed in order, so a node in a later section replaces an earlier node
            // with the same id.
            parseNodes(mainMenu);
            String pauseMenu = data.substring(data.indexOf("<pause_menu>"),
                    data.indexOf("</pause_menu>") +
                    ("</pause_menu>").length());
            parseNodes(pauseMenu);
            String updateMenu = data.substring(data.indexOf("<update_menu>"),
                    data.indexOf("</update_menu>") +
                    ("</update_menu>").length());
            parseNodes(updateMenu);
            String topScoreMenu = data.substring(data.indexOf("<top_score>"),
                    data.indexOf("</top_score>") +
                    ("</top_score>").length());
            parseNodes(topScoreMenu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the <node> blocks in order. Each pass cuts from the first remaining <node> to the
     * first </node>, so blocks must not nest, and then drops the text through that closing tag.
     */
    private void parseNodes(String data) {
        String tempData = data;
        while (tempData.indexOf("</node>") != -1) {
            String code;
            String xmlNode = tempData.substring(tempData.indexOf("<node>"),
                    tempData.indexOf("</node>") +
                    ("</node>").length());

            String id = ParserUtility.getValue(xmlNode, "id");
            String title = ParserUtility.getValue(xmlNode, "title");
            int title_padding = ParserUtility.getIntValue(xmlNode,
                    "title_padding");
            int left_space = ParserUtility.getIntValue(xmlNode,
                    "left_space");
            int right_space = ParserUtility.getIntValue(xmlNode,
                    "right_space");
            int top_space = ParserUtility.getIntValue(xmlNode, "top_space");
            int bottom_space = ParserUtility.getIntValue(xmlNode,
                    "bottom_space");
            String align = ParserUtility.getValue(xmlNode, "align");
            String fontKey = ParserUtility.getValue(xmlNode, "font");
            String buttonImagePath = ParserUtility.getValue(xmlNode,
                    "button");
            String selectedButtonImagePath = ParserUtility.getValue(xmlNode,
                    "button_selected");
            JBMenuNode node = new JBMenuNode(id);
            // Every node needs a <backgrounds> block; without it, substring throws and everything
            // after this node is lost.
            String bgData = xmlNode.substring(xmlNode.indexOf(
                    "<backgrounds>"),
                    xmlNode.indexOf(
                    "</backgrounds>") +
                    ("</backgrounds>").
                    length());

            Vector tempBGImages = new Vector();
            // Uses the same cut-and-advance walk as for nodes, one <background> per pass.
            while (bgData.indexOf("</background>") != -1) {
                String bgNode = bgData.substring(bgData.indexOf(
                        "<background>"),
                        bgData.indexOf(
                                "</background>") +
                        ("</background>").
                        length());

                String path = ParserUtility.getValue(bgNode, "path");
                int x = ParserUtility.getIntValue(bgNode,
                        "x");
                int y = ParserUtility.getIntValue(bgNode,
                        "y");
                String alignH = ParserUtility.getValue(bgNode,
                        "alignh");
                String alignV = ParserUtility.getValue(bgNode,
                        "alignv");
                JBBGImage bgImage = new JBBGImage(path);
                bgImage.setX(x);
                bgImage.setY(y);
                // An empty alignment leaves the JBBGImage setting untouched. "left" and "right"
                // map to the matching Graphics anchors, and any other non-empty text centres, e.g.
                // "middle" gives HCENTER.
                if (!alignH.equals("")) {
                    if (alignH.equals("left")) {
                        bgImage.setAlignH(Graphics.LEFT);
                    } else if (alignH.equals("right")) {
                        bgImage.setAlignH(Graphics.RIGHT);
                    } else {
                        bgImage.setAlignH(Graphics.HCENTER);
                    }
                }
                // Vertical alignment works the same way: "top", "bottom", and otherwise VCENTER.
                if (!alignV.equals("")) {
                    if (alignV.equals("top")) {
                        bgImage.setAlignV(Graphics.TOP);
                    } else if (alignV.equals("bottom")) {
                        bgImage.setAlignV(Graphics.BOTTOM);
                    } else {
                        bgImage.setAlignV(Graphics.VCENTER);
                    }
                }
                tempBGImages.addElement(bgImage);
                bgData = bgData.substring(bgData.indexOf(
                        "</background>") +
                        ("</background>").
                        length());
            }
            // Images are added to the node in file order, and each path is also handed to
            // JBManager as a JBAction tied to this parser.
            for (int i = 0; i < tempBGImages.size(); i++) {
                JBBGImage image = (JBBGImage) tempBGImages.
                        elementAt(i);
                JBManager.getInstance().addAction(new JBAction(this, image.getPath()));
                node.addBGImage(image);
            }
            node.setTitle(title);
            node.setTitle_padding(title_padding);
            node.setLeft_space(left_space);
            node.setRight_space(right_space);
            node.setTop_space(top_space);
            node.setBottom_space(bottom_space);
            node.setAlign(align);
            node.setFontKey(fontKey);
            node.setButtonPath(buttonImagePath);
            node.setSelectedButtonPath(selectedButtonImagePath);
            // Both button paths are queued unconditionally, even when the value read is empty.
            JBManager.getInstance().addAction(new JBAction(this, buttonImagePath));
            JBManager.getInstance().addAction(new JBAction(this, selectedButtonImagePath));

            // A node also needs an <elements> block, for the same reason it needs backgrounds.
            code = xmlNode.substring(xmlNode.indexOf("<elements>"),
                    xmlNode.indexOf("</elements>") +
                    ("</elements>").length());
            Vector elements = parseElements(code);
            for (int i = 0; i < elements.size(); i++) {
                node.addElement((JBElement) elements.
                        elementAt(i));
            }

            String title_check_start = ParserUtility.getValue(xmlNode,
                    "title_check_start");
            String title_check_success_a = ParserUtility.getValue(xmlNode,
                    "title_check_success_a");
            String title_check_success_y = ParserUtility.getValue(xmlNode,
                    "title_check_success_y");
            String title_check_success_n = ParserUtility.getValue(xmlNode,
                    "title_check_success_n");
            String title_check_error = ParserUtility.getValue(xmlNode,
                    "title_check_error");
            // These status texts are static, so they are shared by every checker thread. A
            // non-empty value overwrites any earlier one, so the last node that sets a text wins,
            // and an empty value keeps what was there.
            if (!title_check_start.equals("")) {
                VersionCheckerThread.TITLE_CHECK_START =
                        title_check_start;
            }
            if (!title_check_success_a.equals("")) {
                VersionCheckerThread.TITLE_CHECK_SUCCESS_A =
                        title_check_success_a;
            }
            if (!title_check_success_y.equals("")) {
                VersionCheckerThread.TITLE_CHECK_SUCCESS_Y =
                        title_check_success_y;
            }
            if (!title_check_success_n.equals("")) {
                VersionCheckerThread.TITLE_CHECK_SUCCESS_N =
                        title_check_success_n;
            }
            if (!title_check_error.equals("")) {
                VersionCheckerThread.TITLE_CHECK_ERROR = title_check_error;
            }

            String title_score_start = ParserUtility.getValue(xmlNode,
                    "title_score_start");
            String title_your_score = ParserUtility.getValue(xmlNode,
                    "title_your_score");
            String title_your_top_score = ParserUtility.getValue(xmlNode,
                    "title_your_top_score");
            String title_top_scores = ParserUtility.getValue(xmlNode,
                    "title_top_scores");
            String title_score_error = ParserUtility.getValue(xmlNode,
                    "title_score_error");
            // max_top stays as text; topScoreCount receives the string without parsing.
            String max_top = ParserUtility.getValue(xmlNode,
                    "max_top");
            if (!title_score_start.equals("")) {
                ScoreCheckerThread.TITLE_SCORE_START =
                        title_score_start;
            }
            if (!title_your_score.equals("")) {
                ScoreCheckerThread.TITLE_YOUR_SCORE =
                        title_your_score;
            }
            if (!title_your_top_score.equals("")) {
                ScoreCheckerThread.TITLE_YOUR_TOP_SCORE =
                        title_your_top_score;
            }
            if (!title_top_scores.equals("")) {
                ScoreCheckerThread.TITLE_TOP_SCORES =
                        title_top_scores;
            }
            if (!title_score_error.equals("")) {
                ScoreCheckerThread.TITLE_SCORE_ERROR =
                        title_score_error;
            }
            if (!max_top.equals("")) {
                ScoreCheckerThread.topScoreCount =
                        max_top;
            }

            // The node is stored only after every part has parsed, so a node that throws earlier
            // is never added.
            menus.put(node.getId(), node);
            tempData = tempData.substring(tempData.indexOf("</node>") +
                    ("</node>").length());
        }
    }

    /**
     * Splits an <elements> block into its <element> blocks in order and parses each with
     * parseElement; a block with none gives an empty Vector.
     */
    private Vector parseElements(String data) {
        Vector elements = new Vector();
        String tempData = data;
        while (tempData.indexOf("</element>") != -1) {
            String code = tempData.substring(tempData.indexOf("<element>"),
                    tempData.indexOf("</element>") +
                    ("</element>").length());
            elements.addElement(parseElement(code));
            tempData = tempData.substring(tempData.indexOf("</element>") +
                    ("</element>").length());
        }
        return elements;
    }

    /**
     * Builds one JBElement from an <element> block. The title goes to the constructor as read,
     * even if empty. action falls back to action_noedit only when action is empty, condition and
     * key are set only when non-empty, and options are added in the order getValues returns them.
     */
    private static JBElement parseElement(String data) {
        String action = ParserUtility.getValue(data, "action");
        String title = ParserUtility.getValue(data, "title");
        String condition = ParserUtility.getValue(data, "condition");
        String key = ParserUtility.getValue(data, "key");
        String[] options = ParserUtility.getValues(data, "option");
        JBElement element = new JBElement(title);
        if (!action.equals("")) {
            element.setAction(action);
        } else {
            String action_noedit = ParserUtility.getValue(data, "action_noedit");
            if (!action_noedit.equals("")) {
                element.setAction(action_noedit);
            }
        }
        if (!condition.equals("")) {
            element.setCondition(condition);
        }
        if (!key.equals("")) {
            element.setKey(key);
        }
        if (options.length > 0) {
            for (int i = 0; i < options.length; i++) {
                element.addOption(options[i]);
            }
        }
        return element;
    }
}

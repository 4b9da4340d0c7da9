/*
 * Loads every level in turn on the running game and checks that each has a ball, a hole and the
 * par listed for it in the par resource. Along the way it gathers the kinds of objects seen across
 * all levels, and then requires each listed kind, decorations included, to appear on at least one
 * level.
 */
package com.rennolix.mgs.game;

import static com.rennolix.mgs.game.TestGame.processor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rennolix.mgs.game.ingame.GolfCourse;
import com.rennolix.mgs.game.tools.Constants;
import com.rennolix.mgs.game.tools.LevelLoader;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class LevelsTest {

    @Test
    public void everyLevelLoadsWithItsObjectsAndPar() throws Exception {
        TestGame.start();
        byte[] pars = new byte[Constants.NUMBER_OF_LEVELS];
        // The par file holds one digit character per level with nothing between them, so the read
        // must fill the whole array with one byte per level.
        try (InputStream in = getClass().getResourceAsStream("/res/text/level/par.txt")) {
            assertEquals(pars.length, in.read(pars));
        }

        Set<String> kinds = new HashSet<>();
        for (int level = 1; level <= Constants.NUMBER_OF_LEVELS; level++) {
            TestGame.level(level);
            assertNotNull(processor.ball);
            assertNotNull(processor.hole);
            // A byte '3' minus '0' gives a par of 3; level numbers start at 1, so level 1 reads
            // pars[0].
            assertEquals(pars[level - 1] - '0', LevelLoader.getInstance().getPar());

            for (int i = 0; i < processor.walls.length; i++) {
                kinds.add(processor.walls[i].getColumns() == 1 ? "vertical wall" : "horizontal wall");
            }
            for (int i = 0; i < processor.specialSods.length; i++) {
                kinds.add("sod " + processor.specialSods[i].getDirection());
            }
            for (int i = 0; i < processor.wormHoles.length; i++) {
                // Each wormhole has two holes, and the direction of each hole counts as its own
                // kind.
                kinds.add("wormhole " + processor.wormHoles[i].getDirection(1));
                kinds.add("wormhole " + processor.wormHoles[i].getDirection(2));
            }
            if (processor.nails.length > 0) {
                kinds.add("nail");
            }
            if (processor.sands.length > 0) {
                kinds.add("sand");
            }
            // Beside the objects: ball, hole, flag, grass, border and background.
            int objects = processor.walls.length + 2 * processor.wormHoles.length + processor.nails.length
                    + processor.sands.length + processor.specialSods.length + 6;
            // Any course sprite beyond the counted objects is taken as decoration: with 3 walls,
            // one wormhole and nothing else the count is 3 + 2 + 6 = 11, so a course of size 12
            // holds one.
            if (GolfCourse.getInstance().getSize() > objects) {
                kinds.add("decoration");
            }
        }
        for (String kind : new String[] {"vertical wall", "horizontal wall", "nail", "sand", "sod 1", "sod 2", "sod 3",
                "sod 4", "wormhole 1", "wormhole 2", "wormhole 3", "wormhole 4", "decoration"}) {
            assertTrue(kind, kinds.contains(kind));
        }
    }
}

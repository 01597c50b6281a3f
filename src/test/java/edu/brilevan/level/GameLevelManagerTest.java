/*
 * Tests level switching, restarting and quitting through GameLevelManager on the shared engine.
 * Recorder levels log each hook they run and create one object named after the level. This shows
 * the order of create, initialize, update, uninitialize and destroy across steps, whether objects
 * survive, and where the camera ends up. Level changes take effect over later steps, not during
 * the call that requests them.
 */
package edu.brilevan.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.brilevan.Engine;
import edu.brilevan.Game;
import edu.brilevan.gameobject.GameObject;
import edu.brilevan.gameobject.ObjectManager;
import edu.brilevan.graphics.Graphics;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GameLevelManagerTest {
    /** Records each hook it runs; create makes one object named after the level. */
    static class Recorder extends GameLevel {
        final List<String> calls = new ArrayList<>();
        Runnable onUpdate = () -> { };
        Recorder(String name) { this.name = name; }
        /**
         * The object takes the level's name, so a test can look up what each level made.
         */
        public void create() { calls.add("create"); new GameObject(name, 10, 10, ""); }
        public void initialize() { calls.add("initialize"); }
        public void update(float dt) { calls.add("update"); onUpdate.run(); }
        public void uninitialize() { calls.add("uninitialize"); }
        /**
         * Records the call, then still runs the base class's destroy.
         */
        public void destroy() { calls.add("destroy"); super.destroy(); }
    }

    @Before
    public void start() throws Exception {
        Engine.start();
    }

    @Test
    public void levelsRunInOrderRestartKeepsObjectsAndSwitchTearsDown() {
        Recorder first = new Recorder("first");
        GameLevelManager.goToLevel(first);
        // Three steps run create, initialize and the first update, one on each step.
        Engine.step(3);
        assertEquals(List.of("create", "initialize", "update"), first.calls);
        GameObject kept = ObjectManager.getGameObjectByName("first");
        assertNotNull(kept);

        first.calls.clear();
        GameLevelManager.restartLevel();
        Engine.step(3);
        // A restart runs uninitialize and initialize but not destroy or create, so objects made by
        // create are kept.
        assertEquals(List.of("uninitialize", "initialize", "update"), first.calls);
        assertFalse(kept.isDead());
        assertTrue(kept == ObjectManager.getGameObjectByName("first"));

        first.calls.clear();
        Recorder second = new Recorder("second");
        Graphics.setCameraPosition(40, 30);
        GameLevelManager.goToLevel(second);
        Engine.step(1);
        // The first step after the switch only tears down the old level and returns the camera to
        // the origin.
        assertEquals(List.of("uninitialize", "destroy"), first.calls);
        assertEquals(0f, Graphics.getCameraPosition().getX(), 0f);
        assertEquals(0f, Graphics.getCameraPosition().getY(), 0f);
        Engine.step(1);
        // The next step creates and initializes the new level, and by then the old level's object
        // is dead.
        assertEquals(List.of("create", "initialize"), second.calls);
        assertTrue(kept.isDead());
        assertTrue(ObjectManager.getGameObjectsByName("first").isEmpty());
        assertEquals(1, ObjectManager.getGameObjectsByName("second").size());
    }

    @Test
    public void quitTearsDownOnceAndEndsTheGame() {
        Recorder level = new Recorder("quitter");
        // The quit request comes from inside the level's update.
        level.onUpdate = GameLevelManager::quit;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            GameLevelManager.goToLevel(level);
            Engine.step(2);
            level.calls.clear();
            // Output is captured from here to check that quitting prints no unknown-state message.
            System.setOut(new PrintStream(printed, true));
            Engine.step(1);
            assertEquals(List.of("update"), level.calls);
            assertFalse(Game.getQuit());
            Engine.step(1);
            // Quit takes effect one step after the request: the requesting step records only
            // update.
            assertTrue(Game.getQuit());
            Engine.step(3);
            // The extra steps show that teardown runs once, even though steps keep running after
            // the quit.
            assertEquals(List.of("update", "uninitialize", "destroy"), level.calls);
            assertFalse(printed.toString(), printed.toString().contains("Unknown State!"));
        } finally {
            System.setOut(out);
            // Leaves an empty level in place so that later tests on the shared engine start from a
            // known level.
            GameLevelManager.initialize(new EmptyLevel());
            Engine.step(1);
        }
    }
}

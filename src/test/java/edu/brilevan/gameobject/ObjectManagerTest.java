/*
 * Tests ObjectManager's lifecycle on a fresh empty level that is set up before each test. A new
 * object waits as pending until the next step takes it into the manager. Managed objects update
 * and move each step unless paused. A killed object gets onDestroy on the following step. Name
 * lookups also find pending objects but prefer managed ones. Counter records update, initialize
 * and onDestroy calls so each change can be counted.
 */
package edu.brilevan.gameobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.brilevan.Engine;
import edu.brilevan.level.EmptyLevel;

import org.junit.Before;
import org.junit.Test;

public class ObjectManagerTest {
    /** Counts its updates, initializations and onDestroy calls. */
    static class Counter extends GameObject {
        int updates, initializations, destroyed;
        /**
         * Uses an empty texture path, since these objects are never checked on screen.
         */
        Counter(String name) { super(name, 10, 10, ""); }
        @Override public void update(float dt) { updates++; }
        @Override public void initialize() { initializations++; }
        @Override public void onDestroy() { destroyed++; }
    }

    @Before
    public void start() throws Exception {
        Engine.start();
        Engine.play(new EmptyLevel());
    }

    @Test
    public void objectsUpdateDieAndPauseAsManaged() {
        Counter a = new Counter("rock"), b = new Counter("rock"), c = new Counter("tree");
        // At 60 units per second and 1/60 second per step, c moves one unit each step.
        c.setVelocity(60, 0);
        Engine.step(2);
        assertEquals(2, a.updates);
        assertEquals(2, ObjectManager.getGameObjectsByName("rock").size());
        assertTrue(ObjectManager.getGameObjectByName("tree") == c);

        ObjectManager.pauseAllObjects();
        Engine.step(1);
        assertEquals(2, c.updates);
        // The paused step neither updated c nor applied its velocity, so X stays at 2.
        assertEquals(2f, c.getPositionX(), 1e-4f);
        ObjectManager.unpauseAllObjects();
        Engine.step(1);
        assertEquals(3, c.updates);
        assertEquals(3f, c.getPositionX(), 1e-4f);

        ObjectManager.initializeAllObjects();
        assertEquals(1, b.initializations);

        a.kill();
        // kill only marks the object. onDestroy waits until the next step removes it.
        assertEquals(0, a.destroyed);
        Engine.step(1);
        assertEquals(1, a.destroyed);
        assertEquals(1, ObjectManager.getGameObjectsByName("rock").size());

        // Removing by name kills only the two rocks. The tree stays alive.
        ObjectManager.removeAllObjectsByName("rock");
        Engine.step(1);
        assertEquals(1, b.destroyed);
        assertTrue(ObjectManager.getGameObjectsByName("rock").isEmpty());
        assertFalse(c.isDead());
    }

    @Test
    public void pendingObjectsAreFoundButNotInitializedAndDroppedWithoutDestroy() {
        Engine.step(1);
        Counter managed = new Counter("stone");
        // This step takes managed into the manager. pending is made after it and stays pending.
        Engine.step(1);
        Counter pending = new Counter("stone");
        assertTrue(ObjectManager.getGameObjectByName("stone") == managed);
        assertEquals(2, ObjectManager.getGameObjectsByName("stone").size());
        assertTrue(ObjectManager.getGameObjectByName("pebble") == null);
        Counter alone = new Counter("pebble");
        assertTrue(ObjectManager.getGameObjectByName("pebble") == alone);

        // initializeAllObjects reaches only managed objects, not pending ones.
        ObjectManager.initializeAllObjects();
        assertEquals(1, managed.initializations);
        assertEquals(0, pending.initializations);

        // Pending objects are marked dead at once, then dropped at the next step without onDestroy
        // or any update.
        ObjectManager.removeAllObjects();
        assertTrue(pending.isDead());
        Engine.step(1);
        assertEquals(1, managed.destroyed);
        assertEquals(0, pending.destroyed);
        assertEquals(0, pending.updates);
        assertNull(ObjectManager.getGameObjectByName("stone"));
    }
}

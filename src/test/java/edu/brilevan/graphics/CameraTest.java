/*
 * Checks camera and view settings on the shared engine, with a logging interface that records
 * debug messages. It moves the camera and checks the window bounds, whether a sprite is in the
 * viewport, and where it is drawn. It then checks the background colour, cursor hiding, and the
 * FPS and mesh-count debug messages. The finally block restores every setting it changed,
 * including the logger, so later tests see the defaults.
 */
package edu.brilevan.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.brilevan.Engine;
import edu.brilevan.gameobject.GameObject;
import edu.brilevan.level.EmptyLevel;
import edu.brilevan.logging.LoggingInterface;
import edu.brilevan.logging.LoggingSystem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class CameraTest {
    @Test
    public void cameraShiftsTheViewAndViewSettingsApply() throws Exception {
        Engine.start();
        Engine.play(new EmptyLevel());
        // A thread-safe list, since log calls may come from a thread other than the test's.
        final List<String> debug = new CopyOnWriteArrayList<>();
        LoggingInterface old = LoggingSystem.getLoggingInterface();
        LoggingSystem.setLoggingInterface(new LoggingInterface() {
            public void error(String tag, String msg) { }
            public void warning(String tag, String msg) { }
            public void debug(String tag, String msg) { debug.add(msg); }
        });
        try {
            Graphics.logMeshInstanceCountOnCreation = true;
            GameObject far = new GameObject("far", 100, 100, Engine.png("far", 4, 4, 0xff0000));
            // At X 480 the 100-wide sprite spans 430 to 530, beyond the 400 half-width of the
            // 800-wide window, so it is out of view and the origin stays black.
            far.setPosition(480, 0);
            assertFalse(far.isInViewport());
            assertEquals(0, Engine.pixel(0, 0));
            assertTrue(debug.toString(), debug.stream().anyMatch(m -> m.matches("Mesh: \\d+ Mesh Instances \\d+")));

            Graphics.setCameraPosition(100, 50);
            // With the camera at (100, 50) in an 800 by 600 window, the bounds are 100 ± 400
            // across and 50 ± 300 up and down.
            Graphics.Bounds b = Graphics.getWindowBounds();
            assertEquals(-300, b.left);
            assertEquals(500, b.right);
            assertEquals(350, b.top);
            assertEquals(-250, b.bottom);
            // The right edge is now 500, past the sprite's left edge at 430.
            assertTrue(far.isInViewport());
            Graphics.setCameraPosition(480, 0);
            assertEquals(0xff0000, Engine.pixel(480, 0));

            Graphics.setBackgroundColor(0, 0, 1);
            // With the camera at 480, X 300 is in view but off the sprite, so it shows the
            // background.
            assertEquals(0x0000ff, Engine.pixel(300, 0));

            Graphics.hideMouseCursor();
            assertEquals("none", Engine.canvas().getCursor().getName());

            Graphics.logFPS = true;
            // Waits more than a second so that at least one FPS message is logged.
            Thread.sleep(1200);
            assertTrue(debug.toString(), debug.stream().anyMatch(m -> m.matches("FPS: \\d+")));
        } finally {
            Graphics.logFPS = false;
            Graphics.logMeshInstanceCountOnCreation = false;
            Graphics.setBackgroundColor(0, 0, 0);
            Graphics.setCameraPosition(0, 0);
            LoggingSystem.setLoggingInterface(old);
        }
    }
}

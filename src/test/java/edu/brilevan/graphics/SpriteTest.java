/*
 * Checks how sprites are drawn on a fresh empty level for each test. It covers overlap by Z order,
 * scale, rotation, opacity and colour modulation; it checks that a missing texture logs an error
 * and draws nothing, and that objects with the same name, size and texture share one mesh. Each
 * check reads screen pixels with Engine.pixel, which renders a frame first.
 */
package edu.brilevan.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.brilevan.Engine;
import edu.brilevan.gameobject.GameObject;
import edu.brilevan.level.EmptyLevel;
import edu.brilevan.logging.LoggingInterface;
import edu.brilevan.logging.LoggingSystem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SpriteTest {
    static final int RED = 0xff0000, BLUE = 0x0000ff, BLACK = 0;

    @Before
    public void start() throws Exception {
        Engine.start();
        Engine.play(new EmptyLevel());
    }

    @Test
    public void spriteIsDrawnWithItsTransformOpacityColourAndZOrder() throws Exception {
        GameObject red = new GameObject("red", 100, 100, Engine.png("red", 4, 4, RED));
        GameObject blue = new GameObject("blue", 100, 100, Engine.png("blue", 4, 4, BLUE));
        // Red spans -50 to 50 and blue 0 to 100, so they overlap between 0 and 50.
        blue.setPosition(50, 0);
        red.setZOrder(1);
        blue.setZOrder(2);
        assertEquals(RED, Engine.pixel(-25, 0));
        // Blue has the higher Z order, so the overlap at 25 shows blue. Raising red to 3 then puts
        // red on top.
        assertEquals(BLUE, Engine.pixel(25, 0));
        red.setZOrder(3);
        assertEquals(RED, Engine.pixel(25, 0));

        red.setScale(2, 1);
        // Scale 2 in X widens red to -100 to 100, so -90 is red. Its height is still 100, so 60 up
        // is outside it.
        assertEquals(RED, Engine.pixel(-90, 0));
        assertEquals(BLACK, Engine.pixel(-90, 60));
        red.setRotation(90);
        // After a 90-degree turn the 200-long side runs along Y, so 90 up is red. 90 to the right
        // is now outside red and inside blue.
        assertEquals(RED, Engine.pixel(0, 90));
        assertEquals(BLUE, Engine.pixel(90, 0));

        blue.setOpacity(0);
        // At zero opacity blue draws nothing there and the background shows.
        assertEquals(BLACK, Engine.pixel(90, 0));
        red.setModulationColor(0, 1, 0, 1);
        // With a green modulation colour, the red texture reads back as pure green.
        assertEquals(0x00ff00, Engine.pixel(0, 0));
    }

    @Test
    public void unreadableTextureIsLoggedAndNotDrawn() {
        final List<String> errors = new ArrayList<>();
        LoggingInterface old = LoggingSystem.getLoggingInterface();
        LoggingSystem.setLoggingInterface(new LoggingInterface() {
            public void error(String tag, String msg) { errors.add(msg); }
            public void warning(String tag, String msg) { }
            public void debug(String tag, String msg) { }
        });
        try {
            new GameObject("missing", 100, 100, "./no/such.png");
            assertEquals(BLACK, Engine.pixel(0, 0));
            // The error message carries the path exactly as it was given.
            assertTrue(errors.toString(), errors.contains("Error could not find: ./no/such.png"));
        } finally {
            LoggingSystem.setLoggingInterface(old);
        }
    }

    @Test
    public void sameNameSizeAndTextureShareOneMesh() throws Exception {
        String texture = Engine.png("shared", 4, 4, RED);
        // The count is taken first, so meshes left by earlier tests do not matter.
        int before = Graphics.meshes.size();
        GameObject a = new GameObject("twin", 50, 50, texture);
        GameObject b = new GameObject("twin", 50, 50, texture);
        new GameObject("twin", 60, 50, texture);
        Engine.frame();
        // The two 50-wide twins add one mesh between them, and the 60-wide one adds a second.
        assertEquals(before + 2, Graphics.meshes.size());
        assertTrue(a.animationData.mesh == b.animationData.mesh);
    }
}

package edu.brilevan;

import edu.brilevan.gameobject.ObjectManager;
import edu.brilevan.graphics.Graphics;
import edu.brilevan.level.EmptyLevel;
import edu.brilevan.level.GameLevel;
import edu.brilevan.level.GameLevelManager;
import edu.brilevan.physics.PhysicsSystem;
import edu.brilevan.text.TextManager;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.media.opengl.awt.GLCanvas;
import javax.swing.JFrame;

import org.junit.Assume;

/**
 * Test helper: starts the engine once per JVM through Game.initialize, runs fixed steps in
 * Game.update's order, waits for rendered frames and reads their pixels.
 */
public final class Engine {
    public static final float DT = 1f / 60f;
    private static GLCanvas canvas;

    /** Starts the engine on a real window; skipped where JOGL 2.2.4 has no natives. */
    public static synchronized void start() throws InterruptedException {
        Assume.assumeFalse("JOGL 2.2.4 has no natives for this machine",
                System.getProperty("os.arch").contains("aarch64"));
        if (canvas != null) {
            return;
        }
        Game.initialize(800, 600, 60, new EmptyLevel());
        for (Frame f : Frame.getFrames()) {
            if ("VG2".equals(f.getTitle())) {
                canvas = (GLCanvas) ((JFrame) f).getContentPane().getComponent(0);
            }
        }
        while (Graphics.getWindowWidth() == 0) {
            Thread.sleep(20);
        }
        step(1);
        frame();
    }

    public static GLCanvas canvas() {
        return canvas;
    }

    /** Runs n fixed steps in the order Game.update runs them. */
    public static void step(int n) {
        for (int i = 0; i < n; i++) {
            ObjectManager.update(DT);
            PhysicsSystem.update(DT);
            GameLevelManager.update(DT);
            InputManager.update();
            TextManager.update(DT);
        }
    }

    /** Switches to level as a game does and runs the steps that create it, then one frame. */
    public static void play(GameLevel level) {
        GameLevelManager.goToLevel(level);
        step(2);
        frame();
    }

    /** Returns once at least one whole frame has been rendered after the call. */
    public static void frame() {
        canvas.invoke(true, d -> true);
        canvas.invoke(true, d -> true);
    }

    /** Renders a frame and returns the colour (0xRRGGBB) drawn at world point (x, y). */
    public static int pixel(float x, float y) {
        return pixels(x, y, 1, 1)[0];
    }

    /** Renders a frame and returns the colours of the w by h pixels up and right of (x, y). */
    public static int[] pixels(float x, float y, final int w, final int h) {
        final int px = (int) (Graphics.getWindowWidth() / 2 + x - Graphics.getCameraPosition().getX());
        final int py = (int) (Graphics.getWindowHeight() / 2 + y - Graphics.getCameraPosition().getY());
        final ByteBuffer rgba = ByteBuffer.allocate(4 * w * h);
        frame();
        canvas.invoke(true, d -> {
            d.getGL().glReadPixels(px, py, w, h, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, rgba);
            return true;
        });
        int[] colours = new int[w * h];
        for (int i = 0; i < colours.length; i++) {
            colours[i] = ((rgba.get(4 * i) & 0xff) << 16) | ((rgba.get(4 * i + 1) & 0xff) << 8) | (rgba.get(4 * i + 2) & 0xff);
        }
        return colours;
    }

    /** Something a test runs that may throw. */
    public interface Action {
        void run() throws Exception;
    }

    /** Runs action and returns what it printed to standard error. */
    public static String stderrOf(Action action) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return printed.toString();
    }

    /** Writes a PNG whose w by h cells take the given colours, row by row. */
    public static String png(String name, int w, int h, int... colours) throws IOException {
        int cols = colours.length > 1 ? 2 : 1, rows = (colours.length + 1) / 2;
        BufferedImage img = new BufferedImage(w * cols, h * rows, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < colours.length; i++) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    img.setRGB((i % cols) * w + x, (i / cols) * h + y, 0xff000000 | colours[i]);
                }
            }
        }
        File f = File.createTempFile(name, ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        return f.getPath();
    }
}

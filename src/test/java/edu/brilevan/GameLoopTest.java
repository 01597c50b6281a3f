/*
 * Tests the game loop end to end by running main in a child JVM. main starts a 320 by 240 game
 * whose level renames the window on its first step and counts Space triggers. After 30 steps it
 * prints the mover's position and the trigger and update counts, then quits. The test reads the
 * child's output and error files. It checks the exit code, banner lines, both titles and the
 * printed counts, that nothing is printed after Game.destroy, and that the loop took a plausible
 * wall time.
 */
package edu.brilevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.brilevan.gameobject.GameObject;
import edu.brilevan.level.EmptyLevel;
import edu.brilevan.level.GameLevelManager;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.Assume;
import org.junit.Test;

public class GameLoopTest {
    /**
     * Static so that the anonymous level and game object, both built inside static main, can
     * update these counters in the child JVM.
     */
    static int steps, triggered, updates;

    /** A game in its own JVM: its level renames the window, moves an object, reads a key, quits. */
    public static void main(String[] args) {
        Game.initialize(320, 240, 60, new EmptyLevel() {
            GameObject mover;
            @Override
            public void create() {
                mover = new GameObject("mover", 1, 1, "") {
                    @Override
                    public void update(float dt) { updates++; }
                };
                // The test expects 30.0 after 30 level steps, which at 60 units per second means
                // one step of 1/60 second of movement per level update.
                mover.setVelocity(60, 0);
            }
            @Override
            public void update(float dt) {
                // Only the first level step renames the window, so the output shows the title
                // before the change (VG2) and after it.
                if (++steps == 1) Game.setWindowTitle("Level one");
                if (InputManager.isTriggered(KeyEvent.VK_SPACE)) triggered++;
                if (steps == 30) {
                    System.out.printf("moved %.1f, triggered %d, updated %d%n", mover.getPositionX(), triggered, updates);
                    GameLevelManager.quit();
                }
            }
        });
        // Printed before the loop runs, so it shows the title that Game.initialize set.
        System.out.println("title " + Frame.getFrames()[0].getTitle());
        long start = System.nanoTime();
        Component canvas = ((JFrame) Frame.getFrames()[0]).getContentPane().getComponent(0);
        while (!Game.getQuit()) {
            Game.update();
            // steps can stay at 10 over several Game.update calls, so the press may be dispatched
            // more than once. The expected trigger count of 1 therefore requires that repeat
            // presses of a held key do not trigger again.
            if (steps == 10) {
                canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
            }
        }
        // Wall time of the whole loop. At 60 steps per second, 30 steps take half a second, which
        // sets the test's lower bound.
        System.out.println("seconds " + (System.nanoTime() - start) / 1e9);
        System.out.println("title " + Frame.getFrames()[0].getTitle());
        Game.destroy();
        // The test asserts that this line never appears, so Game.destroy must end the JVM before
        // it returns.
        System.out.println("after destroy");
    }

    @Test
    public void gameStartsLoopsInFixedStepsAndEnds() throws Exception {
        Assume.assumeFalse(System.getProperty("os.arch").contains("aarch64"));
        File out = File.createTempFile("game", ".out"), err = File.createTempFile("game", ".err");
        // A fresh JVM on the same classpath, with sun.awt exported to unnamed modules, gives the
        // game its own window and its own static state, apart from the engine the other tests
        // share.
        Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"), GameLoopTest.class.getName())
                .redirectOutput(out).redirectError(err).start();
        assertTrue(game.waitFor(60, TimeUnit.SECONDS));
        String printed = Files.readString(out.toPath()), errors = Files.readString(err.toPath());
        // Both the output and the error text serve as the failure message, so a nonzero exit shows
        // what the child printed.
        assertEquals(printed + errors, 0, game.exitValue());
        assertTrue(printed, printed.contains("Desktop Engine: Core Engine Version 2.0.1"));
        assertTrue(printed, printed.contains("Desktop Engine: Desktop Engine Version2.0.0"));
        assertTrue(printed, printed.contains("title VG2\n"));
        assertTrue(printed, printed.contains("title Level one\n"));
        assertFalse(printed, printed.contains("after destroy"));
        assertTrue(printed, printed.contains("moved 30.0, triggered 1, updated 30\n"));
        assertFalse(errors, errors.contains("Fonts"));
        // Takes the number after "seconds " from anywhere in the output. (?s) lets .* run across
        // line breaks.
        double seconds = Double.parseDouble(printed.replaceAll("(?s).*seconds ([0-9.E-]+).*", "$1"));
        // 0.45 sits just under the ideal half second. 5 allows for a slow machine.
        assertTrue(printed, seconds > 0.45 && seconds < 5);
    }
}

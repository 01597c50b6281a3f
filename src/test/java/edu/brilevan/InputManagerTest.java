/*
 * Drives InputManager with synthetic AWT events on the shared engine canvas and checks its state
 * step by step. Key and mouse events go straight to the canvas and are read back at once.
 * Engine.step then runs one fixed step: triggered and released flags last one step, and pressed
 * lasts until the matching release. A second test moves the real pointer with a Robot and waits
 * for the reported position to match.
 */
package edu.brilevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.brilevan.InputManager.MouseButtons;
import edu.brilevan.math.Vec2;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class InputManagerTest {
    /**
     * Component.dispatchEvent delivers the event to listeners on the calling thread, so
     * InputManager is updated before the next assertion runs.
     */
    static void key(int id, int code) {
        Component c = Engine.canvas();
        c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    static void mouse(int id, int mask, int button) {
        Component c = Engine.canvas();
        // Every mouse event is placed at (10, 10) with a click count of 1. Only the id, the
        // modifier mask and the button change.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, 10, 10, 1, false, button));
    }

    @Test
    public void keysAndMouseButtonsArePressedTriggeredForOneStepAndReleased() throws Exception {
        Engine.start();
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
        // Both pressed and triggered hold straight after the event, before any step.
        assertTrue(InputManager.isPressed(KeyEvent.VK_SPACE));
        assertTrue(InputManager.isTriggered(KeyEvent.VK_SPACE));
        // One step clears triggered but keeps pressed, since no release has arrived.
        Engine.step(1);
        assertTrue(InputManager.isPressed(KeyEvent.VK_SPACE));
        assertFalse(InputManager.isTriggered(KeyEvent.VK_SPACE));
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
        assertFalse(InputManager.isPressed(KeyEvent.VK_SPACE));
        assertTrue(InputManager.isReleased(KeyEvent.VK_SPACE));
        Engine.step(1);
        assertFalse(InputManager.isReleased(KeyEvent.VK_SPACE));

        mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
        assertTrue(InputManager.isMouseButtonPressed(MouseButtons.BUTTON_RIGHT));
        assertTrue(InputManager.isMouseButtonTriggered(MouseButtons.BUTTON_RIGHT));
        // Only BUTTON3 was sent, so it maps to BUTTON_RIGHT and the left button stays up.
        assertFalse(InputManager.isMouseButtonPressed(MouseButtons.BUTTON_LEFT));
        Engine.step(1);
        assertFalse(InputManager.isMouseButtonTriggered(MouseButtons.BUTTON_RIGHT));
        // The release carries mask 0 because no button remains held after it.
        mouse(MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON3);
        assertFalse(InputManager.isMouseButtonPressed(MouseButtons.BUTTON_RIGHT));
        assertTrue(InputManager.isMouseButtonReleased(MouseButtons.BUTTON_RIGHT));
        Engine.step(1);
        assertFalse(InputManager.isMouseButtonReleased(MouseButtons.BUTTON_RIGHT));
    }

    @Test
    public void mousePositionIsReadInTheWindow() throws Exception {
        Engine.start();
        Point canvas = Engine.canvas().getLocationOnScreen();
        Point window = SwingUtilities.getWindowAncestor(Engine.canvas()).getLocationOnScreen();
        new Robot().mouseMove(canvas.x + 120, canvas.y + 70);
        // The expected X is measured from the window's corner, not the canvas's, so the canvas
        // offset inside the frame counts toward the value.
        float x = canvas.x + 120 - window.x;
        long end = System.currentTimeMillis() + 2000;
        // The Robot's move reaches the listener on another thread at some later time. The loop
        // polls for up to two seconds before the exact comparison.
        while (InputManager.getMousePosition().getX() != x && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Vec2 position = InputManager.getMousePosition();
        assertEquals(x, position.getX(), 0f);
        assertEquals(canvas.y + 70 - window.y, position.getY(), 0f);
    }
}

/*
 * Tracks keyboard and mouse button state for polling. Listeners on both the canvas and the window
 * set flags in the current arrays as events arrive. update copies current into previous once per
 * engine step, so isPressed reads the live state while the triggered and released queries compare
 * it with the last snapshot. Mouse position is read from the window or, failing that, the canvas.
 * initialize must run before getMousePosition, which dereferences frame.
 */
package edu.brilevan;

import edu.brilevan.math.Vec2;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.media.opengl.awt.GLCanvas;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class InputManager {
	
	public final static class MouseButtons {
		public static final int BUTTON_LEFT = 0;
		public static final int BUTTON_RIGHT = 1;
		public static final int BUTTON_MIDDLE = 2;
	}
	
	/**
	 * Indexed by key code; the listener skips codes of 256 and above, but the query methods index
	 * directly, so such a code throws ArrayIndexOutOfBoundsException.
	 */
	private static boolean[] current = new boolean[256];
	private static boolean[] previous = new boolean[256];
	
	/**
	 * Four slots, of which only the three MouseButtons indices are ever written.
	 */
	private static boolean[] mouseCurrent = new boolean[4];
	private static boolean[] mousePrevious = new boolean[4];
	
	private static GLCanvas glCanvas;
	private static JFrame frame;
	
	private static KeyListener keyListener = new KeyListener() {
		@Override
		public void keyTyped(KeyEvent e) {}
		@Override
		public void keyPressed(KeyEvent e) {
			// Keys whose code does not fit the 256-entry table are dropped rather than throwing on
			// the event thread.
			if(e.getKeyCode() < current.length) {
				current[e.getKeyCode()] = true;
			}
		}
		@Override
		public void keyReleased(KeyEvent e) {
			if(e.getKeyCode() < current.length) {
				current[e.getKeyCode()] = false;
			}
		}
	};
	
	private static MouseListener mouseListener = new MouseListener() {
		@Override
		public void mouseReleased(MouseEvent e) {
			// The else-if chain updates at most one button per event, checked in left, right,
			// middle order.
			if(SwingUtilities.isLeftMouseButton(e)) {
				mouseCurrent[MouseButtons.BUTTON_LEFT] = false;
			}
			else if(SwingUtilities.isRightMouseButton(e)) {
				mouseCurrent[MouseButtons.BUTTON_RIGHT] = false;
			}
			else if(SwingUtilities.isMiddleMouseButton(e)) {
				mouseCurrent[MouseButtons.BUTTON_MIDDLE] = false;
			}
		}
		@Override
		public void mousePressed(MouseEvent e) {
			if(SwingUtilities.isLeftMouseButton(e)) {
				mouseCurrent[MouseButtons.BUTTON_LEFT] = true;
			}
			else if(SwingUtilities.isRightMouseButton(e)) {
				mouseCurrent[MouseButtons.BUTTON_RIGHT] = true;
			}
			else if(SwingUtilities.isMiddleMouseButton(e)) {
				mouseCurrent[MouseButtons.BUTTON_MIDDLE] = true;
			}
		}
		@Override
		public void mouseExited(MouseEvent e) {}
		@Override
		public void mouseEntered(MouseEvent e) {}
		@Override
		public void mouseClicked(MouseEvent e) {}
	};

	public static void initialize(GLCanvas canvas, JFrame window) {
		glCanvas = canvas;
		frame = window;
		// Added to both components so events reach the tables whichever one delivers them; a key
		// reported twice just sets the same flag again.
		glCanvas.addKeyListener(keyListener);
		frame.addKeyListener(keyListener);
		glCanvas.addMouseListener(mouseListener);
		frame.addMouseListener(mouseListener);
	}
	
	public static void update() {
		// Copying rather than swapping arrays keeps current as the live array that the listeners
		// write into.
		System.arraycopy(current, 0, previous, 0, previous.length);
		System.arraycopy(mouseCurrent, 0, mousePrevious, 0, mouseCurrent.length);
	}
	
	public static boolean isPressed(int key) {
		return current[key];
	}
	
	public static boolean isTriggered(int key) {
		// True only between the press and the next update: previous false, current true; after the
		// snapshot both are true and this returns false.
		return !previous[key] && current[key];
	}
	
	public static boolean isReleased(int key) {
		return !current[key] && previous[key];
	}
	
	public static Vec2 getMousePosition() {
		// Window-relative coordinates take priority; the canvas is asked only when the pointer is
		// not over the window, and a default Vec2 is returned when it is over neither.
		if(frame.getMousePosition() != null) {
			return new Vec2(frame.getMousePosition().x, frame.getMousePosition().y);
		}
		else if(glCanvas != null && glCanvas.getMousePosition() != null) {
			return new Vec2(glCanvas.getMousePosition().x, glCanvas.getMousePosition().y);
		}
		else {
			return new Vec2();
		}
	}
	
	public static boolean isMouseButtonPressed(int button) {
		return mouseCurrent[button];
	}
	
	public static boolean isMouseButtonTriggered(int button) {
		return mouseCurrent[button] && !mousePrevious[button];
	}
	
	public static boolean isMouseButtonReleased(int button) {
		return !mouseCurrent[button] && mousePrevious[button];
	}
	
}

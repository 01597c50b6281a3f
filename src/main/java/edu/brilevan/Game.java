/*
 * Sets up and drives the desktop engine through static state. initialize must run first: it
 * installs logging, builds the window and DesktopGraphics, hands the desktop factories to
 * Graphics, wires InputManager to the canvas and window, starts the level manager and loads the
 * font list through TextManager, then shows the window and seeds the clock. update then advances
 * the subsystems in fixed steps of 1/frameRate seconds. quit only sets a flag that getQuit
 * reports, while destroy hides and disposes the window and ends the process.
 */
package edu.brilevan;

import edu.brilevan.gameobject.ObjectManager;
import edu.brilevan.graphics.DesktopCameraFactory;
import edu.brilevan.graphics.DesktopCollisionMeshFactory;
import edu.brilevan.graphics.DesktopGLProgramFactory;
import edu.brilevan.graphics.DesktopGraphics;
import edu.brilevan.graphics.Graphics;
import edu.brilevan.level.GameLevel;
import edu.brilevan.level.GameLevelManager;
import edu.brilevan.logging.LoggingSystem;
import edu.brilevan.logging.SystemLoggingInterface;
import edu.brilevan.physics.PhysicsSystem;
import edu.brilevan.text.FontFile;
import edu.brilevan.text.FontTypes;
import edu.brilevan.text.TextManager;

import javax.swing.JFrame;

public class Game
{
	/** Version of the desktop implementation */
	private final static String VERSION = "2.0.0";
	
	/**
	 * Null until initialize runs, so setWindowTitle or destroy called earlier throws
	 * NullPointerException.
	 */
	private static JFrame window;
	
	/**
	 * Only a flag: quit sets it and getQuit reads it; nothing in this class acts on it.
	 */
	private static boolean quit = false;
	
	public static boolean getQuit() {
		return quit;
	}
	
	/**
	 * Seconds measured but not yet consumed by fixed steps, carried from one update call to the
	 * next.
	 */
	private static double elapsed = 0.0;
	/**
	 * Last System.nanoTime reading; it is 0 until initialize seeds it.
	 */
	private static long previous = 0;
	/**
	 * Length of one fixed step in seconds; 1/60 until initialize replaces it with 1/frameRate.
	 */
	private static float frametime = 1.f / 60.f;
	
	public static final String TAG = "Desktop Engine";
	
	public static void initialize(int windowWidth, int windowHeight, int frameRate, GameLevel state)
	{
        LoggingSystem.setLoggingInterface(new SystemLoggingInterface());
        LoggingSystem.debug(TAG, "Core Engine Version " + CoreEngine.VERSION_CODE);
        LoggingSystem.debug(TAG, "Desktop Engine Version" + VERSION);
        
        window = new JFrame("VG2");
        window.setSize(windowWidth, windowHeight);
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		DesktopGraphics desktopGraphics = new DesktopGraphics(window);
		Graphics.initialize(windowWidth, windowHeight, frameRate, desktopGraphics, 
        		new DesktopGLProgramFactory(desktopGraphics),
        		new DesktopMeshFactory(),
        		new DesktopCameraFactory(),
        		new DesktopCollisionMeshFactory());

        InputManager.initialize(desktopGraphics.getCanvas(), window);
        
        GameLevelManager.initialize(state);
        
        TextManager.init(
        		new DesktopFileToScanner(),
        		new FontFile[]
        				{
        				new FontFile("./Fonts/Arial16.fnt", "Arial16", FontTypes.ARIAL_16),
        				new FontFile("./Fonts/Arial32.fnt", "Arial32", FontTypes.ARIAL_32),
        				new FontFile("./Fonts/Arial48.fnt", "Arial48", FontTypes.ARIAL_48),
        				new FontFile("./Fonts/Arial64.fnt", "Arial64", FontTypes.ARIAL_64),
        				new FontFile("./Fonts/ComicSansMS16.fnt", "ComicSansMS16", FontTypes.COMIC_SANS_MS_16),
        				new FontFile("./Fonts/ComicSansMS32.fnt", "ComicSansMS32", FontTypes.COMIC_SANS_MS_32),
        				new FontFile("./Fonts/ComicSansMS48.fnt", "ComicSansMS48", FontTypes.COMIC_SANS_MS_48),
        				new FontFile("./Fonts/ComicSansMS64.fnt", "ComicSansMS64", FontTypes.COMIC_SANS_MS_64),
        				new FontFile("./Fonts/FelixTitling16.fnt", "FelixTitling16", FontTypes.FELIX_TITLING_16),
        				new FontFile("./Fonts/FelixTitling32.fnt", "FelixTitling32", FontTypes.FELIX_TITLING_32),
        				new FontFile("./Fonts/FelixTitling48.fnt", "FelixTitling48", FontTypes.FELIX_TITLING_48),
        				new FontFile("./Fonts/FelixTitling64.fnt", "FelixTitling64", FontTypes.FELIX_TITLING_64),
        				new FontFile("./Fonts/TimesNewRoman16.fnt", "TimesNewRoman16", FontTypes.TIMES_NEW_ROMAN_16),
        				new FontFile("./Fonts/TimesNewRoman32.fnt", "TimesNewRoman32", FontTypes.TIMES_NEW_ROMAN_32),
        				new FontFile("./Fonts/TimesNewRoman48.fnt", "TimesNewRoman48", FontTypes.TIMES_NEW_ROMAN_48),
        				new FontFile("./Fonts/TimesNewRoman64.fnt", "TimesNewRoman64", FontTypes.TIMES_NEW_ROMAN_64)
        				},
        				"./Fonts/");
		window.setVisible(true);
		// A frameRate of 0 gives float infinity here, so the step loop in update never runs.
		frametime = 1.f / frameRate;
		// Seeding the clock here keeps the first update from measuring time from the arbitrary
		// nanoTime origin and running a flood of steps.
		previous = System.nanoTime();
	}
	
	public static void update() {
		long time = System.nanoTime();
		// Nanoseconds to seconds, e.g. 25,000,000 ns becomes 0.025 s.
		double dt = (time - previous) / 1E9;
		elapsed += dt;
		previous = time;
		// Run fixed-size steps until the accumulated time is used up
		while (elapsed >= frametime) {
			// Example at 60 fps: frametime is about 0.0167, so an elapsed of 0.040 runs two steps
			// and leaves about 0.0067 for the next call.
			elapsed -= frametime;
			
            // InputManager.update comes after the object, physics and level updates, so triggered
            // and released checks made during a step see the edge; once it snapshots, a second
            // step in the same call no longer sees it.
            ObjectManager.update(frametime);
            PhysicsSystem.update(frametime);
            GameLevelManager.update(frametime);
            InputManager.update();
            TextManager.update(frametime);
		}
	}
	
	public static void quit() {
		quit = true;
	}
	
	public static void destroy() {
		window.setVisible(false);
		window.dispose();
		// Ends the JVM, so no code after a destroy call runs.
		System.exit(0);
	}
	
	public static void setWindowTitle(String title) {
		window.setTitle(title);
	}
	
}

/*
 * Runs a one-level game. main starts the engine with an 800 by 600 window, a 60 setting and this
 * level, calls Game.update until Game.getQuit is true, then destroys the engine. create makes a
 * sprite and a text label. Each update moves the sprite with the arrow keys and asks the level
 * manager to quit when Escape is triggered.
 */
package edu.brilevan.example;

import edu.brilevan.Game;
import edu.brilevan.InputManager;
import edu.brilevan.gameobject.GameObject;
import edu.brilevan.level.GameLevel;
import edu.brilevan.level.GameLevelManager;
import edu.brilevan.text.FontTypes;
import edu.brilevan.text.TextObject;

import java.awt.event.KeyEvent;

/**
 * A short example game: one level with a sprite that the arrow keys move, a text label, and Escape
 * to quit. Run from the repository root so that ./Fonts/ and ./example/ resolve.
 */
public class ExampleGame extends GameLevel {
    /**
     * Speed in world units per second, so movement does not depend on how often update runs.
     */
    private static final float SPEED = 200f;
    private GameObject player;

    public static void main(String[] args) {
        Game.initialize(800, 600, 60, new ExampleGame());
        while (!Game.getQuit()) {
            Game.update();
        }
        Game.destroy();
    }

    @Override
    public void create() {
        player = new GameObject("player", 64, 64, "./example/sprite.png");
        TextObject label = new TextObject("label", "Arrow keys move, Escape quits", FontTypes.ARIAL_32);
        label.setPosition(-380, 280);
    }

    @Override
    public void initialize() { }

    @Override
    public void update(float dt) {
        // For example, a dt of 1/60 gives a step of about 3.33 units, so holding a key for 60
        // updates moves 200 units.
        float step = SPEED * dt;
        if (InputManager.isPressed(KeyEvent.VK_LEFT)) player.setPositionX(player.getPositionX() - step);
        if (InputManager.isPressed(KeyEvent.VK_RIGHT)) player.setPositionX(player.getPositionX() + step);
        if (InputManager.isPressed(KeyEvent.VK_UP)) player.setPositionY(player.getPositionY() + step);
        if (InputManager.isPressed(KeyEvent.VK_DOWN)) player.setPositionY(player.getPositionY() - step);
        if (InputManager.isTriggered(KeyEvent.VK_ESCAPE)) GameLevelManager.quit();
    }

    @Override
    public void uninitialize() { }
}

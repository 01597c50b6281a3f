/*
 * Base for levels run by GameLevelManager: subclasses supply create, initialize, update and
 * uninitialize, and destroy by default calls ObjectManager.removeAllObjects.
 */
package edu.brilevan.level;

import edu.brilevan.gameobject.ObjectManager;

public abstract class GameLevel {
    public String name;
    public abstract void create();
    public abstract void initialize();
    public abstract void update(float dt);
    public abstract void uninitialize();
    public void destroy() {
        ObjectManager.removeAllObjects();
    }
}

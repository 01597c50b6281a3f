/*
 * A level whose five lifecycle hooks do nothing; its destroy also skips the base class's object
 * removal.
 */
package edu.brilevan.level;

public class EmptyLevel extends GameLevel {

    @Override
    public void create() { }

    @Override
    public void initialize() { }

    @Override
    public void update(float dt) { }

    @Override
    public void uninitialize() { }

    @Override
    public void destroy() { }
    
}

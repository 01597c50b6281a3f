package edu.brilevan.gameobject;

/* Purpose: This interface allows for objects to be killed
 */

public interface Killable
{
    /**
     * Only marks the object; removal happens when its owner later checks isDead.
     */
    public void kill();
    
    public boolean isDead();
}

package edu.brilevan.graphics;

import edu.brilevan.math.Vec2;

/**
 * Camera used to represent a 2D camera
 */

public interface Camera
{

    /**
     * Returns the position of the camera
     *
     * @return {@link Vec2}
     */
    public Vec2 getPosition();

    /**
     * Sets the camera's position
     *
     * @param position
     *            {@link Vec2}
     */
    public void setPosition(Vec2 position);

    /**
     * Sets the camera position
     *
     * @param x
     *            The x coordinate
     * @param y
     *            The y coordinate
     */
    public void setPosition(float x, float y);


    /**
     * Returns a 4x4 matrix as 16 floats, multiplied in after the projection and before each
     * object's own transform.
     */
    public float[] getMatrix();

}

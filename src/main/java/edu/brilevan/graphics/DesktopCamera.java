package edu.brilevan.graphics;

import com.jogamp.opengl.math.FloatUtil;

import edu.brilevan.math.Vec2;

/**
 * Implementation of the Camera interface, maintains a position for the camera and computes a
 * transform matrix that can be used to transform everything in the world
 */
public class DesktopCamera implements Camera
{

    /**
     * Position of the camera
     */
    Vec2 position = new Vec2();

    /**
     * Returns the position of the camera
     *
     * @return {@link Vec2}
     */
    @Override
    public Vec2 getPosition()
    {
        // Returns the live internal vector, so changing it moves the camera.
        return position;
    }

    /**
     * Sets the camera's position
     *
     * @param position
     *            {@link Vec2}
     */
    @Override
    public void setPosition(Vec2 position)
    {
        // Copies the values into the existing vector, so the caller's object is not kept.
        this.position.set(position);
    }

    /**
     * Sets the camera position
     *
     * @param x
     *            The x coordinate
     * @param y
     *            The y coordinate
     */
    @Override
    public void setPosition(float x, float y)
    {
        position.set(x, y);
    }

    /**
     * Returns the current transformation matrix of the camera (a translation by the negatives of the
     * camera's position coordinates)
     *
     * @return The transformation matrix of the camera
     */
    @Override
    public float[] getMatrix()
    {
        // Each call builds a new array. A camera at (100, 50) shifts the world by (-100, -50),
        // putting that point at the view origin.
        float[] matrix = new float[16];
        return FloatUtil.makeTranslation(matrix, false, -position.getX(), -position.getY(), 0.0f);
    }
}

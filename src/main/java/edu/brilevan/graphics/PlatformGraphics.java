/*
 * Platform hooks Graphics calls for window setup, textures, clear color and cursor.
 */
package edu.brilevan.graphics;

public interface PlatformGraphics {
    void initialize(int width, int height, int framesPerSecond);

    int createTexture(String texturePath);

    void setClearColor(float r, float g, float b);

    void hideMouseCursor();
}

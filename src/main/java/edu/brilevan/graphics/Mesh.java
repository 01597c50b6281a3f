/*
 * Abstract drawable that subclasses render at a position, scale, rotation in radians, modulation
 * color and opacity. Its name, size and texture path let Graphics find an existing mesh to reuse,
 * and NO_TEXTURE makes MeshInstance skip drawing.
 */
package edu.brilevan.graphics;

import edu.brilevan.math.Vec2;

public abstract class Mesh {
    public static final int NO_TEXTURE = -1;
    protected int texture;
    protected int width, height;

    protected String name;
    protected String textureName;

    public abstract void draw(Vec2 pos, Vec2 scale, float rotation, float[] modulationColor, float opacity );
    public abstract void updateTextureCoords(float texOffsetX, float texOffsetY, float texDeltaU, float texDeltaV);

    public int getTexture() { return texture; }

    public String getName() { return name; }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getTextureName() {
        return textureName;
    }
}

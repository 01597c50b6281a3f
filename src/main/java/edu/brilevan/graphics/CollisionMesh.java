/*
 * Abstract base for outline meshes. It holds the GL object handles and the uniform locations. It
 * also holds four reusable 4x4 matrix arrays, which a subclass fills on each draw to build its
 * transform without allocating.
 */
package edu.brilevan.graphics;

import edu.brilevan.math.Vec2;

public abstract class CollisionMesh {

    protected int vao;
    protected int vbo;
    protected int ibo;
    protected int texture;
    protected int program;
    protected float[] translation = new float[16];
    protected float[] rotation = new float[16];
    protected float[] scale = new float[16];
    protected float[] temp = new float[16];
    protected int modHandle;
    protected int opacityHandle;
    protected int vertexCount = 6;
    protected int wvpHandle;


    public abstract void draw(Vec2 position, Vec2 scale, float rotationAngle, float[] modulationColor, float opacity);
}

/*
 * Builds meshes either from a size, texture-coordinate offsets and a program, or from raw points.
 */
package edu.brilevan.graphics;

public interface MeshFactory {
    public abstract Mesh build(int width, int height, float offsetX, float offsetY, float deltaU, float deltaV, int program, String texturePath, String name);

    public abstract Mesh build(float [] points, String texturePath, int program);
}

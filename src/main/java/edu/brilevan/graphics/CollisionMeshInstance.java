/*
 * Pairs a mesh with its per-instance transform and color. draw unwraps the one-element rotation
 * and opacity arrays. position must be set before draw.
 */
package edu.brilevan.graphics;

import edu.brilevan.math.Vec2;

public class CollisionMeshInstance {

    public Vec2 position;
    public Vec2 scale = new Vec2();
    public float[] rotationAngle = {0.0f};
    public float[] modulationColor = {1.0f, 0.0f, 0.0f, 1.0f};
    public float[] opacity = {1.0f};
    public CollisionMesh mesh;

    public void draw() {
        mesh.draw(position, scale, rotationAngle[0], modulationColor, opacity[0]);
    }

}

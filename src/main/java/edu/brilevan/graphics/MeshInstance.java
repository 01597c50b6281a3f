/*
 * Per-object placement of a shared mesh: position, scale, rotation in degrees, opacity, color and
 * z-order live here. draw applies the current animation frame's texture coordinates to the shared
 * mesh and then draws it. render removes instances whose owner is dead.
 */
package edu.brilevan.graphics;

import edu.brilevan.gameobject.Killable;
import edu.brilevan.math.Vec2;

public class MeshInstance {
    public Mesh mesh;
    public Vec2 position = new Vec2();
    public float[] modulationColor = {0, 0, 0, 0};
    public String name;
    public AnimationStruct animationData;
    public Vec2 scale = new Vec2(1, 1);
    public float[] opacity = {1f};
    public float[] rotation = {0f};
    public int[] zOrder = {0};
    public Killable owner;

    public MeshInstance(Mesh mesh, String name, Killable owner) {
        this.mesh = mesh;
        this.name = name;
        this.owner = owner;
    }

    public void draw() {
        // Meshes without a texture are skipped entirely.
        if (mesh.texture == Mesh.NO_TEXTURE) {
            return;
        }
        if (animationData != null) {
            mesh.updateTextureCoords(animationData.currentTextureOffsetX, animationData.currentTextureOffsetY, animationData.textureDeltaU, animationData.textureDeltaV);
        }

        this.mesh.draw(position, scale, (float) Math.toRadians(rotation[0]), modulationColor, opacity[0]);
    }
}

/*
 * Creates a CollisionMesh from outline points and the program that draws it.
 */
package edu.brilevan.graphics;

import edu.brilevan.math.Vec2;

import java.util.List;

public interface CollisionMeshFactory {
    CollisionMesh build(List<Vec2> points, GLProgram program);
}

/*
 * Builds DesktopCollisionMesh objects, so collision outlines are drawn through the desktop GL3
 * context.
 */
package edu.brilevan.graphics;

import edu.brilevan.math.Vec2;

import java.util.List;

public class DesktopCollisionMeshFactory implements CollisionMeshFactory {
    @Override
    public CollisionMesh build(List<Vec2> points, GLProgram program){
        return new DesktopCollisionMesh(points, program);
    }
}

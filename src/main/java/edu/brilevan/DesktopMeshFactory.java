/*
 * Implements MeshFactory by forwarding each build call's arguments unchanged to the matching
 * DesktopMesh constructor: one overload takes sizes, offsets, deltas, program, texture and name,
 * the other a point array, texture and program.
 */
package edu.brilevan;

import edu.brilevan.graphics.DesktopMesh;
import edu.brilevan.graphics.Mesh;
import edu.brilevan.graphics.MeshFactory;

public class DesktopMeshFactory implements MeshFactory {

	@Override
	public Mesh build(int width, int height, float offsetX, float offsetY, float deltaU, float deltaV, int program, String texture, String name) {
		return new DesktopMesh(width, height, offsetX, offsetY, deltaU, deltaV, program, texture, name);
	}

	@Override
	public Mesh build(float[] points, String texture, int program) {
		return new DesktopMesh(points, texture, program);
	}

}

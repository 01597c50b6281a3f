/*
 * Uploads a list of 2D points to an OpenGL vertex array and draws them as a closed outline. The
 * constructor flattens the points into x,y pairs and stores them in a buffer read by attribute 0.
 * It then looks up the modulationColor, opacity and wvp uniforms in the given program. draw builds
 * projection × camera × translation × rotation × scale into temp, sets the uniforms and issues the
 * draw. Both need DesktopGraphics.gl3 to be set already.
 */
package edu.brilevan.graphics;

import com.jogamp.opengl.math.FloatUtil;

import edu.brilevan.math.Vec2;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;

import javax.media.opengl.GL3;

public class DesktopCollisionMesh extends CollisionMesh {


    public DesktopCollisionMesh(List<Vec2> points, GLProgram program) {
        vertexCount = points.size();

        // A one-element buffer receives each generated name; it is used first for the VAO and then
        // for the VBO.
        IntBuffer buffer = IntBuffer.allocate(1);
        DesktopGraphics.gl3.glGenVertexArrays(1, buffer);
        vao = buffer.get(0);
        DesktopGraphics.gl3.glBindVertexArray(vao);

        DesktopGraphics.gl3.glGenBuffers(1, buffer);
        vbo = buffer.get(0);
        DesktopGraphics.gl3.glBindBuffer(GL3.GL_ARRAY_BUFFER, vbo);

        // Flattened as x0,y0,x1,y1,…; for example, three points give six floats.
        float[] verts = new float[points.size() * 2];
        int i = 0;
        for (int j = 0; j < points.size(); j++) {
            verts[i] = points.get(j).getX();
            verts[i + 1] = points.get(j).getY();
            i += 2;
        }
        //create floatbuffer with verts
        FloatBuffer fbuffer = FloatBuffer.allocate(verts.length);
        fbuffer.put(verts);
        fbuffer.rewind();

        // The size is given in bytes, at 4 bytes per float.
        DesktopGraphics.gl3.glBufferData(GL3.GL_ARRAY_BUFFER, verts.length * 4, fbuffer, GL3.GL_DYNAMIC_DRAW);

        DesktopGraphics.gl3.glEnableVertexAttribArray(0);
        // Attribute 0 reads two tightly packed floats per vertex, which is why the stride is 0.
        DesktopGraphics.gl3.glVertexAttribPointer(0, 2, GL3.GL_FLOAT, false, 0, 0L);
        // Unbinding the VAO keeps later GL calls from changing this vertex array.
        DesktopGraphics.gl3.glBindVertexArray(0);
        DesktopGraphics.gl3.glBindBuffer(GL3.GL_ARRAY_BUFFER, 0);

        this.program = program.getProgram();
        modHandle = DesktopGraphics.gl3.glGetUniformLocation(program.getProgram(), "modulationColor");
        opacityHandle = DesktopGraphics.gl3.glGetUniformLocation(program.getProgram(), "opacity");
        wvpHandle = DesktopGraphics.gl3.glGetUniformLocation(program.getProgram(), "wvp");
    }

    @Override
    public void draw(Vec2 position, Vec2 scale, float rotationAngle, float[] modulationColor, float opacity) {
        GL3 gl3 = DesktopGraphics.gl3;
        gl3.glUseProgram(program);
        gl3.glBindVertexArray(vao);
        FloatUtil.makeTranslation(translation, false, position.getX(), position.getY(), 0.0f);
        // Rotates only about the z axis, with the angle in radians.
        FloatUtil.makeRotationEuler(rotation, 0, 0.0f, 0.0f, rotationAngle);
        FloatUtil.makeScale(this.scale, false, scale.getX(), scale.getY(), 1.0f);

        //order of transforms
        System.arraycopy(Graphics.getProjectionMatrix(), 0, temp, 0, translation.length);
        // multMatrix multiplies temp on the right, so temp becomes P·C·T·R·S. Each vertex is
        // therefore scaled first, then rotated, translated, moved by the camera and projected.
        FloatUtil.multMatrix(temp, Graphics.getCamera().getMatrix());
        FloatUtil.multMatrix(temp, translation);
        FloatUtil.multMatrix(temp, rotation);
        FloatUtil.multMatrix(temp, this.scale);

        //TODO depend on graphics class?
        gl3.glUniformMatrix4fv(wvpHandle, 1, false, temp, 0);
        //TODO depend on graphics class?
        gl3.glUniform4fv(modHandle, 1, modulationColor, 0);
        //TODO depend on graphics class?
        gl3.glUniform1f(opacityHandle, opacity);
        // GL_LINE_LOOP joins the last point back to the first, so an outline of n points draws n
        // edges.
        gl3.glDrawArrays(GL3.GL_LINE_LOOP, 0, vertexCount);
        gl3.glBindVertexArray(0);
        gl3.glUseProgram(0);
    }
}

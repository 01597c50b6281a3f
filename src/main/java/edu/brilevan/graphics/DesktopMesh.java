/*
 * Builds and draws textured geometry through the static DesktopGraphics.gl3. The first constructor
 * makes a width×height rectangle centered on the origin. It stores four interleaved vertices
 * (x,y,z,u,v) plus an index buffer that splits the rectangle into two triangles.
 * updateTextureCoords rewrites those vertices to show a different region of the texture, such as
 * one frame of a sprite sheet. The second constructor takes ready-made interleaved (x,y,u,v)
 * triangle data with no index buffer. draw combines projection, camera and the per-call transform
 * into the wvp uniform, binds the texture, and draws indexed or plain triangles depending on the
 * elements flag.
 */
package edu.brilevan.graphics;

import com.jogamp.opengl.math.FloatUtil;

import edu.brilevan.math.Vec2;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL3;

public class DesktopMesh extends Mesh
{
    int vao;
    int vbo;
    int ibo;
    int program;
    float[] translation = new float[16];
    float[] rotation = new float[16];
    float[] scale = new float[16];
    float[] temp = new float[16];
    int modHandle;
    int opacityHandle;
    /**
     * Six indices for the quad. The point-list constructor replaces this with points.length / 4.
     */
    int vertexCount = 6;
    int wvpHandle;
    /**
     * True for the indexed quad. The point-list constructor clears it, so draw then uses
     * glDrawArrays.
     */
    boolean elements = true;

    @Override
    public void updateTextureCoords(float offsetX, float offsetY, float deltaU, float deltaV)
    {
        // Keeps the constructor's vertex layout and order, so the six indices stay valid and only
        // the u,v columns change. For example, an offset of (0.25, 0.5) with deltas of 0.25 maps
        // the quad to u 0.25..0.5 and v 0.5..0.75.
        float[] verts =
                {
                -width / 2.0f, height / 2.0f, 0.0f,offsetX, offsetY,            //top left
                -width / 2.0f, -height / 2.0f, 0.0f,offsetX, offsetY + deltaV,    //bottom left
                width / 2.0f, -height / 2.0f, 0.0f, offsetX + deltaU, offsetY + deltaV,    //bottom right
                width / 2.0f, height / 2.0f, 0.0f, offsetX + deltaU, offsetY            //top right
                };

        FloatBuffer buffer = FloatBuffer.allocate(verts.length);
        buffer.put(verts);
        buffer.rewind();

        DesktopGraphics.gl3.glBindBuffer(GL3.GL_ARRAY_BUFFER, vbo);
        // Overwrites the existing 80-byte store in place (20 floats × 4 bytes) instead of
        // reallocating it. This works only on the vbo of the quad constructor; the point-list
        // constructor does not set width or height.
        DesktopGraphics.gl3.glBufferSubData(GL3.GL_ARRAY_BUFFER, 0L, verts.length * 4, buffer);
        DesktopGraphics.gl3.glBindBuffer(GL3.GL_ARRAY_BUFFER, 0);
    }
    /**
     * program is a raw GL program handle, and texture is an image path passed to
     * Graphics.createTexture.
     */
    public DesktopMesh(int width, int height, float offsetX, float offsetY, float deltaU, float deltaV, int program, String texture, String name)
    {
        //TODO: GRAB DIMENSIONS INFO FROM DIMENSION FILE(HOW?)
        this.width = width;
        this.height = height;
        this.name = name;
        textureName = texture;
        IntBuffer buffer = IntBuffer.allocate(1);
        DesktopGraphics.gl3.glGenVertexArrays(1, buffer);
        vao = buffer.get(0);
        DesktopGraphics.gl3.glBindVertexArray(vao);

        DesktopGraphics.gl3.glGenBuffers(1, buffer);
        vbo = buffer.get(0);
        DesktopGraphics.gl3.glBindBuffer(GL3.GL_ARRAY_BUFFER, vbo);

        // (offsetX, offsetY) is the texture coordinate at the top-left corner, and v grows toward
        // the bottom edge. For example, a width of 64 and a height of 32 put the corners at x ±32
        // and y ±16.
        float[] verts =
                {
                    -width / 2.0f, height / 2.0f, 0.0f,offsetX, offsetY,            //top left
                    -width / 2.0f, -height / 2.0f, 0.0f,offsetX, offsetY + deltaV,    //bottom left
                    width / 2.0f, -height / 2.0f, 0.0f, offsetX + deltaU, offsetY + deltaV,    //bottom right
                    width / 2.0f, height / 2.0f, 0.0f, offsetX + deltaU, offsetY            //top right
                };

        // Two counter-clockwise triangles: top-left, bottom-left, bottom-right, then bottom-right,
        // top-right, top-left.
        int[] drawOrder = { 0, 1, 2, 2, 3, 0 };
        //create intbuffer with IBO data
        IntBuffer indices = IntBuffer.allocate(drawOrder.length);
        indices.put(drawOrder);
        indices.rewind();

        //create floatbuffer with verts
        FloatBuffer fbuffer = FloatBuffer.allocate(verts.length);
        fbuffer.put(verts);
        fbuffer.rewind();

        //verts.length * 4 because each float is 4 bytes
        DesktopGraphics.gl3.glBufferData(GL3.GL_ARRAY_BUFFER, verts.length * 4, fbuffer, GL3.GL_DYNAMIC_DRAW);

        DesktopGraphics.gl3.glEnableVertexAttribArray(0);
        // The stride is 20 bytes (5 floats); attribute 0 is x,y,z starting at offset 0.
        DesktopGraphics.gl3.glVertexAttribPointer(0, 3, GL3.GL_FLOAT, false, 5 * 4, 0L);

        DesktopGraphics.gl3.glEnableVertexAttribArray(1);
        // Attribute 1 is u,v, starting 12 bytes (3 floats) into each vertex.
        DesktopGraphics.gl3.glVertexAttribPointer(1, 2, GL3.GL_FLOAT, false, 5 * 4, 12L);

        DesktopGraphics.gl3.glGenBuffers(1, buffer);
        ibo = buffer.get(0);

        // Bound while the VAO is still bound, so the VAO records this index buffer for
        // glDrawElements.
        DesktopGraphics.gl3.glBindBuffer(GL3.GL_ELEMENT_ARRAY_BUFFER, ibo);

        // drawOrder.length * 4 because an int is 4 bytes
        DesktopGraphics.gl3.glBufferData(GL3.GL_ELEMENT_ARRAY_BUFFER, drawOrder.length * 4, indices, GL3.GL_STATIC_DRAW);

        // The VAO is unbound first. Unbinding the element buffer while the VAO was bound would
        // remove the buffer from it.
        DesktopGraphics.gl3.glBindVertexArray(0);
        DesktopGraphics.gl3.glBindBuffer(GL3.GL_ARRAY_BUFFER, 0);
        DesktopGraphics.gl3.glBindBuffer(GL3.GL_ELEMENT_ARRAY_BUFFER, 0);
        this.program = program;
        this.texture = Graphics.createTexture(texture);
        textureName = texture;
        // A location is -1 when the program has no such uniform, and GL ignores uniform calls made
        // with -1.
        modHandle = DesktopGraphics.gl3.glGetUniformLocation(program, "modulationColor");
        opacityHandle = DesktopGraphics.gl3.glGetUniformLocation(program, "opacity");
        wvpHandle = DesktopGraphics.gl3.glGetUniformLocation(program, "wvp");
    }

    /**
     * points holds interleaved x,y,u,v values for each vertex, with every three vertices forming
     * one triangle. For example, 24 floats give 6 vertices and 2 triangles. width, height and name
     * are not set by this constructor.
     */
    public DesktopMesh(float[] points, String texture, int program)
    {
        elements = false;
        // Integer division, so any floats left over past a whole vertex are ignored.
        vertexCount = points.length / 4;
        this.texture = Graphics.createTexture(texture);
        IntBuffer buffer = IntBuffer.allocate(1);
        DesktopGraphics.gl3.glGenVertexArrays(1, buffer);
        vao = buffer.get(0);
        DesktopGraphics.gl3.glBindVertexArray(vao);

        DesktopGraphics.gl3.glGenBuffers(1, buffer);
        vbo = buffer.get(0);
        DesktopGraphics.gl3.glBindBuffer(GL3.GL_ARRAY_BUFFER, vbo);

        //create floatbuffer with verts
        FloatBuffer fbuffer = FloatBuffer.allocate(points.length);
        fbuffer.put(points);
        fbuffer.rewind();

        DesktopGraphics.gl3.glBufferData(GL3.GL_ARRAY_BUFFER, points.length * 4, fbuffer, GL3.GL_DYNAMIC_DRAW);

        DesktopGraphics.gl3.glEnableVertexAttribArray(0);
        // The stride is 16 bytes (4 floats); attribute 0 is x,y, so z is not supplied here.
        DesktopGraphics.gl3.glVertexAttribPointer(0, 2, GL3.GL_FLOAT, false, 4 * 4, 0L);
        DesktopGraphics.gl3.glEnableVertexAttribArray(1);
        // Attribute 1 is u,v, starting 8 bytes (2 floats) into each vertex.
        DesktopGraphics.gl3.glVertexAttribPointer(1, 2, GL3.GL_FLOAT, false,  4 * 4, 8L);
        DesktopGraphics.gl3.glBindVertexArray(0);
        DesktopGraphics.gl3.glBindBuffer(GL3.GL_ARRAY_BUFFER, 0);
        this.program = program;
        modHandle = DesktopGraphics.gl3.glGetUniformLocation(program, "modulationColor");
        opacityHandle = DesktopGraphics.gl3.glGetUniformLocation(program, "opacity");
        wvpHandle = DesktopGraphics.gl3.glGetUniformLocation(program, "wvp");
    }

    @Override
    public void draw(Vec2 position, Vec2 scale, float rotationAngle, float[] modulationColor, float opacity) {
        GL3 gl3 = DesktopGraphics.gl3;
        gl3.glUseProgram(program);
        gl3.glBindVertexArray(vao);
        FloatUtil.makeTranslation(translation, false, position.getX(), position.getY(), 0.0f);
        // Rotates only about the z axis, with the angle in radians.
        FloatUtil.makeRotationEuler(rotation,0 ,0f,0f,rotationAngle);
        FloatUtil.makeScale(this.scale, false, scale.getX(), scale.getY(), 1.0f);

        //order of transforms
        System.arraycopy(Graphics.getProjectionMatrix(), 0, temp, 0, translation.length);
        // The product accumulates as P·C·T·R·S, so each vertex is scaled, rotated, translated,
        // moved by the camera and then projected.
        FloatUtil.multMatrix(temp, Graphics.getCamera().getMatrix());
        FloatUtil.multMatrix(temp, translation);
        FloatUtil.multMatrix(temp, rotation);
        FloatUtil.multMatrix(temp, this.scale);

        //TODO depend on graphics class?
        gl3.glUniformMatrix4fv(wvpHandle, 1, false, temp,0);
        //TODO depend on graphics class?
        gl3.glUniform4fv(modHandle,1,modulationColor, 0);
        //TODO depend on graphics class?
        gl3.glUniform1f(opacityHandle, opacity);
        // Binds the texture on whichever texture unit is active; this class never selects a unit.
        gl3.glBindTexture(GL3.GL_TEXTURE_2D, texture);
        // The indexed path reads unsigned-int indices from the element buffer recorded in the VAO,
        // starting at byte 0.
        if(elements)
        gl3.glDrawElements(GL3.GL_TRIANGLES, vertexCount, GL3.GL_UNSIGNED_INT, 0L);
        else
        gl3.glDrawArrays(GL3.GL_TRIANGLES, 0, vertexCount);
        gl3.glBindVertexArray(0);
        gl3.glUseProgram(0);
    }
}

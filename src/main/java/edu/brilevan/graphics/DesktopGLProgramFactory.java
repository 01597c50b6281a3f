/*
 * Compiles a vertex shader and a fragment shader from source strings and links them into one
 * program. It uses the GL of the graphics object's canvas and returns the program handle wrapped
 * in GLProgram. Each compile result is printed to standard output, with the driver's info log on
 * failure, and the method goes on to link either way. After linking, both shader objects are
 * detached and deleted, so only the program handle remains.
 */
package edu.brilevan.graphics;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL3;

public class DesktopGLProgramFactory implements GLProgramFactory{
    private final DesktopGraphics graphics;

    public DesktopGLProgramFactory(DesktopGraphics graphics) {
        this.graphics = graphics;
    }

    @Override
    public GLProgram createProgram(String vertexSource, String fragmentSource) {
        // Uses the canvas's GL here, not the static DesktopGraphics.gl3.
        GL3 gl3 = graphics.getCanvas().getGL().getGL3();
        int program = gl3.glCreateProgram();
        //convert to char**
        String[] vertexSources = {vertexSource};
        String[] fragmentSources = {fragmentSource};

        //glCreateShader(shadertype)
        int vertex = gl3.glCreateShader(GL3.GL_VERTEX_SHADER);

        //glShaderSource(shader, count, const GLchar *const *STRING, length)
        gl3.glShaderSource(vertex, 1, vertexSources, null);

        //glCompileShader(vshader)
        gl3.glCompileShader(vertex);

        //glGetShaderiv(shader, pname, GLint*)
        IntBuffer buffer = IntBuffer.allocate(1);
        // One buffer is reused: it first holds the compile status (0 means failure).
        gl3.glGetShaderiv(vertex, GL3.GL_COMPILE_STATUS, buffer);

        //check for errors on compile
        if (buffer.get(0) == 0) {
            // On failure the same buffer is overwritten with the log length, which sizes the byte
            // buffer.
            gl3.glGetShaderiv(vertex, GL3.GL_INFO_LOG_LENGTH, buffer);
            ByteBuffer log = ByteBuffer.allocate(buffer.get(0));
            // The buffer then receives the number of characters written. The whole byte array is
            // still decoded.
            gl3.glGetShaderInfoLog(vertex, buffer.get(0), buffer, log);
            // The bytes are decoded with the platform's default charset.
            String s = new String(log.array());
            System.out.println(s);
        } else {
            System.out.println("Vertex Compiled ");
        }



        // The fragment shader goes through the same steps and reuses the same IntBuffer.
        int fragment = gl3.glCreateShader(GL3.GL_FRAGMENT_SHADER);
        gl3.glShaderSource(fragment, 1, fragmentSources, null);
        gl3.glCompileShader(fragment);
        gl3.glGetShaderiv(fragment, GL3.GL_COMPILE_STATUS, buffer);
        if (buffer.get(0) == 0) {
            gl3.glGetShaderiv(fragment, GL3.GL_INFO_LOG_LENGTH, buffer);
            ByteBuffer log = ByteBuffer.allocate(buffer.get(0));
            gl3.glGetShaderInfoLog(fragment, buffer.get(0), buffer, log);
            String s = new String(log.array());
            System.out.println(s);
        } else {
            System.out.println("Fragment Compiled ");
        }

        //glAttachShader(program, shader);
        gl3.glAttachShader(program, vertex);
        gl3.glAttachShader(program, fragment);
        //glLinkProgram(program);
        gl3.glLinkProgram(program);
        // The linked program no longer needs the shader objects.
        gl3.glDetachShader(program, vertex);
        gl3.glDetachShader(program, fragment);
        // Deleting only after detaching frees the shader objects at once; a shader that is still
        // attached would only be flagged for deletion.
        gl3.glDeleteShader(vertex);
        gl3.glDeleteShader(fragment);

        return new GLProgram(program);
    }
}

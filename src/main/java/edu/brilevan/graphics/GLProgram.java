/*
 * Wraps a raw OpenGL program handle so it can be passed around as an object.
 */
package edu.brilevan.graphics;

public class GLProgram {
    private int program;

    public GLProgram(int program) {
        this.program = program;
    }

    public int getProgram() {
        return program;
    }

}

/*
 * Turns vertex and fragment shader source text into a GLProgram.
 */
package edu.brilevan.graphics;

public interface GLProgramFactory {
    GLProgram createProgram(String vertexSource, String fragmentSource);
}

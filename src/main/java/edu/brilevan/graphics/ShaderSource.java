/*
 * GLSL 330 shader sources: a textured pair that tints and fades sprites, and a flat-color pair for
 * collision outlines.
 */
package edu.brilevan.graphics;

public class ShaderSource {
    public static final String vertexSource =
            "#version 330 \n " +
                    "layout(location = 0) in vec4 aPos;" +
                    " layout(location = 1) in vec2 texCoord;" +
                    " out vec2 vtexCoord;" +
                    " uniform mat4 wvp;" +
                    " void main() {" +
                    "vtexCoord = texCoord;" +
                    "  gl_Position =  wvp * aPos; }";

    /**
     * Blends the texture color toward modulationColor by its alpha, then sets alpha to opacity
     * times the texture alpha. Modulation alpha 0 leaves the texture unchanged, while (1, 0, 0,
     * 0.5) over white gives RGB (1, 0.5, 0.5).
     */
    public static final String fragmentSource =
            "#version 330 " +
                    "\n out vec4 oColor; " +
                    " in vec2 vtexCoord;" +
                    " uniform sampler2D tex;" +
                    " uniform vec4 modulationColor;" +
                    " uniform float opacity; " +
                    " void main() { " +
                    "vec4 color = texture(tex,vtexCoord); " +
                    "float alpha = color.a; " +
                    "color *= (1.0 - modulationColor.a); " +
                    "color += modulationColor.a * modulationColor; " +
                    "color.a = opacity * alpha; " +
                    "oColor = color;}";


    /**
     * Keeps the same attribute layout as vertexSource but passes no texture coordinate on.
     */
    public static final String simpleTransVertexSource =
            "#version 330 \n " +
                    "layout(location = 0) in vec4 aPos; " +
                    "layout(location = 1) in vec2 texCoord; " +
                    "uniform mat4 wvp; " +
                    "void main() { " +
                    "gl_Position =  wvp * aPos; }";

    /**
     * Every fragment gets modulationColor unchanged, which Graphics sets to the collision color.
     */
    public static final String simpleColorSource =
            "#version 330 " +
                    "\n out vec4 oColor;" +
                    "  uniform vec4 modulationColor;" +
                    " uniform float opactity; " +
                    " void main() { " +
                    "oColor = modulationColor;" +
                    "}";

}

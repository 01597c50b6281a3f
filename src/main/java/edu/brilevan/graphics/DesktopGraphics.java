/*
 * Creates a JOGL GL3 canvas inside a Swing window, drives it with an FPSAnimator and forwards GL
 * lifecycle events to the shared Graphics class. init stores the context's GL3 in the static gl3
 * field, enables alpha blending and compiles the shaders. display clears the screen and calls
 * Graphics.render each frame. reshape rebuilds a centered orthographic projection and passes the
 * new size to Graphics. Other graphics classes read the static gl3 field, so creating GL resources
 * through them works only after init has run. The class also loads image files as textures, sets
 * the clear color and hides the cursor.
 */
package edu.brilevan.graphics;

import com.jogamp.opengl.math.FloatUtil;
import com.jogamp.opengl.util.FPSAnimator;
import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.awt.AWTTextureIO;

import edu.brilevan.logging.LoggingSystem;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.opengl.GL3;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLCanvas;
import javax.swing.JFrame;

public class DesktopGraphics implements PlatformGraphics
{
    JFrame window;
    GLCanvas canvas;
    /**
     * Set by the init and display callbacks. It is static so that meshes can issue GL calls
     * without a reference to this object.
     */
    public static GL3 gl3;

    public DesktopGraphics(JFrame window)
    {
        this.window = window;
    }

    public GLCanvas getCanvas()
    {
        return canvas;
    }

    @Override
    public void initialize(int width, int height, int frameRate)
    {
        GLProfile profile = GLProfile.get(GLProfile.GL3);
        GLProfile.initSingleton();
        GLCapabilities caps = new GLCapabilities(profile);

        canvas = new GLCanvas(caps);
        canvas.addGLEventListener(new GLEventListener()
        {
            @Override
            public void init(GLAutoDrawable glAutoDrawable)
            {
                // Other classes read this field to make their GL calls, so it must be set before
                // the shaders are created on the next line.
                gl3 = glAutoDrawable.getGL().getGL3();
                // Standard alpha blending: result = src·a + dst·(1−a). For example, an alpha of
                // 0.25 keeps 75% of what lies behind.
                gl3.glBlendFunc(GL3.GL_SRC_ALPHA, GL3.GL_ONE_MINUS_SRC_ALPHA);
                gl3.glEnable(GL3.GL_BLEND);
                Graphics.initShaders(ShaderSource.vertexSource, ShaderSource.fragmentSource,
                    ShaderSource.simpleTransVertexSource, ShaderSource.simpleColorSource);
            }

            @Override
            public void dispose(GLAutoDrawable glAutoDrawable)
            {

            }

            @Override
            public void display(GLAutoDrawable glAutoDrawable)
            {

                // Re-read every frame so that gl3 matches this drawable's current GL object.
                gl3 = glAutoDrawable.getGL().getGL3();
                gl3.glClear(GL3.GL_COLOR_BUFFER_BIT);
                Graphics.render();
            }

            @Override
            public void reshape(GLAutoDrawable glAutoDrawable, int x, int y, int width, int height)
            {
                float[] projectionMatrix = new float[16];
                // Puts the origin at the canvas center. For 800x600, x spans -400..400 and y spans
                // -300..300, so one unit is one pixel. Integer division drops the half on odd
                // sizes, so a width of 801 gives -400..400. Depth runs from 0 to 100.
                FloatUtil.makeOrtho(projectionMatrix, 0, false, -width / 2, width / 2, -height / 2, height / 2, 0.0f, 100.0f);
                Graphics.setProjectionMatrix(projectionMatrix);
                Graphics.setWidth(width);
                Graphics.setHeight(height);
                Graphics.setWidthAndHeight(width, height);
            }
        });
        // Repeatedly triggers display at the requested frame rate.
        FPSAnimator animator = new FPSAnimator(canvas, frameRate);
        animator.start();
        window.getContentPane().add(canvas);
    }

    @Override
    public int createTexture(String name)
    {
        BufferedImage image = null;
        try
        {
            image = ImageIO.read(new File(name));
        }
        catch (IOException e)
        {
            LoggingSystem.error(Graphics.TAG, String.format("Error could not find: %s", name));
            // Returns -1 when reading the file throws an IOException.
            return -1;
        }
        // false means no mipmaps are generated.
        Texture t = AWTTextureIO.newTexture(canvas.getGLProfile(), image, false);
        // Only the raw GL texture name is returned; the Texture wrapper itself is not kept.
        return t.getTextureObject();
    }

    @Override
    public void setClearColor(float r, float g, float b)
    {
        // Alpha is fixed at 1, so the cleared background is opaque.
        canvas.getGL().getGL3().glClearColor(r, g, b, 1.0f);
    }

    /**
     * Hides the mouse cursor
     */
    @Override
    public void hideMouseCursor() {
        Toolkit t = Toolkit.getDefaultToolkit();
        // The 1x1 ARGB image starts fully transparent, so the custom cursor draws nothing.
        Image i = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Cursor noCursor = t.createCustomCursor(i, new Point(0, 0), "none");
        getCanvas().setCursor(noCursor);
    }

}

package edu.brilevan.text;

import edu.brilevan.gameobject.Killable;
import edu.brilevan.graphics.Graphics;
import edu.brilevan.graphics.MeshInstance;
import edu.brilevan.math.Vec2;

/**
 * The text object. Creates text up
 */
public class TextObject implements Killable {

    /**
     * Is the object dead
     */
    private boolean isDead = false;
    /**
     * The modulation color
     */
    private float[] modulationColor = new float[4];
    /**
     * Position
     */
    Vec2 pos = new Vec2();
    /**
     * Scale
     */
    Vec2 scale = new Vec2(1.0f, 1.0f);
    /**
     * The text
     */
    String text = "";
    /**
     * Width and height of the generated mesh
     */
    float width = 0.0f, height = 0.0f;
    /**
     * The font
     */
    TextManager.CharacterSet characterSet;
    /**
     * The mesh to use for rendering
     */
    MeshInstance mesh;
    /**
     * The name of the text object
     */
    String name;
    /**
     * Z sorting
     */
    int zOrder = 0;
    /**
     * Whether a text change is pending on the graphics thread
     */
    boolean settingText = false;

    @Override
    public void kill() {
        isDead = true;
    }

    @Override
    public boolean isDead() {
        return isDead;
    }

    /**
     * Removes the mesh from the graphics system
     */
    public final void destroy() {
        // Called by the manager's sweep after kill.
        Graphics.removeMeshInstance(mesh);
    }

    /**
     * Gets the string
     * @return 
     * The string
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the string
     * @param text
     * The string
     */
    public void setText(String text) {

        // A dead object keeps its old text, so no new mesh is queued for an object about to be
        // destroyed.
        if (isDead()) {
            return;
        }

        this.text = text;

        changeText(false);
    }

    /**
     * Load the custom file
     * @param name The full length name
     * @param text The text it writes
     * @param font Which font
     */
    public TextObject(String name, String text, FontTypes font) {
        this.text = text;
        this.name = name;
        characterSet = TextManager.getCharacterSet(font);

        // With no loaded set for font, characterSet is null and no mesh is ever built, but the
        // object is still registered.
        changeText(false);

        TextManager.addTextObject(this);
    }

    /**
     * Sets the position
     * @param position
     * The position
     */
    public void setPosition(Vec2 position) {
        setPosition(position.getX(), position.getY());
    }

    /**
     * Sets the position
     * @param x
     * The x-coordinate
     * @param y
     * The y-coordinate
     */
    public void setPosition(float x, float y) {
        pos.setX(x);
        pos.setY(y);
    }

    /**
     * Gets the position
     * @return
     * The position
     */
    public Vec2 getPosition() {
        return pos;
    }

    /**
     * Sets the scale
     * @param x
     * The x-coordinate
     * @param y
     * The y-coordinate
     */
    public void setScale(float x, float y) {
        scale.set(x, y);
    }

    /**
     * Sets the color. Multiplies the texture output with this color
     * @param r
     * The red color 
     * @param g
     * the green color
     * @param b
     * the blue color
     * @param a 
     * The alpha color
     */
    public void setColor(float r, float g, float b, float a) {
        modulationColor[0] = r;
        modulationColor[1] = g;
        modulationColor[2] = b;
        modulationColor[3] = a;
    }

    /**
     * Get the width of the text
     * @return
     * Width
     */
    public int getWidth() {
        // width is the cursor after the last line, not the widest line. For "ab\nc" it is c's
        // xAdvance.
        return (int) width;
    }

    /**
     * Get the height of the text
     * @return
     * The height
     */
    public int getHeight() {
        // height counts only line breaks: lineHeight times the number of '\n', so a single line
        // gives 0.
        return (int) height;
    }

    /**
     * Sets the z-value
     * @param zOrder
     * The render order
     */
    public void setZOrder(final int zOrder) {
        this.zOrder = zOrder;
        if (mesh != null) {
            // The mesh holds a copy of zOrder, not this field, so it is written here and the draw
            // list is re-sorted.
            mesh.zOrder[0] = zOrder;
            Graphics.doSort();
        }
    }

    /**
     * Sets the text
     * @param onGraphics
     * Is it in the graphics thread
     */
    public void changeText(boolean onGraphics) {
        
        if (characterSet == null) {
            return;
        }

        // While a rebuild is queued, later calls return early. The queued action reads text when
        // it runs, so the newest string is drawn.
        if (settingText && onGraphics == false) {
            return;
        }

        // An existing mesh must be removed and rebuilt on the graphics thread, so the work is
        // queued.
        if (mesh != null) {

            // Set before queueing, since the graphics thread may run the rebuild, which clears
            // it, before this thread goes on.
            settingText = true;
            //Rebuild the mesh on the graphics thread
            Graphics.addAction(new Runnable() {

                @Override
                public void run() {
                    Graphics.removeMeshInstance(mesh);
                    mesh = null;
                    changeText(true);
                }
            }, TextObject.this);
            return;
        }

        //The mesh to create
        final float[] points = new float[text.length() * 24];

        width = 0;
        height = 0;
        for (int i = 0, j = 0; i < text.length(); ++i, j += 24) {
            //Create the points and texture coordinates and send to base graphics

            if (text.charAt(i) == '\n') {
                width = 0;
                height += characterSet.lineHeight;

            } else {
                // Every character must be below 256 to index characters. UVs are pixels over
                // texture size, so x 64 on a 256-wide texture gives 0.25.
                float tu_start = (float) characterSet.characters[text.charAt(i)].x / characterSet.textureWidth;

                float tu_end = (float) (characterSet.characters[text.charAt(i)].x + characterSet.characters[text.charAt(i)].width) / characterSet.textureWidth;

                float tv_start = (float) characterSet.characters[text.charAt(i)].y / characterSet.textureHeight;

                float tv_end = (float) (characterSet.characters[text.charAt(i)].y + characterSet.characters[text.charAt(i)].height) / characterSet.textureHeight;

                float finalXOffset = width + characterSet.characters[text.charAt(i)].xOffset;

                // Kerning is looked up on the current character's map by the previous character's
                // code.
                if (i > 0 && characterSet.characters[text.charAt(i)].kernings.size() > 0 && 
                        characterSet.characters[text.charAt(i)].kernings.containsKey((int)text.charAt(i - 1))) {
                    finalXOffset += characterSet.characters[text.charAt(i)].kernings.get((int) text.charAt(i - 1));
                }
                //Point 1, bottom-left 
                points[j] = finalXOffset;
                // y grows downward as negative values. The line top is -height and the glyph
                // bottom is -(height + glyph height).
                points[j + 1] = -(height + characterSet.characters[text.charAt(i)].height);
                points[j + 2] = tu_start;
                points[j + 3] = tv_end;

                //Point 2, bottom-right
                points[j + 4] = characterSet.characters[text.charAt(i)].width + finalXOffset;
                points[j + 5] = -(height + characterSet.characters[text.charAt(i)].height);
                points[j + 6] = tu_end;
                points[j + 7] = tv_end;

                //Point 3, top-left
                points[j + 8] = finalXOffset;
                points[j + 9] = -height;
                points[j + 10] = tu_start;
                points[j + 11] = tv_start;

                //Point 4, bottom-right
                points[j + 12] = characterSet.characters[text.charAt(i)].width + finalXOffset;
                points[j + 13] = -(height + characterSet.characters[text.charAt(i)].height);
                points[j + 14] = tu_end;
                points[j + 15] = tv_end;

                //Point 5, top-right
                points[j + 16] = characterSet.characters[text.charAt(i)].width + finalXOffset;
                points[j + 17] = -height;
                points[j + 18] = tu_end;
                points[j + 19] = tv_start;

                //Point 6, top-left
                points[j + 20] = finalXOffset;
                points[j + 21] = -height;
                points[j + 22] = tu_start;
                points[j + 23] = tv_start;
                //Advance the cursor to the next character
                width += characterSet.characters[text.charAt(i)].xAdvance;
            }
        }

        if (onGraphics == false) {
            Graphics.addAction(new Runnable() {

                @Override
                public void run() {
                    // A creation queued earlier, before its mesh existed, is replaced by this one.
                    Graphics.removeMeshInstance(mesh);
                    mesh = Graphics.createMesh(points, TextManager.getPrefix() + characterSet.textureName, name, TextObject.this);
                    // position, scale and the color array are shared by reference, so setPosition,
                    // setScale and setColor reach the mesh without a rebuild.
                    mesh.position = pos;
                    mesh.scale = scale;
                    mesh.zOrder[0] = zOrder;
                    mesh.modulationColor = modulationColor;
                    settingText = false;
                }
            }, this);
        } else {
            // Already on the graphics thread, so the mesh is built directly.
            mesh = Graphics.createMesh(points, "./Fonts/" + characterSet.textureName, name, this);
            mesh.position = pos;
            mesh.scale = scale;
            mesh.zOrder[0] = zOrder;
            mesh.modulationColor = modulationColor;
            settingText = false;
        }
    }

}

/*
 * Checks bitmap-font text. Every font type's metrics must match its .fnt file. Drawn text is read
 * back as pixels to test placement, scaling, colour, z-ordering, text changes and removal. The
 * .fnt parser is fed a small hand-written file to check its fields, page and kerning pairs.
 */
package edu.brilevan.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.brilevan.Engine;
import edu.brilevan.gameobject.GameObject;
import edu.brilevan.level.EmptyLevel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class TextTest {
    static final String[] FACES = {"Arial", "ComicSansMS", "FelixTitling", "TimesNewRoman"};

    /** Reads key=value for a line of the type's .fnt file that starts with prefix. */
    static int fnt(FontTypes type, String prefix, String key) throws Exception {
        // Maps a font type to its file by value: value / 4 picks the face and value % 4 picks the
        // size 16, 32, 48 or 64, so value 5 gives ComicSansMS32.fnt.
        String file = "./Fonts/" + FACES[type.getValue() / 4] + (16 * (type.getValue() % 4 + 1)) + ".fnt";
        // The leading space keeps the key from matching the tail of a longer attribute name.
        Pattern value = Pattern.compile(" " + key + "=(-?\\d+)");
        for (String line : Files.readAllLines(Paths.get(file))) {
            Matcher m = value.matcher(line);
            // Requiring a space after the prefix stops char id=6 from matching the line for char
            // id=65.
            if (line.startsWith(prefix + " ") && m.find()) {
                return Integer.parseInt(m.group(1));
            }
        }
        throw new AssertionError(prefix + " " + key + " not in " + file);
    }

    static boolean shows(int colour, float x, float y, int w, int h) {
        // True if any pixel in the w by h region at (x, y) equals colour exactly.
        return Arrays.stream(Engine.pixels(x, y, w, h)).anyMatch(c -> c == colour);
    }

    @Test
    public void allSixteenFontsMeasureStringsAsTheirFntFilesSay() throws Exception {
        Engine.start();
        String text = "Hello, Engine!";
        for (FontTypes type : FontTypes.values()) {
            assertNotNull(type.name(), TextManager.getCharacterSet(type));
            int width = 0;
            for (char c : text.toCharArray()) {
                // The expected width is the sum of each character's xadvance from the file.
                width += fnt(type, "char id=" + (int) c, "xadvance");
            }
            assertEquals(type.name(), width, new TextObject("label", text, type).getWidth());
            TextObject lines = new TextObject("lines", "ab\nc", type);
            // For the two-line text the expected height is a single lineHeight and the expected
            // width is the xadvance of c alone.
            assertEquals(fnt(type, "common", "lineHeight"), lines.getHeight());
            assertEquals(fnt(type, "char id=99", "xadvance"), lines.getWidth());
        }
        TextManager.clearData();
    }

    @Test
    public void textIsDrawnPlacedScaledColouredSortedRebuiltAndKilled() throws Exception {
        Engine.start();
        Engine.play(new EmptyLevel());
        final int red = 0xff0000;
        TextObject label = new TextObject("label", "HHHH", FontTypes.ARIAL_32);
        label.setPosition(-200, 100);
        label.setColor(1, 0, 0, 1);
        int w = label.getWidth(), h = fnt(FontTypes.ARIAL_32, "common", "lineHeight");
        // Text hangs below its position: the red glyphs lie in the h-high band under y = 100, and
        // nowhere to its right or above it.
        assertTrue(shows(red, -200, 100 - h, w, h));
        assertFalse(shows(red, -200 + w, 100 - h, w, h));
        assertFalse(shows(red, -200, 100, w, h));

        label.setScale(2, 2);
        // Doubling the scale grows the text right and downward, so red appears in the box just
        // right of and below the unscaled one.
        assertTrue(shows(red, -200 + w, 100 - 2 * h, w, h));
        label.setScale(1, 1);

        GameObject cover = new GameObject("cover", 400, 200, Engine.png("cover", 4, 4, 0xffffff));
        cover.setPosition(-200, 100);
        cover.setZOrder(1);
        // The white cover at z-order 1 hides the label until the label moves to 2.
        assertFalse(shows(red, -200, 100 - h, w, h));
        label.setZOrder(2);
        assertTrue(shows(red, -200, 100 - h, w, h));
        cover.kill();

        label.setText("H");
        Engine.frame();
        // One H gives a quarter of the four-H width; the 2-pixel margin in the next check steps
        // past the glyph's edge.
        assertEquals(w / 4, label.getWidth());
        assertTrue(shows(red, -200, 100 - h, w / 4, h));
        assertFalse(shows(red, -200 + w / 4 + 2, 100 - h, w, h));

        label.kill();
        Engine.step(1);
        assertFalse(shows(red, -200, 100 - h, w / 4, h));

        TextObject quick = new TextObject("quick", "HHHH", FontTypes.ARIAL_32);
        // Changing the text before position and colour are set still draws only the single H.
        quick.setText("H");
        quick.setPosition(-200, 100);
        quick.setColor(1, 0, 0, 1);
        assertTrue(shows(red, -200, 100 - h, w / 4, h));
        assertFalse(shows(red, -200 + w / 4 + 2, 100 - h, w, h));

        TextObject other = new TextObject("other", "x", FontTypes.ARIAL_16);
        TextManager.removeAllTextObjects();
        assertTrue(other.isDead());
    }

    @Test
    public void fntParsingReadsMetricsPagesAndKerning() throws Exception {
        String fnt = "info face=\"Test\" size=20\n"
                + "common lineHeight=24 base=18 scaleW=128 scaleH=64 pages=1\n"
                + "page id=0 file=\"Test.Font.PNG\"\n"
                + "chars count=2\n"
                + "char id=65   x=3 y=4 width=10 height=12 xoffset=-1 yoffset=2 xadvance=11 page=0\n"
                + "char id=86 x=20 y=4 width=9 height=12 xoffset=0 yoffset=2 xadvance=10\n"
                + "kerning first=65 second=86 amount=-2\n"
                + "kerning first=65 second=86 amount=-3\n";
        // One char line carries a trailing page=0 field and the other none. The two kerning lines
        // repeat one pair, so the later amount, -3, is expected to win.
        TextManager.CharacterSet set = TextManager.CharacterSet.create(new Scanner(fnt), "Test");
        assertEquals(20, set.renderSize);
        assertEquals(24, set.lineHeight);
        assertEquals(128, set.textureWidth);
        assertEquals(64, set.textureHeight);
        assertEquals("Test.Font.PNG", set.textureName);
        TextManager.CharacterInfo a = set.characters[65];
        assertEquals(Arrays.asList(3, 4, 10, 12, -1, 2, 11),
                Arrays.asList(a.x, a.y, a.width, a.height, a.xOffset, a.yOffset, a.xAdvance));
        // Kerning is stored on the second character and keyed by the first, so A's own map stays
        // empty, and an unlisted code such as 66 keeps xAdvance 0.
        assertEquals(Integer.valueOf(-3), set.characters[86].kernings.get(65));
        assertTrue(a.kernings.isEmpty());
        assertEquals(0, set.characters[66].xAdvance);

        File file = File.createTempFile("font", ".fnt");
        file.deleteOnExit();
        Files.writeString(file.toPath(), fnt);
        TextManager.CharacterSet fromPath = new TextManager.CharacterSet(file.getPath());
        // Built from a path, the set's textureName is test rather than the page file name kept by
        // the Scanner form.
        assertEquals("test", fromPath.textureName);
        assertEquals(Integer.valueOf(-3), fromPath.characters[86].kernings.get(65));
        assertEquals(11, fromPath.characters[65].xAdvance);
    }
}

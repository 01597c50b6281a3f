/*
 * Checks sprite-sheet animation on screen and in AnimationStruct alone. The first test draws a 2
 * by 2 sheet of red, green, blue and white cells over the origin. It reads the centre pixel as
 * frames are chosen, stepped, played to the end and stopped. The second test sets AnimationStruct
 * fields by hand and checks how update advances frames by their lifetime, wraps, and raises the
 * end flag for one update, and how an out-of-range frame index wraps around.
 */
package edu.brilevan.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.brilevan.Engine;
import edu.brilevan.gameobject.GameObject;
import edu.brilevan.level.EmptyLevel;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class AnimationTest {
    static final int RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff, WHITE = 0xffffff;

    @Test
    public void spriteSheetFramesAreDrawnAndAdvanceWhilePlaying() throws Exception {
        Engine.start();
        Engine.play(new EmptyLevel());
        GameObject sheet = new GameObject("sheet", 100, 100,
                Engine.png("sheet", 8, 8, RED, GREEN, BLUE, WHITE), 4, 2, 2, 0.1f);
        assertEquals(RED, Engine.pixel(0, 0));
        sheet.goToAndStop(2);
        assertEquals(BLUE, Engine.pixel(0, 0));
        sheet.goToNextFrame();
        assertEquals(WHITE, Engine.pixel(0, 0));
        sheet.goToNextFrame();
        // Going past the last frame (3) wraps to frame 0.
        assertEquals(RED, Engine.pixel(0, 0));
        sheet.goToPreviousFrame();
        // Going back from frame 0 wraps to frame 3.
        assertEquals(WHITE, Engine.pixel(0, 0));

        sheet.goToAndPlay(1);
        Set<Integer> seen = new HashSet<>();
        // Each read renders a new frame, so a playing animation changes colour over time. The loop
        // stops once all four colours are seen, or after 120 reads.
        for (int i = 0; i < 120 && seen.size() < 4; i++) {
            seen.add(Engine.pixel(0, 0));
        }
        assertEquals(Set.of(RED, GREEN, BLUE, WHITE), seen);
        long end = System.currentTimeMillis() + 2000;
        // The end flag lasts only one update, so the loop polls every millisecond, for up to two
        // seconds.
        while (!sheet.animationData.isEndOfAnimation() && System.currentTimeMillis() < end) {
            Thread.sleep(1);
        }
        assertTrue(sheet.animationData.isEndOfAnimation());

        sheet.stop();
        int stopped = Engine.pixel(0, 0);
        Thread.sleep(200);
        assertEquals(stopped, Engine.pixel(0, 0));
    }

    @Test
    public void framesStepOncePerLifetimeAndWrapMarksTheEnd() {
        AnimationStruct a = new AnimationStruct();
        a.totalFrames = 3;
        a.numberOfColumns = 2;
        a.numberOfRows = 2;
        a.textureDeltaU = 0.5f;
        a.textureDeltaV = 0.5f;
        a.frameLifetime = 0.1f;
        // Not playing yet, so even a full second does not move the frame.
        a.update(1f);
        assertEquals(0, a.getCurrentFrame());

        a.play();
        a.update(0.06f);
        assertEquals(0, a.getCurrentFrame());
        // 0.06 plus 0.06 is 0.12, which passes the 0.1 lifetime and moves to frame 1.
        a.update(0.06f);
        assertEquals(1, a.getCurrentFrame());
        // A large dt still moves only one frame: 5 seconds takes frame 1 to frame 2, not further.
        a.update(5f);
        assertEquals(2, a.getCurrentFrame());
        assertEquals(0f, a.currentTextureOffsetX, 0f);
        // Frame 2 of a 2-column sheet is column 0, row 1, so the offsets are 0 and 0.5.
        assertEquals(0.5f, a.currentTextureOffsetY, 0f);
        a.update(0.1f);
        assertEquals(0, a.getCurrentFrame());
        assertFalse(a.isEndOfAnimation());
        a.update(0.01f);
        // The flag appears on the update after the wrap to frame 0 and clears on the next one.
        assertTrue(a.isEndOfAnimation());
        a.update(0.01f);
        assertFalse(a.isEndOfAnimation());

        a.goToPreviousFrame();
        assertEquals(2, a.getCurrentFrame());
        // Index 4 with 3 frames wraps to frame 1, in column 1, so the X offset is 0.5. goToAndStop
        // also stops playback, so update(1f) leaves the frame at 1.
        a.goToAndStop(4);
        assertEquals(1, a.getCurrentFrame());
        assertEquals(0.5f, a.currentTextureOffsetX, 0f);
        a.update(1f);
        assertEquals(1, a.getCurrentFrame());
    }
}

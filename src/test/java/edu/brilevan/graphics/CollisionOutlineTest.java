/*
 * Checks collision outlines, which drawing of collision data turns on before each test. After each
 * test, drawing is turned off and the outline colour is set back to red. The tests check that a
 * colour change reaches outlines both new and existing, that a collision mesh draws turned by its
 * rotation angle, and that killing an object removes its outline and its animation from Graphics.
 */
package edu.brilevan.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.brilevan.Engine;
import edu.brilevan.gameobject.GameObject;
import edu.brilevan.level.EmptyLevel;
import edu.brilevan.math.Vec2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CollisionOutlineTest {
    @Before
    public void start() throws Exception {
        Engine.start();
        Engine.play(new EmptyLevel());
        Graphics.setDrawCollisionData(true);
    }

    @After
    public void stop() {
        Graphics.setDrawCollisionData(false);
        Graphics.setCollisionDataColor(1, 0, 0);
    }

    @Test
    public void outlinesTakeTheColourSetBeforeOrAfterTheyAreMade() {
        Graphics.setCollisionDataColor(0, 1, 0);
        GameObject box = new GameObject("box", 10, 10, "");
        box.setPosition(0.5f, 0.5f);
        box.setRectangleCollider(20, 20);
        GameObject ball = new GameObject("ball", 10, 10, "");
        ball.setPosition(100.5f, 0.5f);
        ball.setCircleCollider(20);
        // The pixels read lie on the outlines: the box's right side, and the circle's top, 20
        // units above its centre.
        assertEquals(0x00ff00, Engine.pixel(20.5f, 0.5f));
        assertEquals(0x00ff00, Engine.pixel(100.5f, 20.5f));
        // Setting the colour after the outlines exist recolours them too.
        Graphics.setCollisionDataColor(0, 0, 1);
        assertEquals(0x0000ff, Engine.pixel(20.5f, 0.5f));
        assertEquals(0x0000ff, Engine.pixel(100.5f, 20.5f));
    }

    @Test
    public void outlinesTurnByTheirRotationAngle() {
        CollisionMeshInstance bar = Graphics.createCollisionMesh(1, 100, 20);
        bar.position = new Vec2(0.5f, 0.5f);
        // A quarter turn lays the 100-long bar along Y, so a point 50 up is lit and a point 50 to
        // the right is empty.
        bar.rotationAngle[0] = (float) (Math.PI / 2);
        assertEquals(0xff0000, Engine.pixel(0.5f, 50.5f));
        assertEquals(0, Engine.pixel(50.5f, 0.5f));
        // Removed by hand, since this mesh belongs to no game object.
        Graphics.removeCollisionMeshInstance(bar);
    }

    @Test
    public void killedObjectTakesItsOutlineAndAnimationAlong() throws Exception {
        GameObject box = new GameObject("box", 10, 10, Engine.png("box", 4, 4, 0xffffff));
        box.setPosition(0.5f, 0.5f);
        box.setRectangleCollider(20, 20);
        Engine.step(1);
        // Red is the colour restored after each test, and it is in force here.
        assertEquals(0xff0000, Engine.pixel(20.5f, 0.5f));
        assertTrue(Graphics.animations.contains(box.animationData));

        box.kill();
        Engine.step(1);
        assertEquals(0, Engine.pixel(20.5f, 0.5f));
        assertFalse(Graphics.animations.contains(box.animationData));
        // The box had the only collider in this test, so no outline instances remain.
        assertTrue(Graphics.collisionMeshInstances.isEmpty());
    }
}

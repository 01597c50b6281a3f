/*
 * Checks the physics step. Velocity plus force divided by mass move a body each step, forces
 * expire after their lifetime, and global forces act on the body too. A zero-mass body ignores
 * forces but still moves with its velocity.
 */
package edu.brilevan.physics;

import static org.junit.Assert.assertEquals;

import edu.brilevan.Engine;
import edu.brilevan.gameobject.GameObject;
import edu.brilevan.level.EmptyLevel;
import edu.brilevan.math.Vec2;

import org.junit.Before;
import org.junit.Test;

public class PhysicsSystemTest {
    GameObject body;

    @Before
    public void start() throws Exception {
        Engine.start();
        Engine.play(new EmptyLevel());
        body = new GameObject("body", 10, 10, "");
    }

    @Test
    public void velocityAndForcesOverMassMoveTheObjectEachStep() {
        body.setVelocity(60, 0);
        body.setMass(2);
        body.addForce(new Force(new Vec2(0, 120), Force.INFINITE_LIFETIME));
        // The results imply steps of 1/60 s with velocity updated before position. Acceleration
        // 120 / 2 = 60 adds 1 to velocity per step, so y = (1+2+...+6) / 60 = 21/60 = 6*7/120.
        Engine.step(6);
        assertEquals(6f, body.getPositionX(), 1e-4f);
        assertEquals(6 * 7 / 120f, body.getPositionY(), 1e-4f);
        assertEquals(1, body.getNumberOfForceOnObject());
    }

    @Test
    public void forcesActForTheirLifetimeAndNotOnMasslessBodies() {
        body.addForce(new Vec2(60, 0), 0.04f);
        PhysicsSystem.addGlobalForce(new Vec2(0, -60), 0.04f);
        PhysicsSystem.addGlobalForce(new Vec2(0, -600), 0.01f);
        Engine.step(2);
        assertEquals(1, body.getNumberOfForceOnObject());
        Engine.step(4);
        assertEquals(0, body.getNumberOfForceOnObject());
        // three steps of the body force, two of the global one, the short global one never
        assertEquals(6 * 3 - 3, body.getPositionX() * 60, 1e-3f);
        assertEquals(-(6 * 2 - 1), body.getPositionY() * 60, 1e-3f);

        GameObject massless = new GameObject("massless", 10, 10, "");
        massless.setMass(0);
        massless.setVelocity(60, 0);
        massless.addForce(new Vec2(0, 600), Force.INFINITE_LIFETIME);
        PhysicsSystem.addGlobalForce(new Vec2(0, 600), 1f);
        Engine.step(3);
        assertEquals(0f, massless.getMass(), 0f);
        assertEquals(3f, massless.getPositionX(), 1e-4f);
        assertEquals(0f, massless.getPositionY(), 0f);
    }
}

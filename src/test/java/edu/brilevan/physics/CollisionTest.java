/*
 * Checks collision detection. Objects whose colliders overlap get collisionReaction called with
 * each other during a step, point queries find objects, and disabling collision stops reactions.
 * The pairwise checks for circle, rectangle and point colliders are probed right at their touching
 * edges.
 */
package edu.brilevan.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.brilevan.Engine;
import edu.brilevan.gameobject.GameObject;
import edu.brilevan.level.EmptyLevel;
import edu.brilevan.math.Vec2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CollisionTest {
    /** Records whom it collided with. */
    static class Hit extends GameObject {
        final List<GameObject> hits = new ArrayList<>();
        Hit(String name, float x, float y) { super(name, 10, 10, ""); setPosition(x, y); }
        @Override public void collisionReaction(GameObject other) { hits.add(other); }
    }

    @Test
    public void overlappingPairsReactOnBothSidesAndPointsFindObjects() throws Exception {
        Engine.start();
        Engine.play(new EmptyLevel());
        // The circle of radius 30 at the origin reaches x = 30. The box at x = 40, with 20 as a
        // half-extent as the point query at 55 needs, starts at x = 20, so the two overlap. far is
        // 100 away, beyond the 60 its two radii cover.
        Hit circle = new Hit("circle", 0, 0), box = new Hit("box", 40, 0), far = new Hit("far", 0, 100);
        circle.setCircleCollider(30);
        box.setRectangleCollider(20, 20);
        far.setCircleCollider(30);
        Engine.step(1);
        assertEquals(List.of(box), circle.hits);
        assertEquals(List.of(circle), box.hits);
        assertTrue(far.hits.isEmpty());

        assertTrue(PhysicsSystem.isObjectCollidedWith(circle, new Vec2(10, 0)));
        // (25, 25) is about 35.4 from the centre, outside radius 30.
        assertFalse(PhysicsSystem.isObjectCollidedWith(circle, new Vec2(25, 25)));
        assertEquals(List.of(box), PhysicsSystem.getObjectsCollidedWith(new Vec2(55, 0)));

        // After the box is disabled no new reaction is recorded, so circle.hits keeps its single
        // entry.
        box.setCollisionEnabled(false);
        Engine.step(1);
        assertEquals(1, circle.hits.size());
    }

    @Test
    public void everyColliderPairAndItsEdges() {
        Collider circle = Collider.newCircleCollider(new Vec2(0, 0), 2);
        Collider box = Collider.newRectangleCollider(new Vec2(0, 0), 2, 1);

        // circles: touching does not collide
        assertFalse(Collider.checkCollision(circle, Collider.newCircleCollider(new Vec2(5, 0), 3)));
        assertTrue(Collider.checkCollision(circle, Collider.newCircleCollider(new Vec2(4.9f, 0), 3)));
        // rectangles: touching collides, a gap does not
        assertTrue(Collider.checkCollision(box, Collider.newRectangleCollider(new Vec2(4, 2), 2, 1)));
        assertFalse(Collider.checkCollision(box, Collider.newRectangleCollider(new Vec2(4.1f, 0), 2, 1)));
        assertFalse(Collider.checkCollision(box, Collider.newRectangleCollider(new Vec2(0, -2.1f), 2, 1)));
        // points, in either order: on a rectangle's border is inside, on a circle's is not
        assertTrue(Collider.checkCollision(Collider.newPointCollider(new Vec2(2, -1)), box));
        assertFalse(Collider.checkCollision(box, Collider.newPointCollider(new Vec2(2, -1.1f))));
        assertTrue(Collider.checkCollision(circle, Collider.newPointCollider(new Vec2(1.9f, 0))));
        assertFalse(Collider.checkCollision(Collider.newPointCollider(new Vec2(0, 2)), circle));
        assertFalse(Collider.checkCollision(Collider.newPointCollider(), Collider.newPointCollider()));
        // rectangle and circle, in either order: nearest point on the box against the radius
        assertTrue(Collider.checkCollision(box, Collider.newCircleCollider(new Vec2(3, 2), 1.5f)));
        assertFalse(Collider.checkCollision(Collider.newCircleCollider(new Vec2(3, 2), 1.4f), box));
        assertTrue(Collider.checkCollision(Collider.newCircleCollider(new Vec2(0, 0), 0.1f), box));
        // The box point nearest (-3, 0) is (-2, 0), exactly radius 1 away, which counts as no
        // collision.
        assertFalse(Collider.checkCollision(Collider.newCircleCollider(new Vec2(-3, 0), 1), box));
    }
}

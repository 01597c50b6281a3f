/*
 * Exercises particle systems built from two JSON property files and an emitter. A system spawns
 * its particle count around its own position, and each particle fades and grows from begin to end
 * values over its lifetime. Expired particles are reused while the system lives, and all are gone
 * after the system dies. Emitter shapes and unreadable files are checked separately.
 */
package edu.brilevan.particlesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.brilevan.Engine;
import edu.brilevan.gameobject.GameObject;
import edu.brilevan.gameobject.ObjectManager;
import edu.brilevan.level.EmptyLevel;
import edu.brilevan.math.Vec2;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ParticleSystemTest {
    /**
     * Writes the text to a temporary .json file that is deleted when the JVM exits and returns its
     * path, so property files need no fixtures on disk.
     */
    static String json(String name, String text) throws Exception {
        File f = File.createTempFile(name, ".json");
        f.deleteOnExit();
        Files.writeString(f.toPath(), text);
        return f.getPath();
    }

    @Test
    public void particlesSpawnFadeOverTheirLifetimeAndAreReusedUntilTheSystemDies() throws Exception {
        Engine.start();
        Engine.play(new EmptyLevel());
        String system = json("system", "{\"name\":\"sparks\",\"objectWidth\":0,\"objectHeight\":0,"
                + "\"textureName\":\"\",\"numberOfParticles\":5,\"minLifetime\":2,\"maxLifetime\":2}");
        String particle = json("particle", "{\"name\":\"spark\",\"objectWidth\":8,\"objectHeight\":8,"
                + "\"textureName\":\"" + Engine.png("spark", 2, 2, 0xffffff) + "\","
                + "\"minLifetime\":0.51,\"maxLifetime\":0.51,\"beginScale\":{\"x\":1,\"y\":1},"
                + "\"endScale\":{\"x\":3,\"y\":3},\"beginOpacity\":1,\"endOpacity\":0,"
                + "\"beginColor\":{\"r\":1,\"g\":0,\"b\":0,\"a\":1},\"endColor\":{\"r\":0,\"g\":0,\"b\":1,\"a\":1},"
                + "\"minMAss\":1,\"maxMass\":1}");
        CircleEmitter emitter = new CircleEmitter(new Vec2(), 600, 1, 0, 10, 0, 360);
        emitter.addForceOnParticle(90, 90, 60, 60, 10, 10);
        ParticleSystem sparks = ParticleSystem.create(system, particle, emitter);
        sparks.setPosition(100, 50);
        sparks.setZOrder(3);

        Engine.step(1);
        List<GameObject> spawned = new ArrayList<>(ObjectManager.getGameObjectsByName("spark"));
        assertEquals(5, spawned.size());
        // The set check proves the five are distinct objects, not one object listed five times.
        assertEquals(5, new HashSet<>(spawned).size());
        for (GameObject p : spawned) {
            assertTrue(Vec2.subtract(p.getPosition(), new Vec2(100, 50)).getLength() <= 10.01f);
            assertEquals(1, p.getNumberOfForceOnObject());
            assertEquals(3, p.getZOrder());
        }

        Engine.step(16);
        GameObject first = spawned.get(0);
        // Fraction of the 0.51 s lifetime the first particle has used. Opacity falls linearly from
        // 1 to 0 and scale rises from 1 to 3, so the expected values are 1 - life and 1 + 2 *
        // life.
        float life = 15 * Engine.DT / 0.51f;
        assertEquals(1 - life, first.getOpacity(), 1e-3f);
        assertEquals(1 + 2 * life, first.getScale().getX(), 1e-3f);

        // The system's 2 s lifetime ends within 127 steps, so 107 steps already exceed a 0.51 s
        // particle lifetime. Yet the same objects stay alive and registered, so expired particles
        // are reset and reused rather than replaced.
        Engine.step(90);
        assertEquals(spawned.size(), ObjectManager.getGameObjectsByName("spark").size());
        for (GameObject p : spawned) {
            assertFalse(p.isDead());
            assertTrue(ObjectManager.getGameObjectsByName("spark").contains(p));
        }

        Engine.step(20);
        assertTrue(sparks.isDead());
        assertTrue(ObjectManager.getGameObjectsByName("sparks").isEmpty());
        // Within 40 more steps every spark is gone as well, so particles are not kept alive after
        // their system dies.
        Engine.step(40);
        assertTrue(ObjectManager.getGameObjectsByName("spark").isEmpty());
    }

    @Test
    public void emittersPlaceParticlesInTheirShapes() {
        Vec2 offset = new Vec2(10, 20);
        Emitter circle = new CircleEmitter(offset, 1, 1, 5, 8, 0, 90);
        // The rectangle emitter's points are expected in the band between an inner box with
        // half-extents 4 by 3 and an outer one with 6 by 5 around the offset.
        Emitter rectangle = new RectangleEmitter(offset, 1, 1, 4, 3, 6, 5);
        int[] sides = new int[4];
        for (int i = 0; i < 500; i++) {
            Vec2 c = Vec2.subtract(circle.getParticlePosition(), offset);
            assertTrue(c.getLength() >= 4.99f && c.getLength() <= 8.01f);
            assertTrue(c.getX() >= -1e-4f && c.getY() >= -1e-4f);
            Vec2 r = Vec2.subtract(rectangle.getParticlePosition(), offset);
            assertTrue(Math.abs(r.getX()) <= 6 && Math.abs(r.getY()) <= 5);
            assertTrue(Math.abs(r.getX()) >= 4 || Math.abs(r.getY()) >= 3);
            // A point inside the inner box's y-range must lie beside it, so it counts as right or
            // left; one inside its x-range counts as top or bottom. All four sides must be reached
            // in 500 draws.
            if (Math.abs(r.getY()) < 3) sides[r.getX() > 0 ? 0 : 1]++;
            if (Math.abs(r.getX()) < 4) sides[r.getY() > 0 ? 2 : 3]++;
        }
        for (int side : sides) {
            assertTrue(side > 0);
        }
        // The plain Emitter gives the zero vector, not its offset.
        Vec2 base = new Emitter(offset, 1, 1).getParticlePosition();
        assertEquals(0f, base.getLength(), 0f);
    }

    @Test
    public void unreadableParticleFilesPrintAndGiveNothing() throws Exception {
        String printed = Engine.stderrOf(() -> {
            assertNull(ParticleSystem.deserializeParticleProperties("no-such.json"));
            assertNull(ParticleSystem.deserializeParticleSystemProperties(json("broken", "{\"name\": [")));
        });
        assertTrue(printed.contains("Could not find file no-such.json"));
        // A file that exists but fails to parse prints the same message with the temp file's
        // absolute path, which begins with / on Unix-like systems.
        assertTrue(printed.contains("Could not find file /"));
    }
}

/*
 * Describes how a particle system emits. emissionRate and emissionDelay set the spawn count per
 * frame, and getParticlePosition gives each particle's start offset. Each Range in forceRanges
 * yields one random Force for every new or recycled particle. The base emitter puts every particle
 * at (0,0), which is then relative to the system's position.
 */
package edu.brilevan.particlesystem;

import edu.brilevan.math.Vec2;
import edu.brilevan.physics.Force;

import java.util.ArrayList;
import java.util.Random;

public class Emitter {
    
    public static class Range {
        /**
         * A separate Random from PFRandom's, so seeding PFRandom does not change these draws.
         */
        static Random random = new Random();
        int minAngle, maxAngle;
        float minMagnitude, maxMagnitude;
        float minLifetime, maxLifetime;
        
        public Range(int minAngle, int maxAngle, float minMagnitude, float maxMagnitude, float minLifetime, float maxLifetime) {
            this.minAngle = minAngle;
            this.maxAngle = maxAngle;
            this.minMagnitude = minMagnitude;
            this.maxMagnitude = maxMagnitude;
            this.minLifetime = minLifetime;
            this.maxLifetime = maxLifetime;
        }
        
        /**
         * Example: angles 0 to 90 drawing 45 and magnitudes 1 to 3 drawing 2 give about (1.41,
         * 1.41). Lifetime is 0 when both bounds are zero or less, and otherwise uniform between
         * them.
         */
        public Force getForceFromRange() {
            double angle = random.nextDouble() * (maxAngle - minAngle) + minAngle;
            double rad = (Math.toRadians(angle));
            Vec2 direction = new Vec2((float)(Math.cos(rad)), (float)(Math.sin(rad)));
            direction.normalize();
            direction.scale(random.nextFloat() * (maxMagnitude - minMagnitude) + minMagnitude);
            float lifetime = (maxLifetime > 0 || minLifetime > 0) ? random.nextFloat() * (maxLifetime - minLifetime) + minLifetime : 0f;
            return new Force(direction, lifetime);
        }
    }
    
    public int emissionRate;
    public float emissionDelay;
    public Vec2 offset;
    
    public ArrayList<Range> forceRanges = new ArrayList<Range>(); 
    
    public Emitter(Vec2 offset, int emissionRate, float emissionDelay) {
        this.offset = offset;
        this.emissionRate = emissionRate;
        this.emissionDelay = (emissionDelay < 0f) ? 0f : emissionDelay;
    }
    
    public Vec2 getParticlePosition() {
        return new Vec2();
    }
    
    public void addForceOnParticle(int minAngle, int maxAngle, float minMagnitude, float maxMagnitude, float minLifetime, float maxLifetime) {
        forceRanges.add(new Range(minAngle, maxAngle, minMagnitude, maxMagnitude, minLifetime, maxLifetime));
    }
    
}

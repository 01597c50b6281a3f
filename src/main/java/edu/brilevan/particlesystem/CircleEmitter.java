/*
 * Places particles at random in a ring sector around the emitter offset, using a radius drawn
 * between innerRadius and outerRadius and an angle in degrees between fromAngle and toAngle.
 */
package edu.brilevan.particlesystem;

import edu.brilevan.math.PFRandom;
import edu.brilevan.math.Vec2;

public class CircleEmitter extends Emitter {
    float innerRadius, outerRadius, fromAngle, toAngle;
    
    public CircleEmitter(Vec2 offset, 
                         int emissionRate, 
                         float emissionDelay,
                         float innerRadius, 
                         float outerRadius, 
                         float fromAngle, 
                         float toAngle) 
    {
        super(offset, emissionRate, emissionDelay);
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.fromAngle = fromAngle;
        this.toAngle = toAngle;
    }
    
    @Override
    public Vec2 getParticlePosition() {
        // The radius is uniform rather than the area, so points crowd toward the inner edge.
        // Example: radius 5 at angle 90 with offset (1,1) gives about (1,6).
        float randomMagnitude = PFRandom.randomRange(innerRadius, outerRadius);
        float angle = (float)Math.toRadians(PFRandom.randomRange(fromAngle, toAngle));
        return new Vec2((float)(offset.getX() + Math.cos(angle) * randomMagnitude), 
                        (float)(offset.getY() + Math.sin(angle) * randomMagnitude));
    }
}

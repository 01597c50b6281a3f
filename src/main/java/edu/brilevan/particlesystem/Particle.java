/*
 * A GameObject whose scale, opacity and modulation color move linearly from begin to end values as
 * its age nears a random lifetime. Once age passes lifetime it raises the reset flag. The owning
 * ParticleSystem calls init to recycle it, and if the flag is still set at the particle's next
 * update it kills itself.
 */
package edu.brilevan.particlesystem;

import edu.brilevan.gameobject.GameObject;
import edu.brilevan.graphics.Graphics;
import edu.brilevan.math.PFRandom;
import edu.brilevan.math.Vec2;

public class Particle extends GameObject {
    
    public static class ParticleProperties {
        public String name;
        public int objectWidth;
        public int objectHeight;
        String textureName;
        int totalFrames;
        int numberOfRows;
        int numberOfCols;
        float frameLifetime;
        float minLifetime, maxLifetime;
        Vec2 beginScale, endScale;
        float beginOpacity, endOpacity;
        Graphics.Color beginColor, endColor;
        /**
         * Gson fills fields by name, so the JSON key must be spelled minMAss for this value to
         * load.
         */
        float minMAss;
        float maxMass;
    }
    
    private boolean reset = false;
    public boolean shouldReset() {
        return reset;
    }
    
    private float age;
    private float lifetime;
    
    ParticleProperties properties;
    
    public Particle(ParticleProperties properties)
    {
        super(properties.name, properties.objectWidth, properties.objectHeight, properties.textureName);
        this.lifetime = PFRandom.randomRange(properties.minLifetime, properties.maxLifetime);
        this.properties = properties;
        // With age 0 the fraction is 0, so the particle starts at the begin values. lifetime must
        // be nonzero, or the fraction is 0/0.
        update(0f);
    }
    
    /**
     * Restarts the particle's forces, flag, velocity, mass, lifetime and age. The caller sets its
     * position and forces again afterward.
     */
    public void init() {
        clearForces();
        
        reset = false;

        setVelocity(new Vec2());
        
        setMass(PFRandom.randomRange(properties.minMAss, properties.maxMass));
        
        this.lifetime = PFRandom.randomRange(properties.minLifetime, properties.maxLifetime);
        age = 0f;
    }
    
    @Override
    public void update(float dt) {
        // Example: age 0.5 of lifetime 2 gives 0.25, so opacity going from 1 to 0 becomes 0.75.
        float lifeFraction = age / lifetime;
        float[] scale = new float[2];
        
        scale[0] = lifeFraction * (properties.endScale.getX() - properties.beginScale.getX()) + properties.beginScale.getX();
        scale[1] = lifeFraction * (properties.endScale.getY() - properties.beginScale.getY()) + properties.beginScale.getY();
        
        setScale(scale[0], scale[1]);
        
        setOpacity(lifeFraction * (properties.endOpacity - properties.beginOpacity) + properties.beginOpacity);
        
        float r = lifeFraction * (properties.endColor.r - properties.beginColor.r) + properties.beginColor.r;
        float g = lifeFraction * (properties.endColor.g - properties.beginColor.g) + properties.beginColor.g;
        float b = lifeFraction * (properties.endColor.b - properties.beginColor.b) + properties.beginColor.b;
        float a = lifeFraction * (properties.endColor.a - properties.beginColor.a) + properties.beginColor.a;
        setModulationColor(r, g, b, a);

        // The flag set on an earlier update is checked before age advances, so kill comes one
        // update after expiry unless init cleared the flag in between.
        if(reset) {
            kill();
        }
        age += dt;
        if (age > lifetime) {
            reset = true;
        } 
    }

}

/*
 * A GameObject that owns and recycles a pool of Particles. create loads the system and particle
 * settings from two JSON files with Gson. Each update spawns particles through the Emitter until
 * the pool holds numberOfParticles, and re-initializes and repositions any particle whose lifetime
 * ran out. It kills the system once the system's own random lifetime has passed. A particle's
 * start position is the emitter's offset plus the system's position at that moment.
 */
package edu.brilevan.particlesystem;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import edu.brilevan.gameobject.GameObject;
import edu.brilevan.math.PFRandom;
import edu.brilevan.math.Vec2;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

public final class ParticleSystem extends GameObject {

    public static class ParticleSystemProperties {
        public String  name;
        public int objectWidth;
        public int objectHeight;
        public String textureName;
        public int totalFrames;
        public int numberOfRows;
        public int numberOfColumns;
        public float frameLifetime;
        public int numberOfParticles;
        public float minLifetime, maxLifetime;
    }
    
    private ParticleSystemProperties particleSystemProperties;
    private Particle.ParticleProperties particleProperties;
    private Emitter emitter;
    
    /**
     * The pool. Nothing in this class removes particles; expired ones are reset in place and
     * reused.
     */
    private LinkedList<Particle> particles = new LinkedList<>();
    private float age;
    private float lifetime;
    
    /**
     * Both strings are JSON file paths read through FileReader. A failed read of either gives
     * null, and so does create.
     */
    public static ParticleSystem create(String particleSystemFileName, String particleFileName, Emitter emitter) {
        ParticleSystemProperties particleSystemProp = deserializeParticleSystemProperties(particleSystemFileName);
        Particle.ParticleProperties particleProp = deserializeParticleProperties(particleFileName);
        if (particleSystemProp == null || particleProp == null) {
            return null;
        }
        return new ParticleSystem(particleSystemProp, particleProp, emitter);
    }
    
    /**
     * This sets the system's own order and forwards it to current particles. New particles take
     * getZOrder().
     */
    @Override
    public void setZOrder(int order){
        super.setZOrder(order);
        for(Particle p : particles) {
            p.setZOrder(order);
        }
    }
    
    /**
     * Every failure, malformed JSON included, prints the same message and returns null.
     */
    public static Particle.ParticleProperties deserializeParticleProperties(String fileName) {
        Gson gson = new Gson();

        try (FileReader reader = new FileReader(new File(fileName))) {
            return gson.fromJson(reader, Particle.ParticleProperties.class);
        } catch (JsonSyntaxException ex) {
            System.err.println("Could not find file " + fileName);
            return null;
        } catch (JsonIOException ex) {
            System.err.println("Could not find file " + fileName);
            return null;
        } catch (IOException e) {
            System.err.println("Could not find file " + fileName);
            return null;
        }
    }
    
    /**
     * Same loading as deserializeParticleProperties, applied to the system-level settings.
     */
    public static ParticleSystemProperties deserializeParticleSystemProperties(String fileName) {
        Gson gson = new Gson();

        try (FileReader reader = new FileReader(new File(fileName))) {
            return gson.fromJson(reader, ParticleSystemProperties.class);
        } catch (JsonSyntaxException ex) {
            System.err.println("Could not find file " + fileName);
            return null;
        } catch (JsonIOException ex) {
            System.err.println("Could not find file " + fileName);
            return null;
        } catch (IOException e) {
            System.err.println("Could not find file " + fileName);
            return null;
        }
    }
    
    private ParticleSystem(ParticleSystemProperties particleSystemProperties, 
                   Particle.ParticleProperties particleProperties,
                   Emitter emitter) 
    {
        super(particleSystemProperties.name, 
              particleSystemProperties.objectWidth, 
              particleSystemProperties.objectHeight, 
              particleSystemProperties.textureName);

        this.particleSystemProperties = particleSystemProperties;
        this.particleProperties = particleProperties;
        this.emitter = emitter;
        
        // Drawn once here. With minLifetime and maxLifetime both 0 this is 0, and update then
        // never advances age or kills the system.
        lifetime = PFRandom.randomRange(particleSystemProperties.minLifetime, particleSystemProperties.maxLifetime);

    }
    
    /**
     * Adds the particles for one frame of length dt. Each gets the system's z order, an emitter
     * position shifted by the system position, and one force per Range.
     */
    public void GenerateParticles(float dt) {
        int numberOfNewParticles;
        
        if(emitter.emissionDelay < 0f) {
            numberOfNewParticles = particleSystemProperties.numberOfParticles;
        } else {
        
            // The cast truncates toward zero, so short frames can emit nothing. Example: rate 10,
            // delay 0.05 and dt 0.016 give 3.2, so 3 particles; rate 5 and delay 0.1 give 0.8, so
            // none.
            numberOfNewParticles = (int)(emitter.emissionRate * (dt / emitter.emissionDelay));
            
            // Caps the pool: with 98 of 100 particles and 3 requested, only 2 are made.
            if (particles.size() + numberOfNewParticles > particleSystemProperties.numberOfParticles) {
                numberOfNewParticles = particleSystemProperties.numberOfParticles - particles.size();
            }
        }
        
        for (int i = 0; i < numberOfNewParticles; i++) {
            Particle p = new Particle(particleProperties);
            p.setZOrder(getZOrder());
            // Emitters return a fresh vector, so adding the system position in place leaves the
            // emitter unchanged.
            Vec2 partPos = emitter.getParticlePosition();
            partPos.add(getPosition());
            p.setPosition(partPos);
            // One force per Range, each drawn independently for this particle.
            for(Emitter.Range r : emitter.forceRanges){
                p.addForce(r.getForceFromRange());
            }
            
            particles.add(p);
        }
    }
    
    @Override
    public void update(float dt) {

        // Spawning happens before the lifetime check, so particles can still be added on the frame
        // the system is killed.
        if(particles.size() < particleSystemProperties.numberOfParticles)
        {
            GenerateParticles(dt);
        }
        
        if (age > lifetime) {
            kill();
        } else {

            for(Particle p : particles) {
                // Recycling mirrors spawning. init clears the forces and the flag, then the
                // particle gets a new emitter position and new forces.
                if(p.shouldReset()) {
                    p.init();
                    Vec2 partPos = emitter.getParticlePosition();
                    partPos.add(getPosition());
                    p.setPosition(partPos);
                    for(Emitter.Range r : emitter.forceRanges){
                        p.addForce(r.getForceFromRange());
                    }
                }
            }
            // Age advances only with a positive lifetime; with lifetime 0, the age > lifetime test
            // never passes.
            if (lifetime > 0) {
                age += dt;
            }
        }
    }

}

/*
 * Places particles at random in the band between an inner and an outer rectangle centred on the
 * emitter offset. It picks a side, then draws one coordinate across the full outer extent and the
 * other between the inner and outer half-size on that side. The four strips therefore overlap at
 * the corners.
 */
package edu.brilevan.particlesystem;

import edu.brilevan.math.PFRandom;
import edu.brilevan.math.Vec2;

public class RectangleEmitter extends Emitter {
    private float innerHalfWidth;
    private float innerHalfHeight;
    private float outerHalfWidth;
    private float outerHalfHeight;
    
    public RectangleEmitter(Vec2 offset, 
                            int emissionRate,
                            float emissionDelay,
                            float innerHalfWidth, 
                            float innerHalfHeight, 
                            float outerHalfWidth, 
                            float outerHalfHeight) 
    {
        super(offset, emissionRate, emissionDelay);
        this.innerHalfHeight = innerHalfHeight;
        this.innerHalfWidth  = innerHalfWidth;
        this.outerHalfHeight = outerHalfHeight;
        this.outerHalfWidth  = outerHalfWidth;
    }
    
    @Override
    public Vec2 getParticlePosition() {
        Vec2 position = new Vec2();
        
        // nSide is 0 to 399. Values 1–100, 101–200 and 201–300 select the first three branches,
        // and 0 together with 301–399 selects the last, so each side gets 100 of the 400 values.
        int nSide = PFRandom.randomRange(0, 400);

        // One branch a side of the ring between the inner and outer rectangles: top, left,
        // bottom and right.
        if ((nSide > 0) && (nSide <= 100)) {
            // Example: offset (0,0), inner half-height 2 and outer half-height 5 give y between 2
            // and 5, with x anywhere across the outer width.
            position.setX(offset.getX() + PFRandom.randomRange(-outerHalfWidth, outerHalfWidth));
            position.setY(offset.getY() + PFRandom.randomRange(innerHalfHeight, outerHalfHeight));
        } else if ((nSide > 100) && (nSide <= 200)) {
            position.setX(offset.getX() - PFRandom.randomRange(innerHalfWidth, outerHalfWidth));
            position.setY(offset.getY() + PFRandom.randomRange(-outerHalfHeight, outerHalfHeight));
        } else if ((nSide > 200) && (nSide <= 300)) {
            position.setX(offset.getX() + PFRandom.randomRange(-outerHalfWidth, outerHalfWidth));
            position.setY(offset.getY() - PFRandom.randomRange(innerHalfHeight, outerHalfHeight));
        } else {
            position.setX(offset.getX() + PFRandom.randomRange(innerHalfWidth, outerHalfWidth));
            position.setY(offset.getY() + PFRandom.randomRange(-outerHalfHeight, outerHalfHeight));
        }
        
        return position;
    }
}

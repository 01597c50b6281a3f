/*
 * Random helpers sharing one static Random; seed resets that Random, which changes the draws of
 * every caller.
 */
package edu.brilevan.math;

import java.util.Random;

public final class PFRandom {

    public static Random random = new Random();
    
    public void seed(long seed) {
        random.setSeed(seed);
    }
    
    public static float randomRange(float min, float max) {
        return random.nextFloat() * (max - min) + min;
    }
    
    public static double randomRange(double min, double max) {
        return random.nextDouble() * (max - min) + min;
    }
    
    /**
     * Returns min up to max-1, and Random.nextInt throws unless max exceeds min. For example,
     * randomRange(0, 400) gives 0 to 399.
     */
    public static int randomRange(int min, int max) {
        return random.nextInt(max - min) + min;
    }
}

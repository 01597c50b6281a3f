/*
 * Holds a force vector, a remaining lifetime that its holders count down, and a global flag. The
 * copy constructor builds a new Vec2 from the source's vector.
 */
package edu.brilevan.physics;

import edu.brilevan.math.Vec2;

public class Force
{
	public Vec2 force;
	public float lifetime;
	public boolean global = false;
	
	/**
	 * At this magnitude, subtracting small frame times leaves the lifetime unchanged, so the force
	 * never expires.
	 */
	public static final float INFINITE_LIFETIME = Float.MAX_VALUE;
	
	public Force(Vec2 force, float lifetime, boolean global)
	{
		this(force, lifetime);
		this.global = global;
	}
	
	public Force(Force f)
	{
		this.force = new Vec2 (f.force);
		this.lifetime = f.lifetime;
		this.global = f.global;
	}
	
	public Force(Vec2 force, float lifetime)
	{
		this.force = force;
		this.lifetime = lifetime;
	}
	
}

/*
 * Keeps the forces acting on one body, sums them on request, and ages them on each update.
 */
package edu.brilevan.physics;

import edu.brilevan.math.Vec2;

import java.util.Iterator;
import java.util.LinkedList;

public class ForceAccumulator {
	
	private LinkedList <Force> forces;
	
	public ForceAccumulator()
	{
		forces = new LinkedList<Force>();
	}
	
	public void addForce(Force force)
	{
		forces.add(force);
	}
	
	public Vec2 getAccumulatedForces()
	{
		// Each force's vector is added to a new Vec2, so an empty list returns that fresh vector.
		Vec2 out = new Vec2();
		
		for (Force f: forces)
		{
			out.add(f.force);
		}
		
		return out;
	}
	
	public void update(float dt)
	{
		Iterator<Force> iter = forces.iterator();
		while (iter.hasNext())
		{
			Force f = iter.next();
			//lifetime is in seconds
			f.lifetime -= dt;
			
			// A lifetime of 0.5 updated with dt 0.25 reaches 0 on the second call and is then
			// removed.
			if (f.lifetime <= 0)
			{
				iter.remove();
			}
		}
	}
	
	public void clear()
	{
		forces.clear();
	}

	public int getNumForces() {
		return forces.size();
	}
	
	public void removeGlobalForces()
	{
		Iterator<Force> i = forces.iterator();
		while (i.hasNext())
		{
			Force f = i.next();
			// Only forces whose global flag is set are removed.
			if (f.global)	i.remove();
		}
	}
}

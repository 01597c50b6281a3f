package edu.brilevan.physics;

import edu.brilevan.gameobject.GameObject;
import edu.brilevan.math.Vec2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class PhysicsSystem 
{
	//"rigid body" class is also the physics component, attach it to gameobjects that you want to control
	public static class RigidBody
	{	
		/**
		 * Constructing a body registers it with the system, so it is simulated without a separate
		 * addBody call.
		 */
		public 	RigidBody (GameObject owner)
		{	
			this.owner = owner;
			addBody(this);
		}
		
		public void integrate(float dt) 
		{	
			// Velocity is updated before position, so this frame's forces already move the body
			// this frame. Example: force (10,0), mass 2 and dt 0.1 give a velocity change of 0.5,
			// and the position then moves by the new velocity times 0.1.
			Vec2 pos = owner.getPosition();
			
			//get all the currently added forces to this object
			Vec2 accel = accumulator.getAccumulatedForces();
			//add the global force to the current accelerations
			accel.add(globalForce);
			
			//scale it by 1.0f/mass so that we can apply different mass to different objects
			accel.scale(inverseMass);
			
			//G = v/dt ==> v = G * dt 
			accel.scale(dt); // G * dt
			
			velocity.add(accel); //execute once a frame
			
			//scale it by dt to get total velocity update for current frame
			Vec2 velChange = Vec2.scale(velocity, dt);
			
			//get destination position change by adding velocities from the current frame to our position
			pos.add(velChange);
			
			owner.setPosition(pos);
			
		}
		
		public void setVelocity(float x, float y)
		{
			this.velocity.set( x,y );
		}
		
		public void setVelocity(Vec2 vel)
		{
			this.velocity.set( vel.getX(),vel.getY() );
		}
		
		/**
		 * Returns the internal vector, so changing it changes the body's velocity.
		 */
		public Vec2 getVelocity()
		{
			return velocity;
		}
		
		public void addForce(Vec2 force, float lifetime) {
			accumulator.addForce(new Force (force, lifetime));
		}
		
		public void addForce(Force f)
		{
			accumulator.addForce(f);
		}
		
		public void clearForces() {
			accumulator.clear();
		}
		
		/**
		 * Zero or negative mass gives an inverse mass of 0, so forces no longer change the
		 * velocity, but the body keeps moving at its current velocity.
		 */
		public void setMass(float mass)
		{
			if (mass > 0)
			{
				this.inverseMass = 1.0f / mass;
			}
			else
			{
				inverseMass = 0;
			}
		}
		
		public float getMass()
		{
			if (inverseMass == 0)
				return 0;
			return 1.0f / inverseMass;
		}
		
		private float inverseMass = 1.0f;
		private Vec2 velocity = new Vec2();
		
		private ForceAccumulator accumulator;
		
		GameObject owner;
		
		{
			this.accumulator = new ForceAccumulator();
		}
		
		public int getNumForces()
		{
			return accumulator.getNumForces();
		}

		public void clearGlobalForces() 
		{
			accumulator.removeGlobalForces();
		}
	}
	
	//-----------------------------------------------------------------------------------
	
	static ArrayList<RigidBody> bodies = new ArrayList<RigidBody>();
	static ArrayList<Collider> colliders = new ArrayList<Collider>();
	static ArrayList<CollisionInfo> collisionEvents = new ArrayList<CollisionInfo>();
	static LinkedList<Force> globalForces = new LinkedList<Force>();
	
	static boolean gravity = false;
	static float gravMag = 10.0f;

	private static Vec2 globalForce = new Vec2();


	
	/**
	 * Duplicates are ignored here, and the same applies to colliders.
	 */
	public static void addBody(RigidBody body) {
		if (!bodies.contains(body)) {
			bodies.add(body);
		}
	}
	
	public static void removeBody(RigidBody body){
		bodies.remove(body);
	}
	
	//Add new collider objects
	public static void addCollider(Collider collider) {
		if (!colliders.contains(collider)) {
			colliders.add(collider);
		}
	}
	
	//takes a collider out of the simulation
	public static void removeCollider(Collider collider) {
		colliders.remove(collider);
	}
	
	public static void clearData()
	{
		bodies.clear();
		colliders.clear();
		globalForces.clear();
	}
	
	//used for detecting if a given gameObject is touched by the current touch position
	public static boolean isObjectCollidedWith(GameObject obj, Vec2 point)
	{
		Collider pointCollider = Collider.newPointCollider(point);
		Collider objCollider = obj.getCollider();
		
		if (objCollider == null)
			return false;
		
		return Collider.checkCollision(pointCollider, obj.getCollider());
	}
	
	//Used for detecting what objects where touched by a given touch position during multitouch
	public static ArrayList<GameObject> getObjectsCollidedWith(Vec2 point)
	{
		ArrayList<GameObject> touchedObjects = new ArrayList<GameObject>();
		Collider pointCollider = Collider.newPointCollider(point);
		
		for (Collider collider : colliders) {
			if (Collider.checkCollision(pointCollider, collider)) {
				touchedObjects.add(collider.getOwner());
			}
		}
		return touchedObjects;
	}
	
	//whenever we want to apply specific gravity to various objects, we can add to the global list here
	public static void addGlobalForce(Vec2 directionAndMagnitude, float lifetime) 
	{		
		globalForces.add(new Force(directionAndMagnitude, lifetime));
	}
	
	/**
	 * Order matters: global forces are summed before integration and reset at the end, so
	 * integrate only sees them during this call.
	 */
	public static void update(float dt) {
		
		// Between steps, this list holds only the previous step's collisions.
		collisionEvents.clear();
		Iterator <Force> globalForceIter = globalForces.iterator();
		
		//total up the forces that are global and cant be removed until they run out of lifetime
		while (globalForceIter.hasNext())
		{
			Force global = globalForceIter.next();
			// A global force whose lifetime runs out in this step is dropped before it is applied,
			// e.g. lifetime 0.01 with dt 0.016 never acts.
			global.lifetime -= dt;
			if (global.lifetime <= 0)
			{
				globalForceIter.remove();
			}
			else
				globalForce.add(global.force);
		}
		
		//update all the rigid bodies accordingly
		for (RigidBody body : bodies) {
			//pause also means that the rigid body will not be affected by the physics system
			if (body.owner.pause) continue;
			// Body forces are aged after integrating, so a force whose lifetime is shorter than dt
			// still acts for one frame. Paused bodies neither move nor age their forces.
			body.integrate(dt);
			//update the force accumulator to subtract lifetime of the forces acting on the rigid body
			body.accumulator.update(dt);
		}

		// Check collision between every pair of colliders
		for (int i = 0; i < colliders.size(); i++) {
			
			if (!colliders.get(i).getOwner().isCollisionEnabled()||colliders.get(i).getOwner().isDead()) 
				continue;
			
			// Starting at i + 1 tests each pair only once. Both directions are recorded below so
			// each owner gets its own reaction.
			for (int j = i + 1; j < colliders.size(); j++) {
				
				
				if (!colliders.get(j).getOwner().isCollisionEnabled() || colliders.get(j).getOwner().isDead())
					continue;
				
				if (Collider.checkCollision(colliders.get(i), colliders.get(j))) {
					collisionEvents.add(new CollisionInfo(colliders.get(i).getOwner(), colliders.get(j).getOwner()));
					
					collisionEvents.add(new CollisionInfo(colliders.get(j).getOwner(), colliders.get(i).getOwner()));
				}
			}
		}
		//run the collision reactions if we have any collisions
		for (CollisionInfo info : collisionEvents) {
			// Reactions run only after every pair has been tested, so a reaction that moves an
			// object cannot change this frame's results.
			info.me.collisionReaction(info.collidedWith);
		}
		//make sure we clear this otherwise all the forces accelerate all objects indefinitely
		globalForce.set(0, 0);
	}

	public static void removeGlobalForces()
	{
		globalForces.clear();
	}
	

	//---------------------------------------------------------------------------------------------
	
}

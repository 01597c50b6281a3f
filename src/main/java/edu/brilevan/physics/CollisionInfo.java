/*
 * Records one directed collision: the reacting object and what it touched.
 */
package edu.brilevan.physics;

import edu.brilevan.gameobject.GameObject;

public class CollisionInfo
{
	public GameObject me, collidedWith;
	
	public CollisionInfo(GameObject me, GameObject collidedWith)
	{
		this.me = me;
		this.collidedWith = collidedWith;
	}
}

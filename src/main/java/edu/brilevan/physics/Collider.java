/*
 * Models axis-aligned collision shapes (circle, point or rectangle), each with a center and the
 * size fields its type uses. Instances come only from the static factories, because every
 * constructor is private. checkCollision looks at the pair of types and picks a pairwise test,
 * swapping the arguments when needed so each test gets its shapes in a fixed order. The owner
 * links a shape back to its GameObject.
 */
package edu.brilevan.physics;

import edu.brilevan.gameobject.GameObject;
import edu.brilevan.math.Vec2;

public class Collider {
	
	/**
	 * No factory sets this, so it stays null until setOwner is called.
	 */
	private GameObject owner;

	public enum ColliderType
	{
		E_CIRCLE_COLLIDER,
		E_POINT_COLLIDER,
		E_RECTANGLE_COLLIDER,
	}
 
	/**
	 * Decides which size fields count: radius for circles and halfWidth/halfHeight for rectangles,
	 * while the unused ones stay 0.
	 */
	ColliderType type;
	
	float halfWidth;
	float halfHeight;
	
	float radius;
	
	/**
	 * The passed Vec2 reference is stored as given, so changing that object later moves the
	 * collider as well.
	 */
	Vec2 center;

	/**
	 * Every other constructor delegates here, filling the fields its shape does not use with 0.
	 */
	private Collider(ColliderType type, Vec2 center, float halfWidth, float halfHeight, float radius)
	{
		this.type = type;
		this.center = center;
		this.halfWidth = halfWidth;
		this.halfHeight = halfHeight;
		this.radius = radius;
	}
	
	//point
	private Collider(Vec2 center)
	{
		this(ColliderType.E_POINT_COLLIDER, center, 0, 0, 0);
	}
	
	//Rect
	private Collider(Vec2 center, float halfWidth, float halfHeight)
	{
		this(ColliderType.E_RECTANGLE_COLLIDER, center, halfWidth, halfHeight, 0);
	}
	
	//Circle constructor {point, radius}
	private Collider(Vec2 center, float radius)
	{
		this(ColliderType.E_CIRCLE_COLLIDER, center, 0, 0, radius);
	}

	public GameObject getOwner() {
		return owner;
	}

	public void setOwner(GameObject owner) {
		this.owner = owner;
	}
	
	public void setCenter(Vec2 center) {
		this.center = center;
	}

	public ColliderType getType() {
		return type;
	}

	///Static Constructors-----------------------------------------------------------------------
	static Collider newPointCollider(Vec2 center)
	{
		return new Collider(center);
	}
	
	static Collider newPointCollider()
	{
		return new Collider(new Vec2());
	}
	
	public static Collider newRectangleCollider(Vec2 center, float halfWidth, float halfHeight)
	{
		return new Collider(center, halfWidth, halfHeight);
	}
	
	public static Collider newRectangleCollider(float halfWidth, float halfHeight)
	{
		return new Collider(new Vec2(), halfWidth, halfHeight);
	}
	
	public static Collider newCircleCollider(Vec2 center, float radius)
	{
		return new Collider(center, radius);
	}
	
	public static Collider newCircleCollider(float radius)
	{
		return new Collider(new Vec2(), radius);
	}
	//-----------------------------------------------------------------------
	
	//static item checks for the objects--------------------------------------------
	public static boolean circleCircleCollision(Collider one, Collider two)
	{
		Vec2 distance = Vec2.subtract(one.center, two.center);
		float lengthSq = distance.getLengthSquared();
		// Holds the radius sum for now and is squared on the next line, so no square root is
		// needed.
		float radiusSq = one.radius + two.radius;
		radiusSq *= radiusSq;
		// Strict comparison means touching circles miss: centers (0,0) and (3,4) with radii 2 and
		// 3 give 25 < 25, which is false.
		return (lengthSq < radiusSq);
	}

	static boolean circlePointCollision(Collider one, Collider two)
	{
		Vec2 distance = Vec2.subtract(one.center, two.center);
		float lengthSq = distance.getLengthSquared();
		float radiusSq = one.radius * one.radius;
		return (lengthSq < radiusSq);
	}

	/**
	 * Returns false as soon as one side shows a gap on either axis. Because the comparisons are
	 * strict, rectangles whose edges exactly touch count as overlapping.
	 */
	static boolean rectangleRectangleCollision(Collider one, Collider two)
	{
		if (one.center.getX() + one.halfWidth < two.center.getX() - two.halfWidth)
			return false;
		if (one.center.getX() - one.halfWidth > two.center.getX() + two.halfWidth)
			return false;
		if (one.center.getY() + one.halfHeight < two.center.getY() - two.halfHeight)
			return false;
		if (one.center.getY() - one.halfHeight > two.center.getY() + two.halfHeight)
			return false;
		return true;
	}

	/**
	 * Arguments are rectangle first, then point. A point lying on an edge counts as inside.
	 */
	static boolean rectanglePointCollision(Collider one, Collider two)
	{
		if (two.center.getX() < one.center.getX() - one.halfWidth)
			return false;
		if (two.center.getX() > one.center.getX() + one.halfWidth)
			return false;
		if (two.center.getY() < one.center.getY() - one.halfHeight)
			return false;
		if (two.center.getY() > one.center.getY() + one.halfHeight)
			return false;
		return true;
	}

	/**
	 * Expects the rectangle first and the circle second, and finds the rectangle point nearest the
	 * circle center by clamping each axis.
	 */
	static boolean rectangleCircleCollision(Collider one, Collider two)
	{
		// Starts at the circle center, and each axis moves only if the center lies outside that
		// side.
		Vec2 point = new Vec2(two.center);

		if (two.center.getX() < one.center.getX() - one.halfWidth)
		{// Left
			point.setX(one.center.getX() - one.halfWidth);
		}
		else if (two.center.getX() > one.center.getX() + one.halfWidth)
		{ // Right
			point.setX(one.center.getX() + one.halfWidth);
		}

		if (two.center.getY() < one.center.getY() - one.halfHeight)
		{// Bottom
			point.setY(one.center.getY() - one.halfHeight);
		}
		else if (two.center.getY() > one.center.getY() + one.halfHeight)
		{ // Top
			point.setY(one.center.getY() + one.halfHeight);
		}

		// Example: rectangle at (0,0) with half sizes 2 and 1, and circle at (4,0) with radius 3.
		// The point clamps to (2,0), so 4 < 9 is a hit. If the center is inside the rectangle, the
		// distance is 0, so any positive radius hits.
		Vec2 distance = Vec2.subtract(two.center, point);
		float lengthSq = distance.getLengthSquared();
		float radiusSq = two.radius * two.radius;
		return (lengthSq < radiusSq);
	}

	/**
	 * The order of the arguments does not matter, because mixed pairs are passed on with the
	 * rectangle or circle first.
	 */
	static boolean checkCollision(Collider one,
			Collider two)
	{
		if (one.type == ColliderType.E_CIRCLE_COLLIDER
				&& two.type == ColliderType.E_CIRCLE_COLLIDER)
			return circleCircleCollision(one, two);
		if (one.type == ColliderType.E_RECTANGLE_COLLIDER
				&& two.type == ColliderType.E_RECTANGLE_COLLIDER)
			return rectangleRectangleCollision(one, two);
		if (one.type == ColliderType.E_POINT_COLLIDER
				&& two.type == ColliderType.E_CIRCLE_COLLIDER)
			return circlePointCollision(two, one);
		if (one.type == ColliderType.E_CIRCLE_COLLIDER
				&& two.type == ColliderType.E_POINT_COLLIDER)
			return circlePointCollision(one, two);
		if (one.type == ColliderType.E_RECTANGLE_COLLIDER
				&& two.type == ColliderType.E_POINT_COLLIDER)
			return rectanglePointCollision(one, two);
		if (one.type == ColliderType.E_POINT_COLLIDER
				&& two.type == ColliderType.E_RECTANGLE_COLLIDER)
			return rectanglePointCollision(two, one);
		if (one.type == ColliderType.E_CIRCLE_COLLIDER
				&& two.type == ColliderType.E_RECTANGLE_COLLIDER)
			return rectangleCircleCollision(two, one);
		if (one.type == ColliderType.E_RECTANGLE_COLLIDER
				&& two.type == ColliderType.E_CIRCLE_COLLIDER)
			return rectangleCircleCollision(one, two);

		// Only point-point pairs reach this line.
		return false;
	}
	//-----------------------------------------------------------
	
	public float getRadius()
	{
		return radius;
	}
	
	/**
	 * The collider stores half sizes, so the full width is twice halfWidth.
	 */
	public float getWidth() {
		return halfWidth * 2.0f;
	}
	
	public float getHeight() {
		return halfHeight * 2.0f;
	}
	
	
	
	
}

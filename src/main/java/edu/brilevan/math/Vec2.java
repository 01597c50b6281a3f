/*
 * Mutable 2D float vector. Instance methods change this vector in place, while the static add,
 * scale, subtract and reflect copy their first argument and return a new vector, leaving their
 * inputs untouched.
 */
package edu.brilevan.math;

public class Vec2 {
    private float x, y;

    public Vec2() {
        this(0, 0);
    }
    
    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
    
    public Vec2(Vec2 copy) {
        this.x = copy.x;
        this.y = copy.y;
    }
    
    /**
     * Reads indexes 0 and 1, so the array needs at least two elements.
     */
    public Vec2(float[] values) {
        this.x = values[0];
        this.y = values[1];
    }
    
    public void set(float newX, float newY) {
        this.x = newX;
        this.y = newY;
    }
    
    public void add(Vec2 rhs) {
        this.x += rhs.x;
        this.y += rhs.y;
    }
    
    public void subtract(Vec2 rhs) {
        this.x -= rhs.x;
        this.y -= rhs.y;
    }
    
    public void scale(float scalar) {
        this.x *= scalar;
        this.y *= scalar;
    }
    
    public void componentMultiply(Vec2 rhs) {
        this.x *= rhs.x;
        this.y *= rhs.y;
    }
    
    public void negate() {
        this.x *= -1.f;
        this.y *= -1.f;
    }
    
    /**
     * A zero-length vector is left as it is instead of dividing by zero.
     */
    public void normalize() {
        float length = getLength();
        
        if (length == 0f) {
            return;
        }
        
        this.x /= length;
        this.y /= length;
    }
    
    /**
     * Square root of getLengthSquared; when only comparing lengths, the squared form avoids the
     * root.
     */
    public float getLength() {
        return (float)(Math.sqrt(getLengthSquared()));
    }
    
    public float getLengthSquared() {
        return x*x + y*y;
    }
    
    public float getX() {
        return x;
    }
    
    public float getY() {
        return y;
    }
    
    public void setX(float x) {
        this.x = x;
    }
    
    public void setY(float y) {
        this.y = y;
    }
    
    public static Vec2 add(Vec2 lhs, Vec2 rhs) {
        Vec2 temp = new Vec2(lhs);
        temp.add(rhs);
        return temp;
    }
    
    public static Vec2 scale(Vec2 lhs, float scalar) {
        Vec2 temp = new Vec2(lhs);
        temp.scale(scalar);
        return temp;
    }
    
    public static Vec2 subtract(Vec2 lhs, Vec2 rhs) {
        Vec2 temp = new Vec2(lhs);
        temp.subtract(rhs);
        return temp;
    }
    
    public float dot(Vec2 rhs) {
        return this.x * rhs.x + this.y * rhs.y;
    }
    
    /**
     * Mirrors this vector with v - 2(v·n)n, which is a true reflection only for a unit-length
     * normal. Example: (1,-1) with normal (0,1) gives dot -1 and scaled normal (0,-2), so the
     * result is (1,1).
     */
    public void reflect(Vec2 normal) {
        float scale = 2f * dot(normal);
        Vec2 scaledNormal = scale(normal, scale);
        subtract(scaledNormal);
    }
    
    /**
     * Same formula as the instance reflect, but it returns a new vector and leaves d unchanged.
     */
    public static Vec2 reflect(Vec2 d, Vec2 normal) {
        float scale = 2f * d.dot(normal);
        Vec2 scaledNormal = scale(normal, scale);
        return subtract(d, scaledNormal);
    }
    
    @Override
    public String toString() {
        return "[ " + x + " , " + y + " ]";
    }

    public void set(Vec2 position) {
        this.x = position.getX();
        this.y = position.getY();
    }

    public void addX(float add) {
        this.x += add;
    }
    public void addY(int add) {
        this.y += add;
    }

}

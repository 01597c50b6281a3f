/*
 * Creates a Camera; the implementing class decides which concrete type.
 */
package edu.brilevan.graphics;

public interface CameraFactory {
    Camera build();
}

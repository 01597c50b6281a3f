/*
 * Returns a new DesktopCamera on every build call, so cameras are not shared.
 */
package edu.brilevan.graphics;

public final class DesktopCameraFactory implements CameraFactory
{
    @Override
    public Camera build()
    {
        return new DesktopCamera();
    }
}

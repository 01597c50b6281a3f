/*
 * Sprite-sheet animation state: frames are laid out row by row in a grid of numberOfColumns, and
 * each frame's texture offset comes from its index times the per-cell deltas. update advances at
 * most one frame per call once frameAge reaches frameLifetime. The goTo methods jump or step
 * frames and start or stop playback. The offsets are only computed here; no shown method passes
 * them on.
 */
package edu.brilevan.graphics;

public final class AnimationStruct
{
    public boolean playAnimation;
    public int totalFrames;
    public int numberOfRows;
    public int numberOfColumns;
    public float textureDeltaU;
    public float textureDeltaV;
    public int previousFrame;
    public int currentFrame;
    public float currentTextureOffsetX;
    public float currentTextureOffsetY;
    public float frameLifetime;
    public float frameAge;
    public boolean isEndOfAnimation;
    public Mesh mesh;
    public void play()
    {
        playAnimation = true;
    }
    public void stop()
    {
        playAnimation = false;
        frameAge = 0;
    }
    public int getCurrentFrame()
    {
        return currentFrame;
    }
    public int getTotalFrames()
    {
        return totalFrames;
    }
    public void goToFrame(int frameNumber)
    {
        // Wraps past the end, so frame 4 of 4 becomes 0. totalFrames and numberOfColumns must be
        // nonzero or this divides by zero. A negative frameNumber stays negative, because Java's %
        // keeps the sign of the dividend. Example with 4 columns: frame 5 gives column 1 and row
        // 1, so the offset is (deltaU, deltaV).
        currentFrame = frameNumber %  totalFrames;
        currentTextureOffsetX = (currentFrame % numberOfColumns) * textureDeltaU;
        currentTextureOffsetY = (currentFrame / numberOfColumns) * textureDeltaV;
        frameAge = 0.0f;
    }
    public void goToAndPlay(int frameNumber)
    {
        goToFrame(frameNumber);
        playAnimation = true;
    }
    public void goToAndStop(int frameNumber)
    {
        goToFrame(frameNumber);
        playAnimation = false;
    }
    public void goToNextFrame()
    {
        goToFrame(currentFrame + 1);
    }
    public void goToPreviousFrame()
    {
        // Stepping back from frame 0 first sets totalFrames, so goToFrame receives totalFrames -
        // 1, the last frame.
        if(currentFrame == 0)
        {
            currentFrame = totalFrames;
        }
        goToFrame(currentFrame - 1);
    }
    public boolean isEndOfAnimation()
    {
        return isEndOfAnimation;
    }
    public void update(float dt)
    {
        if(playAnimation)
        {
            // This checks the previous step rather than the coming one. With 4 frames, the update
            // that moves frame 3 to frame 0 leaves the flag false. The next update sees
            // previousFrame 3 and currentFrame 0 and sets it true for exactly that one call.
            isEndOfAnimation = (previousFrame == totalFrames - 1) && (currentFrame == 0);
            previousFrame = currentFrame;
            frameAge += dt;
            // goToFrame resets frameAge to 0, so any time beyond frameLifetime is dropped rather
            // than carried over.
            if(frameAge >= frameLifetime)
            {
                goToNextFrame();
            }
        }
    }
}

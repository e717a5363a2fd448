/*
 * Read-only description of an animation's size, loops, bytes, frames and per-frame durations.
 */
package app.drawable.frame;

public interface AnimationInfo {

    public int getHeight();

    public int getWidth();

    public int getLoopCount();

    public int getSizeInBytes();

    public int getFrameCount();

    public int getFrameDurationMs(int frameNumber);
}

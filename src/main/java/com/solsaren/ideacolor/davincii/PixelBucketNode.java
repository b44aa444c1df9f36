package com.solsaren.ideacolor.davincii;

/**
 * PixelNode Queue having same distance property
 */
class PixelBucketNode
{
    public int value;
    public PixelQueue queue;
    public void free()
    {
        queue.free();
    }
}

/*
 * One pixel coordinate with a next link, used to chain nodes in queues and stacks.
 */
package com.solsaren.ideacolor.davincii;

/**
 * Linked pixel coordinate
 */
class PixelNode
{
    public int x, y;
    public PixelNode next;
    public PixelNode(int x, int y)
    {
        this.x = x;
        this.y = y;
        next = null;
    }

    public void free()
    {

    }
}

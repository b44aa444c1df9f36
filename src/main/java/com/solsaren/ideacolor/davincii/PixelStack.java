/*
 * LIFO stack threaded through PixelNode.next: push overwrites the node's next with the old top,
 * and pop returns the top or null when empty.
 */
package com.solsaren.ideacolor.davincii;

/**
 * Simple PixelNode stack (last in, first out)
 */
class PixelStack
{
    public PixelNode lastNode = null;

    public PixelStack()
    {

    }
    public PixelNode pop()
    {
        PixelNode result = lastNode;
        if (lastNode != null)
        {
            lastNode = lastNode.next;
        }
        return result;
    }

    public void push(PixelNode node)
    {
        node.next = lastNode;
        lastNode = node;
    }
    public void free()
    {
        for (;;)
        {
            PixelNode node = pop();
            if (node == null)
                break;
            node.free();
        }
    }
}

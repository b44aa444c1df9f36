/*
 * FIFO queue of PixelNode built on their next links: enqueue appends after lastNode, dequeue takes
 * firstNode and returns null when empty.
 */
package com.solsaren.ideacolor.davincii;

//-------------------------------------------------------------------------------------------------
/**
 * Simple queue only popping from first and push to last
 */
class PixelQueue
{
    public PixelNode firstNode = null;
    public PixelNode lastNode = null;

    public PixelQueue()
    {

    }
    public PixelNode dequeue()
    {
        PixelNode result = firstNode;
        if (firstNode != null)
        {
            firstNode = firstNode.next;
            // Clearing lastNode when the queue empties keeps both ends null together, so the next
            // enqueue starts a fresh chain instead of linking onto a node already handed out.
            if (firstNode == null)
                lastNode = null;
        }
        return result;
    }
    public void enqueue(PixelNode node)
    {
        if (lastNode == null)
        {
            lastNode = node;
            firstNode = node;
            return;
        }
        lastNode.next = node;
        lastNode = node;
    }
    public void free()
    {
        for (;;)
        {
            PixelNode node = dequeue();
            if (node == null)
                break;
            node.free();
        }
    }
}

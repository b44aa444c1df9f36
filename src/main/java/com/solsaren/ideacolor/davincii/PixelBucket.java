/*
 * Priority queue of PixelNode keyed by a small integer distance, with one FIFO bucket per distance
 * in an array of size slots. insert files a node under its distance and lowers minNode when
 * needed; extractMin drains the lowest bucket and, once it is empty, frees it and scans upward for
 * the next one. Nodes with equal distance come out in insertion order.
 */
package com.solsaren.ideacolor.davincii;

/**
 * Bucket of PixelBucketNode
 */
class PixelBucket
{
    public int              size;
    public PixelBucketNode[] nodes;
    public PixelBucketNode  minNode;

    static final String     LOG_TAG = "PixelList";

    //---------------------------------------------------------------------------------------------
    public PixelBucket(int size)
    {
        this.size = size;
        nodes = new PixelBucketNode[this.size];
        minNode = null;
        for (int i = 0; i < this.size; i++)
            nodes[i] = null;
    }
    /**
     * If p_value is given, slot 0 receives the distance. Example: A at 3, then B and C at 1,
     * return B and C (value 1), then A (value 3), then null.
     */
    public PixelNode extractMin(int[] p_value)
    {
        while (minNode != null)
        {
            PixelNode result = minNode.queue.dequeue();
            if (result != null)
            {
                if (p_value != null)
                    p_value[0] = minNode.value;
                return result;
            }
            int value = minNode.value;
            minNode.free();
            nodes[value] = null;
            minNode = null;
            for (int i = value + 1; i < size; i++)
            {
                minNode = nodes[i];
                if (minNode != null)
                    break;
            }
        }
        return null;
    }
    public void insert(PixelNode node, int dist)
    {
        // dist must lie in 0..size-1, because it indexes nodes directly; after free, nodes is null
        // and the bucket cannot be used.
        PixelBucketNode bucket = nodes[dist];
        if (bucket == null)
        {
            bucket = new PixelBucketNode();
            bucket.queue = new PixelQueue();
            bucket.value = dist;
            nodes[dist] = bucket;
            if (minNode == null || minNode.value > dist)
                minNode = bucket;
        }
        bucket.queue.enqueue(node);
    }
    public void free()
    {
        while (extractMin(null) != null)
        {

        }
        if (nodes != null)
        {
            for (int i = 0; i < nodes.length; i++)
            {
                nodes[i] = null;
            }
        }
        nodes = null;
    }
};

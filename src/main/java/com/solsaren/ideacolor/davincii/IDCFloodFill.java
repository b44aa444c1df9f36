/*
 * Runs a tolerance-limited flood fill over an atlas-sized pixel grid, growing from a start pixel
 * in order of increasing color distance through a PixelBucket priority queue. A path's cost is its
 * largest step cost, and a step cost compares the neighbour with the start color (or the start
 * color-mask value) and, doubled, with the current pixel. Results are written to toleranceCache:
 * the red channel holds the best distance assigned to a pixel and the green channel the distance
 * at which it was expanded. The renderer supplies the tolerance and an operation key whose change
 * cancels the fill.
 */
package com.solsaren.ideacolor.davincii;

import android.graphics.Color;
import android.util.Log;

import com.solsaren.ideacolor.bridges.IDCRunnable;

import java.util.Date;

public class IDCFloodFill {
    static final String LOG_TAG = "FloodFill";


    public static interface IDCFloodFillDelegate {
        public void IDCFloodFillPartialProgress(boolean isFinal);
    }


    /**
     * Stores a distance in the red channel of a cache entry and keeps the other channels;
     * getTolerance reads it back.
     */
    private static void markTolerance(int[] colorList, int idx, int tol)
    {
        int currentColor = colorList[idx];
        colorList[idx] = Color.argb(Color.alpha(currentColor), tol, Color.green(currentColor), Color.blue(currentColor));
    }

    private static int getTolerance(int color)
    {
        return Color.red(color);
    }

    /**
     * Green-channel counterpart of markTolerance, recording the distance at which a pixel was
     * expanded.
     */
    private static void markVisitedTolerance(int[] colorList, int idx, int tol)
    {
        int currentColor = colorList[idx];
        colorList[idx] = Color.argb(Color.alpha(currentColor), Color.red(currentColor), tol, Color.blue(currentColor));
    }

    private static int getVisitedTolerance(int color)
    {
        return Color.green(color);
    }

    /**
     * Index in row-major order: i=3, j=2 and width=10 give 23.
     */
    private static int getPixelIndex(int i, int j, int width) {
        return ((j * width) + i);
    }

    /**
     * Sums the absolute RGB differences, ignores alpha and caps the total at 255. For example,
     * (100,50,0) against (90,60,10) gives 30, and black against white gives 765, which is capped
     * to 255.
     */
    private static int getDeltaColor(int currentColor, int nextColor) {
        int diffR = Math.abs(Color.red(currentColor) - Color.red(nextColor));
        int diffG = Math.abs(Color.green(currentColor) - Color.green(nextColor));
        int diffB = Math.abs(Color.blue(currentColor) - Color.blue(nextColor));


        int deltaColor = diffR + diffG + diffB;
        if (deltaColor > 255) deltaColor = 255;


        return deltaColor;
    }


    static final byte FLOODFILL_STATE_TOO_SMALL = 0;
    static final byte FLOODFILL_STATE_BEFORE_FIRST_COMMIT = 1;
    static final byte FLOODFILL_STATE_AFTER_FIRST_COMMIT = 2;

    static final boolean MAGICWAND_USE_RELATIVE_COLOR = true;
    static final boolean MAGICWAND_USE_HUE_DIFF = false;
    static final boolean MAGICWAND_USE_COMMON = true;
    static final boolean MAGICWAND_USE_SMART_EXCLUSION = true;
    static final boolean MAGICWAND_USE_SMOOTH_OUT = true;
    static final boolean MAGICWAND_USE_SMART_SCALE = false;
    static final boolean FLOODFILL_ALSO_CONSIDER_COLOR_MASK = true;
    public static void floodFillFromPixelWithOperationKey( int operationKey, IDCGLCanvasRenderer renderer, int[] colorList, int[] regionList, int[] colorMask, int[] toleranceCache, int startX, int startY, IDCRunnable<Boolean> partialProgressRunnable) {
        Date startTime = new Date();
        final int MAX_WIDTH = IDCGLCanvasRenderer.ATLAS_WIDTH;
        final int MAX_HEIGHT = IDCGLCanvasRenderer.ATLAS_HEIGHT;
        // The renderer's threshold is read as the fill tolerance before the renderer's threshold
        // is set to 1.
        final int tolerance = renderer.getSelectionThreshold();

        renderer.setSelectionThreshold(1);

        // The start coordinates are clamped to the range 0 to the atlas size inclusive. If the
        // index lands at or past the end of colorList, the fill returns without any callback.
        if (startX < 0) startX = 0;
        if (startX > MAX_WIDTH) startX = MAX_WIDTH;
        if (startY < 0) startY = 0;
        if (startY > MAX_HEIGHT) startY = MAX_HEIGHT;

        int startIdx = getPixelIndex(startX, startY, IDCGLCanvasRenderer.ATLAS_WIDTH);
        if (startIdx >= colorList.length)
            return;

        int startColor = colorList[startIdx];
        int startColorMask;
        // Without a color mask the start mask is transparent, which turns off every mask
        // comparison below, so colorMask is never indexed when it is null.
        if (colorMask != null)
            startColorMask = colorMask[startIdx];
        else
            startColorMask = Color.TRANSPARENT;
        // startBackground is 1 only when the start pixel lies in region 0.
        int startRegion = regionList[startIdx];
        // region 0 is the background
        int startBackground = (regionList[startIdx] == 0)?1:0;


        PixelBucket pixelQueue = new PixelBucket(256);
        // The queue is seeded with the start pixel at distance 0. extractMin returns the node with
        // the lowest distance and writes that distance into distance[0].
        pixelQueue.insert(new PixelNode(startX, startY), 0);

        byte commitState = FLOODFILL_STATE_BEFORE_FIRST_COMMIT;
        while (true)
        {
            // Checked on every iteration: once the renderer holds a different key, the queue is
            // freed and the fill returns without calling the progress runnable.
            if (renderer.getCurrentOperationKey() != operationKey) {
                pixelQueue.free();
                Log.d(LOG_TAG, "Operation key invalid: terminate the current Flood-fill operation");
                Log.d(LOG_TAG, String.format("Magic: done by terminating in %f", ((new Date()).getTime() - startTime.getTime())/1000.f));
                return;
            }

            int[] distance = new int[1];
            PixelNode currentNode = pixelQueue.extractMin(distance);

            if (currentNode == null)
                break;


            int currentX = currentNode.x;
            int currentY = currentNode.y;
            currentNode.free();
            currentNode = null;

            int currentIdx = getPixelIndex(currentX, currentY, IDCGLCanvasRenderer.ATLAS_WIDTH);


            // Inserted distances never fall below the current one, so the first popped node beyond
            // the tolerance means the queue holds nothing within it. The runnable then receives
            // false, once.
            if (
                    (FLOODFILL_STATE_BEFORE_FIRST_COMMIT == commitState) &&
                    (distance[0] > tolerance)
                    ) {
                renderer.setSelectionThresholdScale(1);
                Date firstCommitTime = new Date();
                Log.d(LOG_TAG, String.format("Magic: first %f (%f)", (firstCommitTime.getTime() - startTime.getTime())/1000.f, renderer.getSelectionThresholdScale()));

                if (partialProgressRunnable != null)
                    partialProgressRunnable.run(false);

                commitState = FLOODFILL_STATE_AFTER_FIRST_COMMIT;
            }

            // An index past the end of toleranceCache ends the fill at once, without the final
            // callback.
            if (currentIdx >= toleranceCache.length)
                return;


            int toleranceNode = toleranceCache[currentIdx];
            // A pixel is expanded only when its popped distance beats the distance it was last
            // expanded at, so stale duplicate entries in the queue are skipped. When a start mask
            // is set, the pixel must also share the start's mask value.
            if (
                    (getVisitedTolerance(toleranceNode) > distance[0]) &&
                    (
                            !FLOODFILL_ALSO_CONSIDER_COLOR_MASK ||
                            (startColorMask == Color.TRANSPARENT) ||
                                    (colorMask[currentIdx] == startColorMask)
                    )
                    ) {
                markVisitedTolerance(toleranceCache, currentIdx, distance[0]);

                // Cases 0 to 3 are the four edge neighbours and cases 4 to 7 the four diagonals.
                for (int i = 0; i < 8; i++) {
                    int x = currentX;
                    int y = currentY;

                    switch (i) {
                        case 0: x = currentX - 1; break;
                        case 1: x = currentX + 1; break;
                        case 2: y = currentY - 1; break;
                        case 3: y = currentY + 1; break;
                        case 4: x = currentX - 1; y = currentY - 1; break;
                        case 5: x = currentX - 1; y = currentY + 1; break;
                        case 6: x = currentX + 1; y = currentY - 1; break;
                        case 7: x = currentX + 1; y = currentY + 1; break;
                        default:
                            break;
                    }

                    if (
                            (x >= 0 && x < MAX_WIDTH) &&
                            (y >= 0 && y < MAX_HEIGHT)
                            ) {
                        int idx = getPixelIndex(x, y, IDCGLCanvasRenderer.ATLAS_WIDTH);

                        // When a color mask is present every neighbour is considered; otherwise
                        // only neighbours in the start pixel's region are.
                        if (
                                (FLOODFILL_ALSO_CONSIDER_COLOR_MASK && colorMask != null) || (startRegion  == regionList[idx] )
                                ) {
                            toleranceNode = toleranceCache[idx];

                            int maxIndicatedTolerance = getTolerance(toleranceNode);
                            if (maxIndicatedTolerance > distance[0]) {
                                // assigned the smallest distance
                                int tolColor;
                                int  deltaColor;
                                if (
                                        !FLOODFILL_ALSO_CONSIDER_COLOR_MASK ||
                                        (startColorMask == Color.TRANSPARENT)
                                        ) {
                                    deltaColor = getDeltaColor(startColor, colorList[idx]);
                                }
                                else {
                                    deltaColor = getDeltaColor(startColorMask, colorMask[idx]);
                                }

                                tolColor = deltaColor;

                                // The neighbour step is doubled and capped, and the smaller of the
                                // two costs is kept: a start delta of 90 and a neighbour delta of
                                // 20 give 40.
                                if (MAGICWAND_USE_COMMON) {
                                    // alternative: use the distance with next neighbour
                                    deltaColor = getDeltaColor(colorList[currentIdx], colorList[idx]) << 1;
                                    if (deltaColor > 255) deltaColor = 255;

                                    if (tolColor > deltaColor) tolColor = deltaColor;
                                }

                                if (tolColor > 255) tolColor = 255;
                                // A path's cost is its largest step cost: from a node at distance
                                // 30, a step costing 40 gives 40, and one costing 10 keeps 30.
                                int dist = Math.max(tolColor, distance[0]);

                                // Only a strictly smaller distance is stored and queued, so the
                                // caller's initial red values bound the distances a pixel can
                                // take; an entry of 255 accepts at most 254.
                                if (maxIndicatedTolerance > dist) {
                                    markTolerance(toleranceCache, idx, dist);

                                    // Special: Do not cross non-juction line between region
                                    if (
                                            (startBackground == 0) ||
                                            (regionList[idx] == 0)
                                            ) {
                                        // A fill started outside region 0 queues any neighbour,
                                        // while one started in region 0 queues only neighbours
                                        // that are also in region 0.
                                        pixelQueue.insert(new PixelNode(x, y), dist);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after the queue empties, and the runnable then receives true.
        if (partialProgressRunnable != null)
            partialProgressRunnable.run(true);
        pixelQueue.free();
        Log.d(LOG_TAG, String.format("Magic: done %f", ((new Date()).getTime() - startTime.getTime())/1000.f));
    }

}

/*
 * Implements a magic-wand selection gesture. Touching picks a seed pixel and starts a flood fill,
 * dragging away from the touch point sets the selection threshold, and lifting the finger commits
 * the selection into the color mask. touchBegan copies the atlas bitmaps into int arrays and posts
 * the fill to the canvas thread handler, and GL uploads then go through mCanvasView.queueEvent
 * followed by a render request. An optional delegate hears when the fill starts, each threshold
 * update and when the fill ends.
 */
package com.solsaren.ideacolor.davincii;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.bridges.IDCRunnable;

import java.util.Date;

public class MagicWandTool extends Tool {
    private static final String LOG_TAG = "MagicWand Tool";
    /**
     * Set in touchEnded and cleared on the UI thread only after the color mask upload and the redo
     * snapshot have finished, so a second lift during that time commits nothing.
     */
    private boolean working = false;
    /**
     * Must be set through setThresholdIndicator before the first touch, because touchBegan,
     * touchEnded and touchCancelled use it with no null check.
     */
    private View thresholdIndicator;

    private static final float THRESHOLD_TO_DISTANCE = 7.8431373f;
    private static final float MAX_THRESHOLD_DISTANCE = 2000;
    /**
     * A drag of 1000 screen pixels gives a halved distance of 500 and a threshold of (int)63.75 =
     * 63; the cap of 255 is reached at distance 2000, which is a 4000-pixel drag.
     */
    private static final float DISTANCE_TO_THRESHOLD = 0.1275f;
    private static final int MAX_THRESHOLD = 255;
    private static final int START_THRESHOLD = 4;

    public MagicWandTool(IDCGLCanvasSurfaceView canvasView) {
        super(canvasView);
    }

    @Override
    public void touchBegan(MotionEvent event) {
        super.touchBegan(event);

        float x = event.getX();
        float y = event.getY();

        mCanvasView.transformPointInCanvasViewToAtlas(x, y, mStartPixelPoint);
        IDCGLCanvasRenderer canvasRenderer = mCanvasView.getCanvasRenderer();
        // The touch can land outside the atlas, so the coordinates are clamped to its edge before
        // the read, which maps x = -5 to column 0. Any non-transparent mask pixel marks the
        // gesture as starting on an already colored pixel.
        if(canvasRenderer.getColorMaskAtlasBitmap().getPixel(IDCUtility.clamp(mStartPixelPoint.x, 0+0, IDCGLCanvasRenderer.ATLAS_WIDTH - 1),
                IDCUtility.clamp(mStartPixelPoint.y, 0 + 0, IDCGLCanvasRenderer.ATLAS_HEIGHT - 1)) != Color.TRANSPARENT){
            this.mIsBeginWithColorMaskedPixel = true;
        }else{
            this.mIsBeginWithColorMaskedPixel = false;
        }
        // The bitmaps are copied before posting, so the canvas-thread fill works on these
        // snapshots; each array is row-major with stride ATLAS_WIDTH.
        final int[] sourceImagePixels = new int[IDCGLCanvasRenderer.ATLAS_WIDTH * IDCGLCanvasRenderer.ATLAS_HEIGHT];
        canvasRenderer.getmFloodfillBufferAtlasBitmap().getPixels(sourceImagePixels, 0, IDCGLCanvasRenderer.ATLAS_WIDTH, 0, 0, IDCGLCanvasRenderer.ATLAS_WIDTH, IDCGLCanvasRenderer.ATLAS_HEIGHT);
        final int[] colorMaskPixels = new int[IDCGLCanvasRenderer.ATLAS_WIDTH * IDCGLCanvasRenderer.ATLAS_HEIGHT];
        canvasRenderer.getColorMaskAtlasBitmap().getPixels(colorMaskPixels, 0, IDCGLCanvasRenderer.ATLAS_WIDTH, 0, 0, IDCGLCanvasRenderer.ATLAS_WIDTH, IDCGLCanvasRenderer.ATLAS_HEIGHT);

        canvasRenderer.clearSelectionAtlas();
        final int[] selectionPixels = new int[IDCGLCanvasRenderer.ATLAS_WIDTH * IDCGLCanvasRenderer.ATLAS_HEIGHT];
        canvasRenderer.getSelectionAtlasBitmap().getPixels(selectionPixels, 0, IDCGLCanvasRenderer.ATLAS_WIDTH, 0, 0, IDCGLCanvasRenderer.ATLAS_WIDTH, IDCGLCanvasRenderer.ATLAS_HEIGHT);
        final int[] areaMaskPixels;
        if(canvasRenderer.getAreaMaskImageAtlasBitmap() != null){
            areaMaskPixels = new int[IDCGLCanvasRenderer.ATLAS_WIDTH * IDCGLCanvasRenderer.ATLAS_HEIGHT];
            canvasRenderer.getAreaMaskImageAtlasBitmap().getPixels(areaMaskPixels, 0, IDCGLCanvasRenderer.ATLAS_WIDTH, 0, 0, IDCGLCanvasRenderer.ATLAS_WIDTH, IDCGLCanvasRenderer.ATLAS_HEIGHT);
        }else{
            areaMaskPixels = null;
        }
        IDCUtility.transformPointFromViewToScreen(mCanvasView, (int)x, (int)y, mDesignateStartPoint);
        // The anchor for drag distance is raised by 31.37255, the same radius reported for
        // START_THRESHOLD (4 × THRESHOLD_TO_DISTANCE). The int field truncates, so a touch at
        // screen y 500 gives an anchor of 468.
        mDesignateStartPoint.y -= 31.37255f;
        canvasRenderer.setSelectionThreshold(START_THRESHOLD);
        if (mDelegate != null) {
            mDelegate.magicWanddidStartFloodFill(this);
            mDelegate.magicWandUpdatingFloodfillAtPoint(this, mStartPixelPoint, START_THRESHOLD, 31.37255f);
        }

        // The key is taken before posting, so its value is fixed at touch time; touchCancelled
        // requests another key through the same call.
        int operationKey = canvasRenderer.requestOperationKey();
        IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The selection is cleared again on the canvas thread, and the empty selection is
                // uploaded so the old one disappears before the fill reports.
                canvasRenderer.clearSelectionAtlas();
                mCanvasView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        canvasRenderer.glPushSelectionAtlas();
                        mCanvasView.requestRender();
                    }
                });

                IDCFloodFill.floodFillFromPixelWithOperationKey(operationKey,canvasRenderer, sourceImagePixels, colorMaskPixels, areaMaskPixels, selectionPixels, mStartPixelPoint.x,
                        mStartPixelPoint.y, new IDCRunnable<Boolean>() {
                    @Override
                    public void run(Boolean aBoolean) {
                        // The fill can report more than once, with false logged as partial and
                        // true as finished. Each report copies the shared selectionPixels array
                        // into the bitmap and uploads it.
                        if(aBoolean == false){
                            Log.d("MagicWand Tool", "floodfill did request partial rendering");
                        }else{
                            Log.d("MagicWand Tool", "floodfill did request finished rendering");
                        }
                        Date date = new Date();
                        canvasRenderer.getSelectionAtlasBitmap().setPixels(selectionPixels, 0, IDCGLCanvasRenderer.ATLAS_WIDTH, 0, 0, IDCGLCanvasRenderer.ATLAS_WIDTH, IDCGLCanvasRenderer.ATLAS_HEIGHT);
                        Date afterFloodFill = new Date();
                        Log.d(LOG_TAG, String.format("Time to commit selection pixels: %f", (afterFloodFill.getTime() - date.getTime())/1000.0f));

                        mCanvasView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                canvasRenderer.glPushSelectionAtlas();
                                mCanvasView.requestRender();
                            }
                        });
                    }
                });
            }
        });
        // Centers the indicator on the touch point by subtracting half of its preview size.
        this.thresholdIndicator.setTranslationX(x - StaticData.appContext.getResources().getDimension(R.dimen.half_paint_tool_preview));
        this.thresholdIndicator.setTranslationY(y - StaticData.appContext.getResources().getDimension(R.dimen.half_paint_tool_preview));
    }

    @Override
    public void touchMoved(MotionEvent event) {
        super.touchMoved(event);
        thresholdIndicator.setVisibility(View.VISIBLE);
        int x = (int)event.getX();
        int y = (int)event.getY();
        Point currentPoint = new Point();
        IDCUtility.transformPointFromViewToScreen(mCanvasView, x, y,currentPoint);
        float dx = currentPoint.x - mDesignateStartPoint.x;
        float dy = currentPoint.y - mDesignateStartPoint.y;
        // With the finger still on the touch point, the anchor gap is about 32 pixels, so distance
        // is 16 and the threshold is (int)2.04 = 2.
        float distance = (float)Math.sqrt((double)(dx*dx+dy*dy))*0.5f;
        int threshold = (int)Math.min(255.0f, distance * DISTANCE_TO_THRESHOLD);
        if(mDelegate != null){
            mDelegate.magicWandUpdatingFloodfillAtPoint(this, mStartPixelPoint, threshold, distance);
        }
        // The renderer is updated and a frame requested only when the integer threshold changes.
        if(mCanvasView.getCanvasRenderer().getSelectionThreshold() != threshold){
            Log.d("MagicWand Tool", "Threshold: " + threshold);
            mCanvasView.getCanvasRenderer().setSelectionThreshold(threshold);
            mCanvasView.requestRender();
        }
        if(thresholdIndicator != null){
            // The scale is 1 at distance 500, which is a 1000-pixel drag.
            thresholdIndicator.setScaleX(distance/500);
            thresholdIndicator.setScaleY(distance/500);
        }
    }

    @Override
    public void touchEnded(MotionEvent event) {
        super.touchEnded(event);
        Log.d("MagicWand Tool", "touch end");
        thresholdIndicator.setVisibility(View.INVISIBLE);
        // Ignore new touches until the previous selection has been committed
        if(working){
            return;
        }
        working = true;
        if(mDelegate != null) mDelegate.magicWandDidEndFloodFill(this);
        IDCGLCanvasRenderer canvasRenderer = mCanvasView.getCanvasRenderer();
        // Both values must be read before the threshold is reset to -1 below, or the commit would
        // use the reset value.
        final int colorMask = canvasRenderer.getColorMaskAtIndex(canvasRenderer.getSelectedAreaColorIndex());
        final float effectiveThreshold = canvasRenderer.getSelectionThresholdScale() * canvasRenderer.getSelectionThreshold();
        Log.d("Threashold", "effective Threshold: " + effectiveThreshold);
        canvasRenderer.setSelectionThreshold(-1);
        IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs the commit over the whole atlas with effectiveThreshold and colorMask, then
                // uploads the color mask, saves the redo bitmap and requests a frame, in that
                // order.
                canvasRenderer.pushSelectionWithThresholdLessOrEqualThan(effectiveThreshold, new Rect(0,0,IDCGLCanvasRenderer.ATLAS_WIDTH, IDCGLCanvasRenderer.ATLAS_HEIGHT), colorMask);

                mCanvasView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        canvasRenderer.glPushColorMaskAtlas();
                        mCanvasView.getCanvasRenderer().saveRedoBitmap();
                        mCanvasView.requestRender();
                        StaticData.mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                working = false;
                            }
                        });
                    }
                });

            }
        });
    }

    @Override
    public void touchCancelled(MotionEvent event) {
        super.touchCancelled(event);
        thresholdIndicator.setVisibility(View.INVISIBLE);
        Log.d("MagicWand Tool", "touchend");
        IDCGLCanvasRenderer canvasRenderer = mCanvasView.getCanvasRenderer();
        // Takes a fresh operation key without keeping it, resets the threshold to -1 as touchEnded
        // does, and clears the selection on the canvas thread; the delegate is not told that the
        // fill ended.
        canvasRenderer.requestOperationKey();
        canvasRenderer.setSelectionThreshold(-1);
        IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                canvasRenderer.clearSelectionAtlas();
            }
        });
    }

    /**
     * The callbacks run synchronously inside the touch methods, and the update callback receives
     * the seed pixel in atlas coordinates, the threshold and the distance used as the indicator
     * radius.
     */
    public interface MagicWandToolDelegate{
        void magicWanddidStartFloodFill(MagicWandTool pMagicWandTool);
        void magicWandUpdatingFloodfillAtPoint(MagicWandTool pMagicWandTool, Point beginPoint, int pThreshold, float magicWandRadius);
        void magicWandDidEndFloodFill(MagicWandTool pMagicWandTool);
    }
    private MagicWandToolDelegate mDelegate;
    public void setDelegate(MagicWandToolDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    public void setThresholdIndicator(View thresholdIndicator) {
        this.thresholdIndicator = thresholdIndicator;
    }

    /**
     * Holds the seed pixel in atlas coordinates; it is overwritten in place by each touchBegan and
     * read later by the posted flood-fill runnable.
     */
    private Point mStartPixelPoint =  new Point();
    private Point mDesignateStartPoint = new Point();
    private boolean mIsBeginWithColorMaskedPixel = false;

}

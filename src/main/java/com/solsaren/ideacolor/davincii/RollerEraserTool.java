/*
 * Straight-line eraser: every move clears the selection atlas and redraws one square-capped black
 * stroke from the touch-down point to the current point, so only the latest line remains.
 * Positions are converted from view to atlas space, and the dirty rectangle only grows, so it
 * covers every place the finger has passed. touchEnded commits the stroke over that rectangle with
 * Color.argb(0,0,0,0) as the mask, then clears the atlas and sets the threshold back to 16, the
 * same value touchBegan uses.
 */
package com.solsaren.ideacolor.davincii;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

public class RollerEraserTool extends Tool
{
    private static final String LOG_TAG = "RollerEraserTool";

    private Rect previousDrawBox;
    private Rect    mDrawingAreaRect  = new Rect();
    private Rect    mDrawingBrushRect = new Rect();
    private Point   mCurrentPixelPoint            = new Point();
    private Point   mPreviousPixelPoint           = new Point();
    private Point   mPreviousPreviousPixelPoint   = new Point();
    private Point   mMidPoint1        = new Point();
    private Point   mMidPoint2         = new Point();
    private Point startPoint=new Point();
    /**
     * Atlas position at touch-down; every redraw starts its line here.
     */
    private Point startPixel=new Point();
    private Path    mDrawingPath;
    private Canvas mDrawingCanvas;
    private Paint   mDrawingPaint;

    public static final float BRUSH_SIZE_MIN    = 40;
    public static final float BRUSH_SIZE_MAX    = 100;

    private int     mBrushPixelSize;

    private float   mBrushSize;
    public void setBrushSize(float brushSize) { this.mBrushSize = brushSize;}

    // Delegate
    private RollerEraserToolDelegate mDelegate;
    public void setDelegate(RollerEraserToolDelegate delegate) { this.mDelegate = delegate; }

    public interface RollerEraserToolDelegate
    {
        public void RollerEraserToolDidStartTouch(RollerEraserTool RollerEraserTool);
        public void RollerEraserToolDidTouchAtPoint(RollerEraserTool RollerEraserTool, Point pt);
        public void RollerEraserToolDidEndTouch(RollerEraserTool RollerEraserTool);
    }
    //=========================================================================================================
    public RollerEraserTool(IDCGLCanvasSurfaceView canvasView)
    {
        super(canvasView);
        setBrushSize(BRUSH_SIZE_MIN);
    }

    @Override
    public void touchBegan(MotionEvent event)
    {
        super.touchBegan(event);

        Log.d(LOG_TAG, LOG_TAG + " - Begin touch with Operation key: " + mCanvasView.getCanvasRenderer().requestOperationKey());

        float x = event.getX();
        float y = event.getY();
        startPoint.x=(int)x;
        startPoint.y=(int)y;
        //**Convert to atlas coordinates
        mCanvasView.transformPointInCanvasViewToAtlas(x, y, mCurrentPixelPoint);
        Log.d("debug","startPoint :"+startPoint+" mCurrentPixelPoint"+mCurrentPixelPoint);
        startPixel.x=mCurrentPixelPoint.x;
        startPixel.y=mCurrentPixelPoint.y;

        mPreviousPixelPoint.x = mCurrentPixelPoint.x;
        mPreviousPixelPoint.y = mCurrentPixelPoint.y;

        mPreviousPreviousPixelPoint.x = mPreviousPixelPoint.x;
        mPreviousPreviousPixelPoint.y = mPreviousPixelPoint.y;

        Point sp = new Point();
        Point ep = new Point();
        mCanvasView.transformPointInCanvasViewToAtlas(0, 0, sp);
        mCanvasView.transformPointInCanvasViewToAtlas(0, mBrushSize, ep);
        float dx = ep.x - sp.x;
        float dy = ep.y - sp.y;
        // The width is the brush size truncated, with no view-to-atlas scaling: 40.0 gives a
        // stroke 40 atlas pixels wide at any zoom.
        mBrushPixelSize = (int)(mBrushSize);

        //mDrawingBrushRect ~ for drawing
        mDrawingBrushRect.set(mCurrentPixelPoint.x - mBrushPixelSize, mCurrentPixelPoint.y - mBrushPixelSize,
                mCurrentPixelPoint.x + mBrushPixelSize, mCurrentPixelPoint.y + mBrushPixelSize);

        //mDrawingAreaRect ~ for push to alpha atlas
        mDrawingAreaRect.set(mDrawingBrushRect);

        //**Clear selection atlas**//
        IDCGLCanvasRenderer renderer = mCanvasView.getCanvasRenderer();
        renderer.clearSelectionAtlas();
        //**Update selection threshold**//
        renderer.setSelectionThreshold(16);
        renderer.setSelectionThresholdScale(1.0f);
        mDrawingCanvas = new Canvas(renderer.getSelectionAtlasBitmap());

        if (mDrawingPaint == null)
        {
            mDrawingPaint = new Paint();
            mDrawingPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mDrawingPaint.setAntiAlias(true);
            // A SQUARE cap extends the line by half its width past each end: at width 40 it
            // reaches 20 pixels beyond the start and current points.
            mDrawingPaint.setStrokeCap(Paint.Cap.SQUARE);
            mDrawingPaint.setColor(0xFF000000);
        }
        mDrawingPaint.setStrokeWidth(mBrushPixelSize);
        if (mDrawingPath == null)
            mDrawingPath = new Path();
        mDrawingPath.reset();

        mDrawingPath.moveTo(mCurrentPixelPoint.x, mCurrentPixelPoint.y);
        if (null != mDelegate)
            mDelegate.RollerEraserToolDidStartTouch(this);

        // Running touchMoved with the same event draws a zero-length line at the touch point
        // straight away.
        this.touchMoved(event);
    }

    @Override
    public void touchMoved(MotionEvent event)
    {
        super.touchMoved(event);

        int px = (int)event.getX();
        int py = (int)event.getY();
        // Unlike the pen, no history is kept; only the start point and the newest point shape the
        // stroke.
        mCanvasView.transformPointInCanvasViewToAtlas(px, py, mCurrentPixelPoint);
        // The brush rect below is padded 50 beyond the brush size on each side: point (200,300)
        // with size 40 gives (110,210,290,390); the union keeps every position already passed,
        // even where the current line no longer reaches.
        Log.d("debug", "distanceX : " + (startPixel.x-mCurrentPixelPoint.x));
        //update mDrawingBrushRect ~ for drawing
        mDrawingBrushRect.set(mCurrentPixelPoint.x - mBrushPixelSize-50, mCurrentPixelPoint.y - mBrushPixelSize-50,
                mCurrentPixelPoint.x + mBrushPixelSize+50, mCurrentPixelPoint.y + mBrushPixelSize+50);


        //==== update updated area
        mDrawingAreaRect.union(mDrawingBrushRect);

        // The delegate receives view coordinates truncated to int, not the atlas point.
        if(null != mDelegate)
            mDelegate.RollerEraserToolDidTouchAtPoint(this, new Point(px, py));

        IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
            @Override
            public void run() {

                // Resetting the path and clearing the atlas before drawing makes each move replace
                // the previous line instead of adding to it.
                mDrawingPath.reset();
                mCanvasView.getCanvasRenderer().clearSelectionAtlas();

                // Redraw a straight stroke from the start point to the current point
                mDrawingPath.moveTo(startPixel.x,startPixel.y);
                // mCurrentPixelPoint is read when the runnable runs, so the line ends at the
                // newest position known at that moment.
                mDrawingPath.lineTo(mCurrentPixelPoint.x,mCurrentPixelPoint.y);
                mDrawingCanvas.drawPath(mDrawingPath,mDrawingPaint);

                // The upload is queued only after the bitmap has been drawn, so the texture shows
                // the new line.
                mCanvasView.queueEvent(new Runnable() {
                    public void run() {
                        //**Update texture (using bitmap) for later selection pushing**//
                        mCanvasView.getCanvasRenderer().glPushSelectionAtlas();
                        mCanvasView.requestRender();
                    }
                });
            }
        });
    }

    @Override
    public void touchEnded(MotionEvent event)
    {
        super.touchEnded(event);

        if (null != mDelegate)
            mDelegate.RollerEraserToolDidEndTouch(this);
        // No commit happens while the threshold is 0 or below.
        if (0 >= mCanvasView.getCanvasRenderer().getSelectionThreshold())
            return;


        final int colorMask = Color.argb(0,0,0,0);
        // Posted through the canvas thread so the commit is queued after the last pending draw.
        IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
            public void run() {
        mCanvasView.queueEvent(new Runnable() {
            public void run() {
                // Commits the selection over the accumulated mDrawingAreaRect with the
                // zero-channel mask, passing 16 as the threshold limit.
                mCanvasView.getCanvasRenderer().pushSelectionWithThresholdLessOrEqualThan(16.0f, mDrawingAreaRect, colorMask);
                // Clearing after the push leaves the atlas empty once the stroke is committed.
                mCanvasView.getCanvasRenderer().clearSelectionAtlas();

                // Restoring 16 keeps the guard in touchEnded passing on the next stroke.
                mCanvasView.getCanvasRenderer().setSelectionThreshold(16);
                mCanvasView.getCanvasRenderer().glPushColorMaskAtlas();
                // Redo state is saved after the mask upload, so it holds the committed result.
                mCanvasView.getCanvasRenderer().saveRedoBitmap();
                mCanvasView.requestRender();
            }
        });
            }
        });
    }


    /**
     * Truncating integer midpoint: (3,5) and (4,6) give (3,5), because each .5 is dropped.
     */
    private void calculateMidpointBetween(Point pt1, Point pt2, Point result)
    {
        result.x = (int)(0.5f * (pt1.x + pt2.x) );
        result.y = (int)(0.5f * (pt1.y + pt2.y) );
    }
}

/*
 * Freehand pen that paints a smoothed stroke into the renderer's selection atlas bitmap and, when
 * the finger lifts, commits it as a selection using the color mask of the area the renderer
 * reports as selected. touchBegan resets the stroke state, sizes the brush in atlas pixels and
 * clears the atlas, then runs touchMoved once. Each touchMoved shifts a three-point history, grows
 * the dirty rectangle and posts one quadratic segment to the canvas thread, which then queues a
 * texture upload on the GL thread. touchEnded posts the commit through the same two queues, so it
 * follows every pending segment.
 */
package com.solsaren.ideacolor.davincii;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;

import com.solsaren.ideacolor.StaticData;

public class PenTool extends Tool
{
    private static final String LOG_TAG = "PenTool";

    /**
     * Union of every brush square since touchBegan, in atlas pixels; touchEnded limits the
     * selection push to it.
     */
    private Rect    mDrawingAreaRect  = new Rect();
    private Rect    mDrawingBrushRect = new Rect();
    /**
     * The last three touch positions in atlas space; touchMoved shifts them so each segment is
     * built from the newest three.
     */
    private Point   mCurrentPixelPoint            = new Point();
    private Point   mPreviousPixelPoint           = new Point();
    private Point   mPreviousPreviousPixelPoint   = new Point();
    private Point   mMidPoint1        = new Point();
    private Point   mMidPoint2         = new Point();
    private Path    mDrawingPath;
    private Canvas  mDrawingCanvas;
    private Paint   mDrawingPaint;

    public static final float BRUSH_SIZE_MIN    = 40;
    public static final float BRUSH_SIZE_MAX    = 100;

    /**
     * Brush radius in atlas pixels, fixed at touchBegan from mBrushSize and the current
     * view-to-atlas mapping.
     */
    private int     mBrushPixelSize;

    private float   mBrushSize;
    public void setBrushSize(float brushSize) { this.mBrushSize = brushSize;}

    // Delegate
    private PenToolDelegate mDelegate;
    public void setDelegate(PenToolDelegate delegate) { this.mDelegate = delegate; }

    public interface PenToolDelegate
    {
        public void penToolDidStartTouch(PenTool penTool);
        public void penToolDidTouchAtPoint(PenTool penTool, Point pt);
        public void penToolDidEndTouch(PenTool penTool);
    }
    //=========================================================================================================
    public PenTool(IDCGLCanvasSurfaceView canvasView)
    {
        super(canvasView);
        setBrushSize(BRUSH_SIZE_MIN);
    }

    @Override
    public void touchBegan(MotionEvent event)
    {
        super.touchBegan(event);

        // The ink color becomes the selection color for this stroke before anything is drawn.
        mCanvasView.getCanvasRenderer().setSelectionColor(StaticData.currentInk.getColor());
        Log.d(LOG_TAG, LOG_TAG + " - Begin touch with Operation key: " + mCanvasView.getCanvasRenderer().requestOperationKey());

        float x = event.getX();
        float y = event.getY();
        Log.d("checktouch","xy:"+x+" "+y);


        //**Convert to atlas coordinates
        mCanvasView.transformPointInCanvasViewToAtlas(x, y, mCurrentPixelPoint);
        // All three history points start at the touch point, so the first segment built by
        // touchMoved has zero length.
        mPreviousPixelPoint.x = mCurrentPixelPoint.x;
        mPreviousPixelPoint.y = mCurrentPixelPoint.y;

        mPreviousPreviousPixelPoint.x = mPreviousPixelPoint.x;
        mPreviousPreviousPixelPoint.y = mPreviousPixelPoint.y;

        Point sp = new Point();
        Point ep = new Point();
        // Maps a vertical span of mBrushSize view pixels into the atlas and takes its length: if
        // the atlas spans twice the view, 40 becomes about 80; the cast truncates.
        mCanvasView.transformPointInCanvasViewToAtlas(0, 0, sp);
        mCanvasView.transformPointInCanvasViewToAtlas(0, mBrushSize, ep);
        float dx = ep.x - sp.x;
        float dy = ep.y - sp.y;
        mBrushPixelSize = (int)Math.sqrt(dx * dx + dy * dy);

        //mDrawingBrushRect ~ for drawing
        mDrawingBrushRect.set(mCurrentPixelPoint.x - mBrushPixelSize, mCurrentPixelPoint.y - mBrushPixelSize,
                mCurrentPixelPoint.x + mBrushPixelSize, mCurrentPixelPoint.y + mBrushPixelSize);

        //mDrawingAreaRect ~ for push to alpha atlas
        mDrawingAreaRect.set(mDrawingBrushRect);

        //**Clear selection atlas**//
        IDCGLCanvasRenderer renderer = mCanvasView.getCanvasRenderer();
        // The atlas is cleared per stroke, so only this stroke's pixels reach the commit in
        // touchEnded.
        renderer.clearSelectionAtlas();
        //**Update selection threshold**//
        renderer.setSelectionThreshold(100);
        // The threshold is 100 here; touchEnded commits only while it is above 0, and the commit
        // sets it to -1.
        renderer.setSelectionThresholdScale(1.0f);
        // A new Canvas wraps the renderer's selection atlas bitmap on each stroke, so drawing
        // lands in whatever bitmap the renderer holds at that moment.
        mDrawingCanvas = new Canvas(renderer.getSelectionAtlasBitmap());
        // The paint is built once and reused; only its width is set per stroke, since brush size
        // and zoom can change between strokes.
        if (mDrawingPaint == null)
        {
            mDrawingPaint = new Paint();
            mDrawingPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mDrawingPaint.setAntiAlias(true);
            mDrawingPaint.setStrokeCap(Paint.Cap.ROUND);
            mDrawingPaint.setColor(0xFF0000FF);
        }
        mDrawingPaint.setStrokeWidth(mBrushPixelSize);
        if (mDrawingPath == null)
            mDrawingPath = new Path();
        mDrawingPath.reset();
        mDrawingPath.moveTo(mCurrentPixelPoint.x, mCurrentPixelPoint.y);
        if (null != mDelegate)
            mDelegate.penToolDidStartTouch(this);

        // Running touchMoved with the same event posts the first segment straight away.
        this.touchMoved(event);
    }

    @Override
    public void touchMoved(MotionEvent event)
    {
        super.touchMoved(event);

        int px = (int)event.getX();
        int py = (int)event.getY();

        // Shift the history before converting the new point: prev-prev takes prev, and prev takes
        // the old current.
        mPreviousPreviousPixelPoint.x = mPreviousPixelPoint.x;
        mPreviousPreviousPixelPoint.y = mPreviousPixelPoint.y;
        mPreviousPixelPoint.x = mCurrentPixelPoint.x;
        mPreviousPixelPoint.y = mCurrentPixelPoint.y;

        mCanvasView.transformPointInCanvasViewToAtlas(px, py, mCurrentPixelPoint);

        //mDrawingBrushRect ~ for drawing
        mDrawingBrushRect.set(mCurrentPixelPoint.x - mBrushPixelSize, mCurrentPixelPoint.y - mBrushPixelSize,
                mCurrentPixelPoint.x + mBrushPixelSize, mCurrentPixelPoint.y + mBrushPixelSize);

        //==== update updated area
        mDrawingAreaRect.union(mDrawingBrushRect);

        // The segment runs midpoint to midpoint with the previous point as control: prev-prev
        // (0,0), prev (10,0), current (10,10) give (5,0) to (10,5) via (10,0); the next move's
        // start equals this end, so segments join.
        calculateMidpointBetween(mPreviousPixelPoint, mPreviousPreviousPixelPoint, mMidPoint1);
        calculateMidpointBetween(mCurrentPixelPoint, mPreviousPixelPoint, mMidPoint2);

        // The delegate receives view coordinates truncated to int, not the atlas point.
        if(null != mDelegate)
            mDelegate.penToolDidTouchAtPoint(this, new Point(px, py));

        // Drawing runs on the canvas thread while the texture upload runs on the GL thread via
        // queueEvent; the runnable uses copies of the point fields taken when it is posted.
        final Point midPoint1 = new Point(mMidPoint1.x, mMidPoint1.y);
        final Point controlPoint = new Point(mPreviousPixelPoint.x, mPreviousPixelPoint.y);
        final Point midPoint2 = new Point(mMidPoint2.x, mMidPoint2.y);
        IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
            @Override
            public void run() {

                mDrawingPath.moveTo(midPoint1.x, midPoint1.y);
                mDrawingPath.quadTo(controlPoint.x, controlPoint.y, midPoint2.x, midPoint2.y);
                mDrawingCanvas.drawPath(mDrawingPath, mDrawingPaint);
                // Resetting after the draw keeps the path to a single segment, so earlier segments
                // are not painted over the bitmap again.
                mDrawingPath.reset();

                // The GL upload is queued only after the bitmap has been drawn, so the texture
                // includes this segment.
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
            mDelegate.penToolDidEndTouch(this);
        // The commit is skipped while the threshold is 0 or below, as it is after a finished
        // commit and before the next touchBegan.
        if (0 >= mCanvasView.getCanvasRenderer().getSelectionThreshold())
            return;
        // Color index and mask are read now, on the touch thread, and the runnable captures them
        // as finals.
        final int colorIndex    = mCanvasView.getCanvasRenderer().getSelectedAreaColorIndex();
        final int colorMask     = mCanvasView.getCanvasRenderer().getColorMaskAtIndex(colorIndex);


        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        //-----------------
        IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
            // Posting through the canvas thread first puts this commit behind the segment
            // runnables already posted there, whose GL uploads were queued before it.
            public void run() {
        mCanvasView.queueEvent(new Runnable() {
            public void run() {
                // Commits the selection over mDrawingAreaRect with the captured mask, passing 16
                // as the threshold limit.
                mCanvasView.getCanvasRenderer().pushSelectionWithThresholdLessOrEqualThan(16.0f, mDrawingAreaRect, colorMask);

                // -1 makes the guard above skip any later touchEnded until touchBegan sets 100
                // again.
                mCanvasView.getCanvasRenderer().setSelectionThreshold(-1);
                mCanvasView.getCanvasRenderer().glPushColorMaskAtlas();
                // Redo state is saved after the mask upload, so it holds the committed result.
                mCanvasView.getCanvasRenderer().saveRedoBitmap();
                mCanvasView.requestRender();
            }
        });
            }
        });
    }

    @Override
    public void touchCancelled(MotionEvent event)
    {
        super.touchCancelled(event);
        Log.d("tool","cancelled Pentool");
    }

    /**
     * Truncating integer midpoint: (3,5) and (4,6) give (3,5), because 3.5 and 5.5 lose their
     * fractions; negative values truncate toward zero.
     */
    private void calculateMidpointBetween(Point pt1, Point pt2, Point result)
    {
        result.x = (int)(0.5f * (pt1.x + pt2.x) );
        result.y = (int)(0.5f * (pt1.y + pt2.y) );
    }
}

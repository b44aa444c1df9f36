/*
 * Turns a touch gesture into an erase selection: each move draws a smoothed, round-capped stroke
 * into the renderer's selection atlas bitmap, and that atlas is then pushed to the GPU. touchBegan
 * clears the atlas, works out the brush size in atlas pixels and ends by calling touchMoved, so
 * the first touch point is drawn at once. Bitmap drawing runs on the canvas thread's handler, and
 * each GL upload is queued from there onto the GL thread. touchEnded commits the selection inside
 * the accumulated drawing rectangle and saves a redo bitmap.
 */
package com.solsaren.ideacolor.davincii;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

public class EraserTool extends Tool {

    public static final float BRUSH_SIZE_MIN = 40.0f;
    public static final float BRUSH_SIZE_MAX = 100f;
    private static final String LOG_TAG = "EraserTool";

    /**
     * Union of the brush squares of the current stroke in atlas pixels: touchBegan resets it,
     * touchMoved grows it, and the commit in touchEnded reads it on the GL thread.
     */
    private Rect mDrawingAreaRect = new Rect();
    private Rect mDrawingBrushRect = new Rect();
    private Canvas mDrawingCanvas;
    private Paint mDrawingPaint;
    private Path mDrawingPath;

    /**
     * The last three touch positions in atlas pixels, shifted one step on each move to give each
     * curve piece its start, control and end points.
     */
    private Point mCurrentPixelPoint = new Point();
    private Point mPreviousPixelPoint = new Point();
    private Point mPreviousPreviousPixelPoint = new Point();

    private Point mMidPoint1 = new Point();
    private Point mMidPoint2 = new Point();

    /**
     * Brush size in atlas pixels, recomputed from mBrushSize at each touchBegan, so setBrushSize
     * takes effect on the next touch; it serves both as stroke width and as half the side of each
     * brush square.
     */
    private int mBrushPixelSize;
    private float mBrushSize;

    public void setBrushSize(float brushSize) {
        mBrushSize = brushSize;
    }

    private EraserToolDelegate mDelegate;
    public void setDelegate(EraserToolDelegate delegate) {
        mDelegate = delegate;
    }

    public EraserTool(IDCGLCanvasSurfaceView canvasView) {
        super(canvasView);
        setBrushSize(BRUSH_SIZE_MIN);
    }

    @Override
    public void touchBegan(MotionEvent event) {
        super.touchBegan(event);

        Log.d(LOG_TAG, "EraserTool - " + "Begin touch with Operation key: " + mCanvasView.getCanvasRenderer().requestOperationKey());

        float x = event.getX();
        float y = event.getY();

        mCanvasView.transformPointInCanvasViewToAtlas(x,y, mCurrentPixelPoint);

        // Both history points start equal to the touch point, so the first curve piece, drawn by
        // the touchMoved call at the end, collapses onto that point.
        mPreviousPixelPoint.x = mCurrentPixelPoint.x;
        mPreviousPixelPoint.y = mCurrentPixelPoint.y;

        mPreviousPreviousPixelPoint.x = mPreviousPixelPoint.x;
        mPreviousPreviousPixelPoint.y = mPreviousPixelPoint.y;

        Point brushTestPoint1 = new Point();
        Point brushTestPoint2 = new Point();

        // Maps a vertical segment of mBrushSize view units into atlas space and takes its length,
        // which folds the view's zoom into the brush; if the transform halved distances, a brush
        // of 40 would give 20 atlas pixels.
        mCanvasView.transformPointInCanvasViewToAtlas(0,0,brushTestPoint1);
        mCanvasView.transformPointInCanvasViewToAtlas(0,mBrushSize,brushTestPoint2);
        float dx = (brushTestPoint2.x - brushTestPoint1.x);
        float dy = (brushTestPoint2.y - brushTestPoint1.y);
        mBrushPixelSize = (int) Math.sqrt(dx*dx+dy*dy);

        // The square reaches mBrushPixelSize on each side, twice the stroke's half-width, so it
        // covers the round-capped stroke.
        mDrawingBrushRect.set(mCurrentPixelPoint.x-mBrushPixelSize,
                mCurrentPixelPoint.y-mBrushPixelSize,
                mCurrentPixelPoint.x+mBrushPixelSize,
                mCurrentPixelPoint.y+mBrushPixelSize);

        mDrawingAreaRect.set(mDrawingBrushRect);

        // Setup selection atlas to paint upon and clear it;
        IDCGLCanvasRenderer renderer = mCanvasView.getCanvasRenderer();

        // Clearing first leaves only this gesture in the atlas; the positive threshold set next is
        // what lets touchEnded commit, since it returns early at zero or below.
        renderer.clearSelectionAtlas();

        renderer.setSelectionThreshold(100);
        renderer.setSelectionThresholdScale(1.f);

        // Create draw drawing canvas from the selection atlas bitmap (use for drawing brush strokes)
        mDrawingCanvas = new Canvas(renderer.getSelectionAtlasBitmap());


        if(mDrawingPaint == null) {
            mDrawingPaint = new Paint();
            mDrawingPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mDrawingPaint.setAntiAlias(true);
            mDrawingPaint.setStrokeCap(Paint.Cap.ROUND);
            mDrawingPaint.setColor(Color.BLACK);
        }

        mDrawingPaint.setStrokeWidth(mBrushPixelSize);

        // Initialize drawing path and move to current point
        if( mDrawingPath == null)
            mDrawingPath = new Path();

        mDrawingPath.reset();
        mDrawingPath.moveTo(mCurrentPixelPoint.x,mCurrentPixelPoint.y);

        if(mDelegate != null)
            mDelegate.EraserToolDidStartTouch(this);

        // Replays the same event as a move, so the delegate also gets a first at-point call.
        touchMoved(event);
    }

    @Override
    public void touchMoved(MotionEvent event) {
        super.touchMoved(event);

        int x = (int) event.getX();
        int y = (int) event.getY();

        mPreviousPreviousPixelPoint.x = mPreviousPixelPoint.x;
        mPreviousPreviousPixelPoint.y = mPreviousPixelPoint.y;

        mPreviousPixelPoint.x = mCurrentPixelPoint.x;
        mPreviousPixelPoint.y = mCurrentPixelPoint.y;

        mCanvasView.transformPointInCanvasViewToAtlas(x,y, mCurrentPixelPoint);

        mDrawingBrushRect.set(mCurrentPixelPoint.x-mBrushPixelSize,
                mCurrentPixelPoint.y-mBrushPixelSize,
                mCurrentPixelPoint.x+mBrushPixelSize,
                mCurrentPixelPoint.y+mBrushPixelSize);

        mDrawingAreaRect.union(mDrawingBrushRect);

        // The piece runs from the midpoint of the two older points, bends toward the previous
        // point and ends at the midpoint of the two newest; with points (0,0), (10,0), (10,10) it
        // goes from (5,0) via (10,0) to (10,5), so consecutive pieces meet at midpoints and join
        // smoothly.
        calculateMidpointBetween(mPreviousPixelPoint, mPreviousPreviousPixelPoint, mMidPoint1);
        calculateMidpointBetween(mCurrentPixelPoint, mPreviousPixelPoint, mMidPoint2);

        if(mDelegate != null)
            mDelegate.EraserToolDidTouchAtPoint(this,new Point(x,y));

        Handler handler = IDCDispathcer.getInstance().getCanvasThreadHandler();

        // Drawing runs on the canvas thread, and the GL upload is queued on the GL thread
        // afterwards. The runnable uses copies of the points taken when it is posted.
        final Point midPoint1 = new Point(mMidPoint1);
        final Point controlPoint = new Point(mPreviousPixelPoint);
        final Point midPoint2 = new Point(mMidPoint2);
        // The canvas is captured too, so a later touchBegan that replaces mDrawingCanvas does not
        // redirect draws still pending.
        final Canvas drawingCanvas = mDrawingCanvas;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each draw has a path of its own that covers only the newest curve piece.
                Path path = new Path();
                path.moveTo(midPoint1.x,midPoint1.y);
                path.quadTo(controlPoint.x,controlPoint.y,
                        midPoint2.x,midPoint2.y);

                drawingCanvas.drawPath(path,mDrawingPaint);

                // The upload is queued only after this draw finishes, so the GL thread pushes an
                // atlas that already holds the piece.
                mCanvasView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mCanvasView.getCanvasRenderer().glPushSelectionAtlas();
                        mCanvasView.requestRender();
                    }
                });

            }
        });

    }

    @Override
    public void touchEnded(final MotionEvent event)              {
        super.touchEnded(event);

        if(mDelegate != null)
            mDelegate.EraserToolDidEndTouch(this);

        final IDCGLCanvasRenderer renderer = mCanvasView.getCanvasRenderer();

        // After a commit the threshold is -1, so a touchEnded with no fresh touchBegan stops here,
        // after the delegate has been told.
        if(renderer.getSelectionThreshold() <= 0)
            return;

        renderer.getSelectedAreaColorIndex();

        final int colorMask = Color.argb( 0, 0, 0, 0);

        Handler handler = IDCDispathcer.getInstance().getCanvasThreadHandler();
        // Posting to the canvas handler first puts the commit behind every stroke piece already
        // posted there, so its GL work is queued after their uploads.
        handler.post(new Runnable() {
            @Override
            public void run() {
        mCanvasView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // On the GL thread: apply the selection within the drawing rectangle, set the
                // threshold to -1 so a repeated end is skipped, upload the color mask atlas, then
                // save the redo bitmap.
                mCanvasView.getCanvasRenderer().pushSelectionWithThresholdLessOrEqualThan(16.0f, mDrawingAreaRect, colorMask);
                mCanvasView.getCanvasRenderer().setSelectionThreshold(-1);
                mCanvasView.getCanvasRenderer().glPushColorMaskAtlas();
                mCanvasView.getCanvasRenderer().saveRedoBitmap();
                mCanvasView.requestRender();
            }
        });
            }
        });

    }

    /**
     * Truncates toward zero: (3,4) and (4,4) give (3,4), since 3.5 becomes 3.
     */
    private void calculateMidpointBetween(Point p1, Point p2, Point midPoint) {
        midPoint.x = (int) ((p1.x + p2.x) * 0.5f);
        midPoint.y = (int) ((p1.y + p2.y) * 0.5f);
    }

    /**
     * Callbacks come as start in touchBegan, at-point on each move including the one touchBegan
     * makes, and end at the top of touchEnded, even when no commit follows.
     */
    public interface EraserToolDelegate {
        public void EraserToolDidStartTouch(EraserTool tool);
        public void EraserToolDidEndTouch(EraserTool tool);
        public void EraserToolDidTouchAtPoint(EraserTool tool, Point point);
    }

}

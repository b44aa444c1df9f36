/*
 * Handles two-finger pinch and pan by editing the renderer's zoomScale and offsetX/offsetY fields
 * directly. touchBegan records the starting finger distance and midpoint, and each touchMoved
 * applies only the change since the previous event before storing the new values. Zoom is capped
 * at 2 while moving. touchEnded restores scale 1 and the start offsets if the pinch ended below 1.
 * Every change is followed by a render request routed through the canvas thread to the GL thread.
 */
package com.solsaren.ideacolor.davincii;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

public class ZoomTool extends Tool{

    private static final String LOG_TAG = "ZoomTool";

    public static final float BRUSH_SIZE_MIN = 40f;
    public static final float BRUSH_SIZE_MAX = 100f;

    private IDCGLCanvasSurfaceView mCanvasView;

    private Rect mDrawingAreaRect;
    private Rect mDrawingBrushRect;

    private Paint mDrawingPaint;
    private Path mDrawingPath;

    private float mBrushSize;
    private int mBrushPixelSize;

    private Canvas mDrawingCanvas;

    private Point mCurrentPixelPoint;
    private Point mPreviousPixelPoint;
    private Point mPreviousPreviousPixelPoint;
    private Point currentMidPoint;
    private Point previousMidPoint;
    private Point startPoint;
    private Point startPixel;

    private Rect previousDrawBox;

    private float previousDistance;
    private float currentDistance;

    private ZoomToolDelegate mDelegate;

    /**
     * Optional listener; only the touch-point callback is invoked here, with the first finger's
     * view coordinates.
     */
    public interface ZoomToolDelegate {

        void ZoomToolDidStartTouch(ZoomTool zoomTool);

        void ZoomToolDidTouchAtPoint(ZoomTool zoomTool, Point touchPoint);

        void ZoomToolDidEndTouch(ZoomTool zoomTool);
    }
    public void setDelegate(ZoomToolDelegate delegate) {
        mDelegate = delegate;
    }

    public void setBrushSize(float brushSize) {
        mBrushSize = brushSize;
    }

    public ZoomTool(IDCGLCanvasSurfaceView canvasView) {
        super(canvasView);
        mCanvasView = canvasView;

        mDrawingAreaRect = new Rect();
        mDrawingBrushRect = new Rect();

        mCurrentPixelPoint = new Point();
        mPreviousPixelPoint = new Point();
        mPreviousPreviousPixelPoint = new Point();
        currentMidPoint = new Point();
        previousMidPoint = new Point();
        startPoint = new Point();
        startPixel = new Point();

        setBrushSize(BRUSH_SIZE_MIN);
    }

    @Override
    public void touchBegan(MotionEvent event){
        super.touchBegan(event);
        // A single finger does nothing: no distance or midpoint is recorded.
        if(event.getPointerCount() < 2) {
            return;
        }

        Point point0 = new Point((int)event.getX(0), (int)event.getY(0));
        Point point1 = new Point((int)event.getX(1), (int)event.getY(1));

        // Both distances start equal and the midpoints match, so the touchMoved call below applies
        // zero zoom and zero pan.
        previousDistance = currentDistance = calculateDistance(point0, point1);
        calculateMidpointBetween(point0, point1, currentMidPoint);
        previousMidPoint.x = currentMidPoint.x;
        previousMidPoint.y = currentMidPoint.y;
        Log.d("zoom" ,"startDistance : "+currentDistance );

        touchMoved(event);

    }
    @Override
    public void touchMoved(MotionEvent event) {
        super.touchMoved(event);
        // Events with fewer than two pointers leave the scale, offsets and stored previous values
        // untouched.
        if(event.getPointerCount() < 2) {
            return;
        }

        int pointX =(int) event.getX(0);
        int pointY = (int)event.getY(0);

        int pointX1 = (int)event.getX(1);
        int pointY1 = (int)event.getY(1);


        Point point0 = new Point((int)event.getX(0), (int)event.getY(0));
        Point point1 = new Point((int)event.getX(1), (int)event.getY(1));

        // Pan by the midpoint movement and zoom by the change in finger distance
        currentDistance = calculateDistance(point0, point1);
        calculateMidpointBetween(point0, point1, currentMidPoint);
        // Offsets move by the midpoint shift divided by 1000. For example, the midpoint moving 50
        // pixels right adds 0.05 to offsetX.
        mCanvasView.getCanvasRenderer().offsetX += (currentMidPoint.x - previousMidPoint.x)/1000f;
        mCanvasView.getCanvasRenderer().offsetY += (currentMidPoint.y - previousMidPoint.y)/1000f;
        // The scale changes by the finger-distance change over 500. For example, fingers going
        // from 300 to 400 pixels apart add 0.2. Only the upper bound of 2 is enforced here; values
        // below 1 are corrected in touchEnded.
        mCanvasView.getCanvasRenderer().zoomScale += (currentDistance - previousDistance)/500;
        if (mCanvasView.getCanvasRenderer().zoomScale > 2){
            mCanvasView.getCanvasRenderer().zoomScale =2;
        }

        // Storing the current values makes the next move apply only incremental deltas, not the
        // total since the start.
        previousDistance = currentDistance;
        previousMidPoint.x = currentMidPoint.x;
        previousMidPoint.y = currentMidPoint.y;

        mCanvasView.transformPointInCanvasViewToAtlas(pointX, pointY, mCurrentPixelPoint);

        if(mDelegate != null) {
            mDelegate.ZoomToolDidTouchAtPoint(this, new Point(pointX, pointY));
        }

        // The render request goes through the canvas thread first, so it is queued behind any
        // drawing already posted there.
        IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mCanvasView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mCanvasView.requestRender();
                    }
                });
            }
        });

    }
    @Override
    public void touchEnded(MotionEvent event){
        // No pointer-count check here, so any ending touch can trigger the reset.
        super.touchEnded(event);

        // Zoomed out below the original size: reset scale and offset
        if(mCanvasView.getCanvasRenderer().zoomScale < 1) {
            mCanvasView.getCanvasRenderer().zoomScale = 1;
            // The pan is returned to the renderer's start offsets together with the scale.
            mCanvasView.getCanvasRenderer().offsetX = mCanvasView.getCanvasRenderer().startOffsetX;
            mCanvasView.getCanvasRenderer().offsetY = mCanvasView.getCanvasRenderer().startOffsetY;

            IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    mCanvasView.queueEvent(new Runnable() {
                        @Override
                        public void run() {

                            mCanvasView.requestRender();

                        }
                    });
                }
            });
        }

    }


    @Override
    public void touchCancelled(MotionEvent event) {
        super.touchCancelled(event);
    }



    private void calculateMidpointBetween(Point point1, Point point2, Point midPoint) {
        midPoint.x = (int)((point1.x + point2.x) * 0.5f);
        midPoint.y = (int)((point1.y + point2.y) * 0.5f);
    }

    /**
     * Euclidean distance computed in double and narrowed to float. For example, (0,0) and
     * (300,400) give 500.
     */
    private float calculateDistance(Point point0, Point point1) {
        double x = (double)point0.x - (double)point1.x;
        double y = (double)point0.y - (double)point1.y;
        return (float)Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }
}

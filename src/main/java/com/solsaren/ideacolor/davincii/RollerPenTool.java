/*
 * Turns a touch drag into a straight blue line on the renderer's selection atlas, then commits
 * that mark as a colour selection when the touch ends. touchBegan must run first: it clears the
 * atlas, sets the selection threshold to 100, wraps the atlas bitmap in a Canvas, and prepares the
 * paint and path that the later callbacks use. Each move grows a dirty rectangle and posts a full
 * redraw of the line from the start pixel to the current pixel to the canvas thread. That thread
 * then queues the GL upload and render. touchEnded posts a commit limited to the dirty rectangle,
 * and touchCancelled only clears the atlas.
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

public class RollerPenTool extends Tool{

    private static final String LOG_TAG = "RollerPenTool";

    public static final float BRUSH_SIZE_MIN = 40f;
    public static final float BRUSH_SIZE_MAX = 100f;

    private Rect mDrawingAreaRect = new Rect();
    private Rect mDrawingBrushRect = new Rect();

    private Paint mDrawingPaint;
    private Path mDrawingPath;

    private float mBrushSize;
    private int mBrushPixelSize;

    private Canvas mDrawingCanvas;

    private Point mCurrentPixelPoint = new Point();
    private Point mPreviousPixelPoint = new Point();
    private Point mPreviousPreviousPixelPoint = new Point();
    private Point mMidPoint1 = new Point();
    private Point mMidPoint2 = new Point();
    private Point startPoint = new Point();
    private Point startPixel = new Point();

    private Rect previousDrawBox;

    private RollerPenToolDelegate mDelegate;

    /**
     * Optional listener told of stroke start, each touch point in view coordinates, and stroke
     * end; every call is skipped when no delegate is set.
     */
    public interface RollerPenToolDelegate {

        void RollerPenToolDidStartTouch(RollerPenTool pencilTool);

        void RollerPenToolDidTouchAtPoint(RollerPenTool pencilTool, Point touchPoint);

        void RollerPenToolDidEndTouch(RollerPenTool pencilTool);
    }
    public void setDelegate(RollerPenToolDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Takes effect at the next touchBegan, which copies it into mBrushPixelSize and the stroke
     * width.
     */
    public void setBrushSize(float brushSize) {
        mBrushSize = brushSize;
    }

    public RollerPenTool(IDCGLCanvasSurfaceView canvasView) {
        super(canvasView);
        setBrushSize(BRUSH_SIZE_MIN);
    }

    @Override
    public void touchBegan(MotionEvent event){
        super.touchBegan(event);

        int operationKey = mCanvasView.getCanvasRenderer().requestOperationKey();
        Log.d(LOG_TAG, "RollerPenTool - Begin touch with Operation key: " + operationKey);


        float pointX = event.getX();
        float pointY = event.getY();

        // Raw view coordinates are kept here, while startPixel holds the same point mapped into
        // atlas space.
        startPoint.x = (int)pointX;
        startPoint.y = (int)pointY;

        mCanvasView.transformPointInCanvasViewToAtlas(pointX, pointY, mCurrentPixelPoint);

        Log.d("debug","startPoint :" +startPoint+" mCurrentPixelPoint" + mCurrentPixelPoint);

        startPixel.x = mCurrentPixelPoint.x;
        startPixel.y = mCurrentPixelPoint.y;

        // Previous points are seeded with the first pixel so they start equal to it.
        mPreviousPixelPoint.x = mCurrentPixelPoint.x;
        mPreviousPixelPoint.y = mCurrentPixelPoint.y;

        mPreviousPreviousPixelPoint.x = mPreviousPixelPoint.x;
        mPreviousPreviousPixelPoint.y = mPreviousPixelPoint.y;

        Point zeroPoint = new Point();
        Point sizeFilterPoint = new Point();
        mCanvasView.transformPointInCanvasViewToAtlas(0f, 0f, zeroPoint);
        mCanvasView.transformPointInCanvasViewToAtlas(0f, mBrushSize, sizeFilterPoint);

        int dW = sizeFilterPoint.x - zeroPoint.x;
        int dH = sizeFilterPoint.y - zeroPoint.y;

        // The brush size is truncated to an int and used both as the half-width of the dirty
        // rectangle and as the stroke width. For example, size 40 at pixel (200,300) gives the
        // rectangle (160,260)-(240,340).
        mBrushPixelSize = (int)mBrushSize;
        mDrawingBrushRect.set(mCurrentPixelPoint.x - mBrushPixelSize,
                mCurrentPixelPoint.y - mBrushPixelSize,
                mCurrentPixelPoint.x + mBrushPixelSize,
                mCurrentPixelPoint.y + mBrushPixelSize);
        // The dirty area starts as the first brush rectangle and only grows by union during the
        // stroke.
        mDrawingAreaRect.set(mDrawingBrushRect);

        IDCGLCanvasRenderer canvasRenderer = mCanvasView.getCanvasRenderer();
        canvasRenderer.clearSelectionAtlas();
        canvasRenderer.setSelectionThreshold(100);
        canvasRenderer.setSelectionThresholdScale(1);
        // A new Canvas is made over the atlas bitmap on every touch, so drawing always targets the
        // renderer's current atlas bitmap.
        mDrawingCanvas = new Canvas(canvasRenderer.getSelectionAtlasBitmap());

        // The paint is built once and reused, but its width is reset below on each touch because
        // the brush size may have changed.
        if(mDrawingPaint == null) {
            mDrawingPaint = new Paint();
            mDrawingPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mDrawingPaint.setAntiAlias(true);
            mDrawingPaint.setStrokeCap(Paint.Cap.SQUARE);
            mDrawingPaint.setColor(Color.BLUE);
        }
        mDrawingPaint.setStrokeWidth(mBrushPixelSize);
        if(mDrawingPath == null) {
            mDrawingPath = new Path();
        }
        mDrawingPath.reset();
        mDrawingPath.moveTo(mCurrentPixelPoint.x, mCurrentPixelPoint.y);

        if(mDelegate != null) {
            mDelegate.RollerPenToolDidStartTouch(this);
        }

        // The first point goes through the same dirty-rect growth, delegate call and redraw as any
        // move.
        touchMoved(event);

    }
    @Override
    public void touchMoved(MotionEvent event) {
        super.touchMoved(event);

        // Coordinates are truncated to whole pixels before mapping; the delegate below still
        // receives the unmapped view coordinates.
        int pointX =(int) event.getX();
        int pointY = (int)event.getY();

        mCanvasView.transformPointInCanvasViewToAtlas(pointX, pointY, mCurrentPixelPoint);

        int distanceX = startPixel.x - mCurrentPixelPoint.x;
        Log.d("debug","distanceX : " +distanceX);

        // Each brush rectangle gets an extra 50-pixel margin. For example, size 40 at (200,300)
        // gives (110,210)-(290,390), which is then unioned into the dirty area.
        mDrawingBrushRect.set(mCurrentPixelPoint.x - mBrushPixelSize-50,
                mCurrentPixelPoint.y - mBrushPixelSize -50,
                mCurrentPixelPoint.x + mBrushPixelSize+50,
                mCurrentPixelPoint.y + mBrushPixelSize+50);
        mDrawingAreaRect.union(mDrawingBrushRect);


        if(mDelegate != null) {
            mDelegate.RollerPenToolDidTouchAtPoint(this, new Point(pointX, pointY));
        }

        // Redraw a straight stroke from the start pixel to the current pixel
        IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The path and atlas are cleared before each draw, so the atlas only ever holds
                // one straight segment, not a trail. mCurrentPixelPoint is read when this runs, so
                // the line ends at whatever point is current then.
                mDrawingPath.reset();
                mCanvasView.getCanvasRenderer().clearSelectionAtlas();
                mDrawingPath.moveTo(startPixel.x,startPixel.y);
                mDrawingPath.lineTo(mCurrentPixelPoint.x,mCurrentPixelPoint.y);
                mDrawingCanvas.drawPath(mDrawingPath, mDrawingPaint);

                // The GL upload is queued after the bitmap drawing above, so the uploaded atlas
                // already contains the new line.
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
    public void touchEnded(MotionEvent event){
        Log.d("redo","penTool touchEnded");
        super.touchEnded(event);

        if(mDelegate != null) {
            mDelegate.RollerPenToolDidEndTouch(this);
        }

        IDCGLCanvasRenderer canvasRenderer = mCanvasView.getCanvasRenderer();
        // touchBegan sets the threshold to 100 and the queued commit sets it to -1, so an end
        // arriving after the commit has run does nothing.
        if(canvasRenderer.getSelectionThreshold() > 0) {

            // The colour index and mask are read now on the calling thread, and the mask is
            // captured as final for the queued task.
            int colorIndex = canvasRenderer.getSelectedAreaColorIndex();
            final int colorMask = canvasRenderer.getColorMaskAtIndex(colorIndex);

            // Posted through the canvas thread so the commit is queued after the last pending draw.
            IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
            @Override
            public void run() {
            mCanvasView.queueEvent(new Runnable() {
                @Override
                public void run() {


                    // Selected pixels at or below threshold 16 inside the accumulated dirty
                    // rectangle are pushed with the captured mask. After that the threshold is
                    // disabled, the atlas cleared, the mask atlas uploaded, and the redo bitmap
                    // saved last.
                    mCanvasView.getCanvasRenderer().pushSelectionWithThresholdLessOrEqualThan(16.0f, mDrawingAreaRect, colorMask);
                    mCanvasView.getCanvasRenderer().setSelectionThreshold(-1);
                    mCanvasView.getCanvasRenderer().clearSelectionAtlas();
                    mCanvasView.getCanvasRenderer().glPushColorMaskAtlas();
                    mCanvasView.getCanvasRenderer().saveRedoBitmap();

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
        // A cancel discards the line and uploads an empty atlas but commits nothing; the selection
        // threshold is left at its current value.
        IDCDispathcer.getInstance().getCanvasThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mDrawingPath.reset();
                mCanvasView.getCanvasRenderer().clearSelectionAtlas();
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


    /**
     * Sums are halved and truncated toward zero. For example, x values 10 and 31 give (int)20.5 =
     * 20.
     */
    private void calculateMidpointBetween(Point point1, Point point2, Point midPoint) {
        midPoint.x = (int)((point1.x + point2.x) * 0.5f);
        midPoint.y = (int)((point1.y + point2.y) * 0.5f);
    }

}

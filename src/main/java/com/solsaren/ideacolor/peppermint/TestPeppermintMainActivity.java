/*
 * Activity that hosts an IDCGLCanvasSurfaceView for manual testing. It registers a main-thread
 * handler with the IDCDispathcer singleton, builds a full-screen FrameLayout holding a square
 * canvas, and runs a TestPeppermint test. It also passes pause and resume through to the canvas
 * view.
 */
package com.solsaren.ideacolor.peppermint;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.solsaren.ideacolor.davincii.IDCDispathcer;
import com.solsaren.ideacolor.davincii.IDCGLCanvasSurfaceView;

public class TestPeppermintMainActivity extends AppCompatActivity {

    private IDCGLCanvasSurfaceView mGLView;

    private FrameLayout mGLViewContainer;

    private View mColorPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handler bound to the main looper so the dispatcher can post work to the UI thread; it is
        // registered before any view is created.
        Handler uiThreadHandler = new Handler(Looper.getMainLooper());
        IDCDispathcer.getInstance().registerUIThreadHandler(uiThreadHandler);

        mGLViewContainer = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(mGLViewContainer, layoutParams);

        mGLView = new IDCGLCanvasSurfaceView(this);
        FrameLayout.LayoutParams lp02 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // getSize overwrites this point with the display width and height in pixels.
        Point size = new Point(0, 0);
        this.getWindowManager().getDefaultDisplay().getSize(size);
        // square canvas as wide as the screen
        mGLViewContainer.addView(mGLView, size.x, size.x);

        TestPeppermint testModule = new TestPeppermint();
        // Runs only after the canvas has been added to the container.
        testModule.runTest02();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the canvas view paused and resumed in step with the activity.
        mGLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
    }


}

/*
 * Hosts a live camera preview inside a container view and turns a capture into the image to paint.
 * initCamera must run first. Its posted task gets the shared device camera, builds the preview and
 * sizes it from the container's measured size, and only then is the camera field set that
 * goCapture checks. goCapture stops the preview and saves the frame on a worker thread. Back on
 * the UI thread it records the saved file path in shared static data and moves to the paint
 * screen. stopCamera detaches and stops the preview.
 */
package com.solsaren.ideacolor.subfragments;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.CameraPreview;
import com.solsaren.ideacolor.fragments.PaintMainFragment;
import com.solsaren.ideacolor.utils.DeviceManager;
import com.solsaren.ideacolor.utils.FragmentTransition;

public class PaintSelectCameraFragment extends BaseFragment {

    private ViewGroup rootView;

    private FrameLayout cameraPreviewContainer;
    private CameraPreview cameraPreview;
    /**
     * Measured container width and height, filled in by initCamera; it holds zeros until then.
     */
    private int[] cameraPreviewSize = {0, 0};

    private Camera camera;

    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.paint_select_camera);
    }

    @Override
    public String getBackButtonString() {
        return null;
    }

    @Override
    public BackButtonType getBackButtonType() {
        return BackButtonType.SYMBOI;
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return defaultBackClickListener;
    }

    @Override
    public String getDoneButtonString() {
        return null;
    }

    @Override
    public View.OnClickListener getDoneClickListener() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_paint_select_camera, container, false);
        initInstances();
        return rootView;
    }

    /*
     * Init Instances
     */
    private void initInstances() {
        cameraPreviewContainer = (FrameLayout) rootView.findViewById(R.id.cameraPreview);
    }

    /**
     * @return false when the camera is not open yet, so no photo is taken
     */
    public boolean goCapture() {
        // Without a camera, initCamera's posted task has not run yet, so nothing is captured and
        // the caller gets false.
        if (camera == null)
            return false;

        cameraPreview.stopCamera();

        Runnable saveTask = new Runnable() {
            @Override
            public void run() {
                Log.d("camera", "startSavingImage");
                cameraPreview.saveImage();
                // After saveImage, the worker thread polls the preview's savingImage flag every
                // 250 ms, so it blocks until the save is finished before navigating.
                while (cameraPreview.savingImage)
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                Log.d("camera", "finishedSavingImage");

                // Hiding the loading view and changing fragments touch views, so this work is sent
                // back to the UI thread.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StaticData.selectedFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/cameraImage.bmp";
                        // -1 marks that a file, not a template, is the source; the template screen
                        // stores a grid position here instead.
                        StaticData.selectedTemplate = -1;
                        mainActivity.hideLoading();
                        mainActivity.changeToNewFragment(new PaintMainFragment(), FragmentTransition.SLIDE_NEXT, true);
                    }
                });
            }
        };

        Thread saveThread = new Thread(saveTask);
        saveThread.start();
        return true;
    }

    /*
     * Camera Methods
     */
    public void initCamera() {
        // Posting to the container defers the work until it has been laid out, so getMeasuredWidth
        // and getMeasuredHeight return real sizes rather than zero.
        cameraPreviewContainer.post(new Runnable() {
            @Override
            public void run() {
                camera = DeviceManager.getCamera();
                cameraPreview = new CameraPreview(getContext());

                Camera.Size previewSize = camera.getParameters().getPreviewSize();

                // Fit camera to the container height, scaling the width by the preview's aspect ratio
                cameraPreviewSize = new int[]{cameraPreviewContainer.getMeasuredWidth(), cameraPreviewContainer.getMeasuredHeight()};
                // This value is used as the layout width. With a 1280x720 preview and a
                // 1280-pixel-high container it is 1280 * 720 / 1280 = 720, giving a 720x1280 view
                // centred in the container.
                int height = (int) (cameraPreviewSize[1] * ((float) previewSize.height / (float) previewSize.width));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(height, cameraPreviewSize[1], Gravity.CENTER);
                cameraPreview.setLayoutParams(params);

                cameraPreviewContainer.addView(cameraPreview);
            }
        });
    }

    public void stopCamera() {
        // Does nothing when no preview exists; the shared camera itself is not released here.
        if (cameraPreview != null) {
            cameraPreviewContainer.removeView(cameraPreview);
            cameraPreview.stopCamera();
            cameraPreview = null;
        }
    }

}

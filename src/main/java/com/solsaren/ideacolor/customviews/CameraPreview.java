package com.solsaren.ideacolor.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solsaren.ideacolor.utils.DeviceManager;
import com.solsaren.ideacolor.utils.FileManager;

import java.io.IOException;

/**
 * Live preview of the shared camera. It keeps the last NV21 preview frame, so the centre colour
 * can be read and the frame saved as a portrait picture even after the camera has been released.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * True while saveImage is writing the file.
     */
    public volatile boolean savingImage = false;

    /**
     * Null after stopCamera; the surface callbacks then do nothing.
     */
    private Camera camera;
    private byte[] lastFrame;
    private int previewWidth;
    private int previewHeight;

    public CameraPreview(Context context) {
        super(context);
        camera = DeviceManager.getCamera();
        // The size is read once; every frame is indexed as previewWidth by previewHeight.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraPreview", "Cannot start preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The newest frame replaces the previous one; only one is kept.
        lastFrame = data;
    }

    /**
     * The opaque colour of the centre pixel of the last frame.
     */
    public int getCenterColor() {
        // Needs a frame to have arrived, as lastFrame is null before that.
        return colorAt(lastFrame, previewWidth / 2, previewHeight / 2);
    }

    /**
     * Stops the preview and releases the camera; later calls do nothing.
     */
    public void stopCamera() {
        if (camera == null) {
            return;
        }
        // The callback is cleared before stopping so no frame arrives during release; lastFrame
        // stays for later reads.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera = null;
        DeviceManager.releaseCamera();
    }

    /**
     * Writes the last frame, turned a quarter clockwise like the preview on screen, to
     * Pictures/cameraImage.bmp (PNG data); writes nothing before the first frame.
     */
    public void saveImage() {
        savingImage = true;
        try {
            // A local copy, so a frame arriving during the loop does not swap the array being
            // read.
            byte[] frame = lastFrame;
            if (frame == null) {
                return;
            }
            // The preview is shown turned by 90 degrees, so the frame's rows become columns.
            int[] pixels = new int[previewWidth * previewHeight];
            for (int y = 0; y < previewHeight; y++) {
                for (int x = 0; x < previewWidth; x++) {
                    // With a 640x480 frame, pixel (0,0) goes to index 479, the right end of the
                    // first 480-wide output row.
                    pixels[x * previewHeight + (previewHeight - 1 - y)] = colorAt(frame, x, y);
                }
            }
            // Width and height are swapped because the image is turned.
            Bitmap bitmap = Bitmap.createBitmap(pixels, previewHeight, previewWidth, Bitmap.Config.ARGB_8888);
            FileManager.saveBitmapToFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/cameraImage.bmp", bitmap);
            bitmap.recycle();
        } finally {
            // Also clears the flag on the early return and on an exception.
            savingImage = false;
        }
    }

    /**
     * Converts pixel (x, y) of an NV21 frame (full-size Y plane, then interleaved V and U at half
     * resolution) to opaque ARGB with the BT.601 full-range formulas.
     */
    private int colorAt(byte[] frame, int x, int y) {
        int luma = frame[y * previewWidth + x] & 0xFF;
        // Each V/U pair covers 2x2 pixels. For 640x480 the chroma plane starts at 307200, so pixel
        // (5,3) uses 307200 + 640 + 4 = 307844.
        int chromaIndex = previewWidth * previewHeight + (y / 2) * previewWidth + (x & ~1);
        // NV21 stores V before U.
        int v = (frame[chromaIndex] & 0xFF) - 128;
        int u = (frame[chromaIndex + 1] & 0xFF) - 128;

        int red = clamp(Math.round(luma + 1.402f * v));
        int green = clamp(Math.round(luma - 0.344136f * u - 0.714136f * v));
        int blue = clamp(Math.round(luma + 1.772f * u));
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    private static int clamp(int value) {
        // Rounding can leave 0..255: luma 250 with v 100 gives red 390, clamped to 255.
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}

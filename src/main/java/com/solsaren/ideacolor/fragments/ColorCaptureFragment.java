/*
 * A fragment that lets the user sample a color from either a live camera preview or a chosen
 * gallery image, shows it in a pipette view, stores it as the current ink and then navigates on.
 * onResume opens the camera and adds a preview sized to the container, and each preview frame
 * writes its centre color into pickedColor. Picking a gallery item stops the camera and loads the
 * image with Glide. Once the image is ready, touches on it sample pixels into pickedColor and the
 * capture button switches to the gallery listener. pickColor turns pickedColor into an ink,
 * animates the pipette and calls endCapture, which picks the next screen; colorCaptured stops a
 * second capture.
 */
package com.solsaren.ideacolor.fragments;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.CameraPreview;
import com.solsaren.ideacolor.customviews.PipetteView;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.RGBColor;
import com.solsaren.ideacolor.peppermint.TOALibrary;
import com.solsaren.ideacolor.utils.DeviceManager;
import com.solsaren.ideacolor.utils.FragmentTransition;
import com.solsaren.ideacolor.utils.GalleryAdapter;
import com.solsaren.ideacolor.utils.GlideHelper;
import com.solsaren.ideacolor.utils.GoBackHandler;
import com.solsaren.ideacolor.utils.QuickAnim;

public class ColorCaptureFragment extends BaseFragment {
    private CameraPreview cameraPreview;
    private FrameLayout cameraPreviewContainer;
    private PipetteView pipetteView;
    private View noCameraText;
    private Camera camera;
    /**
     * Set true by the first capture and never reset here, so every later capture click on this
     * instance returns early.
     */
    private boolean colorCaptured = false;

    private ImageView galleryButton;
    private View galleryContainer;
    private GridView galleryGrid;
    private View noGalleryItemView;

    private GoBackHandler.GoBackAction hideGalleryBackAction;

    /**
     * Last sampled ARGB color, written by camera frames, gallery touches and
     * initGalleryBitmapValues, and read by pickColor.
     */
    private int pickedColor;
    /**
     * Holds the container's measured width and height once onResume runs; only the height feeds
     * the preview sizing.
     */
    private int[] cameraPreviewSize = new int[]{0, 0};

    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.color_capture);
    }

    @Override
    public BackButtonType getBackButtonType() {
        return BackButtonType.SYMBOI;
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        // With a fragment to return to, back pops one level with the shutter transition; otherwise
        // the base default listener is used.
        if (mainActivity.getPreviousFragment() == null) {
            return defaultBackClickListener;
        } else {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainActivity.goBack(1, FragmentTransition.SHUTTER);
                }
            };
        }
    }

    @Override
    public String getBackButtonString() {
        return null;
    }

    @Override
    public View.OnClickListener getDoneClickListener() {
        // Done is offered only when no previous fragment exists; it is labelled skip and goes
        // straight to endCapture without picking a color.
        if (mainActivity.getPreviousFragment() == null) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    endCapture();
                }
            };
        } else {
            return null;
        }
    }

    @Override
    public String getDoneButtonString() {
        if (mainActivity.getPreviousFragment() == null) {
            return StaticData.appContext.getResources().getString(R.string.comm_skip);
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_color_capture, container, false);
        initInstances();
        return rootView;
    }

    private void initInstances() {
        goCapture = rootView.findViewById(R.id.goCapture);
        cameraPreviewContainer = (FrameLayout) rootView.findViewById(R.id.cameraPreview);
        pipetteView = (PipetteView) rootView.findViewById(R.id.pipetteView);
        noCameraText = rootView.findViewById(R.id.noCameraText);

        galleryButton = (ImageView) rootView.findViewById(R.id.selectGallery);
        galleryImageView = (ImageView) rootView.findViewById(R.id.imageFromGalleryView);
        galleryContainer = rootView.findViewById(R.id.galleryContainer);
        galleryGrid = (GridView) rootView.findViewById(R.id.galleryGrid);
        noGalleryItemView = rootView.findViewById(R.id.noGalleryItem);

        // Stopping the camera first keeps later preview frames from overwriting pickedColor before
        // pickColor reads it.
        captureFromCamera = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (colorCaptured) {
                    return;
                }

                colorCaptured = true;
                if (cameraPreview != null) {
                    cameraPreview.stopCamera();
                }
                pickColor();
            }
        };

        // No camera handling here, because selecting a gallery item has already stopped the
        // camera.
        captureFromGallery = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (colorCaptured) {
                    return;
                }

                colorCaptured = true;
                pickColor();
            }
        };

        goCapture.setOnClickListener(captureFromCamera);

        // callOnClick runs whatever listener goCapture has at that moment: camera capture, gallery
        // capture, or nothing while a gallery image is still loading.
        cameraPreviewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goCapture.callOnClick();
            }
        });

        // Routes the system back action through the same logic as the toolbar back button.
        GoBackHandler.addAction(new GoBackHandler.GoBackAction() {
            @Override
            public void action() {
                ColorCaptureFragment.this.getBackClickListener().onClick(rootView);
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGalleryView();
            }
        });

        // When the adapter runs this callback, the grid is swapped for the empty-gallery view.
        adapter = new GalleryAdapter(new Runnable() {
            @Override
            public void run() {
                galleryGrid.setVisibility(View.GONE);
                noGalleryItemView.setVisibility(View.VISIBLE);
            }
        });

        galleryGrid.setAdapter(adapter);

        galleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops preview frames so they no longer overwrite pickedColor with camera colors.
                if (camera != null && cameraPreview != null) {
                    cameraPreview.stopCamera();
                }
                cameraPreviewContainer.setVisibility(View.GONE);
                // Capture stays disabled until initGalleryBitmapValues has read the loaded bitmap
                // and installed captureFromGallery.
                goCapture.setOnClickListener(null);

                GalleryAdapter.GalleryItem galleryItem = adapter.getItem(position);
                galleryImageView.setVisibility(View.VISIBLE);
                // Both caches are skipped, so each selection decodes the image again.
                Glide.with(StaticData.appContext).load(galleryItem.getUri())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).dontAnimate()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model,
                                                       Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide's default
                                // behaviour.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model,
                                                           Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                           boolean isFirstResource) {
                                // Posting defers the read until after Glide has set the drawable
                                // on the view, so getDrawable returns the loaded image.
                                galleryImageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        initGalleryBitmapValues();
                                    }
                                });
                                // Returning false lets Glide go on and set the resource into
                                // galleryImageView.
                                return false;
                            }
                        })
                        .into(galleryImageView);

                // Translation is measured from the image view's centre (see the touch handler), so
                // zero puts the pipette back at the centre pixel that initGalleryBitmapValues
                // samples.
                pipetteView.setTranslationX(0);
                pipetteView.setTranslationY(0);
                pipetteView.setVisibility(View.VISIBLE);

                hideGalleryView();
            }
        });

        galleryImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches before the image is ready are consumed but ignored.
                if (galleryBitmap == null || galleryBitmapOffset == null) {
                    return true;
                }
                int[] touchPoint = new int[]{(int) motionEvent.getX(), (int) motionEvent.getY()};

                // Clamps the touch to the bitmap's rectangle inside the view. Example: with offset
                // x 140 and bitmap width 800, a touch at x 50 becomes 140 (bitmap x 0) and a touch
                // at x 1000 becomes 939 (bitmap x 799).
                if (touchPoint[0] < galleryBitmapOffset[0]) {
                    touchPoint[0] = galleryBitmapOffset[0];
                }
                if (touchPoint[0] >= galleryBitmap.getWidth() + galleryBitmapOffset[0]) {
                    touchPoint[0] = galleryBitmap.getWidth() - 1 + galleryBitmapOffset[0];
                }
                if (touchPoint[1] < galleryBitmapOffset[1]) {
                    touchPoint[1] = galleryBitmapOffset[1];
                }
                if (touchPoint[1] >= galleryBitmap.getHeight() + galleryBitmapOffset[1]) {
                    touchPoint[1] = galleryBitmap.getHeight() - 1 + galleryBitmapOffset[1];
                }

                pickedColor = galleryBitmap.getPixel(touchPoint[0] - galleryBitmapOffset[0],
                        touchPoint[1] - galleryBitmapOffset[1]);
                // Moves the pipette by the touch's distance from the view centre, matching the
                // centre-relative origin used above.
                pipetteView.setTranslationX(touchPoint[0] - galleryImageView.getWidth() / 2);
                pipetteView.setTranslationY(touchPoint[1] - galleryImageView.getHeight() / 2);
                pipetteView.setColor(pickedColor);
                return true;
            }
        });

        // Kept in a field so that the same instance can be registered in showGalleryView and
        // cancelled in hideGalleryView.
        hideGalleryBackAction = new GoBackHandler.GoBackAction() {
            @Override
            public void action() {
                hideGalleryView();
            }
        };
    }

    private GalleryAdapter adapter;
    private ImageView galleryImageView;
    private Bitmap galleryBitmap;
    private int[] galleryBitmapOffset;

    private void initGalleryBitmapValues() {
        // The cast requires that the drawable Glide set is a GlideBitmapDrawable.
        galleryBitmap = ((GlideBitmapDrawable) galleryImageView.getDrawable()).getBitmap();
        // Offset of the bitmap inside the view, assuming it is drawn centred at its own size.
        // Example: view 1080x1500 and bitmap 800x1200 give (140, 150); it goes negative when the
        // bitmap is larger than the view.
        galleryBitmapOffset = new int[]{(galleryImageView.getWidth() - galleryBitmap.getWidth()) / 2,
                (galleryImageView.getHeight() - galleryBitmap.getHeight()) / 2};
        // Seeds the color from the bitmap centre, which is where the pipette was reset to.
        pickedColor = galleryBitmap.getPixel(galleryBitmap.getWidth() / 2, galleryBitmap.getHeight() / 2);
        pipetteView.setColor(pickedColor);
        goCapture.setOnClickListener(captureFromGallery);
    }

    private View.OnClickListener captureFromCamera, captureFromGallery;
    private View goCapture;

    private void pickColor() {
        StaticData.capturedColor = true;
        String finalHex;
        // toHexString keeps the alpha byte and drops leading zeros: 0xFF3366CC gives "ff3366cc",
        // so RGBColor receives "#ff3366cc". A value of 0 gives just "0", which is replaced by
        // "000000".
        String hex = Integer.toHexString(pickedColor);
        Log.d("Camera", "final color: " + hex);
        if (hex.equals("0")) {
            finalHex = "000000";
        } else {
            finalHex = hex;
        }
        RGBColor rgbColor = new RGBColor("#" + finalHex);
        Ink ink = new Ink(rgbColor);
        // Replaces the shared current ink with the library's ink for the captured color.
        StaticData.currentInk = new TOALibrary().libraryInkWithInk(ink);
        // The pipette first grows to full size; if it has been moved, it slides back to the centre
        // over 200 ms before endCapture runs.
        pipetteView.setColorSize(PipetteView.ColorSize.FULL, true, new PipetteView.OnSetSizeFinish() {
            @Override
            public void onFinish() {
                // Zero translation means the pipette is already centred, as in camera mode or on
                // an untouched gallery image, so no slide is needed.
                if (pipetteView.getTranslationX() == 0 && pipetteView.getTranslationY() == 0) {
                    endCapture();
                } else {
                    QuickAnim.slideXYAxisTo(pipetteView, 200, 0, 0, 1, new QuickAnim.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            endCapture();
                        }
                    });
                }
            }
        });
    }

    private void endCapture() {
        // Returns to the previous screen if it is a color search container or paint screen. Any
        // other previous screen, or none at all, leads to a new ColorSearchContainerFragment
        // instead.
        if (mainActivity.getPreviousFragment() != null) {
            BaseFragment previousFragment = mainActivity.getPreviousFragment();
            Log.d("Capture", "previousFragment: " +
                    previousFragment.getClass().getName());
            if (previousFragment instanceof ColorSearchContainerFragment) {
                mainActivity.goBack(1, FragmentTransition.SHUTTER);
            } else if (previousFragment instanceof PaintMainFragment) {
                mainActivity.goBack(1, FragmentTransition.SHUTTER);
            } else {
                mainActivity.changeToNewFragment(new ColorSearchContainerFragment(), FragmentTransition.SHUTTER, true);
            }
        } else {
            mainActivity.changeToNewFragment(new ColorSearchContainerFragment(), FragmentTransition.SHUTTER, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting waits until the container has been laid out, so its measured size is available.
        cameraPreviewContainer.post(new Runnable() {
            @Override
            public void run() {
                // A null camera leaves the user only the gallery path.
                camera = DeviceManager.getCamera();
                if (camera == null) {
                    // nocamera fallback
                    noCameraFallback();
                    return;
                }

                cameraPreview = new CameraPreview(getContext()) {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        super.onPreviewFrame(data, camera);

                        // Each delivered frame updates the shared color and the pipette, so the
                        // pipette shows the live centre color.
                        pickedColor = cameraPreview.getCenterColor();
                        pipetteView.setColor(pickedColor);
                    }
                };

                Camera.Size cameraPreviewSizes = camera.getParameters().getPreviewSize();

                cameraPreviewSize = new int[]{cameraPreviewContainer.getMeasuredWidth(), cameraPreviewContainer.getMeasuredHeight()};
                // The width follows the container height times the preview's height/width ratio.
                // Example: a 1080x1440 container with a 1280x720 preview gives 1440*720/1280 = 810
                // wide by 1440 high, centred by the gravity.
                int[] realSize = new int[]{(int) ((float) cameraPreviewSize[1] * ((float) cameraPreviewSizes.height / cameraPreviewSizes.width)), cameraPreviewSize[1]};

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(realSize[0], realSize[1], Gravity.CENTER);

                cameraPreview.setLayoutParams(layoutParams);

                cameraPreviewContainer.addView(cameraPreview);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview is torn down and nulled on each pause so that the next onResume builds a new
        // one; the camera field is left as it is.
        if (cameraPreview != null) {
            cameraPreviewContainer.removeView(cameraPreview);
            cameraPreview.stopCamera();
            cameraPreview = null;
        }
    }

    private void noCameraFallback() {
        camera = null;
        // The gallery container is shown directly, without the slide animation or a back action.
        pipetteView.setVisibility(View.GONE);
        galleryContainer.setVisibility(View.VISIBLE);
    }

    private void showGalleryView() {
        // Starts the container one height below its place, then slides it up over 500 ms.
        galleryContainer.setTranslationY(galleryContainer.getMeasuredHeight());
        galleryContainer.setVisibility(View.VISIBLE);
        QuickAnim.slideYAxisTo(galleryContainer, 500, 0, 1, null);
        // While the gallery is open, back hides it instead of leaving the screen.
        GoBackHandler.addAction(hideGalleryBackAction);
    }

    private void hideGalleryView() {
        // The container slides down out of sight but stays VISIBLE.
        GoBackHandler.cancelAction(hideGalleryBackAction);
        QuickAnim.slideYAxisTo(galleryContainer, 500, galleryContainer.getMeasuredHeight(), 1, null);
    }

    /**
     * Shows the image at imageUri in the gallery button, centre-cropped with rounded corners and
     * decoded fresh each time because both caches are skipped.
     */
    public void setGalleryImage(String imageUri) {
        Glide.with(StaticData.appContext).load(imageUri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .centerCrop()
                .dontAnimate()
                .bitmapTransform(new GlideHelper.RoundedCornerTransformation(StaticData.appContext,
                        StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.rounded_corner_radius), 0))
                .into(galleryButton);
    }
}

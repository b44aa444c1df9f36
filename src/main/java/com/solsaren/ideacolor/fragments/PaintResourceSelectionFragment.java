/*
 * Lets the user pick a picture source: a non-swipeable pager holds album, gallery and template
 * pages, and a camera panel slides over them. The pager starts on the template page. The gallery
 * and template buttons move the pager and close the camera panel if it is open. The camera button
 * opens the panel on its first press and takes a photo on the next. The flags cameraFragmentShown
 * and saving are shared by the click handlers, the page title, the orientation handler and the
 * pause/resume hooks, which stop and restart the camera while the panel is open.
 */
package com.solsaren.ideacolor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.NonSwipeableViewPager;
import com.solsaren.ideacolor.subfragments.PaintSelectAlbumFragment;
import com.solsaren.ideacolor.subfragments.PaintSelectCameraFragment;
import com.solsaren.ideacolor.subfragments.PaintSelectGalleryFragment;
import com.solsaren.ideacolor.subfragments.PaintSelectTemplateFragment;
import com.solsaren.ideacolor.utils.DeviceManager;
import com.solsaren.ideacolor.utils.GlideHelper;
import com.solsaren.ideacolor.utils.QuickAnim;
import com.solsaren.ideacolor.utils.SimpleOrientationListener;
import com.solsaren.ideacolor.utils.TitleTextTransition;

public class PaintResourceSelectionFragment extends BaseFragment {

    private SelectPagerAdapter mPagerAdapter;
    private NonSwipeableViewPager mPager;

    private View cameraButton;
    private View templateButton;
    private ImageView galleryButton;

    private PaintSelectGalleryFragment galleryFragment;
    private PaintSelectAlbumFragment albumFragment;
    private PaintSelectCameraFragment cameraFragment;
    private PaintSelectTemplateFragment templateFragment;
    private View cameraFragmentContainer;
    /**
     * True from showCameraFragment until hideCameraFragment. While true, the title reads as the
     * camera, the camera button captures, the orientation handler rotates the button, and
     * pause/resume control the camera.
     */
    private boolean cameraFragmentShown;
    private SimpleOrientationListener orientationListener;
    private boolean saving = false;

    public PaintResourceSelectionFragment() {
    }

    @Override
    public String getPageName() {
        // Before the view exists mPager is null, so the template string is returned. An open
        // camera panel takes precedence over the pager index.
        if (mPager != null) {
            if (cameraFragmentShown) {
                return StaticData.appContext.getResources().getString(R.string.paint_select_camera);
            }

            // For example, index 1 gives the gallery string; index 2 or any other value falls
            // through to the template string below.
            int idx = mPager.getCurrentItem();
            if (idx == 0) {
                return StaticData.appContext.getResources().getString(R.string.paint_select_album);
            } else if (idx == 1) {
                return StaticData.appContext.getResources().getString(R.string.paint_select_gallery);
            }
        }

        return StaticData.appContext.getResources().getString(R.string.paint_select_template);
    }

    @Override
    public BackButtonType getBackButtonType() {
        return BackButtonType.SYMBOI;
    }

    @Override
    public String getBackButtonString() {
        return null;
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
        // initInstances looks everything up under rootView, so rootView must be assigned first.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_paint_resource_selection, container, false);

        initInstances();
        return rootView;
    }

    private void initInstances() {
        mPager = (NonSwipeableViewPager) rootView.findViewById(R.id.paintResourceViewPager);

        cameraFragmentContainer = rootView.findViewById(R.id.cameraFragmentContainer);

        galleryButton = (ImageView) rootView.findViewById(R.id.selectGallery);
        cameraButton = rootView.findViewById(R.id.selectCamera);
        templateButton = rootView.findViewById(R.id.selectTemplate);

        // hide the camera button when no camera is available
        if (DeviceManager.getCamera() == null) {
            // An invisible view gets no clicks, so cameraFragment is only used when it was created
            // in the else branch. Without a camera it stays null.
            cameraButton.setVisibility(View.INVISIBLE);
        } else {
            cameraFragment = new PaintSelectCameraFragment();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.cameraFragmentContainer, cameraFragment);
            ft.commit();
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        mPagerAdapter = new SelectPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // A limit of 3 covers all three pages, so the pager keeps every page fragment alive rather
        // than destroying far pages while moving between them.
        mPager.setOffscreenPageLimit(3);
        // Starting on index 2 matches the template fallback in getPageName.
        mPager.setCurrentItem(2);

        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (saving) {
                    return;
                }

                // Page 0 is the album page. The pager index and cameraFragmentShown are both
                // updated before the top bar is refreshed.
                mPager.setCurrentItem(0);
                if (cameraFragmentShown) {
                    hideCameraFragment();
                    // FADE is used when leaving the camera panel and a slide when only the pager
                    // moves. The template button mirrors this with SLIDE_LEFT.
                    mainActivity.updateTopBar(TitleTextTransition.FADE);
                } else {
                    mainActivity.updateTopBar(TitleTextTransition.SLIDE_RIGHT);
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first press only opens the panel. A press while it is open starts a capture.
                if (cameraFragmentShown) {
                    // Set before the capture so the gallery and template buttons ignore taps while
                    // the photo is being saved; a saved photo leaves this screen. Cleared again
                    // when no capture starts because the camera is not open yet.
                    saving = true;
                    StaticData.mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StaticData.mainActivity.showLoading();
                        }
                    });
                    // take photo
                    if (!cameraFragment.goCapture()) {
                        saving = false;
                        StaticData.mainActivity.hideLoading();
                    }
                } else {
                    showCameraFragment();
                }
            }
        });

        templateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (saving) {
                    return;
                }

                mPager.setCurrentItem(2);
                if (cameraFragmentShown) {
                    hideCameraFragment();
                    mainActivity.updateTopBar(TitleTextTransition.FADE);
                } else {
                    mainActivity.updateTopBar(TitleTextTransition.SLIDE_LEFT);
                }
            }
        });

        orientationListener = new SimpleOrientationListener(StaticData.appContext) {
            @Override
            public void onSimpleOrientationChanged(int previousAngle, int newAngle) {
                if (!cameraFragmentShown) {
                    return;
                }

                // Each band spans 30 degrees either side of a right angle, and the button is
                // turned the opposite way. For example, 75 falls in 60..120 and gives 270. Angles
                // in the gaps, such as 45 or 135, leave the rotation as it is.
                if (newAngle >= 330 || newAngle < 30) {
                    QuickAnim.rotateToDegree(cameraButton, 0, 300, null);
                } else if (newAngle >= 60 && newAngle < 120) {
                    QuickAnim.rotateToDegree(cameraButton, 270, 300, null);
                } else if (newAngle >= 150 && newAngle < 210) {
                    QuickAnim.rotateToDegree(cameraButton, 180, 300, null);
                } else if (newAngle >= 240 && newAngle < 300) {
                    QuickAnim.rotateToDegree(cameraButton, 90, 300, null);
                }
            }
        };
        // Enabled here as the view is built, then disabled and re-enabled by onPause and onResume.
        orientationListener.enable();
    }

    private void showCameraFragment() {
        // Repeated calls do nothing while the panel is already open.
        if (cameraFragmentShown) {
            return;
        }

        cameraFragmentShown = true;
        // The container starts pushed down by its own height before sliding. The camera is only
        // made visible and initialised in the animation's end callback.
        cameraFragmentContainer.setTranslationY(cameraFragmentContainer.getHeight());
        QuickAnim.slideYAxisTo(cameraFragmentContainer, 800, 0f, 1f, new QuickAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                cameraFragmentContainer.setVisibility(View.VISIBLE);
                cameraFragment.initCamera();
            }
        });
        mainActivity.updateTopBar(TitleTextTransition.FADE);

        // Called directly so the button turns to the current StaticData.orientation without
        // waiting for a change. This must follow setting cameraFragmentShown, or the handler would
        // return early.
        orientationListener.onSimpleOrientationChanged(0, StaticData.orientation);
    }

    private void hideCameraFragment() {
        if (!cameraFragmentShown) {
            return;
        }

        cameraFragmentShown = false;
        // The camera is stopped at once, before the slide-out animation starts.
        cameraFragment.stopCamera();

        // The button is turned back to upright, since the orientation handler ignores changes once
        // the flag is false.
        QuickAnim.rotateToDegree(cameraButton, 0, 300, null);
        QuickAnim.slideYAxisTo(cameraFragmentContainer, 800, cameraFragmentContainer.getHeight(), 1f, new QuickAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide-out, a new camera fragment replaces the old one in the
                // container, so the next open works on a fresh instance.
                cameraFragment = new PaintSelectCameraFragment();

                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.cameraFragmentContainer, cameraFragment);
                ft.commit();
            }
        });
    }

    public void setGalleryImage(String path) {

        // Both disk and memory caching are skipped, so each call reads the file at path again even
        // if the path was loaded before. The image is centre-cropped with rounded corners sized by
        // R.dimen.rounded_corner_radius.
        Glide.with(StaticData.appContext)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .centerCrop()
                .dontAnimate()
                .bitmapTransform(new GlideHelper.RoundedCornerTransformation(StaticData.appContext, StaticData.appContext
                        .getResources().getDimensionPixelSize(R.dimen.rounded_corner_radius), 0))
                .into(galleryButton);
    }

    /**
     * galleryFragment must already have been created by the pager; it is set when the pager
     * makes or restores its page.
     */
    public void showGalleryFragment(String path) {
        mPager.setCurrentItem(1);
        mainActivity.updateTopBar(TitleTextTransition.SLIDE_RIGHT);
        // The main back button is bound to the gallery page before its album is reloaded from
        // path.
        mainActivity.forceSetMainBackButton(galleryFragment);
        galleryFragment.reloadAlbum(path);
    }

    public void showAlbumFragment() {
        // Page 0 is the album page, reached with a left slide of the title.
        mPager.setCurrentItem(0);
        mainActivity.updateTopBar(TitleTextTransition.SLIDE_LEFT);
    }

    private class SelectPagerAdapter extends FragmentStatePagerAdapter {
        public SelectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each index reuses the fragment already held in its field, so repeated calls return
            // the same instance. Indices outside 0..2 return null, but getCount limits the pager
            // to 0..2.
            Fragment main = null;
            switch (i) {
                case 0:
                    albumFragment = albumFragment != null ? albumFragment : new PaintSelectAlbumFragment();
                    main = albumFragment;
                    break;
                case 1:
                    galleryFragment = galleryFragment != null ? galleryFragment : new PaintSelectGalleryFragment();
                    main = galleryFragment;
                    break;
                case 2:
                    templateFragment = templateFragment != null ? templateFragment : new PaintSelectTemplateFragment();
                    main = templateFragment;
                    break;
            }

            return main;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state skip getItem, so the fields are taken from here too.
            Object item = super.instantiateItem(container, position);
            // The casts rely on the same index-to-type mapping as getItem.
            if (position == 0) {
                albumFragment = (PaintSelectAlbumFragment) item;
            } else if (position == 1) {
                galleryFragment = (PaintSelectGalleryFragment) item;
            } else if (position == 2) {
                templateFragment = (PaintSelectTemplateFragment) item;
            }
            return item;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is null if the view was never built.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // The camera runs only while the panel is open, so it is stopped on pause only in that
        // case.
        if (cameraFragmentShown) {
            cameraFragment.stopCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orientationListener != null) {
            orientationListener.enable();
        }
        // Mirrors onPause: the camera is restarted only if the panel was left open.
        if (cameraFragmentShown) {
            cameraFragment.initCamera();
        }
    }
}

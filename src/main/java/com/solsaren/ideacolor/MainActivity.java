/*
 * Hosts every screen as a fragment on a stack inside one container, and draws the shared frame
 * around it: a top bar whose title, back button and done button follow the top fragment, five
 * navigation buttons that open sections through a circle-reveal animation, a bottom list dialog,
 * and a full-screen touch blocker. changeToNewFragment pushes fragments and goBack pops them, and
 * both end in updateTopBar, which keeps the stack and the top bar in step. Shared state lives in
 * StaticData, which onCreate, the navigation buttons and the tutorials write. Two guided tutorials
 * advance a shared tutorialStep counter through overlay views and delayed Handler posts. The
 * activity also exports paint and palette images for sharing and imports files opened through a
 * VIEW intent.
 */
package com.solsaren.ideacolor;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.solsaren.ideacolor.bridges.IDCRunnable;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.ColorPaletteView;
import com.solsaren.ideacolor.customviews.ColorSchemeView;
import com.solsaren.ideacolor.customviews.CustomDialog;
import com.solsaren.ideacolor.customviews.CustomListDialog;
import com.solsaren.ideacolor.customviews.PaintToolsView;
import com.solsaren.ideacolor.customviews.WelcomeDialog;
import com.solsaren.ideacolor.davincii.IDCColorProjectConverter;
import com.solsaren.ideacolor.fragments.AboutFragment;
import com.solsaren.ideacolor.fragments.AboutGuideFragment;
import com.solsaren.ideacolor.fragments.CalcShapeFragment;
import com.solsaren.ideacolor.fragments.ColorCaptureFragment;
import com.solsaren.ideacolor.fragments.FavoriteFragment;
import com.solsaren.ideacolor.fragments.PaintMainFragment;
import com.solsaren.ideacolor.fragments.PaintResourceSelectionFragment;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.TOACustomScheme;
import com.solsaren.ideacolor.utils.ColorHelper;
import com.solsaren.ideacolor.utils.DeviceManager;
import com.solsaren.ideacolor.utils.FileManager;
import com.solsaren.ideacolor.utils.FragmentTransition;
import com.solsaren.ideacolor.utils.GoBackHandler;
import com.solsaren.ideacolor.utils.QuickAnim;
import com.solsaren.ideacolor.utils.RestartOnExceptionHandler;
import com.solsaren.ideacolor.utils.SimpleOrientationListener;
import com.solsaren.ideacolor.utils.TitleTextTransition;
import com.solsaren.ideacolor.utils.TutorialStep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Stack;

/**
 * onCreate assigns this instance to StaticData.mainActivity, so other classes reach the top bar,
 * the list dialog and the fragment stack through that static reference.
 */
public class MainActivity extends FragmentActivity {

    // Top Bar Button
    private ImageView mainBackButton;
    /**
     * Only one of mainBackButton and mainBackTextButton is visible at a time; setMainBackButton
     * picks between them by the top fragment's BackButtonType.
     */
    private TextView mainBackTextButton;
    /**
     * Visible only while the top fragment returns a non-null done string. updateTopBar compares
     * its current text with the new string to decide whether to fade it.
     */
    private TextView mainDoneButton;

    // Back Button Container
    private View mainBackButtonContainer;

    // Title
    private TextView mainTitleText;

    // Main Views
    private View rootView;
    private View mainContainer;
    private View layoutContainer;
    private View favToast;
    /**
     * Full-screen view that consumes every touch while visible. Its visibility is the only state:
     * disableTouch and enableTouch set it, and isTouchDisabled reads it back.
     */
    private View touchDisabler;
    /**
     * Focus sink. hideSoftKeyboard moves focus here before it asks the input manager to hide the
     * keyboard.
     */
    private EditText dummyEditText;
    /**
     * Enabled at the end of initInstances; its callback only copies the orientation direction into
     * StaticData.orientation.
     */
    public SimpleOrientationListener mOrientationListener;

    // Navigation Button
    private View paintButton;
    private View searchButton;
    private View favoriteButton;
    private View calcButton;
    private View aboutButton;

    // Palette export view
    private View paletteExportView;
    /**
     * Five swatches that exportPaletteColor fills, where index i shows ink i of the current
     * palette.
     */
    private TextView paletteExportColors[];

    /**
     * Mirrors the visibility of the magicwandWorking overlay as set by showLoading() and
     * hideLoading().
     */
    public boolean showLoading = false;
    private View loadingContainer;

    // Animation View
    private View animContainer;
    private View animCircle;
    private ImageView animIcon;
    private View animCircleImageView;

    // Shutter View
    private View shutterContainer;
    private View shutterTop;
    private View shutterBottom;

    // Export and Share
    private View exportPreview;
    private ImageView exportImage;
    private ColorPaletteView exportPalette;

    // Tutorial View
    private View tutorialView;
    private TextView tutorialText;
    private View tutorialSkip;
    private View tutorialHilightLayout;
    private View tutorialHilight;
    private View tutorialHilightButton;
    private View nextArrow;
    private View hilightMarginTop;
    private View hilightMarginLeft;
    private View hilightMarginRight;
    private View hilightMarginBottom;
    private View magicwandWorking;
    /**
     * Step index shared by both tutorials. The highlight button and the next arrow increment it,
     * and it returns to 0 on skip or when a tutorial passes its last step.
     */
    private int tutorialStep = 0;
    /**
     * Step on screen now; the highlight button clicks its target view once, guarded by the step's
     * clicked flag.
     */
    private TutorialStep currentTutorial;
    /**
     * Written by showPaintTutorial and showCalculatorTutorial; the touch and arrow handlers read
     * it to choose which of the two to call next.
     */
    private TutorialStep.TutorialType currentTutorialType;

    // Custom List Dialog
    private CustomListDialog customListDialog;
    private FrameLayout customDialogContainer;
    private View customDialogBackground;
    /**
     * Guards showCustomListDialog and hideCustomListDialog, so repeated calls in the same state
     * return at once instead of restarting the slide.
     */
    private boolean customDialogShown;

    // Fragments
    private FragmentManager fragmentManager;
    /**
     * The top of the stack is the fragment on screen. Each change replaces the container's
     * content, so the fragment manager holds only the current fragment while the stack remembers
     * the rest.
     */
    private Stack<BaseFragment> fragmentStack;

    // Back Button Type
    private BaseFragment.BackButtonType currentBackButtonType;

    // Resources
    private Bitmap backBitmap;

    /**
     * Request codes passed to requestPermissions and echoed back to onRequestPermissionsResult;
     * 200 is used by onCreate to ask for all three permissions in one request.
     */
    private final int PERMISSION_CODE_REQUEST_FOR_READ_EXTERNAL_STORAGE = 101;
    private final int PERMISSION_CODE_REQUEST_FOR_CAMERA = 102;
    private final int PERMISSION_CODE_REQUEST_FOR_WRITE_EXTERNAL_STORAGE = 103;
    private final int PERMISSION_CODE_REQUEST_ALL = 200;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE_REQUEST_FOR_READ_EXTERNAL_STORAGE) {
            Log.d("", "onRequestPermissionsResult: permission READ_EXTERNAL_STORAGE granted");
        } else if (requestCode == PERMISSION_CODE_REQUEST_FOR_CAMERA) {
            Log.d("", "onRequestPermissionsResult: permission CAMERA granted");
        } else if (requestCode == PERMISSION_CODE_REQUEST_FOR_WRITE_EXTERNAL_STORAGE) {
            Log.d("", "onRequestPermissionsResult: permission WRITE_EXTERNAL_STORAGE granted");
        }
    }

    /**
     * Checks READ_EXTERNAL_STORAGE and then CAMERA, and requests each missing one on its own with
     * its own request code. Both branches of the rationale check make the same request.
     */
    private void handlePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE_REQUEST_FOR_READ_EXTERNAL_STORAGE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE_REQUEST_FOR_READ_EXTERNAL_STORAGE);
            }
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CODE_REQUEST_FOR_CAMERA);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CODE_REQUEST_FOR_CAMERA);
            }
        }
    }

    /**
     * Collects the permissions not yet granted and asks for all of them in one system request with
     * REQUEST_CODE; when every permission is already granted, nothing is requested. For example,
     * with CAMERA granted and both storage permissions missing, the request holds the two storage
     * strings in their input order.
     */
    private void ensurePermissionGranted(String[] permissions, final int REQUEST_CODE) {
        ArrayList<String> permission_temp = new ArrayList<>();
        for (int i=0; i < permissions.length; i++) {
            String permissionStr = permissions[i];
            int permissionCheck = ContextCompat.checkSelfPermission(this, permissionStr);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permission_temp.add(permissionStr);
            }
        }

        for (int i=0; i < permission_temp.size(); i++) {
            String permissionStr = permission_temp.get(i);
            ActivityCompat.shouldShowRequestPermissionRationale(this, permissionStr);
        }

        if (permission_temp.size() > 0) {
            // requestPermissions takes a String[], so the list is copied into an array of the same
            // size and order.
            String[] permission_arr = new String[permission_temp.size()];
            for (int i=0; i<permission_temp.size(); i++) {
                permission_arr[i] = permission_temp.get(i);
            }
            ActivityCompat.requestPermissions(this, permission_arr, REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Published before the layout and views are built, so anything that reads
        // StaticData.mainActivity while initInstances runs already sees this instance.
        super.onCreate(savedInstanceState);

        StaticData.mainActivity = this;

        setContentView(R.layout.activity_main);

        // Runs before initInstances, so a crash while the views are built is already handled by
        // RestartOnExceptionHandler.
        setUpCrashReport();
        initInstances();

        // Created after initInstances. The layout listener registered there reads the stack only
        // when a layout pass runs, which happens after onCreate returns.
        fragmentStack = new Stack<>();

        // Lock portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the soft keyboard hidden when the window first appears, even if a text field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Imports a project file when the launching intent is a VIEW intent with a file URI; see
        // handleFileAssociation.
        handleFileAssociation();

        // The permission request is posted to run 4000 ms after onCreate, so it appears after the
        // first screen and any welcome dialog rather than on top of them at launch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ensurePermissionGranted(new String[] {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, PERMISSION_CODE_REQUEST_ALL);
            }
        }, 4000);

        // Show Welcome Dialog
        SharedPreferences pref = getPreferences(MODE_PRIVATE);

        // A missing key reads as 0, so the dialog shows on first launch. Either button stores 1
        // only when never-ask-again is checked, and 0 otherwise, so the dialog keeps appearing
        // until the user checks it.
        if (pref.getInt("never_show_welcome_dialog", 0) == 0) {
            final WelcomeDialog welcomeDialog = new WelcomeDialog(
                    StaticData.appContext.getResources().getString(R.string.welcome_dialog_hello),
                    StaticData.appContext.getResources().getString(R.string.welcome_dialog_message),
                    StaticData.appContext.getResources().getString(R.string.welcome_dialog_choice_start_tutorial),
                    StaticData.appContext.getResources().getString(R.string.comm_cancel));

            welcomeDialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the paint tutorial at step 0, whose target view is paintButton.
                    showPaintTutorial(0);

                    SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                    editor.putInt("never_show_welcome_dialog", welcomeDialog.isNeverAskAgain() ? 1 : 0);
                    // commit writes synchronously, so the stored choice is on disk before the
                    // dialog closes.
                    editor.commit();

                    welcomeDialog.dismiss();
                }
            });

            welcomeDialog.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                    editor.putInt("never_show_welcome_dialog", welcomeDialog.isNeverAskAgain() ? 1 : 0);
                    editor.commit();

                    welcomeDialog.dismiss();
                }
            });

            welcomeDialog.show();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate. The context returned by LocaleHelper.onAttach
        // becomes both this activity's base and StaticData.appContext, so strings read through
        // appContext, as in the welcome dialog, come from the same context as the activity's own
        // resources.
        StaticData.appContext = LocaleHelper.onAttach(base);
        super.attachBaseContext(StaticData.appContext);
    }

    private void setUpCrashReport() {
        try {
            // An intent that carries a lastCrash extra has its throwable logged and sent to
            // Crashlytics. Removing the extra afterwards keeps a later call on the same intent
            // from reporting it again. A failure while reading the extra is printed and startup
            // goes on.
            if (getIntent().hasExtra("lastCrash")) {
                Log.e("Recover", "========= APP CRASHED - STACKTRACE ===========");
                Throwable crashedException = (Throwable)getIntent().getSerializableExtra("lastCrash");
                Log.e("Recover", "Trace: ", crashedException);
                Log.e("Recover", "======== APP CRASHED - END OF TRACE ==========");
                getIntent().removeExtra("lastCrash");
                Crashlytics.logException(crashedException);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Installed on every create and replaces the default handler for all threads of the
        // process.
        Thread.setDefaultUncaughtExceptionHandler(new RestartOnExceptionHandler());
    }

    /**
     * Binds every view from activity_main, wires the listeners and builds the list dialog. It must
     * run after setContentView, because every findViewById here depends on that layout being
     * inflated.
     */
    private void initInstances() {
        // View Initialize
        rootView = findViewById(R.id.mainRootView);
        layoutContainer = findViewById(R.id.mainLayoutContainer);
        mainContainer = findViewById(R.id.mainContainer);

        // Top Button Initialize
        mainBackButton = (ImageView) findViewById(R.id.mainBackButton);
        mainBackTextButton = (TextView) findViewById(R.id.mainBackTextButton);
        mainDoneButton = (TextView) findViewById(R.id.mainDoneButton);

        // Top Bar Initialize
        mainTitleText = (TextView) findViewById(R.id.mainTitleText);
        mainBackButtonContainer = findViewById(R.id.mainBackButtonContainer);

        // Navigation Button Initialize
        paintButton = findViewById(R.id.goToPaint);
        searchButton = findViewById(R.id.goToSearch);
        favoriteButton = findViewById(R.id.goToFavorite);
        calcButton = findViewById(R.id.goToCalculate);
        aboutButton = findViewById(R.id.goToAbout);

        favToast = findViewById(R.id.favToast);

        touchDisabler = findViewById(R.id.touchDisabler);
        dummyEditText = (EditText) findViewById(R.id.dummyEditText);

        paletteExportView = rootView.findViewById(R.id.paletteExportView);
        paletteExportColors = new TextView[5];
        paletteExportColors[0] = (TextView)rootView.findViewById(R.id.favColor1);
        paletteExportColors[1] = (TextView)rootView.findViewById(R.id.favColor2);
        paletteExportColors[2] = (TextView)rootView.findViewById(R.id.favColor3);
        paletteExportColors[3] = (TextView)rootView.findViewById(R.id.favColor4);
        paletteExportColors[4] = (TextView)rootView.findViewById(R.id.favColor5);

        loadingContainer = rootView.findViewById(R.id.loadingContainer);

        // Animation Initialize
        animContainer = findViewById(R.id.mainOverlayAnimContainer);
        animCircle = findViewById(R.id.animCircle);
        animIcon = (ImageView) findViewById(R.id.animIcon);
        animCircleImageView = findViewById(R.id.animCircleImageView);

        // Shutter Transition Initialize
        shutterContainer = findViewById(R.id.shutterContainer);
        shutterTop = findViewById(R.id.shutterTop);
        shutterBottom = findViewById(R.id.shutterBottom);

        // Custom Dialog Initialize
        customDialogContainer = (FrameLayout) findViewById(R.id.customDialogContainer);
        customDialogBackground = findViewById(R.id.customDialogBackground);

        // Export and Share
        exportPreview = findViewById(R.id.exportPreview);
        exportImage = (ImageView) findViewById(R.id.paintImage);
        exportPalette = (ColorPaletteView) findViewById(R.id.exportColorPalette);

        // Tutorial Initialize
        tutorialView = findViewById(R.id.tutorialView);
        tutorialText = (TextView) findViewById(R.id.tutorialText);
        tutorialSkip = findViewById(R.id.tutorialSkip);

        magicwandWorking = findViewById(R.id.magicWandWorking);
        tutorialHilightLayout = findViewById(R.id.hilightLayout);
        tutorialHilight = findViewById(R.id.hilightView);
        tutorialHilightButton = findViewById(R.id.hilightButton);

        // Skipping hides the overlay, removes the touch blocker and resets both the tutorial flag
        // and the step, so the next tutorial starts again at step 0.
        tutorialSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTutorial();

                enableTouch();
                StaticData.tutorial = false;
                tutorialStep = 0;
            }
        });

        // Reacts only to ACTION_DOWN. The return value decides whether this listener consumes the
        // touch: false for paint steps 8, 12 and 19 and for calculator steps 4 and 9 (the step
        // just shown), true for every other step.
        tutorialHilightButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN)
                    return false;

                // Checked before the increment, so this applies while step 8 is on screen. It
                // loads a prepared color mask into the paint canvas and re-renders, and it casts
                // the current fragment to PaintMainFragment.
                if (tutorialStep == 8) {
                    PaintMainFragment fragment = (PaintMainFragment)getCurrentFragment();
                    fragment.getGLView().getCanvasRenderer().loadColorMaskFromResourceId(R.drawable.tutorial_paint_step7_colormask);
                    fragment.getGLView().requestRender();
                }

                // From here on, tutorialStep - 1 is the step that was on screen when the touch
                // came in, and tutorialStep is the step to show next.
                tutorialStep++;

                // The next step is shown after this delay: 1500 ms by default, 2000 ms after step
                // 0, and for paint 2000 ms before step 7 and 5000 ms before step 16.
                int delayTime = 1500;
                hideTutorial();

                // tutorialStep == 1 means step 0 was touched. Its target is a navigation button,
                // whose click starts the 650 ms circle reveal followed by a 400 ms hold and a 300
                // ms fade.
                if (tutorialStep == 1) delayTime = 2000;
                if (currentTutorialType == TutorialStep.TutorialType.PAINT) {
                    if (tutorialStep == 7) delayTime = 2000;
                    if (tutorialStep == 16) delayTime = 5000;


                    // The target view is clicked at most once per step; the clicked flag stops a
                    // second touch on the same step from repeating the action.
                    if (!currentTutorial.isClicked() && currentTutorial.getTargetView() != null) {
                        currentTutorial.getTargetView().callOnClick();
                        currentTutorial.setClicked(true);

                        // Touching step 2, the first gallery cell, selects template 0 and opens
                        // PaintMainFragment with destroyCurrentFragment true. The selection screen
                        // is popped off the stack, so back from painting skips it.
                        if (tutorialStep - 1 == 2) {
                            StaticData.selectedTemplate = 0;
                            changeToNewFragment(new PaintMainFragment(), FragmentTransition.SLIDE_NEXT, true);
                        }
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After step 19 was touched, the brightness button of the current
                            // fragment is clicked from inside the delayed task, just before the
                            // next step is built.
                            if (tutorialStep - 1 == 19) {
                                getCurrentFragment().getRootView().findViewById(R.id.paintBrightness).callOnClick();
                            }

                            // When isShowArrowStepPaint is true for the new step, that step is
                            // passed over by one before the next one is shown.
                            if (TutorialStep.isShowArrowStepPaint(tutorialStep)) {
                                tutorialStep++;
                            }

                            showPaintTutorial(tutorialStep);
                        }
                    }, delayTime);

                    // Returns false for the steps just touched listed here, so this listener
                    // leaves those touches unconsumed.
                    if (tutorialStep - 1 == 8 || tutorialStep - 1 == 12 || tutorialStep - 1 == 19) return false;
                }
                else {
                    if (!currentTutorial.isClicked() && currentTutorial.getTargetView() != null) {
                        currentTutorial.getTargetView().callOnClick();
                        currentTutorial.setClicked(true);
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCalculatorTutorial(tutorialStep);
                        }
                    }, delayTime);

                    // Calculator steps 4 and 9 likewise leave the touch unconsumed; every other
                    // calculator step returns true.
                    if (tutorialStep - 1 == 4 || tutorialStep - 1 == 9)    return false;
                }
                return true;
            }
        });

        // Registering a click listener makes the overlay clickable, so taps while it is shown stop
        // at it instead of reaching views below.
        magicwandWorking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevent touch event
            }
        });

        // Each navigation button tints the top bar with its section color, starts the circle
        // reveal into its fragment and resets the per-session StaticData fields. The calculator
        // and about buttons leave redoStep and steps as they are, and the about button also leaves
        // fromFavourite and fromColorPicker unchanged.
        paintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMainNavButtonColor(getResources().getColor(R.color.mainRed));
                startNewFragmentWithAnim(new PaintResourceSelectionFragment());

                StaticData.fromFavourite = false;
                StaticData.fromColorPicker = false;
                StaticData.painted = false;
                StaticData.selectedFileName = "";
                StaticData.redoStep = 0;
                StaticData.steps = 0;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMainNavButtonColor(getResources().getColor(R.color.mainOrange));
                startNewFragmentWithAnim(new ColorCaptureFragment());

                StaticData.fromFavourite = false;
                StaticData.fromColorPicker = false;
                StaticData.painted = false;
                StaticData.selectedFileName = "";
                StaticData.redoStep = 0;
                StaticData.steps = 0;
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMainNavButtonColor(getResources().getColor(R.color.mainYellow));
                startNewFragmentWithAnim(new FavoriteFragment());

                // Only the favorite section sets fromFavourite to true; every other button that
                // writes it sets it to false.
                StaticData.fromFavourite = true;
                StaticData.fromColorPicker = false;
                StaticData.painted = false;
                StaticData.selectedFileName = "";
                StaticData.redoStep = 0;
                StaticData.steps = 0;
            }
        });

        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMainNavButtonColor(getResources().getColor(R.color.mainGreen));
                startNewFragmentWithAnim(new CalcShapeFragment());

                StaticData.fromFavourite = false;
                StaticData.fromColorPicker = false;
                StaticData.painted = false;
                StaticData.selectedFileName = "";
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMainNavButtonColor(getResources().getColor(R.color.mainBlue));
                startNewFragmentWithAnim(new AboutFragment());

                StaticData.selectedFileName = "";
                StaticData.painted = false;
            }
        });

        // Fragment Manager Init
        fragmentManager = getSupportFragmentManager();

        // The container consumes every touch that the fragment inside it does not handle, so those
        // touches stop here.
        mainContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume touch events.
                return true;
            }
        });

        // Init resources
        backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back);

        // Create Custom List Dialog
        customListDialog = new CustomListDialog();
        // The dialog's view is added once here; showCustomListDialog and hideCustomListDialog only
        // animate its container and background.
        customDialogContainer.addView(customListDialog.getView());

        // Listen event on custom dialog background.
        customDialogBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hide all custom dialog
                hideCustomListDialog();

                // Consume touch event.
                return true;
            }
        });

        touchDisabler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // On every layout pass, including the window shrinking for the soft keyboard, the top
        // fragment gets the visible window height and the full root height. For example, a root of
        // 1920 px with a visible frame of 1150 px tells it that 770 px are covered.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                rootView.getWindowVisibleDisplayFrame(r);
                int windowHeight = r.bottom - r.top;
                int height = rootView.getRootView().getHeight();

                if (!fragmentStack.empty()) {
                    fragmentStack.peek().onActivityHeightChanged(windowHeight, height);
                }
            }
        });

        // The orientation listener only records the direction. Screen orientation stays locked to
        // portrait by onCreate.
        mOrientationListener = new SimpleOrientationListener(this) {
            @Override
            public void onSimpleOrientationChanged(int orientationBase, int orientationDirection) {
                StaticData.orientation = orientationDirection;
            }
        };
        mOrientationListener.enable();
    }

    /**
     * Loads the paint's source bitmap only to choose between the landscape and portrait export
     * layouts. Glide then loads the paint screenshot into that layout's image view, and 500 ms
     * after it is ready the layout is snapshotted, inserted into the gallery and offered through a
     * share chooser. StaticData.savingScreen stays true from the start until the snapshot is taken
     * or loading fails.
     */
    public void exportPaintToFile(String file) {
        StaticData.savingScreen = true;

        // The source file is found by replacing paintScreen_ with paintSrc_ in the path, so
        // .../paintScreen_3.png becomes .../paintSrc_3.png.
        Bitmap paintBitmap = FileManager.loadBitmap(file.replace("paintScreen_", "paintSrc_"));

        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

        // A source wider than tall picks the landscape views, and any other shape, including
        // square, picks the portrait views. The choice is kept in the fields, so later exports,
        // including the resource-id overload, use the same views.
        if (paintBitmap.getWidth() > paintBitmap.getHeight()) {
            exportPreview = findViewById(R.id.exportPreview);
            exportImage = (ImageView) findViewById(R.id.paintImage);
            exportPalette = (ColorPaletteView) findViewById(R.id.exportColorPalette);
        } else {
            exportPreview = findViewById(R.id.exportPreviewPortrait);
            exportImage = (ImageView) findViewById(R.id.paintImagePortrait);
            exportPalette = (ColorPaletteView) findViewById(R.id.exportColorPalettePortrait);
        }

        // Recycled at once, since only its width and height were needed.
        paintBitmap.recycle();

        exportPalette.updateColors();
        exportPalette.setActiveIndex(-1);

        Glide.with(StaticData.appContext)
                .load(file)
                .dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Clears the saving flag when the load fails. Returning false lets Glide
                        // carry on with its normal error handling.
                        StaticData.savingScreen = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The 500 ms wait runs on a new thread so the UI thread stays free to lay
                        // out the loaded image; the snapshot and the share are posted back to the
                        // UI thread.
                        Runnable saveFileRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Sleep 500ms for load view.
                                    Thread.sleep(500);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap bitmap = loadBitmapFromView(exportPreview);
                                            StaticData.savingScreen = false;

                                            // insertImage returns null if the gallery insert
                                            // fails; then nothing is shared.
                                            String imgSaved = MediaStore.Images.Media.insertImage(
                                                    StaticData.appContext.getContentResolver(), bitmap,
                                                    "Export Paint", null);
                                            if (imgSaved == null) return;

                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("image/png");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgSaved));
                                            startActivity(Intent.createChooser(shareIntent,
                                                    getResources().getString(R.string.comm_export_and_share)));
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        new Thread(saveFileRunnable).start();

                        // Returning false lets Glide set the drawable into exportImage as usual,
                        // which the snapshot depends on.
                        return false;
                    }
                }).into(exportImage);
    }

    /**
     * Same load, wait and snapshot flow for a drawable resource. It uses whichever export views
     * the fields currently hold and writes the snapshot to export.bmp in the public Pictures
     * folder through FileManager instead of sharing it.
     */
    public void exportPaintToFile(int resId) {
        StaticData.savingScreen = true;

        final String SDCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

        exportPalette.updateColors();
        exportPalette.setActiveIndex(-1);

        Glide.with(StaticData.appContext)
                .load(Integer.valueOf(resId))
                .dontAnimate()
                .fitCenter()
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Runnable saveFileRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Sleep 500ms for load view.
                                    Thread.sleep(500);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap bitmap = loadBitmapFromView(exportPreview);
                                            FileManager.saveBitmapToFile(SDCardRoot + "/export.bmp", bitmap);
                                            StaticData.savingScreen = false;
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        new Thread(saveFileRunnable).start();

                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(exportImage);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap sized from its layout params rather than its
     * measured size. The view therefore needs fixed pixel width and height in its params, because
     * MATCH_PARENT and WRAP_CONTENT are negative constants that createBitmap rejects. The layout
     * call at the view's current bounds comes before draw.
     */
    public Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * Fades in the working overlay over 300 ms, and when the fade ends it fills the five swatches
     * from the current palette, renders them into the gallery and opens the share chooser. The
     * overlay fades out on both the success and the failure path.
     */
    public void exportPaletteColor() {
        QuickAnim.fadeIn(magicwandWorking, 300, 1f, new QuickAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Ink ink;
                // Reads palette indices 0 to 4, one per swatch view, and picks each text color
                // from the swatch's background color.
                for (int i = 0; i < 5; i++) {
                    ink = StaticData.currentPalette.libraryInkAtIndex(i);
                    paletteExportColors[i].setBackgroundColor(ink.getColor());
                    paletteExportColors[i].setTextColor(ColorHelper.getTransparentTextColorFromBackgroundColor(ink.getColor()));
                    // With a TOACustomScheme, the third line of each swatch is that ink's own
                    // library name, taken by index. With any other scheme, every swatch shows the
                    // palette's single library name.
                    if (StaticData.currentScheme instanceof TOACustomScheme) {
                        paletteExportColors[i].setText(ink.getName() + "\n" +
                                ink.getShortName() + "\n" + StaticData.currentPalette.getInkLibraryNameAtIndex(i));
                    } else {
                        paletteExportColors[i].setText(ink.getName() + "\n" +
                                ink.getShortName() + "\n" + StaticData.currentPalette.getLibrary().getName());
                    }
                }
                // Made visible before drawing; generatePaletteBitmap hides it again right after
                // the draw.
                paletteExportView.setVisibility(View.VISIBLE);

                String imgSaved = generatePaletteBitmap();
                if (imgSaved == null) {
                    QuickAnim.fadeOut(magicwandWorking, 300, true, null);
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgSaved));
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.comm_export_and_share)));
                QuickAnim.fadeOut(magicwandWorking, 300, true, null);
            }
        });
    }

    /**
     * Draws paletteExportView at its current width and height into a new bitmap, hides the view,
     * and inserts the bitmap into the gallery with the view's toString() as the title. Returns the
     * content URI string from insertImage, or null when both attempts fail.
     */
    private String generatePaletteBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(
                paletteExportView.getWidth(),
                paletteExportView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paletteExportView.draw(canvas);
        paletteExportView.setVisibility(View.INVISIBLE);

        String imgSaved = MediaStore.Images.Media.insertImage(
                StaticData.appContext.getContentResolver(), bitmap,
                paletteExportView.toString(), null);
        if (imgSaved == null) {
            // Retry once after repairing the media directory.
            FileManager.fixMediaDir();
            imgSaved = MediaStore.Images.Media.insertImage(
                    StaticData.appContext.getContentResolver(), bitmap,
                    paletteExportView.toString(), null);
        }

        return imgSaved;
    }

    public CustomListDialog getCustomListDialog() {
        return customListDialog;
    }

    /**
     * Fades in the dim background and slides the container from one measured height below its rest
     * position up to 0 over 500 ms. For example, a 600 px tall container starts at translationY
     * 600.
     */
    public void showCustomListDialog() {
        if (customDialogShown)
            return;

        customDialogShown = true;

        customDialogContainer.setVisibility(View.VISIBLE);
        QuickAnim.fadeIn(customDialogBackground, null);

        customDialogContainer.setTranslationY(customDialogContainer.getMeasuredHeight());
        QuickAnim.slideYAxisTo(customDialogContainer, 500, 0f, 1f, null);
    }

    /**
     * Fades the background out and slides the container back down by its measured height. The
     * container itself is not set to GONE here, so showCustomListDialog can slide it straight back
     * up.
     */
    public void hideCustomListDialog() {
        if (!customDialogShown)
            return;

        customDialogShown = false;

        QuickAnim.fadeOut(customDialogBackground, true, null);
        QuickAnim.slideYAxisTo(customDialogContainer, 500, customDialogContainer.getMeasuredHeight(), 1f, null);
    }

    /**
     * Starts the toast at double scale, then chains three stages through end callbacks: a 300 ms
     * scaleAndFade, a 1000 ms hold, and a 300 ms scaleAndFade toward 0.2 scale and 0 alpha.
     */
    public void showFavoriteToast() {
        favToast.setScaleX(2);
        favToast.setScaleY(2);

        QuickAnim.scaleAndFade(favToast, 300, 1f, 1f, 1f, new QuickAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                QuickAnim.delay(favToast, 1000, new QuickAnim.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        QuickAnim.scaleAndFade(favToast, 300, 0.2f, 0.2f, 0f, null);
                    }
                });
            }
        });
    }

    /**
     * Keeps the current fragment on the stack beneath the new one and pauses it.
     */
    public void changeToNewFragment(BaseFragment fragment, FragmentTransition transition) {
        changeToNewFragment(fragment, transition, false);
    }

    /**
     * A null fragment closes the whole stack: the top fragment is removed, the stack is cleared,
     * mainContainer is hidden and pending GoBackHandler actions are cancelled. Otherwise the
     * current fragment is either popped (destroyCurrentFragment) or given onFragmentPause, and the
     * new one is pushed and replaces the container's content. Custom transitions commit through
     * doFragmentTransition; others commit at once and then refresh the top bar.
     */
    public void changeToNewFragment(BaseFragment fragment, FragmentTransition transition, boolean destroyCurrentFragment) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only built-in transitions get animation resources on the transaction; custom ones
        // animate with their own overlay views.
        if (!transition.isCustom()) {
            transaction.setCustomAnimations(transition.getAnimIn(), transition.getAnimOut());
        }

        if (fragment == null) {
            StaticData.paletteActiveIndex = 0;

            // peek on an empty Stack throws EmptyStackException, so a null fragment needs at least
            // one fragment on screen.
            Fragment appFragment = fragmentStack.peek();
            fragmentStack.removeAllElements();
            transaction.remove(appFragment);

            mainContainer.setVisibility(View.GONE);
            GoBackHandler.cancelAllAction();
        } else {
            if (fragmentStack.size() > 0) {
                if (destroyCurrentFragment) {
                    // A popped fragment gets no onFragmentPause; it is dropped from the stack and
                    // replaced in the container.
                    fragmentStack.pop();
                } else {
                    fragmentStack.peek().onFragmentPause();
                }
            }

            fragmentStack.push(fragment);
            transaction.replace(R.id.mainFragmentContainer, fragment);
            mainContainer.setVisibility(View.VISIBLE);
        }

        if (transition.isCustom()) {
            doFragmentTransition(transaction, transition, false);
        } else {
            transaction.commit();
            updateTopBar(transition.getTextTransition());
        }
    }

    /**
     * Pops with the standard SLIDE_BACK transition.
     */
    public void goBack(int count) {
        goBack(count, FragmentTransition.SLIDE_BACK);
    }

    /**
     * Pops count fragments. The transaction only handles the old top and the new top, because
     * fragments further down were already replaced in the container. count must not exceed the
     * stack size, or pop throws EmptyStackException. For example, count 2 on [A, B, C] drops C and
     * B, and A replaces C.
     */
    public void goBack(int count, FragmentTransition transition) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment appFragment = fragmentStack.peek();

        for (int i = 0; i < count; i++) {
            fragmentStack.pop();
        }

        // An empty stack returns to the navigation screen: layoutContainer slides in while
        // mainContainer slides out. The removal commits only when that slide ends, so the old
        // fragment stays drawn during the animation.
        if (fragmentStack.empty()) {
            StaticData.paletteActiveIndex = 0;

            // Transparent fragment animations leave the container slides as the only visible
            // motion.
            transaction.setCustomAnimations(R.anim.transparent, R.anim.transparent);

            // Trigger global layout animation.
            Animation animLayout = AnimationUtils.loadAnimation(StaticData.appContext, R.anim.slide_right_in);
            layoutContainer.startAnimation(animLayout);

            Animation anim = AnimationUtils.loadAnimation(StaticData.appContext, R.anim.slide_right_out);
            transaction.remove(appFragment);
            anim.setAnimationListener(new QuickAnim.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mainContainer.setVisibility(View.GONE);
                    transaction.commit();

                    updateTopBar(TitleTextTransition.SLIDE_RIGHT);
                }
            });
            mainContainer.startAnimation(anim);
        } else {
            if (transition.isCustom()) {
                transaction.replace(R.id.mainFragmentContainer, fragmentStack.peek());
                doFragmentTransition(transaction, transition, true);
            } else {
                // On this path the revealed fragment is resumed before the replace commits; on the
                // custom path doFragmentTransition resumes it after its commit instead.
                fragmentStack.peek().onFragmentResume();

                transaction.setCustomAnimations(transition.getAnimIn(), transition.getAnimOut());
                transaction.replace(R.id.mainFragmentContainer, fragmentStack.peek());
                transaction.commit();

                updateTopBar(transition.getTextTransition());
            }
        }
    }

    /**
     * SHUTTER closes two panels over the screen in 100 ms, commits behind them, holds 100 ms and
     * opens them again. Any other custom transition commits at once with no animation.
     * doFragmentResume is true only when called from goBack, so the revealed fragment is resumed
     * after the commit.
     */
    private void doFragmentTransition(final FragmentTransaction transaction, FragmentTransition transition, final boolean doFragmentResume) {
        switch (transition) {
            case SHUTTER:
                // Each panel starts half the container height beyond its edge. For a 1800 px
                // container, the top panel sits at -900 and the bottom at +900, and both slide to
                // 0 to meet in the middle.
                shutterTop.setTranslationY(-shutterContainer.getHeight() / 2);
                shutterBottom.setTranslationY(shutterContainer.getHeight() / 2);
                shutterContainer.setVisibility(View.VISIBLE);

                QuickAnim.slideYAxisTo(shutterTop, 100, 0f, 1f, null);
                QuickAnim.slideYAxisTo(shutterBottom, 100, 0f, 1f, new QuickAnim.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The commit and the top-bar update happen while both panels cover the
                        // screen, so the swap is hidden.
                        transaction.commit();

                        updateTopBar(TitleTextTransition.NONE);
                        if (doFragmentResume) {
                            fragmentStack.peek().onFragmentResume();
                        }

                        QuickAnim.delay(shutterContainer, 100, new QuickAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                QuickAnim.slideYAxisTo(shutterTop, 100, -shutterContainer.getHeight() / 2, 1f, null);
                                QuickAnim.slideYAxisTo(shutterBottom, 100, shutterContainer.getHeight() / 2, 1f, new QuickAnim.OnAnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // INVISIBLE rather than GONE keeps the container laid out,
                                        // so its height is still known the next time the shutter
                                        // runs.
                                        shutterContainer.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                        });
                    }
                });
                break;
            default:
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();

                updateTopBar(TitleTextTransition.NONE);
                if (doFragmentResume) {
                    fragmentStack.peek().onFragmentResume();
                }
                break;
        }
    }

    /**
     * Stack depth; 0 means the navigation screen is showing.
     */
    public int getFragmentStackSize() {
        return fragmentStack.size();
    }

    /**
     * Returns null instead of throwing when no fragment is open, so callers must check for null.
     */
    public BaseFragment getCurrentFragment() {
        if (fragmentStack.size() > 0) {
            return fragmentStack.peek();
        } else {
            return null;
        }
    }

    /**
     * Returns the fragment just below the top, or null when fewer than two are stacked; for [A, B,
     * C] it returns B.
     */
    public BaseFragment getPreviousFragment() {
        if (fragmentStack.size() < 2)
            return null;

        return fragmentStack.get(fragmentStack.size() - 2);
    }

    /**
     * Does nothing on an empty stack. With NONE, the back and done buttons change at once. With an
     * animated title they change through a 200 ms fade out and back in, skipped where the result
     * would look the same: both back types are SYMBOI, or a visible done button already shows the
     * same text, ignoring case.
     */
    public void updateTopBar(TitleTextTransition titleTransition) {
        if (!fragmentStack.empty()) {
            final BaseFragment fragment = fragmentStack.peek();
            updateTopBarWithText(fragment.getPageName(), titleTransition);

            if (titleTransition == TitleTextTransition.NONE) {
                setMainBackButton(fragment);
                setMainDoneButton(fragment);
            } else {
                // When the old and new back buttons are both the symbol, only the listener
                // changes, so no fade is needed.
                if (currentBackButtonType == BaseFragment.BackButtonType.SYMBOI &&
                        fragment.getBackButtonType() == BaseFragment.BackButtonType.SYMBOI) {
                    setMainBackButton(fragment);
                } else {
                    QuickAnim.fadeOut(mainBackButtonContainer, 200, false, new QuickAnim.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            setMainBackButton(fragment);
                            QuickAnim.fadeIn(mainBackButtonContainer, 200, 1, null);
                        }
                    });
                }

                // A fragment without a done string fades out the button only if it is currently
                // visible.
                if (fragment.getDoneButtonString() == null) {
                    if (mainDoneButton.getVisibility() == View.VISIBLE) {
                        QuickAnim.fadeOut(mainDoneButton, 200, false, null);
                    }
                } else {
                    if (mainDoneButton.getVisibility() == View.VISIBLE) {
                        if (mainDoneButton.getText().toString().equalsIgnoreCase(fragment.getDoneButtonString())) {
                            setMainDoneButton(fragment);
                        } else {
                            QuickAnim.fadeOut(mainDoneButton, 200, false, new QuickAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    setMainDoneButton(fragment);
                                    QuickAnim.fadeIn(mainDoneButton, 200, 1, null);
                                }
                            });
                        }
                    } else {
                        // A hidden done button is set up first and then faded in, so its text is
                        // correct before it appears.
                        setMainDoneButton(fragment);
                        QuickAnim.fadeIn(mainDoneButton, 200, 1, null);
                    }
                }
            }
        }
    }

    /**
     * Lets a fragment reapply its back button, for example after changing its type or listener,
     * without touching the title or the done button.
     */
    public void forceSetMainBackButton(BaseFragment fragment) {
        setMainBackButton(fragment);
    }

    /**
     * Shows the symbol or the text button according to the fragment's type and gives it the
     * fragment's back listener. A null back string falls back to the common back text. The type is
     * recorded for updateTopBar's comparison.
     */
    private void setMainBackButton(final BaseFragment fragment) {
        switch (fragment.getBackButtonType()) {
            case SYMBOI:
                mainBackTextButton.setVisibility(View.GONE);
                mainBackButton.setVisibility(View.VISIBLE);
                mainBackButton.setOnClickListener(fragment.getBackClickListener());
                break;
            case TEXT:
                mainBackButton.setVisibility(View.GONE);
                mainBackTextButton.setVisibility(View.VISIBLE);
                mainBackTextButton.setText(fragment.getBackButtonString() == null ?
                        getResources().getString(R.string.comm_back) : fragment.getBackButtonString());
                mainBackTextButton.setOnClickListener(fragment.getBackClickListener());
                break;
        }
        currentBackButtonType = fragment.getBackButtonType();
    }

    /**
     * A null done string hides the button; otherwise the text and listener are set before it
     * becomes visible.
     */
    private void setMainDoneButton(final BaseFragment fragment) {
        if (fragment.getDoneButtonString() == null) {
            mainDoneButton.setVisibility(View.GONE);
        } else {
            mainDoneButton.setText(fragment.getDoneButtonString());
            mainDoneButton.setOnClickListener(fragment.getDoneClickListener());
            mainDoneButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * SLIDE_LEFT slides the title from -80 and SLIDE_RIGHT from +80, both over 500 ms. NONE and
     * any other value set the text at once.
     */
    private void updateTopBarWithText(String str, TitleTextTransition trans) {
        switch (trans) {
            case FADE:
                QuickAnim.changeTextWithFade(mainTitleText, str, 500, null);
                break;
            case SLIDE_LEFT:
                QuickAnim.changeTextWithXAxisFade(mainTitleText, str, 500, -80, null);
                break;
            case SLIDE_RIGHT:
                QuickAnim.changeTextWithXAxisFade(mainTitleText, str, 500, 80, null);
                break;
            case NONE:
            default:
                mainTitleText.setText(str);
                break;
        }
    }

    /**
     * Focus moves to the dummy field first, so a focused view exists and its window token can be
     * handed to the input manager.
     */
    public void hideSoftKeyboard() {
        dummyEditText.requestFocus();
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Order matters. The keyboard is always hidden first, a running tutorial blocks back entirely,
     * and pending GoBackHandler actions take priority over the stack. An open list dialog is
     * closed, but that does not stop the pop that follows. One fragment is then popped, or, with
     * an empty stack, the default behavior finishes the activity.
     */
    @Override
    public void onBackPressed() {
        hideSoftKeyboard();

        if (StaticData.tutorial) return;

        if (!GoBackHandler.isEmpty()) {
            GoBackHandler.goBack();
            return;
        }

        if (customDialogShown) {
            hideCustomListDialog();
        }

        if (!fragmentStack.isEmpty()) {
            goBack(1);
        } else {
            super.onBackPressed();
        }
    }

    /* GETTER METHOD */

    public TextView getMainTitleText() {
        return mainTitleText;
    }

    public View getMainBackButton() {
        return mainBackButton;
    }

    public TextView getMainBackTextButton() {
        return mainBackTextButton;
    }

    public TextView getMainDoneButton() {
        return mainDoneButton;
    }

    /*
     * Set main nav button color as selected page's color.
     */
    public void setMainNavButtonColor(int color) {
        Bitmap bitmap = Bitmap.createBitmap(backBitmap, 0, 0, backBitmap.getWidth() - 1, backBitmap.getHeight() - 1);
        Paint paint = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        mainBackButton.setImageBitmap(bitmap);

        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The text back button and the done button take the section color directly as their text
        // color.
        mainBackTextButton.setTextColor(color);
        mainDoneButton.setTextColor(color);
    }

    /*
     * Block touches on the whole application while the touch disabler is visible.
     */
    public void disableTouch() {
        touchDisabler.setVisibility(View.VISIBLE);
    }

    public void enableTouch() {
        touchDisabler.setVisibility(View.GONE);
    }

    /**
     * Reads the blocker's visibility, which disableTouch and enableTouch set.
     */
    public boolean isTouchDisabled() {
        return touchDisabler.getVisibility() == View.VISIBLE;
    }

    /*
     * Animation Method
     */

    private void startNewFragmentWithAnim(final BaseFragment fragment) {
        View navView = null;
        int iconId = 0;
        int bgId = 0;

        if (fragment instanceof PaintResourceSelectionFragment) {
            navView = paintButton;
            iconId = R.drawable.main_paint;
            bgId = R.drawable.circle_red;
        }
        if (fragment instanceof ColorCaptureFragment) {
            navView = searchButton;
            iconId = R.drawable.main_search;
            bgId = R.drawable.circle_orange;
        }
        if (fragment instanceof FavoriteFragment) {
            navView = favoriteButton;
            iconId = R.drawable.main_favorite;
            bgId = R.drawable.circle_yellow;
        }
        if (fragment instanceof CalcShapeFragment) {
            navView = calcButton;
            iconId = R.drawable.main_caculator;
            bgId = R.drawable.circle_green;
        }
        if (fragment instanceof AboutFragment) {
            navView = aboutButton;
            iconId = R.drawable.main_about;
            bgId = R.drawable.circle_blue;
        }

        if (navView == null) {
            return;
        }

        disableTouch();

        final int maxCircleRadius;

        int[] navLoc = { 0, 0 };
        navView.getLocationInWindow(navLoc);

        int[] navSize = { navView.getWidth(), navView.getHeight() };
        int[] rootSize = { rootView.getWidth(), rootView.getHeight() };
        // Window coordinates are shifted up by the status bar height to match the overlay's
        // origin. For example, a 200x150 button at window position (100, 1700) with a 72 px status
        // bar gives the center (200, 1703).
        int[] center = { navLoc[0] + navSize[0] / 2, navLoc[1] + navSize[1] / 2 - DeviceManager.getStatusBarHeight(), 0, 0 };

        FrameLayout.LayoutParams iconParam = new FrameLayout.LayoutParams(navSize[0], navSize[1]);
        iconParam.setMargins(navLoc[0], navLoc[1] - DeviceManager.getStatusBarHeight(), 0, 0);

        animIcon.setImageDrawable(getResources().getDrawable(iconId));
        animIcon.setLayoutParams(iconParam);

        // Set radius to fill all screen
        maxCircleRadius = (int) Math.ceil(Math.sqrt(rootSize[0] * rootSize[0] + rootSize[1] * rootSize[1]));

        animCircleImageView.setBackgroundResource(bgId);
        FrameLayout.LayoutParams fullScreenParam = new FrameLayout.LayoutParams(maxCircleRadius * 2, maxCircleRadius * 2);
        // The square layout is 2r on a side and is centered on the button, so its left and top
        // margins are the center minus r, which are negative for any button on screen.
        fullScreenParam.setMargins(center[0] - maxCircleRadius, center[1] - maxCircleRadius, 0, 0);

        // Padding equal to the radius on every side leaves no room for the circle, so it starts at
        // zero size.
        animCircle.setPadding(maxCircleRadius, maxCircleRadius, maxCircleRadius, maxCircleRadius);
        animCircle.setLayoutParams(fullScreenParam);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Padding shrinks linearly from r to 0. With r = 2203 at time 0.5, the padding is
                // 1101 and the visible circle is 4406 - 2202 = 2204 px across.
                int amount = (int) (maxCircleRadius * (1 - interpolatedTime));
                animCircle.setPadding(amount, amount, amount, amount);
            }
        };

        anim.setDuration(650);
        anim.setAnimationListener(new QuickAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The fragment switch happens while the circle covers the screen, so the swap
                // itself is hidden.
                changeToNewFragment(fragment, FragmentTransition.NONE);

                QuickAnim.delay(animContainer, 400, new QuickAnim.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        QuickAnim.fadeOut(animContainer, 300, true, new QuickAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                enableTouch();
                            }
                        });
                    }
                });
            }
        });

        // Resets what the previous run left behind, when the icon faded out and the container
        // faded to 0.
        animIcon.setAlpha(1f);
        animIcon.setScaleX(1f);
        animIcon.setScaleY(1f);
        animContainer.setAlpha(1f);
        animContainer.setVisibility(View.VISIBLE);
        animCircle.setVisibility(View.VISIBLE);
        animIcon.setVisibility(View.VISIBLE);
        animCircleImageView.setVisibility(View.VISIBLE);

        // The icon scales up on its own animation and fades when that ends, while the circle grows
        // underneath it.
        QuickAnim.scale(animIcon, 1.5f, new QuickAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                QuickAnim.fadeOut(animIcon, false, null);
            }
        });
        animContainer.startAnimation(anim);
    }

    /**
     * Acts only on a VIEW intent with the file scheme. The file is copied into
     * Pictures/ImportedIdeaColorPC under its last path segment, converted on a background thread,
     * and PaintMainFragment opens when the converter reports success. Any other action or scheme
     * does nothing.
     */
    private void handleFileAssociation() {
        Intent importIntent = getIntent();
        String action = importIntent.getAction();
        if (action != null && !action.isEmpty()) {
            if (action.compareTo("android.intent.action.VIEW") == 0) {
                String scheme = importIntent.getScheme();
                ContentResolver cr = getContentResolver();
                if (scheme.compareTo(ContentResolver.SCHEME_FILE) == 0) {
                    Uri fileUri = importIntent.getData();
                    final String fileName = fileUri.getLastPathSegment();
                    final String importFilePath;

                    try {
                        InputStream attachment = cr.openInputStream(fileUri);
                        String toFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/ImportedIdeaColorPC";
                        FileManager.checkFolder(toFolder);

                        importFilePath = toFolder + "/" + fileName;
                        File importFile = new File(importFilePath);
                        // The destination's canonical path must start with the folder's canonical
                        // path plus a separator. A name that resolves anywhere else is logged and
                        // the import stops. For example, .. resolves to the Pictures folder itself
                        // and fails the check.
                        String folderPath = new File(toFolder).getCanonicalPath() + File.separator;
                        if (!importFile.getCanonicalPath().startsWith(folderPath)) {
                            attachment.close();
                            Log.e("MainActivity", "Cannot open file: " + fileName);
                            return;
                        }
                        OutputStream toFile = new FileOutputStream(importFile);

                        // Copies in 1024-byte chunks until read returns -1. Any exception during
                        // the copy is logged and the method returns before the loading overlay is
                        // shown.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = attachment.read(buf)) != -1) {
                            toFile.write(buf, 0, len);
                        }
                        toFile.close();
                    } catch (Exception e) {
                        Log.e("MainActivity", "Cannot open file: " + fileName);
                        return;
                    }

                    // Shown on the UI thread before the conversion thread starts; both callback
                    // paths take it down again.
                    showLoading();

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // UI changes from the callback are posted through runOnUiThread
                            // whichever thread the callback runs on, because the conversion itself
                            // runs off the UI thread.
                            IDCColorProjectConverter.makeIdeaProjectFromColorProject(importFilePath, new IDCRunnable<ArrayList>() {
                                @Override
                                public void run(ArrayList args) {
                                    // The converter reports success in the first list element; on
                                    // failure the loading overlay is taken down and nothing opens.
                                    if (!(Boolean)args.get(0)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                            }
                                        });
                                        return;
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                            // Set before PaintMainFragment is created, so the new
                                            // fragment can read it and know the project came from
                                            // an imported file.
                                            StaticData.isOpenFromColorProjectPC = true;
                                            changeToNewFragment(new PaintMainFragment(), FragmentTransition.SLIDE_NEXT);
                                        }
                                    });
                                }
                            });
                        }
                    });
                    thread.start();
                }
            }
        }
    }

    /**
     * Shares the magicwandWorking overlay with exportPaletteColor, so either one can show or hide
     * it for the other.
     */
    public void showLoading() {
        showLoading = true;
        magicwandWorking.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        showLoading = false;
        magicwandWorking.setVisibility(View.GONE);
    }

    /*
     * Tutorial Method
     */

    public void showCalculatorTutorial(int step) {

        currentTutorialType = TutorialStep.TutorialType.CALCULATOR;
        // The type was set to CALCULATOR just above, so this PAINT check never matches; only the
        // step-12 limit ends the calculator tutorial.
        if (currentTutorialType == TutorialStep.TutorialType.PAINT && step > 22) {
            tutorialStep = 0;
            StaticData.tutorial = false;
            hideTutorial();
            return;
        }

        if (currentTutorialType == TutorialStep.TutorialType.CALCULATOR && step > 12) {
            tutorialStep = 0;
            StaticData.tutorial = false;
            hideTutorial();
            return;
        }

        // Steps without a case keep this TutorialStep with no target view, so the highlight button
        // clicks nothing for them.
        currentTutorial = new TutorialStep(TutorialStep.TutorialType.CALCULATOR, step);

        switch (step) {
            case 0:
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.CALCULATOR, step, calcButton);
                break;
            case 1:
                // Views are looked up in the current fragment's root, so each step expects the
                // screen that the previous step's click opened.
                View interiorButton = getCurrentFragment().getRootView().findViewById(R.id.interiorButton);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.CALCULATOR, step, interiorButton);
                break;
            case 2:
                View exteriorButton = getCurrentFragment().getRootView().findViewById(R.id.exteriorButton);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.CALCULATOR, step, exteriorButton);
                break;
            case 4:
                View shapePager = getCurrentFragment().getRootView().findViewById(R.id.shapePager);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.CALCULATOR, step, shapePager);
                break;
            case 5:
                View goNextButton = getCurrentFragment().getRootView().findViewById(R.id.goNext);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.CALCULATOR, step, goNextButton);
                break;
            case 7:
                ScrollView scrollView = (ScrollView) getCurrentFragment().getRootView().findViewById(R.id.scrollView);
                if (scrollView != null) {
                    // ScrollView.scrollTo clamps to the scroll range, so 2000 scrolls to the end
                    // of any shorter content and brings the lower buttons into view.
                    scrollView.scrollTo(0, 2000);
                }

                View goNextButton2 = getCurrentFragment().getRootView().findViewById(R.id.goNext);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.CALCULATOR, step, goNextButton2);
                break;
            case 12:
                ScrollView scrollView2 = (ScrollView) getCurrentFragment().getRootView().findViewById(R.id.container);
                if (scrollView2 != null) {
                    scrollView2.scrollTo(0, 2000);
                }
                View shareButton = getCurrentFragment().getRootView().findViewById(R.id.summaryShare);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.CALCULATOR, step, shareButton);
                break;
            default:
        }


        hilightMarginTop = findViewById(R.id.hilightMarginTop);
        // Each of the four margin views around the highlight consumes every touch. These touch
        // listeners stay on the same views afterwards, including during the paint tutorial.
        hilightMarginTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        hilightMarginLeft = findViewById(R.id.hilightMarginLeft);
        hilightMarginLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        hilightMarginRight = findViewById(R.id.hilightMarginRight);
        hilightMarginRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        hilightMarginBottom = findViewById(R.id.hilightMarginBottom);
        hilightMarginBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        tutorialView.setVisibility(View.VISIBLE);

        tutorialText.setText(currentTutorial.getDescription());
        // An empty description hides the text view instead of showing an empty box.
        if (currentTutorial.getDescription().length() == 0) {
            tutorialText.setVisibility(View.GONE);
        }
        else {
            tutorialText.setVisibility(View.VISIBLE);
            QuickAnim.fadeIn(tutorialText, 1000, 1f, null);
        }

        nextArrow = findViewById(R.id.nextArrow);
        // Rebound each time a step is shown. The arrow blocks touch, advances the shared step, and
        // shows the next step after 1500 ms before touch returns.
        nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableTouch();
                tutorialStep++;
                hideTutorial();

                if (currentTutorialType == TutorialStep.TutorialType.PAINT) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPaintTutorial(tutorialStep);
                            enableTouch();
                        }
                    }, 1500);
                }
                else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCalculatorTutorial(tutorialStep);
                            enableTouch();
                        }
                    }, 1500);
                }
            }
        });

        // The ring resets to half scale, then animates to 1.2 while sliding by getSlideX. The
        // heights and widths of the top and left margin views move the ring to the target's
        // offset.
        if (currentTutorial.isShowHilight()) {
            tutorialHilightLayout.setVisibility(View.VISIBLE);

            tutorialHilight.setAlpha(1f);
            tutorialHilight.setScaleX(0.5f);
            tutorialHilight.setScaleY(0.5f);
            tutorialHilight.setTranslationX(0);

            tutorialHilightButton.setScaleX(0.5f);
            tutorialHilightButton.setScaleY(0.5f);
            tutorialHilightButton.setTranslationX(0);

            QuickAnim.scaleAndFade(tutorialHilight, 1000, 1.2f, 1.2f, currentTutorial.getSlideX(), 0, 0, -1, null);

            ViewGroup.LayoutParams params = hilightMarginTop.getLayoutParams();
            params.height = currentTutorial.getMarginTop();
            hilightMarginTop.setLayoutParams(params);

            params = hilightMarginLeft.getLayoutParams();
            params.width = currentTutorial.getMarginLeft();
            hilightMarginLeft.setLayoutParams(params);
        } else {
            tutorialHilight.clearAnimation();
            tutorialHilightLayout.setVisibility(View.GONE);
        }

        if (currentTutorial.isShowNextButton()) {
            nextArrow.setVisibility(View.VISIBLE);
            QuickAnim.fadeIn(nextArrow, 1000, 1f, null);
        }
        else {
            nextArrow.setVisibility(View.GONE);
        }

        // The description text and the arrow share the same top margin, so the arrow sits at the
        // text's position.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tutorialText.getLayoutParams();
        layoutParams.setMargins(0, currentTutorial.getDescriptionMarginTop(), 0, 0);
        tutorialText.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) nextArrow.getLayoutParams();
        layoutParams2.setMargins(0, currentTutorial.getDescriptionMarginTop(), 0, 0);
        nextArrow.setLayoutParams(layoutParams2);
    }

    /**
     * Past step 22, the tutorial ends with a dialog. Continue just closes it. Other tutorials
     * marks the paint as already saved, pops two screens through GoBackHandler, cancels pending
     * actions and opens the about guide. Otherwise this builds the paint step's overlay the same
     * way showCalculatorTutorial does, with paint targets.
     */
    public void showPaintTutorial(int step) {

        currentTutorialType = TutorialStep.TutorialType.PAINT;

        if (step > 22) {
            tutorialStep = 0;
            StaticData.tutorial = false;
            hideTutorial();

            final CustomDialog dialog = new CustomDialog("Tutorial",
                    "You have finished the tutorial. Do you want to continue working?", "Continue", "Other tutorials");

            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    PaintMainFragment fragment = (PaintMainFragment)getCurrentFragment();
                    fragment.__forceSetAlreadySave__(true);
                    GoBackHandler.__tutorial__goBack__(2, false);
                    GoBackHandler.cancelAllAction();

                    // AboutFragment replaces the top with no transition, then AboutGuideFragment
                    // is pushed above it with SLIDE_BACK, so back from the guide returns to
                    // AboutFragment.
                    changeToNewFragment(new AboutFragment(), FragmentTransition.NONE, true);
                    changeToNewFragment(new AboutGuideFragment(), FragmentTransition.SLIDE_BACK);
                }
            });

            dialog.show();
            return;
        }

        currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step);

        switch (step) {
            case 0:
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, paintButton);
                break;
            case 2:
                GridView imageSelectionGrid = (GridView) getCurrentFragment().getRootView().findViewById(R.id.galleryGrid);
                // getChildAt returns null when the grid has not laid out any cells yet, which
                // leaves the step with no target to click.
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, imageSelectionGrid.getChildAt(0));
                break;
            case 4:
                View toolSelector = getCurrentFragment().getRootView().findViewById(R.id.paintToolPicker);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, toolSelector);
                break;
            case 6:
                PaintToolsView paintToolsView = (PaintToolsView) getCurrentFragment().getRootView().findViewById(R.id.paintTools);
                View magicWandTool = paintToolsView.getRootView().findViewById(R.id.magicWandTool);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, magicWandTool);
                break;
            case 10:
                ColorPaletteView colorPaletteView = (ColorPaletteView) getCurrentFragment().getRootView().findViewById(R.id.colorPalette);
                TextView colorButton = colorPaletteView.getColorButtons()[0];
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, colorButton);
                break;
            case 13:
                View colorPickerButton = getCurrentFragment().getRootView().findViewById(R.id.paintColorPicker);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, colorPickerButton);
                break;
            case 15:
                View captureButton = getCurrentFragment().getRootView().findViewById(R.id.goCapture);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, captureButton);
                break;
            case 16:
                ColorSchemeView colorSchemeView = (ColorSchemeView) getCurrentFragment().getRootView().findViewById(R.id.colorScheme);
                View uploadImageBtn = colorSchemeView.getRootView().findViewById(R.id.paintToolSchemeRight);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, uploadImageBtn);
                // Step 16 shifts the ring up and left by half the highlight height. With a 120 px
                // dimension, both margins shrink by 60 px so the ring centers on the button.
                int marginTop = currentTutorial.getMarginTop() - StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.tutorial_hilight_height) / 2;
                int marginLeft = currentTutorial.getMarginLeft() - StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.tutorial_hilight_height) / 2;

                currentTutorial.setMarginTop(marginTop);
                currentTutorial.setMarginLeft(marginLeft);
                break;
            case 17:
                View brightnessButton = getCurrentFragment().getRootView().findViewById(R.id.paintBrightness);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, brightnessButton);
                break;
            case 19:
                View toolName = getCurrentFragment().getRootView().findViewById(R.id.paintToolSchemeName);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, toolName);
                break;
            case 21:
                View undoButton = getCurrentFragment().getRootView().findViewById(R.id.paintUndo);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, undoButton);
                break;
            case 22:
                View redoButton = getCurrentFragment().getRootView().findViewById(R.id.paintRedo);
                currentTutorial = new TutorialStep(TutorialStep.TutorialType.PAINT, step, redoButton);
                break;
            default:
        }


        hilightMarginTop = findViewById(R.id.hilightMarginTop);
        // Empty click listeners make the margin views clickable, so taps on them stop there during
        // the paint tutorial.
        hilightMarginTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        hilightMarginLeft = findViewById(R.id.hilightMarginLeft);
        hilightMarginLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        hilightMarginRight = findViewById(R.id.hilightMarginRight);
        hilightMarginRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        hilightMarginBottom = findViewById(R.id.hilightMarginBottom);
        hilightMarginBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tutorialView.setVisibility(View.VISIBLE);

        tutorialText.setText(currentTutorial.getDescription());
        if (currentTutorial.getDescription().length() == 0) {
            tutorialText.setVisibility(View.GONE);
        }
        else {
            tutorialText.setVisibility(View.VISIBLE);
            QuickAnim.fadeIn(tutorialText, 1000, 1f, null);
        }

        nextArrow = findViewById(R.id.nextArrow);
        // Same arrow behavior as in the calculator tutorial, but the next step appears after 1000
        // ms.
        nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableTouch();
                tutorialStep++;

                hideTutorial();

                Handler handler = new Handler();
                if (currentTutorialType == TutorialStep.TutorialType.PAINT) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPaintTutorial(tutorialStep);
                            enableTouch();
                        }
                    }, 1000);
                }
                else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCalculatorTutorial(tutorialStep);
                            enableTouch();
                        }
                    }, 1000);
                }
            }
        });

        if (currentTutorial.isShowHilight()) {
            tutorialHilightLayout.setVisibility(View.VISIBLE);

            tutorialHilight.setAlpha(1f);
            tutorialHilight.setScaleX(0.5f);
            tutorialHilight.setScaleY(0.5f);
            tutorialHilight.setTranslationX(0);

            tutorialHilightButton.setScaleX(0.5f);
            tutorialHilightButton.setScaleY(0.5f);
            tutorialHilightButton.setTranslationX(0);

            QuickAnim.scaleAndFade(tutorialHilight, 1000, 1.2f, 1.2f, currentTutorial.getSlideX(), 0, 0, -1, null);

            ViewGroup.LayoutParams params = hilightMarginTop.getLayoutParams();
            params.height = currentTutorial.getMarginTop();
            hilightMarginTop.setLayoutParams(params);

            params = hilightMarginLeft.getLayoutParams();
            params.width = currentTutorial.getMarginLeft();
            hilightMarginLeft.setLayoutParams(params);
        } else {
            tutorialHilight.clearAnimation();
            tutorialHilightLayout.setVisibility(View.GONE);
        }

        if (currentTutorial.isShowNextButton()) {
            nextArrow.setVisibility(View.VISIBLE);
            QuickAnim.fadeIn(nextArrow, 1000, 1f, null);
        }
        else {
            nextArrow.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tutorialText.getLayoutParams();
        layoutParams.setMargins(0, currentTutorial.getDescriptionMarginTop(), 0, 0);
        tutorialText.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) nextArrow.getLayoutParams();
        layoutParams2.setMargins(0, currentTutorial.getDescriptionMarginTop(), 0, 0);
        nextArrow.setLayoutParams(layoutParams2);
    }

    /**
     * Only hides the overlay; callers reset tutorialStep and StaticData.tutorial themselves when a
     * tutorial ends.
     */
    public void hideTutorial() {
        tutorialView.setVisibility(View.GONE);
    }
}

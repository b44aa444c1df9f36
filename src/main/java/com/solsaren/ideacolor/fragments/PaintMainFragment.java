/*
 * The painting screen: it puts an OpenGL canvas view inside the layout's canvas frame and connects
 * the toolbar, palette, scheme, brightness bar and a color-search child fragment to that canvas's
 * renderer. Work that touches the renderer's GL state is posted with queueEvent, and view changes
 * are posted back with runOnUiThread. Undo/redo counters, the brightness map and the last tool are
 * copied into StaticData when the fragment pauses, and initFragment reads them back when the view
 * is rebuilt. The Done button asks the renderer to save a frame, polls StaticData.savingScreen on
 * a worker thread, then opens a list dialog for export or going home. Back presses go through
 * GoBackHandler actions, which ask for confirmation before leaving unsaved work.
 */
package com.solsaren.ideacolor.fragments;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.ColorPaletteView;
import com.solsaren.ideacolor.customviews.ColorSchemeView;
import com.solsaren.ideacolor.customviews.CustomDialog;
import com.solsaren.ideacolor.customviews.CustomListDialog;
import com.solsaren.ideacolor.customviews.PaintToolsView;
import com.solsaren.ideacolor.customviews.PipetteView;
import com.solsaren.ideacolor.davincii.IDCDispathcer;
import com.solsaren.ideacolor.davincii.IDCGLCanvasRenderer;
import com.solsaren.ideacolor.davincii.IDCGLCanvasSurfaceView;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.InkLibrary;
import com.solsaren.ideacolor.peppermint.TOACustomScheme;
import com.solsaren.ideacolor.subfragments.ColorSearchFragment;
import com.solsaren.ideacolor.utils.ColorHelper;
import com.solsaren.ideacolor.utils.FileManager;
import com.solsaren.ideacolor.utils.FragmentTransition;
import com.solsaren.ideacolor.utils.GoBackHandler;
import com.solsaren.ideacolor.utils.QuickAnim;
import com.solsaren.ideacolor.utils.TitleTextTransition;

import java.util.ArrayList;

/*
    PaintMain Fragment
    - 作品作成画面
 */

public class PaintMainFragment extends BaseFragment implements
        IDCGLCanvasSurfaceView.IDCGLCanvasSurfaceViewDelegate, ToolTipView.OnToolTipViewClickedListener
{


    /**
     * Faded in while the tool selector is open; a tap on it closes the selector.
     */
    private View canvasOverlay;
    /**
     * Created in code by initFragment rather than inflated; every canvas operation in this class
     * goes through it or its renderer.
     */
    private IDCGLCanvasSurfaceView mGLView;
    /**
     * Wrapper added to canvasframe; onFragmentPause sets it GONE.
     */
    private FrameLayout mGLViewContainer;
    private View upperTools;
    /**
     * Holds the four brush-size seekbars; slid down by its own height to hide it and back to 0 to
     * show it.
     */
    private View seekbarContainer;
    /**
     * Tool selector panel. A translationY of 0 means open; any other value means closed, and the
     * tool button's click handler relies on this.
     */
    private View paintToolsOption;
    private ColorSchemeView schemeView;
    private ColorPaletteView paletteView;
    private PaintToolsView paintToolsView;

    /**
     * The four size bars belong to tools 1 to 4 (pen, roller pen, eraser, roller eraser). In every
     * case the brush size is the bar's progress plus 40.
     */
    private SeekBar pentoolSeekbar;
    private SeekBar rollerSeekbar;
    private SeekBar eraserSeekbar;
    private SeekBar rollerEraserSeekbar;

    /**
     * Full overlay for color search; tapping its background triggers a back action.
     */
    private View colorSearchContainer;

    /**
     * Hosts the ColorSearchFragment child; on tablets this inner view slides while the outer
     * container fades.
     */
    private View colorSearchFragmentContainer;

    private View brightnessSeekBarContainer;
    private SeekBar brightnessSeekBar;

    /**
     * Made clickable and focusable only while the brightness bar is shown, so touches on those
     * areas are taken there.
     */
    private View[] preventTouchViewsForBrightnessSeekBar;

    private View paintRedoButton;
    private View paintUndoButton;

    private View savingOverlay;
    private ColorSearchFragment colorSearchFragment;

    private FrameLayout canvasframe;

    private ImageView pickToolButton;
    private ImageView paintBrightnessButton;
    private View pickColorButton;

    private ImageView paintToolPreview;
    private ProgressBar paintToolPreviewProgressBar;
    private PipetteView pipetteView;

    private final int kSaveModeImmediately = 1;
    private final int kSaveModeWhenHidden = 2;
    private final int kBrightnessChangedRedoStackSaveMode = 2;

    /**
     * Index into toolImageList and the renderer's tool numbering: 0 magic wand, 1 pen, 2 roller
     * pen, 3 eraser, 4 roller eraser.
     */
    private int activeToolIndex = 0;
    private boolean resume = false;

    /**
     * These three flags make each show/hide method return early when already in the requested
     * state, so repeated taps don't restart animations or register duplicate back actions.
     */
    private boolean paintToolsShown;
    private boolean colorSearchShown;
    private boolean brightnessSeekBarShown;

    private int[] toolImageList =
            {
                    R.drawable.icon_magicwand,
                    R.drawable.icon_pen,
                    R.drawable.icon_rollerpen,
                    R.drawable.icon_eraser,
                    R.drawable.icon_rollereraser
            };

    private final int NUMBER_OF_AREA_COLORS = 5;
    /**
     * One brightness percentage per palette slot, indexed by StaticData.paletteActiveIndex. It
     * holds the raw seekbar progress and is used to move the seekbar back when the active slot
     * changes, or after undo and redo.
     */
    public float[] mAdjustColorValueInPercent = new float[NUMBER_OF_AREA_COLORS];

    /**
     * Set only after the Done save finishes, or through __forceSetAlreadySave__; when true, the
     * back action leaves without a confirmation dialog.
     */
    private boolean alreadySave = false;

    final boolean kShowGoToCalculatorWhenDone = false;

    /**
     * On phones, the distance the canvas is pushed down while color search is open; upper tools
     * move 15 px further.
     */
    private int paletteHeight;

    /**
     * Kept in a field so onFragmentPause can cancel it and the dialog's cancel button can register
     * the same instance again.
     */
    private GoBackHandler.GoBackAction goBackAction;

    public IDCGLCanvasSurfaceView getGLView()
    {
        return mGLView;
    }

    /**
     * Created lazily by addToolTip; a click on any tooltip removes all of them.
     */
    private ArrayList<ToolTipView> mAllToolTips;

    @Override
    public String getPageName()
    {
        // The title follows colorSearchShown; the show and hide methods call updateTopBar so this
        // value is read again.
        return StaticData.appContext.getResources().getString(colorSearchShown ? R.string.color_search : R.string.paint_page);
    }

    @Override
    public BackButtonType getBackButtonType()
    {
        return BackButtonType.SYMBOI;
    }

    @Override
    public String getBackButtonString()
    {
        return null;
    }


    @Override
    public View.OnClickListener getBackClickListener() {
        return defaultBackClickListener;
    }

    @Override
    public View.OnClickListener getDoneClickListener()
    {
        // Save flow: show the loading view, make the renderer draw a save frame, wait on a worker
        // thread until StaticData.savingScreen turns false, then mark the work saved and show the
        // list dialog filled in below.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // エクスポート処理
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.showLoading();
                    }
                });

                // The flag is raised before the GL event is queued, so the polling thread cannot
                // see a false value left over from earlier. No statement in this class puts it
                // back to false; the wait ends when it is cleared elsewhere.
                StaticData.savingScreen = true;
                // Runs on the GL thread. Pan is reset to the start offsets and zoom to 1.0, so the
                // saved frame shows the whole canvas in its default view and not the user's
                // current zoom.
                mGLView.queueEvent(new Runnable() {
                    public void run() {
                        mGLView.getCanvasRenderer().saveScreen = true;

                        mGLView.getCanvasRenderer().offsetX = mGLView.getCanvasRenderer().startOffsetX;
                        mGLView.getCanvasRenderer().offsetY = mGLView.getCanvasRenderer().startOffsetY;
                        mGLView.getCanvasRenderer().zoomScale = 1.0f;
                        mGLView.requestRender();

                    }
                });
                // Sleeps in 250 ms steps, so it must run on its own thread rather than the UI
                // thread. When the flag drops, all UI updates go back through runOnUiThread.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {

                        while (StaticData.savingScreen) {
                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }

                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.hideLoading();
                                alreadySave = true;
                                mainActivity.showFavoriteToast();
                                StaticData.mainActivity.showCustomListDialog();
                            }
                        });

                    }
                };

                new Thread(run).start();
                // The dialog is cleared and filled right after the thread starts. Its items are in
                // place before the polling thread can show it, because that thread sleeps at least
                // once.
                final CustomListDialog customListDialog = StaticData.mainActivity.getCustomListDialog();

                {
                    // Clearing first keeps repeated Done taps from adding the two items again.
                    customListDialog.clearItemList();

                    customListDialog.setCancelText(StaticData.appContext.getResources().getString(R.string.comm_back));
                }

                // Export item: show loading, choose a target path on a worker thread, call
                // exportPaintToFile on the UI thread, then raise savingScreen again and start the
                // poller that hides the loading view once the flag drops.
                customListDialog.addItem(CustomListDialog.generateItem(
                        StaticData.appContext.getResources().getString(R.string.comm_export_and_share),
                        new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mainActivity.showLoading();
                                    }
                                });

                                // Same 250 ms polling as the save step. It only hides the loading
                                // view and does not reopen the dialog.
                                final Runnable update = new Runnable() {
                                    public void run() {
                                        while (StaticData.savingScreen) {
                                            try {
                                                Log.d("export", "exporting to file...");
                                                Thread.sleep(250);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        mainActivity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                mainActivity.hideLoading();
                                            }
                                        });
                                    }
                                };

                                final Runnable run = new Runnable() {

                                    @Override
                                    public void run() {
                                        // Only a non-template file whose name contains
                                        // "cameraImage" is exported under its own name. Every
                                        // other case, including both template branches, builds the
                                        // same path. For example, a selected name of "a.png" gives
                                        // getPaintPath() + "paintScreen_a.png".
                                        if (StaticData.selectedTemplate < 0) {// if no selectedTemplate
                                            if (StaticData.selectedFileName.contains("cameraImage")) {// camera Image
                                                mainActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        StaticData.mainActivity.exportPaintToFile(StaticData.selectedFileName);
                                                    }
                                                });
                                            }
                                            else {
                                                final String finalPath = FileManager.getPaintPath() +  "paintScreen_" + StaticData.selectedFileName;
                                                mainActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        StaticData.mainActivity.exportPaintToFile(finalPath);
                                                    }
                                                });
                                            }
                                        }
                                        else if (StaticData.selectedTemplate == 0) {
                                            final String finalPath = FileManager.getPaintPath() + "paintScreen_" + StaticData.selectedFileName;
                                            mainActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    StaticData.mainActivity.exportPaintToFile(finalPath);
                                                }
                                            });
                                        }
                                        else {
                                            final String finalPath = FileManager.getPaintPath() + "paintScreen_" + StaticData.selectedFileName;
                                            mainActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    StaticData.mainActivity.exportPaintToFile(finalPath);
                                                }
                                            });
                                        }

                                        // The 250 ms pause comes before the flag is raised. An
                                        // interrupt during the sleep skips both raising the flag
                                        // and starting the poller.
                                        try {
                                            Thread.sleep(250);
                                            StaticData.savingScreen = true;
                                            new Thread(update).start();

                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };

                                new Thread(run).start();

                            }
                        }
                ));

                // Home item: goes back through the activity the same way a system back press
                // would.
                customListDialog.addItem(CustomListDialog.generateItem(
                        StaticData.appContext.getResources().getString(R.string.comm_home),
                        new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.onBackPressed();
                            }
                        }
                ));
            }
        };
    }


    @Override
    public String getDoneButtonString()
    {
        return StaticData.appContext.getResources().getString(R.string.comm_done);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d("oncreate", "PaintMainFragment oncreate saveInstanceState :" + (savedInstanceState == null));

        // Counters are restored only when the system recreates the fragment; the keys match those
        // written in onSaveInstanceState, and missing keys default to 0.
        if (savedInstanceState != null)
        {
            StaticData.redoStep = savedInstanceState.getInt("redoStep", 0);

            StaticData.steps = savedInstanceState.getInt("steps", 0);

        }

        // Registers this instance globally so code outside the class can reach the current paint
        // screen.
        StaticData.paintMainFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d("oncreate", "onCreateView");

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_paint_main, container, false);

        // Each new view starts unsaved, so leaving asks for confirmation until Done finishes.
        alreadySave = false;
        //Update adjust color value
        mAdjustColorValueInPercent = new float[NUMBER_OF_AREA_COLORS];
        // All five slots start at 100 percent.
        for (int i = 0; i < NUMBER_OF_AREA_COLORS; i ++)
        {
            mAdjustColorValueInPercent[i] = 100;
        }
        // Order matters: initInstances binds the views and creates colorSearchFragment, and both
        // initFragment and the capture branch below use them.
        initInstances();
        initFragment();
        paletteView.updateColors();

        // Taken once after a color capture, because the flag is cleared at once. The pipette shows
        // the captured ink at the top left, flies to the active palette button, shrinks and fades.
        // Only then is the ink written into the palette and the canvas colors refreshed.
        if (StaticData.capturedColor) {
            StaticData.capturedColor = false;
            Log.d("ColorSearch", "Capture Detected");
            pipetteView.setTranslationX(0);
            pipetteView.setTranslationY(0);
            pipetteView.setColor(StaticData.currentInk.getColor());
            pipetteView.setVisibility(View.INVISIBLE);
            // Posted so the size change runs after the pipette has been laid out.
            pipetteView.post(new Runnable() {
                @Override
                public void run() {
                    pipetteView.setColorSize(PipetteView.ColorSize.FULL, false, null);

                    pipetteView.setVisibility(View.VISIBLE);
                }
            });
            pipetteView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("ColorSearch", "Starting pipette transition");

                    pipetteView.setVisibility(View.VISIBLE);
                    int[] colorPos = new int[] {0,0};
                    paletteView.getColorButtons()[StaticData.paletteActiveIndex].getLocationOnScreen(colorPos);
                    // The target is the active palette button's screen position plus four margins
                    // to the right and one margin down. For example, if margin_double were 16 px,
                    // a button at (200, 900) gives a target of (264, 916).
                    int margin = getResources().getDimensionPixelOffset(R.dimen.margin_double) * 4;
                    float offset = getResources().getDimensionPixelOffset(R.dimen.margin_double) * 1;
                    colorPos[0] += margin;
                    colorPos[1] += offset;
                    QuickAnim.transitionToXY(pipetteView, colorPos, 500, new QuickAnim.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The palette is changed only after the shrink finishes, so the
                            // palette button changes color at the end of the animation.
                            pipetteView.setColorSize(PipetteView.ColorSize.EMPTY, true, new PipetteView.OnSetSizeFinish() {
                                @Override
                                public void onFinish() {
                                    QuickAnim.fadeOut(pipetteView, true, null);
                                    colorSearchFragment.setSelectedInk(StaticData.currentInk, false);

                                    StaticData.currentPalette.setInkAtIndex(StaticData.currentInk, StaticData.paletteActiveIndex, false);

                                    StaticData.currentPalette.commitPalette();
                                    paletteView.updateColors();
                                    // The current redo mask is reloaded before the new colors are
                                    // pushed to the atlas, then the state is stored with
                                    // saveRedoBitmap, the same call used after scheme and
                                    // color-search changes.
                                    mGLView.getCanvasRenderer().loadCurrentRedoMask();
                                    updateColorPaletteToAtlas();
                                    Log.d("oncreate", "saveRedoBitmap onCreateView paintmainfragment");
                                    mGLView.getCanvasRenderer().saveRedoBitmap();
                                }
                            });
                        }
                    });
                }
            }, 300);


        } else {
            // Without a capture, the pipette takes no space and color search just shows the
            // current ink.
            pipetteView.setVisibility(View.GONE);
            colorSearchFragment.setSelectedInk(StaticData.currentInk, false);
        }

        return rootView;
    }


    private void initInstances()
    {
        // Read once here; used by the phone slide animations in the color-search show method.
        paletteHeight = StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.paint_palette_height);
        colorSearchContainer = rootView.findViewById(R.id.colorSearchContainer);
        colorSearchFragmentContainer = rootView.findViewById(R.id.colorSearchFragmentContainer);
        upperTools = rootView.findViewById(R.id.upperTools);

        paintToolsOption = rootView.findViewById(R.id.paintToolsOption);
        paletteView = (ColorPaletteView) rootView.findViewById(R.id.colorPalette);
        schemeView = (ColorSchemeView) rootView.findViewById(R.id.colorScheme);
        pickColorButton = rootView.findViewById(R.id.paintColorPicker);
        pickToolButton = (ImageView) rootView.findViewById(R.id.paintToolPicker);
        paintToolsView = (PaintToolsView) rootView.findViewById(R.id.paintTools);
        seekbarContainer = rootView.findViewById(R.id.paintSeekbarContainer);
        pentoolSeekbar = (SeekBar) rootView.findViewById(R.id.pentoolBrushsize);
        rollerSeekbar = (SeekBar) rootView.findViewById(R.id.rollerPenBrushsize);
        eraserSeekbar = (SeekBar) rootView.findViewById(R.id.eraserBrushsize);
        rollerEraserSeekbar = (SeekBar) rootView.findViewById(R.id.rollerEraserBrushsize);
        canvasOverlay = rootView.findViewById(R.id.canvasOverlay);

        paintToolPreview = (ImageView) rootView.findViewById(R.id.paintToolPreview);
        paintToolPreviewProgressBar = (ProgressBar) rootView.findViewById(R.id.paintToolPreviewProgressBar);
        paintBrightnessButton = (ImageView) rootView.findViewById(R.id.paintBrightness);
        brightnessSeekBarContainer = rootView.findViewById(R.id.brightnessSeekBarContainer);
        brightnessSeekBar = (SeekBar) rootView.findViewById(R.id.brightnessSeekBar);
        paintUndoButton = rootView.findViewById(R.id.paintUndo);
        paintRedoButton = rootView.findViewById(R.id.paintRedo);
        pipetteView = (PipetteView) rootView.findViewById(R.id.pipetteView);

        savingOverlay = rootView.findViewById(R.id.savingOverlay);
        preventTouchViewsForBrightnessSeekBar = new View[2];
        preventTouchViewsForBrightnessSeekBar[0] = rootView.findViewById(R.id.preventTouchView01ForBrightnessSeeker);
        preventTouchViewsForBrightnessSeekBar[1] = rootView.findViewById(R.id.preventTouchView02ForBrightnessSeeker);

        // Ignored while the loading view is up. The renderer's undo, palette commit and atlas push
        // all run on the GL thread in that order, so the atlas reflects the palette after undo.
        // Afterwards, the brightness bar is moved to the stored percentage for the active slot.
        paintUndoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(StaticData.mainActivity.showLoading) return;
                mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mGLView.getCanvasRenderer().undo();
                        StaticData.currentPalette.commitPalette();
                        updateColorPaletteToAtlas();
                        mGLView.requestRender();

                        // Rebuilds the five default 100 values if the array is null before it is
                        // indexed.
                        if (mAdjustColorValueInPercent == null) {
                            mAdjustColorValueInPercent = new float[] {100, 100, 100, 100, 100};
                        }

                        brightnessSeekBar.setProgress((int) mAdjustColorValueInPercent[StaticData.paletteActiveIndex]);
                    }
                });
            }
        });

        // Mirrors undo, with redo on the renderer; this path has no null check on the percentage
        // array.
        paintRedoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(StaticData.mainActivity.showLoading) return;
                mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mGLView.getCanvasRenderer().redo();
                        StaticData.currentPalette.commitPalette();
                            updateColorPaletteToAtlas();
                        mGLView.requestRender();
                        brightnessSeekBar.setProgress((int) mAdjustColorValueInPercent[StaticData.paletteActiveIndex]);
                    }
                });
            }
        });

        // Initial preview scale is 50 / 100 * 0.4 = 0.2, which matches the pen default of progress
        // 10 plus 40.
        displayBrushSize(50);

        // Only user drags reach the renderer: tool 1 gets 40 + progress. For example, progress 60
        // gives size 100 and a preview scale of 0.4.
        pentoolSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (!fromUser) return;

                mGLView.setBrushSize(1, 40 + progress);
                displayBrushSize(40 + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        // Set by code, so the listener returns at the fromUser check and the renderer's pen size
        // is not changed here; only the bar and later previews show 10.
        pentoolSeekbar.setProgress(10);

        // Same as the pen bar, for tool 2 (roller pen).
        rollerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (!fromUser) return;

                mGLView.setBrushSize(2, 40 + progress);
                displayBrushSize(40 + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        rollerSeekbar.setProgress(10);

        // Same as the pen bar, for tool 3 (eraser).
        eraserSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (!fromUser) return;

                mGLView.setBrushSize(3, 40 + progress);
                displayBrushSize(40 + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        eraserSeekbar.setProgress(10);

        // Same as the pen bar, for tool 4 (roller eraser).
        rollerEraserSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (!fromUser) return;

                mGLView.setBrushSize(4, 40 + progress);
                displayBrushSize(40 + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        rollerEraserSeekbar.setProgress(10);

        // Tapping the tool that is already active only closes the selector. Any other index
        // switches the canvas tool, updates the tinted button icon and shows that tool's preview
        // and size bar.
        paintToolsView.setToolClickListener(new PaintToolsView.OnToolClickListener()
        {
            @Override
            public void onClick(int index)
            {
                if (index == activeToolIndex)
                {
                    hideToolsSelector();
                    return;
                }

                mGLView.changeTool(index);

                showSelectedTool(index);
                displayToolOption(index);

            }
        });

        // Back action while painting. If the work is saved, leave and request garbage collection.
        // If not, a dialog asks: exit leaves, and cancel registers the same action again, so the
        // next back press asks again.
        GoBackHandler.addAction(goBackAction = new GoBackHandler.GoBackAction() {
            @Override
            public void action()
            {
                mainActivity.hideLoading();
                if (alreadySave)
                {
                    mainActivity.onBackPressed();
                    System.gc();
                } else {
                    final CustomDialog saveDialog = new CustomDialog(
                            StaticData.appContext.getResources().getString(R.string.paint_page),
                            StaticData.appContext.getResources().getString(R.string.exit_no_save_dialog),
                            StaticData.appContext.getResources().getString(R.string.comm_exit),
                            StaticData.appContext.getResources().getString(R.string.comm_cancel)
                    );

                    saveDialog.setPositiveClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mainActivity.onBackPressed();
                            saveDialog.dismiss();
                        }
                    });

                    saveDialog.setNegativeClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            GoBackHandler.addAction(goBackAction);
                            saveDialog.dismiss();
                        }
                    });

                    saveDialog.show();

                }
            }
        });

        // Tapping the active slot opens color search. Tapping another slot makes it active,
        // updates currentInk, points the renderer's selection index and color at it, and restores
        // that slot's brightness. Under a TOACustomScheme, a slot whose ink is not active also
        // opens color search at once.
        paletteView.setColorClickListener(new ColorPaletteView.OnColorClickListener()
        {
            @Override
            public void onClick(int index)
            {
                if (index == StaticData.paletteActiveIndex)
                {
                    showColorSearchFragment();
                }
                else
                {
                    StaticData.paletteActiveIndex = index;

                    paletteView.setActiveIndex(StaticData.paletteActiveIndex);

                    StaticData.currentInk = StaticData.currentPalette.libraryInkAtIndex(StaticData.paletteActiveIndex);

                    mGLView.getCanvasRenderer().setSelectedAreaColorIndex(StaticData.paletteActiveIndex);
                    mGLView.getCanvasRenderer().setSelectionColor(StaticData.currentInk.getColor());
                    Log.d("select", "change selection color");

                    if (brightnessSeekBar != null)
                    {
                        Log.d("paletteView", "set brightnessSeeker's value to " + mAdjustColorValueInPercent[StaticData.paletteActiveIndex]);
                        brightnessSeekBar.setProgress((int) mAdjustColorValueInPercent[StaticData.paletteActiveIndex]);

                    }

                    if(StaticData.currentScheme instanceof TOACustomScheme)
                        if(!((TOACustomScheme) StaticData.currentScheme).isInkActiveAtIndex(index))
                            showColorSearchFragment();

                }
            }
        });

        // After a scheme change, the current ink is written back into the active slot, committed
        // and pushed to the canvas, and the state is stored with saveRedoBitmap.
        schemeView.setOnSchemeChangeListener(new ColorSchemeView.OnSchemeChangeListener()
        {
            @Override
            public void onChange(ColorSchemeView.ColorScheme scheme)
            {
                StaticData.currentPalette.setInkAtIndex(StaticData.currentInk, StaticData.paletteActiveIndex, false);

                StaticData.currentPalette.commitPalette();
                paletteView.updateColors();
                updateColorPaletteToAtlas();
                mGLView.getCanvasRenderer().saveRedoBitmap();

            }
        });



        // Opens the capture screen and sets the global flags that record the user came from the
        // color picker and not from favourites.
        pickColorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mainActivity.changeToNewFragment(new ColorCaptureFragment(), FragmentTransition.SHUTTER);
                StaticData.fromColorPicker = true;
                StaticData.fromFavourite = false;
            }
        });

        // The tool button is tinted red on every tap. A non-zero translationY means the selector
        // is closed, so it opens, the brightness bar closes, a redo bitmap is saved and the active
        // tool's size bar appears. Otherwise the selector closes and displayToolOption(-1) slides
        // the size bars away.
        pickToolButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ColorHelper.setImageWithColoredBitmap(pickToolButton, BitmapFactory.decodeResource(StaticData.appContext.getResources(), toolImageList[activeToolIndex]), StaticData.appContext.getResources().getColor(R.color.mainRed));

                if (paintToolsOption.getTranslationY() != 0)
                {
                    paintToolsView.setVisibility(View.VISIBLE);
                    seekbarContainer.setVisibility(View.VISIBLE);
                    showToolsSelector();
                    hideBrightnessSeekBar();
                    mGLView.getCanvasRenderer().saveRedoBitmap();
                    displayToolOption(activeToolIndex);
                }
                else
                {
                    hideToolsSelector();
                    displayToolOption(-1);
                }
            }
        });

        canvasOverlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideToolsSelector();
            }
        });

        // default styling
        ColorHelper.setImageWithColoredBitmap(pickToolButton, BitmapFactory.decodeResource(StaticData.appContext.getResources(), toolImageList[activeToolIndex]), StaticData.appContext.getResources().getColor(R.color.mainRed));
        // Posted so getHeight is measured; the selector then starts hidden below, one full height
        // down.
        paintToolsOption.post(new Runnable() {
            @Override
            public void run() {
                paintToolsOption.setTranslationY(paintToolsOption.getHeight());
            }
        });

        colorSearchFragment = new ColorSearchFragment();
        // When an ink is picked in color search, it goes into the active slot, becomes the
        // renderer's selection color, refreshes the palette and atlas, and is stored with
        // saveRedoBitmap.
        colorSearchFragment.setOnColorChangedAction(new Runnable() {
            @Override
            public void run() {
                StaticData.currentPalette.setInkAtIndex(colorSearchFragment.getSelectedInk(), StaticData.paletteActiveIndex, false);
                StaticData.currentPalette.commitPalette();
                mGLView.getCanvasRenderer().setSelectionColor(colorSearchFragment.getSelectedInk().getColor());
                paletteView.updateColors();
                updateColorPaletteToAtlas();

                mGLView.getCanvasRenderer().saveRedoBitmap();
            }
        });
        // Confirming a color runs the top back action, which is the hide action registered by
        // showColorSearchFragment.
        colorSearchFragment.setSelectedAction(new Runnable() {
            @Override
            public void run() {
                GoBackHandler.goBack();
            }
        });
        // The child fragment is added once per view creation, into the container inflated just
        // above.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.colorSearchFragmentContainer, colorSearchFragment);
        fragmentTransaction.commit();
        colorSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoBackHandler.goBack();
            }
        });

        // Set before the listener is attached, so it does not reach the renderer. Progress 101
        // means an offset of 0 in the listener below.
        brightnessSeekBar.setProgress(101);

        // There is no fromUser check, so setProgress calls from undo, redo and palette changes
        // also write the percentage and the renderer offset. For example, progress 80 stores 80
        // and sends 80 - 101 = -21 for the active slot.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                mAdjustColorValueInPercent[StaticData.paletteActiveIndex] = progress;
                mGLView.getCanvasRenderer().setAdjustColorValueAt(StaticData.paletteActiveIndex, progress - 101);
                mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mGLView.requestRender();

                    }
                });

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // Posted for the measured height; the brightness bar starts hidden below.
        brightnessSeekBarContainer.post(new Runnable() {
            @Override
            public void run() {
                brightnessSeekBarContainer.setTranslationY(brightnessSeekBarContainer.getHeight());
            }
        });

        // Toggles the brightness bar. Closing it re-tints the tool icon and saves a redo bitmap;
        // opening it closes the tool selector.
        paintBrightnessButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (brightnessSeekBarShown)
                {
                    ColorHelper.setImageWithColoredBitmap(pickToolButton, BitmapFactory.decodeResource(StaticData.appContext.getResources(), toolImageList[activeToolIndex]), StaticData.appContext.getResources().getColor(R.color.mainRed));
                    hideBrightnessSeekBar();
                    mGLView.getCanvasRenderer().saveRedoBitmap();
                }
                else
                {
                    showBrightnessSeekBar();
                    hideToolsSelector();
                }
            }
        });

    }

    /**
     * Records the active tool and redraws the tool button with that tool's icon tinted red. The
     * index must be 0 to 4 to stay inside toolImageList.
     */
    public void showSelectedTool(int index) {
        Log.d("saveTool", "index:" + index);
        activeToolIndex = index;
        ColorHelper.setImageWithColoredBitmap(pickToolButton, BitmapFactory.decodeResource(StaticData.appContext.getResources(), toolImageList[activeToolIndex]), StaticData.appContext.getResources().getColor(R.color.mainRed));
    }

    /**
     * The scale is width / 100 * 0.4. Width 50 gives 0.2, width 140 gives 0.56, and the magic
     * wand's 250 gives 1.0.
     */
    private void displayBrushSize(int width)
    {
        float scaleFactor = width / 100.0f * 0.4f;
        paintToolPreview.setScaleX(scaleFactor);
        paintToolPreview.setScaleY(scaleFactor);
    }

    /**
     * The flag makes this run once per opening, and the back action registered here is what closes
     * it. That action also moves selection to slot 0 when a TOACustomScheme slot is left with an
     * inactive ink.
     */
    private void showColorSearchFragment() {
        if(colorSearchShown)
            return;

        colorSearchShown = true;
        mainActivity.updateTopBar(TitleTextTransition.FADE);
        GoBackHandler.addAction(new GoBackHandler.GoBackAction() {
            @Override
            public void action() {
                hideColorSearchFragment();
                if(StaticData.currentScheme instanceof TOACustomScheme && !((TOACustomScheme) StaticData.currentScheme).isInkActiveAtIndex(StaticData.paletteActiveIndex)) {
                    StaticData.paletteActiveIndex = 0;
                    paletteView.setActiveIndex(StaticData.paletteActiveIndex);

                    StaticData.currentInk = StaticData.currentPalette.libraryInkAtIndex(StaticData.paletteActiveIndex);

                    mGLView.getCanvasRenderer().setSelectedAreaColorIndex(StaticData.paletteActiveIndex);
                    mGLView.getCanvasRenderer().setSelectionColor(StaticData.currentInk.getColor());
                    if (brightnessSeekBar != null)
                    {
                        brightnessSeekBar.setProgress((int) mAdjustColorValueInPercent[StaticData.paletteActiveIndex]);
                    }
                }
            }
        });

        // Custom schemes search within the ink library named by the active slot, so only that
        // library is offered.
        if (StaticData.currentScheme instanceof TOACustomScheme) {
            InkLibrary library = InkLibrary.createInkLibraryWithName(StaticData.currentPalette.getInkLibraryNameAtIndex(StaticData.paletteActiveIndex));
            colorSearchFragment.setSelectedInkLibrary(library);
        }
        colorSearchFragment.setSelectedInk(StaticData.currentPalette.libraryInkAtIndex(StaticData.paletteActiveIndex), false);

        colorSearchContainer.clearAnimation();
        // On tablets, the overlay fades in and the inner container slides from -100 to 0. On
        // phones, the overlay slides down from above its own height, and the tools and canvas are
        // pushed down by the palette height.
        if(StaticData.appContext.getResources().getBoolean(R.bool.is_tablet)) {
            colorSearchContainer.setAlpha(0);
            colorSearchContainer.setVisibility(View.INVISIBLE);
            colorSearchFragmentContainer.setTranslationY(-100);
            QuickAnim.fadeIn(colorSearchContainer, 300, 1f, null);
            QuickAnim.slideYAxisTo(colorSearchFragmentContainer, 500, 0f, 1f, null);
        }else {
            colorSearchContainer.setTranslationY(-colorSearchContainer.getHeight());
            colorSearchContainer.setVisibility(View.VISIBLE);
            QuickAnim.slideYAxisTo(colorSearchContainer, 700, 0f, 1f, new QuickAnim.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    colorSearchContainer.setVisibility(View.VISIBLE);
                }
            });
            QuickAnim.slideYAxisTo(upperTools, 700, paletteHeight + 15, 1f, null);
            QuickAnim.slideYAxisTo(canvasframe, 700, paletteHeight, 1f, null);
        }
    }

    /**
     * Reverses the show animation for each layout. On phones, the overlay becomes INVISIBLE only
     * when its slide-up ends, so it stays visible during the animation.
     */
    private void hideColorSearchFragment() {
        if(!colorSearchShown)
            return;
        colorSearchShown = false;
        mainActivity.updateTopBar(TitleTextTransition.FADE);
        if(StaticData.appContext.getResources().getBoolean(R.bool.is_tablet)) {
            QuickAnim.fadeOut(colorSearchContainer, 300, false, null);
            QuickAnim.slideYAxisTo(colorSearchFragmentContainer, 500, 100f, 1f, null);
        }else {
            QuickAnim.slideYAxisTo(canvasframe, 700, 0f, 1f, null);
            QuickAnim.slideYAxisTo(upperTools, 700, 0f, 1f, null);
            QuickAnim.slideYAxisTo(colorSearchContainer, 700, -colorSearchContainer.getHeight(), 1f, new QuickAnim.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    colorSearchContainer.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * The selector slides to 0 and the overlay fades in, so a tap outside the selector closes it.
     */
    private void showToolsSelector() {
        if(paintToolsShown)
            return;
        paintToolsShown = true;
        QuickAnim.slideYAxisTo(paintToolsOption, 500, 0, 1f, null);
        QuickAnim.fadeIn(canvasOverlay, 300, 1, null);
    }

    /**
     * The selector slides back down by its height and the overlay fades out.
     */
    private void hideToolsSelector() {
        if(!paintToolsShown)
            return;
        paintToolsShown = false;
        QuickAnim.slideYAxisTo(paintToolsOption, 500, paintToolsOption.getHeight(), 1f, null);
        QuickAnim.fadeOut(canvasOverlay, 300, true, null);
    }

    /**
     * Index 0 shows the magic wand at full preview scale. Indices 1 to 4 show the round brush head
     * sized from their own bar, using progress plus 40. A negative index, used when closing,
     * leaves the preview as it is.
     */
    private void displayToolOption(int index)
    {
        // seekbar is for pen, rollerpen, eraser, rollereraser
        // pentool has index 1
        // roller pen has index 2
        // eraser has index 3
        // roller eraser has index 4

        int progress = 250;

        if (index == 0)
        {
            paintToolPreview.setImageDrawable(StaticData.appContext.getResources().getDrawable(R.drawable.big_magicwand));
            displayBrushSize(250);
        }
        else if (index > 0)
        {
            paintToolPreview.setImageDrawable(StaticData.appContext.getResources().getDrawable(R.drawable.brushhead100));

            switch (index)
            {
                case 1:
                    progress = pentoolSeekbar.getProgress();
                    break;

                case 2:
                    progress = rollerSeekbar.getProgress();
                    break;

                case 3:
                    progress = eraserSeekbar.getProgress();
                    break;

                case 4:
                    progress = rollerEraserSeekbar.getProgress();
                    break;
            }

            // The same +40 offset as the seekbar listeners, so the preview matches the size the
            // renderer gets; progress 10 gives 50 and a scale of 0.2.
            progress += 40;
            displayBrushSize(progress);
        }

        // Exactly one bar is visible for a brush tool. The container slides in only when it is not
        // already at 0.
        if (index >= 1)
        {
            pentoolSeekbar.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
            rollerSeekbar.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
            eraserSeekbar.setVisibility(index == 3 ? View.VISIBLE : View.INVISIBLE);
            rollerEraserSeekbar.setVisibility(index == 4 ? View.VISIBLE : View.INVISIBLE);

            if(seekbarContainer.getTranslationY() != 0)
                QuickAnim.slideYAxisTo(seekbarContainer, 300, 0, 1f, null);
        }
        else if(seekbarContainer.getVisibility() == View.VISIBLE && seekbarContainer.getTranslationY() != seekbarContainer.getHeight())
        {
            // The slide-out runs only if the container is visible and not already fully down. All
            // bars are hidden only after it ends, so none disappears while still on screen.
            QuickAnim.slideYAxisTo(seekbarContainer, 300, seekbarContainer.getHeight(), 1f, new QuickAnim.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    pentoolSeekbar.setVisibility(View.INVISIBLE);
                    rollerSeekbar.setVisibility(View.INVISIBLE);
                    eraserSeekbar.setVisibility(View.INVISIBLE);
                    rollerEraserSeekbar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * While the bar is open, the brightness icon is tinted, the tool icon loses its tint, the two
     * blocker views take touches, and undo/redo are made unclickable.
     */
    private void showBrightnessSeekBar()
    {
        if(brightnessSeekBarShown)
            return;
        brightnessSeekBarShown = true;
        ColorHelper.setImageWithColoredBitmap(paintBrightnessButton, BitmapFactory.decodeResource(StaticData.appContext.getResources(), R.drawable.brightness), StaticData.appContext.getResources().getColor(R.color.mainRed));
        pickToolButton.setImageDrawable(StaticData.appContext.getResources().getDrawable(toolImageList[activeToolIndex]));
        brightnessSeekBarContainer.setVisibility(View.VISIBLE);

        QuickAnim.slideYAxisTo(brightnessSeekBarContainer, 500, 0, 1f, null);

        for(int i = 0; i < preventTouchViewsForBrightnessSeekBar.length; i++)
        {
            preventTouchViewsForBrightnessSeekBar[i].setClickable(true);
            preventTouchViewsForBrightnessSeekBar[i].setFocusable(true);
        }

        paintUndoButton.setClickable(false);
        paintRedoButton.setClickable(false);

    }

    /**
     * Reverses every change made by the show method, including making undo/redo clickable again.
     */
    private void hideBrightnessSeekBar()
    {
        if(!brightnessSeekBarShown)
            return;
        brightnessSeekBarShown = false;
        paintBrightnessButton.setImageDrawable(StaticData.appContext.getResources().getDrawable(R.drawable.brightness));

        QuickAnim.slideYAxisTo(brightnessSeekBarContainer, 500, brightnessSeekBarContainer.getHeight(), 1f, null);

        for(int i = 0; i < preventTouchViewsForBrightnessSeekBar.length; i++)
        {
            preventTouchViewsForBrightnessSeekBar[i].setClickable(false);
            preventTouchViewsForBrightnessSeekBar[i].setFocusable(false);
        }

        paintUndoButton.setClickable(true);
        paintRedoButton.setClickable(true);
    }

    /**
     * Each of the five slots sends its ink color and a flag to the renderer: 1.0 when the ink's
     * short name contains "loft" in any case, otherwise 0.0. For example, a short name of "Loft 3"
     * gives 1.0. The color values are set on the calling thread; the atlas push and render are
     * queued on the GL thread.
     */
    private void updateColorPaletteToAtlas()
    {
        IDCGLCanvasRenderer renderer = mGLView.getCanvasRenderer();

        for (int i = 0; i < NUMBER_OF_AREA_COLORS; ++i)
        {
            Ink ink = StaticData.currentPalette.libraryInkAtIndex(i);
            String shortName = ink.getShortName();
            float isLoft = 0.0f;
            if (shortName.length() > 0 && shortName.toLowerCase().contains("loft"))
            {
                isLoft = 1.0f;
            }

            renderer.setAreaColorAt(i, ink.getColor(), isLoft);
        }


        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mGLView.getCanvasRenderer().glPushColorMaskAtlas();
                mGLView.requestRender();
            }
        });
    }

    /**
     * Registers a main-looper handler with the dispatcher, then builds the GL view and its
     * container by code. The renderer's counters are seeded before the view is attached to
     * canvasframe.
     */
    private void initFragment()
    {
        Log.d("oncreate", "init paintmainfragment");
        Handler linkedHandler = new Handler(Looper.getMainLooper());
        IDCDispathcer.getInstance().registerUIThreadHandler(linkedHandler);

        mGLViewContainer = new FrameLayout(getContext());
        canvasframe = (FrameLayout) rootView.findViewById(R.id.paintCanvas);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mGLViewContainer.setLayoutParams(params);

        mGLView = new IDCGLCanvasSurfaceView(getContext());
            mGLView.setDelegate(this);
            mGLView.setLayoutParams(params);

        mGLViewContainer.addView(mGLView);
        mGLView.getCanvasRenderer().redoStep = StaticData.redoStep;
        mGLView.getCanvasRenderer().steps = StaticData.steps;
        canvasframe.addView(mGLViewContainer);

        // Posted so it runs after the view is attached. Tools and the palette/scheme views are
        // wired first. When StaticData.steps is above 0, saved work is restored by replaying
        // redoStep, setting the brightness map and selecting the last tool again.
        mGLView.post(new Runnable()
        {
            @Override
            public void run()
            {
                mGLView.setupAllTools();
                mGLView.setMagicWandThresholdIndicator(rootView.findViewById(R.id.thresholdIndicator));
                mGLView.getCanvasRenderer().setColorPaletteView(paletteView);
                mGLView.getCanvasRenderer().setColorSchemeView(schemeView);
                mGLView.setColorPaletteView(paletteView);
                mGLView.setColorSchemeView(schemeView);

                if (StaticData.steps > 0) {
                    Log.d("oncreate", "back from colorpicker");

                    mGLView.getCanvasRenderer().steps = StaticData.steps;
                    mGLView.getCanvasRenderer().redoStep = StaticData.redoStep;
                    mGLView.getCanvasRenderer().doStep(StaticData.redoStep);
                    mGLView.getCanvasRenderer().brightnessMap = StaticData.brightness;
                    // The per-slot bar percentages go back to 100 even though the renderer's
                    // brightness map is restored.
                    mAdjustColorValueInPercent = new float[] {100, 100, 100, 100, 100};
                    activeToolIndex = StaticData.lastTool;
                    mGLView.changeTool(activeToolIndex);
                    showSelectedTool(activeToolIndex);
                    displayToolOption(activeToolIndex);

                    paintToolsView.setActiveIndex(activeToolIndex);


                }


                // Button states are set from the StaticData counters, and the current palette is
                // saved as redo palette 0.
                checkUndoRedo();

                FileManager.saveRedoPalette(0, StaticData.currentPalette);
            }
        });

    }

    @Override
    public void onFragmentResume()
    {
        Log.d("onCreate", "onFragmentResume");
        Log.d("onCreate", "steps:" + StaticData.steps);
    }

    /**
     * The back action is cancelled so it can't fire while the screen is hidden. The renderer's
     * counters, brightness map and tool go into StaticData, where initFragment reads them on
     * return.
     */
    @Override
    public void onFragmentPause()
    {
        Log.d("onCreate", "onFragmentPause");
        super.onFragmentPause();
        GoBackHandler.cancelAction(goBackAction);
        mGLViewContainer.setVisibility(View.GONE);
        StaticData.redoStep = mGLView.getCanvasRenderer().redoStep;
        StaticData.steps = mGLView.getCanvasRenderer().steps;
        StaticData.brightness = mGLView.getCanvasRenderer().brightnessMap;
        StaticData.lastTool = mGLView.getToolIndex();
    }

    /**
     * The counters are written to StaticData and to the bundle; onCreate reads the bundle keys
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Log.d("onCreate", "PaintMainFragment onSaveInstanceState");
        StaticData.redoStep = mGLView.getCanvasRenderer().redoStep;
        StaticData.steps = mGLView.getCanvasRenderer().steps;

        outState.putInt("redoStep", mGLView.getCanvasRenderer().redoStep );
        outState.putInt("steps", mGLView.getCanvasRenderer().steps );

    }

    /**
     * Reads the StaticData counters, not the renderer's. With 0 steps both buttons dim; redoStep
     * == steps dims only redo; redoStep above 0 enables both; redoStep 0 with steps dims only
     * undo. For example, steps 3 and redoStep 1 enable both.
     */
    public void checkUndoRedo() {
        Log.d("oncreate", "checkundoredo redoStep:" + StaticData.redoStep + " steps:" + StaticData.steps);
        StaticData.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StaticData.steps == 0) {
                    paintUndoButton.setAlpha(0.3f);
                    paintRedoButton.setAlpha(0.3f);
                } else if (StaticData.redoStep == StaticData.steps) {
                    paintUndoButton.setAlpha(1.0f);
                    paintRedoButton.setAlpha(0.3f);
                }
                else if (StaticData.redoStep > 0)
                {
                    paintUndoButton.setAlpha(1.0f);
                    paintRedoButton.setAlpha(1.0f);
                }
                else
                {
                    paintUndoButton.setAlpha(0.3f);
                    paintRedoButton.setAlpha(1.0f);
                }
            }
        });
    }

    /**
     * Called by the GL view once loaded; refreshes the palette and scheme on the UI thread,
     * because the call can come from another thread.
     */
    @Override
    public void canvasSurfaceViewDidLoaded(IDCGLCanvasSurfaceView view)
    {
        StaticData.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                paletteView.updateColors();
                schemeView.forceUpdateScheme();

            }
        });
    }

    /**
     * The same refresh as the load callback, open to other callers and always run on the UI
     * thread.
     */
    public void updatePaletteView()
    {
        StaticData.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                paletteView.updateColors();
                schemeView.forceUpdateScheme();

            }
        });
    }

    /**
     * Lets other code mark the work as saved, which makes the back action leave without a dialog.
     */
    public void __forceSetAlreadySave__(boolean enable) {

        alreadySave = enable;
    }

    /**
     * Shows a white tooltip with dark gray text next to the given view, inside the layout's
     * tooltip container, and keeps it so one click can close every tooltip.
     */
    public void addToolTip(View view, String text)
    {
        if (mAllToolTips == null)
        {
            mAllToolTips = new ArrayList<ToolTipView>();
        }
        ToolTipRelativeLayout toolTipRelativeLayout = (ToolTipRelativeLayout) rootView.findViewById(R.id.paintmainTooltipRelativeLayout);
        ToolTip pickColorToolTip = new ToolTip()
                .withText(text)
                .withTextColor(Color.DKGRAY)
                .withColor(Color.WHITE)
                .withShadow()
                .withAnimationType(ToolTip.AnimationType.NONE);
        ToolTipView toolTipView = toolTipRelativeLayout.showToolTipForView(pickColorToolTip, view);
        toolTipView.setOnToolTipViewClickedListener(this);
        mAllToolTips.add(toolTipView);
    }

    /**
     * Any tooltip click removes every tooltip shown so far and empties the list.
     */
    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {
        Log.d("PaintMainFragment", "toolTipView clicked");

        for (int i = 0; i < mAllToolTips.size(); i ++)
        {
            mAllToolTips.get(i).remove();
        }
        mAllToolTips.clear();
    }
}

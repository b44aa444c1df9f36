/*
 * Hosts the color search screen, where the user edits the current shared palette in StaticData one
 * slot at a time and gets undo and redo over numbered palette snapshots. A child
 * ColorSearchFragment supplies the chosen ink, which is written into the active palette slot and
 * then recorded as a new snapshot. The palette view picks the active slot, and the scheme view
 * recolors the palette. On return from color capture, a pipette animation carries the captured
 * color onto the active slot. Back presses pass through a registered GoBackHandler action that
 * asks for confirmation while changes are unsaved.
 */
package com.solsaren.ideacolor.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.ColorPaletteView;
import com.solsaren.ideacolor.customviews.ColorSchemeView;
import com.solsaren.ideacolor.customviews.CustomDialog;
import com.solsaren.ideacolor.customviews.CustomListDialog;
import com.solsaren.ideacolor.customviews.PipetteView;
import com.solsaren.ideacolor.peppermint.InkLibrary;
import com.solsaren.ideacolor.peppermint.Palette;
import com.solsaren.ideacolor.peppermint.TOACustomScheme;
import com.solsaren.ideacolor.subfragments.ColorSearchFragment;
import com.solsaren.ideacolor.utils.FileManager;
import com.solsaren.ideacolor.utils.FragmentTransition;
import com.solsaren.ideacolor.utils.GoBackHandler;
import com.solsaren.ideacolor.utils.QuickAnim;

import java.util.ArrayList;

public class ColorSearchContainerFragment extends BaseFragment {

    private ColorSearchFragment colorSearchFragment;

    private ColorPaletteView paletteView;
    private ColorSchemeView schemeView;
    private ArrayList<Palette> paletteHistoryList;

    private View pickColorButton;
    private View undoButton;
    private View redoButton;

    private View colorSearchContainer;
    /**
     * True while the palette has edits not yet written by Done; it is also set on every view
     * creation, so a fresh screen counts as unsaved.
     */
    private boolean needSave;

    private PipetteView pipetteView;

    private GoBackHandler.GoBackAction goBackAction;

    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.color_search);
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
    public View.OnClickListener getBackClickListener() {return defaultBackClickListener;}

    /**
     * Saves the palette once if needSave is set and clears the flag, then offers a list dialog
     * with export and share, or going home through the activity's back handling.
     */
    @Override
    public View.OnClickListener getDoneClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(needSave) {
                    FileManager.savePalette(StaticData.currentPalette);
                    mainActivity.showFavoriteToast();
                    needSave = false;
                }

                CustomListDialog customListDialog = mainActivity.getCustomListDialog();
                customListDialog.clearItemList();
                customListDialog.setCancelText(StaticData.appContext.getResources().getString(R.string.comm_back));
                customListDialog.addItem(CustomListDialog.generateItem(StaticData.appContext.getResources().getString(R.string.comm_export_and_share), new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.exportPaletteColor();
                    }
                }));
                customListDialog.addItem(CustomListDialog.generateItem(StaticData.appContext.getResources().getString(R.string.comm_home), new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.onBackPressed();
                    }
                }));

                mainActivity.showCustomListDialog();
            }
        };
    }

    @Override
    public String getDoneButtonString() {
        return StaticData.appContext.getResources().getString(R.string.comm_done);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_color_search_container, container, false);

        initInstances();
        return rootView;
    }

    /**
     * Wires the views, adds the child search fragment, plays the capture animation when one is
     * pending, registers back handling and takes the first undo snapshot. This runs on every
     * onCreateView.
     */
    private void initInstances() {
        paletteView = (ColorPaletteView) rootView.findViewById(R.id.colorPalette);
        schemeView = (ColorSchemeView) rootView.findViewById(R.id.colorScheme);

        pickColorButton = rootView.findViewById(R.id.pickColor);
        undoButton = rootView.findViewById(R.id.undo);
        redoButton = rootView.findViewById(R.id.redo);

        colorSearchContainer = rootView.findViewById(R.id.colorSearchFragmentContainer);

        pipetteView = (PipetteView) rootView.findViewById(R.id.pipetteView);

        colorSearchFragment = new ColorSearchFragment();
        // Called when the search fragment's ink changes. The ink goes into the active slot and is
        // committed, currentInk is read back from that slot, and the change is recorded as a redo
        // step.
        colorSearchFragment.setOnColorChangedAction(new Runnable() {
            @Override
            public void run() {
                needSave = true;
                StaticData.currentPalette.setInkAtIndex(colorSearchFragment.getSelectedInk(), StaticData.paletteActiveIndex, false);
                StaticData.currentPalette.commitPalette();
                StaticData.currentInk = StaticData.currentPalette.libraryInkAtIndex(StaticData.paletteActiveIndex);
                paletteView.updateColors();
                saveRedoStep();
            }
        });

        // Makes the tapped slot active and shows its ink in the search fragment. For a
        // TOACustomScheme, the search fragment first switches to the ink library named for that
        // slot, so the ink is looked up in the right library.
        paletteView.setColorClickListener(new ColorPaletteView.OnColorClickListener() {
            @Override
            public void onClick(int i) {
                needSave = true;
                paletteView.setActiveIndex(i);
                StaticData.currentInk = StaticData.currentPalette.libraryInkAtIndex(i);
                StaticData.paletteActiveIndex = i;

                if (StaticData.currentScheme instanceof TOACustomScheme) {
                    InkLibrary library = InkLibrary.createInkLibraryWithName(StaticData.currentPalette.getInkLibraryNameAtIndex(i));
                    colorSearchFragment.setSelectedInkLibrary(library);
                }
                colorSearchFragment.setSelectedInk(StaticData.currentInk, true);
            }
        });

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.colorSearchFragmentContainer, colorSearchFragment);
        transaction.commit();

        schemeView.setOnSchemeChangeListener(new ColorSchemeView.OnSchemeChangeListener() {
            @Override
            public void onChange(ColorSchemeView.ColorScheme colorScheme) {
                needSave = true;
                updateColors();
                saveRedoStep();
            }
        });

        pickColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.changeToNewFragment(new ColorCaptureFragment(), FragmentTransition.SHUTTER);
            }
        });

        needSave = true;
        paletteView.updateColors();

        // The flag is cleared at once so a later recreation of this view does not replay the
        // capture animation.
        if (StaticData.capturedColor) {
            StaticData.capturedColor = false;
            Log.d("ColorSearch", "Capture Detected");
            // The pipette starts at the origin, hidden, with the captured color; the posted
            // runnable grows it to full size after layout and only then shows it.
            pipetteView.setTranslationX(0);
            pipetteView.setTranslationY(0);
            pipetteView.setColor(StaticData.currentInk.getColor());
            pipetteView.setVisibility(View.INVISIBLE);
            pipetteView.post(new Runnable() {
                @Override
                public void run() {
                    pipetteView.setColorSize(PipetteView.ColorSize.FULL, false, null);
                    pipetteView.setVisibility(View.VISIBLE);
                }
            });

            // After 300 ms the pipette moves over 500 ms to the active slot's screen position,
            // shifted by four margins in x and one in y. It then shrinks to empty and fades out,
            // and only then is the captured ink applied and recorded as a step.
            pipetteView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("ColorSearch", "Starting pipette transition");
                    pipetteView.setVisibility(View.VISIBLE);
                    int[] coordinate = {0, 0};
                    paletteView.getColorButtons()[StaticData.paletteActiveIndex].getLocationOnScreen(coordinate);
                    int margin = getResources().getDimensionPixelOffset(R.dimen.margin_double);
                    coordinate[0] += margin * 4;
                    coordinate[1] += margin;

                    QuickAnim.transitionToXY(pipetteView, coordinate, 500L, new QuickAnim.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            pipetteView.setColorSize(PipetteView.ColorSize.EMPTY, true, new PipetteView.OnSetSizeFinish() {
                                @Override
                                public void onFinish() {
                                    QuickAnim.fadeOut(pipetteView, true, null);
                                    colorSearchFragment.setSelectedInk(StaticData.currentInk, true);
                                    updateColors();
                                    saveRedoStep();
                                }
                            });
                        }
                    });
                }
            }, 300L);
        } else {
            // No capture is pending, so the current ink is shown without animation (second
            // argument false).
            pipetteView.setVisibility(View.GONE);
            colorSearchFragment.setSelectedInk(StaticData.currentInk, false);
        }

        goBackAction = new GoBackHandler.GoBackAction() {
            @Override
            public void action() {
                if (needSave) {
                    // With unsaved edits, Exit leaves through the activity's back handling. Cancel
                    // registers this same action with GoBackHandler again and stays on the screen.
                    final CustomDialog dialog = new CustomDialog(StaticData.appContext.getResources().getString(R.string.color_search),
                            StaticData.appContext.getResources().getString(R.string.exit_no_save_dialog),
                            StaticData.appContext.getResources().getString(R.string.comm_exit),
                            StaticData.appContext.getResources().getString(R.string.comm_cancel));

                    dialog.setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mainActivity.onBackPressed();
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GoBackHandler.addAction(goBackAction);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                else {
                    mainActivity.onBackPressed();
                }
            }
        };
        GoBackHandler.addAction(goBackAction);

        // Resets the history so that the saveRedoStep call below stores snapshot 0 with redoStep 0
        // and steps 0, which dims both buttons.
        StaticData.redoStep = -1;
        StaticData.steps = 0;
        checkUndoRedo();
        saveRedoStep();

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undoPalette();
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redoPalette();
            }
        });
    }

    @Override
    public void onFragmentPause() {
        // Unregisters the back action so this fragment stops handling back presses while paused.
        GoBackHandler.cancelAction(goBackAction);
    }

    @Override
    public void onActivityHeightChanged(int newHeight, int prevHeight) {
        if (colorSearchFragment != null) {
            colorSearchFragment.onActivityHeightChanged(newHeight, prevHeight);
        }
    }

    /**
     * Records the current palette as snapshot redoStep+1 and makes it the newest step, which drops
     * any redo steps beyond it. Example: after undoing from step 3 to 1, a new edit writes step 2
     * and sets steps to 2, so old step 3 can't be redone. The file is written in the background,
     * and the buttons refresh once the write is done.
     */
    private void saveRedoStep() {
        StaticData.redoStep++;
        StaticData.steps = StaticData.redoStep;
        // The step number is passed in as the argument, so the background write uses the index
        // taken at this moment even if redoStep changes before it runs.
        new AsyncTask <Integer, Integer, Void>() {
            @Override
            protected Void doInBackground(Integer... integers) {
                if (integers.length > 0) {
                    FileManager.saveRedoPalette(integers[0], StaticData.currentPalette);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                checkUndoRedo();
            }
        }.execute(StaticData.redoStep);
    }

    /**
     * Stops at step 0, the snapshot taken when the screen opened.
     */
    private void undoPalette() {
        if (StaticData.redoStep <= 0) {
            return;
        }
        StaticData.redoStep--;

        loadPaletteStep(StaticData.redoStep);
    }

    /**
     * Stops at steps, the newest snapshot recorded.
     */
    private void redoPalette() {
        if (StaticData.redoStep >= StaticData.steps) {
            return;
        }
        StaticData.redoStep++;

        loadPaletteStep(StaticData.redoStep);
    }

    /**
     * Loads snapshot step in the background, then replaces the shared palette and scheme with it.
     * It recommits the palette, reads currentInk back from the active slot and refreshes every
     * view. It does not change steps, so redo stays possible.
     */
    private void loadPaletteStep(int step) {
        needSave = true;
        new AsyncTask<Integer, Integer, Palette>() {
            @Override
            protected Palette doInBackground(Integer... integers) {
                if (integers.length > 0) {
                    return FileManager.loadRedoPalette(integers[0]);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Palette palette) {
                StaticData.currentPalette = palette;
                StaticData.currentScheme = palette.getScheme();
                StaticData.currentPalette.commitPalette();
                StaticData.currentInk = StaticData.currentPalette.libraryInkAtIndex(StaticData.paletteActiveIndex);
                checkUndoRedo();
                paletteView.updateColors();
                schemeView.forceUpdateScheme();
                colorSearchFragment.setSelectedInk(StaticData.currentInk, true);
            }
        }.execute(step);
    }

    /**
     * Dims a button to 0.3 alpha when it can do nothing. Examples: steps 0 dims both; redoStep 2
     * of steps 2 dims only redo; redoStep 1 of 2 enables both; redoStep 0 of 2 dims only undo.
     */
    private void checkUndoRedo() {
        if (StaticData.steps == 0) {
            undoButton.setAlpha(0.3f);
            redoButton.setAlpha(0.3f);
        }
        else if (StaticData.redoStep == StaticData.steps) {
            undoButton.setAlpha(1.f);
            redoButton.setAlpha(0.3f);
        }
        else if (StaticData.redoStep > 0) {
            undoButton.setAlpha(1.f);
            redoButton.setAlpha(1.f);
        }
        else {
            undoButton.setAlpha(0.3f);
            redoButton.setAlpha(1.f);
        }
    }

    /**
     * Writes currentInk into the active slot and redraws the palette. Used after a scheme change
     * and after the captured color is applied.
     */
    private void updateColors() {
        StaticData.currentPalette.setInkAtIndex(StaticData.currentInk, StaticData.paletteActiveIndex, false);
        StaticData.currentPalette.commitPalette();
        paletteView.updateColors();
    }
}

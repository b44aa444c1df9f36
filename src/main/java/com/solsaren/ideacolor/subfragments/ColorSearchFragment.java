/*
 * Lets the user choose an ink in three ways. Typing in the search box filters a result list.
 * Scrolling a horizontal fandeck list picks a color directly. Opening a side panel chooses a
 * product library. Every pick stores the ink in selectedInk and then runs onColorChangedAction.
 * Search and fandeck picks also run selectedAction. A library pick rewrites the shared StaticData
 * product, library, ink, scheme and palette, then commits the palette and closes the panel through
 * GoBackHandler. While the fandeck scrolls, a seek bar mirrors its position and can also drive it,
 * and flags decide which of the two leads.
 */
package com.solsaren.ideacolor.subfragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.InkLibrary;
import com.solsaren.ideacolor.peppermint.Scheme;
import com.solsaren.ideacolor.peppermint.TOACatalogLibrary;
import com.solsaren.ideacolor.peppermint.TOACustomScheme;
import com.solsaren.ideacolor.peppermint.TOALibrary;
import com.solsaren.ideacolor.peppermint.TOAPresetScheme;
import com.solsaren.ideacolor.utils.AfterTextChangeListener;
import com.solsaren.ideacolor.utils.ColorSearchResultAdapter;
import com.solsaren.ideacolor.utils.DeviceManager;
import com.solsaren.ideacolor.utils.FandeckAdapter;
import com.solsaren.ideacolor.utils.GoBackHandler;
import com.solsaren.ideacolor.utils.ProductLibraryAdapter;
import com.solsaren.ideacolor.utils.QuickAnim;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

public class ColorSearchFragment extends BaseFragment {
    private View showCatalogButton;
    private ViewGroup rootView;
    private View colorProductContainer;
    private ColorProductFragment colorProductFragment;
    private EditText searchBox;
    private ColorSearchResultAdapter searchAdapter;
    private ListView searchResultList;
    private View searchBackground;
    private View cancelSearch;
    private FandeckAdapter fandeckAdapter;
    private HListView fandeckListView;
    /**
     * Runs after a search result or fandeck color is picked, always after onColorChangedAction.
     */
    private Runnable selectedAction;
    /**
     * Runs after each ink change, including after a product library is chosen in the side panel.
     */
    private Runnable onColorChangedAction;
    /**
     * May be set before the view exists; initInstances hands it to the new fandeck adapter if it
     * is already non-null.
     */
    private Ink selectedInk;


    private SeekBar seekBar;
    private View seekBarContainer;
    /**
     * True while a finger is on the seek bar, so the list going idle does not start hiding the bar
     * under the user.
     */
    private boolean doNotHideSeekBar;
    /**
     * Position the seek bar shows; during a user drag it holds the drag target rather than the
     * list's first visible item.
     */
    private int seekTarget;
    /**
     * Set when a seek bar drag starts. It is cleared once the list reaches seekTarget or the list
     * is touched, so the in-flight scroll does not pull the thumb back.
     */
    private boolean userSeeking;
    /**
     * Last scroll state reported by the fandeck, checked when a seek bar drag ends.
     */
    private int fandeckScrollState;

    public void setSelectedAction(Runnable selectedAction) {
        this.selectedAction = selectedAction;
    }

    public void setOnColorChangedAction(Runnable action) {
        this.onColorChangedAction = action;
    }

    public Ink getSelectedInk() {
        return selectedInk;
    }

    /**
     * Before the view is created only the field changes; initInstances later applies it with
     * followColor false.
     */
    public void setSelectedInk(Ink ink, boolean followColor) {
        selectedInk = ink;
        if (fandeckAdapter != null) {
            fandeckAdapter.setSelectedInk(ink, followColor);
        }
    }

    /**
     * Has no effect until onCreateView has built the fandeck adapter.
     */
    public void setSelectedInkLibrary(InkLibrary inkLibrary) {
        if (fandeckAdapter != null) {
            fandeckAdapter.setInkLibrary(inkLibrary);
        }
    }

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
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_color_search, container, false);
        initInstances();
        // Keeps the soft keyboard closed when the page first opens.
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return rootView;
    }

    private void initInstances() {
        showCatalogButton = rootView.findViewById(R.id.showColorProduct);
        colorProductContainer = rootView.findViewById(R.id.colorProductContainer);
        searchBox = (EditText) rootView.findViewById(R.id.searchBox);
        searchBackground = rootView.findViewById(R.id.searchBackground);
        cancelSearch = rootView.findViewById(R.id.cancelSearch);
        searchResultList = (ListView) rootView.findViewById(R.id.searchResultList);
        seekBarContainer = rootView.findViewById(R.id.colorSeekBarContainer);
        seekBar = (SeekBar) rootView.findViewById(R.id.colorSeekBar);
        fandeckListView = (HListView) rootView.findViewById(R.id.fandeckListView);

        showCatalogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: a hidden panel is opened, and a visible one is closed through
                // goBack, which runs the slide-out action registered below.
                if (colorProductContainer.getVisibility() != View.VISIBLE) {
                    onSearchUnfocused();
                    // Registered before the slide-in so that the back key, or the goBack after a
                    // selection, slides the panel off to the left and sets it GONE.
                    GoBackHandler.addAction(new GoBackHandler.GoBackAction() {
                        @Override
                        public void action() {
                            QuickAnim.slideInXAxisTo(colorProductContainer, 500, -rootView.getMeasuredWidth(), false, new QuickAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    colorProductContainer.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                    // The child fragment and its listener are created and attached only on the
                    // first opening; later openings reuse them.
                    if (colorProductFragment == null) {
                        colorProductFragment = new ColorProductFragment();
                        colorProductFragment.setOnSelected(new ColorProductFragment.OnProductSelected() {
                            @Override
                            public void onSelected(ProductLibraryAdapter.LibraryItem item) {
                                onSearchUnfocused();
                                InkLibrary inkLibrary = item.getLibrary();
                                if (inkLibrary != null) {
                                    Log.d("Library", "Selected: " + inkLibrary.getName());
                                    StaticData.currentCalculatorProduct = item.getProduct();
                                    StaticData.currentInkLibrary = inkLibrary;

                                    StaticData.currentPalette.setLibrary(StaticData.currentInkLibrary);

                                    // Custom scheme: only the palette slot at paletteActiveIndex
                                    // changes, taking the ink at the same position in the new
                                    // library, read row-major. For example, index 7 with 3 columns
                                    // reads row 2, column 1. The library name is also stored for
                                    // that slot.
                                    if (StaticData.currentScheme.getName().compareTo("TOA Custom") == 0) {
                                        TOACustomScheme customScheme = (TOACustomScheme) StaticData.currentScheme;

                                        int index = StaticData.paletteActiveIndex;
                                        int cols = inkLibrary.numberOfColumns();
                                        StaticData.currentPalette.setInkAtIndex(
                                                inkLibrary.inkAt(index / cols, index % cols), index, false);

                                        StaticData.currentInk = StaticData.currentPalette.inkAtIndex(StaticData.paletteActiveIndex);

                                        StaticData.currentPalette.setScheme(StaticData.currentScheme);
                                        StaticData.currentPalette.setInkLibraryNameAtIndex(StaticData.paletteActiveIndex, inkLibrary.getName());
                                    } else {
                                        // Other schemes: the current ink is mapped to its
                                        // counterpart in the new library, and the scheme is
                                        // rebuilt from its name and reattached to the palette.
                                        selectedInk = StaticData.currentInkLibrary.libraryInkWithInk(selectedInk);
                                        StaticData.currentInk = selectedInk;

                                        StaticData.currentScheme = Scheme.schemeWithName(StaticData.currentScheme.getName());

                                        StaticData.currentPalette.setScheme(StaticData.currentScheme);
                                        if (StaticData.currentScheme instanceof TOAPresetScheme) {
                                            ((TOAPresetScheme) StaticData.currentScheme).setPalette(StaticData.currentPalette);
                                        }
                                    }

                                    // Commits once, after either branch has changed the palette.
                                    StaticData.currentPalette.commitPalette();

                                    fandeckAdapter.setInkLibrary(inkLibrary);
                                }
                                // Runs even when the item has no library; goBack then closes the
                                // panel through the action registered on opening.
                                if (onColorChangedAction != null) {
                                    onColorChangedAction.run();
                                }
                                GoBackHandler.goBack();

                            }
                        });

                        FragmentManager fm = getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(R.id.colorProductContainer, colorProductFragment);
                        ft.commit();

                    }

                    // Made visible before sliding in, because the slide-out leaves the panel GONE.
                    colorProductContainer.setVisibility(View.VISIBLE);
                    QuickAnim.slideInXAxisTo(colorProductContainer, 500, 0, false, null);
                } else {
                    GoBackHandler.goBack();
                }
            }
        });

        searchAdapter = new ColorSearchResultAdapter();
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedInk = searchAdapter.getItem(position);
                // Clearing the text fires the text listener, which reruns the search with an empty
                // query.
                searchBox.setText("");
                onSearchUnfocused();
                // Passing true makes the fandeck follow the chosen color.
                fandeckAdapter.setSelectedInk(selectedInk, true);
                if (onColorChangedAction != null) {
                    onColorChangedAction.run();
                }
                if (selectedAction != null) {
                    selectedAction.run();
                }
            }
        });

        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacts only when the finger lifts; returning false still lets the EditText take
                // focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onSearchFocused();
                }
                return false;
            }
        });

        searchBox.addTextChangedListener(new AfterTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                searchAdapter.search(s.toString());
            }
        });
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchUnfocused();
            }
        });
        searchBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the dimmed background behaves exactly like the cancel button.
                cancelSearch.callOnClick();
            }
        });

        InkLibrary inkLibrary = StaticData.currentInkLibrary;

        // A custom scheme keeps a library name for each palette slot, so the fandeck opens on the
        // active slot's library instead of the global one.
        if (StaticData.currentPalette.getScheme() instanceof TOACustomScheme) {
            int index = StaticData.paletteActiveIndex;
            inkLibrary = InkLibrary.createInkLibraryWithName(StaticData.currentPalette.getInkLibraryNameAtIndex(index));
        }

        fandeckAdapter = new FandeckAdapter(fandeckListView, inkLibrary);
        if (selectedInk != null) {
            fandeckAdapter.setSelectedInk(selectedInk, false);
        }
        fandeckAdapter.setOnColorPickedListener(new FandeckAdapter.OnColorPickedListener() {
            @Override
            public void onColorPicked(FandeckAdapter.ColorPos pos) {
                selectedInk = fandeckAdapter.getSelectedInk();
                if (onColorChangedAction != null) {
                    onColorChangedAction.run();
                }
                if (selectedAction != null) {
                    selectedAction.run();
                }
            }
        });

        // The range comes from a fresh TOALibrary's row count, whichever library the fandeck
        // shows.
        seekBar.setMax(new TOALibrary().numberOfRows());

        fandeckListView.setOnScrollListener(new AbsHListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
                fandeckScrollState = scrollState;
                // Dragging or flinging shows the bar. Going idle starts the delayed hide unless
                // the user is holding the bar.
                switch (scrollState) {
                    case AbsHListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsHListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        showColorSeekBar();
                        break;
                    case AbsHListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (!doNotHideSeekBar) {
                            willHideColorSeekBar();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Trace: the user drags to 40, so seekTarget is 40 and userSeeking is true. While
                // the first visible item scrolls through 20 to 39, the bar stays at 40. When it
                // reaches 40, userSeeking clears and the bar follows the list again.
                if (!userSeeking) {
                    seekTarget = firstVisibleItem;
                }
                if (seekTarget == firstVisibleItem) {
                    userSeeking = false;
                }
                seekBar.setProgress(seekTarget);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The offset centers one fandeck item: with a list width of 1000 and an item
                    // width of 200, the item's left edge lands at 400.
                    fandeckListView.smoothScrollToPositionFromLeft(progress,
                            (fandeckListView.getWidth() - getResources().getDimensionPixelSize(R.dimen.fandeck_width)) / 2, 1);
                    seekTarget = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userSeeking = true;
                doNotHideSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doNotHideSeekBar = false;
                // If the list has already stopped, hiding starts now; otherwise the next idle
                // event starts it.
                if (fandeckScrollState == AbsHListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    willHideColorSeekBar();
                }
            }
        });

        fandeckListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hands control back to it, so the bar follows the list's
                // position.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    userSeeking = false;
                }
                return false;
            }
        });

        // A single instance is both added and cancelled, so cancelAction in onSearchUnfocused can
        // match the one onSearchFocused registered.
        hideSearchOnBackPressed = new GoBackHandler.GoBackAction() {
            @Override
            public void action() {
                onSearchUnfocused();
            }
        };

        // Posted because the measured width is only known after layout; it parks the product panel
        // one full width to the left.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                colorProductContainer.setTranslationX(-rootView.getMeasuredWidth());
            }
        });
        seekBarContainer.setTranslationY(-seekBarContainer.getMeasuredHeight());
    }

    @Override
    public void onActivityHeightChanged(int old, int newHeight) {
        // Pads the bottom of the result list by the height change minus a tool margin. For
        // example, a height going from 1000 to 1600 with a margin of 100 gives 500. A shrink gives
        // a negative value, which is raised to margin_triple.
        int height = newHeight - old - StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.color_search_tool_margin);
        if (height < StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.margin_triple)) {
            height = StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.margin_triple);
        }
        searchResultList.setPadding(0, 0, 0, height);
    }

    private GoBackHandler.GoBackAction hideSearchOnBackPressed;
    /**
     * Keeps focus and unfocus idempotent, so the back action is registered at most once.
     */
    private boolean searchFocused;

    private void onSearchFocused() {
        if (searchFocused) {
            return;
        }
        searchFocused = true;
        GoBackHandler.addAction(hideSearchOnBackPressed);
        QuickAnim.expandViewWidth(cancelSearch, 300, true, null);
        QuickAnim.fadeIn(searchBackground, 300, 1, null);
    }

    /**
     * Returns at once when the search is not focused, so the many callers can invoke it freely.
     * Otherwise it removes the back action, clears the query and hides the keyboard.
     */
    private void onSearchUnfocused() {
        if (!searchFocused) {
            return;
        }
        searchFocused = false;
        GoBackHandler.cancelAction(hideSearchOnBackPressed);
        searchBox.setText("");

        QuickAnim.collapseViewWidth(cancelSearch, 300, true, true, null);
        QuickAnim.fadeOut(searchBackground, 300, true, null);
        DeviceManager.hideSoftKeyboard();
    }

    private void showColorSeekBar() {
        // Catalog libraries never show the seek bar.
        if (StaticData.currentInkLibrary instanceof TOACatalogLibrary) {
            seekBarContainer.setVisibility(View.GONE);
            return;
        }
        seekBarContainer.setVisibility(View.VISIBLE);
        QuickAnim.slideYAxisTo(seekBarContainer, 300, 0, 1, null);
    }

    /**
     * Eases the bar to fully shown in 100 ms, waits 800 ms, then slides it up by its own height
     * over 700 ms and sets it GONE. clearAnimation first stops any slide that is running, and the
     * call does nothing when the bar is not visible.
     */
    private void willHideColorSeekBar() {
        if (seekBarContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        seekBarContainer.clearAnimation();
        QuickAnim.slideYAxisTo(seekBarContainer, 100, 0, 1, new QuickAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                QuickAnim.delay(seekBarContainer, 800, new QuickAnim.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        QuickAnim.slideYAxisTo(seekBarContainer, 700, -seekBarContainer.getMeasuredHeight(), 1, new QuickAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                seekBarContainer.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }
        });
    }

}

/*
 * Lets the user choose between interior and exterior shape lists, page through the shapes of the
 * chosen list in a ViewPager, and confirm one. The isInterior and activeIndex fields drive the
 * screen. The toggle buttons and page listener change them, and initViewWithData rebuilds the
 * adapter, indicator and button styling from them. Both fields are saved and restored so a
 * recreated fragment reopens the same list and page. Confirming writes the chosen shape and a
 * default measure data list into StaticData before switching to CalcMeasureFragment.
 */
package com.solsaren.ideacolor.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.calculator.CalculatorShape;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.ViewPagerIndicator;
import com.solsaren.ideacolor.utils.CalcMeasureData;
import com.solsaren.ideacolor.utils.FragmentTransition;

import java.util.ArrayList;

public class CalcShapeFragment extends BaseFragment {

    /**
     * Picks which shape list the adapter shows. It is true from the constructor unless onCreate
     * restores a saved value.
     */
    private boolean isInterior;
    private TextView interiorButton;
    private TextView exteriorButton;
    private ViewPager pager;
    private ViewPagerIndicator indicator;
    private View goNextButton;

    private ShapePagerAdapter adapter;

    /**
     * Position of the visible page. onPageSelected updates it, and switching the list resets it to
     * 0. It is saved with the instance state so initViewWithData can return to that page.
     */
    private int activeIndex;

    public CalcShapeFragment() {
        super();
        this.isInterior = true;
    }

    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.calc_shape_page);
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
    public View.OnClickListener getDoneClickListener() {
        return null;
    }

    @Override
    public String getBackButtonString() {
        return null;
    }

    @Override
    public String getDoneButtonString() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putBoolean("isInterior", isInterior);
        outState.putInt("activeIndex", activeIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A bundle is present only when the fragment is recreated. Otherwise the constructor's
        // true and the int default of 0 stay in place.
        if (savedInstanceState != null) {
            this.isInterior = savedInstanceState.getBoolean("isInterior", true);
            this.activeIndex = savedInstanceState.getInt("activeIndex", 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView must be assigned before initInstances, which looks up every child view inside
        // it.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_calc_shape, container, false);

        initInstances();

        return rootView;
    }

    public TextView getInteriorButton() {
        return interiorButton;
    }

    public TextView getExteriorButton() {
        return exteriorButton;
    }

    private void initInstances() {

        interiorButton = (TextView) rootView.findViewById(R.id.interiorButton);
        exteriorButton = (TextView) rootView.findViewById(R.id.exteriorButton);

        pager = (ViewPager) rootView.findViewById(R.id.shapePager);
        indicator = (ViewPagerIndicator) rootView.findViewById(R.id.shapePagerIndicator);

        goNextButton = rootView.findViewById(R.id.goNext);
        interiorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returning early keeps a tap on the already active toggle from rebuilding the
                // adapter and throwing away the current page.
                if (isInterior) {
                    return;
                }
                isInterior = true;
                // Reset because the two lists differ in length. For example, exterior page 5 would
                // be out of range for the three interior shapes.
                activeIndex = 0;
                initViewWithData();
            }
        });

        exteriorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isInterior) {
                    return;
                }
                isInterior = false;
                activeIndex = 0;
                initViewWithData();
            }
        });

        goNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The index from pager.getCurrentItem is resolved against the adapter built by the
                // latest initViewWithData, so it maps into the list currently shown.
                StaticData.currentCalculatorShape = adapter.getShape(pager.getCurrentItem());
                // A fresh list replaces any measure data left from an earlier shape.
                StaticData.currentMeasureDataList = new ArrayList<>();

                // Build the default measure data for every slider and yes/no row of the chosen shape
                CalculatorShape.Section[] sections = StaticData.currentCalculatorShape.getSections();
                for (CalculatorShape.Section section : sections) {
                    CalculatorShape.Row[] rows = section.getRows();
                    for (CalculatorShape.Row row : rows) {
                        // Entries follow section order and then row order. Rows that are neither
                        // SliderRow nor YesRow add nothing to the list.
                        if (row instanceof CalculatorShape.Row.SliderRow) {
                            // Name and short unit strings are resolved here, so the stored data
                            // holds text rather than resource ids.
                            StaticData.currentMeasureDataList.add(new CalcMeasureData.CalcMeasureDataDimen(row.getVariableType(), getResources().getString(row.getNameStringId()), getResources().getString(row.getShortUnitStringId()), row.getDefaultValue()));
                        }
                        if (row instanceof CalculatorShape.Row.YesRow) {
                            StaticData.currentMeasureDataList.add(new CalcMeasureData.CalcMeasureDataCheck(row.getVariableType(), getResources().getString(row.getNameStringId()), row.isDefaultBoolean()));
                        }
                    }
                }
                mainActivity.changeToNewFragment(new CalcMeasureFragment(), FragmentTransition.SLIDE_NEXT);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps activeIndex in step with swiping, so the saved state and the indicator
                // reflect the page actually shown.
                activeIndex = position;
                indicator.setActiveItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Runs after all listeners are registered, to fill the pager for the restored or default
        // list.
        initViewWithData();

    }

    private void initViewWithData() {
        // A new adapter is built on each call. The indicator count is taken from it before the
        // page is moved to activeIndex.
        adapter = new ShapePagerAdapter(isInterior);
        pager.setAdapter(adapter);
        indicator.setNumberOfIndicator(adapter.getCount());
        pager.setCurrentItem(activeIndex);

        // The active toggle gets white text on a filled rounded rect, and the other gets green
        // text on a bordered one.
        if (isInterior) {
            interiorButton.setTextColor(getResources().getColor(R.color.white));
            interiorButton.setBackground(getResources().getDrawable(R.drawable.rounded_green_rect));
            exteriorButton.setTextColor(getResources().getColor(R.color.mainGreen));
            exteriorButton.setBackground(getResources().getDrawable(R.drawable.rounded_green_border));
        } else {
            exteriorButton.setTextColor(getResources().getColor(R.color.white));
            exteriorButton.setBackground(getResources().getDrawable(R.drawable.rounded_green_rect));
            interiorButton.setTextColor(getResources().getColor(R.color.mainGreen));
            interiorButton.setBackground(getResources().getDrawable(R.drawable.rounded_green_border));
        }
    }

    class ShapePagerAdapter extends PagerAdapter {

        CalculatorShape[] itemList;

        public ShapePagerAdapter(boolean isInterior) {
            if (isInterior) {
                // Interior has three shapes and exterior six. The array order defines page
                // positions and therefore what getShape returns.
                itemList = new CalculatorShape[]{CalculatorShape.CalculatorShapeBox, CalculatorShape.CalculatorShapeLshape, CalculatorShape.CalculatorShapeCustom};
            } else {
                itemList = new CalculatorShape[]{CalculatorShape.CalculatorShapeExbox, CalculatorShape.CalculatorShapeExlshape, CalculatorShape.CalculatorShapeExtriangle, CalculatorShape.CalculatorShapeExpyramid, CalculatorShape.CalculatorShapeExlpyramid, CalculatorShape.CalculatorShapeExcustom};
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The view is inflated with no parent and then added to the container by hand. The
            // same view is returned as the page key.
            View view = View.inflate(getContext(), R.layout.shape_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setImageDrawable(getResources().getDrawable(itemList[position].getImgId()));
            TextView textView = (TextView) view.findViewById(R.id.name);
            textView.setText(getResources().getString(itemList[position].getStringId()));

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return itemList.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same string resource as the name label in instantiateItem.
            return getResources().getString(this.itemList[position].getStringId());
        }

        /**
         * index must lie between 0 and getCount() minus 1. Any other value throws
         * ArrayIndexOutOfBoundsException.
         */
        public CalculatorShape getShape(int index) {
            return this.itemList[index];
        }

    }
}

package com.solsaren.ideacolor.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.solsaren.ideacolor.R;

/**
 * A row of dots under a pager, one per page; the dot of the current page is selected (green).
 */
public class ViewPagerIndicator extends LinearLayout {

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Rebuilds the dots for count pages and selects the first. */
    public void setNumberOfIndicator(int count) {
        removeAllViews();
        // margin_single sets both the dot size and the gap between dots. Each dot gets half of it
        // on either side, so neighbours are one full size apart.
        int size = getResources().getDimensionPixelOffset(R.dimen.margin_single);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.calc_indicator_dot);
            addView(dot);
        }
        // With a count of 0 there are no dots, and setActiveItem ignores position 0.
        setActiveItem(0);
    }

    /** Selects the dot at position and clears the others; a position without a dot is ignored. */
    public void setActiveItem(int position) {
        if (position < 0 || position >= getChildCount()) return;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}

/*
 * Stand-in for the HListView library (horizontal ListView; not served by any registry here),
 * written from its callers in com.solsaren.ideacolor: only the members they call.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Horizontal list: shows the adapter's item views side by side, each as tall as the list and as
 * wide as it measures itself, and creates views only for the items in sight, reusing those that
 * scroll out. All items are taken to be as wide as the first one.
 */
public class HListView extends AbsHListView {

    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };
    private boolean dataChanged;
    private int itemWidth;
    /** Views on screen by adapter position. */
    private final SparseArray<View> activeViews = new SparseArray<View>();
    private final ArrayList<View> scrapViews = new ArrayList<View>();

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        removeAllViewsInLayout();
        activeViews.clear();
        scrapViews.clear();
        itemWidth = 0;
        scrollPosition = 0;
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        dataChanged = true;
        requestLayout();
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    protected int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dataChanged) {
            dataChanged = false;
            // Rebinds the views in sight to their (possibly changed) items.
            for (int i = activeViews.size() - 1; i >= 0; i--) {
                int position = activeViews.keyAt(i);
                View view = activeViews.valueAt(i);
                if (position < getItemCount()) {
                    bindView(position, view);
                } else {
                    recycle(position, view);
                }
            }
            if (itemWidth == 0 && getItemCount() > 0) {
                View first = activeViews.get(0);
                if (first == null) {
                    first = obtainView(0);
                    recycle(0, first);
                }
                itemWidth = first.getMeasuredWidth();
            }
            scrollPosition = clamp(scrollPosition);
            layoutItems();
            reportScroll();
        } else {
            // Items may have asked for a new layout or the list's height may have changed.
            for (int i = 0; i < activeViews.size(); i++) {
                measureItem(activeViews.valueAt(i));
            }
            layoutItems();
        }
        runPendingScroll();
    }

    @Override
    protected void layoutItems() {
        int count = getItemCount();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int first = 0;
        int last = -1;
        if (itemWidth > 0 && count > 0) {
            first = scrollPosition / itemWidth;
            last = Math.min((scrollPosition + contentWidth - 1) / itemWidth, count - 1);
        }
        for (int i = activeViews.size() - 1; i >= 0; i--) {
            int position = activeViews.keyAt(i);
            if (position < first || position > last) {
                recycle(position, activeViews.valueAt(i));
            }
        }
        int top = getPaddingTop();
        for (int position = first; position <= last; position++) {
            View view = activeViews.get(position);
            if (view == null) {
                view = obtainView(position);
            }
            int left = getPaddingLeft() + position * itemWidth - scrollPosition;
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    /** Gets the item view for position from the adapter, reusing a scrapped view, and adds it. */
    private View obtainView(int position) {
        // Any scrapped view goes to any position here. The library keeps scrapped views apart by
        // getItemViewType, which this stub never asks.
        View scrap = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = adapter.getView(position, scrap, this);
        addItem(position, view);
        return view;
    }

    /** Binds a view in sight to its item again; a view the adapter replaces is swapped out. */
    private void bindView(int position, View view) {
        View bound = adapter.getView(position, view, this);
        if (bound != view) {
            recycle(position, view);
            addItem(position, bound);
        } else {
            measureItem(view);
        }
    }

    private void addItem(int position, View view) {
        if (view.getParent() != this) {
            LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(view, -1, params, true);
        }
        activeViews.put(position, view);
        measureItem(view);
    }

    private void recycle(int position, View view) {
        activeViews.remove(position);
        removeViewInLayout(view);
        scrapViews.add(view);
    }

    private void measureItem(View view) {
        LayoutParams params = view.getLayoutParams();
        int widthSpec = params != null && params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = Math.max(getHeight() - getPaddingTop() - getPaddingBottom(), 0);
        // Items are always as tall as the list here, whatever height their layout params ask for.
        // The library measures the height from the item's layout params.
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}

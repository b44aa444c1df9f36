/*
 * Stand-in for the HListView library (horizontal ListView; not served by any registry here),
 * written from its callers in com.solsaren.ideacolor: only the members they call.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * Base of the horizontal list: keeps the horizontal scroll position in pixels, scrolls it by
 * dragging, flinging and smooth scrolling, and tells an OnScrollListener the scroll state and the
 * visible range. The subclass places the item views for the current position.
 */
public abstract class AbsHListView extends ViewGroup {

    /**
     * Told when the scroll state changes and whenever the visible range may have moved.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /** Pixels from the left edge of item 0 to the left edge of the list's content area. */
    protected int scrollPosition;

    private OnScrollListener onScrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private final OverScroller scroller;
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                moveTo(scroller.getCurrX());
                postOnAnimation(this);
            } else {
                moveTo(scroller.getFinalX());
                reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
    };

    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float lastTouchX;
    private float downX;
    private boolean dragging;

    /** A smooth scroll asked for before the list knew its sizes; done at the next layout. */
    private int pendingPosition = -1;
    private int pendingOffset;

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /** Width of one item in pixels, 0 while unknown. */
    protected abstract int getItemWidth();

    /**
     * Here the subclass supplies the item count, whereas the library's AbsHListView is an
     * AdapterView and takes the count from its ListAdapter.
     */
    protected abstract int getItemCount();

    /** Places the item views for the current scrollPosition. */
    protected abstract void layoutItems();

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
        reportScroll();
    }

    /**
     * Scrolls so that the item at position has its left edge offset pixels from the list's left
     * edge, as far as the ends of the list allow, over duration milliseconds.
     */
    public void smoothScrollToPositionFromLeft(int position, int offset, int duration) {
        if (getItemWidth() == 0 || getWidth() == 0) {
            pendingPosition = position;
            pendingOffset = offset;
            return;
        }
        pendingPosition = -1;
        int target = clamp(position * getItemWidth() - offset);
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        if (target == scrollPosition) {
            reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            return;
        }
        reportScrollState(OnScrollListener.SCROLL_STATE_FLING);
        scroller.startScroll(scrollPosition, 0, target - scrollPosition, 0, Math.max(duration, 1));
        postOnAnimation(scrollStep);
    }

    /** Called by the subclass once it knows its sizes, to run a smooth scroll asked for earlier. */
    protected void runPendingScroll() {
        if (pendingPosition >= 0 && getItemWidth() > 0 && getWidth() > 0) {
            smoothScrollToPositionFromLeft(pendingPosition, pendingOffset, 1);
        }
    }

    protected int getMaxScroll() {
        int content = getItemCount() * getItemWidth() - (getWidth() - getPaddingLeft() - getPaddingRight());
        return Math.max(content, 0);
    }

    protected int clamp(int position) {
        return Math.max(0, Math.min(position, getMaxScroll()));
    }

    /** Moves the content to the given scroll position (clamped), places the items and reports it. */
    protected void moveTo(int position) {
        position = clamp(position);
        if (position == scrollPosition) {
            return;
        }
        scrollPosition = position;
        layoutItems();
        invalidate();
        reportScroll();
    }

    /** Tells the listener the visible range for the current scroll position. */
    protected void reportScroll() {
        if (onScrollListener == null) {
            return;
        }
        int itemWidth = getItemWidth();
        int count = getItemCount();
        int first = 0;
        int visible = 0;
        if (itemWidth > 0 && count > 0) {
            first = Math.min(scrollPosition / itemWidth, count - 1);
            int last = Math.min((scrollPosition + getWidth() - getPaddingLeft() - getPaddingRight() - 1) / itemWidth, count - 1);
            visible = last - first + 1;
        }
        onScrollListener.onScroll(this, first, visible, count);
    }

    private void reportScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(this, state);
        }
    }

    /** A finger going down or moving: its speed, and whether it now drags the list. */
    private void followTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            lastTouchX = downX;
            trackVelocity(event, true);
            // A touch during a fling stops it and takes over the scrolling.
            if (!scroller.isFinished()) {
                startDrag();
            }
        } else {
            trackVelocity(event, false);
            if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                lastTouchX = event.getX();
                startDrag();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                followTouch(event);
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                followTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                followTouch(event);
                if (dragging) {
                    moveTo(scrollPosition + (int) (lastTouchX - event.getX()));
                    lastTouchX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    trackVelocity(event, false);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        reportScrollState(OnScrollListener.SCROLL_STATE_FLING);
                        scroller.fling(scrollPosition, 0, -velocity, 0, 0, getMaxScroll(), 0, 0);
                        postOnAnimation(scrollStep);
                    } else {
                        reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                endTouch();
                return true;
        }
        return true;
    }

    private void startDrag() {
        dragging = true;
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        reportScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent event, boolean restart) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (restart) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    }
}

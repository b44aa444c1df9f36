package com.solsaren.ideacolor.customviews;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height always equals its width; grid cells use it to hold one image.
 */
public class SquareFrame extends FrameLayout {

    public SquareFrame(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both axes, so the height is measured exactly as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

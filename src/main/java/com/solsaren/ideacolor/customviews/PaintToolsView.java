/*
 * Binds the five tool ImageViews by id and keeps TOOL_IDS and TOOL_ICONS index-aligned, so adding
 * a tool means adding it to both arrays and to the layout. A tap first repaints every icon through
 * setActiveIndex and then tells the listener. A call to setActiveIndex from code only repaints and
 * notifies no one. The row starts with tool 0 highlighted.
 */
package com.solsaren.ideacolor.customviews;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.utils.ColorHelper;

/**
 * The row of paint tools: 0 magic wand, 1 pen, 2 roller pen, 3 eraser, 4 roller eraser. A tap
 * tints that tool red and is reported to the listener, also for the tool already active.
 */
public class PaintToolsView extends LinearLayout {

    public interface OnToolClickListener {
        void onClick(int index);
    }

    /**
     * The order here fixes the index reported to the listener and must match TOOL_ICONS.
     */
    private static final int[] TOOL_IDS = {
            R.id.magicWandTool, R.id.penTool, R.id.rollerPenTool, R.id.eraserTool, R.id.rollerEraserTool
    };
    private static final int[] TOOL_ICONS = {
            R.drawable.icon_magicwand, R.drawable.icon_pen, R.drawable.icon_rollerpen,
            R.drawable.icon_eraser, R.drawable.icon_rollereraser
    };

    private ImageView[] toolButtons = new ImageView[TOOL_IDS.length];
    private OnToolClickListener toolClickListener;

    public PaintToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_paint_tools, this, true);

        for (int i = 0; i < TOOL_IDS.length; i++) {
            final int index = i;
            toolButtons[i] = (ImageView) findViewById(TOOL_IDS[i]);
            toolButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setActiveIndex(index);
                    if (toolClickListener != null) {
                        toolClickListener.onClick(index);
                    }
                }
            });
        }
        // Set at construction so the row starts with a tool highlighted; no listener is set yet,
        // so no one is told.
        setActiveIndex(0);
    }

    public void setToolClickListener(OnToolClickListener listener) {
        toolClickListener = listener;
    }

    /**
     * Tints tool index red and shows the others plain.
     */
    public void setActiveIndex(int index) {
        for (int i = 0; i < toolButtons.length; i++) {
            if (i == index) {
                // The active icon is decoded fresh on every call and tinted mainRed; an index
                // outside 0..4 leaves every icon plain.
                ColorHelper.setImageWithColoredBitmap(toolButtons[i],
                        BitmapFactory.decodeResource(getResources(), TOOL_ICONS[i]),
                        getResources().getColor(R.color.mainRed));
            } else {
                // Reloading the plain resource also removes the tint from the tool that was active
                // before.
                toolButtons[i].setImageResource(TOOL_ICONS[i]);
            }
        }
    }
}

/*
 * Creates PALETTE_SIZE equal-width text slots in the constructor and keeps a parallel colors
 * array, which updateColors fills from the global palette and scheme. setActiveIndex rebuilds each
 * slot's background from that array, so it shows real colours only after updateColors has run
 * once; before that every entry is 0. Clicks only forward the slot index, and choosing or changing
 * an ink is left to the listener.
 */
package com.solsaren.ideacolor.customviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.PeppermintConstants;
import com.solsaren.ideacolor.peppermint.TOACustomScheme;
import com.solsaren.ideacolor.utils.ColorHelper;

/**
 * A row of five colour slots showing the inks of StaticData.currentPalette. A tap on a slot is
 * reported to the listener; the active slot carries a frame.
 */
public class ColorPaletteView extends LinearLayout {

    public interface OnColorClickListener {
        void onClick(int index);
    }

    private TextView[] colorButtons = new TextView[PeppermintConstants.PALETTE_SIZE];
    /**
     * Colour drawn in each slot, kept so setActiveIndex can redraw the frames without reading the
     * palette again.
     */
    private int[] colors = new int[PeppermintConstants.PALETTE_SIZE];
    /**
     * -1 means no slot is framed.
     */
    private int activeIndex = -1;
    private OnColorClickListener colorClickListener;

    public ColorPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        for (int i = 0; i < colorButtons.length; i++) {
            // Copied into a final local so each anonymous listener reports its own slot number.
            final int index = i;
            TextView button = new TextView(context);
            // Width 0 with weight 1 splits the row evenly among the slots.
            button.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            button.setMaxLines(3);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (colorClickListener != null) {
                        colorClickListener.onClick(index);
                    }
                }
            });
            colorButtons[i] = button;
            addView(button);
        }
    }

    public TextView[] getColorButtons() {
        return colorButtons;
    }

    public void setColorClickListener(OnColorClickListener listener) {
        colorClickListener = listener;
    }

    /**
     * Re-reads the five inks of the current palette; a slot not yet chosen in a custom scheme
     * shows a "+" on grey.
     */
    public void updateColors() {
        for (int i = 0; i < colorButtons.length; i++) {
            Ink ink = StaticData.currentPalette.libraryInkAtIndex(i);
            // Only a custom scheme can leave a slot empty; under any other scheme every slot shows
            // its ink.
            if (StaticData.currentScheme instanceof TOACustomScheme
                    && !((TOACustomScheme) StaticData.currentScheme).isInkActiveAtIndex(i)) {
                colors[i] = getResources().getColor(R.color.lightGrey);
                colorButtons[i].setText("+");
            } else {
                colors[i] = ink.getColor();
                colorButtons[i].setText(ink.getName() + "\n" + ink.getShortName());
            }
            // Text colour is derived from the slot colour, including the grey of an empty slot.
            colorButtons[i].setTextColor(ColorHelper.getTransparentTextColorFromBackgroundColor(colors[i]));
        }
        // Reapplies the global active index, which also rebuilds every background with the new
        // colours.
        setActiveIndex(StaticData.paletteActiveIndex);
    }

    /**
     * Frames slot index and clears the others; -1 frames none.
     */
    public void setActiveIndex(int index) {
        activeIndex = index;
        // 3 dp in pixels, e.g. 9 px at density 3.0.
        int frameWidth = Math.round(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < colorButtons.length; i++) {
            // A new drawable for every slot means the stroke on the previously active slot is
            // dropped, not cleared.
            GradientDrawable background = new GradientDrawable();
            background.setColor(colors[i]);
            if (i == activeIndex) {
                background.setStroke(frameWidth, ColorHelper.getTextColorFromBackgroundColor(colors[i]));
            }
            colorButtons[i].setBackground(background);
        }
    }
}

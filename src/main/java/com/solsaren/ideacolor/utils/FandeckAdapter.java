/*
 * Backs a horizontal list with one column per row of an ink library, each column showing eight
 * colour swatches with short names and a highlight over the selected swatch. A swatch click and a
 * call to setSelectedInk both end in refreshSelectedColor, which stores the position, scrolls the
 * list to that column, redraws the columns and, unless suppressed, tells the listener. Screen slot
 * i shows library colour index 7-i, so stored positions use screen slots and are flipped back when
 * the library is read. Swatches are filled and a selected ink is returned only for TOALibrary and
 * TOACatalogLibrary libraries.
 */
package com.solsaren.ideacolor.utils;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.InkLibrary;
import com.solsaren.ideacolor.peppermint.TOACatalogLibrary;
import com.solsaren.ideacolor.peppermint.TOALibrary;

import it.sephiroth.android.library.widget.HListView;

public class FandeckAdapter extends BaseAdapter {

	/**
	 * Position of a swatch: fandeckIndex is the list column (library row) and colorIndex is the
	 * screen slot 0 to 7, not the library's colour index.
	 */
	public class ColorPos {
		public ColorPos() {
		}
		
		public ColorPos(int fandeckIndex, int colorIndex) {
			this.fandeckIndex = fandeckIndex;
			this.colorIndex = colorIndex;
		}
		
		public int fandeckIndex = 0;
		public int colorIndex = 0;
	}
	
	/**
	 * Captures the column and slot when the column is bound, so a click reports the swatch that
	 * was drawn there.
	 */
	private class OnColorClickListener implements View.OnClickListener {
		private ColorPos clickPos;
		
		public OnColorClickListener(int fandeckIndex, int colorIndex) {
			clickPos = new ColorPos(fandeckIndex, colorIndex);
		}
		
		@Override
		public void onClick(View v) {
			Log.d("Fandex", "clicked fandeck: " + clickPos.fandeckIndex + " color: " + clickPos.colorIndex);
			refreshSelectedColor(clickPos, true);
		}
	};
	
	/**
	 * Looks up the eight swatches, their name labels and the highlight parts of one column; the
	 * labels are made non-clickable and non-focusable and get a transparent background.
	 */
	private class ViewHolder {
		public View[] color;
		public TextView[] colorNames;
		public View selectorContainer;
		public View selectorTopSpace;
		public View selector;
		public View selectorBottomSpace;

		public ViewHolder (View parent) {
			color = new View[] {
					parent.findViewById(R.id.fandeckColor1),
					parent.findViewById(R.id.fandeckColor2),
					parent.findViewById(R.id.fandeckColor3),
					parent.findViewById(R.id.fandeckColor4),
					parent.findViewById(R.id.fandeckColor5),
					parent.findViewById(R.id.fandeckColor6),
					parent.findViewById(R.id.fandeckColor7),
					parent.findViewById(R.id.fandeckColor8) 
			};
			
			colorNames = new TextView[] {
					(TextView) parent.findViewById(R.id.fandeckColor1Name),
					(TextView) parent.findViewById(R.id.fandeckColor2Name),
					(TextView) parent.findViewById(R.id.fandeckColor3Name),
					(TextView) parent.findViewById(R.id.fandeckColor4Name),
					(TextView) parent.findViewById(R.id.fandeckColor5Name),
					(TextView) parent.findViewById(R.id.fandeckColor6Name),
					(TextView) parent.findViewById(R.id.fandeckColor7Name),
					(TextView) parent.findViewById(R.id.fandeckColor8Name)
			};
			
			for (int i=0; i<colorNames.length; i++) {
				colorNames[i].setClickable(false);
				colorNames[i].setFocusable(false);
				colorNames[i].setBackgroundColor(0x00000000);
			}
			
			selectorContainer = parent.findViewById(R.id.fandeckColorSelector);
			selectorTopSpace = parent.findViewById(R.id.fandeckColorSelectorTopSpace);
			selector = parent.findViewById(R.id.fandeckColorSelectorHilight);
			selectorBottomSpace = parent.findViewById(R.id.fandeckColorSelectorBottomSpace);
		}
	}
	
	public interface OnColorPickedListener {
		void onColorPicked (ColorPos colorPos);
	}
	
	private InkLibrary inkLibrary;
	private ColorPos selectedInkPos;
	private HListView parentView;
	private boolean inited = false;
	private boolean firstScroll = true;
	private OnColorPickedListener onColorPickedListener; 

	
	
	/**
	 * Registers itself as the list's adapter; inited starts true, so user clicks notify the
	 * listener.
	 */
	public FandeckAdapter(HListView ownerListView, InkLibrary inkLibrary)
	{
		parentView = ownerListView;
		selectedInkPos = new ColorPos();
		this.inkLibrary = inkLibrary;
		parentView.setAdapter(this);
		inited = true;
	}
	
	public void setOnColorPickedListener (OnColorPickedListener listener) {
		onColorPickedListener = listener;
	}
	
	public void setInkLibrary (InkLibrary library) {
		inkLibrary = library;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// One column per library row.
		return inkLibrary.numberOfRows();
	}

	@Override
	public Object getItem(int arg0) {
		// Columns are built straight from the library by position, so no item or id is exposed.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public ColorPos getSelectedInkPos()
	{
		return selectedInkPos;
	}

	public Ink getSelectedInk()
	{
        if(inkLibrary instanceof TOALibrary ||
                inkLibrary  instanceof TOACatalogLibrary){
            // Converts the screen slot back to the library index, e.g. slot 0 reads library index
            // 7.
            Ink aInk = inkLibrary.inkAt(selectedInkPos.fandeckIndex, 7-selectedInkPos.colorIndex);

            Log.d("Fandex", "returning Ink at: " + selectedInkPos.fandeckIndex + ", " + (7-selectedInkPos.colorIndex)+" named: "+aInk.getName()+" - "+aInk.getColor());
            return aInk;
        }
        // Any other library type gives null.
        return null;
	}
	
	public void setSelectedInk(Ink aInk, final boolean smoothScroll)
	{
        if(inkLibrary instanceof TOALibrary || inkLibrary instanceof TOACatalogLibrary){
            final Point inkPos = new Point();
            // indexPointWithInk fills inkPos: y is used as the row (column) and x as the library
            // colour index, turned into a slot by 7-x.
            inkLibrary.indexPointWithInk(aInk, inkPos);
            // Clearing inited makes the next refreshSelectedColor skip the listener, so a
            // selection set from code is not reported back as a pick; that method sets it true
            // again.
            inited = false;
    		// While firstScroll is set, the refresh runs 200 ms later through a Handler on the
    		// calling thread instead of at once.
    		if (firstScroll) {
    			Handler handler = new Handler();
    			
    			handler.postDelayed(new Runnable() {
    				
    				@Override
    				public void run() {
    					refreshSelectedColor(new ColorPos(inkPos.y, 7-inkPos.x), smoothScroll);
    				}
    			}, 200);
    		} else {
    			refreshSelectedColor(new ColorPos(inkPos.y, 7-inkPos.x), smoothScroll);
    		}
        }
	}
	
	public void refreshSelectedColor(ColorPos newSelectedPos, boolean animated) {
		selectedInkPos = newSelectedPos;
		
		float handleWidth = parentView.getContext().getResources().getDimension(R.dimen.fandeck_width);
		
		if (animated) {
			// The column is placed (width - fandeck_width)/2 pixels from the left edge, e.g. a
			// 1000 px list and 200 px handle give 400; the scroll takes 200 ms when animated and 1
			// ms otherwise.
			parentView.smoothScrollToPositionFromLeft(selectedInkPos.fandeckIndex, (int) (parentView.getWidth() - handleWidth)/2, 200);
		} else {
			parentView.smoothScrollToPositionFromLeft(selectedInkPos.fandeckIndex, (int) (parentView.getWidth() - handleWidth)/2, 1);
		}
		// Redraws the columns so the highlight moves to the new slot.
		this.notifyDataSetChanged();
		
		if (inited && onColorPickedListener != null) {
			onColorPickedListener.onColorPicked(newSelectedPos);
		}
		inited = true;
	}
	
	@Override
	public View getView(int index, View columnView, ViewGroup arg2) {
		
		if( columnView == null ) { 
			LayoutInflater inflater = LayoutInflater.from(StaticData.appContext);
			columnView = inflater.inflate(R.layout.fandeck_column, null);
		}

		// A new holder is built on every call, including recycled views, so the lookups repeat
		// each time.
		ViewHolder holder = new ViewHolder(columnView);
        if(inkLibrary instanceof TOALibrary ||
                inkLibrary instanceof TOACatalogLibrary){
            int colorIntValue;
            String colorName;

            for (int i=0; i<8; i++) {
                // Slot i shows library index 7-i, matching getSelectedInk.
                Ink aInk = inkLibrary.inkAt(index, 7-i);
                colorIntValue = aInk.getColor();
                colorName = aInk.getShortName();
                holder.color[i].setBackgroundColor(colorIntValue);
                holder.color[i].setOnClickListener(new OnColorClickListener(index,i));
                holder.colorNames[i].setText(colorName);
                // Weighted brightness of the swatch: pure red gives 0.21 * 255 = 53.55, below 120,
                // so its label is light grey; white gives 255, so dark grey.
                float brightness = 0.21f * Color.red(colorIntValue) + 0.72f * Color.green(colorIntValue) + 0.07f * Color.blue(colorIntValue);
                if (brightness < 120) {
                    holder.colorNames[i].setTextColor(Color.rgb(220, 220, 220));
                } else {
                    holder.colorNames[i].setTextColor(Color.rgb(100, 100, 100));
                }
            }
        }
		
		// Only the selected column shows the highlight; INVISIBLE elsewhere keeps the layout
		// space.
		if (index == selectedInkPos.fandeckIndex) {
			// The spacers above and below the highlight get weights colorIndex and 7-colorIndex,
			// e.g. slot 2 gives 2 and 5.
			LinearLayout.LayoutParams topLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, selectedInkPos.colorIndex);
			LinearLayout.LayoutParams bottomLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 7-selectedInkPos.colorIndex);
			
			holder.selectorTopSpace.setLayoutParams(topLayout);
			holder.selectorBottomSpace.setLayoutParams(bottomLayout);
			
			holder.selectorContainer.setVisibility(View.VISIBLE);
		} else {
			holder.selectorContainer.setVisibility(View.INVISIBLE);
		}
		
		return columnView;
	}
}

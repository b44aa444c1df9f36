package com.solsaren.ideacolor.customviews;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;

/**
 * Bottom list of actions with a cancel button. MainActivity adds its view once to the dialog
 * container and slides it in and out; tapping an item hides the list, then runs the item's action.
 */
public class CustomListDialog {

    /** One row of the list: its label and the action run when tapped (may be null). */
    public static class Item {
        private final String text;
        private final Runnable action;

        /**
         * Private, so items come only from generateItem.
         */
        private Item(String text, Runnable action) {
            this.text = text;
            this.action = action;
        }
    }

    private final View view;
    private final ViewGroup itemContainer;
    private final TextView cancelButton;

    public CustomListDialog() {
        // Inflated without a parent, so layout params are set by hand; BOTTOM applies in a
        // FrameLayout container.
        view = LayoutInflater.from(StaticData.mainActivity).inflate(R.layout.dialog_custom_list, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        itemContainer = (ViewGroup) view.findViewById(R.id.listDialogItems);
        cancelButton = (TextView) view.findViewById(R.id.listDialogCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticData.mainActivity.hideCustomListDialog();
            }
        });
        // Label set here and again in clearItemList, so setCancelText lasts until the next clear.
        cancelButton.setText(R.string.comm_cancel);
    }

    public static Item generateItem(String text, Runnable action) {
        return new Item(text, action);
    }

    public View getView() {
        return view;
    }

    /** Removes every row and puts back the default cancel label. */
    public void clearItemList() {
        // Rows accumulate over addItem calls until this is called.
        itemContainer.removeAllViews();
        cancelButton.setText(R.string.comm_cancel);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void addItem(final Item item) {
        // Inflating against the container without attaching keeps the row layout's own params; it
        // is added below.
        TextView row = (TextView) LayoutInflater.from(view.getContext())
                .inflate(R.layout.dialog_custom_list_item, itemContainer, false);
        row.setText(item.text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the action runs, so an action that refills and shows the list is
                // not hidden afterwards.
                StaticData.mainActivity.hideCustomListDialog();
                if (item.action != null) {
                    item.action.run();
                }
            }
        });
        itemContainer.addView(row);
    }
}

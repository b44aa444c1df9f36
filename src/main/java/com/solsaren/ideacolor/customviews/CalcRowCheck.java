/*
 * Builds a horizontal row from the calc_row_check layout and binds it to one YesRow. setRowData
 * shows the row's name and sets the box to the row's default; after that, getData and setData only
 * read and write the box state. The bound row is kept so a caller can pair each answer with the
 * row it belongs to.
 */
package com.solsaren.ideacolor.customviews;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.calculator.CalculatorShape;

/**
 * One yes/no row of the calculator (ceiling, walls, floor, roof, face): the row name and a check
 * box telling whether that area is painted.
 */
public class CalcRowCheck extends LinearLayout {

    /**
     * Null until setRowData runs; getRowData hands it back as stored.
     */
    private CalculatorShape.Row.YesRow rowData;

    private TextView nameText;
    private CheckBox checkBox;

    public CalcRowCheck(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.margin_double);
        setPadding(padding, 0, padding, 0);
        inflate(context, R.layout.calc_row_check, this);

        nameText = (TextView) findViewById(R.id.calcCheckName);
        checkBox = (CheckBox) findViewById(R.id.calcCheckBox);
    }

    /**
     * Calling this again rebinds the row and resets the box to the new row's default, dropping any
     * choice made before.
     */
    public void setRowData(CalculatorShape.Row.YesRow row) {
        this.rowData = row;
        nameText.setText(getResources().getString(row.getNameStringId()));
        checkBox.setChecked(row.isDefaultBoolean());
    }

    public CalculatorShape.Row.YesRow getRowData() {
        return rowData;
    }

    public boolean getData() {
        return checkBox.isChecked();
    }

    public void setData(boolean value) {
        checkBox.setChecked(value);
    }
}

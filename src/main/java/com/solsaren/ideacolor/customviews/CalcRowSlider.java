/*
 * Keeps one float value, the slider position and the text field in step. Moving the slider
 * computes value from the progress and rewrites the text; typing parses the text into value and
 * moves the slider; setData sets both from outside. The updating flag is raised around every
 * change made in code, so the listener that change fires returns at once instead of echoing back.
 * setRowData must run before setData, since the slider range and the progress formula both read
 * the row's min value.
 */
package com.solsaren.ideacolor.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.calculator.CalculatorShape;
import com.solsaren.ideacolor.utils.AfterTextChangeListener;
import com.solsaren.ideacolor.utils.NumberInputFilter;

import java.util.Locale;

/**
 * One measurement row of the calculator: the row name, a slider over the row's min..max in steps
 * of 0.1, an editable number kept in step with the slider, and the unit.
 */
public class CalcRowSlider extends LinearLayout {

    /**
     * Slider ticks per unit: progress p stands for min + p/10, so with min 2 a progress of 35
     * gives 5.5.
     */
    private static final int STEPS_PER_UNIT = 10;

    private CalculatorShape.Row.SliderRow rowData;
    private float value;
    /**
     * True while this class itself changes the slider or the text; both listeners return early
     * while it is set.
     */
    private boolean updating;

    private TextView nameText;
    private SeekBar seekBar;
    private EditText valueText;
    private TextView unitText;

    public CalcRowSlider(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.margin_double);
        setPadding(padding, 0, padding, 0);
        inflate(context, R.layout.calc_row_slider, this);

        nameText = (TextView) findViewById(R.id.calcSliderName);
        seekBar = (SeekBar) findViewById(R.id.calcSliderBar);
        valueText = (EditText) findViewById(R.id.calcSliderValue);
        unitText = (TextView) findViewById(R.id.calcSliderUnit);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (updating || rowData == null) return;
                value = rowData.getMinValue() + (float) progress / STEPS_PER_UNIT;
                showValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        valueText.addTextChangedListener(new AfterTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (updating || rowData == null) return;
                try {
                    // Text that does not parse, such as an empty field, leaves value and the
                    // slider as they were.
                    value = Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                updating = true;
                // Rounded back to ticks: typing 5.54 with min 2 gives Math.round(35.4) = 35. The
                // text is not rewritten here, so the typed digits stay while value keeps 5.54.
                seekBar.setProgress(Math.round((value - rowData.getMinValue()) * STEPS_PER_UNIT));
                updating = false;
            }
        });
    }

    public void setRowData(CalculatorShape.Row.SliderRow row) {
        this.rowData = row;
        nameText.setText(getResources().getString(row.getNameStringId()));
        unitText.setText(getResources().getString(row.getShortUnitStringId()));
        // The filter is handed the row's min and max, so the allowed input changes with each bound
        // row.
        valueText.setFilters(new InputFilter[]{new NumberInputFilter(row.getMinValue(), row.getMaxValue())});
        updating = true;
        // Max is the range in ticks, e.g. min 2 and max 10 give 80. Changing max can move the
        // progress, so the flag stops that from overwriting value before setData sets it.
        seekBar.setMax((row.getMaxValue() - row.getMinValue()) * STEPS_PER_UNIT);
        updating = false;
        setData(row.getDefaultValue());
    }

    public CalculatorShape.Row.SliderRow getRowData() {
        return rowData;
    }

    public float getData() {
        return value;
    }

    public void setData(float value) {
        this.value = value;
        updating = true;
        seekBar.setProgress(Math.round((value - rowData.getMinValue()) * STEPS_PER_UNIT));
        updating = false;
        showValue();
    }

    private void showValue() {
        updating = true;
        // A fixed locale keeps the decimal point that Float.parseFloat reads back.
        valueText.setText(String.format(Locale.US, "%.1f", value));
        updating = false;
    }
}

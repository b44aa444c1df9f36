/*
 * Holds one Ink with its area and volumes and mirrors each one into a text view when it is set;
 * the getters return the stored numbers, not the text. Each setter stands alone, so the area and
 * volumes can be refreshed without touching the ink.
 */
package com.solsaren.ideacolor.customviews;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.peppermint.Ink;

/**
 * One palette ink on the paint-to-calculator page: its colour chip and name, the area painted in
 * it, and the primer and paint volumes for that area.
 */
public class PaintToCalcItem extends LinearLayout {

    private Ink ink;
    private double colorArea;
    /**
     * Holds paint, then primer; both are 0 until setColorVolumes, so the volume getters return 0
     * before then.
     */
    private double[] colorVolumes = {0, 0};

    private TextView nameText;
    private TextView areaText;
    private TextView primerText;
    private TextView paintText;

    public PaintToCalcItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.margin_double);
        setPadding(padding, padding / 2, padding, padding / 2);
        inflate(context, R.layout.calc_paint_item, this);

        nameText = (TextView) findViewById(R.id.calcItemName);
        areaText = (TextView) findViewById(R.id.calcItemArea);
        primerText = (TextView) findViewById(R.id.calcItemPrimer);
        paintText = (TextView) findViewById(R.id.calcItemPaint);
    }

    public void setInk(Ink ink) {
        this.ink = ink;
        findViewById(R.id.calcItemChip).setBackgroundColor(ink.getColor());
        nameText.setText(ink.getShortName() + "\n" + ink.getReadableName());
    }

    public Ink getInk() {
        return ink;
    }

    public void setColorArea(double area) {
        this.colorArea = area;
        // Formatted with the default locale, so the decimal separator may be a comma; the text is
        // only shown, never parsed back. An area of 12.36 shows as 12.4 followed by the
        // square-metre unit.
        areaText.setText(String.format("%.1f %s", area, getResources().getString(R.string.calc_short_unit_sqm)));
    }

    public double getColorArea() {
        return colorArea;
    }

    /** volumes is {paint, primer}, as PaintToCalcFragment.calcVolume returns it. */
    public void setColorVolumes(double[] volumes) {
        // The array is kept as passed, not copied, and must have at least two entries.
        this.colorVolumes = volumes;
        String gallon = getResources().getString(R.string.calc_short_unit_gallon);
        // Index 1 is primer and index 0 is paint, e.g. {2.5, 1.0} shows primer 1.0 and paint 2.5
        // gallons.
        primerText.setText(String.format("%s %.1f %s", getResources().getString(R.string.calc_summary_primer), volumes[1], gallon));
        paintText.setText(String.format("%s %.1f %s", getResources().getString(R.string.calc_summary_paint), volumes[0], gallon));
    }

    public double getColorVolume() {
        return colorVolumes[0];
    }

    public double getColorPrimer() {
        return colorVolumes[1];
    }
}

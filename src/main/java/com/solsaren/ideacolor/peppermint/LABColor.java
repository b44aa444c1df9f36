/*
 * Color held as lightness, a and b components, producing display colors by converting to RGB
 * through ColorUtility.LAB2RGB.
 */
package com.solsaren.ideacolor.peppermint;

import android.graphics.Color;

import java.util.ArrayList;

public class LABColor extends InkColor {
    private double mLightness;
    private double mA;
    private double mB;

    public double getLightness() {
        return mLightness;
    }

    public void setLightness(double mlightness) {
        this.mLightness = mlightness;
    }

    public double getA() {
        return mA;
    }

    public void setA(double mA) {
        this.mA = mA;
    }

    public double getB() {
        return mB;
    }

    public void setB(double mB) {
        this.mB = mB;
    }

    public LABColor(double mlightness, double ma, double mb) {
        this.mLightness = mlightness;
        this.mA = ma;
        this.mB = mb;
    }

    /**
     * Reads components from list positions 1 to 3 and skips position 0. Each element must be a
     * Double, since the cast unboxes it.
     */
    public LABColor(ArrayList params) {
        this(
                (double) params.get(1),
                (double) params.get(2),
                (double) params.get(3));
    }

    @Override
    public String getKey() {
        // Produces a key such as lab,50.000000,10.000000,-5.000000 with six decimals, formatted in
        // the default locale.
        return String.format("%s,%f,%f,%f", "lab", this.mLightness, this.mA, this.mB);
    }

    @Override
    public String getName() {
        int color = getColor();
        // The name is the hex of the converted color, so LAB values that truncate to the same RGB
        // share a name.
        return RGBColor.getHexString(Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public String getShortName() {
        return getName();
    }

    @Override
    public int getColor() {
        double[] RGB = new double[3];
        ColorUtility.LAB2RGB(mLightness, mA, mB, RGB);
        // Channels are truncated, not rounded, before packing.
        return Color.rgb((int) RGB[0], (int) RGB[1], (int) RGB[2]);
    }

    @Override
    public void setComponentAtIndex(int index, double value) {
        // Indices other than 0 to 2 are ignored here, and getComponentAtIndex returns 0 for them.
        if (index == 0) {
            this.mLightness = value;
        }
        else if (index == 1) {
            this.mA = value;
        }
        else if (index == 2) {
            this.mB = value;
        }
    }

    @Override
    public double getComponentAtIndex(int index) {
        if (index == 0) {
            return this.mLightness;
        }
        if (index == 1) {
            return this.mA;
        }
        if (index == 2) {
            return this.mB;
        }
        return 0;
    }

    @Override
    public InkColor copy() {
        return new LABColor(this.mLightness, this.mA, this.mB);
    }

    @Override
    public int getNumberOfComponents() {
        return 3;
    }
}

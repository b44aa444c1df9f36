package com.solsaren.ideacolor.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Allows an edit only if the resulting number lies within [min, max], inclusive.
 */
public class NumberInputFilter implements InputFilter{

    private double min;
    private double max;

    public NumberInputFilter(double min, double max){
        this.min = min;
        this.max = max;
    }

    private boolean isInRange(double val) {
        return val <=max && val>=min;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                int dstart, int dend) {
        // The new text replaces the old between dstart and dend, so the value checked is the
        // text the field would hold after the edit.
        String newVal = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        double input = 0.0;
        try {
            input = Double.parseDouble(newVal);

            if (isInRange(input))
                return null;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returning an empty string rejects the change. This includes intermediate text such as
        // "-", which cannot be parsed yet.
        return "";
    }
}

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
        // The new text is always appended to the end of the old, so the dstart and dend positions
        // are ignored. An insert in the middle is checked as if it were typed at the end.
        String newVal = dest.toString()+ source.toString();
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

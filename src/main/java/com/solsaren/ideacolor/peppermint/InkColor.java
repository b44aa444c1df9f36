/*
 * Defines the base type for every color representation an Ink can hold: here each accessor returns
 * null or zero or does nothing, and copy throws. createInkColorWithKey turns a comma-separated key
 * string into the matching subclass.
 */
package com.solsaren.ideacolor.peppermint;

import java.util.ArrayList;

public class InkColor {

    public String getKey() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getShortName() {
        return null;
    }

    public int getColor() {
        return 0;
    }

    public double getNormalMapFactor() {
        return 0.0;
    }

    public int getNumberOfComponents() {
        return 0;
    }

    public double getComponentAtIndex(int index) {
        return 0.0;
    }

    public void setComponentAtIndex(int index, double component) {

    }

    /**
     * InkColor の複製を出力する（基底クラスでは未対応）
     *
     * @return InkColorの複製
     */
    public InkColor copy() {
        throw new UnsupportedOperationException("Not implement");
    }

    /**
     * keyStringに格納された色情報を復元する
     *
     * @param keyString 文字列
     * @return InkColor
     */
    public static InkColor createInkColorWithKey(String keyString) {
        // The first token names the type, and every later token must parse as a double or
        // NumberFormatException is thrown; for example, "rgb,1,2,3" becomes the list "rgb", 1.0,
        // 2.0, 3.0 passed to the RGBColor constructor.
        String []values = keyString.split(",");
        ArrayList converts = new ArrayList(values.length);
        converts.add(values[0]);
        for (int i = 1; i < values.length; ++i) {
            converts.add(Double.parseDouble(values[i]));
        }
        String type = (String) converts.get(0);

        // Type tokens must match exactly and case-sensitively; "hsl" and any unknown token throw
        // UnsupportedOperationException.
        if (type.compareTo("rgb") == 0) {
            return new RGBColor(converts);
        }
        else if (type.compareTo("hsv") == 0) {
            return new HSVColor(converts);
        }
        else if(type.compareTo("sch") == 0) {
            return new SchemeColor(converts);
        }
        else if(type.compareTo("hsl") == 0) {
            throw new UnsupportedOperationException("HSL_COLOR is not support");
        }
        else if(type.compareTo("cmy") == 0) {
            return new CMYKColor(converts);
        }
        else if(type.compareTo("lab") == 0) {
            return new LABColor(converts);
        }

        throw new UnsupportedOperationException("HSL_COLOR is not support");
    }

    /**
     * 表示名
     *
     * @return getName getShortName の順番で優先し、そのどちらもヌルの場合はブランク文字列を出力する。
     */
    public String getReadableName() {
        String ret;

        ret = getName();
        if (ret != null) {
            return ret;
        }
        ret = getShortName();
        if (ret != null) {
            return ret;
        }
        return "";
    }

}

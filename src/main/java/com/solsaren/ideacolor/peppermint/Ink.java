/*
 * Represents one color held in a base representation, which can be RGB, HSV, scheme, CMYK or LAB,
 * together with a lazily filled cache of the same color in other representations.
 * getColorAsInkColor is the central path: it returns the base, a cached entry or a new conversion,
 * and recurses through RGB or HSV when no direct conversion exists. setInkColor replaces the base
 * and drops the cache and names, so any color change invalidates earlier conversions. Static
 * helpers build inks from hex, RGB, HSV or scheme values, and shared black and white singletons.
 */
package com.solsaren.ideacolor.peppermint;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public class Ink {
    private static final String LOG_TAG = "Ink";

    private boolean mDirty = false;
    private int mTag = 0;
    /**
     * Holds colors converted from mBaseColor; it is null until the first conversion and reset to
     * null whenever the base changes, and getColorAsInkColor adds a class only after finding none.
     */
    private ArrayList<InkColor> mColors;
    private String mName = null;
    private String mShortName = null;
    private InkColor mBaseColor;

    /**
     * Built on the first call to BlackInk or WhiteInk and then returned as the same shared
     * instance; white uses 255 per channel, so RGB channels here run from 0 to 255.
     */
    private static Ink WHITE_INK;
    private static Ink BLACK_INK;

    public boolean isDirty() {
        return mDirty;
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }

    public int getTag() {
        return mTag;
    }

    public void setTag(int tag) {
        mTag = tag;
    }

    public ArrayList<InkColor> getColors() {
        return mColors;
    }

    public InkColor getBaseColor() {
        return mBaseColor;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setShortName(String name) {
        mShortName = name;
    }

    public Ink(InkColor color) {
        this();
        mBaseColor = color;
    }

    public Ink(String keyString) {
        this();
        mBaseColor = InkColor.createInkColorWithKey(keyString);
    }

    public Ink() {

    }

    public static Ink BlackInk() {
        if (BLACK_INK == null) {
            RGBColor color = new RGBColor(0.0, 0.0, 0.0);
            BLACK_INK = new Ink(color);
        }
        return BLACK_INK;
    }

    public static Ink WhiteInk() {
        if (WHITE_INK == null) {
            RGBColor color = new RGBColor(255.0, 255.0, 255.0);
            WHITE_INK = new Ink(color);
        }
        return WHITE_INK;
    }

    /**
     * Each factory builds an empty ink and sets its base color in a single representation; other
     * representations are converted later, on demand.
     */
    public static Ink createInkWithHex(String hex) {
        Ink ink = new Ink();
        RGBColor color = new RGBColor(hex);
        ink.setInkColor(color);
        return ink;
    }

    public static Ink createInkWithRGB(double r, double g, double b) {
        Ink ink = new Ink();
        RGBColor color = new RGBColor(r, g, b);
        ink.setInkColor(color);
        return ink;
    }

    public static Ink createInkWithHSV(double h, double s, double v) {
        Ink ink = new Ink();
        HSVColor color = new HSVColor(h, s, v);
        ink.setInkColor(color);
        return ink;
    }

    public static Ink createInkWithSchemeColor(double angle, double saturation, double value) {
        Ink ink = new Ink();
        SchemeColor color = new SchemeColor(angle, saturation, value);
        ink.setInkColor(color);
        return ink;
    }

    public int getColor() {
        return mBaseColor.getColor();
    }

    public double getNormalMapFactor() {
        return mBaseColor.getNormalMapFactor();
    }

    /**
     * Checks the base color's exact class first, then the cache, then converts and appends to the
     * cache; the class match is exact, so subclasses never match, and the result is null when
     * there is no base color or no conversion path.
     */
    public InkColor getColorAsInkColor(Class cls) {
        if (mBaseColor != null && mBaseColor.getClass() == cls) {
            return mBaseColor;
        }

        if (mColors != null) {
            for (int i = 0; i < mColors.size(); i++) {
                InkColor color = mColors.get(i);
                if (color.getClass() == cls) {
                    return color;
                }
            }
        }

        if (mBaseColor == null) {
            return null;
        }

        if (mColors == null) {
            mColors = new ArrayList<>();
        }

        // RGB is the hub: a scheme base first goes through HSV, CMYK and LAB bases use
        // ColorUtility, and an HSV base is read from its packed int color, so its channels come
        // back as whole numbers.
        if (cls == RGBColor.class) {
            if (mBaseColor.getClass() == SchemeColor.class) {
                HSVColor color = (HSVColor) getColorAsInkColor(HSVColor.class);

                int c = color.getColor();
                double r = Color.red(c);
                double g = Color.green(c);
                double b = Color.blue(c);

                RGBColor rgbColor = new RGBColor(r, g, b);
                mColors.add(rgbColor);
                return rgbColor;
            }
            else if (mBaseColor.getClass() == CMYKColor.class) {
                CMYKColor color = (CMYKColor) mBaseColor;
                double c = color.getCyan();
                double m = color.getMagenta();
                double y = color.getYellow();
                double k = color.getKeyComponent();

                double[] rgb = new double[3];
                ColorUtility.CMYK2RGB(c, m, y, k, rgb);

                double r = rgb[0];
                double g = rgb[1];
                double b = rgb[2];
                RGBColor rgbColor = new RGBColor(r, g, b);
                mColors.add(rgbColor);
                return rgbColor;
            }
            else if (mBaseColor.getClass() == HSVColor.class) {
                int c = ((HSVColor) mBaseColor).getColor();
                double r = Color.red(c);
                double g = Color.green(c);
                double b = Color.blue(c);

                RGBColor rgbColor = new RGBColor(r, g, b);
                mColors.add(rgbColor);
                return rgbColor;
            }
            else if (mBaseColor.getClass() == LABColor.class) {
                LABColor color = (LABColor) mBaseColor;
                double l = color.getLightness();
                double a = color.getA();
                double b = color.getB();

                double[] rgb = new double[3];
                ColorUtility.LAB2RGB(l, a, b, rgb);

                double r = rgb[0];
                double g = rgb[1];
                double _b = rgb[2];

                RGBColor rgbColor = new RGBColor(r, g, _b);
                mColors.add(rgbColor);
                return rgbColor;
            }

            // An unhandled base class is only logged; control then reaches the final return null,
            // because no later branch matches RGBColor.
            Log.e(LOG_TAG, String.format("Not implement %s => RGB", mBaseColor.getClass().toString()));
        }

        // A scheme base converts straight to HSV; any other base goes through RGB, which cannot
        // recurse back here, since an HSV base is returned at the top.
        if (cls == HSVColor.class) {
            double h,s,v;
            if (mBaseColor.getClass() == SchemeColor.class) {
                SchemeColor color = (SchemeColor) mBaseColor;
                double[]hsv = new double[3];
                ColorUtility.HARMONY2HSV(color.getAngle(), color.getSaturation(), color.getValue(), hsv);
                h = hsv[0];
                s = hsv[1];
                v = hsv[2];
            }
            else {
                RGBColor color = (RGBColor) getColorAsInkColor(RGBColor.class);
                double[]hsv = new double[3];
                ColorUtility.RGB2HSV(color.getRed(), color.getGreen(), color.getBlue(), hsv);
                h = hsv[0];
                s = hsv[1];
                v = hsv[2];
            }

            HSVColor hsvColor = new HSVColor(h, s, v);
            mColors.add(hsvColor);
            return hsvColor;
        }

        // Scheme values always come from HSV; for a LAB base, for instance, RGB, HSV and the
        // scheme color all end up cached.
        if (cls == SchemeColor.class) {
            double angle,saturation,value;

            {
                double[]harmony = new double[3];
                HSVColor color = (HSVColor) getColorAsInkColor(HSVColor.class);
                ColorUtility.HSV2HARMONY(color.getHue(), color.getSaturation(), color.getValue(), harmony);
                angle = harmony[0];
                saturation = harmony[1];
                value = harmony[2];
            }

            SchemeColor schemeColor = new SchemeColor(angle, saturation, value);
            mColors.add(schemeColor);
            return schemeColor;
        }


        // LAB and CMYK are derived from the RGB form, which is converted and cached first if
        // needed.
        if (cls == LABColor.class) {
            RGBColor color = (RGBColor) getColorAsInkColor(RGBColor.class);
            double LAB[] = new double[3];
            ColorUtility.RGB2LAB(color.getRed(), color.getGreen(), color.getBlue(), LAB);
            double L = LAB[0];
            double a = LAB[1];
            double b = LAB[2];

            LABColor labColor = new LABColor(L, a, b);
            mColors.add(labColor);
            return labColor;
        }

        if (cls == CMYKColor.class) {
            RGBColor color = (RGBColor) getColorAsInkColor(RGBColor.class);
            double cmyk[] = new double[4];
            ColorUtility.RGB2CMYK(color.getRed(), color.getGreen(), color.getBlue(), cmyk);
            double c = cmyk[0];
            double m = cmyk[1];
            double y = cmyk[2];
            double k = cmyk[3];

            CMYKColor cmykColor = new CMYKColor(c, m, y, k);
            mColors.add(cmykColor);
            return cmykColor;
        }

        return null;
    }

    /**
     * Clearing the cache and both names here means no conversion or name from the old color
     * outlives it.
     */
    public void setInkColor(InkColor inkColor) {
        mBaseColor = inkColor;
        mColors = null;
        mName = null;
        mShortName = null;
    }

    /**
     * The base color goes through InkColor.copy, but the new cache list holds the same InkColor
     * objects as other's cache, and the tag and dirty flag are not carried over.
     */
    public void deepCopyInk(Ink other) {
        mBaseColor = other.getBaseColor().copy();

        mColors = null;

        mName = other.getName();
        mShortName = other.getShortName();

        if (other.getColors() != null) {
            mColors = new ArrayList<>();
            for (int i = 0; i < other.getColors().size(); i++) {
                InkColor color = other.getColors().get(i);
                mColors.add(color);
            }
        }
    }

    public void setInk(Ink other) {
        mName = other.getName();
        mShortName = other.getShortName();
        setInkColor(other.getBaseColor());
    }

    /**
     * Falls back from name to short name to the base color's readable name, and returns an empty
     * string when there is no base color.
     */
    public String getReadableName()
    {
        if (mName != null) {
            return mName;
        }
        else if (mShortName != null) {
            return mShortName;
        }
        else if (mBaseColor != null) {
            return mBaseColor.getReadableName();
        }
        return "";
    }

    /**
     * The new ink shares this ink's base color object and starts with no names, a tag of 0 and no
     * cached conversions.
     */
    public Ink copy() {
        return new Ink(mBaseColor);
    }
}

/*
 * Loads a color library asset into an in-memory list of inks and answers nearest-color queries
 * against it. The constructor reads a one-byte format code, then decodes records until the stream
 * is exhausted. The format is kept in mFormat because the nearest-match search picks its strategy
 * from it. For HSV and TOA libraries, a binary search in HSV order finds a starting index, and a
 * window around it is scanned by squared RGB distance; other decoded formats scan the whole list
 * in the key's own color class. Out-of-range results come back as white ink.
 */
package com.solsaren.ideacolor.peppermint;

import android.util.Log;

import com.solsaren.ideacolor.StaticData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

public class InkList {
    private static final String LOG_TAG = "InkList";

    /**
     * Returns the field itself, not a copy, so changes made through it affect later searches.
     */
    public ArrayList getInks() {
        return mInks;
    }

    /**
     * Format codes that match the first byte of a library asset. Only 1, 4 and 10 are decoded; 2,
     * 3, 11 and 12 throw, and any other value yields an empty list.
     */
    private static final int FORMAT_RGB_BCSV = 1;
    private static final int FORMAT_HSV_BCSV = 2;
    private static final int FORMAT_NCS_BCSV = 3;
    private static final int FORMAT_TOA_BCSV = 4;
    private static final int FORMAT_INAME_BCSV = 10;
    private static final int FORMAT_ICMYK_BCSV = 11;
    private static final int FORMAT_ILAB_BCSV = 12;

    private int mFormat;
    private ArrayList<Ink> mInks;

    /**
     * Opens ColorLibrary/<filename> through StaticData.appContext, so that context must be set
     * before any list is built.
     */
    public InkList(String filename) throws IOException {

        Date start = new Date();

        ArrayList<Ink> inks = new ArrayList<Ink>();

        InputStream istream = StaticData.appContext.getAssets().open(String.format("ColorLibrary/%s", filename));
        BinaryDataScanner data = new BinaryDataScanner(istream, false, Charset.forName("US-ASCII"));

        mFormat = data.readByte();

        // Name-only records are just a 16-bit tag each, so these inks carry no color.
        if (mFormat == FORMAT_INAME_BCSV) {
            while (data.available() > 0) {
                int tag = data.readUInt16();
                Ink ink = new Ink();
                ink.setTag(tag);
                inks.add(ink);
            }
        } else if (mFormat == FORMAT_ICMYK_BCSV) {        //CMYK NOT IMPLEMENT !!!
            throw new UnsupportedOperationException("Not implement");
        } else if (mFormat == FORMAT_ILAB_BCSV) {         //LAB NOT IMPLEMENT !!!
            throw new UnsupportedOperationException("Not implement");
        } else if (mFormat == FORMAT_RGB_BCSV) {
            // RGB records store no tag, so tags follow record order: the first ink gets 0, the
            // second 1, and so on.
            int tag = 0;
            while (data.available() > 0) {
                short r = data.readUnsignedByte();
                short g = data.readUnsignedByte();
                short b = data.readUnsignedByte();
                // Each name is prefixed by a one-byte length and read as exactly that many
                // US-ASCII bytes.
                short namelen = data.readByte();
                String name = data.readStringOfLength(namelen, false);
                RGBColor color = new RGBColor(r, g, b);
                Ink ink = new Ink(color);
                ink.setTag(tag);
                ink.setName(name);
                inks.add(ink);
                tag = tag + 1;
            }
        } else if (mFormat == FORMAT_HSV_BCSV) {      //HSV NOT IMPLEMENT !!!
            throw new UnsupportedOperationException("Not implement");
        } else if (mFormat == FORMAT_NCS_BCSV) {      //NCS NOT IMPLEMENT !!!
            throw new UnsupportedOperationException("Not implement");
        } else if (mFormat == FORMAT_TOA_BCSV) {
            // TOA records hold three color bytes, a stored 16-bit tag, then two length-prefixed
            // strings: the full name and the short name.
            while (data.available() > 0) {
                short r = data.readUnsignedByte();
                short g = data.readUnsignedByte();
                short b = data.readUnsignedByte();
                int tag = data.readUInt16();
                short namelen = data.readByte();
                String name = data.readStringOfLength(namelen, false);
                short shortnamelen = data.readByte();
                String shortname = data.readStringOfLength(shortnamelen, false);

                RGBColor color = new RGBColor(r, g, b);
                Ink ink = new Ink(color);
                ink.setTag(tag);
                ink.setName(name);
                ink.setShortName(shortname);
                inks.add(ink);
            }
        }

        Date end = new Date();

        Log.d(LOG_TAG, String.format("Inklist: readbcsv %d in %f ms", inks.size(), (float) (end.getTime() - start.getTime()) / 1000));

        mInks = inks;
    }

    /**
     * Binary search that assumes the list is sorted by compareColor in class cls. It returns an
     * exact match or the last midpoint probed, because the loop ends once the midpoint equals
     * left. For example, with 8 inks and a key above all of them, idx goes 4, 6, 7 and 7 is
     * returned. An empty list gives 0. For classes compareColor does not order, such as RGB, the
     * first comparison gives 0 and the middle index comes straight back.
     */
    private int _searchWithInk(Ink key, Class cls) {
        int count = mInks.size();
        int left = 0;
        int right = count;
        int idx = (left + right) / 2;
        InkColor color = key.getColorAsInkColor(cls);

        for (; left < idx; idx = (left+right)/2) {
            int ret = compareColor(color, mInks.get(idx).getColorAsInkColor(cls));
            if (ret == 0) {
                return idx;
            } else if (ret < 0) {
                right = idx;
            } else if (ret > 0) {
                left = idx;
            }
        }

        return idx;
    }

    /**
     * Defaults to a window of 30 entries on each side of the binary-search position.
     */
    public int nearestIndexWithInk(Ink key) {
        return nearestIndexWithInk(key, 30);
    }

    public  Ink nearestInkWithInk(Ink key) {
        return nearestInkWithInk(key, 30);
    }

    public  Ink nearestInkWithInk(Ink key, int binrange) {
        return inkAtIndex(nearestIndexWithInk(key, binrange));
    }

    /**
     * NCS, CMYK and LAB libraries throw. For HSV and TOA libraries with an HSV, RGB or SchemeColor
     * key, the list is binary-searched in HSV order, and indices idx-binrange up to idx+binrange-1
     * are then scanned by RGB distance. Any other key, or any other library, scans the whole list
     * in the key's base class. A binrange of zero or less returns the binary-search index
     * directly.
     */
    private  int nearestIndexWithInk(Ink key, int binrange) {
        int left = 0;
        int right = mInks.size();
        int idx = -1;

        Class itemClass = key.getBaseColor().getClass();
        Class queryClass = key.getBaseColor().getClass();

        boolean searchMode = true;

        if (mFormat == FORMAT_NCS_BCSV) {
            throw new UnsupportedOperationException("Not Implement FORMAT_NCS_BCSV");
        } else if (mFormat == FORMAT_ICMYK_BCSV) {
            throw new UnsupportedOperationException("Not Implement FORMAT_ICMYK_BCSV");
        } else if (mFormat == FORMAT_ILAB_BCSV) {
            throw new UnsupportedOperationException("Not Implement FORMAT_ILAB_BCSV");
        } else if (mFormat == FORMAT_HSV_BCSV) {
            // Each of the three accepted key classes maps to the same pair: HSV for ordering and
            // RGB for distance.
            if (key.getBaseColor().getClass() == HSVColor.class) {
                itemClass = HSVColor.class;
                queryClass = RGBColor.class;
            } else if (key.getBaseColor().getClass() == RGBColor.class) {
                itemClass = HSVColor.class;
                queryClass = RGBColor.class;
            } else if (key.getBaseColor().getClass() == SchemeColor.class) {
                itemClass = HSVColor.class;
                queryClass = RGBColor.class;
            } else {
                searchMode = false;
            }
        } else if (mFormat == FORMAT_TOA_BCSV) {
            if (key.getBaseColor().getClass() == HSVColor.class) {
                itemClass = HSVColor.class;
                queryClass = RGBColor.class;
            } else if (key.getBaseColor().getClass() == RGBColor.class) {
                itemClass = HSVColor.class;
                queryClass = RGBColor.class;
            } else if (key.getBaseColor().getClass() == SchemeColor.class) {
                itemClass = HSVColor.class;
                queryClass = RGBColor.class;
            } else {
                searchMode = false;
            }
        } else {
            itemClass = key.getBaseColor().getClass();
            queryClass = key.getBaseColor().getClass();
            searchMode = false;
        }

        // Example: binrange 30 and a search result of 10 give left -20 and right 40, which the
        // scan wraps to cover 80 through 99 and 0 through 39 of a 100-entry list.
        if (searchMode) {
            idx = _searchWithInk(key, itemClass);
            left = idx - binrange;
            right = idx + binrange;
            if (binrange <= 0) {
                return idx;
            }
        }

        return nearestIndexWithInk(key, left, right, queryClass);
    }

    /**
     * Linear scan for the smallest distanceBetweenColor in class cls. The window may run past
     * either end, and those parts wrap around. On a tie, the index found first is kept. The result
     * starts as left, so an empty window or an empty list returns left itself, possibly negative;
     * inkAtIndex turns such indices into white ink.
     */
    public int nearestIndexWithInk(Ink key, int left, int right, Class cls) {
        int idx = left;
        int maxidx = mInks.size();
        double mdist = Float.MAX_VALUE;

        InkColor color = key.getColorAsInkColor(cls);

        // a negative left bound wraps around to the end of the list
        if (left < 0) {
            int from = maxidx + left;
            if (from < 0) {
                from = 0;
            }
            for (int i = from; i < maxidx; ++i) {
                double dist = distanceBetweenColor(color, mInks.get(i).getColorAsInkColor(cls));
                if (dist < mdist) {
                    mdist = dist;
                    idx = i;
                }
            }
            left = 0;
        }

        // a right bound past the end wraps around to the start of the list
        if (right > maxidx) {
            // The overshoot is scanned from the start of the list. For example, right 105 on 100
            // entries scans indices 5 down to 0. The start is clamped to the last index when the
            // overshoot reaches a whole list.
            int from = right - maxidx;
            if (from >= maxidx) {
                from = maxidx - 1;
            }
            for (int i = from; i >= 0; --i) {
                double dist = distanceBetweenColor(color, mInks.get(i).getColorAsInkColor(cls));
                if (dist < mdist) {
                    mdist = dist;
                    idx = i;
                }
            }
            right = maxidx;
        }

        if (left < 0) {
            left = 0;
        }

        if (right > maxidx) {
            right = maxidx;
        }

        for (int i = left; i < right; ++i) {
            double dist = distanceBetweenColor(color, mInks.get(i).getColorAsInkColor(cls));
            if (dist < mdist) {
                mdist = dist;
                idx = i;
            }
        }

        return idx;
    }

    /**
     * Out-of-range indices, including negative ones from windowed searches, yield Ink.WhiteInk()
     * instead of throwing.
     */
    public Ink inkAtIndex(int idx) {
        if (idx < 0) {
            return Ink.WhiteInk();
        }
        if (idx >= mInks.size()) {
            return Ink.WhiteInk();
        }

        return mInks.get(idx);
    }

    public int count() {
        return mInks.size();
    }

    /**
     * Squared Euclidean distance in the exact class of left. Right is cast to that same class, so
     * a mismatch throws ClassCastException. Callers only compare results, so no square root is
     * taken. Example in RGB: (255,0,0) against (250,10,0) gives 25+100+0 = 125. LAB a and b
     * differences are weighted by 10. Any other class scores 0, so every entry ties and the first
     * one scanned wins.
     */
    public static double distanceBetweenColor(InkColor left, InkColor right) {
        if (left.getClass() == LABColor.class) {
            LABColor lleft = (LABColor) left;
            LABColor rright = (LABColor) right;
            double dl = rright.getLightness() - lleft.getLightness();
            double da = (rright.getA() - lleft.getA()) * 10;
            double db = (rright.getB() - lleft.getB()) * 10;

            return dl * dl + da * da + db * db;

        } else if (left.getClass() == RGBColor.class) {
            RGBColor lleft = (RGBColor) left;
            RGBColor rright = (RGBColor) right;
            double r = lleft.getRed() - rright.getRed();
            double g = lleft.getGreen() - rright.getGreen();
            double b = lleft.getBlue() - rright.getBlue();

            return r * r + g * g + b * b;

        } else if (left.getClass() == CMYKColor.class) {
            CMYKColor lleft = (CMYKColor) left;
            CMYKColor rright = (CMYKColor) right;
            double c = lleft.getCyan() - rright.getCyan();
            double m = lleft.getMagenta() - rright.getMagenta();
            double y = lleft.getYellow() - rright.getYellow();
            double k = lleft.getKeyComponent() - rright.getKeyComponent();

            return c * c + m * m + y * y + k * k;

        } else if (left.getClass() == HSVColor.class) {
            HSVColor lleft = (HSVColor) left;
            HSVColor rright = (HSVColor) right;
            double h = lleft.getHue() - rright.getHue();
            double s = lleft.getSaturation() - rright.getSaturation();
            double v = lleft.getValue() - rright.getValue();

            return h * h + s * s + v * v;

        } else {
            return 0;
        }

    }

    /**
     * Sort order for HSV entries. Near-achromatic colors go after all others. Next comes ascending
     * hue in buckets of 3, then descending saturation and value in buckets of 5. Exact floored
     * hue, saturation and truncated value break the remaining ties in the same directions. leftb
     * holds the right color's hue.
     */
    private static int compareHSV(HSVColor left, HSVColor right) {
        double lefth = Math.floor(left.getHue());
        double leftb = Math.floor(right.getHue());
        double lefts = Math.floor(left.getSaturation());
        double rights = Math.floor(right.getSaturation());

        // near-achromatic colors (hue and saturation at most 1) sort apart from the rest
        if (lefth <= 1 && lefts <= 1) {
            if (!(leftb <= 1 && rights <= 1)) {
                return 1;
            }
        } else if (leftb <= 1 && rights <= 1) {
            return -1;
        }

        // Example: hues 4 and 5 round to buckets 1 and 2, so the first color sorts earlier and -1
        // is returned.
        double left_indx = Math.round( lefth / 3.0 );
        double right_indx = Math.round (leftb / 3.0 );


        if (left_indx < right_indx) {
            return -1;
        } else if (left_indx > right_indx) {
            return 1;
        }

        left_indx = Math.round(lefts / 5.0 );
        right_indx = Math.round(rights / 5.0 );

        // A larger saturation bucket sorts first, the reverse of the hue direction.
        if (left_indx < right_indx) {
            return 1;
        }
        if (left_indx > right_indx) {
            return -1;
        }

        int leftv = (int) left.getValue();
        int rightv = (int) right.getValue();

        left_indx = Math.round( (double)(leftv) / 5.0 );
        right_indx = Math.round( (double)(rightv) / 5.0 );

        if (left_indx < right_indx) {
            return 1;
        }
        if (left_indx > right_indx) {
            return -1;
        }

        if (lefth < leftb) {
            return -1;
        } else if (lefth > leftb) {
            return 1;
        }

        if (lefts < rights) {
            return 1;
        } else if (lefts > rights) {
            return -1;
        }

        if (leftv < rightv) {
            return 1;
        } else if (leftv > rightv) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Ascending lexicographic order on floored cyan, magenta, yellow, then key component;
     * differences within one unit compare equal.
     */
    private static int compareCMYK(CMYKColor left, CMYKColor right) {
        double left_c = Math.floor(left.getCyan());
        double left_m = Math.floor(left.getMagenta());
        double left_y = Math.floor(left.getYellow());
        double left_k = Math.floor(left.getKeyComponent());

        double right_c = Math.floor(right.getCyan());
        double right_m = Math.floor(right.getMagenta());
        double right_y = Math.floor(right.getYellow());
        double right_k = Math.floor(right.getKeyComponent());

        if (left_c < right_c) {
            return -1;
        } else if (left_c > right_c) {
            return 1;
        }

        if (left_m < right_m) {
            return -1;
        } else if (left_m > right_m) {
            return 1;
        }

        if (left_y < right_y) {
            return -1;
        } else if (left_y > right_y) {
            return 1;
        }

        if (left_k < right_k) {
            return -1;
        } else if (left_k > right_k) {
            return 1;
        }

        return 0;
    }

    /**
     * Ascending order on floored lightness, then a and b, each scaled by 10 before flooring. For
     * example, a values 1.23 and 1.27 both become 12 and tie.
     */
    private static int compareLAB(LABColor left, LABColor right) {
        double left_l = Math.floor(left.getLightness());
        double left_a = Math.floor(left.getA() * 10);
        double left_b = Math.floor(left.getB() * 10);


        double right_l = Math.floor(right.getLightness());
        double right_a = Math.floor(right.getA() * 10);
        double right_b = Math.floor(right.getB() * 10);

        if (left_l < right_l) {
            return -1;
        } else if (left_l > right_l) {
            return 1;
        }

        if (left_a < right_a) {
            return -1;
        } else if (left_a > right_a) {
            return 1;
        }

        if (left_b < right_b) {
            return -1;
        } else if (left_b > right_b) {
            return 1;
        }

        return 0;
    }

    /**
     * Dispatches on the left color's exact class. RGB and every other class compare equal, which
     * makes _searchWithInk stop at its first midpoint.
     */
    private static int compareColor(InkColor left, InkColor right) {
        if (left.getClass() == LABColor.class) {
            return compareLAB((LABColor) left,(LABColor) right);
        } else if (left.getClass() == HSVColor.class) {
            return compareHSV((HSVColor) left,(HSVColor) right);
        } else if (left.getClass() == CMYKColor.class) {
            return compareCMYK((CMYKColor) left,(CMYKColor) right);
        }
        return 0;
    }
}

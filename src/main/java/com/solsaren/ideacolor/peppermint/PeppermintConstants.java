/*
 * Central names and limits shared by the peppermint classes: palette version and slot count,
 * scheme and library names, and the labels that prefix colour keys.
 */
package com.solsaren.ideacolor.peppermint;

public class PeppermintConstants
{
    public static final int PALETTE_VERSION              = 1;
    /**
     * Number of ink slots that Palette serializes and restores; stored ink lists must hold at
     * least this many keys.
     */
    public static final int PALETTE_SIZE                 = 5;
    public static final int TREE_SEARCH_LIMIT            = 100;
    public static final int SEARCH_RADIUS                = 30;
    public static final boolean QUICK_FIX_SHUFFLE_HARMONY_ARMS = true;

    public static final String TOA_LIBRARY               = "TOA";
    public static final String TOA_MONOCHROMATIC_SCHEME  = "Monochromatic";
    public static final String TOA_ANALOGOUS_SCHEME      = "Analogous";
    public static final String TOA_COMPLEMENTARY_SCHEME  = "Complementary";
    public static final String TOA_CUSTOM_SCHEME         = "TOA Custom";
    public static final String DEFAULT_LIBRARY           = TOA_LIBRARY;
    /**
     * Used together with DEFAULT_LIBRARY when a palette file cannot be parsed.
     */
    public static final String DEFAULT_SCHEME            = TOA_ANALOGOUS_SCHEME;

    /* Color space labels */
    public static final String RGB_COLOR                 = "rgb";
    public static final String CMYK_COLOR                = "cmy";
    public static final String SCHEME_COLOR              = "sch";
    public static final String HSV_COLOR                 = "hsv";
    public static final String HSL_COLOR                 = "hsl";
    public static final String LAB_COLOR                 = "lab";
}

package com.solsaren.ideacolor;

import android.content.Context;

import com.solsaren.ideacolor.calculator.CalculatorProduct;
import com.solsaren.ideacolor.calculator.CalculatorShape;
import com.solsaren.ideacolor.fragments.PaintMainFragment;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.InkLibrary;
import com.solsaren.ideacolor.peppermint.Palette;
import com.solsaren.ideacolor.peppermint.Scheme;
import com.solsaren.ideacolor.utils.CalcMeasureData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * App-wide mutable state shared as static fields. MainApplication fills most of it at start-up,
 * and the rest is set by screens as the user moves through the app.
 */
public class StaticData {
    public static boolean tutorial;

    public static MainActivity mainActivity;
    public static InkLibrary currentInkLibrary;
    public static Palette currentPalette;
    /**
     * Index of the palette slot being edited.
     */
    public static int paletteActiveIndex;
    public static Ink currentInk;


    public static Context appContext;

    public static Scheme currentScheme;

    public static CalculatorProduct currentCalculatorProduct;
    public static CalculatorShape currentCalculatorShape;

    public static ArrayList<CalcMeasureData> currentMeasureDataList;

    // Area saving
    public static int exportImageWidth;
    public static int exportImageHeight;
    public static boolean landscapeExport;

    // currentAppDrawingSteps
    public static int steps;
    public static int redoStep;

    /** ignore the calc product select screen and go directly to last select calc choice */
    public static boolean isSkipCalculatorProductSelection;

    public static boolean fromColorPicker;

    public static boolean fromFavourite;

    public static String favoriteFilePath;

    // Main brightness of image
    public static HashMap<Integer, float[]> brightness;

    /** is saving screen progress bar */
    public static boolean savingScreen;
    /** on/off camera*/
    public static boolean capturedColor;

    /** painted from first use */
    public static boolean painted;

    /** main fragment to play with main activity events */
    public static PaintMainFragment paintMainFragment;

    /** last tool position selected */
    public static int lastTool;

    /** project selection flag*/
    public static boolean isOpenFromColorProjectPC;

    /**
     * Set at start-up to the ideaColorPCProject folder under Pictures.
     */
    public  static String colorProjectPCDirectoryPath;

    /** Template selection*/
    public static int selectedTemplate;

    public static int orientation;

    public static int paintToCalcInkIndex;
    /**
     * Painted areas handed from the paint screen to the calculator, alongside paintToCalcInkIndex
     * for the ink.
     */
    public static double[] paintToCalcArea;

    // Select file name
    public static String selectedFileName = "";
}

/*
 * Checks the Android colour libraries against expected data and exercises palette schemes,
 * reporting every outcome only through Log rather than by throwing. runTest01 calls setup(), then
 * walks every cell of a TOALibrary and of one TOACatalogLibrary per product of every country,
 * sending each non-black ink to the checkInk overload for that library type. runTest02 fills a
 * five-slot Palette under three named schemes from random library inks, writes it to a file and
 * reads it back to compare the slot colours. The mTOALibraryFandeck map holds the expected values
 * and is only read by the TOALibrary checkInk overload.
 */
package com.solsaren.ideacolor;

import android.graphics.Point;
import android.util.Log;

import com.solsaren.ideacolor.calculator.CalculatorProductCountry;
import com.solsaren.ideacolor.davincii.IDCCalculatorProduct;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.Palette;
import com.solsaren.ideacolor.peppermint.RGBColor;
import com.solsaren.ideacolor.peppermint.Scheme;
import com.solsaren.ideacolor.peppermint.TOACatalogLibrary;
import com.solsaren.ideacolor.peppermint.TOALibrary;
import com.solsaren.ideacolor.peppermint.TOAPresetScheme;

import java.util.HashMap;
import java.util.Random;

public class TestPeppermint {

    /**
     * Expected values for one fandeck colour, keyed in mTOALibraryFandeck by its code; checkInk
     * compares the ink's name and integer RGB channels against these fields.
     */
    class TOALibraryFandeckEntry {
        public String code;
        public String name;
        public int red;
        public int green;
        public int blue;
    }

    private static final String LOG_TAG = "TestPeppermint";
    /**
     * Map from ink short name to expected entry; it must hold an entry for every checked ink code,
     * because a missing code makes checkInk fail.
     */
    private HashMap<String, TOALibraryFandeckEntry> mTOALibraryFandeck;

    public void runTest01() {
        // Must run before the loops, because checkInk reads mTOALibraryFandeck for every non-black
        // ink.
        setup();

        TOALibrary aLib = new TOALibrary();
        aLib.inkAt(0, 0);

        final int rowCount = aLib.numberOfRows();
        final int columnCount = aLib.numberOfColumns();

        // test toa color library
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                Ink ink = aLib.inkAt(row, col);

                // Identity comparison: only cells holding the very same object as Ink.BlackInk()
                // are skipped, so those cells are never checked against the fandeck.
                if (ink == Ink.BlackInk()) continue;

                boolean pass = checkInk(aLib, ink, row, col);

                if (!pass) {
                    Log.e(LOG_TAG, String.format("Test Failed at row %d column %d", row, col));
                }
            }
        }

        // test all catalog libraries

        for (int i = 0; i < IDCCalculatorProduct.numberOfCountries(); i++) {
            // Each country can list a different number of products, so the product count is
            // fetched for every country.
            CalculatorProductCountry country = IDCCalculatorProduct.countryAtIndex(i);

            final int numProduct = IDCCalculatorProduct.numberOfProductsForCountry(country);
            for (int row = 0; row < numProduct; row++) {
                String productName  = IDCCalculatorProduct.libraryNameForProduct(
                        IDCCalculatorProduct.getProductForCountry(country, row));

                Log.d(LOG_TAG, String.format("Test loading %s", productName));
                TOACatalogLibrary catalog = new TOACatalogLibrary(productName, productName,
                        productName, productName);

                final int r = catalog.numberOfRows();
                final int c = catalog.numberOfColumns();

                for (int rr = 0; rr < r; rr++) {
                    for (int cc = 0; cc < c; cc++) {
                        Ink ink = catalog.inkAt(rr, cc);

                        // Black cells are skipped here too; the catalog overload only checks
                        // positions, so no fandeck lookup happens for any ink.
                        if (ink == Ink.BlackInk()) continue;

                        boolean pass = checkInk(catalog, ink, rr, cc);

                        if (!pass) {
                            Log.e(LOG_TAG, String.format("Test Failed at row %d column %d", rr, cc));
                        }
                    }
                }
            }
        }

    }

    public void runTest02() {

        // create a library
        TOALibrary library = new TOALibrary();

        // create a palette
        Palette palette = new Palette(5);
        // The palette needs its library before setInkAtIndex and libraryInkAtIndex are used, since
        // the slots are read back as library inks.
        palette.setLibrary(library);

        String[] schemeNames = {"Analogous", "Complementary", "Monochromatic"};

        // let's test 3 schemes
        for(int i = 0; i < 3; i++) {
            Log.d(LOG_TAG, "Test scheme: " + schemeNames[i]);
            Log.d(LOG_TAG, "==================================");

            // set the scheme on the palette
            Scheme scheme = Scheme.schemeWithName(schemeNames[i]);
            palette.setScheme(scheme);
            ((TOAPresetScheme)scheme).setPalette(palette);

            // now randomly choose from library and set ink
            Random random = new Random();
            for(int j = 0; j < 10; j++) {
                // Row and column are each drawn from 0 to 19, so the library must have at least 20
                // rows and 20 columns for every draw to be a real cell.
                Ink ink = library.inkAt(random.nextInt(20), random.nextInt(20));

                // Only slot 0 is set directly; commitPalette runs after each change, and slots 0
                // to 4 are then logged to show what the palette holds under the current scheme.
                palette.setInkAtIndex(ink, 0, true);
                palette.commitPalette();

                RGBColor color = (RGBColor)ink.getColorAsInkColor(RGBColor.class);
                Log.d(LOG_TAG, String.format("Set ink[0]: <%d, %d, %d>", (int)color.getRed(),
                        (int)color.getGreen(), (int)color.getBlue()));

                for(int k = 0; k < 5; k++) {
                    Ink ink2 = palette.libraryInkAtIndex(k);
                    RGBColor c = (RGBColor)ink2.getColorAsInkColor(RGBColor.class);
                    Log.d(LOG_TAG, String.format("[%d] ink: %s-%d <%d, %d, %d>", k, ink2.getShortName(),
                            ink2.getTag(),
                            (int)c.getRed(), (int)c.getGreen(), (int)c.getBlue()));
                }
            }

        } // for each scheme

        // A final commit after the last scheme, so that the file write stores the latest state.
        palette.commitPalette();

        // write file
        palette.writeToFile("save_palette_01.palette");

        // load file
        Palette newPal = Palette.createPaletteWithContentOfFile("save_palette_01.palette");

        // Round-trip check: each of the five slots must have the same packed colour value from
        // getColor in both the saved and the reloaded palette; any difference is only logged.
        for(int k = 0; k < 5; k++) {
            Ink a = palette.libraryInkAtIndex(k);
            Ink b = newPal.libraryInkAtIndex(k);
            RGBColor ac = (RGBColor)a.getColorAsInkColor(RGBColor.class);
            RGBColor bc = (RGBColor)b.getColorAsInkColor(RGBColor.class);

            if(ac.getColor() != bc.getColor()) {
                Log.e(LOG_TAG, "Load file incorrect!!");
            }
        }

    }

    /**
     * Returns false on the first mismatch, checking in this order: code present, name, red, green,
     * blue, then the reverse lookup. For example, an ink read at row 3, column 5 passes the lookup
     * if indexPointWithInk gives x=5, y=3.
     */
    private boolean checkInk(TOALibrary aLib, Ink ink, int row, int col) {
        String name = ink.getName();
        String code = ink.getShortName();
        RGBColor rgbColor = (RGBColor)ink.getColorAsInkColor(RGBColor.class);

        // Channels are cast to int so they can be compared exactly with the integer fandeck
        // values.
        int red = (int)rgbColor.getRed();
        int green = (int)rgbColor.getGreen();
        int blue = (int)rgbColor.getBlue();

        if (mTOALibraryFandeck.containsKey(code)) {
            TOALibraryFandeckEntry e = mTOALibraryFandeck.get(code);
            if (name.compareTo(e.name) != 0) {
                Log.e(LOG_TAG, code + ": Name incorrect! Require: " + e.name + " get: " + name);
                return false;
            }

            if (red != e.red) {
                Log.e(LOG_TAG, code + ": Red color incorrect! Require: " + e.red + " get: " + red);
                return false;
            }

            if (green != e.green) {
                Log.e(LOG_TAG, code + ": Green color incorrect! Require: " + e.green + " get: " + green);
                return false;
            }

            if (blue != e.blue) {
                Log.e(LOG_TAG, code + ": Blue color incorrect! Require: " + e.blue + " get: " + blue);
                return false;
            }

            Log.d(LOG_TAG, code + ": Red/Green/Blue all correct!");

            // now we need to check the function indexPointWithInk; if it returns another index,
            // the ink at that index must have the same rgb value
            Point p = new Point();
            // indexPointWithInk writes the position into p, with x as the column and y as the row;
            // this is why inkAt below is called as inkAt(p.y, p.x).
            aLib.indexPointWithInk(ink, p);

            // A different position is still accepted when the ink found there has the same RGB.
            // For example, p=(7,2) reads row 2, column 7; equal channels give only a warning about
            // the duplicate colour.
            if((p.x != col) || (p.y != row)) {

                Ink returnedInk = aLib.inkAt(p.y, p.x);
                RGBColor c = (RGBColor)returnedInk.getColorAsInkColor(RGBColor.class);

                int r1 = (int)c.getRed();
                int g1 = (int)c.getGreen();
                int b1 = (int)c.getBlue();

                // Any channel difference counts as a failure; there is no tolerance.
                if ( ((red-r1) != 0) || ((green-g1) != 0) || ((blue-b1) != 0) ) {
                    Log.e(LOG_TAG, code +
                            String.format(": Result from indexPointWithInk is not correct Require: (%d, %d) get: (%d, %d)",
                                    row, col, p.x, p.y));
                    Log.e(LOG_TAG, String.format("Color diff: Require (%d,%d,%d) compare to (%d,%d,%d)",
                            red, green, blue, r1, g1, b1));
                    return false;
                } else {
                    Log.w(LOG_TAG, String.format("There are 2 colors, that has same RGB: %s - %s",
                            ink.getShortName(), returnedInk.getShortName()));
                }


            }


        } else {
            // A code missing from the map fails this ink; the caller logs the failure and carries
            // on with the next cell.
            Log.e(LOG_TAG, String.format("Code %s not found! Terminate testing!", code));
            return false;
        }

        return true;
    }

    /**
     * The catalog overload has no expected-value map, so it checks only that the reverse lookup
     * lands on this cell or on a cell with identical RGB, using the same rules as the TOALibrary
     * overload.
     */
    private boolean checkInk(TOACatalogLibrary aLib, Ink ink, int row, int col) {
        ink.getName();
        String code = ink.getShortName();
        RGBColor rgbColor = (RGBColor)ink.getColorAsInkColor(RGBColor.class);

        int red = (int)rgbColor.getRed();
        int green = (int)rgbColor.getGreen();
        int blue = (int)rgbColor.getBlue();

            // test the function indexPointWithInk, which return index point of catalog library
            Point p = new Point();
            aLib.indexPointWithInk(ink, p);

            if((p.x != col) || (p.y != row)) {

                Ink returnedInk = aLib.inkAt(p.y, p.x);
                RGBColor c = (RGBColor)returnedInk.getColorAsInkColor(RGBColor.class);

                int r1 = (int)c.getRed();
                int g1 = (int)c.getGreen();
                int b1 = (int)c.getBlue();

                // As in the other overload, an exact RGB match at a different cell is logged as a
                // warning and still returns true.
                if ( ((red-r1) != 0) || ((green-g1) != 0) || ((blue-b1) != 0) ) {
                    Log.e(LOG_TAG, code +
                            String.format(": Result from indexPointWithInk is not correct Require: (%d, %d) get: (%d, %d)",
                                    row, col, p.x, p.y));
                    Log.e(LOG_TAG, String.format("Color diff: Require (%d,%d,%d) compare to (%d,%d,%d)",
                            red, green, blue, r1, g1, b1));
                    return false;
                } else {
                    Log.w(LOG_TAG, String.format("There are 2 colors, that has same RGB: %s - %s",
                            ink.getShortName(), returnedInk.getShortName()));
                }


            }

        return true;
    }
}

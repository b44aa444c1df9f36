package com.solsaren.ideacolor.peppermint;

import android.graphics.Point;
import android.util.Log;

import com.solsaren.ideacolor.calculator.CalculatorProductCountry;
import com.solsaren.ideacolor.davincii.IDCCalculatorProduct;

import java.util.HashMap;
import java.util.Random;

/**
 * Class to help in testing Peppermint library.
 */
public class TestPeppermint {
    private static final String LOG_TAG = "TestPeppermint";
    

    /**
     * One expected fandeck record, keyed in mTOALibraryFandeck by its short code, that checkInk
     * compares against.
     */
    class TOALibraryFandeckEntry {
        public String code;
        public String name;
        public int red;
        public int green;
        public int blue;
    };
    
    /**
     * Maps a short code to its expected entry; checkInk reads it, so it must be filled before any
     * lookup.
     */
    private HashMap<String, TOALibraryFandeckEntry> mTOALibraryFandeck;
    
    /**
     * Test having all value 
     * - 1 to 1 mapping colorcode to name
     */
    public void runTest01() {
        // Runs before the library is scanned so the fandeck map is ready for checkInk.
        setup();
        
        TOALibrary lib = new TOALibrary();
        
        Ink ink = lib.inkAt(0, 0);
        
        int rows = lib.numberOfRows();
        int cols = lib.numberOfColumns();
        
        
        for(int row = 0; row < rows; row++) {
            for(int col = 0; col < cols; col++) {
                // go through whole library
                ink = lib.inkAt(row, col);
                // Cells holding the black ink are skipped and are never checked.
                if(ink != Ink.BlackInk()) {
                    boolean res = checkInk(lib, ink, row, col);
                    // A failed cell is logged and the scan goes on, so one run reports every
                    // mismatching cell.
                    if(res != true) {
                        Log.e(LOG_TAG, String.format("Test Failed at row %d column %d", row, col));
                    }
                }
            }
        }
        
        // country loop
        for(int i = 0; i < IDCCalculatorProduct.numberOfCountries(); i++) {
            CalculatorProductCountry country = IDCCalculatorProduct.countryAtIndex(i);
            int productCount = IDCCalculatorProduct.numberOfProductsForCountry(country);
            
            // product loop
            for(int productIndex = 0; productIndex < productCount; productIndex++) {
                String libraryName = IDCCalculatorProduct.libraryNameForProduct(IDCCalculatorProduct.getProductForCountry(country, productIndex));
                Log.d(LOG_TAG, String.format("Test loading %s", libraryName));
                
                // The library name is passed for all four constructor arguments.
                TOACatalogLibrary catalog = new TOACatalogLibrary(libraryName, libraryName, libraryName, libraryName);
                
                int countcatalogRows = catalog.numberOfRows();
                int countcatalogCols = catalog.numberOfColumns();
                
                
                for(int row = 0; row < countcatalogRows; row++) {
                    for(int col = 0; col < countcatalogCols; col++) {
                        // go through whole library
                        Ink catink = catalog.inkAt(row, col);
                        if(catink != Ink.BlackInk()) {
                            boolean res = checkInk(catalog, catink, row, col);
                            if(res != true) {
                                Log.e(LOG_TAG, String.format("Test Failed at row %d column %d", row, col));
                            }
                        }
                    }
                }
            }
        }

    
    }
    
    public void runTest02(){
        TOALibrary lib = new TOALibrary();
        int paletteSize = 5;
        Palette p = new Palette(paletteSize);
        p.setLibrary(lib);
        
        String [] schemes = new String[] { "Analogous", "Complementary", "Monochromatic"};
        
        // The bound 3 must stay equal to schemes.length.
        for(int i = 0; i < 3; i++) {
            Log.d(LOG_TAG, "Test scheme: " + schemes[i]);
            Log.d(LOG_TAG, "==================================");
            Scheme s = Scheme.schemeWithName(schemes[i]);
            p.setScheme(s);
            
            // set palette object
            TOAPresetScheme toas = (TOAPresetScheme)s;
            toas.setPalette(p);
            
            Random gen = new Random();
            for(int ii = 0; ii < 10; ii++) {
                // Indices are drawn from 0 to 19, so the library must have at least 20 rows and 20
                // columns.
                Ink randomInk = lib.inkAt(gen.nextInt(20), gen.nextInt(20));
                // Only index 0 is set explicitly. After the commit, every one of the paletteSize
                // slots is logged to show what the scheme produced from it.
                p.setInkAtIndex(randomInk, 0, true);
                
                p.commitPalette();
                
                RGBColor randomColor = (RGBColor)randomInk.getColorAsInkColor(RGBColor.class);
                
                Log.d(LOG_TAG, String.format("Set ink[0]: <%d, %d, %d>", (int)randomColor.getRed(), (int) randomColor.getGreen(), (int) randomColor.getBlue()));
                
                
                
                for(int m = 0; m < paletteSize; m++) {
                    randomInk =  p.libraryInkAtIndex(m);
                    randomColor = (RGBColor)randomInk.getColorAsInkColor(RGBColor.class);
                    Log.d(LOG_TAG, String.format("[%d] ink: %s-%d <%d, %d, %d>", m, randomInk.getShortName(), randomInk.getTag(), (int)randomColor.getRed(), (int) randomColor.getGreen(), (int) randomColor.getBlue()));
                    
                }
    
            }
        }
        
        // The palette is committed once more before it is written, so the saved file and the
        // comparison below both use the committed inks.
        p.commitPalette();
        // save it to file
        p.writeToFile("save_palette_01.palette");
        
        //load it back from file
        Palette savep = Palette.createPaletteWithContentOfFile("save_palette_01.palette");
        
        for(int j = 0; j < paletteSize; j++) {
            Ink ink0 = p.libraryInkAtIndex(j);
            Ink ink1 = savep.libraryInkAtIndex(j);
            
            RGBColor clr0 = (RGBColor)ink0.getColorAsInkColor(RGBColor.class);
            RGBColor clr1 = (RGBColor)ink1.getColorAsInkColor(RGBColor.class);
            
            // Only the colour values are compared; names and tags of the reloaded inks are not
            // checked.
            if(clr0.getColor() != clr1.getColor()) {
                Log.e(LOG_TAG, "Load file incorrect!!");
            }
        }
    }

    
    /**
     * Method to check before and after TOALibrary:inkAt if couple values equal
     * @param lib
     * @param inkvalue
     * @param row
     * @param column
     * @return true if the ink matches the fandeck entry and its index
     */
    private boolean checkInk(TOALibrary lib, Ink inkvalue, int row, int column) {
        
        // The name is compared with String.compareTo, so a match must be exact, including case.
        String name = inkvalue.getName();
        String code = inkvalue.getShortName();
        
        RGBColor clr = (RGBColor)inkvalue.getColorAsInkColor(RGBColor.class);
        // The int casts truncate toward zero, so a component of 127.9 becomes 127 before it is
        // compared with the fandeck integer.
        int red = (int)clr.getRed();
        int green = (int)clr.getGreen();
        int blue = (int)clr.getBlue();
        
        // An unknown code returns false. The caller logs that cell and keeps scanning, even though
        // the message says testing terminates.
        if(mTOALibraryFandeck.containsKey(code) == true) {
            TOALibraryFandeckEntry fandeck = mTOALibraryFandeck.get(code);
            
            // check name
            if(name.compareTo(fandeck.name) != 0) {
                Log.e(LOG_TAG, (code + ": Name incorrect! Require: " + fandeck.name + " get: " + name));
                return false;
            }
            
            // check rgb
            if(red != fandeck.red) {
                Log.e(LOG_TAG, (code + ": Red color incorrect! Require: " + fandeck.red + " get: " + red));
                return false;
            }
            if(green != fandeck.green) {
                Log.e(LOG_TAG, (code + ": Green color incorrect! Require: " + fandeck.green + " get: " + green));
                return false;
            }
            if(blue != fandeck.blue) {
                Log.e(LOG_TAG, (code + ": Blue color incorrect! Require: " + fandeck.blue + " get: " + blue));
                return false;
            }
            
            Log.d(LOG_TAG, (code + ": Red/Green/Blue all correct!"));
            
            // check indexPointWithInk
            Point indexInk = new Point();
            // indexPointWithInk fills the supplied Point with the location of the ink instead of
            // returning it.
            lib.indexPointWithInk(inkvalue, indexInk);
            
            // Point x holds the column and y the row, so inkAt is called as (y, x) to match its
            // (row, column) order.
            if(indexInk.x != column || indexInk.y != row) {
                Ink inkInPoint = lib.inkAt(indexInk.y, indexInk.x);
                
                // if call indexPointWithInk() cause color incorrect, check again
                RGBColor clr2 = (RGBColor)inkInPoint.getColorAsInkColor(RGBColor.class);
                int check_r = (int)clr2.getRed();
                int check_g = (int)clr2.getGreen();
                int check_b = (int)clr2.getBlue();
                
                // Another cell with identical RGB only logs a warning, so two fandeck entries
                // sharing a colour do not fail the test when the index lookup resolves to the
                // other cell.
                if((red - check_r) == 0 && (green - check_g) == 0 && (blue - check_b) == 0) {
                    Log.w(LOG_TAG, String.format("There are 2 colors, that has same RGB: %s - %s", inkvalue.getShortName(), inkInPoint.getShortName()));
                }
                else{
                    // The logged "get" pair is printed as (x, y), which is (column, row), while
                    // "Require" is (row, column).
                    Log.e(LOG_TAG, (code + String.format(": Result from indexPointWithInk is not correct Require: (%d, %d) get: (%d, %d)", row, column, indexInk.x, indexInk.y)));
                    Log.e(LOG_TAG, String.format("Color diff: Require (%d,%d,%d) compare to (%d,%d,%d)", red, green, blue, check_r, check_g, check_b));
                    return false;
                }
                

            }
            
            return true;
        }
        else {
            Log.e(LOG_TAG, String.format("Code %s not found! Terminate testing!", code));
            return false;
        }
    }
    
    /**
     * Catalog variant: it has no fandeck to compare against, so it checks only that the index
     * lookup leads back to this cell or to a cell with the same RGB.
     */
    private boolean checkInk(TOACatalogLibrary lib, Ink inkvalue, int row, int column) {
        
        inkvalue.getName();
        String code = inkvalue.getShortName();
        
        RGBColor clr = (RGBColor)inkvalue.getColorAsInkColor(RGBColor.class);
        int red = (int)clr.getRed();
        int green = (int)clr.getGreen();
        int blue = (int)clr.getBlue();
        
            // check indexPointWithInk
            Point indexInk = new Point();
            lib.indexPointWithInk(inkvalue, indexInk);
            
            if(indexInk.x != column || indexInk.y != row) {
                Ink inkInPoint = lib.inkAt(indexInk.y, indexInk.x);
                
                // if call indexPointWithInk() cause color incorrect, check again
                RGBColor clr2 = (RGBColor)inkInPoint.getColorAsInkColor(RGBColor.class);
                int check_r = (int)clr2.getRed();
                int check_g = (int)clr2.getGreen();
                int check_b = (int)clr2.getBlue();
                
                if((red - check_r) == 0 && (green - check_g) == 0 && (blue - check_b) == 0) {
                    Log.w(LOG_TAG, String.format("There are 2 colors, that has same RGB: %s - %s", inkvalue.getShortName(), inkInPoint.getShortName()));
                }
                else{
                    Log.e(LOG_TAG, (code + String.format(": Result from indexPointWithInk is not correct Require: (%d, %d) get: (%d, %d)", row, column, indexInk.x, indexInk.y)));
                    Log.e(LOG_TAG, String.format("Color diff: Require (%d,%d,%d) compare to (%d,%d,%d)", red, green, blue, check_r, check_g, check_b));
                    return false;
                }
            }        
        return true;
    }
}

package com.solsaren.ideacolor.peppermint;

import android.graphics.Point;
import android.util.Log;

import com.solsaren.ideacolor.calculator.CalculatorProductCountry;
import com.solsaren.ideacolor.davincii.IDCCalculatorProduct;
import com.solsaren.ideacolor.davincii.IDCUtility;

import java.io.IOException;

/**
 * Represents an installed color catalog.
 */
public class TOACatalogLibrary extends InkLibrary {

    /**
     * Tag used for every log line written by this class.
     */
    private static String LOG_TAG = "TOACatalogLibrary";

    private String mCatalogName;
    private String mTitle;
    private String mLongTitle;
    private String mPrefixFilename;

    /**
     * Each list and tree below is null until its read helper first loads it, then kept for the
     * life of the library.
     */
    private InkList mInks;
    private InkList mNameIndex;
    private InkList mCodeIndex;
    private InkList mFandeckIndex;

    /**
     * Only the RGB tree has a loader; the LAB and CMYK trees are never assigned here.
     */
    private InkTree mRGBIndex;
    private InkTree mLABIndex;
    private InkTree mCMYKIndex;

    /**
     * Returns the total number of color catalogs that are supported by this application.
     * @return the total number of products
     */
    public static int getNumberOfCatalogs() {
        return IDCCalculatorProduct.numberOfProducts();
    }

    /**
     * Returns the total number of installed color catalogs by country
     * @param country
     * @return
     */
    public static int getNumberOfCatalogsByCountry(CalculatorProductCountry country) {
        return IDCCalculatorProduct.numberOfProductsForCountry(country);
    }

    /**
     * Returns the color catalog name at index for the specified country
     * @param country the country that is specified
     * @param index the ordinal index
     * @return the name of catalog associated to the found product
     */
    public static String getCatalogNameByCountry(CalculatorProductCountry country, int index) {
        // The index is ordinal within the country's products, so it must lie between zero and
        // getNumberOfCatalogsByCountry(country) minus one.
        return IDCCalculatorProduct.libraryNameForProduct(IDCCalculatorProduct.getProductForCountry(country, index));
    }

    /**
     * Returns the ink of this library that is nearest in color to the given ink, even if the given ink is from another library.
     * @param ink
     * @return
     */
    public Ink libraryInkWithInk(Ink ink) {
        // The ink list must be loaded first, because nearestIndexWithInk searches it directly for
        // RGB-based inks.
        try {
            readInks();
        } catch(IOException ex) {
            Log.e(LOG_TAG, "Cannot load Inks: " + ex.getMessage());
            return null;
        }

        // For RGB-based inks this is a position in the ink list, refined from the RGB tree's
        // coarse guess.
        int index = nearestIndexWithInk(ink);
        return (mInks.inkAtIndex(index));
    }
    
    /**
     * Returns the localized title of the library.
     * @return
     */
    public String getTitle() {
        // mTitle is a localization key, so this returns the translated text, not the raw
        // constructor argument.
        return (IDCUtility.__NSLocalizedString__(mTitle, null));
    }

    /**
     * Returns the localized catalog name of the library.
     * @return
     */
    public String getName() {
        return (IDCUtility.__NSLocalizedString__(mCatalogName, null));
    }

    /**
     * Returns the long localized name of the library.
     * @return
     */
    public String getLongTitle() {
        // The constructor's longTitle is stored in mLongTitle but not read here; this always
        // returns the same fixed key.
        return (IDCUtility.__NSLocalizedString__("TOA Color Catalog", null));
    }

    /**
     * Returns the continuous state of the library.
     * @return
     */
    public boolean isContinuous() {
        return (false);
    }

    /**
     * Returns the fixed number of columns of the library grid.
     * @return
     */
    public int numberOfColumns() {
        return (8);
    }

    /**
     * Returns the number of searchable inks in the library.
     * @return
     */
    public int numberOfSearchableInks() {
        // A load failure returns -1 rather than 0, so callers can tell an error apart from an
        // empty catalog.
        try {
            readNameIndex();
        } catch(IOException ex) {
            Log.e(LOG_TAG, "Cannot load NameIndex: " + ex.getMessage());
            ex.printStackTrace();
            return (-1);
        }

        return (mNameIndex.count());
    }

    /**
     * Returns the number of rows in the library grid.
     * @return
     */
    public int numberOfRows() {
        try {
            readInks();
        } catch(IOException ex) {
            Log.e(LOG_TAG, "Cannot load Inks: " + ex.getMessage());
            ex.printStackTrace();
            return (-1);
        }

        // Rows round up so a partly filled last row is still counted; for example, 17 inks across
        // 8 columns give 3 rows.
        return ((int) Math.ceil((float) mInks.count() / numberOfColumns()));
    }

    /**
     * Returns the ink that is at colIndex column and rowIndex row of the grid, where the top-left chip is at row 0 and columns 0.
     * @param rowIndex
     * @param colIndex
     * @return
     */
    public Ink inkAt(int rowIndex, int colIndex) {
        // This is the row-major grid position; for example, row 2, column 3 gives 2 * 8 + 3 = 19.
        int index = rowIndex * numberOfColumns() + colIndex;
        // Positions before the first chip or past the last ink return a white placeholder instead
        // of failing.
        if (index < 0) {
            return (Ink.WhiteInk());
        }

        try {
            readInks();

            if (index >= mInks.count()) {
                return (Ink.WhiteInk());
            }
        } catch (IOException ex) {
            Log.e(LOG_TAG, "Cannot load Inks: " + ex.getMessage());
            ex.printStackTrace();
            return (null);
        }

        // Grid order follows the fandeck index. The fandeck entry's tag is the position of the
        // real ink in the main list.
        try {
            readFandeckIndex();

            Ink fandeckInk = mFandeckIndex.inkAtIndex(index);
            return (mInks.inkAtIndex(fandeckInk.getTag()));
        } catch (IOException ex) {
            Log.e(LOG_TAG, "Cannot load Fandeck Index: " + ex.getMessage());
            ex.printStackTrace();
            return (null);
        }
    }

    /**
     * Returns the ink at index in code index order.
     * @param index
     * @return
     */
    public Ink searchableInkAtIndex(int index) {
        // The code index must be loaded before its count is used for the bounds check.
        try {
            readCodeIndex();

            if (index < 0) {
                return (Ink.WhiteInk());
            }

            if (index >= mCodeIndex.count()) {
                return (Ink.WhiteInk());
            }
        } catch (IOException ex) {
            Log.e(LOG_TAG, "Cannot load CodeIndex: " + ex.getMessage());
            return (null);
        }

        // The code index entry only carries a tag, which is the ink's position in the main list,
        // so the main list is read to return the full ink.
        try {
            readInks();

            Ink codeInk = mCodeIndex.inkAtIndex(index);
            return (mInks.inkAtIndex(codeInk.getTag()));
        } catch (IOException ex) {
            Log.e(LOG_TAG, "Cannot load Inks: " + ex.getMessage());
            ex.printStackTrace();
            return (null);
        }
    }

    /**
     * Returns the position of the given ink in the library grid.
     * @param ink
     * @param pt
     */
    public void indexPointWithInk(Ink ink, Point pt) {
        try {
            readInks();
        } catch(IOException ex) {
            Log.e(LOG_TAG, "Load inks error: " + ex.getMessage());
            ex.printStackTrace();
            return;
        }

        // This gives the nearest ink's list position, then its tag, and the tag is split into the
        // grid column and row.
        int index = nearestIndexWithInk(ink);

        index = mInks.inkAtIndex(index).getTag();

        // The column is the tag modulo 8 and the row is the tag divided by 8; for example, tag 19
        // is column 3, row 2.
        pt.x = index % numberOfColumns();
        pt.y = index / numberOfColumns();
    }

    /**
     * Returns the description of the current library.
     */
    public String getDescription() {
        return ("TOA Color Catalog");
    }

    /**
     * Returns the localized, human readable name of an ink, that is a brief readable text for an ink that is usually displayed inside the ink chip to describe the ink.
     * @param ink
     * @return
     */
    @Override
    public String readableNameForInk(Ink ink) {
        return (super.readableNameForInk(ink));
    }

    /**
     * Returns the searchable name of the given ink, made of its readable name and its short name.
     */
    @Override
    public String searchableNameForInk(Ink ink) {
        // Readable name and short name are joined by a single space.
        return (String.format("%s %s", ink.getReadableName(), ink.getShortName()));
    }

    /**
     * Returns the chip name of the given ink, which is its short name.
     * @param ink
     * @return
     */
    @Override
    public String chipNameForInk(Ink ink) {
        return (ink.getShortName());
    }

    /**
     * This is used as the accessibility label for the ink chip.
     * @param ink
     * @return
     */
    @Override
    public String accessibilityForInk(Ink ink) {
        return (super.accessibilityForInk(ink));
    }

    /**
     * This is used as the accessibility hint for the ink chip.
     * @param ink
     * @return
     */
    @Override
    public String accessibilityHintForInk(Ink ink) {
        return (super.accessibilityHintForInk(ink));
    }

    // Helpers

    private void readInks() throws IOException {
        // The file name is built from the prefix given to the constructor, so each catalog reads
        // its own data files.
        if (mInks == null) {
            String fileName = mPrefixFilename + ".bcsv";

            mInks = new InkList(fileName);
        }
    }

    private void readNameIndex() throws IOException {
        if (mNameIndex == null) {
            String fileName = mPrefixFilename + "-iname.bcsv";

            mNameIndex = new InkList(fileName);
        }
    }

    private void readCodeIndex() throws IOException {
        if (mCodeIndex == null) {
            String fileName = mPrefixFilename + "-icode.bcsv";

            mCodeIndex = new InkList(fileName);
        }
    }

    private void readFandeckIndex() throws IOException {
        if (mFandeckIndex == null) {
            String fileName = mPrefixFilename + "-ifandeck.bcsv";

            mFandeckIndex = new InkList(fileName);
        }
    }

    private void readRGBIndex() throws IOException {
        if (mRGBIndex == null) {
            String fileName = mPrefixFilename + "-irgb.tree";

            mRGBIndex = new InkTree(fileName);
        }
    }

    /**
     * Calling this always throws UnsupportedOperationException, so any CMYK-based ink passed to
     * nearestIndexWithInk ends in this exception.
     */
    private void readCMYKIndex() {
        // TBD
        throw (new UnsupportedOperationException("Not implemented"));
    }

    /**
     * Calling this always throws UnsupportedOperationException, so any LAB-based ink passed to
     * nearestIndexWithInk ends in this exception.
     */
    private void readLABIndex() {
        // TBD
        throw (new UnsupportedOperationException("Not implemented"));
    }

    /**
     * The search path is chosen by the exact class of the base color, not by subclass; anything
     * that is neither LAB nor CMYK takes the RGB path.
     */
    private int nearestIndexWithInk(Ink ink) {
        InkColor baseColor = ink.getBaseColor();
        int index;

        // getClass() comparison means subclasses of LABColor fall through to the RGB path.
        if (baseColor.getClass() == LABColor.class) {
            readLABIndex();

            return (mLABIndex.nearestTagWithInk(ink));
        } else if (baseColor.getClass() == CMYKColor.class) {
            readCMYKIndex();

            return (mCMYKIndex.nearestTagWithInk(ink));
        } else {
            // Fall-back
            try {
                // A failure to load the RGB tree returns -1 rather than throwing.
                readRGBIndex();
            } catch(IOException ex) {
                Log.e(LOG_TAG, "Load RGBIndex error: " + ex.getMessage());
                ex.printStackTrace();
                return (-1);
            }

            index = mRGBIndex.nearestTagWithInk(ink);

            // The tree tag is only a starting point. The list is then searched from 16 entries
            // before it to 4 entries after it, comparing in RGB.
            return (mInks.nearestIndexWithInk(ink, index - 16, index + 4, RGBColor.class));
        }
    }

    /**
     * Nothing is loaded here; data files are read lazily on first use.
     */
    public TOACatalogLibrary(String catalogName, String title, String longTitle, String prefixFilename) {
        mCatalogName = catalogName;
        mTitle = title;
        mLongTitle = longTitle;
        mPrefixFilename = prefixFilename;
    }
}

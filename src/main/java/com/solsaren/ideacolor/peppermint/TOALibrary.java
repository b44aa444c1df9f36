package com.solsaren.ideacolor.peppermint;

import android.graphics.Point;
import android.util.Log;

import com.solsaren.ideacolor.davincii.IDCUtility;

import java.io.IOException;

/**
 * Represents the TOA color library.
 */
public class TOALibrary extends InkLibrary {

    /**
     * Tag used for every log line written by this class.
     */
    private static String LOG_TAG = "TOALibrary";

    private InkList mInks;
    private InkList mNameIndex;
    private InkList mCodeIndex;
    private InkList mFandeckIndex;

    private InkTree mRGBIndex;
    private InkTree mLABIndex;
    private InkTree mCMYKIndex;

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

        int index = nearestIndexWithInk(ink);
        return (mInks.inkAtIndex(index));
    }

    /**
     * Returns the localized title of the library.
     * @return
     */
    public String getTitle() {
        return (IDCUtility.__NSLocalizedString__("TOA", null));
    }

    /**
     * Returns the name of the library without localization.
     * @return
     */
    public String getName() {
        return ("TOA");
    }

    /**
     * Returns the long localized name of the library.
     * @return
     */
    public String getLongTitle() {
        return (IDCUtility.__NSLocalizedString__("TOA", null));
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
        try {
            readNameIndex();
        } catch (IOException ex) {
            Log.e(LOG_TAG, "Load Name Index error: " + ex.getMessage());
            // Unlike TOACatalogLibrary, a load failure here returns 0, not -1.
            return (0);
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
        } catch (IOException ex) {
            Log.e(LOG_TAG, "Load Inks error: " + ex.getMessage());
            return (-1);
        }

        // Rows round up so a partly filled last row is still counted; for example, 1696 inks
        // across 8 columns give 212 rows.
        return ((int) Math.ceil((float) mInks.count() / numberOfColumns()));
    }

    /**
     * Returns the ink that is at colIndex column and rowIndex row of the grid, where the top-left chip is at row 0 and columns 0.
     * @param rowIndex
     * @param colIndex
     * @return
     */
    public Ink inkAt(int rowIndex, int colIndex) {
        // This is the row-major grid position; invalid positions return a white placeholder.
        int index = rowIndex * numberOfColumns() + colIndex;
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
            return (null);
        }

        try {
            readFandeckIndex();

            // Grid order follows the fandeck index, and its tag points into the main ink list.
            Ink fandeckInk = mFandeckIndex.inkAtIndex(index);
            return (mInks.inkAtIndex(fandeckInk.getTag()));
        } catch (IOException ex) {
            Log.e(LOG_TAG, "Cannot load Fandeck Index: " + ex.getMessage());
            return (null);
        }
    }

    /**
     * Returns the ink at index in code index order.
     * @param index
     * @return
     */
    public Ink searchableInkAtIndex(int index) {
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

        try {
            readInks();

            // The code index entry's tag is the ink's position in the main list.
            Ink codeInk = mCodeIndex.inkAtIndex(index);
            return (mInks.inkAtIndex(codeInk.getTag()));
        } catch (IOException ex) {
            Log.e(LOG_TAG, "Cannot load Inks: " + ex.getMessage());
            return (null);
        }
    }

    /**
     * Returns the position of the given ink in the library grid.
     * @param ink
     * @param pt
     */
    public void indexPointWithInk(Ink ink, Point pt) {
        // The load failure is only logged here. Execution continues, and mInks may still be null
        // at line 645.
        try {
            readInks();
        } catch (IOException ex2) {
            Log.e(LOG_TAG, "Load inks error: " + ex2.getMessage());
        }

        int index = nearestIndexWithInk(ink);

        index = mInks.inkAtIndex(index).getTag();

        pt.x = index % numberOfColumns();
        pt.y = index / numberOfColumns();
    }

    /**
     * Returns the description of the current library.
     */
    public String getDescription() {
        // The description is a fixed count, not mInks.count().
        return (String.format("%d Colors", 1696));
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
     * @param ink
     * @return
     */
    @Override
    public String searchableNameForInk(Ink ink) {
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

    private int nearestIndexWithInk(Ink ink) {
        int index = 0;
        InkColor color = ink.getBaseColor();

        // An ink without a base color maps to position 0, the first ink in the list.
        if (color == null) {
            return (0);
        }
        else if (color.getClass() == LABColor.class) {
            readLABIndex();
            return (mLABIndex.nearestTagWithInk(ink));
        } else if (color.getClass() == CMYKColor.class) {
            readCMYKIndex();
            return (mCMYKIndex.nearestTagWithInk(ink));
        } else {
            try {
                readRGBIndex();
            } catch (IOException ex) {
                Log.e(LOG_TAG, "Load RGBIndex error: " + ex.getMessage());
                return (-1);
            }

            index = mRGBIndex.nearestTagWithInk(ink);

            // The RGB tree tag is refined by searching the list from 16 entries before it to 4
            // entries after it, comparing in RGB.
            return (mInks.nearestIndexWithInk(ink, index - 16, index + 4, RGBColor.class));
        }
    }

    /**
     * Each loader reads its fixed asset once and keeps the result.
     */
    private void readInks() throws IOException {
        if (mInks == null) {
            mInks = new InkList("toa.bcsv");
        }
    }

    private void readNameIndex() throws IOException {
        if (mNameIndex == null) {
            mNameIndex = new InkList("toa-iname.bcsv");
        }
    }

    private void readCodeIndex() throws IOException {
        if (mCodeIndex == null) {
            mCodeIndex = new InkList("toa-icode.bcsv");
        }
    }

    private void readFandeckIndex() throws IOException {
        if (mFandeckIndex == null) {
            mFandeckIndex = new InkList("toa-ifandeck.bcsv");
        }
    }

    private void readRGBIndex() throws IOException {
        if (mRGBIndex == null) {
            mRGBIndex = new InkTree("toa-irgb.tree");
        }
    }

    /**
     * Calling this always throws UnsupportedOperationException, so CMYK-based inks make
     * nearestIndexWithInk throw.
     */
    private void readCMYKIndex() {
        // TBD
        throw (new UnsupportedOperationException("Not implemented"));
    }

    /**
     * Calling this always throws UnsupportedOperationException, so LAB-based inks make
     * nearestIndexWithInk throw.
     */
    private void readLABIndex() {
        // TBD
        throw (new UnsupportedOperationException("Not implemented"));
    }

}

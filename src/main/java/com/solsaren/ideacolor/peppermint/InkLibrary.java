/*
 * Provides the base for ink libraries, which lay inks out in rows and columns and offer naming,
 * accessibility and search hooks. This class gives empty defaults, and its factory picks a
 * subclass by name.
 */
package com.solsaren.ideacolor.peppermint;

import android.graphics.Point;

public class InkLibrary {

    private String mName;
    private String mTitle;
    private String mDescription;
    private String mLongTitle;

    /**
     * InkLibraryのサブクラスを生成する
     */
    public static InkLibrary createInkLibraryWithName(String name) {
        // Only the exact name TOA yields TOALibrary; any other name becomes a TOACatalogLibrary
        // with that name passed as all four arguments, and a null name throws NullPointerException
        // from compareTo.
        if (name.compareTo("TOA") == 0) {
            return new TOALibrary();
        }

        {
            return new TOACatalogLibrary(name, name, name, name);
        }
    }

    /**
     * 名前
     *
     * @return 名前
     */
    public String getName() {
        return null;
    }

    /**
     * 短めの名前
     *
     * @return 文字列
     */
    public String getTitle() {
        return null;
    }

    /**
     * 長めの名前
     * @return 文字列
     */
    public String getLongTitle() {
        // Unlike the other name getters here, this returns the mTitle field rather than null.
        return mTitle;
    }

    /**
     * 説明文
     *
     * @return 文字列
     */
    public String getDescription() {
        return null;
    }

    public int numberOfRows() {
        return 0;
    }

    public int numberOfColumns() {
        return 0;
    }

    public boolean isContinuous() {
        return false;
    }

    public Ink inkAt(int x, int y) {
        return null;
    }

    /**
     * Writes into the caller's Point rather than returning one; the default sets it to 0, 0.
     */
    public void indexPointWithInk(Ink ink, Point point) {
        point.x = 0;
        point.y = 0;
    }

    public Ink libraryInkWithInk(Ink ink) {
        return null;
    }

    /**
     * All three name hooks default to the ink's readable name, so unless a subclass overrides
     * them, display, search and chip labels all show the same string.
     */
    public String readableNameForInk(Ink ink) {
        return ink.getReadableName();
    }

    public String searchableNameForInk(Ink ink) {
        return ink.getReadableName();
    }

    public String chipNameForInk(Ink ink) {
        return ink.getReadableName();
    }

    public String accessibilityForInk(Ink ink) {
        return null;
    }

    public String accessibilityHintForInk(Ink ink) {
        return null;
    }

    public int numberOfSearchableInks() {
        return 0;
    }

    public Ink searchableInkAtIndex(int index) {
        return null;
    }
}

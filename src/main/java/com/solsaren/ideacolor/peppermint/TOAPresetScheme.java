/*
 * Builds a harmony scheme of five inks that snap to stored presets of grid positions when the
 * palette's library is TOALibrary or TOACatalogLibrary, and otherwise hands every call to a
 * fallback HarmonyScheme. A factory loads the preset list for one harmony name from the app's
 * assets and sets the name and title. setPalette must be called before serializing, restoring,
 * reading or setting inks, since each of those reads the palette's library. When one ink is
 * changed, the preset whose entry for that slot is nearest to the ink's grid index supplies the
 * other four inks.
 */
package com.solsaren.ideacolor.peppermint;

import android.graphics.Point;
import android.util.Log;

import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.davincii.IDCUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TOAPresetScheme extends Scheme {

    private static String LOG_TAG = "TOAPresetScheme";

    private ArrayList<Ink> inks;
    private HarmonyScheme fallbackScheme;
    private ArrayList presetEntries;
    private Palette palette;
    private InkLibrary library;

    /**
     * Any failure while loading or parsing the preset file is caught and reported as a null
     * scheme, so callers must check for null.
     */
    public static TOAPresetScheme createAnalogousPresetScheme() {
        try {
            TOAPresetScheme scheme = new TOAPresetScheme("analogous", Scheme.harmonySchemeWithName("analogous"));
            scheme.name = "Analogous";
            scheme.localizedtitle = IDCUtility.__NSLocalizedString__("Analogous", null);

            return (scheme);
        } catch(Exception ex) {
            ex.printStackTrace();

            return (null);
        }
    }

    public static TOAPresetScheme createComplementaryPresetScheme() {
        try {
            TOAPresetScheme scheme = new TOAPresetScheme("complementary", Scheme.harmonySchemeWithName("complementary"));
            scheme.name = "Complementary";
            scheme.localizedtitle = IDCUtility.__NSLocalizedString__("Complementary", null);

            return (scheme);
        } catch(Exception ex) {
            ex.printStackTrace();

            return (null);
        }
    }

    public static TOAPresetScheme createMonochromaticPresetScheme() {
        try {
            TOAPresetScheme scheme = new TOAPresetScheme("monochromatic", Scheme.harmonySchemeWithName("monochromatic"));
            scheme.name = "Monochromatic";
            scheme.localizedtitle = IDCUtility.__NSLocalizedString__("Monochromatic", null);

            return (scheme);
        } catch(Exception ex) {
            ex.printStackTrace();

            return (null);
        }
    }

    /**
     * The library is kept only when its class is exactly TOALibrary or TOACatalogLibrary; a
     * subclass or any other library leaves it null.
     */
    public void setPalette(Palette palette) {
        this.palette = palette;
        if (this.palette.getLibrary().getClass() == TOALibrary.class) {
            library = (InkLibrary) palette.getLibrary();
        }
        else if (palette.getLibrary().getClass() == TOACatalogLibrary.class) {
            library = (InkLibrary) palette.getLibrary();
        }
        else {
            library = null;
        }
    }

    /**
     * For TOA libraries each ink is stored as its grid position under keys such as 0-col and
     * 0-row, which restoreWithDictionary reads back.
     */
    @Override
    public HashMap serializedDictionary() {
        if (palette.getLibrary().getClass() == TOALibrary.class ||
            palette.getLibrary().getClass() == TOACatalogLibrary.class) {
            HashMap dic = new HashMap();

            // Handle TOA library and Catalog library.
            for(int i = 0; i < 5; ++i) {
                Point libIndex = new Point();
                library.indexPointWithInk(inks.get(i), libIndex);
                dic.put(String.format("%d-col", i), libIndex.x);
                dic.put(String.format("%d-row", i), libIndex.y);
            }

            return (dic);
        } else {
            // Other libraries are currently not supported under presets.
            if (fallbackScheme != null) {
                return (fallbackScheme.serializedDictionary());
            } else {
                throw (new RuntimeException("Fallback scheme is not assigned"));
            }
        }
    }

    @Override
    public void setInkAtIndex(Ink ink, int index) {
        if (palette.getLibrary() == null) {
            Log.w("Palette", "palette library is null");
        }
        // In the TOA branch the changed ink is stored first, then the other four slots are
        // replaced from the nearest preset.
        if (palette.getLibrary().getClass() == TOALibrary.class ||
            palette.getLibrary().getClass() == TOACatalogLibrary.class) {
            // Handle TOA library and Catalog library.
            inks.set(index, ink);

            // find the closest preset for modified ink
            Point libIndex = new Point();
            library.indexPointWithInk(ink, libIndex);
            // The grid point is flattened back to one index; with 8 columns, column 3 of row 2
            // gives 2 * 8 + 3 = 19.
            int tag = libIndex.y * library.numberOfColumns() + libIndex.x;
            // Only the preset entries for the changed slot are compared against this index to
            // choose the preset.
            int nearestPreset = findNearestPresetForColorIndex(tag, index);

            // Modify tags for the rest of inks based on the nearest preset and modified
            // ink.
            ArrayList preset = (ArrayList) presetEntries.get(nearestPreset);

            for (int i = 0; i < 5; ++i) {
                if (i == index) continue;

                // Each preset entry holds one flattened grid index per slot, so every entry needs
                // at least five integers.
                int libTag = (Integer) preset.get(i);
                int y = libTag / library.numberOfColumns();
                int x = libTag % library.numberOfColumns();

                // The flat index is split into row and column; with 8 columns, 42 gives row 5 and
                // column 2.
                Ink temp = library.inkAt(y, x);
                inks.set(i, temp);
            }
        } else {
            // Other libraries are currently not supported under presets.
            if (fallbackScheme != null) {
                fallbackScheme.setInkAtIndex(ink, index);
            } else {
                throw (new RuntimeException("Fallback scheme not found"));
            }
        }
    }

    /**
     * The TOA branch returns the stored ink, which is a blank Ink until a slot is set or restored.
     */
    @Override
    public Ink inkAtIndex(int index) {
        if (palette.getLibrary().getClass() == TOALibrary.class ||
            palette.getLibrary().getClass() == TOACatalogLibrary.class) {
            return (inks.get(index));
        } else {
            // Other libraries are currently not supported under presets.
            if (fallbackScheme != null) {
                return (fallbackScheme.inkAtIndex(index));
            } else {
                Log.e(LOG_TAG, "Fallback scheme is not assigned");
                return (Ink.WhiteInk());
            }
        }
    }

    /**
     * A non-TOA library with a fallback scheme delegates and returns early; in every other case
     * the loop below rebuilds the inks from the library grid.
     */
    @Override
    public void restoreWithDictionary(HashMap dic) {
        if (palette.getLibrary().getClass() != TOALibrary.class &&
            palette.getLibrary().getClass() != TOACatalogLibrary.class) {
            // Other libraries are currently not supported under presets.
            if (fallbackScheme != null) {
                fallbackScheme.restoreWithDictionary(dic);
                return;
            }
        }

        for (int i = 0; i < 5; ++i) {
            Object col = dic.get(String.format("%d-col", i));
            Object row = dic.get(String.format("%d-row", i));

            int x = 0;
            // A position may arrive as an Integer, as serializedDictionary stores it, or as a
            // String, which is parsed; any other type fails the cast.
            if (col instanceof Integer) {
                x = (int) col;
            } else {
                x = Integer.parseInt((String) col);
            }

            int y = 0;
            if (row instanceof Integer) {
                y = (int) row;
            } else {
                y = Integer.parseInt((String) row);
            }

            Ink ink = library.inkAt(y, x);
            inks.set(i, ink);
        }
    }

    /**
     * Finds the preset whose entry at colorIndex has the smallest absolute difference from index,
     * ignoring the other slots.
     */
    private int findNearestPresetForColorIndex(int index, int colorIndex) {
        int minDist = Integer.MAX_VALUE;
        int minIndex = -1;

        for (int i = 0; i < presetEntries.size(); ++i) {
            ArrayList preset = (ArrayList) presetEntries.get(i);
            int color = (int) preset.get(colorIndex);
            int distance = Math.abs(color - index);
            // The strict comparison keeps the earliest preset on a tie; with entries 17 and 21 for
            // an index of 19, both are 2 away and the first wins.
            if (distance < minDist) {
                minDist = distance;
                minIndex = i;
            }
        }

        // The result stays -1 only when the preset list is empty.
        if (minIndex == -1) {
            Log.w(LOG_TAG, "Cannot find preset entry: It's impossible!");
        }

        return (minIndex);
    }

    // Private constructor. Use static methods instead.
    private TOAPresetScheme(String schemeName, HarmonyScheme fallbackScheme) {
        // For example the name analogous reads the asset Schemes/analogous.presetscheme.
        String filename = String.format("Schemes/%s.presetscheme", schemeName);
        String jsonString = null;

        try {
            InputStream stream = StaticData.appContext.getAssets().open(filename);
            jsonString = IDCUtility.convertStreamToString(stream);
        } catch(IOException ex) {
            Log.e(LOG_TAG, "Cannot load file: " + filename);
            ex.printStackTrace();
        }

        // Read and parse scheme file. Note that the preset file does not contain
        // name and label. You should assign it outside of the constructor.
        HashMap root = null;
        try {
            root = (HashMap) IDCUtility.jsonToMap(new JSONObject(jsonString));
        } catch(JSONException ex) {
            Log.e(LOG_TAG, "Cannot parse file: " + filename);
            ex.printStackTrace();
        }

        // The presets value is a list of entries, each a list of grid indexes read by slot
        // position.
        presetEntries = (ArrayList) root.get("presets");

        this.fallbackScheme = fallbackScheme;
        // Five blank inks are added up front because ArrayList.set only replaces existing elements
        // and setInkAtIndex and restoreWithDictionary rely on set.
        inks = new ArrayList<>(5);
        for (int i = 0; i < 5; ++i) {
            inks.add(new Ink());
        }
    }
}

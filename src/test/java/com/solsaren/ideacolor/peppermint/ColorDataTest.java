package com.solsaren.ideacolor.peppermint;

import android.graphics.Point;
import android.util.Log;

import com.solsaren.ideacolor.MainApplication;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.utils.ColorSearchResultAdapter;
import com.solsaren.ideacolor.utils.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The colour data under assets (TOA library, catalogues, schemes, template palettes) read through
 * the app's own peppermint classes, and the diagnostic module that checks them.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorDataTest {

    private static String code(Ink ink) {
        return ink.getShortName();
    }

    private static int rgb(Ink ink) {
        return ((RGBColor) ink.getColorAsInkColor(RGBColor.class)).getColor();
    }

    /** Grid position of a TOA ink: the fandeck is the table's own order, codes 7101 on. */
    private static int cell(Ink ink) {
        // Code 7101 is cell 0. 7350 is cell 249, that is row 31, column 1 of the 8-wide grid: 31 ×
        // 8 + 1.
        return Integer.parseInt(code(ink)) - 7101;
    }

    private static Palette paletteWith(String scheme, InkLibrary lib, Ink ink) {
        Palette p = new Palette(5);
        p.setLibrary(lib);
        // The scheme and library are set, and the preset is linked back to this palette, before
        // the ink goes into slot 0. commitPalette then fixes the five slots.
        Scheme s = Scheme.schemeWithName(scheme);
        p.setScheme(s);
        ((TOAPresetScheme) s).setPalette(p);
        p.setInkAtIndex(ink, 0, true);
        p.commitPalette();
        return p;
    }

    private static List<String> codes(Palette p) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            out.add(code(p.libraryInkAtIndex(i)));
        }
        return out;
    }

    @Test
    public void startUpFillsTheAnalogousPaletteFromTheToaLibrary() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Palette p = StaticData.currentPalette;
        assertTrue(p.getLibrary() instanceof TOALibrary);
        assertEquals("Analogous", p.getScheme().getTranslatedName());

        // slot 0: the random ink inkAt(0..19, 0..19), i.e. one of the first 172 grid cells
        Ink first = p.libraryInkAtIndex(0);
        // The highest cell reachable is 19 × 8 + 19 = 171.
        assertTrue(cell(first) >= 0 && cell(first) < 172);
        assertEquals(code(first), code(StaticData.currentInk));
        // the four others come from the analogous preset: strips of the same block of four rows
        for (int i = 1; i < 5; i++) {
            Ink other = p.libraryInkAtIndex(i);
            assertNotEquals(code(first), code(other));
            // A block of four 8-wide rows is 32 cells.
            assertEquals(cell(first) / 32, cell(other) / 32);
        }
    }

    @Test
    public void toaGridSearchAndNearestInk() {
        TOALibrary lib = new TOALibrary();
        assertEquals(212, lib.numberOfRows());
        // 212 rows × 8 columns = 1696 inks.
        assertEquals(1696, lib.numberOfSearchableInks());

        Ink ink = lib.inkAt(31, 1);
        assertEquals("7350", code(ink));
        assertEquals("Port of Call", ink.getName());
        assertEquals(android.graphics.Color.rgb(0, 130, 201), rgb(ink));
        assertEquals("Swan Wing", lib.inkAt(211, 7).getName());
        // past either end of the grid: white
        assertEquals(rgb(Ink.WhiteInk()), rgb(lib.inkAt(212, 0)));
        assertEquals(rgb(Ink.WhiteInk()), rgb(lib.inkAt(0, -1)));
        assertEquals("7350", code(lib.searchableInkAtIndex(249)));

        // nearest library ink to a colour off the table, and its place in the grid
        Ink near = lib.libraryInkWithInk(Ink.createInkWithRGB(1, 129, 203));
        assertEquals("7350", code(near));
        Point pt = new Point();
        lib.indexPointWithInk(Ink.createInkWithRGB(1, 129, 203), pt);
        // The point's x is the column and y is the row.
        assertEquals(new Point(1, 31), pt);

        // colour search by name and by code, on the start-up palette's library
        ColorSearchResultAdapter search = new ColorSearchResultAdapter();
        search.search("Port of Call");
        assertEquals("7350", code(search.getItem(0)));
        search.search("8793");
        assertEquals("Gossamer Wings ", search.getItem(0).getName());
    }

    @Test
    public void eachPresetSchemeGivesFiveInksForAChosenInk() {
        TOALibrary lib = new TOALibrary();
        Ink portOfCall = lib.inkAt(31, 1);
        // hand-worked from the preset rules: the user's ink stays in slot 0
        assertEquals(List.of("7350", "7351", "7353", "7355", "7356"),
                codes(paletteWith("Monochromatic", lib, portOfCall)));
        assertEquals(List.of("7350", "7325", "7333", "7341", "7353"),
                codes(paletteWith("Analogous", lib, portOfCall)));
        assertEquals(List.of("7350", "7353", "7917", "7921", "7924"),
                codes(paletteWith("Complementary", lib, portOfCall)));

        // a colour whose library ink is the one already held changes nothing
        Palette p = paletteWith("Analogous", lib, portOfCall);
        // This colour maps to the ink slot 0 already holds, so no slot changes.
        p.setInkAtIndex(Ink.createInkWithRGB(1, 129, 203), 0, true);
        assertEquals(List.of("7350", "7325", "7333", "7341", "7353"), codes(p));

        // harmony schemes start from the ink's hue: a light orange lies at 30 degrees
        HSVColor orange = (HSVColor) Ink.createInkWithRGB(255, 191, 128).getColorAsInkColor(HSVColor.class);
        assertEquals(30, orange.getHue(), 0.5);

        // the harmony fallbacks load with five arms each
        for (String name : new String[] {"analogous", "complementary", "monochromatic"}) {
            assertEquals(5, Scheme.harmonySchemeWithName(name).getArms().size());
        }
    }

    @Test
    public void paletteFileRoundTripAndTemplatePalettes() throws Exception {
        TOALibrary lib = new TOALibrary();
        Palette p = paletteWith("Complementary", lib, lib.inkAt(100, 4));
        File file = File.createTempFile("palette", ".ideapalette");
        assertTrue(p.writeToFile(file.getPath()));
        Palette back = Palette.createPaletteWithContentOfFile(file.getPath());
        assertEquals("Complementary", back.getScheme().getName());
        assertEquals(codes(p), codes(back));
        file.delete();

        // an unreadable file gives the default palette: TOA library, Analogous scheme
        Palette fallback = Palette.createPaletteWithContentOfFile(file.getPath());
        assertEquals("TOA", fallback.getLibrary().getName());
        assertEquals("Analogous", fallback.getScheme().getName());

        String[] templates = {"bedroom", "kitchen", "livingroom", "workspace", "urban_harmony",
                "tuscany_passion", "tropical_blending", "nordic_pale", "marina_villa", "farmhouse_cottage"};
        for (String t : templates) {
            Palette tp = FileManager.loadPalette(RuntimeEnvironment.getApplication().getAssets()
                    .open("Palette/" + t + "_palette.ideapalette"));
            assertEquals(t, "Analogous", tp.getScheme().getName());
            for (int i = 0; i < 5; i++) {
                // the stored ink and the scheme's grid cell name the same table ink
                assertEquals(t, rgb(tp.getScheme().inkAtIndex(i)), rgb(tp.inkAtIndex(i)));
                assertNotNull(t, code(tp.libraryInkAtIndex(i)));
            }
        }
    }

    @Test
    public void catalogueLibraryHoldsInksOfTheTable() {
        TOACatalogLibrary cat = new TOACatalogLibrary("SuperShield", "SuperShield", "SuperShield", "SuperShield");
        // 8 rows × 8 columns = 64 inks.
        assertEquals(8, cat.numberOfRows());
        assertEquals(64, cat.numberOfSearchableInks());
        Ink ink = cat.inkAt(2, 5);
        // A catalogue ink's cell gives its TOA row (cell / 8) and column (cell % 8).
        Ink inToa = new TOALibrary().inkAt(cell(ink) / 8, cell(ink) % 8);
        assertEquals(code(inToa), code(ink));
        assertEquals(inToa.getName(), ink.getName());
        assertEquals(rgb(inToa), rgb(ink));
        Point pt = new Point();
        cat.indexPointWithInk(ink, pt);
        // x is the column (5) and y is the row (2).
        assertEquals(new Point(5, 2), pt);
        assertEquals(code(ink), code(cat.libraryInkWithInk(ink)));

        // a catalogue without data files reports -1 rows
        assertEquals(-1, new TOACatalogLibrary("None", "None", "None", "None").numberOfRows());
    }

    @Test
    public void diagnosticModuleLogsNoFailingCell() {
        // The log is cleared first, so only this run's messages are counted.
        ShadowLog.clear();
        TestPeppermint module = new TestPeppermint();
        module.runTest01();
        module.runTest02();
        // Deleting this file keeps it from outlasting the test.
        new File("save_palette_01.palette").delete();

        int checked = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TestPeppermint")) {
            // Each message must be logged below ERROR level.
            assertTrue(item.msg, item.type < Log.ERROR);
            if (item.msg.endsWith("Red/Green/Blue all correct!")) checked++;
        }
        // One "all correct" line for each of the 1696 searchable TOA inks.
        assertEquals(1696, checked);
        assertTrue(ShadowLog.getLogsForTag("TestPeppermint").stream()
                .anyMatch(l -> l.msg.equals("Test loading Vietnam-Son-xit-win")));
        assertTrue(ShadowLog.getLogsForTag("TestPeppermint").stream()
                .anyMatch(l -> l.msg.equals("Test scheme: Monochromatic")));
    }
}

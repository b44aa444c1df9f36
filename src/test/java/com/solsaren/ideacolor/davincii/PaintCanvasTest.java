package com.solsaren.ideacolor.davincii;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The rules the paint canvas rests on (its jobs run through the app in PaintScreensTest): what a
 * commit paints, a fill at the edge, the slot codes, masks that are missing or of another size, a
 * failed save, and the ends of the undo history.
 * Bedroom template (640x480) in the 1024 atlas: atlas = (1.6 x, 128 + 1.6 y).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaintCanvasTest {

    /**
     * Picture (200, 100): 1.6 × 200 = 320 and 128 + 1.6 × 100 = 288.
     */
    private static final int[] WALL = {320, 288};          // unpainted wall, area 20
    /**
     * Picture (420, 320): 1.6 × 420 = 672 and 128 + 1.6 × 320 = 640.
     */
    private static final int[] BED = {672, 640};           // slot 4 (magenta) in the template

    private static int code(int slot) {
        return IDCCanvasQuad.getColorMaskAtIndex(slot);
    }

    @Test
    public void commitKeepsToThePictureAndTheSelection() {
        // StaticData is shared, so the step count starts from 0 for this test.
        StaticData.steps = 0;
        IDCGLCanvasRenderer r = new IDCGLCanvasRenderer();
        r.loadAllAtlasesFromResource(R.drawable.bedroom_source, -1, -1);
        // An area mask of -1 loads no area mask.
        assertNull(r.getAreaMaskImageAtlasBitmap());
        assertEquals(Color.TRANSPARENT, r.getColorMaskAtlasBitmap().getPixel(WALL[0], WALL[1]));

        // a cleared selection is never committed, even at the highest threshold
        Rect all = new Rect(-50, -50, 2000, 2000);
        r.pushSelectionWithThresholdLessOrEqualThan(255, all, code(1));
        assertEquals(Color.TRANSPARENT, r.getColorMaskAtlasBitmap().getPixel(WALL[0], WALL[1]));

        // a stroke over the padding above the picture paints only inside the picture (y >= 128)
        r.getSelectionAtlasBitmap().eraseColor(Color.BLUE);
        r.pushSelectionWithThresholdLessOrEqualThan(16, all, code(1));
        // The picture spans atlas columns 0..1023 (1.6 × 640 = 1024) and rows 128..895 (128 + 768
        // - 1). Row 127 is padding.
        assertEquals(Color.TRANSPARENT, r.getColorMaskAtlasBitmap().getPixel(300, 127));
        assertEquals(code(1), r.getColorMaskAtlasBitmap().getPixel(300, 128));
        assertEquals(code(1), r.getColorMaskAtlasBitmap().getPixel(1023, 895));

        // only pixels at or under the threshold; the eraser's 0 unpaints
        r.getSelectionAtlasBitmap().setPixel(300, 200, Color.rgb(17, 17, 0));
        r.getSelectionAtlasBitmap().setPixel(301, 200, Color.rgb(16, 16, 0));
        // The Rect's right and bottom edges are exclusive, so it covers just the two pixels set
        // above. (17,17,0) is over the threshold and keeps its paint; (16,16,0) is at the
        // threshold and is unpainted.
        r.pushSelectionWithThresholdLessOrEqualThan(16, new Rect(300, 200, 302, 201), Color.TRANSPARENT);
        assertEquals(code(1), r.getColorMaskAtlasBitmap().getPixel(300, 200));
        assertEquals(Color.TRANSPARENT, r.getColorMaskAtlasBitmap().getPixel(301, 200));
    }

    @Test
    public void slotCodesAndMasksMissingOrFromAnotherPicture() throws Exception {
        // five distinct opaque codes, nothing past the fifth
        for (int i = 0; i < 5; i++) {
            assertEquals(255, Color.alpha(code(i)));
            for (int j = 0; j < i; j++)
                assertFalse(code(i) == code(j));
        }
        // Slots past 4 give transparent.
        assertEquals(Color.TRANSPARENT, code(5));
        assertEquals(Color.TRANSPARENT, code(12));

        // a gallery picture (200x100: atlas rows 256..767) with a missing last mask loads unpainted
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = save(new File(dir, "photo.png"), 200, 100, Color.GRAY);
        StaticData.steps = 0;
        IDCGLCanvasRenderer r = new IDCGLCanvasRenderer();
        r.loadAllAtlasesFromFile(photo.getPath(), new File(dir, "gone.bmp").getPath(), null);
        // Pixel (512, 512) lies inside the picture's rows 256..767.
        assertEquals(Color.GRAY, r.getmFloodfillBufferAtlasBitmap().getPixel(512, 512));
        assertEquals(Color.TRANSPARENT, r.getColorMaskAtlasBitmap().getPixel(512, 512));

        // a mask of another size is fitted to the picture without blending codes
        Bitmap twoPixels = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        twoPixels.setPixel(0, 0, code(3));
        File mask = save(new File(dir, "mask.png"), twoPixels);
        r.loadAllAtlasesFromFile(photo.getPath(), mask.getPath(), null);
        // A 2-pixel mask stretched across 1024 columns splits at 512. Row 255 is one above the
        // picture.
        assertEquals(code(3), r.getColorMaskAtlasBitmap().getPixel(511, 300));
        assertEquals(Color.TRANSPARENT, r.getColorMaskAtlasBitmap().getPixel(512, 300));
        assertEquals(Color.TRANSPARENT, r.getColorMaskAtlasBitmap().getPixel(100, 255));
    }

    private static File save(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return save(file, bitmap);
    }

    private static File save(File file, Bitmap bitmap) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aFillFromTheBottomRowEndsWithItsFinalPass() {
        IDCGLCanvasRenderer r = new IDCGLCanvasRenderer();
        r.loadAllAtlasesFromResource(R.drawable.bedroom_source, -1, -1);
        int size = IDCGLCanvasRenderer.ATLAS_WIDTH;
        int[] picture = new int[size * size];
        Arrays.fill(picture, Color.WHITE);
        r.clearSelectionAtlas();
        int[] selection = new int[size * size];
        r.getSelectionAtlasBitmap().getPixels(selection, 0, size, 0, 0, size, size);
        r.setSelectionThreshold(16);
        List<Boolean> passes = new ArrayList<>();
        // The fill starts on the atlas's bottom row, at y = size - 1. Each pass adds its flag to
        // the list, and the last pass reports true.
        IDCFloodFill.floodFillFromPixelWithOperationKey(r.requestOperationKey(), r, picture, new int[size * size],
                null, selection, 500, size - 1, passes::add);
        assertEquals(Collections.singletonList(true), passes);
        assertEquals(selection[size * size - 2], selection[size * size - 1]);   // the far corner too
    }

    @Test
    public void failedSaveStillEndsTheSaving() {
        IDCGLCanvasRenderer r = new IDCGLCanvasRenderer();   // nothing loaded: no picture to save
        r.onSurfaceCreated(null, null);
        r.saveScreen = true;
        StaticData.savingScreen = true;
        // With no picture the save fails, yet both flags must still clear. Otherwise
        // StaticData.savingScreen would stay true.
        r.onDrawFrame(null);
        assertFalse(StaticData.savingScreen);
        assertFalse(r.saveScreen);
    }

    @Test
    public void undoStopsAtTheEndsAndKeepsWhatAStepLacks() {
        StaticData.steps = 0;
        StaticData.favoriteFilePath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fav").getPath();
        IDCGLCanvasRenderer r = new IDCGLCanvasRenderer();
        r.loadAllAtlasesFromResource(R.drawable.bedroom_source, R.drawable.bedroom_colormask, -1);
        r.saveRedoBitmap();                                   // step 1
        // Undo at step 0 stays at 0. Because no file was saved for step 0, the current mask is
        // kept.
        r.undo();                                             // step 0 was never written
        assertEquals(0, r.redoStep);
        assertEquals(code(4), r.getColorMaskAtlasBitmap().getPixel(BED[0], BED[1]));
        r.undo();
        assertEquals(0, r.redoStep);
        r.getColorMaskAtlasBitmap().eraseColor(Color.TRANSPARENT);
        // Redo stops at the last saved step, 1, and leaves StaticData.steps at 1.
        r.redo();                                             // back to step 1's mask
        r.redo();
        assertEquals(1, r.redoStep);
        assertEquals(1, StaticData.steps);
        assertEquals(code(4), r.getColorMaskAtlasBitmap().getPixel(BED[0], BED[1]));
    }
}

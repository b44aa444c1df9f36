package com.solsaren.ideacolor.davincii;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solsaren.ideacolor.MainActivity;
import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.ColorPaletteView;
import com.solsaren.ideacolor.fragments.PaintMainFragment;
import com.solsaren.ideacolor.utils.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import host.ShadowGLSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paint canvas through the app: a template opened from the paint menu, the magic wand and the
 * pen, undo/redo, Done, and a PC project opened from a file; then the rules these rest on.
 * The GPU is the stand-in shadow (host.ShadowGLSurfaceView).
 * Bedroom template (640x480) in the 1024 atlas: atlas = (1.6 x, 128 + 1.6 y).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaintCanvasTest {

    private static final int[] WALL = {320, 288};          // unpainted wall, area 20
    private static final int[] WINDOW = {624, 368};        // unpainted window, no area
    private static final int[] WINDOW_CORNER = {528, 290};
    private static final int[] BED = {672, 640};           // slot 4 (magenta) in the template

    private static volatile Throwable threadFailure;

    private MainActivity activity;
    private PaintMainFragment paint;
    private IDCGLCanvasRenderer renderer;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putInt("never_show_welcome_dialog", 1).commit();
        StaticData.paletteActiveIndex = 0;      // as in a fresh process
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** Lets the main looper, the GL stand-in and the canvas thread run until the condition holds. */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (threadFailure != null)
                throw new AssertionError("failed on a thread of the app", threadFailure);
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ShadowGLSurfaceView.idle();
            Handler canvas = IDCDispathcer.getInstance().getCanvasThreadHandler();
            if (canvas != null && canvas.getLooper().getThread().isAlive())
                shadowOf(canvas.getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int mask(int[] p) {
        return renderer.getColorMaskAtlasBitmap().getPixel(p[0], p[1]);
    }

    private void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's crash handler would end the test run: report app-thread failures instead. */
    private static MainActivity started(MainActivity activity) {
        threadFailure = null;
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> threadFailure = e);
        return activity;
    }

    private void startPaint(Intent intent) {
        activity = started(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        waitFor("paint screen", () -> activity.getCurrentFragment() instanceof PaintMainFragment);
        paint = (PaintMainFragment) activity.getCurrentFragment();
        renderer = paint.getGLView().getCanvasRenderer();
    }

    /** Paint menu, bedroom template, until the renderer shows it and has its base undo step. */
    private void openBedroom() {
        activity = started(Robolectric.buildActivity(MainActivity.class).setup().get());
        click(R.id.goToPaint);
        waitFor("templates", () -> templateGrid() != null);
        templateGrid().performItemClick(null, 0, 0);
        waitFor("paint screen", () -> activity.getCurrentFragment() instanceof PaintMainFragment);
        paint = (PaintMainFragment) activity.getCurrentFragment();
        renderer = paint.getGLView().getCanvasRenderer();
        waitFor("template in the renderer", () -> new File(FileManager.getRedoPath() + "0.bmp").isFile());
    }

    private GridView templateGrid() {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.paintResourceViewPager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.galleryGrid);
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 10)
                return grid;
        }
        return null;
    }

    /** A touch at an atlas point (zoom 1, no pan: the atlas fills the view). */
    private void touch(int action, int[] atlasPoint) {
        View view = paint.getGLView();
        float x = view.getWidth() * (atlasPoint[0] + 0.5f) / IDCGLCanvasRenderer.ATLAS_WIDTH;
        float y = view.getHeight() * (atlasPoint[1] + 0.5f) / IDCGLCanvasRenderer.ATLAS_WIDTH;
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Palette slot 2 active, then a wand tap on the wall. */
    private void wandOnWall() {
        ColorPaletteView palette = (ColorPaletteView) activity.findViewById(R.id.colorPalette);
        palette.getColorButtons()[2].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        touch(MotionEvent.ACTION_DOWN, WALL);
        waitFor("wand fill", () -> Color.green(renderer.getSelectionAtlasBitmap().getPixel(WALL[0], WALL[1])) == 0);
        touch(MotionEvent.ACTION_UP, WALL);
        waitFor("wand commit", () -> StaticData.steps == 1);
    }

    private static int code(int slot) {
        return IDCCanvasQuad.getColorMaskAtIndex(slot);
    }

    // ---- jobs -----------------------------------------------------------------------------------

    @Test
    public void templateLoadsIntoRenderer() {
        openBedroom();
        // the picture fills the atlas width, centred; its colour mask and area mask come along
        assertEquals(Color.rgb(228, 222, 212), renderer.getmFloodfillBufferAtlasBitmap().getPixel(WALL[0], WALL[1]));
        assertEquals(0, renderer.getmFloodfillBufferAtlasBitmap().getPixel(WALL[0], 100));
        assertEquals(code(4), mask(BED));
        assertEquals(Color.TRANSPARENT, mask(WALL));
        assertEquals(Color.rgb(20, 20, 20), renderer.getAreaMaskImageAtlasBitmap().getPixel(WALL[0], WALL[1]));
        // the template's palette became current
        assertEquals(Color.rgb(87, 62, 99), StaticData.currentPalette.libraryInkAtIndex(4).getColor());
        assertEquals(0, StaticData.steps);
    }

    @Test
    public void wandAndPenPaintTheActiveColour() {
        openBedroom();
        wandOnWall();
        assertEquals(code(2), mask(WALL));
        assertEquals(Color.TRANSPARENT, mask(WINDOW));      // another area: the wand stops there
        assertEquals(code(4), mask(BED));

        // pen: open the tools, pick the pen, stroke across the window
        click(R.id.paintToolPicker);
        click(R.id.penTool);
        touch(MotionEvent.ACTION_DOWN, new int[]{560, 368});
        touch(MotionEvent.ACTION_MOVE, new int[]{620, 368});
        touch(MotionEvent.ACTION_MOVE, new int[]{688, 368});
        waitFor("stroke", () -> Color.green(renderer.getSelectionAtlasBitmap().getPixel(WINDOW[0], WINDOW[1])) == 0);
        touch(MotionEvent.ACTION_UP, new int[]{688, 368});
        waitFor("pen commit", () -> StaticData.steps == 3);  // wand, tools opened, stroke
        assertEquals(code(2), mask(WINDOW));
        assertEquals(Color.TRANSPARENT, mask(WINDOW_CORNER));
    }

    @Test
    public void undoTakesBackAndRedoPutsAgain() {
        openBedroom();
        wandOnWall();
        click(R.id.paintUndo);
        waitFor("undo", () -> StaticData.redoStep == 0);
        assertEquals(Color.TRANSPARENT, mask(WALL));
        assertEquals(code(4), mask(BED));
        click(R.id.paintRedo);
        waitFor("redo", () -> StaticData.redoStep == 1);
        assertEquals(code(2), mask(WALL));
        assertEquals(1, StaticData.steps);
    }

    @Test
    public void doneSavesThePaintingToFavourites() {
        openBedroom();
        wandOnWall();
        click(R.id.mainDoneButton);
        File folder = new File(FileManager.getPaintPath());
        waitFor("saved", () -> !StaticData.savingScreen && folder.list() != null && folder.list().length == 4);
        String name = StaticData.selectedFileName;
        String stem = name.substring(0, name.length() - 4);
        for (String prefix : new String[]{"paintSrc_", "paintColorMask_", "paintScreen_"})
            assertTrue(prefix, new File(folder, prefix + name).isFile());
        assertTrue(new File(folder, "palette_" + stem + ".plt").isFile());

        // the picture, not the padded atlas; the wall in slot 2's ink (237,220,234) soft-lit by the
        // wall's luminance 0.873, brightness -1 (bar at 100): 242,231,240; the window as it was
        Bitmap screen = read(new File(folder, "paintScreen_" + name));
        assertEquals(1024, screen.getWidth());
        assertEquals(768, screen.getHeight());
        assertEquals(Color.rgb(242, 231, 240), screen.getPixel(320, 160));
        assertEquals(Color.rgb(190, 220, 240), screen.getPixel(528, 160));
        Bitmap mask = read(new File(folder, "paintColorMask_" + name));
        assertEquals(code(2), mask.getPixel(320, 160));
    }

    @Test
    public void pcProjectGetsItsColourMaskFromTheCanvasQuad() throws Exception {
        // area image: left half area 1, right half area 2, a block of an unknown area 9
        Bitmap areas = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        areas.eraseColor(Color.rgb(10, 0, 0));
        for (int x = 50; x < 100; x++)
            for (int y = 0; y < 50; y++)
                areas.setPixel(x, y, Color.rgb(x < 90 || y > 10 ? 20 : 90, 0, 0));
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GRAY);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File project = new File(pictures, "room.toacolor");
        pictures.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(project))) {
            put(zip, "project.meta", "{}");
            put(zip, "library/layers/layer.meta", "{\"l\":{\"type\":\"ImageLayer\",\"image\":\"photo.png\"}}");
            put(zip, "library/layers/area.meta", "{\"root\":{\"depthLevel\":0,\"children\":[\"a\",\"b\"]},"
                    + "\"a\":{\"areaID\":\"1\",\"color\":{\"colorCode\":\"A1\"}},"
                    + "\"b\":{\"areaID\":\"2\",\"color\":{\"colorCode\":\"B2\"}}}");
            zip.putNextEntry(new ZipEntry("library/layers/images/photo.png"));
            source.compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.putNextEntry(new ZipEntry("library/layers/images/areamask.png"));
            areas.compress(Bitmap.CompressFormat.PNG, 100, zip);
        }

        // the converter reads pictures with BitmapFactory.decodeFile, which under Robolectric needs
        // java.io opened to it; without that the import thread dies and takes the test run along
        try {
            BitmapFactory.decodeFile(project.getPath());
        } catch (RuntimeException e) {
            fail("run the tests with --add-opens java.base/java.io=ALL-UNNAMED: " + e);
        }
        startPaint(new Intent(Intent.ACTION_VIEW, Uri.fromFile(project)));
        waitFor("project in the renderer", () -> mask(new int[]{100, 300}) != Color.TRANSPARENT);

        Bitmap colorMask = read(new File(StaticData.colorProjectPCDirectoryPath, "colormask.png"));
        assertEquals(code(0), colorMask.getPixel(10, 20));
        assertEquals(code(1), colorMask.getPixel(60, 20));
        assertEquals(code(2), colorMask.getPixel(95, 5));    // unknown area: index = number of areas
        // 100x50 fills the atlas width from y = 256: atlas = 10.24 * picture point
        assertEquals(code(0), mask(new int[]{100, 460}));
        assertEquals(code(1), mask(new int[]{620, 460}));
        assertNotNull(renderer.getAreaMaskImageAtlasBitmap());
    }

    /** Reads a picture file (through a stream: decodeFile needs java.io opened to Robolectric). */
    private static Bitmap read(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            throw new AssertionError(file + " unreadable", e);
        }
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
    }

    // ---- rules ----------------------------------------------------------------------------------

    @Test
    public void commitKeepsToThePictureAndTheSelection() {
        StaticData.steps = 0;
        IDCGLCanvasRenderer r = new IDCGLCanvasRenderer();
        r.loadAllAtlasesFromResource(R.drawable.bedroom_source, -1, -1);
        assertNull(r.getAreaMaskImageAtlasBitmap());
        assertEquals(Color.TRANSPARENT, r.getColorMaskAtlasBitmap().getPixel(WALL[0], WALL[1]));

        // a cleared selection is never committed, even at the highest threshold
        Rect all = new Rect(-50, -50, 2000, 2000);
        r.pushSelectionWithThresholdLessOrEqualThan(255, all, code(1));
        assertEquals(Color.TRANSPARENT, r.getColorMaskAtlasBitmap().getPixel(WALL[0], WALL[1]));

        // a stroke over the padding above the picture paints only inside the picture (y >= 128)
        r.getSelectionAtlasBitmap().eraseColor(Color.BLUE);
        r.pushSelectionWithThresholdLessOrEqualThan(16, all, code(1));
        assertEquals(Color.TRANSPARENT, r.getColorMaskAtlasBitmap().getPixel(300, 127));
        assertEquals(code(1), r.getColorMaskAtlasBitmap().getPixel(300, 128));
        assertEquals(code(1), r.getColorMaskAtlasBitmap().getPixel(1023, 895));

        // only pixels at or under the threshold; the eraser's 0 unpaints
        r.getSelectionAtlasBitmap().setPixel(300, 200, Color.rgb(17, 17, 0));
        r.getSelectionAtlasBitmap().setPixel(301, 200, Color.rgb(16, 16, 0));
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
        assertEquals(Color.TRANSPARENT, code(5));
        assertEquals(Color.TRANSPARENT, code(12));

        // a gallery picture (200x100: atlas rows 256..767) with a missing last mask loads unpainted
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = save(new File(dir, "photo.png"), 200, 100, Color.GRAY);
        StaticData.steps = 0;
        IDCGLCanvasRenderer r = new IDCGLCanvasRenderer();
        r.loadAllAtlasesFromFile(photo.getPath(), new File(dir, "gone.bmp").getPath(), null);
        assertEquals(Color.GRAY, r.getmFloodfillBufferAtlasBitmap().getPixel(512, 512));
        assertEquals(Color.TRANSPARENT, r.getColorMaskAtlasBitmap().getPixel(512, 512));

        // a mask of another size is fitted to the picture without blending codes
        Bitmap twoPixels = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        twoPixels.setPixel(0, 0, code(3));
        File mask = save(new File(dir, "mask.png"), twoPixels);
        r.loadAllAtlasesFromFile(photo.getPath(), mask.getPath(), null);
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
    public void failedSaveStillEndsTheSaving() {
        IDCGLCanvasRenderer r = new IDCGLCanvasRenderer();   // nothing loaded: no picture to save
        r.onSurfaceCreated(null, null);
        r.saveScreen = true;
        StaticData.savingScreen = true;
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
        r.undo();                                             // step 0 was never written
        assertEquals(0, r.redoStep);
        assertEquals(code(4), r.getColorMaskAtlasBitmap().getPixel(BED[0], BED[1]));
        r.undo();
        assertEquals(0, r.redoStep);
        r.getColorMaskAtlasBitmap().eraseColor(Color.TRANSPARENT);
        r.redo();                                             // back to step 1's mask
        r.redo();
        assertEquals(1, r.redoStep);
        assertEquals(1, StaticData.steps);
        assertEquals(code(4), r.getColorMaskAtlasBitmap().getPixel(BED[0], BED[1]));
    }
}

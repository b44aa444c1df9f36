package com.solsaren.ideacolor;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.CameraPreview;
import com.solsaren.ideacolor.customviews.ColorPaletteView;
import com.solsaren.ideacolor.davincii.IDCDispathcer;
import com.solsaren.ideacolor.davincii.IDCGLCanvasRenderer;
import com.solsaren.ideacolor.davincii.IDCGLCanvasSurfaceView;
import com.solsaren.ideacolor.fragments.PaintMainFragment;
import com.solsaren.ideacolor.fragments.PaintResourceSelectionFragment;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.utils.DeviceManager;
import com.solsaren.ideacolor.utils.FileManager;
import com.solsaren.ideacolor.utils.GalleryAdapter;
import com.solsaren.ideacolor.utils.TemplateAdaptor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import host.ShadowGLSurfaceView;

/**
 * The paint jobs run through MainActivity as a user would: picture source, paint screen, tools,
 * save, export and file import. Robolectric's camera, a small media provider and the renderer's
 * GPU stand-in play the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaintScreensTest {

    private MainActivity activity;
    private File pictures;

    /** The device's photo store: one row per picture file, plus what was inserted (exports). */
    public static class FakeMediaStore extends ContentProvider {
        static final List<String[]> photos = new ArrayList<>();   // bucket, date taken, path
        static final List<File> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < photos.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Images.Media._ID: row[c] = i + 1; break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[c] = photos.get(i)[0]; break;
                        case MediaStore.Images.Media.DATE_TAKEN: row[c] = photos.get(i)[1]; break;
                        case MediaStore.Images.Media.DATA: row[c] = photos.get(i)[2]; break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(new File(getContext().getCacheDir(), "media" + inserted.size() + ".jpg"));
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(inserted.get((int) ContentUris.parseId(uri) - 1),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putInt("never_show_welcome_dialog", 1).commit();
        FakeMediaStore.photos.clear();
        FakeMediaStore.inserted.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        DeviceManager.releaseCamera();
        StaticData.paletteActiveIndex = 0;      // as in a fresh process
    }

    @After
    public void tearDown() {
        DeviceManager.releaseCamera();
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** Lets the main looper and the app's threads run until the condition holds. */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private BaseFragment current() {
        return activity.getCurrentFragment();
    }

    private View find(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        View v = find(id);
        assertTrue("clickable " + v, v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a PNG photo of one colour into an album folder and lists it in the media store. */
    private String addPhoto(String bucket, String name, int color, long date) throws Exception {
        File folder = new File(pictures, bucket);
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FakeMediaStore.photos.add(new String[]{bucket, String.valueOf(date), file.getAbsolutePath()});
        return file.getAbsolutePath();
    }

    /** Starts the app at the main menu and taps Paint. */
    private PaintResourceSelectionFragment openPaintSources() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.goToPaint);
        waitFor("source screen", () -> current() instanceof PaintResourceSelectionFragment);
        return (PaintResourceSelectionFragment) current();
    }

    private ViewPager pager() {
        return (ViewPager) find(R.id.paintResourceViewPager);
    }

    /** The grid of the pager page whose adapter is of the given class. */
    private GridView grid(Class<?> adapterClass) {
        for (int i = 0; i < pager().getChildCount(); i++) {
            GridView grid = (GridView) pager().getChildAt(i).findViewById(R.id.galleryGrid);
            if (grid != null && adapterClass.isInstance(grid.getAdapter())) {
                return grid;
            }
        }
        throw new AssertionError("no grid for " + adapterClass);
    }


    private IDCGLCanvasRenderer renderer() {
        return ((PaintMainFragment) current()).getGLView().getCanvasRenderer();
    }

    /** Waits for the paint screen and for its picture to be in the renderer. */
    private IDCGLCanvasRenderer waitForPaintScreen(int atlasX, int atlasY, int expectedSourceColor) {
        waitFor("paint screen", () -> current() instanceof PaintMainFragment);
        waitFor("picture loaded", () -> {
            Bitmap source = renderer().getmFloodfillBufferAtlasBitmap();
            return source != null && source.getPixel(atlasX, atlasY) == expectedSourceColor;
        });
        // the first frame after the load records the base step of the history
        ShadowGLSurfaceView.idle();
        return renderer();
    }

    /** Lets the device create the preview surface and deliver one NV21 frame. */
    private CameraPreview deliverCameraFrame(byte[] frame) {
        CameraPreview preview = (CameraPreview) ((ViewGroup) find(R.id.cameraPreview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        shadowOf(DeviceManager.getCamera()).invokePreviewCallback(frame);
        return preview;
    }

    /**
     * A 640x480 NV21 frame: rows 0..241 Y 81, U 90, V 240 (red, hand-worked below), the rows below
     * Y 128, U = V = 128 (grey 128).
     */
    private static byte[] redOverGreyFrame() {
        int w = 640, h = 480;
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                frame[y * w + x] = (byte) (y < 242 ? 81 : 128);
            }
        }
        for (int y = 0; y < h / 2; y++) {
            for (int x = 0; x < w; x += 2) {
                boolean top = y * 2 < 242;
                frame[w * h + y * w + x] = (byte) (top ? 240 : 128);       // V
                frame[w * h + y * w + x + 1] = (byte) (top ? 90 : 128);    // U
            }
        }
        return frame;
    }

    // R = 81 + 1.402 * 112 = 238.0; G = 81 + 0.344136 * 38 - 0.714136 * 112 = 14.1;
    // B = 81 - 1.772 * 38 = 13.7
    private static final int FRAME_RED = Color.rgb(238, 14, 14);
    private static final int FRAME_GREY = Color.rgb(128, 128, 128);


    /** Opens template 0 (bedroom) on the paint screen. */
    private IDCGLCanvasRenderer openBedroom() {
        openPaintSources();
        GridView templates = grid(TemplateAdaptor.class);
        templates.performItemClick(templates.getChildAt(0), 0, 0);
        return waitForPaintScreen(320, 128 + 192, Color.rgb(228, 222, 212));
    }

    private IDCGLCanvasSurfaceView canvasView() {
        return ((PaintMainFragment) current()).getGLView();
    }

    /** A one-finger event at an atlas point (zoom 1, no pan: the atlas spans the view). */
    private void touch(int action, float atlasX, float atlasY) {
        View v = canvasView();
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                atlasX / 1024f * v.getWidth(), atlasY / 1024f * v.getHeight(), 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    private void stroke(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 8; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8);
            // a finger takes its time: each piece is drawn (canvas thread) before the next event
            CountDownLatch drawn = new CountDownLatch(1);
            IDCDispathcer.getInstance().getCanvasThreadHandler().post(drawn::countDown);
            try {
                drawn.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private void chooseTool(int toolId) {
        click(R.id.paintToolPicker);
        click(toolId);
    }

    private int maskAt(int atlasX, int atlasY) {
        return renderer().getColorMaskAtlasBitmap().getPixel(atlasX, atlasY);
    }

    /** Waits for a mask pixel, and for the step its commit records. */
    private void waitForMask(String what, int atlasX, int atlasY, int color, int steps) {
        try {
            waitFor(what, () -> maskAt(atlasX, atlasY) == color && renderer().steps == steps);
        } catch (AssertionError e) {
            throw new AssertionError(what + ": mask " + Integer.toHexString(maskAt(atlasX, atlasY)) + " steps " + renderer().steps + " wanted " + steps);
        }
    }

    // ---- jobs -----------------------------------------------------------------------------------

    @Test
    public void choosePictureSource() throws Exception {
        addPhoto("Holiday", "beach.png", Color.BLUE, 2000);
        addPhoto("Holiday", "hill.png", Color.GREEN, 1000);
        addPhoto("Home", "cat.png", Color.GRAY, 1500);
        PaintResourceSelectionFragment sources = openPaintSources();

        // opens on the ten templates
        assertEquals(2, pager().getCurrentItem());
        assertEquals("Templates", sources.getPageName());
        GridView templates = grid(TemplateAdaptor.class);
        assertEquals(10, templates.getAdapter().getCount());

        // albums, sorted by name, then the photos of one album, newest first
        click(R.id.selectGallery);
        assertEquals(0, pager().getCurrentItem());
        assertEquals("Albums", sources.getPageName());
        ListView albums = (ListView) find(R.id.albumList);
        assertEquals(2, albums.getAdapter().getCount());
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Photos", sources.getPageName());
        assertEquals("Photos", activity.getMainTitleText().getText().toString());
        GridView photos = grid(GalleryAdapter.class);
        assertEquals(2, photos.getAdapter().getCount());

        // the camera page slides up and shows the preview
        View camera = find(R.id.selectCamera);
        assertEquals(View.VISIBLE, camera.getVisibility());
        camera.performClick();
        click(R.id.selectCamera);                  // before the camera is open: nothing is taken
        waitFor("camera preview", () -> ((ViewGroup) find(R.id.cameraPreview)).getChildCount() == 1);
        assertEquals("Camera", sources.getPageName());
        assertEquals(View.VISIBLE, find(R.id.cameraFragmentContainer).getVisibility());
        assertEquals(View.GONE, find(R.id.magicWandWorking).getVisibility());
        click(R.id.selectGallery);
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void openTemplatePhotoAndCameraPhoto() throws Exception {
        // template 0: 640x480 fitted into the 1024 atlas at scale 1.6, 128 px from the top; its
        // colour mask paints the floor with slot 1 and leaves the wall unpainted
        openPaintSources();
        GridView templates = grid(TemplateAdaptor.class);
        templates.performItemClick(templates.getChildAt(0), 0, 0);
        IDCGLCanvasRenderer canvas = waitForPaintScreen(320, 128 + 192, Color.rgb(228, 222, 212));
        assertEquals(0, StaticData.selectedTemplate);
        assertEquals(canvas.getColorMaskAtIndex(1), canvas.getColorMaskAtlasBitmap().getPixel(512, 128 + 736));
        assertEquals(Color.TRANSPARENT, canvas.getColorMaskAtlasBitmap().getPixel(320, 128 + 192));

        // a photo of the device (300x200, atlas rows 170..853)
        String path = addPhoto("Holiday", "beach.png", Color.rgb(30, 90, 200), 2000);
        openPaintSources();
        click(R.id.selectGallery);
        ListView albums = (ListView) find(R.id.albumList);
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        GridView photos = grid(GalleryAdapter.class);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        waitForPaintScreen(512, 512, Color.rgb(30, 90, 200));
        assertEquals(path, StaticData.selectedFileName);
        assertEquals(-1, StaticData.selectedTemplate);

        // a new camera photo: the second tap on the camera button takes it; the frame is saved
        // turned a quarter clockwise (480x640), so the red top half of the frame is on the right
        openPaintSources();
        click(R.id.selectCamera);
        waitFor("camera preview", () -> ((ViewGroup) find(R.id.cameraPreview)).getChildCount() == 1);
        CameraPreview preview = deliverCameraFrame(redOverGreyFrame());
        assertEquals(FRAME_RED, preview.getCenterColor());
        Camera camera = DeviceManager.getCamera();
        click(R.id.selectCamera);
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(FRAME_RED, preview.getCenterColor());                // kept after release
        waitForPaintScreen(512 + 200, 512, FRAME_RED);
        File photo = new File(pictures, "cameraImage.bmp");
        assertEquals(photo.getAbsolutePath(), StaticData.selectedFileName);
        Bitmap saved = BitmapFactory.decodeFile(photo.getAbsolutePath());
        assertEquals(480, saved.getWidth());
        assertEquals(640, saved.getHeight());
        assertEquals(FRAME_RED, saved.getPixel(400, 320));
        assertEquals(FRAME_GREY, saved.getPixel(100, 320));

        // the overlay put up for the capture is gone, and a fill of the red half is saved (the
        // painting at the atlas scale: 768x1024)
        assertEquals(View.GONE, find(R.id.magicWandWorking).getVisibility());
        String ms = fillSlot2AndSave(512 + 200, 512);
        Bitmap mask = BitmapFactory.decodeFile(new File(FileManager.getPaintPath(), "paintColorMask_" + ms + ".bmp").getPath());
        assertEquals(768, mask.getWidth());
        assertEquals(renderer().getColorMaskAtIndex(2), mask.getPixel(600, 512));
        assertEquals(Color.TRANSPARENT, mask.getPixel(100, 512));
    }

    /** Camera.open fails: the device has no camera. */
    @Implements(Camera.class)
    public static class ShadowNoCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("no camera");
        }
    }

    @Test
    @Config(shadows = ShadowNoCamera.class)
    public void cameraButtonHiddenWithoutCamera() {
        openPaintSources();
        assertEquals(View.INVISIBLE, find(R.id.selectCamera).getVisibility());
        assertEquals(2, pager().getCurrentItem());
    }

    @Test
    public void paintWithToolsZoomAndPan() {
        // bedroom in atlas pixels: wall x 230..500 / y 220..520, ceiling y 128..219, door x 61..224
        IDCGLCanvasRenderer canvas = openBedroom();
        int slot2 = canvas.getColorMaskAtIndex(2);
        ((ColorPaletteView) find(R.id.colorPalette)).getColorButtons()[2].performClick();
        assertEquals(2, canvas.getSelectedAreaColorIndex());

        // magic wand (the first tool): one tap fills the unpainted wall, up to the window
        int steps = canvas.steps;
        touch(MotionEvent.ACTION_DOWN, 400, 320);
        touch(MotionEvent.ACTION_UP, 400, 320);
        waitForMask("wand", 400, 320, slot2, steps + 1);
        assertEquals(slot2, maskAt(240, 500));
        assertEquals(Color.TRANSPARENT, maskAt(620, 380));          // the window is no area

        // pen at size 40 + 60: a stroke 100 view px wide, in atlas rows 100 * 1024 / view height
        ((ColorPaletteView) find(R.id.colorPalette)).getColorButtons()[4].performClick();
        chooseTool(R.id.penTool);
        steps = canvas.steps;                                      // opening the tools saves a step
        SeekBar penSize = (SeekBar) find(R.id.pentoolBrushsize);
        assertEquals(View.VISIBLE, penSize.getVisibility());
        penSize.setProgress(60);
        shadowOf(penSize).getOnSeekBarChangeListener().onProgressChanged(penSize, 60, true);
        stroke(300, 400, 440, 400);
        int slot4 = canvas.getColorMaskAtIndex(4);
        waitForMask("pen", 370, 400, slot4, steps + 1);
        int wide = 0;
        for (int y = 300; y < 500; y++) {
            wide += maskAt(370, y) == slot4 ? 1 : 0;
        }
        assertEquals(100f * 1024 / canvasView().getHeight(), wide, 3);

        // roller: a straight band along the ceiling; eraser and roller eraser take paint away
        chooseTool(R.id.rollerPenTool);
        steps = canvas.steps;
        stroke(600, 170, 900, 170);
        waitForMask("roller", 750, 170, slot4, steps + 1);
        chooseTool(R.id.eraserTool);
        steps = canvas.steps;
        stroke(330, 400, 410, 400);
        waitForMask("eraser", 370, 400, Color.TRANSPARENT, steps + 1);
        chooseTool(R.id.rollerEraserTool);
        steps = canvas.steps;
        stroke(650, 170, 850, 170);
        waitForMask("roller eraser", 750, 170, Color.TRANSPARENT, steps + 1);
        assertEquals(4, canvasView().getToolIndex());

        // two fingers moving apart by 200 px and 100 px to the right: zoom 1.4, pan 0.1
        float y = canvasView().getHeight() / 2f;
        pinch(200, 300, y, MotionEvent.ACTION_MOVE);
        pinch(200, 500, y, MotionEvent.ACTION_MOVE);
        touch(MotionEvent.ACTION_UP, 0, 0);
        assertEquals(1.4f, canvas.zoomScale, 0.01f);
        assertEquals(0.1f, canvas.offsetX, 0.001f);
        assertEquals(0f, canvas.offsetY, 0.001f);
    }

    /** A two-finger event with fingers at (x0, y) and (x1, y) in view pixels. */
    private void pinch(float x0, float x1, float y, int action) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
        }
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        canvasView().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void paletteColourBrightnessUndoRedoAndScheme() {
        IDCGLCanvasRenderer canvas = openBedroom();
        ColorPaletteView palette = (ColorPaletteView) find(R.id.colorPalette);
        String bedroomInk = StaticData.currentPalette.libraryInkAtIndex(2).getShortName();

        // a tap makes slot 2 active; a second tap opens colour search, where a found colour goes
        // into the slot as a new step and the search closes
        palette.getColorButtons()[2].performClick();
        assertEquals(2, StaticData.paletteActiveIndex);
        assertEquals(2, canvas.getSelectedAreaColorIndex());
        palette.getColorButtons()[2].performClick();
        waitFor("colour search", () -> find(R.id.colorSearchContainer).getVisibility() == View.VISIBLE);
        ((EditText) find(R.id.searchBox)).setText("7101");
        ListView results = (ListView) find(R.id.searchResultList);
        Ink found = (Ink) results.getAdapter().getItem(0);
        int steps = canvas.steps;
        results.performItemClick(null, 0, 0);
        waitFor("colour in slot 2", () -> canvas.steps == steps + 1
                && StaticData.currentPalette.libraryInkAtIndex(2).getShortName().equals(found.getShortName()));
        assertEquals(found.getColor(), ((GradientDrawable) palette.getColorButtons()[2].getBackground()).getColor().getDefaultColor());
        assertEquals("Paint", current().getPageName());

        // brightness +50 for the active slot, kept as one step when the bar closes
        click(R.id.paintBrightness);
        assertEquals(View.VISIBLE, find(R.id.brightnessSeekBarContainer).getVisibility());
        ((SeekBar) find(R.id.brightnessSeekBar)).setProgress(151);
        assertEquals(151f, ((PaintMainFragment) current()).mAdjustColorValueInPercent[2], 0f);
        click(R.id.paintBrightness);
        assertEquals(steps + 2, canvas.steps);
        assertEquals(50f, canvas.brightnessMap.get(steps + 2)[2], 0f);

        // undo twice: brightness back to neutral, then the bedroom's own colour; redo once
        SeekBar brightness = (SeekBar) find(R.id.brightnessSeekBar);
        click(R.id.paintUndo);
        waitFor("undo", () -> canvas.redoStep == steps + 1 && brightness.getProgress() != 151);
        assertEquals(canvas.brightnessMap.get(steps + 1)[2] + 101, brightness.getProgress(), 0f);
        click(R.id.paintUndo);
        waitFor("undo", () -> canvas.redoStep == steps
                && StaticData.currentPalette.libraryInkAtIndex(2).getShortName().equals(bedroomInk));
        click(R.id.paintRedo);
        waitFor("redo", () -> canvas.redoStep == steps + 1
                && StaticData.currentPalette.libraryInkAtIndex(2).getShortName().equals(found.getShortName()));
        ShadowGLSurfaceView.idle();

        // schemes: Analogous -> Complementary with the arrow; the active colour stays and the
        // others follow the new scheme. Back past Analogous is the custom scheme, where slots
        // not chosen yet show "+"
        Ink active = StaticData.currentInk;
        click(R.id.paintToolSchemeRight);
        assertEquals("Complementary", StaticData.currentScheme.getName());
        assertTrue(StaticData.currentPalette.getScheme() == StaticData.currentScheme);
        assertEquals(active.getShortName(), StaticData.currentPalette.libraryInkAtIndex(2).getShortName());
        assertEquals(StaticData.currentScheme.getTranslatedName(), ((TextView) find(R.id.paintToolSchemeName)).getText());
        assertEquals(steps + 2, canvas.steps);
        click(R.id.paintToolSchemeLeft);
        click(R.id.paintToolSchemeLeft);
        assertEquals("TOA Custom", StaticData.currentScheme.getName());
        assertEquals("+", palette.getColorButtons()[3].getText().toString());
        assertEquals(found.getShortName(), StaticData.currentPalette.libraryInkAtIndex(2).getShortName());
    }

    /** The row of the bottom list dialog with this text. */
    private View listDialogRow(int textId) {
        ViewGroup rows = (ViewGroup) activity.getCustomListDialog().getView().findViewById(R.id.listDialogItems);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(activity.getString(textId))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + activity.getString(textId));
    }

    /** Palette slot 2, a wand tap at an atlas point, then Done; returns the saved painting's name. */
    private String fillSlot2AndSave(int atlasX, int atlasY) {
        IDCGLCanvasRenderer canvas = renderer();
        ((ColorPaletteView) find(R.id.colorPalette)).getColorButtons()[2].performClick();
        int steps = canvas.steps;
        touch(MotionEvent.ACTION_DOWN, atlasX, atlasY);
        touch(MotionEvent.ACTION_UP, atlasX, atlasY);
        waitForMask("wand", atlasX, atlasY, canvas.getColorMaskAtIndex(2), steps + 1);
        click(R.id.mainDoneButton);
        waitFor("saved", () -> !StaticData.savingScreen && !activity.showLoading);
        return StaticData.selectedFileName.replace(".bmp", "");
    }

    @Test
    public void doneSavesToFavouritesThenExportAndShare() throws Exception {
        IDCGLCanvasRenderer canvas = openBedroom();
        File paints = new File(FileManager.getPaintPath());
        int before = paints.exists() ? paints.list().length : 0;

        String ms = fillSlot2AndSave(400, 320);
        assertEquals(before + 4, paints.list().length);
        for (String name : new String[]{"paintSrc_" + ms + ".bmp", "paintColorMask_" + ms + ".bmp",
                "paintScreen_" + ms + ".bmp", "palette_" + ms + ".plt"}) {
            assertTrue(name, new File(paints, name).isFile());
        }
        // the picture, not the padded atlas (atlas y - 128); the wall in slot 2's ink (237,220,234)
        // soft-lit by the wall's luminance 0.873, brightness -1 (bar at 100): 242,231,240; the
        // window as it was
        Bitmap screen = BitmapFactory.decodeFile(new File(paints, "paintScreen_" + ms + ".bmp").getPath());
        assertEquals(1024, screen.getWidth());
        assertEquals(768, screen.getHeight());
        assertEquals(Color.rgb(242, 231, 240), screen.getPixel(320, 160));
        assertEquals(Color.rgb(190, 220, 240), screen.getPixel(528, 160));
        Bitmap mask = BitmapFactory.decodeFile(new File(paints, "paintColorMask_" + ms + ".bmp").getPath());
        assertEquals(canvas.getColorMaskAtIndex(2), mask.getPixel(320, 160));

        // Export & share: the 640x480 painting uses the landscape export, 400 x 348 dp (800 x 696
        // px), with the palette strip in its lower 48 dp (96 px)
        listDialogRow(R.string.comm_export_and_share).performClick();
        waitFor("share chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertEquals(Uri.parse("content://media/external/images/media/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap exported = BitmapFactory.decodeFile(FakeMediaStore.inserted.get(0).getAbsolutePath());
        assertEquals(800, exported.getWidth());
        assertEquals(696, exported.getHeight());
        for (int i = 0; i < 5; i++) {
            int ink = StaticData.currentPalette.libraryInkAtIndex(i).getColor();
            int pixel = exported.getPixel(80 + 160 * i, 696 - 90);
            assertEquals("slot " + i, 0, Math.abs(Color.red(ink) - Color.red(pixel)) / 12
                    + Math.abs(Color.green(ink) - Color.green(pixel)) / 12 + Math.abs(Color.blue(ink) - Color.blue(pixel)) / 12);
        }

        // Home leaves the saved painting for the main menu without asking
        listDialogRow(R.string.comm_home).performClick();
        waitFor("main menu", () -> current() == null);
    }

    @Test
    public void colourProjectFileOpensOnPaintScreen() throws Exception {
        // a colour project: a 200x100 photo and an area mask whose left half is area 12 (green 1,
        // red 20: (1 * 100 + 20) / 10) coloured 7101 and right half area 25 (2, 50) coloured 7102,
        // but for a corner of area 9, which no area lists
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 190, 180));
        Bitmap areas = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        areas.eraseColor(Color.rgb(20, 1, 0));
        areas.setPixels(filled(100 * 100, Color.rgb(50, 2, 0)), 0, 100, 100, 0, 100, 100);
        areas.setPixels(filled(10 * 10, Color.rgb(90, 0, 0)), 0, 10, 190, 0, 10, 10);
        JSONObject layers = new JSONObject().put("l1", new JSONObject().put("type", "ImageLayer").put("image", "photo.png").toString());
        JSONObject areaMeta = new JSONObject()
                .put("root", new JSONObject().put("depthLevel", 0).put("children", new JSONArray().put("a").put("b")).toString())
                .put("a", new JSONObject().put("areaID", "12").put("color", new JSONObject().put("colorCode", "7101").toString()).toString())
                .put("b", new JSONObject().put("areaID", "25").put("color", new JSONObject().put("colorCode", "7102").toString()).toString());
        File project = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.project");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(project))) {
            zipEntry(zip, "project.meta", "{}".getBytes());
            zipEntry(zip, "library/layers/layer.meta", layers.toString().getBytes());
            zipEntry(zip, "library/layers/area.meta", areaMeta.toString().getBytes());
            zipEntry(zip, "library/layers/images/photo.png", png(photo));
            zipEntry(zip, "library/layers/images/areamask.png", png(areas));
        }

        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(project))).setup().get();
        // photo fitted at scale 5.12: atlas rows 256..767
        IDCGLCanvasRenderer canvas = waitForPaintScreen(512, 512, Color.rgb(200, 190, 180));
        assertEquals(canvas.getColorMaskAtIndex(0), canvas.getColorMaskAtlasBitmap().getPixel(256, 512));
        assertEquals(canvas.getColorMaskAtIndex(1), canvas.getColorMaskAtlasBitmap().getPixel(768, 512));
        assertEquals("7101", StaticData.currentPalette.libraryInkAtIndex(0).getShortName());
        assertEquals("7102", StaticData.currentPalette.libraryInkAtIndex(1).getShortName());
        assertEquals("TOA Custom", StaticData.currentScheme.getName());
        assertTrue(new File(pictures, "ImportedIdeaColorPC/room.project").isFile());
        // the converted colour mask: an unlisted area takes the slot after the listed ones
        Bitmap colorMask = BitmapFactory.decodeFile(new File(StaticData.colorProjectPCDirectoryPath, "colormask.png").getPath());
        assertEquals(canvas.getColorMaskAtIndex(0), colorMask.getPixel(10, 20));
        assertEquals(canvas.getColorMaskAtIndex(1), colorMask.getPixel(150, 20));
        assertEquals(canvas.getColorMaskAtIndex(2), colorMask.getPixel(195, 5));
    }

    @Test
    public void colourProjectThatCannotBeConvertedLeavesTheMenuUsable() throws Exception {
        byte[] photo = png(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        // 0: no area list; 1: a photo that is no picture; 2: an area list without its root area
        for (int broken = 0; broken < 3; broken++) {
            File project = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken" + broken + ".project");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(project))) {
                zipEntry(zip, "library/layers/layer.meta", new JSONObject().put("l1", new JSONObject()
                        .put("type", "ImageLayer").put("image", "photo.png").toString()).toString().getBytes());
                zipEntry(zip, "library/layers/images/photo.png", broken == 1 ? "no picture".getBytes() : photo);
                if (broken > 0) {
                    zipEntry(zip, "library/layers/area.meta", "{}".getBytes());
                    zipEntry(zip, "library/layers/images/areamask.png", photo);
                }
            }
            activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.fromFile(project))).setup().get();
            waitFor("overlay hidden", () -> !activity.showLoading);
            assertEquals(View.GONE, find(R.id.magicWandWorking).getVisibility());
            assertEquals(null, current());
        }
    }

    private static int[] filled(int n, int color) {
        int[] pixels = new int[n];
        java.util.Arrays.fill(pixels, color);
        return pixels;
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void zipEntry(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}

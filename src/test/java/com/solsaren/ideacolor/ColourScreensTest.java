/*
 * Runs the colour features of MainActivity with native graphics on a fixed 360x640 dp xhdpi
 * screen. It covers capture from a camera frame or a gallery photo, and the palette editor with
 * its search, fandeck, seek bar, library panel, schemes and undo/redo. It also covers Done with
 * save, share and home, and the favourites grid with export, reuse and delete. The Photos provider
 * is registered under MediaStore.AUTHORITY and answers the app's media store queries and inserts;
 * its static lists are reset before each test. Much of the app's work runs on other threads or
 * delayed messages, so waitFor polls a condition while advancing the main looper. State is read
 * from StaticData fields and from files under StaticData.favoriteFilePath.
 */
package com.solsaren.ideacolor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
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
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.CameraPreview;
import com.solsaren.ideacolor.customviews.ColorPaletteView;
import com.solsaren.ideacolor.fragments.ColorCaptureFragment;
import com.solsaren.ideacolor.fragments.ColorSearchContainerFragment;
import com.solsaren.ideacolor.fragments.FavoriteFragment;
import com.solsaren.ideacolor.fragments.PaintMainFragment;
import com.solsaren.ideacolor.fragments.PaintResourceSelectionFragment;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.Palette;
import com.solsaren.ideacolor.peppermint.TOACatalogLibrary;
import com.solsaren.ideacolor.peppermint.TOALibrary;
import com.solsaren.ideacolor.utils.DeviceManager;
import com.solsaren.ideacolor.utils.FileManager;
import com.solsaren.ideacolor.utils.ProductLibraryAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import it.sephiroth.android.library.widget.HListView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The colour screens run from the main menu: colour capture (camera and photo), the palette
 * editor with its search, fandeck and library panel, saving and sharing palettes, and favourites.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColourScreensTest {

    /**
     * Built again in setUp for each test, after the provider and preferences are in place.
     */
    private MainActivity activity;

    /** The device's photo store: the listed photos, and the images shared into it. */
    public static class Photos extends ContentProvider {
        /**
         * Static, so setUp can clear it between tests while Robolectric creates the provider
         * instance itself. query turns each entry into one cursor row.
         */
        static final List<String[]> listed = new ArrayList<>();   // bucket, date taken, path
        /**
         * One buffer per insert, in insert order. The inserted URI's id is the 1-based position,
         * so the first shared image has id 1.
         */
        static final List<ByteArrayOutputStream> shared = new ArrayList<>();
        /**
         * When true, insert returns null instead of a URI. The gallery-full test uses this to
         * check that nothing is shared.
         */
        static boolean full;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the uri, selection and sort, so every listed photo comes back, with exactly
            // the requested columns in the requested order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] photo : listed) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[c] = photo[0]; break;
                        case MediaStore.Images.Media.DATE_TAKEN: row[c] = photo[1]; break;
                        case MediaStore.Images.Media.DATA: row[c] = photo[2]; break;
                        // Any other requested column, such as an id, gets 1, so every row has the
                        // same value there.
                        default: row[c] = 1;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning null here is how a refused insert reaches the app.
            if (full) return null;
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            shared.add(image);
            // The id is the count after adding, so the first insert gives .../1 and the second
            // .../2. The buffer registered for that URI receives what the app writes through
            // openOutputStream.
            Uri inserted = ContentUris.withAppendedId(uri, shared.size());
            shadowOf(getContext().getContentResolver()).registerOutputStream(inserted, image);
            return inserted;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Update reports one row changed and delete none, for any arguments. getType reports
            // image/jpeg for every URI.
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
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting camera and storage permissions up front means the app's permission checks pass
        // and no permission request interrupts a flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putInt("never_show_welcome_dialog", 1).commit();
        // The provider's lists and flag are static, so they are reset here or they would carry
        // over from the previous test.
        Photos.listed.clear();
        Photos.shared.clear();
        Photos.full = false;
        // Registers Photos for the media store authority, so the app's content resolver calls on
        // MediaStore URIs reach it.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // Releases any camera left held by DeviceManager before the activity is built. tearDown
        // releases it again after each test.
        DeviceManager.releaseCamera();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the activity's start-up messages 100 ms of looper time before the test begins.
        idle(100);
    }

    @After
    public void tearDown() {
        DeviceManager.releaseCamera();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs everything that falls due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the main looper and the app's threads run until the condition holds. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // The 30 s deadline is wall-clock time. Each pass advances the looper by 50 ms and sleeps
        // 5 ms for real so the app's own threads can progress. Once the condition holds, another
        // 100 ms lets follow-up messages run.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(50);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle(100);
    }

    /** Writes a photo into Pictures/ and lists it in the device's photo store. */
    private static void listPhoto(String name, Bitmap bitmap) throws IOException {
        // The file goes to the public Pictures directory as a lossless PNG. Its listed entry gives
        // the Camera bucket, date "1000" and the absolute path.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photos.listed.add(new String[]{"Camera", "1000", photo.getAbsolutePath()});
    }

    private BaseFragment current() {
        // Uses the activity's own notion of the current fragment rather than a container lookup.
        return activity.getCurrentFragment();
    }

    private View find(int id) {
        return activity.findViewById(id);
    }

    private void click(View view) {
        // performClick returns true only when a click listener handled the tap, so a view that
        // ignores clicks fails here, with the view named in the message.
        assertTrue("clickable " + view, view.performClick());
        idle(100);
    }

    /** Taps the shown text view with this text (rows of the bottom list dialog). */
    private void clickText(int stringId) {
        // Searches only inside listDialogItems, the bottom list dialog's rows, for a row showing
        // the resource's text.
        View row = findText(find(R.id.listDialogItems), activity.getString(stringId));
        assertNotNull("no row " + activity.getString(stringId), row);
        click(row);
    }

    private static View findText(View view, String text) {
        // Views that are not shown, together with their children, are skipped, so only visible
        // rows match. The first match in depth-first order is returned.
        if (!view.isShown()) return null;
        // contentEquals compares against any CharSequence, so styled text still matches by its
        // characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickDialog(int buttonId) {
        // Acts on the most recent dialog, which must be showing. It fails if the button ignores
        // the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(buttonId).performClick());
        idle(100);
    }

    private static int[] paletteColors() {
        // Reads slots 0 to 4 of StaticData.currentPalette, so it always reflects whichever palette
        // is current at the call.
        int[] colors = new int[5];
        for (int i = 0; i < 5; i++) {
            colors[i] = StaticData.currentPalette.libraryInkAtIndex(i).getColor();
        }
        return colors;
    }

    private static int background(View view) {
        // Assumes the view's background is a ColorDrawable; any other background throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static File favFolder(String name) {
        return new File(StaticData.favoriteFilePath, name);
    }

    /** Waits for the undo step file the editor writes off the main thread. */
    private static void waitForStep(final int step) {
        // Both the step counter and the step's redo/palette_<step>.plt file must be present, so a
        // test does not go on while that step's write is still pending.
        waitFor("undo step " + step, () -> StaticData.steps == step
                && new File(favFolder("redo"), "palette_" + step + ".plt").exists());
    }

    /** The share chooser the app started, with the image it shares. */
    private Uri sharedImage() {
        // getNextStartedActivity removes the intent it returns, so each share is checked by
        // exactly one call.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Main menu → colour capture → Skip: the palette editor with the current palette. */
    private void openEditorBySkip() {
        // Skip is the done button's text on the capture screen. The editor then records the
        // palette it starts with as step 0.
        click(find(R.id.goToSearch));
        waitFor("capture screen", () -> current() instanceof ColorCaptureFragment);
        TextView skip = activity.getMainDoneButton();
        assertEquals(activity.getString(R.string.comm_skip), skip.getText().toString());
        click(skip);
        waitFor("palette editor", () -> current() instanceof ColorSearchContainerFragment);
        waitForStep(0);
    }

    /** The TOA ink nearest in RGB to the colour, searched through the whole library. */
    private static Ink nearestToaInk(int color) {
        // Scans every row and column of the TOA library for the smallest squared RGB distance. For
        // example, 0xFFC16035 against (190, 100, 50) gives 9 + 16 + 9 = 34. Strict < keeps the
        // first ink found on a tie.
        TOALibrary library = new TOALibrary();
        Ink best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int row = 0; row < library.numberOfRows(); row++) {
            for (int column = 0; column < library.numberOfColumns(); column++) {
                Ink ink = library.inkAt(row, column);
                int c = ink.getColor();
                long dr = Color.red(c) - Color.red(color), dg = Color.green(c) - Color.green(color),
                        db = Color.blue(c) - Color.blue(color);
                if (dr * dr + dg * dg + db * db < bestDistance) {
                    bestDistance = dr * dr + dg * dg + db * db;
                    best = ink;
                }
            }
        }
        return best;
    }

    /** An NV21 preview frame of one colour, as the camera gives it. */
    private static byte[] frame(Camera.Size size, int y, int u, int v) {
        // NV21 is a full-size Y plane followed by interleaved V,U pairs at quarter resolution, so
        // 640x480 gives 307200 Y bytes and 153600 VU bytes. The loop writes V then U into each
        // pair.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, 0, size.width * size.height, (byte) y);
        for (int i = size.width * size.height; i < data.length; i += 2) {
            data[i] = (byte) v;
            data[i + 1] = (byte) u;
        }
        return data;
    }

    // ---- jobs -----------------------------------------------------------------------------------

    @Test
    public void captureWithCameraGivesNearestToaInkToThePaletteEditor() {
        click(find(R.id.goToSearch));
        waitFor("capture screen", () -> current() instanceof ColorCaptureFragment);
        final ViewGroup preview = (ViewGroup) find(R.id.cameraPreview);
        // The preview view is added to cameraPreview asynchronously, so the test waits until
        // exactly one child is there.
        waitFor("camera preview", () -> preview.getChildCount() == 1);
        CameraPreview cameraPreview = (CameraPreview) preview.getChildAt(0);
        // the system creates the preview surface; the camera then delivers frames
        for (SurfaceHolder.Callback callback : shadowOf(cameraPreview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(cameraPreview.getHolder());
        }
        Camera camera = DeviceManager.getCamera();
        // Delivers one frame at the camera's configured preview size, filled with the colour from
        // Y 120, U 90, V 180.
        shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), 120, 90, 180));
        // Y 120, U-128 = -38, V-128 = 52: R = 120 + 1.402*52 = 193, G = 120 + 0.344*38 - 0.714*52 = 96,
        // B = 120 - 1.772*38 = 53
        assertEquals(0xFFC16035, cameraPreview.getCenterColor());

        // goCapture takes the preview's centre colour. The editor then holds the TOA ink nearest
        // to it.
        click(find(R.id.goCapture));
        waitFor("palette editor", () -> current() instanceof ColorSearchContainerFragment);
        // The expected ink is found with the same nearest search rather than a fixed name, so only
        // the matching rule is under test.
        Ink nearest = nearestToaInk(0xFFC16035);
        assertEquals(nearest.getColor(), StaticData.currentInk.getColor());
        assertEquals(nearest.getName(), StaticData.currentInk.getName());
        // the pipette carries the colour into the active slot, recorded as undo step 1
        waitForStep(1);
        assertEquals(nearest.getColor(), paletteColors()[StaticData.paletteActiveIndex]);
    }

    @Test
    public void captureFromGalleryPhotoPicksTheTappedPoint() throws IOException {
        // The photo is 200x100: the left 100x100 square is one library ink and the right half
        // another.
        Ink left = new TOALibrary().inkAt(30, 2);
        Ink right = new TOALibrary().inkAt(120, 6);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right.getColor());
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, left.getColor());
            }
        }
        listPhoto("wall.png", bitmap);

        click(find(R.id.goToSearch));
        waitFor("capture screen", () -> current() instanceof ColorCaptureFragment);
        // The gallery panel opens with one grid item per listed photo, here exactly one.
        click(find(R.id.selectGallery));
        View panel = find(R.id.galleryContainer);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = (GridView) find(R.id.galleryGrid);
        assertEquals(1, grid.getAdapter().getCount());
        // Picking the item loads the photo into imageFromGalleryView and hides the camera preview.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        final ImageView image = (ImageView) find(R.id.imageFromGalleryView);
        waitFor("photo", () -> image.getDrawable() != null);
        assertEquals(View.GONE, find(R.id.cameraPreview).getVisibility());

        // a tap on the left half picks its colour (the photo is drawn unscaled in the middle)
        int x = (image.getWidth() - 200) / 2 + 30, y = image.getHeight() / 2;
        // (width - 200) / 2 is the photo's left edge when it is drawn unscaled and centred, so x
        // is 30 px inside the left colour and y is its middle row.
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at the point is enough to pick the colour before goCapture.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        click(find(R.id.goCapture));
        waitFor("palette editor", () -> current() instanceof ColorSearchContainerFragment);
        // The left colour is itself a library ink, at distance 0, so the editor's ink is exactly
        // that ink.
        assertEquals(left.getColor(), StaticData.currentInk.getColor());
        assertEquals(left.getName(), StaticData.currentInk.getName());
    }

    @Test
    public void editPaletteSlotBySearchAndFandeck() {
        openEditorBySkip();
        assertEquals(0, StaticData.steps);
        ColorPaletteView palette = (ColorPaletteView) find(R.id.colorPalette);

        // pick slot 2
        click(palette.getColorButtons()[2]);
        // Tapping a colour button makes that slot active, and later picks go into slot 2.
        assertEquals(2, StaticData.paletteActiveIndex);

        // search by name: the first result starts with the typed name, and takes the slot
        Ink wanted = new TOALibrary().inkAt(50, 4);
        EditText searchBox = (EditText) find(R.id.searchBox);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP touch goes to the box before any text is set, so its touch handling runs as
        // it would on a tap.
        searchBox.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        searchBox.setText(wanted.getName());
        // 400 ms of looper time lets the search run and the results backdrop appear.
        idle(400);
        assertEquals(View.VISIBLE, find(R.id.searchBackground).getVisibility());
        ListView results = (ListView) find(R.id.searchResultList);
        assertTrue(results.getAdapter().getCount() > 0);
        Ink first = (Ink) results.getAdapter().getItem(0);
        assertTrue(first.getName().toLowerCase().startsWith(wanted.getName().toLowerCase()));
        // by code: the ink with that code comes first
        searchBox.setText(wanted.getShortName());
        idle(100);
        assertEquals(wanted.getShortName(), ((Ink) results.getAdapter().getItem(0)).getShortName());
        // The item click needs no view, only the position. It puts the first result into the
        // active slot and records undo step 1.
        results.performItemClick(null, 0, 0);
        waitForStep(1);

        assertEquals(wanted.getColor(), paletteColors()[2]);
        // After a pick, the result list is empty and the search box is cleared.
        assertEquals(0, results.getAdapter().getCount());
        assertEquals("", searchBox.getText().toString());

        // the fandeck follows the chosen colour: its column is centred, the swatch framed
        final HListView fandeck = (HListView) find(R.id.fandeckListView);
        // The fandeck scrolls after the pick, so the test waits until some column is centred.
        waitFor("fandeck", () -> columnAtCentre(fandeck) != null);
        View centre = columnAtCentre(fandeck);
        // The chosen colour sits in the centred column's fandeckColor4 swatch, and that column's
        // selector frame is visible.
        assertEquals(wanted.getColor(), background(centre.findViewById(R.id.fandeckColor4)));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.fandeckColorSelector).getVisibility());

        // a swatch tap puts that colour into the slot
        View swatch = fandeck.getChildAt(0).findViewById(R.id.fandeckColor7);
        // A swatch from the first visible column. Its colour must land in slot 2 as step 2.
        int swatchColor = background(swatch);
        click(swatch);
        waitForStep(2);
        assertEquals(swatchColor, paletteColors()[2]);

        // the seek bar scrolls the fandeck to a row of the library
        SeekBar seekBar = (SeekBar) find(R.id.colorSeekBar);
        // One seek bar step per library row.
        assertEquals(new TOALibrary().numberOfRows(), seekBar.getMax());
        // The listener is driven directly, start then change then stop, in the order a drag would
        // call it. setProgress alone only sets the value.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(seekBar);
        seekBar.setProgress(150);
        seek.onProgressChanged(seekBar, 150, true);
        // shown while the fandeck scrolls, hidden again once it rests
        assertEquals(View.VISIBLE, find(R.id.colorSeekBarContainer).getVisibility());
        seek.onStopTrackingTouch(seekBar);
        // Two seconds let the fandeck finish scrolling to row 150 and the seek bar container hide
        // again.
        idle(2000);
        assertEquals(new TOALibrary().inkAt(150, 7).getColor(),
                background(columnAtCentre(fandeck).findViewById(R.id.fandeckColor1)));
        assertEquals(View.GONE, find(R.id.colorSeekBarContainer).getVisibility());
    }

    /** The fandeck column whose middle is at the middle of the list. */
    private static View columnAtCentre(HListView fandeck) {
        // A tolerance of 1 px covers integer halving. For example, width 720 gives a middle of
        // 360, and a column spanning 300 to 420 has the middle 360 and matches.
        int middle = fandeck.getWidth() / 2;
        for (int i = 0; i < fandeck.getChildCount(); i++) {
            View column = fandeck.getChildAt(i);
            if (Math.abs((column.getLeft() + column.getRight()) / 2 - middle) <= 1) return column;
        }
        return null;
    }

    @Test
    public void switchLibraryAndSchemeThenUndoAndRedo() {
        openEditorBySkip();
        // the library panel lists TOA Color World, then the products of the main catalogue
        click(find(R.id.showColorProduct));
        idle(600);
        assertEquals(View.VISIBLE, find(R.id.colorProductContainer).getVisibility());
        ListView products = (ListView) find(R.id.productListView);
        ProductLibraryAdapter.LibraryItem item = (ProductLibraryAdapter.LibraryItem) products.getAdapter().getItem(3);
        assertEquals("TOA Roof Paint", item.getText());
        assertNotNull(((ImageView) products.getChildAt(3).findViewById(R.id.image)).getDrawable());
        int[] before = paletteColors();
        // Choosing the library rebuilds the palette from it as step 1 and closes the panel.
        products.performItemClick(products.getChildAt(3), 3, 0);
        waitForStep(1);
        idle(600);
        assertEquals(View.GONE, find(R.id.colorProductContainer).getVisibility());
        assertTrue(StaticData.currentInkLibrary instanceof TOACatalogLibrary);
        assertEquals(item.getLibrary().getName(), StaticData.currentPalette.getLibrary().getName());
        HListView fandeck = (HListView) find(R.id.fandeckListView);
        // The fandeck is taken to show the catalogue when its first column's top swatch equals
        // column 7 of some catalogue row.
        int top = background(fandeck.getChildAt(0).findViewById(R.id.fandeckColor1));
        boolean inCatalogue = false;
        for (int row = 0; row < item.getLibrary().numberOfRows(); row++) {
            inCatalogue |= item.getLibrary().inkAt(row, 7).getColor() == top;
        }
        assertTrue("fandeck shows the catalogue", inCatalogue);
        int[] catalogue = paletteColors();

        // the scheme arrow moves from Analogous to Complementary and rebuilds the palette
        assertEquals("Analogous", StaticData.currentScheme.getName());
        // The right arrow moves the scheme from Analogous to Complementary and records step 2 with
        // new colours.
        click(find(R.id.colorScheme).findViewById(R.id.paintToolSchemeRight));
        waitForStep(2);
        assertEquals("Complementary", StaticData.currentScheme.getName());
        int[] complementary = paletteColors();
        assertFalse(Arrays.equals(catalogue, complementary));

        // undo goes back one step at a time, redo forward again
        View undo = find(R.id.undo), redo = find(R.id.redo);
        // Redo is dimmed to alpha 0.3 while nothing is left to redo. Undo is dimmed the same way
        // once back at step 0.
        assertEquals(0.3f, redo.getAlpha(), 0.01f);
        click(undo);
        waitFor("undo", () -> Arrays.equals(catalogue, paletteColors()));
        assertEquals("Analogous", StaticData.currentScheme.getName());
        // Kept to tell the palette loaded by the second undo apart from this one by identity.
        Palette stepOne = StaticData.currentPalette;
        click(undo);
        // the catalogue gave the same colours as the start, so the wait is for the loaded palette
        waitFor("undo", () -> StaticData.currentPalette != stepOne && Arrays.equals(before, paletteColors()));
        assertEquals(0.3f, undo.getAlpha(), 0.01f);
        // Two redos go forward from step 0 to step 2, back to the Complementary colours.
        click(redo);
        click(redo);
        waitFor("redo", () -> Arrays.equals(complementary, paletteColors()));
        assertEquals("Complementary", StaticData.currentScheme.getName());
    }

    @Test
    public void doneSavesPaletteToFavouritesThenSharesItOrGoesHome() throws Exception {
        openEditorBySkip();
        // The favourites palette folder starts empty, and Done writes exactly one file there.
        assertEquals(0, favFolder("palette").list().length);
        click(activity.getMainDoneButton());
        String[] saved = favFolder("palette").list();
        assertEquals(1, saved.length);
        // The saved file is loaded back with FileManager.loadPalette, and its five colours must
        // match the current ones.
        assertEquals(Arrays.toString(paletteColors()), Arrays.toString(colorsOf(
                FileManager.loadPalette(new File(favFolder("palette"), saved[0]).getAbsolutePath()))));

        // Export & share: a palette card image goes to the share chooser
        clickText(R.string.comm_export_and_share);
        // Export writes one image into Photos. The share then carries the URI with id 1.
        waitFor("share", () -> Photos.shared.size() == 1);
        Uri image = sharedImage();
        assertEquals(1, ContentUris.parseId(image));
        byte[] jpeg = Photos.shared.get(0).toByteArray();
        // Decoding the written bytes shows that a real, non-empty image was written.
        Bitmap card = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertTrue(card.getWidth() > 0);

        // Done again saves nothing new; Home returns to the main menu without asking
        click(activity.getMainDoneButton());
        // The second Done adds no file. Home empties the fragment stack and hides mainContainer
        // without a dialog.
        clickText(R.string.comm_home);
        idle(2000);
        assertEquals(1, favFolder("palette").list().length);
        assertEquals(0, activity.getFragmentStackSize());
        assertEquals(View.GONE, find(R.id.mainContainer).getVisibility());
    }

    private static int[] colorsOf(Palette palette) {
        // Same five-slot read as paletteColors, for any palette.
        int[] colors = new int[5];
        for (int i = 0; i < 5; i++) {
            colors[i] = palette.libraryInkAtIndex(i).getColor();
        }
        return colors;
    }

    /** Saves the current palette and a painting as the editor and the paint screen do. */
    private static void saveFavourites() {
        // Saves one palette, then one painting whose three bitmaps are the same 40x30 blue image.
        // The favourites grid then has one tile of each.
        FileManager.savePalette(StaticData.currentPalette);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        FileManager.savePaint(picture, picture, picture, StaticData.currentPalette);
    }

    private GridView openFavourites() {
        click(find(R.id.goToFavorite));
        waitFor("favourites", () -> current() instanceof FavoriteFragment);
        GridView grid = (GridView) find(R.id.favoriteGrid);
        // Waits until every adapter item has a child view, so getChildAt(i) works for each tile.
        waitFor("grid", () -> grid.getChildCount() == grid.getAdapter().getCount());
        return grid;
    }

    @Test
    public void favouritesGridShowsPalettesPaintingsAndTheAddTile() {
        int[] colors = paletteColors();
        saveFavourites();
        GridView grid = openFavourites();
        // Palette, painting and the Add tile, in that order.
        assertEquals(3, grid.getAdapter().getCount());
        // palette first: five colour columns named after their inks
        View palette = grid.getChildAt(0);
        int[] ids = {R.id.favColor1, R.id.favColor2, R.id.favColor3, R.id.favColor4, R.id.favColor5};
        for (int i = 0; i < 5; i++) {
            TextView column = (TextView) palette.findViewById(ids[i]);
            // Each of the five columns is coloured with its slot's colour, and its text starts
            // with that ink's name.
            assertEquals(colors[i], background(column));
            assertTrue(column.getText().toString().startsWith(StaticData.currentPalette.libraryInkAtIndex(i).getName()));
        }
        // then the painting, shown by its screenshot
        final ImageView paint = (ImageView) grid.getChildAt(1).findViewById(R.id.paint);
        waitFor("painting thumbnail", () -> paint.getDrawable() != null);
        // the Add tile offers Paint or a new colour scheme
        click(grid.getChildAt(2));
        // The Add tile's menu lists Paint, and picking the colour scheme entry opens the editor.
        assertNotNull(findText(activity.getWindow().getDecorView(), activity.getString(R.string.comm_paint)));
        clickText(R.string.comm_color_scheme);
        waitFor("palette editor", () -> current() instanceof ColorSearchContainerFragment);
    }

    @Test
    public void savedPaletteIsReusedForSchemePaintAndExport() {
        int[] saved = paletteColors();
        saveFavourites();
        // another palette is current when favourites open
        StaticData.currentPalette.setInkAtIndex(new TOALibrary().inkAt(3, 3), 0, false);
        // The committed change makes a different palette current. Later equality with saved shows
        // that the favourite's own colours were loaded.
        StaticData.currentPalette.commitPalette();
        GridView grid = openFavourites();

        click(grid.getChildAt(0));
        clickText(R.string.comm_export_and_share);
        waitFor("share", () -> Photos.shared.size() == 1);
        assertNotNull(sharedImage());
        // Exporting the saved palette also makes its colours the current palette.
        assertArrayEquals(saved, paletteColors());

        click(grid.getChildAt(0));
        clickText(R.string.comm_color_scheme);
        waitFor("palette editor", () -> current() instanceof ColorSearchContainerFragment);
        assertArrayEquals(saved, paletteColors());
        // goBack(1) pops one fragment, returning to favourites with the grid still usable.
        activity.goBack(1);
        waitFor("favourites", () -> current() instanceof FavoriteFragment);

        click(grid.getChildAt(0));
        clickText(R.string.comm_paint);
        waitFor("paint sources", () -> current() instanceof PaintResourceSelectionFragment);
        // Paint from a palette favourite opens the paint sources page with the fromFavourite flag
        // set.
        assertTrue(StaticData.fromFavourite);
    }

    @Test
    public void savedPaintingReopensOrExports() {
        saveFavourites();
        // Captured right after saving. Reopening the painting must leave the same file name
        // selected.
        String name = StaticData.selectedFileName;
        GridView grid = openFavourites();

        click(grid.getChildAt(1));
        clickText(R.string.comm_export_and_share);
        waitFor("share", () -> Photos.shared.size() == 1);
        assertNotNull(sharedImage());

        click(grid.getChildAt(1));
        clickText(R.string.comm_paint);
        waitFor("paint screen", () -> current() instanceof PaintMainFragment);
        assertEquals(name, StaticData.selectedFileName);
        assertEquals(-1, StaticData.selectedTemplate);
    }

    @Test
    public void exportWithTheGalleryFullSharesNothing() {
        saveFavourites();
        GridView grid = openFavourites();
        // Set after the grid is open, so only the exports meet the refusing store.
        Photos.full = true;
        for (int item = 0; item < 2; item++) {
            click(grid.getChildAt(item));
            clickText(R.string.comm_export_and_share);
            idle(1000);
            // Waits for the app's saving flag to clear. No share activity is started and the
            // favourites page stays.
            waitFor("export", () -> !StaticData.savingScreen);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(current() instanceof FavoriteFragment);
        }
        // The working indicator is hidden again after both failed exports.
        assertEquals(View.GONE, find(R.id.magicWandWorking).getVisibility());
    }

    @Test
    public void editModeDeletesPaletteAndPaintingAfterTheDialog() {
        saveFavourites();
        GridView grid = openFavourites();
        // Done switches the grid to edit mode. The button then reads Done, palette tiles show the
        // delete overlay and the Add tile's content is hidden.
        click(activity.getMainDoneButton());
        assertEquals(activity.getString(R.string.comm_done), activity.getMainDoneButton().getText().toString());
        idle(400);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.itemDeleteOverlay).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.itemContainer).getVisibility());

        // Cancel keeps the palette; Delete removes its file and its tile
        click(grid.getChildAt(0));
        // Cancel keeps the palette file. Confirming removes the file, and the adapter drops to two
        // items.
        clickDialog(R.id.dialogNegative);
        assertEquals(1, favFolder("palette").list().length);
        click(grid.getChildAt(0));
        clickDialog(R.id.dialogPositive);
        idle(400);
        assertEquals(0, favFolder("palette").list().length);
        assertEquals(2, grid.getAdapter().getCount());

        // the painting (now first) goes with its source, mask, screenshot and palette
        click(grid.getChildAt(0));
        clickDialog(R.id.dialogPositive);
        idle(400);
        // Deleting the painting empties the paint folder, and the grid ends with one item.
        assertEquals(0, favFolder("paint").list().length);
        assertEquals(1, grid.getAdapter().getCount());
    }

    // ---- mistakes the code checks for -----------------------------------------------------------

    @Test
    public void emptySearchShowsNoResults() {
        openEditorBySkip();
        EditText searchBox = (EditText) find(R.id.searchBox);
        ListView results = (ListView) find(R.id.searchResultList);
        // A one-letter query gives results. Whitespace only gives none, and no rows are shown.
        searchBox.setText("a");
        assertTrue(results.getAdapter().getCount() > 0);
        searchBox.setText("   ");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(0, results.getChildCount());
    }

    @Test
    public void undoAfterDoneIsAnUnsavedEditAgain() {
        openEditorBySkip();
        click(find(R.id.colorScheme).findViewById(R.id.paintToolSchemeRight));
        // Done saves the step-1 palette. Cancelling the list dialog stays in the editor.
        waitForStep(1);
        click(activity.getMainDoneButton());
        click(find(R.id.listDialogCancel));
        idle(600);
        click(find(R.id.undo));
        waitFor("undo", () -> "Analogous".equals(StaticData.currentScheme.getName()));
        // Kept so the test can show that Back opens a new dialog after the undo rather than
        // leaving the editor.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        idle(100);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(current() instanceof ColorSearchContainerFragment);
    }

    @Test
    public void backWithUnsavedEditsAsksBeforeLeaving() {
        openEditorBySkip();
        // Back on a freshly opened editor brings up the leave-without-saving dialog.
        activity.onBackPressed();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exit_no_save_dialog),
                ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        // Cancel stays, and the next Back asks again
        clickDialog(R.id.dialogNegative);
        // Cancel stays in the editor, and the next Back shows a new dialog.
        assertTrue(current() instanceof ColorSearchContainerFragment);
        activity.onBackPressed();
        idle(100);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        // Confirming leaves without saving: the fragment stack empties and no palette file is
        // written.
        clickDialog(R.id.dialogPositive);
        idle(2000);
        assertEquals(0, activity.getFragmentStackSize());
        assertEquals(0, favFolder("palette").list().length);
    }
}

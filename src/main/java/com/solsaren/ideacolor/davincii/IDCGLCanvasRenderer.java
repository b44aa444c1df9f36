package com.solsaren.ideacolor.davincii;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.ColorPaletteView;
import com.solsaren.ideacolor.customviews.ColorSchemeView;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.Palette;
import com.solsaren.ideacolor.utils.FileManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer and model of the paint canvas. On the CPU it keeps the atlases (source picture, the
 * copy the magic wand measures, colour mask, area mask, selection), the five area colours with
 * their brightness and loft factors, the selection threshold, zoom and pan, and the undo steps;
 * on the GL thread it uploads the atlases and draws them through IDCCanvasQuad.
 * The picture is fitted into the centre of a square atlas; the colour mask holds, per pixel, the
 * code of the palette slot that paints it (IDCCanvasQuad.getColorMaskAtIndex) or transparent.
 */
public class IDCGLCanvasRenderer implements GLSurfaceView.Renderer
{
    private static final String LOG_TAG = "IDCGLCanvasRenderer";

    /**
     * The atlas width also sets the sub-sampling target in decodeFile and the normal tiling in
     * createPaintedBitmap.
     */
    public static final int ATLAS_WIDTH = 1024;
    public static final int ATLAS_HEIGHT = 1024;

    /** Value of a cleared selection pixel: opaque, red and green above any distance. */
    private static final int CLEARED_SELECTION = 0xFFFFFFFF;
    private static final int NUMBER_OF_SLOTS = IDCCanvasQuad.NUMBER_OF_SLOTS;
    /**
     * The normal tile side; createNormalTexture splits it into a 16 × 16 grid, so 256 gives 16 px
     * cells.
     */
    private static final int NORMAL_SIZE = 256;

    /**
     * These indices are also the texture units, and must follow the sampler order in
     * IDCCanvasQuad.draw.
     */
    private static final int TEXTURE_SOURCE = 0;
    private static final int TEXTURE_COLOR_MASK = 1;
    private static final int TEXTURE_SELECTION = 2;
    private static final int TEXTURE_NORMAL = 3;

    public interface IDCGLCanvasRendererDelegate
    {
        void canvasRendererSurfaceDidCreated(IDCGLCanvasRenderer renderer);
        void canvasRendererSurfaceDidChanged(IDCGLCanvasRenderer renderer);
    }

    // View state: pan in fractions of the view, zoom about the view centre.
    public volatile float offsetX = 0;
    public volatile float offsetY = 0;
    public volatile float startOffsetX = 0;
    public volatile float startOffsetY = 0;
    public volatile float zoomScale = 1;

    /** Set on the GL thread by Done: the next frame saves the painting. */
    public volatile boolean saveScreen = false;

    // Undo history: steps saved so far and the one shown.
    public int redoStep = 0;
    public int steps = 0;
    /** Brightness of the five slots at each step. */
    public HashMap<Integer, float[]> brightnessMap = new HashMap<>();

    private IDCGLCanvasRendererDelegate mDelegate;
    private ColorPaletteView mColorPaletteView;
    private ColorSchemeView mColorSchemeView;

    private final Object mLock = new Object();
    private Bitmap mSourceAtlas;
    private Bitmap mFloodfillBufferAtlas;
    private Bitmap mColorMaskAtlas;
    private Bitmap mAreaMaskAtlas;
    private Bitmap mSelectionAtlas;
    private final Bitmap mNormalAtlas;
    private final Rect mPictureRect = new Rect();

    private final int[] mAreaColors = new int[NUMBER_OF_SLOTS];
    private final float[] mNormalFactors = new float[NUMBER_OF_SLOTS];
    private final float[] mAdjustColorValues = new float[NUMBER_OF_SLOTS];
    private volatile int mSelectedAreaColorIndex = 0;
    private volatile int mSelectionColor = Color.TRANSPARENT;

    /**
     * -1 means no selection preview; onDrawFrame passes 0 to the shader then.
     */
    private volatile int mSelectionThreshold = -1;
    private volatile float mSelectionThresholdScale = 1.0f;
    private final AtomicInteger mOperationKey = new AtomicInteger();

    // GL state (GL thread); the dirty flags mark atlases changed on the CPU since their upload.
    private IDCCanvasQuad mQuad;
    private final int[] mTextures = new int[4];
    private volatile boolean mGLReady = false;
    private volatile boolean mSourceDirty, mColorMaskDirty, mSelectionDirty, mNormalDirty;
    /**
     * Set by a load into an empty history; the base step is written on the next frame.
     */
    private volatile boolean mBaseStepPending = false;

    public IDCGLCanvasRenderer()
    {
        mSourceAtlas = blankAtlas();
        mFloodfillBufferAtlas = blankAtlas();
        mColorMaskAtlas = blankAtlas();
        mSelectionAtlas = blankAtlas();
        // White makes every green channel 255, so no pixel counts as selected.
        mSelectionAtlas.eraseColor(CLEARED_SELECTION);
        mNormalAtlas = createNormalTexture();
    }

    public void setDelegate(IDCGLCanvasRendererDelegate delegate)
    {
        mDelegate = delegate;
    }

    public void setColorPaletteView(ColorPaletteView colorPaletteView)
    {
        mColorPaletteView = colorPaletteView;
    }

    public void setColorSchemeView(ColorSchemeView colorSchemeView)
    {
        mColorSchemeView = colorSchemeView;
    }

    // ---- GLSurfaceView.Renderer -----------------------------------------------------------------

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // Each new context needs its own program and buffer; the old GL objects went with the old
        // context.
        mQuad = new IDCCanvasQuad();
        mQuad.setup();

        GLES20.glGenTextures(4, mTextures, 0);
        for (int i = 0; i < 4; i++)
        {
            // The colour mask and selection use nearest filtering. Linear filtering would blend
            // neighbouring codes at slot borders, and blended values fail the shader's < 0.1
            // match.
            int filter = (i == TEXTURE_SOURCE || i == TEXTURE_NORMAL) ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
            // Only the normal tile repeats; the shader samples it at vTexCoord * 4.
            int wrap = (i == TEXTURE_NORMAL) ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
        }
        // Set before the dirty flags, so the uploads on the next frame do not fail for lack of a
        // context.
        mGLReady = true;
        // a new context has no textures: upload everything the CPU holds on the next frame
        mSourceDirty = mColorMaskDirty = mSelectionDirty = mNormalDirty = true;

        if (mDelegate != null)
            mDelegate.canvasRendererSurfaceDidCreated(this);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        GLES20.glViewport(0, 0, width, height);
        if (mDelegate != null)
            mDelegate.canvasRendererSurfaceDidChanged(this);
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // The base step is written on this thread, before this frame's uploads.
        if (mBaseStepPending)
            saveBaseStep();

        // Only atlases changed since their last upload are sent again.
        if (mSourceDirty) glPushSourceImageAtlas();
        if (mColorMaskDirty) glPushColorMaskAtlas();
        if (mSelectionDirty) glPushSelectionAtlas();
        if (mNormalDirty) glPushNormalAtlas();

        GLES20.glClearColor(0.2f, 0.2f, 0.2f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Example: threshold 40 at scale 1.5 gives 60. A value of 0 or less gives 0, which hides
        // the selection in the shader.
        float threshold = mSelectionThreshold > 0 ? mSelectionThreshold * mSelectionThresholdScale : 0;
        // Under the lock, so the colours, brightness and factors are never read half-updated.
        synchronized (mLock)
        {
            mQuad.draw(mTextures, zoomScale, offsetX, offsetY, mAreaColors, mAdjustColorValues,
                    mNormalFactors, mSelectionColor, threshold);
        }

        // Saving runs after drawing, on the GL thread.
        if (saveScreen)
            saveScreenToFavourites();
    }

    // ---- Loading --------------------------------------------------------------------------------

    /** Resource ids of 0 or less mean "none". CPU only: the caller queues the uploads. */
    public void loadAllAtlasesFromResource(int sourceImageResId, int colorMaskResId, int areaMaskResId)
    {
        loadAllAtlases(decodeResource(sourceImageResId), decodeResource(colorMaskResId), decodeResource(areaMaskResId));
    }

    /** A null path, or a file that is missing or cannot be decoded, means "none". */
    public void loadAllAtlasesFromFile(String sourceImagePath, String colorMaskPath, String areaMaskPath)
    {
        loadAllAtlases(decodeFile(sourceImagePath), decodeFile(colorMaskPath), decodeFile(areaMaskPath));
    }

    /** Replaces the colour mask, fitted to the loaded picture; it is uploaded on the next frame. */
    public void loadColorMaskFromResourceId(int resId)
    {
        Bitmap mask = decodeResource(resId);
        if (mask == null)
            return;
        synchronized (mLock)
        {
            fitColorMask(mask);
            mColorMaskDirty = true;
        }
    }

    private void loadAllAtlases(Bitmap source, Bitmap colorMask, Bitmap areaMask)
    {
        synchronized (mLock)
        {
            // Fresh bitmaps, so nothing from a previous picture stays outside the new rectangle.
            // The area mask stays null unless one is given.
            mSourceAtlas = blankAtlas();
            mFloodfillBufferAtlas = blankAtlas();
            mColorMaskAtlas = blankAtlas();
            mAreaMaskAtlas = null;
            mSelectionAtlas.eraseColor(CLEARED_SELECTION);

            if (source == null)
            {
                Log.e(LOG_TAG, "No source picture to load");
                // An empty rectangle turns fitColorMask into a no-op and leaves the atlases blank.
                mPictureRect.setEmpty();
            }
            else
            {
                // fit the longer side to the atlas, centred
                float scale = Math.min((float) ATLAS_WIDTH / source.getWidth(), (float) ATLAS_HEIGHT / source.getHeight());
                // Example: 3000 × 2000 gives a scale of 0.3413, a 1024 × 683 rectangle and top
                // (1024 - 683) / 2 = 170. The floor of 1 keeps a very thin picture at least one
                // pixel wide.
                int width = Math.max(1, Math.round(source.getWidth() * scale));
                int height = Math.max(1, Math.round(source.getHeight() * scale));
                // Integer division: with an odd leftover, the extra pixel goes to the right or
                // bottom.
                int left = (ATLAS_WIDTH - width) / 2;
                int top = (ATLAS_HEIGHT - height) / 2;
                mPictureRect.set(left, top, left + width, top + height);

                // The picture is scaled with filtering; the masks are not, so their codes are
                // never mixed.
                int[] pixels = scaledPixels(source, true);
                mSourceAtlas.setPixels(pixels, 0, width, left, top, width, height);
                // The wand reads the blurred copy at the same place in the atlas as the source.
                mFloodfillBufferAtlas.setPixels(smooth(pixels, width, height), 0, width, left, top, width, height);

                if (colorMask != null)
                    fitColorMask(colorMask);
                if (areaMask != null)
                {
                    mAreaMaskAtlas = blankAtlas();
                    mAreaMaskAtlas.setPixels(scaledPixels(areaMask, false), 0, width, left, top, width, height);
                }
            }

            // the picture is centred in the atlas, so the whole of it shows without pan
            startOffsetX = 0;
            startOffsetY = 0;
            offsetX = startOffsetX;
            offsetY = startOffsetY;
            zoomScale = 1;

            // The normal tile does not depend on the picture, so it is not uploaded again.
            mSourceDirty = mColorMaskDirty = mSelectionDirty = true;
            // a fresh history gets its base step once the load has finished (next frame)
            mBaseStepPending = (steps == 0);
        }
    }

    /** Colour mask scaled into the picture rectangle without filtering, each pixel snapped to a code. */
    private void fitColorMask(Bitmap mask)
    {
        // With no picture the colour mask is left untouched.
        if (mPictureRect.isEmpty())
            return;
        int[] pixels = scaledPixels(mask, false);
        // Nearly opaque pixels snap to the nearest code; the others become transparent.
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = IDCCanvasQuad.getColorMaskAtIndex(IDCCanvasQuad.slotOfMaskColor(pixels[i]));
        // Everything outside the picture rectangle is cleared.
        mColorMaskAtlas.eraseColor(Color.TRANSPARENT);
        mColorMaskAtlas.setPixels(pixels, 0, mPictureRect.width(), mPictureRect.left, mPictureRect.top,
                mPictureRect.width(), mPictureRect.height());
    }

    private int[] scaledPixels(Bitmap bitmap, boolean filter)
    {
        int width = mPictureRect.width();
        int height = mPictureRect.height();
        // The whole bitmap is stretched to the picture rectangle, whatever its own aspect ratio.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, filter);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /** 3x3 box blur: the magic wand measures on this, so noise in photos does not stop a fill. */
    private static int[] smooth(int[] pixels, int width, int height)
    {
        int[] result = new int[pixels.length];
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                // n counts only neighbours inside the picture: 4 at corners, 6 on edges, 9 inside.
                // It is never 0, since the pixel itself counts.
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -1; dy <= 1; dy++)
                {
                    int yy = y + dy;
                    if (yy < 0 || yy >= height) continue;
                    for (int dx = -1; dx <= 1; dx++)
                    {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) continue;
                        int c = pixels[yy * width + xx];
                        a += Color.alpha(c); r += Color.red(c); g += Color.green(c); b += Color.blue(c);
                        n++;
                    }
                }
                result[y * width + x] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
        return result;
    }

    private static Bitmap decodeResource(int resId)
    {
        if (resId <= 0)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the resource at its pixel size instead of scaling it for screen density.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(StaticData.appContext.getResources(), resId, options);
    }

    /** Large pictures (camera, gallery) are sub-sampled while decoding, down to at least the atlas size. */
    private static Bitmap decodeFile(String path)
    {
        if (path == null || !new File(path).isFile())
            return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating the pixels.
        decodeStream(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
            return null;
        int sampleSize = 1;
        // Example: a 4000 px side gives 4000 / 2 = 2000 >= 1024, so the size doubles to 2; then
        // 4000 / 4 = 1000 < 1024 stops it. The decode is 2000 px, so a side of at least 1024 px
        // never drops below the atlas size.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= ATLAS_WIDTH)
            sampleSize *= 2;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return decodeStream(path, options);
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options)
    {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path)))
        {
            return BitmapFactory.decodeStream(in, null, options);
        }
        catch (IOException e)
        {
            Log.e(LOG_TAG, "Cannot read " + path, e);
            return null;
        }
    }

    private static Bitmap blankAtlas()
    {
        return Bitmap.createBitmap(ATLAS_WIDTH, ATLAS_HEIGHT, Bitmap.Config.ARGB_8888);
    }

    /** Mottled grey tile the loft finish is shaded with (red channel, 0.5 = flat). */
    private static Bitmap createNormalTexture()
    {
        // The fixed seed gives the same tile on every run.
        Random random = new Random(7);
        int grid = 16;
        float[] coarse = new float[grid * grid];
        for (int i = 0; i < coarse.length; i++)
            coarse[i] = random.nextFloat();
        int cell = NORMAL_SIZE / grid;
        int[] pixels = new int[NORMAL_SIZE * NORMAL_SIZE];
        for (int y = 0; y < NORMAL_SIZE; y++)
        {
            for (int x = 0; x < NORMAL_SIZE; x++)
            {
                int gx = x / cell, gy = y / cell;
                float fx = (x % cell) / (float) cell, fy = (y % cell) / (float) cell;
                // Neighbour cells wrap with % grid, so the tile joins seamlessly when the shader
                // repeats it.
                float top = lerp(coarse[gy * grid + gx], coarse[gy * grid + (gx + 1) % grid], fx);
                float bottom = lerp(coarse[((gy + 1) % grid) * grid + gx], coarse[((gy + 1) % grid) * grid + (gx + 1) % grid], fx);
                // 70% smooth noise plus 30% per-pixel grain; the value stays in 0..1.
                float value = 0.7f * lerp(top, bottom, fy) + 0.3f * random.nextFloat();
                int v = Math.round(value * 255);
                pixels[y * NORMAL_SIZE + x] = Color.rgb(v, v, v);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(NORMAL_SIZE, NORMAL_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, NORMAL_SIZE, 0, 0, NORMAL_SIZE, NORMAL_SIZE);
        return bitmap;
    }

    private static float lerp(float a, float b, float t)
    {
        return a + (b - a) * t;
    }

    // ---- Atlases --------------------------------------------------------------------------------

    public Bitmap getSelectionAtlasBitmap()
    {
        // Returns the live atlas: changes made by the caller show only once the matching dirty
        // flag is set.
        return mSelectionAtlas;
    }

    public Bitmap getColorMaskAtlasBitmap()
    {
        return mColorMaskAtlas;
    }

    public Bitmap getmFloodfillBufferAtlasBitmap()
    {
        return mFloodfillBufferAtlas;
    }

    /** Null when the picture has no area mask (camera, gallery, saved paints). */
    public Bitmap getAreaMaskImageAtlasBitmap()
    {
        return mAreaMaskAtlas;
    }

    public void glPushSourceImageAtlas()
    {
        // The flag is cleared before the upload, so a change made during it marks the atlas again.
        // Without a context the flag is restored.
        mSourceDirty = false;
        if (!upload(TEXTURE_SOURCE, mSourceAtlas))
            mSourceDirty = true;
    }

    public void glPushColorMaskAtlas()
    {
        mColorMaskDirty = false;
        if (!upload(TEXTURE_COLOR_MASK, mColorMaskAtlas))
            mColorMaskDirty = true;
    }

    public void glPushNormalAtlas()
    {
        mNormalDirty = false;
        if (!upload(TEXTURE_NORMAL, mNormalAtlas))
            mNormalDirty = true;
    }

    public void glPushSelectionAtlas()
    {
        mSelectionDirty = false;
        if (!upload(TEXTURE_SELECTION, mSelectionAtlas))
            mSelectionDirty = true;
    }

    /** Uploads a bitmap to its texture; false while there is no GL context yet. */
    private boolean upload(int texture, Bitmap bitmap)
    {
        if (!mGLReady)
            return false;
        // The lock keeps the bitmap from changing while GL copies it.
        synchronized (mLock)
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[texture]);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        return true;
    }

    // ---- Selection ------------------------------------------------------------------------------

    /** Clears the selection at once (the magic wand reads it back straight after). */
    public void clearSelectionAtlas()
    {
        mSelectionAtlas.eraseColor(CLEARED_SELECTION);
        mSelectionDirty = true;
    }

    /** In selection channel units (0..255); 0 or less means nothing is pending. */
    public void setSelectionThreshold(int threshold)
    {
        mSelectionThreshold = threshold;
    }

    public int getSelectionThreshold()
    {
        return mSelectionThreshold;
    }

    public void setSelectionThresholdScale(float scale)
    {
        mSelectionThresholdScale = scale;
    }

    public float getSelectionThresholdScale()
    {
        return mSelectionThresholdScale;
    }

    /** A new key; a running flood fill stops when the key changes. */
    public int requestOperationKey()
    {
        return mOperationKey.incrementAndGet();
    }

    public int getCurrentOperationKey()
    {
        return mOperationKey.get();
    }

    /** True for a selection pixel that is part of the selection at this threshold (green channel). */
    static boolean isSelected(int selectionPixel, float threshold)
    {
        // Green 255 is the cleared value and is never selected; the threshold is inclusive.
        int value = Color.green(selectionPixel);
        return value < 255 && value <= threshold;
    }

    /**
     * Commits the selection: every pixel of the area (clipped to the picture) whose selection value
     * is at most the threshold gets the colour-mask value colorMask (0 erases). CPU only.
     */
    public void pushSelectionWithThresholdLessOrEqualThan(float threshold, Rect area, int colorMask)
    {
        synchronized (mLock)
        {
            // A copy, because intersect changes the rectangle it is called on.
            Rect rect = new Rect(area);
            if (!rect.intersect(mPictureRect))
                return;
            int width = rect.width();
            int height = rect.height();
            int[] selection = new int[width * height];
            int[] mask = new int[width * height];
            mSelectionAtlas.getPixels(selection, 0, width, rect.left, rect.top, width, height);
            mColorMaskAtlas.getPixels(mask, 0, width, rect.left, rect.top, width, height);
            for (int i = 0; i < mask.length; i++)
            {
                if (isSelected(selection[i], threshold))
                    mask[i] = colorMask;
            }
            mColorMaskAtlas.setPixels(mask, 0, width, rect.left, rect.top, width, height);
            mColorMaskDirty = true;
        }
    }

    // ---- Colours --------------------------------------------------------------------------------

    public void setSelectionColor(int color)
    {
        mSelectionColor = color;
    }

    public void setSelectedAreaColorIndex(int index)
    {
        mSelectedAreaColorIndex = index;
    }

    public int getSelectedAreaColorIndex()
    {
        return mSelectedAreaColorIndex;
    }

    public int getColorMaskAtIndex(int index)
    {
        return IDCCanvasQuad.getColorMaskAtIndex(index);
    }

    public void setAreaColorAt(int index, int color, float normalMapFactor)
    {
        if (index < 0 || index >= NUMBER_OF_SLOTS)
            return;
        synchronized (mLock)
        {
            mAreaColors[index] = color;
            mNormalFactors[index] = normalMapFactor;
        }
    }

    /** The area colours from the first five inks of the current palette. */
    public void upadteColorToAtlas()
    {
        for (int i = 0; i < NUMBER_OF_SLOTS; i++)
        {
            // Colours come from the first five inks of the current palette.
            Ink ink = StaticData.currentPalette.libraryInkAtIndex(i);
            setAreaColorAt(i, ink.getColor(), (float) ink.getNormalMapFactor());
        }
        mColorMaskDirty = true;
    }

    /** Brightness of a slot: brightness bar position - 101; 0 unchanged, below darker, above lighter. */
    public void setAdjustColorValueAt(int index, float value)
    {
        if (index < 0 || index >= NUMBER_OF_SLOTS)
            return;
        synchronized (mLock)
        {
            mAdjustColorValues[index] = value;
        }
    }

    // ---- Undo / redo ----------------------------------------------------------------------------

    /** Records the colour mask, palette and brightness as a new step; the redo tail is dropped. */
    public void saveRedoBitmap()
    {
        synchronized (mLock)
        {
            // Saving after an undo drops the redo tail. Example: with steps 5 and redoStep 2, the
            // new step is 3 and steps becomes 3.
            redoStep++;
            steps = redoStep;
            writeStep(redoStep);
        }
        publishSteps();
    }

    public void undo()
    {
        // Step 0 is the base and cannot be undone.
        if (redoStep > 0)
        {
            redoStep--;
            doStep(redoStep);
        }
    }

    public void redo()
    {
        if (redoStep < steps)
        {
            redoStep++;
            doStep(redoStep);
        }
    }

    /**
     * Shows a saved step: its colour mask (uploaded on the next frame), its palette as the current
     * one, and its brightness into the renderer and the paint screen's brightness bar. What a step
     * lacks on disk stays as it is.
     */
    public void doStep(int step)
    {
        loadRedoMask(step);

        if (new File(redoPalettePath(step)).isFile())
        {
            // Replaces the current palette and scheme with those saved for the step.
            Palette palette = FileManager.loadRedoPalette(step);
            StaticData.currentPalette = palette;
            StaticData.currentScheme = palette.getScheme();
            StaticData.currentInk = palette.libraryInkAtIndex(StaticData.paletteActiveIndex);
            setSelectionColor(StaticData.currentInk.getColor());
            for (int i = 0; i < NUMBER_OF_SLOTS; i++)
            {
                Ink ink = palette.libraryInkAtIndex(i);
                setAreaColorAt(i, ink.getColor(), (float) ink.getNormalMapFactor());
            }
        }

        float[] brightness = brightnessMap != null ? brightnessMap.get(step) : null;
        if (brightness != null)
        {
            for (int i = 0; i < NUMBER_OF_SLOTS; i++)
            {
                setAdjustColorValueAt(i, brightness[i]);
                // The bar holds brightness + 101, the inverse of the mapping in
                // setAdjustColorValueAt.
                if (StaticData.paintMainFragment != null && StaticData.paintMainFragment.mAdjustColorValueInPercent != null)
                    StaticData.paintMainFragment.mAdjustColorValueInPercent[i] = brightness[i] + 101;
            }
        }

        publishSteps();
        // The palette and scheme views are updated on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mColorPaletteView != null)
                    mColorPaletteView.updateColors();
                if (mColorSchemeView != null)
                    mColorSchemeView.forceUpdateScheme();
            }
        });
    }

    /** Reloads the colour mask of the step shown, so a new step builds on it. */
    public void loadCurrentRedoMask()
    {
        loadRedoMask(redoStep);
    }

    private void loadRedoMask(int step)
    {
        // A missing step file leaves the mask as it is. Saved masks are atlas-sized, so decodeFile
        // keeps sample size 1.
        Bitmap saved = decodeFile(FileManager.getRedoPath() + step + ".bmp");
        if (saved == null)
            return;
        synchronized (mLock)
        {
            int[] pixels = new int[ATLAS_WIDTH * ATLAS_HEIGHT];
            // Unfiltered, so the codes come back unchanged.
            Bitmap.createScaledBitmap(saved, ATLAS_WIDTH, ATLAS_HEIGHT, false).getPixels(pixels, 0, ATLAS_WIDTH, 0, 0, ATLAS_WIDTH, ATLAS_HEIGHT);
            mColorMaskAtlas.setPixels(pixels, 0, ATLAS_WIDTH, 0, 0, ATLAS_WIDTH, ATLAS_HEIGHT);
            mColorMaskDirty = true;
        }
    }

    /** Step 0 of a fresh history: the state just loaded. */
    private void saveBaseStep()
    {
        // Cleared first, so the base step is written only once.
        mBaseStepPending = false;
        synchronized (mLock)
        {
            writeStep(0);
        }
    }

    private void writeStep(int step)
    {
        FileManager.checkFolder(FileManager.getRedoPath());
        FileManager.saveRedo(step, mColorMaskAtlas);
        if (StaticData.currentPalette != null)
            FileManager.saveRedoPalette(step, StaticData.currentPalette);
        if (brightnessMap == null)
            brightnessMap = new HashMap<>();
        // A copy, so later brightness changes do not alter the saved step.
        brightnessMap.put(step, mAdjustColorValues.clone());
    }

    private static String redoPalettePath(int step)
    {
        return FileManager.getRedoPath() + "palette_" + step + ".plt";
    }

    /** Mirrors the counters into StaticData, where the paint screen's undo/redo buttons read them. */
    private void publishSteps()
    {
        StaticData.redoStep = redoStep;
        StaticData.steps = steps;
        if (StaticData.paintMainFragment != null)
            StaticData.paintMainFragment.checkUndoRedo();
    }

    // ---- Saving ---------------------------------------------------------------------------------

    /**
     * Writes the painting to Favourites (source, colour mask and painted picture, cropped to the
     * picture, and the palette). The painted picture is coloured on the CPU the way the fragment
     * shader colours the screen. The saving flags are cleared even when saving fails.
     */
    private void saveScreenToFavourites()
    {
        try
        {
            Bitmap source;
            Bitmap colorMask;
            Bitmap painted;
            synchronized (mLock)
            {
                // With no picture the rectangle is empty; createBitmap then throws and the catch
                // below logs it.
                Rect r = mPictureRect;
                source = Bitmap.createBitmap(mSourceAtlas, r.left, r.top, r.width(), r.height());
                colorMask = Bitmap.createBitmap(mColorMaskAtlas, r.left, r.top, r.width(), r.height());
                // Built under the lock from the same state the frame was drawn with.
                painted = createPaintedBitmap();
            }
            FileManager.checkFolder(FileManager.getPaintPath());
            FileManager.savePaint(source, colorMask, painted, StaticData.currentPalette);
        }
        catch (RuntimeException e)
        {
            Log.e(LOG_TAG, "Cannot save the painting", e);
        }
        finally
        {
            saveScreen = false;
            StaticData.savingScreen = false;
        }
    }

    /** The picture rectangle as painted: the source recoloured where the colour mask has a slot. */
    Bitmap createPaintedBitmap()
    {
        Rect r = mPictureRect;
        int width = r.width();
        int height = r.height();
        int[] source = new int[width * height];
        int[] mask = new int[width * height];
        mSourceAtlas.getPixels(source, 0, width, r.left, r.top, width, height);
        mColorMaskAtlas.getPixels(mask, 0, width, r.left, r.top, width, height);
        int[] normal = new int[NORMAL_SIZE * NORMAL_SIZE];
        mNormalAtlas.getPixels(normal, 0, NORMAL_SIZE, 0, 0, NORMAL_SIZE, NORMAL_SIZE);

        // 4 * 256 / 1024 = 1, so one atlas pixel steps one texel, the same tiling as vTexCoord * 4
        // in the shader. Example: atlas x 300 reads texel 300 % 256 = 44.
        float normalScale = IDCCanvasQuad.NORMAL_REPEAT * NORMAL_SIZE / ATLAS_WIDTH;
        for (int y = 0; y < height; y++)
        {
            int ny = (int) ((r.top + y) * normalScale) % NORMAL_SIZE;
            for (int x = 0; x < width; x++)
            {
                int i = y * width + x;
                int slot = IDCCanvasQuad.slotOfMaskColor(mask[i]);
                // Pixels with no slot keep their source colour.
                if (slot < 0)
                    continue;
                int nx = (int) ((r.left + x) * normalScale) % NORMAL_SIZE;
                source[i] = IDCCanvasQuad.shadePixel(source[i], mAreaColors[slot], mAdjustColorValues[slot],
                        mNormalFactors[slot], normal[ny * NORMAL_SIZE + nx]);
            }
        }
        Bitmap painted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        painted.setPixels(source, 0, width, 0, 0, width, height);
        return painted;
    }
}

/*
 * Hosts the painting canvas as an OpenGL ES 2.0 surface. It owns the canvas renderer, creates the
 * drawing tools and forwards touch events to the selected tool, switching to the zoom tool while
 * more than one finger is down. When the renderer reports its surface created, the view starts a
 * helper looper thread and picks a load path from flags in StaticData: PC project, template,
 * camera, gallery or saved paint file. Each load path fills the renderer's atlases on the calling
 * thread, queues the GL uploads through queueEvent so they run on the render thread, and copies
 * the palette's inks into the renderer's area colours.
 */
package com.solsaren.ideacolor.davincii;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.ColorPaletteView;
import com.solsaren.ideacolor.customviews.ColorSchemeView;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.Palette;
import com.solsaren.ideacolor.utils.FileManager;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Acts as delegate for both the pen tool and the renderer; the pen callbacks below are empty, so
 * only the renderer's surface-created callback does any work.
 */
public class IDCGLCanvasSurfaceView extends GLSurfaceView implements PenTool.PenToolDelegate, IDCGLCanvasRenderer.IDCGLCanvasRendererDelegate
{
    /**
     * Assigned only in the constructor, so the setters below can forward to it at any time after
     * construction.
     */
    private IDCGLCanvasRenderer mCanvasRenderer;

    /**
     * Tool that receives touch events; during a pinch it points at mZoomTool and is restored from
     * toolIndex afterwards.
     */
    private Tool mSelectedTool;
    private PenTool mPenTool;
    private EraserTool mEraserTool;
    private MagicWandTool mMagicWandTool;
    private RollerPenTool mRollerPenTool;
    private RollerEraserTool mRollerEraserTool;
    private ZoomTool mZoomTool;

    private ColorPaletteView colorPaletteView;
    private ColorSchemeView colorSchemeView;

    public ColorPaletteView getColorPaletteView() {
        return colorPaletteView;
    }

    /**
     * Also hands the view to the renderer; setupTemplate calls updateColors on this field when it
     * loads a palette, so it must be set before that.
     */
    public void setColorPaletteView(ColorPaletteView colorPaletteView) {
        this.colorPaletteView = colorPaletteView;
        mCanvasRenderer.setColorPaletteView(colorPaletteView);
    }

    public ColorSchemeView getColorSchemeView() {
        return colorSchemeView;
    }

    /**
     * Also hands the view to the renderer; setupTemplate calls forceUpdateView on it when it loads
     * a palette.
     */
    public void setColorSchemeView(ColorSchemeView colorSchemeView) {
        this.colorSchemeView = colorSchemeView;
        mCanvasRenderer.setColorSchemeView(colorSchemeView);
    }

    /**
     * Static, so the size queried by the first instance is reused by every later instance.
     */
    private static Point mScreenSize;
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    /**
     * Replaced by a newly started thread each time the renderer reports a created surface.
     */
    private IDCGLCanvasThread mCanvasThread;

    /**
     * Callback for the host; in this class it fires only after a PC project has been loaded.
     */
    public interface IDCGLCanvasSurfaceViewDelegate
    {
        void canvasSurfaceViewDidLoaded(IDCGLCanvasSurfaceView  canvasSurfaceView);
    }

    private IDCGLCanvasSurfaceViewDelegate mDelegate;

    /**
     * Index as used by changeTool, 0 for magic wand through 5 for zoom; onTouchEvent reapplies it
     * on each single-pointer event, which is how the chosen tool returns after a pinch.
     */
    private int toolIndex = 0;
    private boolean changingTool = false;
    /**
     * True from the first multi-pointer event until the next single-pointer event.
     */
    private boolean zooming = false;

    public int getToolIndex() {
        return toolIndex;
    }

    public IDCGLCanvasSurfaceView(Context context) {
        super(context);

        // Requests an ES 2.0 context with 8 bits per RGBA channel, a 16-bit depth buffer and no
        // stencil buffer.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        mCanvasRenderer = new IDCGLCanvasRenderer();
        mCanvasRenderer.setDelegate(this);

        setRenderer(mCanvasRenderer);
        // Frames are drawn only when requestRender is called, which is why every load path ends by
        // requesting one.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public IDCGLCanvasRenderer getCanvasRenderer()
    {
        return mCanvasRenderer;
    }

    @Override
    public void canvasRendererSurfaceDidCreated(IDCGLCanvasRenderer renderer)
    {
        // A helper looper thread is started on each surface creation; it registers its own handler
        // with the dispatcher once running.
        mCanvasThread = new IDCGLCanvasThread();
        mCanvasThread.start();

        Log.d("oncreate", "fromfavourite " + StaticData.fromFavourite + " fromColorPicker " + StaticData.fromColorPicker);

        Log.d("check", "selectedFilename:" + StaticData.selectedFileName);
        // Load sources are checked in a fixed priority: the PC project flag, then a template index
        // other than -1, then the selected file name. The PC flag is cleared after use, so a later
        // surface creation falls through to the other checks.
        if(StaticData.isOpenFromColorProjectPC) {
            Log.d("check", "check 0");
            setupLoadFromIdeaColorPCProject();
            StaticData.isOpenFromColorProjectPC =false;
            if(mDelegate != null)
                mDelegate.canvasSurfaceViewDidLoaded(this);
        }
        else
            if(StaticData.selectedTemplate != -1)
            {
                // Templates opened from favourites or the colour picker keep the palette already
                // in StaticData instead of the template's bundled one.
                if(StaticData.fromFavourite || StaticData.fromColorPicker) {
                    Log.d("check", "check 1");
                    setupTemplate(StaticData.selectedTemplate, false);
                } else {
                    Log.d("check", "check 2");
                    setupTemplate(StaticData.selectedTemplate, true);
                }
            } else {
                // File names are classified by content: one containing cameraImage uses the fixed
                // camera file, one containing a slash is a full gallery path, and anything else is
                // a bare name inside the paint directory, such as room1.bmp. An empty name loads
                // nothing.
                if(StaticData.selectedFileName.length() > 0) {
                    if(StaticData.selectedFileName.contains("cameraImage")) {
                        Log.d("check", "check 3");
                        setupLoadFromCamera();
                    }
                    else if(StaticData.selectedFileName.contains("/")) {
                        Log.d("check", "check 4");
                        setupLoadFromGallery(StaticData.selectedFileName);
                    }
                    else
                    {
                        Log.d("check","check 5");
                        setupLoadFromFile(StaticData.selectedFileName);
                    }

                } else {
                    Log.d("check", "check 6");
                    Log.d("oncreate", "nothing");
                }
            }
    }

    @Override
    public void canvasRendererSurfaceDidChanged(IDCGLCanvasRenderer renderer) {

    }

    public void setDelegate(IDCGLCanvasSurfaceViewDelegate delegate)
    {
        this.mDelegate = delegate;
    }

    /**
     * Creates one instance of each tool, all reporting to this view, and starts with the magic
     * wand at index 0. changeTool, setBrushSize and setMagicWandThresholdIndicator use these
     * fields, so this has to run before them.
     */
    public void setupAllTools()
    {
        mPenTool        = new PenTool(this);

        mMagicWandTool = new MagicWandTool(this);
        mEraserTool = new EraserTool(this);
        mRollerPenTool = new RollerPenTool(this);
        mRollerEraserTool = new RollerEraserTool(this);
        mZoomTool = new ZoomTool(this);

        mSelectedTool = mMagicWandTool;
        toolIndex = 0;

        Log.d("offset", "VIEW_HEIGHT:" + this.getHeight());
        Log.d("offset", "ATLAS_HEIGHT:" + IDCGLCanvasRenderer.ATLAS_HEIGHT + " ATLAST_WIDTH:" + IDCGLCanvasRenderer.ATLAS_WIDTH);
        Log.d("offset", "OffsetY:" + mCanvasRenderer.offsetY);

    }

    /**
     * Only the magic wand tool receives the indicator view.
     */
    public void setMagicWandThresholdIndicator(View view)
    {
        mMagicWandTool.setThresholdIndicator(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void penToolDidTouchAtPoint(PenTool pennTool, Point atPoint) {

    }

    @Override
    public void penToolDidStartTouch(PenTool penTool) {

    }

    @Override
    public void penToolDidEndTouch(PenTool penTool) {

    }

    /**
     * Maps 0 to magic wand, 1 pen, 2 roller pen, 3 eraser, 4 roller eraser and 5 zoom. An index
     * outside 0 to 5 still updates toolIndex but leaves the selected tool unchanged.
     */
    public void changeTool(int index){
        toolIndex = index;

        switch(index){
            case 0:
                mSelectedTool = mMagicWandTool;
                break;
            case 1:
                mSelectedTool = mPenTool;
                break;
            case 2:
                mSelectedTool = mRollerPenTool;
                break;
            case 3:
                mSelectedTool = mEraserTool;
                break;
            case 4:
                mSelectedTool = mRollerEraserTool;
                break;
            case 5:
                mSelectedTool = mZoomTool;
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same indices as changeTool, but only tools 1 to 4 take a size; 0, 5 and any other
     * index are ignored.
     */
    public void setBrushSize(int index, float size){
        switch(index){
            case 1:
                mPenTool.setBrushSize(size);
                break;
            case 2:
                mRollerPenTool.setBrushSize(size);
                break;
            case 3:
                mEraserTool.setBrushSize(size);
                break;
            case 4:
                mRollerEraserTool.setBrushSize(size);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A second finger cancels the current tool's gesture and starts the zoom tool, only once
        // per multi-touch gesture because of the zooming flag.
        if(event.getPointerCount() > 1){
            if(!zooming){
                mSelectedTool.touchCancelled(event);
                mSelectedTool = mZoomTool;
                mSelectedTool.touchBegan(event);
                zooming = true;
            }
        }else{
            // On the first single-pointer event after a pinch, the zoom tool is ended and then
            // cancelled (mSelectedTool still points at it here), and the method returns false
            // without passing the event to any tool; the next event restores the chosen tool
            // through changeTool.
            if(zooming){
                mZoomTool.touchEnded(event);
                mSelectedTool.touchCancelled(event);
                zooming = false;
                return false;
            }else{
                changeTool(toolIndex);
            }
        }

        // Only DOWN, MOVE and UP actions reach the tool, and each marks StaticData.painted, which
        // setupLoadFromGallery reads to decide whether to reuse the last saved colour mask.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (mSelectedTool != null) {
                StaticData.painted = true;
                mSelectedTool.touchBegan(event);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            if (mSelectedTool != null) {
                StaticData.painted = true;
                mSelectedTool.touchMoved(event);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (mSelectedTool != null) {
                StaticData.painted = true;
                mSelectedTool.touchEnded(event);
            }
        }

        return true;
    }

    public Tool getSelectedTool() {
        return mSelectedTool;
    }

    /**
     * Overload that unpacks the PointF and writes the result into the caller's Point.
     */
    public void transformPointInCanvasViewToAtlas(PointF pointInCanvasViewCoords, Point pointInAtlas)
    {
        transformPointInCanvasViewToAtlas(pointInCanvasViewCoords.x, pointInCanvasViewCoords.y, pointInAtlas);
    }

    /**
     * Maps a view-space point to atlas pixels using the renderer's pan offsets and zoom. At zoom 1
     * with no offset, a touch at the view centre gives display 0.5, 0.5 and atlas point (0.5W,
     * 0.5W) for atlas width W, and a touch at the right edge gives x = W. At zoom 2, the right
     * edge gives (0.5 + 1) / 2 = 0.75, so x = 0.75W.
     */
    public void transformPointInCanvasViewToAtlas(float x, float y, Point pointInAtlas)
    {
        final int imageWidth = IDCGLCanvasRenderer.ATLAS_WIDTH;
        final int imageHeight = IDCGLCanvasRenderer.ATLAS_HEIGHT;

        float displayND_X = mCanvasRenderer.offsetX;
        float displayND_Y = mCanvasRenderer.offsetY;
        float zoom = mCanvasRenderer.zoomScale;

        float viewWidth = this.getWidth();
        float viewHeight = this.getHeight();

        // transform the point in view space into point in display space (y axis flipped)
        float pointInDisplayZero_XBased_X = ((x/viewWidth - 0.5f) - displayND_X + 0.5f * zoom) / zoom;
        float pointInDisplayZero_XBased_Y = ((1.0f - y/viewHeight - 0.5f) + displayND_Y + 0.5f * zoom) / zoom;

        // transform point in display space into pointInAtlas, both axes scaled by the atlas width
        pointInAtlas.x = (int)(pointInDisplayZero_XBased_X * imageWidth);
        // Subtracting from 1 flips display y back, so atlas y grows downward like view y.
        pointInAtlas.y = (int)((1 - pointInDisplayZero_XBased_Y) * imageWidth);
    }

    /**
     * Queries the default display only on the first call; the fields are copied into the caller's
     * Point, so the cached size cannot be changed through it.
     */
    public void getScreenSize(Point sizeReturn)
    {
        if (mScreenSize == null)
        {
            mScreenSize = new Point();
            WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getSize(mScreenSize);
        }

        sizeReturn.x = mScreenSize.x;
        sizeReturn.y = mScreenSize.y;
    }

    /**
     * Loads one of ten bundled templates, indices 0 to 9, each made of a source image, a colour
     * mask, an area mask and a palette asset.
     */
    public void setupTemplate(int selectedTemplate, boolean loadPalette)
    {
        Log.d("oncreate", "setupTemplate loadpalette:"+loadPalette);

        IDCGLCanvasRenderer renderer = getCanvasRenderer();

        int colorMaskID = 0;
        int areaMaskID = 0;
        int sourceImageID = 0;
        String paletteFilePath = "";

        switch (selectedTemplate) {
            case 0:
                sourceImageID = R.drawable.bedroom_source;
                colorMaskID = R.drawable.bedroom_colormask;
                areaMaskID = R.drawable.bedroom_areamask;
                paletteFilePath = "Palette/bedroom_palette.ideapalette";
                break;
            case 1:
                sourceImageID = R.drawable.kitchen_source;
                colorMaskID = R.drawable.kitchen_colormask;
                areaMaskID = R.drawable.kitchen_areamask;
                paletteFilePath = "Palette/kitchen_palette.ideapalette";
                break;
            case 2:
                sourceImageID = R.drawable.livingroom_source;
                colorMaskID = R.drawable.livingroom_colormask;
                areaMaskID = R.drawable.livingroom_areamask;
                paletteFilePath = "Palette/livingroom_palette.ideapalette";
                break;
            case 3:
                sourceImageID = R.drawable.workspace_source;
                colorMaskID = R.drawable.workspace_colormask;
                areaMaskID = R.drawable.workspace_areamask;
                paletteFilePath = "Palette/workspace_palette.ideapalette";
                break;
            case 4:
                sourceImageID = R.drawable.urban_harmony_source;
                colorMaskID = R.drawable.urban_harmony_colormask;
                areaMaskID = R.drawable.urban_harmony_areamask;
                paletteFilePath = "Palette/urban_harmony_palette.ideapalette";
                break;
            case 5:
                sourceImageID = R.drawable.tuscany_passion_source;
                colorMaskID = R.drawable.tuscany_passion_colormask;
                areaMaskID = R.drawable.tuscany_passion_areamask;
                paletteFilePath = "Palette/tuscany_passion_palette.ideapalette";
                break;
            case 6:
                sourceImageID = R.drawable.tropical_blending_source;
                colorMaskID = R.drawable.tropical_blending_colormask;
                areaMaskID = R.drawable.tropical_blending_areamask;
                paletteFilePath = "Palette/tropical_blending_palette.ideapalette";
                break;
            case 7:
                sourceImageID = R.drawable.nordic_pale_source;
                colorMaskID = R.drawable.nordic_pale_colormask;
                areaMaskID = R.drawable.nordic_pale_areamask;
                paletteFilePath = "Palette/nordic_pale_palette.ideapalette";
                break;
            case 8:
                sourceImageID = R.drawable.marina_villa_source;
                colorMaskID = R.drawable.marina_villa_colormask;
                areaMaskID = R.drawable.marina_villa_areamask;
                paletteFilePath = "Palette/marina_villa_palette.ideapalette";
                break;
            case 9:
                sourceImageID = R.drawable.farmhouse_cottage_source;
                colorMaskID = R.drawable.farmhouse_cottage_colormask;
                areaMaskID = R.drawable.farmhouse_cottage_areamask;
                paletteFilePath = "Palette/farmhouse_cottage_palette.ideapalette";
                break;
        }

        // Atlas data is loaded on the calling thread; the GPU upload waits for the queued event
        // below because GL calls need the render thread's context.
        renderer.loadAllAtlasesFromResource(sourceImageID, colorMaskID, areaMaskID);

        Palette palette = null;

            // If the asset fails to load, the stack trace is printed and palette stays null.
            try {
                palette = FileManager.loadPalette(StaticData.mainActivity.getAssets().open(paletteFilePath));
            } catch (IOException e) {
                e.printStackTrace();
            }

        // Queued events run on the render thread in order, so this upload happens before the
        // render requested at the end of this method.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                getCanvasRenderer().glPushSourceImageAtlas();
                getCanvasRenderer().glPushColorMaskAtlas();
                getCanvasRenderer().glPushNormalAtlas();
                getCanvasRenderer().clearSelectionAtlas();
                requestRender();
            }
        });

        // The template's palette replaces the current one only with loadPalette; the active ink
        // comes from paletteActiveIndex, and the palette views are refreshed through runOnUiThread
        // because they are Android views.
        if(loadPalette) {
            StaticData.currentPalette = palette;
            StaticData.currentInk = StaticData.currentPalette.libraryInkAtIndex(StaticData.paletteActiveIndex);
            StaticData.currentScheme = StaticData.currentPalette.getScheme();
            StaticData.currentPalette.commitPalette();

            StaticData.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    colorPaletteView.updateColors();
                    colorSchemeView.forceUpdateView();
                }
            });
            renderer.setSelectedAreaColorIndex(StaticData.paletteActiveIndex);
            renderer.setSelectionColor(StaticData.currentInk.getColor());
        }

        // prepareRenderer reads StaticData.currentPalette and currentInk, so with loadPalette
        // false these must already hold a palette from earlier.
        mCanvasRenderer.upadteColorToAtlas();
        prepareRenderer(renderer);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                requestRender();
            }
        });
    }
    /**
     * Loads the fixed file cameraImage.bmp from the public Pictures directory as the source, with
     * no colour or area mask, and keeps the palette already in StaticData.
     */
    public void setupLoadFromCamera()
    {
        Log.d("oncreate", "setupLoadFromCamera");
        IDCGLCanvasRenderer renderer = getCanvasRenderer();

        renderer.loadAllAtlasesFromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/cameraImage.bmp", null, null);

        prepareRenderer(renderer);
    }
    /**
     * selectedFileName is an absolute path. After painting, the last saved colour mask is loaded
     * with it so earlier colouring is kept; otherwise only the image is loaded.
     */
    public void setupLoadFromGallery(String selectedFileName)
    {
        Log.d("oncreate", "setupLoadFromGallery");
        IDCGLCanvasRenderer renderer = getCanvasRenderer();

        if(StaticData.painted)
            renderer.loadAllAtlasesFromFile(selectedFileName, FileManager.getLastSavedColorMaskPath(), null);
        else
            renderer.loadAllAtlasesFromFile(selectedFileName, null, null);

        prepareRenderer(renderer);
    }

    /**
     * Expects a directory holding source.png, colormask.png, areamask.png and palette.ideapalette.
     * Unlike the other loaders, it sets the area colours itself, selects ink 0 rather than
     * paletteActiveIndex, and does not call prepareRenderer.
     */
    public void setupLoadFromIdeaColorPCProject() {
        Log.d("oncreate", "setupLoadFromIdeaColorPCProject");
        IDCGLCanvasRenderer renderer = getCanvasRenderer();
        String PCProjectPath = StaticData.colorProjectPCDirectoryPath;

        String sourceImagePath = PCProjectPath + "/source.png";
        String colorMaskPath = PCProjectPath + "/colormask.png";
        String areaMaskPath = PCProjectPath + "/areamask.png";
        String palettePath = PCProjectPath + "/palette.ideapalette";

        FileManager.getPaintPath();

        renderer.loadAllAtlasesFromFile(sourceImagePath, colorMaskPath, areaMaskPath);

        Palette palette = Palette.createPaletteWithContentOfFile(palettePath);

        StaticData.currentPalette = palette;
        StaticData.currentInk = StaticData.currentPalette.libraryInkAtIndex(0);
        StaticData.currentInkLibrary = palette.getLibrary();
        StaticData.currentScheme = palette.getScheme();

        queueEvent(new Runnable() {
            @Override
            public void run() {
                getCanvasRenderer().glPushSourceImageAtlas();
                getCanvasRenderer().glPushColorMaskAtlas();
                getCanvasRenderer().glPushNormalAtlas();
                getCanvasRenderer().clearSelectionAtlas();
                requestRender();
            }
        });

        // Area colours 0 to 4 come from the first five library inks, each with its normal-map
        // factor.
        for(int i=0; i < 5; i++) {
            Ink ink = StaticData.currentPalette.libraryInkAtIndex(i);
            renderer.setAreaColorAt(i, ink.getColor(), (float) ink.getNormalMapFactor());
        }

        renderer.setSelectedAreaColorIndex(0);
        renderer.setSelectionColor(StaticData.currentInk.getColor());

        queueEvent(new Runnable() {
            @Override
            public void run() {
                requestRender();
            }
        });
        Log.d("painttool", "Setup Loading from Ideacolor PC project");

    }

    /**
     * currentPath is a bare name such as room1.bmp, whose files in the paint directory are
     * paintSrc_room1.bmp, paintColorMask_room1.bmp and palette_room1.plt; the palette name comes
     * from cutting the name at .bmp. When coming from the colour picker, only the source image is
     * loaded and the current palette is kept.
     */
    public void setupLoadFromFile(String currentPath) {

        IDCGLCanvasRenderer renderer = getCanvasRenderer();
        String basePaintPath = FileManager.getPaintPath();

        if(!StaticData.fromColorPicker) {
            renderer.loadAllAtlasesFromFile(basePaintPath + "/paintSrc_" + currentPath, basePaintPath + "/paintColorMask_" + currentPath, null);

            Palette palette = Palette.createPaletteWithContentOfFile(basePaintPath + "/palette_" + currentPath.split(".bmp")[0] + ".plt");
            StaticData.currentPalette = palette;
            StaticData.currentInk = StaticData.currentPalette.libraryInkAtIndex(0);
            StaticData.currentInkLibrary = palette.getLibrary();
            StaticData.currentScheme = palette.getScheme();
        }
        else
            renderer.loadAllAtlasesFromFile(basePaintPath + "/paintSrc_" + currentPath, null, null);

        prepareRenderer(renderer);
    }

    /**
     * Shared last step of the loaders: it queues the atlas upload on the render thread, copies the
     * first five inks of StaticData.currentPalette into area colours 0 to 4, selects
     * paletteActiveIndex and the current ink's colour, and asks the paint fragment to refresh its
     * palette view. StaticData.currentPalette, currentInk and paintMainFragment must be set
     * beforehand.
     */
    private void prepareRenderer(IDCGLCanvasRenderer renderer){

        Log.d("oncreate", "prepareRenderer");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                getCanvasRenderer().glPushSourceImageAtlas();
                getCanvasRenderer().glPushColorMaskAtlas();
                getCanvasRenderer().glPushNormalAtlas();
                getCanvasRenderer().clearSelectionAtlas();
                requestRender();
            }
        });

        for(int i=0; i < 5; i++) {
            Ink ink = StaticData.currentPalette.libraryInkAtIndex(i);
            renderer.setAreaColorAt(i, ink.getColor(), (float) ink.getNormalMapFactor());
        }

        renderer.setSelectedAreaColorIndex(StaticData.paletteActiveIndex);
        renderer.setSelectionColor(StaticData.currentInk.getColor());
        // This request can run before the queued upload, which is why the queued event requests
        // another render after it.
        requestRender();
        StaticData.paintMainFragment.updatePaletteView();
    }
}

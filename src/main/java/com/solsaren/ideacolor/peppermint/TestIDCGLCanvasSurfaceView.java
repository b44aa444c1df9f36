/*
 * Drives an IDCGLCanvasSurfaceView through four fixed demo setups. Each setup loads a set of image
 * atlases into the view's renderer, then gives it area colours and a selection. Every scenario
 * follows the same order: load atlases from drawable resources, queue the atlas push and selection
 * clear onto the view's event queue, set five area colours, pick a selected area and selection
 * colour, then request a render. The first two scenarios use the hard-coded colour constants with
 * a zero factor. The last two take five inks and the current ink from the shared StaticData
 * palette.
 */
package com.solsaren.ideacolor.peppermint;

import android.graphics.Color;
import android.util.Log;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.davincii.IDCGLCanvasRenderer;
import com.solsaren.ideacolor.davincii.IDCGLCanvasSurfaceView;

public class TestIDCGLCanvasSurfaceView {
    /**
     * Canvas view supplied by the caller; every scenario reads its renderer through it, so it must
     * be non-null before any setup runs.
     */
    private IDCGLCanvasSurfaceView mCanvasView;

    /**
     * Opaque demo colours (alpha 255) fed to area slots 0 to 4 in the first two scenarios; COLOR05
     * is pure red.
     */
    private static final int COLOR01 = Color.argb(255, 128, 50, 110);
    private static final int COLOR02 = Color.argb(255, 30, 44, 128);
    private static final int COLOR03 = Color.argb(255, 100, 44, 28);
    private static final int COLOR04 = Color.argb(255, 30, 100, 128);
    private static final int COLOR05 = Color.argb(255, 255, 0, 0);

    public TestIDCGLCanvasSurfaceView(IDCGLCanvasSurfaceView mCanvasView) {
        this.mCanvasView = mCanvasView;
    }

    public void setupScenario01() {
        IDCGLCanvasRenderer renderer = mCanvasView.getCanvasRenderer();
        // The three arguments fill the source, colour-mask and area-mask slots in that order; -1
        // marks a slot with no resource, so only the living-room source image is loaded here.
        renderer.loadAllAtlasesFromResource(R.drawable.livingroom_source, -1, -1);
        // The push and clear calls are handed to queueEvent rather than made inline, so they run
        // when the view works through its queue, while the setters below run at once on the
        // calling thread.
        mCanvasView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mCanvasView.getCanvasRenderer().glPushSourceImageAtlas();
                mCanvasView.getCanvasRenderer().glPushColorMaskAtlas();

                mCanvasView.getCanvasRenderer().clearSelectionAtlas();
                // Redraw once the queued pushes and clear have run.
                mCanvasView.requestRender();
            }
        });
        // Five area slots, indices 0 to 4, each take a colour and a float factor, here 0.0f for
        // every slot.
        renderer.setAreaColorAt(0, COLOR01, 0.0f);
        renderer.setAreaColorAt(1, COLOR02, 0.0f);
        renderer.setAreaColorAt(2, COLOR03, 0.0f);
        renderer.setAreaColorAt(3, COLOR04, 0.0f);
        renderer.setAreaColorAt(4, COLOR05, 0.0f);
        // Selection points at slot 0 and uses the same colour that slot was given, COLOR01.
        renderer.setSelectedAreaColorIndex(0);
        renderer.setSelectionColor(COLOR01);

        // Second redraw, after the area colours and selection change.
        mCanvasView.requestRender();
    }

    public void setupScenario02() {
        IDCGLCanvasRenderer renderer = mCanvasView.getCanvasRenderer();
        // Here the second slot is filled, so a bedroom colour mask is loaded alongside the source.
        renderer.loadAllAtlasesFromResource(R.drawable.bedroom_source, R.drawable.bedroom_colormask, -1);
        mCanvasView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mCanvasView.getCanvasRenderer().glPushSourceImageAtlas();
                mCanvasView.getCanvasRenderer().glPushColorMaskAtlas();
                mCanvasView.getCanvasRenderer().clearSelectionAtlas();
                mCanvasView.requestRender();
            }
        });
        renderer.setAreaColorAt(0, COLOR01, 0.0f);
        renderer.setAreaColorAt(1, COLOR02, 0.0f);
        renderer.setAreaColorAt(2, COLOR03, 0.0f);
        renderer.setAreaColorAt(3, COLOR04, 0.0f);
        renderer.setAreaColorAt(4, COLOR05, 0.0f);
        // Slot 3 is selected, and COLOR04 matches the colour set on slot 3 above.
        renderer.setSelectedAreaColorIndex(3);
        renderer.setSelectionColor(COLOR04);

        mCanvasView.requestRender();
    }

    public void setupScenario03() {
        IDCGLCanvasRenderer renderer = mCanvasView.getCanvasRenderer();
        renderer.loadAllAtlasesFromResource(R.drawable.livingroom_source, -1, -1);
        mCanvasView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mCanvasView.getCanvasRenderer().glPushSourceImageAtlas();
                mCanvasView.getCanvasRenderer().glPushColorMaskAtlas();
                mCanvasView.getCanvasRenderer().clearSelectionAtlas();
                mCanvasView.requestRender();
            }
        });

        // Copies palette inks 0 to 4 into area slots 0 to 4, so the palette must hold at least
        // five inks; the normal-map factor is cast to float for the renderer.
        for (int i = 0; i < 5; i++) {
            Ink ink = StaticData.currentPalette.libraryInkAtIndex(i);
            renderer.setAreaColorAt(i, ink.getColor(), (float) ink.getNormalMapFactor());
        }
        renderer.setSelectedAreaColorIndex(0);
        // The selection colour comes from the current ink, which need not match the ink copied
        // into slot 0.
        renderer.setSelectionColor(StaticData.currentInk.getColor());

        mCanvasView.requestRender();


        Log.d("painttool", "setup4 change color");
    }

    public void setupScenario04() {
        IDCGLCanvasRenderer renderer = mCanvasView.getCanvasRenderer();
        // Only the third slot is filled, so the bedroom source is loaded with an area mask and no
        // colour mask.
        renderer.loadAllAtlasesFromResource(R.drawable.bedroom_source, -1, R.drawable.bedroom_areamask);
        mCanvasView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mCanvasView.getCanvasRenderer().glPushSourceImageAtlas();
                mCanvasView.getCanvasRenderer().glPushColorMaskAtlas();
                mCanvasView.getCanvasRenderer().clearSelectionAtlas();
                mCanvasView.requestRender();
            }
        });

        for (int i = 0; i < 5; i++) {
            Ink ink = StaticData.currentPalette.libraryInkAtIndex(i);
            renderer.setAreaColorAt(i, ink.getColor(), (float) ink.getNormalMapFactor());
        }
        renderer.setSelectedAreaColorIndex(0);
        renderer.setSelectionColor(StaticData.currentInk.getColor());

        mCanvasView.requestRender();

        Log.d("painttool", "setup4 change color");
    }
}

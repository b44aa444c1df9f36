/*
 * Base for canvas tools: it holds the canvas view and gives empty touch and selection-lifecycle
 * callbacks, which subclasses override as needed.
 */
package com.solsaren.ideacolor.davincii;

import android.view.MotionEvent;

public abstract class Tool {

    /**
     * Shared with subclasses, which use it for coordinate mapping, renderer access and render
     * requests.
     */
    protected IDCGLCanvasSurfaceView mCanvasView;

    public Tool(IDCGLCanvasSurfaceView canvasView){
        super();
        mCanvasView = canvasView;
    }

    public void touchBegan(MotionEvent event){

    }

    public void touchMoved(MotionEvent event){

    }

    public void touchEnded(MotionEvent event){

    }

    public void touchCancelled(MotionEvent event){

    }

    public void didBecomeSelectedTool(){

    }

    public void didResignFromSelectedTool(){

    }

    public void didCancelForUndo(){

    }

}

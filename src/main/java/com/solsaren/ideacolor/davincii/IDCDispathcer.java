/*
 * Keeps one process-wide instance holding two Android Handlers, one for the UI thread and one for
 * the canvas thread. Each register method keeps only the first non-null handler it receives, and
 * each getter returns null until its handler has been registered.
 */
package com.solsaren.ideacolor.davincii;

import android.os.Handler;

public class IDCDispathcer {
    private static IDCDispathcer mInstance = null;
    private Handler     mUIThreadHandler;
    private Handler     mCanvasThreadHandler;

    public static IDCDispathcer getInstance() {
        if (mInstance == null) {
            // Singleton
            mInstance = new IDCDispathcer();
        }

        return mInstance;
    }

    public void registerUIThreadHandler(Handler uiThreadHandler) {
        if (mUIThreadHandler != null)
            return;

        // only the first registered handler is kept
        mUIThreadHandler = uiThreadHandler;
    }

    public void registerCanvasThreadHandler(Handler canvasThreadHandler) {
        if (mCanvasThreadHandler != null)
            return;

        // only the first registered handler is kept
        mCanvasThreadHandler = canvasThreadHandler;
    }


    public Handler getCanvasThreadHandler() {
        return mCanvasThreadHandler;
    }

    public Handler getUIThreadHandler() {
        return mUIThreadHandler;
    }
}

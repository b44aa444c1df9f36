/*
 * Runs a looper thread and registers its handler with the IDCDispathcer singleton so other code
 * can post work to it.
 */
package com.solsaren.ideacolor.davincii;

import android.os.Handler;
import android.os.Looper;

class IDCGLCanvasThread extends Thread
{
    private Handler mHandler;

    @Override
    public void run()
    {
        Looper.prepare();

        mHandler = new Handler();
        IDCDispathcer.getInstance().registerCanvasThreadHandler(mHandler);

        Looper.loop();
    }
}

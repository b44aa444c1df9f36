/*
 * GPU stand-in: not part of the app. Built for the tests and the start command only (the README
 * runs the app under Robolectric, where a GLSurfaceView never gets a surface). Registered in
 * src/test/resources/robolectric.properties, it replaces GLSurfaceView's render thread: once the
 * view is attached and has a size it calls the renderer's onSurfaceCreated and onSurfaceChanged on
 * its own "GL thread", runs there what queueEvent hands it, in order, and calls onDrawFrame there
 * after requestRender (coalesced, as in RENDERMODE_WHEN_DIRTY). GL calls stay as Robolectric
 * answers them: nothing is drawn and there is no EGL context.
 */
package host;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {

    private static final Set<GLThread> liveThreads = ConcurrentHashMap.newKeySet();
    private static volatile Throwable failure;

    @RealObject
    private GLSurfaceView realView;

    private GLSurfaceView.Renderer renderer;
    private GLThread thread;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // A second setRenderer starts another thread here and leaves the first one running.
        // GLSurfaceView throws IllegalStateException instead.
        thread = new GLThread(renderer);
        realView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (thread == null)
                    thread = new GLThread(ShadowGLSurfaceView.this.renderer);
                surfaceMaybeReady();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // as the real view: detaching ends the render thread and its surface
                if (thread != null)
                    thread.quit();
                thread = null;
            }
        });
        realView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                surfaceMaybeReady();
            }
        });
    }

    private void surfaceMaybeReady() {
        if (thread != null && realView.isAttachedToWindow() && realView.getWidth() > 0 && realView.getHeight() > 0)
            thread.surfaceSized(realView.getWidth(), realView.getHeight());
    }

    /** Frames come only when asked for (requestRender), as in RENDERMODE_WHEN_DIRTY. */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        // Before setRenderer the event is dropped here, where GLSurfaceView fails with a
        // NullPointerException.
        if (thread != null)
            thread.post(r);
    }

    @Implementation
    protected void requestRender() {
        if (thread != null)
            thread.requestRender();
    }

    /** The surface here comes and goes with attach and layout; pause and resume keep it. */
    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    /**
     * Waits until every stand-in GL thread has run what was handed to it so far (for tests and
     * the start command, which also keep the main looper going); rethrows a failure of the
     * renderer on a GL thread.
     */
    public static void idle() {
        for (GLThread t : liveThreads) {
            CountDownLatch latch = new CountDownLatch(1);
            t.post(latch::countDown);
            try {
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Throwable f = failure;
        if (f != null) {
            failure = null;
            throw new AssertionError("renderer failed on the GL thread", f);
        }
    }

    @Resetter
    public static void reset() {
        for (GLThread t : liveThreads)
            t.quit();
        liveThreads.clear();
        failure = null;
    }

    /** The render thread: one queue of events and frames, run in order. */
    private static final class GLThread extends Thread {
        private final GLSurfaceView.Renderer renderer;
        private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        private final AtomicBoolean framePending = new AtomicBoolean();
        private volatile boolean running = true;
        // GL-thread state
        private boolean created;
        private int width, height;

        GLThread(GLSurfaceView.Renderer renderer) {
            super("GLThread stand-in");
            this.renderer = renderer;
            setDaemon(true);
            liveThreads.add(this);
            start();
        }

        void post(Runnable r) {
            queue.add(r);
        }

        void requestRender() {
            if (framePending.compareAndSet(false, true)) {
                post(() -> {
                    framePending.set(false);
                    if (created)
                        renderer.onDrawFrame(null);
                });
            }
        }

        /** Surface there with this size: created once, changed on a new size, then a frame. */
        void surfaceSized(int w, int h) {
            post(() -> {
                if (created && w == width && h == height)
                    return;
                if (!created) {
                    created = true;
                    // The renderer gets null for GL10 and EGLConfig here, and null for GL10 in
                    // onSurfaceChanged and onDrawFrame. A device passes real objects.
                    renderer.onSurfaceCreated(null, null);
                }
                width = w;
                height = h;
                renderer.onSurfaceChanged(null, w, h);
                renderer.onDrawFrame(null);
            });
        }

        void quit() {
            post(() -> running = false);
            liveThreads.remove(this);
        }

        @Override
        public void run() {
            while (running) {
                Runnable r;
                try {
                    r = queue.take();
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    r.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                    if (failure == null)
                        failure = t;
                }
            }
        }
    }
}

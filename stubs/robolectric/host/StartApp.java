/*
 * Host stand-in: the device that runs the app here. It is not part of the app. Under Robolectric it
 * starts the manifest's launcher activity with the manifest's application class, keeps the main
 * looper going, taps views by their id names as a person would, and writes a PNG of the screen
 * after each step. Run it as the README says:
 *   mvn -q test -Dtest=StartApp -Dtaps="btnLangEn btnCatalogThai goToPaint"
 * A tap "id=text" types text into that view instead, and "id#N" taps the N-th shown child of that
 * view (rows without an id of their own). Pictures go to target/screens/. Its camera gives a
 * running preview its surface and frames of a plain picture of four coloured bands.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartApp.DeviceCamera.class)
public class StartApp {

    /** The device's camera: Robolectric's, remembered when the app opens it. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        static final List<Camera> opened = new ArrayList<>();

        @Implementation
        protected static Camera open() {
            Camera camera = ShadowCamera.open();
            opened.add(camera);
            return camera;
        }
    }

    /** Preview surfaces already given to the app. */
    private final Set<SurfaceHolder> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());

    /** The activity on top of the host's screen. */
    private Activity top;
    /** Where the pictures go. */
    public File screens = new File("target/screens");
    /** What the app handed to other apps (share chooser, browser...), in order. */
    public final List<Intent> handedOff = new ArrayList<>();
    private int shot = 0;

    @Test
    public void start() throws Exception {
        String taps = System.getProperty("taps", "").trim();
        walk(taps.isEmpty() ? new String[0] : taps.split("\\s+"));
    }

    /**
     * Starts the launcher activity on the first call, then makes each tap in turn; returns the
     * activity on top.
     */
    public Activity walk(String... taps) throws Exception {
        if (top == null) {
            Application app = RuntimeEnvironment.getApplication();
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            picture("start");
        }
        for (String tap : taps) {
            if (tap.contains("=")) {
                String[] idAndText = tap.split("=", 2);
                ((TextView) find(idAndText[0])).setText(idAndText[1]);
            } else {
                tap(find(tap));
            }
            settle();
            picture(tap.replaceAll("[^A-Za-z0-9_]", "_"));
        }
        return top;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        top = Robolectric.buildActivity(type, intent).setup().get();
        settle();
    }

    /**
     * Lets the main looper run 5 s of device time, drawing a frame every half second (view
     * animations advance only as they are drawn), and the app's own threads a tenth of a second
     * of real time with each frame; then opens what the app started.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            draw();
        }
        Intent next;
        while ((next = shadowOf(top).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && RuntimeEnvironment.getApplication().getPackageName().equals(next.getComponent().getPackageName())) {
                // The activity below is neither paused nor stopped here, unlike on a device. When
                // the top activity finishes, the one below does not come back on top.
                start(next);
            } else {
                handedOff.add(next);
                System.out.println("[host] handed to another app: " + next);
            }
        }
    }

    /**
     * The shown view with that id name ("id#N": its N-th shown child): in the open dialog while
     * one is open, else on the top activity.
     */
    private View find(String name) {
        String idName = name.split("#")[0];
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view id named " + idName);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing()
                ? findShown(dialog.getWindow().getDecorView(), id)
                : findShown(top.getWindow().getDecorView(), id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on screen");
        if (!name.contains("#")) return view;
        int n = Integer.parseInt(name.substring(name.indexOf('#') + 1));
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).isShown() && n-- == 0) return group.getChildAt(i);
        }
        throw new IllegalArgumentException("no shown child " + name);
    }

    private static View findShown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger down and up on the middle of the view as it is drawn, through its window. */
    private static void tap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // A view with no size cannot be touched on a device. Here it is clicked directly so
            // that the step still goes ahead.
            view.performClick();
            return;
        }
        float[] point = {view.getWidth() / 2f, view.getHeight() / 2f};
        View at = view;
        while (true) {
            at.getMatrix().mapPoints(point);
            point[0] += at.getLeft();
            point[1] += at.getTop();
            if (!(at.getParent() instanceof View)) break;
            at = (View) at.getParent();
            point[0] -= at.getScrollX();
            point[1] -= at.getScrollY();
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0);
        at.dispatchTouchEvent(down);
        at.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * What the camera does on a device: a preview view on screen gets its surface, and a running
     * preview a frame.
     */
    private void camera(View view) {
        if (view instanceof SurfaceView && !(view instanceof GLSurfaceView) && view.isShown()) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            // Each preview surface is created once and never destroyed here, even when its view is
            // later hidden or removed, unlike on a device.
            if (surfaces.add(holder)) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceCreated(holder);
                    // Format 0 is passed here, where a device gives the surface's pixel format.
                    callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                camera(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Four bands of rows (red, green, blue, yellow) in the NV21 layout of the camera's preview size. */
    private static byte[] bands(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        int[][] yuv = {{81, 90, 240}, {145, 54, 34}, {41, 240, 110}, {210, 16, 146}};
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            int[] band = yuv[y * 4 / h];
            for (int x = 0; x < w; x++) {
                frame[y * w + x] = (byte) band[0];
                if (y % 2 == 0 && x % 2 == 0) {
                    frame[w * h + y / 2 * w + x] = (byte) band[2];
                    frame[w * h + y / 2 * w + x + 1] = (byte) band[1];
                }
            }
        }
        return frame;
    }

    /**
     * What a device's frame does and Robolectric leaves out. A removed view stays drawn while its
     * exit animation runs; Robolectric runs view animations on its own clock and ends them without
     * the frame that lets the parent let go of the view, so the host lets go of it here. And
     * Robolectric's WebView ignores layout, so a WebView gets the size its parent gives it.
     */
    private static void frame(View view) {
        if (view instanceof WebView && view.getWidth() == 0 && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            ReflectionHelpers.setField(view, "mRight", view.getLeft() + parent.getWidth());
            ReflectionHelpers.setField(view, "mBottom", view.getTop() + parent.getHeight());
        }
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        List<View> disappearing = ReflectionHelpers.getField(group, "mDisappearingChildren");
        if (disappearing != null) {
            for (View child : new ArrayList<>(disappearing)) {
                if (child.getAnimation() == null || child.getAnimation().hasEnded()) {
                    ReflectionHelpers.callInstanceMethod(group, "finishAnimatingView",
                            ClassParameter.from(View.class, child), ClassParameter.from(Animation.class, null));
                }
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            frame(group.getChildAt(i));
        }
    }

    /** Draws the top activity's window, and an open dialog over it, into the next PNG. */
    private void picture(String name) throws Exception {
        Bitmap bitmap = draw();
        screens.mkdirs();
        File file = new File(screens, String.format("%02d-%s.png", shot++, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] " + top.getClass().getSimpleName() + " -> " + file.getPath());
    }

    /** One frame of the screen: the top activity's window, and an open dialog over it. */
    private Bitmap draw() {
        View root = top.getWindow().getDecorView();
        camera(root);
        for (Camera camera : DeviceCamera.opened) {
            ShadowCamera device = Shadow.extract(camera);
            if (device.isPreviewing() && !device.isReleased()) device.invokePreviewCallback(bands(camera));
        }
        // A device stamps each frame's time before drawing it; view animations run on that clock.
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        frame(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialogRoot.getWidth()) / 2f, (bitmap.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}

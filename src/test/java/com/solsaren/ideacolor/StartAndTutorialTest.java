/*
 * Drives the app through StartApp's host.walk, which taps views named by their id strings and
 * returns an Activity, then checks the menu reached by the start path, the paint and calculator
 * tutorials step by step, and the Skip button. host.screens must point at the temporary folder
 * before any walk. MainActivity changes JVM-wide state, the default crash handler and
 * StaticData.tutorial, so each test puts both back afterwards.
 */
package com.solsaren.ideacolor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solsaren.ideacolor.fragments.CalcSummaryFragment;
import com.solsaren.ideacolor.fragments.PaintMainFragment;
import com.solsaren.ideacolor.fragments.PaintResourceSelectionFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The README's start command, and the paint and calculator tutorials run through it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAndTutorialTest {

    @Rule
    public TemporaryFolder screens = new TemporaryFolder();

    /**
     * Captured when the test instance is built, before any MainActivity replaces it, so
     * restoreHandler can put it back.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private final StartApp host = new StartApp();

    @After
    public void restoreHandler() {
        // MainActivity installs its restart-on-crash handler for the whole JVM.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // StaticData.tutorial is static and outlives the test, so a tutorial left running would
        // carry over into the next test.
        StaticData.tutorial = false;
    }

    private MainActivity toMenu(String dialogButton) throws Exception {
        // Set before the walk so that walk has a folder to write into.
        host.screens = screens.getRoot();
        // dialogButton answers the dialog that follows the catalogue choice: the paint test passes
        // "dialogPositive" and then sees the paint tutorial's first text, while the other tests
        // pass "dialogNegative" and start a tutorial later from the guide.
        return (MainActivity) host.walk("btnLangEn", "btnCatalogThai", dialogButton);
    }

    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tutorialText)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** Taps the highlight (or the arrow) until the overlay goes; returns the steps shown. */
    private List<Integer> runTutorial(MainActivity activity, int arrayId, int target, int targetStep) throws Exception {
        List<String> texts = Arrays.asList(activity.getResources().getStringArray(arrayId));
        List<Integer> steps = new ArrayList<>();
        while (shown(activity, R.id.tutorialView)) {
            // The step is the index of the shown text in the tutorial's string array; text not in
            // the array gives -1.
            int step = texts.indexOf(text(activity));
            steps.add(step);
            if (step == targetStep) {
                // The highlight sits over the step's view.
                int[] box = new int[2];
                int[] view = new int[2];
                View hilight = activity.findViewById(R.id.hilightView);
                View targetView = activity.findViewById(target);
                hilight.getLocationInWindow(box);
                targetView.getLocationInWindow(view);
                // Compares horizontal centres to within 2 px, scaling the highlight's width by
                // scaleX. For example, a target at x 100 of width 40 has centre 120, which matches
                // a highlight at x 90 of width 20 with scale 3: 90 + 20 × 3 / 2 = 120.
                assertEquals(view[0] + targetView.getWidth() / 2f, box[0] + hilight.getWidth() * hilight.getScaleX() / 2f, 2f);
            }
            // The arrow is tapped when it shows; otherwise the highlight is tapped.
            host.walk(shown(activity, R.id.nextArrow) ? "nextArrow" : "hilightButton");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The overlay check ignores a dialog that opens after the tutorial has already ended.
            if (dialog != null && dialog.isShowing() && shown(activity, R.id.tutorialView)) {
                // The product's dialog: in a tutorial its Cancel goes on to the summary too.
                host.walk("dialogNegative");
            }
        }
        return steps;
    }

    @Test
    public void startCommandReachesTheMainMenu() throws Exception {
        host.screens = screens.getRoot();
        Activity top = host.walk("btnLangEn", "btnCatalogThai");

        assertTrue(top instanceof MainActivity);
        for (int id : new int[]{R.id.goToPaint, R.id.goToSearch, R.id.goToFavorite, R.id.goToCalculate, R.id.goToAbout}) {
            assertTrue(shown(top, id));
        }
        // The start walk leaves three entries in the screens folder.
        assertEquals(3, screens.getRoot().list().length);
    }

    @Test
    public void paintTutorialTapsThroughItsSteps() throws Exception {
        MainActivity activity = toMenu("dialogPositive");
        assertEquals(activity.getResources().getStringArray(R.array.tutorial_text_paint)[0], text(activity));

        host.walk("hilightButton");
        assertTrue(activity.getCurrentFragment() instanceof PaintResourceSelectionFragment);
        host.walk("hilightButton");
        assertTrue(activity.getCurrentFragment() instanceof PaintMainFragment);

        // The highlight's position is checked only at step 21, against the undo button.
        List<Integer> steps = runTutorial(activity, R.array.tutorial_text_paint, R.id.paintUndo, 21);
        // Steps that only show an arrow are passed over after a tap on the highlight.
        assertEquals(Arrays.asList(4, 6, 8, 10, 12, 13, 15, 16, 17, 19, 21, 22), steps);
        assertFalse(StaticData.tutorial);
        // After the tutorial, the positive answer to the dialog returns an activity whose overlay
        // is no longer visible.
        assertTrue(host.walk("dialogPositive").findViewById(R.id.tutorialView).getVisibility() != View.VISIBLE);
    }

    @Test
    public void calculatorTutorialFromTheGuideEndsOnShare() throws Exception {
        MainActivity activity = toMenu("dialogNegative");
        host.walk("goToAbout", "goToGuide", "calculatorTutorialGuide");
        assertTrue(StaticData.tutorial);

        List<Integer> steps = runTutorial(activity, R.array.tutorial_text_calculator, R.id.goToCalculate, 0);

        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), steps);
        assertTrue(activity.getCurrentFragment() instanceof CalcSummaryFragment);
        // The calculator tutorial's last tap hands off a chooser intent, the last entry in
        // handedOff.
        assertEquals(Intent.ACTION_CHOOSER, host.handedOff.get(host.handedOff.size() - 1).getAction());
        // Ending the tutorial gives Back its work again.
        assertFalse(StaticData.tutorial);
    }

    @Test
    public void skipEndsTheTutorial() throws Exception {
        MainActivity activity = toMenu("dialogNegative");
        host.walk("goToAbout", "goToGuide", "paintTutorialGuide");
        assertTrue(StaticData.tutorial);

        host.walk("tutorialSkip");

        assertFalse(shown(activity, R.id.tutorialView));
        assertFalse(StaticData.tutorial);
        host.walk("goToAbout", "mainBackButton");
        // With the tutorial ended, Back from About leaves no current fragment.
        assertTrue(activity.getCurrentFragment() == null);
    }
}

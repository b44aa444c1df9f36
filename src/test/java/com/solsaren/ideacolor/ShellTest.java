/*
 * Robolectric tests that drive the app shell the way a launcher start would, and check the results
 * through views, shared preferences, Robolectric shadows and the intents each activity started.
 * Every test begins through startMain or a built SelectLanguageActivity, then advances the paused
 * main looper with idle so that posted and delayed work runs before the assertions. The click
 * helper pairs each click with a two-second idle, which lets fragment transitions settle. Global
 * state the app changes, the default locale and the default uncaught exception handler, is
 * captured per test instance and restored after each test. StaticData.tutorial is reset inside the
 * one test that sets it.
 */
package com.solsaren.ideacolor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solsaren.ideacolor.calculator.CalculatorProductCountry;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.WelcomeDialog;
import com.solsaren.ideacolor.davincii.IDCUtility;
import com.solsaren.ideacolor.fragments.AboutContactFragment;
import com.solsaren.ideacolor.fragments.AboutFragment;
import com.solsaren.ideacolor.fragments.AboutGuideFragment;
import com.solsaren.ideacolor.fragments.CalcShapeFragment;
import com.solsaren.ideacolor.fragments.ColorCaptureFragment;
import com.solsaren.ideacolor.fragments.FavoriteFragment;
import com.solsaren.ideacolor.fragments.PaintResourceSelectionFragment;
import com.solsaren.ideacolor.utils.GoBackHandler;
import com.solsaren.ideacolor.utils.RestartOnExceptionHandler;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app shell as started from the launcher: language and catalogue choice, main menu and top
 * bar, welcome dialog, permission request, crash report and restart, About pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * JUnit makes a new instance for each test method, so these fields hold the values from before
     * that particular test ran.
     */
    private final Locale startLocale = Locale.getDefault();
    private final Thread.UncaughtExceptionHandler startHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Runs after every test, including a failed one, so a locale or handler left by one test
     * cannot leak into the next.
     */
    @After
    public void restoreGlobals() {
        // LocaleHelper sets the JVM default locale; MainActivity installs the restart handler,
        // which would end the test JVM on a later uncaught exception.
        Locale.setDefault(startLocale);
        Thread.setDefaultUncaughtExceptionHandler(startHandler);
    }

    /**
     * Moves the main looper clock forward by ms and runs every task that falls due in that window;
     * the timed checks, such as the permission delay, depend on these exact amounts.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MainActivity startMain(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the 100 ms idle
        // then lets work posted during startup, such as the welcome dialog, run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(100);
        return activity;
    }

    private static MainActivity startMain() {
        // A bare intent with no extras, like a start from the launcher.
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, so a button that is not
        // wired up fails here rather than silently doing nothing.
        assertTrue(activity.findViewById(id).performClick());
        idle(2000);
    }

    private static WelcomeDialog latestWelcomeDialog() {
        // Gives null both when no dialog was ever shown and when the newest dialog is of another
        // type.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof WelcomeDialog ? (WelcomeDialog) dialog : null;
    }

    @Test
    public void firstStartStoresLanguageAndCatalogueThenLaterStartGoesStraightToMain() {
        Activity select = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // With no stored language, only the language list is offered.
        assertEquals(View.VISIBLE, select.findViewById(R.id.languageList).getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.catalogList).getVisibility());

        click(select, R.id.btnLangTh);
        assertEquals(View.GONE, select.findViewById(R.id.languageList).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.catalogList).getVisibility());
        // Picking a language only swaps the lists; no activity starts until a catalogue is chosen.
        assertNull(shadowOf(select).getNextStartedActivity());

        click(select, R.id.btnCatalogMalaysia);
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The language goes into the activity's own preferences file, while the catalogue goes
        // into a separately named shared file as the int code from IDCUtility.CountryToInt.
        assertEquals("th", select.getPreferences(Context.MODE_PRIVATE).getString("selected_language", null));
        assertEquals(IDCUtility.CountryToInt(CalculatorProductCountry.CalculatorProductCountryMalaysia),
                select.getSharedPreferences("", Context.MODE_PRIVATE).getInt("main_catalog", -1));

        MainActivity main = startMain(started);
        assertEquals("th", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Both the activity and StaticData.appContext resolve comm_cancel to the Thai text, so the
        // stored language reaches both contexts.
        assertEquals("ยกเลิก", main.getString(R.string.comm_cancel));
        assertEquals("ยกเลิก", StaticData.appContext.getString(R.string.comm_cancel));

        // A later start skips the choice; MainActivity started on its own (as after a crash
        // restart) still finds the stored language.
        Locale.setDefault(Locale.ENGLISH);
        Activity again = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Reset again because the start just above may have set the default back to Thai; without
        // this, the next assertion could pass for the wrong reason.
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("th", startMain().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void menuButtonsOpenTheirScreensWithTopBarAndBackReturnsToMenu() {
        MainActivity main = startMain();
        // buttons and screens are paired by index.
        int[] buttons = {R.id.goToPaint, R.id.goToSearch, R.id.goToFavorite, R.id.goToCalculate, R.id.goToAbout};
        Class<?>[] screens = {PaintResourceSelectionFragment.class, ColorCaptureFragment.class,
                FavoriteFragment.class, CalcShapeFragment.class, AboutFragment.class};
        View container = main.findViewById(R.id.mainContainer);
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            BaseFragment fragment = main.getCurrentFragment();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(fragment));
            assertTrue(fragment.isAdded());
            assertEquals(View.VISIBLE, container.getVisibility());
            // The top bar title is the fragment's own page name, and the back button is shown for
            // any opened screen.
            assertEquals(fragment.getPageName(), main.getMainTitleText().getText().toString());
            assertEquals(View.VISIBLE, main.getMainBackButton().getVisibility());
            assertFalse(main.isTouchDisabled());

            click(main, R.id.mainBackButton);
            // Back from a top-level screen empties the stack and hides the container, so the next
            // pass through the loop starts from the menu again.
            assertEquals(screens[i].getSimpleName(), 0, main.getFragmentStackSize());
            assertEquals(View.GONE, container.getVisibility());
        }
    }

    @Test
    public void topBarBackRunsPendingBackActionFirstAndIsIgnoredDuringTutorial() {
        MainActivity main = startMain();
        click(main, R.id.goToAbout);
        final boolean[] ran = {false};
        // The first back press runs this pending action instead of popping, which is why the stack
        // still holds one fragment afterwards.
        GoBackHandler.addAction(new GoBackHandler.GoBackAction() {
            @Override
            public void action() {
                ran[0] = true;
            }
        });
        click(main, R.id.mainBackButton);
        assertTrue(ran[0]);
        assertEquals(1, main.getFragmentStackSize());

        // The flag is static, so the finally block clears it even if the assertion fails.
        StaticData.tutorial = true;
        try {
            click(main, R.id.mainBackButton);
            assertEquals(1, main.getFragmentStackSize());
        } finally {
            StaticData.tutorial = false;
        }
        // With no pending action and the tutorial off, back pops normally.
        click(main, R.id.mainBackButton);
        assertEquals(0, main.getFragmentStackSize());
    }

    @Test
    public void welcomeDialogTickKeepsItAwayAndItsPositiveButtonStartsThePaintTutorial() {
        MainActivity main = startMain();
        // Fresh preferences, so the first start shows the dialog.
        WelcomeDialog welcome = latestWelcomeDialog();
        assertNotNull(welcome);
        assertTrue(welcome.isShowing());
        // Only a button closes it.
        welcome.onBackPressed();
        assertTrue(welcome.isShowing());

        // The positive button without the tick closes the dialog, opens the tutorial on the first
        // paint text, and stores 0.
        welcome.findViewById(R.id.dialogPositive).performClick();
        idle(100);
        assertFalse(welcome.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tutorialView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.hilightLayout).getVisibility());
        assertEquals(main.getResources().getStringArray(R.array.tutorial_text_paint)[0],
                ((TextView) main.findViewById(R.id.tutorialText)).getText().toString());
        assertEquals(0, main.getPreferences(Context.MODE_PRIVATE).getInt("never_show_welcome_dialog", -1));

        // Without the tick it comes back on the next start; with it, it stays away.
        main = startMain();
        // Because the stored value is 0, the second start shows the dialog again.
        welcome = latestWelcomeDialog();
        assertTrue(welcome.isShowing());
        ((CheckBox) welcome.findViewById(R.id.dialogNeverAskAgain)).setChecked(true);
        welcome.findViewById(R.id.dialogNegative).performClick();
        assertFalse(welcome.isShowing());
        assertEquals(1, main.getPreferences(Context.MODE_PRIVATE).getInt("never_show_welcome_dialog", -1));
        assertEquals(View.GONE, main.findViewById(R.id.tutorialView).getVisibility());

        startMain();
        // The same instance means the third start created no new dialog, since the stored 1
        // suppressed it.
        assertSame(welcome, latestWelcomeDialog());
    }

    @Test
    public void permissionRequestAfterFourSecondsAsksOnlyForWhatIsMissing() {
        // Camera is granted in advance, so the later request lists only the two storage
        // permissions.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = startMain();
        ShadowActivity shadow = shadowOf(main);
        // startMain already idled 100 ms, so 100 + 3500 = 3600 ms have passed and nothing has been
        // requested yet.
        idle(3500);
        assertNull(shadow.getLastRequestedPermission());

        // Now 3600 + 600 = 4200 ms have passed, which is beyond the four-second delay.
        idle(600);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Nothing is asked when everything is granted.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new shadow is needed because the earlier one belongs to the first activity; 100 + 4100
        // = 4200 ms again passes the delay.
        shadow = shadowOf(startMain());
        idle(4100);
        assertNull(shadow.getLastRequestedPermission());
    }

    @Test
    public void lastCrashIsReportedAndTheHandlerRestartsMainActivity() {
        MainActivity plain = startMain();
        // A plain start has nothing to report.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof RestartOnExceptionHandler);

        // The handler ends the process after starting MainActivity; stop it at System.exit.
        SecurityManager previous = System.getSecurityManager();
        try {
            // checkPermission is left empty so that installing this manager and every other check
            // succeed; only exit is refused.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
        } catch (UnsupportedOperationException noSecurityManager) {
            // Java 18+ without -Djava.security.manager=allow: System.exit cannot be stopped.
            Assume.assumeNoException(noSecurityManager);
        }
        RuntimeException crash = new RuntimeException("boom");
        try {
            // The handler starts MainActivity and then calls System.exit(0), which surfaces here
            // as the SecurityException carrying "exit 0".
            handler.uncaughtException(Thread.currentThread(), crash);
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so the replacement manager cannot outlive this test.
            System.setSecurityManager(previous);
        }
        Intent restart = shadowOf(plain).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TOP is expected on the restart intent.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        MainActivity restarted = startMain(restart);
        // Starting from the restart intent logs exactly one error-level entry under the crash tag,
        // and it carries the original throwable.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Crashlytics");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("boom", logs.get(0).throwable.getMessage());
        assertFalse(restarted.getIntent().hasExtra("lastCrash"));
    }

    @Test
    public void aboutShowsVersionAndOpensContactIntentsAndGuide() {
        // Every permission is granted so that no permission request interferes with the About
        // screens.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        click(main, R.id.goToAbout);
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) main.findViewById(R.id.version)).getText().toString());
        assertEquals(main.getString(R.string.about_main), main.getMainTitleText().getText().toString());

        // Called directly rather than through click, because starting an external activity needs
        // no idle.
        main.findViewById(R.id.goToStoreLocation).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("http://www.paintmaker.example/en/shop/"), store.getData());

        click(main, R.id.goToContact);
        assertTrue(main.getCurrentFragment() instanceof AboutContactFragment);
        assertEquals(main.getString(R.string.about_contact), main.getMainTitleText().getText().toString());

        main.findViewById(R.id.aboutWebsite).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The website intent is built by prefixing the http scheme to the string resource.
        assertEquals(Uri.parse("http://" + main.getString(R.string.about_contact_website)), web.getData());

        // Mail and phone open only when an app can take them.
        main.findViewById(R.id.aboutEmail).performClick();
        // With no matching activity in the package manager, neither click starts anything.
        main.findViewById(R.id.aboutTel).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Handlers are registered only now, so the same clicks can succeed.
        addHandler(Intent.ACTION_SENDTO, "mailto");
        addHandler(Intent.ACTION_DIAL, "tel");
        main.findViewById(R.id.aboutEmail).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        main.findViewById(R.id.aboutTel).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        click(main, R.id.mainBackButton);
        // Back from Contact returns to About, the fragment beneath it, not to the menu.
        assertTrue(main.getCurrentFragment() instanceof AboutFragment);
        click(main, R.id.goToGuide);
        assertTrue(main.getCurrentFragment() instanceof AboutGuideFragment);
        assertEquals(main.getString(R.string.about_guide), main.getMainTitleText().getText().toString());
        // Guide is pushed on top of About, so About becomes the previous fragment.
        assertEquals(Arrays.asList(AboutFragment.class, AboutGuideFragment.class),
                Arrays.asList(main.getPreviousFragment().getClass(), main.getCurrentFragment().getClass()));
    }

    private static void addHandler(String action, String scheme) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The class name is derived from the scheme, so the mailto and tel calls register two
        // distinct components.
        ComponentName component = new ComponentName("org.example.handler", "org.example.handler." + scheme);
        shadowOf(pm).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        // Implicit intents sent through startActivity only match filters that include
        // CATEGORY_DEFAULT, so without this line the handler would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }
}

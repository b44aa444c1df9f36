/*
 * Sets up process-wide state when the app starts: crash reporting through Fabric with Crashlytics,
 * the GoBackHandler, and the shared StaticData fields. initStaticData links the ink library, a
 * palette and the Analogous scheme to one another. It then seeds the palette's first ink with a
 * random library ink. Last, it picks a default calculator product and two folder paths under the
 * public Pictures directory.
 */
package com.solsaren.ideacolor;

import android.app.Application;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;
import com.solsaren.ideacolor.davincii.IDCCalculatorProduct;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.Palette;
import com.solsaren.ideacolor.peppermint.Scheme;
import com.solsaren.ideacolor.peppermint.TOALibrary;
import com.solsaren.ideacolor.peppermint.TOAPresetScheme;
import com.solsaren.ideacolor.utils.FileManager;
import com.solsaren.ideacolor.utils.GoBackHandler;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.Random;

public class MainApplication extends Application{

    @Override
    public void onCreate()
    {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        GoBackHandler.init();

        initStaticData();
    }

    private void initStaticData()
    {
        StaticData.appContext = getApplicationContext();
        StaticData.currentInkLibrary = new TOALibrary();
        StaticData.currentPalette = new Palette(5);
        StaticData.currentScheme = Scheme.schemeWithName("Analogous");
        StaticData.currentPalette.setLibrary(StaticData.currentInkLibrary);
        // The palette and scheme point at each other. The palette gets the scheme here, and the
        // next line hands the palette back to the scheme. That cast throws ClassCastException
        // unless schemeWithName returns a TOAPresetScheme.
        StaticData.currentPalette.setScheme(StaticData.currentScheme);
        ((TOAPresetScheme)StaticData.currentScheme).setPalette(StaticData.currentPalette);

        // Seeding with the current time in milliseconds gives a different starting ink on most
        // launches. Each nextInt(20) yields 0 to 19, so inkAt gets a pair such as (7, 13).
        Random rand = new Random(new Date().getTime());
        int r1 = rand.nextInt(20);
        int r2 = rand.nextInt(20);

        Ink randomInk =  StaticData.currentInkLibrary.inkAt(r1, r2);
        StaticData.currentPalette.setInkAtIndex(randomInk, 0, true);
        StaticData.currentPalette.commitPalette();

        // currentInk is read back from the palette after commitPalette instead of reusing
        // randomInk.
        StaticData.currentInk = StaticData.currentPalette.libraryInkAtIndex(0);

        StaticData.currentCalculatorProduct = IDCCalculatorProduct.getProductForCountry(IDCCalculatorProduct.countryAtIndex(0), 0);

        StaticData.capturedColor = false;

        //System pictures dir
        StaticData.favoriteFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/fav";
        StaticData.colorProjectPCDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/ideaColorPCProject";
        // Runs only after both directory paths have been assigned.
        FileManager.checkAllFolder();

    }
}

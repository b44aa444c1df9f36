package com.solsaren.ideacolor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the app language chosen on the language screen. The choice is stored in the default
 * shared preferences, so MainActivity finds it on every start (also after a crash restart), and
 * contexts are wrapped so their resources use that language.
 */
public class LocaleHelper {

    /**
     * Key in the default shared preferences; changing it drops every stored language choice.
     */
    private static final String PREF_KEY_LANGUAGE = "locale_helper_language";

    /** Returns the context configured with the stored language, or the device language if none. */
    public static Context onAttach(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Without a stored choice the device language is used, and nothing is written back.
        String language = prefs.getString(PREF_KEY_LANGUAGE, Locale.getDefault().getLanguage());
        return applyLocale(context, language);
    }

    /** Stores the language and returns the context configured with it. */
    public static Context setLocale(Context context, String language) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREF_KEY_LANGUAGE, language);
        // commit writes synchronously, so the choice is on disk before a restart reads it.
        editor.commit();
        return applyLocale(context, language);
    }

    private static Context applyLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // This sets the process-wide default, so later Locale.getDefault calls, including the
        // fallback in onAttach, return this language.
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        // From API 17 a new context carries the language and the passed context's resources stay
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            return context.createConfigurationContext(config);
        }
        // Older versions change the shared Resources in place and return the same context.
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context;
    }
}

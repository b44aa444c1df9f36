/*
 * Runs the first-launch choice of display language and product catalog country, then opens
 * MainActivity. onCreate checks a flag in this activity's own preferences. When the flag is set,
 * it reapplies the saved language through LocaleHelper and goes straight on; otherwise it shows
 * the language list. A language click applies and saves the language code, then swaps to the
 * catalog list. A catalog click sets the flag, saves the country as an int and starts MainActivity
 * from the localized context, so the language step must come first.
 */
package com.solsaren.ideacolor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.solsaren.ideacolor.calculator.CalculatorProductCountry;
import com.solsaren.ideacolor.davincii.IDCUtility;

public class SelectLanguageActivity extends FragmentActivity {

    private Button mBtnLanguageEn;
    private Button mBtnLanguageTh;
    private Button mBtnLanguageId;
    private Button mBtnLanguageMy;
    private Button mBtnLanguageVn;

    private Button mBtnCatalogThai;
    private Button mBtnCatalogLaos;
    private Button mBtnCatalogVietnam;
    private Button mBtnCatalogCambodia;
    private Button mBtnCatalogMyanmar;
    private Button mBtnCatalogMalaysia;

    /**
     * Context returned by LocaleHelper for the chosen language. It stays null until the
     * saved-language branch or a language button sets it, and it is used to build the MainActivity
     * intent and to open the catalog preferences.
     */
    private Context localedContext = null;

    /**
     * Only one list shows at a time: the language list first, then the catalog list once a
     * language is picked.
     */
    private View mLanguageListcontainer;
    private View mCatalogListContainer;

    /**
     * Set to true only when a catalog is picked. A user who chose a language but left before
     * choosing a catalog therefore sees the language list again on the next launch.
     */
    private final String kPrefKeyWasSelectLanguage = "was_select_language";
    private final String kPrefKeySelectedLanguage = "selected_language";

    public SelectLanguageActivity()
    {
        // Required empty public constructor
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_select_language);

        // getPreferences opens preferences private to this activity, so these two keys live in a
        // different file from the main_catalog value written by setMainCatalog.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        if (prefs.getBoolean(kPrefKeyWasSelectLanguage, false))
        {
            localedContext = setLocale(prefs.getString(kPrefKeySelectedLanguage, "en"));
            // Go to MainActivity
            Intent intent = new Intent(localedContext, MainActivity.class);
            startActivity(intent);
        }
        else
        {

            Log.i("SelectLanguageActivity", "onCreate: SelectLanguageActivity");

            mLanguageListcontainer = findViewById(R.id.languageList);
            mBtnLanguageEn = (Button) findViewById(R.id.btnLangEn);
            mBtnLanguageTh= (Button) findViewById(R.id.btnLangTh);
            mBtnLanguageId = (Button) findViewById(R.id.btnLangId);
            mBtnLanguageMy = (Button) findViewById(R.id.btnLangMy);
            mBtnLanguageVn = (Button) findViewById(R.id.btnLangVn);

            mCatalogListContainer = findViewById(R.id.catalogList);
            mBtnCatalogThai = (Button) findViewById(R.id.btnCatalogThai);
            mBtnCatalogLaos = (Button) findViewById(R.id.btnCatalogLaos);
            mBtnCatalogVietnam = (Button) findViewById(R.id.btnCatalogVietnam);
            mBtnCatalogCambodia = (Button) findViewById(R.id.btnCatalogCambodia);
            mBtnCatalogMyanmar = (Button) findViewById(R.id.btnCatalogMyanmar);
            mBtnCatalogMalaysia = (Button) findViewById(R.id.btnCatalogMalaysia);




            // Array order does not matter, because the shared listener tells the buttons apart by
            // comparing the clicked view with the fields.
            Button buttonsLanguage[] = new Button[]{
                    mBtnLanguageEn, mBtnLanguageId, mBtnLanguageMy, mBtnLanguageTh, mBtnLanguageVn
            };
            for (Button btn : buttonsLanguage)
            {
                btn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // English is the fallback: the En button leaves it unchanged, and so would
                        // any unmatched view. The Vn button stores "vi" and the My button stores
                        // "ms".
                        String language = "en";

                        // Set the locale
                        if ( v == mBtnLanguageEn)
                        {

                        }
                        else if (v == mBtnLanguageTh)
                        {

                            language = "th";
                        }
                        else if (v == mBtnLanguageId)
                        {

                            language = "id";
                        }
                        else if (v == mBtnLanguageVn)
                        {

                            language = "vi";
                        }
                        else if (v == mBtnLanguageMy)
                        {

                            language = "ms";
                        }

                        localedContext = setLocale(language);
                        // Store for already set
                        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(kPrefKeySelectedLanguage, language);
                        editor.commit();

                        // The catalog buttons become reachable only after this swap, so
                        // localedContext is already set when a catalog click reaches
                        // setMainCatalog and the intent.
                        mLanguageListcontainer.setVisibility(View.GONE);
                        mCatalogListContainer.setVisibility(View.VISIBLE);
                    }
                });

            }

            Button buttonsCatalog[] = new Button[]{
                    mBtnCatalogThai, mBtnCatalogLaos, mBtnCatalogVietnam, mBtnCatalogCambodia, mBtnCatalogMyanmar, mBtnCatalogMalaysia };
            for (Button btn : buttonsCatalog)
            {
                btn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {



                        // None survives only if the clicked view matches no catalog button; there
                        // is no button for India.
                        CalculatorProductCountry country = CalculatorProductCountry.CalculatorProductCountryNone;
                        // Pick the catalog country
                        if ( v == mBtnCatalogThai)
                        {
                            country = CalculatorProductCountry.CalculatorProductCountryThai;
                        }
                        else if (v == mBtnCatalogLaos)
                        {
                            country = CalculatorProductCountry.CalculatorProductCountryLoas;
                        }
                        else if (v == mBtnCatalogVietnam)
                        {
                            country = CalculatorProductCountry.CalculatorProductCountryVietnam;
                        }
                        else if (v == mBtnCatalogCambodia)
                        {
                            country = CalculatorProductCountry.CalculatorProductCountryCambodia;
                        }
                        else if (v == mBtnCatalogMyanmar)
                        {
                            country = CalculatorProductCountry.CalculatorProductCountryMyanmar;
                        }
                        else if (v == mBtnCatalogMalaysia)
                        {
                            country = CalculatorProductCountry.CalculatorProductCountryMalaysia;
                        }


                        // Store for already set
                        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // The completion flag is written here, in the catalog step, not when the
                        // language is chosen.
                        editor.putBoolean(kPrefKeyWasSelectLanguage, true);
                        editor.commit();

                        setMainCatalog(localedContext, country);

                        // Go to MainActivity
                        Intent intent = new Intent(localedContext, MainActivity.class);
                        startActivity(intent);
                    }
                });

            }


            // Forces the language step to show first, whatever visibility the layout declares.
            mLanguageListcontainer.setVisibility(View.VISIBLE);
            mCatalogListContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Passes the application context and language code to LocaleHelper and returns the context it
     * gives back, which callers keep in localedContext.
     */
    private Context setLocale(String language)
    {
        Context resultContext = LocaleHelper.setLocale(getApplicationContext(), language);

        Log.i("setLocale", "setLocale to "+ language);

        return resultContext;
    }

    /**
     * Stores the country under main_catalog as the int from IDCUtility.CountryToInt. The
     * preferences file is opened from the given context, not this activity's own preferences, and
     * CountryToInt is called a second time only for the log line.
     */
    private void setMainCatalog(Context mContext, CalculatorProductCountry country)
    {
        SharedPreferences sampleData = mContext.getSharedPreferences("", Context.MODE_PRIVATE);


        SharedPreferences.Editor editor = sampleData.edit();
        editor.putInt("main_catalog", IDCUtility.CountryToInt(country));
        editor.commit();

        Log.i("SetMainCatalog", "SetMainCatalog: " + IDCUtility.CountryToInt(country));
    }
}

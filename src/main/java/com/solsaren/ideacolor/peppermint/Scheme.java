/*
 * Base class for colour schemes and the factory that maps a scheme name to a concrete subclass.
 * The base versions of the serialization and ink methods do nothing or return empty or null
 * results, and subclasses override them. Name lookups compare against the PeppermintConstants
 * names, and the translated-name and harmony-loading paths both read resources through
 * StaticData.appContext, which must be set before they run.
 */
package com.solsaren.ideacolor.peppermint;

import android.content.res.AssetManager;
import android.util.Log;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.davincii.IDCUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class Scheme
{
    private static String LOG_TAG = "Scheme";
    // properties
    protected String name;
    protected String localizedtitle;

    public String getLocalizedtitle() {
        return this.localizedtitle;
    }
    
    public String getName()
    {
        return this.name;
    }

    /**
     * Maps each of the four known names to its localized string; any other name throws
     * UnsupportedOperationException, and a null name throws a NullPointerException.
     */
    public String getTranslatedName() {
        if (name.compareTo(PeppermintConstants.TOA_MONOCHROMATIC_SCHEME) == 0) {
            return StaticData.appContext.getString(R.string.colorscheme_monochromatic);
        } else if (name.compareTo(PeppermintConstants.TOA_ANALOGOUS_SCHEME) == 0) {
            return StaticData.appContext.getString(R.string.colorscheme_analogous);
        } else if (name.compareTo(PeppermintConstants.TOA_COMPLEMENTARY_SCHEME) == 0) {
            return StaticData.appContext.getString(R.string.colorscheme_complementary);
        } else if (name.compareTo(PeppermintConstants.TOA_CUSTOM_SCHEME) == 0) {
            return StaticData.appContext.getString(R.string.colorscheme_custom);
        } else {
            throw new UnsupportedOperationException("Not support Scheme: " + this.name);
        }
    }

    public void setName(String name)
    {
        this.name = name;
    }

    // static methods
    public static Scheme schemeWithName(String name)
    {
        // Only the four scheme names are accepted; a null name throws a NullPointerException and
        // an unknown one UnsupportedOperationException.
        if (name.compareTo(PeppermintConstants.TOA_MONOCHROMATIC_SCHEME) == 0)
        {
            return TOAPresetScheme.createMonochromaticPresetScheme();
        }
        else if (name.compareTo(PeppermintConstants.TOA_ANALOGOUS_SCHEME) == 0)
        {
            return TOAPresetScheme.createAnalogousPresetScheme();
        }
        else if (name.compareTo(PeppermintConstants.TOA_COMPLEMENTARY_SCHEME) == 0)
        {
            return TOAPresetScheme.createComplementaryPresetScheme();
        }
        else if (name.compareTo(PeppermintConstants.TOA_CUSTOM_SCHEME) == 0)
        {
            return new TOACustomScheme();
        }
        else
        {
            throw new UnsupportedOperationException("Not support Scheme: " + name);
        }
    }
    
    /**
     * Loads the asset Schemes/<name>.scheme, parses its JSON into a map for HarmonyScheme and
     * names the result; any failure is logged and null is returned, so callers must check for
     * null.
     */
    public static HarmonyScheme harmonySchemeWithName(String name)
    {
        AssetManager mg = StaticData.appContext.getAssets();
        InputStream inputStream;
        try
        {
            inputStream = mg.open(String.format("Schemes/%s.scheme", name));
            String str = IDCUtility.convertStreamToString(inputStream);
            JSONObject json = new JSONObject(str);
            HashMap dictionary = (HashMap) IDCUtility.jsonToMap(json);
            HarmonyScheme s = new HarmonyScheme(dictionary);
            s.setName(name);
            return s;
        }
        catch (IOException e)
        {
            Log.e(LOG_TAG, "Cannot load harmony scheme: " + e.getMessage());
            e.printStackTrace();
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, "Cannot load harmony scheme: " + e.getMessage());
            e.printStackTrace();
        }
        
        return null;
    }
    
    // public methods
    public HashMap serializedDictionary()
    {
        // A fresh empty map on each call, so Palette always has a schemeData value to store.
        return new HashMap();
    }

    public void restoreWithDictionary(HashMap d)
    {
        
    }
    
    public Ink inkAtIndex(int index)
    {
        return null;
    }

    public void setInkAtIndex(Ink ink, int index)
    {
        
    }
}

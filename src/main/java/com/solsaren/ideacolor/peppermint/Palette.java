/*
 * Holds a fixed set of ink slots together with the ink library and colour scheme that shape them,
 * and moves that state to and from JSON files. Each slot has three parallel entries: the ink shown
 * in inks, a cached library match in libraryInks, and a library name in inkLibraryNames. Setting
 * an ink goes through the scheme, which may rewrite the other slots, and marks the cached library
 * inks dirty; libraryInkAtIndex and commitPalette later refresh those caches from the library.
 * Loading builds a default-sized palette first and then overwrites it from the parsed dictionary,
 * falling back to defaults when parsing fails.
 */
package com.solsaren.ideacolor.peppermint;

import android.util.Log;

import com.solsaren.ideacolor.davincii.IDCUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class Palette
{
    private static String LOG_TAG = "Palette";
    
    // properties
    private boolean dirty;
    private String name;
    private InkLibrary library;
    private Scheme scheme;
    private ArrayList<Ink> inks;
    /**
     * Cached library match for each slot in inks, at the same index; an entry flagged dirty is
     * recomputed from the library before it is used.
     */
    private ArrayList<Ink> libraryInks;
    /**
     * Library name per slot; it is only consulted when the scheme is a TOACustomScheme, to pick
     * the library used for that slot.
     */
    private ArrayList<String> inkLibraryNames;
    
    public InkLibrary getLibrary()
    {
        return this.library;
    }
    
    public void setLibrary(InkLibrary lib)
    {
        this.library = lib;
    }
    
    public Scheme getScheme()
    {
        return this.scheme;
    }
    
    public void setScheme(Scheme sch)
    {
        this.scheme = sch;
    }
    
    public ArrayList<String> getInkLibraryNames()
    {
        return this.inkLibraryNames;
    }
    
    /**
     * Replaces an existing entry, so index must lie within the current list size or the list
     * throws.
     */
    public void setInkLibraryNameAtIndex(int index, String libName)
    {
        this.inkLibraryNames.set(index, libName);
    }
    
    public String getInkLibraryNameAtIndex(int index)
    {
        return this.inkLibraryNames.get(index);
    }
    
    // constructor
    public Palette(int nInks)
    {
        // init properties
        this.dirty = false;
        
        // init default inks
        ArrayList<Ink> defaults = new ArrayList<Ink>(nInks);
        // All slots start white (255, 255, 255); inks and libraryInks each get their own Ink
        // objects rather than sharing instances.
        for (int i = 0; i < nInks; ++i)
            defaults.add(new Ink(new RGBColor(255.0, 255.0, 255.0)));
        this.inks = defaults;

        // init default library inks
        defaults = new ArrayList<Ink>(nInks);
        for (int i = 0; i < nInks; ++i)
            defaults.add(new Ink(new RGBColor(255.0, 255.0, 255.0)));
        this.libraryInks = defaults;
        
        // init default ink library names
        this.inkLibraryNames = new ArrayList<String>(nInks);
        // Every slot starts with the default library name, so all three lists hold nInks entries.
        for (int i = 0; i < nInks; ++i)
            this.inkLibraryNames.add(PeppermintConstants.DEFAULT_LIBRARY);
    }
    
    public Palette(HashMap d)
    {
        // Builds the PALETTE_SIZE default slots first so restoreWithDictionary can update existing
        // Ink objects in place; library and scheme stay null until the dictionary sets them.
        this(PeppermintConstants.PALETTE_SIZE);
        restoreWithDictionary(d);
    }
    
    public static Palette createPaletteWithContentOfFile(String path)
    {
        String str = null;
        Palette palette = null;
        
        // read file to string
        InputStream inputStream = null;
        try
        {
            File file = new File(path);
            inputStream = new FileInputStream(file);
            str = IDCUtility.convertStreamToString(inputStream);
        }
        catch (IOException e)
        {
            Log.e(LOG_TAG, "Cannot load file: " + path);
            e.printStackTrace();
        }
        
        // Any exception from parsing or restoring, such as a missing key or too few ink entries,
        // lands in the catch below, and a default palette is returned instead.
        try
        {
            // parse palette from string
            JSONObject json = new JSONObject(str);
            HashMap h = (HashMap) IDCUtility.jsonToMap(json);
            palette = new Palette(h);
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, "Cannot parse file: " + path);
            e.printStackTrace();
            
            // load failed, return a default palette
            palette = new Palette(PeppermintConstants.PALETTE_SIZE);
            palette.setLibrary(InkLibrary.createInkLibraryWithName(PeppermintConstants.DEFAULT_LIBRARY));
            palette.setScheme(Scheme.schemeWithName(PeppermintConstants.DEFAULT_SCHEME));
            // A preset scheme needs the owning palette set, as restoreWithDictionary also does on
            // the success path; the exact class check excludes subclasses.
            if (palette.scheme.getClass() == TOAPresetScheme.class) {
                ((TOAPresetScheme)palette.scheme).setPalette(palette);
            }
        }
        
        return palette;
    }
    
    // read palette from an input stream
    public static Palette createPaletteWithContentOfFile(InputStream inputStream)
    {
        String str = null;
        Palette palette = null;
        
        // read stream to string
        try
        {
            // Same read, parse and fallback flow as the path overload, but reading from the
            // supplied stream instead of opening a file.
            str = IDCUtility.convertStreamToString(inputStream);
        }
        catch (IOException e)
        {
            Log.e(LOG_TAG, "Cannot load file from inputstream: ");
            e.printStackTrace();
        }
        
        try
        {
            // parse palette from string
            JSONObject json = new JSONObject(str);
            HashMap h = (HashMap) IDCUtility.jsonToMap(json);
            palette = new Palette(h);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // initialize palette
            palette = new Palette(PeppermintConstants.PALETTE_SIZE);
            palette.setLibrary(InkLibrary.createInkLibraryWithName(PeppermintConstants.DEFAULT_LIBRARY));
            palette.setScheme(Scheme.schemeWithName(PeppermintConstants.DEFAULT_SCHEME));
            if (palette.scheme.getClass() == TOAPresetScheme.class) {
                ((TOAPresetScheme) palette.scheme).setPalette(palette);
            }
        }
        
        return palette;
    }
    
    /**
     * Builds the map that writeToFile stores: version, name, library and scheme names, three lists
     * of PALETTE_SIZE strings, and the scheme's own map. Null names become empty strings, but
     * library and scheme must be non-null and each list must hold at least PALETTE_SIZE entries.
     */
    public HashMap serializedDictionary()
    {
        HashMap dictionary = new HashMap();
        
        dictionary.put("version", PeppermintConstants.PALETTE_VERSION);
        dictionary.put("name",
                this.__emptyStringIfNull__(this.name));
        dictionary.put("library",
                __emptyStringIfNull__(this.library.getName()));
        dictionary.put("scheme",
                this.__emptyStringIfNull__(this.scheme.getName()));
        
        // inks
        ArrayList inkKeys = new ArrayList(PeppermintConstants.PALETTE_SIZE);
        for (int i = 0; i < PeppermintConstants.PALETTE_SIZE; ++i)
            inkKeys.add(this.__emptyStringIfNull__(this.inks.get(i).getBaseColor().getKey()));
        
        // inks in library
        ArrayList libraryInkKeys = new ArrayList(PeppermintConstants.PALETTE_SIZE);
        for (int i = 0; i < PeppermintConstants.PALETTE_SIZE; ++i)
            libraryInkKeys.add(this.__emptyStringIfNull__(this.libraryInks.get(i).getBaseColor().getKey()));
  
        // ink library names
        ArrayList inkLibraryNames = new ArrayList(PeppermintConstants.PALETTE_SIZE);
        for (int i = 0; i < PeppermintConstants.PALETTE_SIZE; ++i)
            inkLibraryNames.add(this.__emptyStringIfNull__(this.inkLibraryNames.get(i)));
        
        // fillIn
        dictionary.put("inks", inkKeys);
        dictionary.put("libraryInks", libraryInkKeys);
        // The scheme serializes itself; the base Scheme contributes an empty map.
        dictionary.put("schemeData", this.scheme.serializedDictionary());
        dictionary.put("inkLibraryNames", inkLibraryNames);
        
        return dictionary;
    }
    
    /**
     * Expects the keys written by serializedDictionary. version must be present because it is
     * unboxed directly, and name is read for any version of 0 or above. Library and scheme are
     * created fresh from their names, so an unknown scheme name throws from Scheme.schemeWithName.
     */
    public void restoreWithDictionary(HashMap d)
    {
        Integer num = (Integer) d.get("version");
        if (num.intValue() >= 0) {
            this.name = (String) d.get("name");
        }
        
        // set library
        InkLibrary newLibrary = InkLibrary.createInkLibraryWithName((String)d.get("library"));
        Scheme newScheme  = Scheme.schemeWithName((String) d.get("scheme"));
        this.library = newLibrary;
        this.scheme = newScheme;
        if (newScheme.getClass() == TOAPresetScheme.class) {
            ((TOAPresetScheme)this.scheme).setPalette(this);
        }
        
        // set inks
        ArrayList<String> libKeys;
        // Normally inks arrives as a list of key strings. The fallback accepts a list printed as
        // text, such as "[a, b, c]": the first and last characters are dropped and the rest is
        // split on ", ", giving a, b and c.
        if (d.get("inks") instanceof ArrayList<?>) {
            libKeys = (ArrayList<String>) (d.get("inks"));
            
            // print out the ink color keys
            Log.d("colorKeys", "dictionary read success:");
            for (String k: libKeys)
                Log.d("colorKeys", k);

        } else {
            Log.e("colorKeys", "dictionary is not ArrayList<String> but " + d.get("inks").getClass().getName());
            if (d.get("inks") instanceof java.lang.String) {
                String stringDictionary = (String)d.get("inks");
                Log.e("colorKeys", stringDictionary);
                stringDictionary = stringDictionary.substring(1, stringDictionary.length()-1);
                String[] dict = stringDictionary.split(", ");
                if (dict.length > 0) {
                    libKeys = new ArrayList<String>(Arrays.asList(dict));
                } else {
                    libKeys = null;
                }
            } else {
                libKeys = null;
            }
        }

        // Without usable ink keys the method stops here, leaving scheme data and inkLibraryNames
        // as they were.
        if (libKeys == null)
            return;
        
        // The list must hold at least PALETTE_SIZE keys or get throws, and extra keys are ignored.
        // Inks are set without the scheme so stored colours are not regenerated from one another.
        for (int i = 0; i < PeppermintConstants.PALETTE_SIZE; ++i)
        {
            String k = (String) libKeys.get(i);
        	this.setInkAtIndexWithoutSchemeConsult(new Ink(k), i);
        }
        
        // restore scheme
        HashMap h = null;
        // schemeData may also arrive as printed map text such as "{a=1, b=2}", which is rebuilt
        // into a map of string keys to string values; each entry must contain = for pairs[1] to
        // exist.
        if (d.get("schemeData") instanceof HashMap<?, ?>) {
            h = (HashMap)d.get("schemeData");
        } else {
            Log.e("schemeData", "dictionary is not HashMap but " + d.get("schemeData").getClass().getName());
            if (d.get("schemeData") instanceof java.lang.String) {
                String stringDictionary = (String)d.get("schemeData");
                Log.e("schemeData", stringDictionary);
                stringDictionary = stringDictionary.substring(1, stringDictionary.length()-1);
                String[] dict = stringDictionary.split(", ");
                if (dict.length > 0) {
                    h = new HashMap();
                    for(int x = 0; x < dict.length; x++) {
                        String pairs[] = dict[x].split("=");
                        h.put(pairs[0], pairs[1]);
                    }
                }
            }
        }
        
        if (h != null)
            this.scheme.restoreWithDictionary(h);
        
        //inkLibraryNames
        this.inkLibraryNames.clear();
        if (d.containsKey("inkLibraryNames"))
        {
            ArrayList libNames = (ArrayList) d.get("inkLibraryNames");
            for (Object name : libNames)
                this.inkLibraryNames.add((String) name);
        }
        else
        {
            // init default ink library names
            for (int i = 0; i < PeppermintConstants.PALETTE_SIZE; ++i)
                this.inkLibraryNames.add(this.library.getName());
        }
    }
    
    /**
     * Returns null for an index outside inks rather than throwing.
     */
    public Ink inkAtIndex(int index)
    {
        if (index < 0)
            return null;
        if (index >= this.inks.size())
            return null;
        
        return this.inks.get(index);
    }
    
    public Ink libraryInkAtIndex(int index)
    {
    	// With no library there is no cache to keep, so the palette ink itself is returned, before
    	// the range checks below.
    	if (library == null)
    		return this.inks.get(index);
    	
        if (index < 0)
            return null;
        if (index >= this.libraryInks.size())
            return null;
        
        // check dirty inks and update
        Ink ink = this.libraryInks.get(index);
        // Lazy refresh: a dirty cache entry is overwritten with the library's ink for the current
        // palette ink, and for a custom scheme the library is looked up per slot from
        // inkLibraryNames. The dirty flag is set again afterwards, so only commitPalette clears
        // it.
        if (ink.isDirty())
        {
            Ink i = this.inks.get(index);
            // the libraryInk in toaCustomScheme must fit to the "inkNameLibrary"
            InkLibrary lib;
            if (this.scheme instanceof TOACustomScheme)
                lib = InkLibrary.createInkLibraryWithName((String) (inkLibraryNames.get(index)));
            else
                lib = this.library;
            
            ink.deepCopyInk(lib.libraryInkWithInk(i));
            ink.setDirty(true);
        }
        
        return ink;
    }
    
    /**
     * Ignores null inks and out-of-range indices. With a library and consultLibrary true, the
     * change is skipped when the old and new ink map to the same library tag, or when their RGB
     * components match after truncation to int, e.g. 200.7 and 200.2 both give 200.
     */
    public void setInkAtIndex(Ink ink, int index, boolean consultLibrary)
    {
        if (ink == null)
            return;
        if (index < 0)
            return;
        if (index >= this.inks.size())
            return;
        
        if (this.library != null)
        {
            // check if ink library ink is the same
            if (consultLibrary)
            {
                Ink i = this.inkAtIndex(index);
                Ink i2 = this.library.libraryInkWithInk(ink);
                
                if (this.library.libraryInkWithInk(i).getTag() == i2.getTag())
                {
                    Log.d(LOG_TAG, "Same color");
                    return;
                }

                RGBColor rgb1 = (RGBColor)i.getColorAsInkColor(RGBColor.class);
                RGBColor rgb2 = (RGBColor)ink.getColorAsInkColor(RGBColor.class);
                if ((int)rgb1.getRed() == (int)rgb2.getRed() && (int)rgb1.getGreen() == (int)rgb2.getGreen() && (int)rgb1.getBlue() == (int)rgb2.getBlue())
                {
                    Log.d(LOG_TAG, "Same color");
                    return;
                }
            }
        }

        // From here the change is applied; the existing Ink object is updated in place, so
        // references held elsewhere see the new colour.
        this.dirty = true;
        
        Ink i = (Ink) this.inkAtIndex(index);
        
        // set ink
        i.setInk(ink);
        if (this.library != null)
            this.libraryInks.get(index).setDirty(true);
        
       // update ink in scheme
       // and other inks
        if (this.scheme != null)
        {
            this.scheme.setInkAtIndex(i, index);
            // Preset schemes derive the slots from one another, so every other slot is rewritten
            // from the scheme and its cache marked dirty; the custom scheme leaves the other slots
            // unchanged.
            if (this.scheme.name.compareTo(PeppermintConstants.TOA_CUSTOM_SCHEME) != 0)
            {
                for (int j = 0; j < this.inks.size(); ++j)
                {
                    if (j != index)
                    {
                        Ink ink2 = (Ink) this.inks.get(j);
                        ink2.setInk(this.scheme.inkAtIndex(j));
                        
                        // set libraryInk dirty
                        if (this.library != null)
                            this.libraryInks.get(j).setDirty(true);
                    }
                }
            }
        }
    }
    
    /**
     * Refreshes every dirty library cache entry the same way libraryInkAtIndex does, then clears
     * those flags and the palette's dirty state.
     */
    public void commitPalette()
    {
        if (this.library != null)
        {
            for (int i = 0; i < this.inks.size(); ++i)
            {
                Ink ink = (Ink) this.libraryInks.get(i);
                if (ink.isDirty())
                {
                    Ink i2 = (Ink) this.inks.get(i);
                    
                    // the libraryInk in toaCustomScheme must fit to the "inkNameLibrary"
                    InkLibrary lib;
                    if (this.scheme instanceof TOACustomScheme)
                        lib = InkLibrary.createInkLibraryWithName((String) (inkLibraryNames.get(i)));
                    else
                        lib = this.library;

                    ink.deepCopyInk(lib.libraryInkWithInk(i2));
                    ink.setDirty(false);
                }
            }
        }
        
        this.dirty = false;
    }
    
    /**
     * Returns true only when the JSON text was written and the stream closed without an exception;
     * an existing file is overwritten from the start. getBytes uses the platform default charset.
     */
    public boolean writeToFile(String path)
    {
        boolean success = false;
        
        // convert palette to json string
        JSONObject json = new JSONObject(this.serializedDictionary());
        String str = json.toString();
        
        // write to file
        File file = new File(path);
        try
        {
            if (file.exists() == false)
                file.createNewFile();
            
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(str.getBytes());
            fileOutputStream.close();
            success = true;
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, String.format("Cannot write Palette file: %s", path));
            e.printStackTrace();
        }
        
        return success;
    }
    
    // use this method to restore
    private void setInkAtIndexWithoutSchemeConsult(Ink ink, int index)
    {
        if (ink == null)
            return;
        if (index < 0)
            return;
        if (index >= this.inks.size())
            return;
        
        this.dirty = true;
        
        Ink i = (Ink) this.inks.get(index);
        
        // set ink
        i.setInk(ink);
        if (this.library != null)
            this.libraryInks.get(index).setDirty(true);
    }
    
    // private methods
    private String __emptyStringIfNull__(String str)
    {
        if (str == null)
            return "";
        
        return str;
    }
}

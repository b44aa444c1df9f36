/*
 * Static helpers for the drawing code: mapping view-local points to screen coordinates, clamping
 * numbers to a range, reading a stream into text, turning an org.json tree into plain Maps and
 * Lists, extracting a zip archive into a folder, deleting a file tree, and converting between the
 * country enum and integer codes. No method keeps state, so the calls can be made in any order.
 */
package com.solsaren.ideacolor.davincii;

import android.graphics.Point;
import android.util.Log;
import android.view.View;

import com.solsaren.ideacolor.calculator.CalculatorProductCountry;
import com.solsaren.ideacolor.utils.FileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDCUtility {

    /**
     * Adds the view's on-screen origin to a view-local offset, so for a view at screen (100, 200)
     * the local point (10, 5) becomes (110, 205); a new Point is allocated on each call.
     */
    public static Point transformPointFromViewToScreen(View pView, int x, int y){
        int location[] = new int[2];
        pView.getLocationOnScreen(location);
        return new Point(location[0]+x, location[1]+y);
    }

    /**
     * Does the same mapping as the two-int overload but writes into the caller's Point, which must
     * be non-null.
     */
    public static void transformPointFromViewToScreen(View pView, int x, int y, Point out){
        int location[] = new int[2];
        pView.getLocationOnScreen(location);
        out.x = location[0] + x;
        out.y = location[1] + y;
    }

    public static float clamp01(float value){
        return clamp(value, 0.0f, 1.0f);
    }

    public static double clamp01(double value){
        return clamp(value, 0.0, 1.0);
    }

    /**
     * The bounds may come in either order because they are swapped first: clamp(5, 10, 0) sees min
     * 0 and max 10 and returns 5, and clamp(-3, 10, 0) returns 0. The float and int overloads
     * follow the same steps.
     */
    public static double clamp(double value, double min, double max){
        if(min > max){
            double temp = min;
            min = max;
            max = temp;
        }

        if(value< min){
            value = min;
        }
        if(value > max){
            value = max;
        }

        return value;
    }

    public static float clamp(float value,float min, float max){
        if(min > max){
            float temp = min;
            min = max;
            max = temp;
        }

        if(value< min){
            value = min;
        }
        if(value > max){
            value = max;
        }

        return value;
    }

    public static int clamp(int value,int min, int max){
        if(min > max){
            int temp = min;
            min = max;
            max = temp;
        }

        if(value< min){
            value = min;
        }
        if(value > max){
            value = max;
        }

        return value;
    }


    /**
     * Returns the string unchanged and ignores the comment argument.
     */
    public static String __NSLocalizedString__(String string, String comment){
        return string;
    }

    /**
     * Every line, including the last, gets a trailing \n, so CR and CRLF endings come back as LF
     * and any non-empty result ends with \n. Text is decoded with the platform default charset,
     * and closing the reader also closes the stream.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        java.io.BufferedReader reader = new BufferedReader(
                new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * The JSONObject.NULL sentinel yields an empty mutable map; any other object is converted
     * recursively by toMap.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> retMap = new HashMap<String, Object>();

        if(json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    /**
     * Nested JSONObject and JSONArray values become Map and List, so the result holds no org.json
     * containers; strings, numbers, booleans and JSONObject.NULL are stored as get returns them.
     */
    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Element order is kept, but a Java null element is skipped, so the list can be shorter than
     * the array.
     */
    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for(int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            else if(value == null){
                continue;
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Entry names are appended to folder by plain concatenation, so folder is expected to end with
     * a separator, as in "/data/out/". Any exception stops the whole extraction and is only
     * logged, and entries that were already written stay on disk.
     */
    public static void Unzip(String path,String folder) {
        try {
            FileInputStream fis = new FileInputStream(path);

            ZipInputStream zin = new ZipInputStream(fis);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                Log.d("Utility", "Decompress file: " + ze.getName());
                String name = folder + ze.getName();
                // An entry whose canonical path leaves the target, such as "../x", is skipped
                // rather than written.
                if(!isInsideFolder(folder, name)){
                    Log.w("Utility", "Skip entry outside target folder: " + ze.getName());
                    continue;
                }
                if(ze.isDirectory()){
                    createDirectoryIfNotExist(name);
                }else{
                    FileManager.checkFolder(new File(name).getParent());
                    FileOutputStream out = new FileOutputStream(name);

                    byte buffer[] = new byte[1024];
                    int count = 0;
                    // Copies the current entry in 1024-byte chunks until read reports the end of
                    // that entry.
                    while ((count = zin.read(buffer, 0, 1024)) >= 0) {
                        out.write(buffer, 0, count);
                    }

                    zin.closeEntry();
                    out.close();
                }
            }
            zin.close();
        } catch (Exception e) {
            Log.e("Utility", "Unzip file failed", e);
        }

    }

    /**
     * Appending "_" and taking the parent turns "/data/out/" into the base "/data/out", while a
     * folder with no trailing separator such as "/data/out" gets the base "/data". With ".." and
     * links resolved, name counts as inside only if it equals the base or starts with the base
     * plus a separator, so "/data/outside/a" is rejected for the base "/data/out".
     */
    private static boolean isInsideFolder(String folder, String name) throws IOException {
        String base = new File(folder + "_").getAbsoluteFile().getParentFile().getCanonicalPath();
        String target = new File(name).getCanonicalPath();
        return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public static void createDirectoryIfNotExist(String path){
        new File(path).mkdirs();
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory;
     * each delete result is ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (children != null)
                for (File child : children)
                    deleteRecursive(child);
        }

        fileOrDirectory.delete();
    }


    /**
     * The codes 0 to 6 must stay the inverse of IntToCountry. Any other constant, such as
     * CalculatorProductCountryNone, maps to -1, and IntToCountry turns -1 back into None.
     */
    public static int CountryToInt(CalculatorProductCountry country){
        switch (country){
            case CalculatorProductCountryThai:
                return 0;
            case CalculatorProductCountryLoas:
                return 1;
            case CalculatorProductCountryMyanmar:
                return 2;
            case CalculatorProductCountryCambodia:
                return 3;
            case CalculatorProductCountryVietnam:
                return 4;
            case CalculatorProductCountryMalaysia:
                return 5;
            case CalculatorProductCountryIndia:
                return 6;
            default:
                return -1;
        }
    }

    /**
     * Any value outside 0 to 6 yields CalculatorProductCountryNone, never null.
     */
    public static CalculatorProductCountry IntToCountry(int val){
        switch (val){
            case 0:
                return CalculatorProductCountry.CalculatorProductCountryThai;
            case 1:
                return CalculatorProductCountry.CalculatorProductCountryLoas;
            case 2:
                return CalculatorProductCountry.CalculatorProductCountryMyanmar;
            case 3:
                return CalculatorProductCountry.CalculatorProductCountryCambodia;
            case 4:
                return CalculatorProductCountry.CalculatorProductCountryVietnam;
            case 5:
                return CalculatorProductCountry.CalculatorProductCountryMalaysia;
            case 6:
                return CalculatorProductCountry.CalculatorProductCountryIndia;
            default:
                return CalculatorProductCountry.CalculatorProductCountryNone;

        }
    }
}

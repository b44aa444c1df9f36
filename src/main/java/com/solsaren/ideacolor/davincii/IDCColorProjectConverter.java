/*
 * Turns a zipped color project into a converted project folder and reports the outcome through a
 * callback. The public entry point unzips the archive beside itself, reads layer.meta to find the
 * image layer's file and area.meta to collect each top-level area's color code and numeric ID,
 * then decodes the source image and the area mask PNG. It clears and recreates the output folder,
 * then writes the source image, two thumbnails, the area mask, a color mask recolored by area
 * order and a palette of up to five inks. Each handled failure logs, calls back with false and an
 * empty path, and returns.
 */
package com.solsaren.ideacolor.davincii;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.bridges.IDCRunnable;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.InkLibrary;
import com.solsaren.ideacolor.peppermint.Palette;
import com.solsaren.ideacolor.peppermint.Scheme;
import com.solsaren.ideacolor.peppermint.TOALibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDCColorProjectConverter {
    static String LOG_TAG = "IDCColorProjectConverter";

    // Interface: ////////////////////////////////////////////////////////////////////////////////////////////////////
    // the runnable will be called to return the callbackResult, which is an array with 2 values:
    // - index 0:   a boolean value of the converting progress whether it succeed or not
    // - index 1:   a string value of the converting progress which is the path to the created project (empty if the progress failed)
    public static void makeIdeaProjectFromColorProject(String colorProjectFileAbsolutePath, IDCRunnable<ArrayList> callBackRunnable) {
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////
        String parentTempFolderPath = (new File(colorProjectFileAbsolutePath)).getParent() + "/";
        // The archive is extracted into its own parent folder, so every path below is built from
        // that folder, which already ends with a slash.
        IDCUtility.Unzip(colorProjectFileAbsolutePath, parentTempFolderPath);


        // These are fixed locations inside the extracted archive; the area mask meta path is only
        // logged and never read.
        String projectMetaFileAbsolutePath = parentTempFolderPath + "project.meta";
        String layerMetaFileAbsolutePath = parentTempFolderPath + "library/layers/layer.meta";
        String areaMetaFileAbsolutePath = parentTempFolderPath + "library/layers/area.meta";
        String areaMaskMetaFileAbsolutePath = parentTempFolderPath + "library/layers/images/areamask.meta";
        String areaMaskPNGFileAbsolutePath = parentTempFolderPath + "library/layers/images/areamask.png";



        ////////////////////////////////////////////////////////////////////////////////////////////////////////////
        Log.d(LOG_TAG, "Project meta file path: " + projectMetaFileAbsolutePath);
        Log.d(LOG_TAG, "Layer meta file path: " + layerMetaFileAbsolutePath);
        Log.d(LOG_TAG, "area meta file path: " + areaMetaFileAbsolutePath);
        Log.d(LOG_TAG, "area mask meta file path: " + areaMaskMetaFileAbsolutePath);


        ////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // JSON parsing
        String layerMetaString = "";
        JSONObject layerMetaJSON;
        try {
            // Either a read failure or malformed JSON ends the conversion with a false result.
            layerMetaString = ReadContentFromFile(layerMetaFileAbsolutePath);
            layerMetaJSON = new JSONObject(layerMetaString);
        }
        catch (IOException e) {
            Log.e(LOG_TAG, "Layer meta file not found ... Terminated", e);
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot parse Json ... Terminated", e);
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        }

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // get the source image filename from this json
        boolean foundSourceImage = false;
        String sourceImageFileName = "";
        try {
            // Each top-level value is itself a JSON string that is parsed again. The loop does not
            // stop at a match, so the last image layer whose file exists inside the images folder
            // wins. A value without a "type" key throws JSONException, which aborts the
            // conversion.
            Iterator<String> iter = layerMetaJSON.keys();

            while (iter.hasNext()) {
                String key = iter.next();
                String element2 = layerMetaJSON.getString(key);
                JSONObject obj2 = new JSONObject(element2);
                if ((obj2.getString("type").compareTo("ImageLayer")==0) && obj2.has("image")) {
                    String imageFileName = obj2.getString("image");

                    String imageFolderAbsolutePath = parentTempFolderPath + "library/layers/images/";
                    String imageFileAbsolutePath = imageFolderAbsolutePath + imageFileName;
                    File file = new File(imageFileAbsolutePath);
                    // The canonical-path check rejects image names such as "../x.png" that would
                    // resolve outside the images folder.
                    if (file.exists() && isInsideFolder(file, imageFolderAbsolutePath)) {
                        sourceImageFileName = imageFileName;
                        foundSourceImage = true;
                    }
                }
            }
        }
        catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot parse layer meta json ... Terminated", e);
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        }

        // there is no source image => terminate
        if (!foundSourceImage) {
            Log.e(LOG_TAG, "source Image not found! ... Terminated");
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        }


        ////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // prepare the source image
        String sourceImageFileAbsolutePath = parentTempFolderPath + "library/layers/images/" + sourceImageFileName;

        // ARGB_8888 is requested so the scaled copies and the saved PNG keep full 8-bit channels.
        BitmapFactory.Options decodeOptions=new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null on an unreadable image, which is reported through the callback.
        Bitmap sourceImage = BitmapFactory.decodeFile(sourceImageFileAbsolutePath, decodeOptions);
        if (sourceImage == null) {
            Log.e(LOG_TAG, "Cannot decode source image ... Terminated");
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        }





        ////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // get areas and their children information from the "area.meta" json file
        String allAreasString = "";
        JSONObject areaMetaJSON;
        try {
            // Read and parsed the same way as layer.meta, with the same failure handling.
            allAreasString =  ReadContentFromFile(areaMetaFileAbsolutePath);
            areaMetaJSON = new JSONObject(allAreasString);
        }
        catch (IOException e) {
            Log.e(LOG_TAG, "Area meta file not found ... Terminated", e);
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot parse Json ... Terminated", e);
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        }



        ////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // get the area mask that will be used as the color mask after the initial parsing above
        //   needed information has been obtained. Now we gonna reuse the PNG file
        Bitmap areaMaskImage = null;

        {
            BitmapFactory.Options decodeOptions2=new BitmapFactory.Options();
            decodeOptions2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decoded again as ARGB_8888 so getPixels later yields full 8-bit channels; a null
            // result is reported through the callback.
            areaMaskImage = BitmapFactory.decodeFile(areaMaskPNGFileAbsolutePath, decodeOptions2);
        }
        if (areaMaskImage == null) {
            Log.e(LOG_TAG, "Cannot decode area mask image ... Terminated");
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        }




        ////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // save files into disk ...
        String convertedProjectFullPath = GetConvertedProjectPath() + "/";

        // cleanup the old project
        File folderToTempCreatedProject = new File(convertedProjectFullPath);
        // The previous output folder is removed first so that no file from an earlier conversion
        // survives into the new project.
        IDCUtility.deleteRecursive(folderToTempCreatedProject);

        IDCUtility.createDirectoryIfNotExist(convertedProjectFullPath);

        // Resource source files
        String sourceImagePNGFileAbsolutePath = convertedProjectFullPath + "source.png";
        String thumbnailImagePNGFileAbsolutePath = convertedProjectFullPath + "thumbnail.png";
        String smallThumbnailImagePNGFileAbsolutePath = convertedProjectFullPath + "small-thumbnail.png";
        String colorMaskFullPath = convertedProjectFullPath + "areamask.png";


        int canvasWidth = 0;
        int canvasHeight = 0;
        // Save source Image
        try {
            // The source image's size is used only to derive the thumbnail sizes.
            canvasWidth = sourceImage.getWidth();
            canvasHeight = sourceImage.getHeight();


            float THUMBNAIL_SCALE = 0.2f;
            float SMALL_THUMBNAIL_SCALE = 0.1f;

            // FileNotFoundException is caught before IOException because it is a subclass, so a
            // file that cannot be opened gets its own log message.
            saveBitmapToFile(sourceImage, sourceImagePNGFileAbsolutePath);
            // The sizes are truncated by the int cast: for example, a 1000x800 source gives a
            // 200x160 thumbnail here and a 100x80 small thumbnail on the next line.
            saveBitmapToFile(Bitmap.createScaledBitmap(sourceImage, (int)(THUMBNAIL_SCALE * canvasWidth), (int)(THUMBNAIL_SCALE * canvasHeight), true), thumbnailImagePNGFileAbsolutePath);
            saveBitmapToFile(Bitmap.createScaledBitmap(sourceImage, (int)(SMALL_THUMBNAIL_SCALE * canvasWidth), (int)(SMALL_THUMBNAIL_SCALE * canvasHeight), true), smallThumbnailImagePNGFileAbsolutePath);


            // Save the area mask image
            saveBitmapToFile(areaMaskImage, colorMaskFullPath);
        }
        catch(FileNotFoundException ex){
            Log.d(LOG_TAG, "File not found: " + ex.getMessage());
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        } catch(IOException ex){
            Log.d(LOG_TAG, "Error accessing file: " + ex.getMessage());
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        }

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Grab areas and their colors
        String[] colorCodeAndNumberList  = getAllColorCodesAndAreaIDFromAreaMetaJson(areaMetaJSON);
        if (colorCodeAndNumberList == null) {
            Log.e(LOG_TAG, "Cannot read areas from area meta json ... Terminated");
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        }

        // The flat pair list is split into two parallel arrays: ["A1","12","B2","7"] becomes
        // colors ["A1","B2"] and IDs [12,7]. Each area ID must be a decimal integer string, or
        // Integer.parseInt throws NumberFormatException.
        String[] colorsOfAreasArray = new String[colorCodeAndNumberList.length / 2];
        int[] listOfAreaIDs = new int[colorCodeAndNumberList.length / 2];
        for (int i = 0; i < colorCodeAndNumberList.length; i += 2) {
            colorsOfAreasArray[i/2] = colorCodeAndNumberList[i];
            listOfAreaIDs[i/2] = Integer.parseInt(colorCodeAndNumberList[i+1]);
        }

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
        int iDeaPaintKitSize = 5;
        // Create a palette with default settings
        Palette newPalette = new Palette(iDeaPaintKitSize);

        // Set TOA library
        TOALibrary toaLibrary = (TOALibrary) InkLibrary.createInkLibraryWithName("TOA");
        newPalette.setLibrary(toaLibrary);

        // Set custom scheme
        Scheme colorScheme = Scheme.schemeWithName("TOA Custom");
        newPalette.setScheme(colorScheme);
        {
            // place only the available ink into the palette
            int numberOfAvailableInk = colorsOfAreasArray.length;

            // At most five areas receive an ink: with seven areas only the first five are matched,
            // and with three only slots 0 to 2 are filled.
            for (int inkIndex = 0; inkIndex < numberOfAvailableInk && inkIndex < iDeaPaintKitSize; inkIndex++) {
                String colorCode = colorsOfAreasArray[inkIndex];

                // search the ink
                int numberOfInks = toaLibrary.numberOfSearchableInks();
                for (int idx=0; idx < numberOfInks; idx++) {
                    Ink searchingInk = toaLibrary.searchableInkAtIndex(idx);
                    // The match is an exact, case-sensitive comparison with the ink's short name.
                    // When no ink matches, this loop leaves that palette slot unset.
                    if (colorCode.compareTo(searchingInk.getShortName()) == 0) {
                        // place it into the palette
                        newPalette.setInkAtIndex(searchingInk, inkIndex, false);

                        // done, there is no need to keep searching
                        break;
                    }
                }
            }
        }





        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
        String colorMaskFullPathForSave = convertedProjectFullPath + "colormask.png";
        // The color mask indexes areas in the same order as the palette slots, so slot i and mask
        // index i refer to the same area.
        Bitmap colorMaskImage = createColorMaskImageFromAreaMaskImage(areaMaskImage, listOfAreaIDs);
        try {
            saveBitmapToFile(colorMaskImage, colorMaskFullPathForSave);
        }
        catch(IOException ex){
            Log.e(LOG_TAG, "MakeIdeaProjectFromColorProject: Cannot save Color mask image", ex);
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        }


        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // save palette to iDea color project
        String paletteFullFilePathForSave = convertedProjectFullPath + "palette.ideapalette";
        // writeToFile reports failure through its boolean result rather than by throwing, so the
        // result is checked here.
        if (!newPalette.writeToFile(paletteFullFilePathForSave)) {
            Log.e(LOG_TAG, "MakeIdeaProjectFromColorProject: Cannot save Palette file");
            callBackRunnable.run(makeCallbackResult(false, ""));
            return;
        }

        // On success the callback receives the output folder path with its trailing slash.
        callBackRunnable.run(makeCallbackResult(true, convertedProjectFullPath));
    }








    // color bitmap from area-mask image
    private static Bitmap createColorMaskImageFromAreaMaskImage(Bitmap areaMaskImage, int[]listOfAreaIds) {
        // The pixels are read into a row-major array, rewritten in place, and then written into a
        // new bitmap of the same size.
        int areaWidth = areaMaskImage.getWidth();
        int areaHeight = areaMaskImage.getHeight();

        int[] pixelList = new int[areaWidth * areaHeight];
        areaMaskImage.getPixels(pixelList, 0, areaWidth, 0, 0, areaWidth, areaHeight);
        for (int pixelIdx = 0; pixelIdx < pixelList.length; pixelIdx++) {
            int pixelColor = pixelList[pixelIdx];

            // Warning: We support small minor issue due to color compression
            int color_r = Color.red(pixelColor);
            int color_g = Color.green(pixelColor);
            int color_b = Color.blue(pixelColor);
            int color_a = Color.alpha(pixelColor);

            // The area ID is taken from the green and red channels only. For example, green 1 and
            // red 20 give (100+20)/10 = 12, and because integer division drops the remainder, any
            // red from 20 to 29 still gives 12.
            int areaID = ((color_g * 100 + color_r)/ 10);
            // an unknown area ID maps to the index after the last area
            int sourcePaletteIndex = listOfAreaIds.length;

            // Find the area ID from area-mask
            for (int areaIdx = 0; areaIdx < listOfAreaIds.length; areaIdx++)
                if (listOfAreaIds[areaIdx] == areaID) {
                    sourcePaletteIndex = areaIdx;
                    break;
                }

            // The replacement color comes from IDCCanvasQuad's color mask table at that area
            // index.
            int finalColor = IDCCanvasQuad.getColorMaskAtIndex(sourcePaletteIndex );
            // All four channels, alpha included, are taken from the table color, so the mask
            // pixel's own alpha is not kept.
            int final_r = Color.red(finalColor);
            int final_g = Color.green(finalColor);
            int final_b = Color.blue(finalColor);

            // remaining: make sure we keep the current alpha value
            int  finalReplacedColor = Color.argb(Color.alpha(finalColor), final_r, final_g, final_b);

            // final
            pixelList[pixelIdx] = finalReplacedColor;
        }

        // convert back to the image
        Bitmap blankAtlas = createBlankColorMaskAtlas(areaWidth, areaHeight);
        blankAtlas.setPixels(pixelList, 0, areaWidth, 0, 0, areaWidth, areaHeight);

        return blankAtlas;
    }

    private static Bitmap createBlankColorMaskAtlas(int width, int height) {
        // Bitmap.createBitmap with a config returns a mutable bitmap, which setPixels requires.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    // static private methods
    private static String[] getAllColorCodesAndAreaIDFromAreaMetaJson(JSONObject areaMetaJsonObject) {
        // The first entry with a depthLevel of 0 or less and a children array is taken as the
        // root, in whatever order the JSONObject's keys are iterated. Any JSON error, or no such
        // entry, gives null.
        JSONArray childrenAreaIDArrayJson = null;
        try {
            // Find root
            Iterator<String> iter = areaMetaJsonObject.keys();

            while (iter.hasNext()) {
                String key = iter.next();
                String element2 = areaMetaJsonObject.getString(key);
                JSONObject obj2 = new JSONObject(element2);
                if (obj2.has("depthLevel")) {
                    int depthLevel = obj2.getInt("depthLevel");
                    if (depthLevel <= 0) {
                        // we have found top most, take the child data
                        if (obj2.has("children")) {
                            childrenAreaIDArrayJson = obj2.getJSONArray("children");

                            break;
                        }
                    }
                }
            }
        }
        catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot parse json and find areas information", e);
            return null;
        }


        // No root area was found.
        if (childrenAreaIDArrayJson == null)
            return null;
        // The result holds two slots per child: three children give an array of length 6.
        String[] returnColorCodeAndNumberList = new String[childrenAreaIDArrayJson.length()*2];

        // go from children to child and then get the color code from each child
        for (int idx = 0; idx < childrenAreaIDArrayJson.length(); idx++)
        {
            try {
                // Each child is a key name looked up in the same top-level object, and that area's
                // "color" value is itself a JSON string that holds its colorCode.
                String areaKeyName = childrenAreaIDArrayJson.getString(idx);
                String areaJsonString = areaMetaJsonObject.getString(areaKeyName);
                JSONObject areaJsonObject = new JSONObject(areaJsonString);

                String areaIDString = areaJsonObject.getString("areaID");

                String childAreaString = areaJsonObject.getString("color");
                JSONObject childAreaJsonObject = new JSONObject(childAreaString);

                String colorCode = childAreaJsonObject.getString("colorCode");

                // Color codes go to even slots and area IDs to the following odd slots, in the
                // order of the children.
                returnColorCodeAndNumberList[idx*2] = colorCode;
                returnColorCodeAndNumberList[idx*2+1] = areaIDString;
            }
            catch (JSONException e) {
                Log.e(LOG_TAG, "Cannot parse json and find color codes", e);
                return null;
            }
        }

        return returnColorCodeAndNumberList;
    }





    // private static methods
    private static void saveBitmapToFile(Bitmap bitmapToSave, String fullFileAbsolutePathToSave) throws FileNotFoundException, IOException {
        File file = new File(fullFileAbsolutePathToSave);
        // create the folder if not exists
        IDCUtility.createDirectoryIfNotExist((new File(fullFileAbsolutePathToSave).getParent()));

        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so Android ignores the quality value of 90.
        bitmapToSave.compress(Bitmap.CompressFormat.PNG, 90, out);
        out.close();
    }

    private static ArrayList makeCallbackResult(boolean result, String filePath) {
        // Index 0 holds the Boolean outcome and index 1 the String path, matching what the
        // callback reads.
        ArrayList<Object> callBackResult = new ArrayList<Object>();
        callBackResult.add(result);
        callBackResult.add(filePath);
        return callBackResult;
    }

    private static boolean isInsideFolder(File file, String folderPath) {
        try {
            // A separator is appended so a sibling folder that shares the prefix fails the test:
            // with a base of "/a/images/", "/a/images2/x.png" is rejected. If resolving either
            // path throws IOException, the result is false.
            String basePath = new File(folderPath).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private static String ReadContentFromFile(String fullFileAbsolutePath) throws IOException {
        File metaFile = new File(fullFileAbsolutePath);
        return IDCUtility.convertStreamToString(new FileInputStream(metaFile));
    }

    /**
     * The output folder is the directory stored in StaticData, so each conversion replaces the
     * folder written by the previous one.
     */
    private static String GetConvertedProjectPath() {
        return StaticData.colorProjectPCDirectoryPath;
    }
}

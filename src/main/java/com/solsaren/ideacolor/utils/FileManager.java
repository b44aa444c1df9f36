/*
 * Stores and retrieves the app's saved work on device storage, all under
 * StaticData.favoriteFilePath: palettes in a palette folder, finished paintings in a paint folder,
 * and per-step undo/redo snapshots in a redo folder. Each painting is three bitmaps plus a
 * palette. checkAllFolder should run before any save, because FileOutputStream cannot create
 * missing parent folders. The Palette and index overloads of deleteSavedPalette only work after
 * loadAllSavedPalette has filled the static paletteFileList. savePaint records the bitmap paths it
 * wrote in static fields that the getLastSaved getters read. The class also turns drawables and
 * bitmaps into Base64 PNG strings and builds relative drawable paths for a web view.
 */
package com.solsaren.ideacolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.davincii.BrightnessStep;
import com.solsaren.ideacolor.peppermint.Palette;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class FileManager {
	
	/**
	 * Pairs a loaded palette with the file it came from, so the palette can later be deleted by
	 * its path.
	 */
	static class SavedPaletteData implements Comparable<SavedPaletteData>{
		String filePath;
		Palette palette;
		public SavedPaletteData(String path, Palette palette){
			filePath = path;
			this.palette = palette;
		}
		/**
		 * Orders by path text. Because savePalette names files by millisecond time, paths of equal
		 * length sort oldest first, e.g. .../1000.plt before .../2000.plt.
		 */
		public int compareTo(SavedPaletteData another) {
			return this.filePath.compareTo(another.filePath);
		}  
		/**
		 * A {@code Palette} is compared with the held palette,
		 * anything else with this object
		 */
		@Override
		public boolean equals(Object obj) {
			if(obj instanceof Palette){
				return palette.equals(obj);
			}else{
				return super.equals(obj);
			}
		}
	}
	
	/**
	 * Absolute paths of paintings' screenshot files, replaced on each loadAllSavedPaint call.
	 */
	private static ArrayList<String> paintFileList;
	/**
	 * Palettes from the last loadAllSavedPalette call, sorted by path. The Palette and index
	 * overloads of deleteSavedPalette search this list, and it is null until that first call.
	 */
	private static ArrayList<SavedPaletteData> paletteFileList;
	
	private static final String PAINT_PATH = "/paint/";
	private static final String PALETTE_PATH = "/palette/";
	private static final String REDO_PATH = "/redo/";
	
	private static final String WEBVIEW_DRAWABLE_PATH = "../res/drawable/";
	
	private static final String PAINT_SRC_PREFIX = "paintSrc_";
	private static final String PAINT_SCREEN_PREFIX = "paintScreen_";
	private static final String PAINT_COLORMASK_PREFIX = "paintColorMask_";
	
	private static final String PAINT_PALETTE_PREFIX = "palette_";
	
	private static final String PAINT_FILE_TYPE = ".bmp";
	private static final String PALETTE_FILE_TYPE = ".plt";
	
	/**
	 * Paths written by the most recent savePaint call; all three stay null before any save.
	 */
	private static String lastSavedPaintPath = null;
	private static String lastSavedSrcPath = null;
	private static String lastSavedColorMaskPath = null;

	public static String getLastSavedColorMaskPath() {
		return lastSavedColorMaskPath;
	}
	public static String getLastSavedPaintPath() {
		return lastSavedPaintPath;
	}
	public static String getLastSavedSrcPath() {
		return lastSavedSrcPath;
	}

	/**
	 * Call this to make sure all necessary directories exist
	 */
	public static void checkAllFolder() {
		checkFolder(StaticData.favoriteFilePath);
		checkFolder(StaticData.favoriteFilePath+PALETTE_PATH);
		checkFolder(StaticData.favoriteFilePath+PAINT_PATH);
		checkFolder(StaticData.favoriteFilePath+REDO_PATH);
		
		checkFolder(StaticData.colorProjectPCDirectoryPath);
	}
	
	/**
	 * Creates the folder and any missing parents. A failure is only logged and is not reported to
	 * the caller.
	 */
	public static void checkFolder(String path) {
		File f = new File(path);
		if(f.exists()==false){
			boolean mkdirSuccess = f.mkdirs();
			if(!mkdirSuccess){
				Log.e("FileManager", "Cannot create directory: "+path);
			}
		}
	}
	
	
	public static String readFileFromAssets(String assetFileName) throws IOException{
		
		StringBuilder sb = new StringBuilder();
		
		InputStream fin;
		
		fin = StaticData.appContext.getAssets().open(assetFileName);
		
		// Lines are joined with no separator because readLine drops line endings, so a file
		// holding "a", a newline, then "b" yields "ab".
		BufferedReader br = new BufferedReader(new InputStreamReader(fin, "UTF-8"));
		String line = null;
		while(null != (line = br.readLine())){
			sb.append(line);
		}
		fin.close();
		
		return sb.toString();
	}

	public static ArrayList<SavedPaletteData> loadAllSavedPalette() {
		paletteFileList = new ArrayList<SavedPaletteData>();		
		File folder = new File(StaticData.favoriteFilePath+PALETTE_PATH);
		
		// listFiles returns null when the folder is missing or unreadable; in that case an empty,
		// unsorted list is stored and returned.
		File[] files = folder.listFiles();
		if(files!=null){
			for(File f: files){
				Log.d("FileManager","reading file: "+ f.getAbsolutePath());
				
				try
				{
					// A file that fails to parse is logged and skipped, so one bad file does not
					// stop the rest from loading.
					com.solsaren.ideacolor.peppermint.Palette palette = Palette.createPaletteWithContentOfFile(f.getAbsolutePath());
					paletteFileList.add(new SavedPaletteData(f.getAbsolutePath(), palette));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			Collections.sort(paletteFileList);
		}
		
		return paletteFileList;
	}
	
	

	public static ArrayList<String> loadAllSavedPaint() {
		ArrayList<String> results = new ArrayList<String>();
		paintFileList = new ArrayList<String>();
		
		File folder = new File(StaticData.favoriteFilePath+PAINT_PATH);
		File[] files = folder.listFiles();
		if(files!=null){
			for(File f: files){
				try{
					String str = f.getAbsolutePath();
					//load only the screenshot
					if(str.contains(PAINT_SCREEN_PREFIX)){
						// Only the screenshot file of each painting is listed. The source, mask
						// and palette files of the same painting share its timestamp suffix.
						results.add(str);
						paintFileList.add(f.getAbsolutePath());
						Log.d("adapter","fileURL:"+str);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		return results;
	}
	
	public static boolean saveBitmapToFile(String path, Bitmap bmp){
		FileOutputStream fos = null;
		Log.d("debug","saveBitmapToFile:"+path);
		
		try {
		       // If opening fails (for example, the parent folder is missing), fos stays null, the
		       // finally block does nothing, and the method returns false.
		       fos = new FileOutputStream(path); 

		       // Encodes losslessly as PNG; the quality value 100 has no effect on PNG output.
		       bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
		   finally{
		       if (fos != null) {
		           try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
		           
		           // True means the stream opened and closed; false means opening or closing
		           // failed.
		           return true;
		       }
		   }
		
		return false;
	}
	
	
	
    public static boolean saveBMP(Bitmap bitmap){
    	File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    	// Each call overwrites the same file in the public Pictures folder.
    	String file_path = folder.getAbsolutePath() + "/"+"testbmp.bmp";
    	return saveBitmapToFile(file_path,bitmap);
    	
    }
	
	public static boolean savePalette(com.solsaren.ideacolor.peppermint.Palette palette){
		
		// The name is the current time in milliseconds, so two saves within the same millisecond
		// write to the same file.
		if(palette.writeToFile(StaticData.favoriteFilePath+PALETTE_PATH+new Date().getTime()+PALETTE_FILE_TYPE)){
			return true;
		}
		return false;
	}
	
	public static com.solsaren.ideacolor.peppermint.Palette loadPalette(String path){
		com.solsaren.ideacolor.peppermint.Palette palette;
		
		
		palette = com.solsaren.ideacolor.peppermint.Palette.createPaletteWithContentOfFile(path);
			
		return palette;
	}
	public static com.solsaren.ideacolor.peppermint.Palette loadPalette(InputStream fin){
		com.solsaren.ideacolor.peppermint.Palette palette;
		
		
		palette = com.solsaren.ideacolor.peppermint.Palette.createPaletteWithContentOfFile(fin);
			
		return palette;
	}
	/**
	 * Writes one painting as three bitmaps (source, color mask and final screenshot) plus a
	 * palette file, all sharing one millisecond-time suffix.
	 */
	public static void savePaint(Bitmap bmp, Bitmap bmpColorMask, Bitmap bmpFinalScreenshot, com.solsaren.ideacolor.peppermint.Palette palette) {
		
		String path = StaticData.favoriteFilePath+PAINT_PATH;
		Date now = new Date();
		// Millisecond time as text, e.g. "1234567890123", which becomes the shared suffix of every
		// file name below.
		String filename = now.getTime()+"";
		Log.d("debug", "savepaint filename:"+filename);
		
		if(!filename.contains(".")){
			//new painting from normal source
			StaticData.selectedFileName = filename+PAINT_FILE_TYPE;
			lastSavedSrcPath = path+"/"+PAINT_SRC_PREFIX+filename+PAINT_FILE_TYPE;
			lastSavedPaintPath = path+"/"+PAINT_SCREEN_PREFIX+filename+PAINT_FILE_TYPE;
			lastSavedColorMaskPath = path+"/"+PAINT_COLORMASK_PREFIX+filename+PAINT_FILE_TYPE;
			palette.writeToFile(path+"/"+PAINT_PALETTE_PREFIX+filename+PALETTE_FILE_TYPE);
		}else{
			//saving a loaded file
			lastSavedSrcPath = StaticData.selectedFileName; //use the loaded path
			lastSavedPaintPath = path+"/"+PAINT_SCREEN_PREFIX+now.getTime()+PAINT_FILE_TYPE;
			lastSavedColorMaskPath = path+"/"+PAINT_COLORMASK_PREFIX+now.getTime()+PAINT_FILE_TYPE;
			palette.writeToFile(path+"/"+PAINT_PALETTE_PREFIX+now.getTime()+PALETTE_FILE_TYPE);
		}
		
		// Writes the mask first, then the source, then the screenshot; the result of each write is
		// ignored.
		saveBitmapToFile(lastSavedColorMaskPath, bmpColorMask);
		saveBitmapToFile(lastSavedSrcPath, bmp);
		saveBitmapToFile(lastSavedPaintPath, bmpFinalScreenshot);
		
	}
	public static void saveRedo(int savedColorHistory, Bitmap bmpColorMask) {
		String path = StaticData.favoriteFilePath+REDO_PATH;
		// The file name is the history index alone; e.g. index 3 writes 3.bmp in the redo folder.
		saveBitmapToFile(path+"/"+savedColorHistory+PAINT_FILE_TYPE, bmpColorMask);
	}
	public static void saveRedoPalette(int savedColorHistory, com.solsaren.ideacolor.peppermint.Palette palette) {
		String path = StaticData.favoriteFilePath+REDO_PATH;
		// Uses the same palette_ prefix as painting palettes, but lives in the redo folder and is
		// keyed by history index.
		palette.writeToFile(path+"/"+PAINT_PALETTE_PREFIX+savedColorHistory+PALETTE_FILE_TYPE);
	}
	public static com.solsaren.ideacolor.peppermint.Palette loadRedoPalette(int savedColorHistory) {
		
		String path = StaticData.favoriteFilePath+REDO_PATH;
		
		Log.d("undoredo", "loadRedoPalette path:"+path+PAINT_PALETTE_PREFIX+savedColorHistory+PALETTE_FILE_TYPE);
		
		// REDO_PATH already ends with a slash, so no separator is added here. This resolves to the
		// same file saveRedoPalette writes.
		return loadPalette(path+PAINT_PALETTE_PREFIX+savedColorHistory+PALETTE_FILE_TYPE);
	}
	
	public static void saveRedoBrightness(int savedColorHistory, int oldBr,	int newBr) {
		
		// The old and new brightness are written with Java serialization, so writeObject succeeds
		// only if BrightnessStep is Serializable.
		BrightnessStep step = new BrightnessStep(oldBr, newBr);
		FileOutputStream fos = null;
		try {
			String path = StaticData.favoriteFilePath+REDO_PATH+"/brightness_"+savedColorHistory+".brt";
			// The full path is opened directly.
			fos = new FileOutputStream(path);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		ObjectOutputStream os;
		try {
			os = new ObjectOutputStream(fos);
			os.writeObject(step);
			os.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public static BrightnessStep loadRedoBrightness(int savedColorHistory, int oldBr, int newBr) {
		
		FileInputStream fis = null;
		String path = StaticData.favoriteFilePath+REDO_PATH+"/brightness_"+savedColorHistory+".brt";
		// Placeholder returned if reading throws an IOException or ClassNotFoundException.
		BrightnessStep step = new BrightnessStep(0,0);
		
		try {
			fis = new FileInputStream(path);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		ObjectInputStream is;
		try {
			is = new ObjectInputStream(fis);
			step = (BrightnessStep) is.readObject();
			is.close();
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return step;
	}

	public static String getRedoPath() {
		return StaticData.favoriteFilePath+REDO_PATH;
	}
    public static String getPaintPath() {
        return StaticData.favoriteFilePath+PAINT_PATH;
    }
	
	public static boolean deleteSavedPalette(com.solsaren.ideacolor.peppermint.Palette p){		
		if(paletteFileList==null)
			return false;

		for(SavedPaletteData sp: paletteFileList){
			// Matches by reference, not equals, so p must be an instance taken from
			// paletteFileList itself.
			if(sp.palette == p){
				return deleteSavedPalette(sp.filePath);
			}
		}
		return false;
	}
	
	public static boolean deleteSavedPalette(int index){
		
		try{
			// The index refers to the sorted paletteFileList. An out-of-range index or a list that
			// was never loaded is caught and gives false.
			return deleteSavedPalette(paletteFileList.get(index).filePath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean deleteSavedPalette(String path){
		
		File f = new File(path);
		// Returns false when the file is missing or when delete fails.
		if(f.exists()==false){
			return false;
		}else{
			return f.delete();
		}
		
	}
	
	/**
	 * path is a bare painting name such as "1234567890123.bmp"; the prefixes are added here to
	 * reach each of the painting's files.
	 */
	public static boolean deleteSavedPaint(String path)
	{
		boolean result = false;
		String folder = StaticData.favoriteFilePath + PAINT_PATH;
		
		File fSrc = new File(folder + "/" + PAINT_SRC_PREFIX + path);
		File fColorMask = new File(folder + "/" + PAINT_COLORMASK_PREFIX + path);
		File fScreen = new File(folder + "/" + PAINT_SCREEN_PREFIX + path);
		
		// Strips the bitmap extension, e.g. "1234567890123.bmp" gives "1234567890123", the suffix
		// of the palette file.
		String paletteName = path.split(PAINT_FILE_TYPE)[0];
		File fPalette = new File(folder + "/" + PAINT_PALETTE_PREFIX + paletteName + PALETTE_FILE_TYPE);
		
		// Files are deleted only when all three bitmaps exist. The return value reports this
		// check, not whether each delete succeeded.
		if(fSrc.exists() && fColorMask.exists() && fScreen.exists())
		{
			result = true;
		}
		
		if(result)
		{
			try
			{	
				fSrc.delete();
				fColorMask.delete();
				fScreen.delete();
				fPalette.delete();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	
	/**
	 * Builds a path relative to the web view's page; e.g. an entry named icon gives
	 * ../res/drawable/icon.png.
	 */
	public static String getDrawableFilePathForWebView(int resourceID){
		// getResourceEntryName returns only the entry name, without package and type.
		return WEBVIEW_DRAWABLE_PATH+StaticData.appContext.getResources().getResourceEntryName(resourceID)+".png";
	}
	public static String getDrawableFilePathForWebView(String drawableFilename){
		return WEBVIEW_DRAWABLE_PATH+drawableFilename+".png";
	}
	public static String getBase64ImageFromDrawable(int resourceID){
		
		// decodeResource returns null if the resource cannot be decoded as an image.
		Bitmap bmp = BitmapFactory.decodeResource(StaticData.appContext.getResources(), resourceID);
		
		//create a byte array to pass to Base64 encoder
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] byteArray = baos.toByteArray();
		// Base64.DEFAULT inserts line breaks into long output.
		return Base64.encodeToString(byteArray, Base64.DEFAULT);
		
	}
	public static String getBase64ImageFromBitmap(Bitmap bmp){
		
		//create a byte array to pass to Base64 encoder
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] byteArray = baos.toByteArray();
		return Base64.encodeToString(byteArray, Base64.DEFAULT);
		
	}
	
	/**
	 * Make sure the camera folder exists on external storage
	 */
	public static void fixMediaDir() {
		
		File ext = Environment.getExternalStorageDirectory();
		File folder;
		if(ext!=null){
			// Creates DCIM/Camera, and any missing parents, under the external storage root; the
			// result of mkdirs is ignored.
			folder = new File(ext, "DCIM/Camera");
			if(folder.exists()==false){
				folder.mkdirs();
			}
		}
	}
	
	public static Bitmap loadBitmap(String path){
		Bitmap bmp;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false; //stop scaling of resolution
		// decodeFile returns null when the file is missing or cannot be decoded.
		bmp = BitmapFactory.decodeFile(path, options);
		
		return bmp;
	}
	public static String getWebviewDrawablePath() {
		return WEBVIEW_DRAWABLE_PATH;
	}
	
	
}

/*
 * Holds four CMYK components on the 0–100 scale that ColorUtility.CMYK2RGB divides by 100, and
 * exposes them by index 0 to 3. The display color, name and short name are recomputed from those
 * components on every call by converting to RGB.
 */
package com.solsaren.ideacolor.peppermint;

import android.graphics.Color;

import java.util.ArrayList;

public class CMYKColor extends InkColor {

	private double mCyan;
	public double getCyan() { return mCyan; }
	public void setCyan(double value) { mCyan = value; }
	
	private double mMagenta;
	public double getMagenta() { return mMagenta; }
	public void setMagenta(double value) { mMagenta = value; }
	
	private double mYellow;
	public double getYellow() { return mYellow; }
	public void setYellow(double value) { mYellow = value; }
	
	private double mKey;
	public double getKeyComponent() { return mKey; }
	public void setKeyComponent(double value) { mKey = value; }
	
	public CMYKColor(double cyan, double magenta, double yellow, double key) {
		mCyan = cyan; 
		mMagenta = magenta;
		mYellow = yellow;
		mKey = key;
	}
	
	public CMYKColor(ArrayList components) {
		// The list constructor skips element 0 and reads elements 1 to 4 as Double; any other
		// element type throws ClassCastException.
		this(((Double)components.get(1)).doubleValue(),
				((Double)components.get(2)).doubleValue(),
				((Double)components.get(3)).doubleValue(),
				((Double)components.get(4)).doubleValue());
	}
	
	@Override
	public String getKey() {
		// The key is "cmy" followed by the four components, each formatted with %f.
		return String.format("%s,%f,%f,%f,%f", "cmy", mCyan, mMagenta, mYellow, mKey); 
	}
	
	@Override
	public String getName() {
		int argb = getColor();
		return RGBColor.getHexString(Color.red(argb), Color.green(argb), Color.blue(argb));
	}

	@Override
	public String getShortName() {
		return getName();
	}
	
	@Override
	public int getColor() {
		double[] rgb = new double[3];
		ColorUtility.CMYK2RGB(mCyan, mMagenta, mYellow, mKey, rgb);
		// The cast truncates fractional channels, so 127.5 becomes 127.
		return Color.rgb((int)rgb[0], (int)rgb[1], (int)rgb[2]);
	}
	
	@Override
	public void setComponentAtIndex(int index, double value) {
		// An index outside 0 to 3 leaves the color unchanged.
		switch (index) {
		case 0:
			mCyan = value;
			break;
		case 1: 
			mMagenta = value;
			break;
		case 2:
			mYellow = value;
			break;
		case 3:
			mKey = value;
			break;
		}
	}
	
	@Override
	public double getComponentAtIndex(int index) {
		switch (index) {
		case 0:
			return mCyan;
		case 1:
			return mMagenta;
		case 2:
			return mYellow;
		case 3:
			return mKey;
		}
		// An index outside 0 to 3 reads as 0.0.
		return 0.0;
	}

	@Override
	public InkColor copy() {
		return new CMYKColor(mCyan, mMagenta, mYellow, mKey);
	}

	@Override
	public int getNumberOfComponents() {
		return 4;
	}

}

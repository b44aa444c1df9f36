/*
 * Holds hue, saturation and value as given and exposes them by index 0 to 2. The display color and
 * its hex name come from passing the three values to Color.HSVToColor, which reads hue in degrees
 * and saturation and value on a 0–1 scale.
 */
package com.solsaren.ideacolor.peppermint;

import android.graphics.Color;

import java.util.ArrayList;

public class HSVColor extends InkColor {

	private double mHue;
	public double getHue() { return mHue; }
	public void setHue(double mHue) { this.mHue = mHue; }
	
	private double mSaturation;
	public double getSaturation() { return mSaturation; }
	public void setSaturation(double mSaturation) { this.mSaturation = mSaturation; }
	
	private double mValue;
	public double getValue() { return mValue; }
	public void setValue(double mValue) { this.mValue = mValue; }
	
	public HSVColor(double hue, double saturation, double value) {
		mHue = hue;
		mSaturation = saturation;
		mValue = value;
	}
	
	public HSVColor(ArrayList components) {
		// The list constructor skips element 0 and reads elements 1 to 3 as Double; any other
		// element type throws ClassCastException.
		this(((Double)components.get(1)).doubleValue(), 
				((Double)components.get(2)).doubleValue(), 
				((Double)components.get(3)).doubleValue());
	}
	
	@Override
	public String getKey() {
		// The key is "hsv, " followed by the three components, each formatted with %f.
		return String.format("%s, %f,%f,%f", "hsv", mHue, mSaturation, mValue);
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
		// The components are narrowed to float, and Color.HSVToColor returns an opaque ARGB int.
		return Color.HSVToColor(new float[] { (float)mHue, (float)mSaturation, (float)mValue });
	}
	
	@Override
	public void setComponentAtIndex(int index, double value) {
		// An index outside 0 to 2 leaves the color unchanged.
		switch (index) {
		case 0:
			mHue = value;
			break;
		case 1:
			mSaturation = value;
			break;
		case 2:
			mValue = value;
			break;
		}
	}
	
	@Override
	public double getComponentAtIndex(int index) {
		switch (index) {
		case 0:
			return mHue;
		case 1:
			return mSaturation;
		case 2:
			return mValue;
		}
		// An index outside 0 to 2 reads as 0.0.
		return 0.0;
	}
	
	@Override
	public InkColor copy() {
		return new HSVColor(mHue, mSaturation, mValue);
	}

	@Override
	public int getNumberOfComponents() {
		return 3;
	}

}

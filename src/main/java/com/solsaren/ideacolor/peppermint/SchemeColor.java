/*
 * Represents a colour by harmony angle, saturation and value, which ColorUtility.HARMONY2HSV turns
 * into HSV before Android builds an integer colour from it. The name is the hex string of that
 * converted colour, so it follows the same format as RGBColor names. Chunk lists are read from
 * their last three elements, and toChunks writes exactly three Doubles.
 */
package com.solsaren.ideacolor.peppermint;

import android.graphics.Color;

import java.util.ArrayList;

public class SchemeColor extends InkColor
{
    // properties
    private double mAngle; // Hue
    private double mSaturation;
    private double mValue;
    
    public double getAngle()
    {
        return mAngle;
    }
    
    public void setAngle(double angle)
    {
        mAngle = angle;
    }
    
    public double getSaturation()
    {
        return mSaturation;
    }
    
    public void setSaturation(double saturation)
    {
        mSaturation = saturation;
    }
    
    public double getValue()
    {
        return mValue;
    }
    
    public void setValue(double value)
    {
        mValue = value;
    }
    
    // constructors
    public SchemeColor(double angle, double saturation, double value)
    {
        mAngle = angle;
        mSaturation = saturation;
        mValue = value;
    }
    
    public SchemeColor(ArrayList chunk)
    {
        // Reads the last three elements, so both a list with a leading entry and toChunks output
        // work. Each value goes through string concatenation and parseDouble, so any element whose
        // text is a number is accepted; fewer than three elements throws.
        this( Double.parseDouble("" + chunk.get(chunk.size() - 3)), Double
                .parseDouble("" + chunk.get(chunk.size() - 2)), Double
                .parseDouble("" + chunk.get(chunk.size() - 1)));
    }
    
    // static methods
    public static SchemeColor createSchemeColor(double angle, double saturation, double value)
    {
        SchemeColor schColor = new SchemeColor(angle, saturation, value);
        
        return schColor;
    }
    
    public static SchemeColor createSchemeColorWithChunk(ArrayList chunk)
    {
        SchemeColor schColor = new SchemeColor(chunk);
        return schColor;
    }
    
    public ArrayList toChunks()
    {
        ArrayList l = new ArrayList(3);
        l.add(new Double(this.mAngle));
        l.add(new Double(this.mSaturation));
        l.add(new Double(this.mValue));
        
        return l;
    }
    
    // public methods
    @Override
    public String getKey()
    {
        // Six decimals per component after a colour-space label from PeppermintConstants.
        return String.format("%s,%f,%f,%f", PeppermintConstants.CMYK_COLOR,
                this.mAngle, this.mSaturation, this.mValue);
    }
    
    @Override
    public String getName()
    {
        int color = this.getColor();
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return RGBColor.getHexString((int) red, (int) green, (int) blue);
    }
    
    @Override
    public String getShortName()
    {
        return this.getName();
    }

    @Override
    public int getColor()
    {
        // tmp receives the three HSV values, passed in order to Color.HSVToColor, which expects
        // hue in degrees from 0 to 360 and saturation and value from 0 to 1.
        double[] tmp = new double[3];
        ColorUtility.HARMONY2HSV(this.mAngle, this.mSaturation, this.mValue, tmp);
        return Color.HSVToColor(new float[]
        {
            (float) tmp[0], (float) tmp[1], (float) tmp[2]
        });
    }

    @Override
    public double getComponentAtIndex(int index)
    {
        switch (index)
        {
            case 0:
                return mAngle;
            case 1:
                return mSaturation;
            case 2:
                return mValue;
            default:
                return 0.0;
        }
    }

    @Override
    public void setComponentAtIndex(int index, double value)
    {
        // Indices outside 0 to 2 are ignored, matching getComponentAtIndex, which returns 0.0 for
        // them.
        switch (index)
        {
            case 0:
                mAngle = value;
                break;
            case 1:
                mSaturation = value;
                break;
            case 2:
                mValue = value;
                break;
            default:
                break;
        }
    }

    @Override
    public SchemeColor copy()
    {
        return new SchemeColor(mAngle, mSaturation, mValue);
    }

    /**
     * Three components, matching the indices handled by the accessors above.
     */
    @Override
    public int getNumberOfComponents()
    {
        return 3;
    }
}

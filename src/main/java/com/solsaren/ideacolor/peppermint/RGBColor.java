/*
 * Stores a colour as red, green and blue doubles on a 0 to 255 scale and supplies the InkColor
 * operations: a text key, a hex name, an Android colour int, component access by index, and
 * copying. Components are truncated to int wherever an integer colour is produced.
 */
package com.solsaren.ideacolor.peppermint;

import android.graphics.Color;

import com.solsaren.ideacolor.davincii.IDCUtility;

import java.util.ArrayList;

public class RGBColor extends InkColor
{
    // properties
    private double mRed;
    private double mGreen;
    private double mBlue;
    /**
     * Only set through setNormalMapFactor; no constructor assigns it, so it starts at 0.0, and
     * copy does not carry it over.
     */
    private double mNormalMapFactor;
    
    public void setRed(double r)
    {
        this.mRed = r;
    }
    
    public double getRed()
    {
        return this.mRed;
    }
    
    public void setGreen(double g)
    {
        this.mGreen = g;
    }
    
    public double getGreen()
    {
        return this.mGreen;
    }
    
    public void setBlue(double b)
    {
        this.mBlue = b;
    }
    
    public double getBlue()
    {
        return this.mBlue;
    }
    
    public void setNormalMapFactor(double normalMapFactor)
    {
        this.mNormalMapFactor = normalMapFactor;
    }
    
    @Override
    public double getNormalMapFactor()
    {
        return this.mNormalMapFactor;
    }
    
    public RGBColor(ArrayList chunk)
    {
        // Reads elements 1 to 3 as Double components and skips element 0; any other numeric type
        // fails the cast.
        this(((Double) chunk.get(1)).doubleValue(), ((Double) chunk.get(2)).doubleValue(), ((Double) chunk.get(3)).doubleValue());
    }
    
    public RGBColor(double r, double g, double b)
    {
        this.mRed = r;
        this.mGreen = g;
        this.mBlue = b;
    }
    
    public RGBColor(String html)
    {
        // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException for
        // text it cannot parse.
        int color = Color.parseColor(html);
        this.mRed = Color.red(color);
        this.mGreen = Color.green(color);
        this.mBlue = Color.blue(color);
    }
    
    public final static String getHexString(int r, int g, int b)
    {
        String hexstring = "0123456789ABCDEF";
        
        // limit to [0, 255]
        r = IDCUtility.clamp(r, 0, 255);
        g = IDCUtility.clamp(g, 0, 255);
        b = IDCUtility.clamp(b, 0, 255);
        
        return String.format("#%c%c%c%c%c%c",
            hexstring.charAt(r/16), hexstring.charAt(r%16),
            hexstring.charAt(g/16), hexstring.charAt(g%16),
            hexstring.charAt(b/16), hexstring.charAt(b%16));
    }
    
    // public methods
    @Override
    public String getKey()
    {
        // Six decimals per component, e.g. white gives "rgb,255.000000,255.000000,255.000000".
        return String.format("%s,%f,%f,%f", PeppermintConstants.RGB_COLOR, this.mRed, this.mGreen, this.mBlue);
    }
    
    @Override
    public String getName()
    {
        return RGBColor.getHexString((int)this.mRed, (int)this.mGreen, (int)this.mBlue);
    }
    
    @Override
    public String getShortName()
    {
        return this.getName();
    }
    
    @Override
    public int getColor()
    {
        return android.graphics.Color.rgb((int)this.mRed, (int)this.mGreen, (int)this.mBlue);
    }

    @Override
    public void setComponentAtIndex(
            int index, double value)
    {
        switch (index)
        {
            case 0:
                mRed = value;
                break;
            case 1:
                mGreen = value;
                break;
            case 2:
                mBlue = value;
                break;
            default:
                break;
        }
    }

    @Override
    public double getComponentAtIndex(int index)
    {
        switch (index)
        {
            case 0:
                return mRed;
            case 1:
                return mGreen;
            case 2:
                return mBlue;
            default:
                return 0.0;
        }
    }

    @Override
    public InkColor copy()
    {
        return new RGBColor(mRed, mGreen, mBlue);
    }
}

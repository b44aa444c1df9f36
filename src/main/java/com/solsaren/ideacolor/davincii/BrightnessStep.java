/*
 * Pairs a color index with a brightness value, both public fields assigned by the constructor.
 */
package com.solsaren.ideacolor.davincii;

public class BrightnessStep {

    public int brightness;
    public int colorIndex;
    public BrightnessStep(int colorIndex, int brightness) {
        this.colorIndex = colorIndex;
        this.brightness = brightness;
    }
}

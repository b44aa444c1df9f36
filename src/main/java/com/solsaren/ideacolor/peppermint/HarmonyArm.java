/*
 * Groups four SchemeColor fields with a black SchemeColor and an Ink built from it.
 */
package com.solsaren.ideacolor.peppermint;

public class HarmonyArm {
	
	public SchemeColor unitScale;
	public SchemeColor valueRange;
	public SchemeColor valueOffset;
	public SchemeColor value;
	
	public SchemeColor schemeColor = new SchemeColor(0.0, 0.0, 0.0);
	/**
	 * Field initializers run in order, so schemeColor is already assigned when Ink receives it.
	 */
	public Ink ink = new Ink(schemeColor);
}

/*
 * Static conversions between RGB on 0–255 and Lab, CMYK in percent, HSV in degrees and percent,
 * and a harmony hue. Each method writes its three or four results into an array the caller
 * supplies. RGB2HSV writes to that array without a null check, while the other conversions skip
 * writing when it is null. The two harmony conversions map hue piecewise-linearly between the same
 * two 17-entry tables through LERP2, in opposite directions. IDCUtility clamps the outputs of the
 * RGB, Lab and CMYK conversions to fixed ranges.
 */
package com.solsaren.ideacolor.peppermint;

import com.solsaren.ideacolor.davincii.IDCUtility;

public class ColorUtility {

	/**
	 * RGB2LAB divides by these constants and LAB2RGB multiplies by them, so both directions must
	 * use the same values.
	 */
	private static final double LAB_X = 95.047;		// the reference illuminant
	private static final double LAB_Y = 100.000;
	private static final double LAB_Z = 108.882;
	
	// -----------------------------------------------------------------------------
	public static void RGB2LAB(double R, double G, double B, double[] lab) {
		
		double l, a, b;
		
		// normalize
		R /= 255.0;
		G /= 255.0;
		B /= 255.0;

		// 1. RGB -> XYZ
		// a. gamma
		if (R > 0.04045) {
			// A channel of 255 normalizes to 1.0 and expands to 1.0; at or below 0.04045 a linear
			// segment replaces the power curve.
			R = Math.pow((R + 0.055) / 1.055, 2.4);
		} else {
			R = R / 12.92;
		}
		if (G > 0.04045) {
			G = Math.pow((G + 0.055) / 1.055, 2.4);
		} else {
			G = G / 12.92;
		}
		if (B > 0.04045) {
			B = Math.pow((B + 0.055) / 1.055, 2.4);
		} else {
			B = B / 12.92;
		}

		// b. compute XYZ
		R *= 100;
		G *= 100;
		B *= 100;
		// White (100, 100, 100) gives about 95.05, 100, 108.9, matching the reference values, so
		// after division all three are about 1, giving L = 100 and a, b near 0.
		double x = 0.4124 * R + 0.3576 * G + 0.1805 * B;
		double y = 0.2126 * R + 0.7152 * G + 0.0722 * B;
		double z = 0.0193 * R + 0.1192 * G + 0.9505 * B;

		// 2. XYZ -> LAB
		x /= LAB_X;
		y /= LAB_Y;
		z /= LAB_Z;

		// The linear branch near zero keeps black finite: x = y = z = 0 become 16/116, so L = 116
		// * 16/116 - 16 = 0.
		if (x > 0.008856) {
			x = Math.pow(x, 1.0 / 3.0);
		} else {
			x = 7.787 * x + 16.0 / 116.0;
		}

		if (y > 0.008856) {
			y = Math.pow(y, 1.0 / 3.0);
		} else {
			y = 7.787 * y + 16.0 / 116.0;
		}

		if (z > 0.008856) {
			z = Math.pow(z, 1.0 / 3.0);
		} else {
			z = 7.787 * z + 16.0 / 116.0;
		}

		l = 116.0 * y - 16.0;
		a = 500.0 * (x - y);
		b = 200.0 * (y - z);

		// Out-of-gamut results are forced into L 0 to 100 and a, b -128 to 127.
		l = IDCUtility.clamp(l, 0.0, 100.0);
		a = IDCUtility.clamp(a, -128.0, 127.0);
		b = IDCUtility.clamp(b, -128.0, 127.0);

		if (lab != null) {
			lab[0] = l;
			lab[1] = a;
			lab[2] = b;
		}
	}
	
	// -----------------------------------------------------------------------------
	public static void LAB2RGB(double l, double a, double b, double[] rgb) {

		// reverse formula
		double x = (l + 16.0) / 116.0 + a / 500.0;
		// The cube-root values are rebuilt from L, then shifted by a and b for x and z.
		double y = (l + 16.0) / 116.0;
		double z = (l + 16.0) / 116.0 - b / 200.0;

		// This undoes the piecewise step of RGB2LAB: it cubes when the cube is above 0.008856, and
		// otherwise reverses the linear segment.
		if (Math.pow(y, 3.0) > 0.008856) {
			y = Math.pow(y, 3.0);
		} else {
			y = (y - 16.0 / 116.0) / 7.787;
		}

		if (Math.pow(x, 3.0) > 0.008856) {
			x = Math.pow(x, 3.0);
		} else {
			x = (x - 16.0 / 116.0) / 7.787;
		}

		if (Math.pow(z, 3.0) > 0.008856) {
			z = Math.pow(z, 3.0);
		} else {
			z = (z - 16.0 / 116.0) / 7.787;
		}

		// Dividing by 100 brings XYZ back to the 0–1 scale the inverse matrix expects.
		x = LAB_X * x / 100.0;
		y = LAB_Y * y / 100.0;
		z = LAB_Z * z / 100.0;

		double r =  3.2406 * x -1.5372 * y -0.4986 * z;
		double g = -0.9689 * x +1.8758 * y +0.0415 * z;
		// The parameter b is reused for blue from here on; the Lab b value has already gone into
		// z.
		b = 0.0557 * x -0.2040 * y +1.0570 * z;

		// Gamma compression mirrors the expansion in RGB2LAB, with a linear segment at or below
		// 0.0031308.
		if (r > 0.0031308) {
			r = 1.055 * Math.pow(r, 1.0 / 2.4) - 0.055;
		} else {
			r = 12.92 * r;
		}

		if (g > 0.0031308) {
			g = 1.055 * Math.pow(g, 1.0 / 2.4) - 0.055;
		} else {
			g = 12.92 * g;
		}

		if (b > 0.0031308) {
			b = 1.055 * Math.pow(b, 1.0 / 2.4) - 0.055;
		} else {
			b = 12.92 * b;
		}

		// Channels are clamped to 0 to 1 and then scaled to 0–255 without rounding, so results can
		// be fractional.
		r = IDCUtility.clamp01(r);
		g = IDCUtility.clamp01(g);
		b = IDCUtility.clamp01(b);

		if (rgb != null) {
			rgb[0] = r * 255.0;
			rgb[1] = g * 255.0;
			rgb[2] = b * 255.0;
		}
	}
	
	// -----------------------------------------------------------------------------
	public static void RGB2CMYK(double R, double G, double B, double[] cmyk) {

		double b, c, m, y;

		// 1. normalize
		R /= 255.0;
		G /= 255.0;
		B /= 255.0;

		// 2. RGB to CMYK
		c = 1.0 - R;
		m = 1.0 - G;
		y = 1.0 - B;
		b = 1.0;
		// Black is the smallest of c, m and y; for (255, 128, 0) this gives c 0, m about 0.498, y
		// 1 and black 0, so the output is 0, 49.8, 100, 0.
		b = c < b ? c : b; // min
		b = m < b ? m : b; // min
		b = y < b ? y : b; // min

		// For pure black the denominator 1 - b would be zero, so the three inks are set to zero
		// instead.
		if (b == 1.0) {
			c = m = y = 0.0;
		} else {
			c = (c - b) / (1.0 - b);
			m = (m - b) / (1.0 - b);
			y = (y - b) / (1.0 - b);
		}

		c = IDCUtility.clamp01(c);
		m = IDCUtility.clamp01(m);
		y = IDCUtility.clamp01(y);
		b = IDCUtility.clamp01(b);

		if (cmyk != null) {
			cmyk[0] = c * 100.0;
			cmyk[1] = m * 100.0;
			cmyk[2] = y * 100.0;
			cmyk[3] = b * 100.0;
		}
	}

	// -----------------------------------------------------------------------------
	public static void CMYK2RGB(double c, double m, double y, double b, double[] rgb) {
		// normalize
		b /= 100.0;
		// Inputs are percents; each ink is blended toward full by black, c' = c(1 - k) + k, so c 0
		// with k 50 gives 0.5 and red 127.5.
		c = c / 100.0 * (1.0 - b) + b;
		m = m / 100.0 * (1.0 - b) + b;
		y = y / 100.0 * (1.0 - b) + b;

		double r = 1.0 - c;
		double g = 1.0 - m;
		// The parameter b is reused for blue once black has been folded into c, m and y.
		b = 1.0 - y;

		r = IDCUtility.clamp01(r);
		g = IDCUtility.clamp01(g);
		b = IDCUtility.clamp01(b);

		if (rgb != null) {
			rgb[0] = r * 255.0;
			rgb[1] = g * 255.0;
			rgb[2] = b * 255.0;
		}
	}

	// -----------------------------------------------------------------------------
	public static void RGB2HSV(double Rd, double Gd, double Bd, double[] hsv) {

		double r = Rd;
		double g = Gd;
		double b = Bd;

		// normalize
		r /= 255.0;
		g /= 255.0;
		b /= 255.0;

		double hdif, r2, g2, b2;
		double vmax = r; 	// v
		vmax = vmax >= g ? vmax : g; // max
		vmax = vmax >= b ? vmax : b; // max
		double vmin = r;
		vmin = vmin < g ? vmin : g; // min
		vmin = vmin < b ? vmin : b; // min
		double h, s, v;

		h = 0;
		v = vmax;
		double diff = vmax - vmin;
		// Grays (max equals min) get hue and saturation zero, which also avoids dividing by diff.
		if (diff == 0) {
			h = 0;
			s = 0;
		} else {
			s = diff / v;
			hdif = diff / 2.0;
			// The three channel terms are scaled by diff so that the hue differences below come
			// out in turns (0 to 1).
			r2 = (((v - r) / 6.0) + hdif) / diff;
			g2 = (((v - g) / 6.0) + hdif) / diff;
			b2 = (((v - b) / 6.0) + hdif) / diff;
			// The channel that matches the max picks the formula, with red taking ties first. Pure
			// red gives r2 0.5 and g2 = b2 = 0.667, so h = 0. Pure green gives h = 1/3 + r2 - b2 =
			// 1/3, which is 120 degrees.
			if (r == v) {
				h = b2 - g2;
			} else if (g == v) {
				h = (1.0 / 3.0) + r2 - b2;
			} else if (b == v) {
				h = (2.0 / 3.0) + g2 - r2;
			}
			// Results just outside 0 to 1 are wrapped back by one turn.
			if (h < 0.0) {
				h++;
			}
			if (h > 1.0) {
				h--;
			}
		}

		// convert to degrees and percents
		h *= 360.0;
		s *= 100.0;
		v *= 100.0;

		// hsv must be non-null with at least three elements.
		hsv[0] = h;
		hsv[1] = s;
		hsv[2] = v;
	}

	// -----------------------------------------------------------------------------
	public static void HARMONY2HSV(double harmonyHue, double harmonySat, double harmonyVal, double[] hsv) {

		// The input hue is located among rylHueRanges and mapped to the matching segment of
		// harmonyRanges; both tables run from 0 to 360 in 17 breakpoints.
		double harmonyRanges[] = { 0, 13, 26, 38, 47, 56, 78, 110, 137, 162, 187, 211, 235, 259, 284, 315, 360 };
		double rylHueRanges[] =  { 0, 22.5,  45,  67.5,  90, 115.5, 135, 160.5, 180, 202.5, 225, 247.5, 270, 292.5, 315, 337.5, 360 };

		// The hue is wrapped into [0, 360) so that exactly one segment below matches.
		while (harmonyHue < 0.0) {
			harmonyHue += 360.0;
		} 
		while (harmonyHue >= 360.0) {
			harmonyHue -= 360.0;
		}

		double hue = 0.0;
		// For example 90 hits the end of segment [67.5, 90] and returns 47 exactly, while 100
		// gives 47 + (10 / 25.5) * 9 = about 50.53.
		if (harmonyHue <= rylHueRanges[1]) {
			hue = LERP2(harmonyHue, rylHueRanges[0], rylHueRanges[1], harmonyRanges[0], harmonyRanges[1]);
		} else if (harmonyHue <= rylHueRanges[2]) {
			hue = LERP2(harmonyHue, rylHueRanges[1], rylHueRanges[2], harmonyRanges[1], harmonyRanges[2]);
		} else if (harmonyHue <= rylHueRanges[3]) {
			hue = LERP2(harmonyHue, rylHueRanges[2], rylHueRanges[3], harmonyRanges[2], harmonyRanges[3]);
		} else if (harmonyHue <= rylHueRanges[4]) {
			hue = LERP2(harmonyHue, rylHueRanges[3], rylHueRanges[4], harmonyRanges[3], harmonyRanges[4]);
		} else if (harmonyHue <= rylHueRanges[5]) {
			hue = LERP2(harmonyHue, rylHueRanges[4], rylHueRanges[5], harmonyRanges[4], harmonyRanges[5]);
		} else if (harmonyHue <= rylHueRanges[6]) {
			hue = LERP2(harmonyHue, rylHueRanges[5], rylHueRanges[6], harmonyRanges[5], harmonyRanges[6]);
		} else if (harmonyHue <= rylHueRanges[7]) {
			hue = LERP2(harmonyHue, rylHueRanges[6], rylHueRanges[7], harmonyRanges[6], harmonyRanges[7]);
		} else if (harmonyHue <= rylHueRanges[8]) {
			hue = LERP2(harmonyHue, rylHueRanges[7], rylHueRanges[8], harmonyRanges[7], harmonyRanges[8]);
		} else if (harmonyHue <= rylHueRanges[9]) {
			hue = LERP2(harmonyHue, rylHueRanges[8], rylHueRanges[9], harmonyRanges[8], harmonyRanges[9]);
		} else if (harmonyHue <= rylHueRanges[10]) {
			hue = LERP2(harmonyHue, rylHueRanges[9], rylHueRanges[10], harmonyRanges[9], harmonyRanges[10]);
		} else if (harmonyHue <= rylHueRanges[11]) {
			hue = LERP2(harmonyHue, rylHueRanges[10], rylHueRanges[11], harmonyRanges[10], harmonyRanges[11]);
		} else if (harmonyHue <= rylHueRanges[12]) {
			hue = LERP2(harmonyHue, rylHueRanges[11], rylHueRanges[12], harmonyRanges[11], harmonyRanges[12]);
		} else if (harmonyHue <= rylHueRanges[13]) {
			hue = LERP2(harmonyHue, rylHueRanges[12], rylHueRanges[13], harmonyRanges[12], harmonyRanges[13]);
		} else if (harmonyHue <= rylHueRanges[14]) {
			hue = LERP2(harmonyHue, rylHueRanges[13], rylHueRanges[14], harmonyRanges[13], harmonyRanges[14]);
		} else if (harmonyHue <= rylHueRanges[15]) {
			hue = LERP2(harmonyHue, rylHueRanges[14], rylHueRanges[15], harmonyRanges[14], harmonyRanges[15]);
		} else if (harmonyHue <= rylHueRanges[16]) {
			hue = LERP2(harmonyHue, rylHueRanges[15], rylHueRanges[16], harmonyRanges[15], harmonyRanges[16]);
		}

		while (hue >= 360.0) {
			hue -= 360.0;
		}

		// Saturation and value are wrapped into 0 to 200 and then reflected above 100, so 130
		// becomes 70 and -30 becomes 170 and then 30.
		while (harmonySat < 0.0) {
			harmonySat += 200;
		}

		while (harmonyVal < 0.0) {
			harmonyVal += 200;
		}

		while (harmonySat > 200) {
			harmonySat -= 200;
		}

		while (harmonyVal > 200) {
			harmonyVal -= 200;
		}

		if (harmonySat > 100) {
			harmonySat = 200 - harmonySat;
		}

		if (harmonyVal > 100) {
			harmonyVal = 200 - harmonyVal;
		}

		if (hsv != null) {
			hsv[0] = hue;		// hue
			hsv[1] = harmonySat;	// sat
			hsv[2] = harmonyVal;	// val
		}
	}

	// -----------------------------------------------------------------------------
	public static void HSV2HARMONY(double hue, double sat, double val, double[] harmony) {

		double harmonyHue = 0.0;
		double rylHueRanges[] = { 0, 22.5,  45,  67.5,  90, 115.5, 135, 160.5, 180, 202.5, 225, 247.5, 270, 292.5, 315, 337.5, 360 };
		double harmonyRanges[] = { 0, 13, 26, 38, 47, 56, 78, 110, 137, 162, 187, 211, 235, 259, 284, 315, 360 };
		
		// The hue is wrapped into [0, 360) before the table lookup.
		while (hue < 0.0) {
			hue += 360;
		}

		while (hue >= 360.0) {
			hue -= 360.0;
		}

		/* map to harmony hue */
		if (hue <= harmonyRanges[0]) {
			harmonyHue = LERP2(hue, harmonyRanges[16], harmonyRanges[0], rylHueRanges[16], rylHueRanges[0]);
		} else if (hue <= harmonyRanges[1]) {
			// Each segment inverts the one in HARMONY2HSV, so hue 47 maps back to 90.
			harmonyHue = LERP2(hue, harmonyRanges[0], harmonyRanges[1], rylHueRanges[0], rylHueRanges[1]);
		} else if (hue <= harmonyRanges[2]) {
			harmonyHue = LERP2(hue, harmonyRanges[1], harmonyRanges[2], rylHueRanges[1], rylHueRanges[2]);
		} else if (hue <= harmonyRanges[3]) {
			harmonyHue = LERP2(hue, harmonyRanges[2], harmonyRanges[3], rylHueRanges[2], rylHueRanges[3]);
		} else if (hue <= harmonyRanges[4]) {
			harmonyHue = LERP2(hue, harmonyRanges[3], harmonyRanges[4], rylHueRanges[3], rylHueRanges[4]);
		} else if (hue <= harmonyRanges[5]) {
			harmonyHue = LERP2(hue, harmonyRanges[4], harmonyRanges[5], rylHueRanges[4], rylHueRanges[5]);
		} else if (hue <= harmonyRanges[6]) {
			harmonyHue = LERP2(hue, harmonyRanges[5], harmonyRanges[6], rylHueRanges[5], rylHueRanges[6]);
		} else if (hue <= harmonyRanges[7]) {
			harmonyHue = LERP2(hue, harmonyRanges[6], harmonyRanges[7], rylHueRanges[6], rylHueRanges[7]);
		} else if (hue <= harmonyRanges[8]) {
			harmonyHue = LERP2(hue, harmonyRanges[7], harmonyRanges[8], rylHueRanges[7], rylHueRanges[8]);
		} else if (hue <= harmonyRanges[9]) {
			harmonyHue = LERP2(hue, harmonyRanges[8], harmonyRanges[9], rylHueRanges[8], rylHueRanges[9]);
		} else if (hue <= harmonyRanges[10]) {
			harmonyHue = LERP2(hue, harmonyRanges[9], harmonyRanges[10], rylHueRanges[9], rylHueRanges[10]);
		} else if (hue <= harmonyRanges[11]) {
			harmonyHue = LERP2(hue, harmonyRanges[10], harmonyRanges[11], rylHueRanges[10], rylHueRanges[11]);
		} else if (hue <= harmonyRanges[12]) {
			harmonyHue = LERP2(hue, harmonyRanges[11], harmonyRanges[12], rylHueRanges[11], rylHueRanges[12]);
		} else if (hue <= harmonyRanges[13]) {
			harmonyHue = LERP2(hue, harmonyRanges[12], harmonyRanges[13], rylHueRanges[12], rylHueRanges[13]);
		} else if (hue <= harmonyRanges[14]) {
			harmonyHue = LERP2(hue, harmonyRanges[13], harmonyRanges[14], rylHueRanges[13], rylHueRanges[14]);
		} else if (hue <= harmonyRanges[15]) {
			harmonyHue = LERP2(hue, harmonyRanges[14], harmonyRanges[15], rylHueRanges[14], rylHueRanges[15]);
		} else if (hue <= harmonyRanges[16]) {
			harmonyHue = LERP2(hue, harmonyRanges[15], harmonyRanges[16], rylHueRanges[15], rylHueRanges[16]);
		}

		// Saturation and value pass through unchanged, with none of the folding that HARMONY2HSV
		// applies.
		if (harmony != null) {
			harmony[0] = harmonyHue;
			harmony[1] = sat;
			harmony[2] = val;
		}
	}

	// -----------------------------------------------------------------------------
	public static double LERP2(double x, double x0, double x1, double y0, double y1) {
		// The endpoints are returned exactly without dividing, so a zero-width segment works when
		// x equals one end. For example, x 5 on 0 to 10 mapped to 0 to 100 gives 50. There is no
		// clamping, so an x outside the segment extrapolates.
		if (x == x0) {
			return y0;
		} else if (x == x1) {
			return y1;
		} else {
			// linear interpolation
			return (x - x0) / (x1 - x0) * (y1 - y0) + y0;
		}
	}

}

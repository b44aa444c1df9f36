/*
 * Static helpers for a paint calculator that keeps its inputs and results in one untyped HashMap
 * keyed by _keyForVariable. Values are read as Integer, Double or Boolean through the getters,
 * filled with per-shape defaults by fillDefaultData, and changed by setNumberValueInData, which
 * then reports every section and row showing that variable to a callback. calculateShape reads the
 * chosen shape's dimensions and flags from a copy of the map, sums an area, turns it into primer
 * and paint amounts from the product's coverage, and writes four results back into the original
 * map. The text helpers format stored numbers for display.
 */
package com.solsaren.ideacolor.davincii;

import android.util.Log;

import com.solsaren.ideacolor.bridges.IDCRunnable;
import com.solsaren.ideacolor.calculator.CalculatorDimension;
import com.solsaren.ideacolor.calculator.CalculatorProduct;
import com.solsaren.ideacolor.calculator.CalculatorShape;
import com.solsaren.ideacolor.calculator.CalculatorVariable;

import java.util.HashMap;

public class IDCCalculatorMath {



    //-------------------------------------------------------------------
    // region Variable data access helpers
    //-------------------------------------------------------------------

    public static double getVariableValueAsDouble(HashMap data, CalculatorVariable variable) {

        String key = IDCCalculator._keyForVariable(variable);

        Object v = data.get(key);

        Log.d("Calc","Key: " + key + " data: " + v + " type: " + v.getClass().getName());

        // The value must be present and be an Integer or a Double; an Integer is widened, so 3
        // becomes 3.0, and any other type fails the cast to double.
        if(v instanceof Integer)
            return (int)v;
        else
            return (double)v;
    }

    /**
     * Works only when the stored value is an Integer, such as one written by setNumberValueInData;
     * a Double there fails the cast.
     */
    public static int getVariableValueAsInteger(HashMap data, CalculatorVariable variable) {

        String key = IDCCalculator._keyForVariable(variable);

        return (int)data.get(key);
    }

    public static boolean getVariableValueAsBoolean(HashMap data, CalculatorVariable variable) {

        String key = IDCCalculator._keyForVariable(variable);

        Object v = data.get(key);

        Log.d("Calc","Key: " + key + " data: " + v + " type: " + v.getClass().getName());

        // An Integer counts as true only when it equals 1, so 0 or 2 give false; any other value
        // must be a Boolean.
        if(v instanceof Integer)
            return (int)v == 1;
        else
            return (boolean)data.get(key);
    }

    //-------------------------------------------------------------------
    // endregion
    //-------------------------------------------------------------------

    //-------------------------------------------------------------------
    // region Data and state helpers
    //-------------------------------------------------------------------

    public static void reloadVariable(CalculatorShape shape, CalculatorVariable variable , IDCRunnable<int[]> rl) {

        // Scans every section from 0 and every row, and calls rl with {section, row} for each
        // position whose variable is identical to the given one, so a variable shown twice yields
        // two calls and one not shown yields none.
        int n = IDCCalculator.numberOfSectionsForShape(shape);

        for(int i = 0; i < n; i++) {
            int r = IDCCalculator.numberOfRowsInSectionOfShape(shape, i);

            for (int j = 0; j < r; j++) {

                CalculatorVariable v = IDCCalculator._variableOfShape(shape, i, j);

                if (variable == v) {
                    if(rl != null)
                        rl.run(new int[]{i,j});
                }
            }
        }

    }

    public static boolean isToggleable(CalculatorShape shape , int section, int row) {

        CalculatorVariable v = IDCCalculator._variableOfShape(shape,section,row);

        String key = IDCCalculator._keyForVariable(v);

        // Matches "no_" or "need_" anywhere in the key, not only at its start.
        if(key.contains("no_"))
            return true;

        if(key.contains("need_"))
            return true;

        return false;
    }

    public static boolean isIntegerAtIndexPath(CalculatorShape shape , int section, int row) {

        CalculatorVariable v = IDCCalculator._variableOfShape(shape,section,row);

        String key = IDCCalculator._keyForVariable(v);

        // Integer rows are told apart only by the substring "number_" in the key.
        if(key.contains("number_"))
            return true;

        return false;
    }

    public static void setNumberValueInData(CalculatorShape shape, HashMap data, int value, int section, int row, IDCRunnable<int[]> rl) {
        CalculatorVariable v = IDCCalculator._variableOfShape(shape, section,row);
        // The int is stored boxed as an Integer, one of the two types the numeric getters accept.
        data.put(IDCCalculator._keyForVariable(v),value);

        // Without a callback the map still changes, but no row is reported.
        if (rl != null) {
            IDCCalculatorMath.reloadVariable(shape, v, rl);
        }
    }


    public static void fillDefaultData(HashMap data, CalculatorShape shape) {

        int n = IDCCalculator.numberOfSectionsForShape(shape);

        // Starts at section 1, so rows in section 0 get no default here, whereas reloadVariable
        // scans section 0 too.
        for(int i = 1; i < n; i++) {

            int r = IDCCalculator.numberOfRowsInSectionOfShape(shape, i);

            for(int j = 0; j < r;j++) {
                CalculatorVariable v = IDCCalculator._variableOfShape(shape,i,j);

                if(v != CalculatorVariable.CalculatorVariableNone) {

                    String key = IDCCalculator._keyForVariable(v);

                    // Only absent or null entries are filled; values already in the map are kept.
                    if(data.get(key) == null)
                        data.put(key,IDCCalculator.defaultValueOfShape(shape,i,j));
                }
            }
        }
    }

    //-------------------------------------------------------------------
    // endregion
    //-------------------------------------------------------------------

    //-------------------------------------------------------------------
    // region Shape calculations
    //-------------------------------------------------------------------

    public static void calculateShape(CalculatorShape shape, CalculatorProduct product, HashMap data) {

        // Reads come from this shallow copy while the results are written into the original map.
        HashMap d = (HashMap) data.clone();
        
        double area = 0.0;

        if(shape == CalculatorShape.CalculatorShapeBox) {

            double w = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableWidth);
            double h = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableHeight);
            double l = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableLength);

            // Walls are the perimeter times height, ceiling and floor each width times length;
            // with w=4, l=5, h=2.5 and all three flags on, the area is 45 + 20 + 20 = 85.
            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedWall))
                area += (w+l+w+l)*h;

            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedCeiling))
                area += w*l;

            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedFloor))
                area += w*l;


        } else if(shape == CalculatorShape.CalculatorShapeExbox) {

            double w = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableWidth);
            double h = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableHeight);
            double l = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableLength);

            // Same sums as the box shape, but with no floor term.
            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedWall))
                area += (w+l+w+l)*h;

            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedCeiling))
                area += w*l;

        } else if(shape == CalculatorShape.CalculatorShapeLshape) {

            double w = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableWidth);
            double l = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableLength);
            double iw = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableInnerWidth);
            double il = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableInnerLength);
            double h = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableHeight);

            // The wall term adds eight edge lengths, each of w, l, iw and il twice, before
            // multiplying by h.
            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedWall))
                area += (w+il+iw+l+iw+w+l+il)*h;

            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedCeiling))
                area +=  (w*il + w*l + iw*l);

            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedFloor))
                area +=  (il*w + w*l + iw*l);


        } else if(shape == CalculatorShape.CalculatorShapeExlshape) {
            double w = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableWidth);
            double l = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableLength);
            double iw = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableInnerWidth);
            double il = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableInnerLength);
            double h = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableHeight);

            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedWall))
                area += (w+il+iw+l+iw+w+l+il)*h;

            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedCeiling))
                area +=  (il*w + w*l + iw*l);

        } else if(shape == CalculatorShape.CalculatorShapeExpyramid) {

            double w = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableWidth);
            double l = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableLength);
            double h = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableHeight);


            // f1 and f2 are hypotenuses from half a side and the height; with w=4, l=6, h=4, f1=5
            // and f2≈4.47, giving 4*5 + 6*4.47 ≈ 46.8.
            double f1 = Math.sqrt((l/2)*(l/2) + (h*h));
            double f2 = Math.sqrt(((w/2)*(w/2)) + (h*h));

            area += (w*f1) + (l*f2);

        } else if(shape == CalculatorShape.CalculatorShapeExtriangle) {

            double w = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableWidth);
            double h = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableHeight);

            area +=  0.5*w*h;

        } else if(shape == CalculatorShape.CalculatorShapeExlpyramid) {
            double w = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableWidth);
            double l = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableLength);
            double iw = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableInnerWidth);
            double il = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableInnerLength);
            double h = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableHeight);

            // The roof term averages pairs of edge lengths before multiplying by f1 or f2, while
            // the face flag adds half of w*h plus half of l*h.
            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedRoof)) {

                double f1 = Math.sqrt((l/2)*(l/2) + (h*h));
                double f2 = Math.sqrt(((w/2)*(w/2)) + (h*h));
                double il2 = (l+il+il)*0.5;
                double iw2 = (w+iw+iw)*0.5;

                area += (il+il2)*0.5*f2 + (iw+iw2)*0.5*f1 + (iw2+(w+iw))*0.5*f1 + (il2+(l+il))*0.5*f2;
            }
            if(IDCCalculatorMath.getVariableValueAsBoolean(d,CalculatorVariable.CalculatorVariableNeedFace)) {
                area += w*h*0.5 + l*h*0.5;
            }

        } else if(shape == CalculatorShape.CalculatorShapeCustom) {
            // Custom shapes skip geometry and take the stored area as given; a shape matching no
            // branch keeps an area of 0.
            area = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableArea);
        } else if(shape == CalculatorShape.CalculatorShapeExcustom) {
            area = IDCCalculatorMath.getVariableValueAsDouble(d,CalculatorVariable.CalculatorVariableArea);
        }


        // Now calculcate litre needs for primer and paint

        double primerLitres = 0.0;
        double paintLitres = 0.0;


        // Primer
        double pa = IDCCalculatorProduct.primerAreaPerGallonForProduct(product);
        // Primer is based on the area once and paint on twice the area; a coverage of zero or less
        // leaves that amount at 0 instead of dividing by it. With area 85 and coverage 10 for
        // both, primer is 8.5, paint 17 and the total 25.5.
        double a = 1*area;
        if(pa > 0)
            primerLitres = ( a / pa);

        // Paint

        paintLitres = 0.0;

        pa = IDCCalculatorProduct.paintAreaPerGallonForProduct(product);
        a = 2*area;

        if(pa > 0)
            paintLitres = (a / pa);

        double totalLitres = primerLitres + paintLitres;


        // The four results are stored as Double values, which textForVariable needs.
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableTotalArea),area);
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariablePrimerLitre),primerLitres);
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariablePaintLitre),paintLitres);
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableTotalLitre),totalLitres);
    }

    public static String textForVariable(HashMap data, CalculatorVariable variable) {
        // The stored value must be a Double, since an Integer fails this cast; zero gives "0",
        // anything else one decimal via String.format in the default locale, so 8.46 shows as 8.5,
        // possibly with a comma.
        double a = (double)data.get(IDCCalculator._keyForVariable(variable));

        if (a == 0) {
            return "0";
        }

        return String.format("%.1f", a);
    }

    public static String lengthTextForDimension(CalculatorShape shape, HashMap data, CalculatorDimension dimension) {

        double a = IDCCalculator.getDimensionValueFromData(shape, data, dimension);
        String unit = IDCCalculator.localizedShortUnitForDimension(shape, dimension);
        // Zero and whole values print without decimals, so 3.0 shows as "3" before the unit, while
        // 2.34 becomes "2.3"; formatting uses the default locale.
        if ( a == 0) {
            return String.format("0 %s",unit);
        } else if ( a == Math.round(a)) {
            return String.format("%.0f %s",a, unit);
        }
        return String.format("%.1f %s",a, unit);
    }

    //-------------------------------------------------------------------
    // endregion
    //-------------------------------------------------------------------
}

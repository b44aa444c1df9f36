/*
 * Immutable measurement entries for the calculator. Each pairs a calculator variable with a
 * display name, and one of two subclasses carries the value: either a number with its unit or a
 * yes/no flag. The base fields are protected so the subclass constructors can set them.
 */
package com.solsaren.ideacolor.utils;

import com.solsaren.ideacolor.calculator.CalculatorVariable;

public class CalcMeasureData {
    protected CalculatorVariable variableType;
    protected String name;

    public CalculatorVariable getVariableType() {
        return variableType;
    }

    public String getName() {
        return name;
    }

    public static class CalcMeasureDataDimen extends CalcMeasureData {
        private final String unit;

        public double getData() {
            return data;
        }

        private final double data;

        public String getUnit() {
            return unit;
        }

        public CalcMeasureDataDimen(CalculatorVariable variableType, String name, String unit, double dimenData) {
            this.name = name;
            this.unit = unit;
            this.variableType = variableType;
            this.data = dimenData;
        }
    }

    /**
     * Holds a boolean answer in place of a number, so it has no unit.
     */
    public static class CalcMeasureDataCheck extends CalcMeasureData {
        private final boolean data;

        public boolean getData() {
            return data;
        }

        public CalcMeasureDataCheck(CalculatorVariable variableType, String name, boolean checkData) {
            this.name = name;
            this.variableType = variableType;
            this.data = checkData;
        }
    }
}

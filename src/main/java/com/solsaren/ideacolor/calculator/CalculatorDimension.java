/*
 * Names five measurements: width, length, height, inner width and inner length.
 */
package com.solsaren.ideacolor.calculator;

public enum CalculatorDimension {
    CalculatorDimensionWidth,
    CalculatorDimensionLength,
    CalculatorDimensionHeight,
    CalculatorDimensionInnerWidth,
    CalculatorDimensionInnerLength}

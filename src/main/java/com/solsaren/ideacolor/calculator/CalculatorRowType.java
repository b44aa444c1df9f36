/*
 * Three calculator row kinds: a slider row, a yes row and a no row.
 */
package com.solsaren.ideacolor.calculator;

public enum CalculatorRowType {
    CalculatorRowTypeSlider,
    CalculatorRowTypeYes,
    CalculatorRowTypeNo
}

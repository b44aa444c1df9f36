/*
 * Two values marking a calculator entry as interior or exterior.
 */
package com.solsaren.ideacolor.calculator;

public enum CalculatorCategory {
    CalculatorCategoryInterior,
    CalculatorCategoryExterior
}

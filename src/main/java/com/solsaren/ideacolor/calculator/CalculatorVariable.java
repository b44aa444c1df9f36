/*
 * Lists keys for the calculator's values: totals for area and for litres of primer and paint,
 * configuration entries such as product key, category and shape, and the shape inputs that
 * CalculatorShape rows bind to sliders and toggles.
 */
package com.solsaren.ideacolor.calculator;

public enum CalculatorVariable {
    /* product */
    CalculatorVariableNone,
    CalculatorVariableTotalArea,
    CalculatorVariableTotalLitre,
    CalculatorVariablePrimerLitre,
    CalculatorVariablePaintLitre,

    /* configuration */
    CalculatorVariableProductKey,
    CalculatorVariableCategory,
    CalculatorVariableShape,
    // length
    CalculatorVariableWidth,
    CalculatorVariableLength,
    CalculatorVariableHeight,
    // paint range
    CalculatorVariableNeedCeiling,
    CalculatorVariableNeedWall,
    CalculatorVariableNeedFloor,
    // custom area
    CalculatorVariableArea,
    // hole
    CalculatorVariableInnerWidth,
    CalculatorVariableInnerLength,
    // Exlroof
    CalculatorVariableNeedRoof,
    CalculatorVariableNeedFace,
}

/*
 * Catalog countries. None is the catalog screen's fallback when no button matches, and India has
 * no button there.
 */
package com.solsaren.ideacolor.calculator;

public enum CalculatorProductCountry {
    CalculatorProductCountryNone,
    CalculatorProductCountryThai,
    CalculatorProductCountryLoas,
    CalculatorProductCountryMyanmar,
    CalculatorProductCountryCambodia,
    CalculatorProductCountryVietnam,
    CalculatorProductCountryMalaysia,
    CalculatorProductCountryIndia
}

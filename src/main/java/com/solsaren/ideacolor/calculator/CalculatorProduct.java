/*
 * Lists the paint products the calculator can be set to, with CalculatorProductNone as the first
 * constant. A block of shared products comes next, followed by groups commented by country for
 * Malaysia and Vietnam.
 */
package com.solsaren.ideacolor.calculator;

public enum CalculatorProduct {

    /**
     * Declaration order fixes each constant's ordinal, with None at 0. Inserting or reordering
     * constants shifts the ordinal() of every constant after the change.
     */
    CalculatorProductNone,

    CalculatorProductTOARoofPaint,
    CalculatorProductTOAGlipton,
    CalculatorProductTimberShield,
    CalculatorProductSuperShield,
    CalculatorProductSuperShieldDuraclean,
    CalculatorProductTOA_THOAI_MAI_LUA_CHUI,
    CalculatorProductUltraPremiumGeneration,
    CalculatorProductAquaGloss,

    CalculatorProductFourSeasonSevenInOne,
    CalculatorProductFourSeasonEmulsion,
    CalculatorProductFourSeasonFiveInOne,
    CalculatorProductFourSeasonEnamel,
    CalculatorProductFourSeason,
    CalculatorProductFourSeasonMattFinish,
    CalculatorProductFourSeasonSatinGLO,
    CalculatorProductFourSeasonTropicShield,
    CalculatorProductFourSeasonTopSilk,
    CalculatorProductFourSeasonTopMatt,

    CalculatorProductSuperShieldECO,
    CalculatorProductShieldOneNanoClean,
    CalculatorProductExtraShield,
    CalculatorProductNoteAndClean,
    CalculatorProductIndustrialLacquer,

    CalculatorProductShieldOneNanoSilicone,
    CalculatorProductNanoClean,
    CalculatorProductNanoShield,

    // Malaysia
    CalculatorProductMalaysia4Seasons,
    CalculatorProductMalaysiaAdvanceCoat,
    CalculatorProductMalaysiaSuperTechGold,

    /**
     * Thaitone and TOALoft sit after the Malaysia group and before the Vietnam group, with no
     * group comment of their own.
     */
    CalculatorProductThaitone,
    CalculatorProductTOALoft,

    // Vietnam
    CalculatorProductVietnamDuracleanAPlus,
    CalculatorProductVietnamDuraclean,
    CalculatorProductVietnamHomeCote,
    CalculatorProductVietnamNittoExtra,
    CalculatorProductVietnamSuperShield,
    CalculatorProductVietnamSuperTechPro,
    CalculatorProductVietnamTOA4Seasons,
    CalculatorProductVietnamTOA7in1,
    CalculatorProductVietnamTOANano,
    CalculatorProductVietnamTOA_THOAI_MAI_LAU_CHUI,
    CalculatorProductVietnamSonThomCongNghiepTOA,
    CalculatorProductVietnamSonXitKOBE,
    /**
     * The trailing comma after the last constant is legal Java and adds no constant.
     */
    CalculatorProductVietnamSonXitWin,
}

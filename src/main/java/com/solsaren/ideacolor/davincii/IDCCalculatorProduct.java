/*
 * Static lookup tables that translate list positions into product and country enum constants, then
 * turn those constants into display names, string-resource ids, asset-style names, packed colors
 * and per-gallon coverage figures. A caller typically asks a counting method for a list length,
 * walks positions with the matching index method to get constants, and hands each constant to the
 * per-product switches for whatever it needs to show or compute. Each count must stay equal to the
 * number of explicit cases in its paired index method, because an out-of-range position does not
 * fail but quietly returns a default constant. The only shared state read is
 * StaticData.appContext, used for country names. Every switch on an enum argument throws
 * NullPointerException when that argument is null, as Java enum switches do.
 */
package com.solsaren.ideacolor.davincii;

import android.graphics.Color;
import android.util.Log;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.calculator.CalculatorCategory;
import com.solsaren.ideacolor.calculator.CalculatorProduct;
import com.solsaren.ideacolor.calculator.CalculatorProductCountry;

/**
 * All members are static and there are no fields, so the class is used only through its static
 * methods and every answer comes straight from a fixed switch with no caching or mutable state.
 */
public class IDCCalculatorProduct {

    /**
     * Resolves the country's string resource through StaticData.appContext and then passes that
     * already-resolved text through the localization helper with a null comment, so the context
     * must be available before the first call because every branch dereferences it. Country order
     * here matches countryAtIndex, which makes countryAtIndex plus this method enough to label a
     * country list.
     */
    public static String localizedNameForCountry(CalculatorProductCountry productCountry) {
        switch (productCountry) {
            case CalculatorProductCountryThai:
                return __NSLocalizedString__(StaticData.appContext.getString(R.string.country_thai), null);
            case CalculatorProductCountryLoas:
                return __NSLocalizedString__(StaticData.appContext.getString(R.string.country_loas), null);
            case CalculatorProductCountryMyanmar:
                return __NSLocalizedString__(StaticData.appContext.getString(R.string.country_myanmar), null);
            case CalculatorProductCountryCambodia:
                return __NSLocalizedString__(StaticData.appContext.getString(R.string.country_cambodia), null);
            case CalculatorProductCountryVietnam:
                return __NSLocalizedString__(StaticData.appContext.getString(R.string.country_vietnam), null);
            case CalculatorProductCountryMalaysia:
                return __NSLocalizedString__(StaticData.appContext.getString(R.string.country_malaysia), null);
            case CalculatorProductCountryIndia:
                return __NSLocalizedString__(StaticData.appContext.getString(R.string.country_india), null);
            default:
                // Unlisted constants reuse the Thai resource, so their output cannot be told apart
                // from that of the first case.
                return __NSLocalizedString__(StaticData.appContext.getString(R.string.country_thai), null);
        }
    }

    /**
     * Fixed country order for positions 0 to 6 is Thai, Loas, Myanmar, Cambodia, Vietnam,
     * Malaysia, India. Any other position, including negatives, returns the Thai constant, the
     * same as position 0, so a loop over countries must be bounded by numberOfCountries instead of
     * relying on an error. For example countryAtIndex(4) gives the Vietnam constant and
     * countryAtIndex(9) gives the Thai one.
     */
    public static CalculatorProductCountry countryAtIndex(int index) {
        switch (index) {
            case 0:
                return CalculatorProductCountry.CalculatorProductCountryThai;
            case 1:
                return CalculatorProductCountry.CalculatorProductCountryLoas;
            case 2:
                return CalculatorProductCountry.CalculatorProductCountryMyanmar;
            case 3:
                return CalculatorProductCountry.CalculatorProductCountryCambodia;
            case 4:
                return CalculatorProductCountry.CalculatorProductCountryVietnam;
            case 5:
                return CalculatorProductCountry.CalculatorProductCountryMalaysia;
            case 6:
                return CalculatorProductCountry.CalculatorProductCountryIndia;
            // Out-of-range fallback; it hides bad indices rather than signalling them.
            default:
                return CalculatorProductCountry.CalculatorProductCountryThai;
        }

    }

    /**
     * Length of the flat list served by productAtIndex, which has explicit cases for positions 0
     * through 31. Changing this without changing those cases either shows extra slots filled by
     * the default constant or hides real entries at the end.
     */
    public static int numberOfProducts() {
        return 32;
    }

    /**
     * Must equal the seven explicit positions in countryAtIndex; a larger value would list the
     * Thai constant again for every extra slot because of that method's default branch.
     */
    public static int numberOfCountries() {
        return 7;
    }

    /**
     * Flat product order for positions 0 to 31, covering none of the Vietnam-specific constants,
     * which are reachable only through getProductForCountry. Positions 0 to 14 match
     * _interiorProductAtIndex exactly; positions 15 to 17 hold three constants the interior list
     * skips, so positions 18 to 28 here equal interior positions 15 to 25. For example
     * productAtIndex(18) and _interiorProductAtIndex(15) both return
     * CalculatorProductSuperShieldECO.
     */
    public static CalculatorProduct productAtIndex(int index) {
        switch (index) {
            case 0:
                return CalculatorProduct.CalculatorProductTOARoofPaint;
            case 1:
                return CalculatorProduct.CalculatorProductTOAGlipton;
            case 2:
                return CalculatorProduct.CalculatorProductTimberShield;
            case 3:
                return CalculatorProduct.CalculatorProductSuperShield;
            case 4:
                return CalculatorProduct.CalculatorProductSuperShieldDuraclean;
            case 5:
                return CalculatorProduct.CalculatorProductTOA_THOAI_MAI_LUA_CHUI;
            case 6:
                return CalculatorProduct.CalculatorProductUltraPremiumGeneration;
            case 7:
                return CalculatorProduct.CalculatorProductAquaGloss;
            case 8:
                return CalculatorProduct.CalculatorProductFourSeasonSevenInOne;
            case 9:
                return CalculatorProduct.CalculatorProductFourSeasonEmulsion;
            case 10:
                return CalculatorProduct.CalculatorProductFourSeasonFiveInOne;
            case 11:
                return CalculatorProduct.CalculatorProductFourSeasonEnamel;
            case 12:
                return CalculatorProduct.CalculatorProductFourSeason;
            case 13:
                return CalculatorProduct.CalculatorProductFourSeasonMattFinish;
            case 14:
                return CalculatorProduct.CalculatorProductFourSeasonSatinGLO;
            case 15:
                return CalculatorProduct.CalculatorProductFourSeasonTropicShield;
            case 16:
                return CalculatorProduct.CalculatorProductFourSeasonTopSilk;
            case 17:
                return CalculatorProduct.CalculatorProductFourSeasonTopMatt;
            case 18:
                return CalculatorProduct.CalculatorProductSuperShieldECO;
            case 19:
                return CalculatorProduct.CalculatorProductShieldOneNanoClean;
            case 20:
                return CalculatorProduct.CalculatorProductExtraShield;
            case 21:
                return CalculatorProduct.CalculatorProductNoteAndClean;
            case 22:
                return CalculatorProduct.CalculatorProductIndustrialLacquer;
            case 23:
                return CalculatorProduct.CalculatorProductShieldOneNanoSilicone;
            case 24:
                return CalculatorProduct.CalculatorProductNanoClean;
            case 25:
                return CalculatorProduct.CalculatorProductNanoShield;
            case 26:
                return CalculatorProduct.CalculatorProductMalaysia4Seasons;
            case 27:
                return CalculatorProduct.CalculatorProductMalaysiaAdvanceCoat;
            case 28:
                return CalculatorProduct.CalculatorProductMalaysiaSuperTechGold;
            case 29:
                return CalculatorProduct.CalculatorProductTOARoofPaint;
            case 30:
                return CalculatorProduct.CalculatorProductThaitone;
            case 31:
                return CalculatorProduct.CalculatorProductTOALoft;
            // Negative or too-large positions return the index-0 constant.
            default:
                return CalculatorProduct.CalculatorProductTOARoofPaint;
        }
    }

    /**
     * Returns an asset-style name per product, written only in lowercase letters, digits and
     * underscores. There is no explicit case for CalculatorProductTOARoofPaint, so it,
     * CalculatorProductNone and any unlisted constant all reach the default literal. Five Vietnam
     * constants return exactly the literal of an earlier non-Vietnam constant, so they share
     * whatever that name identifies, while the remaining Vietnam constants have names of their own
     * starting with "vietnam_".
     */
    public static String resourceNameForProduct(CalculatorProduct product) {
        switch (product) {
            case CalculatorProductTOAGlipton:
                return "toaglipton";
            case CalculatorProductTimberShield:
                return "timbershield";
            case CalculatorProductSuperShield:
                return "supershield";
            case CalculatorProductSuperShieldDuraclean:
                return "supershieldduraclean";
            case CalculatorProductTOA_THOAI_MAI_LUA_CHUI:
                return "toa_thoai_mai_lua_chui";
            case CalculatorProductUltraPremiumGeneration:
                return "ultrapremiumgeneration";
            case CalculatorProductAquaGloss:
                return "aquagloss";
            case CalculatorProductFourSeasonSevenInOne:
                return "fourseasonseveninone";
            case CalculatorProductFourSeasonEmulsion:
                return "fourseasonemulsion";
            case CalculatorProductFourSeasonFiveInOne:
                return "fourseasonfiveinone";
            case CalculatorProductFourSeasonEnamel:
                return "fourseasonenamel";
            case CalculatorProductFourSeason:
                return "fourseason";
            case CalculatorProductFourSeasonMattFinish:
                return "fourseasonmattfinish";
            case CalculatorProductFourSeasonSatinGLO:
                return "fourseasonsatinglo";
            case CalculatorProductFourSeasonTropicShield:
                return "fourseasontropicshield";
            case CalculatorProductFourSeasonTopSilk:
                return "fourseasontopsilk";
            case CalculatorProductFourSeasonTopMatt:
                return "fourseasontopmatt";
            case CalculatorProductSuperShieldECO:
                return "supershieldeco";
            case CalculatorProductShieldOneNanoClean:
                return "shieldonenanoclean";
            case CalculatorProductExtraShield:
                return "extrashield";
            case CalculatorProductNoteAndClean:
                return "noteandclean";
            case CalculatorProductIndustrialLacquer:
                return "industriallacquer";
            case CalculatorProductShieldOneNanoSilicone:
                return "shieldonenanosilicone";
            case CalculatorProductNanoClean:
                return "nanoclean";
            case CalculatorProductNanoShield:
                return "nanoshield";
            case CalculatorProductMalaysia4Seasons:
                return "malaysia4seasons";
            case CalculatorProductMalaysiaSuperTechGold:
                return "malaysiasupertechgold";
            case CalculatorProductMalaysiaAdvanceCoat:
                return "malaysiaadvancecoat";
            case CalculatorProductThaitone:
                return "thaitone";
            case CalculatorProductTOALoft:
                return "toaloft";
            // This and the next case reuse the literals of CalculatorProductFourSeason and
            // CalculatorProductSuperShieldDuraclean, so each pair resolves to one shared name.
            case CalculatorProductVietnamTOA4Seasons:
                return "fourseason";
            case CalculatorProductVietnamDuraclean:
                return "supershieldduraclean";
            // From here the Vietnam constants get their own "vietnam_" literals, except the
            // SuperShield, THOAI MAI and 7in1 variants below, which again reuse earlier literals.
            case CalculatorProductVietnamDuracleanAPlus:
                return "vietnam_duraclean_a_plus";
            case CalculatorProductVietnamHomeCote:
                return "vietnam_homecote";
            case CalculatorProductVietnamTOANano:
                return "vietnam_nano";
            case CalculatorProductVietnamNittoExtra:
                return "vietnam_nitto_extra";
            // Shares "supershield" with CalculatorProductSuperShield above.
            case CalculatorProductVietnamSuperShield:
                return "supershield";
            case CalculatorProductVietnamSuperTechPro:
                return "vietnam_supertech_pro";
            // Shares its literal with CalculatorProductTOA_THOAI_MAI_LUA_CHUI even though the two
            // constant names differ in one word.
            case CalculatorProductVietnamTOA_THOAI_MAI_LAU_CHUI:
                return "toa_thoai_mai_lua_chui";
            // Shares "fourseasonseveninone" with CalculatorProductFourSeasonSevenInOne.
            case CalculatorProductVietnamTOA7in1:
                return "fourseasonseveninone";
            case CalculatorProductVietnamSonThomCongNghiepTOA:
                return "vietnam_sonthomcongnghiep";
            case CalculatorProductVietnamSonXitKOBE:
                return "vietnam_sonxitkobe";
            case CalculatorProductVietnamSonXitWin:
                return "vietnam_sonxitwin";
            default:
                // Reached by the roof-paint constant, which has no case of its own, and by every
                // constant not named above.
                return "toaroofpaint";
        }

    }

    /**
     * Covers the same constants as resourceNameForProduct but returns mixed-case names with
     * hyphens and digits, so neither method can be derived from the other by a case change; for
     * example CalculatorProductFourSeasonSevenInOne gives "7in1" here and "fourseasonseveninone"
     * there. Unlike that method, each Vietnam constant here gets its own distinct literal prefixed
     * "Vietnam-". The roof-paint constant again has no case and takes the default.
     */
    public static String libraryNameForProduct(CalculatorProduct product) {
        switch (product) {
            case CalculatorProductTOAGlipton:
                return "TOAGlipton";
            case CalculatorProductTimberShield:
                return "TimberShield";
            case CalculatorProductSuperShield:
                return "SuperShield";
            case CalculatorProductSuperShieldDuraclean:
                return "SuperShieldDuraclean";
            case CalculatorProductTOA_THOAI_MAI_LUA_CHUI:
                return "TOA-THOAI-MAI-LUA-CHUI";
            case CalculatorProductUltraPremiumGeneration:
                return "UltraPremiumGeneration";
            case CalculatorProductAquaGloss:
                return "AquaGloss";
            // Several four-season names here start with a digit rather than a word, unlike their
            // lowercase counterparts in resourceNameForProduct.
            case CalculatorProductFourSeasonSevenInOne:
                return "7in1";
            case CalculatorProductFourSeasonEmulsion:
                return "4SeasonsEmulsion";
            case CalculatorProductFourSeasonFiveInOne:
                return "4Seasons5in1";
            case CalculatorProductFourSeasonEnamel:
                return "4SeasonsEnamel";
            case CalculatorProductFourSeason:
                return "4Seasons";
            case CalculatorProductFourSeasonMattFinish:
                return "4SeasonsMattFinish";
            case CalculatorProductFourSeasonSatinGLO:
                return "4SeasonsSatinGLO";
            case CalculatorProductFourSeasonTropicShield:
                return "4SeasonsTropicShield";
            case CalculatorProductFourSeasonTopSilk:
                return "4SeasonsTopSilk";
            case CalculatorProductFourSeasonTopMatt:
                return "4SeasonsTopMatt";
            case CalculatorProductSuperShieldECO:
                return "SuperShieldECO";
            case CalculatorProductShieldOneNanoClean:
                return "Shield1NanoClean";
            case CalculatorProductExtraShield:
                return "ExtraShield";
            case CalculatorProductNoteAndClean:
                return "NoteAndClean";
            case CalculatorProductIndustrialLacquer:
                return "IndustrialLacquer";
            case CalculatorProductShieldOneNanoSilicone:
                return "Shield1NanoSilicone";
            case CalculatorProductNanoClean:
                return "NanoClean";
            case CalculatorProductNanoShield:
                return "NanoShield";
            case CalculatorProductMalaysia4Seasons:
                return "Malaysia-4seasons";
            case CalculatorProductMalaysiaSuperTechGold:
                return "Malaysia-SupertechGold";
            case CalculatorProductMalaysiaAdvanceCoat:
                return "Malaysia-AdvanceCoat";
            case CalculatorProductThaitone:
                return "Thaitone";
            case CalculatorProductTOALoft:
                return "TOALoft";
            // Each Vietnam constant from here on has a unique literal, including those that share
            // an asset-style name in resourceNameForProduct.
            case CalculatorProductVietnamTOA4Seasons:
                return "Vietnam-4seasons";
            case CalculatorProductVietnamDuraclean:
                return "Vietnam-Duraclean";
            case CalculatorProductVietnamDuracleanAPlus:
                return "Vietnam-Duraclean-a-plus";
            case CalculatorProductVietnamHomeCote:
                return "Vietnam-Homecote";
            case CalculatorProductVietnamTOANano:
                return "Vietnam-Nano";
            case CalculatorProductVietnamNittoExtra:
                return "Vietnam-Nitto-extra";
            case CalculatorProductVietnamSuperShield:
                return "Vietnam-Supershield";
            case CalculatorProductVietnamSuperTechPro:
                return "Vietnam-Supertech-pro";
            case CalculatorProductVietnamTOA_THOAI_MAI_LAU_CHUI:
                return "Vietnam-Thoai-mai-lau-chui";
            case CalculatorProductVietnamTOA7in1:
                return "Vietnam-TOA-7in1";
            case CalculatorProductVietnamSonThomCongNghiepTOA:
                return "Vietnam-Son-thom-cong-nghiep-toa";
            case CalculatorProductVietnamSonXitKOBE:
                return "Vietnam-Son-xit-kobe";
            case CalculatorProductVietnamSonXitWin:
                return "Vietnam-Son-xit-win";
            default:
                // Also returned for CalculatorProductNone and any constant not listed.
                return "TOARoofPaint";
        }

    }

    /**
     * Passes an English literal as the lookup text to the localization helper and returns its
     * result, always with a null comment. No string resource is read here, so, unlike the country
     * names, this does not touch the application context. Some constants pass identical text:
     * CalculatorProductFourSeason and CalculatorProductMalaysia4Seasons both pass "4 Seasons", and
     * the first case passes the same literal as the default.
     */
    public static String localizedNameForProduct(CalculatorProduct product) {
        switch (product) {
            case CalculatorProductTOARoofPaint:
                return __NSLocalizedString__("TOA Roof Paint", null);
            case CalculatorProductTOAGlipton:
                return __NSLocalizedString__("TOA Glipton", null);
            case CalculatorProductTimberShield:
                return __NSLocalizedString__("SuperShield TimberShield", null);
            case CalculatorProductSuperShield:
                return __NSLocalizedString__("SuperShield", null);
            case CalculatorProductSuperShieldDuraclean:
                return __NSLocalizedString__("SuperShield Duraclean", null);
            case CalculatorProductTOA_THOAI_MAI_LUA_CHUI:
                return __NSLocalizedString__("TOA THOAI MAI LUA CHUI", null);
            case CalculatorProductUltraPremiumGeneration:
                return __NSLocalizedString__("TOA Ultra Premium Generation", null);
            case CalculatorProductAquaGloss:
                return __NSLocalizedString__("Aqua Gloss", null);
            case CalculatorProductFourSeasonSevenInOne:
                return __NSLocalizedString__("4 Seasons 7in1", null);
            case CalculatorProductFourSeasonEmulsion:
                return __NSLocalizedString__("4 Seasons Emulsion", null);
            case CalculatorProductFourSeasonFiveInOne:
                return __NSLocalizedString__("4 Seasons 5in1", null);
            case CalculatorProductFourSeasonEnamel:
                return __NSLocalizedString__("4 Seasons Enamel", null);
            case CalculatorProductFourSeason:
                return __NSLocalizedString__("4 Seasons", null);
            case CalculatorProductFourSeasonMattFinish:
                return __NSLocalizedString__("4 Seasons Matt Finish", null);
            case CalculatorProductFourSeasonSatinGLO:
                return __NSLocalizedString__("4 Seasons Satin GLO", null);
            case CalculatorProductFourSeasonTropicShield:
                return __NSLocalizedString__("TOA 4 Seasons Tropic Shield", null);
            case CalculatorProductFourSeasonTopSilk:
                return __NSLocalizedString__("TOA 4 Seasons Top SILK", null);
            case CalculatorProductFourSeasonTopMatt:
                return __NSLocalizedString__("TOA 4 Seasons Top MATT", null);
            case CalculatorProductSuperShieldECO:
                return __NSLocalizedString__("SuperShield ECO", null);
            case CalculatorProductShieldOneNanoClean:
                return __NSLocalizedString__("TOA Shield 1 Nano Clean", null);
            case CalculatorProductExtraShield:
                return __NSLocalizedString__("Extra Shield", null);
            case CalculatorProductNoteAndClean:
                return __NSLocalizedString__("TOA Note and Clean", null);
            case CalculatorProductIndustrialLacquer:
                return __NSLocalizedString__("Industrial Lacquer", null);
            case CalculatorProductShieldOneNanoSilicone:
                return __NSLocalizedString__("TOA Shield 1 Nano Silicone", null);
            case CalculatorProductNanoClean:
                return __NSLocalizedString__("TOA Nano Clean", null);
            case CalculatorProductNanoShield:
                return __NSLocalizedString__("TOA Nano Shield", null);
            // Same text as the CalculatorProductFourSeason case, so both constants show the same
            // name.
            case CalculatorProductMalaysia4Seasons:
                return __NSLocalizedString__("4 Seasons", null);
            case CalculatorProductMalaysiaSuperTechGold:
                return __NSLocalizedString__("Super Tech", null);
            case CalculatorProductMalaysiaAdvanceCoat:
                return __NSLocalizedString__("Advance Coat", null);
            case CalculatorProductThaitone:
                return __NSLocalizedString__("THAITONE COLOR", null);
            case CalculatorProductTOALoft:
                return __NSLocalizedString__("TOA Loft", null);
            // Vietnam constants pass their own literals here, several of which differ only in
            // capitalisation from earlier ones, such as "Supershield" against "SuperShield".
            case CalculatorProductVietnamTOA4Seasons:
                return __NSLocalizedString__("TOA 4 Seasons", null);
            case CalculatorProductVietnamDuraclean:
                return __NSLocalizedString__("Supershield Duraclean", null);
            case CalculatorProductVietnamDuracleanAPlus:
                return __NSLocalizedString__("Supershield Duraclean A+", null);
            case CalculatorProductVietnamHomeCote:
                return __NSLocalizedString__("Homecote", null);
            case CalculatorProductVietnamTOANano:
                return __NSLocalizedString__("Nano", null);
            case CalculatorProductVietnamNittoExtra:
                return __NSLocalizedString__("Nitto Extra", null);
            case CalculatorProductVietnamSuperShield:
                return __NSLocalizedString__("Supershield", null);
            case CalculatorProductVietnamSuperTechPro:
                return __NSLocalizedString__("Super Tech Pro", null);
            case CalculatorProductVietnamTOA_THOAI_MAI_LAU_CHUI:
                return __NSLocalizedString__("TOA THOAI MAI LAU CHUI", null);
            case CalculatorProductVietnamTOA7in1:
                return __NSLocalizedString__("TOA 7in1", null);
            case CalculatorProductVietnamSonThomCongNghiepTOA:
                return __NSLocalizedString__("Son thom cong nghiep", null);
            case CalculatorProductVietnamSonXitKOBE:
                return __NSLocalizedString__("Son xit KOBE", null);
            case CalculatorProductVietnamSonXitWin:
                return __NSLocalizedString__("Son xit Win", null);
            default:
                // Repeats the first case's literal, so CalculatorProductNone and unlisted
                // constants display like the first constant.
                return __NSLocalizedString__("TOA Roof Paint", null);
        }
    }

    /**
     * Returns an R.string id rather than text, so a caller needs a Context to turn it into a
     * string. CalculatorProductSuperShield has no case and reaches the default id, which
     * CalculatorProductNone and any unlisted constant also receive.
     * CalculatorProductVietnamDuraclean and CalculatorProductVietnamSuperShield share an
     * asset-style literal with other constants in resourceNameForProduct but each has a
     * description id of its own here.
     */
    public static
    int localizedDescriptionForProduct(CalculatorProduct product) {
        switch (product) {
            case CalculatorProductTOARoofPaint:
                return R.string.product_description_toaroofpaint;
            case CalculatorProductTOAGlipton:
                return R.string.product_description_toaglipton;
            case CalculatorProductTimberShield:
                return R.string.product_description_timbershield;
            case CalculatorProductSuperShieldDuraclean:
                return R.string.product_description_supershieldduraclean;
            case CalculatorProductTOA_THOAI_MAI_LUA_CHUI:
                return R.string.product_description_toa_thoai_mai_lua_chui;
            case CalculatorProductUltraPremiumGeneration:
                return R.string.product_description_ultrapremiumgeneration;
            case CalculatorProductAquaGloss:
                return R.string.product_description_aquagloss;
            case CalculatorProductFourSeasonSevenInOne:
                return R.string.product_description_fourseasonseveninone;
            case CalculatorProductFourSeasonEmulsion:
                return R.string.product_description_fourseasonemulsion;
            case CalculatorProductFourSeasonFiveInOne:
                return R.string.product_description_fourseasonfiveinone;
            case CalculatorProductFourSeasonEnamel:
                return R.string.product_description_fourseasonenamel;
            case CalculatorProductFourSeason:
                return R.string.product_description_fourseason;
            case CalculatorProductFourSeasonMattFinish:
                return R.string.product_description_fourseasonmattfinish;
            case CalculatorProductFourSeasonSatinGLO:
                return R.string.product_description_fourseasonsatinglo;
            case CalculatorProductFourSeasonTropicShield:
                return R.string.product_description_fourseasontropicshield;
            case CalculatorProductFourSeasonTopSilk:
                return R.string.product_description_fourseasontopsilk;
            case CalculatorProductFourSeasonTopMatt:
                return R.string.product_description_fourseasontopmatt;
            case CalculatorProductSuperShieldECO:
                return R.string.product_description_supershieldeco;
            case CalculatorProductShieldOneNanoClean:
                return R.string.product_description_shieldonenanoclean;
            case CalculatorProductExtraShield:
                return R.string.product_description_extrashield;
            case CalculatorProductNoteAndClean:
                return R.string.product_description_noteandclean;
            case CalculatorProductIndustrialLacquer:
                return R.string.product_description_industriallacquer;
            case CalculatorProductShieldOneNanoSilicone:
                return R.string.product_description_shieldonenanosilicone;
            case CalculatorProductNanoClean:
                return R.string.product_description_nanoclean;
            case CalculatorProductNanoShield:
                return R.string.product_description_nanoshield;
            case CalculatorProductMalaysia4Seasons:
                return R.string.product_description_malaysia4seasons;
            case CalculatorProductMalaysiaSuperTechGold:
                return R.string.product_description_malaysiasupertechgold;
            case CalculatorProductMalaysiaAdvanceCoat:
                return R.string.product_description_malaysiaadvancecoat;
            case CalculatorProductThaitone:
                return R.string.product_description_thaitone;
            case CalculatorProductTOALoft:
                return R.string.product_description_toaloft;
            case CalculatorProductVietnamTOA4Seasons:
                return R.string.product_description_vietnam_4seasons;
            case CalculatorProductVietnamDuraclean:
                return R.string.product_description_vietnam_duraclean;
            case CalculatorProductVietnamDuracleanAPlus:
                return R.string.product_description_vietnam_duraclean_a_plus;
            case CalculatorProductVietnamHomeCote:
                return R.string.product_description_vietnam_homecote;
            case CalculatorProductVietnamTOANano:
                return R.string.product_description_vietnam_nano;
            case CalculatorProductVietnamNittoExtra:
                return R.string.product_description_vietnam_nitto_extra;
            case CalculatorProductVietnamSuperShield:
                return R.string.product_description_vietnam_supershield;
            case CalculatorProductVietnamSuperTechPro:
                return R.string.product_description_vietnam_supertech_pro;
            case CalculatorProductVietnamTOA_THOAI_MAI_LAU_CHUI:
                return R.string.product_description_vietnam_thoai_mai_lau_chui;
            case CalculatorProductVietnamTOA7in1:
                return R.string.product_description_vietnam_toa_7in1;
            case CalculatorProductVietnamSonThomCongNghiepTOA:
                return R.string.product_description_vietnam_son_thom_cong_nghiep_toa;
            case CalculatorProductVietnamSonXitKOBE:
                return R.string.product_description_vietnam_son_xit_kobe;
            case CalculatorProductVietnamSonXitWin:
                return R.string.product_description_vietnam_son_xit_win;
            default:
                // The default id is the only one any CalculatorProductSuperShield lookup receives,
                // since that constant has no explicit case.
                return R.string.product_description_supershield;
        }
    }

    /**
     * Picks a fill color by product group and packs it into an ARGB int through __getUIColor__.
     * The first seven flat-list constants get 0xFF000099, CalculatorProductAquaGloss and
     * CalculatorProductFourSeasonSevenInOne get 0xFF009900, the four-season constants from
     * Emulsion through TopMatt get 0xFF990000, and the other listed products get 0xFFFF9900. Only
     * Thaitone has a mix of its own. Worked example: 0.6f times 255 truncates to 153, which is
     * 0x99.
     */
    public static int backgroundColorForProduct(CalculatorProduct product) {
        switch (product) {
            case CalculatorProductTOARoofPaint:
                return __getUIColor__(0.0f, 0.0f, 0.6f, 1.0f);
            case CalculatorProductTOAGlipton:
                return __getUIColor__(0.0f, 0.0f, 0.6f, 1.0f);
            case CalculatorProductTimberShield:
                return __getUIColor__(0.0f, 0.0f, 0.6f, 1.0f);
            case CalculatorProductSuperShield:
                return __getUIColor__(0.0f, 0.0f, 0.6f, 1.0f);
            case CalculatorProductSuperShieldDuraclean:
                return __getUIColor__(0.0f, 0.0f, 0.6f, 1.0f);
            case CalculatorProductTOA_THOAI_MAI_LUA_CHUI:
                return __getUIColor__(0.0f, 0.0f, 0.6f, 1.0f);
            case CalculatorProductUltraPremiumGeneration:
                return __getUIColor__(0.0f, 0.0f, 0.6f, 1.0f);
            case CalculatorProductAquaGloss:
                // Green group: (0, 153, 0) opaque.
                return __getUIColor__(0.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductFourSeasonSevenInOne:
                return __getUIColor__(0.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductFourSeasonEmulsion:
                // Red group starts here and runs through CalculatorProductFourSeasonTopMatt, all
                // (153, 0, 0) opaque.
                return __getUIColor__(0.6f, 0.0f, 0.0f, 1.0f);
            case CalculatorProductFourSeasonFiveInOne:
                return __getUIColor__(0.6f, 0.0f, 0.0f, 1.0f);
            case CalculatorProductFourSeasonEnamel:
                return __getUIColor__(0.6f, 0.0f, 0.0f, 1.0f);
            case CalculatorProductFourSeason:
                return __getUIColor__(0.6f, 0.0f, 0.0f, 1.0f);
            case CalculatorProductFourSeasonMattFinish:
                return __getUIColor__(0.6f, 0.0f, 0.0f, 1.0f);
            case CalculatorProductFourSeasonSatinGLO:
                return __getUIColor__(0.6f, 0.0f, 0.0f, 1.0f);
            case CalculatorProductFourSeasonTropicShield:
                return __getUIColor__(0.6f, 0.0f, 0.0f, 1.0f);
            case CalculatorProductFourSeasonTopSilk:
                return __getUIColor__(0.6f, 0.0f, 0.0f, 1.0f);
            case CalculatorProductFourSeasonTopMatt:
                return __getUIColor__(0.6f, 0.0f, 0.0f, 1.0f);
            case CalculatorProductSuperShieldECO:
                // Orange group: red 1.0f becomes 255 and green 0.6f becomes 153, giving
                // 0xFFFF9900; CalculatorProductTOALoft below joins this group.
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductShieldOneNanoClean:
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductExtraShield:
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductNoteAndClean:
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductIndustrialLacquer:
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductShieldOneNanoSilicone:
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductNanoClean:
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductNanoShield:
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductMalaysia4Seasons:
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductMalaysiaSuperTechGold:
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductMalaysiaAdvanceCoat:
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            case CalculatorProductThaitone:
                // Each 8-bit channel is divided by 255 so __getUIColor__ can multiply it back;
                // that multiplication is truncated, not rounded, so a float product that lands a
                // hair under a whole number comes out one lower.
                return __getUIColor__(197.0f / 255.0f, 26.0f / 255.0f, 27.0f / 255.0f, 1.0f);
            case CalculatorProductTOALoft:
                return __getUIColor__(1.0f, 0.6f, 0.0f, 1.0f);
            default:
                // No Vietnam constant is listed, so all of them, along with CalculatorProductNone,
                // take this value, the same as the first group.
                return __getUIColor__(0.0f, 0.0f, 0.6f, 1.0f);
        }
    }

    /**
     * Every branch, including the default, returns opaque white, 1.0f per channel becoming 255 and
     * packing to 0xFFFFFFFF. The result therefore does not depend on which constant is passed,
     * though a null argument still throws at the switch.
     */
    public static int textColorForProduct(CalculatorProduct product) {
        switch (product) {
            case CalculatorProductTOARoofPaint:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductTOAGlipton:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductTimberShield:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductSuperShield:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductSuperShieldDuraclean:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductTOA_THOAI_MAI_LUA_CHUI:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductUltraPremiumGeneration:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductAquaGloss:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductFourSeasonSevenInOne:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductFourSeasonEmulsion:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductFourSeasonFiveInOne:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductFourSeasonEnamel:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductFourSeason:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductFourSeasonMattFinish:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductFourSeasonSatinGLO:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductFourSeasonTropicShield:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductFourSeasonTopSilk:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductFourSeasonTopMatt:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductSuperShieldECO:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductShieldOneNanoClean:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductExtraShield:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductNoteAndClean:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductIndustrialLacquer:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductShieldOneNanoSilicone:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductNanoClean:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductNanoShield:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductMalaysia4Seasons:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductMalaysiaSuperTechGold:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductMalaysiaAdvanceCoat:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductThaitone:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            case CalculatorProductTOALoft:
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
            default:
                // Reached by Vietnam constants and CalculatorProductNone, with the same white as
                // every case above.
                return __getUIColor__(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * Every branch returns the same pale yellow: 1.0f gives 255 for red and green and 0.8f times
     * 255 truncates to 204 for blue, so each call yields 0xFFFFFFCC whatever constant is passed. A
     * new product needs no case to get this color.
     */
    public static int buttonColorForProduct(CalculatorProduct product) {
        switch (product) {
            case CalculatorProductTOARoofPaint:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductTOAGlipton:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductTimberShield:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductSuperShield:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductSuperShieldDuraclean:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductTOA_THOAI_MAI_LUA_CHUI:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductUltraPremiumGeneration:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductAquaGloss:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductFourSeasonSevenInOne:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductFourSeasonEmulsion:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductFourSeasonFiveInOne:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductFourSeasonEnamel:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductFourSeason:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductFourSeasonMattFinish:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductFourSeasonSatinGLO:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductFourSeasonTropicShield:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductFourSeasonTopSilk:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductFourSeasonTopMatt:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductSuperShieldECO:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductShieldOneNanoClean:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductExtraShield:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductNoteAndClean:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductIndustrialLacquer:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductShieldOneNanoSilicone:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductNanoClean:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductNanoShield:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductMalaysia4Seasons:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductMalaysiaSuperTechGold:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductMalaysiaAdvanceCoat:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductThaitone:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            case CalculatorProductTOALoft:
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
            default:
                // Same value as all explicit cases, so constants outside the list look identical
                // to listed ones.
                return __getUIColor__(1.0f, 1.0f, 0.8f, 1.0f);
        }
    }

    /**
     * Returns the per-product paint coverage value as a plain double with no unit conversion.
     * Grouped case labels fall through to one shared return, so CalculatorProductSuperShield and
     * CalculatorProductSuperShieldDuraclean both give 35.5, and CalculatorProductFourSeason,
     * MattFinish and SatinGLO all give 30.0. Several products have a different value in
     * primerAreaPerGallonForProduct, so the two tables must be edited separately.
     */
    public static double paintAreaPerGallonForProduct(CalculatorProduct product) {
        switch (product) {
            case CalculatorProductTOARoofPaint:
                return 35.0;
            case CalculatorProductTOAGlipton:
                return 52.5;
            case CalculatorProductTimberShield:
                return 37.5;
            case CalculatorProductSuperShield:
               // Fall-through label: no return of its own, so it takes the 35.5 below along with
               // the label above.
               case CalculatorProductSuperShieldDuraclean:
                return 35.5;
            case CalculatorProductTOA_THOAI_MAI_LUA_CHUI:
               case CalculatorProductUltraPremiumGeneration:
                return 30.0;
            case CalculatorProductAquaGloss:
                return 37.5;
            case CalculatorProductFourSeasonSevenInOne:
                return 27.0;
            case CalculatorProductFourSeasonEmulsion:
                return 30.0;
            case CalculatorProductFourSeasonFiveInOne:
                return 37.0;
            case CalculatorProductFourSeasonEnamel:
                return 42.5;
            case CalculatorProductFourSeason:
               case CalculatorProductFourSeasonMattFinish:
               case CalculatorProductFourSeasonSatinGLO:
                return 30.0;
            case CalculatorProductFourSeasonTropicShield:
                // These three are the smallest values in the table and are identical in the primer
                // table.
                return 6.5;
            case CalculatorProductFourSeasonTopSilk:
               case CalculatorProductFourSeasonTopMatt:
                return 7.0;
            case CalculatorProductSuperShieldECO:
                return 32.5;
            case CalculatorProductShieldOneNanoClean:
                // A non-round value; the same constant has 9.53 in the primer table.
                return 13.4;
            case CalculatorProductExtraShield:
                return 35.5;
            case CalculatorProductNoteAndClean:
                return 30.0;
            case CalculatorProductIndustrialLacquer:
                return 45.0;
            case CalculatorProductShieldOneNanoSilicone:
                return 35.5;
            case CalculatorProductNanoClean:
                return 26.0;
            case CalculatorProductNanoShield:
                return 35.0;
            case CalculatorProductMalaysia4Seasons:
                return 30.0;
            case CalculatorProductMalaysiaSuperTechGold:
                return 35.0;
            case CalculatorProductMalaysiaAdvanceCoat:
                return 35.0;
            case CalculatorProductThaitone:
                return 35.0;
            case CalculatorProductTOALoft:
                return 35.0;
            default:
                // Used for every Vietnam constant, CalculatorProductNone and any unlisted
                // constant, and equal to the value of several listed products.
                return 35.0;
        }
    }

    /**
     * Same layout and default as the paint table, but seven products differ: Glipton 47.5 here
     * against 52.5 there, SevenInOne 42.5 against 27.0, FiveInOne 31.0 against 37.0, Enamel 45.0
     * against 42.5, ShieldOneNanoClean 9.53 against 13.4, ExtraShield 42.5 against 35.5, and
     * ShieldOneNanoSilicone 45.0 against 35.5.
     */
    public static double primerAreaPerGallonForProduct(CalculatorProduct product) {
        switch (product) {
            case CalculatorProductTOARoofPaint:
                return 35.0;
            case CalculatorProductTOAGlipton:
                return 47.5;
            case CalculatorProductTimberShield:
                return 37.5;
            case CalculatorProductSuperShield:
               case CalculatorProductSuperShieldDuraclean:
                return 35.5;
            case CalculatorProductTOA_THOAI_MAI_LUA_CHUI:
               case CalculatorProductUltraPremiumGeneration:
                return 30.0;
            case CalculatorProductAquaGloss:
                return 37.5;
            case CalculatorProductFourSeasonSevenInOne:
                // Much higher than the 27.0 this constant has in the paint table.
                return 42.5;
            case CalculatorProductFourSeasonEmulsion:
                return 30.0;
            case CalculatorProductFourSeasonFiveInOne:
                return 31.0;
            case CalculatorProductFourSeasonEnamel:
                return 45.0;
            case CalculatorProductFourSeason:
               case CalculatorProductFourSeasonMattFinish:
               case CalculatorProductFourSeasonSatinGLO:
                return 30.0;
            case CalculatorProductFourSeasonTropicShield:
                return 6.5;
            case CalculatorProductFourSeasonTopSilk:
               case CalculatorProductFourSeasonTopMatt:
                return 7.0;
            case CalculatorProductSuperShieldECO:
                return 32.5;
            case CalculatorProductShieldOneNanoClean:
                return 9.53;
            case CalculatorProductExtraShield:
                return 42.5;
            case CalculatorProductNoteAndClean:
                return 30.0;
            case CalculatorProductIndustrialLacquer:
               // Fall-through groups CalculatorProductShieldOneNanoSilicone with the lacquer at
               // 45.0, a grouping the paint table does not have.
               case CalculatorProductShieldOneNanoSilicone:
                return 45.0;
            case CalculatorProductNanoClean:
                return 26.0;
            case CalculatorProductNanoShield:
                return 35.0;
            case CalculatorProductMalaysia4Seasons:
                return 30.0;
            case CalculatorProductMalaysiaSuperTechGold:
                return 35.0;
            case CalculatorProductMalaysiaAdvanceCoat:
                return 35.0;
            case CalculatorProductThaitone:
                return 35.0;
            case CalculatorProductTOALoft:
                return 35.0;
            default:
                // Same 35.0 default as the paint table, so unlisted constants get equal paint and
                // primer values.
                return 35.0;
        }
    }

    /**
     * Count paired with getProductForCategory: 19 matches explicit positions 0 to 18 in
     * _exteriorProductAtIndex, and 27 matches positions 0 to 26 in _interiorProductAtIndex, which
     * serves every category other than CalculatorCategoryExterior. Adding or removing an entry in
     * either list means changing the number here too.
     */
    public static int numberOfProductsForCategory(CalculatorCategory category) {
        switch (category) {
            case CalculatorCategoryExterior:
                return 19;
            default:
                return 27;
        }
    }

    /**
     * Sends only CalculatorCategoryExterior to the exterior list and every other category to the
     * interior list. The index is not range-checked here; an out-of-range value reaches each
     * list's default branch.
     */
    public static CalculatorProduct getProductForCategory(CalculatorCategory caregory, int productIndex) {
        switch (caregory) {
            case CalculatorCategoryExterior:
                return _exteriorProductAtIndex(productIndex);
            default:
                return _interiorProductAtIndex(productIndex);
        }
    }

    /**
     * Per-country list length paired with getProductForCountry: 16, 10, 13 and 12 equal the
     * explicit cases in the Thai, Loas/Myanmar/Cambodia, Vietnam and Malaysia lists. India returns
     * 0, so a caller bounded by this count asks for no products, even though getProductForCountry
     * would answer India from the Thai list. The default 14 is reached only by a constant not
     * named here.
     */
    public static int numberOfProductsForCountry(CalculatorProductCountry country) {
        switch (country) {
            case CalculatorProductCountryThai:
                return 16;
            case CalculatorProductCountryLoas:
               // Three countries share one count because their three index methods hold the same
               // ten entries.
               case CalculatorProductCountryMyanmar:
               case CalculatorProductCountryCambodia:
                return 10;
            case CalculatorProductCountryVietnam:
                return 13;
            case CalculatorProductCountryMalaysia:
                return 12;
            case CalculatorProductCountryIndia:
                return 0;
            default:
                return 14;
        }
    }

    /**
     * Routes each country to its own positional list; India and any unlisted country fall to the
     * Thai list. Only the Malaysia branch logs, writing the chosen constant at info level on every
     * call. _MalaysiaProductAtIndex returns CalculatorProductNone rather than null for a bad
     * index, so the toString call below always has a constant to print.
     */
    public static CalculatorProduct getProductForCountry(CalculatorProductCountry productCountry, int productIndex) {
        switch (productCountry) {
            case CalculatorProductCountryThai:
                return _ThaiProductAtIndex(productIndex);
            case CalculatorProductCountryLoas:
                return _LoasProductAtIndex(productIndex);
            case CalculatorProductCountryMyanmar:
                return _MyanmarProductAtIndex(productIndex);
            case CalculatorProductCountryCambodia:
                return _CambodiaProductAtIndex(productIndex);
            case CalculatorProductCountryVietnam:
                return _VietnamProductAtIndex(productIndex);
            case CalculatorProductCountryMalaysia:
                // A Malaysia lookup logs twice per call: once inside _MalaysiaProductAtIndex with
                // the index, then here with the result.
                CalculatorProduct product = _MalaysiaProductAtIndex(productIndex);
                Log.i("IDCCalculatorProduct", "get malaysia product:" + product.toString());
                return product;

            default:
                // India takes this branch, so its products would come from the Thai list if a
                // caller ignored the zero count.
                return _ThaiProductAtIndex(productIndex);
        }
    }

    /**
     * Interior list of 27 positions in flat-list order, but without
     * CalculatorProductFourSeasonTropicShield, TopSilk, TopMatt and TOALoft. It ends with
     * CalculatorProductThaitone at 26. Out-of-range positions return the index-0 constant.
     */
    public static CalculatorProduct _interiorProductAtIndex(int index) {
        switch (index) {
            case 0:
                return CalculatorProduct.CalculatorProductTOARoofPaint;
            case 1:
                return CalculatorProduct.CalculatorProductTOAGlipton;
            case 2:
                return CalculatorProduct.CalculatorProductTimberShield;
            case 3:
                return CalculatorProduct.CalculatorProductSuperShield;
            case 4:
                return CalculatorProduct.CalculatorProductSuperShieldDuraclean;
            case 5:
                return CalculatorProduct.CalculatorProductTOA_THOAI_MAI_LUA_CHUI;
            case 6:
                return CalculatorProduct.CalculatorProductUltraPremiumGeneration;
            case 7:
                return CalculatorProduct.CalculatorProductAquaGloss;
            case 8:
                return CalculatorProduct.CalculatorProductFourSeasonSevenInOne;
            case 9:
                return CalculatorProduct.CalculatorProductFourSeasonEmulsion;
            case 10:
                return CalculatorProduct.CalculatorProductFourSeasonFiveInOne;
            case 11:
                return CalculatorProduct.CalculatorProductFourSeasonEnamel;
            case 12:
                return CalculatorProduct.CalculatorProductFourSeason;
            case 13:
                return CalculatorProduct.CalculatorProductFourSeasonMattFinish;
            case 14:
                return CalculatorProduct.CalculatorProductFourSeasonSatinGLO;
            case 15:
                return CalculatorProduct.CalculatorProductSuperShieldECO;
            case 16:
                return CalculatorProduct.CalculatorProductShieldOneNanoClean;
            case 17:
                return CalculatorProduct.CalculatorProductExtraShield;
            case 18:
                return CalculatorProduct.CalculatorProductNoteAndClean;
            case 19:
                return CalculatorProduct.CalculatorProductIndustrialLacquer;
            case 20:
                return CalculatorProduct.CalculatorProductShieldOneNanoSilicone;
            case 21:
                return CalculatorProduct.CalculatorProductNanoClean;
            case 22:
                return CalculatorProduct.CalculatorProductNanoShield;
            case 23:
                return CalculatorProduct.CalculatorProductMalaysia4Seasons;
            case 24:
                return CalculatorProduct.CalculatorProductMalaysiaAdvanceCoat;
            case 25:
                return CalculatorProduct.CalculatorProductMalaysiaSuperTechGold;
            case 26:
                return CalculatorProduct.CalculatorProductThaitone;
            default:
                return CalculatorProduct.CalculatorProductTOARoofPaint;
        }
    }

    /**
     * Exterior list of 19 positions starting at CalculatorProductFourSeasonEmulsion, which is flat
     * position 9, and ending at CalculatorProductTOALoft at 18. Its default returns its own
     * index-0 constant, so index 19 or -1 behaves exactly like 0.
     */
    public static CalculatorProduct _exteriorProductAtIndex(int index) {
        switch (index) {
            case 0:
                return CalculatorProduct.CalculatorProductFourSeasonEmulsion;
            case 1:
                return CalculatorProduct.CalculatorProductFourSeasonFiveInOne;
            case 2:
                return CalculatorProduct.CalculatorProductFourSeasonEnamel;
            case 3:
                return CalculatorProduct.CalculatorProductFourSeason;
            case 4:
                return CalculatorProduct.CalculatorProductFourSeasonMattFinish;
            case 5:
                return CalculatorProduct.CalculatorProductFourSeasonSatinGLO;
            case 6:
                return CalculatorProduct.CalculatorProductSuperShieldECO;
            case 7:
                return CalculatorProduct.CalculatorProductShieldOneNanoClean;
            case 8:
                return CalculatorProduct.CalculatorProductExtraShield;
            case 9:
                return CalculatorProduct.CalculatorProductNoteAndClean;
            case 10:
                return CalculatorProduct.CalculatorProductIndustrialLacquer;
            case 11:
                return CalculatorProduct.CalculatorProductShieldOneNanoSilicone;
            case 12:
                return CalculatorProduct.CalculatorProductNanoClean;
            case 13:
                return CalculatorProduct.CalculatorProductNanoShield;
            case 14:
                return CalculatorProduct.CalculatorProductMalaysia4Seasons;
            case 15:
                return CalculatorProduct.CalculatorProductMalaysiaAdvanceCoat;
            case 16:
                return CalculatorProduct.CalculatorProductMalaysiaSuperTechGold;
            case 17:
                return CalculatorProduct.CalculatorProductThaitone;
            case 18:
                return CalculatorProduct.CalculatorProductTOALoft;
            default:
                return CalculatorProduct.CalculatorProductFourSeasonEmulsion;
        }
    }

    /**
     * Thai list of 16 positions in flat-list order with many entries left out; it keeps
     * CalculatorProductThaitone and CalculatorProductTOALoft at the end. Any position outside 0 to
     * 15 returns the index-0 constant.
     */
    public static CalculatorProduct _ThaiProductAtIndex(int index) {
        switch (index) {
            case 0:
                return CalculatorProduct.CalculatorProductTOARoofPaint;
            case 1:
                return CalculatorProduct.CalculatorProductTOAGlipton;
            case 2:
                return CalculatorProduct.CalculatorProductTimberShield;
            case 3:
                return CalculatorProduct.CalculatorProductSuperShield;
            case 4:
                return CalculatorProduct.CalculatorProductSuperShieldDuraclean;
            case 5:
                return CalculatorProduct.CalculatorProductAquaGloss;
            case 6:
                return CalculatorProduct.CalculatorProductFourSeasonSevenInOne;
            case 7:
                return CalculatorProduct.CalculatorProductFourSeasonFiveInOne;
            case 8:
                return CalculatorProduct.CalculatorProductFourSeasonEnamel;
            case 9:
                return CalculatorProduct.CalculatorProductFourSeason;
            case 10:
                return CalculatorProduct.CalculatorProductExtraShield;
            case 11:
                return CalculatorProduct.CalculatorProductNoteAndClean;
            case 12:
                return CalculatorProduct.CalculatorProductIndustrialLacquer;
            case 13:
                return CalculatorProduct.CalculatorProductShieldOneNanoSilicone;
            case 14:
                return CalculatorProduct.CalculatorProductThaitone;
            case 15:
                return CalculatorProduct.CalculatorProductTOALoft;
            default:
                return CalculatorProduct.CalculatorProductTOARoofPaint;
        }
    }

    /**
     * Loas list of ten positions. The Myanmar and Cambodia methods below hold an identical
     * sequence and default, so a change meant for all three countries must be copied into each of
     * them.
     */
    public static CalculatorProduct _LoasProductAtIndex(int index) {
        switch (index) {
            case 0:
                return CalculatorProduct.CalculatorProductTOAGlipton;
            case 1:
                return CalculatorProduct.CalculatorProductTimberShield;
            case 2:
                return CalculatorProduct.CalculatorProductSuperShield;
            case 3:
                return CalculatorProduct.CalculatorProductSuperShieldDuraclean;
            case 4:
                return CalculatorProduct.CalculatorProductFourSeasonSevenInOne;
            case 5:
                return CalculatorProduct.CalculatorProductFourSeasonEmulsion;
            case 6:
                return CalculatorProduct.CalculatorProductFourSeasonEnamel;
            case 7:
                return CalculatorProduct.CalculatorProductShieldOneNanoClean;
            case 8:
                return CalculatorProduct.CalculatorProductIndustrialLacquer;
            case 9:
                return CalculatorProduct.CalculatorProductShieldOneNanoSilicone;
            default:
                // Default repeats position 0.
                return CalculatorProduct.CalculatorProductTOAGlipton;
        }
    }

    /**
     * Same ten entries and default as the Loas list, kept as a separate method.
     */
    public static CalculatorProduct _MyanmarProductAtIndex(int index) {
        switch (index) {
            case 0:
                return CalculatorProduct.CalculatorProductTOAGlipton;
            case 1:
                return CalculatorProduct.CalculatorProductTimberShield;
            case 2:
                return CalculatorProduct.CalculatorProductSuperShield;
            case 3:
                return CalculatorProduct.CalculatorProductSuperShieldDuraclean;
            case 4:
                return CalculatorProduct.CalculatorProductFourSeasonSevenInOne;
            case 5:
                return CalculatorProduct.CalculatorProductFourSeasonEmulsion;
            case 6:
                return CalculatorProduct.CalculatorProductFourSeasonEnamel;
            case 7:
                return CalculatorProduct.CalculatorProductShieldOneNanoClean;
            case 8:
                return CalculatorProduct.CalculatorProductIndustrialLacquer;
            case 9:
                return CalculatorProduct.CalculatorProductShieldOneNanoSilicone;
            default:
                return CalculatorProduct.CalculatorProductTOAGlipton;
        }
    }

    /**
     * Same ten entries and default as the Loas and Myanmar lists.
     */
    public static CalculatorProduct _CambodiaProductAtIndex(int index) {
        switch (index) {
            case 0:
                return CalculatorProduct.CalculatorProductTOAGlipton;
            case 1:
                return CalculatorProduct.CalculatorProductTimberShield;
            case 2:
                return CalculatorProduct.CalculatorProductSuperShield;
            case 3:
                return CalculatorProduct.CalculatorProductSuperShieldDuraclean;
            case 4:
                return CalculatorProduct.CalculatorProductFourSeasonSevenInOne;
            case 5:
                return CalculatorProduct.CalculatorProductFourSeasonEmulsion;
            case 6:
                return CalculatorProduct.CalculatorProductFourSeasonEnamel;
            case 7:
                return CalculatorProduct.CalculatorProductShieldOneNanoClean;
            case 8:
                return CalculatorProduct.CalculatorProductIndustrialLacquer;
            case 9:
                return CalculatorProduct.CalculatorProductShieldOneNanoSilicone;
            default:
                return CalculatorProduct.CalculatorProductTOAGlipton;
        }
    }

    /**
     * Uses only Vietnam-specific constants for positions 0 to 12, ordered differently from the
     * order of their cases in the name and color tables.
     */
    public static CalculatorProduct _VietnamProductAtIndex(int index) {
        switch (index) {
            case 0:
                return CalculatorProduct.CalculatorProductVietnamDuracleanAPlus;
            case 1:
                return CalculatorProduct.CalculatorProductVietnamDuraclean;
            case 2:
                return CalculatorProduct.CalculatorProductVietnamHomeCote;
            case 3:
                return CalculatorProduct.CalculatorProductVietnamNittoExtra;
            case 4:
                return CalculatorProduct.CalculatorProductVietnamSuperShield;
            case 5:
                return CalculatorProduct.CalculatorProductVietnamSuperTechPro;
            case 6:
                return CalculatorProduct.CalculatorProductVietnamTOA4Seasons;
            case 7:
                return CalculatorProduct.CalculatorProductVietnamTOA7in1;
            case 8:
                return CalculatorProduct.CalculatorProductVietnamTOANano;
            case 9:
                return CalculatorProduct.CalculatorProductVietnamTOA_THOAI_MAI_LAU_CHUI;
            case 10:
                return CalculatorProduct.CalculatorProductVietnamSonThomCongNghiepTOA;
            case 11:
                return CalculatorProduct.CalculatorProductVietnamSonXitKOBE;
            case 12:
                return CalculatorProduct.CalculatorProductVietnamSonXitWin;
            default:
                // The out-of-range default is CalculatorProductSuperShield, a constant that does
                // not appear in positions 0 to 12 of this list.
                return CalculatorProduct.CalculatorProductSuperShield;
        }
    }

    /**
     * Malaysia list of twelve positions, ending with CalculatorProductTOAGlipton and
     * CalculatorProductTOARoofPaint at 10 and 11. Unlike the other lists, an out-of-range position
     * returns CalculatorProductNone rather than a real product, so callers that use the result in
     * the per-product tables get each table's default for it.
     */
    public static CalculatorProduct _MalaysiaProductAtIndex(int index) {
        // Logs every call, including out-of-range ones, before the switch runs.
        Log.i("IDCCalculatorProduct", "_MalaysiaProductAtIndex " + index);
        switch (index) {
            case 0:
                return CalculatorProduct.CalculatorProductSuperShield;
            case 1:
                return CalculatorProduct.CalculatorProductSuperShieldDuraclean;
            case 2:
                return CalculatorProduct.CalculatorProductNanoShield;
            case 3:
                return CalculatorProduct.CalculatorProductNanoClean;
            case 4:
                return CalculatorProduct.CalculatorProductFourSeasonTopMatt;
            case 5:
                return CalculatorProduct.CalculatorProductFourSeasonTopSilk;
            case 6:
                return CalculatorProduct.CalculatorProductFourSeasonTropicShield;
            case 7:
                return CalculatorProduct.CalculatorProductMalaysia4Seasons;
            case 8:
                return CalculatorProduct.CalculatorProductMalaysiaAdvanceCoat;
            case 9:
                return CalculatorProduct.CalculatorProductMalaysiaSuperTechGold;
            case 10:
                return CalculatorProduct.CalculatorProductTOAGlipton;
            case 11:
                return CalculatorProduct.CalculatorProductTOARoofPaint;
            default:
                // CalculatorProductNone has no explicit case in any table above, so every
                // per-product method gives it its default value.
                return CalculatorProduct.CalculatorProductNone;
        }
    }

    /**
     * Forwards both arguments unchanged to IDCUtility's method of the same name and returns its
     * result; every localized country and product name in this class goes through this one helper.
     */
    private static String __NSLocalizedString__(String text, String comment) {
        return IDCUtility.__NSLocalizedString__(text, comment);
    }

    // Converts 0..1 float components to a packed ARGB color int.
    private static int __getUIColor__(float red, float green, float blue, float alpha) {
        // Inputs must lie between 0 and 1: Color.argb packs each argument into 8 bits without
        // clamping, so a value above 1 or below 0 would spill into a neighbouring channel. For
        // example (1.0f, 0.6f, 0.0f, 1.0f) gives alpha 255, red 255, green 153 and blue 0, which
        // packs to 0xFFFF9900.
        return Color.argb((int) (alpha * 255), (int) (red * 255), (int) (green * 255), (int) (blue * 255));
    }
}

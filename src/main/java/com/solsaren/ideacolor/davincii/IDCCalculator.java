/*
 * Static lookup tables describe, for each category and shape, a form of sections and rows: how
 * many shapes a category offers, how many sections and rows each shape has, and each row's kind,
 * label key, unit, limits, starting value and the variable it stands for. Section 1 holds the
 * slider rows for measurements and section 2 the Yes rows for surface toggles, while section 0 has
 * no rows in any shape. All per-row tables are keyed by the same (shape, section, row) triple and
 * have to agree with the counts from numberOfSectionsForShape and numberOfRowsInSectionOfShape.
 * Entered values are read back from a raw HashMap whose string keys come from _keyForVariable and
 * _keyForDimension, and those two methods share the measurement keys. No state is kept, and every
 * method is static.
 */
package com.solsaren.ideacolor.davincii;

import com.solsaren.ideacolor.calculator.CalculatorCategory;
import com.solsaren.ideacolor.calculator.CalculatorDimension;
import com.solsaren.ideacolor.calculator.CalculatorRowType;
import com.solsaren.ideacolor.calculator.CalculatorShape;
import com.solsaren.ideacolor.calculator.CalculatorVariable;

import java.util.HashMap;

/**
 * Has no fields, so callers use the static methods directly. Shape order is fixed here: the index
 * passed to shapeAtIndex is the shape's position. Section and row numbers passed to the other
 * tables follow the layout that the section and row counts define.
 */
public class IDCCalculator {

	/**
	 * Gives the bound for the index accepted by shapeAtIndex: interior indices run from 0 to 2 and
	 * exterior from 0 to 5. Any other category yields 0, so a loop from 0 to this count never
	 * reaches the exception in shapeAtIndex. A null category throws NullPointerException from the
	 * enum switch.
	 */
	public static int numberOfShapesForCategory(CalculatorCategory category) {
		switch (category) {
		case CalculatorCategoryInterior:
			return 3;
		case CalculatorCategoryExterior:
			return 6;
		default:
			return 0;
		}
	}

	/**
	 * Maps a category and a zero-based position to a shape. Example: exterior with index 3 returns
	 * CalculatorShapeExpyramid. The interior Box, Lshape and Custom are distinct constants from
	 * the exterior Exbox, Exlshape and Excustom, so the rest of this class can give them different
	 * sections and rows.
	 */
	public static CalculatorShape shapeAtIndex(CalculatorCategory category, int index) {
		switch (category) {
		case CalculatorCategoryInterior:
			switch (index) {
			case 0:
				return CalculatorShape.CalculatorShapeBox;
			case 1:
				return CalculatorShape.CalculatorShapeLshape;
			case 2:
				return CalculatorShape.CalculatorShapeCustom;
			}
			// An index outside the interior range leaves the inner switch without a return, and
			// this break carries it on to the exception below.
			break;
		case CalculatorCategoryExterior:
			switch (index) {
			case 0:
				return CalculatorShape.CalculatorShapeExbox;
			case 1:
				return CalculatorShape.CalculatorShapeExlshape;
			case 2:
				return CalculatorShape.CalculatorShapeExtriangle;
			case 3:
				return CalculatorShape.CalculatorShapeExpyramid;
			case 4:
				return CalculatorShape.CalculatorShapeExlpyramid;
			case 5:
				return CalculatorShape.CalculatorShapeExcustom;
			}
			break;
		default:
			break;
		}
		// Reached for an index outside 0 to count minus one, or for a category with no case.
		// Callers are expected to stay inside the bound from numberOfShapesForCategory.
		throw new RuntimeException("Not support");
	}

	/**
	 * Returns a fixed lowercase token per category. Any category not listed gets the empty string
	 * rather than null.
	 */
	public static String resourceNameForCategory(CalculatorCategory category) {
		switch (category) {
		case CalculatorCategoryInterior:
			return "interior";
		case CalculatorCategoryExterior:
			return "exterior";
		default:
			return "";
		}
	}

	/**
	 * Each of the nine shapes gets its own lowercase token, equal to the constant name without its
	 * prefix. Interior and exterior variants therefore stay distinct, as with box versus exbox.
	 * Unlisted constants yield the empty string rather than null.
	 */
	public static String resourceNameForShape(CalculatorShape shape) {
		switch (shape) {
		case CalculatorShapeBox:
			return "box";
		case CalculatorShapeLshape:
			return "lshape";
		case CalculatorShapeCustom:
			return "custom";
		case CalculatorShapeExbox:
			return "exbox";
		case CalculatorShapeExlshape:
			return "exlshape";
		case CalculatorShapeExtriangle:
			return "extriangle";
		case CalculatorShapeExpyramid:
			return "expyramid";
		case CalculatorShapeExlpyramid:
			return "exlpyramid";
		case CalculatorShapeExcustom:
			return "excustom";
		default:
			return "";
		}
	}

	/**
	 * Unlike resourceNameForShape, interior and exterior variants share a key here. Box and Exbox
	 * pass the same string to IDCUtility.__NSLocalizedString__, as do Lshape and Exlshape, and
	 * Custom and Excustom. Each call passes null as the second argument. Unlisted shapes return
	 * the empty string without calling the utility.
	 */
	public static String localizedNameForShape(CalculatorShape shape) {
		switch (shape) {
		case CalculatorShapeBox:
			return IDCUtility.__NSLocalizedString__("กล่อง", null);
		case CalculatorShapeLshape:
			return IDCUtility.__NSLocalizedString__("รูปตัวแอว", null);
		case CalculatorShapeCustom:
			return IDCUtility.__NSLocalizedString__("อื่นๆ", null);
		case CalculatorShapeExbox:
			return IDCUtility.__NSLocalizedString__("กล่อง", null);
		case CalculatorShapeExlshape:
			return IDCUtility.__NSLocalizedString__("รูปตัวแอว", null);
		case CalculatorShapeExtriangle:
			return IDCUtility.__NSLocalizedString__("หน้าจั่ว", null);
		case CalculatorShapeExpyramid:
			return IDCUtility.__NSLocalizedString__("หลังคา", null);
		case CalculatorShapeExlpyramid:
			return IDCUtility.__NSLocalizedString__("หลังคาตัวแอล", null);
		case CalculatorShapeExcustom:
			return IDCUtility.__NSLocalizedString__("อื่นๆ", null);
		default:
			return "";
		}
	}
	
	/**
	 * The count includes the empty section 0. Shapes with surface toggles (Box, Lshape, Exbox,
	 * Exlshape, Exlpyramid) report 3, so that section 2 exists, and the others report 2, leaving
	 * only measurement section 1. Example: Extriangle returns 2, so valid sections are 0 and 1,
	 * and any section-2 lookup for it falls through to the table's fallback.
	 */
	public static int numberOfSectionsForShape(CalculatorShape shape) {
		switch (shape) {
		case CalculatorShapeBox:
			return 3;
		case CalculatorShapeLshape:
			return 3;
		case CalculatorShapeCustom:
			return 2;
		case CalculatorShapeExbox:
			return 3;
		case CalculatorShapeExlshape:
			return 3;
		case CalculatorShapeExtriangle:
			return 2;
		case CalculatorShapeExpyramid:
			return 2;
		case CalculatorShapeExlpyramid:
			return 3;
		case CalculatorShapeExcustom:
			return 2;
		default:
			return 0;
		}
	}
	
	/**
	 * Only section 2 of the five toggle shapes gets a title, and all five pass the same key. Every
	 * other section returns null, including section 1 and every section of Custom, Excustom,
	 * Extriangle and Expyramid, so callers must handle a missing title.
	 */
	public static String localizedNameForSectionOfShape(CalculatorShape shape, int section) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (section) {
			case 2:
				return IDCUtility.__NSLocalizedString__("บริเวณที่ทา", null);
			}
			break;
		case CalculatorShapeLshape:
			switch (section) {
			case 2:
				return IDCUtility.__NSLocalizedString__("บริเวณที่ทา", null);
			}
			break;
		case CalculatorShapeExbox:
			switch (section) {
			case 2:
				return IDCUtility.__NSLocalizedString__("บริเวณที่ทา", null);
			}
			break;	
		case CalculatorShapeExlshape:
			switch (section) {
			case 2:
				return IDCUtility.__NSLocalizedString__("บริเวณที่ทา", null);
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (section) {
			case 2:
				return IDCUtility.__NSLocalizedString__("บริเวณที่ทา", null);
			}
			break;
		default:
			break;
		}
		return null;
	}
	
	/**
	 * For a section-1 row below this count, the label, unit, maximum and variable tables all have
	 * an explicit entry. For a section-2 row, the label, row type, value and variable tables do.
	 * Section-1 counts equal numberOfDimensionsForShape, except for Custom and Excustom, which
	 * have one area row but no dimensions. Example: Lshape gives 5 rows in section 1 and 3 in
	 * section 2.
	 */
	public static int numberOfRowsInSectionOfShape(CalculatorShape shape, int section) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (section) {
			case 1:
				return 3;
			case 2:
				return 3;
			}
			break;
		case CalculatorShapeLshape:
			switch (section) {
			case 1:
				return 5;
			case 2:
				return 3;
			}
			break;
		case CalculatorShapeCustom:
			switch (section) {
			case 1:
				return 1;
			}
			break;
		case CalculatorShapeExbox:
			switch (section) {
			case 1:
				return 3;
			case 2:
				return 2;
			}
			break;
		case CalculatorShapeExlshape:
			switch (section) {
			case 1:
				return 5;
			case 2:
				return 2;
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (section) {
			case 1:
				return 5;
			case 2:
				return 2;
			}
			break;
		case CalculatorShapeExtriangle:
			switch (section) {
			case 1:
				return 2;
			}
			break;
		case CalculatorShapeExpyramid:
			switch (section) {
			case 1:
				return 3;
			}
			break;
		case CalculatorShapeExcustom:
			switch (section) {
			case 1:
				return 1;
			}
			break;
		default:
			break;
		}
		// Section 0, a section past the shape's last one, or an unlisted shape ends here with 0
		// rows.
		return 0;
	}
	
	/**
	 * Section-2 rows of the five toggle shapes are CalculatorRowTypeYes. Every other coordinate
	 * falls to CalculatorRowTypeSlider, including all section-1 rows and out-of-range indices.
	 * Example: Exbox section 2 row 1 gives Yes, while Exbox section 2 row 2, which
	 * numberOfRowsInSectionOfShape does not count, reports Slider.
	 */
	public static CalculatorRowType rowTypeOfShape(CalculatorShape shape, int section, int row) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (section) {
			case 2:
				switch (row) {
				case 0:
					return CalculatorRowType.CalculatorRowTypeYes;
				case 1:
					return CalculatorRowType.CalculatorRowTypeYes;
				case 2:
					return CalculatorRowType.CalculatorRowTypeYes;
				}
				break;
			}
			break;
		case CalculatorShapeLshape:
			switch (section) {
			case 2:
				switch (row) {
				case 0:
					return CalculatorRowType.CalculatorRowTypeYes;
				case 1:
					return CalculatorRowType.CalculatorRowTypeYes;
				case 2:
					return CalculatorRowType.CalculatorRowTypeYes;
				}
				break;
			}
			break;
		case CalculatorShapeExbox:
			switch (section) {
			case 2:
				switch (row) {
				case 0:
					return CalculatorRowType.CalculatorRowTypeYes;	
				case 1:
					return CalculatorRowType.CalculatorRowTypeYes;
				}
				break;			
			}
			break;
		case CalculatorShapeExlshape:
			switch (section) {
			case 2:
				switch (row) {
				case 0:
					return CalculatorRowType.CalculatorRowTypeYes;
				case 1:
					return CalculatorRowType.CalculatorRowTypeYes;
				}
				break;
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (section) {
			case 2:
				switch (row) {
				case 0:
					return CalculatorRowType.CalculatorRowTypeYes;
				case 1:
					return CalculatorRowType.CalculatorRowTypeYes;
				}
			break;
		}
		break;
		default:
			break;
		}
		// Slider is the fallback, so an invalid coordinate never yields null here, unlike the
		// label and unit tables.
		return CalculatorRowType.CalculatorRowTypeSlider;
	}
	
	/**
	 * Returns the label key for one row, passed through IDCUtility.__NSLocalizedString__.
	 * Section-1 labels follow the order used by dimensionOfShape, and section-2 labels name the
	 * rows that _variableOfShape maps to Need variables. Exlpyramid's section 2 differs from Exbox
	 * and Exlshape: its second row uses the same key that localizedNameForShape gives Extriangle,
	 * matching the NeedFace variable rather than NeedWall.
	 */
	public static String localizedNameOfRowTypeOfShape(CalculatorShape shape, int section, int row) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("กว้าง", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ลึก", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("สูง", null);
				}
				break;
			case 2:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("เพดาน", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ผนัง", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("พื้น", null);
				}
				break;
			}
			break;
		case CalculatorShapeLshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("กว้าง", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ลึก", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("กว้าง 2", null);
				case 3:
					return IDCUtility.__NSLocalizedString__("ลึก 2", null);
				case 4:
					return IDCUtility.__NSLocalizedString__("สูง", null);
				}
				break;
			case 2:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("เพดาน", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ผนัง", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("พื้น", null);
				}
				break;
			}
			break;
		case CalculatorShapeCustom:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("พื้นที่ทาสี", null);
				}
				break;
			}
			break;
		case CalculatorShapeExbox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("กว้าง", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ลึก", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("สูง", null);
				}
				break;
			case 2:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("หลังคา", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ผนัง", null);
				}
				break;
			}
			break;
		case CalculatorShapeExlshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("กว้าง", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ลึก", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("กว้าง 2", null);
				case 3:
					return IDCUtility.__NSLocalizedString__("ลึก 2", null);
				case 4:
					return IDCUtility.__NSLocalizedString__("สูง", null);
				}
				break;
			case 2:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("หลังคา", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ผนัง", null);
				}
				break;
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("กว้าง", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ลึก", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("กว้าง 2", null);
				case 3:
					return IDCUtility.__NSLocalizedString__("ลึก 2", null);
				case 4:
					return IDCUtility.__NSLocalizedString__("สูง", null);
				}
				break;
			case 2:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("หลังคา", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("หน้าจั่ว", null);
				}
				break;
			}
			break;
		case CalculatorShapeExtriangle:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("กว้าง", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("สูง", null);
				}
				break;
			}
			break;
		case CalculatorShapeExpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("กว้าง", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ลึก", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("สูง", null);
				}
				break;
			}
			break;
		case CalculatorShapeExcustom:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("พื้นที่ทาสี", null);
				}
				break;
			}
			break;
		default:
			break;
		}
		// A coordinate without a label, such as any row of section 0, returns null rather than an
		// empty string.
		return null;
	}
	
	/**
	 * Long unit keys exist only for section-1 rows. Length rows of every measured shape share one
	 * key, and the single area row of Custom and Excustom uses another. Section-2 toggle rows have
	 * no unit and return null, as does any out-of-range coordinate.
	 */
	public static String localizedUnitOfShape(CalculatorShape shape, int section, int row) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				}
				break;
			}
			break;
		case CalculatorShapeLshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 3:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 4:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				}
				break;
			}
			break;
		case CalculatorShapeCustom:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("ตร.ม.", null);
				}
				break;
			}
			break;
		case CalculatorShapeExbox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				}
				break;
			}
			break;
		case CalculatorShapeExlshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 3:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 4:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				}
				break;
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 3:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 4:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				}
			break;
		}
		break;
		case CalculatorShapeExtriangle:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				}
				break;
			}
			break;
		case CalculatorShapeExpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("เมตร", null);
				}
				break;
			}
			break;
		case CalculatorShapeExcustom:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("ตร.ม.", null);
				}
				break;
			}
			break;
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Same layout as localizedUnitOfShape but with short keys. The area row of Custom and Excustom
	 * passes the same key in both methods, so its long and short forms match.
	 */
	public static String localizedShortUnitOfShape(CalculatorShape shape, int section, int row) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				}
				break;
			}
			break;
		case CalculatorShapeLshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 3:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 4:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				}
				break;
			}
			break;
		case CalculatorShapeCustom:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("ตร.ม.", null);
				}
				break;
			}
			break;
		case CalculatorShapeExbox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				}
				break;
			}
			break;
		case CalculatorShapeExlshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 3:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 4:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				}
				break;
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 3:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 4:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				}
			break;
		}
		break;
		case CalculatorShapeExtriangle:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				}
				break;
			}
			break;
		case CalculatorShapeExpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 1:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				case 2:
					return IDCUtility.__NSLocalizedString__("ม.", null);
				}
				break;
			}
			break;
		case CalculatorShapeExcustom:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return IDCUtility.__NSLocalizedString__("ตร.ม.", null);
				}
				break;
			}
			break;
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Gives the upper slider limit for a section-1 row: 25 for each length row and 50 for the area
	 * row of Custom and Excustom. A listed shape with an unmatched section or row drops out of its
	 * switch and returns 0, while a shape constant with no case reaches default and gets 20. With
	 * minValueOfShape fixed at 0, a Box width row spans 0 to 25 and starts at 5 from
	 * defaultValueOfShape.
	 */
	public static int maxValueOfShape(CalculatorShape shape, int section, int row) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 25;
				case 1:
					return 25;
				case 2:
					return 25;
				}
				break;
			}
			break;
		case CalculatorShapeLshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 25;
				case 1:
					return 25;
				case 2:
					return 25;
				case 3:
					return 25;
				case 4:
					return 25;
				}
				break;
			}
			break;
		case CalculatorShapeCustom:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 50;
				}
				break;
			}
			break;
		case CalculatorShapeExbox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 25;
				case 1:
					return 25;
				case 2:
					return 25;
				}
				break;
			}
			break;
		case CalculatorShapeExlshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 25;
				case 1:
					return 25;
				case 2:
					return 25;
				case 3:
					return 25;
				case 4:
					return 25;
				}
				break;
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 25;
				case 1:
					return 25;
				case 2:
					return 25;
				case 3:
					return 25;
				case 4:
					return 25;
				}
				break;
			}
		break;
		case CalculatorShapeExtriangle:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 25;
				case 1:
					return 25;
				}
				break;
			}
			break;
		case CalculatorShapeExpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 25;
				case 1:
					return 25;
				case 2:
					return 25;
				}
				break;
			}
			break;
		case CalculatorShapeExcustom:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 50;
				}
				break;
			}
			break;
		default:
			// Applies only to constants absent from the cases above; listed shapes never reach
			// this line.
			return 20;
		}
		// A listed shape with a section or row outside its table gets a maximum of 0, equal to the
		// minimum.
		return 0;
	}
	
	/**
	 * Every row's range starts at 0, whatever the shape, section or row.
	 */
	public static int minValueOfShape(CalculatorShape shape, int section, int row) {
		return 0;
	}
	
	/**
	 * Gives each row's starting value. Section-1 rows start at 5 for widths and lengths, including
	 * the second pair in L shapes, and at 2 for height, in the same positions as dimensionOfShape.
	 * In section 2, only the NeedWall row of Box, Lshape, Exbox and Exlshape starts at 1, leaving
	 * ceiling and floor at 0, while Exlpyramid starts both roof and face at 1. Custom and Excustom
	 * have no case, so their area row starts at 0. Example: Lshape section 1 row 4 is height and
	 * returns 2.
	 */
	public static int defaultValueOfShape(CalculatorShape shape, int section, int row) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 5;
				case 1:
					return 5;
				case 2:
					return 2;
				}
				break;
			case 2:
				switch (row) {
				case 1:
					return 1;
				}
				break;
			}
			break;
		case CalculatorShapeLshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 5;
				case 1:
					return 5;
				case 2:
					return 5;
				case 3:
					return 5;
				case 4:
					return 2;
				}
				break;
			case 2:
				switch (row) {
				case 1:
					return 1;
				}
				break;
			}
			break;
		case CalculatorShapeExbox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 5;
				case 1:
					return 5;
				case 2:
					return 2;
				}
				break;
			case 2:
				switch (row) {
				case 1:
					return 1;
				}
				break;
			}
			break;
		case CalculatorShapeExlshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 5;
				case 1:
					return 5;
				case 2:
					return 5;
				case 3:
					return 5;
				case 4:
					return 2;
				}
				break;
			case 2:
				switch (row) {
				case 1:
					return 1;
				}
				break;
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 5;
				case 1:
					return 5;
				case 2:
					return 5;
				case 3:
					return 5;
				case 4:
					return 2;
				}
				break;
			case 2:
				switch (row) {
				case 0:
					return 1;
				case 1:
					return 1;
				}
			break;
		}
		break;
		case CalculatorShapeExtriangle:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 5;
				case 1:
					return 2;
				}
				break;
			}
			break;
		case CalculatorShapeExpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return 5;
				case 1:
					return 5;
				case 2:
					return 2;
				}
				break;
			}
			break;
		default:
			break;
		}
		// Unlisted shapes and unmatched coordinates default to 0.
		return 0;
	}
	
	/**
	 * Returns 1 for every section-2 toggle row and 0 for everything else, including all section-1
	 * slider rows. It does not tell the toggles apart: Box section 2 row 0 gives 1 here but 0 from
	 * defaultValueOfShape.
	 */
	public static int valueOfShape(CalculatorShape shape, int section, int row) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (section) {
			case 2:
				switch (row) {
				case 0:
					return 1;
				case 1:
					return 1;
				case 2:
					return 1;
				}
				break;
			}
			break;
		case CalculatorShapeLshape:
			switch (section) {
			case 2:
				switch (row) {
				case 0:
					return 1;
				case 1:
					return 1;
				case 2:
					return 1;
				}
				break;
			}
			break;
		case CalculatorShapeExbox:
			switch (section) {
			case 2:
				switch (row) {
				case 0:
					return 1;
				case 1:
					return 1;
				}
				break;
			}
			break;
		case CalculatorShapeExlshape:
			switch (section) {
			case 2:
				switch (row) {
				case 0:
					return 1;
				case 1:
					return 1;
				}
				break;
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (section) {
			case 2:
				switch (row) {
				case 0:
					return 1;
				case 1:
					return 1;
				}
			break;
		}
		break;
		default:
			break;
		}
		return 0;
	}
	
	/**
	 * Maps a zero-based dimension index to a dimension, in the same order as the shape's section-1
	 * rows. Example: Lshape index 2 is InnerWidth, the same slot as section 1 row 2 in
	 * _variableOfShape. Custom and Excustom have no case and always throw.
	 * numberOfDimensionsForShape keeps callers away from that by reporting 0 for them.
	 */
	public static CalculatorDimension dimensionOfShape(CalculatorShape shape, int index) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (index) {
			case 0:
				return CalculatorDimension.CalculatorDimensionWidth;
			case 1:
				return CalculatorDimension.CalculatorDimensionLength;
			case 2:
				return CalculatorDimension.CalculatorDimensionHeight;
			}
			break;
		case CalculatorShapeLshape:
			switch (index) {
			case 0:
				return CalculatorDimension.CalculatorDimensionWidth;
			case 1:
				return CalculatorDimension.CalculatorDimensionLength;
			case 2:
				return CalculatorDimension.CalculatorDimensionInnerWidth;
			case 3:
				return CalculatorDimension.CalculatorDimensionInnerLength;
			case 4:
				return CalculatorDimension.CalculatorDimensionHeight;
			}
			break;
		case CalculatorShapeExbox:
			switch (index) {
			case 0:
				return CalculatorDimension.CalculatorDimensionWidth;
			case 1:
				return CalculatorDimension.CalculatorDimensionLength;
			case 2:
				return CalculatorDimension.CalculatorDimensionHeight;
			}
			break;
		case CalculatorShapeExlshape:
			switch (index) {
			case 0:
				return CalculatorDimension.CalculatorDimensionWidth;
			case 1:
				return CalculatorDimension.CalculatorDimensionLength;
			case 2:
				return CalculatorDimension.CalculatorDimensionInnerWidth;
			case 3:
				return CalculatorDimension.CalculatorDimensionInnerLength;
			case 4:
				return CalculatorDimension.CalculatorDimensionHeight;
			}
			break;
		case CalculatorShapeExtriangle:
			switch (index) {
			case 0:
				return CalculatorDimension.CalculatorDimensionWidth;
			case 1:
				return CalculatorDimension.CalculatorDimensionHeight;
			}
			break;
		case CalculatorShapeExpyramid:
			switch (index) {
			case 0:
				return CalculatorDimension.CalculatorDimensionWidth;
			case 1:
				return CalculatorDimension.CalculatorDimensionLength;
			case 2:
				return CalculatorDimension.CalculatorDimensionHeight;
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (index) {
			case 0:
				return CalculatorDimension.CalculatorDimensionWidth;
			case 1:
				return CalculatorDimension.CalculatorDimensionLength;
			case 2:
				return CalculatorDimension.CalculatorDimensionInnerWidth;
			case 3:
				return CalculatorDimension.CalculatorDimensionInnerLength;
			case 4:
				return CalculatorDimension.CalculatorDimensionHeight;
			}
			break;
		default:
			break;
		}
		// Reached for Custom, Excustom, an unlisted shape, or an index at or above
		// numberOfDimensionsForShape.
		throw new RuntimeException("Not support");
	}
	
	/**
	 * Returns a fixed coordinate pair for a shape and dimension, as a new two-element array with x
	 * first. Box and Exbox use identical pairs, as do Lshape and Exlshape, and Extriangle lists
	 * only width and height. Example: Box with Height gives {237, 95}.
	 */
	public static int[] pointInBlueprintOfDimension(CalculatorShape shape, CalculatorDimension dimension) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return pointOf(119, 152);
			case CalculatorDimensionLength:
				return pointOf(218, 138);
			case CalculatorDimensionHeight:
				return pointOf(237, 95);
			}
			break;
		case CalculatorShapeLshape:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return pointOf(253, 59);
			case CalculatorDimensionLength:
				return pointOf(234, 170);
			case CalculatorDimensionHeight:
				return pointOf(52, 97);
			case CalculatorDimensionInnerWidth:
				return pointOf(256, 114);
			case CalculatorDimensionInnerLength:
				return pointOf(219, 83);
			}
			break;
		case CalculatorShapeExbox:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return pointOf(119, 152);
			case CalculatorDimensionLength:
				return pointOf(218, 138);
			case CalculatorDimensionHeight:
				return pointOf(237, 95);
			}
			break;
		case CalculatorShapeExlshape:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return pointOf(253, 59);
			case CalculatorDimensionLength:
				return pointOf(234, 170);
			case CalculatorDimensionHeight:
				return pointOf(52, 97);
			case CalculatorDimensionInnerWidth:
				return pointOf(256, 114);
			case CalculatorDimensionInnerLength:
				return pointOf(219, 83);
			}
			break;
		case CalculatorShapeExtriangle:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return pointOf(164, 175);
			case CalculatorDimensionHeight:
				return pointOf(266, 92);
			}
			break;
		case CalculatorShapeExpyramid:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return pointOf(96, 138);
			case CalculatorDimensionLength:
				return pointOf(238, 112);
			case CalculatorDimensionHeight:
				return pointOf(236, 39);
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return pointOf(249, 28);
			case CalculatorDimensionLength:
				return pointOf(227, 136);
			case CalculatorDimensionHeight:
				return pointOf(57, 60);
			case CalculatorDimensionInnerWidth:
				return pointOf(251, 90);
			case CalculatorDimensionInnerLength:
				return pointOf(218, 65);
			}
			break;
		default:
			break;
		}
		// Any combination without an entry, such as Extriangle with Length or either custom shape,
		// yields {0, 0} instead of throwing.
		return pointOf(0, 0);
	}
	
	/**
	 * Gives the label key for each dimension. Width, length and height use the same keys as the
	 * matching section-1 rows in localizedNameOfRowTypeOfShape, but the two inner dimensions use
	 * shorter keys here than the row labels do. The fallback is the empty string, not null.
	 */
	public static String localizedNameForDimension(CalculatorShape shape, CalculatorDimension dimension) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("กว้าง", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ลึก", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("สูง", null);
			}
			break;
		case CalculatorShapeLshape:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("กว้าง", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ลึก", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("สูง", null);
			case CalculatorDimensionInnerWidth:
				return IDCUtility.__NSLocalizedString__("ก2", null);
			case CalculatorDimensionInnerLength:
				return IDCUtility.__NSLocalizedString__("ล2", null);
			}
			break;
		case CalculatorShapeExbox:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("กว้าง", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ลึก", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("สูง", null);
			}
			break;
		case CalculatorShapeExlshape:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("กว้าง", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ลึก", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("สูง", null);
			case CalculatorDimensionInnerWidth:
				return IDCUtility.__NSLocalizedString__("ก2", null);
			case CalculatorDimensionInnerLength:
				return IDCUtility.__NSLocalizedString__("ล2", null);
			}
			break;
		case CalculatorShapeExtriangle:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("กว้าง", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("สูง", null);
			}
			break;
		case CalculatorShapeExpyramid:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("กว้าง", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ลึก", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("สูง", null);
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("กว้าง", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ลึก", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("สูง", null);
			case CalculatorDimensionInnerWidth:
				return IDCUtility.__NSLocalizedString__("ก2", null);
			case CalculatorDimensionInnerLength:
				return IDCUtility.__NSLocalizedString__("ล2", null);
			}
		break;
		default:
			break;
		}
		return "";
	}
	
	/**
	 * Gives the long unit key for a dimension, one key for every listed combination. Unmatched
	 * combinations return null, while localizedShortUnitForDimension returns an empty string, so
	 * callers must handle the two fallbacks differently.
	 */
	public static String localizedUnitForDimension(CalculatorShape shape, CalculatorDimension dimension) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			}
			break;
		case CalculatorShapeLshape:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionInnerWidth:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionInnerLength:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			}
			break;
		case CalculatorShapeExbox:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			}
			break;
		case CalculatorShapeExlshape:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionInnerWidth:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionInnerLength:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			}
			break;
		case CalculatorShapeExtriangle:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			}
			break;
		case CalculatorShapeExpyramid:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionInnerWidth:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			case CalculatorDimensionInnerLength:
				return IDCUtility.__NSLocalizedString__("เมตร", null);
			}
		break;
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Gives the short unit key, one key for every listed combination; unlisted combinations give
	 * the empty string.
	 */
	public static String localizedShortUnitForDimension(CalculatorShape shape, CalculatorDimension dimension) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			}
			break;
		case CalculatorShapeLshape:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionInnerWidth:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionInnerLength:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			}
			break;
		case CalculatorShapeExbox:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			}
			break;
		case CalculatorShapeExlshape:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionInnerWidth:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionInnerLength:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			}
			break;
		case CalculatorShapeExtriangle:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			}
			break;
		case CalculatorShapeExpyramid:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (dimension) {
			case CalculatorDimensionWidth:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionLength:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionHeight:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionInnerWidth:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			case CalculatorDimensionInnerLength:
				return IDCUtility.__NSLocalizedString__("ม.", null);
			}
		break;
		default:
			break;
		}
		return "";
	}
	
	/**
	 * Bounds the index for dimensionOfShape, whose valid indices run from 0 to this count minus
	 * one. Each non-zero count equals that shape's section-1 row count. Custom and Excustom fall
	 * to default with 0, so loops over dimensions skip them instead of reaching the exception in
	 * dimensionOfShape.
	 */
	public static int numberOfDimensionsForShape(CalculatorShape shape) {
		switch (shape) {
		case CalculatorShapeBox:
			return 3;
		case CalculatorShapeLshape:
			return 5;
		case CalculatorShapeExbox:
			return 3;
		case CalculatorShapeExlshape:
			return 5;
		case CalculatorShapeExtriangle:
			return 2;
		case CalculatorShapeExpyramid:
			return 3;
		case CalculatorShapeExlpyramid:
			return 5;
		default:
			return 0;
		}
	}
	
	public static int getDimensionValueFromData(CalculatorShape shape, HashMap data, CalculatorDimension dimension) {
		// Reads an entered measurement using the key from _keyForDimension, such as inner_width
		// for InnerWidth. The map is raw, so the value is cast to Integer. If the key is absent,
		// get returns null and unboxing throws NullPointerException; a value of another type
		// throws ClassCastException.
		return (Integer) data.get(_keyForDimension(dimension));
	}
	
	// The third argument is used as the row and the fourth as the section.
	public static int getVariableValueFromData(HashMap data, CalculatorShape shape, int row, int section) {
		// Looks the value up in two steps: the coordinate becomes a CalculatorVariable, and that
		// variable becomes a map key. Dimension and variable keys share width, length, height,
		// inner_width and inner_length, so a value stored for Box section 1 row 0 can also be read
		// through getDimensionValueFromData with Width. A coordinate with no variable maps to
		// None, whose key is ?. Unless the map holds that key, unboxing null throws
		// NullPointerException.
		return (Integer) data.get(_keyForVariable(_variableOfShape(shape, section, row)));
	}
	
	/**
	 * Maps each form row to the variable it edits. Section-1 rows map to measurement variables and
	 * section-2 rows to Need flags, while Custom and Excustom map their only row to Area. Exbox
	 * and Exlshape use NeedCeiling and NeedWall for their two toggles, and Exlpyramid uses
	 * NeedRoof and NeedFace. There is no default branch: unmatched shapes, sections and rows all
	 * end at the final return.
	 */
	public static CalculatorVariable _variableOfShape(CalculatorShape shape, int section, int row) {
		switch (shape) {
		case CalculatorShapeBox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return CalculatorVariable.CalculatorVariableWidth;
				case 1:
					return CalculatorVariable.CalculatorVariableLength;
				case 2:
					return CalculatorVariable.CalculatorVariableHeight;
				}
				break;
			case 2:
				switch (row) {
				case 0:
					// The row order here must match the section-2 label order in
					// localizedNameOfRowTypeOfShape: row 0 is the ceiling flag, row 1 the wall
					// flag and row 2 the floor flag.
					return CalculatorVariable.CalculatorVariableNeedCeiling;
				case 1:
					return CalculatorVariable.CalculatorVariableNeedWall;
				case 2:
					return CalculatorVariable.CalculatorVariableNeedFloor;
				}
				break;
			}
			break;
		case CalculatorShapeLshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return CalculatorVariable.CalculatorVariableWidth;
				case 1:
					return CalculatorVariable.CalculatorVariableLength;
				case 2:
					return CalculatorVariable.CalculatorVariableInnerWidth;
				case 3:
					return CalculatorVariable.CalculatorVariableInnerLength;
				case 4:
					return CalculatorVariable.CalculatorVariableHeight;
				}
				break;
			case 2:
				switch (row) {
				case 0:
					return CalculatorVariable.CalculatorVariableNeedCeiling;
				case 1:
					return CalculatorVariable.CalculatorVariableNeedWall;
				case 2:
					return CalculatorVariable.CalculatorVariableNeedFloor;
				}
				break;
			}
			break;
		case CalculatorShapeCustom:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					// A custom shape's only row is a direct area entry, stored under the area key,
					// with a limit of 50 in maxValueOfShape.
					return CalculatorVariable.CalculatorVariableArea;
				}
				break;
			}
			break;
		case CalculatorShapeExbox:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return CalculatorVariable.CalculatorVariableWidth;
				case 1:
					return CalculatorVariable.CalculatorVariableLength;
				case 2:
					return CalculatorVariable.CalculatorVariableHeight;
				}
				break;
			case 2:
				switch (row) {
				case 0:
					return CalculatorVariable.CalculatorVariableNeedCeiling;
				case 1:
					return CalculatorVariable.CalculatorVariableNeedWall;
				}
				break;
			}
			break;
		case CalculatorShapeExlshape:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return CalculatorVariable.CalculatorVariableWidth;
				case 1:
					return CalculatorVariable.CalculatorVariableLength;
				case 2:
					return CalculatorVariable.CalculatorVariableInnerWidth;
				case 3:
					return CalculatorVariable.CalculatorVariableInnerLength;
				case 4:
					return CalculatorVariable.CalculatorVariableHeight;
				}
				break;
			case 2:
				switch (row) {
				case 0:
					return CalculatorVariable.CalculatorVariableNeedCeiling;
				case 1:
					return CalculatorVariable.CalculatorVariableNeedWall;
				}
				break;
			}
			break;
		case CalculatorShapeExlpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return CalculatorVariable.CalculatorVariableWidth;
				case 1:
					return CalculatorVariable.CalculatorVariableLength;
				case 2:
					return CalculatorVariable.CalculatorVariableInnerWidth;
				case 3:
					return CalculatorVariable.CalculatorVariableInnerLength;
				case 4:
					return CalculatorVariable.CalculatorVariableHeight;
				}
				break;
			case 2:
				switch (row) {
				case 0:
					// Exlpyramid's toggles are roof and face rather than ceiling and wall, so its
					// flags go under the need_roof and need_face keys.
					return CalculatorVariable.CalculatorVariableNeedRoof;
				case 1:
					return CalculatorVariable.CalculatorVariableNeedFace;
				}
				break;
			}
			break;
		case CalculatorShapeExtriangle:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return CalculatorVariable.CalculatorVariableWidth;
				case 1:
					return CalculatorVariable.CalculatorVariableHeight;
				}
				break;
			}
			break;
		case CalculatorShapeExpyramid:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return CalculatorVariable.CalculatorVariableWidth;
				case 1:
					return CalculatorVariable.CalculatorVariableLength;
				case 2:
					return CalculatorVariable.CalculatorVariableHeight;
				}
				break;
			}
			break;
		case CalculatorShapeExcustom:
			switch (section) {
			case 1:
				switch (row) {
				case 0:
					return CalculatorVariable.CalculatorVariableArea;
				}
				break;
			}
			break;
		}
		// None marks a coordinate with no variable, and _keyForVariable turns it into the ? key.
		return CalculatorVariable.CalculatorVariableNone;
	}
	
	/**
	 * Gives the HashMap key for each variable. Besides the row variables, it covers totalArea,
	 * totalLitre, primerLitre, paintLitre, product, category and shape, so one key space holds
	 * both form values and these other entries. Measurement keys are identical to those from
	 * _keyForDimension, which is what lets both getters read the same entries. Any other constant,
	 * including None, yields ?.
	 */
	public static String _keyForVariable(CalculatorVariable variable) {
		switch (variable) {
		case CalculatorVariableTotalArea:
			return "totalArea";
		case CalculatorVariableTotalLitre:
			return "totalLitre";
		case CalculatorVariablePrimerLitre:
			return "primerLitre";
		case CalculatorVariablePaintLitre:
			return "paintLitre";
		case CalculatorVariableProductKey:
			return "product";
		case CalculatorVariableCategory:
			return "category";
		case CalculatorVariableShape:
			return "shape";
		case CalculatorVariableWidth:
			return "width";
		case CalculatorVariableLength:
			return "length";
		case CalculatorVariableHeight:
			return "height";
		case CalculatorVariableNeedCeiling:
			return "need_ceiling";
		case CalculatorVariableNeedWall:
			return "need_wall";
		case CalculatorVariableNeedFloor:
			return "need_floor";
		case CalculatorVariableArea:
			return "area";
		case CalculatorVariableInnerWidth:
			return "inner_width";
		case CalculatorVariableInnerLength:
			return "inner_length";
		case CalculatorVariableNeedRoof:
			return "need_roof";
		case CalculatorVariableNeedFace:
			return "need_face";
		default:
			return "?";
		}
	}
	
	/**
	 * Each key must stay equal to the key _keyForVariable returns for the variable of the same
	 * name. Otherwise a value stored under a row's variable key could not be read back by
	 * dimension. Unlisted constants give ?.
	 */
	public static String _keyForDimension(CalculatorDimension dimension) {
		switch (dimension) {
		case CalculatorDimensionWidth:
			return "width";
		case CalculatorDimensionLength:
			return "length";
		case CalculatorDimensionHeight:
			return "height";
		case CalculatorDimensionInnerWidth:
			return "inner_width";
		case CalculatorDimensionInnerLength:
			return "inner_length";
		default:
			return "?";
		}
	}
	
	/**
	 * Packs a coordinate into a new int array with x at index 0 and y at index 1, the layout
	 * returned by pointInBlueprintOfDimension.
	 */
	private static int[] pointOf(int x, int y) {
		return new int[] {x, y};
	}
}

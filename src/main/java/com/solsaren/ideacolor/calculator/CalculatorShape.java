/*
 * Defines each paint-calculator shape as an enum constant that holds only fixed data: its
 * category, its name and image resource ids, the input form it shows, and the dimensions marked on
 * its blueprint. A form is an array of Section objects, and each Section holds Row objects. A
 * SliderRow carries a whole-number range and a start value for one CalculatorVariable, and a
 * YesRow carries an on/off default for one. The dimension array and the blueprint point array have
 * the same length in every shape except the two custom ones. Nothing here computes anything; the
 * getters hand out the arrays built in the constant declarations.
 */
package com.solsaren.ideacolor.calculator;

import android.graphics.Point;

import com.solsaren.ideacolor.R;

/**
 * values() returns the constants in declaration order, which mixes the categories: the interior
 * L-shape is declared last, after the exterior shapes. Listing the shapes of one category
 * therefore has to filter on getCategory, not on position or ordinal.
 */
public enum CalculatorShape {

    // Interior
    CalculatorShapeBox(CalculatorCategory.CalculatorCategoryInterior,
            R.string.calc_shape_box,
            R.drawable.shape_box,
            R.drawable.shape_box_blueprint,
            new Section[]{
                    new Section(),
                    new Section(new Row[]{
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableWidth,
                                    R.string.calc_dimen_width,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableLength,
                                    R.string.calc_dimen_depth,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableHeight,
                                    R.string.calc_dimen_height,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 2),
                    }),
                    new Section(new Row[]{
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedCeiling,
                                    R.string.calc_area_ceil, false),
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedWall,
                                    R.string.calc_area_wall, true),
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedFloor,
                                    R.string.calc_area_floor, false),
                    }),
            },
            new CalculatorDimension[]{
                    CalculatorDimension.CalculatorDimensionWidth,
                    CalculatorDimension.CalculatorDimensionLength,
                    CalculatorDimension.CalculatorDimensionHeight,
            },
            new Point[]{
                    new Point(270, 490),
                    new Point(660, 430),
                    new Point(725, 290),
            }),
    /**
     * The user enters an area directly through one slider on CalculatorVariableArea, with maximum
     * 50, minimum 0 and default 5, because SliderRow takes the maximum before the minimum. There
     * is no toggle section, and the same drawable serves as both image and blueprint. The
     * dimension array is empty while the point array holds one point at (0, 0), so here the two
     * arrays have lengths 0 and 1.
     */
    CalculatorShapeCustom(CalculatorCategory.CalculatorCategoryInterior,
            R.string.calc_shape_custom,
            R.drawable.shape_custom,
            R.drawable.shape_custom,
            new Section[]{
                    new Section(),
                    new Section(new Row[]{
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableArea,
                                    R.string.calc_paint_area,
                                    R.string.calc_unit_sqm,
                                    R.string.calc_short_unit_sqm, 50, 0, 5),
                    }),
            },
            new CalculatorDimension[]{
            },
            new Point[]{
                    new Point(0, 0),
            }),
    // Exterior
    CalculatorShapeExbox(CalculatorCategory.CalculatorCategoryExterior,
            R.string.calc_shape_exbox,
            R.drawable.shape_exbox,
            R.drawable.shape_exbox_blueprint,
            new Section[]{
                    new Section(),
                    new Section(new Row[]{
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableWidth,
                                    R.string.calc_dimen_width,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableLength,
                                    R.string.calc_dimen_depth,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableHeight,
                                    R.string.calc_dimen_height,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 2),
                    }),
                    new Section(new Row[]{
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedCeiling,
                                    R.string.calc_area_ceil, false),
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedWall,
                                    R.string.calc_area_wall, true),
                    }),
            },
            new CalculatorDimension[]{
                    CalculatorDimension.CalculatorDimensionWidth,
                    CalculatorDimension.CalculatorDimensionLength,
                    CalculatorDimension.CalculatorDimensionHeight,
            },
            new Point[]{
                    new Point(270, 490),
                    new Point(660, 430),
                    new Point(725, 290),
            }),
    /**
     * Exterior counterpart of CalculatorShapeCustom, with the same single area slider (50, 0, 5),
     * the same empty dimensions and the same single (0, 0) point. Only the category, the name and
     * the drawable differ.
     */
    CalculatorShapeExcustom(CalculatorCategory.CalculatorCategoryExterior,
            R.string.calc_shape_excustom,
            R.drawable.shape_excustom,
            R.drawable.shape_excustom,
            new Section[]{
                    new Section(),
                    new Section(new Row[]{
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableArea,
                                    R.string.calc_paint_area,
                                    R.string.calc_unit_sqm,
                                    R.string.calc_short_unit_sqm, 50, 0, 5),
                    }),
            },
            new CalculatorDimension[]{
            },
            new Point[]{
                    new Point(0, 0),
            }),
    /**
     * Five sliders: outer width and depth, then inner width and depth on
     * CalculatorVariableInnerWidth and CalculatorVariableInnerLength, then height. Its toggles are
     * roof and face instead of ceiling and wall, and both start on. The five blueprint points are
     * listed in the same order as the five dimensions.
     */
    CalculatorShapeExlpyramid(CalculatorCategory.CalculatorCategoryExterior,
            R.string.calc_shape_exlroof,
            R.drawable.shape_exlpyramid,
            R.drawable.shape_exlpyramid_blueprint,
            new Section[]{
                    new Section(),
                    new Section(new Row[]{
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableWidth,
                                    R.string.calc_dimen_width,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableLength,
                                    R.string.calc_dimen_depth,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableInnerWidth,
                                    R.string.calc_dimen_width2,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableInnerLength,
                                    R.string.calc_dimen_depth2,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableHeight,
                                    R.string.calc_dimen_height,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 2),
                    }),
                    new Section(new Row[]{
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedRoof,
                                    R.string.calc_area_roof, true),
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedFace,
                                    R.string.calc_area_face, true),
                    }),
            },
            new CalculatorDimension[]{
                    CalculatorDimension.CalculatorDimensionWidth,
                    CalculatorDimension.CalculatorDimensionLength,
                    CalculatorDimension.CalculatorDimensionInnerWidth,
                    CalculatorDimension.CalculatorDimensionInnerLength,
                    CalculatorDimension.CalculatorDimensionHeight,
            },
            new Point[]{
                    new Point(748, 66),
                    new Point(678, 444),
                    new Point(747, 255),
                    new Point(564, 177),
                    new Point(60, 176),
            }),
    /**
     * Same five sliders and dimension order as CalculatorShapeExlpyramid, with a ceiling toggle
     * that starts off and a wall toggle that starts on. Its five points match those of the
     * interior CalculatorShapeLshape, coordinate for coordinate.
     */
    CalculatorShapeExlshape(CalculatorCategory.CalculatorCategoryExterior,
            R.string.calc_shape_exl,
            R.drawable.shape_exlshape,
            R.drawable.shape_exlshape_blueprint,
            new Section[]{
                    new Section(),
                    new Section(new Row[]{
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableWidth,
                                    R.string.calc_dimen_width,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableLength,
                                    R.string.calc_dimen_depth,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableInnerWidth,
                                    R.string.calc_dimen_width2,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableInnerLength,
                                    R.string.calc_dimen_depth2,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableHeight,
                                    R.string.calc_dimen_height,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 2),
                    }),
                    new Section(new Row[]{
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedCeiling,
                                    R.string.calc_area_ceil, false),
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedWall,
                                    R.string.calc_area_wall, true),
                    }),
            },
            new CalculatorDimension[]{
                    CalculatorDimension.CalculatorDimensionWidth,
                    CalculatorDimension.CalculatorDimensionLength,
                    CalculatorDimension.CalculatorDimensionInnerWidth,
                    CalculatorDimension.CalculatorDimensionInnerLength,
                    CalculatorDimension.CalculatorDimensionHeight,
            },
            new Point[]{
                    new Point(766, 156),
                    new Point(714, 537),
                    new Point(764, 328),
                    new Point(578, 224),
                    new Point(46, 300),
            }),
    /**
     * Only the empty section and the slider section: width and depth run 0 to 25 starting at 5,
     * and height runs 0 to 25 starting at 2. There is no YesRow at all, so this form has no
     * toggles.
     */
    CalculatorShapeExpyramid(CalculatorCategory.CalculatorCategoryExterior,
            R.string.calc_shape_exroof,
            R.drawable.shape_expyramid,
            R.drawable.shape_expyramid_blueprint,
            new Section[]{
                    new Section(),
                    new Section(new Row[]{
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableWidth,
                                    R.string.calc_dimen_width,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableLength,
                                    R.string.calc_dimen_depth,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableHeight,
                                    R.string.calc_dimen_height,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 2),
                    }),
            },
            new CalculatorDimension[]{
                    CalculatorDimension.CalculatorDimensionWidth,
                    CalculatorDimension.CalculatorDimensionLength,
                    CalculatorDimension.CalculatorDimensionHeight,
            },
            new Point[]{
                    new Point(208, 455),
                    new Point(716, 364),
                    new Point(726, 114),
            }),
    /**
     * The smallest form: two sliders, width starting at 5 and height starting at 2, both capped at
     * 25. It has two matching dimensions with two points and no toggle section.
     */
    CalculatorShapeExtriangle(CalculatorCategory.CalculatorCategoryExterior,
            R.string.calc_shape_extriangle,
            R.drawable.shape_extriangle,
            R.drawable.shape_extriangle_blueprint,
            new Section[]{
                    new Section(),
                    new Section(new Row[]{
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableWidth,
                                    R.string.calc_dimen_width,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableHeight,
                                    R.string.calc_dimen_height,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 2),
                    }),
            },
            new CalculatorDimension[]{
                    CalculatorDimension.CalculatorDimensionWidth,
                    CalculatorDimension.CalculatorDimensionHeight,
            },
            new Point[]{
                    new Point(442, 555),
                    new Point(830, 278),
            }),
    // Interior
    CalculatorShapeLshape(CalculatorCategory.CalculatorCategoryInterior,
            R.string.calc_shape_l,
            R.drawable.shape_lshape,
            R.drawable.shape_lshape_blueprint,
            new Section[]{
                    new Section(),
                    new Section(new Row[]{
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableWidth,
                                    R.string.calc_dimen_width,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableLength,
                                    R.string.calc_dimen_depth,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableInnerWidth,
                                    R.string.calc_dimen_width2,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableInnerLength,
                                    R.string.calc_dimen_depth2,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 5),
                            new Row.SliderRow(CalculatorVariable.CalculatorVariableHeight,
                                    R.string.calc_dimen_height,
                                    R.string.calc_unit_m,
                                    R.string.calc_short_unit_m, 25, 0, 2),
                    }),
                    new Section(new Row[]{
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedCeiling,
                                    R.string.calc_area_ceil, false),
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedWall,
                                    R.string.calc_area_wall, true),
                            new Row.YesRow(CalculatorVariable.CalculatorVariableNeedFloor,
                                    R.string.calc_area_floor, false),
                    }),
            },
            new CalculatorDimension[]{
                    CalculatorDimension.CalculatorDimensionWidth,
                    CalculatorDimension.CalculatorDimensionLength,
                    CalculatorDimension.CalculatorDimensionInnerWidth,
                    CalculatorDimension.CalculatorDimensionInnerLength,
                    CalculatorDimension.CalculatorDimensionHeight,
            },
            new Point[]{
                    new Point(766, 156),
                    new Point(714, 537),
                    new Point(764, 328),
                    new Point(578, 224),
                    new Point(46, 300),
            });

    /**
     * Category the shape is grouped under; see the note on declaration order on the enum.
     */
    private CalculatorCategory category;
    /**
     * Android string resource id for the shape's display name; the caller resolves it against its
     * own resources.
     */
    private int stringId;
    /**
     * Drawable id for the shape's picture; the two custom shapes pass the same id as
     * blueprintImgId.
     */
    private int imgId;
    /**
     * Drawable id of the blueprint image that the points in dimensionPositionInBlueprint refer to.
     */
    private int blueprintImgId;
    /**
     * Form layout from top to bottom. Index 0 is an empty Section in every shape, so code that
     * walks the rows gets nothing from it.
     */
    private Section[] sections;
    /**
     * Dimensions marked on the blueprint, in the same order as the points in the next field; empty
     * for the two custom shapes.
     */
    private CalculatorDimension[] dimensions;
    /**
     * Integer x/y coordinates. In the non-custom shapes there is one point per dimension, and each
     * point sits at that dimension's index.
     */
    private Point[] dimensionPositionInBlueprint;

    public CalculatorCategory getCategory() {
        return category;
    }

    public int getStringId() {
        return stringId;
    }

    public int getImgId() {
        return imgId;
    }

    public int getBlueprintImgId() {
        return blueprintImgId;
    }

    /**
     * Returns the constant's own array, not a copy. Each enum constant is a single shared
     * instance, so a write through this array changes the form for every later reader of this
     * shape.
     */
    public Section[] getSections() {
        return sections;
    }

    /**
     * Same sharing as getSections: the array returned is the one stored in the constant.
     */
    public CalculatorDimension[] getDimensions() {
        return dimensions;
    }

    /**
     * Shared array as well; its length equals that of getDimensions except for the custom shapes.
     */
    public Point[] getDimensionPositionInBlueprint() {
        return dimensionPositionInBlueprint;
    }

    /**
     * Enum constructors are implicitly private, so these values are fixed when the class
     * initialises. The arrays are stored by reference, without copying.
     */
    CalculatorShape(CalculatorCategory category,
                    int stringId,
                    int imgId,
                    int blueprintImgId,
                    Section[] sections,
                    CalculatorDimension[] dimensions,
                    Point[] dimensionPositionInBlueprint) {
        this.category = category;
        this.stringId = stringId;
        this.imgId = imgId;
        this.blueprintImgId = blueprintImgId;
        this.sections = sections;
        this.dimensions = dimensions;
        this.dimensionPositionInBlueprint = dimensionPositionInBlueprint;
    }

    /**
     * Base for one form row. The fields are package-private and are set by the subclass
     * constructors; any field a subclass skips keeps Java's default of 0 or false. Callers tell
     * the kinds apart with getRowType, and only the getters that a kind fills in carry meaning.
     */
    public static class Row {

        /**
         * Set to CalculatorRowTypeYes or CalculatorRowTypeSlider by the subclass constructor; a
         * plain new Row() would leave it null.
         */
        CalculatorRowType rowType;
        /**
         * Key of the value this row edits.
         */
        CalculatorVariable variableType;
        int nameStringId;
        int unitStringId;
        int shortUnitStringId;
        /**
         * Slider bounds and start value, all whole numbers. In every shape above the minimum is 0,
         * and the maximum is 25 for lengths or 50 for areas.
         */
        int minValue;
        int maxValue;
        int defaultValue;
        /**
         * Start state of a YesRow; it stays false on a SliderRow.
         */
        boolean defaultBoolean;

        public CalculatorRowType getRowType() {
            return rowType;
        }

        public CalculatorVariable getVariableType() {
            return variableType;
        }

        public int getNameStringId() {
            return nameStringId;
        }

        public int getUnitStringId() {
            return unitStringId;
        }

        public int getShortUnitStringId() {
            return shortUnitStringId;
        }

        public int getMinValue() {
            return minValue;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getDefaultValue() {
            return defaultValue;
        }

        public boolean isDefaultBoolean() {
            return defaultBoolean;
        }

        /**
         * Toggle row. It sets only the type, variable, name and defaultBoolean, so its unit ids,
         * bounds and default number all read back as 0.
         */
        public static class YesRow extends Row {
            public YesRow(CalculatorVariable variableType, int nameStringId, boolean defaultBoolean) {
                this.rowType = CalculatorRowType.CalculatorRowTypeYes;
                this.variableType = variableType;
                this.nameStringId = nameStringId;
                this.defaultBoolean = defaultBoolean;
            }
        }

        public static class SliderRow extends Row {
            /**
             * The parameter order is maximum, then minimum, then default. So the entries above
             * that read 25, 0, 5 mean a range from 0 to 25 that starts at 5. Nothing here checks
             * that min ≤ default ≤ max, so each declaration has to keep that order itself.
             */
            public SliderRow(CalculatorVariable variableType,
                             int nameStringId,
                             int unitStringId,
                             int shortUnitStringId,
                             int maxValue,
                             int minValue,
                             int defaultValue) {
                this.rowType = CalculatorRowType.CalculatorRowTypeSlider;
                this.variableType = variableType;
                this.nameStringId = nameStringId;
                this.unitStringId = unitStringId;
                this.shortUnitStringId = shortUnitStringId;
                this.maxValue = maxValue;
                this.minValue = minValue;
                this.defaultValue = defaultValue;
            }
        }
    }

    /**
     * Group of rows shown together on the form; a shape's sections array sets the order of the
     * groups.
     */
    public static class Section {
        /**
         * Starts as a zero-length array, so a Section built with the no-argument constructor
         * returns no rows rather than null.
         */
        Row[] rows = new Row[0];

        public Section() {
        }

        /**
         * Keeps the given array by reference; passing null would replace the empty default with
         * null.
         */
        public Section(Row[] rows) {
            this.rows = rows;
        }

        /**
         * Returns the stored array itself; for each shape's first Section this is the zero-length
         * default.
         */
        public Row[] getRows() {
            return rows;
        }
    }
}

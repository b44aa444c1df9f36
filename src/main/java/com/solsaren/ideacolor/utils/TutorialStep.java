/*
 * Builds the settings for one step of either the paint or the calculator tutorial: its text, pixel
 * margins for the arrow or highlight box, whether a highlight box and an arrow show, and a
 * horizontal shift. The text and the text's top margin come from string and integer resource
 * arrays indexed by step. The flags and shift come from the static tables here. The two-argument
 * constructor also reads the box position from resource arrays. The three-argument form instead
 * centres the highlight box on a target view's screen position, less the status bar height.
 */
package com.solsaren.ideacolor.utils;

import android.util.Log;
import android.view.View;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;

/**
 * 教學中的單一步驟，包含文字、邊距與顯示設定
 */

public class TutorialStep {

    //教學動畫的類型
    public enum TutorialType {
        PAINT,
        CALCULATOR
    }

    //繪製模式中教學步驟的最大順位
    private final int paintMaxStep = 23;
    //繪圖模式各步驟是否顯示教學箭頭
    private static boolean[] showArrowStepPaint = {false, true, false, true, false, true, false, true, false, true, false, true, false, false, true, false, false, false, true, false, true, false, false};

    //繪製模式各步驟是否顯示顯示框
    private static boolean[] showHilightStepPaint = {true, false, true, false, true, false, true, false, true, false, true, false, true, true, false, true, true, true, false, true, false, true, true};

    //調色盤模式中教學步驟的最大順位
    private final int calculatorMaxStep = 12;
    //調色盤模式各步驟是否顯示教學箭頭
    private static boolean[] showArrowStepCalc = {false, false, false, true, false, false, true, false, true, false, true, true, false, false, true, false, false, false, true, false, true, false, false};

    //調色盤模式各步驟是否顯示顯示框
    private static boolean[] showHilightStepCalc = {true, true, true, false, true, true, false, true, false, true, false, false, true, true, false, true, true, true, false, true, false, true, true};

    //各步驟的水平位移量
    private int[] slideXStepPaint = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0};
    /**
     * Indexed by step like the other tables; only step 4 is shifted, by -100, against step 19's
     * 100 in the paint table.
     */
    private static int[] slideXStepCalc = {0, 0, 0, 0, -100, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    //指定的教學動畫類型，用來取得對應的教學文字與邊距
    private TutorialType type;
    //此順位步驟要顯示的教學動畫文字
    private String description;
    //教學箭頭或顯示框的邊距
    private int marginTop;
    /**
     * In pixels: either a resource value times the one_dp pixel size, or an offset derived from a
     * target view's screen position.
     */
    private int marginLeft;
    //是否要顯示顯示框
    private boolean showHilight;
    //是否要顯示教學箭頭
    private boolean showNextButton;
    /**
     * Copied from the step's entry in slideXStepPaint or slideXStepCalc.
     */
    private int slideX;
    /**
     * In pixels, from the step's description-margin resource entry times the one_dp pixel size.
     */
    private int descriptionMarginTop;
    /**
     * Null unless the three-argument constructor was given a view; read only through
     * getTargetView.
     */
    private View targetView;
    //此步驟是否已被點擊
    private boolean isClicked = false;

    public View getTargetView() {
        return targetView;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    /**
     * @param type  動畫類型
     * @param step  此教學動畫的順位
     */
    public TutorialStep(TutorialType type, int step) {
        // The type is stored before the range check, so an out-of-range step still reports its
        // type.
        this.type = type;
        if (type == TutorialType.PAINT) {
            // A step at or above the maximum returns early, leaving description null and every margin
            // and flag at zero or false; a negative step is not caught and throws.
            if (step >= paintMaxStep) return;
            description = StaticData.appContext.getResources().getStringArray(R.array.tutorial_text_paint)[step];
            // Resource values are multiplied by the one_dp pixel size: an entry of 40 with one_dp
            // at 3 px gives 120 px.
            descriptionMarginTop = StaticData.appContext.getResources().getIntArray(R.array.tutorial_paint_description_margin_top)[step]
                    * StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
            marginTop = StaticData.appContext.getResources().getIntArray(R.array.tutorial_paint_margin_top)[step]
                    * StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
            marginLeft = StaticData.appContext.getResources().getIntArray(R.array.tutorial_paint_margin_left)[step]
                    * StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
            showHilight = showHilightStepPaint[step];
            showNextButton = showArrowStepPaint[step];
            slideX = slideXStepPaint[step];
        } else {
            // Steps above 12 return early with the same empty defaults; step 12 itself is still
            // read from the arrays.
            if (step > calculatorMaxStep) return;
            description = StaticData.appContext.getResources().getStringArray(R.array.tutorial_text_calculator)[step];
            descriptionMarginTop = StaticData.appContext.getResources().getIntArray(R.array.tutorial_calculator_description_margin_top)[step]
                    * StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
            marginTop = StaticData.appContext.getResources().getIntArray(R.array.tutorial_calculator_margin_top)[step]
                    * StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
            marginLeft = StaticData.appContext.getResources().getIntArray(R.array.tutorial_calculator_margin_left)[step]
                    * StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
            showHilight = showHilightStepCalc[step];
            showNextButton = showArrowStepCalc[step];
            slideX = slideXStepCalc[step];
        }
        Log.d("tutorial", "marginTop:" + marginTop + " marginLeft:" + marginLeft);

    }

    /**
     * @param type       動畫類型
     * @param step       此教學動畫的順位
     * @param targetView 目標View，框框要框住的物件元件
     */
    public TutorialStep(TutorialType type, int step, View targetView) {
        this.type = type;
        this.targetView = targetView;
        if (type == TutorialType.PAINT) {
            if (step >= paintMaxStep) return;
            // Read once here, whereas the two-argument constructor re-reads it for each field.
            int one_dp = StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
            description = StaticData.appContext.getResources().getStringArray(R.array.tutorial_text_paint)[step];
            descriptionMarginTop = StaticData.appContext.getResources().getIntArray(R.array.tutorial_paint_description_margin_top)[step]
                    * one_dp;
            showHilight = showHilightStepPaint[step];
            showNextButton = showArrowStepPaint[step];
            slideX = slideXStepPaint[step];
            // Reads the view's current layout; before layout, its width, height and screen
            // position are zero, so the box lands near the top-left corner.
            if (targetView != null) {
                int[] location = new int[2];
                targetView.getLocationOnScreen(location);
                Log.d("tutorial", "view position: X:" + location[0] + " Y:" + location[1]);
                // Centres the box horizontally: a view at x 200 that is 60 px wide, with a 100 px
                // box, gives 200 - (100 - 60) / 2 = 180. Integer division drops the half pixel
                // when the difference is odd.
                marginLeft = location[0] - (StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.tutorial_hilight_width) - targetView
                        .getWidth()) / 2;
                // Screen y counts from above the status bar, so its height is removed: y 500,
                // status bar 72, a 100 px box and a 60 px view give 500 - 72 - 20 = 408.
                marginTop = location[1] - getStatusBarHeight() - (StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.tutorial_hilight_height) -
                        targetView.getHeight()) / 2;

            } else {
                // Without a target, the box falls back to the per-step dp values, as in the
                // two-argument constructor.
                marginTop = StaticData.appContext.getResources().getIntArray(R.array.tutorial_paint_margin_top)[step]
                        * StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
                marginLeft = StaticData.appContext.getResources().getIntArray(R.array.tutorial_paint_margin_left)[step]
                        * StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
            }
        } else {
            // Same early return as the other constructor, but targetView is already stored by this
            // point.
            if (step > calculatorMaxStep) return;
            int one_dp = StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
            description = StaticData.appContext.getResources().getStringArray(R.array.tutorial_text_calculator)[step];
            descriptionMarginTop = StaticData.appContext.getResources().getIntArray(R.array.tutorial_calculator_description_margin_top)[step]
                    * one_dp;
            showHilight = showHilightStepCalc[step];
            showNextButton = showArrowStepCalc[step];
            slideX = slideXStepCalc[step];
            // Same centring arithmetic as the paint branch, against the calculator step's target.
            if (targetView != null) {
                int[] location = new int[2];
                targetView.getLocationOnScreen(location);
                Log.d("tutorial", "view position: X:" + location[0] + " Y:" + location[1]);
                marginLeft = location[0] - (StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.tutorial_hilight_width) - targetView
                        .getWidth()) / 2;
                marginTop = location[1] - getStatusBarHeight() - (StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.tutorial_hilight_height) -
                        targetView.getHeight()) / 2;

            } else {
                marginTop = StaticData.appContext.getResources().getIntArray(R.array.tutorial_calculator_margin_top)[step]
                        * StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
                marginLeft = StaticData.appContext.getResources().getIntArray(R.array.tutorial_calculator_margin_left)[step]
                        * StaticData.appContext.getResources().getDimensionPixelSize(R.dimen.one_dp);
            }
        }
        Log.d("tutorial", "marginTop:" + marginTop + " marginLeft:" + marginLeft);
    }

    /**
     * 繪圖模式中此步驟是否顯示教學箭頭
     *
     * @param position  教學步驟的順位
     * @return 超出範圍時傳回false
     */
    public static boolean isShowArrowStepPaint(int position) {
        // Only the upper bound is checked; a negative position throws
        // ArrayIndexOutOfBoundsException.
        if (position >= showArrowStepPaint.length)
            return false;
        return showArrowStepPaint[position];
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShowHilight() {
        return showHilight;
    }

    public void setShowHilight(boolean showHilight) {
        this.showHilight = showHilight;
    }

    public boolean isShowNextButton() {
        return showNextButton;
    }

    public void setShowNextButton(boolean showNextButton) {
        this.showNextButton = showNextButton;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getSlideX() {
        return slideX;
    }

    public void setSlideX(int slideX) {
        this.slideX = slideX;
    }

    public int getDescriptionMarginTop() {
        return descriptionMarginTop;
    }

    public TutorialType getType() {
        return type;
    }

    public void setType(TutorialType type) {
        this.type = type;
    }

    public void setDescriptionMarginTop(int descriptionMarginTop) {
        this.descriptionMarginTop = descriptionMarginTop;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when none exists, which leaves the result at 0, so margins are not shifted.
        int resourceId = StaticData.appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = StaticData.appContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}

package com.solsaren.ideacolor.utils;

/**
 * <p>
 * 標題文字的轉換效果。
 * </p>
 */

public enum TitleTextTransition {
    /** 無動畫 */
    NONE,
    /** 左滑 */
    SLIDE_LEFT,
    /** 右滑 */
    SLIDE_RIGHT,
    /** 淡入淡出 */
    FADE;
}

/*
 * Pairs each fragment transition with its enter and exit animation resources, a title-text
 * transition, and a flag marking it as custom; callers read these through the getters.
 */
package com.solsaren.ideacolor.utils;

import com.solsaren.ideacolor.R;

public enum FragmentTransition{
    NONE(0,0, TitleTextTransition.NONE, true),
    SLIDE_NEXT(R.anim.slide_left_in,R.anim.slide_left_out, TitleTextTransition.SLIDE_LEFT, false),
    SLIDE_BACK(R.anim.slide_right_in,R.anim.slide_right_out, TitleTextTransition.SLIDE_RIGHT, false),
    FADE(R.anim.fade_in, R.anim.fade_out, TitleTextTransition.FADE, false),
    /**
     * Like NONE, SHUTTER has no animation resources (0) and is flagged custom.
     */
    SHUTTER(0, 0, TitleTextTransition.NONE, true),
    ;
    int animIn;
    int animOut;
    TitleTextTransition textTransition;
    boolean isCustom;
    FragmentTransition(int animIn, int animOut, TitleTextTransition textTransitionDirection, boolean custom) {
        this.animIn = animIn;
        this.animOut = animOut;
        this.isCustom = custom;
        this.textTransition = textTransitionDirection;
    }

    public int getAnimIn() {
        return animIn;
    }

    public int getAnimOut() {
        return animOut;
    }

    public TitleTextTransition getTextTransition() {
        return textTransition;
    }

    public boolean isCustom() {
        return isCustom;
    }
}

/*
 * Empty beforeTextChanged and onTextChanged bodies let a subclass write only afterTextChanged, the
 * one TextWatcher callback left abstract.
 */
package com.solsaren.ideacolor.utils;

import android.text.TextWatcher;

/**
 * TextWatcher whose users only implement afterTextChanged.
 */
public abstract class AfterTextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

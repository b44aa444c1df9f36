/*
 * Matches the global StaticData.currentScheme to one of four ColorScheme entries by name and
 * cycles through them in declaration order, wrapping at both ends. stepScheme is the only path
 * here that changes the global: it builds the new scheme by name, attaches it to the global
 * palette, hands a preset scheme the palette as well, and only then updates the label and tells
 * the listener. forceUpdateScheme goes the other way, reading the global into the view without
 * notifying anyone. It runs in the constructor, so StaticData.currentScheme must be set before the
 * view is built.
 */
package com.solsaren.ideacolor.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.peppermint.PeppermintConstants;
import com.solsaren.ideacolor.peppermint.Scheme;
import com.solsaren.ideacolor.peppermint.TOAPresetScheme;

/**
 * Shows the name of the current colour scheme between a previous and a next arrow. An arrow, or a
 * sideways swipe on the name, replaces the global scheme with the neighbouring one and tells the
 * listener.
 */
public class ColorSchemeView extends LinearLayout {

    /**
     * The schemes in the order the arrows step through them.
     */
    public enum ColorScheme {
        ANALOGOUS(PeppermintConstants.TOA_ANALOGOUS_SCHEME),
        COMPLEMENTARY(PeppermintConstants.TOA_COMPLEMENTARY_SCHEME),
        MONOCHROMATIC(PeppermintConstants.TOA_MONOCHROMATIC_SCHEME),
        CUSTOM(PeppermintConstants.TOA_CUSTOM_SCHEME);

        private final String schemeName;

        ColorScheme(String schemeName) {
            this.schemeName = schemeName;
        }

        public String getSchemeName() {
            return schemeName;
        }
    }

    public interface OnSchemeChangeListener {
        void onChange(ColorScheme scheme);
    }

    private TextView schemeName;
    /**
     * ANALOGOUS until forceUpdateScheme finds an entry whose name matches the global scheme; it
     * stays unchanged when none matches.
     */
    private ColorScheme currentScheme = ColorScheme.ANALOGOUS;
    private OnSchemeChangeListener onSchemeChangeListener;
    /**
     * X of the last ACTION_DOWN on the name, compared with the ACTION_UP position to detect a
     * swipe.
     */
    private float touchDownX;

    public ColorSchemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_color_scheme, this, true);
        schemeName = (TextView) findViewById(R.id.paintToolSchemeName);

        findViewById(R.id.paintToolSchemeLeft).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepScheme(-1);
            }
        });
        findViewById(R.id.paintToolSchemeRight).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepScheme(1);
            }
        });
        schemeName.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float distance = event.getX() - touchDownX;
                    // A swipe counts only when it crosses more than a quarter of the label's
                    // width, e.g. over 100 px on a 400 px label; shorter moves do nothing.
                    if (Math.abs(distance) > v.getWidth() / 4f) {
                        // A finger moving left steps forward and a finger moving right steps back.
                        stepScheme(distance < 0 ? 1 : -1);
                    }
                }
                // Returning true for ACTION_DOWN is what keeps the following ACTION_UP coming to
                // this listener.
                return true;
            }
        });

        forceUpdateScheme();
    }

    public void setOnSchemeChangeListener(OnSchemeChangeListener listener) {
        onSchemeChangeListener = listener;
    }

    /**
     * Shows StaticData.currentScheme without telling the listener.
     */
    public void forceUpdateScheme() {
        // A name matching no entry leaves currentScheme unchanged, while the label below still
        // shows the global's translated name.
        for (ColorScheme scheme : ColorScheme.values()) {
            if (scheme.getSchemeName().equals(StaticData.currentScheme.getName())) {
                currentScheme = scheme;
            }
        }
        schemeName.setText(StaticData.currentScheme.getTranslatedName());
    }

    public void forceUpdateView() {
        forceUpdateScheme();
    }

    private void stepScheme(int step) {
        ColorScheme[] schemes = ColorScheme.values();
        // Adding the length before the modulo keeps the index non-negative: stepping -1 from
        // ANALOGOUS gives (0 - 1 + 4) % 4 = 3, CUSTOM.
        ColorScheme next = schemes[(currentScheme.ordinal() + step + schemes.length) % schemes.length];

        // The custom scheme copies the inks of the scheme still current, so the global is replaced
        // only after it has been built.
        StaticData.currentScheme = Scheme.schemeWithName(next.getSchemeName());
        // The palette is pointed at the new scheme; only a preset scheme is also pointed back at
        // the palette.
        StaticData.currentPalette.setScheme(StaticData.currentScheme);
        if (StaticData.currentScheme instanceof TOAPresetScheme) {
            ((TOAPresetScheme) StaticData.currentScheme).setPalette(StaticData.currentPalette);
        }

        currentScheme = next;
        schemeName.setText(StaticData.currentScheme.getTranslatedName());
        if (onSchemeChangeListener != null) {
            // The listener gets the enum entry; the built scheme object is read from StaticData.
            onSchemeChangeListener.onChange(next);
        }
    }
}

/*
 * Holds an editable scheme of five inks, seeded from the scheme in StaticData, with an active flag
 * per slot. Inks are kept in a map keyed by slot index, and serializedDictionary and
 * restoreWithDictionary round-trip each slot as its hue, saturation and value plus its active
 * flag, under keys such as 0_h, 0_s, 0_v and 0_a.
 */
package com.solsaren.ideacolor.peppermint;

import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.davincii.IDCUtility;

import java.util.HashMap;

public class TOACustomScheme extends Scheme {

    private HashMap inks = new HashMap();
    /**
     * One flag per slot, created before the constructor body runs because setInkAtIndex writes to
     * it; an index outside 0 to 4 there throws ArrayIndexOutOfBoundsException.
     */
    boolean[] activeInks = new boolean[5];

    public TOACustomScheme() {
        Scheme scheme = StaticData.currentScheme;

        for (int i = 0; i < 5; ++i) {
            setInkAtIndex(scheme.inkAtIndex(i), i);
        }

        localizedtitle = IDCUtility.__NSLocalizedString__("Custom", null);
        name = "TOA Custom";

        // Copying the five inks above set every flag to true, so the flags are reset here to leave
        // only slot 0 active.
        activeInks[0] = true;
        for (int i = 1; i < activeInks.length; ++i) {
            activeInks[i] = false;
        }
    }

    public boolean isInkActiveAtIndex(int index) {
        if (index < 0) {
            return (false);
        }
        else if (index >= 5) {
            return (false );
        }

        return (activeInks[index]);
    }

    @Override
    public HashMap serializedDictionary() {
        HashMap dic = new HashMap();

        for (int i = 0; i < 5; ++i) {
            // Each ink is read back as an HSVColor so the stored numbers are hue, saturation and
            // value whatever color model the ink was built from.
            HSVColor inkColor = (HSVColor) inkAtIndex(i).getColorAsInkColor(HSVColor.class);

            double hue = inkColor.getHue();
            double saturation = inkColor.getSaturation();
            double value = inkColor.getValue();

            dic.put(String.format("%d_h", i), hue);
            dic.put(String.format("%d_s", i), saturation);
            dic.put(String.format("%d_v", i), value);
            dic.put(String.format("%d_a", i), isInkActiveAtIndex(i));
        }

        return (dic);
    }

    @Override
    public void setInkAtIndex(Ink ink, int index) {
        inks.put(index, ink);
        activeInks[index] = true;
    }

    @Override
    public Ink inkAtIndex(int index) {
        return (Ink) inks.get(index);
    }

    @Override
    public void restoreWithDictionary(HashMap dic) {
        for (int i = 0; i < 5; ++i) {
            // Values go through toString before parsing, so both a Double and its text form are
            // accepted; each of the twenty keys must be present.
            double hue = Double.parseDouble(dic.get(String.format("%d_h", i)).toString());
            double saturation = Double.parseDouble(dic.get(String.format("%d_s", i)).toString());
            double value = Double.parseDouble(dic.get(String.format("%d_v", i)).toString());
            boolean active = Boolean.parseBoolean(dic.get(String.format("%d_a", i)).toString());

            setInkAtIndex(Ink.createInkWithHSV(hue, saturation, value), i);

            // This must come after setInkAtIndex, which forces the flag to true, so that the
            // stored flag is what remains.
            activeInks[i] = active;
        }
    }

}

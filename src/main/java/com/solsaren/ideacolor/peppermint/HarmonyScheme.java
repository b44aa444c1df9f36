/*
 * Holds a harmony color scheme in which every arm's color is derived from a shared base color and
 * a shared unit, plus the arm's own value and offset. Two constructors build it: one from a
 * dictionary for a new scheme, and a private one for copy(). inkAtIndex computes an arm's color
 * from these fields. setInkAtIndex does the reverse: it splits an ink's color back into the arm
 * value, the unit and the base, so editing one arm moves every other arm that depends on the unit
 * or the base. serializedDictionary and restoreWithDictionary save and reload only the fields that
 * setInkAtIndex changes.
 */
package com.solsaren.ideacolor.peppermint;

import com.solsaren.ideacolor.davincii.IDCUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ベース色・ユニット・アームから構成されるハーモニー配色
 */
public class HarmonyScheme extends Scheme {

    /**
     * Per component, an arm's color is baseColor plus (unit + unitOffset) times the arm's
     * unitScale plus the arm's value and valueOffset; every arm shares this field and unit.
     */
    private SchemeColor baseColor;
    private ArrayList<HarmonyArm> arms;
    private SchemeColor unit;
    private SchemeColor unitOffset;
    /**
     * setInkAtIndex keeps unit within plus or minus this value, component by component.
     */
    private SchemeColor unitRange;

    public SchemeColor getBaseColor() {
        return baseColor;
    }

    public ArrayList<HarmonyArm> getArms() {
        return arms;
    }

    public SchemeColor getUnit() {
        return unit;
    }

    public SchemeColor getUnitOffset() {
        return unitOffset;
    }

    public SchemeColor getUnitRange() {
        return unitRange;
    }

    /**
     * Deep copy used by copy(); the argument must be a HarmonyScheme or the cast throws
     * ClassCastException. Each arm's ink and schemeColor are not copied here.
     */
    private HarmonyScheme(Scheme _scheme_) {
        HarmonyScheme scheme = (HarmonyScheme) _scheme_;
        this.baseColor = scheme.baseColor.copy();
        this.unit = scheme.unit.copy();
        this.unitOffset = scheme.unitOffset.copy();
        this.unitRange = scheme.unitRange.copy();
        this.name = scheme.name;

        ArrayList<HarmonyArm> arms = new ArrayList<>(scheme.arms.size());
        for (HarmonyArm it : scheme.arms) {
            HarmonyArm arm = new HarmonyArm();
            arm.value = it.value.copy();
            arm.valueRange = it.valueRange.copy();
            arm.valueOffset = it.valueOffset.copy();
            arm.unitScale = it.unitScale.copy();
            arms.add(arm);
        }
        this.arms =arms;
    }

    /**
     * Expects the keys baseColor, unit, unitOffset, unitRange, name and arms, where arms is a list
     * of maps holding value, valueRange, valueOffset and unitScale; if arms is absent, armsSrc is
     * null and size() throws NullPointerException.
     */
    public HarmonyScheme(HashMap dictionary) {
        int i;
        this.baseColor = new SchemeColor((ArrayList) dictionary.get("baseColor"));
        this.unit = new SchemeColor((ArrayList) dictionary.get("unit"));
        this.unitOffset = new SchemeColor((ArrayList) dictionary.get("unitOffset"));
        this.unitRange = new SchemeColor((ArrayList) dictionary.get("unitRange"));
        this.localizedtitle = IDCUtility.__NSLocalizedString__((String) dictionary.get("name"), null);

        ArrayList armsSrc = (ArrayList) dictionary.get("arms");
        ArrayList arms = new ArrayList(armsSrc.size());
        for (i = 0; i < armsSrc.size(); ++i) {
            HashMap src = (HashMap) armsSrc.get(i);
            HarmonyArm dst = new HarmonyArm();
            dst.value       = new SchemeColor((ArrayList) src.get("value"));
            dst.valueRange  = new SchemeColor((ArrayList) src.get("valueRange"));
            dst.valueOffset = new SchemeColor((ArrayList) src.get("valueOffset"));
            dst.unitScale   = new SchemeColor((ArrayList) src.get("unitScale"));
            arms.add(dst);
        }
        this.arms = arms;
    }

    public void setInkAtIndex(Ink ink, int index) {
        // 表示順のインデックスをアームのインデックスに並べ替える
        if (index == 0) {
            // Display index 0 maps to arm 1, index 1 to arm 2 and index 2 to arm 0, while 3, 4 and
            // any other index pass through unchanged, so an index beyond the arms list throws from
            // get.
            index=1;
        }else if (index == 1) {
            index=2;
        }else if (index == 2) {
            index=0;
        }else if (index == 3) {
            index=3;
        }else if (index == 4) {
            index=4;
        }

        int i;
        HarmonyArm arm = this.arms.get(index);
        //color encode
        SchemeColor color = (SchemeColor) ink.getColorAsInkColor(SchemeColor.class);
        for (i = 0; i < 3 ; ++i) {
            double value       = color.getComponentAtIndex(i);
            double unit        = this.unit.getComponentAtIndex(i);
            double unitScale   = arm.unitScale.getComponentAtIndex(i);
            double unitOffset  = this.unitOffset.getComponentAtIndex(i);
            double baseColor   = this.baseColor.getComponentAtIndex(i);

            if (i == 0) {
                // 予測値に最も近い色相を 360 度単位でずらして探す
                double predict = baseColor + (unit + unitOffset) * unitScale + (arm.value.getComponentAtIndex(i) + arm.valueOffset.getComponentAtIndex(i));
                double diff = Math.abs(value - predict);
                double v=value-360.0*3;
                while (v<=360.0*2) {
                    double d=Math.abs(v - predict);
                    if (d< diff) {
                        diff=d;
                        value = v;
                    }
                    v+=360.0*1;
                }
            }

            double adjusted = value - arm.valueOffset.getComponentAtIndex(i);

            double arm_value_range = arm.valueRange.getComponentAtIndex(i);
            // The arm's own value absorbs as much of the change as valueRange allows; for example,
            // a needed offset of 30 with valueRange 20 sets value to 20 and leaves 10 for unit and
            // base.
            double arm_value = IDCUtility.clamp(adjusted - baseColor - (unit + unitOffset) * unitScale, - arm_value_range, arm_value_range);

            arm.value.setComponentAtIndex(i, arm_value);

            adjusted = adjusted - arm_value;

            // Whatever the arm could not take goes into the shared unit, divided by unitScale and
            // clamped to unitRange.
            if (unitScale != 0.0) {//unitScale==0 の時は unit を変更しない
                double unit_range = this.unitRange.getComponentAtIndex(i);
                double new_unit = IDCUtility.clamp((adjusted - baseColor) / unitScale - unitOffset, - unit_range, unit_range);

                this.unit.setComponentAtIndex(i, new_unit);

                adjusted = adjusted - unitScale * (new_unit + unitOffset);
            }

            // The rest goes to baseColor without a clamp, so base + (unit + unitOffset) *
            // unitScale + value + valueOffset again equals the ink's component, apart from the 360
            // wrap on component 0, which leaves results in 0 to 360.
            if (i == 0) {
                while (adjusted > 360.0) adjusted -= 360.0;
                while (adjusted < 0.0) adjusted += 360.0;
            }
            this.baseColor.setComponentAtIndex(i, adjusted);
        }
    }

    /**
     * Uses the same display-to-arm index mapping as setInkAtIndex and sums the three components,
     * then sets the arm's schemeColor as its ink color; this returns the arm's own ink object and
     * clears that ink's names and cached conversions each call.
     */
    public Ink inkAtIndex(int index) {
        // 表示順のインデックスをアームのインデックスに並べ替える
        if (index == 0) {
            index=1;
        }else if (index == 1) {
            index=2;
        }else if (index == 2) {
            index=0;
        }else if (index == 3) {
            index=3;
        }else if (index == 4) {
            index=4;
        }

        int i;
        HarmonyArm arm = this.arms.get(index);

        for (i = 0; i < 3 ; ++i) {
            double components = this.baseColor.getComponentAtIndex(i)
                    + (
                      this.unit.getComponentAtIndex(i)
                    + this.unitOffset.getComponentAtIndex(i)
                    ) * arm.unitScale.getComponentAtIndex(i)
                    + (
                      arm.value.getComponentAtIndex(i)
                    + arm.valueOffset.getComponentAtIndex(i)
                    );
            arm.schemeColor.setComponentAtIndex(i ,components);
        }

        arm.ink.setInkColor(arm.schemeColor);
        return arm.ink;
    }

    /**
     * Stores only baseColor, unit and each arm's value, in arm order; these are exactly the fields
     * setInkAtIndex changes, while ranges, offsets and unitScale come from the constructor
     * dictionary.
     */
    public HashMap serializedDictionary() {
        ArrayList values = new ArrayList();
        int i;
        for (i = 0; i < this.arms.size(); ++i) {
            HarmonyArm arm = this.arms.get(i);
            ArrayList color = arm.value.toChunks();
            values.add(color);
        }

        HashMap map = new HashMap();
        map.put("baseColor", this.baseColor.toChunks());
        map.put("unit", this.unit.toChunks());
        map.put("arms", values);

        return map;
    }

    /**
     * A null map leaves the scheme as it is; arm values are restored by position, so the stored
     * arms list must hold at least as many entries as this scheme has arms.
     */
    public void restoreWithDictionary(HashMap map) {
        if (map == null) {
            return;
        }
         this.baseColor = new SchemeColor((ArrayList) map.get("baseColor"));
         this.unit = new SchemeColor((ArrayList) map.get("unit"));
        ArrayList srcArms = (ArrayList) map.get("arms");
        int i;
        for (i = 0; i < this.arms.size(); ++i) {
            HarmonyArm arm = this.arms.get(i);
            arm.value = SchemeColor.createSchemeColorWithChunk((ArrayList) srcArms.get(i));
        }
    }

    public HarmonyScheme copy() {
        return new HarmonyScheme(this);
    }
}

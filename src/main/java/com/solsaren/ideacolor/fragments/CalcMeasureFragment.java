/*
 * Measurement step of the calculator. It builds one input row for each slider or yes/no entry of
 * StaticData.currentCalculatorShape, paints the dimension names onto a copy of the shape's
 * blueprint image, and refills the rows from StaticData.currentMeasureDataList when that list
 * exists. The Next button has two modes, chosen by the previous fragment. After CalcShapeFragment,
 * it rebuilds the measure list from the rows and moves on to CalcColorProductFragment. Otherwise
 * it writes the first row's value into StaticData.paintToCalcArea at paintToCalcInkIndex and goes
 * back. dataRowList links building, saving and restoring, so its order must match the saved list.
 */
package com.solsaren.ideacolor.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.calculator.CalculatorRowType;
import com.solsaren.ideacolor.calculator.CalculatorShape;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.CalcRowCheck;
import com.solsaren.ideacolor.customviews.CalcRowSlider;
import com.solsaren.ideacolor.utils.CalcMeasureData;
import com.solsaren.ideacolor.utils.FragmentTransition;

import java.util.ArrayList;

public class CalcMeasureFragment extends BaseFragment {
    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.calc_measure);
    }

    @Override
    public BackButtonType getBackButtonType() {
        return BackButtonType.SYMBOI;
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return defaultBackClickListener;
    }

    @Override
    public String getBackButtonString() {
        return null;
    }

    @Override
    public String getDoneButtonString() {
        return null;
    }

    @Override
    public View.OnClickListener getDoneClickListener() {
        return null;
    }

    //data
    private CalculatorShape shape;
    /**
     * Holds the slider and check rows in the order they were added to the screen, section by
     * section. The index of a row here is the index of its entry in
     * StaticData.currentMeasureDataList.
     */
    private ArrayList<View> dataRowList;

    //views
    private View
            goNextButton;

    private ImageView
            blueprint;

    private LinearLayout
            rowContainer;

    public CalcMeasureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_calc_measure, container, false);

        initInstances();


        // Keeps the keyboard hidden on entry. When the keyboard does open, the window is resized
        // so the row list shrinks rather than being covered.
        mainActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return rootView;
    }

    private void initInstances() {
        blueprint = (ImageView) rootView.findViewById(R.id.blueprint);
        rowContainer = (LinearLayout) rootView.findViewById(R.id.rowContainer);
        goNextButton = rootView.findViewById(R.id.goNext);

        goNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.hideSoftKeyboard();
                if (mainActivity.getPreviousFragment() instanceof CalcShapeFragment) {
                    StaticData.currentMeasureDataList = new ArrayList<>();
                    CalcMeasureData data;
                    // Only the two known row types are saved. Each entry carries its localized
                    // name, and slider entries also carry their short unit string. The new list
                    // replaces any earlier one, so the later pages see exactly the current values.
                    for (View vw : dataRowList) {
                        if (vw instanceof CalcRowSlider) {
                            CalcRowSlider vwv = (CalcRowSlider) vw;
                            data = new CalcMeasureData.CalcMeasureDataDimen(vwv.getRowData().getVariableType(), getResources().getString(vwv.getRowData().getNameStringId()), getResources().getString(vwv.getRowData().getShortUnitStringId()), vwv.getData());
                            StaticData.currentMeasureDataList.add(data);
                        }
                        if (vw instanceof CalcRowCheck) {
                            CalcRowCheck vwv = (CalcRowCheck) vw;
                            data = new CalcMeasureData.CalcMeasureDataCheck(vwv.getRowData().getVariableType(), getResources().getString(vwv.getRowData().getNameStringId()), vwv.getData());
                            StaticData.currentMeasureDataList.add(data);
                        }
                    }

                    mainActivity.changeToNewFragment(new CalcColorProductFragment(), FragmentTransition.SLIDE_NEXT);
                } else {
                    // Outside the shape flow, only the first row is read, as a slider. Every other
                    // row is ignored.
                    CalcRowSlider slider = (CalcRowSlider) dataRowList.get(0);
                    StaticData.paintToCalcArea[StaticData.paintToCalcInkIndex] = slider.getData();
                    mainActivity.onBackPressed();
                }
            }
        });

        shape = StaticData.currentCalculatorShape;
        generateFields();
        // post defers the restore to a later pass of the main thread's queue, after onCreateView
        // has returned and the new rows are in place. Rows are matched to saved entries by index.
        // A value is copied only when the row and the entry are of the same kind, and otherwise
        // the row keeps its default.
        rowContainer.post(new Runnable() {
            @Override
            public void run() {
                if (StaticData.currentMeasureDataList != null) {
                    Log.d("Measure", "data detected");
                    for (int i = 0; i < dataRowList.size(); i++) {
                        if (dataRowList.get(i) instanceof CalcRowSlider && StaticData.currentMeasureDataList.get(i) instanceof CalcMeasureData.CalcMeasureDataDimen) {
                            ((CalcRowSlider) dataRowList.get(i)).setData((float) ((CalcMeasureData.CalcMeasureDataDimen) StaticData.currentMeasureDataList.get(i)).getData());
                            Log.d("Measure", String.format("[%d] %.1f", i, (float) ((CalcMeasureData.CalcMeasureDataDimen) StaticData.currentMeasureDataList.get(i)).getData()));
                        } else if (dataRowList.get(i) instanceof CalcRowCheck && StaticData.currentMeasureDataList.get(i) instanceof CalcMeasureData.CalcMeasureDataCheck) {
                            ((CalcRowCheck) dataRowList.get(i)).setData(((CalcMeasureData.CalcMeasureDataCheck) StaticData.currentMeasureDataList.get(i)).getData());
                            Log.d("Measure", String.format("[%d] %s", i, ((CalcMeasureData.CalcMeasureDataCheck) StaticData.currentMeasureDataList.get(i)).getData()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds dataRowList and the row views from the field shape, so it must run after shape is
     * assigned. Calling it again discards the earlier rows.
     */
    private void generateFields() {
        dataRowList = new ArrayList<>();
        Drawable d = getResources().getDrawable(shape.getBlueprintImgId());
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        float density = StaticData.appContext.getResources().getDisplayMetrics().density;

        // Renders the blueprint drawable into a mutable bitmap at its intrinsic size, so labels
        // can be drawn on top of it. createBitmap throws if the width or height is not positive.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // This is integer division: a blueprint 300 px high gives a text size of 20.
        paint.setTextSize(h / 15);
        // Label positions come from the shape and are paired by index with the rows of section 1
        // only. pos must therefore hold at least as many points as that section has rows.
        Point[] pos = shape.getDimensionPositionInBlueprint();
        Point p;
        CalculatorShape.Section section = shape.getSections()[1];
        for (int i = 0; i < section.getRows().length; i++) {
            CalculatorShape.Row row = shape.getSections()[1].getRows()[i];
            p = new Point(pos[i]);
            // Each point is scaled by half the screen density, and the compound assignment
            // truncates the result back to int. At density 3.0 the point (100, 40) becomes (150,
            // 60); at density 2.0 it stays (100, 40).
            p.x *= density * 0.5d;
            p.y *= density * 0.5d;

            canvas.drawText(getResources().getString(row.getNameStringId()), p.x, p.y, paint);
        }

        blueprint.setImageBitmap(bmp);

        rowContainer.removeAllViews();
        // Layout parameters for a one-pixel-high divider, shared by every divider line.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.calc_row_height));
        CalculatorShape.Section section1;
        // Section 0 is skipped. Each later section becomes its own vertical LinearLayout in
        // rowContainer.
        for (int i = 1; i < shape.getSections().length; i++) {
            section1 = shape.getSections()[i];
            LinearLayout l = new LinearLayout(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l.setLayoutParams(lp);
            l.setOrientation(LinearLayout.VERTICAL);

            if (section1.getRows().length > 0) {
                // A section whose first row is a yes/no row gets an area heading above its
                // divider.
                if (section1.getRows()[0].getRowType() == CalculatorRowType.CalculatorRowTypeYes) {
                    TextView t = new TextView(getContext());
                    t.setText(getResources().getString(R.string.calc_area));
                    t.setPadding(getResources().getDimensionPixelOffset(R.dimen.margin_quad), getResources().getDimensionPixelOffset(R.dimen.margin_double), 0, getResources().getDimensionPixelOffset(R.dimen.margin_single));
                    t.setTextColor(getResources().getColor(R.color.mainGrey));
                    t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_normal));
                    l.addView(t);
                }
            }

            View divider = new View(getContext());
            divider.setLayoutParams(params);
            divider.setBackgroundColor(getResources().getColor(R.color.shadow));
            l.addView(divider);

            for (int j = 0; j < section1.getRows().length; j++) {
                CalculatorShape.Row row = section1.getRows()[j];
                View v = null;
                // Row types other than slider and yes produce no view, no divider and no
                // dataRowList entry. This keeps dataRowList in step with the data that is saved
                // and restored.
                switch (row.getRowType()) {
                    case CalculatorRowTypeSlider:
                        v = new CalcRowSlider(getContext());
                        CalcRowSlider rSlide = (CalcRowSlider) v;
                        rSlide.setRowData((CalculatorShape.Row.SliderRow) row);
                        break;

                    case CalculatorRowTypeYes:
                        v = new CalcRowCheck(getContext());
                        CalcRowCheck rCheck = (CalcRowCheck) v;
                        rCheck.setRowData((CalculatorShape.Row.YesRow) row);
                        break;
                }
                if (v != null) {
                    v.setLayoutParams(rowParam);
                    l.addView(v);

                    View dv = new View(getContext());
                    dv.setLayoutParams(params);
                    dv.setBackgroundColor(getResources().getColor(R.color.shadow));
                    l.addView(dv);

                    dataRowList.add(v);
                }
            }

            rowContainer.addView(l);
        }
    }
}

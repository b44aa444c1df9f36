/*
 * Shows the result screen of the paint calculator. It reads the chosen shape, the measured values
 * and the product from StaticData, stamps each dimension onto the shape's blueprint image, lists
 * the values in rows, and passes them to IDCCalculatorMath to get the total area, primer and paint
 * amounts. Sharing runs as a chain: the share button freezes the screen behind a loading overlay,
 * builds an HTML report in a WebView, waits two seconds, draws that WebView into a bitmap, saves
 * it to the media store and offers it through a share chooser. The totals from generateLists are
 * kept in fields so generateHTML can reuse them, which relies on onCreateView having run first.
 * The row builder expects every dimension item to come before the check items in the measure list.
 */
package com.solsaren.ideacolor.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;
import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.calculator.CalculatorCategory;
import com.solsaren.ideacolor.calculator.CalculatorProduct;
import com.solsaren.ideacolor.calculator.CalculatorShape;
import com.solsaren.ideacolor.calculator.CalculatorVariable;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.davincii.IDCCalculator;
import com.solsaren.ideacolor.davincii.IDCCalculatorMath;
import com.solsaren.ideacolor.davincii.IDCCalculatorProduct;
import com.solsaren.ideacolor.peppermint.TOACatalogLibrary;
import com.solsaren.ideacolor.utils.CalcMeasureData;
import com.solsaren.ideacolor.utils.FileManager;
import com.solsaren.ideacolor.utils.FragmentTransition;
import com.solsaren.ideacolor.utils.QuickAnim;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Summary page of the calculator; it gives BaseFragment its title and its back and done behaviour
 * through the overridden getters, and builds all of its content once when its view is created.
 */
public class CalcSummaryFragment extends BaseFragment {

    private CalculatorShape shape;
    private ArrayList<CalcMeasureData> dataList;
    private CalculatorProduct product;
    /**
     * True unless product selection was skipped; when false, the product image row shows a
     * transparent image instead of looking up a product drawable.
     */
    private boolean isProductAssigned;

    private ImageView blueprint;
    private LinearLayout rowContainer;

    private ImageView shareButton;

    private View container;
    private WebView webView;
    private ImageView loadingOverlay;
    private View loadingContainer;

    /**
     * Results of the last calculation. generateLists fills them and generateHTML reads them again,
     * so the shared report shows the same numbers as the screen.
     */
    private double totalArea = 0, primerGallon = 0, paintGallon = 0;

    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.calc_summary);
    }

    @Override
    public String getBackButtonString() {
        return null;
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
    public View.OnClickListener getDoneClickListener() {
        // Leaves the summary by asking the main activity to change fragment, passing no target
        // fragment and a slide-back transition.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticData.mainActivity.changeToNewFragment(null, FragmentTransition.SLIDE_BACK);
            }
        };
    }

    @Override
    public String getDoneButtonString() {
        return StaticData.appContext.getResources().getString(R.string.comm_done);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_calc_summary, container, false);

        // Views and static data must be bound before the root is returned, because initInstances
        // also fills in all the rows.
        initInstances();

        return rootView;
    }

    private void initInstances() {
        //Init view
        container = rootView.findViewById(R.id.container);
        blueprint = (ImageView) rootView.findViewById(R.id.blueprint);
        rowContainer = (LinearLayout) rootView.findViewById(R.id.rowContainer);
        shareButton = (ImageView) rootView.findViewById(R.id.summaryShare);
        webView = (WebView) rootView.findViewById(R.id.summaryWebView);
        loadingOverlay = (ImageView) rootView.findViewById(R.id.loadingOverlayImage);
        loadingContainer = rootView.findViewById(R.id.loadingContainer);

        //Set on touch listener to filter out click signal
        rootView.findViewById(R.id.touchFilter).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //Set on touch listener to filter out click signal
        loadingContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //Set touch listeners
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingOverlay();
            }
        });

        //Init instances
        shape = StaticData.currentCalculatorShape;
        dataList = StaticData.currentMeasureDataList;
        product = StaticData.currentCalculatorProduct;
        isProductAssigned = !StaticData.isSkipCalculatorProductSelection;

        generateLists();
    }

    private void generateLists() {
        //Draw text into blueprint
        Drawable blueprintDrawable = getResources().getDrawable(shape.getBlueprintImgId());
        int drawableWidth = blueprintDrawable.getIntrinsicWidth();
        int drawableHeight = blueprintDrawable.getIntrinsicHeight();
        float screenDensity = StaticData.appContext.getResources().getDisplayMetrics().density;

        Bitmap bmp = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        blueprintDrawable.setBounds(0, 0, c.getWidth(), c.getHeight());
        blueprintDrawable.draw(c);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        // Text size scales with the image using integer division, so a blueprint 300 px tall gives
        // 20 px text.
        textPaint.setTextSize(drawableHeight/15);
        Point[] measuredPositions = shape.getDimensionPositionInBlueprint();

        // Each dimension is drawn at the point of the same index in the shape's position table.
        // The loop stops at the first null entry, or at the first item that is not a dimension,
        // because that cast fails and the exception is caught.
        for (int i = 0; i < dataList.size(); i++) {
            CalcMeasureData.CalcMeasureDataDimen dim;
            try {
                dim = (CalcMeasureData.CalcMeasureDataDimen) dataList.get(i);
                if (dim == null) break;
            } catch (Exception e) {
                break;
            }
            Point point = new Point(measuredPositions[i]);
            // Positions are scaled by half the screen density and truncated back to int by the
            // compound assignment. At density 3.0 a point (100, 40) becomes (150, 60); at density
            // 1.5 an x of 101 becomes 75.
            point.x *= ((double) screenDensity*0.5);
            point.y *= ((double) screenDensity*0.5);
            c.drawText(String.format("%.1f %s", dim.getData(), dim.getUnit()), point.x, point.y, textPaint);
        }
        blueprint.setImageBitmap(bmp);

        //Prepare list
        rowContainer.removeAllViews();
        LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.calc_row_height));

        View firstLine = new View(getContext());
        firstLine.setLayoutParams(lineLayout);
        firstLine.setBackgroundColor(getResources().getColor(R.color.shadow));
        rowContainer.addView(firstLine);

        //Add row of dimensions
        int positionHandler = 0;
        for (positionHandler = 0; positionHandler < dataList.size(); positionHandler++) {
            CalcMeasureData.CalcMeasureDataDimen dim;
            try {
                dim = (CalcMeasureData.CalcMeasureDataDimen) dataList.get(positionHandler);
                if (dim == null) break;
            } catch (Exception e) {
                break;
            }
            // Each dimension becomes one row of name, value with one decimal, and unit, followed
            // by a 1 px shadow divider.
            View rowDimen = View.inflate(getContext(), R.layout.calc_row_data_text, null);
            ((TextView)rowDimen.findViewById(R.id.rowName)).setText(dim.getName());
            ((TextView)rowDimen.findViewById(R.id.rowNumber)).setText(String.format("%.1f", dim.getData()));
            ((TextView)rowDimen.findViewById(R.id.rowUnit)).setText(dim.getUnit());
            rowDimen.setLayoutParams(rowLayout);
            rowContainer.addView(rowDimen);

            View line = new View(getContext());
            line.setLayoutParams(lineLayout);
            line.setBackgroundColor(getResources().getColor(R.color.shadow));
            rowContainer.addView(line);
        }

        //Add row of calculating area building name
        View rageAreaView = View.inflate(getContext(), R.layout.calc_row_data_text, null);
        ((TextView)rageAreaView.findViewById(R.id.rowName)).setText(getResources().getString(R.string.calc_area));
        // The area row has no number; its unit field is reused to show the chosen check items
        // instead.
        rageAreaView.findViewById(R.id.rowNumber).setVisibility(View.GONE);

        String chosenStuff = "";
        // Joins the names of ticked check items with commas: if A is ticked, B is not and C is
        // ticked, the result is "A, C". The loop stops at the first item that is not a check item.
        for ( ; positionHandler < dataList.size(); positionHandler++) {
            CalcMeasureData.CalcMeasureDataCheck chk;
            try {
                chk = (CalcMeasureData.CalcMeasureDataCheck) dataList.get(positionHandler);
            } catch (Exception e) {
                break;
            }
            if (chk.getData()) {
                if (chosenStuff.length() > 0)
                    chosenStuff = chosenStuff + ", " + chk.getName();
                else
                    chosenStuff = chosenStuff + chk.getName();
            }
        }

        // With nothing ticked, the row shows "--" rather than an empty field.
        if (chosenStuff.isEmpty()) chosenStuff = "--";

        ((TextView)rageAreaView.findViewById(R.id.rowUnit)).setText(chosenStuff);
        rageAreaView.setLayoutParams(rowLayout);
        rowContainer.addView(rageAreaView);

        View rageAreaView2 = new View(getContext());
        rageAreaView2.setLayoutParams(lineLayout);
        rageAreaView2.setBackgroundColor(getResources().getColor(R.color.shadow));
        rowContainer.addView(rageAreaView2);

        //Add row for product image
        View imgRowView = View.inflate(getContext(), R.layout.calc_row_data_product_img, null);
        // Defaults to a transparent image. getIdentifier returns 0 when no drawable named product_
        // plus the product's resource name exists, so a missing image keeps this default.
        int imgRes = R.drawable.transparent;
        if (isProductAssigned) {
            String imageName = IDCCalculatorProduct.resourceNameForProduct(product);
            int tmpRes = getResources().getIdentifier("drawable/product_" + imageName, null, StaticData.appContext.getPackageName());
            if (tmpRes != 0) imgRes = tmpRes;
        }
        ((ImageView)imgRowView.findViewById(R.id.rowImg)).setImageDrawable(getResources().getDrawable(imgRes));
        imgRowView.setLayoutParams(rowLayout);
        rowContainer.addView(imgRowView);

        View imgRowView2 = new View(getContext());
        imgRowView2.setLayoutParams(lineLayout);
        imgRowView2.setBackgroundColor(getResources().getColor(R.color.shadow));
        rowContainer.addView(imgRowView2);

        //Perform calculating
        HashMap data = new HashMap<>();
        for (CalcMeasureData cmd: dataList) {
            if (cmd instanceof CalcMeasureData.CalcMeasureDataDimen)
                data.put(IDCCalculator._keyForVariable(cmd.getVariableType()), ((CalcMeasureData.CalcMeasureDataDimen) cmd).getData());
            if (cmd instanceof CalcMeasureData.CalcMeasureDataCheck)
                data.put(IDCCalculator._keyForVariable(cmd.getVariableType()), ((CalcMeasureData.CalcMeasureDataCheck) cmd).getData());
            Log.d("Data", "type: " + IDCCalculator._keyForVariable(cmd.getVariableType()) + " value: " + data.get(IDCCalculator._keyForVariable(cmd.getVariableType())));
        }
        // The totals are read back from this same map right after this call, so it must leave
        // Double values under the total-area, primer and paint keys. A missing key would throw
        // when the null is unboxed into a double field.
        IDCCalculatorMath.calculateShape(shape, product, data);

        //Add row of total area / primer / paint
        String[] areaStr = {
                getResources().getString(R.string.calc_summary_total_area),
                getResources().getString(R.string.calc_summary_primer),
                getResources().getString(R.string.calc_summary_paint)
        };
        totalArea = (Double) data.get(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableTotalArea));
        primerGallon = (Double) data.get(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariablePrimerLitre));
        paintGallon = (Double) data.get(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariablePaintLitre));
        // Values, labels and units share index order: total area in square metres, then primer,
        // then paint, each shown with one decimal.
        double[] area = {totalArea, primerGallon, paintGallon};
        String[] units = {
                getResources().getString(R.string.calc_short_unit_sqm),
                getResources().getString(R.string.calc_short_unit_gallon),
                getResources().getString(R.string.calc_short_unit_gallon)
        };
        // Adds three rows, one for each summary value, each followed by a divider.
        for (int j = 0; j < 3; j++) {
            View row = View.inflate(getContext(), R.layout.calc_row_data_text, null);
            ((TextView)row.findViewById(R.id.rowName)).setText(areaStr[j]);
            ((TextView)row.findViewById(R.id.rowNumber)).setText(String.format("%.1f", area[j]));
            ((TextView)row.findViewById(R.id.rowUnit)).setText(units[j]);
            row.setLayoutParams(rowLayout);
            rowContainer.addView(row);

            View line = new View(getContext());
            line.setLayoutParams(lineLayout);
            line.setBackgroundColor(getResources().getColor(R.color.shadow));
            rowContainer.addView(line);
        }
    }

    private void showLoadingOverlay() {
        // Snapshots the current screen into the overlay image so the page looks frozen while the
        // report is built behind it.
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        Bitmap bitmap = container.getDrawingCache();
        loadingOverlay.setImageBitmap(bitmap);

        QuickAnim.fadeIn(loadingContainer, new QuickAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The report is loaded only after the overlay has fully faded in, so the WebView's
                // rendering stays hidden.
                prepareWebView();

                // The capture waits a fixed 2000 ms rather than for a page-load callback, so the
                // HTML is expected to render within that time.
                QuickAnim.delay(loadingContainer, 2_000, new QuickAnim.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        generateWebBitmap();
                        QuickAnim.fadeOut(loadingContainer, true, null);
                    }
                });
            }
        });
    }

    private void prepareWebView() {
        String html = "";
        try {
            // If building the HTML throws, the error is only printed and an empty page is loaded,
            // so the export still goes ahead with a blank image.
            html = generateHTML();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setPadding(0, 0, 0, 0);
        // A scale of 100 shows the page at 100 percent with no zoom, so the captured bitmap
        // follows the HTML layout.
        webView.setInitialScale(100);
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    private void generateWebBitmap() {
        // The bitmap takes the WebView's current size, which must be non-zero because
        // Bitmap.createBitmap rejects zero dimensions.
        Bitmap bmp = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        webView.draw(canvas);
        // After capture the WebView is hidden so that only the summary shows once the overlay
        // fades out.
        webView.setVisibility(View.INVISIBLE);

        // insertImage returns the new image's content URI as a string, or null on failure; the
        // shape's toString is used as the image title.
        String path = MediaStore.Images.Media.insertImage(StaticData.appContext.getContentResolver(), bmp, shape.toString(), null);

        if (path == null) {
            FileManager.fixMediaDir();
            path = MediaStore.Images.Media.insertImage(StaticData.appContext.getContentResolver(), bmp, shape.toString(), null);
        }
        if (path == null) return;

        // Shares the saved image through the system chooser as a PNG stream.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        startActivity(Intent.createChooser(share, getResources().getString(R.string.comm_export_and_share)));
    }

    private String generateHTML() throws IOException {
        String productName = IDCCalculatorProduct.resourceNameForProduct(product);
        String productImagePath = "drawable/product_" + productName;
        // The report is the header asset, then a generated table, then the footer asset, joined as
        // strings.
        String html = FileManager.readFileFromAssets("Mustache/calculator_header.html");

        html += "<center><table width='90%' cellspacing='0' cellpadding='5'>";

        // Product row: the product drawable is looked up by name and embedded inline as base64, so
        // the page needs no file access.
        html += "<tr class='product' style='background: #fff'>" +
                    "<th class='container' width='30%' valign='top' align='center'><img class='preview' src='data:image/png;base64, " + FileManager.getBase64ImageFromDrawable(StaticData.appContext.getResources().getIdentifier(productImagePath, null, StaticData.appContext.getPackageName())) + "'></th>" +
                    "<td valign='top' class='container'>" +
                    "<h1 style='color: #000'>" + IDCCalculatorProduct.localizedNameForProduct(product) + "</h1>" +
                    "<p style='color: #000'>" + getResources().getString(IDCCalculatorProduct.localizedDescriptionForProduct(product)) + "</p>" + "</td>" +
                    "</tr>";

        html += "<tr class='calculator'>" +
                    "<td class='container' width='30%' valign='top' align='center'><img class='blueprint preview' src='data:image/png;base64, " + FileManager.getBase64ImageFromDrawable(shape.getBlueprintImgId()) + "'/></td>" +
                    "<td valign='top' class='container'>";

        // The heading depends on whether the shape is in the exterior category; every other
        // category gets the internal heading.
        if (shape.getCategory() == CalculatorCategory.CalculatorCategoryExterior)
            html += "<h1>" + getResources().getString(R.string.calc_summary_external_paint) + "</h1>";
        else
            html += "<h1>" + getResources().getString(R.string.calc_summary_internal_paint) + "</h1>";

        html += "<table width='100%' cellspacing='0' cellpadding='5'>";

        String classes[] = {"odd", "even"};
        // Row class alternates once per written row; a block of check items forms a single row
        int row = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof CalcMeasureData.CalcMeasureDataDimen) {
                CalcMeasureData.CalcMeasureDataDimen dim = (CalcMeasureData.CalcMeasureDataDimen) dataList.get(i);
                String name = dataList.get(i).getName();
                String dimensionString = String.format("%.1f", dim.getData());
                String unit = dim.getUnit();
                html += "<tr class='" + classes[row%2] + "'>" +
                            "<td>" + name + "</td>" +
                            "<td align='right'>" + dimensionString + "</td>" +
                            "<td width='50' align='right'>" + unit + "</td>" +
                        "</tr>";
            }

            // A check item starts a block. The inner loop advances i through the following check
            // items, joining the ticked names with commas, and ends at the first item whose cast
            // fails, so the whole block becomes one table row.
            if (dataList.get(i) instanceof CalcMeasureData.CalcMeasureDataCheck) {
                String areaStr = getResources().getString(R.string.calc_area);
                String chosenStuff = "";
                for ( ; i < dataList.size(); i++) {
                    try {
                        CalcMeasureData.CalcMeasureDataCheck chk = (CalcMeasureData.CalcMeasureDataCheck) dataList.get(i);
                        if (chk.getData()) {
                            if (chosenStuff.length() > 0)
                                chosenStuff = chosenStuff + ", " + chk.getName();
                            else
                                chosenStuff = chosenStuff + chk.getName();
                        }
                    } catch (Exception e) {
                        break;
                    }
                }

                html += "<tr class='" + classes[row%2] + "'>" +
                            "<td>" + areaStr + "</td>" +
                            "<td align='right' colspan='2'>" + chosenStuff + "</td>" +
                        "</tr>";
            }
            row++;
        }
        html += "<tr><td colspan='3'></td></tr>";

        // Summary table of four bold rows placed under the measurements.
        html += "<table class='summary' with='100%' cellspacing='0' cellpadding='5'>";
        String[] areaNames = {
                getResources().getString(R.string.calc_summary_total_area),
                getResources().getString(R.string.calc_summary_primer),
                getResources().getString(R.string.calc_summary_paint),
                String.format(getResources().getString(R.string.calc_summary_estimated_total), getResources().getString(R.string.calc_unit_gallon))
        };

        String[] units = {
                getResources().getString(R.string.calc_short_unit_sqm),
                getResources().getString(R.string.calc_unit_gallon),
                getResources().getString(R.string.calc_unit_gallon),
                getResources().getString(R.string.calc_unit_gallon)
        };

        double[] calculatedAreaData = new double[4];
        calculatedAreaData[0] = totalArea;
        calculatedAreaData[1] = primerGallon;
        calculatedAreaData[2] = paintGallon;
        // The fourth value is the estimated total, primer plus paint: 1.5 and 3.0 give 4.5.
        calculatedAreaData[3] = calculatedAreaData[1] + calculatedAreaData[2];

        for (int i = 0; i < 4; i++) {
            html += "<tr>" +
                        "<td width='25%'></td><td><strong>" + areaNames[i] + "</strong></td>" +
                        "<td width='65' align='right'><strong>" + String.format("%.1f", calculatedAreaData[i]) + "</strong></td>" +
                        "<td width='50' align='right'><strong>" + units[i] + "</strong></td>" +
                    "</tr>";
        }

        // Closes the tables and adds a fixed Thai-language note before the footer.
        html += "</table></td></tr>" +
                "<td><tr><br><br><table width='90%'><tr><td>" +
                "หมายเหตุ: สีขนาด 1 แกลลอน" +
                " ทาได้ 0-35 ตรม./เที่ยว โปรแกรมจะคำนวณการทาสีบ้าน 2 เที่ยว" +
                " และสีรองพื้น 1 เที่ยว" +
                " ภาพและสีที่แสดงเป็นเพียงตัวอย่างจำลอง" +
                "อาจมีความแตกต่างของสี 10-15%" +
                " ขึ้นอยู่กับการตั้งค่าการแสดงผลของจอ" +
                " และปริ้นเตอร์" +
                " กรุณาเช็คสีจริงที่ร้านค้าก่อนการตัดสินใจ" +
                "</td></tr></table></td></tr></table></center>";

        html += FileManager.readFileFromAssets("Mustache/calculator_footer.html");

        return html;
    }

    private String generateFullHTML() throws IOException {
        // Builds the report from a Mustache template instead of string concatenation, wrapped in
        // the same header and footer assets.
        String html = FileManager.readFileFromAssets("Mustache/calculator_header.html");

        String productName = IDCCalculatorProduct.libraryNameForProduct(product);
        // The product's library name is passed for all four constructor arguments; the template
        // reads the name, title and description back from this object.
        TOACatalogLibrary library = new TOACatalogLibrary(productName, productName, productName, productName);

        String template = FileManager.readFileFromAssets("calculator_export_template.mustache");
        Template tmpl = Mustache.compiler().compile(template);
        // JMustache resolves each template tag against a field of this anonymous object by name,
        // so the field names must match the template's tag names.
        String _html = tmpl.execute(new Object() {
            String inline_project_output_image = library.getName() + ".png";
            String product_background_color = "ffffff";
            String product_name = library.getTitle();
            String product_description = library.getDescription();
            String product_text_color = "00ffbb";

            // The colors section gets one Color item whose fields are all left at their default
            // null or false values.
            Object colors = Arrays.asList(new MustacheItem.Color());

            String note_text_html = getResources().getString(R.string.calc_summary_html_note);
        });

        html += _html;
        html += FileManager.readFileFromAssets("Mustache/calculator_footer.html");

        return html;
    }

    /**
     * Field-only holders that JMustache reads through reflection; the warning suppression covers
     * fields that no Java code here reads.
     */
    @SuppressWarnings("unused")
    static class MustacheItem {
        /**
         * One entry for the template's colors list; its field names are the tag names the template
         * can look up.
         */
        static class Color {
            String color_name;
            String color_name_text;
            String color_code;
            String area_name;
            String area_name_text;
            String area_size;
            String area_size_text;
            String area_size_unit;
            String paint_amount;
            String paint_amount_text;
            String paint_amount_unit;
            String primer_amount;
            String primer_amount_text;
            String primer_amount_unit;
            boolean is_hidden;
            boolean is_first_color;
        }
    }
}

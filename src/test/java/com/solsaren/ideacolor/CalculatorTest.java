/*
 * Drives the paint calculator from MainActivity's menu through its pages: the shape pager, the
 * measurement sliders and check boxes, the product list and its dialog, and then the summary and
 * share. Every test starts from a freshly built activity and taps its way forward. Helpers act on
 * whatever fragment sits in mainFragmentContainer at that moment, and the main looper runs after
 * each tap. Results are read both from the views and from the StaticData fields that the pages
 * write, so later steps rely on earlier pages having run in order. The last test calls
 * IDCCalculatorMath.calculateShape directly on a key/value map, with no UI.
 */
package com.solsaren.ideacolor;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solsaren.ideacolor.calculator.CalculatorProduct;
import com.solsaren.ideacolor.calculator.CalculatorShape;
import com.solsaren.ideacolor.calculator.CalculatorVariable;
import com.solsaren.ideacolor.customviews.CalcRowCheck;
import com.solsaren.ideacolor.customviews.CalcRowSlider;
import com.solsaren.ideacolor.customviews.ViewPagerIndicator;
import com.solsaren.ideacolor.davincii.IDCCalculator;
import com.solsaren.ideacolor.davincii.IDCCalculatorMath;
import com.solsaren.ideacolor.davincii.IDCCalculatorProduct;
import com.solsaren.ideacolor.fragments.CalcColorProductFragment;
import com.solsaren.ideacolor.fragments.CalcMeasureFragment;
import com.solsaren.ideacolor.fragments.CalcShapeFragment;
import com.solsaren.ideacolor.fragments.CalcSummaryFragment;
import com.solsaren.ideacolor.utils.CalcMeasureData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paint calculator driven through MainActivity: shape, measurements, product, summary, share.
 * Figures are checked against values worked out by hand in the comments.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Built again before every test by startApp, so no view state carries over, although
     * StaticData fields are static and can.
     */
    private MainActivity activity;

    /**
     * The preference is committed before buildActivity, so it is already stored when setup() runs
     * the activity's create, start and resume. Tapping goToCalculate and settling then leaves the
     * calculator's first page in the container before any test body runs.
     */
    @Before
    public void startApp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putInt("never_show_welcome_dialog", 1).commit();
        // setup() takes the activity through create, start and resume, so its views exist and can
        // take clicks.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.goToCalculate).performClick();
        settle();
    }

    /**
     * Advances the main looper's clock by three seconds and runs every message and delayed
     * runnable that falls due. Each UI step is followed by this, so fragment transactions and
     * posted work are done before anything is asserted.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Looks up the fragment in the container on each call rather than keeping a reference, so
     * helpers always act on the page shown now. It returns null once the calculator has been left,
     * as the Done test checks.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    /**
     * Depth-first walk that collects root and every descendant that is an instance of type, parent
     * before children and children in index order. Indexes such as sliders.get(0) and boxes.get(i)
     * depend on this layout order.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Clicks the view with this id in the current page and then settles. A missing id throws
     * NullPointerException rather than being skipped.
     */
    private void click(int id) {
        current().getView().findViewById(id).performClick();
        settle();
    }

    /** Interior room: width, depth, height on the sliders, then ceiling/walls/floor ticks. */
    private void enterRoom(boolean ceiling, boolean walls, boolean floor) {
        // Leaves the shape page in the state it starts in. The measurement page that follows is
        // read as three sliders (width, depth, height) and three check boxes.
        click(R.id.goNext);
        View page = current().getView();
        List<CalcRowSlider> sliders = find(page, CalcRowSlider.class);
        // width by dragging the slider (0.1 per step), depth and height by typing
        find(sliders.get(0), SeekBar.class).get(0).setProgress(45);
        // Typing 3.5 into the depth box sets the depth. Only the later return visit checks how the
        // slider took it.
        find(sliders.get(1), EditText.class).get(0).setText("3.5");
        EditText height = find(sliders.get(2), EditText.class).get(0);
        // The text is built up one append at a time, so the input check sees "3" and then "30".
        // Only the second keystroke is refused, and the text stays "3".
        height.getText().clear();
        height.getText().append("3");
        height.getText().append("0");  // 30 m is past the 25 m maximum and is refused
        assertEquals("3", height.getText().toString());
        // getData reports the 3 that was accepted, so the slider's value follows its text box.
        assertEquals(3f, sliders.get(2).getData(), 0f);
        // Sets the final height of 2.5 that every caller's figures use. Inserting "3" at index 0
        // would make "32.5", which is refused as well.
        height.setText("2.5");
        height.getText().insert(0, "3");  // typed in front, 32.5 m is refused too
        assertEquals("2.5", height.getText().toString());
        // the room starts with walls ticked only; a tap toggles a box
        List<CheckBox> boxes = find(page, CheckBox.class);
        // Ordered as the check boxes appear on the page: ceiling, walls, floor.
        boolean[] wanted = {ceiling, walls, floor};
        for (int i = 0; i < 3; i++) {
            // Only boxes whose state differs from the wanted one are tapped, so the loop works
            // from any starting state. A tap goes through the same click path a user's tap would.
            if (boxes.get(i).isChecked() != wanted[i]) boxes.get(i).performClick();
        }
        // The second goNext stores the measurements in StaticData.currentMeasureDataList and opens
        // the product page.
        click(R.id.goNext);
    }

    private void chooseGlipton() {
        // The product list lives in a child fragment of the current page, and the first child
        // fragment is used.
        Fragment list = current().getChildFragmentManager().getFragments().get(0);
        ListView listView = (ListView) list.getView().findViewById(R.id.productListView);
        // Calculator list: row 0 is the Thai header, rows 1, 2 its first products.
        listView.performItemClick(listView.getAdapter().getView(2, null, listView), 2, 0);
        // Clicking a product opens a dialog. Its title must show the localised Glipton name before
        // the positive button confirms the choice and the summary opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(IDCCalculatorProduct.localizedNameForProduct(CalculatorProduct.CalculatorProductTOAGlipton),
                ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        dialog.findViewById(R.id.dialogPositive).performClick();
        settle();
    }

    /** Summary rows as "name|number|unit" (number left out where hidden). */
    private List<String> summaryRows() {
        // Reads rowContainer's children in display order, so index 3 is the areas row, 4 the total
        // and 6 the paint.
        List<String> rows = new ArrayList<>();
        LinearLayout container = (LinearLayout) current().getView().findViewById(R.id.rowContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.rowName);
            // Children without a rowName view are not data rows and are left out of the list.
            if (name == null) continue;
            TextView number = (TextView) row.findViewById(R.id.rowNumber);
            // When the number is hidden, the row has two parts only, for example "Areas to
            // paint|Ceiling, Walls". Otherwise it has three, for example "Width|4.5|m".
            rows.add(name.getText() + "|" + (number.getVisibility() == View.VISIBLE ? number.getText() + "|" : "")
                    + ((TextView) row.findViewById(R.id.rowUnit)).getText());
        }
        return rows;
    }

    @Test
    public void shapeIsPickedOnThePagerWithItsIndicator() {
        // Interior is the starting side, with three shape pages, three indicator dots and the
        // first dot selected. Switching to exterior swaps in six of each.
        CalcShapeFragment shapePage = (CalcShapeFragment) current();
        ViewPager pager = (ViewPager) shapePage.getView().findViewById(R.id.shapePager);
        ViewPagerIndicator indicator = (ViewPagerIndicator) shapePage.getView().findViewById(R.id.shapePagerIndicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());

        click(R.id.exteriorButton);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, indicator.getChildCount());
        // Settling after setCurrentItem lets the page-change handling move the selection, so
        // exactly dot 3 is selected.
        pager.setCurrentItem(3);
        settle();
        for (int i = 0; i < 6; i++) assertEquals(i == 3, indicator.getChildAt(i).isSelected());
        assertEquals("Pyramid roof", pager.getAdapter().getPageTitle(3));

        // Going on from page 3 stores the pyramid in StaticData.currentCalculatorShape and opens
        // the measurement page.
        click(R.id.goNext);
        assertEquals(CalculatorShape.CalculatorShapeExpyramid, StaticData.currentCalculatorShape);
        assertTrue(current() instanceof CalcMeasureFragment);
        // width, depth, height sliders with the shape's defaults 5, 5, 2; a pyramid has no yes/no rows
        List<CalcRowSlider> sliders = find(current().getView(), CalcRowSlider.class);
        assertEquals(3, sliders.size());
        assertEquals(0, find(current().getView(), CalcRowCheck.class).size());
        // Width is shown as "5.0", one decimal. Height is read through getData, since only the
        // slider value is asserted for it.
        assertEquals("5.0", find(sliders.get(0), EditText.class).get(0).getText().toString());
        assertEquals(2f, sliders.get(2).getData(), 0f);
    }

    @Test
    public void measurementsAreStoredAndKeptOnASecondVisit() {
        // Ceiling and walls ticked, floor not, with width 4.5, depth 3.5 and height 2.5 from
        // enterRoom.
        enterRoom(true, true, false);
        assertTrue(current() instanceof CalcColorProductFragment);
        ArrayList<CalcMeasureData> data = StaticData.currentMeasureDataList;
        // Six entries in page order: the three dimensions, then the three yes/no rows.
        assertEquals(6, data.size());
        assertEquals(4.5, ((CalcMeasureData.CalcMeasureDataDimen) data.get(0)).getData(), 1e-6);
        assertEquals(3.5, ((CalcMeasureData.CalcMeasureDataDimen) data.get(1)).getData(), 1e-6);
        assertEquals(2.5, ((CalcMeasureData.CalcMeasureDataDimen) data.get(2)).getData(), 1e-6);
        assertEquals("Ceiling", data.get(3).getName());
        assertTrue(((CalcMeasureData.CalcMeasureDataCheck) data.get(3)).getData());
        assertTrue(((CalcMeasureData.CalcMeasureDataCheck) data.get(4)).getData());
        assertFalse(((CalcMeasureData.CalcMeasureDataCheck) data.get(5)).getData());

        // Back rebuilds the measurement page from the stored list. Depth 3.5 comes back as seek
        // progress 35 at 0.1 per step, the same scale that turned progress 45 into 4.5.
        activity.onBackPressed();
        settle();
        assertTrue(current() instanceof CalcMeasureFragment);
        List<CalcRowSlider> sliders = find(current().getView(), CalcRowSlider.class);
        assertEquals("4.5", find(sliders.get(0), EditText.class).get(0).getText().toString());
        assertEquals(35, find(sliders.get(1), SeekBar.class).get(0).getProgress());
        assertEquals(2.5f, sliders.get(2).getData(), 0f);
        List<CalcRowCheck> checks = find(current().getView(), CalcRowCheck.class);
        assertTrue(checks.get(0).getData());
        assertTrue(checks.get(1).getData());
        assertFalse(checks.get(2).getData());
    }

    @Test
    public void productIsChosenInItsDialogOrSkipped() {
        enterRoom(true, true, false);
        chooseGlipton();
        assertTrue(current() instanceof CalcSummaryFragment);
        assertEquals(CalculatorProduct.CalculatorProductTOAGlipton, StaticData.currentCalculatorProduct);
        // Choosing a product in the dialog clears the skip flag.
        assertFalse(StaticData.isSkipCalculatorProductSelection);

        // Back returns to the product page so the Skip path can be tried on the same run.
        activity.onBackPressed();
        settle();
        assertTrue(current() instanceof CalcColorProductFragment);
        activity.findViewById(R.id.mainDoneButton).performClick();  // Skip
        settle();
        assertTrue(current() instanceof CalcSummaryFragment);
        assertTrue(StaticData.isSkipCalculatorProductSelection);
        // the product page resets to the first Thai product; the summary shows no product image
        assertEquals(CalculatorProduct.CalculatorProductTOARoofPaint, StaticData.currentCalculatorProduct);
        // The summary's product image row is looked up by id among all its ImageViews and must
        // show the transparent drawable.
        ImageView img = find(current().getView(), ImageView.class).stream()
                .filter(v -> v.getId() == R.id.rowImg).findFirst().get();
        assertEquals(R.drawable.transparent, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void summaryShowsMeasurementsAndQuantitiesAndDoneReturnsToMenu() {
        // Rows are shown to one decimal, so 55.75 shows as 55.8, 1.17 as 1.2 and 2.12 as 2.1.
        enterRoom(true, true, false);
        chooseGlipton();
        // walls (4.5+3.5+4.5+3.5)*2.5 = 40, ceiling 4.5*3.5 = 15.75, total 55.75;
        // Glipton primer 55.75/47.5 = 1.17, paint 2*55.75/52.5 = 2.12
        assertEquals(java.util.Arrays.asList(
                "Width|4.5|m", "Depth|3.5|m", "Height|2.5|m",
                "Areas to paint|Ceiling, Walls",
                "Total area|55.8|sq m", "Primer|1.2|gal", "Paint|2.1|gal"), summaryRows());

        // Done on the summary leaves the calculator: no fragment remains in the container and
        // mainContainer is hidden.
        activity.findViewById(R.id.mainDoneButton).performClick();
        settle();
        assertNull(current());
        assertEquals(View.GONE, activity.findViewById(R.id.mainContainer).getVisibility());
    }

    @Test
    public void shareRendersTheHtmlPageAndStartsTheChooser() {
        enterRoom(true, true, false);
        chooseGlipton();
        // The WebView that the share button loads the summary page into, read back after the tap.
        WebView webView = (WebView) current().getView().findViewById(R.id.summaryWebView);
        // Robolectric's WebView stand-in ignores layout (stays 0 x 0), so it is given the size
        // match_parent gives it on a device.
        View page = current().getView();
        // Writing View's right and bottom frame fields makes getWidth() and getHeight() return the
        // page's size, with left and top left at 0.
        ReflectionHelpers.setField(webView, "mRight", page.getWidth());
        ReflectionHelpers.setField(webView, "mBottom", page.getHeight());
        // the photo store hands out its first entry for the exported image
        Uri entry = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // Writes to that URI land in this buffer, so the test can see that the rendered image was
        // written.
        shadowOf(activity.getContentResolver()).registerOutputStream(entry, image);
        current().getView().findViewById(R.id.summaryShare).performClick();
        settle();

        // Reads back the last HTML the share loaded into the WebView, and checks its envelope,
        // heading, product description and table cells.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<!DOCTYPE html><html><head>"));
        assertTrue(html.endsWith("</body></html>"));
        assertTrue(html.contains("<h1>Interior paint estimate</h1>"));
        assertTrue(html.contains("<p style='color: #000'>" + activity.getString(R.string.product_description_toaglipton) + "</p>"));
        assertTrue(html.contains("<td>Width</td><td align='right'>4.5</td>"));
        assertTrue(html.contains("<td align='right' colspan='2'>Ceiling, Walls</td>"));
        // estimated total = primer + paint = 1.174 + 2.124 = 3.3 gallons
        assertTrue(html.contains("<strong>Estimated total (gallon)</strong></td><td width='65' align='right'><strong>3.3</strong>"));
        // The page is rendered off screen and the WebView stays invisible.
        assertEquals(View.INVISIBLE, webView.getVisibility());

        // getNextStartedActivity gives the chooser intent. The SEND intent it wraps carries the
        // image type and stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // the rendered page went into the photo store and the share carries its address
        assertTrue(image.size() > 0);
        // The stream extra is exactly the entry registered above, so the shared address is the one
        // the image was written to.
        assertEquals(entry, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void noTickedAreaShowsDashes() {
        // With nothing ticked, the areas row shows dashes and the computed figures are zero.
        enterRoom(false, false, false);
        chooseGlipton();
        List<String> rows = summaryRows();
        assertEquals("Areas to paint|--", rows.get(3));
        // A total area of 0 gives 0.0 sq m and 0.0 gal of paint. The primer row at index 5 is not
        // checked here.
        assertEquals("Total area|0.0|sq m", rows.get(4));
        assertEquals("Paint|0.0|gal", rows.get(6));
    }

    @Test
    public void calculateShapeWorksOutAnLShapedRoom() {
        // Keys come from _keyForVariable, so the map uses the same keys the calculator reads and
        // writes.
        HashMap<String, Object> data = new HashMap<>();
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableWidth), 6.0);
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableLength), 4.0);
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableInnerWidth), 3.0);
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableInnerLength), 2.0);
        // Integer values, as setNumberValueInData stores them, are read too (1 = yes, 0 = no)
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableHeight), 3);
        // Mixes both encodings in one call: wall as Boolean true, ceiling as Integer 1 and floor
        // as Integer 0.
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableNeedWall), true);
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableNeedCeiling), 1);
        data.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableNeedFloor), 0);

        // calculateShape writes its results back into the same map, under the TotalArea,
        // PrimerLitre, PaintLitre and TotalLitre keys.
        IDCCalculatorMath.calculateShape(CalculatorShape.CalculatorShapeLshape,
                CalculatorProduct.CalculatorProductTimberShield, data);

        // walls (6+2+3+4+3+6+4+2)*3 = 90, ceiling 6*2 + 6*4 + 3*4 = 48 -> 138 sq m;
        // Timber Shield covers 37.5 per gallon: primer 138/37.5 = 3.68, paint 276/37.5 = 7.36
        assertEquals(138.0, (Double) data.get(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableTotalArea)), 1e-9);
        assertEquals(3.68, (Double) data.get(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariablePrimerLitre)), 1e-9);
        assertEquals(7.36, (Double) data.get(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariablePaintLitre)), 1e-9);
        // Total is primer plus paint: 3.68 + 7.36 = 11.04.
        assertEquals(11.04, (Double) data.get(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableTotalLitre)), 1e-9);
    }
}

/*
 * Builds a summary screen for the last saved painting: the painted image sized from the source
 * image's aspect ratio, the current product's logo, name and description, and five rows pairing
 * each palette ink with its area and the paint and primer amounts computed for it. initInstances
 * fills the product strings, the row array and finishedPaintBitmap, and generateHTML later reads
 * all three, so the share path depends on setup having run first. Tapping a row stores that ink
 * index and the custom shape in StaticData, then moves to the measuring screen. Sharing covers the
 * screen with a snapshot, renders an HTML report in the WebView, waits two seconds, draws the
 * WebView into a bitmap, adds it to the media store and opens a share chooser.
 */
package com.solsaren.ideacolor.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.calculator.CalculatorShape;
import com.solsaren.ideacolor.calculator.CalculatorVariable;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.PaintToCalcItem;
import com.solsaren.ideacolor.davincii.IDCCalculator;
import com.solsaren.ideacolor.davincii.IDCCalculatorMath;
import com.solsaren.ideacolor.davincii.IDCCalculatorProduct;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.TOALibrary;
import com.solsaren.ideacolor.utils.ColorHelper;
import com.solsaren.ideacolor.utils.DeviceManager;
import com.solsaren.ideacolor.utils.FileManager;
import com.solsaren.ideacolor.utils.FragmentTransition;
import com.solsaren.ideacolor.utils.QuickAnim;

import java.io.IOException;
import java.util.HashMap;

public class PaintToCalcFragment extends BaseFragment {
	private View container;
	private ImageView finishedPaint;
	/**
	 * Full-size decode of the saved painting, kept only as the report's "Before" image; it stays
	 * null when no saved paint path exists.
	 */
	private Bitmap finishedPaintBitmap;
	
	/**
	 * Set once in initInstances and reused verbatim in the exported HTML heading and paragraph.
	 */
	private String productNameStr;
	private String productDescStr;
	
	private ImageView productLogo;
	private TextView productName;
	private TextView productDesc;
	private ImageView shareButton;
	private WebView webView;
	private View loadingContainer;
	private ImageView loadingOverlay;
	
	private LinearLayout rowContainer;
	/**
	 * Always five items, where index i matches palette ink i and StaticData.paintToCalcArea[i].
	 */
	private PaintToCalcItem[] row;
	
	@Override
	public String getPageName() {
		return StaticData.appContext.getResources().getString(R.string.calc_shape_page);
	}
	
	@Override
	public BackButtonType getBackButtonType() {
		return BackButtonType.SYMBOI;
	}
	
	@Override
	public String getBackButtonString() {
		return null;
	}
	
	@Override
	public View.OnClickListener getBackClickListener() {
		return defaultBackClickListener;
	}
	
	@Override
	public String getDoneButtonString() {
		return null;
	}
	
	@Override
	public View.OnClickListener getDoneClickListener() {
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is the field inherited from BaseFragment; it is assigned before initInstances
		// because every lookup there goes through it.
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_paint_to_calc, container, false);
		initInstances();
		return rootView;
	}
	
	private void initInstances() {
		this.container = rootView.findViewById(R.id.container);
		finishedPaint = (ImageView) rootView.findViewById(R.id.finishedPaint);
		productLogo = (ImageView) rootView.findViewById(R.id.productLogo);
		productName = (TextView) rootView.findViewById(R.id.productName);
		productDesc = (TextView) rootView.findViewById(R.id.productDesc);
		shareButton = (ImageView) rootView.findViewById(R.id.calcShare);
		webView = (WebView) rootView.findViewById(R.id.exportWebView);
		
		loadingOverlay = (ImageView) rootView.findViewById(R.id.loadingOverlayImage);
		loadingContainer = rootView.findViewById(R.id.loadingContainer);
		
		String savedImagePath = FileManager.getLastSavedPaintPath();
		
		if (savedImagePath != null) {
			finishedPaint.setVisibility(View.VISIBLE);
			
			// With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
			// allocated; the size comes from the source image, not the painted one.
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(FileManager.getLastSavedSrcPath(), bounds);
			
			FrameLayout.LayoutParams finishedPaintParams = (FrameLayout.LayoutParams) finishedPaint.getLayoutParams();
			float imageHeight = StaticData.appContext.getResources().getDimension(R.dimen.calc_blueprint_height);
			// Width follows the fixed height, e.g. a 4000x3000 source with a 300 px height gives
			// ratio 1.333 and width 400; anything wider than the display falls back to
			// MATCH_PARENT.
			float imageRatio = (float)bounds.outWidth / (float)bounds.outHeight;
			finishedPaintParams.width = Math.round(imageHeight * imageRatio);
			if (finishedPaintParams.width > DeviceManager.getDisplaySize()[0]) {
				finishedPaintParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			}
			finishedPaint.setLayoutParams(finishedPaintParams);
			
			// A separate Bitmap is decoded because the HTML export needs pixels, while Glide
			// handles on-screen display with no disk cache so a file re-saved at the same path is
			// read afresh.
			this.finishedPaintBitmap = BitmapFactory.decodeFile(FileManager.getLastSavedPaintPath());
			Glide.with(rootView.getContext())
					.load(FileManager.getLastSavedPaintPath())
					.dontAnimate()
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(finishedPaint);
			
			
		} else {
			finishedPaint.setVisibility(View.GONE);
		}
		// get name and description
		Drawable productDrawable = null;
		
		// The TOA library uses a fixed logo and fixed strings instead of looking up product
		// resources.
		if (StaticData.currentInkLibrary instanceof TOALibrary) {
			productDrawable = StaticData.appContext.getResources().getDrawable(R.drawable.product_toacolorworld);
			
			productNameStr = "TOA Color World";
			productDescStr = "Technology ผสมสีระบบคอมพิวเตอร์ด้วยแม่สี ปลอดสารพิษ";
		} else {
			String shortName;
			if (StaticData.currentInkLibrary instanceof TOALibrary) {
				shortName = "toacolorworld";
			} else {
				shortName = IDCCalculatorProduct.resourceNameForProduct(StaticData.currentCalculatorProduct);
			}
			
			// Resolves "drawable/product_<shortName>" by name at runtime, so the drawable must
			// exist under exactly that name in this package.
			int resource = StaticData.appContext.getResources().getIdentifier("drawable/product_" + shortName, null, StaticData.appContext.getPackageName());
			productDrawable = StaticData.appContext.getResources().getDrawable(resource);
			
			if (productDrawable == null) {
				productDrawable = StaticData.appContext.getResources().getDrawable(R.drawable.product_toacolorworld);
			}
			
			productNameStr = IDCCalculatorProduct.localizedNameForProduct(StaticData.currentCalculatorProduct);
			// The product helper returns a string resource id, which is resolved here through the
			// fragment's context.
			productDescStr = getContext().getString(IDCCalculatorProduct.localizedDescriptionForProduct(StaticData.currentCalculatorProduct));
		}
		
		productLogo.setImageDrawable(productDrawable);
		productName.setText(productNameStr);
		productDesc.setText(productDescStr);
		
		rowContainer = (LinearLayout) rootView.findViewById(R.id.rowContainer);
		row = new PaintToCalcItem[5];
		
		// Each row gets its ink, its area and a two-element [paint, primer] volume array from
		// calcVolume, then goes into the container in index order.
		for (int i = 0; i < 5; i++) {
			row[i] = new PaintToCalcItem(rowContainer.getContext());
			row[i].setInk(StaticData.currentPalette.libraryInkAtIndex(i));
			row[i].setColorArea(StaticData.paintToCalcArea[i]);
			row[i].setColorVolumes(calcVolume(StaticData.paintToCalcArea[i]));
			rowContainer.addView(row[i]);
			
			// The loop variable is copied into a final local so each listener keeps its own index.
			final int index = i;
			row[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both values go into StaticData before the switch, so they are already set
					// when the measuring fragment is built.
					StaticData.paintToCalcInkIndex = index;
					StaticData.currentCalculatorShape = CalculatorShape.CalculatorShapeCustom;
					mainActivity.changeToNewFragment(new CalcMeasureFragment(), FragmentTransition.SLIDE_NEXT);
				}
			});
		}

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingOverlay();
			}
		});

	}
	
	/**
	 * A zero area returns {0, 0} without calling the calculator. Otherwise the area goes into the
	 * map under its variable key, calculateShape writes its results back into the same map, and
	 * the paint and primer entries are unboxed into a [paint, primer] pair.
	 */
	private double[] calcVolume(double area) {
		if (area == 0) {
			return new double[] {0, 0};
		} else {
			HashMap<String, Double> shapeVariableDict = new HashMap<>();
			shapeVariableDict.put(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariableArea), area);
			
			IDCCalculatorMath.calculateShape(CalculatorShape.CalculatorShapeCustom, StaticData.currentCalculatorProduct, shapeVariableDict);
			double paintLitre = shapeVariableDict.get(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariablePaintLitre));
			double primerLitre = shapeVariableDict.get(IDCCalculator._keyForVariable(CalculatorVariable.CalculatorVariablePrimerLitre));
			return new double[] {paintLitre, primerLitre};
		}
	}
	
	/**
	 * The container's drawing cache gives a snapshot of the current screen, which the overlay
	 * shows while the report is built.
	 */
	private void showLoadingOverlay() {
		container.setDrawingCacheEnabled(true);
		container.buildDrawingCache();		
		Bitmap exportBitmap = container.getDrawingCache();
		loadingOverlay.setImageBitmap(exportBitmap);
		
		// The steps are chained through animation callbacks: fade in, load the HTML, wait 2000 ms
		// so the WebView can load and lay out, capture and share, then fade out.
		QuickAnim.fadeIn(loadingContainer, new QuickAnim.OnAnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				prepareWebView();
				
				QuickAnim.delay(loadingContainer, 2000, new QuickAnim.OnAnimationEndListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						generateWebBitmap();
						QuickAnim.fadeOut(loadingContainer, true, null);
					}
				});
			}
		});
	}
	
	/**
	 * If generateHTML throws, the trace is printed and html stays empty, so an empty page is still
	 * loaded and the capture step still runs.
	 */
	private void prepareWebView() {
		String html = "";
		try {
			html = generateHTML();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		webView.setPadding(0,0,0,0);
		// An initial scale of 100 renders the page at 100 percent, so the captured bitmap matches
		// the page layout.
		webView.setInitialScale(100);
		webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
	}
	
	private void generateWebBitmap() {
		// The bitmap takes the WebView's current size, so the WebView must already be laid out;
		// createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		webView.draw(c);
		// The WebView is hidden only after it has been drawn into the canvas.
		webView.setVisibility(View.INVISIBLE);
		
		String imageName = "calc";
		String imageUrl = MediaStore  
				.Images.Media.insertImage(StaticData.appContext.getContentResolver(), bitmap, imageName, null);
		
		if (imageUrl == null) {
			FileManager.fixMediaDir();
			imageUrl = MediaStore
					.Images.Media.insertImage(StaticData.appContext.getContentResolver(), bitmap, imageName, null);
		}
		// If both inserts fail, nothing is shared and no message is shown.
		if (imageUrl == null) {
			return;
		}

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);  
		shareIntent.setType("image/png");
		// The media store URL string is parsed into a Uri so the receiving app can open the image.
		shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(imageUrl));
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.comm_export_and_share)));
	}
	
	/**
	 * The report is plain string concatenation: the header asset, a "Before" image with chips for
	 * all five inks, an "After" image with product details, one block per ink with a nonzero area,
	 * a fixed note, and the footer asset.
	 */
	private String generateHTML() throws IOException {
		String html = FileManager.readFileFromAssets("Mustache/calculator_header.html");
		html += "<center><table width=\"90%\" cellspacing=\"0\" cellpadding=\"5\"><tr><td colspan=\"2\" width=\"100%\">";
		html += "<table class=\"projectoutput\" align=\"center\" border=\"0px\"><tr>";
		html += "<td width=\"60%\" valign=\"top\" align=\"center\" rowspan=\"4\">";
		html += "<h4>Before</h4>";
		html += "<img height=\"360pt\" src=\"data:image/png;base64, ";
		// Reads finishedPaintBitmap, which initInstances decodes only when a saved paint path
		// existed.
		html += FileManager.getBase64ImageFromBitmap(this.finishedPaintBitmap);
		html += "\" /></td>";
		html += "<td min-width=\"150pt\"><table>";
		
		Ink ink;
		// Chips cover all five inks, including those with zero area; the detail blocks further
		// down skip zero-area rows.
		for (int i = 0; i < 5; i++) {
			ink = row[i].getInk();
			html += "<tr height=\"70pt\"><td class=\"colorinfo\"><div class=\"colorchip\"";
			// toHexString of an opaque ARGB int gives eight digits, and substring(2) drops the
			// alpha pair, e.g. 0xFF3366CC gives "ff3366cc" and then "3366cc".
			html += "style=\"background-color:#" + Integer.toHexString(ink.getColor()).substring(2) + "\">";
			// The text color comes from ColorHelper based on the chip's background, and its alpha
			// is dropped the same way.
			html += "<font color=\"#" + Integer.toHexString(ColorHelper.getTextColorFromBackgroundColor(ink.getColor())).substring(2) + "\">";
			html += "<br/>" + ink.getShortName() + "<br/>" + ink.getName() + "</font></div></td></tr>";
		}
		
		html += "</table></td></tr></table></td></tr>";
		html += "<tr class=\"calculator\"><td class=\"container\" width=\"20%\" valign=\"top\" align=\"center\" style=\"padding: 0\">";
		html += "<h4>After</h4>";
		// The "After" image is decoded again from the source file here, rather than read from a
		// field.
		html += "<img class=\"blueprint preview\" src=\"data:image/png;base64, " + FileManager.getBase64ImageFromBitmap(BitmapFactory.decodeFile(FileManager.getLastSavedSrcPath())) + "\" /></td>";
		html += "<td valign=\"top\" class=\"container\" width=\"80%\" style=\"padding: 0\">";
		html += "<table width=\"100%\" cellspacing=\"0\" cellpadding=\"5\"><tr class=\"product\">";
		html += "<td valign=\"top\" class=\"container\" colspan=\"3\" style=\"padding-left: 1em; padding-top:1em; padding-right: 1em;\">";
		html += "<h1 style=\"font-size: 1.5em;\">" + productNameStr + "</h1><p>" + productDescStr + "</p></td>";
		
		for (int i = 0; i < 5; i++) {
			// Zero-area rows are left out, matching calcVolume's {0, 0} shortcut for them.
			if (row[i].getColorArea() != 0) {
				ink = row[i].getInk();
				html += "<tr style=\"background: #dddddd\"><td width=\"60%\">รหัสสี</td>\n";
				html += "<td align=\"right\" colspan=\"2\">" + ink.getName() + " - " + ink.getShortName() + "</td></tr>";
				// "%.1f" rounds to one decimal using the default locale, e.g. 12.345 becomes
				// "12.3".
				html += "<tr><td>ขนาดพื้นที่</td><td width=\"30%\" align=\"right\">" + String.format("%.1f", (row[i].getColorArea())) + "</td>";
				html += "<td align=\"right\">" + StaticData.appContext.getResources().getString(R.string.calc_short_unit_sqm) + "</td></tr>";
				html += "<tr><td>Primer</td><td align=\"right\"><strong>" + String.format("%.1f", (row[i].getColorPrimer())) + "</strong></td>";
				html += "<td align=\"right\"><strong>" + StaticData.appContext.getResources().getString(R.string.calc_short_unit_gallon) + "</strong></td></tr>";
				html += "<tr><td>ปริมาณสีทาทับหน้า</td><td align=\"right\"><strong>" + String.format("%.1f", (row[i].getColorVolume())) + "</strong></td>";
				html += "<td align=\"right\"><strong>" + StaticData.appContext.getResources().getString(R.string.calc_short_unit_gallon) + "</strong></td></tr>";
			}
		}
		
		html += "</table><tr><td colspan=\"3\"><div class=\"sep\"></div></td></tr></td></table>\n";
		
		html += "<table width=\"90%\"><tr></tr><tr><td><center>";
		html += "<p style=\"font-size:0.35em; color:#888888\";>" + "หมายเหตุ: สีขนาด 1 แกลลอน ทาได้ 0-35 ตรม./เที่ยว โปรแกรมจะคำนวณการทาสีบ้าน 2 เที่ยว และสีรองพื้น 1 เที่ยว ภาพและสีที่แสดงเป็นเพียงตัวอย่างจำลองอาจมีความแตกต่างของสี 10-15% ขึ้นอยู่กับการตั้งค่าการแสดงผลของจอ และปริ้นเตอร์ กรุณาเช็คสีจริงที่ร้านค้าก่อนการตัดสินใจ" + "</p>";
		html += "</center></td></tr></table></center>";
		
		// The footer asset closes the document opened by the header asset.
		html += FileManager.readFileFromAssets("Mustache/calculator_footer.html");
		return html;
	}
}

/*
 * Builds a flat list of section headers and selectable library entries for picking an ink library
 * or calculator product, with the entry matching the current library highlighted. The constructor
 * adds a TOA section unless the list is opened from the calculator, then one section per country
 * that has products, with the current country first. scanCurrentLibraryIndex then locates the row
 * whose library name matches StaticData.currentInkLibrary, and getView draws headers and items
 * from two layouts.
 */
package com.solsaren.ideacolor.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.calculator.CalculatorProduct;
import com.solsaren.ideacolor.calculator.CalculatorProductCountry;
import com.solsaren.ideacolor.davincii.IDCCalculatorProduct;
import com.solsaren.ideacolor.peppermint.InkLibrary;
import com.solsaren.ideacolor.peppermint.TOACatalogLibrary;
import com.solsaren.ideacolor.peppermint.TOALibrary;

import java.util.ArrayList;

public class ProductLibraryAdapter extends BaseAdapter {
    private ArrayList<LibraryItem> itemList;
    /**
     * Position in itemList of the highlighted entry, or -1 when no entry matches, which never
     * equals a position so nothing is highlighted.
     */
    private int currentLibraryIndex = 1;
    /**
     * When true the TOA section is left out and getView does not touch item backgrounds.
     */
    private final boolean fromCalc;

    public ProductLibraryAdapter(boolean fromCalc, int currentCountryIndex) {
        this.fromCalc = fromCalc;
        this.itemList = new ArrayList();
        if (!this.fromCalc) {
            this.itemList.add(new LibraryItem(ItemType.HEADER, "TOA", null, null, null));
            this.itemList.add(new LibraryItem(ItemType.ITEM, "TOA Color World", "toacolorworld", new TOALibrary(), null));
        }
        // Country indices in display order; for example with four countries and
        // currentCountryIndex 2 the order becomes 2, 0, 1, 3, while an index outside the range
        // leaves the order 0 to 3 unchanged.
        ArrayList<Integer> sortedCountryIndexList = new ArrayList();
        for (int i = 0; i < IDCCalculatorProduct.numberOfCountries(); i++) {
            sortedCountryIndexList.add(Integer.valueOf(i));
        }
        if (sortedCountryIndexList.contains(Integer.valueOf(currentCountryIndex))) {
            // Removing by Integer object deletes the matching value rather than the element at
            // that position.
            sortedCountryIndexList.remove(Integer.valueOf(currentCountryIndex));
            sortedCountryIndexList.add(0, Integer.valueOf(currentCountryIndex));
        }
        for (int z = 0; z < sortedCountryIndexList.size(); z++) {
            CalculatorProductCountry productCountry = IDCCalculatorProduct.countryAtIndex(((Integer) sortedCountryIndexList.get(z)).intValue());
            int numberOfProduct = IDCCalculatorProduct.numberOfProductsForCountry(productCountry);
            // Countries with no products get no header, so no empty section appears.
            if (numberOfProduct >= 1) {
                this.itemList.add(new LibraryItem(ItemType.HEADER, IDCCalculatorProduct.localizedNameForCountry(productCountry), null, null, null));
                for (int x = 0; x < numberOfProduct; x++) {
                    CalculatorProduct product = IDCCalculatorProduct.getProductForCountry(productCountry, x);
                    String library_id_pre = IDCCalculatorProduct.libraryNameForProduct(product);
                    // The product's library name is passed for all four constructor arguments of
                    // the catalogue library, and the product itself is kept so a caller can read
                    // it from getItem.
                    this.itemList.add(new LibraryItem(ItemType.ITEM, IDCCalculatorProduct.localizedNameForProduct(product), IDCCalculatorProduct.resourceNameForProduct(product), new TOACatalogLibrary(library_id_pre, library_id_pre, library_id_pre, library_id_pre),  product));
                }
            }
        }
        scanCurrentLibraryIndex();
    }

    /**
     * Expects a position in itemList, not a country or product index; the redraw moves the
     * highlight.
     */
    public void setCurrentLibraryIndex(int libraryIndex) {
        this.currentLibraryIndex = libraryIndex;
        notifyDataSetChanged();
    }

    /**
     * Requires StaticData.currentInkLibrary to be set. Headers are skipped because their library
     * is null, and the first item whose library name equals the current one wins.
     */
    private void scanCurrentLibraryIndex() {
        String libraryName = StaticData.currentInkLibrary.getName();
        int x = 0;
        while (x < this.itemList.size() && (((LibraryItem) this.itemList.get(x)).getLibrary() == null || !((LibraryItem) this.itemList.get(x)).getLibrary().getName().equals(libraryName))) {
            x++;
        }
        if (x < this.itemList.size()) {
            this.currentLibraryIndex = x;
        } else {
            this.currentLibraryIndex = -1;
        }
    }

    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public int getCount() {
        return this.itemList.size();
    }

    public LibraryItem getItem(int position) {
        return (LibraryItem) this.itemList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder = null;
        boolean createNewViewHolder = false;
        LibraryItem item = (LibraryItem) this.itemList.get(position);
        if (v == null) {
            createNewViewHolder = true;
        } else {
            viewHolder = (ViewHolder) v.getTag();
            // A recycled view of the other type is discarded and a fresh one inflated, since
            // header and item layouts differ.
            if (viewHolder.type != item.getType()) {
                createNewViewHolder = true;
            }
        }
        if (createNewViewHolder) {
            viewHolder = new ViewHolder();
            viewHolder.type = item.getType();
            switch (viewHolder.type) {
                case HEADER:
                    v = LayoutInflater.from(StaticData.appContext).inflate(R.layout.library_header, null);
                    viewHolder.textView = (TextView) v.findViewById(R.id.text);
                    break;
                default:
                    v = LayoutInflater.from(StaticData.appContext).inflate(R.layout.library_item, null);
                    viewHolder.textView = (TextView) v.findViewById(R.id.text);
                    viewHolder.imageView = (ImageView) v.findViewById(R.id.image);
                    break;
            }
            v.setTag(viewHolder);
        }

        viewHolder.textView.setText(((LibraryItem) this.itemList.get(position)).text);
        String imgName;
        if (item.getType() == ItemType.ITEM) {
            if (!this.fromCalc) {
                int i;
                View view = v;
                Resources resources = v.getContext().getResources();
                // Both branches set a colour so a recycled row that was highlighted before is
                // reset to white when it no longer matches.
                if (position == this.currentLibraryIndex) {
                    i = R.color.lightGrey;
                } else {
                    i = R.color.white;
                }
                view.setBackgroundColor(resources.getColor(i));
            }
            // The drawable is looked up by name as product_ plus imgName; a null name falls back
            // to product_blank.
            imgName = item.getImgName();
            if (imgName == null) {
                imgName = "blank";
            }
            Drawable drawableImg = null;
            // If the name does not resolve, the exception is swallowed and the null drawable
            // clears the image rather than leaving the recycled row's old picture.
            try {
                drawableImg = parent.getContext().getResources().getDrawable(parent.getContext().getResources().getIdentifier("drawable/product_" + imgName, null, StaticData.appContext.getPackageName()));
            } catch (Exception e) {
            }
            viewHolder.imageView.setImageDrawable(drawableImg);
        }
        return v;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        ItemType type;

        ViewHolder() {
        }
    }

    /**
     * Headers carry only text; the TOA entry has a library but no product; country entries have
     * both.
     */
    public static class LibraryItem {
        private String imgName;
        private InkLibrary library;
        private CalculatorProduct product;
        private String text;
        private ItemType type;

        public LibraryItem(ItemType type, String text, String imgName, InkLibrary library, CalculatorProduct product) {
            this.type = type;
            this.text = text;
            this.imgName = imgName;
            this.library = library;
            this.product = product;
        }

        public ItemType getType() {
            return this.type;
        }

        public void setType(ItemType type) {
            this.type = type;
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImgName() {
            return this.imgName;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public InkLibrary getLibrary() {
            return this.library;
        }

        public void setLibrary(InkLibrary library) {
            this.library = library;
        }

        public CalculatorProduct getProduct() {
            return this.product;
        }

        public void setProduct(CalculatorProduct product) {
            this.product = product;
        }
    }

    public enum ItemType {
        ITEM,
        HEADER
    }
}

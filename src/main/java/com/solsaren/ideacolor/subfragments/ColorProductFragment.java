/*
 * Fragment that shows a product library in a ListView and reports the picked item. The adapter is
 * built from the isFromColorCalc flag and a catalog number read from shared preferences. It is
 * built when the view is created, and again whenever the flag changes after that. Tapping a
 * non-header row either hands the item to the registered OnProductSelected listener or, when none
 * is set, navigates back one step.
 */
package com.solsaren.ideacolor.subfragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.utils.ProductLibraryAdapter;

public class ColorProductFragment extends BaseFragment {


    private ViewGroup rootView;
    private ListView productListView;
    private ProductLibraryAdapter adapter;
    /**
     * Optional listener; when null, a row tap goes back instead of reporting a choice.
     */
    private OnProductSelected onSelected;
    private boolean isFromColorCalc;

    public interface OnProductSelected {
        void onSelected(ProductLibraryAdapter.LibraryItem libraryName);
    }

    @Override
    public String getPageName() {
        // Title text is read through StaticData.appContext, so that context must be set before the
        // page name is asked for.
        return StaticData.appContext.getResources().getString(R.string.calc_color_product);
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
    public String getDoneButtonString() {
        return null;
    }

    @Override
    public View.OnClickListener getDoneClickListener() {
        return null;
    }

    public void setOnSelected(OnProductSelected onSelected) {
        this.onSelected = onSelected;
    }

    /**
     * Before onCreateView the flag is only stored and picked up when the list is first built;
     * after it, the adapter is rebuilt at once.
     */
    public void setIsFromColorCalc(boolean isFromColorCalc) {
        this.isFromColorCalc = isFromColorCalc;
        if (productListView != null) {
            initListView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_color_product, container, false);
        initInstances();
        return rootView;
    }

    private void initInstances() {
        productListView = (ListView) rootView.findViewById(R.id.productListView);
        initListView();
    }

    private void initListView() {
        SharedPreferences myPref = getContext().getSharedPreferences("", 0);
        // Catalog number defaults to 0 when the key has never been stored.
        int mainCatalog = myPref.getInt("main_catalog", 0);
        adapter = new ProductLibraryAdapter(isFromColorCalc, mainCatalog);
        productListView.setAdapter(adapter);
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // section headers are not selectable
                if (adapter.getItem(position).getType() == ProductLibraryAdapter.ItemType.HEADER) {
                    return;
                }
                if (onSelected != null) {
                    // The adapter records the tapped position before the listener is called, so
                    // the listener already sees the new current index.
                    adapter.setCurrentLibraryIndex(position);
                    onSelected.onSelected(adapter.getItem(position));
                } else {
                    mainActivity.goBack(1);
                }
            }
        });
    }

}

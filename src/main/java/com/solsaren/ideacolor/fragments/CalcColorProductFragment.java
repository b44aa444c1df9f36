/*
 * Product step of the paint calculator. It lists products in an embedded ColorProductFragment, and
 * once the user confirms one it stores that product in StaticData.currentCalculatorProduct and
 * moves to CalcSummaryFragment. The header's done button reads Skip and goes to the summary with
 * StaticData.isSkipCalculatorProductSelection set to true, while a confirmed choice clears that
 * flag, so the summary can tell the two paths apart. Each selection builds a new confirmation
 * CustomDialog, which is kept in a field and exposed through getDialog.
 */
package com.solsaren.ideacolor.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.calculator.CalculatorProduct;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.CustomDialog;
import com.solsaren.ideacolor.davincii.IDCCalculatorProduct;
import com.solsaren.ideacolor.subfragments.ColorProductFragment;
import com.solsaren.ideacolor.utils.FragmentTransition;
import com.solsaren.ideacolor.utils.ProductLibraryAdapter;

public class CalcColorProductFragment extends BaseFragment {
    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.calc_color_product);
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
    public View.OnClickListener getDoneClickListener() {
        // Returns a new listener on each call. Skipping leaves currentCalculatorProduct at the
        // default set in initInstances.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticData.isSkipCalculatorProductSelection = true;
                mainActivity.changeToNewFragment(new CalcSummaryFragment(), FragmentTransition.SLIDE_NEXT);
            }
        };
    }

    @Override
    public String getDoneButtonString() {
        return StaticData.appContext.getResources().getString(R.string.comm_skip);
    }

    //dialog
    private CustomDialog dialog;

    //frags
    private ColorProductFragment colorProductFragment;

    public CalcColorProductFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_calc_color_product, container, false);

        initInstances();

        return rootView;
    }

    /**
     * Returns null until the user has selected a product once. After that it returns the most
     * recently built dialog, even if that dialog was dismissed.
     */
    public CustomDialog getDialog() {
        return dialog;
    }

    private void initInstances() {
        // Resets the shared product each time the view is created, to the first product of the
        // first country. A skip therefore uses this default rather than a product chosen on an
        // earlier visit.
        StaticData.currentCalculatorProduct = IDCCalculatorProduct.getProductForCountry(IDCCalculatorProduct.countryAtIndex(0), 0);

        colorProductFragment = new ColorProductFragment();
        colorProductFragment.setIsFromColorCalc(true);
        colorProductFragment.setOnSelected(new ColorProductFragment.OnProductSelected() {
            @Override
            public void onSelected(ProductLibraryAdapter.LibraryItem libraryItem) {
                final CalculatorProduct product = libraryItem.getProduct();
                // localizedDescriptionForProduct yields a string resource id. If that description
                // is empty, the generic select-confirm text is used instead, so the dialog body
                // has text.
                String s = getContext().getString(IDCCalculatorProduct.localizedDescriptionForProduct(product));
                if (s.isEmpty()) {
                    s = getResources().getString(R.string.calc_color_select_confirm);
                }
                dialog = new CustomDialog(IDCCalculatorProduct.localizedNameForProduct(product),
                        s,
                        getResources().getString(R.string.comm_select),
                        getResources().getString(R.string.comm_cancel));
                // The product is stored and the skip flag cleared before CalcSummaryFragment is
                // created, so the new page reads the updated state.
                dialog.setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        StaticData.currentCalculatorProduct = product;
                        StaticData.isSkipCalculatorProductSelection = false;
                        mainActivity.changeToNewFragment(new CalcSummaryFragment(), FragmentTransition.SLIDE_NEXT);
                    }
                });
                dialog.setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In tutorial mode the cancel button acts exactly like select, so the
                        // guided flow always reaches the summary. Outside tutorial mode, cancel
                        // only closes the dialog and leaves the stored product unchanged.
                        if (StaticData.tutorial) {
                            dialog.dismiss();
                            StaticData.currentCalculatorProduct = product;
                            StaticData.isSkipCalculatorProductSelection = false;
                            mainActivity.changeToNewFragment(new CalcSummaryFragment(), FragmentTransition.SLIDE_NEXT);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });

                dialog.show();
            }
        });

        // The product list goes through the child fragment manager, so its lifecycle is tied to
        // this fragment. The commit is asynchronous, so the child's view appears only after the
        // transaction has run.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.colorProductContainer, colorProductFragment);
        transaction.commit();
    }
}

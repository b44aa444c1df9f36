/*
 * Shows the about menu: a version label and three entries. Two entries push further about pages
 * and one opens a store page in a browser. onAttach caches the hosting MainActivity before
 * onCreateView wires the listeners, and the navigation handlers depend on that cached reference to
 * swap fragments.
 */
package com.solsaren.ideacolor.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsaren.ideacolor.MainActivity;
import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.utils.FragmentTransition;

public class AboutFragment extends BaseFragment {

    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.about_main);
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


    //views
    private View
            contactButton,
            locationButton,
            guideButton;

    private TextView
            version;

    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_about, container, false);

        initInstances();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if any other activity hosts this fragment. The
        // contact and guide listeners in initInstances use this reference.
        mainActivity = (MainActivity) this.getActivity();
    }

    /**
     * Looks up all four views in the freshly inflated rootView, so it must run after inflation in
     * onCreateView. If any id is missing from the layout, the following setText or
     * setOnClickListener throws NullPointerException.
     */
    private void initInstances() {
        version = (TextView) rootView.findViewById(R.id.version);
        contactButton = rootView.findViewById(R.id.goToContact);
        locationButton = rootView.findViewById(R.id.goToStoreLocation);
        guideButton = rootView.findViewById(R.id.goToGuide);

        // The version text is a fixed literal, so it does not follow the installed build's version
        // and has to be changed here.
        version.setText("1.0.10");

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new AboutContactFragment, so no page state carries over
                // between visits.
                mainActivity.changeToNewFragment(new AboutContactFragment(), FragmentTransition.SLIDE_NEXT);
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment itself rather than through StaticData.mainActivity, so
                // it goes through the activity the fragment is currently attached to.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.paintmaker.example/en/shop/")));
            }
        });
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.changeToNewFragment(new AboutGuideFragment(), FragmentTransition.SLIDE_NEXT);
            }
        });
    }
}

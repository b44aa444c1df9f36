/*
 * Lists the built-in templates in a grid and opens the paint screen for the one tapped. The grid
 * position goes into shared static data as the template index for the paint screen to read. When
 * the adapter calls back, the grid is swapped for an empty-state view.
 */
package com.solsaren.ideacolor.subfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.fragments.PaintMainFragment;
import com.solsaren.ideacolor.utils.FragmentTransition;
import com.solsaren.ideacolor.utils.TemplateAdaptor;

public class PaintSelectTemplateFragment extends BaseFragment {

    private ViewGroup rootView;

    private View noGalleryItemView;
    private GridView grid;
    private TemplateAdaptor adaptor;
    private View doneButton;
    private TemplateAdaptor adapter;

    private ImageView image1;
    private ImageView image2;
    private GridView galleryGrid;

    @Override
    public String getPageName() {
        // Uses the same title string resource as the gallery screen.
        return StaticData.appContext.getResources().getString(R.string.paint_select_gallery);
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_paint_select_template, container, false);
        initInstances();
        return rootView;
    }

    /*
     * Init Instances
     */
    private void initInstances() {
        galleryGrid = (GridView) rootView.findViewById(R.id.galleryGrid);
        noGalleryItemView = rootView.findViewById(R.id.noGalleryItem);

        // The adapter's callback hides the grid and shows the no-items view in its place.
        adapter = new TemplateAdaptor(new Runnable() {
            @Override
            public void run() {
                galleryGrid.setVisibility(View.GONE);
                noGalleryItemView.setVisibility(View.VISIBLE);
            }
        });
        galleryGrid.setAdapter(adapter);

        galleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw grid position becomes the template index; unlike the gallery and camera
                // screens, the selected file name is left unchanged.
                StaticData.selectedTemplate = position;
                mainActivity.changeToNewFragment(new PaintMainFragment(), FragmentTransition.SLIDE_NEXT, true);
            }
        });
    }

}

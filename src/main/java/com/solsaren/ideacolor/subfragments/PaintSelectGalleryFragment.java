/*
 * Shows the photos of one album in a grid and turns a tap into the image to paint. reloadAlbum
 * points the adapter at an album and refreshes the grid. The adapter is given a callback that
 * swaps the grid for an empty-state view. A tap stores the photo's URI in shared static data,
 * clears any template choice, resets one named custom colour scheme and opens the paint screen.
 * Back returns to the album list when the activity's current fragment is the resource selection
 * screen.
 */
package com.solsaren.ideacolor.subfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.fragments.PaintMainFragment;
import com.solsaren.ideacolor.fragments.PaintResourceSelectionFragment;
import com.solsaren.ideacolor.peppermint.Scheme;
import com.solsaren.ideacolor.utils.FragmentTransition;
import com.solsaren.ideacolor.utils.GalleryAdapter;

public class PaintSelectGalleryFragment extends BaseFragment {

    private ViewGroup rootView;

    private GridView galleryGrid;
    private View noGalleryItemView;

    private GalleryAdapter adapter;

    @Override
    public String getPageName() {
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
        // The current fragment is looked up each time the listener is requested, so the result
        // follows whichever screen is current at that moment.
        BaseFragment fragment = StaticData.mainActivity.getCurrentFragment();
        if (fragment != null && fragment instanceof PaintResourceSelectionFragment)
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PaintResourceSelectionFragment) fragment).showAlbumFragment();
                }
            };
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
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_paint_select_gallery, container, false);
        initInstances();
        return rootView;
    }

    /*
     * Init Instances
     */
    private void initInstances() {
        galleryGrid = (GridView) rootView.findViewById(R.id.galleryGrid);
        noGalleryItemView = rootView.findViewById(R.id.noGalleryItem);

        // The callback hides the grid and shows the no-items view; reloadAlbum passes the same
        // behaviour again to reload.
        adapter = new GalleryAdapter(new Runnable() {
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
                // The URI string is used as the file name that the paint screen reads, and -1 for
                // the template records that a photo, not a template, was chosen.
                StaticData.selectedFileName = adapter.getItem(position).getUri();
                StaticData.selectedTemplate = -1;
                // Reset Scheme when a photo has been selected.
                if (StaticData.currentScheme != null && "TOA Custom".equals(StaticData.currentScheme.getName())) {
                    StaticData.currentScheme = Scheme.schemeWithName("TOA Custom");
                    StaticData.currentPalette.setLibrary(StaticData.currentInkLibrary);
                    StaticData.currentPalette.setScheme(StaticData.currentScheme);
                }
                mainActivity.changeToNewFragment(new PaintMainFragment(), FragmentTransition.SLIDE_NEXT, true);
            }
        });
    }


    /*
     * Reload data
     */
    public void reloadAlbum(String albumName) {
        adapter.setAlbumName(albumName);
        // The grid is shown again before reloading, undoing an empty state left by an earlier
        // album; the callback can hide it again if this album yields nothing.
        galleryGrid.setVisibility(View.VISIBLE);
        noGalleryItemView.setVisibility(View.GONE);
        adapter.reload(new Runnable() {
            @Override
            public void run() {
                galleryGrid.setVisibility(View.GONE);
                noGalleryItemView.setVisibility(View.VISIBLE);
            }
        });
        adapter.notifyDataSetChanged();
        // invalidateViews redraws the visible cells, on top of notifying the adapter of the new
        // data.
        galleryGrid.invalidateViews();
    }
}

/*
 * Shows the photo albums supplied by PhotoAlbumAdapter in a list. Tapping an album looks up the
 * main activity's current fragment. When that fragment is a PaintResourceSelectionFragment, it
 * opens that fragment's gallery for the album's name.
 */
package com.solsaren.ideacolor.subfragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.fragments.ColorCaptureFragment;
import com.solsaren.ideacolor.fragments.PaintResourceSelectionFragment;
import com.solsaren.ideacolor.utils.PhotoAlbumAdapter;

public class PaintSelectAlbumFragment extends BaseFragment {
    private ViewGroup rootView;
    private ListView albumListView;
    private PhotoAlbumAdapter adapter;

    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.paint_select_album);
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
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_paint_select_album, container, false);
        initInstances();
        return rootView;
    }

    private void initInstances() {
        albumListView = (ListView) rootView.findViewById(R.id.albumList);
        adapter = new PhotoAlbumAdapter();
        albumListView.setAdapter(adapter);

        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoAlbumAdapter.AlbumItem item = adapter.getItem(position);
                // The target is whichever fragment the main activity reports as current, looked up
                // on each tap. When there is none, the tap does nothing.
                BaseFragment f = StaticData.mainActivity.getCurrentFragment();
                if (f == null) return;
                Log.d("Album", "Current Fragment: " + f.getClass().getSimpleName());
                // Only the album's name is passed on, so the gallery is chosen by name rather than
                // by list position.
                if (f instanceof PaintResourceSelectionFragment) {
                    ((PaintResourceSelectionFragment)f).showGalleryFragment(item.getName());
                } else if (f instanceof ColorCaptureFragment) {

                }
            }
        });

    }

}

/*
 * Shows the saved favorite palettes in a grid backed by FavoriteAdapter and lets the top bar's
 * done button toggle the adapter's edit mode. The grid data is reloaded from file each time the
 * fragment resumes.
 */
package com.solsaren.ideacolor.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.utils.FavoriteAdapter;
import com.solsaren.ideacolor.utils.TitleTextTransition;

public class FavoriteFragment extends BaseFragment {

    private GridView favGrid;
    private FavoriteAdapter adapter;

    /**
     * Drives both the done button's action and its label.
     */
    private boolean editing;

    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.fav_page);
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
    public View.OnClickListener getBackClickListener() {return defaultBackClickListener;}

    @Override
    public View.OnClickListener getDoneClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editing) {
                    exitEditMode();
                }
                else {
                    enterEditMode();
                }
            }
        };
    }

    @Override
    public String getDoneButtonString() {
        // Reads "done" while editing and "edit" otherwise, so the button names the next action.
        return StaticData.appContext.getResources().getString(editing? R.string.comm_done : R.string.comm_edit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_favorite, container, false);
        initInstances();
        return rootView;
    }

    private void initInstances() {
        favGrid = (GridView) rootView.findViewById(R.id.favoriteGrid);
        adapter = new FavoriteAdapter();
        favGrid.setAdapter(adapter);
    }

    private void enterEditMode() {
        adapter.enterEditMode();
        editing = true;
        // Refreshes the top bar so getDoneButtonString is read again and the label follows the new
        // mode.
        mainActivity.updateTopBar(TitleTextTransition.NONE);
    }

    private void exitEditMode() {
        adapter.exitEditMode();
        editing = false;
        mainActivity.updateTopBar(TitleTextTransition.NONE);
    }

    @Override
    public void onFragmentResume() {
        Log.d("adapter", "onresume");
        // Reloads from file so palettes saved on other screens appear when the user returns here.
        adapter.reloadDataFromFile();
    }
}

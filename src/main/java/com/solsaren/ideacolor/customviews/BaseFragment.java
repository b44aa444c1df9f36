package com.solsaren.ideacolor.customviews;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.solsaren.ideacolor.MainActivity;
import com.solsaren.ideacolor.StaticData;

/**
 * Base of every page shown in MainActivity's fragment container. A page tells the top bar its
 * title, back-button style and Done button; MainActivity reads these before the page is attached,
 * so mainActivity and the default back listener are ready from construction on.
 */
public abstract class BaseFragment extends Fragment {

    /** Style of the top-bar back button: the arrow icon or a text button. */
    public enum BackButtonType {
        SYMBOI, TEXT
    }

    protected ViewGroup rootView;

    /**
     * Taken at construction so it is usable before attach; onAttach replaces it with the host
     * activity.
     */
    protected MainActivity mainActivity = StaticData.mainActivity;

    /** Goes through the activity's Back handling, so pending back actions and the tutorial lock apply. */
    protected View.OnClickListener defaultBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Falls back to the global in case the field was read before StaticData.mainActivity
            // was set.
            MainActivity activity = mainActivity != null ? mainActivity : StaticData.mainActivity;
            activity.onBackPressed();
        }
    };

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Under any other host activity the value taken at construction stays.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
    }

    public View getRootView() {
        // Falls back to getView when a subclass never set rootView; both are null before the view
        // exists.
        return rootView != null ? rootView : getView();
    }

    public abstract String getPageName();

    public abstract BackButtonType getBackButtonType();

    public abstract View.OnClickListener getBackClickListener();

    public abstract String getBackButtonString();

    public abstract String getDoneButtonString();

    public abstract View.OnClickListener getDoneClickListener();

    /** Called when another page is pushed over this one. */
    public void onFragmentPause() {
    }

    /** Called when this page is on top of the stack again. */
    public void onFragmentResume() {
    }

    /** Called on every global layout with the visible window height and the root view height. */
    public void onActivityHeightChanged(int visibleHeight, int rootHeight) {
    }
}

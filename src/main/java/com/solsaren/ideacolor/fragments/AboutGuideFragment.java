/*
 * Offers two buttons that leave the guide page and start an interactive tutorial, either for
 * painting or for the calculator. Each handler first navigates with SLIDE_BACK and passes no
 * replacement fragment. It then posts a runnable through a Handler on the main thread that shows
 * the tutorial, with argument 0, one second later. The handlers also set the shared
 * StaticData.tutorial flag, which CalcColorProductFragment reads to change how its cancel button
 * behaves.
 */
package com.solsaren.ideacolor.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.utils.FragmentTransition;

public class AboutGuideFragment extends BaseFragment {

    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.about_guide);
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
            paintTutorialButton,
            calculatorTutorialButton;

    public AboutGuideFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_about_guide, container, false);


        initInstance();

        return rootView;
    }

    /**
     * Both buttons are looked up in rootView, so this must run after onCreateView has inflated it.
     */
    private void initInstance() {
        paintTutorialButton = rootView.findViewById(R.id.paintTutorialGuide);
        calculatorTutorialButton = rootView.findViewById(R.id.calculatorTutorialGuide);

        paintTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticData.mainActivity.changeToNewFragment(null, FragmentTransition.SLIDE_BACK);
                // The click runs on the main thread, so this Handler posts to the main looper. The
                // runnable runs 1000 ms after the tap, once the SLIDE_BACK navigation has been
                // issued.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StaticData.mainActivity.showPaintTutorial(0);
                    }
                }, 1000);
                // Sets the shared tutorial flag right away, before the delayed runnable fires.
                StaticData.tutorial = true;
                StaticData.mainActivity.showPaintTutorial(0);
            }
        });
        calculatorTutorialButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticData.mainActivity.changeToNewFragment(null, FragmentTransition.SLIDE_BACK);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Here the flag is set only inside the delayed runnable. For the first
                        // second after the tap, StaticData.tutorial keeps its earlier value.
                        StaticData.tutorial = true;
                        StaticData.mainActivity.showCalculatorTutorial(0);
                    }
                }, 1000);
            }
        });
    }
}

/*
 * Measurement page of the paint calculator is reached from the about menu. It turns three rows
 * into outgoing intents: one opens a web page, one starts an email draft and one opens the phone
 * dialer. The header shows the SYMBOI back button with the shared default back handler and offers
 * no done button. The email and dial rows start their activities through the shared
 * StaticData.mainActivity reference, so that field must be set before they are tapped.
 */
package com.solsaren.ideacolor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;

public class AboutContactFragment extends BaseFragment {

    @Override
    public String getPageName() {
        return StaticData.appContext.getResources().getString(R.string.about_contact);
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

    public AboutContactFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment system attaches the returned view to
        // the container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_about_contact, container, false);
        rootView.findViewById(R.id.aboutWebsite)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The scheme is prepended here, so the website string resource is expected
                        // to hold only the host and path. A value that already starts with a
                        // scheme would get a doubled prefix.
                        StaticData.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://" + getResources().getString(R.string.about_contact_website))));
                    }
                });
        rootView.findViewById(R.id.aboutEmail)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Using ACTION_SENDTO with a mailto URI limits the matching apps to those
                        // that handle email addresses.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:support@paintmaker.example"));
                        // resolveActivity returns null when no installed app can handle the
                        // intent. Skipping startActivity in that case avoids
                        // ActivityNotFoundException, and the tap then does nothing.
                        if (emailIntent.resolveActivity(StaticData.mainActivity.getPackageManager()) != null) {
                            StaticData.mainActivity.startActivity(emailIntent);
                        }
                    }
                });
        rootView.findViewById(R.id.aboutTel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only fills in the dialer, and the user still places the
                        // call, so no call permission is needed.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:025550100"));
                        if (dialIntent.resolveActivity(StaticData.mainActivity.getPackageManager()) != null) {
                            StaticData.mainActivity.startActivity(dialIntent);
                        }
                    }
                });

        return rootView;
    }
}

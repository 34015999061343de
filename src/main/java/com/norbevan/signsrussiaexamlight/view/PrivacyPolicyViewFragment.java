/*
 * Shows the privacy policy layout as a screen and sets the action bar title when BaseFragment
 * calls init.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.view.base.BaseFragment;

/**
 * The privacy policy text.
 */
public class PrivacyPolicyViewFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the file are not
        // applied.
        return inflater.inflate(R.layout.privacy_policy_layout, null);
    }

    @Override
    protected void init() {
        controller.getSupportActionBar().setTitle(R.string.privacy_policy);
    }
}

package com.norbevan.signsrussiaexamlight.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.norbevan.signsrussiaexamlight.MainActivity;

/**
 * Base of every screen. controller is the activity, set on attach. init() runs once, after the
 * first layout of the view, so sizes can be read there.
 */
public abstract class BaseFragment extends Fragment {
    protected MainActivity controller;
    protected View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        controller = (MainActivity) context;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        clearFields();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isAdded()) {
                    init();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateActionBar();
    }

    /**
     * Called once the view is laid out.
     */
    protected void init() {
    }

    /**
     * Hides what the screen reveals later by its animations.
     */
    protected void clearFields() {
    }

    protected void updateActionBar() {
    }
}

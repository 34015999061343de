/*
 * A DrawerLayout subclass that adds no behaviour of its own. Its three constructors only pass
 * through to DrawerLayout's, so it can be built in code or inflated from XML, with or without a
 * default style.
 */
package com.norbevan.signsrussiaexamlight.view.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The activity's root: the screens and the navigation drawer.
 */
public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

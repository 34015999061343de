/*
 * Single-method callback that takes no arguments and returns nothing, so a lambda can serve as
 * one.
 */
package com.norbevan.signsrussiaexamlight.model;

public interface SimpleActionListener {
    void onAction();
}

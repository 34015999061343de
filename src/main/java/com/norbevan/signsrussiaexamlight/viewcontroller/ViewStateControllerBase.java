package com.norbevan.signsrussiaexamlight.viewcontroller;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.view.TicketEducationViewFragment;

/**
 * Keeps the current screen state. Subclasses say which fragment each state shows and where Back
 * leads from it.
 */
public abstract class ViewStateControllerBase {

    public enum VIEW_STATE {
        SPLASH,
        MENU,
        TICKETS,
        TICKET_EDUCATION,
        RESULT,
        EXAM,
        MY_EXEPTIONS,
        EXEPTION_WORK_RESULT,
        SIGNS,
        CHALLENGE_EXAM,
        CHALLENGE_RESULT,
        PRIVACY_POLICY,
        RATE,
        EXIT
    }

    protected final MainActivity controller;
    protected final FragmentManager manager;
    protected Fragment currentFragment;
    protected VIEW_STATE prevState;
    private VIEW_STATE currentState;

    public ViewStateControllerBase(final MainActivity controller) {
        this.controller = controller;
        this.manager = controller.getSupportFragmentManager();
    }

    /**
     * Returns the state Back leads to from the given one, or null when Back does nothing there.
     */
    protected abstract VIEW_STATE getBackState(VIEW_STATE state);

    protected abstract void changeState(VIEW_STATE state);

    /**
     * While changeState runs, prevState is the state of the screen being left. A state that shows
     * no screen (RATE) does not become the current one.
     */
    public void setState(final VIEW_STATE state) {
        final Fragment shown = currentFragment;
        prevState = currentState;
        changeState(state);
        if (currentFragment != shown) {
            currentState = state;
        }
    }

    /**
     * The study, exam and mistakes screens decide Back themselves; elsewhere it follows
     * getBackState.
     */
    public void onBackPressed() {
        if (currentFragment instanceof TicketEducationViewFragment) {
            ((TicketEducationViewFragment) currentFragment).onBackPressed();
            return;
        }
        final VIEW_STATE backState = getBackState(currentState);
        if (backState != null) {
            setState(backState);
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Returns false when no installed app can handle the intent.
     */
    public boolean tryStartActivity(final Intent intent) {
        try {
            controller.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

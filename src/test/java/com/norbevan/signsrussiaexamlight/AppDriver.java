package com.norbevan.signsrussiaexamlight;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norbevan.signsrussiaexamlight.model.QuestionData;
import com.norbevan.signsrussiaexamlight.view.FourSignsView;
import com.norbevan.signsrussiaexamlight.view.TicketEducationViewFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as the launcher does and drives it the way a user does: taps, Back, waiting for
 * the animations.
 */
public class AppDriver {
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /** Starts the app and waits until the splash has opened the menu. */
    public static AppDriver start() {
        AppDriver driver = new AppDriver();
        driver.controller = Robolectric.buildActivity(MainActivity.class).setup();
        driver.activity = driver.controller.get();
        driver.idle(4000);
        return driver;
    }

    /** Recreates the activity, which starts again from the splash with what it saved. */
    public AppDriver restart() {
        controller.recreate();
        activity = controller.get();
        idle(4000);
        return this;
    }

    public void idle(long milliseconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    public Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
        idle(2000);
    }

    public String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the question on a study screen, right or wrong, and goes on to the next. */
    public void answer(boolean right) {
        QuestionData question = ((TicketEducationViewFragment) screen()).getQuestionData();
        ViewGroup options = activity.findViewById(R.id.examingViewAnswerOptions);
        if (options.getChildAt(0) instanceof FourSignsView) {
            options = (ViewGroup) options.getChildAt(0);
        }
        int answer = right ? question.getRightAnswer() : (question.getRightAnswer() + 1) % options.getChildCount();
        options.getChildAt(answer).performClick();
        View next = activity.findViewById(R.id.nextButton);
        next.performClick();
        if (!right) {
            idle(1000);
            next.performClick();
        }
        idle(2000);
    }

    /** Leaves a study screen with Back, confirmed, and the ticket list with Back. */
    public void leaveTicketForMenu() {
        activity.onBackPressed();
        idle(500);
        dialog().findViewById(R.id.yesButton).performClick();
        idle(1000);
        activity.onBackPressed();
        idle(1000);
    }

    /** Opens a ticket from the menu's tickets tile and the ticket list. */
    public void openTicket(int ticket) {
        click(R.id.ticketsContainer);
        tapTicket(ticket);
    }

    public void tapTicket(int ticket) {
        ListView list = activity.findViewById(R.id.ticketsListView);
        list.performItemClick(null, ticket, ticket);
        idle(2000);
    }
}

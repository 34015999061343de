/*
 * Runs a timed challenge exam on top of the regular exam screen. A start dialog appears when the
 * screen initialises; confirming starts a one-second timer that shows elapsed time in an
 * options-menu item, while cancelling returns to the back state. Each wrong answer moves the start
 * time a minute earlier, which adds a penalty to both the shown and the final time. On finish, the
 * elapsed time with penalties goes into the shared state data that the challenge result screen
 * reads.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.Tools;
import com.norbevan.signsrussiaexamlight.model.UserAnswerData;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

import java.util.Timer;
import java.util.TimerTask;

public class ChallengeExamFragment extends ExamingView {
    /**
     * Created only when the challenge starts; cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Epoch milliseconds of the start, shifted back by penalties; 0 means the challenge has not
     * started.
     */
    private long startTime;
    private MenuItem timeMenuItem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registering for the options menu makes onCreateOptionsMenu run and fill timeMenuItem,
        // which startChallenge and updateTime then use.
        super.onActivityCreated(savedInstanceState); setHasOptionsMenu(true);
    }

    @Override
    protected void init() {
        super.init();
        // startTime stays 0 until the challenge starts, so the start dialog appears only while
        // this instance has not started. Closing it without starting leaves the challenge.
        if (startTime == 0) {
            showStartMessage();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.challenge_menu, menu);
        timeMenuItem = menu.findItem(R.id.time_label);
    }

    private void showStartMessage() {
        final Dialog dialog = new Dialog(controller);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.challenge_start_dialog_layout);
        TextView explainTextView = (TextView) dialog.findViewById(R.id.explainTextView);
        ImageView closeImageView = (ImageView) dialog.findViewById(R.id.closeImageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // cancel() from the close button, the back key or an outside touch leaves through
        // getBackState(). The yes button calls dismiss(), which does not fire this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                controller.setState(getBackState());
            }
        });
        View yes = dialog.findViewById(R.id.yesButton);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startChallenge();
            }
        });
        dialog.show();
        controller.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("CHALLENGE")
                .setAction("ACTIVE")
                .setLabel("SHOW_START_MESSAGE")
                .build());
    }

    private void startChallenge() {
        timeMenuItem.setVisible(true);
        startTime = System.currentTimeMillis();
        timer = new Timer();
        // Fires at once and then every 1000 ms on the timer's own thread, so each update is posted
        // to the UI thread before it touches the menu item.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                controller.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTime();
                    }
                });
            }
        }, 0, 1000);
        controller.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("CHALLENGE")
                .setAction("ACTIVE")
                .setLabel("START")
                .build());
    }

    private void updateTime() {
        // Whole seconds elapsed, truncated; for example, 2999 ms shows as 2.
        int sec = (int) ((System.currentTimeMillis() - startTime) / 1000);
        timeMenuItem.setTitle(Tools.getStringTimeFromSecondsWithOutHours(sec));
    }

    @Override
    protected void userMakeAnswer() {
        super.userMakeAnswer();
        UserAnswerData userAnswerData = new UserAnswerData(choosedAnswers, questionData);
        if(!userAnswerData.isRight()) {
            // A one-minute penalty: with 90 s elapsed, one wrong answer makes the clock read 150 s
            // at once.
            startTime -= 1000 * 60;
            updateTime();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the repeating task so it posts no more updates once the fragment is destroyed.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void showResultView(){
        controller.displayInterstitial();
        // Measured at the moment of finishing, so it includes every penalty minute; the result
        // screen picks stateData up under the same key.
        long time = System.currentTimeMillis() - startTime;
        stateData.setTime(time);
        controller.setCommunicationValue("stateData", stateData);
        controller.setState(ViewStateControllerBase.VIEW_STATE.CHALLENGE_RESULT);
    }

    @Override
    protected int getExamSize() {
        // Fixed at 20, independent of MainActivity.EXAM_SIZE.
        return 20;
    }
}

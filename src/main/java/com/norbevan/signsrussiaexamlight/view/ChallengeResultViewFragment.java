/*
 * Shows the outcome of a finished challenge. It reads the shared state data, animates the score as
 * two rising bars and a counting number, then drops in a box with the total time and a new-record
 * marker. The buttons are wired and the time is sent to the leaderboard only after that chain of
 * animations ends, so taps during the animation do nothing. The leaderboard and replay buttons
 * need sign-in; without it they start sign-in and hand the controller the action to run
 * afterwards. Ticket statistics are updated and saved only when the state belongs to a numbered
 * ticket.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.Tools;
import com.norbevan.signsrussiaexamlight.model.ExamingViewStateData;
import com.norbevan.signsrussiaexamlight.model.FileManager;
import com.norbevan.signsrussiaexamlight.model.SimpleActionListener;
import com.norbevan.signsrussiaexamlight.view.base.BaseFragment;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

public class ChallengeResultViewFragment extends BaseFragment {
    private ImageView resultImageView, resultRightImageView;
    private TextView resultTextView, resultBorderTextView, newRecordTextView;
    private View resultBorderContainer;
    private Button replyButton, resultTableButton, mainMenuButton;
    /**
     * Set in onCreateView from the controller value stored under stateData by the exam screen;
     * init depends on it being set.
     */
    private ExamingViewStateData stateData;

    @Override
    protected void init() {
        animateResult(stateData.getAmountRightAnswers());
        // A ticket number of -1 marks an exam not tied to a ticket. ExamingView creates fresh
        // state that way, so for such results the statistics step is skipped.
        if (stateData.getTicketNumber() != -1) {
            controller.getStatistic(stateData.getTicketNumber()).update(stateData);
            // The updated statistics object is written to file right away under
            // FileManager.STATISTIC.
            FileManager.saveObject(getActivity(), FileManager.STATISTIC, controller.getStatistic());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        stateData = (ExamingViewStateData)controller.getCommunicationValue("stateData");
        View v = inflater.inflate(R.layout.challenge_result_layout, null);
        resultImageView = (ImageView) v.findViewById(R.id.resultImageView);
        resultRightImageView = (ImageView) v.findViewById(R.id.resultRightImageView);
        resultTextView = (TextView) v.findViewById(R.id.resultTextView);
        resultBorderTextView = (TextView) v.findViewById(R.id.resultBorderTextView);
        newRecordTextView = (TextView) v.findViewById(R.id.newRecordTextView);
        resultBorderContainer = v.findViewById(R.id.resultBorderContainer);
        replyButton = (Button) v.findViewById(R.id.replyButton);
        resultTableButton = (Button) v.findViewById(R.id.resultTableButton);
        mainMenuButton = (Button) v.findViewById(R.id.mainMenuButton);
        mainMenuButton.setText(R.string.main_menu);
        return v;
    }

    @Override
    protected void clearFields(){
        // Hides the result pieces so nothing shows before animateResult makes them visible again.
        resultImageView.setVisibility(View.INVISIBLE);
        resultRightImageView.setVisibility(View.INVISIBLE);
        resultTextView.setVisibility(View.INVISIBLE);
        resultBorderContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Both bars start pushed down by their full measured height and rise in proportion to the
     * score. For example, height 400 with 20 answers and 15 right gives 400 - 400 * 15 / 20 = 100.
     * The multiplication is done first, so a full score always reaches 0.
     */
    private void animateResult(final int result){
        // Depends on the image already being measured; at height 0, start and target are both 0
        // and neither bar moves.
        final int startTranslation = resultImageView.getMeasuredHeight();
        final int targetTranslation = startTranslation - startTranslation * result / stateData.getAmountAnswers();
        final long duration = 1500;
        resultTextView.setText("");
        resultTextView.setVisibility(View.VISIBLE);
        resultImageView.setTranslationY(startTranslation);
        resultImageView.setVisibility(View.VISIBLE);
        // Both bars share the same start, target and 1500 ms duration and run side by side. Only
        // the second bar has an end listener, so the time verdict starts once.
        resultImageView.animate().translationY(targetTranslation).setDuration(duration).start();
        resultRightImageView.setTranslationY(startTranslation);
        resultRightImageView.setVisibility(View.VISIBLE);
        resultRightImageView.animate()
                .translationY(targetTranslation)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateTotalVerdict(result);
                    }
                })
                .setDuration(duration).start();
        // Counts the number label from 0 up to the score over the same 1500 ms, so the digits stop
        // as the bars do.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, result);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer)animation.getAnimatedValue();
                resultTextView.setText("" + value);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    private void animateTotalVerdict(final int result) {
        resultBorderContainer.setVisibility(View.VISIBLE);
        // The time shown includes the penalty minutes added during the challenge.
        resultBorderTextView.setText(Tools.getStringTimeFromMilisecondsWithOutHours(stateData.getTime()));
        // The controller reports whether this time beat the stored best; when it did not, the
        // record label is removed from the layout.
        boolean isNewRecord = controller.updateMyBestTime(stateData.getTime());
        newRecordTextView.setVisibility(isNewRecord ? View.VISIBLE : View.GONE);

        int bkgrColor = controller.getResources().getColor(stateData.isPassed() ?
                R.color.right : R.color.def);
        // Drop in from above, overshoot, bounce back and settle
        resultBorderContainer.setTranslationY(-Tools.fromDPToPX(100));
        // Each step sets a new listener on the view's single animator, replacing the previous one,
        // so an earlier end callback does not fire again when the next step ends.
        resultBorderContainer.animate().translationY(13.0F).setDuration(350)
        .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resultBorderContainer.animate()
                        .translationY(-5.0F)
                        .setDuration(150)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                resultBorderContainer.animate().translationY(0.0F)
                                        .setDuration(150).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Runs once the box settles at 0, about 350 + 150 + 150 =
                                        // 650 ms after the drop begins.
                                        screenAnimationCanceled();
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void screenAnimationCanceled() {
        addListeners();
        // The submitted time is the same penalty-inclusive value shown on screen.
        controller.submitResultToLeaderboard(stateData.getTime());
        controller.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("CHALLENGE")
                .setAction("ACTIVE")
                .setLabel("FINISH")
                .build());
    }

    private void addListeners() {
        // Main menu needs no sign-in; the other two buttons follow a shared sign-in-first pattern.
        mainMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setState(ViewStateControllerBase.VIEW_STATE.MENU);
            }
        });
        resultTableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not signed in, sign-in is started and the controller is given an action
                // that opens the leaderboard.
                if (controller.isSignedIn()) {
                    controller.showLeaderboard();
                } else {
                    controller.startSignInIntent();
                    controller.setSimpleActionListener(new SimpleActionListener() {
                        @Override
                        public void onAction() {
                            controller.showLeaderboard();
                        }
                    });
                }
            }
        });
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay goes straight to the challenge exam state when signed in, otherwise
                // through the same sign-in step as the leaderboard button.
                if (controller.isSignedIn()) {
                    controller.setState(ViewStateControllerBase.VIEW_STATE.CHALLENGE_EXAM);
                } else {
                    controller.startSignInIntent();
                    controller.setSimpleActionListener(new SimpleActionListener() {
                        @Override
                        public void onAction() {
                            controller.setState(ViewStateControllerBase.VIEW_STATE.CHALLENGE_EXAM);
                        }
                    });
                }
            }
        });
    }

    private void automaticTest(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
            if(stateData.getTicketNumber() == -1 || stateData.getTicketNumber() >= MainActivity.TICKETS_COUNT - 1) {
                Toast.makeText(controller, R.string.no_more_tickets, Toast.LENGTH_LONG).show();
            }
            else {
                controller.setCommunicationValue("ticketNumber", stateData.getTicketNumber() + 1);
                controller.setState(ViewStateControllerBase.VIEW_STATE.TICKET_EDUCATION);
            }
            }
        }, 2000);
    }
}

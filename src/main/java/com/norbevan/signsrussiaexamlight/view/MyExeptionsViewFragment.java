/*
 * Runs the exceptions workout: it quizzes the user on the questions held in the controller's
 * exceptions ticket, reusing the ticket education screen. On finishing or on a confirmed back
 * press it removes the correctly answered questions from the exceptions and passes the state data
 * to the result screen.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.model.ExamingViewStateData;
import com.norbevan.signsrussiaexamlight.model.TicketData;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

public class MyExeptionsViewFragment extends TicketEducationViewFragment{
    /**
     * Answer count from which finishing the workout also shows an interstitial ad; for example, 8
     * answers show one and 7 do not.
     */
    private static int MIN_ANSWERS_TO_SHOW_ADS = 8;

    @Override
    protected void createTicketData(Bundle savedInstanceState) {
        // Restores the saved ticket and progress after recreation instead of reloading the
        // exceptions, which may have changed since.
        if (savedInstanceState!= null) {
            stateData = (ExamingViewStateData) savedInstanceState.getSerializable("stateData");
            ticketData = (TicketData) savedInstanceState.getSerializable("ticketData");
        }
        else {
            ticketData = controller.getExeptionsTicket();
            // The question count comes from the same ticket, so the state data and the ticket
            // agree on size.
            stateData = new ExamingViewStateData(-1, ticketData.getSize());
        }
    }

    protected void init() {
        super.init();
        controller.getSupportActionBar().setTitle(R.string.exeptions);
    }

    @Override
    protected void showResultView() {
        if (stateData.getAmountAnswers() >= MIN_ANSWERS_TO_SHOW_ADS) {
            controller.displayInterstitial();
        }
        // Removes only the correctly answered questions, so wrong ones stay for the next workout.
        controller.removeMyExeptions(stateData.getRightAnswersQuestiondata());
        // Stored on the controller before the state switch, so the result screen can pick it up.
        controller.setCommunicationValue("stateData", stateData);
        controller.setState(ViewStateControllerBase.VIEW_STATE.EXEPTION_WORK_RESULT);
    }

    @Override
    public void onBackPressed() {
        // Leaving with no answers goes straight to the menu. After any answer, a confirmation
        // dialog appears first.
        if (stateData.getAmountAnswers() == 0) {
            controller.setState(ViewStateControllerBase.VIEW_STATE.MENU);
        }
        else {
            showOnBackMessage();
        }
    }

    protected void showOnBackMessage() {
        final Dialog dialog = new Dialog(controller);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.back_state_dialog_layout);
        TextView explainTextView = (TextView) dialog.findViewById(R.id.explainTextView);
        ImageView closeImageView = (ImageView) dialog.findViewById(R.id.closeImageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        explainTextView.setText(R.string.my_exeption_back_alert);
        dialog.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Confirming ends the workout as if finished, so the correct answers so far are
                // removed from the exceptions.
                showResultView();
            }
        });
        dialog.findViewById(R.id.noButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected int getBannerId() {
        return R.layout.work_on_exeptions_banner;
    }
}

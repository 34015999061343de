/*
 * Turns the ticket screen into a random exam. A new ticket of MainActivity.EXAM_SIZE questions is
 * drawn from random positions across all tickets, not sized by getExamSize(). The state is marked
 * with ticket -1 so it is not tied to one ticket, and saved state restores both objects instead of
 * drawing again. Finishing reports to the controller before the inherited result flow runs.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.os.Bundle;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.model.ExamingViewStateData;
import com.norbevan.signsrussiaexamlight.model.QuestionData;
import com.norbevan.signsrussiaexamlight.model.TicketData;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

import java.util.List;
import java.util.Random;

public class ExamingView extends TicketEducationViewFragment {
    @Override
    protected void createTicketData(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            stateData = (ExamingViewStateData) savedInstanceState.getSerializable("stateData");
            ticketData = (TicketData) savedInstanceState.getSerializable("ticketData");
        } else {
            ticketData = createRandomTicket(controller.getTickets());
            stateData = new ExamingViewStateData(-1);
        }
    }

    @Override
    protected void init() {
        super.init();
        controller.getSupportActionBar().setTitle(R.string.test);
    }

    private TicketData createRandomTicket(List<TicketData> tickets) {
        TicketData ret = new TicketData(-1);
        for (int i = 0; i < MainActivity.EXAM_SIZE; i++) {
            QuestionData q;
            // Retry until a question that is allowed and not yet in the ticket is added
            do {
                q = getRandomQuestion(tickets);
                // A question flagged new is refused for a non-pro account by setting it to null,
                // so the loop draws again.
                if(q.isNew() && !controller.isProAccount()) {
                    q = null;
                }
            } while (!ret.addQuestion(q));
        }
        return ret;
    }

    private QuestionData getRandomQuestion(List<TicketData> tickets) {
        Random r = new Random();
        // A new Random for each call. The question index runs from 0 to EXAM_SIZE - 1 within a
        // randomly chosen ticket, and the tickets list must not be empty, since nextInt(0) throws.
        return tickets.get(r.nextInt(tickets.size())).getQuestion(r.nextInt(MainActivity.EXAM_SIZE));
    }

    @Override
    protected ViewStateControllerBase.VIEW_STATE getBackState() {
        // ChallengeExamFragment inherits this, so it also goes here when its start dialog is
        // cancelled.
        return ViewStateControllerBase.VIEW_STATE.MENU;
    }

    @Override
    protected int getExamSize() {
        return MainActivity.EXAM_SIZE;
    }

    @Override
    protected void showResultView() {
        controller.examFinished(stateData);
        super.showResultView();
    }

    @Override
    protected int getBannerId() {
        return R.layout.exam_banner;
    }

    @Override
    protected int getTextToOnBackMessage() {
        return R.string.test_back_alert;
    }
}

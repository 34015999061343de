/*
 * Covers passing a ticket and the locked-ticket case. The first test answers all 20 questions of
 * ticket 2, checks the result screen, then restarts the app. After the restart it checks what was
 * kept: the best score, the two wrongly answered questions, the menu progress and the ticket list
 * row.
 */
package com.norbevan.signsrussiaexamlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevan.signsrussiaexamlight.view.ResultViewFragment;
import com.norbevan.signsrussiaexamlight.view.TicketEducationViewFragment;
import com.norbevan.signsrussiaexamlight.view.TicketsViewFrarment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ticket list, studying a ticket and its result.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    @Test
    public void aStudiedTicketIsPassedAndItsResultKept() {
        AppDriver app = AppDriver.start();
        app.openTicket(2);
        // A ticket has 20 questions, one number view each.
        assertEquals(20, ((ViewGroup) app.activity.findViewById(R.id.examinViewQuestionNumbers)).getChildCount());

        // Two wrong answers followed by 18 right ones give 18 correct out of 20, which the test
        // expects to count as passed.
        app.answer(false);
        app.answer(false);
        for (int i = 0; i < 18; i++) {
            app.answer(true);
        }
        // Gives the app time to move from the last answer to the result screen.
        app.idle(3000);

        assertTrue(app.screen() instanceof ResultViewFragment);
        assertEquals("18", app.text(R.id.resultTextView));
        assertEquals(app.activity.getString(R.string.passed), app.text(R.id.resultBorderTextView));

        // The restart shows that the result is read back from stored state rather than held in
        // memory.
        app = app.restart();
        assertEquals(app.activity.getString(R.string.promote_exam_message),
                ((TextView) app.dialog().findViewById(R.id.explainTextView)).getText().toString());
        assertEquals(18, app.activity.getStatistic(2).getBestResultAnswers());
        // The two wrong answers are collected, matching the "2" on the menu.
        assertEquals(2, app.activity.getExeptionsTicket().getSize());
        assertEquals("2%", app.text(R.id.ticketsProgressTextView));
        assertEquals("2", app.text(R.id.exeptionsTextView));
        app.click(R.id.ticketsContainer);
        ListView list = app.activity.findViewById(R.id.ticketsListView);
        // getChildAt counts visible rows, so row 2 is ticket 2 only while the list is scrolled to
        // the top.
        assertEquals("Лучший результат: 18 из 20", ((TextView) list.getChildAt(2).findViewById(R.id.bestResultTextView)).getText().toString());
    }

    @Test
    public void aLockedTicketOffersTheProAccountInsteadOfOpening() {
        AppDriver app = AppDriver.start();

        // The test expects the ticket at position FREE_TICKETS_COUNT to be locked. The screen
        // stays on the ticket list, with an offer dialog instead of the study screen.
        app.openTicket(MainActivity.FREE_TICKETS_COUNT);

        assertTrue(app.screen() instanceof TicketsViewFrarment);
        assertTrue(app.dialog().isShowing());
        assertEquals(app.activity.getString(R.string.buy_pro_account_message),
                ((TextView) app.dialog().findViewById(R.id.explainTextView)).getText().toString());
        assertFalse(app.screen() instanceof TicketEducationViewFragment);
    }
}

/*
 * Robolectric tests of the random exam and of the mistakes list, driven from the menu tiles
 * through AppDriver. They check which questions the exam draws, that a finished exam still counts
 * after the activity is recreated, that wrong answers in a ticket fill the mistakes tile and
 * screen, and that a right answer there removes a question.
 */
package com.norbevan.signsrussiaexamlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norbevan.signsrussiaexamlight.model.QuestionData;
import com.norbevan.signsrussiaexamlight.view.ExamingView;
import com.norbevan.signsrussiaexamlight.view.ExeptionWorkResultViewFragment;
import com.norbevan.signsrussiaexamlight.view.MenuViewFragment;
import com.norbevan.signsrussiaexamlight.view.MyExeptionsViewFragment;
import com.norbevan.signsrussiaexamlight.view.ResultViewFragment;
import com.norbevan.signsrussiaexamlight.view.TicketEducationViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The random exam and the work on mistakes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamAndMistakesTest {

    @Test
    public void theExamDrawsFreeQuestionsOnlyAndCountsTheRun() {
        AppDriver app = AppDriver.start();
        app.click(R.id.examContainer);
        assertTrue(app.screen() instanceof ExamingView);

        for (int i = 0; i < MainActivity.EXAM_SIZE; i++) {
            QuestionData question = ((TicketEducationViewFragment) app.screen()).getQuestionData();
            // Every question drawn must have isNew false; RulesTest ties isNew to the tickets
            // numbered above FREE_TICKETS_COUNT.
            assertFalse(question.isNew());
            app.answer(true);
        }
        app.idle(3000);

        assertTrue(app.screen() instanceof ResultViewFragment);
        // After an exam, the next-ticket button on the result screen is hidden.
        assertEquals(View.GONE, app.activity.findViewById(R.id.nextTicketButton).getVisibility());
        app = app.restart();
        // One finished exam still reads "2%" on the menu after recreation, so the progress is
        // saved and reloaded rather than kept only in memory.
        assertEquals("2%", app.text(R.id.examProgressTextView));
    }

    @Test
    public void mistakesAreWorkedOnAndTheRightOnesLeave() {
        AppDriver app = AppDriver.start();
        app.openTicket(0);
        QuestionData first = ((TicketEducationViewFragment) app.screen()).getQuestionData();
        // Two wrong answers in ticket 0 put two questions on the mistakes list, which the menu
        // tile shows as "2".
        app.answer(false);
        app.answer(false);
        app.leaveTicketForMenu();
        assertTrue(app.screen() instanceof MenuViewFragment);
        assertEquals("2", app.text(R.id.exeptionsTextView));

        app.click(R.id.workOnExceptionsContainer);
        assertTrue(app.screen() instanceof MyExeptionsViewFragment);
        // The mistakes screen starts with the first question that was missed.
        assertEquals(first, ((TicketEducationViewFragment) app.screen()).getQuestionData());
        app.answer(true);
        // The first mistake is now answered right and the second wrong, so one question stays on
        // the list, both before and after a restart.
        app.answer(false);
        app.idle(1000);

        assertTrue(app.screen() instanceof ExeptionWorkResultViewFragment);
        assertEquals("1", app.text(R.id.rightTextView));
        assertEquals("1", app.text(R.id.errorTextView));
        assertEquals(1, app.activity.getExeptionsTicket().getSize());
        assertEquals(1, app.restart().activity.getExeptionsTicket().getSize());
    }

    @Test
    public void withNoMistakesTheTileOnlySaysSo() {
        AppDriver app = AppDriver.start();

        app.click(R.id.workOnExceptionsContainer);

        assertTrue(app.screen() instanceof MenuViewFragment);
        // With an empty list the tile opens no screen and only shows the no_exeptions toast.
        assertEquals(app.activity.getString(R.string.no_exeptions), ShadowToast.getTextOfLatestToast());
    }
}

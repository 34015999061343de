/*
 * Robolectric tests of system Back and of the picture preview. Back on the menu finishes the
 * activity. On a study screen, Back asks in a dialog before going to the ticket list. On a
 * mistakes screen with nothing answered yet, Back leaves without a new dialog. The last test
 * answers until a question with a picture appears, then checks that the preview dialog shows that
 * bitmap.
 */
package com.norbevan.signsrussiaexamlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbevan.signsrussiaexamlight.view.MenuViewFragment;
import com.norbevan.signsrussiaexamlight.view.MyExeptionsViewFragment;
import com.norbevan.signsrussiaexamlight.view.TicketEducationViewFragment;
import com.norbevan.signsrussiaexamlight.view.TicketsViewFrarment;
import com.norbevan.signsrussiaexamlight.view.base.BitmapPreviewDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * System Back on the menu and the study screen, and the preview of a question's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void backOnTheMenuClosesTheApp() {
        AppDriver app = AppDriver.start();

        app.activity.onBackPressed();

        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void backOnAStudyScreenAsksBeforeLeavingForTheTicketList() {
        AppDriver app = AppDriver.start();
        app.openTicket(0);

        // ViewStateControllerBase hands Back on a TicketEducationViewFragment to the fragment
        // itself, so the screen stays and the confirmation dialog appears.
        app.activity.onBackPressed();
        app.idle(500);

        assertTrue(app.screen() instanceof TicketEducationViewFragment);
        assertEquals(app.activity.getString(R.string.test_back_alert_in_ticket),
                ((TextView) app.dialog().findViewById(R.id.explainTextView)).getText().toString());
        app.dialog().findViewById(R.id.yesButton).performClick();
        app.idle(1000);
        // Yes leads to the ticket list, and a second Back from there goes to the menu.
        assertTrue(app.screen() instanceof TicketsViewFrarment);

        app.activity.onBackPressed();
        app.idle(1000);
        assertTrue(app.screen() instanceof MenuViewFragment);
    }

    @Test
    public void backOnUntouchedMistakesLeavesAtOnce() {
        AppDriver app = AppDriver.start();
        app.openTicket(0);
        app.answer(false);
        app.leaveTicketForMenu();
        app.click(R.id.workOnExceptionsContainer);
        assertTrue(app.screen() instanceof MyExeptionsViewFragment);
        // The latest dialog is recorded before Back, so the later assertSame shows that Back
        // opened no new one.
        Dialog askedBefore = app.dialog();

        app.activity.onBackPressed();
        app.idle(1000);

        assertTrue(app.screen() instanceof MenuViewFragment);
        assertSame(askedBefore, app.dialog());
    }

    @Test
    public void tappingTheQuestionPictureShowsItLarger() {
        AppDriver app = AppDriver.start();
        app.openTicket(0);
        ImageView picture = app.activity.findViewById(R.id.examingViewImageView);
        // Right answers move on until a question whose picture view is visible; this relies on
        // ticket 0 holding such a question.
        while (picture.getVisibility() != ImageView.VISIBLE) {
            app.answer(true);
        }

        picture.performClick();
        app.idle(500);

        BitmapPreviewDialogFragment preview = null;
        // The preview is found by type among the activity's fragments, because it is shown as a
        // DialogFragment.
        for (Object fragment : app.activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BitmapPreviewDialogFragment) {
                preview = (BitmapPreviewDialogFragment) fragment;
            }
        }
        assertNotNull(preview);
        assertTrue(preview.getDialog().isShowing());
        // The picture view's tag and the communication value are the same object, so the dialog
        // shows the bitmap held by the tapped view.
        assertSame(picture.getTag(), app.activity.getCommunicationValue("bitmapToPreview"));
        assertTrue(picture.getTag() instanceof Bitmap);
    }
}

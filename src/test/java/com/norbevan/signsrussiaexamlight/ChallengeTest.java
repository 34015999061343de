/*
 * Robolectric tests of the timed challenge: the sign-in result handed back to the activity, runs
 * through AppDriver, the best time kept across runs, the rank on the menu and the leaderboard
 * intent. The helpers are used in order: signIn ends on the challenge screen with its start dialog
 * open, and runChallenge confirms that dialog and answers every question.
 */
package com.norbevan.signsrussiaexamlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.norbevan.signsrussiaexamlight.view.ChallengeExamFragment;
import com.norbevan.signsrussiaexamlight.view.ChallengeResultViewFragment;
import com.norbevan.signsrussiaexamlight.view.MenuViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * The timed challenge after signing in, the best time and the leaderboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /** Runs the challenge with the given number of wrong answers, up to its result. */
    private void runChallenge(AppDriver app, int wrongAnswers) {
        assertTrue(app.screen() instanceof ChallengeExamFragment);
        // The challenge screen first shows a start dialog, and its yes button is tapped before
        // answering.
        app.dialog().findViewById(R.id.yesButton).performClick();
        // The first wrongAnswers questions are answered wrong and the rest right; with
        // wrongAnswers 2, questions 0 and 1 are wrong and the other EXAM_SIZE - 2 are right.
        for (int i = 0; i < MainActivity.EXAM_SIZE; i++) {
            app.answer(i >= wrongAnswers);
        }
        // The extra wait lets the result screen replace the exam before the check.
        app.idle(4000);
        assertTrue(app.screen() instanceof ChallengeResultViewFragment);
    }

    /** Signs in through the stand-in's screen, which opens the challenge. */
    private void signIn(AppDriver app) {
        app.click(R.id.challengeButton);
        // The sign-in started for a result is built as its own activity from the same intent, and
        // its result code and result intent are delivered back to the app as if it had returned.
        ShadowActivity.IntentForResult signIn = shadowOf(app.activity).getNextStartedActivityForResult();
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        shadowOf(app.activity).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        app.idle(2000);
    }

    /**
     * Collects live threads whose names start with "Timer-", the default name prefix of
     * java.util.Timer threads. Comparing the set taken before a run with the set taken after it
     * finds the timers that the run started.
     */
    private Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void aCancelledSignInStartsNoChallenge() {
        AppDriver app = AppDriver.start();
        app.click(R.id.challengeButton);

        ShadowActivity.IntentForResult signIn = shadowOf(app.activity).getNextStartedActivityForResult();
        // A cancelled result with no data must leave the user signed out, on the menu, with the
        // sign_in_failed toast.
        shadowOf(app.activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        app.idle(1000);

        assertFalse(app.activity.isSignedIn());
        assertTrue(app.screen() instanceof MenuViewFragment);
        assertEquals(app.activity.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedInChallengeKeepsTheBestTime() throws InterruptedException {
        AppDriver app = AppDriver.start();
        signIn(app);
        assertTrue(app.activity.isSignedIn());
        Set<Thread> timers = timerThreads();
        runChallenge(app, 2);
        // Each timer started during the run must end within two seconds after the result shows.
        // Timers that were alive before the run are skipped.
        for (Thread timer : timerThreads()) {
            if (!timers.contains(timer)) {
                timer.join(2000);
                assertFalse(timer.isAlive());
            }
        }

        long time = app.activity.getMyBestTime();
        // After this run the best time must be at least 2 * 60 * 1000 = 120000 ms. The result
        // border shows it in the minutes:seconds.hundredths form.
        assertTrue(time >= 2 * 60 * 1000);
        assertEquals(Tools.getStringTimeFromMilisecondsWithOutHours(time), app.text(R.id.resultBorderTextView));
        // A first result always counts as a new record.
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.newRecordTextView).getVisibility());

        app.click(R.id.replyButton);
        // A second run with three wrong answers must not beat the first, so the new-record label
        // is gone and the best time is unchanged.
        runChallenge(app, 3);
        assertEquals(View.GONE, app.activity.findViewById(R.id.newRecordTextView).getVisibility());
        assertEquals(time, app.activity.getMyBestTime());

        app.click(R.id.mainMenuButton);
        // The menu shows the kept best time after its label prefix, and rank 1.
        assertEquals("Мой рекорд: " + Tools.getStringTimeFromMilisecondsWithOutHours(time), app.text(R.id.myBestResultTextView));
        assertEquals("1", app.text(R.id.myChallengeRankTextView));

        app.click(R.id.resultTableButton);
        // The results table button starts the leaderboard activity for a result, and only the
        // component class of its intent is checked.
        Intent leaderboard = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.LeaderboardActivity", leaderboard.getComponent().getClassName());
    }

    @Test
    public void closingTheStartDialogLeavesTheChallenge() {
        AppDriver app = AppDriver.start();
        signIn(app);
        assertTrue(app.screen() instanceof ChallengeExamFragment);

        // Closing the start dialog with its close icon, instead of confirming it, returns to the
        // menu.
        app.dialog().findViewById(R.id.closeImageView).performClick();
        app.idle(2000);

        assertTrue(app.screen() instanceof MenuViewFragment);
    }
}

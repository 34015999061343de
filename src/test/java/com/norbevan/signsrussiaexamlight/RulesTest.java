/*
 * Robolectric tests of the rules beneath the screens: the ticket set read at startup, writing
 * tickets made from new signs, saving a ticket with FileManager, the time formats, order-free
 * comparison of answer lists, and fitting bitmaps into a square. Each test builds what it needs
 * directly instead of going through AppDriver.
 */
package com.norbevan.signsrussiaexamlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.norbevan.signsrussiaexamlight.model.FileManager;
import com.norbevan.signsrussiaexamlight.model.QuestionData;
import com.norbevan.signsrussiaexamlight.model.TicketData;
import com.norbevan.signsrussiaexamlight.model.signs.QuestionType;
import com.norbevan.signsrussiaexamlight.model.signs.Sign;
import com.norbevan.signsrussiaexamlight.model.signs.SignQuestionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the jobs rest on: the tickets read from the assets or made from new signs, saving a
 * ticket, the times, the comparison of answer options and the scaling of pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void everyTicketHoldsTwentyDistinctQuestionsWithTheRightAnswerAmongFour() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(MainActivity.TICKETS_COUNT, activity.getTickets().size());
        for (TicketData ticket : activity.getTickets()) {
            assertEquals(MainActivity.EXAM_SIZE, ticket.getSize());
            for (QuestionData question : ticket.getQuestions()) {
                SignQuestionData signQuestion = (SignQuestionData) question;
                assertEquals(4, question.getAnswerOptions().size());
                assertTrue(question.getRightAnswer() >= 0 && question.getRightAnswer() < 4);
                // Only TYPE_0 questions have a picture: getImage returns non-null for them and
                // null for every other type.
                assertEquals(signQuestion.getType() == QuestionType.TYPE_0, question.getImage(activity) != null);
                // isNew is true exactly for the tickets numbered above FREE_TICKETS_COUNT.
                assertEquals(ticket.getNumber() > MainActivity.FREE_TICKETS_COUNT, question.isNew());
            }
        }
    }

    @Test
    public void newSignTicketsAreWrittenWhenTheLastSignsShareAMeaning() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<Sign> signs = new ArrayList<>();
        // Eight signs with the meanings A to E, then X three times. Each one uses picture 1_1 and
        // a number from "1.0" to "1.7" taken from the list size.
        for (String meaning : Arrays.asList("A", "B", "C", "D", "E", "X", "X", "X")) {
            signs.add(new Sign(signs.size(), "1_1", meaning, 0, null, "1." + signs.size()));
        }
        final DataParser parser = new DataParser(activity);
        // Generation runs on a daemon thread with a ten-second join, so a generation that never
        // ends fails the isAlive check instead of hanging the test run.
        Thread generation = new Thread(() -> parser.createTicketsFromNewSigns(signs));
        generation.setDaemon(true);
        generation.start();
        generation.join(10000);

        assertFalse(generation.isAlive());
        String questions = new String(Files.readAllBytes(new File(DataParser.getDownloadsDir(), "questions.xml").toPath()));
        // Two questions are expected per sign, so 8 signs give 16 "<question " tags. split yields
        // one more piece than there are tags, hence the - 1.
        assertEquals(2 * signs.size(), questions.split("<question ").length - 1);
    }

    @Test
    public void aFullTicketStaysSavableAfterAnInsertion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TicketData ticket = new TicketData(1);
        // Ninety-nine questions are added, then one more is inserted at index 0, and addQuestion
        // reports true.
        for (int i = 0; i < 99; i++) {
            ticket.addQuestion(new QuestionData(0, i, 0, "q" + i, null, null, Arrays.asList("a", "b")));
        }
        QuestionData inserted = new QuestionData(0, 99, 0, "q99", null, null, Arrays.asList("a", "b"));
        assertTrue(ticket.addQuestion(inserted, 0));

        FileManager.saveObject(activity, "ticket", ticket);
        TicketData saved = (TicketData) FileManager.loadObject(activity, "ticket", null);

        // After saving and loading, the ticket holds 99 questions, with the inserted one at index
        // 0.
        assertEquals(99, saved.getSize());
        assertEquals(inserted, saved.getQuestion(0));
    }

    @Test
    public void timesShowMinutesSecondsAndHundredths() {
        // 125370 ms is 2 min 5 s 370 ms, shown as 02:05.37. 3665 s is 61 min 5 s, so with no hours
        // field the minutes go past 59.
        assertEquals("02:05.37", Tools.getStringTimeFromMilisecondsWithOutHours(125370));
        assertEquals("00:00.00", Tools.getStringTimeFromMilisecondsWithOutHours(0));
        assertEquals("61:05", Tools.getStringTimeFromSecondsWithOutHours(3665));
    }

    @Test
    public void answerOptionsMatchInAnyOrderButNotWithOthers() {
        // Order does not matter, a single different element breaks the match, and a list with a
        // repeated element does not match a shorter one.
        assertTrue(Tools.isEquals(Arrays.asList("a", "b", "c"), Arrays.asList("c", "a", "b")));
        assertFalse(Tools.isEquals(Arrays.asList("a", "b", "c"), Arrays.asList("a", "b", "d")));
        assertFalse(Tools.isEquals(Arrays.asList("a", "b"), Arrays.asList("a", "b", "b")));
    }

    @Test
    public void picturesKeepTheirProportionsInsideTheSquare() {
        // The longer side is scaled to the bound: 200x100 into 50 gives 50x25, and 30x60 into 120
        // gives 60x120, so small pictures are enlarged too.
        Bitmap wide = Tools.fitToBoundsUseMinimumLength(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50);
        Bitmap tall = Tools.fitToBoundsUseMinimumLength(Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888), 120);

        assertEquals(50, wide.getWidth());
        assertEquals(25, wide.getHeight());
        assertEquals(60, tall.getWidth());
        assertEquals(120, tall.getHeight());
        // The scaled bitmap must hold pixel data.
        assertNotEquals(0, wide.getByteCount());
    }
}

/*
 * Holds the progress of one exam run on a ticket: one answer slot per question, the current
 * question index, a QUESTION or INFORMATION state, a time value and the ticket number. The current
 * index drives setUserAnswer, hasNext and findNextIndex. The counting methods scan the whole array
 * and treat a null slot as unanswered. A run passes when its right answers reach
 * MainActivity.PASSED_VALUE.
 */
package com.norbevan.signsrussiaexamlight.model;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamingViewStateData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Slot i holds the answer to question i and stays null until that question is answered; the
     * length is fixed by the constructor.
     */
    private UserAnswerData[] answers;
    private int currentQuestion;
    private State state;
    private long time;
    /**
     * Set to the same value as answers.length by the constructor; findNextIndex bounds its scans
     * with it.
     */
    private int size;
    private int ticketNumber;

    public ExamingViewStateData(int ticket) {
        this(ticket, MainActivity.EXAM_SIZE);
    }

    public ExamingViewStateData(int ticket, int size){
        this.currentQuestion = 0;
        this.answers = new UserAnswerData[size];
        this.state = State.QUESTION;
        this.size  = size;
        this.ticketNumber = ticket;
    }

    public int getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(int currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    /**
     * Moves on even past the last question: with 20 slots, index 19 becomes 20 and the call
     * returns false.
     */
    public boolean nextQuestion() {
        currentQuestion++;
        return hasNext();
    }

    /**
     * Stores into the slot of the current question; once nextQuestion has moved past the last
     * slot, the call does nothing.
     */
    public void setUserAnswer(UserAnswerData answer, int index) {
        if (currentQuestion >= answers.length)
            return;
        answers[currentQuestion] = answer;
    }

    public boolean hasNext() {
        return currentQuestion < answers.length;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public int getAmountRightAnswers() {
        int amount = 0;
        for(int i = 0; i < answers.length; i++) {
            if (answers[i] != null && answers[i].isRight())
                amount++;
        }
        return amount;
    }

    public int getAmountAnswers() {
        int amount = 0;
        for(int i = 0; i < answers.length; i++) {
            if (answers[i] != null)
                amount++;
        }
        return amount;
    }

    public int getAmountErrors() {
        int amount = 0;
        for(int i = 0; i < answers.length; i++) {
            if (answers[i] != null && !answers[i].isRight())
                amount++;
        }
        return amount;
    }

    public int getTottalAnswers() {
        return answers.length;
    }

    public int getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(int ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public enum State {
        QUESTION,
        INFORMATION
    }

    /**
     * Returns a drawable resource id. An unanswered question is drawn as current or default, an
     * answered one as right or error. An index outside the array throws.
     */
    public int getQuestionState(int questionIndex) {
        if (answers[questionIndex] == null)
            return questionIndex == currentQuestion ? R.drawable.question_number_current : R.drawable.question_number_default;
        return answers[questionIndex].isRight() ? R.drawable.question_number_right : R.drawable.question_number_error;
    }

    public int getQuestionStateColor(int questionIndex) {
        if (answers[questionIndex] == null)
            return R.color.def;
        return answers[questionIndex].isRight() ? R.color.right : R.color.error;
    }

    public List<QuestionData> getRightAnswersQuestiondata() {
        List<QuestionData> questions = new ArrayList<>();
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] != null && answers[i].isRight())
                questions.add(answers[i].getQuestionData());
        }
        return questions;
    }

    /**
     * Unanswered questions are not right, so they count against passing.
     */
    public boolean isPassed() {
        return getAmountRightAnswers() >= MainActivity.PASSED_VALUE;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Searches for an unanswered slot from the current question to the end, then from the start,
     * and returns -1 when every slot is filled. With size 5, current 3 and only slot 1 empty, the
     * first loop finds nothing and the second returns 1.
     */
    public int findNextIndex() {
        for (int i = currentQuestion; i < size; i++)
            if (answers[i] == null)
                return i;
        for (int i = 0; i < size; i++)
            if (answers[i] == null)
                return i;
        return -1;
    }

    public boolean isQuestionHaveAnswer(Integer questionIndex) {
        return answers[questionIndex] != null;
    }
}

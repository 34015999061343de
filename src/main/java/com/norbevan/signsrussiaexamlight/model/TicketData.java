/*
 * A numbered ticket with an ordered list of questions. Questions can be appended, inserted at a
 * position or added in bulk. Both addQuestion forms skip a question that equals one already
 * present, meaning one with the same ticket and question numbers. setupIndex then renumbers every
 * question from the ticket number and its place in the list.
 */
package com.norbevan.signsrussiaexamlight.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TicketData implements Serializable {
    private static int MAX_TICKET_SIZE = 99;

    private static final long serialVersionUID = 1L;
    private List<QuestionData> questions;
    private int number;

    public TicketData(int number){
        this.number = number;
        questions = new ArrayList<>();
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<QuestionData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionData> questions) {
        this.questions = questions;
    }

    /**
     * Rejects null and duplicates; the result tells whether the list grew.
     */
    public boolean addQuestion(QuestionData question){
        if (question == null)
            return false;
        if (!questions.contains(question)) {
            questions.add(question);
            return true;
        }
        return  false;
    }

    /**
     * The index must be 0..size, or the list throws. After insertion the tail beyond
     * MAX_TICKET_SIZE is dropped, and the kept part is copied into a list of its own.
     */
    public boolean addQuestion(QuestionData question, int index){
        if (!questions.contains(question)) {
            questions.add(index, question);
            if (questions.size() > MAX_TICKET_SIZE)
                questions = new ArrayList<>(questions.subList(0, MAX_TICKET_SIZE));
            return true;
        }
        return  false;
    }

    @Override
    public String toString() {
        String ticket = "";
        for (QuestionData q : questions)
            ticket += q.toString() + "\n";
        return ticket;
    }

    public QuestionData getQuestion(int questionIndex) {
        return questions.get(questionIndex);
    }

    public void removeQuestion(QuestionData question) {
        questions.remove(question);
    }

    public boolean isEmpty() {
        return questions.isEmpty();
    }

    public int getSize() {
        return questions.size();
    }

    /**
     * Appends all of them without the duplicate check or the size limit that addQuestion applies.
     */
    public void addQuestions(List<QuestionData> questions) {
        this.questions.addAll(questions);
    }

    /**
     * Gives each question the ticket number number - 1 and its list index as question number: in
     * ticket 3, the second question becomes the pair 2, 1. equals uses these numbers, so later
     * contains and indexOf calls see the new values.
     */
    public void setupIndex() {
        for (int i = 0; i < questions.size(); i++) {
            QuestionData question = questions.get(i);
            question.setTicketNumber(number - 1);
            question.setQuestionNumber(i);
        }
    }

    public int getQuestionIndex(QuestionData currenQuestion) {
        return questions.indexOf(currenQuestion);
    }
}

/*
 * A Serializable pair of a ticket number and a question number that identifies one question; both
 * are set in the constructor and the class itself only reads them afterwards.
 */
package com.norbevan.signsrussiaexamlight.model;

import java.io.Serializable;

public class ExeptionQuestion implements Serializable {
    protected int exeptionTicketNumber;
    protected int exeptionQuestionNumber;

    public ExeptionQuestion(int exeptionTicketNumber, int exeptionQuestionNumber) {
        this.exeptionTicketNumber = exeptionTicketNumber;
        this.exeptionQuestionNumber = exeptionQuestionNumber;
    }

    public int getExeptionQuestionNumber() {
        return exeptionQuestionNumber;
    }

    public int getExeptionTicketNumber() {
        return exeptionTicketNumber;
    }
}

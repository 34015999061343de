/*
 * Running counts of exams taken and passed, updated one finished exam at a time by addData and
 * kept as a Serializable object.
 */
package com.norbevan.signsrussiaexamlight.model;

import com.norbevan.signsrussiaexamlight.MainActivity;

import java.io.Serializable;

public class ExamingStatistic implements Serializable {
    private int allExams;
    private int passedExams;

    public int getExamProgress() {
        // Float division keeps the fraction until the int cast truncates it, and the cap holds the
        // result at 100 once passed exams reach MainActivity.TICKETS_COUNT.
        return (int) Math.min(
                100,
                ((float)passedExams / MainActivity.TICKETS_COUNT) * 100
        );
    }

    public int getAllExams() {
        return allExams;
    }

    public void setAllExams(int allExams) {
        this.allExams = allExams;
    }

    public int getPassedExams() {
        return passedExams;
    }

    public void setPassedExams(int passedExams) {
        this.passedExams = passedExams;
    }

    public void addData(ExamingViewStateData data) {
        allExams++;
        this.passedExams = data.isPassed() ? (passedExams + 1) : passedExams;
    }
}
